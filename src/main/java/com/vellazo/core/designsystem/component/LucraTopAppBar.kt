/*
 * Draws a row holding a clickable navigation image followed by a title read from a string
 * resource. The caller supplies the icon, the click action and the title colour.
 */
package com.vellazo.core.designsystem.component

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource

/**
 * A top bar: the navigation icon as a button, then the title.
 */
@Composable
fun LucraTopAppBar(
    @StringRes title: Int,
    navigationIcon: Painter,
    onNavigationClick: () -> Unit,
    titleColor: Color,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onNavigationClick) {
            // A null contentDescription gives the button's image no spoken label for accessibility
            // services.
            Image(painter = navigationIcon, contentDescription = null)
        }
        // The title is resolved from its resource id during composition and styled as titleLarge
        // from whichever MaterialTheme encloses the bar.
        Text(text = stringResource(title), color = titleColor, style = MaterialTheme.typography.titleLarge)
    }
}
