/*
 * Renders chat messages as rounded bubbles: user messages are pushed toward the end edge with a
 * flat bottom-end corner, and assistant messages sit toward the start edge with a flat
 * bottom-start corner. AssistantBubble works out the quote spacing, the quote formatting and which
 * action buttons to show from the message, then hands the trailing row to AssistantActionRow,
 * passing its click callbacks straight through. MessageEntryAnimation holds one flag that flips
 * once after first composition, and that flip drives four spring animations applied through
 * graphicsLayer and blur.
 */
package app.chat.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.chat.model.ChatMessage
import app.chat.model.ContentType as MessageType
import app.chat.model.copyText
import app.chat.model.shareText as getShareText
import app.icons.ThemeTokens
import app.resources.DrawableIds

@Composable
fun UserBubble(message: ChatMessage) {
    val textForeground = ThemeTokens.colors.textPrimary
    // The 4dp bottom-end corner forms the bubble's tail on the end side, mirroring the flat
    // bottom-start corner in AssistantBubble.
    val userShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp, bottomEnd = 4.dp, bottomStart = 24.dp)

    // The 64dp start padding against 16dp at the end keeps user bubbles offset toward the end
    // edge, and CenterEnd pins the inner bubble there.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 64.dp, top = 4.dp, end = 16.dp, bottom = 4.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        // widthIn caps the bubble at 280dp, so long text wraps while short text lets the bubble
        // shrink to fit.
        Box(
            modifier = ChatBubbleDefaults.bubbleBackground(userShape, ThemeTokens.colors.surfaceElevated)
                .widthIn(max = 280.dp)
                .padding(16.dp)
        ) {
            // Null text still draws the bubble, just with an empty string.
            Text(message.text.orEmpty(), color = textForeground, style = ThemeTokens.typography.body)
        }
    }
}

/**
 * Shows an optional author caption followed by the favorite, save and share buttons, each drawn
 * only when its flag is true. The state flags are owned by the caller; this row only renders them
 * and reports clicks.
 */
@Composable
private fun AssistantActionRow(
    author: String?,
    canFavorite: Boolean,
    canSave: Boolean,
    canShare: Boolean,
    isFavorite: Boolean,
    isSaved: Boolean,
    tint: Color,
    onFavoriteClick: () -> Unit,
    onSaveClick: () -> Unit,
    onShareClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (!author.isNullOrBlank()) {
            // The caption gets a leading hyphen and 80% of the tint's own alpha, so an opaque tint
            // gives 0.8 and a tint at 0.5 gives 0.4.
            Text(
                "-$author",
                color = tint.copy(alpha = tint.alpha * 0.8f),
                style = ThemeTokens.typography.caption
            )
        }
        // Pushes the action buttons to the end of the row.
        Spacer(Modifier.weight(1f))
        if (canFavorite) {
            // A 32dp button wraps a 24dp icon, giving each action a slightly larger touch area
            // than its glyph.
            IconButton(onClick = onFavoriteClick, modifier = Modifier.size(32.dp)) {
                Icon(
                    painterResource(if (isFavorite) DrawableIds.favoriteFilled else DrawableIds.favoriteOutline),
                    contentDescription = "Favorite",
                    modifier = Modifier.size(24.dp),
                    tint = tint
                )
            }
        }
        if (canSave) {
            IconButton(onClick = onSaveClick, modifier = Modifier.size(32.dp)) {
                Icon(
                    painterResource(if (isSaved) DrawableIds.saveFilled else DrawableIds.saveOutline),
                    contentDescription = "Save to collection",
                    modifier = Modifier.size(24.dp),
                    tint = tint
                )
            }
        }
        if (canShare) {
            IconButton(onClick = onShareClick, modifier = Modifier.size(32.dp)) {
                Icon(
                    painter = painterResource(id = DrawableIds.share),
                    contentDescription = "Share",
                    modifier = Modifier.size(24.dp),
                    tint = tint
                )
            }
        }
    }
}

/**
 * Holds no state of its own: the caller must pass updated isFavorite and isSaved values for the
 * icons to change after a click.
 */
