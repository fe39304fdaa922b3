package vn

import com.velmerel.model.Category

/** Packs categories into an intent extra: a serializable ArrayList, as the receivers read it back. */
object CategoryParcels {
    fun of(categories: List<Category>): ArrayList<Category> = ArrayList(categories)
}
