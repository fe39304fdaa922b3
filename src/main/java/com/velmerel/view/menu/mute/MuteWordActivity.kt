/*
 * Shows the user's muted words in a list and lets them add, edit or delete entries, then decides
 * how to leave based on whether anything changed. onCreate wires the buttons and back handling,
 * builds the list, then loads the first snapshot from MuteWordDataSource. Each successful add or
 * edit result, and each delete, sets the changed flag and reloads the snapshot through updateData.
 * On exit, that flag chooses between returning to the home screen with a reload request and simply
 * finishing. The mutedWords snapshot is what adapter positions and dialog choices index into.
 */
package com.velmerel.view.menu.mute

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.TooltipCompat
import com.velmerel.utils.bindScrollDivider
import com.velmerel.utils.hide
import com.velmerel.utils.show
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.vocabulary.R
import adapters.MutedWordsAdapter
import app.screen.BaseActivity
import app.screen.playOpenAnimation
import databinding.ActivityMuteWordBinding
import androidx.recyclerview.widget.DividerItemDecoration as DividerDecoration
import xf.SpacingItemDecoration as SpacingDecoration
import vf.ActivityExtensions
import helpers.IntentExtras
import helpers.MutableListFactory
import com.velmerel.managers.Analytics
import managers.ExternalLinks
import managers.MuteWordDataSource

class MuteWordActivity: BaseActivity(), MutedWordsAdapter.Listener {

    private val bindingLazy = lazy { ActivityMuteWordBinding.inflate(layoutInflater) }
    /**
     * Latest copy read from MuteWordDataSource; the row positions that the adapter reports index
     * into it, and the whole list is handed to the editor when editing.
     */
    private var mutedWords = ArrayList<String>()
    /**
     * Set by any successful add, edit or delete and never reset, so once true every exit from this
     * screen goes through the home-screen path.
     */
    private var changed = false
    private var adapter: MutedWordsAdapter? = null

    private val binding by bindingLazy

    /**
     * Only RESULT_OK counts as a change; a cancelled editor leaves both the list and the flag
     * untouched.
     */
    private val addWordLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            changed = true
            updateData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Settings - Muted words")
        setupViews()
        // The adapter must exist before updateData runs, otherwise the null-safe submitList call
        // is skipped and the list stays empty until the next update.
        setupList()
        updateData()
    }

    private fun setupList() {
        binding.listMutedWords.addItemDecoration(SpacingDecoration())
        val divider = DividerDecoration(this, 0)
        binding.listMutedWords.addItemDecoration(divider)
        adapter = MutedWordsAdapter(this)
        binding.listMutedWords.bindScrollDivider(lifecycle, binding.linearDivider)
        binding.listMutedWords.setAdapter(adapter)
    }

    private fun setupViews() = with(binding) {
        TooltipCompat.setTooltipText(btnAddWord, "Test Tooltip")
        btnAddWord.setOnClickListener {
            addWordLauncher.launch(Intent(this@MuteWordActivity, AddMuteWordActivity::class.java))
            this@MuteWordActivity.playOpenAnimation()
        }
        actionAdd.setOnClickListener {
            addWordLauncher.launch(Intent(this@MuteWordActivity, AddMuteWordActivity::class.java))
            this@MuteWordActivity.playOpenAnimation()
        }
        // System back plays the back transition first, then either opens home when words changed
        // or just finishes.
        onBackPressedDispatcher.addCallback {
            ActivityExtensions.playBackTransition(this@MuteWordActivity)
            if (changed) {
                ExternalLinks.openHome(this@MuteWordActivity)
            } else {
                finishWithAnimation()
            }
        }
        actionClose.setOnClickListener {
            ActivityExtensions.playCloseTransition(this@MuteWordActivity)
            if (changed) {
                // Return to the existing home screen so it reloads with the new muted words
                val intent = Intent(this@MuteWordActivity, QuotesHomeActivity::class.java)
                // With CLEAR_TOP plus SINGLE_TOP, activities above an existing home instance, this
                // one included, are finished and that instance receives the intent instead of a
                // new one being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra(IntentExtras.EXTRA_RELOAD_QUOTES, true)
                startActivity(intent)
            } else {
                this@MuteWordActivity.finishWithAnimation()
            }
        }
        listMutedWords.bindScrollDivider(lifecycle, linearDivider)
    }

    private fun showOptionsDialog(position: Int) {
        val builder = AlertDialog.Builder(this, R.style.DialogStyleSmall)
        // Choices follow the order of R.array.options_list_mute_word: index 0 edits and index 1
        // deletes. Any other index does nothing.
        builder.setItems(R.array.options_list_mute_word) { _, typePos ->
            when (typePos) {
                0 -> {
                    addWordLauncher.launch(
                        Intent(
                            this,
                            AddMuteWordActivity::class.java
                        ).putExtra(IntentExtras.EXTRA_QUOTES, mutedWords)
                            .putExtra(IntentExtras.EXTRA_QUOTE, position)
                    )
                    this@MuteWordActivity.playOpenAnimation()
                }
                1 -> {
                    changed = true
                    // Removal is by the word text at the tapped position, so the position must
                    // still match the current snapshot.
                    MuteWordDataSource.removeWord(mutedWords[position])
                    updateData()
                }
            }
        }
        builder.create().show()
    }

    private fun updateData() {
        with(binding) {
            // Replaced on every call so that later positions line up with what the list shows.
            mutedWords = MutableListFactory.toArrayList(MuteWordDataSource.getMutedWords())
            if (mutedWords.isEmpty()) {
                linearEmpty.show()
                btnAddWord.show()
                linearMutedWords.hide()
            } else {
                linearEmpty.hide()
                btnAddWord.hide()
                linearMutedWords.show()
            }
            // A separate copy is submitted, and item decorations are recomputed in the callback so
            // spacing and dividers match the new rows.
            adapter?.submitList(mutedWords.toList()) {
                listMutedWords.invalidateItemDecorations()
            }
        }
    }

    override fun onItemMenuClick(position: Int) {
        showOptionsDialog(position)
    }

    /**
     * Tapping a row does nothing; only the row menu leads to edit or delete.
     */
    override fun onItemSelected(position: Int) {
    }

}
