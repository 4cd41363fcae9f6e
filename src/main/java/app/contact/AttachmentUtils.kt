package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Anhang

object AttachmentUtils {
    /** Die Anhänge in ihrer Reihenfolge; ein schon vergebener Name bekommt eine Nummer vor der Endung ("bild (2).png"). */
    @JvmStatic
    fun uniqueNames(anhaenge: List<Anhang>): List<Anhang> {
        val vergeben = HashSet<String>()
        return anhaenge.map { anhang ->
            val basis = anhang.name.substringBeforeLast('.')
            val endung = anhang.name.substring(basis.length)
            var name = anhang.name
            var nummer = 2
            while (!vergeben.add(name.lowercase())) name = "$basis (${nummer++})$endung"
            anhang.copy(name = name)
        }
    }
}
