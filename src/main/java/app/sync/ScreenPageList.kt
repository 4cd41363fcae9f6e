package app.sync

/** The onboarding steps under the name ScreenContent reads them (NavigationItems.navigationItems). */
object ScreenPageList {
    val pages: List<SetupStep> get() = NavigationItems.navigationItems
}
