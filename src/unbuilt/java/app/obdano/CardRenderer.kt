/*
 * Draws a vocabulary card (a word, an optional pronunciation with a speaker icon, a translation,
 * an example sentence and an optional mascot) onto a canvas, and exposes a bitmap entry point and
 * size-class helpers. renderToBitmap converts the pixel size to dp to pick a SizeClass, then
 * drawCard chooses between two layouts. When the preset has a scene, drawImageCard stacks all text
 * over the scene image. Otherwise a coloured header holds the title via drawTitleBlock, and a body
 * below holds the translation and example via drawBody. All text fitting goes through
 * buildFittedLayout, which shrinks the TextPaint it is given in place, so callers create a fresh
 * paint per block or reset its size afterwards. Every clip and translate is wrapped in
 * save/restoreToCount inside try/finally, so one block's canvas state never leaks into the next.
 */
package app.obdano

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import kotlin.math.max
import kotlin.math.min

object CardRenderer {

    /**
     * Uses the bundled "nunito" font when the resource exists and selects the weight through the
     * 'wght' variation axis. If loading the font throws, runCatching leaves the typeface null, so
     * the paint falls back to the default face while the variation setting is still applied.
     * Without the resource, a system default typeface of the requested weight is created instead.
     */
    private fun applyTypeface(paint: TextPaint, context: Context, weight: Int) {
        val fontId = fontResourceId(context)
        if (fontId != 0) {
            paint.typeface = runCatching { ResourcesCompat.getFont(context, fontId) }.getOrNull()
            paint.fontVariationSettings = "'wght' $weight"
        } else {
            paint.typeface = Typeface.create(Typeface.DEFAULT, weight, false)
        }
    }

