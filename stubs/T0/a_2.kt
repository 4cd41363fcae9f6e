/* Alias of androidx.core.os.BundleCompat (a = getParcelable(bundle, key, class)). */
package T0

import android.os.Bundle

object a_2 {
    @JvmStatic
    fun <T> a(bundle: Bundle, key: String?, clazz: Class<T>): T? = androidx.core.os.BundleCompat.getParcelable(bundle, key, clazz)
}
