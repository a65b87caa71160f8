package com.vellazo.data.repository

import kotlinx.coroutines.flow.StateFlow

/**
 * The SDK's configuration as the server gives it.
 */
data class SdkConfiguration(val deferKycUntilWithdrawal: Boolean = false)

/**
 * The latest configuration, or null before one has arrived; its caller hands in the implementation.
 */
interface ConfigurationRepository {
    fun getLatestConfiguration(): StateFlow<SdkConfiguration?>
}
