/*
 * Builds static o_2 holders at class load. Each takes false, a fixed integer key and one shared
 * content lambda from TextButtonContent, TextButtonContent3, PageContentLambda or
 * LambdaBodyHolderTwo. The static block fills the ITEM_ fields in order, and the names at the end
 * alias some of them, so several names can point to one holder. No two holders in the class share
 * a key.
 */
package app.ui;

import O.o_2;

public abstract class ComposableLambdas {
    /** The delete label of a journal snapshot's confirm (TrashScreenLambda kind 6): TextButtonContent's accented 2131427661. */
    public static final o_2 buttonContent = new o_2(false, 517738818, TextButtonContent.variant22);
    /**
     * ITEM_A through ITEM_AI are 35 fields that hold null until the static block assigns each one
     * exactly once.
     */
    public static final o_2 ITEM_A;
    public static final o_2 ITEM_B;
    public static final o_2 ITEM_C;
    public static final o_2 ITEM_D;
    public static final o_2 ITEM_E;
    public static final o_2 ITEM_F;
    public static final o_2 ITEM_G;
    public static final o_2 ITEM_H;
    public static final o_2 ITEM_I;
    public static final o_2 ITEM_J;
    public static final o_2 ITEM_K;
    public static final o_2 ITEM_L;
    public static final o_2 ITEM_M;
    public static final o_2 ITEM_N;
    public static final o_2 ITEM_O;
    public static final o_2 ITEM_P;
    public static final o_2 ITEM_Q;
    public static final o_2 ITEM_R;
    public static final o_2 ITEM_S;
    public static final o_2 ITEM_T;
    public static final o_2 ITEM_U;
    public static final o_2 ITEM_V;
    public static final o_2 ITEM_W;
    public static final o_2 ITEM_X;
    public static final o_2 ITEM_Y;
    public static final o_2 ITEM_Z;
    public static final o_2 ITEM_AA;
    public static final o_2 ITEM_AB;
    public static final o_2 ITEM_AC;
    public static final o_2 ITEM_AD;
    public static final o_2 ITEM_AE;
    public static final o_2 ITEM_AF;
    public static final o_2 ITEM_AG;
    public static final o_2 ITEM_AH;
    public static final o_2 ITEM_AI;

