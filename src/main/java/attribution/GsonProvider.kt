/*
 * Shared Gson instance that writes null fields and leaves HTML characters unescaped.
 */
package attribution

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {
    val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
}
