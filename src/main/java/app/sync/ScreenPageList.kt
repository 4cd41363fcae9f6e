package app.sync

/** The onboarding steps under the name ScreenContent reads them (NavigationItems.steps). */
object ScreenPageList {
    val pages: List<SetupStep> get() = NavigationItems.steps
}
