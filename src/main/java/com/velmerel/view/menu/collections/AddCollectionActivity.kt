/*
 * Creates a new collection or renames an existing one, depending on whether an edit-collection
 * extra arrives in the intent. onCreate reads three optional extras (a quote, the source screen
 * and the collection to edit), fills in the form when editing, wires the listeners and asks for
 * the keyboard after 200 ms. The done button, which the keyboard's send action also triggers,
 * saves through CollectionRepository, returns RESULT_OK and finishes. When a quote was passed in,
 * a final navigation step then depends on the source screen.
 */
package com.velmerel.view.menu.collections

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.addCallback
import com.velmerel.model.Collection
import com.velmerel.model.UserQuote
import com.velmerel.vocabulary.R
import java.util.Calendar
import java.util.UUID
import com.velmerel.managers.Analytics
import app.collections.CollectionRepository
import app.screen.BaseActivity
import utils.DateUtils as DateFormatUtils
import helpers.IntentExtras
import vf.prepareBackExit
import vf.prepareCloseExit
import ze.AddCollectionBinding

class AddCollectionActivity : BaseActivity() {

    private val binding by lazy {
        AddCollectionBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Non-null selects edit mode. After saving it holds the renamed copy, which is what goes back
     * to the caller.
     */
    private var editCollection: Collection? = null
    /**
     * When set, the new collection starts with this quote as its only entry, and done also runs
     * handleBackNavigation.
     */
    private var quoteText: String? = null
    /**
     * This default survives only when EXTRA_FROM is absent. A present extra that is not a String
     * becomes null through the safe cast.
     */
    private var fromSource: String? = "fromMenu" // Default source

    /* Lifecycle Methods */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Add Collection Screen - Viewed")

        if (intent.hasExtra(IntentExtras.EXTRA_QUOTE)) {
            // API 33 added the typed getSerializableExtra overload. Older versions use the untyped
            // call with a safe cast, so a value of the wrong type yields null instead of throwing.
            quoteText = if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra(IntentExtras.EXTRA_QUOTE, String::class.java)
            } else {
                intent.getSerializableExtra(IntentExtras.EXTRA_QUOTE) as? String
            }
        }

        if (intent.hasExtra(IntentExtras.EXTRA_FROM)) {
            fromSource = if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra(IntentExtras.EXTRA_FROM, String::class.java)
            } else {
                intent.getSerializableExtra(IntentExtras.EXTRA_FROM) as? String
            }
        }

        if (intent.hasExtra(IntentExtras.EXTRA_EDIT_COLLECTION)) {
            editCollection = if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra(IntentExtras.EXTRA_EDIT_COLLECTION, Collection::class.java)
            } else {
                intent.getSerializableExtra(IntentExtras.EXTRA_EDIT_COLLECTION) as? Collection
            }
            // Must come after editCollection is assigned, because it reads the collection's name.
            bindEditViews()
        }
        setupListeners()
        // The 200 ms delay gives the window time to gain focus before the soft keyboard is
        // requested.
        Handler(mainLooper).postDelayed(this::showKeyboardOnStart, 200)
    }

    /* setup listeners */

    private fun setupListeners() {

        onBackPressedDispatcher.addCallback {
            prepareBackExit()
            finishWithAnimation()
        }

        binding.closeButton.setOnClickListener {
            prepareCloseExit()
            finishWithAnimation()
        }

        binding.nameInput.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            // The keyboard's send key acts as the done button. Returning false for other actions
            // leaves them to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                binding.doneButton.performClick()
                handled = true
            }
            handled
        }

        binding.doneButton.setOnClickListener {
            val resultIntent = android.content.Intent()

            // Editing an existing collection renames it; otherwise a new collection is created
            if (editCollection != null) {
                // Only edit mode rejects an empty name. Creation falls back to a default name
                // instead.
                if (binding.nameInput.text.toString().isEmpty()) {
                    Toast.makeText(this@AddCollectionActivity, getString(R.string.add_a_name), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                updateCollectionName()
                resultIntent.putExtra(
                    IntentExtras.EXTRA_EDIT_COLLECTION,
                    editCollection as java.io.Serializable
                )
            } else {
                // The result intent for a new collection carries no extra, only RESULT_OK.
                saveNewCollection()
            }

            setResult(Activity.RESULT_OK, resultIntent)
            finishWithAnimation()

            if (quoteText != null) {
                handleBackNavigation()
            }
        }
    }

    /* private tools */

    private fun handleBackNavigation() {
        // Any other value, including null, takes the finish branch.
        if (fromSource == "fromHome") {
            navigateToMain()
        } else {
            finish()
            finishWithAnimation()
        }
    }

    private fun showKeyboardOnStart() {
        showKeyboard()
    }

    private fun showKeyboard() {
        binding.nameInput.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.nameInput, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun updateCollectionName() {

        val collectionNameStr = binding.nameInput.text.toString()

        if (collectionNameStr.isNotEmpty()) {
            // copy replaces only the name and keeps the id and quotes, so the repository saves
            // over the same collection.
            editCollection = editCollection?.copy(name = collectionNameStr)
            // Cannot be null here: the caller checked editCollection, and copy on a non-null value
            // returns non-null.
            CollectionRepository.saveCollection(editCollection!!)
            Analytics.logEvent("Collection - Edit Name")
        }
    }

    private fun saveNewCollection() {
        // Only a truly empty name falls back to the hint text; a name of spaces is kept as typed.
        val collectionName = binding.nameInput.text.toString().takeIf { it.isNotEmpty() }
            ?: getString(R.string.new_collection_hint)

        val newList: MutableList<String> = mutableListOf()

        if (quoteText != null) {
            val currentDate = Calendar.getInstance().time
            val formattedDate = DateFormatUtils.formatDate(
                currentDate, "EEE, d MMMM yyyy"
            )

            // Builds "<formatted date> %% <quote>", the form UserQuote.fromRenderQuoteFormat
            // parses. This is a plain template, not a format string, so both percent signs stay.
            val dateAndWordStr = "$formattedDate %% $quoteText"
            newList.add(dateAndWordStr)

            quoteText?.let {
                Analytics.logQuoteEvent(
                    "Added to Collection",
                    quoteText,
                    null,
                    null,
                    collectionName
                )
            }
        }

        // Each new collection gets a random UUID and holds zero or one quote.
        val collection = Collection(
            UUID.randomUUID().toString(),
            collectionName,
            newList.map(UserQuote::fromRenderQuoteFormat)
        )

        Analytics.logEvent("Created Collection")
        CollectionRepository.addCollection(collection)
    }

    private fun bindEditViews() {
        binding.titleText.text = getString(R.string.edit_collection)
        binding.infoText.text = getString(R.string.edit_collection_info)
        binding.nameInput.setText(editCollection?.name)
    }
}
