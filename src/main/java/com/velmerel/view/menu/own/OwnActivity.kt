/*
 * Shows the user's own saved quotes in a list that can be searched, sorted by date or
 * alphabetically, shared, favorited, sent to collections, edited or deleted. Every change and
 * every return from another screen ends in showQuotes, which rereads the raw strings from
 * OwnQuotesStore, parses each into a UserQuote, filters by the search text, sorts by sortMode and
 * submits the result to the adapter. The adapter reports actions by row index, and those indices
 * are resolved against the quotes field, which holds the list last submitted. The fields
 * searchText, searching and sortMode are set by listeners and read on each refresh.
 */
package com.velmerel.view.menu.own

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote
import com.velmerel.vocabulary.R
import com.velmerel.utils.attachDivider
import com.velmerel.utils.hide
import com.velmerel.utils.show
import utils.DateUtils as DateFormatUtils
import helpers.IntentExtras
import helpers.MutableListFactory
import helpers.launchActivity
import vf.prepareBackExit as performBackFeedback
import vf.prepareCloseExit as performCloseFeedback
import helpers.unsafeLazy
import com.velmerel.managers.Analytics
import com.velmerel.managers.CollectionsManager as CollectionRepository
import managers.DateFormatProvider
import com.velmerel.managers.OwnQuotesManager as OwnQuotesStore
import managers.QuoteFactory
import managers.QuoteSource
import managers.QuoteSource as QuoteShare
import app.screen.BaseActivity
import app.screen.applyOpenTransition
import app.screen.closeScreen
import app.screen.finishWithResultOk
import placeholders.containsPlaceholder as isWithPlaceholder
import adapters.QuoteAction
import adapters.QuotesListAdapter
import decorations.SpaceItemDecoration as ItemSpacingDecoration
import ze.OwnBinding
import java.util.Date
import java.util.Locale

class OwnActivity : BaseActivity() {

