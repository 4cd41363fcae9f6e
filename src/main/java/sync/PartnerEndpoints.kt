package sync

/** A network address of a partner: host and port. */
data class AddressEntry(val host: String, val port: Int)

/** A partner's Bluetooth address, listed after its network addresses. */
data class NoteEntry(val note: String)
