package com.vellazo.wallet.ui

/**
 * This is just a container for the menu items being displayed on the Wallet screen.
 * @param label String label of the Menu Item.
 * @param onClick Action to take when pressed.
 * @param showArrow Show an arrow icon on the menu item.
 */
internal data class WalletMenuItem(val label: String,
                                   val onClick: ()->Unit,
                                   val showArrow: Boolean = true)
