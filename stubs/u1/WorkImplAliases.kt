/* Alias of androidx.work.impl's WorkContinuationImpl (o_2), WorkManagerImpl (r_2), Processor (e_2), Scheduler (g_2)
 * and Schedulers (i_2: b = schedule). */
package u1

typealias o_2 = androidx.work.impl.WorkContinuationImpl
typealias r_2 = androidx.work.impl.WorkManagerImpl
typealias e_2 = androidx.work.impl.Processor
typealias g_2 = androidx.work.impl.Scheduler

object i_2 {
    @JvmStatic
    fun b(configuration: androidx.work.Configuration, workDatabase: androidx.work.impl.WorkDatabase, schedulers: List<g_2>) =
        androidx.work.impl.Schedulers.schedule(configuration, workDatabase, schedulers)
}
