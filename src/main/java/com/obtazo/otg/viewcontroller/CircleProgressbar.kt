/*
 * Draws a circular percentage indicator with these layers: a background ring, an arc swept from
 * the top in proportion to percent, the percent number followed by a % sign, an optional prompt
 * line under it, and an optional animated wave filling the lower part of the circle. init reads
 * colours, sizes and the unit and direction modes from attributes. setPaint then builds the text
 * paints from those sizes, so the sizes must be set before it runs. onMeasure forces a square and
 * stores its side in width and height, and onDraw takes the centre and radius from them before
 * drawing the layers back to front. The binding setters and the wave animator only change fields
 * and invalidate, so all drawing happens in onDraw.
 */
package com.obtazo.otg.viewcontroller

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods
import androidx.databinding.ObservableField

import com.obtazo.otg.R
import com.obtazo.otg.utils.UIUtils

/**
 * Maps the binding attributes to the setters below, so a bound ObservableField or colour reaches
 * setPercent, setNoAnimationPercent, setPrompt or setProgressColor and triggers a redraw.
 */
@BindingMethods(
        BindingMethod(attribute = "app:common_no_animation_percent", type = CircleProgressbar::class, method = "setNoAnimationPercent"),
        BindingMethod(attribute = "app:common_percent", type = CircleProgressbar::class, method = "setPercent"),
        BindingMethod(attribute = "app:common_prompt", type = CircleProgressbar::class, method = "setPrompt"),
        BindingMethod(attribute = "app:common_progressColor", type = CircleProgressbar::class, method = "setProgressColor")

)
open class CircleProgressbar : View {

    private var percentTextSize = 0F
    /**
     * Full glyph height (descent minus ascent) of the percent paint, fixed in setPaint; together
     * with purePromptTextSize it centres the number and the prompt as one block.
     */
    private var purePercentTextSize = 0F
    /**
     * Written by drawProgressText and read by drawProgressUnitText to put the % sign just right of
     * the number, so the number must be drawn first.
     */
    private var percentTextWidth = 0F

    private var promptTextSize = 0F
    private var prompt: String? = null
    private var promptTextColor = 0
    private var textColor = 0
    private var purePromptTextSize = 0F

    private var ringWidth = 0F
    private var unitTextSize = 0F
    private var progressBackgroundColor = 0
    private var progressColor = 0
    private var directionType: ProgressDirectionType? = null
    /**
     * Distance the % baseline is raised above the centre line, recomputed on each draw from
     * unitPositionType.
     */
    private var unitPositionY = 0F
    private var unitPositionType: UnitPositionType? = null

    /**
     * Set only by onMeasure to the side of the square; onDraw halves these to get the centre.
     */
    private var width = 0
    private var height = 0
    /**
     * Radius to the middle of the ring stroke, so the stroke stays inside the view; e.g. width 200
     * and ringWidth 10 give 95.
     */
    protected var radius = 0F
    /**
     * drawProgress sweeps 3.6 degrees per unit, e.g. 25 gives 90 degrees, and drawProgressText
     * prints the value as it is.
     */
    var percent = 0
        private set

    /**
     * Set only by setWaveAnimating; drawWave draws nothing while it is false, even if the animator
     * runs.
     */
    private var isWaveVisible = false
    private var waveAnimator: ValueAnimator? = null
    /**
     * Animated phase in [0, 1]; drawWave shifts the wave right by this fraction of one wavelength.
     */
    private var waveOffset = 0F
    private var wavePath = Path()

    enum class UnitPositionType {
        top, center, bottom;

        companion object {
            /**
             * Attribute values 1, 2 and 3 give top, center and bottom; any other value falls back
             * to top.
             */
            fun getType(type: Int): UnitPositionType {
                when (type) {
                    1 -> return top
                    2 -> return center
                    3 -> return bottom
                }
                return top
            }
        }

    }

    enum class ProgressDirectionType {
        clockwise, anticlockwise;