    static {
        // Each pair of lines reads a singleton from another content class into a local, then wraps
        // it. The local only names the source and is used nowhere else.
        TextButtonContent3 Item_a = TextButtonContent3.variant25;
        ITEM_A = new o_2(false, 301859143, Item_a);

        TextButtonContent Item_b = TextButtonContent.variant2;
        ITEM_B = new o_2(false, -1979262775, Item_b);

        // The PageContentLambda holders here use indexes 0, 3, 4, 5, 1 and 2 (FIRST through
        // SIXTH_PAGE). Each of those draws one string through r1_2.b.
        PageContentLambda Item_c = PageContentLambda.FIRST_PAGE;
        ITEM_C = new o_2(false, -1587593202, Item_c);

        PageContentLambda Item_d = PageContentLambda.FOURTH_PAGE;
        ITEM_D = new o_2(false, -580670513, Item_d);

        TextButtonContent Item_e = TextButtonContent.variant13;
        ITEM_E = new o_2(false, 87563136, Item_e);

        PageContentLambda Item_f = PageContentLambda.FIFTH_PAGE;
        ITEM_F = new o_2(false, -1366923321, Item_f);

        TextButtonContent Item_g = TextButtonContent.variant14;
        ITEM_G = new o_2(false, 1881748481, Item_g);

        TextButtonContent Item_h = TextButtonContent.variant15;
        ITEM_H = new o_2(false, 1160829059, Item_h);

        PageContentLambda Item_i = PageContentLambda.SIXTH_PAGE;
        ITEM_I = new o_2(false, 427262024, Item_i);

        // The TextButtonContent3 holders take variant25 through variant29, in turn as ITEM_A,
        // ITEM_J, ITEM_K, ITEM_N and ITEM_O.
        TextButtonContent3 Item_j = TextButtonContent3.variant26;
        ITEM_J = new o_2(false, -619033470, Item_j);

        TextButtonContent3 Item_k = TextButtonContent3.variant27;
        ITEM_K = new o_2(false, -1339952892, Item_k);

        // The LambdaBodyHolderTwo entries start with FIELD_Z here. FIELD_A through FIELD_G then
        // follow in letter order further down.
        LambdaBodyHolderTwo Item_l = LambdaBodyHolderTwo.FIELD_Z;
        ITEM_L = new o_2(false, -2073519927, Item_l);

        LambdaBodyHolderTwo Item_m = LambdaBodyHolderTwo.FIELD_A;
        ITEM_M = new o_2(false, 1860987658, Item_m);

        TextButtonContent3 Item_n = TextButtonContent3.variant28;
        ITEM_N = new o_2(false, -271223990, Item_n);

        TextButtonContent3 Item_o = TextButtonContent3.variant29;
        ITEM_O = new o_2(false, 1742621388, Item_o);

        LambdaBodyHolderTwo Item_p = LambdaBodyHolderTwo.FIELD_B;
        ITEM_P = new o_2(false, 2134290961, Item_p);

        // ITEM_Q wraps TextButtonContent.variant0 and is the holder that both delete aliases at
        // the end point to.
        TextButtonContent Item_q = TextButtonContent.variant0;
        ITEM_Q = new o_2(false, 1330471042, Item_q);

        TextButtonContent Item_r = TextButtonContent.variant1;
        ITEM_R = new o_2(false, -394371196, Item_r);

        LambdaBodyHolderTwo Item_s = LambdaBodyHolderTwo.FIELD_C;
        ITEM_S = new o_2(false, -1957033591, Item_s);

        LambdaBodyHolderTwo Item_t = LambdaBodyHolderTwo.FIELD_D;
        ITEM_T = new o_2(false, -671971062, Item_t);

        TextButtonContent Item_u = TextButtonContent.variant3;
        ITEM_U = new o_2(false, -569686282, Item_u);

        TextButtonContent Item_v = TextButtonContent.variant4;
        ITEM_V = new o_2(false, 1324647604, Item_v);

        LambdaBodyHolderTwo Item_w = LambdaBodyHolderTwo.FIELD_E;
        ITEM_W = new o_2(false, -2024136049, Item_w);

        TextButtonContent Item_x = TextButtonContent.variant5;
        ITEM_X = new o_2(false, -1170310909, Item_x);

        TextButtonContent Item_y = TextButtonContent.variant6;
        ITEM_Y = new o_2(false, 1399814149, Item_y);

        LambdaBodyHolderTwo Item_z = LambdaBodyHolderTwo.FIELD_F;
        ITEM_Z = new o_2(false, -162848246, Item_z);

        TextButtonContent Item_aa = TextButtonContent.variant7;
        ITEM_AA = new o_2(false, 623874436, Item_aa);

        TextButtonContent Item_ab = TextButtonContent.variant8;
        ITEM_AB = new o_2(false, -1100967802, Item_ab);

        LambdaBodyHolderTwo Item_ac = LambdaBodyHolderTwo.FIELD_G;
        ITEM_AC = new o_2(false, 1631337099, Item_ac);

        TextButtonContent Item_ad = TextButtonContent.variant9;
        ITEM_AD = new o_2(false, -1587833747, Item_ad);

        TextButtonContent Item_ae = TextButtonContent.variant10;
        ITEM_AE = new o_2(false, 2095864491, Item_ae);

        PageContentLambda Item_af = PageContentLambda.SECOND_PAGE;
        ITEM_AF = new o_2(false, 845278662, Item_af);

        TextButtonContent Item_ag = TextButtonContent.variant11;
        ITEM_AG = new o_2(false, 979489794, Item_ag);

        TextButtonContent Item_ah = TextButtonContent.variant12;
        ITEM_AH = new o_2(false, 258570372, Item_ah);

        PageContentLambda Item_ai = PageContentLambda.THIRD_PAGE;
        ITEM_AI = new o_2(false, -474996663, Item_ai);
    }

    /** The settings dialogs' button labels under the names their buttons use (ActionButton, ComposeContentSlots). */
    public static final o_2 TIME_DELETE_CONTENT = ITEM_Q;
    /**
     * These aliases must stay below the static block. Java runs static initializers in textual
     * order, so declared above it they would copy ITEM_Q and the rest while still null.
     * TRASH_DELETE_CONTENT is the very same object as TIME_DELETE_CONTENT.
     */
    public static final o_2 TRASH_DELETE_CONTENT = ITEM_Q;
    /**
     * PORTABLE_EXPORT_CONTENT takes ITEM_X, which wraps TextButtonContent.variant5.
     */
    public static final o_2 PORTABLE_EXPORT_CONTENT = ITEM_X;
    /**
     * The check pair: ITEM_AD (variant9) for the action and ITEM_AE (variant10) for its cancel.
     */
    public static final o_2 PORTABLE_CHECK_LABEL = ITEM_AD;
    public static final o_2 PORTABLE_CHECK_CANCEL_LABEL = ITEM_AE;
    /**
     * The restore pair: ITEM_AG (variant11) and ITEM_AH (variant12).
     */
    public static final o_2 PORTABLE_RESTORE_LABEL = ITEM_AG;
    public static final o_2 PORTABLE_RESTORE_CANCEL_LABEL = ITEM_AH;
    /**
     * TRASH_EMPTY_LABEL reuses ITEM_U, which wraps TextButtonContent.variant3.
     */
    public static final o_2 TRASH_EMPTY_LABEL = ITEM_U;
}
