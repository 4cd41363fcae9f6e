package app.sync

import androidx.annotation.StringRes

/**
 * One onboarding step: texts and titleRes are string resource IDs (NavigationItems builds them).
 */
data class Einrichtungsschritt(val texts: List<Int>, @StringRes val titleRes: Int)

/** The names NavigationItems, UiContentLambda and ScreenContent use for a step and the step list. */
typealias SetupStep = Einrichtungsschritt
typealias ScreenPage = Einrichtungsschritt
