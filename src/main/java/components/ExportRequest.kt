package components

/** Was ProposalAction (Modus 1) mit dem Monatsbericht weiterreicht: der Name auf dem Bericht und seine Art. */
class ExportRequest(val name: String, val kind: Int)
