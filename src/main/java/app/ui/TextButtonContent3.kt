package app.ui

import app.layout.ButtonScope
import app.resources.StringResources
import app.runtime.Composer
import app.text.BasicTextBlock

/**
 * Text content of the app's buttons, one shared instance per label, of the same kind as
 * [TextButtonContent]; [index] selects the label. The readers (MenuStyles, ComposableLambdas) name
 * no label of their own, so every index draws the plain 2131427328 text that the sibling holder
 * draws for an index without a branch of its own.
 */
class TextButtonContent3(@JvmField val index: Int) : Function3<ButtonScope, Composer, Int, Unit> {
    override fun invoke(scope: ButtonScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) != 16 || !composer.canSkip()) {
            BasicTextBlock.Text(StringResources.getString(2131427328, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        } else {
            composer.skip()
        }
    }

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
