/*
 * Runs the quote search screen. The user types a term or taps a suggestion, and the search runs
 * only with paywall access; without it the paywall opens instead. Each raw result string is turned
 * into a UserQuote, which can carry a parsed date and a name placeholder, and the results are
 * shown in a list. The list's actions look up quotes by adapter position in the shared `quotes`
 * list. The collection and paywall screens report back through result launchers, which either
 * rebuild the list or hide the unlock prompt.
 */
package com.velmerel.view.menu.search

import adapters.QuoteAction
import adapters.QuotesListAdapter
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.screen.BaseActivity
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote
import com.velmerel.utils.gone
import com.velmerel.utils.goneAll
import com.velmerel.utils.showDividerOnScroll
import com.velmerel.utils.visible
import com.velmerel.utils.visibleAll
import com.velmerel.vocabulary.R
import databinding.ActivitySearchBinding
import decorations.SpaceItemDecoration
import helpers.IntentExtras as IntentKeys
import utils.KeyboardUtils as KeyboardHelper
import helpers.applyBackTransition
import helpers.applyCloseTransition
import helpers.launchAnimated
import helpers.toDate
import helpers.unsafeLazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.velmerel.managers.CollectionsManager
import managers.CopyManager
import com.velmerel.managers.LanguageManager as LocaleManager
import com.velmerel.managers.IntentFactory
import managers.SearchManager
import managers.Session
import com.velmerel.managers.UserManager
import managers.addToFavorites
import com.velmerel.managers.Analytics.logEvent
import com.velmerel.managers.Analytics.logEventWithParam
import managers.removeFromFavorites
import managers.shareQuote
import managers.toQuoteItems
import placeholders.PlaceholderChecker as PlaceholderDetector
import suggestions.SuggestionsAdapter

/**
 * Acts as the suggestions click listener, which gives back a position into `suggestions`.
 */
class SearchActivity : BaseActivity(), SuggestionsAdapter.OnSuggestionClickListener {

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so every later use
     * sees the same view tree.
     */
    private val binding by unsafeLazy { ActivitySearchBinding.inflate(layoutInflater) }

    /**
     * Assigned only in setupQuotesList. search and loadQuotes both use it, so they must not run
     * before onCreate has finished.
     */
    private lateinit var quotesAdapter: QuotesListAdapter

    /**
     * Backing texts for suggestion clicks, indexed directly by the clicked position.
     * clearSuggestions empties it.
     */
    private val suggestions = arrayListOf<String>()

    /**
     * Results of the latest search, replaced as a whole on each search. Every adapter action
     * indexes into it by position, so its order must match the items given to the adapter.
     */
    private var quotes: List<UserQuote> = emptyList()

