/*
 * Builds a screen that shows the user's current streak on a themed card and turns it into a shared
 * image or video. Compose state holds the theme and the watermark flag, and taps on action rows go
 * through handleShareAction, which stores the chosen medium in shareMedium. The image path loads
 * the theme background with Glide into ImageTarget, which calls renderShareImage. The video path
 * renders a still with renderShareImage and passes it to VideoShareRenderer. Both paths end in
 * dispatchShare, which routes by the stored shareMedium, so that field must be set before any
 * share starts.
 */
package com.velmerel.view.quotes

import android.content.ClipData
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Size
import android.util.TypedValue
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.request.transition.Transition
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.DialogsManager
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.RenderVideoParams
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ShareManager
import com.velmerel.managers.ShareOptionsManager
import com.velmerel.managers.ShareSocialParams
import com.velmerel.managers.SnackbarManager
import com.velmerel.managers.SnackbarMessage
import com.velmerel.managers.UserManager
import com.velmerel.managers.VideoShareRenderer
import com.velmerel.model.UserQuote
import com.velmerel.view.components.InstagramBottomSheetFragment
import com.velmerel.view.share.ShareWatermark
import com.velmerel.view.share.WatermarkFactory
import com.velmerel.vocabulary.R
import theme.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.score.ScoreSummaryText
import rendering.BitmapTarget
import rendering.copy
import app.screen.BaseActivity
import sharecontent.QuoteLayouts
import sharecontent.ShareSource
import app.model.misc.ActionType
import app.model.misc.BackgroundType
import sharing.isImage
import sharing.isTextStatus
import sharing.isVideo
import sharing.mediumName
import app.streak.LocalStreakStore
import themes.ThemeSource
import theming.backgroundType
import theming.textAlignment
import theming.textColor
import theming.textPaint
import theme.storage.DefaultThemes
import themes.ThemesRepository
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import usecases.ToggleWatermarkUseCase
import utils.GlideApp
import helpers.IntentExtras as IntentKeys
import utils.clipboardManager
import utils.dpToPx
import helpers.handleBack as handleBackAction
import helpers.handleClose as handleCloseAction
import helpers.launchWithTransition
import util.reportException
import utils.resolveColorInt
import helpers.screenHeight
import helpers.screenWidth
import yn.WatermarkView
import app.feed.AppTopBar
import widgets.CloseIconButton
import widgets.ShareActionItem
import widgets.StreakCounter
import java.io.File
import java.util.Locale

/**
 * Activity hosting the streak share screen; shareMedium is mutable state shared between the click
 * handlers, the Glide callback and the share routing.
 */
class ShareStreakActivity : BaseActivity() {

    /**
     * Read once when the activity is constructed, so a streak change while the screen is open is
     * not reflected.
     */
    private var streakCount = LocalStreakStore.current().streakCount()

    /**
     * Overwritten by handleShareAction before every share; dispatchShare and the Glide target read
     * it later.
     */
    private var shareMedium: String = "WhatsApp"

    private val statusText = mutableStateOf("")

    /**
     * Looked up from ServiceLocator on first access only, then reused.
     */
    private val themeRepository by lazy { resolveThemesRepository() }

    /**
     * Registered as a field initializer so registration happens before the activity reaches
     * STARTED, which the Activity Result API requires.
     */
    private val intentChooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::ignoreResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsManager.trackEvent("Share Streak Screen - Viewed")

        // Prefers the saved state over the launch intent; if both are null the activity finishes
        // and no content is set.
        val args = savedInstanceState ?: intent.extras ?: run { finish(); return }

