/* Readable alias of androidx.compose.ui.Alignment.Companion: BOX_DEFAULT = TopStart, ROW_DEFAULT = Top. */
package modifiers;

import androidx.compose.ui.Alignment;

public final class Alignments {
    private Alignments() {
    }

    public static final Alignment BOX_DEFAULT = Alignment.Companion.getTopStart();
    public static final Alignment.Vertical ROW_DEFAULT = Alignment.Companion.getTop();
}
