/*
 * Renders theme-driven visuals: backgrounds built from drawables, raw resources, files, colors or
 * a transparent pattern, along with theme-styled quote and vocabulary text, onboarding picker
 * cards and a streak panel. Text composables build a TextStyle from the ThemeSource accessors and
 * read two composition locals, the quote text scale and an optional layout reporter.
 * PosedQuoteBlock provides both locals for each candidate scale while it searches for a scale
 * whose block fits the pose's text box. The quote, word and meaning texts register through
 * rememberQuoteTextLayoutReporter, so their overflow flows back into that search. Widget previews
 * use a cached preview file when one exists, and otherwise fall back to the full theme background.
 */
@file:OptIn(ExperimentalGlideComposeApi::class)

package ui.components

import android.content.Context
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmerel.vocabulary.R
import com.bumptech.glide.integration.compose.CrossFade
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.velmerel.managers.ThemePaths
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.Quote
import com.velmerel.model.themes.ThemeBackgroundModel
import theme.AppTheme
import ui.ThemeAssets
import designsystem.onboardingCardBackground
import designsystem.rememberFontsManager
import designsystem.rememberThemeItemColors
import model.StrokeSize
import model.TextCase
import model.ThemeFontWeight
import app.model.misc.BackgroundType as ThemeType
import onboarding.WallpaperItem
import pose.FontScaleSearch
import pose.PoseLayout
import pose.fitRotation
import pose.rotatedBounds
import themes.ThemePose
import themes.ThemeSource
import themes.alignment
import themes.fontSize
import themes.letterSpacing
import themes.resolveTypeface
import themes.shadowColor
import themes.strokeSize
import themes.textBox
import themes.textCase
import themes.textColor
import themes.usesCompactText
import utils.argbIn
import utils.colorIn
import util.getDrawableResId as drawableIdFor
import utils.isDarkColor
import utils.isVideoResource
import utils.parseThemeColor
import utils.rawIdFor
import utils.rawUri
import video.ThemeVideoPlayer
import java.io.File
import java.util.Locale
import kotlin.math.roundToInt

/** Scale applied to quote text sizes; provided per candidate scale while fitting a posed block. */
val LocalQuoteTextScale = compositionLocalOf { 1f }

/**
 * Collects text layout results from quote texts. It defaults to null, and outside
 * PosedQuoteBlock's fitting path rememberQuoteTextLayoutReporter then hands out a callback that
 * does nothing.
 */
val LocalTextLayoutReporter = compositionLocalOf<QuoteLayoutReporter?> { null }

/**
 * Shared no-op layout callback, returned whenever no reporter is provided, so each call site gets
 * the same lambda instance.
 */
private val IgnoreTextLayout: (TextLayoutResult) -> Unit = {}

/**
 * Used both as the vertical gap between a posed block and its footer and as the Column spacing in
 * the unposed path, so the two layouts space the footer the same way.
 */
private val ThumbnailSpacing: Dp = 12.dp

/**
 * Builds a 10px-blur shadow in the theme's shadow color, resolved against the context. It returns
 * null when the theme defines no shadow color, which leaves the TextStyle without a shadow.
 */
fun textColorShadowFor(context: Context, theme: ThemeSource): Shadow? {
    val shadowColor = theme.shadowColor()
    if (shadowColor != null) {
        return Shadow(color = Color(shadowColor.argbIn(context)), blurRadius = 10f)
    }
    return null
}

/**
 * Maps the theme's stroke size to an outline draw style. Any size not listed here yields null, so
 * the text is drawn filled rather than outlined.
 */
fun textStrokeFor(theme: ThemeSource): Stroke? = when (theme.strokeSize()) {
    StrokeSize.small -> Stroke(width = 0.39999998f)
    StrokeSize.medium -> Stroke(width = 1f)
    StrokeSize.large -> Stroke(width = 2f)
    else -> null
}

/**
 * Locale.ROOT keeps the case mapping independent of the device locale. For capitalized, only the
 * first character changes, so "hello world" becomes "Hello world" and any later capitals stay as
 * they are.
 */
fun String.applyTextCase(style: TextCase): String = when (style) {
    TextCase.lowercase -> lowercase(Locale.ROOT)
    TextCase.uppercase -> uppercase(Locale.ROOT)
    TextCase.capitalized -> replaceFirstChar { it.uppercase(Locale.ROOT) }
}

