/*
 * Two sign-out outcomes, sealed so that a `when` over them is exhaustive.
 */
package com.vellazo.wallet

sealed interface WalletSideEffect {
    data object SignOutSuccess : WalletSideEffect
    data object SignOutFailure : WalletSideEffect
}
