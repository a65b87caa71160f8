/*
 * Stand-in for the SDK's servers, which can't be had here: the user API, the configuration and
 * feature-flag services and the sign-in service behind the four services that the wallet is handed.
 * It keeps in memory, and serves, what its caller stores in it.
 */
package com.vellazo.stubs

import android.content.Context
import com.vellazo.DemographicUserProperties
import com.vellazo.LucraUser
import com.vellazo.auth.AuthManager
import com.vellazo.common.Async
import com.vellazo.common.Fail
import com.vellazo.common.Loading
import com.vellazo.common.Success
import com.vellazo.data.repository.ConfigurationRepository
import com.vellazo.data.repository.SdkConfiguration
import com.vellazo.data.repository.UserRepository
import com.vellazo.data.repository.feature_flag.FeatureFlagRepository
import com.vellazo.data.repository.feature_flag.impl.Gate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class InMemorySdkServer(
    user: LucraUser? = null,
    var signedIn: Boolean = user != null,
    var enabledGates: Set<Gate> = emptySet(),
    var demographicProperties: DemographicUserProperties = DemographicUserProperties(),
    configuration: SdkConfiguration? = SdkConfiguration(),
) : UserRepository, FeatureFlagRepository, ConfigurationRepository, AuthManager {
    private val storedUser = MutableStateFlow(user)
    val configuration = MutableStateFlow(configuration)

    /** The stored user; a new one reaches every open [getCurrentUserFlow]. */
    var user: LucraUser?
        get() = storedUser.value
        set(value) {
            storedUser.value = value
        }

    override fun getCurrentUserFlow(): Flow<Async<LucraUser>> = flow {
        emit(Loading)
        emitAll(storedUser.map { user -> user?.let { Success(it) } ?: Fail(IllegalStateException("No user is stored")) })
    }

    override fun checkGate(gate: Gate): Boolean = gate in enabledGates

    override fun getDemographicUserProperties(): DemographicUserProperties = demographicProperties

    override fun getLatestConfiguration(): StateFlow<SdkConfiguration?> = configuration

    override fun signOut(context: Context, shouldResetUser: Boolean): Flow<Async<Unit>> = flow {
        emit(Loading)
        if (!signedIn) {
            emit(Fail(IllegalStateException("No one is signed in")))
        } else {
            signedIn = false
            if (shouldResetUser) user = null
            emit(Success(Unit))
        }
    }
}
