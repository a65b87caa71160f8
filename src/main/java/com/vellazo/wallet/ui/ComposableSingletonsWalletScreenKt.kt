/*
 * Holds two composable lambdas as values of a single object, so each is created once and then
 * reused. One is the withdraw button's label, styled with the design-system font and surface
 * colour. The other is a preview that renders WalletScreen with a loaded sample state and empty
 * callbacks.
 */
package com.vellazo.wallet.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.onSurfaceColor
import com.vellazo.wallet.R
import com.vellazo.wallet.WalletUiState

/**
 * The withdraw label has a RowScope receiver, so it can fill a button's content slot. The preview
 * passes "203.20" to both positional string fields, turns off loading, requires no verification or
 * demographic step, and turns on showMoneyRelatedComponents.
 */
internal object ComposableSingletonsWalletScreenKt {
    // Label of the outlined withdraw button
    val withdrawButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.wallet_withdraw),
            style = BodySmallFont(),
            color = onSurfaceColor(),
        )
    }

    // Wallet screen with sample balances and no-op callbacks
    val walletScreenPreview: @Composable () -> Unit = {
        WalletScreen(
            state = WalletUiState(
                "203.20",
                "203.20",
                isLoading = false,
                depositVerificationRequired = false,
                showMoneyRelatedComponents = true,
                depositDemographicRequired = false,
            ),
            onBackClick = {},
            onDepositClick = {},
            onWithdrawClick = {},
            onTransactionHistoryClick = {},
            onResponsibleGamingClick = {},
            onWalletSupportClick = {},
            onLogoutClick = {},
            launchVerificationThenAddFunds = {},
            launchVerificationThenWithdrawFunds = {},
        )
    }
}
