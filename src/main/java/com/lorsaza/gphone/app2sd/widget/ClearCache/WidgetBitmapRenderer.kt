package com.lorsaza.gphone.app2sd.widget.ClearCache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import unnamed.DisplayUtil
import unnamed.ThemeHelper

/**
 * Draws the clear-cache widget's storage meter: a ring of used space, cache (part of used) and
 * free space, each as its share of the total, the size text in the middle and the title along the
 * top of the ring.
 */
class WidgetBitmapRenderer(context: Context) {
    private val dark = ThemeHelper.isDarkTheme(context.applicationContext)
    private val background = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = if (dark) -13750216 else -1052421 }
    private val usedPaint = ringPaint(-8541185)
    private val cachePaint = ringPaint(-5471567)
    private val freePaint = ringPaint(if (dark) -11316397 else -3355444)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = if (dark) -1052421 else -13750216
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
    }
    private val titlePaint = TextPaint(textPaint).apply { typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL) }

    private fun ringPaint(argb: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = argb
    }

    fun render(used: Long, cache: Long, free: Long, total: Long, text: String?, title: String?, size: Int): Bitmap {
        val side = size.coerceIn(DisplayUtil.dpToPxRounded(1), DisplayUtil.dpToPxRounded(150))
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val stroke = DisplayUtil.dpToPx(5f)
        val center = side / 2f
        val radius = center - stroke / 2
        canvas.drawCircle(center, center, radius, background)
        val bounds = RectF(center - radius, center - radius, center + radius, center + radius)
        // The arcs start at the top and run clockwise: used space without cache, cache, free.
        var start = 270f
        for ((value, paint) in listOf((used - cache) to usedPaint, cache to cachePaint, free to freePaint)) {
            if (total <= 0L || value <= 0L) continue
            val sweep = 360f * value / total
            paint.strokeWidth = stroke
            canvas.drawArc(bounds, start, sweep, false, paint)
            start += sweep
        }
        textPaint.textSize = side * 0.18f
        if (!text.isNullOrEmpty()) {
            canvas.drawText(text, center, center - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
        }
        if (!title.isNullOrEmpty()) {
            titlePaint.textSize = side * 0.1f
            val inner = radius - stroke - titlePaint.textSize
            val path = Path().apply { addArc(RectF(center - inner, center - inner, center + inner, center + inner), 180f, 180f) }
            canvas.drawTextOnPath(title, path, 0f, 0f, titlePaint)
        }
        return bitmap
    }
}
