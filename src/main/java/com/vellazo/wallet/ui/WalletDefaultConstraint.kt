/*
 * Pins a view to the parent's bottom edge at full width and leaves its height to its own measure.
 */
package com.vellazo.wallet.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * This just constrains a View to the bottom of its parent and to the start and end with Fill
 */
internal object WalletDefaultConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // No top link or height is set, so the view keeps its wrapped height.
        constrainScope.width = Dimension.fillToConstraints
    }

}
