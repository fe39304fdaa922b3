package utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmerel.model.Category

/** Category lists to and from the JSON text that one Intent extra or preference holds. */
object Converters {
    fun fromList(categories: List<Category>?): String = Gson().toJson(categories.orEmpty())

    fun toList(json: String?): List<Category> {
        if (json.isNullOrBlank()) return emptyList()
        val type = object : TypeToken<List<Category>>() {}.type
        return runCatching { Gson().fromJson<List<Category>>(json, type) }.getOrNull().orEmpty()
    }
}
