/*
 * Holds the required sections list with category lists: the two user lists are replaceable and
 * start empty, and searchOnlyCategories may be null.
 */
package com.velmerel.content.sort

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class ContentSortIndex(
    @field:c_2("userCategories") var userCategories: MutableList<CategoryNode> = mutableListOf(),
    @field:c_2("editableUserCategories") var editableUserCategories: MutableList<CategoryNode> = mutableListOf(),

    @field:c_2("sections") val sections: MutableList<SectionNode>,

    @field:c_2("searchOnlyCategories") val searchOnlyCategories: MutableList<CategoryNode>? = null
)
