/* Alias of androidx.work (2.9.1) public types under their compiled names: Configuration (b_2),
 * WorkRequest (K_2), Data.Builder (D_2), Data (h_2). */
package t1

typealias b_2 = androidx.work.Configuration
typealias K_2 = androidx.work.WorkRequest
typealias D_2 = androidx.work.Data.Builder
typealias h_2 = androidx.work.Data
