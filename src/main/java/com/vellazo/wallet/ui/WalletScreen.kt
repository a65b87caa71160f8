package com.vellazo.wallet.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.vellazo.VerificationProcedure
import com.vellazo.core.designsystem.component.LucraTopAppBar
import com.vellazo.core.designsystem.component.button.PrimaryButton
import com.vellazo.core.designsystem.icon.LucraIcons
import com.vellazo.core.designsystem.theme.LocalSafePadding
import com.vellazo.core.designsystem.theme.LucraTheme
import com.vellazo.core.designsystem.theme.BodyFont
import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.CaptionFont
import com.vellazo.core.designsystem.theme.LargeTitleFont
import com.vellazo.core.designsystem.theme.backgroundColor
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.core.designsystem.theme.onBackgroundVariantColor
import com.vellazo.core.designsystem.theme.onSurfaceColor
import com.vellazo.core.designsystem.theme.surfaceColor
import com.vellazo.di.LocalSdkDependencies
import com.vellazo.wallet.R
import com.vellazo.wallet.WalletSideEffect
import com.vellazo.wallet.WalletUiState
import com.vellazo.wallet.WalletViewModel
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect

/**
 * Connects WalletViewModel to the stateless WalletScreen. It collects the view model's state and
 * side effects, turns sign-out results into navigation callbacks, and wraps the verification
 * launchers into no-argument lambdas, so the screen never needs to know which
 * VerificationProcedure is used. The default viewModel is built through a factory fed by
 * LocalSdkDependencies, so the route must be composed where that local is provided.
 */
@Composable
fun WalletRoute(
    onBackClick: () -> Unit,
    onDepositClick: () -> Unit,
    onWithdrawClick: () -> Unit,
    onTransactionHistoryClick: () -> Unit,
    onResponsibleGamingClick: () -> Unit,
    onWalletSupportClick: () -> Unit,
    launchSignIn: () -> Unit,
    exitSdK: () -> Unit,
    modifier: Modifier = Modifier,
    navigateToDemographicCollection: () -> Unit = {},
    launchVerificationThenAddFunds: (VerificationProcedure) -> Unit = {},
    launchVerificationThenWithdrawFunds: (VerificationProcedure) -> Unit = {},
    viewModel: WalletViewModel = viewModel(factory = WalletViewModel.Factory(LocalSdkDependencies.current))
) {
    // Delegated with by, so every new WalletUiState emitted by the view model recomposes this
    // route and passes the fresh value down as state.
    val uiState by viewModel.collectAsState()
    // Read here during composition because signOut needs a Context, and the click lambda below
    // runs outside composition, where LocalContext cannot be read.
    val context = LocalContext.current

    // Side effects are one-off events, unlike state; both outcomes of sign-out leave the wallet,
    // either back to sign-in on failure or out of the SDK on success.
    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            WalletSideEffect.SignOutFailure -> {
                launchSignIn()
            }

            WalletSideEffect.SignOutSuccess -> {
                exitSdK()
            }
        }
    }

    // Keyed on viewModel and context, so the same lambda instance survives recompositions and is
    // rebuilt only if either changes. The click only starts signOut; its result comes back through
    // the side-effect collector above.
    val onLogoutClick: () -> Unit =
        remember(viewModel, context) {
            {
                viewModel.signOut(context)
            }
        }

    // Fixes the procedure to FullKYCVerification and reduces the callback to () -> Unit, the type
    // WalletScreen expects. It is keyed on the caller's lambda, so a new launcher passed in by the
    // caller is picked up.
    val onAddFunds =
        remember(launchVerificationThenAddFunds) {
            {
                launchVerificationThenAddFunds(VerificationProcedure.FullKYCVerification)
            }
        }

    // Same wrapping as the deposit path, for the withdraw flow; WalletWithdrawableRow calls it
    // only when the state reports that withdrawal needs verification.
    val onWithdrawVerification =
        remember(launchVerificationThenWithdrawFunds) {
            {
                launchVerificationThenWithdrawFunds(VerificationProcedure.FullKYCVerification)
            }
        }

    WalletScreen(
        state = uiState,
        onBackClick = onBackClick,
        onDepositClick = onDepositClick,
        onWithdrawClick = onWithdrawClick,
        onTransactionHistoryClick = onTransactionHistoryClick,
        onResponsibleGamingClick = onResponsibleGamingClick,
        onWalletSupportClick = onWalletSupportClick,
        onLogoutClick = onLogoutClick,
        modifier = modifier,
        navigateToDemographicCollection = navigateToDemographicCollection,
        launchVerificationThenAddFunds = onAddFunds,
        launchVerificationThenWithdrawFunds = onWithdrawVerification,
    )
}

