package app.ui

/**
 * Text content of the apply button of [ToggleActionButton]. Its reader names no label of its own,
 * so it draws what [LambdaBodyHolderTwo] draws.
 */
object DefaultSpec {
    @JvmField val buttonContent = LambdaBodyHolderTwo(30)
}
