package app.contact

import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The import id of an Android contact: the same origins give the same URN, whatever their order. */
class ImportIdsTest {
    private val a = ContactOrigin("com.google", "ann@example.org", "", "src-1", "")
    private val b = ContactOrigin("local", "", "", "", "lk-2")
    private fun contact(lookupKey: String, vararg origins: ContactOrigin) =
        AndroidContact(lookupKey, 7L, KontaktDaten(firstName = "Ann"), 3L, origins.toList(), 0L, emptyMap())

    @Test
    fun sameOriginsInAnyOrderGiveOneUrn() {
        val urn = ImportIds.buildImportUrn("partner", "device", contact("k", a, b))
        assertTrue(urn.matches(Regex("urn:magnolie:import:android:[0-9a-f]{64}")))
        assertEquals(urn, ImportIds.buildImportUrn("partner", "device", contact("other", b, a)))
        assertNotEquals(urn, ImportIds.buildImportUrn("partner", "device2", contact("k", a, b)))
    }

    @Test
    fun withoutOriginsTheLookupKeyCountsAndWithoutAnyKeyItFails() {
        assertEquals(
            ImportIds.buildImportUrn("p", "d", contact("lk-9")),
            ImportIds.buildImportUrn("p", "d", contact("lk-9", ContactOrigin(lookupKey = "lk-9"))),
        )
        assertThrows(IllegalArgumentException::class.java) { ImportIds.buildImportUrn("p", "d", contact("")) }
        assertThrows(IllegalArgumentException::class.java) { ImportIds.buildImportUrn("p\u0001", "d", contact("k", a)) }
    }
}
