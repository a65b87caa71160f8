/*
 * Bundles four services into one object and publishes it through a composition local, so
 * composables reach them without parameters.
 */
package com.vellazo.di

import androidx.compose.runtime.staticCompositionLocalOf
import com.vellazo.auth.AuthManager
import com.vellazo.data.repository.ConfigurationRepository
import com.vellazo.data.repository.UserRepository
import com.vellazo.data.repository.feature_flag.FeatureFlagRepository

/**
 * The services that the SDK's caller hands to its screens.
 */
class SdkDependencies(
    val userRepository: UserRepository,
    val featureFlagRepository: FeatureFlagRepository,
    val configurationRepository: ConfigurationRepository,
    val authManager: AuthManager,
)

/**
 * There is no default: reading this outside a provider throws IllegalStateException, so every host
 * must wrap its content in CompositionLocalProvider.
 */
val LocalSdkDependencies = staticCompositionLocalOf<SdkDependencies> { error("No SdkDependencies provided") }
