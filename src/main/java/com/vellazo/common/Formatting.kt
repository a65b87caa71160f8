package com.vellazo.common

import java.util.Locale

/**
 * Rounds to two decimals, e.g. 12.5 -> "12.50".
 */
fun Double.roundTwoDecimalStringFormatted(): String = String.format(Locale.US, "%.2f", this)
