/*
 * Groups small single-argument functions in one class, with kind choosing which body runs on the
 * untyped argument. Kinds 0 to 3 are throwable predicates using the same type tests as
 * toStartFehler. Most other kinds render a byte as two lowercase hex digits. The rest format a map
 * entry or a column-width tag, fold a string, convert an ExportDokument, or set flags on an h_2.
 * Passing the wrong argument type for a kind throws ClassCastException at the cast.
 */
package app.deletion

import android.security.keystore.KeyPermanentlyInvalidatedException
import android.system.ErrnoException
import android.system.OsConstants
import app.crypto.codec.EmailAdresse
import app.sync2.CallPermissionChecker
import app.sync2.Utf8LineFolder
import d2.h_2
import d2.y_2
import io.gitlab.sylanor.magnolienotes.daten.WiederherstellungsPaarCommit
import java.io.IOException
import java.util.Locale
import javax.crypto.AEADBadTagException
import kotlin.jvm.internal.Ref

/**
 * kind is fixed at construction and picks the branch on every call; any value not listed,
 * including negatives, falls to the last branch, which formats a byte.
 */
class MappingFunction(val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                p1 as Throwable
                // Kinds 0 to 3 return a boxed Boolean that is true only when the throwable itself
                // has the tested type; its causes are not examined.
                p1 is KeyPermanentlyInvalidatedException
            }
            1 -> {
                p1 as Throwable
                p1 is AEADBadTagException
            }
            2 -> {
                p1 as Throwable
                p1 is ErrnoException && p1.errno == OsConstants.ENOSPC
            }
            3 -> {
                p1 as Throwable
                p1 is IOException
            }
            4 -> {
                // For a Byte, %x prints the unsigned 8-bit value, so byte -1 gives ff and byte 10
                // gives 0a; the same holds for every byte kind below.
                p1 as Byte
                "%02x".format(p1)
            }
            5 -> {
                p1 as Byte
                "%02x".format(p1)
            }
            6 -> {
                p1 as Byte
                "%02x".format(p1)
            }
            7 -> {
                p1 as Byte
                "%02x".format(p1)
            }
            8 -> WiederherstellungsPaarCommit.fromExportDokument(p1 as ExportDokument)
            9 -> {
                p1 as Double
                // Locale.ROOT keeps a dot as the decimal separator whatever the device locale: 2.5
                // becomes 2.500, giving a col tag with width 2.500cm.
                val formatted = String.format(Locale.ROOT, "%.3f", p1)
                """<col style="width:${formatted}cm">"""
            }
            10 -> {
                p1 as h_2
                p1.encodeDefaults = true
                Unit
            }
            11 -> {
                p1 as Byte
                "%02x".format(p1)
            }
            12 -> {
                p1 as Map.Entry<*, *>
                // An entry with key a and value 1 yields a=1; a null key or value prints as null.
                val (key, value) = p1
                "$key=$value"
            }
            13 -> {
                // Masking gives 0..255 and padding adds a leading zero: byte -1 becomes 255 and
                // then ff, and byte 10 becomes a and then 0a.
                val value = p1 as Byte
                (value.toInt() and 0xFF).toString(16).padStart(2, '0')
            }
            14 -> {
                p1 as h_2
                p1.ignoreUnknownKeys = true
                p1.isLenient = true
                Unit
            }
            15 -> {
                p1 as EmailAdresse
                Unit
            }
            16 -> {
                p1 as Byte
                "%02x".format(p1)
            }
            17 -> {
                p1 as String
                "?"
            }
            18 -> {
                p1 as Long
                // Greift nur auf den Companion zu, wodurch die Klasse initialisiert wird
                CallPermissionChecker.Companion
                "?"
            }
            19 -> {
                p1 as String
                val result = StringBuilder()
                val b = Ref.IntRef()
                // The builder and the shared IntRef are handed to Utf8LineFolder, which receives
                // the code points in order; the builder's text is the result.
                p1.codePoints().forEach(Utf8LineFolder(b, result))
                result.toString()
            }
            20 -> {
                p1 as h_2
                p1.encodeDefaults = true
                p1.ignoreUnknownKeys = false
                Unit
            }
            21 -> {
                p1 as Byte
                "%02x".format(p1)
            }
            22 -> {
                p1 as Byte
                "%02x".format(p1)
            }
            23 -> {
                p1 as Byte
                "%02x".format(p1)
            }
            24 -> {
                p1 as Byte
                val b = p1.toInt() and 0xFF
                "%02x".format(b)
            }
            25 -> p1 as y_2
            26 -> {
                p1 as Byte
                val b = p1.toInt() and 0xFF
                "%02x".format(b)
            }
            27 -> {
                p1 as h_2
                p1.encodeDefaults = true
                p1.ignoreUnknownKeys = false
                Unit
            }
            28 -> {
                p1 as Byte
                "%02x".format(p1)
            }
            else -> {
                p1 as Byte
                "%02x".format(p1)
            }
        }
    }
}
