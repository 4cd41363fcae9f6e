// Stands for androidx.work.PeriodicWorkRequest.Builder under a compiled name.
package scheduling

typealias ActionLambda = androidx.work.PeriodicWorkRequest.Builder
