/*
 * Tests the rules without composing any screen: the branch order of WalletDepositClick,
 * LucraUser's verification and demographic checks, and two-decimal formatting under a default
 * locale that uses a decimal comma.
 */
package com.vellazo.wallet.ui

import com.vellazo.DemographicUserProperties
import com.vellazo.LucraUser
import com.vellazo.VerificationProcedure.FullKYCVerification
import com.vellazo.common.roundTwoDecimalStringFormatted
import com.vellazo.wallet.WalletUiState
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules under the jobs: the deposit's route order, the user's two rules and the rounding. */
class WalletRulesTest {
    private fun depositRoute(demographic: Boolean, verification: Boolean): String {
        // Each callback appends its name, so the result shows which one ran and that only one did.
        var route = ""
        WalletDepositClick(
            WalletUiState(depositDemographicRequired = demographic, depositVerificationRequired = verification),
            navigateToDemographicCollection = { route += "demographic" },
            launchVerificationThenAddFunds = { route += "verification" },
            onAddFundsClick = { route += "deposit" },
        ).invoke()
        return route
    }

    @Test
    fun depositTakesDemographicsThenVerificationThenDeposit() {
        assertEquals("demographic", depositRoute(demographic = true, verification = true))
        assertEquals("verification", depositRoute(demographic = false, verification = true))
        assertEquals("deposit", depositRoute(demographic = false, verification = false))
    }

    @Test
    fun userNeedsVerificationUntilPassedAndDemographicsWhileARequiredOneIsMissing() {
        // The lastName is null and the dateOfBirth is blank. Both count as missing because the
        // check uses isNullOrBlank.
        val user = LucraUser(LucraUser.PrivateInfo(firstName = "Ada", dateOfBirth = " "))
        assertTrue(user.isVerificationRequired(FullKYCVerification))
        assertFalse(user.copy(passedVerifications = setOf(FullKYCVerification)).isVerificationRequired(FullKYCVerification))
        assertFalse(user.requiresDemographicCollection(DemographicUserProperties(firstName = true)))
        assertTrue(user.requiresDemographicCollection(DemographicUserProperties(firstName = true, lastName = true)))
        assertTrue(user.requiresDemographicCollection(DemographicUserProperties(dateOfBirth = true)))
        // With no PrivateInfo at all, every required property counts as missing.
        assertTrue(LucraUser().requiresDemographicCollection(DemographicUserProperties(address = true)))
    }

    @Test
    fun roundsToTwoDecimalsWithAPointInAnyLocale() {
        val default = Locale.getDefault()
        // Germany's default locale writes a decimal comma; passing the "." check relies on the
        // formatter's explicit Locale.US.
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals("12.50", 12.5.roundTwoDecimalStringFormatted())
            // With %.2f, 203.199 rounds to 203.20, and the trailing zero is kept.
            assertEquals("203.20", 203.199.roundTwoDecimalStringFormatted())
        } finally {
            // Restored in finally so later tests keep the original default locale even if an
            // assertion fails.
            Locale.setDefault(default)
        }
    }
}
