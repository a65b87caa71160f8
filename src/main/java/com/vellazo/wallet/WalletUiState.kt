/*
 * Immutable snapshot of the wallet screen: balances as ready-made strings, version text, and flags
 * for deposit and withdrawal requirements and money-related visibility.
 */
package com.vellazo.wallet

/**
 * Defaults describe a loading state with zero amounts, blank version text and every flag off, so
 * changes are made through copy() on this starting value.
 */
data class WalletUiState(
    val balanceFormatted: String = "0.00",
    val withdrawableFormatted: String = "0.00",
    val appVersionFormatted: String = "",
    val depositDemographicRequired: Boolean = false,
    val depositVerificationRequired: Boolean = false,
    val withdrawVerificationRequired: Boolean = false,
    val showMoneyRelatedComponents: Boolean = false,
    val isLoading: Boolean = true,
)
