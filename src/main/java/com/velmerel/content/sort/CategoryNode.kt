/*
 * Describes one content category by its required slug, with an optional name and keywords and
 * flags that default to not free, editable and not new.
 */
package com.velmerel.content.sort

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CategoryNode(
    @field:SerializedName("slug") val slug: String,

    @field:SerializedName("name") val name: String? = null,

    @field:SerializedName("isFree") val isFree: Boolean = false,

    @field:SerializedName("isEditable") val isEditable: Boolean = true,

    @field:SerializedName("isNew") val isNew: Boolean = false,

    @field:SerializedName("searchKeywords") val searchKeywords: List<String>? = null
)
