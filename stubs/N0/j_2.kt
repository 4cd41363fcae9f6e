/* Alias of androidx.concurrent.futures.CallbackToFutureAdapter.Resolver under its compiled name. */
package N0

typealias j_2<T> = androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<T>
