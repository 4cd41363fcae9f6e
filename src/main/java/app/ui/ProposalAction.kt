/*
 * Runs one of two click actions, chosen by the constructor used. In mode 0 a CONFLICT status only
 * stores the proposal in flagState. Otherwise the tapped proposal, or the proposals of its run, go
 * to AppHelpers.applyProposals, and resultState is cleared in both cases. Mode 1 gathers a text
 * value, the chosen days and the labels, builds report HTML with TimeReport.buildReportHtml, and
 * passes an ExportRequest and a MonthReport to the callback, or shows a toast if building fails.
 * Both modes reuse the generic fields, so each cast in invoke relies on the matching constructor.
 */
package app.ui

import android.content.Context
import android.text.format.DateFormat
import android.widget.Toast

import components.ExportRequest
import app.deletion.BlockStatus
import app.deletion.DeletionResolver
import domain.ReportLabels
import domain.TimeReport
import app.hashing.AppHelpers
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import report.MonthReport

import java.time.YearMonth
import java.util.Locale

/** Mode 0 applies a personal deletion proposal, mode 1 builds the monthly time report. */
@Suppress("UNCHECKED_CAST")
internal class ProposalAction private constructor(
    private val mode: Int,
    private val flagState: G.h0_2,
    private val selectedState: G.h0_2,
    private val proposalsState: G.h0_2,
    private val resultState: Any,
    private val callback: Any,
    private val firstArg: Any,
    private val secondArg: Any,
    private val thirdArg: Any,
    private val locale: Any,
) : () -> Unit {

    /**
     * Mode 0 mapping: resolver goes to callback, status to firstArg, proposal to secondArg,
     * bestand to thirdArg and callbacks to locale. invoke casts each one back from there.
     */
    constructor(
        flagState: G.h0_2,
        selectedState: G.h0_2,
        proposalsState: G.h0_2,
        resultState: G.h0_2,
        resolver: DeletionResolver,
        status: BlockStatus,
        callbacks: ActionCallbacks,
        bestand: Bestand,
        proposal: PersonalDeletionProposal,
    ) : this(0, flagState, selectedState, proposalsState, resultState, resolver, status, proposal, bestand, callbacks)

    /**
     * Mode 1 mapping: stand goes to resultState, onReport to callback, month to firstArg, context
     * to secondArg and entries to thirdArg. Only locale keeps its own slot.
     */
    constructor(
        month: YearMonth,
        context: Context,
        onReport: Function2<*, *, *>,
        flagState: G.h0_2,
        selectedState: G.h0_2,
        proposalsState: G.h0_2,
        entries: ArrayList<*>,
        stand: ZeiterfassungStand,
        locale: Locale,
    ) : this(1, flagState, selectedState, proposalsState, stand, onReport, month, context, entries, locale)

    override fun invoke() {
        when (mode) {
            0 -> {
                val status = firstArg as BlockStatus
                val proposal = secondArg as PersonalDeletionProposal
                // A conflicting proposal is only handed to flagState and nothing is applied, but
                // resultState is still set to null below.
                if (status == BlockStatus.CONFLICT) {
                    flagState.value = proposal
                } else {
                    // selectedState must hold a non-null Boolean, or this cast throws.
                    val confirmDelete = selectedState.value as Boolean
                    val resolver = callback as DeletionResolver
                    val anlagenId = proposal.id
                    // The delete choice is remembered for this run only when selectedState is true.
                    if (confirmDelete) resolver.rememberChoice(proposal.runId, "delete")
                    // When selectedState is true, every pending proposal of the same run is
                    // applied, unless it is CONFLICT or BLOCKED. Otherwise only the tapped
                    // proposal is applied, and a BLOCKED one is not filtered out here.
                    val selected = if (selectedState.value as Boolean) {
                        val actionStand = thirdArg as Bestand
                        // A candidate that fails the test becomes null through takeIf and is
                        // dropped by mapNotNull. statusOf may run twice per candidate, against the
                        // same Bestand that is later passed to applyProposals. A
                        // non-PersonalDeletionProposal entry throws ClassCastException.
                        actionStand.pending.deletionProposals.mapNotNull { candidate ->
                            val typed = candidate as PersonalDeletionProposal
                            typed.takeIf {
                                it.runId == proposal.runId &&
                                    resolver.statusOf(actionStand, typed) != BlockStatus.CONFLICT &&
                                    resolver.statusOf(actionStand, typed) != BlockStatus.BLOCKED
                            }
                        }
                    } else listOf(proposal)
                    // The callbacks given to the first constructor are read from the locale slot
                    // here.
                    AppHelpers.applyProposals(thirdArg as Bestand, resolver, proposalsState, locale as ActionCallbacks, "delete", selected)
                }
                (resultState as G.h0_2).value = null
            }
            else -> {
                val proposals = thirdArg as ArrayList<*>
                val state = resultState as ZeiterfassungStand
                val proposalLocale = locale as Locale
                // flagState must hold a String in this mode. It is passed to buildReportHtml and
                // becomes the first argument of ExportRequest.
                val zip = flagState.value as String
                val allZiele = selectedState.value as Boolean
                val month = firstArg as YearMonth
                // When selectedState is true, every day of the month is used, for example 1..30
                // for a 30-day month. Otherwise the Set in proposalsState is copied, so an empty
                // set gives no days.
                val selectedDays = (if (allZiele) IntRange(1, month.lengthOfMonth())
                    else proposalsState.value as Set<*>).toSet()
                val actionFilter = secondArg as Context
                // Six single labels and a list of ten more are read from Context string resources
                // in this order. ReportLabels takes them by position.
                val strings = ReportLabels(
                    actionFilter.getString(2131428010),
                    actionFilter.getString(2131427969),
                    actionFilter.getString(2131427966),
                    actionFilter.getString(2131427973),
                    actionFilter.getString(2131427971),
                    actionFilter.getString(2131427972),
                    listOf(
                        2131427966, 2131427960, 2131427963, 2131427967, 2131427977,
                        2131427970, 2131427999, 2131427985, 2131427479, 2131427974,
                    ).map { actionFilter.getString(it) },
                )
                // runCatching turns any exception from building the HTML into null. The time
                // format follows the device's 24-hour setting.
                val html = runCatching {
                    TimeReport.buildReportHtml(
                        month,
                        selectedDays,
                        proposals,
                        zip,
                        state.calendar,
                        strings,
                        proposalLocale,
                        DateFormat.is24HourFormat(actionFilter),
                    )
                }.getOrNull()
                // On failure only a long toast with resource 2131427968 is shown, and the callback
                // is not invoked.
                if (html == null) {
                    Toast.makeText(actionFilter, 2131427968, Toast.LENGTH_LONG).show()
                } else {
                    // ExportRequest gets the same text with 24. The callback receives it together
                    // with a MonthReport built from the context, the HTML, the labels and the
                    // month.
                    val report = ExportRequest(zip, 24)
                    (callback as Function2<Any?, Any?, Any?>).invoke(report, MonthReport(actionFilter, html, strings, month))
                }
            }
        }
    }
}
