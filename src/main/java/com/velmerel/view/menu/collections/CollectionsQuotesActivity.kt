/*
 * Shows the quotes of one stored collection, found by the id in the launching intent, as a
 * searchable and sortable list with per-quote open, share, copy, favorite and remove actions.
 * Loading, edit results, saves, searches and sort changes all end in renderQuotes. renderQuotes
 * reparses the collection's stored strings, filters them by searchQuery, sorts them by sortMode
 * and submits them to mQuotesListAdapter. The `quotes` field keeps the exact list last submitted,
 * so adapter positions index into it. Saves run on the IO dispatcher and then redisplay the saved
 * collection on the main thread.
 */
package com.velmerel.view.menu.collections

import adapters.QuoteAction
import adapters.QuotesListAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.screen.BaseActivity
import app.screen.navigateBack
import com.velmerel.model.Category
import com.velmerel.model.Collection
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote
import com.velmerel.utils.attachDivider
import com.velmerel.utils.hideView
import com.velmerel.utils.hideViews
import com.velmerel.utils.showView
import com.velmerel.utils.showViews
import com.velmerel.vocabulary.R
import com.velmerel.view.menu.collections.CollectionsQuotesActivity.ComparableStringComparator
import com.velmerel.view.menu.collections.CollectionsQuotesActivity.DateComparator
import databinding.CollectionQuotesBinding
import xf.SpacingItemDecoration
import helpers.IntentExtras
import helpers.createLazy
import utils.parseDate
import helpers.trackAddQuote
import vf.trackBack
import app.collections.CollectionRepository
import managers.QuoteSharer
import managers.appLocale
import managers.copyQuote
import managers.createQuote
import com.velmerel.managers.Analytics.logEvent
import managers.shareQuote
import managers.toQuotes
import managers.toggleFavorite
import placeholders.containsPlaceholder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectionsQuotesActivity : BaseActivity() {

    /**
     * Inflated lazily on first access, which is setContentView in onCreate; every view reference
     * goes through this binding.
     */
    private val binding by createLazy { CollectionQuotesBinding.inflate(layoutInflater) }

    private lateinit var mQuotesListAdapter: QuotesListAdapter

    /**
     * Null until the lookup in onCreate or an edit result sets it. While null, renderQuotes shows
     * an empty list, and remove, share and delete return early.
     */
    private var collection: Collection? = null

    /**
     * The filtered, sorted list last passed to the adapter. Adapter positions index into this
     * list, not into the collection's own order.
     */
    private var quotes: List<UserQuote> = emptyList()

    /**
     * Changed only through the sort dialog and kept across renders; values other than the two
     * constants leave the order unsorted.
     */
    private var sortMode: Int = SORT_BY_ALPHA
    /**
     * Matched as a case-insensitive substring of each quote's comparable string; an empty query
     * keeps every quote.
     */
    private var searchQuery = ""
    /**
     * Switches the empty state to the "no results" variant and hides the search icon. It is set by
     * any search text and cleared only in resetSearchUi.
     */
    private var searchActive = false
    private var quoteItems = ArrayList<Any>()

    /**
     * Handles the editor's result. Only RESULT_OK carrying the edit extra replaces collection and
     * re-renders; any other result leaves the screen unchanged.
     */
    private val editCollectionLauncher = registerForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data!!
            if (data.hasExtra(IntentExtras.EXTRA_EDIT_COLLECTION)) {
                // API 33 and later use the typed getter. Older versions cast with `as?`, so a
                // value of another type becomes null and the name is left as it was.
                collection = if (Build.VERSION.SDK_INT >= 33) {
                    data.getSerializableExtra(IntentExtras.EXTRA_EDIT_COLLECTION, Collection::class.java)
                } else {
                    data.getSerializableExtra(IntentExtras.EXTRA_EDIT_COLLECTION) as? Collection
                }
                collection?.let { binding.txtNameCollection.text = it.name }
                renderQuotes()
            }
        }
    }

    /**
     * Entry point for the initial load and for every finished save; sets the field first so
     * renderQuotes reads the new collection.
     */
    private fun showCollection(c: Collection) {
        collection = c
        binding.txtNameCollection.text = c.name
        renderQuotes()
    }

    /**
     * Sends the current collection to AddCollectionActivity for editing; the changed copy comes
     * back through editCollectionLauncher.
     */
    private fun startEditCollection() {
        val intent = Intent(this, AddCollectionActivity::class.java).apply {
            putExtra(IntentExtras.EXTRA_EDIT_COLLECTION, collection)
        }
        editCollectionLauncher.launch(intent)
        onActivityLaunched()
    }

    private fun setupQuotesList() {
        // Each action's position indexes `quotes`, the displayed list. Copy and Favorite re-render
        // afterwards so the rows reflect the changed state.
        mQuotesListAdapter = QuotesListAdapter({ action ->
            when (action) {
                is QuoteAction.Open -> {
                    val text = quotes[action.position].toLegacyFormat()
                    shareQuote(text, Category.fromCollection(collection!!))
                }

                is QuoteAction.Remove -> deleteQuote(action.position)
                is QuoteAction.Share -> QuoteSharer.shareText(this, quotes[action.position].toLegacyFormat())
                is QuoteAction.Copy -> {
                    copyQuote(quotes[action.position].quote)
                    renderQuotes()
                }

                is QuoteAction.Favorite -> {
                    toggleFavorite(quotes[action.position].quote)
                    renderQuotes()
                }

                else -> Unit
            }
        }, 1)

        binding.listCollectionQuotes.addItemDecoration(
            SpacingItemDecoration(
                verticalSpacing = resources.getDimensionPixelOffset(R.dimen.size_03),
            ),
        )
        binding.listCollectionQuotes.adapter = mQuotesListAdapter
    }

    /**
     * Refuses to remove the last quote of a collection the repository reports as in use. For
     * example, an in-use collection with 1 quote shows a toast, while one with 2 quotes loses the
     * tapped quote. The quote is matched by the same comparable string used for search and sort.
     */
    private fun deleteQuote(index: Int) {
        val current = collection ?: return
        if (CollectionRepository.isCollectionInUse(current.id) && current.quotes().size == 1) {
            Toast.makeText(this, getString(R.string.empty_using_collection), Toast.LENGTH_SHORT).show()
        } else {
            saveCollection(current.remove(quotes[index].toComparableString()))
            // This render runs before saveCollection's coroutine finishes the IO write, so it
            // still draws the old collection; showCollection redraws once the save completes.
            renderQuotes()
        }
    }

    /**
     * Restores the title header, empties the query and clears searchActive, then re-renders the
     * full unfiltered list.
     */
    private fun resetSearchUi() {
        binding.apply {
            hideViews(relativeSearch, linearEmpty)
            showViews(txtNameCollection, imgSearch)

            relativeSearch.clearSearch()
            searchQuery = ""
            searchActive = false
        }
        renderQuotes()
    }

    private fun setupListeners() {
        // Every text change stores the query and re-renders, so filtering follows typing.
        binding.relativeSearch.onSearchText = { searchKey ->
            searchQuery = searchKey
            searchActive = true
            renderQuotes()
        }
        binding.relativeSearch.onClearClick = ::resetSearchUi
        binding.btnOptions.setOnClickListener {
            showOptionsMenu()
        }
        // Logs the event and leaves this screen rather than opening an editor here.
        binding.btnAddQuote.setOnClickListener {
            trackAddQuote()
            navigateBack()
        }
        binding.listCollectionQuotes.attachDivider(lifecycle, binding.linearDivider)

        binding.imgSearch.setOnClickListener {
            showView(binding.relativeSearch)
            hideView(binding.txtNameCollection)
            hideView(binding.imgSearch)
            binding.relativeSearch.showKeyboard()
        }

        // Replaces the default back handling so the back event is logged before navigating.
        onBackPressedDispatcher.addCallback {
            trackBack()
            this@CollectionsQuotesActivity.navigateBack()
        }
    }

    /**
     * Builds the name, a colon and a blank line, then one line per quote. For example, "Work" with
     * quotes A and B gives "Work:\n\nA\nB\n". The order follows the stored collection and ignores
     * the current search and sort. Each quote passes through parseQuote and then createQuote
     * before its text is appended.
     */
    private fun shareCollection() {
        val current = collection ?: return
        val title = current.name.toString() + ":" + '\n' + '\n'
        val text = StringBuilder().apply {
            append(title)

            current.quotes()
                .map { collectionQuote ->
                    parseQuote(collectionQuote.toRenderQuoteFormat())
                }.map { rawCollectionQuote ->
                    createQuote(1, rawCollectionQuote.toRenderQuoteFormat(), true)
                }.forEach { quoteFormatted ->
                    append(quoteFormatted.text + '\n')
                }
        }.toString()

        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "Subject Here")
            putExtra(Intent.EXTRA_TEXT, text)
        }
        val shareIntent = Intent.createChooser(sendIntent, getString(R.string.share))
        startActivity(shareIntent)
    }

    /**
     * The positive button deletes the collection and closes the screen. The negative button does
     * nothing beyond the dialog's own dismissal.
     */
    private fun confirmDeleteCollection() {
        val builder = AlertDialog.Builder(this, R.style.DialogStyleSmall)
        builder.setTitle(getString(R.string.delete, collection!!.name))
            .setMessage(getString(R.string.delete_collection_message))
            .setPositiveButton(getString(R.string.delete_collection), ::deleteCollection)
            .setNegativeButton(getString(R.string.cancel), ::onDeleteCancel)
        builder.create().show()
    }

    /**
     * finish runs even when collection is null, so the screen always closes after confirmation.
     */
    private fun deleteCollection(di: DialogInterface, i: Int) {
        collection?.let { CollectionRepository.deleteCollection(it) }
        finish()
    }

    private fun onDeleteCancel(di: DialogInterface, i: Int) {
        // NO-OP
    }

    private fun showOptionsMenu() {
        // Uses the filtered list. A search with a single match therefore also gets the menu
        // without sorting, and index 3 cannot be chosen.
        val optionsId = if (quotes.size > 1) {
            R.array.options_collection
        } else {
            R.array.options_collection_without_sort
        }
        val builder = androidx.appcompat.app.AlertDialog.Builder(this, R.style.DialogStyleSmall)
        builder.setItems(optionsId, ::onOptionSelected)
        builder.create().show()
    }

    /**
     * i is the tapped position in the options array shown by showOptionsMenu.
     */
    private fun onOptionSelected(di: DialogInterface, i: Int) {
        when (i) {
            0 -> startEditCollection()
            1 -> shareCollection()
            2 -> {
                val current = collection!!
                // A collection in use can't be deleted from here; the confirmation dialog is shown
                // only otherwise.
                if (CollectionRepository.isCollectionInUse(current.id)) {
                    Toast.makeText(this, getString(R.string.delete_using_collection), Toast.LENGTH_SHORT).show()
                } else {
                    confirmDeleteCollection()
                }
            }

            3 -> showSortOptions()
        }
    }

    /**
     * Splits a stored string on " %% ". With two or more parts, the first is parsed as a date with
     * the pattern "EEE, d MMMM yyyy" in the app locale. The last part is always the content, so a
     * string without the separator is content only.
     */
    private fun parseQuote(s: String): UserQuote {
        val clear = "(\\*\\[|]\\*)".toRegex()
        val replaced = "\\*\\[(.*?)]\\*".toRegex()
        val date = s
            .split(" %% ")
            .run {
                if (size > 1) {
                    parseDate(first(), appLocale(), "EEE, d MMMM yyyy")
                } else {
                    null
                }
            }
        val content = s
            .split(" %% ")
            .last()
        // A missing date gives 0, which sorts before every later timestamp in date order.
        val timestamp = date?.time ?: 0L
        return when {
            // Only the first *[...]* marker is read. "Hi *[boss]*!" becomes quote "Hi *name*!"
            // with placeholder value "boss". Every identical copy of that marker is replaced too.
            replaced.containsMatchIn(content) -> {
                val name = replaced
                    .find(content)
                    ?.value
                    .orEmpty()
                val value = clear.replace(name, "")
                UserQuote(
                    quote = content.replace(name, "*name*"),
                    placeholder = listOf(Placeholder("*name*", value)),
                    date = timestamp,
                )
            }

            content.containsPlaceholder() -> {
                val placeholderDefault = ""
                val placeholders = if (placeholderDefault.isNotEmpty()) {
                    listOf(Placeholder("*name*", placeholderDefault))
                } else {
                    emptyList()
                }
                UserQuote(
                    quote = content,
                    placeholder = placeholders,
                    date = timestamp,
                )
            }

            else -> UserQuote(quote = content, date = timestamp)
        }
    }

    /**
     * Defaults to the stored query. A sort event is logged on every render, not only when the sort
     * is chosen.
     */
    private fun renderQuotes(query: String = searchQuery) {
        val collectionQuotes = collection?.quotes().orEmpty()
        var renderQuotes = collectionQuotes
            .map { parseQuote(it.toRenderQuoteFormat()) }
            .filter { quote ->
                quote.toComparableString().contains(query, ignoreCase = true)
            }
        renderQuotes = when (sortMode) {
            SORT_BY_DATE -> {
                logEvent("Collection - Sort Addition Date")
                renderQuotes.sortedWith(DateComparator())
            }

            SORT_BY_ALPHA -> {
                logEvent("Collection - Sort Alphabetically")
                renderQuotes.sortedWith(ComparableStringComparator())
            }

            else -> renderQuotes
        }
        binding.apply {
            // An empty result shows the empty-state view and hides the list, whether the
            // collection is empty or the search found nothing.
            linearEmpty.isVisible = renderQuotes.isEmpty()
            listCollectionQuotes.isGone = renderQuotes.isEmpty()

            if (searchActive) {
                linearEmpty.setContent(R.drawable.img_empty_search, R.string.no_results_found, null)
            } else {
                linearEmpty.setContent(R.drawable.img_empty_own, R.string.empty_collection_quotes, null)
            }
            imgSearch.isGone = searchActive
        }
        // Assigned before submitting, so action positions from the new rows index this same list.
        quotes = renderQuotes
        mQuotesListAdapter.submitList(renderQuotes.toQuotes())
    }

    private fun showSortOptions() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this, R.style.DialogStyleSmall)
        builder.setItems(R.array.options_sort, ::onSortOptionSelected)
        builder.create().show()
    }

    private fun onSortOptionSelected(di: DialogInterface, i: Int) {
        // Index 0 sorts alphabetically and index 1 by date; other indices do nothing.
        when (i) {
            0 -> {
                sortMode = SORT_BY_ALPHA
                renderQuotes()
            }

            1 -> {
                sortMode = SORT_BY_DATE
                renderQuotes()
            }
        }
    }

    private fun saveCollection(d: Collection) {
        // The repository write runs on the IO dispatcher. Execution then returns to the lifecycle
        // scope's main thread to show d.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { CollectionRepository.saveCollection(d) }
            showCollection(d)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        logEvent("Collections View")

        // A missing extra is looked up as an empty id.
        val collectionId = intent.getStringExtra(IntentExtras.EXTRA_COLLECTION_ID)

        lifecycleScope.launch {
            // The lookup runs while the activity is at least CREATED and is cancelled when it is
            // destroyed. If no collection is found, nothing is shown and collection stays null.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                val collectionCached = withContext(Dispatchers.IO) {
                    CollectionRepository.findCollection(collectionId.orEmpty())
                }
                collectionCached?.let(::showCollection)
            }
        }
        setupListeners()
        setupQuotesList()
    }

    class DateComparator : Comparator<UserQuote> {
        /**
         * Ascending by timestamp, so the oldest quotes come first and undated ones (0) lead.
         */
        override fun compare(a: UserQuote, b: UserQuote) = compareValues(a.date, b.date)
    }

    class ComparableStringComparator : Comparator<UserQuote> {
        /**
         * Uses String.compareTo through compareValues, which is case-sensitive: "Zebra" sorts
         * before "apple".
         */
        override fun compare(a: UserQuote, b: UserQuote) = compareValues(
            a.toComparableString(),
            b.toComparableString(),
        )
    }

    private companion object {
        /**
         * Values stored in sortMode.
         */
        const val SORT_BY_DATE = 0
        const val SORT_BY_ALPHA = 1
    }
}
