/*
 * MoreActivity is a menu screen that turns each click into an analytics event plus a launch of
 * another activity, and keeps the favorites title and the visibility of d.d current through
 * loadInformation. The canNavigate flag is shared by the favorites, history, settings and premium
 * handlers: each one checks it, clears it, then launches. It is set back to true in onResume and
 * in the settings and premium result callbacks. A RESULT_OK from premium or settings makes this
 * screen return RESULT_OK itself and finish, and settings also adds the change_mode extra.
 */
package com.velmerel.view.menu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.velmerel.utils.hide
import com.velmerel.utils.show
import com.velmerel.view.menu.appicons.AppIconActivity
import com.velmerel.view.menu.collections.CollectionsActivity
import com.velmerel.view.menu.favorites.FavoritesActivity
import com.velmerel.view.menu.own.OwnActivity
import com.velmerel.view.menu.past.PastQuotesActivity
import com.velmerel.view.menu.reminders.RoutinesActivity
import com.velmerel.view.menu.search.SearchActivity
import com.velmerel.view.widget.WidgetsActivity
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import com.velmerel.managers.FavoritesManager as FavoritesStore
import com.velmerel.managers.IntentFactory as PremiumIntent
import com.velmerel.managers.SubscriptionPrefs
import app.screen.BaseActivity
import helpers.IntentExtras
import helpers.PermissionUtils
import helpers.handleBackPressed
import helpers.handleCloseClicked
import databinding.ActivityMoreBinding

class MoreActivity : BaseActivity() {

    private lateinit var binding: ActivityMoreBinding

    /**
     * Stays false from a guarded launch until the user comes back, so repeated taps cannot start
     * the same screen twice.
     */
    private var canNavigate = true

