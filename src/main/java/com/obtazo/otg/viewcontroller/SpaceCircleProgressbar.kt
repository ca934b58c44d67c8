/*
 * Draws three stacked arcs over one shared rectangle, each starting at twelve o'clock and running
 * clockwise: the full grey ring, then the free share, then the required share on top. Setting
 * either percent redraws the view. The required arc is red only when it exceeds the free one, and
 * otherwise it is drawn in the primary color over the green arc.
 */
package com.obtazo.otg.viewcontroller

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.obtazo.otg.R
import com.obtazo.otg.utils.UIUtils

/**
 * Ring chart of a drive's or phone's space: the grey ring is the whole capacity, the green arc the
 * free part and, drawn over it from the top, the part a copy needs, red when it does not fit.
 * Percents are of the capacity.
 */
class SpaceCircleProgressbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val ringWidth = UIUtils.dp2px(context, 10f)
    /**
     * A single stroke paint is reused for every arc, and only its color changes between draws.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
    }
    private val rect = RectF()

    var availablePercent = 0
        set(value) {
            field = value
            invalidate()
        }

    var requiredPercent = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ring is centred in the view, its stroke inside the smaller side.
        val radius = (minOf(width, height) - ringWidth) / 2f
        rect.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        drawArc(canvas, R.color.progress_grey, 100)
        drawArc(canvas, R.color.common_attention_bg_green, availablePercent)
        // With 40 free and 30 required, the green arc sweeps 144 degrees and the primary arc 108
        // degrees over it, which leaves 36 degrees of green showing.
        drawArc(
            canvas,
            if (requiredPercent > availablePercent) R.color.progress_red else R.color.common_colorPrimary,
            requiredPercent
        )
    }

    private fun drawArc(canvas: Canvas, colorRes: Int, percent: Int) {
        paint.color = ContextCompat.getColor(context, colorRes)
        // The sweep is percent times 3.6 degrees, so 25 covers 90 degrees; percents are not
        // clamped, and 100 or more closes the ring.
        canvas.drawArc(rect, -90f, percent * 3.6f, false, paint)
    }
}
