package com.vellazo.data.repository.feature_flag

import com.vellazo.DemographicUserProperties
import com.vellazo.data.repository.feature_flag.impl.Gate

/**
 * The feature-flag service; its caller hands in the implementation.
 */
interface FeatureFlagRepository {
    fun checkGate(gate: Gate): Boolean

    fun getDemographicUserProperties(): DemographicUserProperties
}