        setContent { ScreenContent(args) }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ScreenContent(args: Bundle) {
        AppTheme {
            val scope = rememberCoroutineScope()
            // Theme id comes from the args bundle; rememberSaveable keeps the resolved theme
            // across recomposition and configuration changes.
            val theme = rememberSaveable { resolveTheme(args) }
            // Holds the watermark visibility; ShareActionListener writes it, and that redraws the
            // preview watermark and rebuilds quickActions.
            val watermarkState = remember { mutableStateOf(SettingsManager.isWatermarkEnabled()) }
            val shareTargets = remember {
                // Built once per composition; it depends only on the theme's background type.
                ShareOptionsManager.getShareTargets(this@ShareStreakActivity, theme.backgroundType())
            }
            // Rebuilt whenever the watermark visibility changes
            val quickActions = remember(watermarkState.value) {
                // Keyed on the watermark flag, so a toggle produces a fresh list even though the
                // call's arguments stay the same.
                ShareOptionsManager.getQuickActions(this@ShareStreakActivity, theme.backgroundType())
            }

            Scaffold(
                topBar = {
                    AppTopBar("", {
                        // Close and system back both run their handler and then the same
                        // transition finish.
                        CloseIconButton(onClick = {
                            handleCloseAction()
                            finishActivityWithTransition(this@ShareStreakActivity)
                        })
                    })
                },
                containerColor = AppTheme.colors.surface
            ) { innerPadding ->
                Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                    Card(
                        modifier = Modifier
                            .padding(start = 46.dp, end = 46.dp, bottom = 24.dp)
                            .fillMaxWidth()
                            .weight(1f),
                        shape = RoundedCornerShape(24.dp),
                        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.surface),
                        elevation = CardDefaults.cardElevation(defaultElevation = 16.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .border(1.dp, AppTheme.colors.outline, RoundedCornerShape(24.dp))
                                .clip(RoundedCornerShape(24.dp))
                                .padding(1.dp)
                                .fillMaxSize()
                                .background(AppTheme.colors.surface)
                        ) {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(start = 16.dp, end = 16.dp, bottom = 20.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Live preview of the streak; the shared bitmap is drawn
                                // separately by renderShareImage and does not capture this view.
                                StreakCounter(streakCount, theme)
                            }
                            // Preview watermark pinned to the card's bottom; its visibility
                            // follows watermarkState, not a fresh SettingsManager read.
                            ShareWatermark(
                                watermarkState.value,
                                stringResource(R.string.streak).lowercase(Locale.ROOT),
                                Modifier
                                    .align(Alignment.BottomCenter)
                                    .fillMaxWidth()
                                    .padding(bottom = 16.dp),
                                theme.textAlignment().toComposeAlignment()
                            )
                        }
                    }

                    LazyRow(
                        contentPadding = PaddingValues(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Quick actions use ShareActionListener, which handles the watermark
                        // toggle locally and forwards every other action to handleShareAction.
                        items(quickActions) { item ->
                            val listener = remember(this@ShareStreakActivity, scope, theme) {
                                ShareActionListener(scope, watermarkState, this@ShareStreakActivity, theme)
                            }
                            ShareActionItem(item, onClick = listener)
                        }
                    }

                    LazyRow(
                        contentPadding = PaddingValues(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Share targets skip the watermark check and always go straight to
                        // handleShareAction on the composition scope.
                        items(shareTargets) { item ->
                            val listener: (ActionType) -> Unit = remember(scope, this@ShareStreakActivity, theme) {
                                { action ->
                                    scope.launch {
                                        handleShareAction(action, theme, streakCount)
                                    }
                                }
                            }
                            ShareActionItem(item, onClick = listener)
                        }
                    }
                }
            }

            // Intercepts system back so it uses the same finish transition as the close button.
            BackHandler {
                handleBackAction()
                finishActivityWithTransition(this@ShareStreakActivity)
            }
        }
    }

    /**
     * Falls back to the default theme whenever the repository returns null for the id.
     */
    private fun resolveTheme(args: Bundle): ThemeSource =
        getThemesRepository().getTheme(args.getString(IntentKeys.THEME_ID).orEmpty())
            ?: DefaultThemes.INSTANCE.defaultThemeData

    /**
     * The cast has a non-null target type, so a missing registry entry throws here instead of
     * returning null.
     */
    private fun resolveThemesRepository(): ThemesRepository =
        ServiceLocator.registry[ThemesRepository::class]?.value as ThemesRepository

    private fun getThemesRepository(): ThemesRepository = themeRepository

