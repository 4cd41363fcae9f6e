/*
 * Builds Compose content for managing partners, their inbox counts and a scheduled run.
 * PartnerList reads one Baumzustand snapshot and draws a card per partner. Every change leaves
 * through PartnerActions callbacks, so a card shows new stored values only once a later snapshot
 * arrives. The exceptions are the host and port drafts, which are kept locally. The two deletion
 * buttons apply a change through TreeEditor and then clear the caller's MutableState holding the
 * item being confirmed. ScheduleSettings derives its display from ScheduleStatus and routes
 * interval, target and run requests to ScheduleController.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.AppButton
import components.AppTextField
import components.InfoRow
import components.SecondaryButton
import components.VerticalGap
import controls.SwitchRow
import core.KeyFormat
import core.PairedDevice
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import schedule.ScheduleInterval
import schedule.ScheduleStatus
import schedule.formatTimestamp
import storage.Repository

/**
 * Confirms a personal deletion proposal. The click first hands the proposal, bestand and
 * repository to editor.applyDeletion, then sets shownProposal to null. Clearing the caller-owned
 * state is what lets whatever observes shownProposal stop showing the proposal; the label comes
 * from ButtonContents.proposalConfirm.
 */
@Composable
fun DeletionProposalConfirmButton(
    editor: TreeEditor,
    bestand: Bestand,
    repository: Repository,
    proposal: PersonalDeletionProposal,
    shownProposal: MutableState<PersonalDeletionProposal?>,
) {
    TextButton(
        onClick = {
            editor.applyDeletion(proposal, bestand, repository)
            shownProposal.value = null
        },
        content = ButtonContents.proposalConfirm,
    )
}

/**
 * Follows the same apply-then-clear order as the proposal button, but for a Pair of any element
 * types. The pair goes to applyPairDeletion with bestand and repository, and shownPair is reset to
 * null only after that call returns.
 */
@Composable
fun DeletionPairConfirmButton(
    editor: TreeEditor,
    bestand: Bestand,
    repository: Repository,
    pair: Pair<*, *>,
    shownPair: MutableState<Pair<*, *>?>,
) {
    TextButton(
        onClick = {
            editor.applyPairDeletion(pair, bestand, repository)
            shownPair.value = null
        },
        content = ButtonContents.pairConfirm,
    )
}

/**
 * Renders one card per entry in baum.partner, followed by an inbox summary from baum.postfach.
 * Network controls appear only for partners with isNetwork. The Bluetooth linking buttons also
 * need baum.bluetoothAn and a non-empty devices list. relayNotice is passed through to setRelay
 * untouched, and selectedPartner is written when a card's details button is pressed.
 */
