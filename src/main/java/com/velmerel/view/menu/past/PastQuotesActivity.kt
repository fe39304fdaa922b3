/*
 * Shows the stored quote history as a list and routes each item action from the adapter to share,
 * copy, favorite or collection handlers. onCreate wires the listeners, builds the adapter and then
 * calls loadQuotes, which reads raw strings from DefaultQuotes, turns each one into a UserQuote
 * and submits the result. The quotes field is shared state, because adapter actions index into it
 * by position. Copy, favorite and both activity launchers end by calling loadQuotes again, so the
 * list reflects any change.
 */
package com.velmerel.view.menu.past

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote
import com.velmerel.utils.bindDivider
import com.velmerel.vocabulary.R
import app.screen.BaseActivity
import app.screen.closeScreen
import com.velmerel.managers.Analytics
import com.velmerel.managers.CollectionsManager
import com.velmerel.managers.PastQuotesManager as DefaultQuotes
import com.velmerel.managers.IntentFactory
import managers.QuoteSource as QuoteImageSource
import com.velmerel.managers.ShareManager
import managers.copy
import managers.DateFormatProvider.get
import managers.isPremium
import managers.markAsFavorite
import managers.shareImage
import managers.toQuoteItems as toListItems
import helpers.IntentExtras
import helpers.launchIntent as launchWithPermission
import utils.parseDate as parse
import vf.trackBack
import vf.trackClose
import helpers.unsafeLazy
import adapters.QuoteAction
import adapters.QuotesListAdapter
import xf.SpacingItemDecoration
import ze.ActivityPastQuotesBinding
import java.util.Locale
import placeholders.containsPlaceholder as hasPlaceholder

/**
 * Activity that displays the history of past quotes.
 *
 * Each quote can be shared as an image or as text, copied, marked as favorite,
 * or added to / removed from a collection. It also handles the empty state and
 * the "See older quotes" button.
 */
class PastQuotesActivity : BaseActivity() {

    /**
     * Inflated on first access, at setContentView in onCreate; every later use of binding reuses
     * that instance.
     */
    private val binding by unsafeLazy { ActivityPastQuotesBinding.inflate(layoutInflater) }

    /**
     * Assigned in setupQuotesList; loadQuotes calls submitList on it, so setupQuotesList must run
     * before the first load.
     */
    private lateinit var quotesAdapter: QuotesListAdapter

    /**
     * Positions reported by the adapter are used directly as indices into this list, so it is
     * reassigned each time a list is submitted.
     */
    private var quotes: List<UserQuote> = emptyList()

