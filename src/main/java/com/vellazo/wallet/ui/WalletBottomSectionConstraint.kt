/*
 * Supplies a reusable constrain block that fills the space from the parent's top down to a given
 * bottom reference, across the full width.
 */
package com.vellazo.wallet.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Sets the constraints of the above section.
 *
 * This View is Constrained like this:
 * Top = parent.top
 * Bottom = bottomSection.top
 * Start = parent.start
 * End = parent.end
 */
internal class WalletBottomSectionConstraint(private val bottomSection: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // With the fillToConstraints height below, this section's height follows wherever
        // bottomSection's top sits, growing or shrinking with it.
        constrainScope.bottom.linkTo(bottomSection.top)
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.height = Dimension.fillToConstraints
    }
}
