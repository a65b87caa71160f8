package com.vellazo.wallet.navigation

import com.vellazo.LucraNavigationDestination

/**
 * Wallet destination
 */
data object WalletDestination : LucraNavigationDestination {
    /**
     * The screen is registered under this route string in walletGraph.
     */
    override val route: String = "wallet_route"
    val destination: String = "wallet_destination"
}
