package catalog

import com.velmerel.model.Placeholder
import placeholders.PlaceholderType

/**
 * The name placeholder filled with [name] (the user's profile name), or null when there is no
 * name to fill in.
 */
fun placeholderFor(name: String?): Placeholder? {
    if (name.isNullOrBlank()) return null
    return Placeholder(PlaceholderType.Name.key, name)
}
