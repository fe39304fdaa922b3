/*
 * Runs a timed, full-screen practice session that shows a sequence of quotes, one per progress
 * segment, over a themed background. onCreate reads the practice type from the intent, wires the
 * listeners and the gesture detector, picks and applies a theme, then loads the quotes and starts
 * the segmented bar. From then on the bar's listener drives the flow: each segment change shows a
 * quote and can speak it aloud, and completion ends the screen with RESULT_OK. Taps, long presses
 * and swipes are routed through a GestureDetectorCompat, and these paths share currentIndex,
 * quotes, currentQuote and themeLoad.
 */
package com.velmerel.view.practice

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.activity.addCallback
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import app.screen.BaseActivity
import app.screen.closeScreen
import com.google.android.material.snackbar.Snackbar
import com.velmerel.model.Placeholder
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import com.velmerel.utils.ThemeColors as ColorHelper
import com.velmerel.utils.IconTint
import com.velmerel.utils.animateAlpha
import com.velmerel.utils.applyThemeStyle
import com.velmerel.utils.applyTint
import com.velmerel.utils.hide
import com.velmerel.utils.makeInvisible
import com.velmerel.utils.renderQuote
import com.velmerel.utils.setFavoriteState as setFavoriteIcon
import com.velmerel.utils.show
import com.velmerel.vocabulary.R
import databinding.ActivityPracticeBinding
import placeholders.containsPlaceholder as hasNamePlaceholder
import gestures.OnSwipeListener
import helpers.DebugConfig
import helpers.fastLazy
import helpers.handleBack
import helpers.handleClose
import utils.hasPermission
import helpers.screenHeight
import helpers.screenWidth
import helpers.setupFullScreen
import helpers.toDate
import kotlin.properties.Delegates
import com.velmerel.managers.Analytics
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.LanguageManager as LocaleManager
import com.velmerel.managers.QuoteUtils
import com.velmerel.managers.QuotesManager
import managers.ScreenshotManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ShareManager
import managers.TextToSpeechManager
import managers.ThemeAudioManager
import com.velmerel.managers.UserManager
import progress.SegmentedProgressListener

