/*
 * Shows a share screen for the quote passed in the launch intent and carries out the share, save,
 * pin, author and report actions from it. onCreate logs a view event on first creation, starts
 * loadingGuard to fetch the current theme, and sets the Compose content. Until that load ends,
 * ShareScreen shows a spinner instead of the action buttons. The loaded theme in quoteText picks
 * the accent colour and whether text is dark or light, and both the on-screen preview and the
 * exported image use them. Each image action goes through storeImageAndGetFile, which renders the
 * bitmap off the main thread and returns a Result for the caller to share, post or save. The
 * private extensions at the top reach the activity's quote, source and origin through their
 * receiver.
 */
package com.velmerel.view.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.content.IntentCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope
import app.screen.BaseActivity
import app.screen.Logger
import app.screen.showSnackbar
import app.screen.withoutNullValues
import com.velmerel.managers.ThemeManager
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import com.velmerel.vocabulary.R
import helpers.IntentExtras
import home.ThemesTopBar
import kotlinx.coroutines.launch
import resources.Resource
import theme.AppTheme
import android.util.Size
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.painter.Painter
import com.velmerel.managers.Analytics
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.managers.ShareSocialParams
import com.velmerel.managers.ShareTextBuilder
import com.velmerel.managers.SnackbarManager
import com.velmerel.widgets.usecases.PinToWidgetUseCase
import app.model.misc.ActionType
import app.model.misc.ActionTypeMapper
import app.model.misc.BackgroundType
import app.resources.DrawableIds
import com.velmerel.vocabulary.R.string as StringIds
import repositories.AuthorRepository
import app.chat.quotereport.ReportQuoteAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.collections.CollectionRepository
import app.theme.Theme2
import app.screen.toAnalyticsValue

/**
 * Initialises the widget use case with the context before pinning, then stores pinQuote's result
 * in the flag; ShareScreen disables the pin button once it is true, and a false result leaves the
 * button enabled for another try.
 */
private fun ShareActivity.pinWidget(
    context: Context,
    hasClickedArea: MutableState<Boolean>,
) {
    PinToWidgetUseCase.initialize(context)
    hasClickedArea.value = PinToWidgetUseCase.pinQuote(quote)
}

/**
 * Checks collection membership on the Default dispatcher and writes the answer back on the
 * caller's context; a true result makes ShareScreen show the in-collection note.
 */
private suspend fun ShareActivity.checkResult(
    hasAddedToFavs: MutableState<Boolean>,
) {
    val isLiked = withContext(Dispatchers.Default) {
        CollectionRepository.contains(quote)
    }
    hasAddedToFavs.value = isLiked
}

/**
 * Renders with targetType equal to backgroundType, so a custom photo is drawn only when the
 * theme's own background is an image. On success it hands the bitmap, the theme and the quote to
 * the Instagram share and sets shownAndThen; on failure nothing happens here beyond the logging
 * storeImageAndGetFile does.
 */
private suspend fun ShareActivity.instagramShare(
    backgroundType: BackgroundType,
    isExportAds: Boolean,
    context: Context,
    originalSize: Size,
    customPhoto: Painter?,
    isLight: MutableState<Boolean>,
    scale: MutableState<Float>,
    accentColor: MutableState<Int>,
) {
    storeImageAndGetFile(
        backgroundType,
        isExportAds,
        context,
        originalSize,
        this,
        customPhoto,
        isLight,
        scale,
        accentColor,
        backgroundType).onSuccess {
        ShareTextBuilder.shareToSocial(
            this,
            ShareSocialParams(
                ActionTypeMapper.toSocialApp(ActionType.Instagram),
                it,
                quoteText,
                quote
            )
        )
        shownAndThen = true
    }
}

/**
 * Passes BackgroundType.image as targetType, so a given custom photo is drawn whatever the theme's
 * background is. mapCatching turns an exception from shareImage into a failure, and onFailure logs
 * failures from both rendering and sharing.
 */
private suspend fun ShareActivity.shareToApp(
    backgroundType: BackgroundType,
    isExportAds: Boolean,
    context: Context,
    originalSize: Size,
    text: String,
    customPhoto: Painter?,
    isLight: MutableState<Boolean>,
    scale: MutableState<Float>,
    accentColor: MutableState<Int>,
) {
    storeImageAndGetFile(
        backgroundType,
        isExportAds,
        context,
        originalSize,
        this,
        customPhoto,
        isLight,
        scale,
        accentColor,
        BackgroundType.image).mapCatching {
        ShareTextBuilder.shareImage(
            context,
            text,
            it
        )
    }.onFailure { Logger.logError(it) }
}

