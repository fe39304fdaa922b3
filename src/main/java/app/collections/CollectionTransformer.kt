/*
 * Defines a collection transform whose default returns its input unchanged.
 */
package app.collections

import com.velmerel.model.Collection

interface CollectionTransformer {
    fun transform(collection: Collection): Collection = collection
}
