/* Readable alias of androidx.compose.ui.Alignment.Companion: CenterVertically, Start, Top. */
package app.ui;

import androidx.compose.ui.Alignment;

public final class Alignments {
    private Alignments() {
    }

    public static final Alignment.Vertical CenterVertically = Alignment.Companion.getCenterVertically();
    public static final Alignment.Horizontal Start = Alignment.Companion.getStart();
    public static final Alignment.Vertical Top = Alignment.Companion.getTop();
}
