/*
 * Wraps content in Material 3 with a dark colour scheme and exposes composable accessors that map
 * the SDK's font and colour roles onto that theme's typography and colour slots. The accessors
 * read MaterialTheme, so they only work during composition, and they return the dark values only
 * under LucraTheme.
 */
package com.vellazo.core.designsystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The SDK's theme; its screens read colours and fonts from it through the functions below.
 */
@Composable
fun LucraTheme(content: @Composable () -> Unit) {
    // The dark scheme is used regardless of the system's light or dark setting.
    MaterialTheme(colorScheme = darkColorScheme(), content = content)
}

/**
 * Insets that keep content clear of the system bars; the host provides them.
 */
data class SafePadding(val top: Dp, val bottom: Dp)

/**
 * Defaults to zero insets, so a screen with no provider above it draws edge to edge.
 */
val LocalSafePadding = staticCompositionLocalOf { SafePadding(top = 0.dp, bottom = 0.dp) }

@Composable
fun BodyFont(): TextStyle = MaterialTheme.typography.bodyLarge

@Composable
fun BodySmallFont(): TextStyle = MaterialTheme.typography.bodyMedium

@Composable
fun CaptionFont(): TextStyle = MaterialTheme.typography.labelSmall

@Composable
fun LargeTitleFont(): TextStyle = MaterialTheme.typography.displaySmall

@Composable
fun backgroundColor(): Color = MaterialTheme.colorScheme.background

@Composable
fun onBackgroundColor(): Color = MaterialTheme.colorScheme.onBackground

/**
 * The variant text colour comes from onSurfaceVariant, since no onBackground variant slot is used.
 */
@Composable
fun onBackgroundVariantColor(): Color = MaterialTheme.colorScheme.onSurfaceVariant

@Composable
fun surfaceColor(): Color = MaterialTheme.colorScheme.surfaceVariant

@Composable
fun onSurfaceColor(): Color = MaterialTheme.colorScheme.onSurface
