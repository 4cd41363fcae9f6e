/*
 * Holds one partner session's connection handle, partner, address and last-message time.
 */
package app.contact

import app.connection.ConnectionHandle

internal class Sitzung(
    val sitzung: ConnectionHandle,
    val partner: String,
    val adresse: String,
    val letzteNachricht: Long,
)
