/*
 * Groups three strings describing a local actor and a peer.
 */
package app.sync2

data class SharedSettingsBinding(
    val localActor: String,
    val peerActor: String,
    val peerPublic: String,
)
