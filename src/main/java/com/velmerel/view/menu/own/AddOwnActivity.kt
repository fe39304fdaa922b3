/*
 * A screen for writing a new personal quote with an optional author, or for editing one that is
 * already saved. When the launching intent carries an index, onCreate rebuilds the quote list from
 * the stored "<date> %% <quote>" strings and populateFields fills both inputs from the entry at
 * that index. Saving joins the text and author, puts the current date and " %% " in front, and
 * adds the result to OwnQuotesStore. When editing, it first passes the old entry to removeQuote.
 * It then returns RESULT_OK and pops back.
 */
package com.velmerel.view.menu.own

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote
import com.velmerel.vocabulary.R
import databinding.ActivityAddOwnBinding
import com.velmerel.managers.Analytics
import managers.DateFormatProvider
import com.velmerel.managers.OwnQuotesManager as OwnQuotesStore
import managers.QuoteFactory
import app.screen.BaseActivity
import app.screen.popBackStack
import placeholders.PlaceholderChecker as PlaceholderUtils
import vf.AppUtils
import utils.DateUtils as DateFormatUtils
import helpers.IntentExtras
import utils.closeKeyboard
import utils.hideKeyboard
import helpers.showToast
import utils.toArrayList
import java.util.Date

class AddOwnActivity : BaseActivity() {

    private val binding by lazy { ActivityAddOwnBinding.inflate(layoutInflater) }
    /**
     * Starts as the list from the intent extra, and is replaced by the list rebuilt from the store
     * whenever an index is present.
     */
    private var userQuotes: ArrayList<UserQuote>? = null
    /**
     * Null means a new quote is being added. Otherwise it selects the entry to edit, both in
     * populateFields and on save.
     */
    private var quoteIndex: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Add Own Quotes Screen - Viewed")
        // On API 33 and higher the typed getSerializableExtra overload is used, and older versions
        // cast the untyped result.
        userQuotes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(IntentExtras.EXTRA_QUOTES, ArrayList::class.java) as ArrayList<UserQuote>? else intent.getSerializableExtra(
            IntentExtras.EXTRA_QUOTES) as? ArrayList<UserQuote>
        quoteIndex = if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(IntentExtras.EXTRA_QUOTE, Int::class.javaObjectType) else intent.getSerializableExtra(IntentExtras.EXTRA_QUOTE) as? Int
        quoteIndex?.let {
            // Each stored string is parsed again, so quoteIndex points into the store's list, not
            // into the list from the intent.
            val quotes = OwnQuotesStore.getQuotes().map { savedQuote ->
                val placeholderBrackets = Regex("(\\*\\[|]\\*)")
                val placeholderPattern = Regex("\\*\\[(.*?)]\\*")
                // Saved entries have the form "<date> %% <quote>"
                val packed = savedQuote.split(" %% ")
                // An entry without " %% ", such as "Keep going", splits into one part, so it gets
                // no date and the whole string becomes the text. Its date is stored as 0L.
                val date = if (packed.size > 1) {
                    DateFormatUtils.parseDate(
                        packed.first(),
                        DateFormatProvider.getLocale(),
                        "EEE, d MMMM yyyy"
                    )
                } else {
                    null
                }
                val text = packed.last()
                // Only the first "*[...]*" match is used. For "Hi *[X]* there", the text becomes
                // "Hi *name* there" and the placeholder value is "X", with the brackets stripped.
                if (placeholderPattern.containsMatchIn(text)) {
                    // The "*[...]*" placeholder becomes "*name*" and its content becomes the placeholder value
                    val match = placeholderPattern.find(text)?.value ?: ""
                    UserQuote(
                        text.replace(match, "*name*"),
                        listOf(Placeholder("*name*", placeholderBrackets.replace(match, ""))),
                        date = date?.time ?: 0L
                    )
                } else if (PlaceholderUtils.hasPlaceholder(text)) {
                    val placeholders = if ("".isNotEmpty()) listOf(Placeholder("*name*", "")) else emptyList()
                    UserQuote(
                        text,
                        placeholders,
                        date = date?.time ?: 0L
                    )
                } else {
                    UserQuote(text, date = date?.time ?: 0L)
                }
            }
            userQuotes = quotes.toArrayList()
        }

        setupListeners()
        populateFields()

        // Focus and the keyboard are requested 200 ms later on the main looper, after the
        // listeners and fields have been set up.
        Handler(mainLooper).postDelayed(
            {
                showKeyboardDelayed()
            },
            200
        )


    }




    private fun showKeyboardDelayed() {
        val editText = binding.quoteInput
        // Focus is requested first, because showSoftInput needs the view that will receive the
        // input.
        editText.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun populateFields() {
        // The title is a format string filled with the app's display-name resource.
        val title = getString(R.string.write_and_share, getString(AppUtils.displayNameRes()))
        binding.titleText.text = title

        quoteIndex?.let {
            // This needs quoteIndex to be a valid position in the list built in onCreate, since
            // get would throw for any other value.
            val quote = userQuotes?.get(it)!!
            // The stored quote goes through createQuote in render format, and that result's text
            // and author fill the two inputs.
            val formattedQuote = QuoteFactory.createQuote(
                1,
                quote.toRenderQuoteFormat(),
                true
            )
            binding.quoteInput.setText(formattedQuote.text)

            if (formattedQuote.author != null && formattedQuote.author.isNotEmpty()) {
                // The text after the first "-" is kept, which matches the " @
                // -name" suffix written on save.
                binding.authorInput.setText(formattedQuote.author.substringAfter("-"))
            }
        }
    }


    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            closeKeyboard()
            popBackStack()
        }



        binding.cancelButton.setOnClickListener {
            cancelAdding()
        }

        binding.saveButton.setOnClickListener {
            // With an author, "Be kind" becomes "Be kind. @ -X". Text that already ends with "."
            // gets no second period.
            var quote = binding.quoteInput.text.toString()
            val authorName = binding.authorInput.text.toString()

            if (quote.isNotEmpty()) {

                if (authorName.isNotEmpty()) {
                    quote = if (quote.endsWith(".")) {
                        "$quote @ -$authorName"
                    } else {
                        "$quote. @ -$authorName"
                    }
                }

                Analytics.logEventWithProperty(
                    "Add Your Own Screen - Quote Added", "Quote" to quote
                )
                // This date pattern matches the one onCreate parses, which keeps saved entries
                // dated when they are loaded again.
                val savedQuote =
                    "${DateFormatUtils.formatDate(Date(),
                        "EEE, d MMMM yyyy")} %% $quote"
                if (quoteIndex == null) {
                    OwnQuotesStore.addQuote(savedQuote)
                } else {
                    // When editing, the old entry is removed before the new string is added, so
                    // the edited quote is stored as a fresh entry with today's date.
                    OwnQuotesStore.removeQuote(userQuotes?.get(quoteIndex!!)!!)

                    OwnQuotesStore.addQuote(savedQuote)
                }
                // An empty Intent with RESULT_OK tells the caller that a quote was saved.
                setResult(
                    RESULT_OK,
                    Intent()
                )
                popBackStack()

            } else {
                // Empty text saves nothing and only shows a prompt.
                showToast(R.string.add_quote)
            }
        }

        // The keyboard's send action runs the same path as tapping the save button.
        binding.quoteInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                binding.saveButton.performClick()
                true
            } else {
                false
            }
        }
    }

    private fun cancelAdding() {
        // Cancel hides the keyboard with hideKeyboard, while the back callback uses closeKeyboard
        // before popping.
        hideKeyboard()
        popBackStack()
    }


}