        companion object {
            /**
             * 1 gives clockwise and 2 anticlockwise; any other value falls back to clockwise.
             */
            fun getType(type: Int): ProgressDirectionType {
                when (type) {
                    1 -> return clockwise
                    2 -> return anticlockwise
                }
                return clockwise
            }
        }

    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Runs init without attributes, so the defaults apply.
     */
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    /**
     * Without attrs only setPaint runs, so sizes, colours, directionType and unitPositionType keep
     * their initial field values.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        var isHardwareAccelerated = isHardwareAccelerated
        if (attrs != null) {
            // attributes are read by their index in R.styleable.common_circle_progressbar
            val typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.common_circle_progressbar)
            // The prompt is kept only when the attribute is non-empty, so an empty text leaves it
            // null and drawProgressPromptText skips it.
            val text = typedArray.getText(6)
            if (text != null && text.isNotEmpty()) {
                prompt = text.toString()
            }
            // Both mode attributes default to 1, which is top and clockwise.
            var anInt = typedArray.getInteger(11, 1)
            unitPositionType = UnitPositionType.getType(anInt)
            anInt = typedArray.getInteger(0, 1)
            directionType = ProgressDirectionType.getType(anInt)
            // When an attribute is absent, each read falls back to a colour resource or to a dp
            // value converted to pixels by UIUtils.dp2px.
            textColor = typedArray.getColor(10, resources.getColor(R.color.common_white))
            progressColor = typedArray.getColor(3, resources.getColor(R.color.common_attention_bg_yellow))
            promptTextColor = typedArray.getColor(7, resources.getColor(R.color.common_black))
            percent = typedArray.getInteger(1, 0)
            ringWidth = typedArray.getDimension(9, UIUtils.dp2px(context, 5f))
            progressBackgroundColor = typedArray.getColor(2,
                    resources.getColor(R.color.common_gray))
            promptTextSize = typedArray.getDimension(8, UIUtils.dp2px(context, 13f))
            percentTextSize = typedArray.getDimension(4, UIUtils.dp2px(context, 13f))
            unitTextSize = typedArray.getDimension(5, UIUtils.dp2px(context, 8f))
            typedArray.recycle()
        }
        // Must run after the reads, because it copies the text colours and sizes into the paints
        // and measures their heights.
        setPaint()
    }

    private var progressPaint: Paint? = null
    private var paint: Paint? = null
    private var promptTextPaint: Paint? = null
    private var percentTextPaint: Paint? = null
    private var wavePaint: Paint? = null
    private var waveLinePaint: Paint? = null
    /**
     * Paints are built once. Later changes to the text colours or sizes reach percentTextPaint and
     * promptTextPaint only if this runs again, while paint and the wave paints are recoloured on
     * each draw.
     */
    private fun setPaint() {
        val startColor = 0x00FF4040
        val endColor = 0xFFFF4040.toInt()
        val gradient = SweepGradient(0F, 0F, startColor, endColor)
        progressPaint = Paint()
        progressPaint!!.setShader(gradient)
        paint = Paint()
        paint!!.isAntiAlias = true
        percentTextPaint = Paint()
        percentTextPaint!!.isAntiAlias = true
        percentTextPaint!!.color = textColor
        percentTextPaint!!.textSize = percentTextSize
        percentTextPaint!!.typeface = Typeface.DEFAULT_BOLD
        percentTextPaint!!.style = Paint.Style.FILL
        var fontMetrics = percentTextPaint!!.fontMetrics
        // Ascent is negative, so descent minus ascent is the full line height; e.g. ascent -12 and
        // descent 3 give 15.
        purePercentTextSize = fontMetrics.descent - fontMetrics.ascent
        promptTextPaint = Paint()
        promptTextPaint!!.isAntiAlias = true
        promptTextPaint!!.color = promptTextColor
        promptTextPaint!!.textSize = promptTextSize
        promptTextPaint!!.typeface = Typeface.DEFAULT
        promptTextPaint!!.style = Paint.Style.FILL
        fontMetrics = promptTextPaint!!.fontMetrics
        purePromptTextSize = fontMetrics.descent - fontMetrics.ascent
        wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        waveLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
    }

