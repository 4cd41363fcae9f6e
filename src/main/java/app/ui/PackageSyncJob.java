/*
 * Serves two unrelated jobs, chosen by the constructor that set index. Index 0 forwards a
 * Bestand's papierkorbEinstellungen.getAktiv() value and the count to the trashDays callback.
 * Index 1 builds an array of count SerialDescriptor entries from a serial name and a parent
 * descriptor. The Object fields owner and bestand are cast according to index, so each
 * constructor's field types must match the branch that reads them.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Bestand;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class PackageSyncJob implements Function0 {
    public final int index;
    public final Object bestand;
    public final int count;
    public final Object owner;

    public PackageSyncJob(BackupSettingsCallbacks backupSettingsCallbacks, Bestand bestand, int count) {
        this.index = 0;
        this.owner = backupSettingsCallbacks;
        this.bestand = bestand;
        this.count = count;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                Function2 function2 = ((BackupSettingsCallbacks) this.owner).trashDays;
                Bestand bestand = (Bestand) this.bestand;
                function2.invoke(bestand.papierkorbEinstellungen.getAktiv(), Integer.valueOf(this.count));
                return Unit.INSTANCE;
            default:
                // one element descriptor per name, named "<serial name>.<element name>"
                final int size = this.count;
                SerialDescriptor[] descriptors = new SerialDescriptor[size];
                // Example: serialName "Note", count 2 and element names "id" and "text" give
                // "Note.id" and "Note.text", and a count of 0 returns an empty array.
                for (int i = 0; i < size; i++) {
                    descriptors[i] = g0.d_2.A(((String) this.owner) + "." + ((SerialDescriptor) this.bestand).getElementName(i), a2.l_2.e, new SerialDescriptor[0]);
                }
                return descriptors;
        }
    }

    public PackageSyncJob(int count, String serialName, SerialDescriptor descriptor) {
        this.index = 1;
        this.count = count;
        this.owner = serialName;
        this.bestand = descriptor;
    }
}
