package app.contact

/** A contact's origin (account, data set, source id, lookup key) under the name [AndroidKontakt] gives it. */
typealias Kontaktherkunft = ContactOrigin

/** What the provider holds about one raw contact's version; callers only key and count them. */
class RawKontaktMetadaten
