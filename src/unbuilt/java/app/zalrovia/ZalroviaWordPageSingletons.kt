/*
 * Holds fixed Compose content as lambdas stored in object-level vals, so each lambda is created
 * once and can be handed to any slot that takes a `@Composable () -> Unit`. Hint panels come in
 * pairs: a private lambda draws full-width HintText from a string resource, and a public lambda
 * places that lambda inside a HintBubble aligned TopCenter. Card panels wrap a ZalroviaWordCardView
 * in a themed, padded Box and fill it with a fixed sample card whose callbacks do nothing. Strings
 * are resolved only when a lambda is composed, so each hint follows the current locale.
 */
package app.zalrovia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.getFlavorIconRes
import app.feed.HintAlignment
import app.feed.HintBubble
import app.feed.HintText
import app.icons.ThemeTokens
import com.velmerel.vocabulary.R.string as StringRes

/** Static content panels. */
internal object ZalroviaWordPageSingletons {

    /**
     * Full-width text lets the bubble control the wrapping, rather than the text sizing itself to
     * its content.
     */
    private val listHint: @Composable () -> Unit = {
        HintText(
            text = stringResource(StringRes.ic_list),
            modifier = Modifier.fillMaxWidth(),
        )
    }

    /**
     * The inner lambda is passed by reference, not called here, so HintBubble decides where and
     * when the text is composed.
     */
    val topCenterContent: @Composable () -> Unit = {
        HintBubble(
            listHint,
            contentAlignment = HintAlignment.TopCenter,
        )
    }

    /**
     * Same shape as listHint, but with a different string resource.
     */
    private val menuBookHint: @Composable () -> Unit = {
        HintText(
            text = stringResource(StringRes.ic_menu_book),
            modifier = Modifier.fillMaxWidth(),
        )
    }

    /**
     * Bubble for the menu-book hint, aligned TopCenter like the other three.
     */
    val topCenterDetailContent: @Composable () -> Unit = {
        HintBubble(
            menuBookHint,
            contentAlignment = HintAlignment.TopCenter,
        )
    }

    /**
     * Two-step lookup: the string from getFlavorIconRes(true) is resolved first and passed as the
     * format argument of text_repetition.
     */
    private val repetitionHint: @Composable () -> Unit = {
        HintText(
            text = stringResource(
                StringRes.text_repetition,
                stringResource(getFlavorIconRes(true))
            ),
            modifier = Modifier.fillMaxWidth(),
        )
    }

    /**
     * Bubble for the repetition hint, whose text is built from two resources.
     */
    val topCenterTextContent: @Composable () -> Unit = {
        HintBubble(
            repetitionHint,
            contentAlignment = HintAlignment.TopCenter,
        )
    }

    /**
     * Same shape as listHint, but with the warning string.
     */
    private val warningHint: @Composable () -> Unit = {
        HintText(
            text = stringResource(StringRes.ic_warning),
            modifier = Modifier.fillMaxWidth(),
        )
    }

    /**
     * Bubble for the warning hint, aligned TopCenter like the others.
     */
    val topCenterWarningContent: @Composable () -> Unit = {
        HintBubble(
            warningHint,
            contentAlignment = HintAlignment.TopCenter,
        )
    }

    /**
     * The Box takes only its content's size, anchored TopStart, so the card sits at the top left
     * inside 20dp of theme background.
     */
    private val delayedShortContent: @Composable () -> Unit = {
        Box(
            Modifier
                .background(ThemeTokens.colors().background)
                .padding(20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Fullest card variant: TTS, favourite and copy are shown, it is expanded, and it has
            // a translation with an enabled action; each no-op callback is wrapped in remember so
            // the same instance is reused across recompositions.
            ZalroviaWordCardView(
                card = ZalroviaWordCard.create(
                    word = "retrasarse",
                    definition = "(verb) to be delayed",
                    example = "(El vuelo va a retrasarse dos horas.)"
                ),
                baseFontSizeSp = 36f,
                phonetics = "/re.t\u027ea\u02c8sa\u027e.se/",
                ttsLanguage = "es",
                showTts = true,
                showFavorite = true,
                showCopy = true,
                onCopyClick = remember { { } },
                onFavoriteClick = remember { { } },
                onShareClick = remember { { } },
                onShowToast = remember { { } },
                expanded = true,
                translation = "The flight is going to be delayed two hours.",
                translationAction = ZalroviaCardAction(
                    enabled = true,
                    onClick = remember { {} }
                ),
            )
        }
    }

    /**
     * Same frame as delayedShortContent, with Japanese text to exercise a non-Latin script.
     */
    private val excuseMeContent: @Composable () -> Unit = {
        Box(
            Modifier
                .background(ThemeTokens.colors().background)
                .padding(20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Leaner variant: TTS and favourite are hidden and the translation action is disabled;
            // expanded is omitted, so the view's default applies.
            ZalroviaWordCardView(
                card = ZalroviaWordCard.create(
                    word = "すみません",
                    definition = "(phrase) excuse me; sorry",
                    example = "(すみません、駅はどこですか。)"
                ),
                baseFontSizeSp = 36f,
                phonetics = "sumimasen",
                ttsLanguage = "ja",
                showTts = false,
                showFavorite = false,
                showCopy = true,
                onCopyClick = remember { { } },
                onFavoriteClick = remember { { } },
                onShareClick = remember { { } },
                onShowToast = remember { { } },
                translation = "Excuse me, where is the station?",
                translationAction = ZalroviaCardAction(
                    enabled = false,
                    onClick = remember { {} }
                ),
            )
        }
    }

    /**
     * Unlike the other panels, the Box fills all available space and centres the card, so sizing
     * is driven by the longer text.
     */
    private val delayedLongContent: @Composable () -> Unit = {
        Box(
            Modifier
                .fillMaxSize()
                .background(ThemeTokens.colors().background)
                .padding(20.dp),
            contentAlignment = Alignment.Center
        ) {
            // Uses the long definition and example with no translation or expanded arguments,
            // leaving those to the view's defaults.
            ZalroviaWordCardView(
                card = ZalroviaWordCard.create(
                    word = "retrasarse",
                    definition = "(verb) to be delayed; to fall behind schedule, to arrive or happen later than planned",
                    example = "(El vuelo va a retrasarse dos horas por la tormenta que cruza el norte del país.)"
                ),
                baseFontSizeSp = 36f,
                phonetics = "/re.t\u027ea\u02c8sa\u027e.se/",
                ttsLanguage = "es",
                showTts = true,
                showFavorite = false,
                showCopy = true,
                onCopyClick = remember { { } },
                onFavoriteClick = remember { { } },
                onShareClick = remember { { } },
                onShowToast = remember { { } },
            )
        }
    }
}
