/*
 * Shows the stored collections in a list and acts on a tapped row in one of two ways, chosen by
 * whether the COLLECTION_ID extra was passed. With that extra, the tap parses the passed quote
 * text, adds it to or removes it from the chosen collection by mode, saves, and leaves the screen;
 * without it, the tap opens the collection's quotes or selects it as the current category.
 * onCreate must create the adapter in setupList before refreshCollections submits data, and
 * applyModeButtons runs last so its hiding of views wins over the visibility refreshCollections
 * sets. Returning from the add-collection or quotes screens reloads the list.
 */
package com.velmerel.view.menu.collections

import adapters.CollectionsAdapter
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import app.screen.BaseActivity
import app.screen.closeScreen
import app.screen.navigateBack
import com.velmerel.model.Category
import com.velmerel.model.Collection
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote
import com.velmerel.utils.attachDivider
import com.velmerel.utils.hideView
import com.velmerel.utils.hideViews
import com.velmerel.utils.showView
import com.velmerel.utils.showViews
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.vocabulary.R
import databinding.ActivityCollectionsBinding
import decorations.DividerDecoration
import decorations.SpacingDecoration
import utils.DateUtils as DateFormatUtils
import helpers.DebugLogger
import helpers.IntentExtras
import helpers.sanitize
import helpers.showToast
import utils.toArrayList
import helpers.trackBackPressed
import helpers.trackCloseTapped
import java.util.Date
import com.velmerel.managers.Analytics
import com.velmerel.managers.CategoryManager as CategoryRepository
import app.collections.CollectionRepository
import managers.DateFormatProvider
import placeholders.PlaceholderChecker

class CollectionsActivity : BaseActivity(), CollectionsAdapter.Listener {

    /**
     * Inflated on first access, which happens in setContentView, so every later binding use sees
     * the same views.
     */
    private val binding by lazy { ActivityCollectionsBinding.inflate(layoutInflater) }

    /**
     * Adapter positions index straight into this list, so it must stay in step with what was last
     * submitted; refreshCollections replaces it wholesale.
     */
    private var collections = ArrayList<Collection>()
    private var adapter: CollectionsAdapter? = null
    /**
     * Despite its name, the code reads this as quote text, optionally prefixed by a date and " %%
     * "; when non-null, onItemClick edits collections and the add-collection result closes the
     * screen instead of reloading.
     */
    private var collectionId: String? = null
    /**
     * Stays "fromMenu" when no SOURCE extra is given; goBack and the no-quote tap branch both
     * compare against these literal values.
     */
    private var source: String? = "fromMenu"

    // 1 removes the quote from a collection, 0 and 2 add it
    private var mode = 2
    /**
     * Read with a literal key rather than an IntentExtras constant, so the caller must use exactly
     * "is_picker".
     */
    private var isPicker: Boolean = false


    //region Activity Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Collections View")

        // Each hasExtra guard keeps the field's default when the caller omits that extra.
        if (intent.hasExtra(IntentExtras.COLLECTION_ID)) collectionId = intent.getStringExtra(IntentExtras.COLLECTION_ID)
        if (intent.hasExtra(IntentExtras.MODE)) mode = intent.getIntExtra(IntentExtras.MODE, 2)
        if (intent.hasExtra(IntentExtras.SOURCE)) source = intent.getStringExtra(IntentExtras.SOURCE)
        isPicker = intent.getBooleanExtra("is_picker", false)


