package com.velmerel.managers

import android.content.Context
import app.model.misc.CategoryId
import com.velmerel.model.Category
import com.velmerel.vocabulary.R

/** The mood entry among the categories: quotes picked for the mood the user checked in with. */
object MoodCategory {
    fun getInstance(context: Context): Category =
        Category(CategoryId.Mood.id, context.getString(R.string.mood))
}
