/*
 * Form for adding a muted word or editing one that already exists. The intent may carry a word
 * list and an index. With an index, the field is prefilled from that entry and saving updates it
 * instead of adding. Saving checks the length, stores through MutedWords, returns RESULT_OK and
 * closes, and the IME send action triggers the same save.
 */
package com.velmerel.view.menu.mute

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.addCallback
import app.screen.BaseActivity
import app.screen.closeScreen
import bindings.ActivityAddMuteWordBinding
import com.velmerel.vocabulary.R
import helpers.IntentExtras
import helpers.showToast
import helpers.trackBackPressed
import helpers.trackClose
import com.velmerel.managers.Analytics
import com.velmerel.managers.muted.MutedManager as MutedWords

class AddMuteWordActivity : BaseActivity() {

    private val binding: ActivityAddMuteWordBinding by lazy {
        ActivityAddMuteWordBinding.inflate(layoutInflater)
    }

    private var quotes: ArrayList<String>? = null
    /**
     * Null means add mode, and any value means edit of that position in quotes; onSaveClicked
     * branches on this.
     */
    private var quoteIndex: Int? = null
    private val maxLength = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.trackScreen("Add Muted Words Screen - Viewed")
        // On API 33 and above the typed overload is used, while older versions use the deprecated
        // call with a safe cast; a missing or mistyped extra yields null.
        quotes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(IntentExtras.EXTRA_QUOTES, ArrayList::class.java) as? ArrayList<String>
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(IntentExtras.EXTRA_QUOTES) as? ArrayList<String>
        }
        quoteIndex = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // javaObjectType passes Integer's class, which matches the boxed extra; the primitive
            // int class would never match an instance.
            intent.getSerializableExtra(IntentExtras.EXTRA_QUOTE, Int::class.javaObjectType)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(IntentExtras.EXTRA_QUOTE) as? Int
        }
        setupListeners()
        fillExistingWord()
        // Focus and the keyboard are requested 200 ms later on the main looper, not during
        // onCreate.
        Handler(mainLooper).postDelayed({ focusInputDelayed() }, 200)
    }

    private fun fillExistingWord() {
        // When an index is given, quotes must be present and contain it, otherwise get or the !!
        // throws and the screen fails to open.
        quoteIndex?.let { index ->
            binding.input.setText(quotes?.get(index)!!)
        }
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            trackBackPressed()
            closeScreen()
        }
        binding.closeButton.setOnClickListener { onCloseClicked() }
        binding.input.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }
        binding.saveButton.setOnClickListener { onSaveClicked() }
    }

    private fun onCloseClicked() {
        trackClose()
        closeScreen()
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the send action is consumed; returning false for any other action leaves it to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            binding.saveButton.performClick()
            return true
        }
        return false
    }

    private fun onSaveClicked() {
        val word = binding.input.text.toString()
        if (word.isEmpty()) {
            showToast(getString(R.string.muted_words_add))
        } else if (word.length < 3 || word.length > maxLength) {
            // The upper bound shown in the message comes from MutedWords.lengthLimit(), not from
            // maxLength.
            val messageSize = getString(R.string.muted_words_size, 3, MutedWords.lengthLimit())
            showToast(messageSize)
        } else {
            if (quoteIndex == null) {
                MutedWords.add(word)
                // Only additions are sent to analytics, with the word itself as the event label.
                Analytics.trackEvent("Muted word added", word, null, null, null)
            } else {
                MutedWords.update(word, quoteIndex!!)
            }
            // OK is set only after a successful save; closing or going back leaves the default
            // result.
            setResult(Activity.RESULT_OK, Intent())
            closeScreen()
        }
    }

    private fun showKeyboard() {
        binding.input.requestFocus()
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(binding.input, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun focusInputDelayed() {
        showKeyboard()
    }
}
