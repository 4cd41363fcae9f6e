/* Alias of androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor under its compiled name. */
package E1

typealias b_2 = androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
