package app.sync

import android.content.ContentProviderOperation

import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.CryptoDecryptor
import io.gitlab.sylanor.magnolienotes.daten.KontaktSpur
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer

import app.contact.ContactWriter
import app.contact.SyncStateUtils
import app.deletion.RecordEntry

import kotlin.jvm.internal.Ref

// Bündelt kleine Funktionsobjekte; index wählt den jeweiligen Fall.
@Suppress("UNCHECKED_CAST")
class ActionDispatcher(@JvmField val index: Int, @JvmField val target: Any?) : (Any?) -> Any? {
    /**
     * index selects the case, and param and target are cast unchecked, so a mismatched pairing
     * only fails with ClassCastException when invoked, not when constructed. Kinds 0, 6, 8, 9, 11-13,
     * 15 and 19-25 wait in ActionDispatcherParts.kt (out of the build).
     */
    override fun invoke(param: Any?): Any? = when (index) {
        // Copies the stand with a one-element list holding only this draft's eintrag as the first
        // constructor argument.
        1 -> (param as ZeiterfassungStand).copy(listOf((target as ZeitEntwurf).eintrag))
        2 -> {
            (target as Ablage).setzeAufgabenEltern((param as Aufgabe).id, "")
            Unit
        }
        // True while the entry's value is not yet a key of the map, so used as a filter it keeps
        // entries whose value has not been seen as a key.
        3 -> !(target as LinkedHashMap<Any?, Any?>).containsKey((param as Map.Entry<*, *>).value)
        4 -> {
            (target as ContactWriter).context.contentResolver.applyBatch("com.android.contacts",
                param as ArrayList<ContentProviderOperation>)
            Unit
        }
        5 -> SyncStateUtils.mitPartner(param as Baumzustand, target as Partner)
        7 -> {
            val baumzustand = param as Baumzustand
            val spur = target as KontaktSpur
            // Eine vorhandene Spur derselben Freigabe beim selben Partner wird ersetzt.
            val kontaktSpuren = baumzustand.kontaktSpuren.filterNot {
                it.freigabeId == spur.freigabeId && it.partnerId == spur.partnerId
            }
            // The new trace goes at the end, so after any number of calls exactly one trace per
            // share and partner remains.
            baumzustand.copy(kontaktSpuren = kontaktSpuren + spur)
        }
        10 -> {
            CryptoDecryptor.decrypt(param as ByteArray, target as CharArray)
            Unit
        }
        // The cast of param runs per element, so an empty list returns 0 without checking param.
        14 -> (target as ArrayList<RecordEntry>).count { it.kind == param as String }
        16 -> (param as Pair<*, *>).first == (target as TelefonPeer).id
        17 -> (target as DatabaseAction).invoke() as Boolean
        18 -> {
            (target as () -> Any?).invoke()
            Unit
        }
        else -> {
            (target as Ref.ObjectRef<d2.m_2>).element = param as d2.m_2
            Unit
        }
    }
}
