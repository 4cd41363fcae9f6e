/*
 * Converts between the platform Person and PersonCompat, copying name, icon, URI, key and both
 * flags in each direction. Icons go through IconCompat.createFromIcon on the way in and
 * IconConverter.toIcon on the way out. A missing icon stays null both ways.
 */
package app.notes.notification;

import android.app.Person;
import android.graphics.drawable.Icon;

import androidx.core.graphics.drawable.IconCompat;

import icon.IconConverter;

public abstract class PersonConverter {

    public static PersonCompat fromPerson(Person person) {
        IconCompat icon = null;
        CharSequence name = person.getName();
        // The null check keeps icon null for a person without one, instead of passing null to
        // createFromIcon.
        if (person.getIcon() != null) icon = IconCompat.createFromIcon(person.getIcon());
        String uri = person.getUri();
        String key = person.getKey();
        boolean isBot = person.isBot();
        boolean isImportant = person.isImportant();

        PersonCompat personCompat = new PersonCompat();
        personCompat.name = name;
        personCompat.icon = icon;
        personCompat.uri = uri;
        personCompat.key = key;
        personCompat.isBot = isBot;
        personCompat.isImportant = isImportant;
        return personCompat;
    }

    public static Person toPerson(PersonCompat person) {
        // Person.Builder is a platform class available from API 28, so this conversion needs that
        // level.
        Person.Builder builder = new Person.Builder().setName(person.name);
        IconCompat icon = person.icon;
        Icon platformIcon = null;
        if (icon != null) {
            platformIcon = IconConverter.toIcon(icon, null);
        }
        return builder.setIcon(platformIcon)
                .setUri(person.uri)
                .setKey(person.key)
                .setBot(person.isBot)
                .setImportant(person.isImportant)
                .build();
    }

}