    /**
     * The flag is set back first, so a cancelled purchase leaves the menu usable. Only on
     * RESULT_OK is d.d hidden and this screen finished, passing an empty RESULT_OK intent to its
     * caller.
     */
    private val premiumLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        canNavigate = true
        if (result.resultCode == Activity.RESULT_OK) {
            binding.d.d.visibility = View.GONE
            val intent = Intent()
            setResult(Activity.RESULT_OK, intent)
            finishWithAnimation()
        }
    }

    /**
     * Guarded like the other result launches. The SOURCE extra tells the opened screen which
     * button it came from, and the modal launch sends its result to premiumLauncher.
     */
    private fun launchGoPremium() {
        if (!canNavigate) return
        canNavigate = false
        Analytics.logEvent("More - Go Premium Header")
        val intent = PremiumIntent.createIntent(this)
        intent.putExtra(IntentExtras.SOURCE, "Button Settings")
        PermissionUtils.launchForResultModal(premiumLauncher, this@MoreActivity, intent)
    }

    /**
     * A RESULT_OK from settings refreshes the labels and then finishes with change_mode=true, so
     * the caller knows the mode changed. Any other result only unlocks navigation.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        canNavigate = true
        if (result.resultCode == Activity.RESULT_OK) {
            loadInformation()

            val intent = Intent()
            intent.putExtra("change_mode", true)
            setResult(Activity.RESULT_OK, intent)

            finishWithAnimation()
        }
    }

    /**
     * Reloads whatever the result code is, because favorites may have been added or removed.
     * canNavigate is set back by onResume.
     */
    private val favoritesLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        loadInformation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Analytics.logEvent("More View")

        setupListeners()
        // Listeners are attached before the first load, and onResume repeats the load so values
        // changed elsewhere show on return.
        resetState()
        loadInformation()
    }

    override fun onResume() {
        super.onResume()

        // Screens opened with startActivity have no result callback, so this is where their guard
        // is released.
        canNavigate = true

        resetState()
        loadInformation()
    }

    private fun loadInformation() {
        val favoritesCount = FavoritesStore.favoritesCount()
        // With zero favorites the title shows the plain label, so the counter is
        // shown only for a positive count.
        if (favoritesCount>0) {
            // For example, a count of 3 formats favorites_title_counter with the favorites label
            // and 3.
            binding.g.title =
                getString(R.string.favorites_title_counter, getString(R.string.profile_settings_cell_favorites), FavoritesStore.favoritesCount())
        } else {
            binding.g.title = getString(R.string.profile_settings_cell_favorites)
        }

        // Checked on every load, so d.d appears or disappears as the subscription state changes
        // between visits.
        if (SubscriptionPrefs.isPremium()) {
            binding.d.d.hide()
        } else {
            binding.d.d.show()
        }
    }

    private fun resetState() {
    }

    private fun setupListeners() {
        // Back runs the shared back handling and then goes home rather than doing the default
        // finish.
        onBackPressedDispatcher.addCallback {
            handleBackPressed(this@MoreActivity)
            finishToHome()
        }

        binding.c.setOnClickListener { onPrimaryButtonClick(it) }

        binding.g.setOnClickListener { onFavoritesClick(it) }
        binding.k.setOnClickListener { onSearchClick(it) }
        binding.h.setOnClickListener { onOwnClick(it) }
        binding.n.viewTreeObserver.addOnScrollChangedListener { onScrollChanged() }
        binding.i.setOnClickListener { onHistoryClick(it) }
        binding.l.setOnClickListener { onSettingsClick(it) }
        binding.f.setOnClickListener { onCollectionsClick(it) }
        binding.m.setOnClickListener { onWidgetsClick(it) }
        binding.j.setOnClickListener { onRemindersClick(it) }
        binding.b.setOnClickListener { onAppIconClick(it) }
        binding.d.d.setOnClickListener { onGoPremiumClick(it) }
    }

    /**
     * The close action does the same two steps as back, with the close-specific helper.
     */
    private fun onPrimaryButtonClick(view: View) {
        handleCloseClicked(this)
        finishToHome()
    }

    private fun onFavoritesClick(view: View) {
        if (!canNavigate) return
        canNavigate = false
        Analytics.logEvent("More - Favorites")

        val intent = Intent(this, FavoritesActivity::class.java)
        PermissionUtils.launchForResult(favoritesLauncher, this, intent)
    }

    /**
     * Like search, own, collections, widgets and reminders, this launch skips the canNavigate
     * guard and works even while a guarded launch is pending.
     */
    private fun onAppIconClick(view: View) {
        Analytics.logEvent("More - App Icon")
        startActivity(Intent(this, AppIconActivity::class.java))
        applyEnterTransition()
    }


    private fun onGoPremiumClick(view: View) { launchGoPremium() }

    private fun onSearchClick(view: View) {
        Analytics.logEvent("More - Search")
        startActivity(Intent(this, SearchActivity::class.java))
        applyEnterTransition()
    }

    private fun onOwnClick(view: View) {
        Analytics.logEvent("More - Add Your Own")
        startActivity(Intent(this, OwnActivity::class.java))
        applyEnterTransition()
    }

    private fun onScrollChanged() {
        // With scrollY at 0 (top of n), e is hidden. Any downward offset, such as 12, shows it.
        if (binding.n.scrollY == 0) {
            binding.e.visibility = View.GONE
        } else {
            binding.e.visibility = View.VISIBLE
        }
    }

    /**
     * Guarded, but started without a result launcher, so only onResume makes it clickable again.
     */
    private fun onHistoryClick(view: View) {
        if (!canNavigate) return
        canNavigate = false
        Analytics.logEvent("More - History")
        startActivity(Intent(this, PastQuotesActivity::class.java))
        applyEnterTransition()
    }

    private fun onSettingsClick(view: View) {
        if (!canNavigate) return
        canNavigate = false
        Analytics.logEvent("More - Settings")

        // Started through settingsLauncher so its RESULT_OK can close this menu.
        val intent = Intent(this, SettingsActivity::class.java)
        PermissionUtils.launchForResult(settingsLauncher, this, intent)
    }

    private fun onCollectionsClick(view: View) {
        Analytics.logEvent("More - Collections")
        startActivity(Intent(this, CollectionsActivity::class.java))
        applyEnterTransition()
    }

    private fun onWidgetsClick(view: View) {
        Analytics.logEvent("More - Widgets")
        startActivity(Intent(this, WidgetsActivity::class.java))
        applyEnterTransition()
    }

    private fun onRemindersClick(view: View) {
        Analytics.logEvent("More - Reminders")
        startActivity(Intent(this, RoutinesActivity::class.java))
        applyEnterTransition()
    }
}