        // The adapter must exist before refreshCollections, because submitList is called through a
        // nullable reference and would silently do nothing.
        setupListeners()
        setupList()
        refreshCollections()
        applyModeButtons()
    }

    //endregion


    //region Back / Navigation

    private fun goBack() {
        // Home and picker callers get closeScreen, while every other source gets navigateBack.
        if (source == "fromHome" || isPicker) {
            closeScreen()
        } else {
            navigateBack()
        }
    }

    private fun openAddCollection() {
        val intent = Intent(this, AddCollectionActivity::class.java)
        intent.putExtra(IntentExtras.COLLECTION_ID, collectionId)
        intent.putExtra(IntentExtras.SOURCE, source)
        // Launched through the result launcher so a successful add can reload the list or close
        // this screen.
        addCollectionLauncher.launch(intent)
        applyEnterTransition()
    }

    //endregion


    //region UI Setup

    private fun setupListeners() {
        // Registering this callback takes over system back, so the default finish never runs and
        // goBack decides how to leave.
        onBackPressedDispatcher.addCallback {
            this@CollectionsActivity.trackBackPressed()
            goBack()
        }

        binding.btnClose.setOnClickListener {
            trackCloseTapped()
            goBack()
        }

        binding.btnCreateCollection.setOnClickListener { openAddCollection() }
        binding.txtAdd.setOnClickListener { openAddCollection() }
        binding.listCollections.attachDivider(lifecycle, binding.linearDivider)
    }

    private fun applyModeButtons() {
        // Sources not listed here keep the layout's own close icon and buttons.
        when (source) {
            "fromHome", "fromFavorites" -> {
                binding.btnClose.setImageResource(R.drawable.ic_close)
            }

            "fromCategories" -> {
                binding.btnClose.setImageResource(R.drawable.ic_close)
                hideViews(binding.txtAdd, binding.linearButtons)
            }
        }

        if (isPicker) {
            binding.btnClose.setImageResource(R.drawable.ic_close)
        }

        // Removal mode edits existing collections only, so the add entry is hidden.
        if (mode == 1) {
            hideView(binding.txtAdd)
        }
    }

    private fun setupList() {
        binding.listCollections.addItemDecoration(
            SpacingDecoration(
                this,
                0
            )
        )

        binding.listCollections.addItemDecoration(DividerDecoration())

        adapter = CollectionsAdapter(this)

        binding.listCollections.attachDivider(lifecycle, binding.linearDivider)
        binding.listCollections.adapter = adapter
    }

    //endregion


    //region Data / Adapter

    private fun refreshCollections() {
        showView(binding.btnCreateCollection)

        // Modes 0 and 2 list every collection; mode 1 lists only those the repository returns for
        // the passed text; any other mode keeps the current list.
        collections = when (mode) {
            2 -> CollectionRepository.getCollections().toArrayList()
            0 -> CollectionRepository.getCollections().toArrayList()
            1 ->
                CollectionRepository.getCollectionsWithQuote(collectionId).toArrayList()

            else -> collections
        }

        if (collections.isEmpty()) {
            // An empty result swaps the list for the empty state and its buttons.
            showViews(binding.linearEmpty, binding.linearButtons)
            hideView(binding.listCollections)
        } else {
            hideViews(binding.linearButtons, binding.linearEmpty)
            showView(binding.listCollections)
        }

        // toList hands the adapter a separate list, and scrolling waits for the callback so it
        // happens after the new rows are committed.
        adapter?.submitList(collections.toList()) {
            scrollListToTop()
        }
    }

    private fun scrollListToTop() {
        binding.listCollections.scrollToPosition(0)
    }

    //endregion


    //region Adapter Callbacks

    override fun onItemClick(position: Int) {
        // Assigned again by plusQuote or remove below, and whatever it holds at the end is what
        // gets saved.
        var out = collections[position]

        collectionId?.let { id ->
            when (mode) {
                0,
                2 -> {

                    // The stored text may start with a date, separated by " %% "
                    val bracketsRegex = Regex("(\\*\\[|]\\*)")
                    // The lazy group stops at the first "]*", so only the first *[...]* marker
                    // counts as the name.
                    val nameRegex = Regex("\\*\\[(.*?)]\\*")
                    val parts = id.split(" %% ")
                    // Without " %% " there is no date part, and date falls back to 0L in the
                    // quote.
                    val date: Date? = if (parts.size > 1) {
                        DateFormatUtils.parseDate(parts.first(), DateFormatProvider.get(), "EEE, d MMMM yyyy")
                    } else {
                        null
                    }
                    val text = parts.last()
                    // For text "Hello *[Ann]*", name is "*[Ann]*", the quote text becomes "Hello
                    // *name*", and stripping the brackets leaves the placeholder value "Ann".
                    val quote = if (nameRegex.containsMatchIn(text)) {
                        val name = nameRegex.find(text)?.value ?: ""
                        UserQuote(
                            text.replace(name, "*name*"),
                            listOf(Placeholder("*name*", bracketsRegex.replace(name, ""))),
                            date = date?.time ?: 0L
                        )
                    } else if (PlaceholderChecker.containsPlaceholder(text)) {
                        UserQuote(
                            text,
                            if ("".isNotEmpty()) listOf(Placeholder("*name*", "")) else emptyList(),
                            date = date?.time ?: 0L
                        )
                    } else {
                        UserQuote(text, date = date?.time ?: 0L)
                    }
                    val userQuote = quote.withNewDate()

                    DebugLogger.log("CollectionsActivity", "$out\n$userQuote\n")
                    DebugLogger.log("CollectionsActivity", "Adding to collection: $out")
                    DebugLogger.log("CollectionsActivity", userQuote)

                    // The quote is stored in its render format, which removal in mode 1 relies on
                    // to find the same entry.
                    out = out.plusQuote(userQuote.toRenderQuoteFormat())

                    Analytics.logQuoteEvent(
                        "Added to Collection",
                        userQuote.quote,
                        null,
                        null,
                        out.name
                    )
                }

                // The text is parsed exactly as in the add branch so toRenderQuoteFormat yields
                // the same stored form that remove has to match.
                1 -> {

                    val bracketsRegex = Regex("(\\*\\[|]\\*)")
                    val nameRegex = Regex("\\*\\[(.*?)]\\*")
                    val parts = id.split(" %% ")
                    val date: Date? = if (parts.size > 1) {
                        DateFormatUtils.parseDate(parts.first(), DateFormatProvider.get(), "EEE, d MMMM yyyy")
                    } else {
                        null
                    }
                    val text = parts.last()
                    val quote = if (nameRegex.containsMatchIn(text)) {
                        val name = nameRegex.find(text)?.value ?: ""
                        UserQuote(
                            text.replace(name, "*name*"),
                            listOf(Placeholder("*name*", bracketsRegex.replace(name, ""))),
                            date = date?.time ?: 0L
                        )
                    } else if (PlaceholderChecker.containsPlaceholder(text)) {
                        UserQuote(
                            text,
                            if ("".isNotEmpty()) listOf(Placeholder("*name*", "")) else emptyList(),
                            date = date?.time ?: 0L
                        )
                    } else {
                        UserQuote(text, date = date?.time ?: 0L)
                    }
                    val userQuote = quote.withNewDate()

                    // A collection in use must not be left empty
                    if (CollectionRepository.isCollectionInUse(out.id) && out.quotes().size == 1) {
                        // The collection is left unchanged here but is still saved and the screen
                        // still closes below.
                        showToast(getString(R.string.empty_using_collection))
                    } else {
                        Log.d("CollectionsActivity", "Removing from collection: ${collectionId?.sanitize()}")
                        out = out.remove(userQuote.toRenderQuoteFormat())
                    }
                }
            }

            // Runs for every mode, including unknown ones, where out is saved as it was read.
            CollectionRepository.saveCollection(out)
            goBack()

        } ?: run {
            // Reached only without a passed quote: a non-empty collection opened from anywhere but
            // the menu becomes the selected category, and everything else opens the collection's
            // quote list.
            if (out.quotes().isNotEmpty() && source != "fromMenu") {
                CategoryRepository.setSelectedCategory(Category.fromCollection(out))
                // CLEAR_TOP with SINGLE_TOP returns to an existing QuotesHomeActivity in the task,
                // dropping the screens above it, rather than stacking a new one.
                val intent = Intent(this, QuotesHomeActivity::class.java).apply {
                    addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                }
                startActivity(intent)

            } else {
                openCollectionQuotes(out)
            }
        }
    }

    override fun onItemOptionsRequested(position: Int) {
        showOptionsDialog(position)
    }

    private fun showOptionsDialog(position: Int) {
        AlertDialog.Builder(this, R.style.DialogStyleSmall).apply {
            setItems(R.array.options_list_collection) { _, which ->
                when (which) {

                    0 -> {
                        // A collection in use is never deleted; the list reloads either way.
                        if (CollectionRepository.isCollectionInUse(collections[position].id)) {
                            Toast.makeText(
                                this@CollectionsActivity,
                                getString(R.string.delete_using_collection),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else
                            CollectionRepository.deleteCollection(collections[position])

                        refreshCollections()
                    }
                }
            }

        }.create().show()
    }

    //endregion


    //region Activity Result Launchers

    private val addCollectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // With a passed quote, a newly created collection closes this screen; otherwise the
            // list reloads to show it.
            collectionId?.let { goBack() } ?: refreshCollections()
        }
    }

    private val quotesLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Reloads whatever the result code, since quotes may have changed in the collection
        // screen.
        refreshCollections()
    }

    private fun openCollectionQuotes(c: Collection) {
        val intent = Intent(this, CollectionsQuotesActivity::class.java)
        // Uses EXTRA_COLLECTION_ID, a different key from the COLLECTION_ID extra this screen
        // reads.
        intent.putExtra(IntentExtras.EXTRA_COLLECTION_ID, c.id)
        quotesLauncher.launch(intent)
        applyEnterTransition()
    }

    //endregion
}
