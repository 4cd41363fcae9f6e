package app.widgets

import app.ui.LambdaBodyHolderTwo

/** The label of DeviceBannerComposables 2's button; no file names its text, so it is LambdaBodyHolderTwo's plain label. */
object WidgetComposableSingletons {
    @JvmField val buttonContent = LambdaBodyHolderTwo(49)
}
