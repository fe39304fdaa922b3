package app.model.misc

import category.CategoryKinds
import com.velmerel.model.Category

/** Whether this is the assistant's reframe-thoughts category (CategoryKinds.isSpecial). */
fun Category.isReframeThoughts(): Boolean = CategoryKinds.isSpecial(this)