    // The launcher result is not used
    private fun ignoreResult(result: ActivityResult) = Unit

    /**
     * Logs the tap, stores the medium, then continues only for image or video actions; any other
     * action is just logged.
     */
    private fun handleShareAction(action: ActionType, theme: ThemeSource, streakValue: Int) {

        AnalyticsManager.sendEvent(
            "Share Popup - Button Tapped",
            mapOf("type" to action.mediumName(), "Origin" to "Share Streak Screen")
        )

        // Must run before shareStreakContent, because trackShare, mediaTypeFor and dispatchShare
        // all read shareMedium.
        shareMedium = action.mediumName()

        if (action.isTextStatus) {
            statusText.value = getString(R.string.share_status_text)
        }

        if (action.isImage) {
            shareStreakContent(theme, streakValue, action)
        } else if (action.isVideo) {
            shareStreakContent(theme, streakValue, action)
        }
    }

    /**
     * The media type for the medium and theme decides the output: BackgroundType.video leads to a
     * rendered video, any other value to a still image.
     */
    private fun shareStreakContent(theme: ThemeSource, streakCount: Int, action: ActionType) {
        AnalyticsManager.trackShare(
            UserManager.currentUser(),
            shareMedium,
            "Streak: $streakCount",
            "Share Streak Screen"
        )

        val bgType = ShareManager.mediaTypeFor(shareMedium, theme.backgroundType())

        if (bgType == BackgroundType.video) {
            shareStreakVideo(streakCount, action)
        } else {
            shareStreakImage(theme, streakCount, action)
        }
    }

    /**
     * Loads the theme background at screen size with CenterCrop, so the bitmap handed to
     * ImageTarget fills the canvas when drawn at the origin.
     */
    private fun shareStreakImage(theme: ThemeSource, streakCount: Int, action: ActionType) {
        val size = Size(screenWidth(), screenHeight())

        GlideApp.with(this)
            .asBitmap()
            .load(theme)
            .override(size.width, size.height)
            .transform(CenterCrop())
            .into(
                ImageTarget(
                    streakCount,
                    this,
                    this,
                    theme,
                    size,
                    action
                )
            )
    }

    /**
     * Renders the streak still with the user's selected theme rather than the screen's theme,
     * saves it to a file and turns it into a video in the lifecycle scope.
     */
    private fun shareStreakVideo(streakCount: Int, action: ActionType) {
        val repository = resolveThemesRepository()

        val size = Size(screenWidth(), screenHeight())

        val theme = repository.getTheme(UserManager.selectedThemeId())
            ?: DefaultThemes.INSTANCE.defaultThemeData

        val message = ScoreSummaryText(
            score = streakCount,
            label = getString(R.string.streak)
        )
        val text = message.buildSummary(this, theme)

        // No background bitmap is passed, so the still has a transparent background under the icon
        // and text.
        val image = renderShareImage(
            size, theme, text, SettingsManager.isWatermarkEnabled(), null, this
        )
        val title = QuoteLayouts.videoTitle(theme, this)
        val quote = QuoteLayouts.videoQuote(theme, this)

        val imagePath = VideoShareRenderer.saveShareImage(
            image,
            screenHeight(),
            screenWidth(),
            this
        )

        // The loading dialog is dismissed on both the success path and the failure path so it
        // never stays open.
        val dialog = DialogsManager.showLoading(this)

        lifecycleScope.launch {
            try {
                val output = VideoShareRenderer.renderVideo(
                    this@ShareStreakActivity,
                    RenderVideoParams(
                        title,
                        imagePath,
                        quote
                    )
                )

                // getOrThrow turns a failed result into an exception, which the catch block below
                // handles.
                val videoPath = output.getOrThrow().absolutePath

                DialogsManager.dismissLoading(dialog)

                SnackbarManager.addMessage(
                    SnackbarMessage(getString(R.string.video_ready))
                )

                // Media type 1 marks a video; the bitmap argument is null and the file path is
                // passed instead.
                dispatchShare(1, null, videoPath)

            } catch (ex: Exception) {
                DialogsManager.dismissLoading(dialog)
                // Failures are only reported; the user gets no snackbar and nothing is shared.
                reportException(Exception("Error rendering video: ${ex.message}"))
            }
        }
    }

