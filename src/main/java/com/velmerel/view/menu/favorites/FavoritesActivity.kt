/*
 * Shows the user's favorite quotes as a searchable, sortable list and sends each item's actions to
 * sharing, copying or the collection pickers. Every refresh goes through updateQuotes. It reads
 * the raw favorite strings again, filters them by the search text and sorts them by sortOrder. It
 * then parses each entry into a UserQuote with an optional date and name placeholder and passes
 * the list to the adapter. The fields searchText, searchActive and sortOrder are shared by every
 * refresh path, so changing one and calling updateQuotes keeps the other two as they were. The
 * source extra picks the close icon and how the screen finishes.
 */
package com.velmerel.view.menu.favorites

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote
import com.velmerel.utils.hide
import com.velmerel.utils.hideViews as hideAll
import com.velmerel.utils.show
import com.velmerel.utils.showViews as showAll
import com.velmerel.utils.showDividerOnScroll
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import managers.QuoteSource
import com.velmerel.managers.CollectionsManager as CollectionRepository
import managers.DateFormatProvider
import managers.QuoteSharer
import managers.MotivationProvider
import managers.QuoteFactory
import managers.FavoriteQuotes as RawQuotes
import app.screen.BaseActivity
import app.screen.finishWithResult
import placeholders.containsPlaceholder as isPlaceholderText
import vf.ActivityExtensions
import utils.DateUtils as DateFormatUtils
import helpers.IntentExtras
import helpers.PermissionUtils
import managers.FavoriteOrder
import helpers.fastLazy as lazyInit
import utils.toArrayList
import adapters.QuoteAction
import adapters.QuotesListAdapter
import xf.SpacingItemDecoration as SpacingDecoration
import ze.FavoritesBinding

class FavoritesActivity : BaseActivity() {

    private val binding: FavoritesBinding by lazyInit { FavoritesBinding.inflate(layoutInflater) }

    /**
     * Holds the parsed quotes in the same order as the adapter items. Action positions index into
     * this list, so it is replaced in the same call that updates the adapter.
     */
    private var quotes = arrayListOf<UserQuote>()
    private lateinit var quotesListAdapter: QuotesListAdapter
    /**
     * A value of 0 sorts with FavoriteOrder.Ascending and any other value sorts with Descending.
     * The value lives only as long as this activity instance.
     */
    private var sortOrder = 0
    private var searchText = ""
    private var searchActive = false
    /**
     * Replaced only when the launching intent carries EXTRA_SOURCE. Only the value "fromSelector"
     * changes the close icon and the finish path.
     */
    private var source: String? = "fromMenu"

    /**
     * Any returned result reloads the list with the current search text, whatever its result code.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        updateQuotes(searchText)
    }

    /**
     * The index must be a valid position in quotes, or the lookup throws.
     */
    private fun launchAddToCollection(index: Int) {
        val intent = CollectionRepository.addToCollectionIntent(this, quotes[index].toLegacyFormat())
            .putExtra("is_picker", true)

        PermissionUtils.launchIntent(resultLauncher, this, intent)
    }