private suspend fun ShareActivity.saveImage(
    backgroundType: BackgroundType,
    isExportAds: Boolean,
    context: Context,
    originalSize: Size,
    customPhoto: Painter?,
    isSaved: MutableState<Boolean>,
    isLight: MutableState<Boolean>,
    scale: MutableState<Float>,
    accentColor: MutableState<Int>,
) {
    storeImageAndGetFile(
        backgroundType,
        isExportAds,
        context,
        originalSize,
        this,
        customPhoto,
        isLight,
        scale,
        accentColor).mapCatching {
        // getOrThrow inside mapCatching turns a failed saveToGallery result into a failure of the
        // whole chain, so the saved state below is set only after both rendering and saving
        // succeed.
        ShareTextBuilder.saveToGallery(
            context,
            it,
            !isExportAds
        ).getOrThrow()
    }.onSuccess {
        // The saved confirmation appears only for ad exports; when isExportAds is false,
        // saveToGallery receives true as its third argument and shows its own, and the button
        // only turns to saved.
        if (isExportAds) {
            showSuccessDrawable(context, isSaved, StringIds.imageSaved, DrawableIds.checkmark)
        } else {
            isSaved.value = true
        }
    }
}

/**
 * Flags the quote with the action, the reason, and the screen's source and origin. If the mapper
 * gives a message, it is queued with SnackbarManager rather than shown on this screen, which
 * closes at the end.
 */
private suspend fun ShareActivity.quoteReport(
    actionType: ActionType,
    reason: Theme2,
    context: Context
) {

    ReportQuoteAction(actionType).flagQuote(quote, reason, source, origin)
    ActionTypeMapper.toSnackbarValue(actionType, context)?.also {
        SnackbarManager.addMessage(it)
    }

    finishActivityWithTransition()
}

// Clears the loading flag once loading is done, also when it fails.
private suspend fun ShareActivity.loadingGuard() {
    try {
        loadShareData()
    } finally {
        isLoading = false
    }
}

private suspend fun ShareActivity.authorInfo() {
    // The pair from getAuthorInfo is destructured into the link and whether an author was found;
    // the link opens before the analytics event is logged.
    val (url, hasAuthor) = AuthorRepository().getAuthorInfo(quote)

    QuoteNotificationIntents.openUrl(this, url)

    Analytics.logEvent(
        " About this author",
        withoutNullValues(
            mapOf(
                "URL" to url,
                "Author" to hasAuthor.toAnalyticsValue(),
                "Origin" to origin
            )
        )
    )
}

/**
 * The share screen of one quote: a preview of the quote in the current theme and the actions the
 * helpers above run (share sheet, Instagram, save to gallery, pin as widget, dislike/report, about
 * the author). Extras: IntentExtras.QUOTE (the UserQuote), THEME, ORIGIN, CATEGORY_CONTEXT and
 * CATEGORY_NAME.
 */
class ShareActivity : BaseActivity() {

    /**
     * Read on first access, which is during ShareScreen's first composition; a missing extra makes
     * requireNotNull throw IllegalArgumentException with the message below.
     */
    val quote: UserQuote by lazy {
        requireNotNull(IntentCompat.getParcelableExtra(intent, IntentExtras.QUOTE, UserQuote::class.java)) {
            "ShareActivity needs a quote"
        }
    }

    /** The theme the quote is drawn in; the current theme once loadShareData ran. */
    var quoteText: Theme by mutableStateOf(ThemeManager.getFallbackTheme())
        /**
         * Only loadShareData writes this. Because it is Compose state, the write recomposes
         * ShareScreen, and the theme-keyed accent and text colour are recomputed.
         */
        private set

    /** Set once the quote went to a social app. */
    var shownAndThen: Boolean = false

    /** The category the quote was shared from, for analytics and reports. */
    val source: String by lazy {
        // Prefers the category name, then the category context, and ends with an empty string, so
        // the value is never null.
        intent.getStringExtra(IntentExtras.CATEGORY_NAME)
            ?: intent.getStringExtra(IntentExtras.CATEGORY_CONTEXT)
            ?: ""
    }

    /**
     * Defaults to "Share" when the launcher gave no origin.
     */
    val origin: String by lazy { intent.getStringExtra(IntentExtras.ORIGIN) ?: "Share" }

