/*
 * Function0 that, when invoked, reads the contact with the stored id from the ContactWriter, or
 * returns null without any lookup.
 */
package app.contact;

import kotlin.jvm.functions.Function0;

public final class DeferredLookup implements Function0 {
    public final long key;
    public final ContactWriter registry;

    public DeferredLookup(long key, ContactWriter registry) {
        this.key = key;
        this.registry = registry;
    }

    @Override
    public final Object invoke() {
        long id = key;
        AndroidKontakt contact = null;
        // Only positive ids are looked up; a key of 0 or -5 yields null.
        Number number = id > 0 ? Long.valueOf(id) : null;
        if (number != null) {
            long idLong = number.longValue();
            contact = registry.readContact(idLong);
        }
        return contact;
    }
}