@Composable
fun ThemeBackgroundPreview(
    theme: BackgroundTheme?,
    modifier: Modifier = Modifier
) {
    // In inspection mode this draws a gradient placeholder and returns before any resource lookup
    // or image loading happens.
    if (LocalInspectionMode.current) {
        Box(modifier = modifier.background(Brush.linearGradient(listOf(Color.DarkGray, Color.Transparent))))
        return
    }
    val context = LocalContext.current
    Box(modifier = modifier.background(AppTheme.colors.background)) {
        // A null theme, or a type not matched below, leaves only the app background color visible.
        if (theme != null) {
            when (theme.type) {
                ThemeType.image -> {
                    // Image themes show the drawable named "<value>_thumbnail", not the full
                    // image.
                    val resId = drawableIdFor(context, "${theme.value}_thumbnail")
                    GlideImage(
                        model = resId,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
                ThemeType.file -> {
                    // A null value gives a null model, so nothing is loaded over the background.
                    val file = theme.value?.let { File(it) }
                    GlideImage(
                        model = file,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
                ThemeType.video -> {
                    // Video themes show a still thumbnail taken from the raw resource
                    // "<value>_thumbnail" instead of playing the video.
                    val resId = rawIdFor(context, "${theme.value}_thumbnail")
                    GlideImage(
                        model = resId,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
                ThemeType.color -> {
                    // An empty or missing value is swapped for a fixed color string before
                    // parsing, so parseThemeColor never receives an empty string.
                    val value = theme.value ?: ""
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                Color(
                                    parseThemeColor(if (value.isEmpty()) "#00000000" else value)
                                        .argbIn(LocalContext.current)
                                )
                            )
                    )
                }
                ThemeType.transparent -> {
                    GlideImage(
                        model = R.drawable.transparent_pattern,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .drawWithContent {
                                // The pattern is drawn first and the theme's color is painted over
                                // it, so the value acts as a tint on the checkerboard. A null or
                                // unparsable value leaves the pattern untinted.
                                drawContent()
                                theme.value?.let { parseThemeColor(it) }?.colorIn(context)?.let { drawRect(it) }
                            },
                        contentScale = ContentScale.Crop
                    )
                }
                else -> {}
            }
        }
    }
}

@Composable
fun ThemeOnboardingPreview(theme: ThemeBackgroundModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val backgroundColor = resolveBackgroundColor(parseThemeColor(theme.backgroundColor), context)
    // Hyphens are replaced because Android resource names cannot contain them. For example,
    // "ocean-night" becomes "ocean_night_thumbnail".
    val thumbnailName = remember(theme.name) { theme.name.replace('-', '_') + "_thumbnail" }
    // A result of 0 is treated as "no bundled thumbnail" by every branch below.
    val rawId = remember(thumbnailName) { rawIdFor(context, thumbnailName) }
    // Checks whether the raw thumbnail is itself a video, which decides between playing it and
    // showing it as an image. It is remembered per id, so the check is not repeated on
    // recomposition.
    val isVideo = remember(rawId) { rawId != 0 && isVideoResource(context, rawId) }

    Box(modifier = modifier.then(Modifier.background(backgroundColor))) {
        // Branch order matters. A bundled raw thumbnail wins over the theme's URL, and only when
        // no thumbnail exists does a video theme stream its URL. Video themes get the red play
        // badge in both cases.
        if (rawId != 0 && theme.background.type == ThemeType.video) {
            if (isVideo) {
                ThemeVideoPlayer(rawUri(context, thumbnailName).toString(), backgroundColor)
            } else {
                GlideImage(
                    model = rawUri(context, thumbnailName),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    transition = CrossFade
                )
            }
            Icon(
                painter = painterResource(R.drawable.ic_play),
                contentDescription = null,
                modifier = Modifier.align(Alignment.TopStart).offset(4.dp, 4.dp),
                tint = Color.Red
            )
        } else if (rawId != 0) {
            GlideImage(
                model = rawUri(context, thumbnailName),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                transition = CrossFade
            )
        } else if (theme.background.type == ThemeType.video) {
            // No bundled thumbnail exists, so the player streams the theme's background URL
            // directly.
            ThemeVideoPlayer(theme.background.url, backgroundColor)
            Icon(
                painter = painterResource(R.drawable.ic_play),
                contentDescription = null,
                modifier = Modifier.align(Alignment.TopStart).offset(4.dp, 4.dp),
                tint = Color.Red
            )
        } else if (theme.background.type == ThemeType.transparent) {
            GlideImage(
                model = R.drawable.transparent_pattern,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            // Any remaining type loads the background URL as an image, with a crossfade.
            GlideImage(
                model = theme.background.url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                transition = CrossFade
            )
        }
    }
}

/**
 * Matches on the name without its extension, so "main.jpg" and "main.mp4" both match "main". If
 * several files share a base name, the first in listFiles order wins. A missing or unreadable
 * directory yields an empty array, and so null.
 */
private fun findFileNamed(dir: File, baseName: String): File? =
    (dir.listFiles() ?: emptyArray()).firstOrNull { it.nameWithoutExtension == baseName }

/**
 * The arguments are positional, so their order must match the ThemeAssets constructor. Any asset
 * not found on disk is passed as null.
 */
fun buildThemeAssets(rootDir: File): ThemeAssets =
    ThemeAssets(
        findFileNamed(rootDir, "main"),
        findFileNamed(rootDir, "widget_optimized"),
        findFileNamed(rootDir, "frame"),
        findFileNamed(rootDir, "audio"),
        findFileNamed(rootDir, "widget_square"),
        findFileNamed(rootDir, "widget_horizontal"),
        findFileNamed(rootDir, "widget_portrait"),
        findFileNamed(rootDir, "widget_vertical")
    )

@Composable
fun produceThemeAssets(themeId: String): ThemeAssets? {
    val context = LocalContext.current
    // Starts as null and reruns whenever themeId changes. Callers must treat null as "still
    // loading", not as "no assets".
    val assets by produceState<ThemeAssets?>(initialValue = null, themeId) {
        value = ThemePaths.themeAssets(context, themeId)
    }
    return assets
}

@Composable
fun rememberQuoteTextLayoutReporter(): (TextLayoutResult) -> Unit {
    val reporter = LocalTextLayoutReporter.current
    // A unique identity object per call site. It lets several texts share one reporter while
    // keeping their results apart.
    val key = remember { Any() }
    // The key's result is removed when this text leaves composition or the reporter changes, so
    // stale layouts cannot keep marking a scale as overflowing.
    DisposableEffect(reporter, key) {
        onDispose { reporter?.remove(key) }
    }
    // The callback is remembered, so Text receives a stable lambda and does not relayout just
    // because its callback identity changed.
    return remember(reporter, key) {
        if (reporter == null) {
            IgnoreTextLayout
        } else {
            { result: TextLayoutResult -> reporter.report(key, result) }
        }
    }
}

@Composable
fun ThemeText(
    text: String,
    theme: ThemeSource,
    modifier: Modifier = Modifier,
    fallbackWeight: ThemeFontWeight = ThemeFontWeight.medium
) {
    val context = LocalContext.current
    val fontsManager = rememberFontsManager()
    val textScale = LocalQuoteTextScale.current
    // Compact themes start from an 18sp quote style. Other themes start from the typography's
    // quote size.
    val baseStyle = if (theme.usesCompactText()) {
        AppTheme.typography.quote.copy(fontSize = 18.sp)
    } else {
        AppTheme.typography.quote
    }
    // The fallback weight scales the font size rather than the font weight.
    val weightScale = when (fallbackWeight) {
        ThemeFontWeight.high -> 1.2f
        ThemeFontWeight.medium -> 1.0f
        ThemeFontWeight.low -> 0.75f
    }
    // The style is rebuilt only when theme, weight or text scale changes. Example: if the theme's
    // size scales the base to 24, then high weight gives 24 × 1.2 = 28.8, and a fitting scale of
    // 0.9 gives 25.92sp.
    val style = remember(theme, fallbackWeight, textScale) {
        TextStyle(
            color = Color(theme.textColor().argbIn(context)),
            fontSize = (theme.fontSize().scaledFrom(baseStyle.fontSize.value) * weightScale * textScale).sp,
            fontFamily = FontFamily(theme.resolveTypeface(fontsManager)),
            letterSpacing = theme.letterSpacing(),
            shadow = textColorShadowFor(context, theme),
            drawStyle = textStrokeFor(theme),
            textAlign = theme.alignment().textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    }
    val textAlign = theme.alignment().textAlign
    val onTextLayout = rememberQuoteTextLayoutReporter()
    Text(
        text = text,
        modifier = modifier,
        textAlign = textAlign,
        onTextLayout = onTextLayout,
        style = style
    )
}

@Composable
fun ThemeText(
    quote: Quote,
    theme: ThemeSource,
    modifier: Modifier = Modifier,
    transcription: String? = null,
    onTranscriptionClick: () -> Unit = {},
    canPlayTranscription: Boolean = false
) {
    // Forwards every argument unchanged to the vocabulary layout.
    VocabularyThemeText(
        quote = quote,
        theme = theme,
        modifier = modifier,
        transcription = transcription,
        onTranscriptionClick = onTranscriptionClick,
        canPlayTranscription = canPlayTranscription
    )
}

@Composable
fun VocabularyThemeText(
    quote: Quote,
    theme: ThemeSource,
    modifier: Modifier = Modifier,
    transcription: String?,
    onTranscriptionClick: () -> Unit = {},
    canPlayTranscription: Boolean = false
) {
    val context = LocalContext.current
    val fontsManager = rememberFontsManager()
    val baseStyle = AppTheme.typography.quote
    val textScale = LocalQuoteTextScale.current
    // The typeface comes from a flow and starts as null. Until it emits, nothing below is
    // composed, and the column takes no space.
    val typeface by fontsManager.typefaceFlow(theme.fontName, theme.fontVariant).collectAsState(initial = null)
    // Sizes below are derived from this base. Example: a 20sp style gives a 26sp word, a 12sp
    // transcription and a 14sp meaning.
    val style = remember(theme, textScale) {
        TextStyle(
            color = theme.textColor().colorIn(context),
            fontSize = (theme.fontSize().scaledFrom(baseStyle.fontSize.value) * textScale).sp,
            letterSpacing = theme.letterSpacing(),
            shadow = textColorShadowFor(context, theme),
            drawStyle = textStrokeFor(theme),
            textAlign = theme.alignment().textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    }
    // The word and its meaning are only shown once the theme's typeface has loaded.
    if (typeface != null) {
        Column(modifier = modifier) {
            val wordStyle = style.copy(fontSize = style.fontSize * 1.3, fontWeight = FontWeight.Black)
            // The non-null assertion holds because this code runs only inside the typeface != null
            // check.
            val wordFont = FontFamily(typeface!!)
            val wordAlign = theme.alignment().textAlign
            // The word and the meaning each register their own layout result. An overflow in
            // either one can therefore reject a candidate scale.
            val onWordLayout = rememberQuoteTextLayoutReporter()
            Text(
                text = quote.word,
                modifier = Modifier.fillMaxWidth(),
                fontFamily = wordFont,
                textAlign = wordAlign,
                onTextLayout = onWordLayout,
                style = wordStyle
            )
            if (!transcription.isNullOrEmpty()) {
                // The chip background is chosen by whether isDarkColor rates the theme's text
                // color as dark, so the chip contrasts with the text drawn on it.
                val chipColor = if (isDarkColor(theme.textColor().colorIn(context).toArgb())) {
                    AppTheme.colors.chipOnDark
                } else {
                    AppTheme.colors.chipOnLight
                }
                // The chip follows the theme's horizontal alignment instead of stretching across
                // the column. It is tappable only when canPlayTranscription is true, so a disabled
                // chip ignores taps and shows no ripple.
                Row(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .align(theme.alignment().horizontal)
                        .clip(CircleShape)
                        .background(chipColor)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            enabled = canPlayTranscription,
                            onClick = onTranscriptionClick
                        )
                        .padding(8.dp, 4.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val transcriptionStyle = style.copy(fontSize = style.fontSize * 0.6f)
                    Text(
                        text = transcription,
                        color = theme.textColor().colorIn(context),
                        style = transcriptionStyle
                    )
                    // The speaker icon appears only when playback is possible, matching the
                    // clickable's enabled flag.
                    if (canPlayTranscription) {
                        Spacer(modifier = Modifier.width(6.dp))
                        Icon(
                            painter = painterResource(R.drawable.ic_speaker),
                            contentDescription = "Play transcription",
                            modifier = Modifier.size(16.dp),
                            tint = theme.textColor().colorIn(context)
                        )
                    }
                }
            }
            // Only the meaning text takes the theme's text case. The word and transcription keep
            // their original case.
            val meaning = quote.text.applyTextCase(theme.textCase())
            val meaningStyle = style.copy(fontSize = style.fontSize * 0.7)
            val meaningAlign = theme.alignment().textAlign
            val meaningModifier = Modifier.fillMaxWidth().padding(top = 14.dp)
            val onMeaningLayout = rememberQuoteTextLayoutReporter()
            Text(
                text = meaning,
                modifier = meaningModifier,
                textAlign = meaningAlign,
                onTextLayout = onMeaningLayout,
                style = meaningStyle
            )
        }
    }
}

@Composable
fun OnboardingEmptyWallpaper(selected: Boolean, onClick: () -> Unit) {
    Surface(
        onClick = onClick,
        modifier = Modifier
            .padding(top = 5.dp)
            .fillMaxHeight()
            .aspectRatio(0.6f),
        shape = AppTheme.shapes.card,
        color = Color.LightGray,
        border = BorderStroke(1.dp, AppTheme.colors.border)
    ) {
        // Shows the "no wallpaper" label with a check mark on top.
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(R.string.onboarding_no_wallpaper),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.headline
            )
            // The check is hidden through alpha instead of being removed, so selecting or
            // deselecting does not change the layout.
            Image(
                painter = painterResource(R.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier
                    .alpha(if (selected) 1f else 0f)
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
                    .size(24.dp)
            )
        }
    }
}

@Composable
fun OnboardingThemeItem(
    theme: ThemeBackgroundModel,
    selected: Boolean,
    shape: Shape = AppTheme.shapes.card,
    border: BorderStroke? = null,
    elevation: Dp = 5.dp,
    onClick: () -> Unit
) {
    // Only theme, selection and click handler are forwarded. The shape, border and elevation
    // parameters do not reach the rendered item.
    VocabularyOnboardingThemeItem(theme = theme, selected = selected, onClick = onClick)
}

@Composable
fun VocabularyOnboardingThemeItem(
    theme: ThemeBackgroundModel,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Container and glow colors are read through property delegates that take the selection state.
    val itemColors = rememberThemeItemColors(AppTheme.colors)
    val containerColor by itemColors.containerColor(selected)
    val cardColor = onboardingCardBackground(AppTheme.colors)
    val glowColor by itemColors.glowColor(selected)
    val interactionSource = remember { MutableInteractionSource() }
    Box(modifier = Modifier.aspectRatio(0.6f).background(cardColor)) {
        // A selected card gets a glow shadow with a 4dp drop. An unselected card gets a 1dp
        // rounded border instead.
        val outline = if (selected) {
            Modifier.glowShadow(glowColor, 16.dp, offsetY = 4.dp)
        } else {
            Modifier.border(1.dp, AppTheme.colors.border, RoundedCornerShape(16.dp))
        }
        // The outline is applied before clipping, so the glow or border can draw outside the
        // rounded shape. The clip comes before clickable, so the ripple stays inside the corners.
        Row(
            modifier = Modifier
                .then(outline)
                .fillMaxSize()
                .background(containerColor, RoundedCornerShape(16.dp))
                .clip(RoundedCornerShape(16.dp))
                .clickable(interactionSource = interactionSource, indication = ripple(), onClick = onClick),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The preview fills the card, and the check icon overlays its top-end corner.
                ThemeOnboardingPreview(theme, Modifier.fillMaxSize())
                Image(
                    painter = painterResource(R.drawable.ic_check),
                    contentDescription = null,
                    modifier = Modifier
                        .alpha(if (selected) 1f else 0f)
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .size(24.dp)
                )
            }
        }
    }
}

@Composable
fun OnboardingWallpaperPickerItem(
    item: WallpaperItem,
    selected: Boolean,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // This color shows behind the image while it loads, and through any transparent parts of it.
    val backgroundColor = resolveBackgroundColor(parseThemeColor(item.backgroundColor), context)
    Surface(
        onClick = onClick,
        modifier = Modifier
            .padding(top = 5.dp)
            .fillMaxHeight()
            .aspectRatio(0.6f),
        shape = AppTheme.shapes.card,
        shadowElevation = 5.dp,
        border = BorderStroke(1.dp, AppTheme.colors.border)
    ) {
        Box(contentAlignment = Alignment.Center) {
            Box(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
                GlideImage(
                    model = item.imageUrl,
                    contentDescription = item.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    transition = CrossFade
                )
            }
            // As in the other picker items, alpha hides the check without changing the layout.
            Image(
                painter = painterResource(R.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier
                    .alpha(if (selected) 1f else 0f)
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
                    .size(24.dp)
            )
        }
    }
}

@Composable
fun PosedQuoteBlock(
    pose: ThemePose,
    scale: Float?,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    horizontalInset: Dp = DefaultQuoteHorizontalPadding,
    footer: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // Reporters persist across recompositions and are keyed by text scale. Each candidate scale's
    // composition therefore keeps the same reporter, and its texts' results accumulate there.
    val reporters = remember { HashMap<Float, QuoteLayoutReporter>() }
    // SubcomposeLayout lets one measure pass compose and measure the content several times, once
    // per candidate scale, and choose among the results.
    SubcomposeLayout(modifier) { constraints ->
        val hasBoundedWidth = constraints.hasBoundedWidth
        val hasBoundedHeight = constraints.hasBoundedHeight
        val maxWidth = if (hasBoundedWidth) constraints.maxWidth else null
        // Spacing in pixels that is passed to the placement helpers.
        val minSpacing = 2.dp.toPx()
        val topPadding = contentPadding.calculateTopPadding().toPx()
        val footerGap = ThumbnailSpacing.toPx()
        // The text-box path needs both bounds. With an unbounded width or height, or a pose
        // without a text box, control falls through to the anchored layout further down.
        val textBox = if (maxWidth != null && hasBoundedHeight) pose.textBox() else null
        val fit = if (textBox != null) {
            PoseLayout.fitTextBox(textBox, scale, maxWidth!!, constraints.maxHeight)
        } else {
            null
        }

        if (fit != null) {
            // The pose defines a text box: find the largest text scale whose block fits into it.
            val width = maxWidth!!
            val height = constraints.maxHeight
            // fit.first is used as the block's width, at least 1px, and fit.second caps the
            // block's measured height.
            val blockWidth = fit.first.roundToInt().coerceAtLeast(1)
            val maxBlockHeight = fit.second
            // Created fresh in each measure pass. It caches Placeables by scale, so a scale
            // requested twice is composed and measured only once per pass.
            val measured = HashMap<Float, Placeable>()

            // Each scale gets its own slot, keyed by the scale value, with that scale and its
            // reporter provided. The block is measured at exactly blockWidth wide and with no
            // height limit, so its natural height can be compared against the box.
            fun blockAt(textScale: Float): Placeable = measured.getOrPut(textScale) {
                val reporter = reporters.getOrPut(textScale) { QuoteLayoutReporter() }
                subcompose(textScale) {
                    Box(propagateMinConstraints = true) {
                        CompositionLocalProvider(
                            LocalQuoteTextScale provides textScale,
                            LocalTextLayoutReporter provides reporter
                        ) {
                            content()
                        }
                    }
                }.first().measure(Constraints(minWidth = blockWidth, maxWidth = blockWidth))
            }

            // The predicate accepts a scale only when the block fits the height limit and no text
            // under that scale reported overflow. The Placeable for the returned scale comes from
            // the cache, not from a new measurement.
            val block = blockAt(
                FontScaleSearch.largestMatching { textScale ->
                    blockAt(textScale).height <= maxBlockHeight && reporters[textScale]?.hasOverflow() != true
                }
            )
            val footerPlaceable = if (footer != null) {
                // The footer is measured with no constraints, so its natural size drives the gap
                // and width passed to placement.
                subcompose("footer") { footer() }.firstOrNull()?.measure(Constraints())
            } else {
                null
            }
            val footerHeight = footerPlaceable?.height?.toFloat() ?: 0f
            val footerWidth = footerPlaceable?.width?.toFloat() ?: 0f
            // The pose frame is shrunk by the content padding on every side. Left and right
            // padding depend on layout direction.
            val frame = PoseLayout.frame(scale, width.toFloat(), height.toFloat()).inset(
                contentPadding.calculateLeftPadding(layoutDirection).toPx(),
                topPadding,
                width - contentPadding.calculateRightPadding(layoutDirection).toPx(),
                height - contentPadding.calculateBottomPadding().toPx()
            )
            // A null placement is treated as a broken state and throws, because this path runs
            // only when the pose supplied a text box.
            val placement = PoseLayout.placeBlock(
                pose,
                scale,
                width.toFloat(),
                height.toFloat(),
                block.height.toFloat(),
                frame,
                minSpacing,
                footerHeight,
                if (footerPlaceable != null) footerGap else 0f,
                footerWidth
            ) ?: throw IllegalStateException("pose has a box")
            return@SubcomposeLayout layout(width, height) {
                // The block is centered on the placement point and rotated about its own center by
                // the pose's angle.
                block.placeWithLayer(
                    (placement.centerX - block.width / 2f).roundToInt(),
                    (placement.centerY - block.height / 2f).roundToInt()
                ) {
                    rotationZ = placement.rotation
                }
                if (footerPlaceable != null) {
                    // The footer is centered horizontally on the block, footerOffset below the
                    // block center.
                    val footerX = placement.centerX - footerPlaceable.width / 2f
                    val footerY = placement.centerY + placement.footerOffset
                    // The pivot's y fraction is measured relative to the footer, so it lands on
                    // the block center. Example: footerOffset 100 on a 40px-high footer gives
                    // -100/40 = -2.5, a pivot 2.5 footer heights above the footer's top, so block
                    // and footer turn together as one unit.
                    footerPlaceable.placeWithLayer(footerX.roundToInt(), footerY.roundToInt()) {
                        rotationZ = placement.rotation
                        // Rotate the footer around the block's center.
                        transformOrigin = TransformOrigin(0.5f, (placement.centerY - footerY) / footerPlaceable.height)
                    }
                }
            }
        }

        // Without a text box, content and any footer are composed together in one slot. The footer
        // then sits in a Column at ThumbnailSpacing and rotates along with the content.
        val measurable = subcompose("block") {
            if (footer == null) {
                content()
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(ThumbnailSpacing)) {
                    content()
                    footer()
                }
            }
        }.firstOrNull()
            ?: return@SubcomposeLayout layout(constraints.minWidth, constraints.minHeight) {}

        // The horizontal inset is taken off both sides and clamped at 0. Example: a 1080px width
        // and a 24dp inset at density 3 (72px) give 936px.
        val innerWidth = maxWidth?.let { (it - horizontalInset.roundToPx() * 2).coerceAtLeast(0) }
        // With a bounded width the block is forced to exactly the inner width. Otherwise it keeps
        // the incoming constraints with their minimums dropped.
        val placeable = measurable.measure(
            if (innerWidth != null) {
                Constraints(innerWidth, innerWidth, 0, constraints.maxHeight)
            } else {
                constraints.copy(minWidth = 0, minHeight = 0)
            }
        )
        // With unbounded constraints, the layout adopts the block's own size.
        val width = maxWidth ?: placeable.width
        val height = if (hasBoundedHeight) constraints.maxHeight else placeable.height
        val blockWidth = placeable.width.toFloat()
        val blockHeight = placeable.height.toFloat()
        // The anchor supplies a center as fractions of the layout and a preferred rotation.
        val anchor = PoseLayout.anchor(pose, scale, width.toFloat(), height.toFloat())
        val bottomEdge = height - contentPadding.calculateBottomPadding().toPx()
        // The preferred rotation is passed along with the available width and the height between
        // the top padding and the bottom edge. The returned angle is used to compute the rotated
        // block's bounds.
        val rotation = fitRotation(blockWidth, blockHeight, anchor.rotation, width.toFloat(), bottomEdge - topPadding, minSpacing)
        val (rotatedWidth, rotatedHeight) = rotatedBounds(blockWidth, blockHeight, rotation)
        val frame = PoseLayout.frame(scale, width.toFloat(), height.toFloat()).inset(
            contentPadding.calculateLeftPadding(layoutDirection).toPx(),
            topPadding,
            width - contentPadding.calculateRightPadding(layoutDirection).toPx(),
            bottomEdge
        )
        // The anchor fractions become pixels, and the center is clamped so the rotated bounds stay
        // inside the padded frame with minSpacing. Example: anchor (0.5, 0.3) on 1080×1920 starts
        // at (540, 576) before clamping.
        val (centerX, centerY) = PoseLayout.clampCenter(
            anchor.x * width,
            anchor.y * height,
            rotatedWidth,
            rotatedHeight,
            frame.left,
            frame.top,
            frame.right,
            frame.bottom,
            minSpacing
        )
        // The block is placed so that its center lands on the clamped point, then rotated around
        // that center.
        layout(width, height) {
            placeable.placeWithLayer(
                (centerX - blockWidth / 2f).roundToInt(),
                (centerY - blockHeight / 2f).roundToInt()
            ) {
                rotationZ = rotation
            }
        }
    }
}

@Composable
fun WidgetPreviewBackground(
    theme: ThemeSource,
    modifier: Modifier = Modifier,
    crossfade: Boolean = true
) {
    // There are three cases: while assets load, only the background color shows. Once loaded, the
    // widget_optimized file is used if it exists, and otherwise the full theme background is
    // drawn.
    val assets = produceThemeAssets(theme.id)
    val previewFile = assets?.widgetOptimized
    if (assets == null) {
        Box(modifier = modifier.background(AppTheme.colors.background))
    } else if (previewFile != null) {
        Box(modifier = modifier.background(AppTheme.colors.background)) {
            GlideImage(
                model = previewFile,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                transition = if (crossfade) CrossFade else null
            )
        }
    } else {
        ThemeBackground(theme, modifier, crossfade)
    }
}

@Composable
fun ThemeBackground(
    background: BackgroundTheme,
    modifier: Modifier = Modifier,
    crossfade: Boolean = true,
    playVideo: Boolean = true,
    graphicsLayer: GraphicsLayer = rememberGraphicsLayer()
) {
    // Content is recorded into the supplied GraphicsLayer and then drawn from it. A caller that
    // passes its own layer can reuse the recorded background. The background modifier sits after
    // drawWithContent, so the fill color is part of the recording.
    Box(
        modifier = modifier
            .fillMaxSize()
            .drawWithContent {
                graphicsLayer.record { this@drawWithContent.drawContent() }
                drawLayer(graphicsLayer)
            }
            .background(AppTheme.colors.background)
    ) {
        when (background.type) {
            ThemeType.image, ThemeType.file -> {
                val context = LocalContext.current
                // For image themes the value is a drawable name, and for file themes it is a file
                // path. A null value gives a null model.
                val file: Any? = background.value?.let {
                    if (background.type == ThemeType.image) drawableIdFor(context, it) else File(it)
                }
                GlideImage(
                    model = file,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    transition = if (crossfade) CrossFade else null
                )
            }
            ThemeType.video -> VideoBackground(background, playVideo)
            ThemeType.color -> {
                val context = LocalContext.current
                val value = background.value ?: ""
                // Color changes animate toward the new target instead of switching instantly. An
                // empty or missing value is swapped for a fixed color string before parsing.
                val color by animateColorAsState(
                    targetValue = parseThemeColor(if (value.isEmpty()) "#00000000" else value).colorIn(context),
                    label = "theme_background_color_animation"
                )
                Box(modifier = Modifier.fillMaxSize().background(color))
            }
            ThemeType.transparent -> {
                val context = LocalContext.current
                // Remembered per value, so a later change to background.value updates the overlay.
                val overlayArgb = remember(background.value, context) { background.value?.let { parseThemeColor(it) }?.argbIn(context) }
                // The checkerboard is drawn first and the overlay color painted over it. No
                // overlay is drawn when the value is missing or does not resolve.
                GlideImage(
                    model = R.drawable.transparent_pattern,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .drawWithContent {
                            drawContent()
                            if (overlayArgb != null) {
                                drawRect(Color(overlayArgb))
                            }
                        },
                    contentScale = ContentScale.Crop
                )
            }
            else -> {}
        }
    }
}

@Composable
fun ThemeBackground(
    theme: ThemeSource,
    modifier: Modifier = Modifier,
    crossfade: Boolean = true,
    playVideo: Boolean = true
) {
    Box(modifier = modifier.then(Modifier.background(AppTheme.colors.background))) {
        // The match here is on the theme's type string. Any string other than the three listed
        // leaves only the app background color.
        when (theme.type) {
            "video" -> VideoThemeBackground(theme, playVideo)
            "image" -> GlideImage(
                model = theme,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                transition = if (crossfade) CrossFade else null
            )
            "transparent" -> GlideImage(
                model = theme,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            else -> {}
        }
    }
}

@Composable
fun StreakThemeText(
    streak: Int,
    theme: ThemeSource,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val fontsManager = rememberFontsManager()
    // This style is used only by the plain count text below. It is rebuilt when theme changes.
    val style = remember(theme) {
        TextStyle(
            color = Color(theme.textColor().argbIn(context)),
            fontFamily = FontFamily(theme.resolveTypeface(fontsManager)),
            textAlign = TextAlign.Center,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    }
    val countColor = Color.Black
    // The singular label is used only for exactly 1, so 0 and every larger count use the plural
    // string.
    val labelRes = if (streak == 1) R.string.streak_day else R.string.streak_days
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // In the flame layout the count is drawn in black over the flame image. Its position is
        // chosen by a list check: either centered, or at the bottom with 8dp padding.
        if (listOf("vocabulary", "biblewidgets", "facts").contains("vocabulary")) {
            val countStyle = if (listOf("vocabulary", "biblewidgets", "facts").contains("vocabulary")) {
                AppTheme.typography.title.copy(fontSize = 40.sp)
            } else {
                AppTheme.typography.headline.copy(fontSize = 40.sp)
            }
            Box(contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(R.drawable.streak_flame),
                    contentDescription = "",
                    modifier = if (listOf("facts").contains("vocabulary")) {
                        Modifier.size(120.dp)
                    } else {
                        Modifier.size(180.dp)
                    }
                )
                Text(
                    text = streak.toString(),
                    modifier = if (listOf("biblewidgets", "facts").contains("vocabulary")) {
                        Modifier.align(Alignment.Center)
                    } else {
                        Modifier.align(Alignment.BottomCenter).padding(bottom = 8.dp)
                    },
                    color = countColor,
                    style = countStyle
                )
            }
        } else {
            Text(
                text = streak.toString(),
                modifier = Modifier,
                color = AppTheme.colors.textPrimary,
                fontSize = 62.sp,
                style = style
            )
        }
        // The label and the message use app text colors, not the theme's colors, so they stay
        // readable on the app background.
        Text(
            text = stringResource(labelRes),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textPrimary,
            fontSize = 26.sp,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title
        )
        Text(
            text = stringResource(R.string.streak_message),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textPrimary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body
        )
    }
}