    /**
     * Builds an anti-aliased paint; textSize is already in pixels, so callers multiply the dp
     * metric by density before passing it.
     */
    private fun createTextPaint(
        context: Context,
        color: Int,
        textSize: Float,
        weight: Int,
    ): TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        this.textSize = textSize
        applyTypeface(this, context, weight)
    }

    /**
     * @param typeface font for the word; when null, [applyTypeface] resolves it from resources.
     */
    private fun drawCard(
        context: Context,
        canvas: Canvas,
        rect: RectF,
        content: ToonWordContent,
        preset: ObdaNoPreset,
        withMascot: Boolean,
        typeface: Typeface?,
        cornerRadius: Float,
        sizeClass: SizeClass,
        palette: CardPalette,
    ) {
        // Density converts every dp value in LayoutMetrics and every fixed gap (4dp, 8dp, 20dp)
        // into pixels.
        val density = context.resources.displayMetrics.density
        val rawExample = content.example
        // The example is dropped when blank and always on Small cards, so later code treats a null
        // exampleText as "no example row".
        val exampleText =
            rawExample?.takeIf { it.isNotBlank() && sizeClass != SizeClass.Small }
        // Metrics depend on whether an example will be shown, because Medium cards use a different
        // header ratio and translation size without one.
        val metrics = metricsFor(sizeClass, exampleText != null)

        val height = rect.height()
        val headerHeightFull = height * metrics.headerRatio
        // A fixed 20dp radius for the body's top corners, independent of cornerRadius, which
        // rounds the outer card.
        val cornerPx = 20f * density
        val baseMarginPx = metrics.spacing * density
        val colors = palette.colorsFor(preset.colorScheme)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // Everything is clipped to the rounded card outline.
        val dst = Path().apply {
            addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        }

        // With a scene, the whole card becomes the image layout and the header/body drawing below
        // is skipped entirely.
        val scene = preset.scene
        if (scene != null) {
            val saved = canvas.save()
            canvas.clipPath(dst)
            try {
                drawImageCard(
                    context = context,
                    canvas = canvas,
                    rect = rect,
                    scene = scene,
                    content = content,
                    exampleText = exampleText,
                    sizeClass = sizeClass,
                    metrics = metrics,
                    density = density,
                    colors = colors,
                    palette = palette,
                    withMascot = withMascot,
                    typeface = typeface,
                )
            } finally {
                canvas.restoreToCount(saved)
            }
            return
        }
        // The clip saved here is restored in the finally block, so an exception in any drawing
        // step still leaves the caller's canvas unclipped.
        val savedCount = canvas.save()
        canvas.clipPath(dst)
        try {
            // Frame background
            paint.color = palette.frame.fill
            canvas.drawRect(rect, paint)

            // Header fill, extended under the body's rounded top corners
            val headerRight = rect.right
            // Example: a 300px-tall Large card gets a 114px header (0.38 ratio) plus cornerPx, so
            // the header colour shows behind the body's rounded top corners instead of the frame
            // fill.
            val headerRect = RectF(rect.left, rect.top, headerRight, rect.top + headerHeightFull + cornerPx)
            paint.color = colors.fill
            canvas.drawRect(headerRect, paint)

            // Reserve room for the mascot inside the header on the right
            val mascotWidth = metrics.titleSize * density * 2.2f
            val reservedRight = if (withMascot) baseMarginPx + mascotWidth else baseMarginPx

            // Title block
            val titleRect = RectF(
                rect.left + baseMarginPx,
                rect.top,
                rect.right - reservedRight,
                rect.top + headerHeightFull,
            )
            drawTitleBlock(
                context = context,
                canvas = canvas,
                rect = titleRect,
                content = content,
                metrics = metrics,
                density = density,
                color = colors.text,
                typeface = typeface,
            )

            val bodyRect = RectF(rect.left, rect.top + headerHeightFull, rect.right, rect.bottom)
            val bodyPath = Path().apply {
                // Radii are given as x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the top corners are rounded; the bottom corners are cut by
                // the outer card clip.
                addRoundRect(
                    bodyRect,
                    floatArrayOf(
                        cornerPx, cornerPx,
                        cornerPx, cornerPx,
                        0f, 0f,
                        0f, 0f,
                    ),
                    Path.Direction.CW,
                )
            }
            paint.style = Paint.Style.FILL
            paint.color = palette.frame.fill
            canvas.drawPath(bodyPath, paint)
            // Stroke only a thin strip along the top of the body so its rounded top edge
            // gets an outline.
            val strokeWidth = 4f * density
            // The strip is as tall as the stroke, so only the top edge and the upper part of each
            // 20dp corner arc get an outline, and no stroke runs down the body's sides.
            val clipHeight = strokeWidth
            val clipRect = RectF(bodyRect.left, bodyRect.top, bodyRect.right, bodyRect.top + clipHeight)
            val strokeClip = canvas.save()
            canvas.clipRect(clipRect)
            try {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = strokeWidth
                paint.color = palette.frame.stroke
                canvas.drawPath(bodyPath, paint)
                // Style goes back to FILL because the same paint object is reused for later fills.
                paint.style = Paint.Style.FILL
            } finally {
                canvas.restoreToCount(strokeClip)
            }

            // Content column
            val contentLeft = bodyRect.left + baseMarginPx
            val contentRight = bodyRect.right - baseMarginPx
            val bodyContentRect = RectF(contentLeft, bodyRect.top, contentRight, bodyRect.bottom)
            drawBody(
                context = context,
                canvas = canvas,
                rect = bodyContentRect,
                content = content,
                exampleText = exampleText,
                sizeClass = sizeClass,
                metrics = metrics,
                density = density,
                palette = palette,
            )

            // Mascot at the right end of the header, overlapping the body's top edge
            if (withMascot) {
                // Example: with a 114px header the mascot is 88.9px tall and 71.1px wide, and its
                // bottom sits 8.9px below the header line. It is drawn last so it overlaps the
                // body's stroke and text.
                val mascotH = headerHeightFull * 0.78f
                val mascotW = mascotH * 0.8f
                val mascotRight = rect.right - baseMarginPx
                val mascotLeft = mascotRight - mascotW
                val mascotBottom = rect.top + headerHeightFull + mascotH * 0.1f
                val mascotTop = mascotBottom - mascotH
                drawMascot(context, canvas, RectF(mascotLeft, mascotTop, mascotRight, mascotBottom))
            }
        } finally {
            canvas.restoreToCount(savedCount)
        }
    }

    private fun drawTitleBlock(
        context: Context,
        canvas: Canvas,
        rect: RectF,
        content: ToonWordContent,
        metrics: LayoutMetrics,
        typeface: Typeface?,
        density: Float,
        color: Int,
    ) {
        // The title starts at the metric size; the single-line test below measures it at this full
        // size.
        val titleSizePx = metrics.titleSize * density
        // Width is clamped to at least 1px so a degenerate rect still yields a valid layout width.
        val maxWidth = max(rect.width(), 1f)

        val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            textSize = titleSizePx
            if (typeface != null) {
                this.typeface = typeface
            } else {
                applyTypeface(this, context, 800)
            }
        }
        val pron = content.pronunciation?.takeIf { it.isNotBlank() }
        val labelPaint = createTextPaint(context, withAlpha(color, 0.75f), metrics.subtitleSize * density, 600)
        val speakerSize = metrics.subtitleSize * density
        // The label's width is icon size + 4dp gap + pronunciation text width, which matches the
        // spacing drawSpeakerLabel applies.
        val labelWidth = pron?.let { speakerSize + 4f * density + labelPaint.measureText(it) } ?: 0f

        val titleWidth = titlePaint.measureText(content.word)
        // Example: in a 200px-wide rect a 120px word, an 8px gap and a 60px label total 188px, so
        // the pronunciation sits beside the word; at 210px it moves below.
        val fitsSingleLine = pron == null ||
            (titleWidth + 8f * density + labelWidth) <= maxWidth

        val fm = labelPaint.fontMetrics
        // labelLineHeight is the full ascent-to-descent height of one label line, used both to
        // reserve room and to place the label.
        val labelLineHeight = fm.descent - fm.ascent

        // When the pronunciation doesn't fit beside the word, the title shrinks to fit above
        // it on up to two lines.
        var layout: StaticLayout? = null
        // The stacked layout leaves room for one label line and a 2dp gap. If even the half-size
        // title cannot fit there, the layout is null and the else branch draws the title alone
        // with no pronunciation.
        if (!fitsSingleLine) {
            layout = buildFittedLayout(
                text = content.word,
                paint = titlePaint,
                width = maxWidth,
                height = rect.height() - labelLineHeight - 2f * density,
                maxLines = 2,
                minSp = 0.5f,
                center = false,
            )
        }
        val saved = canvas.save()
        canvas.clipRect(rect)
        try {
            if (layout != null && pron != null) {
                // The word and label are centred as one block: layout height, a 2dp gap, then one
                // label line.
                val totalLabelHeight = layout.height.toFloat() + 2f * density + labelLineHeight
                val blockTop = rect.top + (rect.height() - totalLabelHeight) / 2f
                val saved2 = canvas.save()
                canvas.translate(rect.left, blockTop)
                try {
                    layout.draw(canvas)
                } finally {
                    canvas.restoreToCount(saved2)
                }
                // fontMetrics.ascent is negative, so subtracting it moves from the label line's
                // top down to its baseline.
                val labelBaseline = blockTop + layout.height.toFloat() + 2f * density - labelPaint.fontMetrics.ascent
                drawSpeakerLabel(
                    context, canvas, pron, labelPaint,
                    rect.left, labelBaseline, speakerSize, maxWidth, color,
                )
            } else {
                // buildFittedLayout may have shrunk titlePaint in the failed stacked attempt, so
                // the size is reset before laying out again.
                titlePaint.textSize = titleSizePx
                // buildLayout never returns null; when nothing fits it falls back to one
                // ellipsized line.
                layout = buildLayout(
                    text = content.word,
                    paint = titlePaint,
                    width = maxWidth,
                    height = rect.height(),
                    maxLines = 2,
                    minSp = 0.5f,
                    center = false,
                )
                // Vertically center the title.
                val top = rect.top + (rect.height() - layout.height) / 2f
                val saved2 = canvas.save()
                canvas.translate(rect.left, top)
                try {
                    layout.draw(canvas)
                } finally {
                    canvas.restoreToCount(saved2)
                }
                // The label follows the end of the first title line and may use only the width to
                // the rect's right edge; the outer clip cuts anything that still overflows.
                if (pron != null && fitsSingleLine) {
                    val lineWidth = layout.getLineWidth(0)
                    val labelLeft = rect.left + lineWidth + 8f * density
                    val labelBaseline = top + layout.getLineBaseline(0)
                    drawSpeakerLabel(
                        context, canvas, pron, labelPaint,
                        labelLeft, labelBaseline, speakerSize, rect.right - labelLeft, color,
                    )
                }
            }
        } finally {
            canvas.restoreToCount(saved)
        }
    }

    private fun drawBody(
        context: Context,
        canvas: Canvas,
        rect: RectF,
        content: ToonWordContent,
        exampleText: String?,
        sizeClass: SizeClass,
        metrics: LayoutMetrics,
        density: Float,
        palette: CardPalette,
    ) {
        // The 1px floor keeps StaticLayout from receiving a zero or negative width.
        val maxWidth = max(rect.width(), 1f)
        val translation = content.translation?.takeIf { it.isNotBlank() }

        // The translation keeps the room it needs; the example shrinks into what is left.
        var translationLayout: StaticLayout? = null
        if (translation != null) {
            val translationPaint = createTextPaint(
                context, palette.titleColor, metrics.nameSize * density, 700,
            )
            // The translation uses buildLayout, so it always produces a layout (at worst a single
            // ellipsized line) and claims its height before the example is sized.
            translationLayout = buildLayout(
                text = translation,
                paint = translationPaint,
                width = maxWidth,
                height = rect.height(),
                maxLines = 2,
                minSp = 0.7f,
                center = false,
            )
        }
        var exampleLayout: StaticLayout? = null
        if (exampleText != null) {
            val spacing = 4f * density
            // The example starts one 4dp gap below the translation, or at the top when there is no
            // translation, and gets only the height left over.
            val exampleTop = (translationLayout?.let { it.height + spacing } ?: 0f)
            val exampleBudget = rect.height() - exampleTop
            // Medium cards allow 2 example lines and Large cards 4; Small cards never reach here
            // because exampleText is null for them.
            val exampleLines = if (sizeClass == SizeClass.Medium) 2 else 4
            // A null result means the example cannot fit even at 80% size, and it is then left off
            // the card rather than overflowing.
            exampleLayout = buildFittedLayout(
                text = exampleText,
                paint = createTextPaint(
                    context, palette.bodyColor, metrics.valueSize * density, 500,
                ),
                width = maxWidth,
                height = exampleBudget,
                maxLines = exampleLines,
                minSp = 0.8f,
                center = false,
            )
        }

        val segments = listOfNotNull(translationLayout, exampleLayout)
        if (segments.isEmpty()) return

        val spacing = 4f * density
        // Spacing is added only between segments, not after the last one. For example, heights of
        // 40px and 60px with a 4px gap total 104px.
        var totalContent = 0f
        segments.forEachIndexed { index, layout ->
            totalContent += layout.height.toFloat()
            if (index < segments.size - 1) totalContent += spacing
        }
        // The stack is centred vertically, but clamped at the top so that overflowing content is
        // cut at the bottom rather than the top.
        var y = rect.top + max((rect.height() - totalContent) / 2f, 0f)
        for (layout in segments) {
            // Rows contained in their measured slice; anything overflowing is clipped.
            val rowRect = RectF(rect.left, y, rect.right, minOf(y + layout.height, rect.bottom))
            val saved = canvas.save()
            canvas.clipRect(rowRect)
            try {
                val saved2 = canvas.save()
                canvas.translate(rect.left, y)
                try {
                    layout.draw(canvas)
                } finally {
                    canvas.restoreToCount(saved2)
                }
            } finally {
                canvas.restoreToCount(saved)
            }
            y += layout.height.toFloat() + spacing
        }
    }

    /**
     * The drawable is looked up by name at runtime; if it is missing, nothing is drawn. Float
     * bounds are truncated to whole pixels.
     */
    private fun drawMascot(context: Context, canvas: Canvas, rect: RectF) {
        val drawable = loadDrawable(context, "widget_toon_mascot") ?: return
        drawable.setBounds(
            rect.left.toInt(),
            rect.top.toInt(),
            rect.right.toInt(),
            rect.bottom.toInt(),
        )
        drawable.draw(canvas)
    }

    /** Speaker glyph followed by the pronunciation. */
    private fun drawSpeakerLabel(
        context: Context,
        canvas: Canvas,
        text: String,
        paint: TextPaint,
        left: Float,
        baseline: Float,
        iconSize: Float,
        maxWidth: Float,
        color: Int,
    ) {
        // textLeft starts at left and moves right only when the speaker icon is actually found and
        // drawn.
        var textLeft = left
        // mutate() gives this drawable its own state, so the tint below does not change other
        // users of the same resource.
        val icon = loadDrawable(context, "ic_toon_speaker_high")?.mutate()
        if (icon != null) {
            val fm = paint.fontMetrics
            // ascent is negative and descent positive, so their midpoint offset from the baseline
            // is the vertical centre of the text line; the icon is centred on it.
            val centerY = baseline + (fm.ascent + fm.descent) / 2f
            icon.setTint(withAlpha(color, 0.75f))
            val half = iconSize / 2f
            icon.setBounds(left.toInt(), (centerY - half).toInt(), (left + iconSize).toInt(), (centerY + half).toInt())
            icon.draw(canvas)
            textLeft += iconSize + 4f * context.resources.displayMetrics.density
        }
        // The width available to the text excludes the icon and its gap, with a floor of 1px.
        val availableWidth = max(maxWidth - (textLeft - left), 1f)
        // Shrink down to 70% of the original size before falling back to an ellipsis.
        val baseSize = paint.textSize
        // Each step removes 5% of the starting size. For example, 14px goes to 13.3, 12.6 and so
        // on, down to 9.8px. The shrunken size stays on the caller's paint after this returns.
        while (paint.measureText(text) > availableWidth && paint.textSize > baseSize * 0.7f) {
            paint.textSize = max(baseSize * 0.7f, paint.textSize - baseSize * 0.05f)
        }
        // If the text is still too wide at 70%, ellipsize cuts it at the end to fit
        // availableWidth.
        val ellipsized = TextUtils.ellipsize(text, paint, availableWidth, TextUtils.TruncateAt.END)
        canvas.drawText(ellipsized, 0, ellipsized.length, textLeft, baseline, paint)
    }

    /**
     * Image layout: the scene fills the card, with the word, pronunciation, translation and
     * example stacked and centered over it.
     */
    private fun drawImageCard(
        context: Context,
        canvas: Canvas,
        rect: RectF,
        scene: WidgetScene,
        content: ToonWordContent,
        exampleText: String?,
        sizeClass: SizeClass,
        metrics: LayoutMetrics,
        density: Float,
        colors: CardPalette.ColorSet,
        palette: CardPalette,
        withMascot: Boolean,
        typeface: Typeface?,
    ) {
        // Decode the scene at canvas size and draw it with the shared scene renderer.
        ObdaNoRenderer.drawScene(
            canvas = canvas,
            rect = rect,
            scene = scene,
            colors = colors,
            palette = palette,
            density = density,
            clip = false,
            bitmap = ObdaNoRenderer.loadSceneBitmap(
                context = context,
                scene = scene,
                widthPx = rect.width().toInt(),
                heightPx = rect.height().toInt(),
            ),
            clipToBounds = true,
        )

        // The scene is drawn first, so the mascot and all text paint over it.
        val baseMargin = metrics.spacing * density
        val mascotGap = 4f * density
        var mascotRect: RectF? = null
        val reservedRight: Float
        if (withMascot) {
            // The mascot is sized as if the card's top half were a header: 78% of half the height,
            // with its bottom 10% of its own height below the vertical centre.
            val mascotH = rect.height() / 2f * 0.78f
            val mascotW = mascotH * 0.8f
            val mascotRight = rect.right - baseMargin
            val mascotLeft = mascotRight - mascotW
            val mascotBottom = rect.centerY() + mascotH * 0.1f
            mascotRect = RectF(mascotLeft, mascotBottom - mascotH, mascotRight, mascotBottom)
            // Keep the text column clear of the mascot sprite.
            reservedRight = mascotW + mascotGap + baseMargin
        } else {
            // Without a mascot the text column only keeps the normal right margin.
            reservedRight = baseMargin
        }
        if (mascotRect != null) drawMascot(context, canvas, mascotRect)

        // The top and bottom padding are the margin, capped by calculateInsets for short cards.
        val insets = calculateInsets(rect.height(), baseMargin)
        val padTop = insets.first
        val padBottom = insets.second
        val textRect = RectF(
            rect.left + baseMargin,
            rect.top + padTop,
            rect.right - reservedRight,
            rect.bottom - padBottom,
        )
        val maxWidth = max(textRect.width(), 1f)
        val cardText = colors.text
        val spacing = 4f * density
        val translation = content.translation?.takeIf { it.isNotBlank() }
        val namePaint = createTextPaint(context, cardText, metrics.nameSize * density, 700)
        // Room kept for the translation while fitting the word: one line at 70% size.
        val nameBlock = translation?.let {
            val measurePaint = TextPaint(namePaint)
            measurePaint.textSize = measurePaint.textSize * 0.7f
            // TextPaint(namePaint) copies the paint, so shrinking measurePaint leaves namePaint at
            // full size for the real translation layout.
            buildStaticLayout(it, measurePaint, max(maxWidth.toInt(), 1), 1, true).height + spacing
        } ?: 0f
        val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = cardText
            textSize = metrics.titleSize * density
            if (typeface != null) {
                this.typeface = typeface
            } else {
                applyTypeface(this, context, 800)
            }
        }
        // The word is centred and may shrink to half size over up to 2 lines within the height
        // left after the translation's room.
        val wordLayout = buildLayout(
            text = content.word,
            paint = titlePaint,
            width = maxWidth,
            height = textRect.height() - nameBlock,
            maxLines = 2,
            minSp = 0.5f,
            center = true,
        )
        // remaining is the column height below the word, shared in order by the pronunciation,
        // translation and example.
        var remaining = textRect.height() - wordLayout.height
        val speakerSize = metrics.subtitleSize * density
        val labelPaint = createTextPaint(
            context, withAlpha(cardText, 0.75f), speakerSize, 600,
        )
        val fm = labelPaint.fontMetrics
        val labelLineHeight = fm.descent - fm.ascent
        // The pronunciation gets its own line only if the translation's room is still left.
        val pronunciation = content.pronunciation
            ?.takeIf { it.isNotBlank() }
            ?.takeIf { labelLineHeight + spacing <= remaining - nameBlock }
        if (pronunciation != null) {
            remaining -= labelLineHeight + spacing
        }
        val nameLayout = translation?.let {
            // The translation is centred in up to 2 lines at no less than 70% size; a null result
            // means it is omitted.
            buildFittedLayout(it, namePaint, maxWidth, remaining - spacing, 2, 0.7f, true)
        }
        // The example gets what the translation and its gap leave; the extra spacing subtracted in
        // the call accounts for the gap above the example row.
        val exampleBudget = if (nameLayout != null) remaining - (nameLayout.height + spacing) else remaining
        val exampleLayout = exampleText?.let {
            buildFittedLayout(
                text = it,
                paint = createTextPaint(
                    context, withAlpha(cardText, 0.85f), metrics.valueSize * density, 500,
                ),
                width = maxWidth,
                height = exampleBudget - spacing,
                maxLines = if (sizeClass == SizeClass.Medium) 2 else 4,
                minSp = 0.8f,
                center = true,
            )
        }
        val pronBlock = if (pronunciation != null) labelLineHeight + spacing else 0f
        // Each block after the word counts its leading 4dp gap, which matches the y increments in
        // the drawing loop below.
        val totalContent = wordLayout.height + pronBlock +
            (nameLayout?.let { it.height + spacing } ?: 0f) +
            (exampleLayout?.let { it.height + spacing } ?: 0f)
        // The stack is centred in textRect and clamped at the top, so any overflow is cut at the
        // bottom by the clip.
        val top = textRect.top + max((textRect.height() - totalContent) / 2f, 0f)
        val saved = canvas.save()
        canvas.clipRect(textRect)
        try {
            val wordTop = top
            val saved2 = canvas.save()
            canvas.translate(textRect.left, wordTop)
            try {
                wordLayout.draw(canvas)
            } finally {
                canvas.restoreToCount(saved2)
            }

            var y = wordTop + wordLayout.height
            if (pronunciation != null) {
                // Centered speaker glyph + pronunciation on its own line.
                val lineTop = y + spacing
                // The label's width is capped at the column width so the centring never starts it
                // left of textRect.
                val labelWidth = min(
                    speakerSize + spacing + labelPaint.measureText(pronunciation),
                    maxWidth,
                )
                drawSpeakerLabel(
                    context, canvas, pronunciation, labelPaint,
                    left = textRect.centerX() - labelWidth / 2f,
                    baseline = lineTop - labelPaint.fontMetrics.ascent,
                    iconSize = speakerSize,
                    maxWidth = maxWidth,
                    color = cardText,
                )
                y = lineTop + labelLineHeight
            }

            // The translation and example are drawn in that order, each one gap below the previous
            // block; absent ones are skipped.
            for (layout in listOfNotNull(nameLayout, exampleLayout)) {
                val rowTop = y + spacing
                val savedX = canvas.save()
                canvas.translate(textRect.left, rowTop)
                try {
                    layout.draw(canvas)
                } finally {
                    canvas.restoreToCount(savedX)
                }
                y = rowTop + layout.height
            }
        } finally {
            canvas.restoreToCount(saved)
        }
    }

    /**
     * getIdentifier returns 0 when no drawable of that name exists in this package, which is
     * mapped to null.
     */
    private fun loadDrawable(context: Context, name: String): Drawable? {
        val resources = context.resources
        val id = resources.getIdentifier(name, "drawable", context.packageName)
        return if (id != 0) ContextCompat.getDrawable(context, id) else null
    }

    /**
     * Build a wrapping layout at the largest size it fits into ([width] x [height]): shrink by a
     * little on each step, down to [minSp] * the starting size. Returns null if even the minimum
     * cannot fit, so the caller can omit the line instead of overflowing it.
     */
    private fun buildFittedLayout(
        text: String,
        paint: TextPaint,
        width: Float,
        height: Float,
        maxLines: Int,
        minSp: Float,
        center: Boolean,
    ): StaticLayout? {
        // The paint's textSize is changed in place and keeps the final size after return, which is
        // the size the returned layout was built with.
        val baseSize = paint.textSize
        val minSize = baseSize * minSp
        val intWidth = max(width.toInt(), 1)
        while (true) {
            // First let StaticLayout wrap at the full requested width unconstrained, so we can
            // tell a genuine overflow ("over-long word") apart from a wrap problem (two short
            // words fighting for one line).
            val raw = buildStaticLayout(text, paint, intWidth, Int.MAX_VALUE, center)
            // Splitting on spaces and newlines finds the widest single word. A word wider than the
            // layout would be broken mid-word, so it counts as not fitting even when the line and
            // height checks pass.
            val longestWord = text.split(' ', '\n').maxOfOrNull { paint.measureText(it) } ?: 0f
            // At the minimum size the loop stops shrinking and accepts whatever the line cap and
            // height allow.
            if ((raw.lineCount <= maxLines && raw.height <= height && longestWord <= intWidth) || paint.textSize <= minSize) {
                // Re-wrap within the allowed line budget; step the line count down if it still
                // overflows the height. Return null if no line budget fits the height so the
                // caller omits the line instead of overflowing.
                var lines = maxLines
                // setMaxLines with end ellipsizing truncates the last allowed line. Lowering the
                // line count trades text for height until one line is left.
                var capped = buildStaticLayout(text, paint, intWidth, lines, center)
                while (capped.height > height && lines > 1) {
                    lines -= 1
                    capped = buildStaticLayout(text, paint, intWidth, lines, center)
                }
                // Null is returned only at the minimum size, because a text that fit unconstrained
                // also fits with the line cap.
                return if (capped.height <= height) capped else null
            }
            // Each step removes 4% of the starting size. For example, 24px with minSp 0.5 stops at
            // 12px after 13 steps, the last one clamped.
            paint.textSize = max(minSize, paint.textSize - baseSize * 0.04f)
        }
    }

    private fun buildLayout(
        text: String,
        paint: TextPaint,
        width: Float,
        height: Float,
        maxLines: Int,
        minSp: Float,
        center: Boolean,
    ): StaticLayout {
        // When fitting fails the paint is already at its minimum size, so the fallback is one
        // ellipsized line at that size. It may exceed height, and callers rely on their clip.
        return buildFittedLayout(text, paint, width, height, maxLines, minSp, center)
            ?: buildStaticLayout(text, paint, max(width.toInt(), 1), 1, center)
    }

    private fun fontResourceId(context: Context): Int {
        val resources = context.resources
        // Returns 0 when no font resource named "nunito" exists, which applyTypeface treats as
        // "use a system typeface".
        return resources.getIdentifier("nunito", "font", context.packageName)
    }

    private fun buildStaticLayout(
        text: String,
        paint: TextPaint,
        width: Int,
        maxLines: Int,
        center: Boolean,
    ): StaticLayout {
        // setIncludePad(false) drops the extra font padding, so layout.height matches the visible
        // lines used in the height budgets.
        return StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setAlignment(if (center) Layout.Alignment.ALIGN_CENTER else Layout.Alignment.ALIGN_NORMAL)
            .setIncludePad(false)
            .setMaxLines(maxLines)
            .setEllipsize(TextUtils.TruncateAt.END)
            .build()
    }

    /**
     * All sizes are in dp and are multiplied by density at the point of use.
     */
    private fun metricsFor(sizeClass: SizeClass, withSubtitle: Boolean): LayoutMetrics {
        return when (sizeClass) {
            // Small has valueSize 0 because drawCard never gives Small cards an example.
            SizeClass.Small -> LayoutMetrics(
                titleSize = 21f,
                subtitleSize = 10f,
                nameSize = 13f,
                valueSize = 0f,
                headerRatio = 0.5f,
                spacing = 12f,
            )

            SizeClass.Medium -> if (withSubtitle) {
                LayoutMetrics(
                    titleSize = 24f,
                    subtitleSize = 12f,
                    nameSize = 14f,
                    valueSize = 12f,
                    headerRatio = 0.40f,
                    spacing = 16f,
                )
            } else {
                // Without an example, Medium cards give the translation a larger size (16 vs 14)
                // and a taller header (0.46 vs 0.40).
                LayoutMetrics(
                    titleSize = 24f,
                    subtitleSize = 12f,
                    nameSize = 16f,
                    valueSize = 0f,
                    headerRatio = 0.46f,
                    spacing = 16f,
                )
            }

            // Large uses one set of metrics whether or not an example is shown.
            SizeClass.Large -> LayoutMetrics(
                titleSize = 36f,
                subtitleSize = 14f,
                nameSize = 20f,
                valueSize = 14f,
                headerRatio = 0.38f,
                spacing = 20f,
            )
        }
    }

    private fun withAlpha(color: Int, alpha: Float): Int {
        // The existing alpha is scaled rather than replaced. For example, an opaque colour at 0.75
        // gets alpha 191, and a half-transparent one at 0.75 gets 95.
        val a = (Color.alpha(color) * alpha).toInt()
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Text sizes and spacing are in dp; headerRatio is the header's fraction of the card height,
     * used only by the header/body layout.
     */
    private class LayoutMetrics(
        val titleSize: Float,
        val subtitleSize: Float,
        val nameSize: Float,
        val valueSize: Float,
        val headerRatio: Float,
        val spacing: Float,
    )

    fun sizeClassFor(widthDp: Float, heightDp: Float): SizeClass {
        /**
         * Width is checked first, so any card under 200dp wide is Small whatever its height. For
         * example, 180×300 is Small, 250×300 is Large and 250×150 is Medium.
         */
        if (widthDp < 200f) {
            return SizeClass.Small
        }
        if (heightDp >= 260f) {
            return SizeClass.Large
        }
        return SizeClass.Medium
    }

    /** Renders the card into a new transparent [Bitmap]. */
    fun renderToBitmap(
        context: Context,
        widthPx: Int,
        heightPx: Int,
        content: ToonWordContent,
        preset: ObdaNoPreset,
        withMascot: Boolean,
        typeface: Typeface?,
        cornerRadiusPx: Float,
        palette: CardPalette = CardPalette(),
    ): Bitmap {
        // The bitmap is clamped to at least 1×1, but the card rect uses the size as given.
        val bitmap = Bitmap.createBitmap(max(widthPx, 1), max(heightPx, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val density = context.resources.displayMetrics.density
        // Dividing pixels by density gives dp, which is the unit sizeClassFor's thresholds expect.
        val sizeClass = sizeClassFor(widthPx / density, heightPx / density)
        drawCard(
            context = context,
            canvas = canvas,
            rect = RectF(0f, 0f, widthPx.toFloat(), heightPx.toFloat()),
            content = content,
            preset = preset,
            withMascot = withMascot,
            typeface = typeface,
            cornerRadius = cornerRadiusPx,
            sizeClass = sizeClass,
            palette = palette,
        )
        return bitmap
    }

    fun calculateInsets(height: Float, marginPx: Float): Pair<Float, Float> {
        // Vertical margins are capped at 12% (top) and 20% (bottom) of the height.
        val top = minOf(marginPx, height * 0.12f)
        val bottom = minOf(marginPx, height * 0.20f)
        return top to bottom
    }
}
