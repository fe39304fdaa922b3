/*
 * Lets the user add a word with a definition and one of four word types, or edit an existing
 * entry, and saves it to OwnQuotesStore as a single string "word @ type definition". onCreate
 * picks one of three modes: a shared-text action pre-fills both fields, an Int extra selects a
 * stored entry by index and loads it, and otherwise the form starts empty. When the empty
 * definition field gains focus, DefinitionLookup runs off the main thread and its results are
 * either filled in directly or offered in a dropdown. selectedTypeIndex is shared by the type
 * buttons, fillFields and the save handler, which also reads userQuotes and editIndex to replace
 * the edited entry.
 */
package com.velmerel.view.menu.own

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import app.screen.BaseActivity
import app.screen.closeScreen
import com.velmerel.model.Placeholder
import com.velmerel.model.Quote
import com.velmerel.model.UserQuote
import com.velmerel.model.WordType
import com.velmerel.vocabulary.R
import databinding.ActivityAddOwnVocabularyBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.velmerel.managers.Analytics
import managers.DateFormatProvider
import managers.DefinitionLookup
import com.velmerel.managers.OwnQuotesManager as OwnQuotesStore
import managers.QuoteFactory
import placeholders.PlaceholderChecker
import quotes.QuoteFormatter
import utils.DateUtils as DateFormatUtils
import helpers.IntentExtras
import quotes.QuoteFormatter as WordTypeLabels
import vf.handleBackNavigation as applyBackTransition
import vf.prepareCloseExit as applyCancelTransition
import utils.toArrayList as mutableCopy
import helpers.showToast

/**
 * Add your own word and definition popup:
 * it allows creating a new quote or editing an existing one.
 * Also shows definition suggestions under the definition input field to make word creation easier.
 */
class AddOwnVocabularyActivity : BaseActivity() {

    companion object

    // region Properties
    private var selectedTypeIndex: Int = 0
    /**
     * Index into the stored list taken from EXTRA_QUOTE; non-null means edit mode, and it stays
     * null for new words and shared text.
     */
    private var editIndex: Int? = null
    /**
     * Parsed copy of every stored entry, built only when editIndex is set; the save handler reads
     * the old entry at editIndex from it.
     */
    private var userQuotes: ArrayList<UserQuote>? = null
    private val binding by lazy { ActivityAddOwnVocabularyBinding.inflate(layoutInflater) }
    // endregion

