/*
 * Wraps a placement step as a function object so the measurer can place already-measured children
 * within a placement scope.
 */
package com.vellazo.wallet.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Places the measured children through the given [Measurer2].
 */
public class ConstraintPlacer(private val measurer: Measurer2,
                              private val measurables: List<Measurable>,
                              private val placeableMap: Map<Measurable, Placeable?>) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(layoutScope: Placeable.PlacementScope) {
        // Every call passes the same measurables list and placeable map that were held since
        // construction.
        measurer.performLayout(layoutScope, measurables, placeableMap)
    }

}
