package app.contact

import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten

/** Der vCard-Name (N) eines Kontakts, wie ContactBuilder ihn in vcardNames ablegt ("N:" und die Teile mit ";"). */
object VCardFormat {
    /**
     * Die Teile der gespeicherten N-Zeile, an nicht maskierten ";" getrennt und entmaskiert; ohne
     * N-Zeile Familien- und Vorname. Immer mindestens fünf Teile.
     */
    fun nameParts(daten: KontaktDaten): List<String> {
        val zeile = daten.vcardNames.firstOrNull { it.startsWith("N:") }
            ?: return listOf(daten.lastName, daten.firstName, "", "", "")
        val teile = ArrayList<String>()
        val teil = StringBuilder()
        var i = 2
        while (i < zeile.length) {
            val c = zeile[i++]
            when {
                c == '\\' && i < zeile.length -> teil.append(zeile[i++].let { if (it == 'n' || it == 'N') '\n' else it })
                c == ';' -> teile += teil.toString().also { teil.clear() }
                else -> teil.append(c)
            }
        }
        teile += teil.toString()
        while (teile.size < 5) teile += ""
        return teile
    }
}
