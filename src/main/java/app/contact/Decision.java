/*
 * Immutable record of an allowed-or-not outcome with a byte count before and after and two limits,
 * compared by value over all five fields.
 */
package app.contact;

import app.hashing.ComposeGroups;

public final class Decision {
    public final boolean allowed;
    public final long bytesBefore;
    public final long bytesAfter;
    public final long appLimitBytes;
    public final long noteLimitChars;

    public Decision(boolean allowed, long bytesBefore, long bytesAfter, long appLimitBytes, long noteLimitChars) {
        this.allowed = allowed;
        this.bytesBefore = bytesBefore;
        this.bytesAfter = bytesAfter;
        this.appLimitBytes = appLimitBytes;
        this.noteLimitChars = noteLimitChars;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Decision)) {
            return false;
        }
        Decision that = (Decision) other;
        if (this.allowed != that.allowed) {
            return false;
        }
        if (this.bytesBefore != that.bytesBefore) {
            return false;
        }
        if (this.bytesAfter != that.bytesAfter) {
            return false;
        }
        if (this.appLimitBytes != that.appLimitBytes) {
            return false;
        }
        return this.noteLimitChars == that.noteLimitChars;
    }

    @Override
    public final int hashCode() {
        // Seeds with allowed's hash times 31, threads each middle long through
        // ComposeGroups.mixHash with factor 31, and adds noteLimitChars' hash last; because it
        // reads exactly the fields equals compares, equal decisions hash equally, and a field
        // added to one method must be added to the other.
        int result = Boolean.hashCode(allowed) * 31;
        int i = ComposeGroups.mixHash(bytesBefore, result, 31);
        int i2 = ComposeGroups.mixHash(bytesAfter, i, 31);
        int i3 = ComposeGroups.mixHash(appLimitBytes, i2, 31);
        return Long.hashCode(noteLimitChars) + i3;
    }

    @Override
    public final String toString() {
        boolean z = allowed;
        long j = bytesBefore;
        long j2 = bytesAfter;
        long j3 = appLimitBytes;
        long j4 = noteLimitChars;
        // Labels are German and differ from the field names, e.g. allowed prints as erlaubt and
        // bytesBefore as bisherBytes, giving output like Entscheidung(erlaubt=true,
        // bisherBytes=10, ...).
        StringBuilder sb = new StringBuilder("Entscheidung(erlaubt=");
        sb.append(z);
        sb.append(", bisherBytes=");
        sb.append(j);
        sb.append(", danachBytes=");
        sb.append(j2);
        sb.append(", appGrenzeBytes=");
        sb.append(j3);
        sb.append(", notizGrenzeZeichen=");
        sb.append(j4);
        sb.append(")");
        return sb.toString();
    }
}
