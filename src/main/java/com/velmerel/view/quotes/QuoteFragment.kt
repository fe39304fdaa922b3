/*
 * Displays one quote page and handles the user's actions on it. onCreate parses the argument
 * string into a UserQuote, which may carry a date prefix and a name placeholder. onViewCreated
 * renders that quote with the resolved theme. Touch gestures, icon taps and bookmark results then
 * change favorites and collections, send analytics events and call the hosting QuotesHomeActivity
 * when it is the host. The quote and theme arguments must be set through newInstance before
 * onCreate runs, and the binding is only valid between onCreateView and onDestroyView.
 */
package com.velmerel.view.quotes

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.velmerel.model.Collection
import com.velmerel.model.Placeholder
import com.velmerel.model.Theme
import com.velmerel.model.ThemeBackgroundTypes
import com.velmerel.model.UserQuote
import com.velmerel.utils.ThemeColors
import com.velmerel.utils.hide
import com.velmerel.utils.positionText
import com.velmerel.utils.setBookmarkState
import com.velmerel.utils.setFavoriteState
import com.velmerel.utils.setQuote
import com.velmerel.utils.setWatermark
import com.velmerel.utils.show
import com.velmerel.view.menu.collections.BookmarkBottomSheet
import com.velmerel.view.menu.collections.BookmarkResult
import com.velmerel.view.menu.collections.EditQuoteCollectionsActivity
import com.velmerel.vocabulary.R
import databinding.FragmentQuoteBinding
import placeholders.containsPlaceholder as containsNamePlaceholder
import utils.DateUtils as DateFormatUtils
import helpers.IntentExtras
import helpers.QuoteLengthChecker
import helpers.ThemeAvailability
import helpers.fastLazy
import helpers.launchActivity
import com.velmerel.managers.Analytics
import managers.AppSettings
import managers.AudioFeature
import com.velmerel.managers.CategoryManager
import app.collections.CollectionRepository
import managers.DateFormatProvider
import managers.DefinitionLookup
import managers.FavoriteQuotes
import managers.FavoriteStore
import managers.MotivationProvider
import managers.QuoteComparer
import managers.QuoteFactory
import managers.ReadCountStore
import com.velmerel.managers.SubscriptionPrefs
import managers.TextFormatter
import managers.ThemeRepositories
import repositories.ThemeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

class QuoteFragment : Fragment() {

