/*
 * Shows an empty-state screen whose icon, title and subtitle depend on which screen opened it, and
 * that same origin also decides how the screen exits. onCreate reads the origin from the intent
 * before binding the views and wiring the listeners, so both steps see the final value. The add
 * button and the system back action each run their own exit preparation, then share
 * finishOrNavigate.
 */
package com.velmerel.view.menu

import android.os.Bundle
import androidx.activity.addCallback
import app.screen.BaseActivity
import app.screen.closeScreen
import app.screen.dismissScreen
import com.velmerel.vocabulary.R
import helpers.IntentExtras
import vf.prepareBackExit
import vf.prepareCloseExit
import databinding.EmptyContentBinding

class EmptyContentActivity : BaseActivity() {

    private val binding by lazy { EmptyContentBinding.inflate(layoutInflater) }
    /**
     * Used when the intent carries no source extra; it matches no case in bindEmptyState, so the
     * inflated layout stays unchanged and the exit goes through closeScreen.
     */
    private var source: String? = "fromMenu"

    private fun finishOrNavigate() {
        // Only these four origins dismiss the screen. Any other value, including the default
        // "fromMenu" or null, closes it instead.
        if (source in listOf("fromSelector", "fromMixSelector", "fromCollection", "fromFavorites")) {
            dismissScreen()
        } else {
            closeScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The default is replaced only when the extra exists. getStringExtra returns null for a
        // non-string value, and null then takes the fallback path in both bindEmptyState and
        // finishOrNavigate.
        if (intent.hasExtra(IntentExtras.EXTRA_SOURCE)) {
            source = intent.getStringExtra(IntentExtras.EXTRA_SOURCE)
        }

        bindEmptyState()
        setupListeners()
    }

    private fun bindEmptyState() = binding.run {
        // "fromSelector" only swaps the icon and keeps the layout's own text. The other three
        // cases also replace the title and subtitle. An unmatched source changes nothing.
        when (source) {
            "fromSelector" -> buttonAdd.setImageResource(R.drawable.ic_close)
            "fromMixSelector" -> {
                buttonAdd.setImageResource(R.drawable.ic_close)
                textViewTitle.text = getString(R.string.my_own_category_title)
                textViewSubtitle.setText(R.string.empty_added)
            }
            "fromCollection" -> {
                buttonAdd.setImageResource(R.drawable.ic_close)
                textViewTitle.text = getString(R.string.my_collections)
                textViewSubtitle.setText(R.string.empty_collection_quotes)
            }
            "fromFavorites" -> {
                buttonAdd.setImageResource(R.drawable.ic_close)
                textViewTitle.text = getString(R.string.profile_settings_cell_favorites)
                textViewSubtitle.setText(R.string.empty_favorites)
            }
        }
    }

    private fun setupListeners() {
        binding.buttonAdd.setOnClickListener {
            prepareCloseExit()
            finishOrNavigate()
        }

        onBackPressedDispatcher.addCallback {
            prepareBackExit()
            finishOrNavigate()
        }
    }
}
