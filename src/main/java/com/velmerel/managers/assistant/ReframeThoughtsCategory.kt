package com.velmerel.managers.assistant

import android.content.Context
import app.model.misc.CategoryId
import com.velmerel.model.Category
import com.velmerel.vocabulary.R

/** The assistant's "reframe thoughts" entry, shown among the categories under its own id. */
object ReframeThoughtsCategory {
    fun getInstance(context: Context): Category =
        Category(CategoryId.ReframeThougts.id, context.getString(R.string.reframe_thoughts_category))
}
