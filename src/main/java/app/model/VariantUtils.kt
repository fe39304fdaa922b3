package app.model

import app.model.misc.fromName

/** Variant helpers for the Java experiments. */
object VariantUtils {
    /** The variant named [name] ("A" / "B", any case); null or unknown names are A. */
    @JvmStatic
    fun fromName(name: String?): Variant = name.fromName()
}