    private fun launchRemoveFromCollection(index: Int) {
        val intent = CollectionRepository.removeToCollectionIntent(this, quotes[index].toLegacyFormat())
            .putExtra("is_picker", true)

        PermissionUtils.launchIntent(resultLauncher, this, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        Analytics.trackEvent("Favorites View")

        if (intent.hasExtra(IntentExtras.EXTRA_SOURCE))
            source = intent.getStringExtra(IntentExtras.EXTRA_SOURCE)

        // setupQuotesList must run before the first updateQuotes call, because that call uses the
        // lateinit adapter.
        setupListeners()
        setupQuotesList()
        updateCloseIcon()
        updateQuotes("")
    }

    /**
     * Clearing both search fields before reloading shows the full list again and stops the search
     * analytics events.
     */
    private fun resetSearchUi() {
        hideAll(binding.relativeSearch, binding.linearEmpty)
        showAll(binding.txtSection, binding.imgSearch)
        binding.relativeSearch.clearSearch()
        searchText = ""
        searchActive = false
        updateQuotes(searchText)
    }

    private fun setupListeners() {
        // This button opens the sort dialog. Leaving the screen goes through the back callback or
        // closeButton.
        binding.btnBack.setOnClickListener {
            showSortDialog()
        }

        onBackPressedDispatcher.addCallback {
            ActivityExtensions.onBackNavigation(this@FavoritesActivity)
            closeScreen()
        }

        binding.closeButton.setOnClickListener {
            ActivityExtensions.onCloseClicked(this)
            closeScreen()
        }

        binding.listFavorites.showDividerOnScroll(lifecycle, binding.linearDivider)

        binding.relativeSearch.onClearClick = {
            resetSearchUi()
        }

        // Every text change sets searchActive, so each later refresh logs search events until a
        // clear resets it.
        binding.relativeSearch.onSearchText = { searchKey: String ->
            println("onSearchText with $searchKey")
            searchText = searchKey
            searchActive = true
            updateQuotes(searchText)
        }

        // Only reveals the search bar. searchActive stays false until text arrives through
        // onSearchText.
        binding.imgSearch.setOnClickListener {
            binding.relativeSearch.show()
            binding.txtSection.hide()
            binding.imgSearch.hide()
            binding.relativeSearch.showKeyboard()
        }
    }

    private fun setupQuotesList() {
        quotesListAdapter = QuotesListAdapter(onAction = { action: QuoteAction ->
            when (action) {
                is QuoteAction.Share -> {
                    // The action position indexes quotes, which matches the adapter order built
                    // from the same list.
                    QuoteFactory.shareQuote(this, quotes[action.position].toLegacyFormat(),
                        QuoteSource.getShareConfig(this)
                    )
                }

                is QuoteAction.AddToCollection -> launchAddToCollection(action.position)

                is QuoteAction.RemoveFromCollection -> launchRemoveFromCollection(action.position)

                is QuoteAction.ShareExternal -> {
                    QuoteSharer.share(this, quotes[action.position].toLegacyFormat())
                }

                is QuoteAction.CopyQuote -> {
                    QuoteFactory.copyQuote(quotes[action.position].quote)
                    // Reloads with the current search text, so the filter survives the refresh.
                    updateQuotes(searchText)
                }

                else -> {}
            }
        }, 0)

        // Adds vertical spacing between items, sized from the size_03 dimension.
        binding.listFavorites.addItemDecoration(SpacingDecoration(verticalSpacing = resources.getDimensionPixelOffset(R.dimen.size_03)))
        binding.listFavorites.adapter = quotesListAdapter
    }

    private fun updateCloseIcon() {
        // Only "fromSelector" gets the close icon; every other source keeps the layout's default
        // image.
        if (source == "fromSelector") {
            binding.closeButton.setImageResource(R.drawable.ic_close)
        }
    }

    private fun closeScreen() {
        if (source == "fromSelector") {
            // A selector launch returns a result to its caller, while other sources just finish
            // the screen.
            finishWithResult()
        } else {
            finishScreen()
        }
    }

    private fun updateQuotes(searchKey: String) {
        binding.linearEmpty.setTextMessage(getString(R.string.empty_favorites_message, getString(R.string.quotes)))

        // Fires on every refresh while search is active, including refreshes triggered by sorting
        // or copying.
        if (searchActive) Analytics.trackEvent("Favorites - Search Start")

        // Matches a case-insensitive substring against the whole raw string, including any date
        // text after " %% ". An entry whose only match is in its date part is therefore still
        // kept.
        var userQuotes = RawQuotes.getFavorites().toList().filter {
            searchKey.isEmpty() || it.contains(searchKey, ignoreCase = true)
        }

        userQuotes = if (sortOrder == 0) {
            userQuotes.sortedWith(FavoriteOrder.Ascending())
        } else {
            userQuotes.sortedWith(FavoriteOrder.Descending())
        }

        // With no search key, an empty result means there are no favorites; with a search key, it
        // means the search found nothing.
        if (searchKey.isEmpty() && userQuotes.isEmpty()) {
            binding.linearEmpty.visibility = View.VISIBLE
            binding.listFavorites.visibility = View.GONE
            binding.linearEmpty.setState(R.drawable.img_empty_favorites, R.string.empty_favorites, null)
        } else if (searchKey.isNotEmpty() && userQuotes.isEmpty()) {
            binding.linearEmpty.visibility = View.VISIBLE
            binding.listFavorites.visibility = View.GONE
            binding.linearEmpty.setState(R.drawable.img_empty_search, R.string.no_results_found, null)
        } else {
            binding.linearEmpty.visibility = View.GONE
            binding.listFavorites.visibility = View.VISIBLE
        }

        // The search icon shows only while not searching and when at least one quote is listed.
        binding.imgSearch.visibility = if (!searchActive && userQuotes.isNotEmpty()) View.VISIBLE else View.GONE
        quotes = userQuotes.map { rawQuote ->
            val regexInitial = Regex("(\\*\\[|]\\*)")
            val regex = Regex("\\*\\[(.*?)]\\*")
            // An entry may carry a date, separated by " %% "
            val quoteDate = rawQuote.split(" %% ")
            val dateFormatted = if (quoteDate.size > 1) {
                DateFormatUtils.parseDate(
                    date = quoteDate.last(),
                    dateFormat = DateFormatProvider.getDateFormat(),
                    newFormat = "EEE, d MMMM yyyy")
            } else null
            val quote = quoteDate.first()
            // A name marked as *[name]* becomes a *name* placeholder
            if (quote.contains(regex)) {
                val res = regex.find(quote)
                val first = res?.value ?: ""
                val formatted = quote.replace(first, "*name*")
                val name = first.replace(regexInitial, "")

                UserQuote(
                    quote = formatted,
                    placeholder = listOf(Placeholder(
                        key = "*name*",
                        value = name)
                    ),
                    date = dateFormatted?.time ?: 0L
                )
            } else if (quote.isPlaceholderText()) {
                // Entries that already contain placeholder text take the current name from
                // MotivationProvider. An empty name adds no placeholder.
                val name = MotivationProvider.getName()
                val items = if (name.isNotEmpty())
                    listOf(
                        Placeholder(
                            key = "*name*",
                            value = name
                        )
                    )
                else emptyList()
                UserQuote(
                    quote = quote,
                    placeholder = items,
                    date = dateFormatted?.time ?: 0L
                )
            } else {
                UserQuote(
                    quote = quote,
                    date = dateFormatted?.time ?: 0L
                )
            }
        }.toArrayList()

        // The adapter receives items built from the newly assigned quotes list, which keeps
        // positions aligned.
        quotesListAdapter.updateItems(QuoteFactory.toListItems(quotes))


        if (searchActive) {
            val lowerText = searchKey.lowercase()
            // The logged text is lowercased, and Results counts the filtered entries.
            Analytics.trackEventWithProperties("Searched Favorites", mapOf(
                "Text" to lowerText,
                "Results" to userQuotes.size.toString()))
        }
    }

    private fun showSortDialog() {
        val builder = AlertDialog.Builder(this, R.style.DialogStyleSmall)
        // Option 0 sets sortOrder to 1 (Descending) and option 1 sets it to 0 (Ascending), so the
        // entry order in options_sort must follow this mapping. Both options reload with the
        // current search text.
        builder.setItems(R.array.options_sort) { _, which ->
            when (which) {
                0 -> {
                    sortOrder = 1
                    updateQuotes(searchText)
                }

                1 -> {
                    sortOrder = 0
                    updateQuotes(searchText)
                }

                else -> {}
            }
        }

        builder
            .create()
            .show()
    }
}
