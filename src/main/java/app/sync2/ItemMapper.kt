/*
 * Maps one untyped item to a result picked by the kind fixed at construction: hex text for bytes,
 * flag-setting copies of RunIndex, plain type casts, lazy sequences over notes, pairs and records,
 * and a note-type test. Each branch casts item first, so a wrong type throws, and any kind outside
 * 0..28 takes the final cast branch.
 */
package app.sync2

import android.database.sqlite.SQLiteDatabase
import app.deletion.DataUrlParser
import app.deletion.RecordEntry
import d2.e_2
import d2.d
import d2.h_2
import d2.n
import d2.m_2
import d2.y_2
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomState
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer

/** A table of small one-argument functions; [kind] selects which one [invoke] runs. */
internal class ItemMapper(private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: Any?): Any? = when (kind) {
        // With %02x a Byte gives two lowercase digits, negatives read as unsigned: 10 gives 0a, -1
        // gives ff.
        0 -> "%02x".format(item as Byte)
        1 -> {
            // Both fields are set to false on the item itself and Unit is returned.
            item as h_2; item.d = false; item.n = false
            Unit
        }
        2 -> "%02X".format(item as Byte)
        3 -> "%02x".format(item as Byte)
        4 -> "%02x".format(item as Byte)
        5 -> (item as RunIndex).copy(responded = true)
        6 -> (item as RunIndex).let {
            if ("reported" == "responded") it.copy(reported = true) else it.copy(responded = true)
        }
        7 -> (item as RunIndex).let { n ->
            require(n.actor) { "Not an actor run" }
            n.copy(
                responded = true,
                actorStopped = true,
            )
        }
        8 -> (item as RunIndex).copy(responded = true)
        9 -> {
            // Only the type is checked; every string maps to ?.
            item as String
            "?"
        }
        10 -> {
            item as String
            "?"
        }
        // Masking to 0..255 first gives the same text as kind 0: -1 becomes 255, then ff.
        11 -> "%02x".format((item as Byte).toInt() and 0xFF)
        12 -> item as TelefonPeer
        13 -> item as TelefonPeer
        14 -> {
            item as SQLiteDatabase
            Unit
        }

        15 -> "%02x".format(item as Byte)
        16 -> (item as Notiz).anhaenge.asSequence()
        17 -> DataUrlParser.parse((item as Anhang).daten)?.bytes

        18 -> "%02x".format(item as Byte)
        19 -> (item as PersonalCustomState).let {
            // The new state takes only settings and extras from the input.
            PersonalCustomState(
                settings = it.settings,
                extras = it.extras,
            )
        }
        20 -> item as TelefonPeer
        21 -> item as TelefonPeer
        22 -> item as TelefonPeer
        23 -> "%02x".format(item as Byte)
        24 -> (item as Pair<*, Iterable<Any>>).second.asSequence()
        25 -> (item as y_2)["body"] as y_2
        26 -> SyncProtocol.parseRecords(item as y_2).asSequence()
        // Exact, case-sensitive match on note.
        27 -> (item as RecordEntry).type == "note"
        28 -> ((item as RecordEntry).payload["attachments"] as e_2).asSequence()
        else -> (item as m_2) as y_2
    }
}
