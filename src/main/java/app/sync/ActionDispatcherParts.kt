/*
 * Kinds 0, 6, 8, 9, 11-13, 15 and 19-25 of ActionDispatcher, moved out of it so that its other kinds
 * compile: they need what no file declares: kind 0 MagnolieApp.onHostReady; 6 app.contact.ContactListOps,
 * KontaktMatcher.fingerabdruck; 8 app.deletion.JsonFormatter; 9 app.deletion.HtmlEncoder, ExportStrings.spalten;
 * 11-13 app.sync2.ErrorTabelleEintrag/HashRing/Ticket2, app.work.ErrorTabelleCache/TicketCache; 15
 * PendingPersonalDecision, SyncService.freigaben; 19-25 library
 * internals under compiled names (J0.j_2, kotlinx-serialization's descriptor builders a2.*, c2.*, Y1.c_2, Z1.a_2,
 * e2.r_2). This file stays out of the build.
 */
package app.sync

import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.KontaktAblehnung
import io.gitlab.sylanor.magnolienotes.daten.KontaktEingang
import io.gitlab.sylanor.magnolienotes.daten.PendingPersonalDecision

import app.contact.CategoryHost
import app.contact.ContactListOps
import app.contact.KontaktMatcher
import app.deletion.ExportStrings
import app.deletion.HtmlEncoder
import app.deletion.JsonFormatter
import app.sync2.ErrorTabelleEintrag
import app.sync2.HashRing
import app.sync2.SyncService
import app.sync2.Ticket
import app.sync2.Ticket2
import app.work.ErrorTabelleCache
import app.work.TicketCache

import kotlinx.serialization.descriptors.SerialDescriptor

// The branches of ActionDispatcher.invoke for these kinds:
@Suppress("UNCHECKED_CAST")
internal fun ActionDispatcher.otherKinds(param: Any?): Any? = when (index) {
        0 -> MagnolieApp.onHostReady(target as MagnolieApp, param as CategoryHost)
        6 -> {
            val alt = param as Baumzustand
            val karten = target as List<KontaktEingang>
            // The given cards are removed from the inbox and from the existing rejections before
            // new rejections are appended, so a rejected card is never in both lists.
            val kontaktEingang = ContactListOps.kontaktEingangOhneEintrag(alt.kontaktEingang, karten)
            val neueAblehnungen = karten.map { eingang ->
                KontaktAblehnung(eingang.freigabeId, eingang.partnerId, eingang.version, eingang.quelle,
                    KontaktMatcher.fingerabdruck(eingang.inhalt))
            }
            // distinctBy keeps the first of several new rejections with the same share, partner
            // and fingerprint, so two cards with identical content yield one rejection carrying
            // the first card's version and quelle.
            val kontaktAblehnungen = ContactListOps.kontaktAblehnungOhneEintrag(alt.kontaktAblehnungen, karten) +
                neueAblehnungen.distinctBy { Triple(it.freigabeId, it.partnerId, it.fingerabdruck) }
            alt.copy(kontaktEingang = kontaktEingang, kontaktAblehnungen = kontaktAblehnungen)
        }
        8 -> {
            val schluessel = param as String
            JsonFormatter.format(d2.n_2.c(schluessel)) + ":" +
                JsonFormatter.format((target as Map<String, d2.m_2>).getValue(schluessel))
        }
        // param is a column index; an index outside spalten throws instead of emitting an empty
        // cell.
        9 -> "<th>" + HtmlEncoder.escape((target as ExportStrings).spalten[param as Int]) + "</th>"
        // An entry counts as expired already when expires equals the clock value.
        11 -> ((param as Map.Entry<*, *>).value as ErrorTabelleEintrag).expires <=
            (target as ErrorTabelleCache).clock()
        12 -> ((param as Map.Entry<*, *>).value as Ticket2).expires <=
            (target as HashRing).clock()
        13 -> ((param as Map.Entry<*, *>).value as Ticket).expires <=
            (target as TicketCache).clock()
        15 -> {
            val eintrag = param as PendingPersonalDecision
            (target as SyncService).freigaben.entscheide(eintrag.id, eintrag.entscheidung)
        }
        19 -> {
            (target as G.l0).h(((param as J0.j_2).a shr 32).toInt().toFloat())
            Unit
        }
        20 -> {
            val builder = param as a2.a_2
            Z1.a_2.b(String.Companion)
            a2.a_2.a(builder, "type", c2.u0_2.b)
            val serializer = target as Y1.c_2
            a2.a_2.a(builder, "value",
                g0.d_2.A("kotlinx.serialization.Polymorphic<" + serializer.a.simpleName + ">", a2.j_2.b,
                    arrayOf<SerialDescriptor>()))
            builder.b = serializer.b
            Unit
        }
        21 -> {
            val position = param as Int
            val descriptor = target as a2.g_2
            descriptor.f[position] + ": " + descriptor.g[position].c()
        }
        22 -> {
            (param as a2.a_2).b = (target as c2.b0_2).b
            Unit
        }
        23 -> {
            val position = param as Int
            val descriptor = target as c2.h0_2
            descriptor.e[position] + ": " + descriptor.g(position).c()
        }
        24 -> {
            val builder = param as a2.a_2
            val triple = target as c2.v0_2
            a2.a_2.a(builder, "first", triple.a.descriptor)
            a2.a_2.a(builder, "second", triple.b.descriptor)
            a2.a_2.a(builder, "third", triple.c.descriptor)
            Unit
        }
        25 -> {
            val node = param as d2.m_2
            val encoder = target as e2.r_2
            // last() throws NoSuchElementException if a_3 is empty.
            encoder.L(node, encoder.a_3.last() as String)
            Unit
        }
        else -> Unit
}
