/*
 * Plain holder for a notification participant: name, icon, URI, key, and bot and importance flags.
 * fromBundle fills it from the keys name, icon, uri, key, isBot and isImportant. The icon stays
 * null when no icon bundle exists, and the flags are false when absent. Equality and hashing share
 * one rule: the key alone when set, otherwise the name text, URI and both flags. The icon never
 * takes part.
 */
package app.notes.notification;

import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import java.util.Objects;

public final class PersonCompat {

    public CharSequence name;
    public IconCompat icon;
    public String uri;
    public String key;
    public boolean isBot;
    public boolean isImportant;

    public static PersonCompat fromBundle(Bundle bundle) {
        Bundle iconBundle = bundle.getBundle("icon");
        PersonCompat person = new PersonCompat();
        person.name = bundle.getCharSequence("name");
        person.icon = iconBundle != null ? IconCompat.createFromBundle(iconBundle) : null;
        person.uri = bundle.getString("uri");
        person.key = bundle.getString("key");
        person.isBot = bundle.getBoolean("isBot");
        person.isImportant = bundle.getBoolean("isImportant");
        return person;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof PersonCompat)) {
            return false;
        }
        PersonCompat personCompat = (PersonCompat) other;
        // Two persons keyed "a" are equal even with different names, but if only one has a key
        // they differ. Names are compared as strings, so different CharSequence types with the
        // same text match.
        String key = this.key;
        String otherKey = personCompat.key;
        // Persons without keys are compared by their fields, otherwise by key only
        return key == null && otherKey == null ? (Objects.equals(Objects.toString(this.name), Objects.toString(personCompat.name)) && Objects.equals(this.uri, personCompat.uri) && Objects.equals(Boolean.valueOf(this.isBot), Boolean.valueOf(personCompat.isBot)) && Objects.equals(Boolean.valueOf(this.isImportant), Boolean.valueOf(personCompat.isImportant))) : Objects.equals(key, otherKey);
    }

    @Override
    public final int hashCode() {
        // Mirrors equals, so keyed persons hash by key only, and equal persons always share a
        // hash.
        return this.key != null ? this.key.hashCode() : Objects.hash(Objects.toString(this.name), this.uri, this.isBot, this.isImportant);
    }

}
