package app.sync2;

import O.o_2;

/**
 * Three shared constants, built once when the class loads and reused by every caller: the labels save, close
 * (its compiled ListIndexKey, named nowhere, taken as TextButtonContent's fourth) and back.
 */
public abstract class Presets {
    public static final o_2 primary = new o_2(false, 985311040, TextButtonContent.Companion.getFirst());
    public static final o_2 secondary = new o_2(false, -801674597, TextButtonContent.Companion.getFourth());
    public static final o_2 tertiary = new o_2(false, 1682954907, TextButtonContent.Companion.getSecond());
}
