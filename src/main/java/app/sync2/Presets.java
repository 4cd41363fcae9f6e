package app.sync2;

import O.o_2;

/**
 * Three shared constants, built once when the class loads and reused by every caller.
 */
public abstract class Presets {
    public static final o_2 primary = new o_2(false, 985311040, TextButtonContent.FIRST);
    public static final o_2 secondary = new o_2(false, -801674597, ListIndexKey.INSTANCE);
    public static final o_2 tertiary = new o_2(false, 1682954907, TextButtonContent.SECOND);
}
