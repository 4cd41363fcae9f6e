/* Readable alias of androidx.compose.ui.Alignment.Companion: start = Start. */
package ui;

import androidx.compose.ui.Alignment;

public final class Alignments {
    private Alignments() {
    }

    public static final Alignment.Horizontal start = Alignment.Companion.getStart();
}