    /**
     * Resolved on first use, so the repository is not looked up until a theme is needed.
     */
    private val themeRepository by fastLazy {
        ThemeRepositories.get()
    }
    /**
     * Null outside the view lifecycle; getBinding() throws if it is called before onCreateView or
     * after onDestroyView.
     */
    private var binding: FragmentQuoteBinding? = null
    /**
     * Marks that the first-resume work has run; saved in the instance state so a recreated
     * fragment does not log the screen view again.
     */
    private var visited = false
    /**
     * Raw argument string, which may still hold a " %% " date prefix; userQuote holds the parsed
     * form.
     */
    private lateinit var quote: String
    private lateinit var userQuote: UserQuote
    private lateinit var theme: String
    /**
     * When true, onResume autoplays audio and a normal render binds the theme to audioView.
     */
    private var randomTheme: Boolean = false
    private var gestureDetector: GestureDetectorCompat? = null
    /**
     * Registered as a property because result launchers must be registered before the fragment is
     * created; whatever the result code, the bookmark icon is refreshed on return.
     */
    private val bookmarkLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        updateAddCollectionIcon()
    }

    companion object {
        /**
         * Keys must match the ones read back in onCreate, which requires both strings to be
         * present.
         */
        fun newInstance(quote: String, theme: String, random: Boolean): QuoteFragment {
            val fragment = QuoteFragment()
            fragment.arguments = bundleOf(
                "extra_quote" to quote,
                "extra_theme" to theme,
                "extra_random" to random
            )
            return fragment
        }
    }
    
    /**
     * Filled by the first getTheme() call and reused afterwards, except when the fallback theme
     * replaces it.
     */
    private var cachedTheme: Theme? = null

    private fun getBinding(): FragmentQuoteBinding {
        return binding!!
    }

    @JvmName("findThemeRepository")
    private fun getThemeRepository(): ThemeRepository {
        return themeRepository
    }

    /**
     * Looks up the theme on each call. If its background type is listed but not available in this
     * context, cachedTheme is overwritten with the default theme on every call. Otherwise the
     * first successful lookup is cached and returned from then on.
     */
    fun getTheme(): Theme {
        val theme = getThemeRepository().find(this.theme)
        val shouldUseFallback = theme.backgroundType in ThemeBackgroundTypes.list() &&
            !ThemeAvailability.isAvailable(theme, requireContext())
        if (shouldUseFallback) {
            cachedTheme = AppSettings.defaultTheme()
        } else if (cachedTheme == null) {
            cachedTheme = getThemeRepository().find(this.theme)
        }
        return cachedTheme!!
    }

    fun getQuoteTextView(): TextView {
        return getBinding().txtQuote
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_quote, container, false)
        binding = FragmentQuoteBinding.bind(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; the fragment instance can outlive its view, for example on a
        // back stack.
        binding = null
    }

    fun refreshFavoriteIcon() {
        // An empty quote has nothing to look up, so the icon is left unchanged.
        if (quote.isEmpty()) return
        val theme = getTheme()
        val isFav = FavoriteQuotes.contains(quote)
        getBinding().ivFavorite.setFavoriteState(theme, isFav)
    }

    override fun onPause() {
        super.onPause()
        // Audio stops whenever the page leaves the foreground; onResume restarts it only for
        // random-theme pages.
        getBinding().audioView.stop()
    }

    override fun onResume() {
        super.onResume()

        if (randomTheme) {
            getBinding().audioView.play(true)
        }

        // Runs before visited is set, because trackFavoriteRead returns early once visited is
        // true.
        trackFavoriteRead()

        if (!visited) {
            Analytics.logScreenView(userQuote, AppSettings.currentTheme())
            loadCollectionsIfNeeded()
            visited = true
        }

        // Tip 11 shows on every resume of an audio theme until the prompt is marked below.
        if (!SubscriptionPrefs.hasAudioPrompt()) {
            val hasAudio = getTheme().audioTheme != null
            if (hasAudio) {
                withHomeActivity {
                    it.showTip(11, false)
                }
            }
        }
        // Reads cachedTheme directly; renderQuote in onViewCreated has already called getTheme(),
        // so the value is set by now.
        if ((cachedTheme?.audioTheme != null) && AudioFeature.isEnabled()) {
            SubscriptionPrefs.markAudioPrompt()
        }

        logComparableQuote()

        withHomeActivity {
            it.applyTheme(getTheme())
        }
    }

    /**
     * Counts a favorite seen in the feed only on a first visit, only in the "quotes" category, and
     * only while the seen flag is unset. Example: a stored count of 3 gives a total of 4, which is
     * greater than 3, so ReadCountStore.show is called.
     */
    private fun trackFavoriteRead() {
        if (visited) return
        if (SubscriptionPrefs.hasSeenFavoriteRead()) return

        val currentScreen = CategoryManager.currentCategory()
        if (!currentScreen.equals("quotes")) return

        val isFavorite = FavoriteQuotes.contains(quote)
        if (!isFavorite) return

        val totalFavorites = SubscriptionPrefs.favoriteReadCount() + 1

        Analytics.setUserProperty("Total Favorites Read In Feed" to totalFavorites)
        Analytics.logEventWithProperties(
            "Main Screen - Favorite Read In Feed",
            mapOf(
                "Quote" to quote,
                "Count" to totalFavorites
            )
        )

        SubscriptionPrefs.setFavoriteReadCount(totalFavorites)

        if (totalFavorites > 3) {
            withHomeActivity { ReadCountStore.show(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored in onViewCreated so first-visit logging does not repeat after recreation.
        outState.putBoolean("state_visited", visited)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Places the guideline above the system bars. Example: a 48 px bottom inset plus a 24 px
        // margin puts the guideline end at 72 px. The returned insets are a rebuilt copy and are
        // not consumed.
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().root) { target,windowInsets ->

            val margin = target.resources.getDimensionPixelOffset(R.dimen.quote_buttons_margin_bottom)
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            getBinding().guideline.setGuidelineEnd(systemInsets.bottom + margin)

            WindowInsetsCompat.Builder(windowInsets).build()
        }
        // Restored here rather than in onCreate; onResume reads it after this point.
        visited = savedInstanceState?.getBoolean("state_visited", false) ?: false
        showActionButtons()
        setupListeners()
        renderQuote(quote)
    }

    private fun showActionButtons() {
        getBinding().relativeSoundVocabulary.show()
        getBinding().relativeAddCollection.show()
    }

    private fun setupListeners() {
        val binding = getBinding()

        gestureDetector = GestureDetectorCompat(requireContext(), gestureListener)

        // Returns true so the root consumes ACTION_DOWN. Without that, later events of the gesture
        // would not arrive and the detector could not recognise taps or long presses.
        binding.root.setOnTouchListener { _, event ->
            gestureDetector!!.onTouchEvent(event)
            true
        }

        binding.ivShare.setOnClickListener {
            withHomeActivity {
                it.shareQuote(userQuote)
            }
        }

        binding.relativeSoundVocabulary.setOnClickListener {
            // A host that is not QuotesHomeActivity makes the tap a no-op.
            val activity = activity as? QuotesHomeActivity
            activity?.playAudio()
        }

        binding.relativeInfo.setOnClickListener {
            openQuoteInfo()
        }

        binding.ivInfoQuote.setOnClickListener {
            openQuoteInfo()
        }

        binding.relativeFavorite.setOnClickListener {
            toggleFavorite()
        }

        binding.ivFavorite.setOnClickListener {
            toggleFavorite()
        }

        setupBookmarkListeners()
    }

    /**
     * Opens the info screen only when QuoteFactory has info for this quote, sliding it up from the
     * bottom over an empty exit animation.
     */
    private fun openQuoteInfo() {
        val quotes = QuoteFactory.findInfo(quote)
        quotes?.let {
            val intent = Intent(context, QuoteInfoActivity::class.java)
            intent.putExtra(IntentExtras.QUOTE, quote)
            startActivity(intent)
            requireActivity().overridePendingTransition(
                R.anim.slide_enter_bottom_to_top,
                R.anim.empty_animation
            )
        }
    }

    private fun setupBookmarkListeners() {
        getBinding().relativeAddCollection.setOnClickListener {
            toggleQuoteInCollection(quote)
        }

        // Scoped to viewLifecycleOwner, so the listener is dropped with the view. A Remove result
        // removes the quote, Edit opens the editor, and any other or null result is ignored.
        childFragmentManager.setFragmentResultListener(
            "bookmark_bottomsheet",
            viewLifecycleOwner
        ) { _, result ->
            val bookmarkResult = getBookmarkResult(result)

            if (bookmarkResult == BookmarkResult.Remove) {
                removeFromCollection(quote)
            }
            else if (bookmarkResult == BookmarkResult.Edit) {
                openCollectionEditor()
            }
        }
    }

    /**
     * API 33 and later use the typed getter. Older versions use the deprecated one with a safe
     * cast, so a missing or mistyped value gives null.
     */
    private fun getBookmarkResult(result: Bundle): BookmarkResult? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result.getParcelable("result", BookmarkResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.getParcelable<Parcelable>("result") as? BookmarkResult
        }
    }

    /**
     * Re-renders for sharing; markVisited true skips rebinding the audio view.
     */
    fun renderQuoteWithWatermark(renderingForOthers: Boolean, instagramFormat: Boolean) {
        renderQuote(quote, renderingForOthers, instagramFormat, markVisited = true)
    }

    fun updateAddCollectionIcon() {
        val binding = getBinding()
        val theme = getTheme()
        val isInCollection = CollectionRepository.contains(quote)
        binding.ivAdd.setBookmarkState(theme, isInCollection)
    }

    /**
     * Button indices are 0 for favorite, 1 for favorite icon, 2 for info, 4 for sound and 5 for
     * add-to-collection. Index 3 and any other value are ignored.
     */
    fun setButtonVisibility(button: Int, visibility: Int) {
        val binding = getBinding()

        when (button) {
            0 -> binding.ivFavorite.visibility = visibility
            1 -> binding.ivFavoriteIcon.visibility = visibility
            2 -> binding.ivInfoQuote.visibility = visibility
            4 -> binding.relativeSoundVocabulary.visibility = visibility
            5 -> binding.relativeAddCollection.visibility = visibility
        }
    }

    /**
     * Flips favorite membership for the parsed quote and persists the change. The icon is set from
     * the negated old state rather than read back from the store. The limit check runs only when a
     * favorite is added.
     */
    private fun toggleFavorite() {
        val binding = getBinding()
        val theme = getTheme()

        Analytics.logEvent("Favorite Touched",
            userQuote.quote, CategoryManager.currentCategory(),
            AppSettings.currentTheme().name, null
        )

        val alreadyFavorite = FavoriteQuotes.contains(userQuote.quote)

        if (alreadyFavorite) {
            QuoteFactory.removeFavorite(userQuote.quote)
        }
        else {
            QuoteFactory.addFavorite(userQuote.quote)
        }

        FavoriteStore.save(requireActivity().application)
        binding.ivFavorite.setFavoriteState(theme, !alreadyFavorite)

        if (!alreadyFavorite) {
            checkFavoriteLimit()
        }
    }

    /**
     * Double tap toggles the favorite; long press and confirmed single tap are passed to the host
     * activity.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            Analytics.logEvent("Double Tapped Quote")
            toggleFavorite()
            return super.onDoubleTap(e)
        }

        override fun onLongPress(e: MotionEvent) {
            Analytics.logAction("Long Tapped Quote")
            (activity as QuotesHomeActivity?)?.onQuoteLongPressed()
        }

        // Called only after the detector has ruled out a double tap, so a double tap never also
        // counts as a single tap.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            Analytics.logEvent("Touched Quote", userQuote.quote, CategoryManager.currentCategory(),
                AppSettings.currentTheme().name, null
            )
            (activity as QuotesHomeActivity?)?.onQuoteTapped()
            return super.onSingleTapConfirmed(e)
        }
    }

    /**
     * Sets the themed text and watermark and positions the text, either immediately or after the
     * next layout. It then hides the info icon and refreshes the tint and bookmark state.
     */
    private fun renderQuote(
        rawQuote: String,
        renderingForOthers: Boolean = false,
        instagramFormat: Boolean = false,
        markVisited: Boolean = false
    ) {
        val binding = getBinding()
        val theme = getTheme()

        if (randomTheme && !markVisited) {
            binding.audioView.bindTheme(theme, false)
        }

        // A TextView that has not been laid out yet reports 0 lines.
        val lines = binding.txtQuote.lineCount
        val final = QuoteFactory.create(lines, userQuote.toRenderQuoteFormat(), false)
        val word = final.word
        val formattedWord = TextFormatter.format(word)

        binding.txtQuote.setQuote(theme, final, formattedWord)

        var applicationWatermark = getString(R.string.watermark)
        if (instagramFormat) {
            applicationWatermark = getString(R.string.watermark_instagram)
        }

        binding.txtQuote.setWatermark(theme, applicationWatermark, renderingForOthers)

        val root = binding.root
        // Positions the text now only when layout is complete and none is pending; otherwise a
        // one-shot listener does it after the next layout.
        if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {

            // Example: with rootHeight 2000 and the background at y 1200 (0.6), text at y 800 with
            // height 300 starts at 0.55. ypos then steps by 10 to 900, where (300+900)/2000 = 0.6
            // ends the loop. ypercent is (150+900)/2000 = 0.525. If the loop never runs, ypercent
            // stays 0.5.
            val rootHeight = binding.root.height
            val quoteBackgroundYPercent = binding.ivQuoteBackground.y / rootHeight.toFloat()

            var ypos = binding.txtQuote.y
            var ypercent = 0.5f

            // Shift the text down in steps until its bottom reaches the background's top
            while ((binding.txtQuote.height + ypos) / rootHeight.toFloat() < quoteBackgroundYPercent) {
                ypos += 10
                ypercent = (binding.txtQuote.height / 2 + ypos) / rootHeight.toFloat()
            }

            binding.txtQuote.positionText(theme, position = ypercent)
        }
        else {
            val listener = LayoutChangeListener(binding, theme)
            root.addOnLayoutChangeListener(listener)
        }

        // The info icon is hidden on every render, including share renders.
        binding.ivInfoQuote.hide()
        applyThemeTint()
        updateAddCollectionIcon()
        binding.txtQuote.show()
    }

    /**
     * Nested rather than inner, so it holds only the binding and theme, not the fragment. It
     * repeats the positioning steps of renderQuote once layout has happened.
     */
    class LayoutChangeListener(
        private val binding: FragmentQuoteBinding,
        private val theme: Theme
    ) : View.OnLayoutChangeListener {

        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed first so it runs for a single layout pass only.
            view.removeOnLayoutChangeListener(this)

            val rootHeight = binding.root.height
            val quoteBackgroundYPercent = binding.ivQuoteBackground.y / rootHeight.toFloat()

            var ypos = binding.txtQuote.y
            var ypercent = 0.5f

            // Shift the text down in steps until its bottom reaches the background's top
            while ((binding.txtQuote.height + ypos) / rootHeight.toFloat() < quoteBackgroundYPercent) {
                ypos += 10
                ypercent = (binding.txtQuote.height / 2 + ypos) / rootHeight.toFloat()
            }

            binding.txtQuote.positionText(theme, position = ypercent)
        }
    }

    /**
     * Reaching exactly 3 favorites without premium shows feedback whose callback opens the
     * favorites screen. Example: adding the third favorite makes the size 3. Any other count shows
     * plain feedback.
     */
    private fun checkFavoriteLimit() {
        QuoteLengthChecker.check(quote)
        if (FavoriteQuotes.all().size == 3 && !SubscriptionPrefs.isPremium()) {
            withHomeActivity {
                it.showFeedback(PremiumSource.Favorite) {
                    it.openFavorites()
                }
            }
        }
        else {
            withHomeActivity {
                it.showFeedback(PremiumSource.Favorite)
            }
        }
    }

    /**
     * Does nothing when the fragment is detached or hosted by another activity type.
     */
    private fun withHomeActivity(action: (QuotesHomeActivity) -> Unit) {
        (activity as? QuotesHomeActivity)?.let { action(it) }
    }

    private fun logComparableQuote() {
        // Tied to the view lifecycle, so the IO work is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            QuoteComparer.log(userQuote.toComparableString())
        }
    }

    /**
     * Skips saving when the current category, or the first selected category, is the favorites or
     * own-quotes category; three of the four comparisons append the category suffix. Otherwise the
     * IO save finishes before the host refreshes its quotes on the main thread.
     */
    private fun loadCollectionsIfNeeded() {
        val shouldSave =
            CategoryManager.currentCategory() != getString(R.string.favorites_category) + SubscriptionPrefs.categorySuffix() &&
                CategoryManager.currentCategory() != getString(R.string.my_own_category_id) &&
                CategoryManager.selectedCategories().firstOrNull() != getString(R.string.favorites_category) + SubscriptionPrefs.categorySuffix() &&
                CategoryManager.selectedCategories().firstOrNull() != getString(R.string.my_own_category_id) + SubscriptionPrefs.categorySuffix()
        if (shouldSave) {
            viewLifecycleOwner.lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    DefinitionLookup.save(userQuote.quote)
                }
                withHomeActivity {
                    it.refreshQuotes()
                }
            }
        }
    }

    /**
     * With one containing collection, the quote is removed and saved, and a bottom sheet of type 1
     * shows for 3000 ms. With several, the editor opens instead. With none, nothing happens.
     */
    private fun removeFromCollection(quote: String) {
        val collections = CollectionRepository.getCollectionsWithQuote(quote)

        if (collections.size == 1) {
            val updatedCollection = collections
                .first()
                .remove(quote)
            CollectionRepository.saveCollection(updatedCollection)
            updateAddCollectionIcon()

            val bottomSheet = BookmarkBottomSheet.newInstance(
                1,
                updatedCollection.name,
                3000L
            )
            bottomSheet.show(childFragmentManager, BookmarkBottomSheet::class.java.simpleName)
        }
        else if (collections.size > 1) {
            openCollectionEditor()
        }
    }

    /**
     * Uses the first collection, creating "Want to memorize" when none exist, and saves a copy
     * with the quote added. The collection captured before the add is returned only for its name
     * in the bottom sheet.
     */
    private fun addQuoteToDefaultCollection(quote: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val collection = withContext(Dispatchers.IO)  {
                val defaultCollection = CollectionRepository
                    .all()
                    .ifEmpty {
                        val collection = Collection(
                            UUID.randomUUID().toString(),
                            "Want to memorize"
                        )
                        CollectionRepository.addCollection(collection)
                        listOf(collection)
                    }
                    .first()

                CollectionRepository.saveCollection(defaultCollection.plusQuote(quote))

                defaultCollection
            }

            updateAddCollectionIcon()

            withHomeActivity {
                it.showFeedback(PremiumSource.Bookmark) {
                    val bookmarkBottomSheet = BookmarkBottomSheet.newInstance(
                        0,
                        collection.name,
                        3000L
                    )
                    bookmarkBottomSheet.show(childFragmentManager, BookmarkBottomSheet::class.java.simpleName)
                }
            }
        }
    }

    /**
     * Membership is read on IO, and the branch then runs back on the main dispatcher.
     */
    private fun toggleQuoteInCollection(quote: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val inCollection = withContext(Dispatchers.IO)  {
                CollectionRepository.contains(quote)
            }

            if (inCollection) {
                removeFromCollection(quote)
            }
            else {
                addQuoteToDefaultCollection(quote)
            }
        }
    }

    /**
     * One resolved color tints all five icons and the host's icons, so they match the theme.
     */
    private fun applyThemeTint() {
        val binding = getBinding()
        val theme = getTheme()
        val color = ThemeColors.resolve(theme.colorValue, requireContext())
        binding.ivFavorite.imageTintList = ColorStateList
            .valueOf(color)

        binding.ivFavoriteIcon.imageTintList = ColorStateList
            .valueOf(color)

        binding.ivInfoQuote.imageTintList = ColorStateList
            .valueOf(color)

        binding.ivShareIcon.imageTintList = ColorStateList
            .valueOf(color)

        binding.ivAdd.imageTintList = ColorStateList
            .valueOf(color)

        (activity as? QuotesHomeActivity)?.setIconTint(ColorStateList.valueOf(color))
    }

    /**
     * Returning from the editor refreshes the bookmark icon through bookmarkLauncher's callback.
     */
    private fun openCollectionEditor() {
        val intent = Intent(requireContext(), EditQuoteCollectionsActivity::class.java)
        intent.putExtra("quote", quote)
        bookmarkLauncher.launchActivity(requireActivity(), intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, quote stays uninitialized and the split below throws.
        if (arguments != null) {
            quote = requireArguments().getString("extra_quote")!!
            theme = requireArguments().getString("extra_theme")!!
            randomTheme = requireArguments().getBoolean("extra_random")
        }

        // The first regex matches just the "*[" and "]*" markers; the second matches a whole
        // "*[...]*" span.
        val quoteWithPlaceholderRegex = Regex("(\\*\\[|]\\*)")
        val quoteRegex = Regex("\\*\\[(.*?)]\\*")

        // An optional date prefix is separated from the quote text by " %% "
        val values = quote.split(" %% ")

        // A date exists only when the separator is present; the text after the last separator is
        // the quote. A missing or unparsed date gives a time of 0.
        val date = if (values.size > 1) {
            DateFormatUtils.parse(
                values.first(),
                DateFormatProvider.get(),
                "EEE, d MMMM yyyy"
            )
        }
        else {
            null
        }

        val quoteValue = values.last()
        val hasPlaceholderWithName = quoteRegex.containsMatchIn(quoteValue)
        val quoteTime = date?.time ?: 0L

        // An inline "*[...]*" name takes precedence. Example: "Hi *[friend]* there" becomes "Hi
        // *name* there" with placeholder value "friend". Next, a name-placeholder quote uses the
        // stored name, or no placeholders if that name is empty. Otherwise the quote is plain.
        userQuote = when {
            hasPlaceholderWithName -> {
                val match = quoteRegex.find(quoteValue)
                val name = match?.value ?: ""
                val modifiedQuote = quoteValue.replace(name, "*name*")
                val placeholderValue = quoteWithPlaceholderRegex.replace(name, "")

                UserQuote(
                    modifiedQuote,
                    listOf(Placeholder("*name*", placeholderValue)),
                    date = quoteTime
                )
            }

            quoteValue.containsNamePlaceholder() -> {
                val name = MotivationProvider.getName()
                val placeholders = if (name.isNotEmpty()) {
                    listOf(Placeholder("*name*", name))
                } else {
                    emptyList()
                }
                UserQuote(quoteValue, placeholders, date = quoteTime)
            }

            else -> {
                UserQuote(quoteValue, date = quoteTime)
            }
        }

        println("Original $quote")
        println("Processed $userQuote")
    }
}
