package app.ui

/**
 * Text content of the app's buttons, one shared instance per label, of the same kind as
 * [TextButtonContent]; [index] selects the label. The readers (MenuStyles, ComposableLambdas) name
 * no label of their own, so it draws what [LambdaBodyHolderTwo] draws.
 */
class TextButtonContent3(index: Int) : LambdaBodyHolderTwo(index) {
    /** Shared instances: the class does not override equals, so reusing them keeps the argument the same. */
    companion object {
        @JvmField val variant23 = TextButtonContent3(23)

        @JvmField val variant24 = TextButtonContent3(24)

        @JvmField val variant25 = TextButtonContent3(25)

        @JvmField val variant26 = TextButtonContent3(26)

        @JvmField val variant27 = TextButtonContent3(27)

        @JvmField val variant28 = TextButtonContent3(28)

        @JvmField val variant29 = TextButtonContent3(29)
    }
}