    /**
     * Reloads only when the older-quotes screen returns RESULT_OK; a cancelled return leaves the
     * list as it is.
     */
    private val historyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            loadQuotes()
        }
    }

    /**
     * Reloads on any result, because the collection picker's result code is not checked.
     */
    private val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        loadQuotes()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("History View")
        setupListeners()
        setupQuotesList()
        loadQuotes()
    }

    /**
     * Registers click listeners for:
     * - Device back button
     * - Close button
     * - "See older quotes" button
     */
    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            trackBack()
            closeScreen()
        }
        binding.btnClose.setOnClickListener { onCloseClicked() }
        bindDivider(binding.listCategories, lifecycle, binding.linearDivider)
        binding.btnSeeOlderQuotes.setOnClickListener { onSeeOlderClicked() }
    }

    /**
     * Initializes the RecyclerView and the adapter, mapping each quote action
     * to its handler.
     */
    private fun setupQuotesList() {
        // Copy and Favorite change the quote and then reload so the adapter shows the change; both
        // share actions leave the list untouched, and other actions are ignored.
        quotesAdapter = QuotesListAdapter(
            onAction = { action ->
                when (action) {
                    is QuoteAction.ShareImage -> quotes[action.position].toLegacyFormat().let { shareImage(it, QuoteImageSource.from(this)) }
                    is QuoteAction.AddToCollection -> onAddToCollection(action.position)
                    is QuoteAction.RemoveFromCollection -> onRemoveFromCollection(action.position)
                    is QuoteAction.Share -> ShareManager.shareText(this, quotes[action.position].toLegacyFormat())
                    is QuoteAction.Copy -> { quotes[action.position].quote.copy(); loadQuotes() }
                    is QuoteAction.Favorite -> { quotes[action.position].quote.markAsFavorite(); loadQuotes() }
                    else -> Unit
                }
            },
            itemType = 2
        )
        binding.listCategories.addItemDecoration(
            SpacingItemDecoration(
                verticalSpacing = resources.getDimensionPixelOffset(R.dimen.size_03)
            )
        )
        binding.listCategories.adapter = quotesAdapter
    }

    /**
     * Launches the collection picker to add the selected quote.
     */
    private fun onAddToCollection(position: Int) {
        val intent = CollectionsManager.addTo(this, quotes[position].toLegacyFormat())
            .putExtra("is_picker", true)
        // The picker's result comes back through pickerLauncher, which reloads the list.
        launchWithPermission(pickerLauncher, this, intent)
    }

    /**
     * Launches the collection picker to remove the selected quote.
     */
    private fun onRemoveFromCollection(position: Int) {
        val intent = CollectionsManager.removeFrom(this, quotes[position].toLegacyFormat())
            .putExtra("is_picker", true)
        launchWithPermission(pickerLauncher, this, intent)
    }

    /** Tracks a "Close" action and closes the screen. */
    private fun onCloseClicked() {
        trackClose()
        closeScreen()
    }

    /**
     * Opens the "See older quotes" screen.
     * Adds an extra "source" flag and uses a slide transition.
     */
    private fun onSeeOlderClicked() {
        val intent = IntentFactory.collectionIntent(this)
        intent.putExtra(IntentExtras.SOURCE, "History")
        historyLauncher.launch(intent)
        // Called right after launch, so the new screen slides up from the bottom while this one
        // does not animate.
        overridePendingTransition(R.anim.slide_enter_bottom_to_top, R.anim.empty_animation)
    }

    /**
     * Loads quotes from [DefaultQuotes], parses placeholders and dates,
     * and updates the UI according to the user's subscription status.
     */
    private fun loadQuotes() {
        // Reversing puts the last stored entry first. An entry without " %% " gets a null date,
        // and its UserQuote date becomes 0L.
        quotes = DefaultQuotes.list()
            .reversed()
            .map { quote ->
                val placeholderPattern = "(\\*\\[|]\\*)".toRegex()
                // Non-greedy, so find returns only the first marker. For "Hi *[friend]* there", ph
                // is "*[friend]*", part becomes "Hi *name* there", and name becomes "friend" once
                // placeholderPattern strips "*[" and "]*".
                val placeholderRegex = "\\*\\[(.*?)]\\*".toRegex()
                val split = quote.split(" %% ")
                // The date comes from the last segment, while split.first() keeps only the text
                // before the first separator.
                val date = if (split.size > 1) parse(split.last(), get(), "EEE, d MMMM yyyy") else null
                val quoteText = split.first()
                if (placeholderRegex.containsMatchIn(quoteText)) {
                    val ph = placeholderRegex.find(quoteText)?.value.orEmpty()
                    val part = quoteText.replace(ph, "*name*")
                    val name = placeholderPattern.replace(ph, "")
                    UserQuote(part, listOf(Placeholder("*name*", name)), date = date?.time?:0L)
                } else {
                    // Text that hasPlaceholder accepts but the marker regex does not match keeps
                    // its raw text, and because name is empty it gets an empty placeholder list.
                    if (quoteText.hasPlaceholder()) {
                        val name = ""
                        UserQuote(quoteText, if (name.isEmpty()) emptyList() else listOf(Placeholder("*name*", name)), date = date?.time?:0L)
                    } else {
                        UserQuote(quoteText, date = date?.time?:0L)
                    }
                }
            }
        // The empty state and the list are toggled opposite each other, so exactly one of them is
        // visible.
        binding.linearEmpty.visibility = if (quotes.isEmpty()) View.VISIBLE else View.GONE
        binding.listCategories.visibility = if (quotes.isNotEmpty()) View.VISIBLE else View.GONE
        val premium = isPremium
        val showSeeOlder = !premium
        binding.btnSeeOlderQuotes.visibility = if (showSeeOlder) View.VISIBLE else View.GONE
        binding.btnSeeOlderQuotes.text = getString(R.string.history_table_view_seeolder, getString(R.string.quotes).lowercase(Locale.ROOT))
        // For premium users only the first eight (newest) quotes are kept, and quotes itself is
        // trimmed so adapter positions still match. Non-premium users see the full list plus the
        // See older button.
        if (premium) {
            quotes = quotes.take(8)
        }
        quotesAdapter.submitList(toListItems(quotes))
    }
}