    /**
     * Reached when toggling the watermark fails; opens the screen built by IntentFactory and
     * ignores its result.
     */
    private fun openWatermarkRemover() {
        AnalyticsManager.trackEvent("Share - Hide Watermark Touched")

        val intent = IntentFactory.create(this)
            .putExtra(IntentKeys.SOURCE, "Remove Watermark")
            .putExtra(IntentKeys.ORIGIN, "Share")

        intentChooserLauncher.launchWithTransition(
            this,
            intent
        )
    }

    /**
     * Draws the watermark view centred horizontally, 12dp below the bottom of the bounds. Example:
     * canvas width 1080 and measured width 300 give x = 540 − 150 = 390.
     */
    private fun drawWatermark(context: Context, canvas: Canvas, bounds: RectF, theme: ThemeSource) {
        val watermark = WatermarkView(context, WatermarkFactory.create(context, theme))

        // Width is capped at the canvas width; with UNSPECIFIED, the 48dp height is only a hint.
        watermark.measure(
            View.MeasureSpec.makeMeasureSpec(canvas.width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(48.dpToPx(context), View.MeasureSpec.UNSPECIFIED)
        )

        // An off-screen view must be laid out before draw, or it has no size.
        watermark.layout(0, 0, watermark.measuredWidth, watermark.measuredHeight)

        val x = (canvas.width / 2F) - watermark.measuredWidth / 2F
        val y = bounds.bottom + 12.dpToPx(context)

        // Save and restore undo the translation, so later drawing on the canvas uses the original
        // origin.
        canvas.save()
        canvas.translate(x, y)
        watermark.draw(canvas)
        canvas.restore()
    }

    /**
     * Routes a finished share by medium; mediaType 0 means imageSource is used, and 1 means
     * videoSource holds a file path.
     */
    private fun dispatchShare(mediaType: Int, imageSource: Bitmap?, videoSource: String?) {
        when (shareMedium) {
            "Facebook Stories",
            "Facebook",
            "Facebook Reels",
            "Instagram Stories" -> {
                ShareManager.shareToMetaApp(shareMedium, imageSource, videoSource, this, this, mediaType)
            }

            "Message", "Facebook Messenger",

            "Instagram Reels" -> {
                shareMediaFile(mediaType, imageSource, videoSource)
            }

            "Instagram" -> {
                // Only images sent to plain Instagram go through the caption bottom sheet;
                // Instagram videos go directly to shareMedia.
                if (mediaType == 0) {
                    shareToInstagram(mediaType, imageSource, videoSource)
                } else {
                    ShareManager.shareMedia(shareMedium, this, imageSource, videoSource, mediaType)
                }
            }

            else -> {
                ShareManager.shareMedia(shareMedium, this, imageSource, videoSource, mediaType)
            }
        }
    }

    /**
     * Returns without sharing when the source needed for the media type is null.
     */
    private fun shareMediaFile(mediaType: Int, imageSource: Bitmap?, videoSource: String?) {

        val data: ShareSource

        if (mediaType == 0) {
            if (imageSource == null) return
            data = ShareSource.Image(imageSource)
        } else {
            if (videoSource == null) return
            data = ShareSource.Video(File(videoSource))
        }

        // Copied to a local so the coroutine uses the medium chosen at call time, even if
        // shareMedium changes before it runs.
        val medium = shareMedium

        lifecycleScope.launch {

            var loadingDialog: AlertDialog? = null

            // Shows the loading dialog while the content is prepared and hides it afterwards
            val content = ShareManager.prepareContent(this@ShareStreakActivity, medium, data) { isLoading ->
                if (isLoading) {
                    // The callback can fire more than once; each true shows a dialog, and false
                    // dismisses only the most recent one.
                    loadingDialog = DialogsManager.showLoading(this@ShareStreakActivity)
                } else {
                    loadingDialog?.let { DialogsManager.dismissLoading(it) }
                }
            }

            // Streak shares pass the default theme and a placeholder quote with a fixed id and
            // origin.
            ShareManager.shareContent(
                this@ShareStreakActivity, ShareSocialParams(
                    medium,
                    content,
                    DefaultThemes.defaultTheme(),
                    UserQuote(quote = "", id = "streak_share", origin = "streak_share")
                )
            )
        }
    }

    /**
     * Does nothing unless the activity is at least RESUMED, since showing a dialog fragment after
     * state is saved can throw.
     */
    private fun shareToInstagram(mediaType: Int, imageSource: Bitmap?, videoSource: String?) {

        if (lifecycle.currentState == Lifecycle.State.DESTROYED ||
            !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        // The listener key matches the tag used to show the sheet; the share runs only when the
        // sheet posts a result under that key.
        supportFragmentManager.setFragmentResultListener(
            "INSTRAGRAM_SHARE_BOTTOM_SHEET",
            this
        ) { _, _ ->

            val clipboard = clipboardManager()
            val message = getString(R.string.instagram_caption)
            val label = getString(R.string.app_name)
            // Puts the caption on the clipboard before opening Instagram, so the user can paste it
            // there.
            clipboard.setPrimaryClip(ClipData.newPlainText(label, message))

            ShareManager.shareMedia(shareMedium, this, imageSource, videoSource, mediaType)
        }

        InstagramBottomSheetFragment.newInstance().show(
            supportFragmentManager,
            "INSTRAGRAM_SHARE_BOTTOM_SHEET"
        )
    }

    /**
     * Returns a paint whose SRC_IN colour filter draws the icon's pixels in tintColor while
     * keeping the icon's own alpha.
     */
    private fun createTintPaint(source: Bitmap, tintColor: Int): Paint {
        // Makes a mutable ARGB_8888 copy for the shader, leaving the drawable's bitmap untouched.
        val bitmap = source.copy(Bitmap.Config.ARGB_8888, true)

        return Paint().apply {
            isAntiAlias = true
            shader = BitmapShader(
                bitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
            )

            colorFilter = PorterDuffColorFilter(
                tintColor,
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Lays out the summary text across the full canvas width, then sets the paint to 28sp and
     * returns a copy that uses that paint.
     */
    fun buildQuoteLayout(canvas: Canvas, quoteText: CharSequence, paint: TextPaint, alignment: Layout.Alignment, context: Context): StaticLayout {

        val base = QuoteLayouts.build(context, quoteText, canvas.width, paint, alignment)

        // The size is set after the base layout is built and changes the caller's TextPaint
        // object, since the paint is not copied.
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            28f,
            context.resources.displayMetrics
        )

        return base.copy(paint = paint)
    }

    /**
     * Draws the share bitmap in layers: the optional background, the tinted streak icon, the
     * centred text block, then the watermark under the text when enabled.
     */
    fun renderShareImage(size: Size, theme: ThemeSource, text: CharSequence, isWatermarkVisible: Boolean, backgroundResource: Bitmap?, context: Context
    ): Bitmap {

        val paint = theme.textPaint(context)
        val alignment = theme.textAlignment().toLayoutAlignment(context)

        // The canvas draws into a mutable copy of a blank bitmap of the requested size.
        val src = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
        val bitmap = src.copy(src.config!!, true)

        val canvas = Canvas(bitmap)

        backgroundResource?.let {
            // Drawn unscaled at the origin, so a background larger than the canvas is cropped at
            // the right and bottom edges.
            canvas.drawBitmap(it, 0f, 0f, null)
        }

        val outerTint = theme.textColor().resolveColorInt(context)

        // Assumes the drawable resource is a BitmapDrawable; any other drawable type would fail
        // the cast.
        val icon = (ContextCompat.getDrawable(
            context,
            R.drawable.streak_icon
        ) as BitmapDrawable).bitmap!!

        val paintOval = createTintPaint(icon, outerTint)

        val layout = buildQuoteLayout(canvas, text, paint, alignment, context)
        // The icon's aspect ratio is kept. Example: canvas width 1080 gives width 980, and an icon
        // of 200×100 gives height 980/200×100 = 490.
        val imageIcon = icon

        // Tinted icon scaled to the width minus margins, placed above the text block
        val left = 50f
        val right = canvas.width - 50f
        val width = right - left
        val height = (width / imageIcon.width) * imageIcon.height

        // Placed 70px above the centred text block's top edge and clamped at 0.
        // Example: canvas height 2000, text 300, icon 490 gives (2000-300)/2 = 850, minus 490
        // and 70 = 290.
        val top = ((canvas.height - layout.height) / 2f - height - 70)
            .coerceAtLeast(0f)

        // Because top is clamped at 0, a very tall icon can overlap the text block instead of
        // being moved off the canvas.
        val bottom = top + height

        canvas.drawBitmap(
            imageIcon,
            null,
            RectF(left, top, right, bottom),
            paintOval
        )

        canvas.save()
        // Centres the text block in both directions; the watermark bounds below reuse the same
        // rectangle.
        canvas.translate(
            (canvas.width - layout.width) / 2f,
            (canvas.height - layout.height) / 2f
        )
        layout.draw(canvas)
        canvas.restore()

        if (isWatermarkVisible) {
            drawWatermark(
                context, canvas, RectF(
                    (canvas.width - layout.width) / 2f,
                    (canvas.height - layout.height) / 2f,
                    (canvas.width + layout.width) / 2f,
                    (canvas.height + layout.height) / 2f
                ), theme
            )
        }
        return bitmap
    }

    /**
     * Click handler for the quick-action row; statusState is the screen's watermark flag, not
     * statusText.
     */
    class ShareActionListener(
        private val scope: CoroutineScope,
        private val statusState: MutableState<Boolean>,
        private val activity: ShareStreakActivity,
        private val theme: ThemeSource
    ) : (ActionType) -> Unit {

        override operator fun invoke(type: ActionType) {
            // The watermark toggle is handled here and returns early; it never reaches
            // handleShareAction.
            if (type == ActionType.Watermark) {
                AnalyticsManager.sendEvent(
                    "Share Popup - Button Tapped",
                    mapOf("type" to type.mediumName(), "Origin" to "Share Streak Screen")
                )

                // On success the returned value becomes the new visibility; on failure the user is
                // sent to the watermark remover instead.
                ToggleWatermarkUseCase().execute().onSuccess {
                    statusState.value = it
                }.onFailure {
                    activity.openWatermarkRemover()
                }
                return
            }

            // All other actions share the activity's current streak count through the composition
            // scope.
            scope.launch {
                activity.handleShareAction(type, theme, activity.streakCount)
            }
        }
    }

    /**
     * Glide target for the image path; activity and context are passed the same activity instance.
     */
    class ImageTarget(
        private val streakCount: Int,
        private val activity: ShareStreakActivity,
        private val context: ShareStreakActivity,
        private val theme: ThemeSource,
        private val size: Size,
        private val action: ActionType
    ) : BitmapTarget() {

        /**
         * Captures the medium when the load starts, so a later tap does not change where this
         * image is sent.
         */
        private val medium = activity.shareMedium

        /**
         * Runs when Glide delivers the cropped background; it renders the final bitmap and
         * dispatches it as media type 0.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            super.onResourceReady(resource, transition)

            val prefix = activity.getString(R.string.streak)
            val message = ScoreSummaryText(score = streakCount, label = prefix).buildSummary(
                context, theme
            )

            // Reads the watermark setting at delivery time, not from the screen's watermarkState.
            val image = activity.renderShareImage(
                size, theme, message, SettingsManager.isWatermarkEnabled(), resource,
                context
            )

            // For SaveImage, a snackbar showing the image is queued, and dispatchShare is still
            // called afterwards.
            if (action == ActionType.SaveImage) {
                val messageText = context.getString(R.string.image_saved)
                SnackbarManager.addMessage(SnackbarMessage(message = messageText, image = image))
            }

            // Restores the captured medium before dispatchShare, which reads the shared field.
            activity.shareMedium = medium
            activity.dispatchShare(0, image, null)
        }

    }
}
