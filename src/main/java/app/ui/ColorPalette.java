package app.ui;

import java.util.List;

import Z.J_2;
import Z.t_2;
import kotlin.collections.CollectionsKt;

/**
 * Each colour goes through J_2.c once at class load and is kept as a long. The getters return
 * these stored values without recomputing.
 */
public abstract class ColorPalette {
    public static final long COLOR_A = J_2.c(4282130197L);
    public static final long COLOR_B = J_2.c(4283771164L);
    public static final long COLOR_C = J_2.c(4285217321L);
    public static final long COLOR_D = J_2.c(4292391516L);
    public static final long COLOR_E = J_2.c(4286340132L);
    public static final long COLOR_F = J_2.c(4294373340L);
    public static final long COLOR_G = J_2.c(4293714372L);
    public static final long COLOR_H = J_2.c(4292395930L);
    public static final long COLOR_I = J_2.c(4289434728L);
    public static final long COLOR_J = J_2.c(4282003752L);
    public static final long COLOR_K = J_2.c(4284106288L);
    public static final long COLOR_L = J_2.c(4285554752L);
    public static final long COLOR_M = J_2.c(4288953394L);
    public static final long COLOR_N = J_2.c(4289481728L);
    public static final long COLOR_O = J_2.c(4281219636L);
    /** The theme's error colour (MagnolieTheme), for error lines. */
    public static final long ERROR_COLOR = COLOR_M;
    /** The drawn icons' colour (LambdaDispatcher), the theme's onSurfaceVariant (MagnolieTheme); the secondary one its muted text. */
    public static final long ICON_COLOR = COLOR_K;
    public static final long SECONDARY_ICON_COLOR = COLOR_L;
    /** A log's lines (UiContentLambda kind 5) in the muted text, a button's backdrop (its last kind) in the light cream. */
    public static final long LOG_TEXT = COLOR_L;
    public static final long BACKGROUND = COLOR_F;
    /** The settings' notices (the export's hint while the automatic backup runs), in the accent colour (AppColors.accent). */
    public static final long NOTICE_COLOR = COLOR_B;
    /** The import page's status line (TimeEntryContent kind 0): the running note in the accent colour, a message as an error, counts muted. */
    public static final long accentColor = COLOR_B;
    public static final long noteColor = ERROR_COLOR;
    public static final long mutedColor = COLOR_L;

    /**
     * Six t_2 entries, kept in the order written.
     */
    public static final List GRADIENT_COLORS = CollectionsKt.listOf(
        new t_2(J_2.c(4291402339L)),
        new t_2(J_2.c(4287605132L)),
        new t_2(J_2.c(4289759910L)),
        new t_2(J_2.c(4286487477L)),
        new t_2(J_2.c(4291137402L)),
        new t_2(J_2.c(4288321128L))
    );

    public static long getColorL() {
        return COLOR_L;
    }

    public static long getColorF() {
        return COLOR_F;
    }

    public static long getColorM() {
        return COLOR_M;
    }
}
