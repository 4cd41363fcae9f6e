package app.work

/** Der Cache der Fehlertabelle mit seiner Uhr. */
class ErrorTabelleCache(val clock: () -> Long = System::currentTimeMillis)

/** Die Tickets der Kontaktgruppen mit ihrer Uhr (ActionDispatcher 13). */
typealias TicketCache = app.sync2.ContactGroupsHandler
