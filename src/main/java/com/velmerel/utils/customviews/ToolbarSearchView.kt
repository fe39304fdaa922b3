/*
 * A toolbar search field that forwards queries through onSearchText, clear taps through
 * onClearClick and focus changes through onFocusChanged. Queries come both from the keyboard's
 * search action and from live typing, so a caller can receive the same text twice. The background
 * and all listeners are installed only when attrs is non-null.
 */
package com.velmerel.utils.customviews

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.getSystemService
import androidx.core.view.isVisible
import com.velmerel.vocabulary.R
import databinding.ToolbarSearchBinding
import utils.KeyboardUtils

class ToolbarSearchView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, R.attr.toolbarSearchStyle) {

    private val binding = ToolbarSearchBinding.inflate(LayoutInflater.from(context), this)

    private val editText: EditText
        get() = binding.editSearch

    val searchText: String
    get() = editText.text.toString()

    var onSearchText: (String) -> Unit = {}

    var onClearClick: () -> Unit = {}

    var onFocusChanged: (Boolean) -> Unit = {}

    init {
        setupListeners(attrs)
    }

    private fun setupListeners(attrs: AttributeSet?) {
        attrs?.let {

            // Only one attribute is requested, so its drawable sits at index 0.
            val ta = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.searchBackground))
            background = ta.getDrawable(0)
            ta.recycle()

            binding.imgClearSearch.setOnClickListener {
                onClearClick()
            }

            editText.setOnEditorActionListener { _, actionId, event ->
                when (actionId) {
                    // The search action is always consumed. An empty field sends nothing;
                    // otherwise the keyboard is hidden before the query is delivered.
                    EditorInfo.IME_ACTION_SEARCH -> {
                        if (editText.text.toString().isNotEmpty()) {
                            val query = editText.text.toString()
                            KeyboardUtils.hideKeyboard(context, editText)
                            onSearchText(query)
                        }
                        true
                    }
                    else -> false
                }
            }

            editText.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val len = s.toString().length

                    // On API 24 and above, text of three or more characters is sent as is. Shorter
                    // text sends an empty query, so typing "ca" sends "". On older API levels,
                    // longer text sends nothing.
                    if (Build.VERSION.SDK_INT >= 24 && len > 0 && len >= 3) {
                        onSearchText(s.toString())
                    }
                    else if (len == 0 || len < 3) {
                        onSearchText("")
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            editText.setOnFocusChangeListener { _, focus ->
                binding.imgClearSearch.isVisible = focus
                onFocusChanged(focus)
            }
        }
    }

    fun showKeyboard() {
        editText.requestFocus()
        // Focus is requested first so the keyboard targets this field. The !! throws if the input
        // method service is unavailable.
        val imm = context.getSystemService<InputMethodManager>()!!
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun clearSearch() {
        KeyboardUtils.hideKeyboard(context, editText)
        editText.clearFocus()
        // Emptying the text fires the watcher, so onSearchText("") follows whenever the listeners
        // were installed.
        editText.setText("")
    }
}
