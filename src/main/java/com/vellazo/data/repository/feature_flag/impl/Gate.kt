package com.vellazo.data.repository.feature_flag.impl

/**
 * Feature gates that the flag service turns on or off.
 */
enum class Gate {
    REAL_MONEY_ACTIONS_ENABLED,
}