    // region Activity LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        Analytics.trackEvent("Add Own Quotes Screen - Viewed")
        // Word shared from outside the app
        if (intent.action == "com.velmerel.view.menu.own.ACTION_ADD_EXTERNAL_WORD") {
            // Only the first line of the shared text is used, and a missing extra becomes empty.
            // Example: "\"run fast\"\nmore" gives first line "\"run fast\"", normalized to "Run
            // fast", so the word is "Run" and the definition is "Run fast".
            val text = intent.getStringExtra("word")?.split("\n")?.firstOrNull() ?: ""
            val normalizedText = normalizeWord(text)
            val word = normalizedText.split(" ").firstOrNull()
            binding.wordField.setText(word)
            binding.definitionField.setText(normalizedText)
        } else {
            // API 33 and up use the typed getSerializableExtra; older versions use the untyped
            // call, and the safe cast turns a non-Int extra into null.
            editIndex = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(IntentExtras.EXTRA_QUOTE, Int::class.javaObjectType)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(IntentExtras.EXTRA_QUOTE) as? Int
            }
            editIndex?.let { index ->
                // Parse Quote from stored text
                userQuotes = mutableListOf<UserQuote>().apply {
                    OwnQuotesStore.getQuotes().forEach { quote ->
                        val quoteRegex = Regex("""\*\[(.*?)]\*""")
                        val regexR = Regex("""(\*\[|]\*)""")
                        // A stored entry may be "date %% text". With no separator there is one
                        // part, so date is null and the timestamp falls back to 0; the text is
                        // always the last part.
                        val comps = quote.split(" %% ")
                        val date = if (comps.size > 1) DateFormatUtils.parse(comps.first(), DateFormatProvider.locale(), "EEE, d MMMM yyyy")
                        else null
                        val text = comps.last()
                        val timestamp = date?.time ?: 0L
                        add(
                        if (quoteRegex.containsMatchIn(text)) {
                            // Text holds a filled-in name: restore the *name* placeholder
                            val name = quoteRegex.find(text)?.value ?: ""
                            UserQuote(
                                text.replace(name, "*name*"),
                                listOf(Placeholder("*name*", name.replace(regexR, ""))),
                                date = timestamp
                                )
                        } else if (PlaceholderChecker.hasPlaceholder(text)) {
                            val name = ""
                            // Text that already has a placeholder is kept unchanged with no
                            // placeholder values.
                            UserQuote(text, if (name.isNotEmpty()) listOf(Placeholder("*name*", name)) else emptyList(), date = timestamp)
                        } else {
                            // Plain entries keep only their text and the timestamp.
                            UserQuote(text, date = timestamp)
                        })
                    }
                }.mutableCopy()
            }
            // load edited own-quote
            loadEditedQuote()
        }
        // Setup view clicks
        setupListeners()
        setWordHint()
        // Runs 200 ms later on the main looper, after onCreate has returned, to focus the word
        // field and request the keyboard.
        Handler(mainLooper).postDelayed({ focusWordField() }, 200)
    }
    // endregion

    // region Private Methods
    /**
     * Load the own quote selected by the intent's index to edit its definition and word type.
     */
    private fun loadEditedQuote() {
        // A null index falls back to -1, so getOrNull returns null; an out-of-range index also
        // loads nothing. A found entry fills the word, the definition and the type.
        userQuotes?.getOrNull(editIndex ?: -1)?.let { quote ->
            fillFields(QuoteFactory.create(1, quote.toLegacyFormat(), true), true, true)
        }
    }

    private fun setupListeners() {
        // Back and Cancel both run their exit transition and close without calling setResult, so
        // the caller gets the default canceled result.
        onBackPressedDispatcher.addCallback {
            applyBackTransition()
            closeScreen()
        }
        binding.cancelButton.setOnClickListener {
            applyCancelTransition()
            closeScreen()
        }
        // Button indices 0 to 3 (verb, noun, adjective, adverb) must match the order used in
        // fillFields and by WordTypeLabels.labelFor.
        binding.verbButton.setOnClickListener {
            clearTypeSelection()
            selectedTypeIndex = 0
            binding.verbButton.isChecked = true
        }
        binding.nounButton.setOnClickListener {
            clearTypeSelection()
            selectedTypeIndex = 1
            binding.nounButton.isChecked = true
        }
        binding.adjectiveButton.setOnClickListener {
            clearTypeSelection()
            selectedTypeIndex = 2
            binding.adjectiveButton.isChecked = true
        }
        binding.adverbButton.setOnClickListener {
            clearTypeSelection()
            selectedTypeIndex = 3
            binding.adverbButton.isChecked = true
        }
        // Fires on every focus change, gained or lost; posting delays the keyboard request until
        // the focus change has finished.
        binding.wordField.setOnFocusChangeListener { _, _ ->
            binding.wordField.post {
                showKeyboard()
            }
        }
        // A lookup runs only when the field gains focus while empty, so a definition already there
        // is never replaced by suggestions.
        binding.definitionField.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && binding.definitionField.text.isNullOrEmpty()) {
                // lifecycleScope cancels the lookup if the activity is destroyed. The search runs
                // on Dispatchers.Default, then the results are handled back on the main thread.
                lifecycleScope.launch {
                    // Clear previous suggestions
                    binding.definitionField.setAdapter(null)
                    // Look up definition suggestions for the entered word
                    val results = withContext(Dispatchers.Default) {
                        DefinitionLookup.lookup(binding.wordField.text.toString())
                    }
                    onSuggestionsReady(results)
                }
            }
        }
        binding.saveButton.setOnClickListener {
            val definition = binding.definitionField.text.toString()
            val word = binding.wordField.text.toString()
            // If no button was ever tapped, selectedTypeIndex is still 0, so the verb label is
            // used.
            val type = WordTypeLabels.labelFor(selectedTypeIndex, this@AddOwnVocabularyActivity)
            if (definition.isNotEmpty() && word.isNotEmpty()) {
                // Example: word "run", definition "to move fast" and a label of "verb" give "run @
                // verb to move fast".
                val newQuote = "$word @ $type $definition"
                // In edit mode the old entry is removed before the new one is added, so the edit
                // replaces it instead of duplicating it; the Quote Added event is tracked only for
                // new entries.
                editIndex?.let {
                    // remove old quote
                    val quote = userQuotes!![it]
                    OwnQuotesStore.remove(quote)
                    OwnQuotesStore.add(newQuote)
                } ?: run {
                    OwnQuotesStore.add(newQuote)
                    Analytics.trackEventValue(
                        "Quote Added",
                        newQuote,
                        null,
                        null,
                        null,
                    )
                }
                // Only a successful save sets RESULT_OK; every other exit path leaves the result
                // unset.
                setResult(RESULT_OK, Intent())
                closeScreen()
            } else {
                // If either field is empty, the screen stays open and shows a hint toast.
                showToast(R.string.add_word_description)
            }
        }
    }

    /**
     * Called before a button is checked, so the four buttons behave as a single-choice group.
     */
    private fun clearTypeSelection() {
        binding.verbButton.isChecked = false
        binding.nounButton.isChecked = false
        binding.adjectiveButton.isChecked = false
        binding.adverbButton.isChecked = false
    }

    /**
     * Moves the cursor to the end so text that is already there can be extended.
     */
    private fun focusWordField() {
        binding.wordField.requestFocus()
        binding.wordField.setSelection(binding.wordField.length())
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.wordField, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun showKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.wordField, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Sets the type buttons from the quote's type. When QuoteFormatter.typeOf matches none of the
     * four types, all buttons stay unchecked but selectedTypeIndex keeps its earlier value.
     * Suggestions pass only fillDefinition, so the typed word is kept.
     */
    private fun fillFields(quote: Quote, fillWord: Boolean = false, fillDefinition: Boolean = false) {
        // Capitalize the word hint
        binding.wordField.hint = getString(R.string.word).replaceFirstChar { it.titlecase() }
        clearTypeSelection()
        when (QuoteFormatter.typeOf(quote, this)) {
            WordType.Verb -> { selectedTypeIndex = 0; binding.verbButton.isChecked = true }
            WordType.Noun -> { selectedTypeIndex = 1; binding.nounButton.isChecked = true }
            WordType.Adjective -> { selectedTypeIndex = 2; binding.adjectiveButton.isChecked = true }
            WordType.Adverb -> { selectedTypeIndex = 3; binding.adverbButton.isChecked = true }
            else -> { /* no-op */ }
        }
        if (fillWord) {
            binding.wordField.setText(quote.word)
        }
        if (fillDefinition) {
            binding.definitionField.setText(QuoteFormatter.formatText(quote, this))
        }
    }

    /**
     * A single result is applied directly, several results open a dropdown, and an empty list
     * changes nothing.
     */
    private fun onSuggestionsReady(list: List<Quote>) {
        when {
            list.size == 1 -> {
                val quote = list.first()
                Analytics.trackEventProperties(
                    "Add Your Own Popup - Definition Suggestion",
                    mapOf(
                        "Quote" to (quote.word ?: ""),
                        "Definition" to (quote.text ?: ""),
                        "Type" to (QuoteFormatter.typeOf(quote, this@AddOwnVocabularyActivity)?.name ?: "None"),
                    )
                )
                fillFields(quote, fillDefinition = true)
            }
            list.size > 1 -> {
                Analytics.trackEventProperties(
                    "Add Your Own Popup - Definition Suggestion List",
                    mapOf(
                        "Quote" to list.first().word,
                        "Definition" to list.joinToString { it.text },
                    )
                )
                binding.definitionField.apply {
                    // Moves the dropdown up by half the field's height.
                    dropDownVerticalOffset = -height / 2
                    setAdapter(
                        ArrayAdapter(
                            context,
                            R.layout.item_word_suggestion,
                            android.R.id.text1,
                            list.map { it.text },
                        )
                    )
                    setDropDownBackgroundResource(R.drawable.bg_rounded_white)
                    // The adapter's strings were built from list in the same order, so the clicked
                    // index maps straight back to its Quote.
                    setOnItemClickListener { _, _, index, _ ->
                        fillFields(list[index], fillDefinition = true)
                    }
                }.showDropDown()
            }
        }
    }

    /**
     * Removes every double and single quote, then uppercases the first character. Example:
     * "'hello'" becomes "Hello".
     */
    private fun normalizeWord(text: String): String {
        val normalize = text.replace(Regex("[\"']"), "") // remove quotes
        return normalize.replaceFirstChar { it.uppercase() }
    }

    /**
     * Sets the same capitalized hint that fillFields applies.
     */
    private fun setWordHint() {
        // Capitalize the word hint
        binding.wordField.hint = getString(R.string.word).replaceFirstChar { it.titlecase() }
    }
    // endregion
}