    /**
     * The percent text is drawn before the unit text because it sets percentTextWidth, and the arc
     * is drawn after the wave so the wave never covers it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // width / 2 is integer division, so a width of 201 gives 100 before half the ring width is
        // subtracted.
        radius = width / 2 - ringWidth / 2
        drawProgressBackground(canvas, width / 2, height / 2)
        drawWave(canvas,width/2, height/2)
        drawProgress(canvas, width / 2, height / 2)
        drawProgressText(canvas, width / 2, height / 2)
        drawProgressUnitText(canvas, width / 2, height / 2)
        drawProgressPromptText(canvas, width / 2, height / 2)
    }


    /**
     * Fills the inside of the ring with a faint wave whose resting line sits a third of the radius
     * below the centre.
     */
    private fun drawWave(canvas: Canvas, width: Int, height: Int) {
        if (!isWaveVisible) return

        // Inner edge of the ring, since radius is measured to the middle of the stroke.
        val r = radius - ringWidth / 2f
        if (r <= 0f) return

        waveLinePaint?.color = progressColor 
        waveLinePaint?.strokeWidth = UIUtils.dp2px(context, 1.5f)
        // Keeps the RGB of progressColor and replaces its alpha with 0x22, giving a faint tint of
        // the ring colour.
        wavePaint?.color = (progressColor and 0x00FFFFFF) or 0x22000000

        // save and restore limit the circular clip to this method, so the layers drawn later are
        // not clipped.
        canvas.save()

        val clipPath = Path()
        clipPath.addCircle(width.toFloat(),height.toFloat(), r, Path.Direction.CW)
        canvas.clipPath(clipPath)

        // One wavelength spans the diameter and the amplitude is a tenth of the radius; e.g. r 90
        // gives length 180 and height 9.
        val waveLength = r * 2
        val waveHeight = r / 10f
        wavePath.reset()

        // Starts one wavelength left of the circle's left edge; at offset 1 the wave lines up with
        // offset 0, so the loop shows no jump.
        val startX = width - r - waveLength + waveOffset * waveLength
        wavePath.moveTo(startX, height + r / 3f)

        // Each pass draws one full wavelength (a crest, then a trough), so three passes reach past
        // the circle's right edge for any offset.
        repeat(3) {
            wavePath.rQuadTo(waveLength / 4, -waveHeight, waveLength / 2, 0f)
            wavePath.rQuadTo(waveLength / 4, waveHeight, waveLength / 2, 0f)
        }

        // These lines close the shape along the bottom of the circle, and the clip trims
        // everything outside it.
        wavePath.lineTo(width + r, height + r)
        wavePath.lineTo(width - r, height + r)
        wavePath.close()

        canvas.drawPath(wavePath, wavePaint!!)
        canvas.restore()
    }


    protected fun drawTick(canvas: Canvas) {

    }

    /**
     * Draws % starting at the right end of the number, with its baseline unitPositionY above the
     * vertical centre.
     */
    private fun drawProgressUnitText(canvas: Canvas, width: Int, height: Int) {
        if (!needDrawProgressText()) {
            return
        }
        paint!!.color = textColor
        paint!!.textSize = unitTextSize
        paint!!.typeface = Typeface.DEFAULT_BOLD
        paint!!.style = Paint.Style.FILL
        val fontMetrics = paint!!.fontMetrics
        // With block heights of 20 (percent) and 18 (prompt) and a unit height of 10, top gives 19
        // - 10 = 9 and center gives 9.5 - 5 = 4.5, while bottom keeps the baseline on the centre
        // line; a null type keeps the previous value.
        if (unitPositionType === UnitPositionType.top) {
            unitPositionY = (purePercentTextSize + purePromptTextSize) / 2 - (fontMetrics.descent - fontMetrics.ascent)
        } else if (unitPositionType === UnitPositionType.center) {
            unitPositionY = (purePercentTextSize + purePromptTextSize) / 4 - (fontMetrics.descent - fontMetrics.ascent) / 2
        } else if (unitPositionType === UnitPositionType.bottom) {
            unitPositionY = 0F
        }
        canvas.drawText(UNIT, width + percentTextWidth / 2, height - unitPositionY, paint!!)
    }

    /**
     * Returns true, so the percent text and the unit text are always drawn.
     */
    protected fun needDrawProgressText(): Boolean {
        return true
    }

    /**
     * 绘制内容文字
     *
     *
     * 0-100 的Text
     */
    private fun drawProgressText(canvas: Canvas, width: Int, height: Int) {
        if (!needDrawProgressText()) {
            return
        }
        val text = percent.toString()
        percentTextWidth = percentTextPaint!!.measureText(text)
        val textLength = percentTextWidth
        // Baseline is the centre minus half the block height, plus the text size, plus (size -
        // glyph height); e.g. centre 100, size 40, glyph heights 46 and 20 give 100 + 40 - 33 - 6
        // = 101.
        val y = height + percentTextSize - (purePercentTextSize + purePromptTextSize) / 2 + (percentTextSize - purePercentTextSize)
        canvas.drawText(text, width - textLength / 2, y, percentTextPaint!!)
    }

    private fun drawProgressPromptText(canvas: Canvas, width: Int, height: Int) {
        if (!TextUtils.isEmpty(prompt)) {
            if (promptTextPaint != null) {
                val textLength = promptTextPaint!!.measureText(prompt)
                val text = prompt!!
                // Uses the same block top as the percent text, moved down by the prompt height;
                // with the same numbers, 100 + 40 - 33 + 20 = 127.
                val y = (height + percentTextSize - (purePercentTextSize + purePromptTextSize) / 2
                        + purePromptTextSize)
                canvas.drawText(text, width - textLength / 2, y, promptTextPaint!!)
            }
        }
    }

    /**
     * 绘制进度条的背景
     */
    private fun drawProgressBackground(canvas: Canvas, width: Int, height: Int) {
        paint!!.color = progressBackgroundColor
        paint!!.strokeWidth = ringWidth
        paint!!.style = Paint.Style.STROKE
        paint!!.strokeCap = Paint.Cap.SQUARE
        val drawRect = RectF((width - radius), (height - radius), width
                + radius, height + radius)
        // Full 360-degree circle in the background colour, under the progress arc.
        canvas.drawArc(drawRect, 0f, 360f, false, paint!!)
    }

