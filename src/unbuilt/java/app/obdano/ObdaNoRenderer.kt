/*
 * Paints a toon widget background onto a Canvas. drawScene fills the frame with the tone color.
 * Photo scenes then go to drawBackground, which center-crops the given bitmap and darkens it.
 * Meadow instead gets a SceneDrawer that draws hills, flowers and a smiling cloud from palette
 * colors. loadSceneBitmap supplies the photo bitmap: it decodes the drawable at a power-of-two
 * sample size and keeps results in a shared LruCache. One Paint is shared by all steps of a call,
 * so each step sets its style and color before drawing.
 */
package app.obdano

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.LruCache

/**
 * Vẽ nền toon widget lên Canvas. Scene có [WidgetScene.assetName] vẽ bằng ảnh; các scene còn lại
 * vẽ hình theo palette. Ảnh decode được cache trong LruCache theo sample size.
 */
internal object ObdaNoRenderer {

    private val GRADIENT_STOPS = floatArrayOf(0.0f, 0.5f, 1.0f)

    /**
     * The cache is shared by all callers. When the byte total passes the limit, the least recently
     * used bitmaps are evicted.
     */
    private val bitmapCache = object : LruCache<String, Bitmap>(12 * 1024 * 1024) { // 12 MB, tính theo byteCount
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    /** Nhân alpha của màu với [alpha]; giữ nguyên màu khi alpha ≥ 1. */
    private fun scaleAlpha(color: Int, alpha: Float): Int =
        if (alpha >= 1f) color
        else Color.argb(
            (Color.alpha(color) * alpha).toInt(),
            Color.red(color),
            Color.green(color),
            Color.blue(color),
        )

    /**
     * Vẽ scene vào [frame]. [bottomInset] được trừ khỏi chiều cao vùng vẽ hình. [withCloud] bật mây.
     * [bitmap] chỉ dùng khi scene có ảnh; [withGradient] phủ thêm gradient tối lên ảnh.
     */
    fun drawScene(
        canvas: Canvas,
        frame: RectF,
        kind: WidgetScene,
        tone: ColorSet,
        palette: CardPalette,
        strokeMin: Float,
        bottomInset: Float = 0f,
        withCloud: Boolean = true,
        bitmap: Bitmap? = null,
        withGradient: Boolean = false,
    ) {
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        // Saving before the clip and restoring in finally keeps both the clip and the later
        // translate off the caller's canvas, including on the early return for photo scenes.
        val checkpoint = canvas.save()
        canvas.clipRect(frame)
        try {
            // Nền luôn fill màu tone trước.
            p.color = tone.fill
            canvas.drawRect(frame, p)

            // The photo path may get a null bitmap, and then only the dim layer covers the tone
            // fill.
            if (kind.hasAsset) {
                drawBackground(canvas, frame, bitmap, withGradient)
                return
            }

            // The drawing height excludes bottomInset and is clamped at zero. E.g. a 200 px frame
            // with a 40 px inset gives h = 160, so hills and flowers end above the inset strip,
            // which keeps the tone fill.
            val drawer = SceneDrawer(canvas, p, palette, strokeMin, frame.width(), maxOf(0f, frame.height() - bottomInset))
            // SceneDrawer works in frame-local coordinates, so the origin moves to the frame
            // corner.
            canvas.translate(frame.left, frame.top)
            when (kind) {
                WidgetScene.Meadow -> drawer.drawLandscape(withCloud)
                else -> {}
            }
        } finally {
            canvas.restoreToCount(checkpoint)
        }
    }

    /**
     * Vẽ ảnh center-crop (aspect-fill) vào [frame] rồi phủ một lớp tối. [withGradient] thêm
     * gradient tối theo chiều dọc.
     */
    private fun drawBackground(canvas: Canvas, frame: RectF, bitmap: Bitmap?, withGradient: Boolean) {
        val p = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        if (bitmap != null) {
            // Aspect-fill: the larger ratio makes the bitmap cover the frame in both directions,
            // and srcRect is the centered part that maps onto it. E.g. a 300x200 frame and a
            // 600x600 bitmap give scale 0.5, a 600x400 crop and srcRect (0, 100, 600, 500).
            val scale = maxOf(frame.width() / bitmap.width, frame.height() / bitmap.height)
            val cropW = frame.width() / scale
            val cropH = frame.height() / scale
            val left = (bitmap.width - cropW) / 2f
            val top = (bitmap.height - cropH) / 2f
            val srcRect = Rect(
                left.toInt(),
                top.toInt(),
                (left + cropW).toInt(),
                (top + cropH).toInt(),
            )
            canvas.drawBitmap(bitmap, srcRect, frame, p)
        }

        // Dim đồng nhất.
        p.color = Color.argb(0x47, 0, 0, 0)
        canvas.drawRect(frame, p)

        if (withGradient) {
            // With alphas 0.05, 0.40 and 0.05 at the three stops, the band is darkest across the
            // middle and nearly clear at top and bottom.
            val colors = GRADIENT_ALPHAS.map { Color.argb((it * 255).toInt(), 0, 0, 0) }.toIntArray()
            // The dim color left the paint alpha at 0x47. Restoring full alpha lets the gradient
            // colors' own alphas apply unscaled.
            p.alpha = 255
            p.shader = LinearGradient(
                0f, frame.top, 0f, frame.bottom,
                colors,
                GRADIENT_STOPS, Shader.TileMode.CLAMP,
            )
            canvas.drawRect(frame, p)
            p.shader = null
        }
    }

    /** Tra cứu/decode ảnh scene, cache theo sample size vừa khung [width]x[height]. */
    fun loadSceneBitmap(context: Context, kind: WidgetScene, width: Int, height: Int): Bitmap? {
        // Returns null for scenes without an asset and for names with no drawable in this package.
        val name = kind.assetName ?: return null
        val resId = context.resources.getIdentifier(name, "drawable", context.packageName)
            .takeIf { it != 0 }
            ?: return null

        // The first decode reads only the dimensions, without allocating pixels. Non-positive
        // sizes mean the resource is not a decodable image.
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeResource(context.resources, resId, bounds)
        val outWidth = bounds.outWidth
        val outHeight = bounds.outHeight
        if (outWidth <= 0 || outHeight <= 0) return null

        // Sample size lũy thừa 2 lớn nhất mà ảnh vẫn không nhỏ hơn khung.
        val scale = maxOf(width.toFloat() / outWidth, height.toFloat() / outHeight)
        var sample = 1
        // Doubles sample while the decoded image would still be at least as large as the frame.
        // E.g. a 1200x800 image for a 300x200 frame has scale 0.25, so sample goes 1, 2, 4 and
        // stops, decoding 300x200. The scale > 0f check ends the loop when scale is not positive,
        // such as for a 0x0 frame, which would otherwise double forever.
        while (scale > 0f && sample * scale * 2 <= 1f) sample *= 2

        // Because the key includes the sample, one asset can be cached once per sample size.
        val key = "$name@$sample"
        bitmapCache.get(key)?.let { return it }

        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        // Any throwable from decoding, including running out of memory, yields null. Failures are
        // not cached, so the next call tries again.
        val decoded = runCatching {
            BitmapFactory.decodeResource(context.resources, resId, options)
        }.getOrNull()
        if (decoded != null) {
            bitmapCache.put(key, decoded)
        }
        return decoded
    }

    private val GRADIENT_ALPHAS = floatArrayOf(0.05f, 0.40f, 0.05f)

    /** Vẽ scene theo toạ độ pixel; canvas đã được translate về origin frame trước khi gọi. */
    private class SceneDrawer(
        val canvas: Canvas,
        val p: Paint,
        private val palette: CardPalette,
        private val strokeMin: Float,
        private val w: Float,
        private val h: Float,
    ) {
        // Draws a quadratic curve between two corners whose control point sits one rect height
        // past the edge, so the curve's midpoint lands exactly on rect.top when up and on
        // rect.bottom otherwise.
        fun arc(path: Path, rect: RectF, up: Boolean) {
            if (up) {
                path.moveTo(rect.left, rect.bottom)
                path.quadTo(rect.centerX(), rect.top - rect.height(), rect.right, rect.bottom)
            } else {
                path.moveTo(rect.left, rect.top)
                path.quadTo(rect.centerX(), rect.bottom + rect.height(), rect.right, rect.top)
            }
        }

        /** Đồi: đường cong bậc hai khép kín, đỉnh lệch theo tỉ lệ [h] của bề ngang. */
        fun wave(path: Path, rect: RectF, h: Float) {
            // The apex reaches rect.top as in arc(up). Here the parameter h shifts the control
            // point sideways and shadows the drawer's height field. close() adds the flat base so
            // the hill can be filled.
            path.moveTo(rect.left, rect.bottom)
            path.quadTo(rect.left + rect.width() * h, rect.top - rect.height(), rect.right, rect.bottom)
            path.close()
        }

        fun oval(path: Path, rect: RectF) {
            path.addOval(rect, Path.Direction.CW)
        }

        /** Mặt cười: 2 mắt (cung khi [closed], chấm tròn khi không), 2 má và miệng cong. */
        fun drawFace(rect: RectF, closed: Boolean) {
            // Every feature scales from s, the shorter side, so the face stays proportional in a
            // non-square rect.
            val s = minOf(rect.width(), rect.height())
            val cx = rect.centerX()
            val cy = rect.centerY()

            for (dir in listOf(-1f, 1f)) {
                val eyeC = cx + dir * 0.18f * s
                val eyeY = cy - 0.02f * s
                val r = 0.11f * s
                if (closed) {
                    p.style = Paint.Style.STROKE
                    p.strokeWidth = maxOf(strokeMin, r * 0.32f)
                    p.strokeCap = Paint.Cap.ROUND
                    p.color = palette.ink
                    val path = Path()
                    arc(path, RectF(eyeC - r * 0.65f, eyeY - r * 0.25f, eyeC + r * 0.65f, eyeY + r * 0.25f), up = true)
                    canvas.drawPath(path, p)
                } else {
                    p.style = Paint.Style.FILL
                    p.color = scaleAlpha(palette.ink, 1f)
                    val path = Path()
                    oval(path, RectF(eyeC - r / 2, eyeY - r / 2, eyeC + r / 2, eyeY + r / 2))
                    canvas.drawPath(path, p)
                }

                val ckx = cx + dir * 0.27f * s
                val cky = cy + 0.1f * s
                p.style = Paint.Style.FILL
                p.color = scaleAlpha(palette.blush, 0.75f)
                val cheek = Path()
                oval(cheek, RectF(ckx - 0.08f * s, cky - 0.045f * s, ckx + 0.08f * s, cky + 0.045f * s))
                canvas.drawPath(cheek, p)
            }

            // The mouth is a downward arc 0.14·s wide whose lowest point is 0.03·s below mY,
            // forming a smile level with the cheeks.
            val mW = 0.07f * s
            val mY = cy + 0.1f * s
            p.style = Paint.Style.STROKE
            p.strokeWidth = maxOf(strokeMin, s * 0.035f)
            p.strokeCap = Paint.Cap.ROUND
            p.color = palette.ink
            val path = Path()
            arc(path, RectF(cx - mW, mY - 0.03f * s, cx + mW, mY + 0.03f * s), up = false)
            canvas.drawPath(path, p)
        }

        /** 2 lớp đồi + 3 chấm hoa, thêm mây có mặt cười khi [withCloud]. */
        fun drawLandscape(withCloud: Boolean) {
            // The back hill in ground.shade spans 0.38·w to 1.08·w, past the right edge where the
            // clip cuts it. The front hill in ground.fill starts further left and peaks lower.
            // Both rects end at h, so the hills rest on the bottom of the drawing area.
            p.style = Paint.Style.FILL
            p.color = scaleAlpha(palette.ground.shade, 1f)
            val path1 = Path()
            wave(path1, RectF(0.38f * w, 0.80f * h, 0.38f * w + 0.7f * w, 0.80f * h + 0.2f * h), 0.30f)
            canvas.drawPath(path1, p)
            p.style = Paint.Style.FILL
            p.color = scaleAlpha(palette.ground.fill, 1f)
            val path2 = Path()
            wave(path2, RectF(0.28f * w, 0.84f * h, 0.28f * w + 0.8f * w, 0.84f * h + 0.16f * h), 0.65f)
            canvas.drawPath(path2, p)

            // Three flower dots of diameter 0.06·h sit at 0.58, 0.70 and 0.82 of w. The middle dot
            // is 0.04·h higher and uses flowerCenter.
            val oc = 0.06f * h
            for (i in 0 until 3) {
                val ocx = (0.58f + 0.12f * i) * w
                val ocy = (0.88f - 0.04f * (i % 2)) * h
                val color = if (i == 1) palette.flowerCenter else palette.flower
                p.style = Paint.Style.FILL
                p.color = scaleAlpha(color.fill, 1f)
                val path = Path()
                oval(path, RectF(ocx, ocy, ocx + oc, ocy + oc))
                canvas.drawPath(path, p)
            }

            if (withCloud) {
                // Cloud size is bounded by both height and width. E.g. w = 400 and h = 200 give
                // min(100, 64) = 64, placed at x ≈ 320.6 and y = 12.8, leaving 0.24 of its size
                // before the right edge.
                val cloudS = minOf(0.50f * h, 0.16f * w)
                drawCloud(w - cloudS * 1.24f, 0.20f * cloudS, cloudS, face = true)
            }
        }

        /** Mây: thân bo góc + 3 cụm tròn chồng lên nhau, thêm mặt cười khi [face]. */
        fun drawCloud(x: Float, y: Float, size: Float, face: Boolean) {
            val base = y + 0.6f * size
            p.style = Paint.Style.FILL
            p.color = scaleAlpha(palette.cloud, 0.92f)
            val body = Path()
            val corner = 0.16f * size
            body.addRoundRect(RectF(x, base - 0.32f * size, x + size, base), corner, corner, Path.Direction.CW)
            canvas.drawPath(body, p)

            val puffBottom = base - 0.08f * size
            // Puffs start 0.05·size left of x and overlap by 0.12·size, so their span of 0.42 +
            // 0.56 + 0.36 − 0.24 = 1.1·size is centered over the body.
            var puffX = size / 2 + x - 1.1f * size / 2
            for (ratio in listOf(0.42f, 0.56f, 0.36f)) {
                val puffSize = ratio * size
                p.style = Paint.Style.FILL
                p.color = scaleAlpha(palette.cloud, 0.92f)
                val puff = Path()
                oval(puff, RectF(puffX, puffBottom - puffSize, puffX + puffSize, puffBottom))
                canvas.drawPath(puff, p)
                puffX += puffSize - 0.12f * size
            }

            if (face) {
                val faceSize = 0.4f * size
                val faceBottom = base - 0.02f * size
                drawFace(RectF((size - faceSize) / 2 + x, faceBottom - faceSize, x + (size + faceSize) / 2, faceBottom), false)
            }
        }
    }

}
