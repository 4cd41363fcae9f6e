/* Alias of androidx.work.impl.model.WorkSpec (o_2) and WorkGenerationalId (j_2) under their compiled names. */
package C1

typealias o_2 = androidx.work.impl.model.WorkSpec
typealias j_2 = androidx.work.impl.model.WorkGenerationalId
