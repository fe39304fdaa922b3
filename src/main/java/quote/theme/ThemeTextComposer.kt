/*
 * Lays out a quote as a Compose MultiParagraph sized to the canvas, can add a measured watermark
 * view below it, and paints both onto an Android Canvas. layoutQuote builds a Placement that holds
 * the paragraph, the watermark's origin and scale, and three rectangles: the drawn text, the
 * padded drawn bounds, and the logical anchor box. The cluster is then positioned in one of two
 * ways: from the caller's position through computeOffset, or from the theme's item size through
 * computeTransform, which gives a shift plus a rotation about a pivot. draw paints straight onto
 * the target canvas, while renderToBitmap paints without rotation into an offscreen bitmap and
 * reports where, and at what angle, the cluster belongs. Layout and transform math run on the
 * caller's dispatcher; only painting switches to the main thread.
 */
package quote.theme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View

import androidx.compose.ui.graphics.Canvas as ComposeCanvas
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.core.graphics.withRotation
import androidx.core.graphics.withScale
import androidx.core.graphics.withTranslation

import com.velmerel.managers.App
import com.velmerel.managers.FontsManager
import com.velmerel.managers.QuoteTranscriptionManager
import com.velmerel.managers.parseQuote
import com.velmerel.model.UserQuote
import com.velmerel.view.share.WatermarkFactory

import app.theme.TextStyleFactory

import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.icons.AppTypography

import themes.ThemeSource
import tn.ThemeResultExtractor

import app.screen.ViewVisibilityHelper

import yn.WatermarkView

import geometry.fitRotation
import geometry.rotatedSize

/**
 * Renders a quote's text, and optionally a watermark, onto a [Canvas] for a theme.
 *
 * The quote is fitted into the theme's text area when the theme defines one, and
 * the resulting cluster is then placed either at [position] or where the theme's
 * placement puts it.
 */
