/* Alias of androidx.activity.result.ActivityResult (the Parcelable read back from a Bundle) under its compiled name e.b_2. */
package e

typealias b_2 = androidx.activity.result.ActivityResult
