package app.ui

/** DeviceBannerComposables' state writes by kind: StateActions (its indices 10-22), ExtraStateActions (23 on). */
typealias StateActions = StateResetAction

typealias ExtraStateActions = ResetStateAction

// The labels of DeviceBannerComposables' buttons: no file names their texts, so each is LambdaBodyHolderTwo's plain label.

object ActionButtonContents {
    @JvmField val firstButtonContent = LambdaBodyHolderTwo(34)
    @JvmField val secondButtonContent = LambdaBodyHolderTwo(35)
    @JvmField val thirdButtonContent = LambdaBodyHolderTwo(36)
    @JvmField val fourthButtonContent = LambdaBodyHolderTwo(37)
    @JvmField val fifthButtonContent = LambdaBodyHolderTwo(38)
}

object ToolButtonContents {
    @JvmField val firstButtonContent = LambdaBodyHolderTwo(39)
    @JvmField val secondButtonContent = LambdaBodyHolderTwo(40)
    @JvmField val thirdButtonContent = LambdaBodyHolderTwo(41)
    @JvmField val fourthButtonContent = LambdaBodyHolderTwo(42)
    @JvmField val fifthButtonContent = LambdaBodyHolderTwo(43)
    @JvmField val sixthButtonContent = LambdaBodyHolderTwo(44)
    @JvmField val seventhButtonContent = LambdaBodyHolderTwo(45)
    @JvmField val eighthButtonContent = LambdaBodyHolderTwo(46)
}

object MenuButtonContents {
    @JvmField val firstButtonContent = LambdaBodyHolderTwo(47)
    @JvmField val secondButtonContent = LambdaBodyHolderTwo(48)
}
