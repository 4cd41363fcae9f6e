/*
 * Turns one integer kind and one stored receiver into a single-argument function, so one class can
 * serve as the callback for many different actions. invoke casts the argument to the type its kind
 * expects and calls into backup settings, the note store, the journal, the sync service, the
 * contact text helpers or the phone connector. Kinds outside 0 to 18 return Unit and do nothing. A
 * wrong argument type or receiver type only fails with ClassCastException when invoke runs, not
 * when the object is built.
 */
package app.sync

import app.backup.BackupError
import app.backup.BackupInterval
import app.backup.BackupSettings
import app.contact.ContactListOps
import app.contact.KontaktMatcher
import app.crypto.codec.JournalInterval
import app.crypto.codec.JournalScheduler
import app.deletion.HtmlEncoder
import app.sync2.BluetoothTarget
import app.sync2.DeletionException
import app.sync2.PhoneConnector
import app.sync2.SyncService
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlin.concurrent.thread

// Runs the function selected by constructorId on constructorReceiver. Kinds 19, 20 and the else (library internals)
// wait in ActionDispatcher2Parts.kt (out of the build).
internal class ActionDispatcher2(private val constructorId: Int, private val constructorReceiver: Any) : Function1<Any?, Any?> {
    // Without an explicit receiver the shared text helpers are used.
    constructor(constructorId: Int) : this(constructorId, if (constructorId == 16) ContactListOps else KontaktMatcher)

    /**
     * The result is whatever the chosen call returns: the converted string for kinds 13 to 17, and
     * Unit for branches that end with it.
     */
    override fun invoke(p1: Any?): Any? {
        return when (constructorId) {
            0 -> { val p1: Boolean = p1 as Boolean; with(constructorReceiver as BackupSettings) {
        setEnabled(p1)
    } }
            1 -> { val p1: BackupInterval = p1 as BackupInterval; with(constructorReceiver as BackupSettings) {
        setInterval(p1)
    } }
            // Any Number is accepted and truncated by toInt, so 7.9 becomes a retention of 7.
            2 -> { val retention: Int = (p1 as Number).toInt(); with(constructorReceiver as BackupSettings) {
        setRetention(retention)
    } }
            3 -> { val p1: Aufgabe = p1 as Aufgabe; with(constructorReceiver as Ablage) {
        loescheAufgabeWennUnveraendert(p1)
    } }
            4 -> { val p1: Aufgabe? = p1 as Aufgabe?; with(constructorReceiver as Ablage) {
        setzeAufgabenEntwurf(p1)
        Unit
    } }
            5 -> { val p1: TelefonPeer? = p1 as TelefonPeer?; with(constructorReceiver as SyncService) {
        // The read and the forget run under the service's own monitor, so code locking the same
        // object never sees them half done.
        synchronized(this) {
            val offen = storedPeer()
            // The stored peer is forgotten only when both identification and fingerprint match; a
            // null argument or no stored peer leaves everything as it is.
            if (p1 != null && offen != null && offen.identifikation == p1.identifikation && offen.fingerprint == p1.fingerprint) {
                forgetPeer()
            }
        }
        Unit
    } }
            6 -> { val id: String = p1 as String; with(constructorReceiver as SyncService) {
        // Each check throws before any state changes: fallback enabled and available, then a peer
        // with status paired, then the permission, then a bonded device with this address.
        if (!settings.bluetoothFallbackEnabled() || !settings.bluetoothAvailable()) {
            throw DeletionException("Bluetooth-Fallback ist ausgeschaltet.", 0)
        }
        val peer = storedPeer()?.takeIf { it.status == "paired" }
            ?: throw DeletionException("Die Telefonverbindung ist noch nicht sicher per WLAN gekoppelt.", 0)
        if (!bluetooth.hasPermission()) throw SecurityException("Bluetooth permission missing")
        // A null device list or an address that no bonded device has fails require with
        // IllegalArgumentException.
        require(bluetooth.bondedDevices()?.any(fun(it: BluetoothTarget): Boolean = it.address == id) == true)

        bluetoothAddress = id
        // The Bluetooth fallback stays open for two minutes.
        bluetoothDeadline = System.nanoTime() + 120_000_000_000L
        updateStatus()
        // compareAndSet lets only one verify thread start; a repeat call while verifying is true
        // only updates the address, the deadline and the status.
        if (verifying.compareAndSet(false, true)) {
            thread(name = "magnolie-phone-bluetooth-verify", isDaemon = true, block = BluetoothVerifyTask(this, id, peer, 7))
        }
        Unit
    } }
            7 -> { val n: Notiz = p1 as Notiz; with(constructorReceiver as Ablage) {
        loescheNotizWennUnveraendert(n)
    } }
            8 -> { val p1: JournalInterval = p1 as JournalInterval; with(constructorReceiver as JournalWriter) {
        // The enum's name is stored, then the journal is refreshed and the reminder is scheduled
        // again.
        preferences.edit().putString("interval", p1.name).apply()
        JournalWriter.refresh(this)
        JournalScheduler.scheduleReminder(context)
        Unit
    } }
            9 -> { val maximum: Int = (p1 as Number).toInt(); with(constructorReceiver as JournalWriter) {
        // The value is clamped to 1..100 before saving, so 0 stores 1 and 250 stores 100, and
        // trimming runs after the save.
        preferences.edit().putInt("maximum", maximum.coerceIn(1, 100)).apply()
        trimToMaximum()
        JournalWriter.refresh(this)
        Unit
    } }
            10 -> { val p0: Notiz? = p1 as Notiz?; with(constructorReceiver as Ablage) {
        setzeNotizEntwurf(p0)
        Unit
    } }
            11 -> { val p1: String = p1 as String; with(constructorReceiver as JournalWriter) {
        entries.delete(p1)
        JournalWriter.refresh(this)
        Unit
    } }
            12 -> { val p1: String = p1 as String; with(constructorReceiver as Ablage) {
        papierkorbEndgueltig(p1)
        Unit
    } }
            13 -> { val query: String = p1 as String; with(constructorReceiver as KontaktMatcher) {
        nameEscape(query)
    } }
            14 -> { val query: String = p1 as String; with(constructorReceiver as KontaktMatcher) {
        normalWert(query)
    } }
            15 -> { val query: String = p1 as String; with(constructorReceiver as KontaktMatcher) {
        normalEmail(query)
    } }
            16 -> { val query: String = p1 as String; with(constructorReceiver as ContactListOps) {
        text(query)
    } }
            17 -> { val json: d2.m_2 = p1 as d2.m_2; with(constructorReceiver as HtmlEncoder) {
        encode(json)
    } }
            18 -> { val address: String = p1 as String; with(constructorReceiver as PhoneConnector) {
        verbinden(address)
    } }
            else -> Unit
        }
    }
}
