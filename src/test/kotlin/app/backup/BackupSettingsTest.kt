/*
 * Drives BackupSettings through PasswordSaver, whose second argument chooses between storing a
 * picked folder Uri and storing a password, and reads each outcome from the settings' state flow.
 * Picking the folder also persists a Uri permission in the content resolver. Saving a password
 * sets passwordSet and the status BEREIT. Once the Android Keystore entry behind a stored password
 * is deleted, the next password save reports SCHLUESSEL_FEHLT.
 */
package app.backup

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.sync.PasswordSaver
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import java.security.KeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The backup settings behind the start's folder launcher (PasswordSaver mode 0) and its password (mode 1). */
@RunWith(RobolectricTestRunner::class)
class BackupSettingsTest {
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    @Test
    fun pickedFolderAndPasswordShowInTheState() {
        val settings = BackupSettings(app)
        assertFalse(settings.state().value.folderSelected)
        // Mode 0 takes a document-tree Uri; afterwards folderSelected is true and exactly one
        // persisted permission exists.
        PasswordSaver(settings, 0)(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ASicherung"))
        assertTrue(settings.state().value.folderSelected)
        assertEquals(1, app.contentResolver.persistedUriPermissions.size)

        PasswordSaver(settings, 1)("geheim")
        assertTrue(settings.state().value.passwordSet)
        assertEquals(BackupStatus.BEREIT, settings.state().value.status)
        // The retention count set here shows up in the state as maximum.
        settings.setRetention(12)
        assertEquals(12, settings.state().value.maximum)
    }

    @Test
    fun anEnvelopeWhoseKeyIsGoneReportsTheMissingKey() {
        val settings = BackupSettings(app)
        PasswordSaver(settings, 1)("geheim")
        // Loading the AndroidKeyStore with a null parameter and deleting the alias removes the key
        // the stored password depends on.
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.deleteEntry("magnolie-auto-portable-passwort-v1")

        // The second save finds the stored password but not its key, so the status becomes
        // SCHLUESSEL_FEHLT rather than BEREIT.
        PasswordSaver(settings, 1)("anders")
        assertEquals(BackupStatus.SCHLUESSEL_FEHLT, settings.state().value.status)
    }
}
