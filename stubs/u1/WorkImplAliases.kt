/* Alias of androidx.work.impl's WorkContinuationImpl (o_2), WorkManagerImpl (r_2) and Processor (e_2). */
package u1

typealias o_2 = androidx.work.impl.WorkContinuationImpl
typealias r_2 = androidx.work.impl.WorkManagerImpl
typealias e_2 = androidx.work.impl.Processor
