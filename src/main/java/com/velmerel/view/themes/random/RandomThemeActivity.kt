/*
 * Lets the user pick a set of themes, for the app or for a widget, and hands the chosen names back
 * to the caller. The view model holds the selection, and one state collector keeps the list, the
 * select-all button and the save button in step with it. The selection comes from the launching
 * intent or from saved state, and is written back out on save.
 */
package com.velmerel.view.themes.random

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.isInvisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.velmerel.utils.bindDivider
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import kotlinx.coroutines.launch
import themes.RandomThemeViewModel
import themes.ThemeItem
import themes.ThemesAdapter
import app.screen.BaseActivity
import app.screen.finishActivity
import ads.showInterstitial
import ads.showRewardedAd
import xf.SpacingItemDecoration
import databinding.ActivityRandomThemeBinding
import com.velmerel.view.themes.ThemeContext

class RandomThemeActivity : BaseActivity() {

    private lateinit var type: String

    private lateinit var selection: List<String>

    private val viewModel: RandomThemeViewModel by viewModels()
    private val binding by lazy { ActivityRandomThemeBinding.inflate(layoutInflater) }
    /**
     * Lazy init without locking works because it is only reached from onCreate, lifecycleScope
     * collectors and callbacks, which all run on the main thread.
     */
    private val themesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ThemesAdapter(viewModel::onThemePicked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val bundle = savedInstanceState ?: intent.extras ?: return
        // Saved state never stores "type", so after a restore this falls through to the intent
        // extra, and then to "app" if that is missing too.
        type = bundle.getString("type") ?: intent.getStringExtra("type") ?: "app"
        selection = bundle.getStringArray("selection")?.toList() ?: emptyList()
        // The view model starts from the launching intent's picks; a restored screen takes back
        // the ones it saved.
        viewModel.unselectAll()
        // Only themes whose name is in the saved or passed list are picked; names with no matching
        // theme are ignored.
        viewModel.state.value.themes.filter { it.theme.name in selection }.forEach(viewModel::onThemePicked)

        setupRecycler()
        setupListeners()

        Analytics.logEvent("Random View", mapOf("Context" to themeContext))

        // Collection stops below STARTED and restarts on return, so the views always show the
        // latest state rather than every update.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { uiState ->
                    themesAdapter.submitList(uiState.themes)
                    updateSelectAllButton(uiState.allSelected)
                    // isInvisible hides the save button but keeps its layout space, so the other
                    // views do not shift when the selection empties.
                    binding.f.isInvisible = selectedNames(uiState.themes).isEmpty()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reads the adapter's last submitted list, which mirrors view model state, and saves it
        // under the key onCreate reads first.
        val selectedNames = themesAdapter.currentList
            .filter { it.isSelected }
            .mapNotNull { it.theme.name }
        outState.putStringArray("selection", selectedNames.toTypedArray())
    }

    // LISTENERS

    private val selectAllListener = View.OnClickListener(::onSelectAllTouched)
    private val unselectAllListener = View.OnClickListener(::onUnselectAllTouched)

    private fun setupListeners() = binding.run {
        d.setOnClickListener(::onRandomPickTouched)
        f.setOnClickListener(::onSaveTouched)
        // Backing out shows an interstitial and finishes without setting a result.
        onBackPressedDispatcher.addCallback {
            showInterstitial()
            Analytics.logEvent("Random Pick Cancel Touched", mapOf("Context" to themeContext))
            finishActivity()
        }
    }

    /**
     * Finishes without calling setResult, unlike onSaveTouched.
     */
    private fun onRandomPickTouched(v: View) {
        showRewardedAd()
        finishActivity()
    }

    private fun onSaveTouched(v: View) {
        val intent = Intent()
        val selectedNames = selectedNames(themesAdapter.currentList)
        // The caller reads the chosen theme names from the "result" extra; an empty array means
        // nothing was selected.
        intent.putExtra("result", selectedNames.toTypedArray())
        setResult(RESULT_OK, intent)
        finishActivity()
    }

    private fun onSelectAllTouched(v: View) {
        viewModel.selectAll()
        Analytics.logEvent("Select All Touched", mapOf("Context" to themeContext))
    }

    private fun onUnselectAllTouched(v: View) {
        viewModel.unselectAll()
        Analytics.logEvent("Unselect All Touched", mapOf("Context" to themeContext))
    }

    // RECYCLER VIEW

    private fun setupRecycler() = binding.run {
        c.bindDivider(lifecycle, e)
        c.setHasFixedSize(true)
        c.addItemDecoration(
            SpacingItemDecoration(
                horizontalSpacing = resources.getDimensionPixelOffset(R.dimen.size_02),
                verticalSpacing = resources.getDimensionPixelOffset(R.dimen.size_04)
            )
        )
        c.adapter = themesAdapter
    }

    private fun selectedNames(list: List<ThemeItem>): List<String> {
        return list.filter { it.isSelected }.map { it.theme.name }
    }

    private val themeContext: ThemeContext
        get() {
            // Any value other than "app" maps to Widget, so "widget" and an unknown string give
            // the same context.
            return if (type == "app") ThemeContext.App else ThemeContext.Widget
        }

    /**
     * The listeners are fields, so each state update swaps in an existing instance; b's label and
     * action always match allSelected.
     */
    private fun updateSelectAllButton(allSelected: Boolean) = binding.b.apply {
        if (allSelected) {
            setText(R.string.unselect_all)
            setOnClickListener(unselectAllListener)
        } else {
            setText(R.string.select_all)
            setOnClickListener(selectAllListener)
        }
    }

    companion object
}
