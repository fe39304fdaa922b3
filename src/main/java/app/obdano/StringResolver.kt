package app.obdano

import android.content.Context

/** Tra chuỗi resource theo tên; trả "" khi không có resource đó. */
internal object StringResolver {
    fun resolveString(context: Context, name: String): String {
        val resId = context.resources.getIdentifier(
            name, "string", context.packageName,
        ).takeIf { it != 0 }
        return resId?.let { context.getString(it) } ?: ""
    }

}
