package app.sync2

import java.util.Locale
import kotlinx.serialization.json.JsonObject

/**
 * Vergleicht je nach [kind]: 0 nach JSON-Text, 1 nach dem ersten Element eines Paars,
 * 2 und sonst nach dem Namen ohne Beachtung der Groß-/Kleinschreibung.
 */
class SortKeyComparator(val kind: Int) : Comparator<Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun compare(first: Any?, second: Any?): Int = when (kind) {
    0 -> compareValues((first as JsonObject).toString(), (second as JsonObject).toString())
    1 -> compareValues(
      (first as Pair<*, *>).first as Comparable<Any>?,
      (second as Pair<*, *>).first as Comparable<Any>?
    )
    2 -> compareValues(
      (first as LabeledEntry).label.lowercase(Locale.ROOT),
      (second as LabeledEntry).label.lowercase(Locale.ROOT)
    )
    else -> compareValues(
      (first as NamedEntry).name.lowercase(Locale.ROOT),
      (second as NamedEntry).name.lowercase(Locale.ROOT)
    )
  }
}
