package app.backup

import javax.crypto.SecretKey

/** Liefert den Schlüssel der Passworthülle; null, wenn es ihn (noch) nicht gibt. */
fun interface KeyProvider {
    fun loadKey(): SecretKey?
}