    /**
     * Only RESULT_OK hides the unlock prompt; a cancelled paywall leaves it visible.
     */
    private val paywallLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            binding.txtUnlockAll.gone()
        }
    }

    /**
     * Ignores the result code, so any return from the collection picker rebuilds the list from the
     * current `quotes`.
     */
    private val collectionsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        loadQuotes()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        logEvent("Search View")
        setupListeners()
        clearSuggestions()
        setupQuotesList()
        // Hides the unlock prompt at once for users who already have access.
        if (Session.hasPaywallAccess()) {
            binding.txtUnlockAll.visibility = View.GONE
        }
    }

    /**
     * The clicked text is always copied into the field. Without access the search does not run;
     * the clear button is shown and the paywall opens, and a later purchase does not rerun the
     * search.
     */
    override fun onSuggestionClick(position: Int) {
        binding.editSearch.setText(suggestions[position])
        logEvent("Search Suggestion Touched")
        logEventWithParam(
            "Search Screen - Suggestion Cell Tapped",
            "Value" to suggestions[position]
        )
        if (Session.hasPaywallAccess()) {
            search(suggestions[position])
        } else {
            binding.imgClearSearch.visible()
            openPaywall()
        }
    }

    /**
     * Sends the quote in legacy form with the is_picker extra. collectionsLauncher then reloads
     * the list when that screen returns.
     */
    private fun addQuoteToCollection(position: Int) {
        collectionsLauncher.launchAnimated(
            this,
            CollectionsManager.addToCollection(this, quotes[position].toLegacyFormat())
                .putExtra("is_picker", true)
        )
    }

    /**
     * Mirrors addQuoteToCollection, but builds the removal intent.
     */
    private fun removeQuoteFromCollection(position: Int) {
        collectionsLauncher.launchAnimated(
            this,
            CollectionsManager.removeFromCollection(
                this,
                quotes[position].toLegacyFormat()
            ).putExtra("is_picker", true)
        )
    }

    /**
     * The keyboard request is posted to the main looper 200 ms later, so it runs after the current
     * main-thread work, including the rest of onCreate.
     */
    private fun clearSuggestions() = with(binding) {
        suggestions.clear()
        Handler(mainLooper).postDelayed({
            showKeyboard()
        }, 200L)
        goneAll(listSuggestions, txtsuggestions)
    }

    /**
     * Hides the keyboard, maps every result through the three cases below, then switches between
     * the empty view and the results list.
     */
    private fun search(term: String) = with(binding) {
        KeyboardHelper.hideKeyboard(this@SearchActivity, editSearch)
        logEvent("Searched")
        quotes = SearchManager.search(term)
            .map { quote ->
                // Regular expressions for matching
                val tagRegex = "(\\*\\[|]\\*)".toRegex()
                // The lazy match stops at the first closing marker, so only the first tag in the
                // text is handled. For "Hi *[Ann]*!", the match is "*[Ann]*", the text becomes "Hi
                // *name*!", and tagRegex strips the markers to give "Ann".
                val tagNamePattern = "\\*\\[(.*?)]\\*".toRegex()

                // Split quote by a unique delimiter to check for a date
                val parts = quote.split(" %% ")
                // Text before the first " %% " is the quote and the last part is parsed as a date.
                // With no delimiter, or a null parse, the stored date is 0.
                val date = if (parts.size > 1) {
                    parts.last().toDate(LocaleManager.getLocale(), "EEE, d MMMM yyyy")
                } else null

                // The actual quote text is the first part after the split.
                val text = parts.first()

                // Check if the quote text contains any tag (i.e., matches the tagNamePattern).
                val tagMatchResult = tagNamePattern.find(text)

                // Cases are tried in order, so a tagged quote never reaches the name-placeholder
                // check.
                when {
                    // Case 1: The text contains a tag.
                    tagMatchResult != null -> {
                        // Matched tag, including its '*[ ]*' markers
                        val tagContent = tagMatchResult.value
                        // Replace the tag with the '*name*' placeholder.
                        val updatedText = text.replace(tagContent, "*name*")
                        // Remove tag markers to store only the actual name.
                        val cleanedTag = tagContent.replace(tagRegex, "")

                        // The exact tag string is replaced everywhere it appears, and only one
                        // placeholder is recorded.
                        UserQuote(
                            quote = updatedText,
                            placeholder = listOf(Placeholder("*name*", cleanedTag)),
                            date = date?.time ?: 0L
                        )
                    }

                    // Case 2: The text has no tag but uses a name placeholder.
                    PlaceholderDetector.hasNamePlaceholder(text) -> {
                        // Retrieve the user's name from the app settings.
                        val userName = UserManager.getUserName()
                        // If the user name exists, set it as the only placeholder.
                        val placeholders = if (userName.isNotEmpty()) {
                            // The user's saved name fills the placeholder for a quote that already
                            // contains one.
                            listOf(Placeholder("*name*", userName))
                        } else {
                            // With no saved name, no placeholder is attached and the text keeps
                            // its raw marker.
                            emptyList()
                        }

                        UserQuote(
                            quote = text,
                            placeholder = placeholders,
                            date = date?.time ?: 0L
                        )
                    }

                    // Case 3: Plain text without any tag or placeholder.
                    else -> {
                        UserQuote(quote = text, date = date?.time ?: 0L)
                    }
                }
            }

        // Suggestions are hidden and the clear button appears whether or not anything was found.
        goneAll(listSuggestions, txtsuggestions)
        visibleAll(imgClearSearch)

        // On an empty result the adapter is not updated, so it still holds the previous items
        // behind the empty view.
        if (quotes.isEmpty()) {
            linearEmpty.visible()
            listSearch.gone()
        } else {
            listSearch.visible()
            linearEmpty.gone()

            quotesAdapter.updateItems(toQuoteItems(quotes))
        }
    }

    /**
     * Focus comes first so the implicit show request targets the search field.
     */
    private fun showKeyboard() {
        binding.editSearch.run {
            requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }

    }

    /**
     * Tags the paywall launch with source "Search"; the outcome arrives in paywallLauncher.
     */
    private fun openPaywall() {
        paywallLauncher.launch(
            IntentFactory.createIntent(this).apply {
                putExtra(IntentKeys.SOURCE, "Search")
            }
        )
    }

    private fun setupListeners() = with(binding) {
        // Replaces the default back handling with the back transition before closing.
        onBackPressedDispatcher.addCallback {
            applyBackTransition(this@SearchActivity)
            finishScreen()
        }

        ivClose.setOnClickListener {
            applyCloseTransition(this@SearchActivity)
            finishScreen()
        }

        txtUnlockAll.setOnClickListener {
            openPaywall()
        }

        // Empties the field and hides the results and the clear button. clearSuggestions then
        // reopens the keyboard after its delay.
        imgClearSearch.setOnClickListener {
            editSearch.setText("")
            visibleAll(listSuggestions, txtsuggestions)
            goneAll(listSearch, imgClearSearch)
            clearSuggestions()

        }

        // Only the IME search action is consumed, and an empty field consumes it without doing
        // anything. Other actions return false so default handling continues.
        editSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (editSearch.text.toString()
                        .isNotEmpty()
                ) {
                    if (Session.hasPaywallAccess()) {
                        search(editSearch.text.toString())
                    } else {
                        openPaywall()
                    }
                }
                true
            } else {
                false
            }
        }

        // Both lists drive the same divider view.
        listSearch.showDividerOnScroll(
            this@SearchActivity.lifecycle,
            linearDivider
        )

        listSuggestions.showDividerOnScroll(
            this@SearchActivity.lifecycle,
            linearDivider
        )
    }

    /**
     * Rebuilds the items from `quotes` on the Default dispatcher, then submits them back on
     * lifecycleScope's main context. The job is cancelled if the activity is destroyed.
     */
    private fun loadQuotes() {
        lifecycleScope.launch {
            val parsedQuotes = withContext(Dispatchers.Default) {
                toQuoteItems(quotes)
            }
            quotesAdapter.submitList(parsedQuotes)
        }
    }

    /**
     * Maps each list action to a handler, using the action's position as an index into `quotes`.
     * Favorite changes are keyed by the quote text and followed by a reload, so the list shows the
     * new state.
     */
    private fun setupQuotesList() = with(binding) {
        quotesAdapter = QuotesListAdapter(
            { action ->
                when (action) {
                    is QuoteAction.Share -> {
                        shareQuote(
                            this@SearchActivity,
                            quotes[action.position].toComparableString(),
                            null
                        )
                    }

                    is QuoteAction.AddToCollection -> {
                        addQuoteToCollection(action.position)
                    }
                    is QuoteAction.RemoveFromCollection -> {
                        removeQuoteFromCollection(action.position)
                    }
                    is QuoteAction.Favorite -> {
                        addToFavorites(quotes[action.position].quote)
                        loadQuotes()
                    }
                    is QuoteAction.Unfavorite -> {
                        removeFromFavorites(quotes[action.position].quote)
                        loadQuotes()
                    }
                    is QuoteAction.Copy -> {
                        CopyManager.copyQuote(
                            this@SearchActivity,
                            quotes[action.position].toComparableString()
                        )
                    }
                    else -> Unit
                }
            },
            3
        )
        // Adds spacing between result items, taken from the size_03 dimension.
        listSearch.addItemDecoration(SpaceItemDecoration(spacing = resources.getDimensionPixelOffset(R.dimen.size_03)))
        listSearch.adapter = quotesAdapter
    }
}
