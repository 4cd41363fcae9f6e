/*
 * Produces text for a SnapshotManifest in one of three forms chosen by index, each passed to
 * r1_2.b with the composer. Index 0 joins the formatted creation time, the formatted detail, the
 * source name and the note. Index 1 and the default instead pass the formatted creation time as
 * the only argument to d_2.f, each with its own resource id. As in the other content slots, the
 * body is skipped when the low two bits of changedArg are 2 and composer.B() returns true.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest;

import D.r1_2;
import G.p_2;
import t0.d_2;
import t1.J_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;

public final class SnapshotSummaryContent implements Function2 {
    public final int index;
    public final SnapshotManifest manifest;

    public SnapshotSummaryContent(SnapshotManifest snapshotManifest, int index) {
        this.index = index;
        this.manifest = snapshotManifest;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        SnapshotManifest snapshotManifest = this.manifest;
        switch (this.index) {
            case 0:
                p_2 composer = (p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    Regex regex = DateFormats.pattern;
                    // Example: with note "draft" the text ends with the source name, a newline and
                    // "draft", giving four lines, and a note that itself holds newlines adds more
                    // lines.
                    r1_2.b(J_2.L(DateFormats.formatTime(snapshotManifest.createdAt), composer) + "\n" + J_2.L(DateFormats.formatDetail(snapshotManifest.detail), composer) + "\n" + snapshotManifest.source.name + "\n" + snapshotManifest.note, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            case 1:
                p_2 composer2 = (p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer2.B()) {
                    composer2.P();
                } else {
                    Regex regex2 = DateFormats.pattern;
                    // Index 1 and the default differ only in the resource id given to d_2.f.
                    r1_2.b(d_2.f(2131427646, new Object[]{J_2.L(DateFormats.formatTime(snapshotManifest.createdAt), composer2)}, composer2), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            default:
                p_2 composer3 = (p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer3.B()) {
                    composer3.P();
                } else {
                    Regex regex3 = DateFormats.pattern;
                    r1_2.b(d_2.f(2131427638, new Object[]{J_2.L(DateFormats.formatTime(snapshotManifest.createdAt), composer3)}, composer3), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 131070);
                }
                return Unit.INSTANCE;
        }
    }
}
