/*
 * Describes one content category by its required slug, with an optional name and keywords and
 * flags that default to not free, editable and not new.
 */
package com.velmerel.content.sort

import androidx.annotation.Keep
import ui.c_2

@Keep
data class CategoryNode(
    @field:c_2("slug") val slug: String,

    @field:c_2("name") val name: String? = null,

    @field:c_2("isFree") val isFree: Boolean = false,

    @field:c_2("isEditable") val isEditable: Boolean = true,

    @field:c_2("isNew") val isNew: Boolean = false,

    @field:c_2("searchKeywords") val searchKeywords: List<String>? = null
)
