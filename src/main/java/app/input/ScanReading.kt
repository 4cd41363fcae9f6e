package app.input

import androidx.compose.material3.SwipeToDismissBoxValue

/** Where a swiped row came to rest (PeerActionLambda kind 8 reads it). */
typealias ScanReading = SwipeToDismissBoxValue
