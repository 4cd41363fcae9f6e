/*
 * Builds the label content of a text button as a function of a ButtonScope, a Composer and a
 * changed mask. invoke forwards to body, a composable lambda that switches on index. Each branch
 * draws one BasicTextBlock whose text comes from adjustableString of a resource id, with
 * accentColor, secondaryColor or no color argument. The companion holds thirty shared instances
 * for indices 0 through 29, and index is the only state an instance carries.
 */
package app.ui

import androidx.compose.runtime.Composer

/** Text content of the app's text buttons; [index] selects the label and its color. */
class TextButtonContent(@JvmField val index: Int) : (ButtonScope, Composer, Int) -> Unit {
  /**
   * Draws one fixed text for index; scope is not read. Skipping needs changed masked with 0x11 to
   * equal exactly 0x10. With changed = 0x10 the mask gives 0x10, so the body may be skipped. With
   * changed = 0x11 the mask gives 0x11, and with 0 it gives 0, so both draw.
   */
  // The body is a composable lambda of its own, which skips as a whole; a skip inside one of its branches would
  // end that branch's group empty, so the body gets changed with its force bit on.
  override fun invoke(scope: ButtonScope, composer: Composer, changed: Int) { (body as androidx.compose.runtime.internal.ComposableLambda)(composer, changed or 1, composer, 0) }
  /**
   * invoke casts this value to ComposableLambda, so it must stay a composable lambda, or the cast
   * throws ClassCastException. changed arrives with bit 0 set by invoke, so the mask below never
   * yields exactly 0x10 here. For example, a caller's 0x10 becomes 0x11 and a caller's 0 becomes
   * 1, and both draw.
   */
  private val body: @androidx.compose.runtime.Composable (Composer, Int) -> Unit = { composer, changed ->
    when (index) {
      // Indices 0, 22 and 26 use the same resource id and accentColor, so all three give identical
      // output.
      0 -> {
        // Skip only when nothing changed and the composer allows skipping.
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          // adjustableString is called only inside the drawing branch, so a skipped pass never
          // resolves the text.
          BasicTextBlock(
              text = adjustableString(res = 2131427661),
              color = accentColor,
          )
        } else {
          // skipToGroupEnd leaves this group's earlier composition in place, so the text drawn
          // last time stays on screen.
          composer.skipToGroupEnd()
        }
      }

      // Indices 1, 2, 4, 6, 8, 10, 12, 15, 17 and 25 pass the same resource id and no color as the
      // else branch, so they draw exactly what an unlisted index draws.
      1 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      2 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      // Index 3 is the only branch with this resource id. It shares accentColor with 0, 11, 18, 22
      // and 26.
      3 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(
              text = adjustableString(res = 2131427751),
              color = accentColor,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }

      4 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      // Index 5 passes no color and is the only user of its resource id.
      5 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(
              text = adjustableString(res = 2131427794),
          )
        } else {
          composer.skipToGroupEnd()
        }
      }

      6 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      // Indices 7, 13 and 16 share this resource id with no color, so the three draw the same
      // text.
      7 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427747),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      8 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      // Index 9 is the only branch with this resource id and uses no color argument.
      9 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427800),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      10 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      // Index 11 draws its own resource id in accentColor.
      11 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(
              text = adjustableString(res = 2131427801),
              color = accentColor,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }

      12 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      13 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427747),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      // Index 14 is the only user of this resource id.
      14 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427645),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      15 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      16 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427747),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      17 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      // Index 18 draws its own resource id in accentColor.
      18 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(
              text = adjustableString(res = 2131427723),
              color = accentColor,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }

      // Indices 19 and 20 each have their own resource id and both use secondaryColor.
      19 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427727), color = secondaryColor,)
        } else {
          composer.skipToGroupEnd()
        }
      }

      20 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(
              text = adjustableString(res = 2131427729),
              color = secondaryColor,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }

      // Indices 21, 23, 24 and 27 use the else branch's resource id but add secondaryColor, so
      // they differ from an unlisted index only in color.
      21 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328), color = secondaryColor)
        } else {
          composer.skipToGroupEnd()
        }
      }

      // Index 22 repeats index 0's text and color exactly.
      22 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(
              text = adjustableString(res = 2131427661),
              color = accentColor,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }

      23 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328), color = secondaryColor)
        } else {
          composer.skipToGroupEnd()
        }
      }

      24 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328), color = secondaryColor)
        } else {
          composer.skipToGroupEnd()
        }
      }

      25 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      // Index 26 repeats index 0's text and color exactly.
      26 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(
              text = adjustableString(res = 2131427661),
              color = accentColor,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }

      27 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328), color = secondaryColor)
        } else {
          composer.skipToGroupEnd()
        }
      }

      // Index 28 is the only branch with this resource id and passes no color.
      28 -> {
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427823),)
        } else {
          composer.skipToGroupEnd()
        }
      }

      else -> {
        // Any index outside 0 through 28 lands here, for example 29 from variant29, a negative
        // value or 100. There is no error path, so out-of-range values still draw text.
        if ((changed and 0x11 != 0x10 || !composer.skipping)) {
          BasicTextBlock(text = adjustableString(res = 2131427328),)
        } else {
          composer.skipToGroupEnd()
        }
      }
    }
  }

  /**
   * Each instance's output depends only on index, so variantN draws the same as a fresh
   * TextButtonContent(N). Reusing these fields avoids building a new instance and body lambda per
   * use.
   */
  companion object {
    @JvmField val variant0: TextButtonContent = TextButtonContent(0)

    @JvmField val variant1: TextButtonContent = TextButtonContent(1)

    @JvmField val variant2: TextButtonContent = TextButtonContent(2)

    @JvmField val variant3: TextButtonContent = TextButtonContent(3)

    @JvmField val variant4: TextButtonContent = TextButtonContent(4)

    @JvmField val variant5: TextButtonContent = TextButtonContent(5)

    @JvmField val variant6: TextButtonContent = TextButtonContent(6)

    @JvmField val variant7: TextButtonContent = TextButtonContent(7)

    @JvmField val variant8: TextButtonContent = TextButtonContent(8)

    @JvmField val variant9: TextButtonContent = TextButtonContent(9)

    @JvmField val variant10: TextButtonContent = TextButtonContent(10)

    @JvmField val variant11: TextButtonContent = TextButtonContent(11)

    @JvmField val variant12: TextButtonContent = TextButtonContent(12)

    @JvmField val variant13: TextButtonContent = TextButtonContent(13)

    @JvmField val variant14: TextButtonContent = TextButtonContent(14)

    @JvmField val variant15: TextButtonContent = TextButtonContent(15)

    @JvmField val variant16: TextButtonContent = TextButtonContent(16)

    @JvmField val variant17: TextButtonContent = TextButtonContent(17)

    @JvmField val variant18: TextButtonContent = TextButtonContent(18)

    @JvmField val variant19: TextButtonContent = TextButtonContent(19)

    @JvmField val variant20: TextButtonContent = TextButtonContent(20)

    @JvmField val variant21: TextButtonContent = TextButtonContent(21)

    @JvmField val variant22: TextButtonContent = TextButtonContent(22)

    @JvmField val variant23: TextButtonContent = TextButtonContent(23)

    @JvmField val variant24: TextButtonContent = TextButtonContent(24)

    @JvmField val variant25: TextButtonContent = TextButtonContent(25)

    @JvmField val variant26: TextButtonContent = TextButtonContent(26)

    @JvmField val variant27: TextButtonContent = TextButtonContent(27)

    @JvmField val variant28: TextButtonContent = TextButtonContent(28)

    /**
     * Index 29 has no branch of its own and falls to else, so variant29 draws the same as
     * variant1.
     */
    @JvmField val variant29: TextButtonContent = TextButtonContent(29)
  }
}