@Composable
fun PartnerList(
    baum: Baumzustand,
    actions: PartnerActions,
    devices: List<PairedDevice>,
    relayNotice: MutableState<Boolean>,
    selectedPartner: MutableState<Partner?>,
) {
    // With no partners only this hint appears; the Column below is still composed but has no
    // children.
    if (baum.partner.isEmpty()) {
        Text(
            stringResource(2131427449),
            color = Palette.hint,
            fontSize = 12.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for (partner in baum.partner) {
            // Drafts are remembered per partner id and stored value. If a new snapshot carries a
            // different saved host or port, the draft resets to it and any unsaved typing is lost.
            // The port draft is a String so the field can hold incomplete or invalid input.
            val host = remember(partner.id, partner.host) { mutableStateOf(partner.host) }
            val port = remember(partner.id, partner.port) { mutableStateOf(partner.port.toString()) }

            Column(Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        // A blank name falls back to fallbackName, so the heading is never empty
                        // text from a blank name.
                        Text(
                            partner.name.ifBlank { partner.fallbackName() },
                            color = Palette.heading,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontFamily.Serif,
                        )
                        Text(
                            KeyFormat.fingerprint(partner.publicKey),
                            color = Palette.secondary,
                            fontSize = 11.sp,
                            fontFamily = FontFamily.Monospace,
                        )
                        // Joins the summary with " · " separators in a fixed order: connection
                        // kind, transport, the note and the Bluetooth address (each only when
                        // non-blank), and finally the last-seen value. For a network partner with
                        // a blank note, no address and lastSeen 0, this gives the network label,
                        // the transport, then the never-seen text.
                        val details = buildString {
                            append(
                                if (partner.isNetwork) stringResource(2131427422) else stringResource(2131427533),
                            )
                            append(" \u00b7 ")
                            append(partner.transport)
                            if (partner.note.isNotBlank()) {
                                append(" \u00b7 ")
                                append(partner.note)
                            }
                            if (partner.bluetoothAddress.isNotBlank()) {
                                append(" \u00b7 Bluetooth ")
                                append(partner.bluetoothAddress)
                            }
                            append(" \u00b7 ")
                            append(
                                if (partner.lastSeen > 0L) {
                                    formatTimestamp(partner.lastSeen)
                                } else {
                                    stringResource(2131427507)
                                },
                            )
                        }
                        Text(
                            details,
                            color = Palette.secondary,
                            fontSize = 11.sp,
                            fontFamily = FontFamily.SansSerif,
                        )
                    }
                }

                // The network section is laid out in order: address editing, connection test, auto
                // exchange, relay, manual exchange, reachability check, active switch, then
                // optional Bluetooth linking.
                if (partner.isNetwork) {
                    Text(
                        stringResource(2131427443),
                        Modifier.padding(top = 8.dp),
                        color = Palette.secondary,
                        fontSize = 11.sp,
                        lineHeight = 16.sp,
                        fontFamily = FontFamily.SansSerif,
                    )
                    AppTextField(host.value, stringResource(2131427444), { host.value = it })
                    AppTextField(port.value, stringResource(2131427445), { port.value = it })
                    // Saving is possible with an empty host, otherwise only with a port in 1..65535.
                    val addressValid =
                        if (host.value.isNotBlank()) {
                            // Saving is enabled when the host is set and the port is "8080". It is
                            // disabled for "0" or "70000", which fall outside the range, and for
                            // "abc", where toIntOrNull gives null and the elvis yields false.
                            port.value.toIntOrNull()?.let { it in 1..65535 } ?: false
                        } else {
                            true
                        }
                    // The raw host and port strings are handed to saveAddress unchanged; the check
                    // above only controls whether the button is enabled.
                    AppButton(
                        stringResource(2131427823),
                        Modifier.fillMaxWidth(),
                        enabled = addressValid,
                        onClick = { actions.saveAddress(partner, host.value, port.value) },
                    )
                    // A connection test is offered only for a partner whose active flag is set.
                    SecondaryButton(
                        stringResource(2131427417),
                        Modifier.fillMaxWidth(),
                        enabled = partner.active,
                        onClick = { actions.testConnection(partner) },
                    )
                    SwitchRow(
                        stringResource(2131427483),
                        partner.autoExchange,
                        { PartnerToggleAction(actions.eingang, partner, 1)(it) },
                    )
                    Text(
                        stringResource(2131427484),
                        color = Palette.secondary,
                        fontSize = 11.sp,
                        lineHeight = 16.sp,
                        fontFamily = FontFamily.SansSerif,
                    )
                    // relayNotice is the caller-owned flag, passed along so setRelay can change it
                    // in response to the toggle.
                    SwitchRow(
                        stringResource(2131427471),
                        partner.relay,
                        { actions.setRelay(partner, it, relayNotice) },
                    )
                    Text(
                        stringResource(2131427470),
                        color = Palette.secondary,
                        fontSize = 11.sp,
                        lineHeight = 16.sp,
                        fontFamily = FontFamily.SansSerif,
                    )
                    // Exchange now needs both an active partner and auto exchange switched on; if
                    // either is off, the button is disabled.
                    SecondaryButton(
                        stringResource(2131427493),
                        Modifier.fillMaxWidth(),
                        enabled = partner.active && partner.autoExchange,
                        onClick = { PartnerActionCallback(actions.eingang, partner, 4)() },
                    )
                    SecondaryButton(
                        stringResource(2131427465),
                        Modifier.fillMaxWidth(),
                        enabled = partner.isNetwork,
                        onClick = { actions.checkReachability(partner) },
                    )

                    // The label is read here because stringResource is composable and cannot be
                    // called inside the non-composable semantics lambda. It gives the Switch the
                    // same spoken name as the visible text beside it.
                    val activeLabel = stringResource(2131427531)
                    Row(
                        Modifier.fillMaxWidth().padding(top = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            stringResource(2131427531),
                            Modifier.weight(1f),
                            color = Palette.secondary,
                            fontSize = 12.sp,
                            fontFamily = FontFamily.SansSerif,
                        )
                        // The switch shows partner.active as stored. It only appears flipped after
                        // the trust toggle (PartnerToggleAction 0) leads to a new snapshot.
                        Switch(
                            checked = partner.active,
                            onCheckedChange = { PartnerToggleAction(actions.eingang, partner, 0)(it) },
                            modifier = Modifier.semantics { contentDescription = activeLabel },
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = Palette.switchCheckedThumb,
                                checkedTrackColor = Palette.switchCheckedTrack,
                                uncheckedThumbColor = Palette.secondary,
                                uncheckedTrackColor = Palette.switchUncheckedTrack,
                                uncheckedBorderColor = Palette.switchUncheckedBorder,
                            ),
                        )
                    }

                    if (baum.bluetoothAn && devices.isNotEmpty()) {
                        Text(
                            stringResource(2131427425),
                            Modifier.padding(top = 6.dp, bottom = 2.dp),
                            color = Palette.secondary,
                            fontSize = 12.sp,
                            fontFamily = FontFamily.SansSerif,
                        )
                        // One button per paired device. The button whose address already equals
                        // the partner's linked address is disabled, so linking the same device
                        // again is not offered.
                        for (device in devices) {
                            AppButton(
                                stringResource(2131427428, device.name),
                                Modifier.fillMaxWidth(),
                                enabled = partner.bluetoothAddress != device.address,
                                onClick = { actions.linkBluetooth(partner, device) },
                            )
                        }
                        // Unlinking is offered only while some address is linked.
                        if (partner.bluetoothAddress.isNotBlank()) {
                            AppButton(
                                stringResource(2131427427),
                                Modifier.fillMaxWidth(),
                                onClick = { PartnerActionCallback(actions.eingang, partner, 2)() },
                            )
                        }
                    }
                }

                // The code and its confirm button appear only while pairing is pending and a code
                // exists; a pending pairing with a blank code shows nothing here.
                if (partner.pairingPending && partner.pairingCode.isNotBlank()) {
                    Row(
                        Modifier.fillMaxWidth().padding(top = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            partner.pairingCode,
                            Modifier.weight(1f),
                            color = Palette.accent,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = FontFamily.Monospace,
                        )
                        SecondaryButton(
                            stringResource(2131427429),
                            onClick = { PartnerActionCallback(actions.eingang, partner, 3)() },
                        )
                    }
                }

                Text(
                    stringResource(2131427530),
                    Modifier.padding(top = 14.dp),
                    color = Palette.accent,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.Serif,
                )
                Text(
                    stringResource(2131427529),
                    color = Palette.secondary,
                    fontSize = 11.sp,
                    lineHeight = 16.sp,
                    fontFamily = FontFamily.SansSerif,
                )
                // Pressing writes this partner into selectedPartner; what happens next is decided
                // by whoever observes that state.
                Button(
                    onClick = { selectedPartner.value = partner },
                    modifier = Modifier.fillMaxWidth().padding(top = 5.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Palette.accent),
                    content = ButtonContents.partnerDetails,
                )
                // A 1 dp divider drawn as a background-filled Spacer follows every card, including
                // the last one.
                Spacer(
                    Modifier.fillMaxWidth()
                        .padding(top = 8.dp)
                        .height(1.dp)
                        .background(Palette.divider),
                )
            }
        }
    }

    Text(
        stringResource(2131427532),
        Modifier.padding(top = 8.dp),
        color = Palette.secondary,
        fontSize = 11.sp,
        lineHeight = 16.sp,
        fontFamily = FontFamily.SansSerif,
    )
    VerticalGap(10)

    // Each value is one pass over baum.postfach. Unread counts items whose read flag is false, and
    // pending counts items where isPending is true. pendingSenders keeps each sender with at least
    // one pending item once, because the set drops duplicates.
    val unreadCount = baum.postfach.count { !it.read }
    val pendingCount = baum.postfach.count { it.isPending() }
    val pendingSenders = baum.postfach.filter { it.isPending() }.mapTo(LinkedHashSet()) { it.sender }
    // The pending line appears only when at least one item is pending.
    if (pendingCount > 0) {
        Text(
            stringResource(2131427518, pendingCount),
            color = Palette.accent,
            fontSize = 12.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }
    // unreadCount serves as both the plural selector and the format argument. For the fetch
    // button, consider unread items coming only from sender A while A also has a pending item: the
    // button stays disabled. One unread item from a sender B with nothing pending enables it.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            pluralStringResource(2131361797, unreadCount, unreadCount),
            Modifier.weight(1f),
            color = Palette.secondary,
            fontSize = 12.sp,
            fontFamily = FontFamily.SansSerif,
        )
        // Only enabled while there is an unread item from a sender without pending items.
        AppButton(
            stringResource(2131427519),
            enabled = !actions.abholen.value && baum.postfach.any { !it.read && it.sender !in pendingSenders },
            onClick = actions.onFetchMail,
        )
    }
}

