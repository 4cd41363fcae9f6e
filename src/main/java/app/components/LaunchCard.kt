package app.components

import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.LaunchBlock2

/**
 * A card of [block] in the colour [color] (a Compose colour; 0 the theme's) with [content], tapped while
 * [enabled] through [onClick]. CardContent is its restart; no screen shows it yet, and what it shows is a
 * guess from its restart's arguments.
 */
@Composable
fun LaunchCard(@Suppress("UNUSED_PARAMETER") block: LaunchBlock2, color: Long, enabled: Boolean, content: @Composable () -> Unit, onClick: () -> Unit) = Card(
    onClick = onClick,
    enabled = enabled,
    colors = if (color == 0L) CardDefaults.cardColors() else CardDefaults.cardColors(containerColor = Color(color.toULong())),
) { content() }
