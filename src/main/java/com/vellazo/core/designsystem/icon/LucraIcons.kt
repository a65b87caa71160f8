package com.vellazo.core.designsystem.icon

import com.vellazo.wallet.R

/**
 * Drawable ids of the SDK's icons.
 */
object LucraIcons {
    val closeIcon = R.drawable.ic_close
    val bankNoteArrowDown = R.drawable.ic_bank_note_arrow_down
    val rightArrow = R.drawable.ic_right_arrow
}
