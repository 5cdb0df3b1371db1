/*
 * Draws a music track as a row of thin rounded bars whose heights rise and fall in a repeating
 * pattern, and lets the user drag the row sideways to choose a window of videoDuration starting at
 * starProgress. setDuration posts updateLayout, which builds one bar per stepSize of time and sets
 * scrollBounds. The layout override places the view at scrollBounds, so a drag in onTouchEvent
 * moves the whole view. Each drag step turns the left offset into starProgress and reports the new
 * range. onDraw colours bars before, inside and after the window, and adds playback progress when
 * no drag is active.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller

import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.R
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class MusicCropView : View {

    private val animationDuration = 15000L

    //矩形数目
    private val columnCount = 7

    //矩形间的距离
    private val itemSpacing = 15

    //矩形宽
    private val barWidth = 4

    //矩形竖直方向的padding
    private val verticalPadding = 20


    private val sampleCount = 60

    /**
     * Pixel width of 158dp. It centres the first bar at (measuredWidth - contentWidth) / 2 and
     * scales stepSize.
     */
    private var contentWidth = SizeUtils.dp2px(158f)
    /**
     * Horizontal gap between bar left edges. For example, width 904 and barWidth 4 give 900 / (6 *
     * 15) = 10 px.
     */
    private var xStep: Float = 0.toFloat()
    /**
     * Change in bar half-height per bar, using integer division. For example, height 140 gives
     * (140 - 20) / 6 = 20.
     */
    private var verticalStep: Int = 0
    /**
     * Start of the selected window, in the same time units as duration. It is set by a drag or by
     * setStarProgress.
     */
    private var starProgress: Long = 0
    /**
     * Playback position. Outside a drag, bars from the window start up to this value get
     * activeColor.
     */
    var currentProgress: Long = 0
    /**
     * End of the selected window, kept at starProgress + videoDuration during a drag.
     */
    var currentProgressEnd: Long = 0

    /**
     * 已经经过的线的颜色
     */
    private var defaultColor = Color.GRAY

    /**
     * 正在播放的线的颜色
     */
    private var activeColor = Color.YELLOW

    private var secondaryColor = Color.GREEN

    private var tertiaryColor = Color.YELLOW

    /**
     * Length of the selectable window. It also divides into stepSize, so it must be set before
     * updateLayout runs.
     */
    private var videoDuration: Long = 0
    /**
     * The three paints share one style. Each pass sets the colour just before it draws.
     */
    private val activePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
    }
    private val defaultPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
    }
    private val highlightPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
    }
    /**
     * Bars in time order, rebuilt from scratch by each updateLayout.
     */
    private val lines = mutableListOf<MusicLine>()
    /**
     * True from ACTION_DOWN until ACTION_UP. While it is true, onDraw skips the playback pass.
     */
    var isDraw = false
    private val scroller: Scroller by lazy { Scroller(getContext(), null, false) }

    private val maxVolatile: Int by lazy { ViewConfiguration.get(getContext()).scaledMaximumFlingVelocity }
    private val minVolatile: Int by lazy { ViewConfiguration.get(getContext()).scaledMinimumFlingVelocity }
    /**
     * Time covered by one bar, computed in updateLayout.
     */
    private var stepSize: Float = 0f
    private var duration: Long = 0
    var lineCount = 0
    /**
     * Raw screen X of the previous touch event. Screen coordinates are used because the view
     * itself moves during a drag, which would shift view-relative X.
     */
    var lastX: Float = 0f
    private var highlightColor = Color.WHITE
    /**
     * Invoked on every drag step with the window start and end.
     */
    var onRangeValuesChanged: ((start: Long, end: Long) -> Unit)? = null

    var velocityTracker: VelocityTracker? = null

    /**
     * If set before updateLayout, its bounds become scrollBounds once, and then it is cleared.
     */
    var selectRect: Rect? = null


    var onTouchListener: (() -> Unit)? = null
    /**
     * Receives the view's own scrollBounds instance on ACTION_UP, so later drags change the same
     * Rect.
     */
    var onStartProgressChange: ((rect: Rect) -> Unit)? = null


    /**
     * Where this view lays itself out in its parent. Dragging shifts it, and the left edge goes
     * negative as the row moves left.
     */
    private val scrollBounds = Rect()


    constructor(context: Context) : super(context) {
        initStyle(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initStyle(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initStyle(context, attrs)

    }

    /**
     * Maps x to time, clamped to [0, duration]. For example, width 1000, x 250 and duration 60000
     * give 15000. Any x past the width gives duration.
     */
    fun xToTime(x: Float): Int {
        val ratio = min(1f, max(0f, x / width)).toDouble()
        return (duration * ratio).toInt()
    }

    /**
     * With -1, the playback pass condition position <= currentProgress matches no bar whose
     * position is zero or more.
     */
    fun resetProgress() {
        currentProgress = -1
        invalidate()
    }

    /**
     * Does nothing until the view is measured, which is why setDuration posts this call.
     */
    fun updateLayout() {
        if (measuredHeight > 0) {
            lines.clear()
            val maxLineSpacing = columnCount - 1
            val itemSpacingTotal = maxLineSpacing * itemSpacing
            val stepX = (measuredWidth - barWidth).toFloat() / itemSpacingTotal
            xStep = stepX
            val heightTotal = measuredHeight - verticalPadding
            val stepY = heightTotal / maxLineSpacing
            verticalStep = stepY
            val sy = ((heightTotal) / 2F).toInt()
            // For example, videoDuration 15000, contentWidth 474 and measuredWidth 948 give 15000
            // / (90 * 0.5) ≈ 333.3 per bar.
            val lastStep = 1f * videoDuration / (itemSpacingTotal * (1F * contentWidth / measuredWidth))
            stepSize = lastStep

            // One bar at time 0 plus one per full step. For example, duration 60000 / 333.3 gives
            // 180 steps, so 181 bars.
            val stepCount = floor(1f * duration / stepSize).toInt()
            lineCount = stepCount + 1
            val newLines = ArrayList<MusicLine>(lineCount)
            var lastLine: MusicLine? = null
            var isForward = true
            for (i in 0 until lineCount) {
                val time = stepSize * i
                // Clamps the bar time to duration.
                var position: Long = if (time > duration) {
                    duration
                } else {
                    time.toLong()
                }
                val rect = RectF()
                // The first bar is centred vertically. With height 140, sy is 60, so the bar spans
                // 60..80, a height of 20.
                if (lastLine == null) {
                    rect.top = sy.toFloat()
                    rect.bottom = measuredHeight - rect.top
                } else {

                    //柱高交替增大和减小
                    if (isForward) {
                        // A growing bar extends verticalStep at both ends. With height 140 and
                        // step 20, heights go 20, 60, 100, 140. At 140 (>= 136) the bar is clamped
                        // to 40..100. The next shrink gives 20 (<= 24), which resets to sy, so the
                        // cycle 20, 60, 100, 60 repeats.
                        rect.top = lastLine.rectF.top - verticalStep
                        rect.bottom = lastLine.rectF.bottom + verticalStep
                        if (floor(rect.height().toDouble()).toInt() >= measuredHeight - verticalStep / 5) {

                            rect.top = 40f
                            rect.bottom = measuredHeight - 40f
                            isForward = false
                        }
                    } else {
                        rect.top = lastLine.rectF.top + verticalStep
                        rect.bottom = lastLine.rectF.bottom - verticalStep
                        if (floor(rect.height().toDouble()).toInt() <= verticalPadding + verticalStep / 5) {
                            rect.top = sy.toFloat()
                            rect.bottom = measuredHeight - rect.top
                            isForward = true
                        }
                    }
                }
                // The first bar sits at the centred margin, and each later bar is xStep to the
                // right.
                val left = if (lastLine == null) (measuredWidth - contentWidth).toFloat() / 2 else lastLine.rectF.left + xStep

                rect.left = left
                rect.right = left + barWidth
                lastLine = MusicLine(rectF = rect, position = position)
                newLines.add(lastLine)
            }
            lines.addAll(newLines)
            // A pending selectRect restores an earlier drag position. Otherwise the bounds span
            // from 0 to the last bar plus the same margin.
            if (selectRect != null) {
                selectRect?.let {
                    scrollBounds.set(it.left, it.top, it.right, it.bottom)
                    selectRect = null
                }
            } else {
                scrollBounds.set(0, 0, lines.last().rectF.right.toInt() + (measuredWidth - contentWidth) / 2, measuredHeight)
            }
            // Needed so the layout override applies the new scrollBounds.
            requestLayout()
        }
    }


    /**
     * One bar: its rectangle in view coordinates and the track time it stands for.
     */
    class MusicLine(val rectF: RectF, val position: Long) {
        override fun toString(): String {
            return "MusicLine(rectF=$rectF, position=$position)"
        }
    }

    /**
     * Inverse of xToTime, without clamping. For example, 15000 of 60000 at width 1000 gives 250.
     */
    fun timeToX(msValue: Long): Long {
        return ((msValue + 0F) / duration * width).toLong()
    }

    /**
     * setWillNotDraw(false) clears the skip-draw flag so onDraw runs. The resource colours replace
     * the grey and yellow defaults.
     */
    fun initStyle(context: Context, attrs: AttributeSet?) {
        setWillNotDraw(false)
        defaultColor = context.resources.getColor(R.color.color_45495D)
        activeColor = context.resources.getColor(R.color.color_EA0062)
    }


    /**
     * Ignores the bounds the parent offers and lays out at scrollBounds, widened on the right by
     * the side margin. This is what makes a drag visibly move the bars.
     */
    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        super.layout(scrollBounds.left, scrollBounds.top, scrollBounds.right + (measuredWidth - contentWidth) / 2, scrollBounds.bottom)
    }

    /**
     * Passes run in order, and later passes paint over earlier ones. The first pass greys bars
     * before the window. The second highlights bars from starProgress, less a slack of up to one
     * stepSize growing with index, to the window end. The last pass greys bars near and after the
     * end. Outside a drag, a playback pass runs before the last one.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isDraw) {
            for (line in lines) {
                val position = line.position + barWidth
                if (starProgress > position) {
                    defaultPaint.color = defaultColor
                    canvas.drawRoundRect(line.rectF, barWidth.toFloat(), barWidth.toFloat(), defaultPaint)
                }
            }
            for ((index, line) in lines.withIndex()) {
                val startProgress = line.position
                val endProgress = line.position
                val adjustedEnd = starProgress + videoDuration
                val adjustedStart = starProgress - (index.toFloat() / lineCount * stepSize).toLong()
                if (
                    (adjustedStart <= startProgress && startProgress <= adjustedEnd) ||
                    (adjustedStart <= endProgress && endProgress <= adjustedEnd)
                ) {
                    highlightPaint.color = highlightColor
                    canvas.drawRoundRect(
                            line.rectF,
                            barWidth.toFloat(),
                            barWidth.toFloat(),
                            highlightPaint
                    )
                }

            }
            for ((index, line) in lines.withIndex()) {
                val position = line.position
                val rangeEnd = starProgress + videoDuration
                val indexOffset = index.toFloat() / lineCount * stepSize
                // The tail slack is indexOffset * lineCount / (50 + lineCount / 6). For example,
                // 181 bars at index 90 give ≈165.7 * 2.26 ≈ 374, so bars within 374 of the end
                // turn grey.
                if (position >=
                    rangeEnd - (indexOffset * (lineCount / (50f + lineCount / 300.0F * 50f))).toLong()
                ) {
                    defaultPaint.color = defaultColor
                    canvas.drawRoundRect(
                            line.rectF,
                            barWidth.toFloat(),
                            barWidth.toFloat(),
                            defaultPaint
                    )
                }
            }
        } else {

            for (line in lines) {
                val position = line.position + barWidth
                if (starProgress > position) {
                    defaultPaint.color = defaultColor
                    canvas.drawRoundRect(line.rectF, barWidth.toFloat(), barWidth.toFloat(), defaultPaint)
                }
            }
            for ((index, line) in lines.withIndex()) {
                val startProgress = line.position
                val endProgress = line.position
                val adjustedEnd = starProgress + videoDuration
                val adjustedStart = starProgress - (index.toFloat() / lineCount * stepSize).toLong()
                if (
                    (adjustedStart <= startProgress && startProgress <= adjustedEnd) ||
                    (adjustedStart <= endProgress && endProgress <= adjustedEnd)
                ) {
                    highlightPaint.color = highlightColor
                    canvas.drawRoundRect(
                            line.rectF,
                            barWidth.toFloat(),
                            barWidth.toFloat(),
                            highlightPaint
                    )
                }

            }
            for ((index, line) in lines.withIndex()) {
                val position = line.position
                val delayOffset = starProgress - (index.toFloat() / lineCount * stepSize).toLong()
                // Bars from the slack-adjusted window start up to currentProgress get activeColor.
                // This runs before the tail pass, which can grey them again.
                if (position >= delayOffset && position <= currentProgress) {
                    activePaint.color = activeColor
                    canvas.drawRoundRect(
                            line.rectF,
                            barWidth.toFloat(),
                            barWidth.toFloat(),
                            activePaint
                    )
                }
            }
            for ((index, line) in lines.withIndex()) {
                val position = line.position
                val rangeEnd = starProgress + videoDuration
                val indexOffset = index.toFloat() / lineCount * stepSize
                if (position >=
                    rangeEnd - (indexOffset * (lineCount / (50f + lineCount / 300.0F * 50f))).toLong()
                ) {
                    defaultPaint.color = defaultColor
                    canvas.drawRoundRect(
                            line.rectF,
                            barWidth.toFloat(),
                            barWidth.toFloat(),
                            defaultPaint
                    )
                }
            }
        }
    }

    /**
     * Always returns true, so the view receives the whole gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val currentX = event.rawX
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                onTouchListener?.invoke()
                isDraw = true
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = currentX - lastX
                lastX = currentX
                if (deltaX > 0) {
                    // A drag right that would push left past 0 snaps to the initial bounds
                    // instead.
                    if (scrollBounds.left + deltaX.toInt() > 0) {
                        scrollBounds.set(0, scrollBounds.top, lines.last().rectF.right.toInt() + (measuredWidth - contentWidth) / 2, scrollBounds.bottom)
                    } else {
                        scrollBounds.set(scrollBounds.left + deltaX.toInt(), scrollBounds.top, scrollBounds.right + deltaX.toInt(), scrollBounds.bottom)
                    }
                } else {
                    // A drag left that would bring the right edge inside measuredWidth keeps the
                    // bounds unchanged, so the row stops.
                    if (scrollBounds.right + deltaX.toInt() < measuredWidth) {
                        scrollBounds.set(scrollBounds.left, scrollBounds.top, scrollBounds.right, scrollBounds.bottom)
                    } else {
                        scrollBounds.set(scrollBounds.left + deltaX.toInt(), scrollBounds.top, scrollBounds.right + deltaX.toInt(), scrollBounds.bottom)
                    }
                }
                requestLayout()
                // For example, duration 60000, width 2400, measuredWidth 1000 and contentWidth 400
                // give a divisor of 2400 - 900 = 1500. Left -750 then gives 30000.
                val newStarProgress = (duration * abs(scrollBounds.left.toFloat()) / (width - (measuredWidth / 2 + contentWidth))).toLong()
                starProgress = newStarProgress
                currentProgressEnd = starProgress + videoDuration
                onRangeValuesChanged?.invoke(starProgress, currentProgressEnd)
            }
            MotionEvent.ACTION_UP -> {
                // Repeats the move formula so the final start matches the released position, then
                // leaves drag mode.
                starProgress = (duration * abs(scrollBounds.left.toFloat()) / (width - (measuredWidth / 2 + contentWidth))).toLong()
                onStartProgressChange?.invoke(scrollBounds)
                isDraw = false
            }
        }
        return true
    }


    /**
     * Stores duration first, so the posted updateLayout sees it after measuring.
     */
    fun setDuration(value: Int) {
        duration = value.toLong()
        post { updateLayout() }
    }

    fun setProgress(value: Long) {
        currentProgress = value
        invalidate()
    }

    /**
     * Used only by the next updateLayout.
     */
    fun setRect(rect: Rect) {
        this.selectRect = rect
    }

    /**
     * No invalidate here, so the change shows at the next draw.
     */
    fun setStarProgress(value: Long) {
        starProgress = value
    }

    /**
     * Does not rebuild bars, so call it before setDuration.
     */
    fun setVideoDuration(value: Long) {
        videoDuration = value
    }
}
