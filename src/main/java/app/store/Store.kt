package app.store

/** Ein Speicher eines Paars (app.contact.StorePair); kein Aufrufer liest etwas aus ihm. */
class Store
