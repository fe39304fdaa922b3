/*
 * Replaces the name of the collection with id "want-to-memorize" with a localized string and
 * leaves every other collection as it is.
 */
package app.collections

import android.content.Context
import com.velmerel.vocabulary.R
import utils.localizedContext as localized
import com.velmerel.managers.App
import com.velmerel.model.Collection

class CollectionLocalizer(private val context : Context = App.getContext().localized()): CollectionTransformer {
    private fun isWantToMemorize(collection : Collection): Boolean = collection.id == "want-to-memorize"

    override fun transform(collection : Collection): Collection {
        return if(isWantToMemorize(collection)) {
            val name = context.getString(R.string.want_to_memorize)
            collection.copy(name = name)
        }else {
           // Falls through to the interface default, which returns the collection unchanged.
           super.transform(collection)
        }
    }

    fun localizeAll(collections : List < Collection >) : List < Collection > {
        return collections.map{ this.transform(it) }
    }
}
