package app.contact

import contacts.ContactGroupManager
import java.text.Normalizer

/** Führt Gruppentitel zusammen, wie ContactGroupManager sie vergleicht. */
object ContactMerger {
    /**
     * Die Titel getrimmt und NFC-normalisiert, je Vergleichsform (ContactGroupManager.normalizeTitle)
     * einmal und nach ihr sortiert, so dass zwei Listen derselben Gruppen gleich sind.
     */
    fun normalizeTitleList(titles: List<String>): List<String> =
        titles.map { Normalizer.normalize(it.trim(), Normalizer.Form.NFC) }
            .distinctBy(ContactGroupManager::normalizeTitle)
            .sortedBy(ContactGroupManager::normalizeTitle)
}