    private lateinit var mQuotesListAdapter: QuotesListAdapter
    /**
     * 0 sorts by date with DateComparator and 1 sorts alphabetically; any other value keeps the
     * order read from the store. It starts at 0.
     */
    private var sortMode = 0
    /**
     * Set when text is submitted in the search bar and cleared by resetSearchUi; while it is true,
     * each refresh logs search analytics and keeps the search icon hidden.
     */
    private var searching = false
    private val binding by unsafeLazy { OwnBinding.inflate(layoutInflater) }
    /**
     * Holds the rows last submitted to the adapter, in the same filtered and sorted order, so a
     * row index from an adapter action picks the matching UserQuote.
     */
    private var quotes: List<UserQuote> = emptyList()
    private var searchText = ""
    /**
     * Starts as "fromMenu" and is replaced by the EXTRA_SOURCE extra when that is present; only
     * "fromSelector" changes behaviour, giving a close icon and an exit with a result of OK.
     */
    private var source: String? = "fromMenu"
    /**
     * Registered as a field so it exists before the activity starts. The list refreshes only when
     * the add or edit screen returns RESULT_OK, and that refresh also shows the search and options
     * icons again.
     */
    private val addVocabularyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            updateQuotesList()
        }
    }
    /**
     * Refreshes on every return from the collection screen, whatever the result code, and keeps
     * the current search text.
     */
    private val collectionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        showQuotes(searchText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Add Your Own View")
        if (intent.hasExtra(IntentExtras.EXTRA_SOURCE)) {
            source = intent.getStringExtra(IntentExtras.EXTRA_SOURCE)
        }
        // Order matters here: setupQuotesList initialises the lateinit adapter that showQuotes
        // submits to, so it must run before the first showQuotes.
        setupListeners()
        setupQuotesList()
        showQuotes(searchText)
    }

    private fun exitScreen() {
        if (source == "fromSelector") finishWithResultOk()
        else closeScreen()
    }

    private fun setupQuotesList() = binding.apply {
        // Each action carries a row index into quotes. Favorite and unfavorite key on quote.quote,
        // which is the text with any author swapped for *name*. Both then refresh with the current
        // search text.
        mQuotesListAdapter = QuotesListAdapter(onAction = {
            when (it) {
                is QuoteAction.Share -> QuoteFactory.openShare(this@OwnActivity, quotes[it.index].toLegacyFormat(), QuoteSource.fromContext(this@OwnActivity))
                is QuoteAction.AddToCollection -> addToCollection(it.index)
                is QuoteAction.RemoveFromCollection -> removeFromCollection(it.index)
                is QuoteAction.Favorite -> {
                    val quote = quotes[it.index]
                    QuoteFactory.addFavorite(quote.quote)
                    showQuotes(searchText)
                }

                is QuoteAction.Unfavorite -> {
                    val quote = quotes[it.index]
                    QuoteFactory.removeFavorite(quote.quote)
                    showQuotes(searchText)
                }

                is QuoteAction.ShareImage -> QuoteShare.shareAsImage(this@OwnActivity, quotes[it.index].toLegacyFormat())
                is QuoteAction.ShowOptions -> showItemOptions(it.index)
                else -> Unit
            }
        }, 4)
        // Adds a gap between rows, sized from the size_03 dimension.
        listOwnQuotes.addItemDecoration(ItemSpacingDecoration(spacing = resources.getDimensionPixelOffset(R.dimen.size_03)))
        listOwnQuotes.adapter = mQuotesListAdapter
        if (source == "fromSelector") {
            close.setImageResource(R.drawable.ic_close)
        }
    }

    private fun setupListeners() = binding.apply {
        // System back and the close button each give their own feedback call and then both go
        // through exitScreen, so they leave the screen the same way.
        onBackPressedDispatcher.addCallback {
            performBackFeedback()
            exitScreen()
        }
        close.setOnClickListener {
            performCloseFeedback()
            exitScreen()
        }
        imgSearch.setOnClickListener { openSearch(this) }
        add.setOnClickListener { openAddVocabulary() }
        listOwnQuotes.attachDivider(lifecycle, linearDivider)
        // Dialog row 0 switches to alphabetical order (sortMode 1) and row 1 switches back to date
        // order (sortMode 0). Other rows do nothing, and the search text is kept.
        imgOptions.setOnClickListener {
            AlertDialog.Builder(this@OwnActivity, R.style.DialogStyleSmall)
                .setItems(R.array.options_sort) { _, position ->
                    when (position) {
                        0 -> {
                            sortMode = 1
                            showQuotes(searchText)
                        }
                        1 -> {
                            sortMode = 0
                            showQuotes(searchText)
                        }
                    }
                }.create().show()
        }
        // Resets the search header and state; this handler does not itself call showQuotes.
        relativeSearch.onClearClick = {
            resetSearchUi()
        }
        // Stores the submitted text in the field before refreshing, so later refreshes started by
        // other actions keep the same filter.
        relativeSearch.onSearchText = {
            searchText = it
            searching = true
            showQuotes(it)
        }
        Unit
    }

    /**
     * Builds the intent from the legacy form of the chosen row and marks it with is_picker; the
     * result comes back through collectionLauncher.
     */
    private fun addToCollection(index: Int) {
        collectionLauncher.launchActivity(
            this,
            CollectionRepository.addToCollectionIntent(this, quotes[index].toLegacyFormat()).putExtra("is_picker", true)
        )
    }

    private fun removeFromCollection(index: Int) {
        collectionLauncher.launchActivity(
            this,
            CollectionRepository.removeFromCollectionIntent(this, quotes[index].toLegacyFormat()).putExtra("is_picker", true)
        )
    }

    /**
     * Row 0 opens the edit screen with the row index under EXTRA_QUOTE, and the list refreshes on
     * RESULT_OK. Row 1 deletes the quote from the store at once with no confirmation, hides the
     * search and options icons if the store is now empty, and then refreshes.
     */
    private fun showItemOptions(index: Int) = binding.apply {
        AlertDialog.Builder(this@OwnActivity, R.style.DialogStyleSmall)
            .setItems(R.array.options_list_quotes_edit) { _, position ->
                when (position) {
                    0 -> {
                        val intent = Intent(this@OwnActivity, AddOwnVocabularyActivity::class.java)
                        intent.putExtra(IntentExtras.EXTRA_QUOTE, index)
                        addVocabularyLauncher.launch(intent)
                        applyOpenTransition()
                    }
                    1 -> {
                        OwnQuotesStore.removeQuote(quotes[index])
                        if (OwnQuotesStore.getQuotes().isEmpty()) {
                            imgSearch.hide()
                            imgOptions.hide()
                        }
                        showQuotes(searchText)
                    }
                }
            }.create().show()
    }

    /**
     * Restores the normal header and clears both searchText and searching, so later refreshes show
     * all quotes and log no search events.
     */
    private fun resetSearchUi() = binding.apply {
        relativeSearch.hide()
        txtSection.show()
        linearEmpty.hide()
        imgSearch.show()
        relativeSearch.clearSearch()
        searchText = ""
        searching = false
    }

    private fun openAddVocabulary() {
        addVocabularyLauncher.launch(Intent(this@OwnActivity, AddOwnVocabularyActivity::class.java))
        applyOpenTransition()
    }

    private fun openSearch(binding: OwnBinding) = binding.apply {
        relativeSearch.show()
        txtSection.hide()
        imgSearch.hide()
        relativeSearch.showKeyboard()
    }

    private fun updateQuotesList() = binding.apply {
        imgSearch.show()
        imgOptions.show()
        showQuotes(searchText)
    }

    /**
     * The parameter shadows the searchText field: the filter uses the argument, while the last
     * analytics call reads the field through this@OwnActivity.
     */
    private fun showQuotes(searchText: String) = binding.apply {
        if (searching) Analytics.logEvent("Add Your Own - Search Start")
        val emptyOwnMessage = getString(R.string.empty_own_message, getString(R.string.quotes))
        linearEmpty.setTextMessage(emptyOwnMessage)
        // Each stored string is either plain text or a date, then " %% ", then the text. With the
        // separator, the first part is parsed with the pattern "EEE, d MMMM yyyy" and the last
        // part is the text, and any middle parts are dropped. Without it, the whole string is the
        // text and a missing date becomes 0L.
        val list = OwnQuotesStore.getQuotes()
            .map { item ->
                val splitItem = item.split(" %% ")
                var date: Date? = null
                if (splitItem.size > 1) date = DateFormatUtils.parseDate(splitItem.first(), DateFormatProvider.getLocale(), "EEE, d MMMM yyyy")
                val quoteText = splitItem.last()
                // An author is written as *[...]* and matched lazily. For example, "Be kind
                // *[author]*" becomes the quote "Be kind *name*" with a placeholder mapping *name*
                // to "author". Only the first match is used as the author, but replace swaps every
                // copy of that exact text.
                val author = """\*\[(.*?)]\*""".toRegex()
                if (author.containsMatchIn(quoteText)) {
                    val foundAuthorItem = author.find(quoteText)?.value.orEmpty()
                    val newQuote = quoteText.replace(foundAuthorItem, "*name*")
                    val normalizedAuthor = foundAuthorItem.replace("""(\*\[|]\*)""".toRegex(), "")
                    UserQuote(
                        quote = newQuote,
                        placeholder = listOf(Placeholder(key = "*name*", normalizedAuthor)),
                        date = date?.time ?: 0L
                    )
                } else {
                    if (quoteText.isWithPlaceholder()) {
                        val defaultText = ""
                        UserQuote(
                            quote = quoteText,
                            placeholder = if (defaultText.isNotEmpty()) listOf(
                                Placeholder(
                                    key = "*name*",
                                    value = defaultText
                                )
                            ) else emptyList(),
                            date = date?.time ?: 0L
                        )
                    }
                    else UserQuote(
                        quote = quoteText,
                        date = date?.time ?: 0L
                    )
                }
            }.filter {
                // Case-insensitive substring match on toComparableString; an empty search keeps
                // every quote.
                if (searchText.isNotEmpty()) {
                    it.toComparableString().contains(searchText, true)
                } else true
            }.let { quotesList ->
                when (sortMode) {
                    0 -> {
                        /* Oldest first */
                        Analytics.logEvent("Add Your Own - Sort Addition Date")
                        quotesList.sortedWith(DateComparator())
                    }

                    1 -> {
                        /* A to Z */
                        Analytics.logEvent("Add Your Own - Sort Alphabetically")
                        quotesList.sortedWith(AlphabeticalComparator())
                    }

                    else -> quotesList
                }
            }
        // There are three states. With no search and no quotes, the empty image with empty_added
        // shows. A search with no hits shows the no-results image. Otherwise the list shows.
        if (searchText.isEmpty() && list.isEmpty()) {
            linearEmpty.visibility = View.VISIBLE
            listOwnQuotes.visibility = View.GONE
            linearEmpty.show(R.drawable.img_empty_own, R.string.empty_added, null)
        } else if (searchText.isNotEmpty() && list.isEmpty()) {
            linearEmpty.visibility = View.VISIBLE
            listOwnQuotes.visibility = View.GONE
            linearEmpty.show(R.drawable.img_empty_search, R.string.no_results_found, null)
        } else {
            linearEmpty.visibility = View.GONE
            listOwnQuotes.visibility = View.VISIBLE
        }
        // The search icon stays hidden during a search even when there are results, and whenever
        // the list is empty.
        imgSearch.visibility = if (searching.not() && list.isNotEmpty()) View.VISIBLE else View.GONE
        imgOptions.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        // quotes is assigned before submit, so indices coming from the adapter match the rows just
        // sent.
        quotes = MutableListFactory.from(list)
        mQuotesListAdapter.submit(QuoteFactory.toLegacyQuotes(list))
        if (searching) {
            // This is logged on every refresh while searching, including refreshes started by
            // favorites or sorting, using the field's text lowercased in the default locale.
            Analytics.logEventWithParams("Searched Own", mapOf("Text" to this@OwnActivity.searchText.lowercase(Locale.getDefault())))
        }
    }
}

/**
 * Orders quotes by their date converted through DateFormatUtils.toDate, using compareValues;
 * quotes with no parsed date carry 0L.
 */
private class DateComparator : Comparator<UserQuote> {
    override fun compare(o1: UserQuote, out: UserQuote) = compareValues(DateFormatUtils.toDate(o1.date), DateFormatUtils.toDate(out.date))
}

private class AlphabeticalComparator : Comparator<UserQuote> {
    /**
     * Orders quotes by toComparableString, the same string the search filter matches against.
     */
    override fun compare(o1: UserQuote, out: UserQuote) = compareValues(o1.toComparableString(), out.toComparableString())
}