/**
 * Shows last run, next run and target, then interval buttons, a target field and configure and run
 * buttons. intervals and intervalLabels are paired by position, and each label is a string
 * resource id.
 */
@Composable
fun ScheduleSettings(
    status: ScheduleStatus,
    intervals: List<ScheduleInterval>,
    intervalLabels: List<Int>,
    target: MutableState<String>,
    controller: ScheduleController,
) {
    // A null lastRun shows the fallback text instead of a time.
    InfoRow(
        stringResource(2131427652),
        status.lastRun?.let { formatTimestamp(it) } ?: stringResource(2131427507),
        null,
    )
    // The next run exists only when both the interval's durationMillis and lastRun are non-null.
    // For example, lastRun 1000 and duration 3600000 give 3601000. An interval without a duration,
    // or a schedule that never ran, shows the alternative text.
    val nextRun = status.interval.durationMillis?.let { duration -> status.lastRun?.let { it + duration } }
    InfoRow(
        stringResource(2131427644),
        nextRun?.let { formatTimestamp(it) } ?: stringResource(2131427630),
        null,
    )
    // A blank target shows a placeholder instead of an empty value.
    InfoRow(
        stringResource(2131427647),
        status.target.ifBlank { stringResource(2131427631) },
        null,
    )
    Text(
        stringResource(2131427634),
        Modifier.padding(top = 10.dp),
        color = Palette.heading,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Serif,
    )
    // zip stops at the shorter list, so an interval without a label, or a label without an
    // interval, is dropped. chunked(2) puts two buttons per row: five pairs give rows of 2, 2 and
    // 1, and the lone last button, weighted 1f, spans its row. The button equal to status.interval
    // is marked selected.
    intervals.zip(intervalLabels).chunked(2).forEach { row ->
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(5.dp)) {
            for ((interval, label) in row) {
                AppButton(
                    stringResource(label),
                    Modifier.weight(1f),
                    selected = status.interval == interval,
                    onClick = { controller.selectInterval(interval) },
                )
            }
        }
    }
    // Each edit first writes the caller's target state, so the field shows the new text at once,
    // then passes the same text to updateTarget. The target row above reads status.target instead
    // and changes only when a new status is passed in.
    AppTextField(
        target.value,
        stringResource(2131427642),
        { text ->
            target.value = text
            controller.updateTarget(text)
        },
    )
    Text(
        stringResource(2131427643),
        color = Palette.hint,
        fontSize = 11.sp,
        fontFamily = FontFamily.SansSerif,
    )
    // Configure is always enabled, while Run now follows controller.canRunNow.
    SecondaryButton(stringResource(2131427635), Modifier.fillMaxWidth(), onClick = controller.onConfigure)
    AppButton(
        stringResource(2131427340),
        Modifier.fillMaxWidth(),
        enabled = controller.canRunNow,
        onClick = controller.onRunNow,
    )
}
