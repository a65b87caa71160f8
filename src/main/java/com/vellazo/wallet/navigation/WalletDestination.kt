/*
 * Registers the wallet screen in a Compose navigation graph. WalletDestination supplies the route
 * string, and walletGraph adds a composable entry under that route which renders WalletRoute.
 * Every navigation and verification callback the caller passes is forwarded unchanged, so the host
 * graph decides what each wallet action does.
 */
package com.vellazo.wallet.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.vellazo.LucraNavigationDestination
import com.vellazo.VerificationProcedure
import com.vellazo.wallet.ui.WalletRoute

/**
 * Wallet destination
 */
data object WalletDestination : LucraNavigationDestination {
    /**
     * NavController looks up this entry by this key. walletGraph registers the entry under this
     * value, so any navigation to the wallet must use the same string.
     */
    override val route: String = "wallet_route"
    val destination: String = "wallet_destination"
}

/**
 * Wallet Destination
 */
fun NavGraphBuilder.walletGraph(
    onBackClick: () -> Unit,
    onDepositClick: () -> Unit,
    onWithdrawClick: () -> Unit,
    onTransactionHistoryClick: () -> Unit,
    onResponsibleGamingClick: () -> Unit,
    onWalletSupportClick: () -> Unit,
    launchSignIn: () -> Unit,
    exitSdK: () -> Unit,
    navigateToDemographicCollection: () -> Unit,
    launchVerificationThenAddFunds: (VerificationProcedure?) -> Unit,
    launchVerificationThenWithdrawFunds: (VerificationProcedure) -> Unit,
) {
    // The route has no argument placeholders, so this entry is reached only by the exact route
    // string and receives no arguments.
    composable(route = WalletDestination.route) {
        WalletRoute(
            onBackClick = onBackClick,
            onDepositClick = onDepositClick,
            onWithdrawClick = onWithdrawClick,
            onTransactionHistoryClick = onTransactionHistoryClick,
            onResponsibleGamingClick = onResponsibleGamingClick,
            onWalletSupportClick = onWalletSupportClick,
            launchSignIn = launchSignIn,
            exitSdK = exitSdK,
            navigateToDemographicCollection = navigateToDemographicCollection,
            launchVerificationThenAddFunds = launchVerificationThenAddFunds,
            launchVerificationThenWithdrawFunds = launchVerificationThenWithdrawFunds,
        )
    }
}
