/*
 * Supplies a fixed, ordered list of five Einrichtungsschritt entries, built once when the class
 * loads, each pairing a list of integer identifiers with one further integer identifier.
 */
package app.sync;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class NavigationItems {
    /**
     * Inner lists vary in length: one element in each of the first three entries, three in the
     * fourth and two in the fifth.
     */
    public static final List<Einrichtungsschritt> steps = CollectionsKt.listOf(new Einrichtungsschritt[]{
            new Einrichtungsschritt(CollectionsKt.listOf(Integer.valueOf(2131427736)), 2131427541),
            new Einrichtungsschritt(CollectionsKt.listOf(Integer.valueOf(2131427363)), 2131427537),
            new Einrichtungsschritt(CollectionsKt.listOf(Integer.valueOf(2131427586)), 2131427539),
            new Einrichtungsschritt(CollectionsKt.listOf(new Integer[]{Integer.valueOf(2131427915), Integer.valueOf(2131427777), Integer.valueOf(2131427442)}), 2131427538),
            new Einrichtungsschritt(CollectionsKt.listOf(new Integer[]{Integer.valueOf(2131427750), Integer.valueOf(2131427632)}), 2131427540)
    });
}
