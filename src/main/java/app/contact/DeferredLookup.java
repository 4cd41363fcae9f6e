package app.contact;

import kotlin.jvm.functions.Function0;

public final class DeferredLookup implements Function0 {
    public final long key;
    public final LookupRegistry registry;

    public DeferredLookup(long key, LookupRegistry registry) {
        this.key = key;
        this.registry = registry;
    }

    @Override
    public final Object invoke() {
        long id = key;
        ContactRecord contact = null;
        // An id of zero or below counts as absent: null is returned and the registry is never
        // asked.
        Number number = id > 0 ? Long.valueOf(id) : null;
        if (number != null) {
            long idLong = number.longValue();
            contact = registry.find(idLong);
        }
        return contact;
    }
}
