package app.sorting

import app.domain.listing.CategoryRow
import app.model.misc.Section
import com.velmerel.content.sort.CategoryNode
import com.velmerel.content.sort.SectionNode
import com.velmerel.model.Category

/**
 * The section with its categories in the index's order. A category with a row in [rows] takes
 * the row's id, name, image and colour; one without keeps the index's slug and name.
 */
fun SectionNode.toSection(rows: List<CategoryRow>): Section {
    val bySlug = rows.associateBy { it.slug }
    return Section(
        name = name,
        categories = categories.map { node ->
            val row = bySlug[node.slug]
            node.toCategory().copy(
                id = row?.id ?: node.slug,
                name = row?.name ?: node.name,
                image = row?.image,
                color = row?.color,
                order = row?.order?.toString(),
            )
        }
    )
}

/** A category of the user's list: as indexed, editable or not as the index says. */
fun CategoryNode.toUserCategory(): Category = toCategory()

/** A category the user may edit in their list. */
fun CategoryNode.toEditableCategory(): Category = toCategory().copy(isEditable = true)

private fun CategoryNode.toCategory(): Category = Category(
    id = slug,
    name = name,
    isFree = isFree,
    isNew = isNew,
    isEditable = isEditable,
)
