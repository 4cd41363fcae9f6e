package app.sync

import app.contact.CategoryHost
import app.contact.TreeAddressChange
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.ZeitFeierabendwecker
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

/** What ActionTask 18 and 21 hand on with their change: a ConstantProvider, nothing to read back. */
typealias StateProjection = app.ui.ConstantProvider

/** The end-of-day reminder [neu] taken over while the stored one is still [alt] (ActionTask 18, the change of kind 25). */
fun StateTransform(@Suppress("UNUSED_PARAMETER") kind: Int, alt: ZeitFeierabendwecker?, neu: ZeitFeierabendwecker): (ZeiterfassungStand) -> ZeiterfassungStand = {
    check((it.feierabendwecker ?: ZeitFeierabendwecker()) == (alt ?: ZeitFeierabendwecker()))
    it.copy(feierabendwecker = neu)
}

/** The partner [kennung]'s address set to [adresse] (ActionTask 5; TreeAddressChange of [art]). */
fun TreeUpdate(kennung: String, @Suppress("UNUSED_PARAMETER") host: CategoryHost, adresse: String, art: Int): (Baumzustand) -> Baumzustand =
    TreeAddressChange(art, kennung, adresse)
