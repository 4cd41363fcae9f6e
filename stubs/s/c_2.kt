/* Alias of androidx.compose.foundation.lazy.LazyItemScope, the receiver of lazy-list item content. */
package s

typealias c_2 = androidx.compose.foundation.lazy.LazyItemScope