/**
 * Stateless layout of the wallet that takes a ready WalletUiState and plain callbacks, so it can
 * be driven without a view model. A top bar sits above a ConstraintLayout that splits the
 * remaining height into a balance block and a bottom block holding the withdraw row, menu and
 * version text.
 */
@Composable
internal fun WalletScreen(
    state: WalletUiState,
    onBackClick: () -> Unit,
    onDepositClick: () -> Unit,
    onWithdrawClick: () -> Unit,
    onTransactionHistoryClick: () -> Unit,
    onResponsibleGamingClick: () -> Unit,
    onWalletSupportClick: () -> Unit,
    onLogoutClick: () -> Unit,
    modifier: Modifier = Modifier,
    navigateToDemographicCollection: () -> Unit = {},
    launchVerificationThenAddFunds: () -> Unit = {},
    launchVerificationThenWithdrawFunds: () -> Unit = {},
) {
    // Holds the safe insets: top is added to the app bar's padding and bottom becomes a spacer at
    // the very end, so neither the close icon nor the version text sits under system bars.
    val safePadding = LocalSafePadding.current

    Column(
        modifier = modifier.fillMaxSize().background(backgroundColor()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The close icon routes to onBackClick; only the start padding is fixed, and the top
        // padding follows safePadding.
        LucraTopAppBar(
            modifier = Modifier.padding(start = 16.dp, top = safePadding.top),
            title = R.string.wallet_title,
            navigationIcon = painterResource(LucraIcons.closeIcon),
            onNavigationClick = onBackClick,
            titleColor = onBackgroundColor(),
        )
        ConstraintLayout(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
        ) {
            // Two references let each block be positioned relative to the other instead of simply
            // stacking them.
            val (balanceSection, bottomSection) = createRefs()

            Column(
                modifier =
                    Modifier.constrainAs(balanceSection) {
                        // With the top anchored 48dp below the parent and the bottom anchored to
                        // the bottom section's top, the balance block is placed between those two
                        // anchors and shifts as the bottom section's height changes.
                        top.linkTo(parent.top, margin = 48.dp)
                        bottom.linkTo(bottomSection.top)
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.wallet_balance_label),
                    color = onBackgroundVariantColor(),
                    style = BodyFont(),
                )
                // A literal dollar sign is prefixed to the preformatted value, e.g. a
                // balanceFormatted of 12.50 shows as $12.50, so the state must supply the number
                // without a currency symbol.
                Text(
                    text = "$${state.balanceFormatted}",
                    color = onSurfaceColor(),
                    style = LargeTitleFont(),
                )
                // When showMoneyRelatedComponents is false, both the spacer and the deposit button
                // are left out, and the balance block shrinks to just the label and amount.
                if (state.showMoneyRelatedComponents) {
                    Spacer(Modifier.height(16.dp))

                    PrimaryButton(
                        text = stringResource(R.string.wallet_deposit),
                        onClick = WalletDepositClick(
                            state = state,
                            navigateToDemographicCollection = navigateToDemographicCollection,
                            launchVerificationThenAddFunds = launchVerificationThenAddFunds,
                            onAddFundsClick = onDepositClick,
                        ),
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 64.dp),
                    )
                }
            }

            Column(
                modifier =
                    Modifier.constrainAs(bottomSection) {
                        // Only the bottom edge is constrained, so this block is pinned to the
                        // layout's bottom and its own content decides its height.
                        bottom.linkTo(parent.bottom)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Whether the withdraw button is shown and whether it goes through verification
                // are both taken from the state here and passed in as plain flags.
                WalletWithdrawableRow(
                    withdrawableAmount = state.withdrawableFormatted,
                    onWithdrawClick = onWithdrawClick,
                    verificationRequired = state.withdrawVerificationRequired,
                    showMoneyActions = state.showMoneyRelatedComponents,
                    launchVerificationThenWithdrawFunds = launchVerificationThenWithdrawFunds,
                )
                Spacer(Modifier.height(16.dp))

                // The variant color at 30% alpha gives a faint separator between the withdraw row
                // and the menu.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = onBackgroundVariantColor().copy(alpha = 0.3f),
                )

                WalletMenuSection(
                    onTransactionHistoryClick = onTransactionHistoryClick,
                    onResponsibleGamingClick = onResponsibleGamingClick,
                    onWalletSupportClick = onWalletSupportClick,
                    onLogoutClick = onLogoutClick,
                )
                Spacer(modifier = Modifier.height(16.dp))

                // Shown as given; any formatting of the version string is already done in
                // WalletUiState.
                Text(
                    text = state.appVersionFormatted,
                    modifier = Modifier.fillMaxWidth(),
                    color = onBackgroundVariantColor(),
                    textAlign = TextAlign.Center,
                    style = CaptionFont(),
                )
                // Keeps the version text above the bottom safe inset.
                Spacer(Modifier.height(safePadding.bottom))
            }
        }
    }
}

