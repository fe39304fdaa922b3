/*
 * Offers a theme migration hook whose handle call does nothing.
 */
package app.migration

import android.content.Context

object ThemeContextHook {
    fun handle(context: Context) {
        // no-op
    }
}
