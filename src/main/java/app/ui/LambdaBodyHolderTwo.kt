package app.ui

import app.layout.ButtonScope
import app.resources.StringResources
import app.runtime.Composer
import app.text.BasicTextBlock

/**
 * Text content of the app's buttons, one shared instance per label, of the same kind as
 * [LambdaBodyHolder]; [index] selects the label. The readers (ThemeLambdaHolderOne..Five,
 * ButtonDefaults, ThemeDefaults, MenuStyles, ComposableLambdas) name no label of their own, so
 * every index draws the plain 2131427328 text that [TextButtonContent] draws for an index without
 * a branch of its own. [TextButtonContent3] is the same label under its readers' names.
 */
open class LambdaBodyHolderTwo(@JvmField val index: Int) : Function3<ButtonScope, Composer, Int, Unit> {
    override fun invoke(scope: ButtonScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) != 16 || !composer.canSkip()) {
            BasicTextBlock.Text(StringResources.getString(2131427328, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        } else {
            composer.skip()
        }
    }

    /** Shared instances, numbered in the order of their readers. */
    companion object {
        @JvmField val holderOneLambdaG = LambdaBodyHolderTwo(0)
        @JvmField val holderOneLambdaH = LambdaBodyHolderTwo(1)
        @JvmField val holderOneLambdaJ = LambdaBodyHolderTwo(2)
        @JvmField val holderOneLambdaL = LambdaBodyHolderTwo(3)
        @JvmField val holderTwoLambdaC = LambdaBodyHolderTwo(4)
        @JvmField val holderTwoLambdaG = LambdaBodyHolderTwo(5)
        @JvmField val holderTwoLambdaJ = LambdaBodyHolderTwo(6)
        @JvmField val holderTwoLambdaM = LambdaBodyHolderTwo(7)
        @JvmField val holderTwoLambdaP = LambdaBodyHolderTwo(8)
        @JvmField val holderTwoLambdaS = LambdaBodyHolderTwo(9)
        @JvmField val holderTwoLambdaT = LambdaBodyHolderTwo(10)
        @JvmField val holderTwoLambdaW = LambdaBodyHolderTwo(11)
        @JvmField val holderThreeLambdaA = LambdaBodyHolderTwo(12)
        @JvmField val holderThreeLambdaB = LambdaBodyHolderTwo(13)
        @JvmField val holderFourLambdaA = LambdaBodyHolderTwo(14)
        @JvmField val holderFourLambdaB = LambdaBodyHolderTwo(15)
        @JvmField val holderFiveLambdaA = LambdaBodyHolderTwo(16)
        @JvmField val holderFiveLambdaB = LambdaBodyHolderTwo(17)
        @JvmField val holderFiveLambdaC = LambdaBodyHolderTwo(18)
        @JvmField val bodyOne = LambdaBodyHolderTwo(19)
        @JvmField val bodyTwo = LambdaBodyHolderTwo(20)
        @JvmField val bodyThree = LambdaBodyHolderTwo(21)
        @JvmField val FIELD_A = LambdaBodyHolderTwo(22)
        @JvmField val FIELD_B = LambdaBodyHolderTwo(23)
        @JvmField val FIELD_C = LambdaBodyHolderTwo(24)
        @JvmField val FIELD_D = LambdaBodyHolderTwo(25)
        @JvmField val FIELD_E = LambdaBodyHolderTwo(26)
        @JvmField val FIELD_F = LambdaBodyHolderTwo(27)
        @JvmField val FIELD_G = LambdaBodyHolderTwo(28)
        @JvmField val FIELD_Z = LambdaBodyHolderTwo(29)
    }
}