/**
 * One row holding an icon tile, the withdrawable label and amount, and an optional withdraw
 * button. The amount is shown even when showMoneyActions is false; only the button depends on that
 * flag.
 */
@Composable
internal fun WalletWithdrawableRow(
    withdrawableAmount: String,
    onWithdrawClick: () -> Unit,
    verificationRequired: Boolean,
    showMoneyActions: Boolean,
    launchVerificationThenWithdrawFunds: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 48dp tile with 8dp rounded corners; the centred 32dp icon inside leaves 8dp on each
        // side.
        Box(
            modifier =
                Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(surfaceColor()),
            contentAlignment = Alignment.Center,
        ) {
            // contentDescription is null, so accessibility services skip this icon.
            Image(
                painter = painterResource(LucraIcons.bankNoteArrowDown),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                contentScale = ContentScale.Fit,
            )
        }
        // weight(1f) gives the text column all width left after the tile and button, pushing the
        // button to the row's end; the label ellipsizes to one line when that width runs short.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.wallet_withdrawable_label),
                color = onBackgroundVariantColor(),
                style = BodySmallFont(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Same dollar prefix as the balance, e.g. a withdrawable amount of 5.00 shows as
            // $5.00.
            Text(
                text = "$$withdrawableAmount",
                color = onSurfaceColor(),
                style = BodyFont(),
            )
        }

        if (showMoneyActions) {
            // One button with two outcomes: if verificationRequired is true, the tap starts the
            // verification launcher; otherwise it goes straight to onWithdrawClick. A single tap
            // never runs both.
            OutlinedButton(
                onClick = {
                    if (verificationRequired) {
                        launchVerificationThenWithdrawFunds()
                    } else {
                        onWithdrawClick()
                    }
                },
                modifier = Modifier.height(45.dp),
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.dp, onBackgroundVariantColor().copy(alpha = 0.5f)),
                contentPadding = PaddingValues(horizontal = 32.dp),
                colors =
                    ButtonDefaults.outlinedButtonColors(
                        containerColor = Color.Transparent,
                        contentColor = onSurfaceColor(),
                    ),
            ) {
                Text(
                    text = stringResource(R.string.wallet_withdraw),
                    color = onSurfaceColor(),
                    style = BodyFont(),
                )
            }
        }
    }
}

@Composable
internal fun WalletMenuSection(
    onTransactionHistoryClick: () -> Unit,
    onResponsibleGamingClick: () -> Unit,
    onWalletSupportClick: () -> Unit,
    onLogoutClick: () -> Unit,
) {
    // Rebuilt on every composition with labels read from string resources; list order is the
    // on-screen order. Logout passes showArrow = false, so unlike the other three it has no
    // trailing arrow, while the others keep WalletMenuItem's default.
    val menuItems =
        listOf(
            WalletMenuItem(
                label = stringResource(R.string.wallet_transaction_history),
                onClick = onTransactionHistoryClick,
            ),
            WalletMenuItem(
                label = stringResource(R.string.wallet_responsible_gaming),
                onClick = onResponsibleGamingClick,
            ),
            WalletMenuItem(
                label = stringResource(R.string.wallet_support),
                onClick = onWalletSupportClick,
            ),
            WalletMenuItem(
                label = stringResource(R.string.wallet_logout),
                onClick = onLogoutClick,
                showArrow = false,
            ),
        )

    // Full width, so each row's clickable area spans the whole screen width inside the parent's
    // horizontal padding.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(16.dp))

        // Each entry becomes one WalletMenuRow, so adding an item to menuItems is all it takes to
        // add a row.
        menuItems.forEach { item ->
            WalletMenuRow(
                label = item.label,
                showArrow = item.showArrow,
                onClick = item.onClick,
            )
        }
    }
}

@Composable
private fun WalletMenuRow(
    label: String,
    showArrow: Boolean,
    onClick: () -> Unit,
) {
    // clickable sits on the outer Column, so the whole full-width row, including its 24dp and 16dp
    // padding, is the tap target rather than just the text.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the label take all space left of the arrow, keeping the arrow at the
            // row's end however short the label is.
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = onSurfaceColor(),
                style = BodyFont(),
            )
            // When showArrow is false, nothing is drawn in the arrow's place, so the weighted
            // label fills the full row width.
            if (showArrow) {
                Image(
                    painter = painterResource(LucraIcons.rightArrow),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun WalletScreenPreview() {
    LucraTheme {
        ComposableSingletonsWalletScreenKt.walletScreenPreview()
    }
}
