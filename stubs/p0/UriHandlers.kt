// Stands for androidx.compose.ui.platform.UriHandler under its compiled name a0_2 (ScreenContent kind 11).
package p0

typealias a0_2 = androidx.compose.ui.platform.UriHandler
