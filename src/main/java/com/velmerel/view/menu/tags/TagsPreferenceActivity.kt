/*
 * Shows the available tags as chips, marks the one the user follows, and stores a new choice on
 * every tap. Selection lives on the Tag objects in tags. After each tap it is written to
 * SubscriptionPrefs, then rebuilt from the repository and those prefs, so the chips show what was
 * saved. Leaving by back or by the follow button logs the final tags and closes the screen.
 */
package com.velmerel.view.menu.tags

import android.os.Bundle
import androidx.activity.addCallback
import com.velmerel.model.Tag
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionPrefs
import managers.TagRepository
import managers.TagsHelper
import app.screen.BaseActivity
import app.screen.closeScreen
import adapters.ChipsAdapter
import helpers.backAnimation
import helpers.buttonAnimation
import helpers.toResults
import databinding.ActivityTagsPreferenceBinding

class TagsPreferenceActivity : BaseActivity() {
    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivityTagsPreferenceBinding.inflate(layoutInflater) }
    /**
     * Working copy of the repository tags; its isSelected flags are what saveSelectedTags writes
     * out.
     */
    private val tags = arrayListOf<Tag>()

    /**
     * Assigned in setupRecyclerView, so refreshTags can only run after that.
     */
    private lateinit var chipsAdapter: ChipsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Settings - Content Preferences")
        setupListeners()
        // setupRecyclerView also does the first refreshTags, which fills the list.
        setupRecyclerView()
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            backAnimation()
            trackFollowTags()
            closeScreen()
        }

        binding.followButton.setOnClickListener {
            buttonAnimation()
            trackFollowTags()
            closeScreen()
        }
    }

    private fun setupRecyclerView() {
        binding.tagsList.isNestedScrollingEnabled = false
        chipsAdapter = ChipsAdapter { position ->
            tagClicked(position)
        }

        binding.tagsList.adapter = chipsAdapter

        refreshTags()
    }

    private fun refreshTags() {
        val savedTags = ArrayList<String>()
        // Entries with a null tag or null name are skipped.
        SubscriptionPrefs.getFollowedTags().forEach { tag ->
            tag?.name?.let { savedTags.add(it) }
        }

        // Mark the tags the user already follows
        val newTags = TagRepository.loadTags(this)
        newTags.forEach { tag ->
            tag.isSelected = savedTags.contains(tag.name)
        }

        // Contents are replaced in place because tags is a val and tagClicked indexes into it.
        tags.clear()
        tags.addAll(newTags)

        chipsAdapter.updateDataset(TagsHelper.sortTags(tags))
    }

    private fun tagClicked(position: Int) {
        // Clearing every tag first leaves exactly one selected after a tap, so following a tag
        // replaces any earlier one.
        tags.forEach { tag ->
            tag.unselect()
        }
        tags[position].select()
        saveSelectedTags()
        // Reloads from the repository and prefs so the chips reflect the saved state, not only the
        // in-memory flags.
        refreshTags()
    }

    private fun saveSelectedTags() {
        val selectedTags = tags.filter { it.isSelected }
        SubscriptionPrefs.setFollowedTags(selectedTags)
        // Set on every tap, recording that a tag choice has been made.
        SubscriptionPrefs.setTagsSelected(true)
    }

    private fun trackFollowTags() {
        Analytics.logEventWithProperty("Follow Tags", "Results" to tags.toResults())
    }
}