class PracticeActivity : BaseActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivityPracticeBinding.inflate(layoutInflater) }
    /**
     * Assigned only at the end of setupListeners, so onTouchEvent depends on onCreate having run
     * it.
     */
    private lateinit var detector: GestureDetectorCompat
    /**
     * Mirrors the segmented bar's position; it is updated only in onSegmentChanged and read by
     * back/next taps and the sound button.
     */
    private var currentIndex: Int = 0
    /**
     * Set by a long press so that the next finger-up resumes the paused bar; cleared again on that
     * release.
     */
    private var swipeArmed: Boolean = false
    /**
     * Overwritten in onCreate by the "practice_type" extra, and initSegments dereferences it with
     * !!, so the launching intent must carry that extra.
     */
    private var practiceType: PracticeType? = PracticeType.Quick
    private var currentQuote: UserQuote? = null

    /**
     * Set in setupTheme before any quote is shown; showQuote, onPause and onResume all read it.
     */
    private lateinit var themeLoad: Theme

    /**
     * Replaced wholesale in loadQuotes and then grown by fillQuotes until it has at least one
     * entry per segment.
     */
    private var quotes: List<UserQuote> = listOf()

    private val themeProvider by fastLazy { ServiceLocator.provideThemesRepository() }

    /**
     * Starts from the saved setting, and every assignment runs this block: it persists the value,
     * logs it, swaps the icon, stops speech when turned off and shows a message when turned on.
     */
    private var isSoundEnabled: Boolean by Delegates.observable(SettingsManager.isPracticeSoundEnabled()) { _, _, enabled ->
        SettingsManager.setPracticeSoundEnabled(enabled)
        Analytics.trackEventProperty("Practice Volume Touched", "Enabled" to if (enabled) "Yes" else "No")
        binding.imgSound.setImageResource(if (enabled) R.drawable.ic_voice else R.drawable.ic_voice_off)
        if (!enabled) TextToSpeechManager.stop()
        if (enabled) {
            showVolumeMessage(getString(R.string.volume_off), "Practice Screen")
        }
    }

    /**
     * Receives callbacks from the segmented bar once initSegments registers it.
     */
    private val onPracticeQuotesListener = object : SegmentedProgressListener {
        // Called when the last segment runs out; it stops speech and closes the screen, reporting
        // success to the caller.
        override fun onFinished() {
            Analytics.trackEvent("Finished Practice")

            TextToSpeechManager.stop()
            val returnIntent = Intent()
            setResult(RESULT_OK, returnIntent)
            closeScreen()
        }

        // newIndex is used directly into quotes, which stays valid because fillQuotes made quotes
        // at least as long as the segment count.
        override fun onSegmentChanged(oldIndex: Int, newIndex: Int) {
            currentIndex = newIndex

            if (isSoundEnabled) {
                // Speaks the new quote before it is rendered, and only while sound is on.
                copyQuoteAt(newIndex)
            }

            showQuote(quotes[newIndex])
        }
    }

    private val swipeListener: OnSwipeListener =
        object : OnSwipeListener() {

            // Claims every down event so the detector goes on to report taps, long presses and
            // flings for that gesture.
            override fun onDown(event: MotionEvent) = true

            // Freezes the bar and fades the controls; the matching resume happens in
            // onTouchReleased on finger-up.
            override fun onLongPress(event: MotionEvent) {
                super.onLongPress(event)
                pauseProgress()
            }

            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                // Splits the screen in halves: on a 1080px-wide screen, x of 540 or more goes
                // forward and x of 539 or less goes back.
                if (event.x >= (this@PracticeActivity.screenWidth() / 2)) {
                    onNextSegment()
                } else {
                    togglePlayback()
                }

                return true
            }

            // Only a downward swipe acts (closing the screen); swipes in other directions are
            // still consumed.
            override fun onSwipe(direction: OnSwipeListener.Direction): Boolean {
                if (direction == OnSwipeListener.Direction.down) {
                    Analytics.trackEvent("Closed Practice")
                    closeScreen()
                }
                return true
            }

            // event1 can be null, in which case the fling is handed straight to OnSwipeListener.
            override fun onFling(
                event1: MotionEvent?,
                e2: MotionEvent,
                v: Float,
                v1: Float
            ): Boolean {
                event1?.also {
                    val direction = getDirection(event1.x, event1.y, e2.x, e2.y)
                    // A downward fling that ends in the top fifth of the screen is ignored: with a
                    // height of 2000px, an end y below 400 returns false before onSwipe can close
                    // the screen.
                    if (direction == OnSwipeListener.Direction.down &&
                        e2.y < this@PracticeActivity.screenHeight() / 5
                    ) {
                        return false
                    }
                    return super.onFling(event1, e2, v, v1)
                }
                return super.onFling(event1, e2, v, v1)
            }

        }

    companion object {}

    /**
     * durationMillis divided by ten seconds gives the segment count: Quick 6, Regular 30, Expert
     * 90.
     */
    enum class PracticeType(private val code: Int, val durationMillis: Long) {
        Quick(1, 60000),
        Regular(2, 300000),
        Expert(3, 900000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView installs the layout.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(binding.root)
        setupFullScreen()
        Analytics.trackEvent("Start Practice")
        resetInactivityTimer()

        // API 33 and up use the typed lookup; older versions use the untyped call, where the safe
        // cast turns a value of another type into null.
        practiceType = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("practice_type", PracticeType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("practice_type") as? PracticeType
        }

        // The order matters: setupTheme sets themeLoad, and updateSoundUi then loads quotes, whose
        // first quote is rendered with that theme.
        setupListeners()
        setupTheme()
        updateSoundUi()

        // Back navigation runs the shared back handling and then closes, instead of the default
        // finish.
        onBackPressedDispatcher.addCallback {
            this@PracticeActivity.handleBack()
            closeScreen()
        }
    }

    private fun setupTheme() {
        themeLoad = pickTheme()
        applyTheme()
        // For audio themes, shows the volume message once on entry.
        if (themeLoad.isAudio) {
            showVolumeMessage(getString(R.string.audio_volume_off), "Practice Screen")
        }
        setSoundIcon(isSoundEnabled)
    }

    private fun updateSoundUi() {
        // Hides the sound toggle entirely when text-to-speech is not available, then starts the
        // session.
        binding.imgSound.visibility = if (TextToSpeechManager.isAvailable()) View.VISIBLE else View.GONE
        loadQuotes()
    }

    override fun onPause() {
        super.onPause()
        // The background is paused unconditionally, but theme audio only for audio themes,
        // matching the check in onResume.
        binding.themeBackground.pause()
        if (themeLoad.isAudio) {
            ThemeAudioManager.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (themeLoad.isAudio) {
            ThemeAudioManager.resume()
        }
    }

    override fun onDestroy() {
        // Stops any ongoing speech before the activity is torn down.
        TextToSpeechManager.stop()
        super.onDestroy()
    }

    private fun loadQuotes() {
        if (DebugConfig.isDebug()) {
            Log.d("PRACTICE", "SELECTED --> ${CategoryManager.getSelectedCategory()}")
        }

        // A single selected category is shuffled; a multi-category selection keeps the order the
        // manager returns. With no quotes at all, initSegments' quotes.first() throws
        // NoSuchElementException.
        quotes = if (CategoryManager.getSelectedCategories().isEmpty()) {
            QuotesManager.getQuotesForCategory(CategoryManager.getSelectedCategory()).shuffled()
                .map { parseQuote(it.toRenderQuoteFormat()) }
        } else {
            QuotesManager.getQuotesForCategories(CategoryManager.getSelectedCategories())
                .map { parseQuote(it.toRenderQuoteFormat()) }
        }
        initSegments()
    }

    /**
     * Turns a rendered quote string into a UserQuote, splitting off an optional leading date and
     * extracting or filling the *name* placeholder.
     */
    private fun parseQuote(quote: String): UserQuote {
        val regex = Regex("\\*\\[(.*?)]\\*")
        val withAuthorRegex = Regex("(\\*\\[|]\\*)")

        // Without the separator the list has one element, so the date is null and the whole string
        // is the text; with more than one separator the first part is the date and the last part
        // is the text.
        val dateAndQuote = quote.split(" %% ")

        val date =
            if (dateAndQuote.size > 1) dateAndQuote.first()
                .toDate(LocaleManager.getLocale(), "EEE, d MMMM yyyy") else null
        val quoteText = dateAndQuote.last()
        // Takes only the first *[...]* match. For example, "*[Friend]* said hi" becomes the text
        // "*name* said hi" with the placeholder value "Friend"; replace then swaps every identical
        // occurrence.
        if (regex.containsMatchIn(quoteText)) {
            val str = regex.find(quoteText)?.value ?: ""
            val newText = quoteText.replace(str, "*name*")
            // Strips the *[ and ]* markers, leaving just the bracketed name.
            val newName = withAuthorRegex.replace(str, "")
            return UserQuote(
                newText,
                listOf(Placeholder(key = "*name*", value = newName)),
                date = date?.time ?: 0
            )

        } else if (quoteText.hasNamePlaceholder()) {
            // If the quote already uses the placeholder, it is filled with the stored user name;
            // an empty name leaves the placeholder list empty.
            val name = UserManager.getUserName()
            val placeholders = when {
                name.isNotEmpty() -> listOf(Placeholder(key = "*name*", value = name))
                else -> emptyList()
            }
            // A missing date is stored as 0.
            return UserQuote(quoteText, placeholders, date = date?.time ?: 0)
        } else return UserQuote(quoteText, date = date?.time ?: 0)
    }

    private fun initSegments() {
        val b = binding
        // Shows the first quote right away so the screen is not blank while the bar starts.
        val quote = quotes.first()
        showQuote(quote)
        // Integer division by ten seconds: Quick gives 60000 / 10000 = 6 segments.
        val count = practiceType!!.durationMillis.toInt() / 10000
        b.segmentedBar.setSegmentCount(count)
        fillQuotes(count)
        val segments = b.segmentedBar
        segments.setListener(onPracticeQuotesListener)
        segments.start()
    }

    /**
     * quotes is non-empty here because initSegments has already read its first element, so each
     * pass doubles it: 4 quotes with a count of 30 grow to 8, 16 and then 32.
     */
    private fun fillQuotes(count: Int) {
        while (quotes.size < count) quotes = quotes + quotes
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code is not checked; any grant of the first permission proceeds to share.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareQuote()
        } else {
            // When a rationale is due, the explanation dialog is shown; otherwise a snackbar
            // offers to open the app's settings page.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                showPermissionDialog()
            } else {
                val bar = Snackbar.make(
                    findViewById<View>(R.id.linearMain)!!,
                    getString(R.string.permission_bar_title), Snackbar.LENGTH_LONG
                )
                bar.view.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.white)
                )
                bar.setAction(getString(R.string.permission_go_settings)) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // A package-scheme URI for this app's own package points the settings screen
                    // at this app.
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                }
                bar.show()
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector gets the event first; only an unconsumed finger-up after a long-press pause
        // resumes the session.
        return if (detector.onTouchEvent(event)) true
        else {
            return if (event.action == MotionEvent.ACTION_UP && swipeArmed) onTouchReleased()
            else super.onTouchEvent(event)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every touch or key interaction restarts the inactivity timer that onCreate first
        // started.
        resetInactivityTimer()
    }

    private fun onTouchReleased(): Boolean {
        swipeArmed = false
        showControls()
        binding.segmentedBar.start()
        // Returns false so the release itself is not reported as consumed.
        return false
    }

    private fun pauseProgress() {
        binding.segmentedBar.pause()
        hideControls()
        // Armed last, so that the next finger-up in onTouchEvent resumes the bar.
        swipeArmed = true
    }

    private fun hideControls() {
        val b = binding
        // Animates the bar and the close and sound icons toward alpha 0; showControls uses the
        // same call with 1f.
        animateAlpha(250L, 0L, 0f, b.segmentedBar, b.ivClose, b.imgSound)
    }

    private fun showControls() {
        val b = binding
        animateAlpha(250L, 0L, 1f, b.segmentedBar, b.ivClose, b.imgSound)
    }

    /**
     * Records currentQuote, formats the text using the view's current line count, renders it, then
     * works out a vertical bias relative to the footer.
     */
    private fun showQuote(quote: UserQuote) {
        val b = binding
        currentQuote = quote
        val quoteString = quote.toRenderQuoteFormat()
        val quoteDynamic = QuoteUtils.formatQuote(b.txtQuote.lineCount, quoteString, false)
        b.txtQuote.renderQuote(themeLoad, quoteDynamic)

        b.root.run {
            // The layout is measured only once it is laid out and not pending; otherwise the
            // calculation waits for the next layout pass.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                var currentPosition = b.txtQuote.y
                val proportion = b.root.height.toFloat()
                val endPosition =
                    (b.linearFooter.y / proportion)
                // With a root height of 2000, a quote at y 400 with height 200, and a footer at y
                // 1600, the loop stops at 1400 and gives an offset of (1400 + 100) / 2000 = 0.75.
                // If the quote already reaches the footer, the offset stays at 0.5.
                var offset = .5f
                // Steps the quote down 10px at a time until its bottom reaches the footer
                while ((currentPosition + b.txtQuote.height) / proportion < endPosition) {
                    currentPosition += 10
                    offset = (currentPosition + (b.txtQuote.height / 2)) / proportion
                }

                b.txtQuote.applyThemeStyle(themeLoad, verticalBias = offset)
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first so the calculation runs for a single layout pass only.
                        v.removeOnLayoutChangeListener(this)
                        var currentPosition = b.txtQuote.y
                        val proportion = b.root.height.toFloat()
                        val endPosition =
                            (b.linearFooter.y / proportion)
                        var offset = .5f
                        while ((currentPosition + b.txtQuote.height) / proportion < endPosition) {
                            currentPosition += 10
                            offset = (currentPosition + (b.txtQuote.height / 2)) / proportion
                        }

                        b.txtQuote.applyThemeStyle(
                            themeLoad,
                            verticalBias = offset
                        )
                    }
                })
            }
        }
        // Keeps the favorite icon in step with the quote just shown.
        refreshFavoriteIcon()
    }

    private fun copyQuoteAt(i: Int) {
        val b = binding
        // Formats at the current line count and speaks the word followed by the text.
        val formatted = QuoteUtils.formatQuote(b.txtQuote.lineCount, quotes[i].toRenderQuoteFormat(), false)
        shareText(formatted.word + " " + formatted.text)
    }

    private fun refreshFavoriteIcon() {
        val b = binding
        val local = currentQuote

        if (local != null) {
            // Resets the image and the color filter before the themed favorite state is drawn.
            b.ivFavorite.setImageResource(0)
            b.ivFavorite.setColorFilter(Color.parseColor("#00000000"))
            val favoriteStatus = FavoritesManager.isFavorite(local)
            b.ivFavorite.setFavoriteIcon(themeLoad, favoriteStatus)
        }
    }

    private fun showLikedAnimation() {
        val b = binding
        b.linearLiked.show()
        b.linearLiked.animate().alpha(1f)
        val animation =
            AnimationUtils.loadAnimation(this@PracticeActivity, R.anim.favorite_clicked)
        animation.fillAfter = true
        b.imgFavoriteAnimation.setAnimation(animation)
        animation.start()
        // After 850 ms the banner fades and is hidden; the favorite animation keeps its end state
        // because of fillAfter.
        Handler(Looper.getMainLooper()).postDelayed({
            b.linearLiked.animate().alpha(0f)
            b.linearLiked.hide()
        }, 850)
    }

    private fun shareQuote() {
        Analytics.trackEventProperties(
            "Practice Screen - Share Button Tapped",
            mapOf(
                "Quote" to currentQuote,
                "Theme" to themeLoad
            )
        )
        // Hides the controls so that they are left out of the captured image.
        setControlsVisible(false)
        // The 400 ms delay gives the hidden state time to draw before linearMain is captured and
        // shared as a bitmap.
        Handler(Looper.getMainLooper()).postDelayed({
            val card = binding.linearMain
            val bm = ScreenshotManager.captureView(card)
            ShareManager.shareImage("Other", this, bm, null, 0)
        }, 400)

        // Posted on the same main looper for 10 ms later, so the controls come back only after the
        // capture callback has run.
        Handler(Looper.getMainLooper()).postDelayed({
            setControlsVisible(true)
        }, 410)
    }

    private fun togglePlayback() {
        // On the first segment there is nothing to go back to, so the current segment restarts.
        if (currentIndex == 0) {
            binding.segmentedBar.reset()
        } else {
            binding.segmentedBar.previous()
        }
    }

    private fun isLastSegment(): Boolean = currentIndex == binding.segmentedBar.segmentCount - 1

    /**
     * A forward tap on the last segment ends the session just like onFinished; speech is stopped
     * later in onDestroy.
     */
    private fun onNextSegment() {
        if (isLastSegment()) {
            Analytics.trackEvent("Finished Practice")
            val resultIntent = Intent()
            setResult(RESULT_OK, resultIntent)
            closeScreen()
        } else {
            binding.segmentedBar.next()
        }
    }

    private fun applyTheme() {
        val b = binding
        // Loads the background and starts theme audio, then tints the bar and every icon with the
        // theme's resolved color.
        b.themeBackground.loadTheme(themeLoad, true)
        ThemeAudioManager.play(themeLoad)
        val c = ColorHelper.resolveColor(themeLoad.colorValue, this)
        b.segmentedBar.setBarColors(c)
        applyIconTint(c)
    }

    private fun applyIconTint(@ColorInt tint: Int) {
        val b = binding
        b.ivClose.applyTint(IconTint.Solid(tint))
        b.imgSound.applyTint(IconTint.Solid(tint))
        b.ivShare.applyTint(IconTint.Solid(tint))
        b.ivFavorite.applyTint(IconTint.Solid(tint))
        b.imgFavoriteAnimation.applyTint(IconTint.Solid(tint))
    }

    private fun setControlsVisible(visible: Boolean) {
        val b = binding
        if (visible) {
            b.segmentedBar.show()
            b.relativeClose.show()
            b.imgSound.show()
            b.linearFooter.show()

        } else {
            b.segmentedBar.makeInvisible()
            b.relativeClose.makeInvisible()
            b.imgSound.makeInvisible()
            b.linearFooter.makeInvisible()
        }
    }

    private fun pickTheme(): Theme {
        val selectedTheme = themeProvider.getSelectedTheme()
        // A theme flagged as random is swapped for one picked by the repository.
        return if (selectedTheme.isRandom()) themeProvider.getRandomTheme() else selectedTheme
    }

    private fun toggleFavorite() {
        val local = currentQuote ?: return

        Analytics.trackEventProperties(
            "Practice Screen - Favorite Button Tapped",
            mapOf(
                "Quote" to local.toComparableString(),
                "Theme" to themeLoad
            )
        )

        // The state is read before toggling; the icon is then set to its negation rather than
        // being queried again, and the animation plays only when adding.
        val result = FavoritesManager.isFavorite(local)
        if (result) {
            QuoteUtils.removeFromFavorites(local)
        } else {
            QuoteUtils.addToFavorites(local)
        }
        if (!result) {
            showLikedAnimation()
        }

        binding.ivFavorite.setFavoriteIcon(themeLoad, !result)
    }

    private fun shareText(text: String?) {
        text?.let { Analytics.trackSpokenQuote(it) }

        // A null text is neither logged nor spoken.
        if (text == null) return
        TextToSpeechManager.speak(text)
    }

    private fun setupListeners() {
        val b = binding
        b.ivClose.setOnClickListener {
            handleClose()
            Analytics.trackEvent("Closed Practice")
            closeScreen()
        }

        b.imgSound.setOnClickListener {
            // Goes through the observable delegate, and speaks the current quote right away when
            // sound is turned back on.
            isSoundEnabled = isSoundEnabled.not()
            if (isSoundEnabled) copyQuoteAt(currentIndex)
        }

        b.shareContainer.setOnClickListener { shareOrRequestPermission() }

        b.favoriteContainer.setOnClickListener { toggleFavorite() }

        detector = GestureDetectorCompat(this, swipeListener)
    }

    private fun shareOrRequestPermission() {
        // From API 30 on, sharing proceeds without asking for storage permission; older versions
        // request write access first when it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            shareQuote()
        } else {
            when {
                !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        71
                    )
                }
                else -> shareQuote()
            }
        }
    }

    private fun showPermissionDialog() {
        // The positive button only dismisses, while the negative button retries the share or the
        // permission request.
        AlertDialog.Builder(this, R.style.PermissionsDialog)
            .setTitle(getString(R.string.permission_denied_title))
            .setMessage(getString(R.string.permission_denied_info))
            .setPositiveButton(getString(R.string.sure)) { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.retry)) { dialog, _ ->
                shareOrRequestPermission()
                dialog.dismiss()
            }
            .show()
    }

    private fun setSoundIcon(enabled: Boolean) {
        val b = binding
        // Chooses the same icons as the isSoundEnabled observer, and is used to set the initial
        // state.
        b.imgSound.setImageResource(if (enabled) R.drawable.ic_voice else R.drawable.ic_voice_off)
    }
}
