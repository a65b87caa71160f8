/*
 * Backs the wallet screen with an Orbit container whose state holds formatted balances,
 * verification prompts and a loading flag, and whose side effects report sign-out results. On
 * start it launches two intents: one reads the real-money gate, the KYC deferral setting and
 * demographic properties, and the other follows the current-user flow. Both store their inputs in
 * private fields and rebuild state through buildUpdatedState. That function reads all the fields
 * at call time, so whichever intent reduces last produces a state from both inputs. signOut
 * reports through side effects only.
 */
package com.vellazo.wallet

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.vellazo.DemographicUserProperties
import com.vellazo.LucraUser
import com.vellazo.VerificationProcedure
import com.vellazo.auth.AuthManager
import com.vellazo.common.Fail
import com.vellazo.common.Success
import com.vellazo.common.roundTwoDecimalStringFormatted
import com.vellazo.data.repository.ConfigurationRepository
import com.vellazo.data.repository.UserRepository
import com.vellazo.data.repository.feature_flag.FeatureFlagRepository
import com.vellazo.data.repository.feature_flag.impl.Gate
import com.vellazo.di.SdkDependencies

import kotlinx.coroutines.flow.collectLatest

import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class WalletViewModel(
    private val userRepository: UserRepository,
    private val featureFlagRepository: FeatureFlagRepository,
    private val configurationRepository: ConfigurationRepository,
    private val authManager: AuthManager
) : ViewModel(), ContainerHost<WalletUiState, WalletSideEffect> {

    override val container: Container<WalletUiState, WalletSideEffect> = container(WalletUiState()) {
        observeFeatureFlags()
        observeCurrentUser()
    }

    /**
     * Written by the two start-up intents and read only inside buildUpdatedState, so a state
     * rebuild always uses the latest values seen.
     */
    private var currentUser: LucraUser? = null
    private var realMoneyActionsEnabled: Boolean = false
    private var deferKycUntilWithdrawal: Boolean = false
    private var demographicConfig: DemographicUserProperties = DemographicUserProperties()

    private fun observeFeatureFlags() = intent {
        realMoneyActionsEnabled = featureFlagRepository.checkGate(Gate.REAL_MONEY_ACTIONS_ENABLED)
        // With no configuration loaded yet, deferral is treated as off.
        deferKycUntilWithdrawal = configurationRepository.getLatestConfiguration().value?.deferKycUntilWithdrawal ?: false
        demographicConfig = featureFlagRepository.getDemographicUserProperties()
        // Passes the current loading flag through so a flag refresh never changes the loading
        // indicator.
        reduce { state.buildUpdatedState(state.isLoading) }
    }

    private fun observeCurrentUser() = intent {
        // collectLatest drops work for an older emission once a newer one arrives.
        userRepository.getCurrentUserFlow().collectLatest { asyncUser ->
            if (asyncUser is Success) {
                currentUser = asyncUser.invoke()
                reduce { state.buildUpdatedState(isLoading = false) }
            } else if (asyncUser is Fail) {
                // A failed load clears the user, so the balance falls back to "0.00" and money
                // components are hidden.
                currentUser = null
                reduce { state.buildUpdatedState(isLoading = false) }
            } else {
                // Any other result only marks loading and keeps the previously stored user.
                reduce { state.buildUpdatedState(isLoading = true) }
            }
        }
    }

    private fun WalletUiState.buildUpdatedState(
        isLoading: Boolean
    ): WalletUiState {
        val user = currentUser
        // A missing user, private info or combined funds all give "0.00".
        val availableBalance = user?.privateInfo?.combinedFunds?.roundTwoDecimalStringFormatted() ?: "0.00"
        // TODO calculate pending balance
        val pendingBalance = availableBalance

        // No user means no KYC requirement.
        val isKycRequired = user?.isVerificationRequired(VerificationProcedure.FullKYCVerification) ?: false

        // Demographics are only collected here when KYC is deferred until withdrawal
        val isDemographicCollectionNeeded =
            deferKycUntilWithdrawal && (user?.requiresDemographicCollection(demographicConfig) ?: false)

        // Deferred-KYC users are not prompted for verification here
        val isVerificationNeeded = if (deferKycUntilWithdrawal) false else isKycRequired

        // Example: with deferral on and a user who needs full KYC, depositVerificationRequired is
        // false but withdrawVerificationRequired is true.
        return copy(
            balanceFormatted = availableBalance,
            withdrawableFormatted = pendingBalance,
            appVersionFormatted = "v6.7.0",
            depositDemographicRequired = isDemographicCollectionNeeded,
            depositVerificationRequired = isVerificationNeeded,
            withdrawVerificationRequired = isKycRequired,
            showMoneyRelatedComponents = user != null && realMoneyActionsEnabled,
            isLoading = isLoading
        )
    }

    /**
     * Signs out without resetting the user; each Fail or Success emission posts its side effect,
     * and other states are ignored.
     */
    internal fun signOut(context: Context) = intent {
        authManager.signOut(context, shouldResetUser = false)
            .collect { asyncResult ->
                if (asyncResult is Fail) {
                    postSideEffect(WalletSideEffect.SignOutFailure)
                } else if (asyncResult is Success) {
                    postSideEffect(WalletSideEffect.SignOutSuccess)
                }
            }
    }

    companion object {
        /**
         * Builds the view model from the shared SDK dependency holder.
         */
        fun Factory(deps: SdkDependencies): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                WalletViewModel(
                    deps.userRepository,
                    deps.featureFlagRepository,
                    deps.configurationRepository,
                    deps.authManager
                )
            }
        }
    }
}