@Composable
fun AssistantBubble(
    message: ChatMessage,
    isFavorite: Boolean,
    isSaved: Boolean,
    onFavoriteClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
    onShareClick: () -> Unit = {}
) {
    val textForeground = ThemeTokens.colors.textPrimary
    val bubbleShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp, bottomEnd = 24.dp, bottomStart = 4.dp)
    val author = message.author
    val quote = message.quote

    // The when is exhaustive over the content types, so adding a new ContentType value will not
    // compile until it is given a spacing here.
    val quoteSpacing: Dp = when (message.contentType) {
        MessageType.VERSE, MessageType.PRAYER -> 24.dp
        MessageType.EXPLANATION, MessageType.GUIDANCE, MessageType.PLAIN -> 12.dp
    }

    val copyText = message.copyText
    val shareText = message.getShareText()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 4.dp, end = 64.dp, bottom = 4.dp),
    ) {
        Column(
            modifier = ChatBubbleDefaults.bubbleBackground(bubbleShape, ThemeTokens.colors.surfaceElevated)
                .padding(16.dp)
        ) {
            // Blank text is skipped, but the spacer before a quote is still added, so a quote-only
            // message begins with that gap.
            if (!message.text.isNullOrBlank()) {
                Text(message.text, color = textForeground, style = ThemeTokens.typography.body)
            }

            if (!quote.isNullOrBlank()) {
                Spacer(Modifier.height(quoteSpacing))
                // Quote marks are added only when there is an author: quote Be still with author
                // Anon shows "Be still" with a -Anon caption below, while without an author the
                // quote shows bare.
                val quoteText = if (author.isNullOrBlank()) quote else "\"${quote}\""

                Text(quoteText, color = textForeground, style = ThemeTokens.typography.quote)
            }

            // An author that is non-null but blank still brings in the row, yet AssistantActionRow
            // then draws no caption.
            if (author != null || copyText != null || shareText != null) {
                Spacer(Modifier.height(12.dp))

                AssistantActionRow(
                    author = author,
                    canFavorite = copyText != null,
                    canSave = copyText != null,
                    canShare = shareText != null,
                    isFavorite = isFavorite,
                    isSaved = isSaved,
                    tint = textForeground,
                    onFavoriteClick = onFavoriteClick,
                    onSaveClick = onSaveClick,
                    onShareClick = onShareClick
                )
            }
        }
    }
}

@Composable
fun MessageEntryAnimation(
    content: @Composable () -> Unit
) {
    // Starting false makes the first frame draw the start values. Being remembered, the flag keeps
    // recompositions from replaying the entry; only a fresh entry into composition does.
    var appeared by remember { mutableStateOf(false) }

    // Stiffness 50 with damping 0.82 gives a slow settle with a slight overshoot.
    val entrySpec = spring<Float>(dampingRatio = 0.82f, stiffness = 50f)
    val alpha by animateFloatAsState(if (appeared) 1f else 0f, animationSpec = entrySpec, label = "msg-opacity")
    // translationY is in pixels, so the content starts 4px lower and rises to 0.
    val y by animateFloatAsState(if (!appeared) 4f else 0f, animationSpec = entrySpec, label = "msg-translate")
    val scale by animateFloatAsState(if (!appeared) 0.98f else 1f, animationSpec = entrySpec, label = "msg-scale")
    // The 0.5dp visibility threshold lets the blur spring finish once it is within half a dp of
    // Dp.Hairline.
    val blur by animateDpAsState(
        if (appeared) Dp.Hairline else 6.dp,
        animationSpec = spring(dampingRatio = 0.82f, stiffness = 50f, visibilityThreshold = 0.5.dp),
        label = "msg-blur"
    )

    // Keyed on Unit, this runs once per entry into composition. Flipping the flag after the first
    // frame changes every target value, which is what starts the animations.
    LaunchedEffect(Unit) {
        appeared = true
    }

    // Fades, lifts and sharpens the content into place on first composition.
    Box(
        modifier = Modifier
            .graphicsLayer {
                // Reading the animated values inside the graphicsLayer block updates the layer on
                // each frame without re-running layout.
                this.alpha = alpha
                scaleX = scale
                scaleY = scale
                translationY = y
            }
            .blur(blur)
    ) {
        content()
    }
}
