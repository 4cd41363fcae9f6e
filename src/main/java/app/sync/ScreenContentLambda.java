/*
 * Holds a deferred call to one of six composables, chosen by caseId, together with three captured
 * arguments and a flag value. When invoked with a Composer, it casts first, second and third to
 * the types that branch needs. It passes the flags, with bit 0 set, through
 * ComposeHelper.updateChangedFlags. The captured values are stored as Object, so whoever
 * constructs it must pair each caseId with matching types, or the casts throw ClassCastException.
 */
package app.sync;

import app.hashing.AppHelpers;
import app.lazy.SessionHelpers;
import app.crypto.codec.JournalState;
import app.favorites.FavoriteCategories;
import app.sync2.TelefonUiState;
import app.ui.BackupSettingsCallbacks;
import app.ui.ExportSettings;
import androidx.compose.ui.Modifier;

import app.runtime.ComposeHelper;
import app.runtime.Composer;

import io.gitlab.sylanor.magnolienotes.StartScreenKt;
import io.gitlab.sylanor.magnolienotes.daten.Bestand;
import io.gitlab.sylanor.magnolienotes.daten.StartFehlerArt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final int caseId;
    public final int flags;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Argument order differs from field order: the fourth argument is the flags and the fifth is
     * the case. So new ScreenContentLambda(a, b, c, 0, 2) calls ConfirmDeleteDialog with a, b and
     * c.
     */
    public ScreenContentLambda(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.caseId = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                StartScreenKt.StartError((StartFehlerArt) this.first, (Function0) this.second, (Function0) this.third, G.p_2.of(composer), ComposeHelper.updateChangedFlags(this.flags | 1));
                break;
            case 1:
                ((Number) obj2).intValue();
                // Here the first two values must be Strings and the third a Modifier; the composer
                // is cast inline.
                AppHelpers.LabelValueRow((String) this.first, (String) this.second, (Modifier) this.third, (Composer) obj, ComposeHelper.updateChangedFlags(this.flags | 1));
                break;
            case 2:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                AppHelpers.ConfirmDeleteDialog((String) this.first, (Function0) this.second, (Function0) this.third, composer2, ComposeHelper.updateChangedFlags(this.flags | 1));
                break;
            case 3:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                // Cases 3 and 4 both take a Bestand as their second value, but their first and
                // third values have different types.
                FavoriteCategories.Content((TelefonUiState) this.first, (Bestand) this.second, (ExportSettings) this.third, composer3, ComposeHelper.updateChangedFlags(this.flags | 1));
                break;
            case 4:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                SessionHelpers.renderScreen((JournalState) this.first, (Bestand) this.second, (BackupSettingsCallbacks) this.third, composer4, ComposeHelper.updateChangedFlags(this.flags | 1));
                break;
            // Any caseId outside 0 to 4 lands here and calls renderSyncPanel.
            default:
                Composer composer5 = (Composer) obj;
                ((Number) obj2).intValue();
                SessionHelpers.renderSyncPanel((TelefonUiState) this.first, (Function0) this.second, (Function1) this.third, composer5, ComposeHelper.updateChangedFlags(this.flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
