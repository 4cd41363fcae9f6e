/*
 * Renders a time-entry row as one or two action items. The primary item is always shown, and its
 * title depends on whether an entry exists. The pause item is added only when there is an entry.
 * Each click handler comes from composer.K() and is rebuilt only when its inputs change or the
 * G.l_2.a sentinel returns. Clicks reach content through ExportJob and ToggleAction.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag;
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand;

import app.export.ExportJob;
import app.widgets.ByteUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TimeEntryItem implements Function2 {
    public final Zeiteintrag entry;
    public final String tag;
    public final G.h0_2 titleState;
    public final String key;
    public final Function2 content;
    public final ZeiterfassungStand state;
    public final G.h0_2 elapsedState;
    public final boolean locked;

    public TimeEntryItem(final Zeiteintrag entry, final String tag, final boolean locked, final ZeiterfassungStand state, final G.h0_2 titleState, final String key, final Function2 content, final G.h0_2 elapsedState) {
        this.entry = entry;
        this.tag = tag;
        this.locked = locked;
        this.state = state;
        this.titleState = titleState;
        this.key = key;
        this.content = content;
        this.elapsedState = elapsedState;
    }

    @Override
    public Object invoke(final Object composerArg, final Object changedArg) {
        final G.p_2 composer = (G.p_2) composerArg;
        final int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            final Zeiteintrag zeiteintrag = entry;
            final String title = t0.d_2.e(zeiteintrag == null ? 2131428008 : 2131427962, composer);
            final G.h0_2 mutableState = titleState;
            String key;
            // Falls back to titleState's value when there is no entry or its id is null. This
            // local key only feeds the item key string, while the field this.key goes to
            // ExportJob.
            if (zeiteintrag == null || (key = zeiteintrag.id) == null) {
                key = (String) mutableState.getValue();
            }
            final String tag = this.tag;
            final StringBuilder sb = new StringBuilder();
            sb.append("primary:");
            sb.append(key);
            sb.append(":");
            // Builds "primary:<key>:<startTime>". With no entry and titleState holding "x", the
            // result is "primary:x:null", because StringBuilder appends null as "null".
            sb.append((Object) (zeiteintrag != null ? zeiteintrag.startTime : null));
            final boolean locked = this.locked;
            // locked always disables the item. Otherwise an existing entry or state.active enables
            // it, so no entry and an inactive state give false.
            final boolean enabled = !locked && (zeiteintrag != null || state.active);
            composer.U(1673336248);
            // The entry is checked with composer.h and the other inputs with composer.f. Any one
            // of them returning true rebuilds the ExportJob.
            final boolean entryChanged = composer.h(zeiteintrag);
            final boolean stateChanged = composer.f(mutableState);
            final String key3 = this.key;
            final boolean keyChanged = composer.f(key3);
            final Function2 content = this.content;
            final boolean contentChanged = composer.f(content);
            final boolean anyChanged = entryChanged | stateChanged | keyChanged | contentChanged;
            // Reuse the remembered click handler unless one of its inputs changed
            Object remembered = composer.K();
            if (anyChanged || remembered == G.l_2.a) {
                remembered = new ExportJob(13, zeiteintrag, key3, content, mutableState);
                composer.e0(remembered);
            }
            composer.p(false);
            final Function0 onClick = (Function0) remembered;
            ByteUtils.ActionItem(title, tag, sb.toString(), enabled, onClick, composer, 0);
            // Skipped without an entry, because isPaused and the pause key both need one.
            if (zeiteintrag != null) {
                final boolean paused = state.isPaused(zeiteintrag, ((Number) elapsedState.getValue()).longValue());
                final String pauseTitle = t0.d_2.e(paused ? 2131427983 : 2131428005, composer);
                final StringBuilder sb2 = new StringBuilder();
                sb2.append((Object) zeiteintrag.id);
                sb2.append(":");
                sb2.append((Object) zeiteintrag.startTime);
                sb2.append(":pause");
                final String pauseKey = sb2.toString();
                // Unlike the primary item, the pause item ignores state.active and is disabled
                // only by locked.
                final boolean pauseEnabled = !locked;
                composer.U(1673356062);
                final boolean contentChanged2 = composer.f(content);
                // paused is a remember input, so the ToggleAction is rebuilt whenever paused flips
                // and always carries the current value.
                final boolean pausedChanged = composer.g(paused);
                final boolean entryChanged2 = composer.h(zeiteintrag);
                final boolean anyChanged2 = contentChanged2 | pausedChanged | entryChanged2;
                Object remembered2 = composer.K();
                if (anyChanged2 || remembered2 == G.l_2.a) {
                    remembered2 = new ToggleAction(content, paused, zeiteintrag);
                    composer.e0(remembered2);
                }
                composer.p(false);
                final Function0 onClick2 = (Function0) remembered2;
                ByteUtils.ActionItem(pauseTitle, tag, pauseKey, pauseEnabled, onClick2, composer, 0);
            }
        }
        return Unit.INSTANCE;
    }
}
