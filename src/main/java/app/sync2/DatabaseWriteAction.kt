package app.sync2

/**
 * Wendet den Eintrag erneut auf die Kontaktdatenbank an. Mit [kind] 0 wird die Aktion für einen
 * Telefon-Peer aufgerufen, sonst innerhalb der aktiven SQLite-Datenbank; das Argument bleibt ungenutzt.
 */
class DatabaseWriteAction(
  val owner: SyncService,
  val entry: OutboxEntry,
  val kind: Int
) : (Any?) -> Unit {
  override fun invoke(argument: Any?) {
    when (kind) {
      0 -> ContactDatabase.applyEntry(owner.database, entry.messageId,
        owner.database.lookup(entry.messageId))
      else -> ContactDatabase.applyEntry(owner.database, entry.messageId,
        owner.database.lookup(entry.messageId))
    }
  }
}
