/* Alias of androidx.savedstate.SavedStateRegistryOwner (f) under its compiled name. */
package m1

typealias f = androidx.savedstate.SavedStateRegistryOwner
