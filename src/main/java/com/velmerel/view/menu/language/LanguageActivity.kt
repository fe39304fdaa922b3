/*
 * Lists the available languages and, when the user picks a different one, saves it and rewrites
 * every stored category reference so it points at that language's categories. onCreate wires close
 * and back, builds the list, then fills the languages list that onLanguageSelected indexes by
 * adapter position. After a change, stored categories, routines and widgets are each remapped
 * through resolveCategory. Then caches and widgets are reloaded and the date formats are applied.
 * Finally, if ExternalLinks supplies an intent, the app restarts in a fresh task.
 */
package com.velmerel.view.menu.language

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import app.screen.BaseActivity
import app.screen.closeScreen
import bindings.ActivityLanguageBinding
import com.velmerel.model.Category
import com.velmerel.model.Language
import com.velmerel.utils.attachDivider
import utils.toArrayList
import helpers.trackBackPressed
import helpers.trackClose
import languagelist.LanguageAdapter
import layouts.applyLinearLayout
import com.velmerel.managers.Analytics
import managers.CategoryFactory
import managers.CategoryLookup
import managers.CategoryStore
import managers.ContentCache
import managers.DateFormatProvider
import managers.ExternalLinks
import com.velmerel.managers.RoutineRepository
import com.velmerel.managers.SubscriptionPrefs
import managers.WidgetStore
import com.velmerel.managers.WidgetUpdater
import session.SessionTracker

open class LanguageActivity : BaseActivity(), LanguageAdapter.Listener {

    private val binding: ActivityLanguageBinding by lazy {
        ActivityLanguageBinding.inflate(layoutInflater)
    }

    /**
     * The same list is submitted to the adapter, so adapter positions must match this order for
     * onLanguageSelected to read the right entry.
     */
    private val languages = arrayListOf<Language>()
    private var adapter: LanguageAdapter? = null
    private val spanCount = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.trackScreen("Languages View")
        setupListeners()
        setupList()
        // Must run after setupList: submit goes through the nullable adapter, and before setupList
        // assigns it the safe call would skip the submit without any error.
        loadLanguages()
    }

    open fun setupListeners() {
        binding.closeButton.setOnClickListener { onCloseClicked() }
        onBackPressedDispatcher.addCallback {
            trackBackPressed()
            closeScreen()
        }
    }

    private fun setupList() {
        adapter = LanguageAdapter(this)
        binding.listLanguage.adapter = adapter
        binding.listLanguage.attachDivider(lifecycle, binding.linearDivider)
        binding.listLanguage.applyLinearLayout()
    }

    private fun loadLanguages() {
        // Appends rather than replaces, so the list holds one copy only because this runs once
        // from onCreate.
        languages.addAll(DateFormatProvider.languageList(this))
        adapter?.submit(languages)
    }

    private fun onCloseClicked() {
        trackClose()
        closeScreen()
    }

    override fun onLanguageSelected(position: Int) {
        val selectedLanguage = languages[position]
        val prev = SubscriptionPrefs.currentLanguage()
        // Choosing the language already in use does nothing at all: no caches are cleared and
        // there is no restart.
        if (selectedLanguage.code != prev) {
            SubscriptionPrefs.setLanguage(selectedLanguage.code)
            SubscriptionPrefs.clearCache()
            WidgetUpdater.refresh(this)

            // With no stored category ids only the current category is remapped; otherwise the
            // whole stored list is replaced.
            if (CategoryStore.ids().isEmpty()) {
                CategoryStore.setCurrent(
                    resolveCategory(CategoryStore.currentId(), selectedLanguage)
                )
            } else {
                updateCategories(selectedLanguage)
            }

            updateRoutines(selectedLanguage)
            updateWidgets(selectedLanguage)

            ContentCache.invalidate(0)
            reloadWidgets()
            applyLanguage(DateFormatProvider.formatsFor(selectedLanguage.code))
            val intent = ExternalLinks.intentFor(this)
            if (intent != null) {
                SessionTracker.markChanged()
                // NEW_TASK with CLEAR_TASK drops every activity in the existing task, so no screen
                // built under the old language survives the restart.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }
    }

    private fun updateCategories(language: Language) {
        // map yields exactly one Category per id, in the same order, so setAll receives a list as
        // long as the stored id list.
        CategoryStore.ids().map { id ->
            resolveCategory(id, language)
        }.toArrayList().also { categories ->
            CategoryStore.setAll(categories)
        }
    }

    private fun updateRoutines(selectedLanguage: Language) {
        // Routines hold Category objects, so each is swapped for its resolved counterpart and
        // every routine is saved separately.
        RoutineRepository.routines().forEach { routine ->
            routine.categories = routine.categories
                .map { category -> resolveCategory(category.id, selectedLanguage) }
                .toArrayList()
            RoutineRepository.save(routine)
        }
    }

    private fun updateWidgets(selectedLanguage: Language) {
        // Widgets store ids only, so resolved categories are mapped back to ids; an id with no
        // counterpart becomes the fallback category's id.
        WidgetStore.all().forEach { widget ->
            widget.categories = widget.categories
                .map { categoryId -> resolveCategory(categoryId, selectedLanguage) }
                .map { it.id }
                .toArrayList()
            WidgetStore.update(widget)
        }
    }

    // Uses the stored category if present, otherwise looks up its counterpart for the language
    // and falls back to the default category.
    private fun resolveCategory(id: String, language: Language): Category {
        return if (CategoryStore.contains(id, this)) {
            CategoryStore.get(id, this)
        } else {
            val normalizedId = CategoryFactory.normalizeId(id)
            // If both the lookup and the fallback give null, the !! throws, and the language
            // switch stops partway after the earlier steps have already been saved.
            CategoryLookup.find(CategoryFactory.create(normalizedId, language.code), language.code)
                ?: CategoryLookup.fallback()!!
        }
    }

    /**
     * Open, like setupListeners, so a subclass can replace this step; onLanguageSelected calls it
     * after widget categories have been rewritten.
     */
    open fun reloadWidgets() {
        WidgetStore.clear()
        WidgetStore.reload(application)
    }
}
