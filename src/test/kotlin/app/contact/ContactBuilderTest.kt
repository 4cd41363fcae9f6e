package app.contact

import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import org.junit.Assert.assertEquals
import org.junit.Test

/** A contact built from vCard name parts: an N line is stored only for parts the name fields cannot hold, and kept while it still fits. */
class ContactBuilderTest {
    private fun bau(teile: List<String>, gespeichert: List<String> = emptyList(), fn: String? = null) = ContactBuilder().apply {
        firstName = "Ann"
        lastName = "Lee"
        nameParts = teile
        vcardNames = gespeichert
        displayName = "Dr. Ann Lee"
        formattedName = fn
    }.build()

    @Test
    fun theNLineIsEscapedKeptWhileItFitsAndDroppedForPlainNames() {
        val mitZusatz = bau(listOf("Lee;Park", "Ann", "", "Dr.", ""))
        assertEquals(listOf("N:Lee\\;Park;Ann;;Dr.;"), mitZusatz.vcardNames)
        assertEquals(listOf("Lee;Park", "Ann", "", "Dr.", ""), KontaktMatcher.fieldValues(mitZusatz))

        // A stored line that still describes the parts is kept as it was written.
        val gespeichert = listOf("N:Lee\\;Park;Ann;;Dr.;", "N:alt")
        assertEquals(gespeichert, bau(listOf("Lee;Park", "Ann", "", "Dr.", ""), gespeichert).vcardNames)
        // Changed parts give a new line; plain first and last names need none.
        assertEquals(listOf("N:Lee;Ann;;Prof.;"), bau(listOf("Lee", "Ann", "", "Prof.", ""), gespeichert).vcardNames)
        assertEquals(emptyList<String>(), bau(listOf("Lee", "Ann", "", "", ""), gespeichert).vcardNames)
        assertEquals(KontaktDaten(firstName = "Ann", lastName = "Lee", displayName = "Dr. Ann Lee"), bau(listOf("Lee", "Ann", "", "", "")))

        // Only an empty formatted name clears the display name.
        assertEquals("", bau(listOf("Lee", "Ann", "", "", ""), fn = "").displayName)
    }
}