    /**
     * Read only for the view event; it may be null, which is why that event map goes through
     * withoutNullValues.
     */
    private val themeName: String? by lazy { intent.getStringExtra(IntentExtras.THEME) }

    /**
     * Starts true so the first frames show the spinner; loadingGuard sets it false when loading
     * ends.
     */
    var isLoading: Boolean by mutableStateOf(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh start rather than a recreation, so the view event is logged
        // once per opening of the screen.
        if (savedInstanceState == null) {
            Analytics.logEvent(
                "Share Screen - Viewed",
                mapOf("Origin" to origin, "Category" to source, "Theme" to themeName).withoutNullValues()
            )
        }
        // Loading runs in lifecycleScope, so it is cancelled when the activity is destroyed and
        // starts again on each recreation.
        lifecycleScope.launch { loadingGuard() }
        setContent {
            AppTheme {
                ShareScreen()
            }
        }
    }

    /** Reads the current theme off the main thread. */
    suspend fun loadShareData() {
        // The read runs on IO, but the assignment happens after withContext returns to the
        // caller's dispatcher.
        quoteText = withContext(Dispatchers.IO) { ThemeManager.getCurrentTheme() }
    }

    /**
     * Draws the quote into an image of [originalSize]: the custom photo when the background is an
     * image and one is given, the accent colour otherwise, and the quote's text in a colour that
     * reads on it, scaled by [scale].
     */
    suspend fun storeImageAndGetFile(
        backgroundType: BackgroundType,
        isExportAds: Boolean,
        context: Context,
        originalSize: Size,
        activity: ShareActivity,
        customPhoto: Painter?,
        isLight: MutableState<Boolean>,
        scale: MutableState<Float>,
        accentColor: MutableState<Int>,
        targetType: BackgroundType = backgroundType,
    ): Result<Resource> = withContext(Dispatchers.Default) {
        runCatching {
            val width = originalSize.width
            val height = originalSize.height
            // A zero or negative size throws here; runCatching turns that into a failed Result,
            // which the onFailure below logs.
            require(width > 0 && height > 0) { "Empty image size $originalSize" }
            // ARGB_8888 takes four bytes a pixel, so 1080 by 1350 needs 5,832,000 bytes.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(bitmap)
            // The accent fills the whole bitmap first, so any area a photo leaves uncovered shows
            // the accent.
            canvas.drawColor(accentColor.value)
            // The photo is used if either type is image; when both are color, a given photo is
            // ignored.
            val photo = customPhoto.takeIf { backgroundType == BackgroundType.image || targetType == BackgroundType.image }
            if (photo != null) {
                // CanvasDrawScope lets a Compose Painter draw onto the Android canvas that wraps
                // the bitmap, at the context's density.
                CanvasDrawScope().draw(
                    Density(context),
                    LayoutDirection.Ltr,
                    androidx.compose.ui.graphics.Canvas(canvas),
                    androidx.compose.ui.geometry.Size(width.toFloat(), height.toFloat()),
                ) {
                    // Painting at the scope's full size stretches the photo over the whole bitmap.
                    with(photo) { draw(size) }
                }
            }
            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                // The text colour follows isLight, which comes from the accent's luminance, not
                // from the photo.
                color = if (isLight.value) android.graphics.Color.BLACK else android.graphics.Color.WHITE
                // Example: at width 1080 and scale 1, the text size is 67.5 px.
                textSize = width / 16f * scale.value
            }
            // The margin is a tenth of the width, 108 px at 1080, so lines wrap at 864 px and are
            // centred within that width.
            val margin = width / 10
            val layout = StaticLayout.Builder
                .obtain(activity.quote.quote, 0, activity.quote.quote.length, paint, width - 2 * margin)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()
            canvas.save()
            // Centres the text block vertically. Example: a 350 px block in 1350 px starts at 500.
            // When the block is taller than the bitmap, the offset clamps to 0, so the top stays
            // visible and the overflow is cut at the bottom.
            canvas.translate(margin.toFloat(), ((height - layout.height) / 2f).coerceAtLeast(0f))
            layout.draw(canvas)
            // restore undoes the translate, leaving the canvas as it was before the text.
            canvas.restore()
            Resource.Success(bitmap)
        }.onFailure { Logger.logError(it) }
    }

    /** Marks the image as saved and confirms it with [stringId] and [drawableId]. */
    fun showSuccessDrawable(context: Context, isSaved: MutableState<Boolean>, stringId: Int, drawableId: Int) {
        isSaved.value = true
        // showSnackbar takes a resolved string, so the resource id is looked up here.
        context.showSnackbar(context.getString(stringId), icon = drawableId)
    }

    @Composable
    private fun ShareScreen() {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val theme = quoteText
        // parseColor throws on a colour string it cannot read, and runCatching then falls back to
        // DEFAULT_ACCENT. Keying on theme recomputes the accent when quoteText changes from the
        // fallback to the loaded theme.
        val accent = remember(theme) {
            mutableStateOf(runCatching { android.graphics.Color.parseColor(theme.backgroundColorValue ?: theme.colorValue) }.getOrDefault(DEFAULT_ACCENT))
        }
        // Luminance above 0.5 counts as light and gets black text: pure white (1.0) gives black
        // text, pure black (0.0) gives white.
        val isLight = remember(theme) { mutableStateOf(ColorUtils.calculateLuminance(accent.value) > 0.5) }
        // Scale stays at 1 unless something writes it; it multiplies the exported text size.
        val scale = remember { mutableStateOf(1f) }
        val hasAddedToFavs = remember { mutableStateOf(false) }
        val isSaved = remember { mutableStateOf(false) }
        val pinned = remember { mutableStateOf(false) }
        // A theme without a background type is treated as a colour background.
        val backgroundType = theme.backgroundType ?: BackgroundType.color
        // The export is 1080 by 1350 pixels whatever the screen size is.
        val size = remember { Size(IMAGE_WIDTH, IMAGE_HEIGHT) }
        val text = quote.quote

        // quote never changes, so this check runs once each time the screen enters composition.
        LaunchedEffect(quote) { checkResult(hasAddedToFavs) }

        Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
            ThemesTopBar(title = stringResource(R.string.share), onNavigate = { finishActivityWithTransition() }, isClose = true)
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth().aspectRatio(IMAGE_WIDTH / IMAGE_HEIGHT.toFloat())
                        .background(Color(accent.value)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = text,
                        color = if (isLight.value) Color.Black else Color.White,
                        style = AppTheme.typography.title,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(24.dp),
                    )
                }
                if (hasAddedToFavs.value) {
                    Text(text = stringResource(R.string.share_in_collection), color = AppTheme.colors.textSecondary)
                }
                // The actions stay hidden until loading ends, so they never run with the fallback
                // theme's colours.
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                } else {
                    ShareAction(stringResource(R.string.share)) {
                        // Each image action here passes false for isExportAds and null for
                        // customPhoto, so exports are the accent fill plus the quote text.
                        scope.launch { shareToApp(backgroundType, false, context, size, text, null, isLight, scale, accent) }
                    }
                    ShareAction(stringResource(R.string.instagram)) {
                        scope.launch { instagramShare(backgroundType, false, context, size, null, isLight, scale, accent) }
                    }
                    // The label switches once saveImage sets isSaved.
                    ShareAction(stringResource(if (isSaved.value) R.string.imageSaved else R.string.save_image)) {
                        scope.launch { saveImage(backgroundType, false, context, size, null, isSaved, isLight, scale, accent) }
                    }
                    // Runs on the main thread without a coroutine; the button disables once
                    // pinning reports success.
                    ShareAction(stringResource(R.string.pin_widget), enabled = !pinned.value) {
                        pinWidget(context, pinned)
                    }
                    ShareAction(stringResource(R.string.about_author)) {
                        scope.launch { authorInfo() }
                    }
                    ShareAction(stringResource(R.string.dislike)) {
                        // The current theme is passed as the report reason, and the screen
                        // finishes after flagging.
                        scope.launch { quoteReport(ActionType.Dislike, theme, context) }
                    }
                    ShareAction(stringResource(R.string.report)) {
                        scope.launch { quoteReport(ActionType.Report, theme, context) }
                    }
                }
            }
        }
    }

    @Composable
    private fun ShareAction(label: String, enabled: Boolean = true, onClick: () -> Unit) {
        OutlinedButton(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
            Text(text = label)
        }
    }

    /**
     * The export size in pixels, and the accent used when the theme colour cannot be parsed.
     */
    private companion object {
        const val IMAGE_WIDTH = 1080
        const val IMAGE_HEIGHT = 1350
        /**
         * The literal exceeds Int.MAX_VALUE, so it is a Long; toInt keeps its 32 ARGB bits as a
         * negative Int, the form Android colours use.
         */
        const val DEFAULT_ACCENT = 0xFF37474F.toInt()
    }
}
