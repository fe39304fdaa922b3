package com.velmerel.managers

import android.content.Context
import android.content.Intent
import com.velmerel.view.menu.collections.CollectionsActivity
import helpers.IntentExtras

/**
 * Intents that open the collection picker for one quote. CollectionsActivity reads the quote's
 * stored text from COLLECTION_ID and adds it (mode 0) or removes it (mode 1) from the collection
 * the user taps.
 */
object CollectionsManager {

    private const val MODE_ADD = 0
    private const val MODE_REMOVE = 1

    fun addTo(context: Context, quoteText: String): Intent = pickerIntent(context, quoteText, MODE_ADD)

    fun removeFrom(context: Context, quoteText: String): Intent = pickerIntent(context, quoteText, MODE_REMOVE)

    fun addToCollection(context: Context, quoteText: String): Intent = addTo(context, quoteText)

    fun removeFromCollection(context: Context, quoteText: String): Intent = removeFrom(context, quoteText)

    /** The same as [addTo]. */
    fun addToCollectionIntent(context: Context, quoteText: String): Intent = addTo(context, quoteText)

    /** The same as [removeFrom]. */
    fun removeToCollectionIntent(context: Context, quoteText: String): Intent = removeFrom(context, quoteText)

    /** The same as [removeFrom]. */
    fun removeFromCollectionIntent(context: Context, quoteText: String): Intent = removeFrom(context, quoteText)

    private fun pickerIntent(context: Context, quoteText: String, mode: Int): Intent =
        Intent(context, CollectionsActivity::class.java)
            .putExtra(IntentExtras.COLLECTION_ID, quoteText)
            .putExtra(IntentExtras.MODE, mode)
}
