/*
 * Turns a JSON skin document into a ThemeSkin. parseSkin reads each optional top-level section,
 * and for object-valued sections it calls parseEntries with a per-value reader; any entry whose
 * reader returns null is dropped, so a malformed value removes only its own key. A missing section
 * becomes an empty map, a null string or an empty list. Colour strings are converted by
 * parseColorHex. The root and every map section must be JSON objects, because jsonObject throws on
 * any other element, and that exception leaves parseSkin.
 */
package skin

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import com.velmerel.model.themes.Theme2
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object SkinParser {

    /**
     * Lenient mode accepts unquoted keys and strings in the input. ignoreUnknownKeys matters only
     * when onboarding themes are decoded into Theme2 objects.
     */
    private val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }

    // Matches dimension strings like "16.dp", "5%", "0.8.px"
    private val dimensionPattern = Regex("""([\d.]+)(\.dp|%|\.px)""")

    fun parseSkin(text: String): ThemeSkin {
        val root = json.parseToJsonElement(text).jsonObject

        // A missing name or a JSON null falls back to "skin", because contentOrNull yields null
        // for JsonNull. An object or array here makes jsonPrimitive throw.
        val name = root["name"]?.let { it.jsonPrimitive.contentOrNull } ?: "skin"

        val colors = root["colors"]?.let { el ->
            el.jsonObject.parseEntries { parseColor(it) }
        } ?: emptyMap()

        val shapes = root["shapes"]?.let { el ->
            el.jsonObject.parseEntries { parseShape(it) }
        } ?: emptyMap()

        val borders = root["borders"]?.let { el ->
            el.jsonObject.parseEntries { readBorderWidth(it) }
        } ?: emptyMap()

        val typography = root["typography"]?.let { el ->
            el.jsonObject.parseEntries { parseTextStyle(it) }
        } ?: emptyMap()

        val title = root["title"]?.jsonPrimitive?.contentOrNull

        val illustrations = root["illustrations"]?.let { el ->
            el.jsonObject.parseEntries { readStringLiteral(it) }
        } ?: emptyMap()

        val defaultTheme = root["default_theme"]?.jsonPrimitive?.contentOrNull

        // The list is decoded as a whole inside runCatching, so one bad element empties the entire
        // list instead of dropping only that element.
        val onboardingThemes: List<Theme2> = root["onboarding_themes"]?.let { el ->
            runCatching { json.decodeFromJsonElement(ListSerializer(Theme2.serializer()), el) }.getOrNull()
        } ?: emptyList()

        val styles = root["styles"]?.let { el ->
            el.jsonObject.parseEntries { readStringContent(it) }
        } ?: emptyMap()

        return ThemeSkin(
            name = name,
            colors = colors,
            shapes = shapes,
            borders = borders,
            typography = typography,
            title = title,
            illustrations = illustrations,
            defaultTheme = defaultTheme,
            onboardingThemes = onboardingThemes,
            styles = styles,
        )
    }

    /**
     * Keys keep their document order, since toMap builds an insertion-ordered map. An entry whose
     * value the transform rejects never appears in the result.
     */
    private fun <T : Any> JsonObject.parseEntries(transform: (JsonElement) -> T?): Map<String, T> =
        entries.mapNotNull { (key, value) ->
            transform(value)?.let { key to it }
        }.toMap()

    private fun readFloat(element: JsonElement): Float? {
        val prim = element as? JsonPrimitive ?: return null
        // floatOrNull parses the primitive's content, so both 2 and "2" give 2.0. JsonNull and
        // non-numeric text give null.
        return prim.floatOrNull
    }

    private fun readBorderWidth(element: JsonElement): Float? = readFloat(element)

    private fun readStringLiteral(element: JsonElement): String? {
        val prim = element as? JsonPrimitive ?: return null
        // Only quoted JSON strings count here, so a number or boolean value drops its key.
        if (!prim.isString) return null
        return prim.content
    }

    private fun readStringContent(element: JsonElement): String? {
        val prim = element as? JsonPrimitive ?: return null
        if (!prim.isString) return null
        return prim.content
    }

    // -- Color --

    // Colors can be a plain hex string (same for light/dark) or {light: "#hex", dark: "#hex"}
    private fun parseColor(element: JsonElement): SkinColor? = when (element) {
        is JsonNull -> null
        is JsonPrimitive -> {
            val c = parseColorHex(element.content) ?: return null
            // A single value serves both light and dark modes. A bare number also passes as hex:
            // 123456 has content "123456", which reads as colour 0xFF123456.
            SkinColor(c, c)
        }
        is JsonObject -> {
            // A side that is present but unparseable is treated the same as a missing side.
            val lightHex = (element["light"] as? JsonPrimitive)?.content?.let { parseColorHex(it) }
            val darkHex = (element["dark"] as? JsonPrimitive)?.content?.let { parseColorHex(it) }
            // When one side is missing it copies the other, so {"light":"#FFFFFF"} gives white in
            // both modes. The !! operators cannot fail, because at least one side is non-null
            // here.
            if (lightHex == null && darkHex == null) null
            else SkinColor(
                lightHex ?: darkHex!!,
                darkHex ?: lightHex!!,
            )
        }
        else -> null
    }

    // -- Shape --

    private fun parseShape(element: JsonElement): SkinShape? = when (element) {
        is JsonPrimitive -> when {
            element.isString && element.content == "circle" -> SkinShape.Percent(50)
            element.isString && element.content == "rectangle" -> SkinShape.Rectangle
            else -> {
                // A number or numeric string becomes equal corners: 8 gives Rounded(8, 8, 8, 8).
                // Any other string, such as "oval", gives null.
                val f = element.floatOrNull ?: return null
                SkinShape.Rounded(f, f, f, f)
            }
        }
        is JsonObject -> {
            when {
                // "percent" takes precedence over "all". If percent is present but not an integer,
                // the result is null and the "all" branch is not tried. A non-primitive value for
                // either key makes jsonPrimitive throw.
                element["percent"] != null ->
                    element["percent"]?.jsonPrimitive?.intOrNull?.let { SkinShape.Percent(it) }
                element["all"] != null ->
                    element["all"]?.jsonPrimitive?.floatOrNull?.let { SkinShape.Rounded(it, it, it, it) }
                else -> {
                    // Each missing corner defaults to 0, so an empty object gives a shape with all
                    // four corners at 0.
                    SkinShape.Rounded(
                        topStart = element["topStart"]?.jsonPrimitive?.floatOrNull ?: 0f,
                        topEnd = element["topEnd"]?.jsonPrimitive?.floatOrNull ?: 0f,
                        bottomEnd = element["bottomEnd"]?.jsonPrimitive?.floatOrNull ?: 0f,
                        bottomStart = element["bottomStart"]?.jsonPrimitive?.floatOrNull ?: 0f,
                    )
                }
            }
        }
        else -> null
    }

    // -- Typography --

    private fun parseTextStyle(el: JsonElement): SkinTextStyle? {
        // Fields that are absent stay null in the style.
        val obj = el as? JsonObject ?: return null
        val fontFamilyEl = obj["fontFamily"]
        return SkinTextStyle(
            fontSize = obj["fontSize"]?.jsonPrimitive?.floatOrNull,
            fontWeight = obj["fontWeight"]?.jsonPrimitive?.intOrNull,
            letterSpacingEm = obj["letterSpacingEm"]?.jsonPrimitive?.floatOrNull,
            letterSpacingSp = obj["letterSpacingSp"]?.jsonPrimitive?.floatOrNull,
            lineHeight = obj["lineHeight"]?.jsonPrimitive?.floatOrNull,
            fontFamilyOverride = fontFamilyEl.let { el ->
                if (el is JsonArray) {
                    // An array produces the override list and leaves genericFontFamily null, while
                    // a string does the reverse. An empty array gives an empty list, not null.
                    // Items without a "font" name are skipped.
                    el.mapNotNull { item ->
                        val familyObj = item as? JsonObject ?: return@mapNotNull null
                        val name = familyObj["font"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                        val weight = familyObj["weight"]
                            ?.jsonPrimitive?.intOrNull
                            ?: FontWeight.Normal.weight
                        FontSpec(name, weight)
                    }
                } else null
            },
            genericFontFamily = (fontFamilyEl as? JsonPrimitive)?.takeIf { it.isString }?.content,
        )
    }

    // -- Hex color parsing --

    fun parseColorHex(hex: String): Color? {
        // This check ignores case, so "UNSPECIFIED" also matches.
        if (hex.equals("unspecified", ignoreCase = true)) {
            return Color.Unspecified
        }

        val clean = hex.removePrefix("#")
        val value: Long = when (clean.length) {
            // Six digits are RRGGBB and get a fully opaque alpha OR'd in, so "#FF0000" becomes
            // 0xFFFF0000.
            6 -> (clean.toLongOrNull(16) ?: return null) or 0xFF000000L
            // Eight digits are read as AARRGGBB as given, so "80FF0000" is red with alpha 0x80.
            8 -> clean.toLongOrNull(16) ?: return null
            else -> return null
        }
        // toInt keeps the low 32 bits, which Color(Int) reads as an ARGB value.
        return Color(value.toInt())
    }
}
