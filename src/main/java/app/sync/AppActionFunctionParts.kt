/*
 * Kinds 2, 5 and 6 of AppActionFunction, moved out of it so that its other kinds compile: they need what no
 * file declares: kind 2 FlagUpdate (no file says which switch of the tree its kind 1 sets); kinds 5 and 6 (a
 * partner's contact cards accepted by group or all at once) CategoryHost.kontaktPartner/kontakteAnnehmen and a
 * group with an id and its eintraege. This file stays out of the build.
 */
package app.sync

import app.contact.ContactGroup

// The branches of AppActionFunction.invoke for kinds 2, 5 and 6:
internal fun AppActionFunction.otherKinds(p1: Any?): Any? = when (kind) {
        2 -> {
            viewModel.ablage.aendereBaum(FlagUpdate(1, p1 as Boolean))
            Unit
        }
        5 -> {
            val id = p1 as String
            @Suppress("UNCHECKED_CAST")
            val gruppe = viewModel.kontaktPartner().asSequence()
                .flatMap(AppActionFunction(viewModel, 11) as (String) -> Sequence<ContactGroup>)
                .firstOrNull { it.id == id }
            if (gruppe != null) {
                viewModel.kontakteAnnehmen(gruppe.eintraege)
            }
            Unit
        }
        6 -> {
            val partner = p1 as String
            viewModel.kontakteAnnehmen(viewModel.ablage.baum.value.kontaktEingang.filter { it.partner == partner })
            Unit
        }
        else -> Unit
}
