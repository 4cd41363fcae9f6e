/* Alias of androidx.work.impl.constraints.trackers.Trackers under its compiled name. */
package A1

typealias m_2 = androidx.work.impl.constraints.trackers.Trackers
