package app.format

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.crypto.codec.MagnolieEncoder

/** Date and time of [millis] as MagnolieEncoder.formatDateTime writes them. */
@Composable
fun formatDateTime(millis: Long): String = MagnolieEncoder.formatDateTime(millis, G.p_2.of(currentComposer))
