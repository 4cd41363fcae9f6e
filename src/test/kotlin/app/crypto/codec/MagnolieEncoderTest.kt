/*
 * Tests two static functions of MagnolieEncoder. findDuplicates gets hand-built contacts whose
 * phone, e-mail and name values differ only in formatting. renderEditDialog is composed inside a
 * Robolectric activity so the Compose rule can click its option and its save button. The dialog
 * test expects the save callback to receive the edited ListenAnzeige and the dismiss callback to
 * stay unused.
 */
package app.crypto.codec

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.contact.AndroidContact
import app.deletion.EditorField
import app.deletion.EntryKind
import app.deletion.ListenAnzeige
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.baum.KontaktWert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Contact duplicates by phone, e-mail and name key; the list display dialog's confirm button. */
@RunWith(RobolectricTestRunner::class)
class MagnolieEncoderTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Passes the id in two positions and "k" plus the id first; the other arguments are empty or
     * zero, so only daten varies between contacts.
     */
    private fun contact(id: Long, daten: KontaktDaten) =
        AndroidContact("k$id", id, daten, id, emptyList(), 0L, emptyMap())

    @Test
    fun duplicatesAreValuesSharedByExactlyTwoContacts() {
        // "0171 / 555-12" reduces to the digits 017155512 and, without the leading zero, to
        // 17155512, which is anna's phone key.
        val ann = contact(7, KontaktDaten(phones = listOf(KontaktWert("0171 / 555-12"))))
        val anna = contact(3, KontaktDaten(phones = listOf(KontaktWert("17155512")), emails = listOf(KontaktWert(" A@x.org"))))
        val bob = contact(5, KontaktDaten(firstName = "Bob", company = "Acme", emails = listOf(KontaktWert("a@x.org "))))
        val rob = contact(6, KontaktDaten(firstName = " bob", company = "ACME"))
        // Three contacts share a first name but have no company, so they produce no key and never
        // pair.
        val nameOnly = listOf(9L, 10L, 11L).map { contact(it, KontaktDaten(firstName = "Eve")) }
        // Pairs are expected with the smaller id first, in the order phone, e-mail, name: 3 to 7,
        // 3 to 5, 5 to 6.
        val pairs = MagnolieEncoder.findDuplicates(listOf(ann, anna, bob, rob) + nameOnly)
        // Phone digits without leading zeros, then trimmed lowercase e-mail, then name with company;
        // a name without a company gives no key.
        assertEquals(listOf(3L to 7L, 3L to 5L, 5L to 6L), pairs.map { it.first.id to it.second.id })
    }

    @Test
    fun confirmHandsTheEditedDisplayOn() {
        val start = ListenAnzeige(EditorField.PRIORITAET, false, EntryKind.DATUM, false, false)
        var saved: Any? = null
        var dismissed = false
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity.get().setContent {
            // Calls renderEditDialog with the current composer and 0 as its last two arguments,
            // inside setContent so that a composition is active.
            MagnolieEncoder.renderEditDialog(false, start, { it: Any? -> saved = it }, { dismissed = true }, androidx.compose.runtime.currentComposer, 0)
        }
        // Picking an option only changes the dialog's own state; nothing reaches the save callback
        // before Speichern is pressed.
        rule.onNodeWithText("Nach Änderungsdatum").performClick()
        assertNull(saved)
        rule.onNodeWithText("Speichern").performClick()
        // The expected value differs from start only in notizen, so the click changed exactly that
        // field.
        assertEquals(start.copy(notizen = EntryKind.GEAENDERT), saved)
        assertEquals(false, dismissed)
        // Lets pending recompositions settle before the activity goes through pause, stop and
        // destroy.
        rule.waitForIdle()
        activity.pause().stop().destroy()
    }
}
