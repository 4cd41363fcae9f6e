/* Alias of kotlinx-serialization's StructureKind.OBJECT (the kind of an enum entry's descriptor). */
package a2;

import kotlinx.serialization.descriptors.StructureKind;

public final class l_2 {
    private l_2() {
    }

    public static final StructureKind.OBJECT e = StructureKind.OBJECT.INSTANCE;
}
