package com.velmerel.content.sort

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One section of the content sort index: its [name] and its categories in the order shown. */
@Keep
data class SectionNode(
    @field:SerializedName("name") val name: String,

    @field:SerializedName("categories") val categories: List<CategoryNode> = emptyList()
)
