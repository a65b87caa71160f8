/*
 * Records the first captured constraint set as both start and end, then hands every later capture
 * to a channel.
 */
package com.vellazo.wallet.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * This is to capture transitions between Two different Sets of Constraints
 */
public class ConstraintSetCapture(private val scope: ConstraintLayoutScope,
                                  private val start: MutableState<RawConstraintSet?>,
                                  private val end: MutableState<RawConstraintSet?>,
                                  private val channel: Channel<RawConstraintSet>) : ()->Unit {
    override fun invoke() {
        val cSet = RawConstraintSet(scope.containerObject.clone())
        // If either state is null, nothing counts as captured yet, so both are set and end up
        // pointing at the same set object.
        if (start.value == null || end.value == null) {
            start.value = cSet
            end.value = start.value
        } else {
            // trySend does not suspend. If the channel cannot take the set right now, this capture
            // is lost, because the result is not checked.
            channel.trySend(cSet)
        }
    }
}
