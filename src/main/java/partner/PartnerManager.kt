package partner

/** Der Motor des Partner-Baums unter dem Namen, den der Startbildschirm nennt. */
typealias PartnerManager = app.contact.CategoryHost
