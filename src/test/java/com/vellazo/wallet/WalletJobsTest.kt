/*
 * Drives the example Activity under Robolectric, with one test per user-visible job. Each test
 * points the Activity's companion dependencies at an InMemorySdkServer, launches it, taps nodes by
 * their text, then checks the latest Toast or whether the Activity finished. The last two tests
 * compose walletGraph or the preview directly in a bare ComponentActivity.
 */
package com.vellazo.wallet

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import com.vellazo.LucraUser
import com.vellazo.VerificationProcedure.FullKYCVerification
import com.vellazo.data.repository.feature_flag.impl.Gate
import com.vellazo.di.LocalSdkDependencies
import com.vellazo.di.SdkDependencies
import com.vellazo.stubs.InMemorySdkServer
import com.vellazo.wallet.example.WalletExampleActivity
import com.vellazo.wallet.navigation.walletGraph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** One test a job, through the example Activity with stand-in data; the callbacks show Toasts. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {
    /**
     * An empty rule launches no Activity itself; it reads the composition of whichever Activity
     * the test starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * With no passed verifications this user still needs FullKYCVerification. The amount 203.199
     * rounds to 203.20, shown as "$203.20".
     */
    private val kycUser = LucraUser(LucraUser.PrivateInfo(combinedFunds = 203.199))
    private val verifiedUser = kycUser.copy(passedVerifications = setOf(FullKYCVerification))

    /**
     * Turns the real-money gate on for every Activity test that uses this helper.
     */
    private fun server(user: LucraUser?) = InMemorySdkServer(user, enabledGates = setOf(Gate.REAL_MONEY_ACTIONS_ENABLED))

    private fun start(server: InMemorySdkServer): WalletExampleActivity {
        // Must be set before launch because onCreate reads the companion field.
        WalletExampleActivity.dependencies = SdkDependencies(server, server, server, server)
        lateinit var activity: WalletExampleActivity
        // onActivity runs before launch returns, so the lateinit is assigned before it is read.
        ActivityScenario.launch(WalletExampleActivity::class.java).onActivity { activity = it }
        return activity
    }

    /**
     * Counts matches without failing on none, so the same helper serves both waiting and
     * asserting.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private fun tap(text: String) {
        // After the wait, onNodeWithText needs exactly one match, so a text shown twice fails
        // here.
        compose.waitUntil(10_000) { shown(text) > 0 }
        compose.onNodeWithText(text).performClick()
    }

    @Test
    fun showsBalanceWithdrawableAndVersion() {
        start(server(verifiedUser))
        // Two nodes must read "$203.20", which the test name takes as the balance and the
        // withdrawable amount.
        compose.waitUntil(10_000) { shown("$203.20") == 2 }
        assertEquals(1, shown("v6.7.0"))
    }

    @Test
    fun depositRunsExactlyOneCallback() {
        start(server(kycUser))
        tap("Deposit")
        // A count of one proves that only the verification callback ran, and not the deposit
        // callback as well.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("Verification (FullKYCVerification), then add funds", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withdrawVerifiesOnlyWhileKycIsNeeded() {
        start(server(kycUser))
        tap("Withdraw")
        assertEquals("Verification (FullKYCVerification), then withdraw", ShadowToast.getTextOfLatestToast())
        start(server(verifiedUser))
        // A second Activity is now running in the same test. The check waits for two "Withdraw"
        // nodes and clicks the second.
        compose.waitUntil(10_000) { shown("Withdraw") == 2 }
        compose.onAllNodesWithText("Withdraw")[1].performClick()
        assertEquals("Withdraw", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun menuEntriesRunTheirCallbacks() {
        start(server(verifiedUser))
        for (entry in listOf("Transaction history", "Responsible gaming", "Support")) {
            tap(entry)
            assertEquals(entry, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun logOutExitsAndKeepsTheUser() {
        val server = server(verifiedUser)
        val activity = start(server)
        tap("Log out")
        compose.waitUntil(10_000) { activity.isFinishing }
        // InMemorySdkServer clears the user only when signOut gets shouldResetUser true, so a
        // non-null user rules that out.
        assertNotNull(server.user)
    }

    @Test
    fun failedSignOutLaunchesSignIn() {
        // signedIn false makes signOut emit Fail, which is expected to lead to the sign-in
        // callback.
        start(InMemorySdkServer(verifiedUser, signedIn = false))
        tap("Log out")
        // Idles the main looper on each poll, so queued main-thread work runs before the Toast
        // text is read.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper().let { ShadowToast.getTextOfLatestToast() == "Sign in" } }
    }

    @Test
    fun closeIconGoesBack() {
        val activity = start(server(verifiedUser))
        // Relies on the close icon being the first clickable node in tree order; its click runs
        // finish.
        compose.onAllNodes(hasClickAction())[0].performClick()
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun walletGraphRegistersTheWalletRoute() {
        val server = server(verifiedUser)
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent {
                CompositionLocalProvider(LocalSdkDependencies provides SdkDependencies(server, server, server, server)) {
                    // This literal must equal the route walletGraph registers, or the start
                    // destination is not found and the balance never appears.
                    NavHost(rememberNavController(), startDestination = "wallet_route") {
                        // Eleven no-op callbacks, matching the parameter count the example
                        // Activity passes by name.
                        walletGraph({}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {})
                    }
                }
            }
        }
        compose.waitUntil(10_000) { shown("$203.20") == 2 }
    }

    @Test
    fun previewShowsTheSampleWallet() {
        // The private preview is reached by reflection through its file class and called with the
        // current composer and flags of 0.
        val preview = Class.forName("com.vellazo.wallet.ui.WalletScreenKt")
            .getDeclaredMethod("WalletScreenPreview", Composer::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent { preview.invoke(null, currentComposer, 0) }
        }
        // No wait here; the preview's content is expected to be composed by the time onActivity
        // returns.
        assertEquals(2, shown("$203.20"))
        assertEquals(1, shown("Deposit"))
    }
}
