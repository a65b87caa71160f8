/*
 * Checks the WalletUiState that WalletViewModel publishes for combinations of user, real-money
 * gate, KYC deferral and a first-name demographic requirement, with InMemorySdkServer serving as
 * every service. Main is swapped for an unconfined test dispatcher before each test and reset
 * after, so work that the view model starts on Main runs at once. Each check waits for the state
 * flow to equal an expected value.
 */
package com.vellazo.wallet

import com.vellazo.DemographicUserProperties
import com.vellazo.LucraUser
import com.vellazo.VerificationProcedure.FullKYCVerification
import com.vellazo.common.Async
import com.vellazo.common.Fail
import com.vellazo.common.Loading
import com.vellazo.common.Success
import com.vellazo.data.repository.SdkConfiguration
import com.vellazo.data.repository.UserRepository
import com.vellazo.data.repository.feature_flag.impl.Gate
import com.vellazo.stubs.InMemorySdkServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The state that WalletViewModel builds from the user, the gate, the configuration and the flags. */
class WalletViewModelTest {
    /**
     * This user has no first name and no passed verifications, so the required firstName and KYC
     * both apply. The 5.0 balance appears as "5.00".
     */
    private val unverifiedWithoutName = LucraUser(LucraUser.PrivateInfo(combinedFunds = 5.0))
    /**
     * The baseline loaded state; each test copies it and changes only the flags it expects.
     */
    private val loaded = WalletUiState("5.00", "5.00", "v6.7.0", showMoneyRelatedComponents = true, isLoading = false)

    @Before
    fun mainDispatcher() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun resetMainDispatcher() = Dispatchers.resetMain()

    private fun server(user: LucraUser?, gate: Boolean = true, deferKyc: Boolean = false) = InMemorySdkServer(
        user,
        enabledGates = if (gate) setOf(Gate.REAL_MONEY_ACTIONS_ENABLED) else emptySet(),
        demographicProperties = DemographicUserProperties(firstName = true),
        configuration = SdkConfiguration(deferKycUntilWithdrawal = deferKyc),
    )

    /**
     * Waits up to 5 seconds for an equal state. On timeout it asserts against the current value,
     * so a failure shows the differing fields.
     */
    private fun WalletViewModel.awaitState(expected: WalletUiState) = runBlocking {
        try {
            withTimeout(5_000) { container.stateFlow.first { it == expected } }
        } catch (timeout: TimeoutCancellationException) {
            assertEquals(expected, container.stateFlow.value)
        }
    }

    /**
     * The user source can be replaced to feed a controlled flow, while the other three services
     * stay the server.
     */
    private fun viewModel(server: InMemorySdkServer, users: UserRepository = server) =
        WalletViewModel(users, server, server, server)

    @Test
    fun kycDeferralMovesDepositFromVerificationToDemographics() {
        // With deferral on, the deposit needs demographics instead of verification, and withdrawal
        // still needs verification.
        viewModel(server(unverifiedWithoutName, deferKyc = true)).awaitState(
            loaded.copy(depositDemographicRequired = true, withdrawVerificationRequired = true),
        )
        viewModel(server(unverifiedWithoutName)).awaitState(
            loaded.copy(depositVerificationRequired = true, withdrawVerificationRequired = true),
        )
    }

    @Test
    fun moneyActionsNeedBothUserAndGate() {
        // With no user, only the version and isLoading false differ from the defaults.
        viewModel(server(null)).awaitState(WalletUiState(appVersionFormatted = "v6.7.0", isLoading = false))
        viewModel(server(unverifiedWithoutName, gate = false)).awaitState(
            loaded.copy(showMoneyRelatedComponents = false, depositVerificationRequired = true, withdrawVerificationRequired = true),
        )
    }

    @Test
    fun loadingKeepsTheLastUserAndFailureClearsIt() {
        val user = unverifiedWithoutName.copy(passedVerifications = setOf(FullKYCVerification))
        val results = MutableStateFlow<Async<LucraUser>>(Success(user))
        val viewModel = viewModel(server(user), object : UserRepository {
            override fun getCurrentUserFlow() = results
        })
        viewModel.awaitState(loaded)
        results.value = Loading
        // Loading keeps the last user's amounts and flags and only sets isLoading.
        viewModel.awaitState(loaded.copy(isLoading = true))
        results.value = Fail(IllegalStateException("load failed"))
        // Fail drops everything back to the defaults apart from the version and isLoading false.
        viewModel.awaitState(WalletUiState(appVersionFormatted = "v6.7.0", isLoading = false))
    }
}
