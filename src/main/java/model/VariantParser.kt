package model

import app.model.Variant
import app.model.misc.fromName

/** Reads a variant from a remote config value ("A" / "B"); anything else is A. */
object VariantParser {
    @JvmStatic
    fun parse(value: String?): Variant = value.fromName()
}
