package compat

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat

/** The parcelable list stored under [key], or null when there is none. */
fun <T : Parcelable> Bundle.getParcelableList(key: String, clazz: Class<T>): List<T>? =
    BundleCompat.getParcelableArrayList(this, key, clazz)

/** Parcelable lists read from a Bundle the same way on every API level. */
object BundleHelper {
    @JvmStatic
    fun <T : Parcelable> getParcelableList(bundle: Bundle, key: String, clazz: Class<T>): List<T>? =
        bundle.getParcelableList(key, clazz)
}