    /**
     * 绘制进度条
     *
     */
    private fun drawProgress(canvas: Canvas, width: Int, height: Int) {
        paint!!.color = progressBackgroundColor
        paint!!.strokeWidth = ringWidth
        paint!!.style = Paint.Style.STROKE
        paint!!.strokeCap = Paint.Cap.SQUARE
        val drawRect = RectF(width - radius, height - radius, width + radius, height + radius)

        // Sweep is 3.6 degrees per percent, negative for anticlockwise; e.g. 25 gives 90 or -90.
        val progressSweep = (if (directionType === ProgressDirectionType.anticlockwise) -360 * percent.toDouble() / 100
        else 360 * percent.toDouble() / 100).toFloat()

        paint!!.strokeCap = Paint.Cap.ROUND
        paint!!.color = progressColor
        // 270 degrees is the top of the circle, because canvas angles grow clockwise from the 3
        // o'clock position; round caps extend each end by half the stroke width.
        canvas.drawArc(drawRect, 270f, progressSweep, false, paint!!)
    }


    /**
     * Makes the view a square of the smaller side. Outside EXACTLY mode the content size is the
     * width and height fields plus padding, and these are 0 before the first measure, so the spec
     * size wins; e.g. an EXACTLY width of 300 and an AT_MOST height of 500 give 300 by 300.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthSize = width + paddingLeft + paddingRight
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                widthSize = Math.min(widthSize, MeasureSpec.getSize(widthMeasureSpec))
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            val contentHeight = height + paddingTop + paddingBottom
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                if (contentHeight != 0 && heightSize != 0) {
                    heightSize = Math.min(contentHeight, heightSize)
                } else if (heightSize == 0) {
                    heightSize = contentHeight
                }
            } else {
                heightSize = contentHeight
            }
        }
        if (heightSize != 0 && widthSize != 0) {
            widthSize = Math.min(widthSize, heightSize)
            heightSize = Math.min(widthSize, heightSize)
            // The width and height fields follow the measured size; onDraw
            // centres everything on them.
            width = widthSize
            height = heightSize
            setMeasuredDimension(widthSize, heightSize)
        } else {
            // When a side is 0, the height is used as the side of the square, or the width if the
            // height is 0.
            if (heightSize == 0) {
                heightSize = widthSize
            }
            width = heightSize
            height = heightSize
            setMeasuredDimension(heightSize, heightSize)
        }
    }

    override fun onLayout(change: Boolean, left: Int, top: Int, right: Int,
            bottom: Int) {
        super.onLayout(change, left, top, right, bottom)
    }

    /**
     * Both percent setters store the value and invalidate; this one turns null into 0.
     */
    fun setPercent(percent: ObservableField<Int>) {
        this.percent = percent.get()?:0
        invalidate()
    }

    fun setPrompt(prompt: ObservableField<String>) {
        this.prompt = prompt.get()
        invalidate()
    }

    fun setNoAnimationPercent(percent: ObservableField<Int>) {
        // get() must return a value here, because it is unwrapped with !!.
        this.percent = percent.get()!!
        invalidate()
    }

    /**
     * Colours both the progress arc and the wave.
     */
    fun setProgressColor(color: Int) {
        this.progressColor = color
        invalidate()
    }

    /**
     * 启动一个循环运行的波浪动画
     */
    fun startWaveAnimation() {
        // Creates the animator once and reuses it: it runs 0 to 1 linearly every 1500 ms forever,
        // stores each value in waveOffset and invalidates. It does not set isWaveVisible.
        if (waveAnimator == null) {
            waveAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1500
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener {
                    waveOffset = it.animatedValue as Float
                    invalidate()
                }
            }
        }
        // Starts the animator only when it is not already running, so repeated calls do not
        // restart it.
        if (!waveAnimator!!.isRunning) {
            waveAnimator!!.start()
        }
    }

    fun stopWaveAnimation() {
        // Cancelling leaves waveOffset at its last value.
        waveAnimator?.cancel()
    }

    fun setWaveAnimating(animating: Boolean) {
        // Set before starting or stopping, and followed by invalidate, so hiding the wave takes
        // effect at once.
        isWaveVisible = animating
        if (animating) {
            startWaveAnimation()
        } else {
            stopWaveAnimation()
        }
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the endless animator from invalidating a detached view; nothing restarts it on
        // reattach, and isWaveVisible keeps its value.
        stopWaveAnimation()
    }




    companion object {
        private const val UNIT = "%"
    }
}
