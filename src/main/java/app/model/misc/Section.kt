/*
 * Named category group whose title defaults to its name.
 */
package app.model.misc

import com.velmerel.model.Category
import java.io.Serializable

data class Section(
    val name: String,
    val categories: List<Category>,
    val title: String? = name
) : Serializable
