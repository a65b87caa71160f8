/*
 * Picks one of three callbacks for a deposit tap from the wallet state, checking demographic need
 * before verification need.
 */
package com.vellazo.wallet.ui

import com.vellazo.wallet.WalletUiState

/**
 * This handles the Deposit Click with some logic checking.
 * It ensures we either navigate to Demographic Collection if it was required,
 * or launch Verification before navigating accordingly
 */
internal class WalletDepositClick(private val state: WalletUiState,
                                 private val navigateToDemographicCollection: () -> Unit,
                                 private val launchVerificationThenAddFunds: () -> Unit,
                                 private val onAddFundsClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        // When both flags are true, only demographic collection runs. The plain deposit callback
        // runs only when neither flag is set.
        if (state.depositDemographicRequired) navigateToDemographicCollection.invoke()
        else if (state.depositVerificationRequired) launchVerificationThenAddFunds.invoke()
        else onAddFundsClick.invoke()
    }
}
