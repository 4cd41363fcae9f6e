// Stands for androidx.work.WorkInfo.State.
package status

typealias WorkState = androidx.work.WorkInfo.State
