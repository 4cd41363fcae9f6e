package app.sync2

/** Lauf-Token eines Peers. */
class PeerRunToken(
    val peerId: String,
    val runId: String,
    val token: String
)
