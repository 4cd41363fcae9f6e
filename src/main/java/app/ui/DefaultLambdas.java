/*
 * Holds one shared o_2, built at class load around PageContentLambda.EIGHTH_PAGE (index 7).
 */
package app.ui;

import O.o_2;

public abstract class DefaultLambdas {
    public static final o_2 DEFAULT_ITEM;

    static {
        PageContentLambda defaultItem = PageContentLambda.EIGHTH_PAGE;
        DEFAULT_ITEM = new o_2(false, 1151514545, defaultItem);
    }
}
