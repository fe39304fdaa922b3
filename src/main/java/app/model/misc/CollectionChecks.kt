/*
 * Recognises the memorize collection by fixed id or configured name.
 */
package app.model.misc

import app.uuid.SupabaseConfig

val com.velmerel.model.Collection.isWantToMemorize: Boolean
    get() = id == "want-to-memorize" || name == SupabaseConfig.INSTANCE.memorizeCollectionName
