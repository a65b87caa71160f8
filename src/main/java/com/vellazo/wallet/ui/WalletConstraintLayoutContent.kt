/*
 * Lays out the wallet screen inside a ConstraintLayout as two linked blocks: a centred balance
 * block and a bottom block with the withdrawal row, menu and app version. The balance block's
 * constraint is built from the bottom block's reference, so where it sits depends on the bottom
 * block. The bottom block uses a fixed default constraint. Every callback goes straight to a child
 * composable, except the deposit button's click handler, which is assembled from the state and
 * three callbacks. Money-related controls appear only when the state enables them.
 */
package com.vellazo.wallet.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.vellazo.core.designsystem.component.button.PrimaryButton
import com.vellazo.core.designsystem.theme.BodyFont
import com.vellazo.core.designsystem.theme.CaptionFont
import com.vellazo.core.designsystem.theme.LargeTitleFont
import com.vellazo.core.designsystem.theme.SafePadding
import com.vellazo.core.designsystem.theme.onBackgroundVariantColor
import com.vellazo.core.designsystem.theme.onSurfaceColor
import com.vellazo.wallet.R
import com.vellazo.wallet.WalletUiState

@Composable
internal fun ConstraintLayoutScope.WalletConstraintLayoutContent(
    state: WalletUiState,
    navigateToDemographicCollection: () -> Unit,
    launchVerificationThenAddFunds: () -> Unit,
    onDepositClick: () -> Unit,
    onWithdrawClick: () -> Unit,
    launchVerificationThenWithdrawFunds: () -> Unit,
    onTransactionHistoryClick: () -> Unit,
    onResponsibleGamingClick: () -> Unit,
    onWalletSupportClick: () -> Unit,
    onLogoutClick: () -> Unit,
    safePadding: SafePadding,
) {
    // Both references come from one createRefs call, and the second is handed to the balance
    // block's constraint, which ties the two blocks together.
    val (balanceSection, bottomSection) = createRefs()
    // Keyed on bottomSection, so the constraint object is rebuilt only when that reference
    // changes, not on every recomposition.
    val bottomConstraint =
        remember(bottomSection) {
            WalletBottomSectionConstraint(bottomSection)
        }

    Column(
        modifier = Modifier.constrainAs(balanceSection, bottomConstraint),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.wallet_balance_label),
            style = BodyFont(),
            color = onBackgroundVariantColor(),
        )

        // The dollar sign is joined here rather than read from the state, so a balanceFormatted of
        // 12.50 renders as $12.50.
        Text(
            text = "$" + state.balanceFormatted,
            style = LargeTitleFont(),
            color = onSurfaceColor(),
        )

        // When showMoneyRelatedComponents is false, neither the spacer nor the deposit button is
        // composed, and the block holds only the label and the balance.
        if (state.showMoneyRelatedComponents) {
            Spacer(Modifier.height(16.dp))
            // The click handler is remembered against the whole state and three callbacks, so any
            // state change, even to fields unrelated to deposits, builds a new WalletDepositClick.
            // onDepositClick is passed on as its onAddFundsClick.
            PrimaryButton(
                text = stringResource(R.string.wallet_deposit),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 64.dp),
                onClick =
                    remember(
                        state,
                        navigateToDemographicCollection,
                        launchVerificationThenAddFunds,
                        onDepositClick,
                    ) {
                        WalletDepositClick(
                            state = state,
                            navigateToDemographicCollection = navigateToDemographicCollection,
                            launchVerificationThenAddFunds = launchVerificationThenAddFunds,
                            onAddFundsClick = onDepositClick,
                        )
                    },
            )
        }
    }

    // remember without keys keeps the same WalletDefaultConstraint value for as long as this
    // composition lives.
    Column(
        modifier = Modifier.constrainAs(bottomSection, remember { WalletDefaultConstraint }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The row gets both the direct withdraw callback and the verification launcher, along with
        // withdrawVerificationRequired and the money-content flag.
        WalletWithdrawableRow(
            withdrawableAmount = state.withdrawableFormatted,
            onWithdrawClick = onWithdrawClick,
            verificationRequired = state.withdrawVerificationRequired,
            showMoneyActions = state.showMoneyRelatedComponents,
            launchVerificationThenWithdrawFunds = launchVerificationThenWithdrawFunds,
        )

        Spacer(Modifier.height(16.dp))

        // copy's first argument is alpha, so the divider uses the variant colour at 30% opacity.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = onBackgroundVariantColor().copy(0.3F),
        )

        WalletMenuSection(
            onTransactionHistoryClick = onTransactionHistoryClick,
            onResponsibleGamingClick = onResponsibleGamingClick,
            onWalletSupportClick = onWalletSupportClick,
            onLogoutClick = onLogoutClick,
        )

        Spacer(Modifier.height(16.dp))

        // The text fills the width, so TextAlign.Center centres it even though this column aligns
        // its children to the start.
        Text(
            text = state.appVersionFormatted,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = CaptionFont(),
            color = onBackgroundVariantColor(),
        )

        // Safe bottom padding
        Spacer(modifier = Modifier.height(safePadding.bottom))
    }
}
