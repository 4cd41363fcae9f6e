/*
 * Emits one of three pieces of content picked by mode, with source and data as untyped slots: mode
 * 0 casts them to a Context and an Aufgabe and calls AsnReader.handleBack with a ReadHolder
 * action, mode 1 reads a ContactList and a list of DiscoveredDevice to build a column with a main
 * action button, a status text and one row per device, and any other mode does the mode 0 work for
 * a Notiz inside a row. enabled is inverted in modes 0 and other but read directly as a loading
 * flag in mode 1.
 */
package app.ui

import actions.ReadHolder
import androidx.compose.ui.Modifier as FillElement // c_2.a/c_2.b are Modifier.fillMaxWidth()/fillMaxSize(); FillElement is internal
import app.contact.DiscoveredDevice
import app.hashing.AppHelpers
import android.content.Context
import components.AsnReader
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz

// Inhalte für eine Aufgabe (0), die Geräteliste (1) und eine Notiz (sonst).
@Suppress("Unchecked_Cast")
class ContactsReader(
    val mode: Int,
    val source: Any?,
    val data: Any?,
    val enabled: Boolean
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? {
        when (mode) {
            0 -> {
                val composer = p1 as G.p_2
                // The body is skipped through composer.P() only when p2 and 3 equals 2 and
                // composer.B() is true; p2 = 2 may skip, while p2 = 3 always draws.
                if ((p2 as Number).toInt() and 3 == 2 && composer.B()) {
                    composer.P()
                } else {
                    val active = !enabled
                    composer.U(-1712538201)
                    val context = source as Context
                    val contextChanged = composer.h(context)
                    val task = data as Aufgabe
                    val changed = contextChanged or composer.h(task)
                    var remembered = composer.K()
                    // The ReadHolder(11, context, task) is rebuilt when h reports true for context
                    // or task, or when K() returns G.l_2.a; otherwise the stored one is reused.
                    if (changed || remembered === G.l_2.a) {
                        remembered = ReadHolder(11, context, task)
                        composer.e0(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.p(false)
                    AsnReader.handleBack(active, onClick, composer, 0)
                }
            }
            1 -> {
                val composer = p1 as G.p_2
                if ((p2 as Number).toInt() and 3 == 2 && composer.B()) {
                    composer.P()
                } else {
                    // Spalte mit Aktionsknopf, Statuszeile und einer Zeile je Gerät
                    val spacing = r.j_2.g(8)
                    val baseModifier = S.n_2.a
                    val start = S.b_2.m
                    // Each layout node follows one fixed order: read composer.P and composer.m(),
                    // resolve the modifier, call Y(), then l(factory) when O_3 is true or h0()
                    // otherwise, set policy and locals with G.d_2.G, run g0.a_2.x when O_3 is true
                    // or K() differs from the key, and finally set the modifier. Every Y() is
                    // closed by a later composer.p(true).
                    val columnPolicy = r.s_2.a(spacing, start, composer, 6)
                    val columnKey = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = S.a_2.d(composer, baseModifier)
                    val nodeFactory = o0.k_2.b
                    composer.Y()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    G.d_2.G(composer, columnPolicy, o0.k_2.f)
                    G.d_2.G(composer, columnLocals, o0.k_2.e)
                    val setKeyHash = o0.k_2.g
                    if (composer.O_3 || composer.K() != columnKey) {
                        g0.a_2.x(columnKey, composer, columnKey, setKeyHash)
                    }
                    G.d_2.G(composer, columnModifier, o0.k_2.d)
                    val title = t0.d_2.e(2131427520, composer)
                    val loading = enabled
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    val contactList = source as ContactList
                    // The main action button receives !loading as its third argument and the
                    // ContactList's onMainAction directly, with no remembered wrapper.
                    AppHelpers.actionButton(title, fillWidth, !loading, false, contactList.onMainAction, composer, 48, 8)
                    val fontFamily = C0.s_2.b
                    val devices = data as List<*>
                    // Status text has three cases: loading shows a placeholder in placeholderColor
                    // at size 13, an empty list shows a resource text at size 12 with line height
                    // 18, and a non-empty list emits only an empty U/p(false) group.
                    if (loading) {
                        composer.U(-764779843)
                        val fontSize = C1.f.b0(13)
                        D.r1_2.b(
                            "\u2026", null, ListItem.placeholderColor, fontSize, null, null, fontFamily, 0L, null, null,
                            0L, 0, false, 0, 0, null, null, composer, 3078, 0, 130994
                        )
                        composer.p(false)
                    } else if (devices.isEmpty()) {
                        composer.U(-764505245)
                        val emptyText = t0.d_2.e(2131427506, composer)
                        val fontSize = C1.f.b0(12)
                        val lineHeight = C1.f.b0(18)
                        D.r1_2.b(
                            emptyText, null, ListItem.color, fontSize, null, null, fontFamily, 0L, null, null,
                            lineHeight, 0, false, 0, 0, null, null, composer, 3072, 6, 129970
                        )
                        composer.p(false)
                    } else {
                        composer.U(-764184271)
                        composer.p(false)
                    }
                    composer.U(-1548669704)
                    // The loop runs whatever the status branch was, so while loading with a
                    // non-empty list both the placeholder and the device rows appear; its group
                    // opened with U(-1548669704) is closed by the composer.p(false) after the
                    // loop.
                    for (any in devices) {
                        // Any element that is not a DiscoveredDevice fails this cast with
                        // ClassCastException.
                        val discoveredDevice = any as DiscoveredDevice
                        val rowModifier = androidx.compose.foundation.layout.c_2.a
                        val centerVertically = S.b_2.k
                        val rowPolicy = r.h0_2.b(r.j_2.a, centerVertically, composer, 48)
                        val rowKey = composer.P
                        val rowLocals = composer.m()
                        val materializedRow = S.a_2.d(composer, rowModifier)
                        val rowFactory = o0.k_2.b
                        composer.Y()
                        if (composer.O_3) {
                            composer.l(rowFactory)
                        } else {
                            composer.h0()
                        }
                        val setPolicy = o0.k_2.f
                        G.d_2.G(composer, rowPolicy, setPolicy)
                        val setLocals = o0.k_2.e
                        G.d_2.G(composer, rowLocals, setLocals)
                        val setRowKeyHash = o0.k_2.g
                        if (composer.O_3 || composer.K() != rowKey) {
                            g0.a_2.x(rowKey, composer, rowKey, setRowKeyHash)
                        }
                        val setModifier = o0.k_2.d
                        G.d_2.G(composer, materializedRow, setModifier)
                        // The text column gets r.j0_2.a applied with 1.0f to the bare base
                        // modifier rather than the row modifier, and reuses the row's factory,
                        // policy setter and key setter.
                        val weighted = r.j0_2.a(baseModifier, 1.0f)
                        val textColumnPolicy = r.s_2.a(r.j_2.c, start, composer, 0)
                        val textColumnKey = composer.P
                        val textColumnLocals = composer.m()
                        val materializedColumn = S.a_2.d(composer, weighted)
                        composer.Y()
                        if (composer.O_3) {
                            composer.l(rowFactory)
                        } else {
                            composer.h0()
                        }
                        G.d_2.G(composer, textColumnPolicy, setPolicy)
                        G.d_2.G(composer, textColumnLocals, setLocals)
                        if (composer.O_3 || composer.K() != textColumnKey) {
                            g0.a_2.x(textColumnKey, composer, textColumnKey, setRowKeyHash)
                        }
                        G.d_2.G(composer, materializedColumn, setModifier)
                        // The first line formats resource 2131427447 with the device name and an
                        // address:port string; port 5000 on address a, for example, gives
                        // "a:5000".
                        val peerLabel = t0.d_2.f(
                            2131427447,
                            arrayOf<Any?>(
                                discoveredDevice.deviceName,
                                "${discoveredDevice.address}:${discoveredDevice.port}"
                            ),
                            composer
                        )
                        val titleSize = C1.f.b0(13)
                        D.r1_2.b(
                            peerLabel, null, ListItem.titleColor, titleSize, null, null, fontFamily, 0L, null, null,
                            0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130994
                        )
                        // The fingerprint line uses another font family, size 11 and
                        // ListItem.color, unlike the title's size 13 and titleColor.
                        val detailFamily = C0.s_2.d
                        val detailSize = C1.f.b0(11)
                        val detailColor = ListItem.color
                        D.r1_2.b(
                            discoveredDevice.fingerprint, null, detailColor, detailSize, null, null, detailFamily, 0L,
                            null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130994
                        )
                        // Closes the text column; the connect button that follows sits directly in
                        // the row.
                        composer.p(true)
                        val connectLabel = t0.d_2.e(2131427526, composer)
                        composer.U(841256004)
                        // The ReadHolder(16, contactList, discoveredDevice) connect action is
                        // rebuilt when h on the list or f on the device returns true, or when K()
                        // returns G.l_2.a, so each row's action captures its own device.
                        val changed = composer.h(contactList) or composer.f(discoveredDevice)
                        var composable4: Any? = composer.K()
                        if (changed || composable4 === G.l_2.a) {
                            composable4 = ReadHolder(16, contactList, discoveredDevice)
                            composer.e0(composable4)
                        }
                        val onConnect = composable4 as () -> Unit
                        composer.p(false)
                        // The connect button's third argument is the constant false, so unlike the
                        // main button it does not follow loading.
                        AppHelpers.actionButton(connectLabel, null, false, false, onConnect, composer, 0, 14)
                        // Closes the device row, once per iteration.
                        composer.p(true)
                    }
                    composer.p(false)
                    // The composer.p(false) above ends the loop group and this p(true) closes the
                    // outer column.
                    composer.p(true)
                }
            }
            else -> {
                val composer = p1 as G.p_2
                if ((p2 as Number).toInt() and 3 == 2 && composer.B()) {
                    composer.P()
                } else {
                    // The same node sequence builds a row with spacing 6 and S.b_2.j, and inside
                    // it the mode 0 logic runs for a Notiz with ReadHolder tag 29 instead of 11.
                    val spacing = r.j_2.g(6)
                    val baseModifier = S.n_2.a
                    val rowPolicy = r.h0_2.b(spacing, S.b_2.j, composer, 6)
                    val rowKey = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = S.a_2.d(composer, baseModifier)
                    val nodeFactory = o0.k_2.b
                    composer.Y()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    G.d_2.G(composer, rowPolicy, o0.k_2.f)
                    G.d_2.G(composer, rowLocals, o0.k_2.e)
                    val setKeyHash = o0.k_2.g
                    if (composer.O_3 || composer.K() != rowKey) {
                        g0.a_2.x(rowKey, composer, rowKey, setKeyHash)
                    }
                    G.d_2.G(composer, rowModifier, o0.k_2.d)
                    val active = !enabled
                    composer.U(388273519)
                    val context = source as Context
                    val contextChanged = composer.h(context)
                    val note = data as Notiz
                    val changed = contextChanged or composer.h(note)
                    var remembered = composer.K()
                    if (changed || remembered === G.l_2.a) {
                        remembered = ReadHolder(29, context, note)
                        composer.e0(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.p(false)
                    AsnReader.handleBack(active, onClick, composer, 0)
                    composer.p(true)
                }
            }
        }
        return Unit
    }
}
