/*
 * Holds ready-made composable lambdas, each typed `@Composable () -> Unit`, so a caller can drop
 * one into any slot that takes composable content. Most of them draw one drawable from
 * `DrawableIds` at a fixed 140dp. A few draw icons tinted with the theme text color. The rest call
 * full bottom-sheet composables with fixed arguments and empty `{}` callbacks, so taps on those
 * sheets do nothing. The lambdas share no state and read `AppTheme` and resources only when
 * invoked, so they must run inside a composition where the theme and resources are available.
 */
package ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.language.LanguageCategory
import app.res.DrawableIds
import app.res.ResourceIds
import theme.AppTheme
import com.velmerel.model.themes.ThemeStyle

/**
 * As a Kotlin `object`, every lambda below is built once, when the object is first used, and the
 * same instance is handed to every caller; none of them captures outside state.
 */
object BottomSheetComposables {

    /**
     * `Modifier.size` is coerced into the incoming constraints, so a parent narrower than 140dp
     * shrinks the image instead of letting it overflow.
     */
    val iconPreview: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.iconIllustration),
            contentDescription = "",
            modifier = Modifier.size(140.dp),
        )
    }

    val textPreview: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.textIllustration),
            contentDescription = "",
            modifier = Modifier.size(140.dp),
        )
    }

    val titlePreview: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.titleIllustration),
            contentDescription = "",
            modifier = Modifier.size(140.dp),
        )
    }

    val subtitlePreview: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.subtitleIllustration),
            contentDescription = "",
            modifier = Modifier.size(140.dp),
        )
    }

    val labelPreview: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.labelIllustration),
            contentDescription = "",
            modifier = Modifier.size(140.dp),
        )
    }

    val messagePreview: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.messageIllustration),
            contentDescription = "",
            modifier = Modifier.size(140.dp),
        )
    }

    /**
     * `requiredSize(80.dp)` keeps the image at 80dp even when the parent's constraints disagree,
     * unlike the `size` calls elsewhere; `clip` then cuts it to the theme's large shape.
     */
    val iconTextPreview: (@Composable () -> Unit) = {
        val painter = painterResource(DrawableIds.iconTextImage)

        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .requiredSize(80.dp)
                .clip(AppTheme.shapes.large),
        )
    }

    /**
     * Draws `messageIllustration`, the same drawable and size as `messagePreview`, `textPreviewD`
     * and `messagePreviewB`.
     */
    val labelPreviewC: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.messageIllustration),
            contentDescription = "",
            modifier = Modifier.size(140.dp),
        )
    }

    /**
     * `ColorFilter.tint` uses its default blend mode, so the drawable's visible pixels are
     * recolored with `AppTheme.colors.text` and the illustration follows the active theme.
     */
    val tintedIconPreview: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.tintedIllustration),
            modifier = Modifier.size(140.dp),
            contentDescription = "",
            colorFilter = ColorFilter.tint(AppTheme.colors.text),
        )
    }

    val textPreviewD: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.messageIllustration),
            contentDescription = "",
            modifier = Modifier.size(140.dp),
        )
    }

    val chipPreview: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.chipIllustration),
            contentDescription = "",
            modifier = Modifier.size(140.dp),
        )
    }

    val progressPreview: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.progressIllustration),
            contentDescription = "",
            modifier = Modifier.size(140.dp),
        )
    }

    /**
     * `dividerPreview`, `spacerPreview`, `spacerPreviewB` and `placeholderPreview` all render the
     * same `customDragHandler()` content.
     */
    val dividerPreview: (@Composable () -> Unit) = {
        customDragHandler()
    }

    val spacerPreview: (@Composable () -> Unit) = {
        customDragHandler()
    }

    val spacerPreviewB: (@Composable () -> Unit) = {
        customDragHandler()
    }

    /**
     * Unlike the neighboring spacer lambdas, this one renders `softUpdateHeader()`.
     */
    val spacerPreviewC: (@Composable () -> Unit) = {
        softUpdateHeader()
    }

    val placeholderPreview: (@Composable () -> Unit) = {
        customDragHandler()
    }

    /**
     * Builds the long-press sheet for a theme made by the `ThemeStyle()` default constructor, with
     * a fixed id and `isSelected = false`; all four click slots get separate no-op lambdas.
     */
    val themePreview: (@Composable () -> Unit) = {
        val themeId = "preview"
        val onFirstClick = {}
        val onSecondClick = {}
        val onThirdClick = {}
        val onFourthClick = {}

        ThemeLongPressSheet(
            themeId = themeId,
            theme = ThemeStyle(),
            isSelected = false,
            onClick = onFirstClick,
            onClickB = onSecondClick,
            onClickC = onThirdClick,
            onClickD = onFourthClick
        )
    }

    /**
     * The local named `titleResId` only holds the number 20, which reaches the sheet as
     * `reframeModeTokenCount` through a second local.
     */
    val buttonsPreview: (@Composable () -> Unit) = {
        val titleResId = 20

        val onFirstClick = {}
        val onSecondClick = {}
        val onThirdClick = {}

        val reframeModeTokenCount: Int = titleResId

        ReframeThoughtsFeedEndBottomSheet(
            reframeModeTokenCount = reframeModeTokenCount,
            onReframeNowClick = onFirstClick,
            onEntertainMeClick = onSecondClick,
            onDismiss = onThirdClick
        )
    }

    /**
     * Each of the three button callbacks is an empty lambda, so the sheet renders but its buttons
     * have no effect.
     */
    val actionsPreview: (@Composable () -> Unit) = {
        val onFirstClick = {}
        val onSecondClick = {}
        val onThirdClick = {}

        ReframingThoughtsAlertBottomSheet(
            onUpgradeBtnClick = onFirstClick,
            onResumeTrialBtnClick = onSecondClick,
            onMaybeAfterClick = onThirdClick
        )
    }

    /**
     * `Icon` applies `tint` over the painter, and a null `contentDescription` gives the icon no
     * spoken label.
     */
    val iconButtonPreview: (@Composable () -> Unit) = {
        Icon(
            painter = painterResource(DrawableIds.iconButtonIcon),
            contentDescription = null,
            tint = AppTheme.colors.text,
        )
    }

    val footerPreview: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.footerIllustration),
            contentDescription = "",
            modifier = Modifier.size(140.dp),
        )
    }

    /**
     * `showReframingThoughtsExceededBottomSheet` is called directly inside a composable lambda, so
     * it is itself a composable and emits UI, not an imperative show.
     */
    val doublePreview: (@Composable () -> Unit) = {
        val onFirstClick = {}
        val onSecondClick = {}

        showReframingThoughtsExceededBottomSheet(
            onSupport = onFirstClick,
            onProceedAnyway = onSecondClick
        )
    }

    /**
     * The two no-op callbacks are passed by position, so their order must match the parameter
     * order of `softUpdateBottomSheet`.
     */
    val bottomSheetPreview: (@Composable () -> Unit) = {
        val onFirstClick = {}
        val onSecondClick = {}

        softUpdateBottomSheet(
            onFirstClick,
            onSecondClick
        )
    }

    /**
     * Every `WhatsNewData` field is filled from `ResourceIds` or `DrawableIds` constants except
     * `imageUrl`, which is left null.
     */
    val newLanguagesPreview: (@Composable () -> Unit) = {
        val onFirstClick = {}
        val onSecondClick = {}

        WhatsNewBottomSheet(
            whatsNewData = WhatsNewData(
                category = LanguageCategory.NewLanguages,
                titleText = ResourceIds.newLanguagesTitle,
                descriptionText = ResourceIds.newLanguagesDescription,
                featureFlagName = ResourceIds.newLanguagesFeatureName,
                iconName = DrawableIds.newLanguagesIcon,
                imageUrl = null
            ),
            onSwitchLanguage = onFirstClick,
            onMaybeLater = onSecondClick
        )
    }

    /**
     * Modifier order matters here. `clip` comes first so the later background stays inside the
     * medium shape. The border is drawn on that same shape. `padding` comes last, so it insets
     * only the content. For example, the text sits 16dp from the left and right edges and 24dp
     * from the top and bottom, inside both border and fill.
     */
    val loadingPreview: (@Composable () -> Unit) = {
        Box(
            modifier = Modifier
                .clip(AppTheme.shapes.medium)
                .border(
                    width = AppTheme.dimensions.borderWidth,
                    color = AppTheme.colors.border,
                    shape = AppTheme.shapes.medium
                )
                .background(color = AppTheme.colors.surface.copy(alpha = 0.4f))
                .padding(
                    horizontal = 16.dp,
                    vertical = 24.dp
                )
        ) {
            // Centered body text taken from `ResourceIds.loadingText`, resolved through
            // `stringResource` at composition.
            Text(
                text = stringResource(ResourceIds.loadingText),
                color = AppTheme.colors.text,
                style = AppTheme.typography.body,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Uses the same clipped, bordered, translucent card as `loadingPreview`, but fills it with
     * four bullet lines.
     */
    val sheetContentPreview: (@Composable () -> Unit) = {
        Box(
            modifier = Modifier
                .clip(AppTheme.shapes.medium)
                .border(
                    width = AppTheme.dimensions.borderWidth,
                    color = AppTheme.colors.border,
                    shape = AppTheme.shapes.medium
                )
                .background(color = AppTheme.colors.surface.copy(alpha = 0.4f))
                .padding(
                    horizontal = 16.dp,
                    vertical = 24.dp
                )
        ) {
            // `spacedBy(10.dp)` adds space only between children, so the four lines get three 10dp
            // gaps, 30dp in all, and none at the top or bottom.
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = buildAnnotatedString {
                        // Only the leading "· " marker is bold; it is closed before the point text
                        // is appended, so the text keeps the caption style's own weight.
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("· ")
                        }
                        // `buildAnnotatedString` is inline, which is why the composable
                        // `stringResource` can be called inside its builder block.
                        append(stringResource(ResourceIds.sheetContentFirstPoint))
                    },
                    color = AppTheme.colors.text,
                    style = AppTheme.typography.caption,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.fillMaxWidth()
                )

                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("· ")
                        }
                        // Identical to the first line except for the resource id; each line takes
                        // the full width with start alignment, so wrapped text lines up at the
                        // left.
                        append(stringResource(ResourceIds.sheetContentSecondPoint))
                    },
                    color = AppTheme.colors.text,
                    style = AppTheme.typography.caption,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.fillMaxWidth()
                )

                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("· ")
                        }
                        append(stringResource(ResourceIds.sheetContentThirdPoint))
                    },
                    color = AppTheme.colors.text,
                    style = AppTheme.typography.caption,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.fillMaxWidth()
                )

                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("· ")
                        }
                        // The fourth point closes the column; adding a fifth line adds one more
                        // 10dp gap.
                        append(stringResource(ResourceIds.sheetContentFourthPoint))
                    },
                    color = AppTheme.colors.text,
                    style = AppTheme.typography.caption,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }

    /**
     * Same 140dp illustration pattern as the lambdas near the top of the object, using
     * `helpIllustration`.
     */
    val helpPreview: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.helpIllustration),
            contentDescription = "",
            modifier = Modifier.size(140.dp),
        )
    }

    /**
     * This is the only lambda here that gives its image or icon a non-empty description ("close");
     * every other one passes an empty string or null.
     */
    val closeIconPreview: (@Composable () -> Unit) = {
        Icon(
            painter = painterResource(DrawableIds.closeIcon),
            contentDescription = "close",
            tint = AppTheme.colors.text
        )
    }

    /**
     * The single `onViewPlans` callback is a no-op, and `showBillingRecoverySuccess` is invoked as
     * composable content.
     */
    val clickablePreview: (@Composable () -> Unit) = {
        val onFirstClick = {}

        showBillingRecoverySuccess(onViewPlans = onFirstClick)
    }

    /**
     * Passes the fixed number 400 as `retryCount`, with an empty dismiss callback.
     */
    val delayPreview: (@Composable () -> Unit) = {
        val onFirstClick = {}

        RefundErrorBottomSheet(
            retryCount = 400,
            onDismiss = onFirstClick
        )
    }

    /**
     * Mirrors `clickablePreview` for the refund success sheet, whose only callback, `onDismiss`,
     * does nothing.
     */
    val clickablePreviewB: (@Composable () -> Unit) = {
        val onFirstClick = {}

        RefundSuccessBottomSheet(onDismiss = onFirstClick)
    }

    /**
     * Passes a null `contentDescription`, where most of the other illustrations pass an empty
     * string.
     */
    val lockedPreview: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.lockedIllustration),
            contentDescription = null,
            modifier = Modifier.size(140.dp),
        )
    }

    /**
     * Repeats `messagePreview` exactly, with the same drawable, description and 140dp size.
     */
    val messagePreviewB: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(DrawableIds.messageIllustration),
            contentDescription = "",
            modifier = Modifier.size(140.dp),
        )
    }
}