class ThemeTextComposer(
    private val userQuote: UserQuote,
    private val theme: ThemeSource,
    private val showWatermark: Boolean,
    private val position: ItemSize? = null,
) : Composer {

    private val tag = "ThemeTextComposer"

    /**
     * Result of layoutQuote, in canvas coordinates before any shift. text spans only the actual
     * lines; bounds is text joined with the watermark and padded by 16 px; anchor is the full
     * content width by the fitted height, plus the watermark. isCentered is true when the theme
     * supplied a fitted area, and offsetX/offsetY then hold the anchor point that computeTransform
     * measures from.
     */
    private class Placement(
        val paragraph: MultiParagraph,
        val style: TextStyle,
        val x: Float,
        val y: Float,
        val view: WatermarkView?,
        val viewX: Float,
        val viewY: Float,
        val scale: Float,
        val text: RectF,
        val bounds: RectF,
        val anchor: RectF,
        val isCentered: Boolean,
        val offsetX: Float,
        val offsetY: Float,
    )

    /**
     * dx/dy shift everything drawContent paints; rotation is in degrees and turns about (centerX,
     * centerY), which are already in shifted coordinates.
     */
    private class Transform(
        val dx: Float,
        val dy: Float,
        val centerX: Float,
        val centerY: Float,
        val rotation: Float,
    )

    override suspend fun draw(context: Context, canvas: Canvas) {
        val placement =
            layoutQuote(
                context = context,
                width = canvas.width,
                height = canvas.height,
            )
        /**
         * A caller-supplied position takes precedence: the theme transform is computed only
         * without one, and drawInto otherwise falls back to computeOffset.
         */
        val transform =
            if (position == null) {
                computeTransform(
                    context = context,
                    placement = placement,
                    width = canvas.width,
                    height = canvas.height,
                )
            } else {
                null
            }

        /**
         * Layout above ran on the caller's dispatcher; only the canvas painting moves to the main
         * thread.
         */
        onMainThread { drawInto(canvas, placement, transform) }
    }

    /**
     * Renders the quote into an offscreen bitmap that covers the placement bounds, without
     * rotation. Also returns the normalized quote anchor and the shift from the bounds'
     * center to the text's center.
     */
    suspend fun renderToBitmap(
        context: Context,
        width: Int,
        height: Int,
    ): RenderResult {
        val placement = layoutQuote(context, width, height)

        val bounds = placement.bounds
        // Bitmap.createBitmap rejects zero sizes, so collapsed bounds still give a 1x1 bitmap;
        // ceil keeps fractional edges from being cut off.
        val safeWidth = maxOf(ceil(bounds.width()).toInt(), 1)
        val safeHeight = maxOf(ceil(bounds.height()).toInt(), 1)
        val bitmap = Bitmap.createBitmap(safeWidth, safeHeight, Bitmap.Config.ARGB_8888)

        onMainThread {
            val offscreenCanvas = Canvas(bitmap)
            // Moves the bounds' top-left onto the bitmap origin, so drawContent with a zero offset
            // lands the whole cluster inside the bitmap.
            offscreenCanvas.translate(-bounds.left, -bounds.top)
            drawContent(offscreenCanvas, placement, 0f, 0f)
            offscreenCanvas
        }

        // Uses the same width and height as the layout, so the anchor matches what draw would
        // produce without a position.
        val transform = computeTransform(context = context, placement = placement, width = width, height = height)

        val quoteAnchor =
            if (transform == null) {
                // Without a theme item size, the anchor is the bounds' center as a fraction of the
                // canvas; for example, a center at 540 on a 1080 px wide canvas gives 0.5, and no
                // rotation is passed.
                ItemSize(
                    bounds.centerX() / width,
                    bounds.centerY() / height,
                )
            } else {
                // Shifts the center the way drawInto would, then rotates it about the pivot by
                // transform.rotation to find where it ends up on screen. At 90 degrees, a center
                // 100 px right of the pivot maps to 100 px below it.
                val centeredX = bounds.centerX() + transform.dx
                val centeredY = bounds.centerY() + transform.dy
                val radians = Math.toRadians(transform.rotation.toDouble())
                val cosine = cos(radians).toFloat()
                val sine = sin(radians).toFloat()
                val uncenteredX =
                    transform.centerX + (centeredX - transform.centerX) * cosine -
                        (centeredY - transform.centerY) * sine
                val uncenteredY =
                    transform.centerY + (centeredX - transform.centerX) * sine +
                        (centeredY - transform.centerY) * cosine

                ItemSize(uncenteredX / width, uncenteredY / height, transform.rotation)
            }

        // The last two values locate the text center relative to the bounds center; they are
        // non-zero when the watermark or the padding and clipping extend the bounds on one side
        // only.
        return RenderResult(
            bitmap,
            quoteAnchor,
            placement.text.centerX() - bounds.centerX(),
            placement.text.centerY() - bounds.centerY(),
        )
    }

    /**
     * With no transform and no position, computeOffset returns zero, so the cluster is drawn where
     * layoutQuote put it.
     */
    private fun drawInto(
        canvas: Canvas,
        placement: Placement,
        transform: Transform?,
    ) {
        if (transform != null) {
            // A zero rotation skips the save and restore that withRotation performs; the drawn
            // result is the same.
            if (transform.rotation == 0f) {
                drawContent(canvas, placement, transform.dx, transform.dy)
                return
            }

            // The canvas is rotated first and drawContent translates inside it, so each point is
            // shifted by dx/dy and then turned about the pivot.
            canvas.withRotation(transform.rotation, transform.centerX, transform.centerY) {
                drawContent(canvas, placement, transform.dx, transform.dy)
            }
            return
        }

        val (offsetX, offsetY) = computeOffset(placement.bounds, canvas.width, canvas.height)

        val rotation = position?.rotation ?: 0f
        if (rotation == 0f) {
            drawContent(canvas, placement, offsetX, offsetY)
            return
        }

        // The pivot is the shifted bounds center, which computeOffset places on the center of the
        // clamped box.
        val pivotX = placement.bounds.centerX() + offsetX
        val pivotY = placement.bounds.centerY() + offsetY
        canvas.withRotation(rotation, pivotX, pivotY) {
            drawContent(canvas, placement, offsetX, offsetY)
        }
    }

    /**
     * The paragraph and the watermark receive the same offset, so they move together; the
     * watermark is scaled by placement.scale because it was measured in device pixels.
     */
    private fun drawContent(
        canvas: Canvas,
        placement: Placement,
        offsetX: Float,
        offsetY: Float,
    ) {
        canvas.withTranslation(placement.x + offsetX, placement.y + offsetY) {
            // Color, shadow and draw style come from the style used for layout, so painting
            // matches the chosen scale's styling.
            placement.paragraph.paint(
                ComposeCanvas(canvas),
                color = placement.style.color,
                shadow = placement.style.shadow,
                drawStyle = placement.style.drawStyle,
            )
        }

        val watermark = placement.view
        if (watermark != null) {
            canvas.withTranslation(placement.viewX + offsetX, placement.viewY + offsetY) {
                withScale(placement.scale, placement.scale) {
                    watermark.draw(this)
                }
            }
        }
    }

    /**
     * Only computes layout and draws nothing: it builds the styled text, picks a scale (searched
     * when a fitted area exists, otherwise 1), centers the paragraph on the canvas and places the
     * watermark below the anchor box.
     */
    private fun layoutQuote(
        context: Context,
        width: Int,
        height: Int,
    ): Placement {
        val renderQuote = parseQuote(0, userQuote.toRenderQuoteFormat(), false)
        // The cast throws if the dependency lookup yields null, so a missing FontsManager fails
        // here.
        val fontsManager = App.getDependencies()[FontsManager::class]?.value as FontsManager
        val typeface = fontsManager.getTypeface(theme.font)

        val style = AppTypography().icon11
        val textSize = style.size.value
        val analyticsEnabled = listOf("vocabulary", "zalrovia")
        // A transcription is resolved only for a non-empty word; otherwise buildQuoteText receives
        // null.
        val transcription =
            if (analyticsEnabled.contains("vocabulary") == true && renderQuote.word.isNotEmpty() == true) {
                QuoteTranscriptionManager.resolveTranscription(userQuote, renderQuote.word)
            } else {
                null
            }

        val density = context.resources.displayMetrics.density
        // Passing fontScale makes sp text sizes follow the system font-size setting.
        val textDensity =
            Density(
                density,
                context.resources.configuration.fontScale,
            )
        val fontFamilyResolver = createFontFamilyResolver(context)

        val themeInfo = theme.findThemeInfo()
        val details = themeInfo?.let(ThemeResultExtractor::extract)
        // first is the fitted width and second the maximum height in pixels, as used below; the
        // value is null when the theme has no info or no extracted details.
        val placementResult =
            details?.let {
                PlacementCalculator.calculateFit(
                    it,
                    theme.getThemeId(),
                    width,
                    height,
                )
            }

        // Inset applied to each side when no fitted area exists.
        val fallbackInset = with(textDensity) { TextStyleFactory.getMargin().roundToPx() }

        // Lays the quote out at the given text scale, wrapped to the given width.
        fun createParagraph(scale: Float, maxWidth: Int): Pair<MultiParagraph, TextStyle> {
            val textStyle = TextStyleFactory.createTextStyle(context, theme, typeface, textSize * scale)
            val text = TextStyleFactory.buildQuoteText(renderQuote, theme, textStyle, transcription)
            return MultiParagraph(
                text,
                textStyle,
                Constraints(maxWidth = maxWidth),
                textDensity,
                fontFamilyResolver,
            ) to textStyle
        }

        val contentWidth: Int
        val paragraph: MultiParagraph
        val paragraphStyle: TextStyle

        if (placementResult != null) {
            val fittedWidth =
                maxOf(
                    placementResult.first.roundToInt(),
                    1,
                )
            contentWidth = fittedWidth

            // The chosen scale is read twice below, and any scale the search probes more than once
            // is not laid out again.
            val cache = HashMap<Float, Pair<MultiParagraph, TextStyle>>()

            // Each scale is laid out once; later lookups reuse the cached layout.
            fun measureCached(scale: Float): Pair<MultiParagraph, TextStyle> =
                cache.getOrPut(scale) { createParagraph(scale, fittedWidth) }

            val maxScale =
                FitSearch.findLargestScale { scale ->
                    val candidate = measureCached(scale).first
                    // A scale fits when the wrapped text stays within the area's height and no
                    // word is broken across lines.
                    candidate.height <= placementResult.second &&
                        !FitSearch.hasSplitWord(
                            candidate.intrinsics.annotatedString.text,
                            candidate.lineCount,
                        ) { line -> candidate.getLineStart(line) }
                }
            paragraph = measureCached(maxScale).first
            paragraphStyle = measureCached(maxScale).second
        } else {
            // For example, a width of 1080 with a 48 px inset gives 984; maxOf covers widths at or
            // below twice the inset.
            contentWidth = maxOf(width - fallbackInset * 2, 1)
            val elements = createParagraph(1f, contentWidth)
            paragraph = elements.first
            paragraphStyle = elements.second
        }

        // Centers the paragraph box horizontally; a 1080 px canvas with 984 px of content puts it
        // at x 48.
        val textX = ((width - contentWidth) / 2f)

        val paragraphHeight = paragraph.height
        // Becomes negative when the text is taller than the canvas; nothing clamps it here.
        val textY = (height - paragraphHeight) / 2f

        // The anchor height is the larger of the fitted height and the drawn height.
        val fittedHeight = maxOf(placementResult?.second ?: 0f, paragraph.height)
        // Centering on the larger height means that a fitted area taller than the text keeps the
        // watermark below the area, not directly below the text.
        val anchorY = (height - fittedHeight) / 2f

        val lineCount = paragraph.lineCount

        // The lines' real extent can be narrower than contentWidth; reduce would throw on an empty
        // range, hence the zero-line case.
        val paragraphMinX =
            if (lineCount == 0) {
                0f
            } else {
                (0 until lineCount)
                    .map(paragraph::getLineLeft)
                    .reduce { minimum, value -> min(minimum, value) }
            }

        val paragraphMaxX =
            if (lineCount == 0) {
                paragraph.width
            } else {
                (0 until lineCount)
                    .map(paragraph::getLineRight)
                    .reduce { maximum, value -> max(maximum, value) }
            }

        val text = RectF(paragraphMinX + textX, textY, paragraphMaxX + textX, textY + paragraph.height)
        // A copy, so the watermark union and the padding below leave text unchanged.
        val bounds = RectF(text)

        val watermark =
            if (showWatermark) {
                WatermarkView(
                    context,
                    WatermarkFactory.create(context, theme),
                )
            } else {
                null
            }

        var watermarkScale = 1f
        var watermarkWidth = 0f
        var watermarkHeight = 0f
        var watermarkX = 0f
        var watermarkY = 0f

        if (watermark != null) {
            // Width is capped at the canvas width; under UNSPECIFIED the 64 dp height serves only
            // as a hint.
            val watermarkWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
            val watermarkHeightSpec =
                View.MeasureSpec.makeMeasureSpec(
                    ViewVisibilityHelper.dpToPx(64, context),
                    View.MeasureSpec.UNSPECIFIED,
                )
            watermark.measure(watermarkWidthSpec, watermarkHeightSpec)
            // The view must be laid out before it can draw; its position is applied later by
            // translating the canvas.
            watermark.layout(0, 0, watermark.measuredWidth, watermark.measuredHeight)
            // Scales the view by canvas width over screen width; for example, a 2160 px canvas on
            // a 1080 px screen doubles it. A non-positive screen width leaves the scale at 1.
            watermarkScale =
                context.resources.displayMetrics.widthPixels
                    .takeIf { pixels -> pixels > 0 }
                    ?.let { pixels -> width.toFloat() / pixels } ?: 1f

            watermarkWidth = watermark.measuredWidth * watermarkScale
            watermarkHeight = watermark.measuredHeight * watermarkScale
            // Centered under the content and placed a scaled 12 dp below the bottom of the anchor
            // box.
            watermarkX = textX + contentWidth / 2f - watermarkWidth / 2f
            watermarkY = anchorY + fittedHeight + ViewVisibilityHelper.dpToPx(12, context) * watermarkScale
            bounds.union(watermarkX, watermarkY, watermarkX + watermarkWidth, watermarkY + watermarkHeight)
        }

        // Logical box of the text cluster, including the watermark.
        val anchor =
            RectF(
                textX,
                anchorY,
                textX + contentWidth,
                anchorY + fittedHeight,
            )

        if (watermark != null) {
            anchor.union(
                watermarkX,
                watermarkY,
                watermarkX + watermarkWidth,
                watermarkY + watermarkHeight,
            )
        }

        // These values are read only when isCentered; the vertical anchor is then the canvas
        // center, which is also where the paragraph is centered.
        val anchorX = textX + contentWidth / 2f
        val canvasAnchorY =
            if (placementResult != null) {
                height / 2f
            } else {
                anchor.centerY()
            }

        // Pad the drawn bounds; without a fitted area they are kept inside the canvas.
        bounds.inset(-16f, -16f)
        // Clipping happens only without a fitted area, so fitted bounds may extend past the
        // canvas.
        if (placementResult == null) {
            bounds.intersect(0f, 0f, width.toFloat(), height.toFloat())
        }

        return Placement(
            paragraph = paragraph,
            style = paragraphStyle,
            x = textX,
            y = textY,
            view = watermark,
            viewX = watermarkX,
            viewY = watermarkY,
            scale = watermarkScale,
            text = text,
            bounds = bounds,
            anchor = anchor,
            isCentered = placementResult != null,
            offsetX = anchorX,
            offsetY = canvasAnchorY,
        )
    }

    /**
     * Turns the normalized position into a shift of the bounds center. The rotated box's top-left
     * is clamped onto the canvas: x 0.95 on 1000 px with a 200 px box gives 850, which is clamped
     * to 800, so the center lands at 900.
     */
    private fun computeOffset(
        bounds: RectF,
        width: Int,
        height: Int,
    ): Pair<Float, Float> {
        val pos = position ?: return 0f to 0f

        // Padding only applies when the cluster is rotated.
        val padding = if (pos.rotation == 0f) 0f else 16f
        val (stickerW, stickerH) =
            rotatedSize(
                bounds.width() - padding * 2,
                bounds.height() - padding * 2,
                pos.rotation,
            )

        val centerX = pos.x * width.toFloat() - stickerW / 2f
        val centerY = pos.y * height.toFloat() - stickerH / 2f

        val minX = 0f
        // When the box is larger than the canvas, the max falls to 0 and the box pins to the left
        // or top edge.
        val maxX = maxOf(width.toFloat() - stickerW, minX)
        val minY = 0f
        val maxY = maxOf(height.toFloat() - stickerH, minY)

        val targetCenterX = centerX.coerceIn(minX, maxX)
        val targetCenterY = centerY.coerceIn(minY, maxY)
        // Moves the bounds' center onto the clamped box's center, which is also the rotation pivot.
        return (targetCenterX + stickerW / 2f - bounds.centerX()) to (targetCenterY + stickerH / 2f - bounds.centerY())
    }

    /**
     * Returns null when the theme has no item size for this canvas. Fitted layouts use
     * fitPosition, measured from the anchor point, with the theme's rotation; other layouts first
     * choose a rotation through fitRotation and then position the rotated anchor box's center.
     */
    private fun computeTransform(
        context: Context,
        placement: Placement,
        width: Int,
        height: Int,
    ): Transform? {
        val usedTheme = theme
        val normalizedWidth = width.toFloat()
        val normalizedHeight = height.toFloat()
        val itemSize =
            usedTheme.findItemSize(
                normalizedWidth,
                normalizedHeight,
            ) ?: return null

        val anchorRect = placement.anchor
        // A margin of 2 dp, converted to pixels.
        val margin = context.resources.displayMetrics.density * 2f
        val params =
            PlacementCalculator.createParams(
                theme.getThemeId(),
                normalizedWidth,
                normalizedHeight,
            )

        if (placement.isCentered) {
            // The anchor box is expressed relative to the anchor point, so that point acts as the
            // origin for fitPosition.
            val viewBounds =
                PlacementCalculator.createBounds(
                    anchorRect.left - placement.offsetX,
                    anchorRect.top - placement.offsetY,
                    anchorRect.right - placement.offsetX,
                    anchorRect.bottom - placement.offsetY,
                    itemSize.rotation,
                )
            val (targetX, targetY) =
                PlacementCalculator.fitPosition(
                    itemSize.x * normalizedWidth,
                    itemSize.y * normalizedHeight,
                    viewBounds,
                    params,
                    margin,
                )

            // The shift moves the anchor point onto the fitted target, and that target is also the
            // pivot.
            return Transform(
                dx = targetX - placement.offsetX,
                dy = targetY - placement.offsetY,
                centerX = targetX,
                centerY = targetY,
                rotation = itemSize.rotation,
            )
        }

        val rotated =
            fitRotation(
                anchorRect.width(), anchorRect.height(), itemSize.rotation,
                normalizedWidth, normalizedHeight, margin,
            )
        // Size of the anchor box after the chosen rotation, passed on so placeOffset can position
        // the rotated box.
        val (rotatedBw, rotatedBh) = rotatedSize(anchorRect.width(), anchorRect.height(), rotated)

        val (cx, cy) =
            PlacementCalculator.placeOffset(
                itemSize.x * normalizedWidth,
                itemSize.y * normalizedHeight,
                rotatedBw,
                rotatedBh,
                params.maxX,
                params.maxY,
                params.xOffset,
                params.yOffset,
                margin,
            )

        // Moves the anchor center onto (cx, cy) and rotates about that point.
        return Transform(
            dx = cx - anchorRect.centerX(),
            dy = cy - anchorRect.centerY(),
            centerX = cx,
            centerY = cy,
            rotation = rotated,
        )
    }

    /**
     * Dispatchers.Main.immediate runs the block without a re-dispatch when the caller is already
     * on the main thread.
     */
    private suspend fun <T> onMainThread(block: () -> T): T =
        withContext(Dispatchers.Main.immediate) {
            block()
        }
}
