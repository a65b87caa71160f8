/*
 * The caller's part, played as the SDK's navigation host would: the theme, the services (the
 * in-memory stand-in of stubs/) and a NavHost that starts at the wallet. Back and exit finish the
 * Activity; every other callback shows a Toast naming where the SDK would go.
 */
package com.vellazo.wallet.example

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.vellazo.LucraUser
import com.vellazo.core.designsystem.theme.LucraTheme
import com.vellazo.data.repository.feature_flag.impl.Gate
import com.vellazo.di.LocalSdkDependencies
import com.vellazo.di.SdkDependencies
import com.vellazo.stubs.InMemorySdkServer
import com.vellazo.wallet.navigation.WalletDestination
import com.vellazo.wallet.navigation.walletGraph

class WalletExampleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LucraTheme {
                CompositionLocalProvider(LocalSdkDependencies provides dependencies) {
                    NavHost(rememberNavController(), startDestination = WalletDestination.route) {
                        walletGraph(
                            onBackClick = ::finish,
                            onDepositClick = { goTo("Deposit") },
                            onWithdrawClick = { goTo("Withdraw") },
                            onTransactionHistoryClick = { goTo("Transaction history") },
                            onResponsibleGamingClick = { goTo("Responsible gaming") },
                            onWalletSupportClick = { goTo("Support") },
                            launchSignIn = { goTo("Sign in") },
                            exitSdK = ::finish,
                            navigateToDemographicCollection = { goTo("Demographic collection") },
                            launchVerificationThenAddFunds = { goTo("Verification ($it), then add funds") },
                            launchVerificationThenWithdrawFunds = { goTo("Verification ($it), then withdraw") },
                        )
                    }
                }
            }
        }
    }

    private fun goTo(where: String) = runOnUiThread { Toast.makeText(this, where, Toast.LENGTH_SHORT).show() }

    companion object {
        /** What the next Activity is handed; a test or a run may set other stand-in data first. */
        var dependencies: SdkDependencies = InMemorySdkServer(
            user = LucraUser(LucraUser.PrivateInfo(combinedFunds = 1250.5)),
            enabledGates = setOf(Gate.REAL_MONEY_ACTIONS_ENABLED),
        ).let { SdkDependencies(it, it, it, it) }
    }
}
