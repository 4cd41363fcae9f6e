package app.sync2

/** Ein Eintrag der Fehlertabelle, abgelaufen ab [expires] (ActionDispatcher 11 misst ihn an der Uhr seines Caches). */
class ErrorTabelleEintrag(val expires: Long)

/** Die Tickets unter den Namen, die ActionDispatcher 12 liest: ContactGroupsHandler hält sie mit seiner Uhr. */
internal typealias Ticket2 = Ticket
typealias HashRing = ContactGroupsHandler
