/*
 * Renders one text label for a button slot. Each object carries an integer index, and when the
 * composition runtime invokes it with a Composer and a change mask, a when over that index picks
 * the text, color and size passed to BasicTextBlock.Text. Most labels are string resources looked
 * up through the composer, and two are literal arrow characters. The rest differ only in whether
 * an accent color, the back color or an sp(11) size is passed. Every branch uses the same skip
 * test, and the companion object builds one instance per index from 0 to 29 and exposes each as a
 * named static field.
 */
package app.ui

import app.R
import app.layout.ButtonScope
import app.resources.StringResources
import app.runtime.Composer
import app.text.BasicTextBlock
import app.work.AppStatusReader

/**
 * Text content of the app's buttons, one shared instance per label; [index] selects the label.
 */
class LambdaBodyHolder(
    val index: Int,
) : Function3<ButtonScope, Composer, Int, Unit> {
    /**
     * Receives the button's scope, the composer that records the emitted text, and a change mask.
     * The mask and canSkip decide whether this call draws or skips, while index alone decides what
     * is drawn. Nothing is returned; all output goes through the composer.
     */
    override fun invoke(scope: ButtonScope, composer: Composer, changed: Int) {
        // Draws the label unless nothing changed and the composer may skip this group.
        when (index) {
            0 -> {
                // The test keeps two bits of the mask. For changed = 16, 16 and 0x11 is 16, so the
                // label is skipped if canSkip() is true. For changed = 17 (result 17) or changed =
                // 0 (result 0), the label is drawn whatever canSkip returns. Skipping needs both
                // the result 16 and a true canSkip().
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Small dismiss text: the string is resolved through the composer, the fourth
                    // argument is the size from AppStatusReader.sp(11), and the color stays 0L.
                    // The trailing 3072 and 131062 appear again only in the reset branch, the one
                    // other branch that passes a size.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_dismiss, composer), null, 0L, AppStatusReader.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062)
                } else {
                    // A skipped call reaches no BasicTextBlock.Text, so no string lookup goes
                    // through the composer on this path either.
                    composer.skip()
                }
            }
            1 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Back text with AppColors.BACK_TEXT_COLOR in the color position. Indices 6, 7
                    // and 24 repeat this exact call, so changing how this label looks means
                    // editing all four branches.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_back, composer), null, AppColors.BACK_TEXT_COLOR, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                } else {
                    composer.skip()
                }
            }
            2 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // A literal up arrow, so unlike the resource branches no string lookup goes
                    // through the composer. The 6 passed after composer is shared only with the
                    // down-arrow branch.
                    BasicTextBlock.Text("↑", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            3 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Same call as index 2 with a down arrow; the two branches differ only in the
                    // character.
                    BasicTextBlock.Text("↓", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            4 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Same arguments as index 0 apart from the reset string, so the two small
                    // labels stay the same size.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_reset, composer), null, 0L, AppStatusReader.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062)
                } else {
                    composer.skip()
                }
            }
            5 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Pause title in AppColors.ACCENT_TEXT_COLOR. Index 23 draws the same text and
                    // color, while 8, 25 and 26 draw the same title with 0L for color.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_pause_title, composer), null, AppColors.ACCENT_TEXT_COLOR, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                } else {
                    composer.skip()
                }
            }
            6 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Same call as indices 1, 7 and 24.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_back, composer), null, AppColors.BACK_TEXT_COLOR, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                } else {
                    composer.skip()
                }
            }
            7 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Same call as indices 1, 6 and 24.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_back, composer), null, AppColors.BACK_TEXT_COLOR, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                } else {
                    composer.skip()
                }
            }
            8 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Pause title with 0L for color and 131070 as the last argument, like the
                    // other branches that pass no color or size. Indices 25 and 26 repeat this
                    // call.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_pause_title, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            9 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Game-over text in the accent color. Branches that pass a color end in
                    // 131066, while those passing neither color nor size end in 131070.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_game_over, composer), null, AppColors.ACCENT_TEXT_COLOR, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                } else {
                    composer.skip()
                }
            }
            10 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Plain back text with no color or size. The same call appears at indices 12,
                    // 14, 17, 20, 22 and 27 and in the else branch.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_back, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            11 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Leaderboard-entry text in the accent color; this is the only branch that
                    // reads R.string.x_enter_leaderboard.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_enter_leaderboard, composer), null, AppColors.ACCENT_TEXT_COLOR, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                } else {
                    composer.skip()
                }
            }
            12 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    BasicTextBlock.Text(StringResources.getString(R.string.x_back, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            13 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Mine-uncovered text in the accent color; this is the only use of that string
                    // here.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_mine_uncovered, composer), null, AppColors.ACCENT_TEXT_COLOR, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                } else {
                    composer.skip()
                }
            }
            14 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    BasicTextBlock.Text(StringResources.getString(R.string.x_back, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            15 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Exit text with default styling, the only branch that reads R.string.x_exit.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_exit, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            16 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // You-won text in the accent color; index 18 draws the same string without a
                    // color.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_you_won, composer), null, AppColors.ACCENT_TEXT_COLOR, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                } else {
                    composer.skip()
                }
            }
            17 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    BasicTextBlock.Text(StringResources.getString(R.string.x_back, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            18 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Same string as index 16 but with 0L color and the uncolored trailing value.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_you_won, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            19 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Mine-detected text with default styling, the only use of
                    // R.string.x_mine_detected.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_mine_detected, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            20 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    BasicTextBlock.Text(StringResources.getString(R.string.x_back, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            21 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Only the temperature prefix string is drawn, in the accent color; no value
                    // is appended to it here.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_temperature_prefix, composer), null, AppColors.ACCENT_TEXT_COLOR, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                } else {
                    composer.skip()
                }
            }
            22 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    BasicTextBlock.Text(StringResources.getString(R.string.x_back, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            23 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Same call as index 5.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_pause_title, composer), null, AppColors.ACCENT_TEXT_COLOR, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                } else {
                    composer.skip()
                }
            }
            24 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Same call as index 1.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_back, composer), null, AppColors.BACK_TEXT_COLOR, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                } else {
                    composer.skip()
                }
            }
            25 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    BasicTextBlock.Text(StringResources.getString(R.string.x_pause_title, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            26 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Same call as indices 8 and 25.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_pause_title, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            27 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    BasicTextBlock.Text(StringResources.getString(R.string.x_back, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            28 -> {
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    // Wrong-password text with default styling, the only branch that reads this
                    // string.
                    BasicTextBlock.Text(StringResources.getString(R.string.x_wrong_password, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
            else -> {
                // Any index not listed above lands here: 29 (used by backLabelEighth), negative
                // values, and anything above 29 passed to the public constructor. Each of these
                // draws the plain back text rather than failing.
                if ((changed and 0x11) != 16 || !composer.canSkip()) {
                    BasicTextBlock.Text(StringResources.getString(R.string.x_back, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skip()
                }
            }
        }
    }

    /**
     * Each field is built once when the companion is initialized, and callers reuse it instead of
     * creating new objects. Because an instance holds only its val index, every use of a given
     * field draws the same label.
     */
    companion object {
        @JvmField
        val dismissSmallLabel = LambdaBodyHolder(0)

        @JvmField
        val backAccentLabel = LambdaBodyHolder(1)

        @JvmField
        val arrowUpLabel = LambdaBodyHolder(2)

        @JvmField
        val arrowDownLabel = LambdaBodyHolder(3)

        @JvmField
        val resetSmallLabel = LambdaBodyHolder(4)

        @JvmField
        val pauseTitleAccentLabel = LambdaBodyHolder(5)

        @JvmField
        val backAccentLabelSecond = LambdaBodyHolder(6)

        @JvmField
        val backAccentLabelThird = LambdaBodyHolder(7)

        @JvmField
        val pauseTitleLabel = LambdaBodyHolder(8)

        @JvmField
        val gameOverAccentLabel = LambdaBodyHolder(9)

        @JvmField
        val backLabel = LambdaBodyHolder(10)

        @JvmField
        val enterLeaderboardAccentLabel = LambdaBodyHolder(11)

        @JvmField
        val backLabelSecond = LambdaBodyHolder(12)

        @JvmField
        val mineUncoveredAccentLabel = LambdaBodyHolder(13)

        @JvmField
        val backLabelThird = LambdaBodyHolder(14)

        @JvmField
        val exitLabel = LambdaBodyHolder(15)

        @JvmField
        val youWonAccentLabel = LambdaBodyHolder(16)

        @JvmField
        val backLabelFourth = LambdaBodyHolder(17)

        @JvmField
        val youWonButtonLabel = LambdaBodyHolder(18)

        @JvmField
        val mineDetectedLabel = LambdaBodyHolder(19)

        @JvmField
        val backLabelFifth = LambdaBodyHolder(20)

        @JvmField
        val temperaturePrefixAccentLabel = LambdaBodyHolder(21)

        @JvmField
        val backLabelSixth = LambdaBodyHolder(22)

        @JvmField
        val pauseTitleAccentLabelSecond = LambdaBodyHolder(23)

        @JvmField
        val backAccentLabelFourth = LambdaBodyHolder(24)

        @JvmField
        val pauseTitleLabelSecond = LambdaBodyHolder(25)

        @JvmField
        val pauseTitleLabelThird = LambdaBodyHolder(26)

        @JvmField
        val backLabelSeventh = LambdaBodyHolder(27)

        @JvmField
        val wrongPasswordLabel = LambdaBodyHolder(28)

        /**
         * Index 29 has no branch of its own and is drawn by else. Giving 29 its own branch would
         * change only this field's label.
         */
        @JvmField
        val backLabelEighth = LambdaBodyHolder(29)
    }
}
