/*
 * Value type for one group membership: a data row id, its raw contact id and its group id, with
 * equality, hashing and toString all covering the three fields.
 */
package app.contact;

import app.hashing.ComposeGroups;

public final class Member {
    public final long memberId;
    public final long rawValue;
    public final long group;

    public Member(long memberId, long rawValue, long group) {
        this.memberId = memberId;
        this.rawValue = rawValue;
        this.group = group;
    }

    // The names ContactGroupManager reads: the data row's id, its raw contact and its group.
    public final long getId() {
        return memberId;
    }

    public final long getRawContactId() {
        return rawValue;
    }

    public final long getGroupId() {
        return group;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Member)) {
            return false;
        }
        Member that = (Member) other;
        if (this.memberId != that.memberId) {
            return false;
        }
        if (this.rawValue != that.rawValue) {
            return false;
        }
        return this.group == that.group;
    }

    @Override
    public final int hashCode() {
        // memberId's hash times 31 seeds ComposeGroups.mixHash over rawValue, then group's hash is
        // added; since equals compares exactly these fields, equal members hash equally.
        int result = Long.hashCode(memberId) * 31;
        int i = ComposeGroups.mixHash(rawValue, result, 31);
        return Long.hashCode(group) + i;
    }

    @Override
    public final String toString() {
        long j = memberId;
        long j2 = rawValue;
        long j3 = group;
        // Labels read Mitglied, id, raw and group rather than the field names, e.g. Mitglied(id=4,
        // raw=7, group=2).
        StringBuilder sb = new StringBuilder("Mitglied(id=");
        sb.append(j);
        sb.append(", raw=");
        sb.append(j2);
        sb.append(", group=");
        sb.append(j3);
        sb.append(")");
        return sb.toString();
    }
}
