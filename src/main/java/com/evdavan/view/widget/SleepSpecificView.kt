/*
 * Draws a horizontal sleep-stage chart: runs of equal states as rounded bars on stacked rows, hour
 * ticks, markers for recorded audio clips, and a draggable cursor with a time bubble. setSleepData
 * run-length encodes the samples into segments and builds hour labels, while setAudioData fills a
 * minute-keyed map of clips; both reset the cursor and end with the view redrawn or invalidated.
 * onDraw derives all geometry from the measured size, sleepCount, durationMinutes and the cough
 * icon size, so setSleepData should run before any meaningful draw. Touch handling moves cursorX,
 * snaps it to nearby clips and reports a tapped clip's mp3Id through audioListener.
 */
package com.evdavan.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.evdavan.aio.R
import com.evdavan.aio.bean.SleepAudio
import com.evdavan.aio.bean.SleepVolume
import util.DateUtils
import app.common.DensityUtils
import java.util.Calendar
import java.util.TreeMap
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The custom view; every position it draws is derived from sample or minute indexes scaled by
 * barWidth or timeSpacing, offset by leftMargin.
 */
class SleepSpecificView : View {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var barPaint: Paint = Paint() // 画笔画颜色柱与数据

    private var cursorPaint: Paint = Paint() // 基线与游标圆点画笔

    private var timePaint: Paint = Paint() // 根据手势的x坐标，绘制对应的legend的画笔

    private var tickPaint: Paint = Paint() // 刻度画笔

    private var segmentPaint: Paint = Paint() // 片段画笔

    private var cursorLinePaint: Paint = Paint() // 游标画笔

    private var markerPaint: Paint = Paint() // 标注画笔

    private var strokeWidth = 3f // 线宽

    private val segments: MutableList<SleepSegment> = mutableListOf() // 所有片段列表

    /**
     * Kept sorted by minute, so iteration in onDraw visits clips from earliest to latest.
     */
    private val audioMap = TreeMap<Int, SleepAudio>() // 键为游标位置（对应的第几分钟），值为音频

    /**
     * -1 is the sentinel for no cursor; onDraw then skips the cursor and bubble entirely.
     */
    private var cursorX = -1f // 游标的x坐标

    private var viewWidth // 视图宽度
            = 0
    private var viewHeight // 视图高度
            = 0

    /**
     * 是否有音频文件
     */
    private var hasAudioData = false

    /**
     * 显示mark的总长度
     */
    private var durationMinutes = 0

    /**
     * 记录记录开始时间
     */
    private var startTimeMillis = 0L

    /**
     * 每根条柱的宽度
     */
    private var barWidth // 每根条柱的宽度
            = 0f

    /**
     * 每条片段的高度
     */
    private var segmentHeight = 0f //each segment height

    /**
     * 片段之间的空隙
     */
    private var segmentGap = 15f

    /**
     * 当前条柱需要绘制几格
     */
    private var sleepCount = 0
    private var axisOffset = 30f

    /**
     * 左右边距
     */
    private var leftMargin = 15f

    /**
     * 条柱的圆角
     */
    private val cornerRadius = 5f

    /**
     * 是否存在状态值 1，存在时绘制四行
     */
    private var hasExtraRow = false

    /**
     * 绘制的条柱
     */
    private val barRect = RectF() // color bar rect

    private val selectionRect = RectF() // 选中状态的填充矩形

    /**
     * Fills the time bubble; its shader is rebuilt on each draw from the bubble's current bounds.
     */
    private var selectionFillPaint: Paint

    /**
     * Outlines the time bubble with a multi-stop gradient shader.
     */
    private var selectionStrokePaint: Paint

    /**
     * 选中的条柱
     */
    private var selectedState = -1 // selected state

    /**
     * Right and bottom edge of the last drawn bar, so the next bar can draw a connector from it;
     * reset at the start of each drawSegments pass.
     */
    private val cursorPoint = PointF() // 上一条柱的结束坐标

    /**
     * Baseline y in the translated canvas, where markers and the cursor knob sit; touch code adds
     * the translation back to compare it with event y.
     */
    var contentLineH = 0f // 基线的 y 坐标

    /**
     * Called with the mp3Id of the clip under the bubble when the bubble is tapped.
     */
    var audioListener: (Long) -> Unit = {}

    /**
     * Colour of the previously drawn bar, used as the start colour of the next connector gradient.
     */
    private var savedBarColor = 0

    /**
     * Pixels per minute of the record, recomputed in each onDraw; 0 when the duration is not
     * positive.
     */
    var timeSpacing = 0f

    /**
     * Icons are decoded only on first access; the cough icon's size is also used as the layout
     * unit for the bubble and the top padding.
     */
    private val coughIconLazy: Lazy<Bitmap> = lazy { BitmapFactory.decodeResource(resources, R.mipmap.ic_cough) }
    private val snoringIconLazy: Lazy<Bitmap> = lazy { BitmapFactory.decodeResource(resources, R.mipmap.ic_snoring) }
    private val laughIconLazy: Lazy<Bitmap> = lazy { BitmapFactory.decodeResource(resources, R.mipmap.ic_laugh) }
    private val talkIconLazy: Lazy<Bitmap> = lazy { BitmapFactory.decodeResource(resources, R.mipmap.ic_talk) }
    private val bruxismIconLazy: Lazy<Bitmap> = lazy { BitmapFactory.decodeResource(resources, R.mipmap.ic_bruxism) }
    private val animalIconLazy: Lazy<Bitmap> = lazy { BitmapFactory.decodeResource(resources, R.mipmap.ic_animals) }
    private val flatulenceIconLazy: Lazy<Bitmap> = lazy { BitmapFactory.decodeResource(resources, R.mipmap.ic_flatulence) }


    private val coughIcon: Bitmap get() = coughIconLazy.value
    private val snoringIcon: Bitmap get() = snoringIconLazy.value
    private val laughIcon: Bitmap get() = laughIconLazy.value
    private val talkIcon: Bitmap get() = talkIconLazy.value
    private val bruxismIcon: Bitmap get() = bruxismIconLazy.value
    private val animalIcon: Bitmap get() = animalIconLazy.value
    private val flatulenceIcon: Bitmap get() = flatulenceIconLazy.value

    private var markerRadius = 0f

    private var barGradient: LinearGradient? = null

    private val calendar = Calendar.getInstance()

    /**
     * Hour text for each tick, parallel to timeLabelIndexes, which holds the minute offset where
     * each hour starts.
     */
    private val timeLabels = mutableListOf<String>()

    private val timeLabelIndexes = mutableListOf<Int>()

    /**
     * Clip whose minute exactly matches the cursor on the last draw; null otherwise, and read by
     * the tap handler.
     */
    private var selectedAudio: SleepAudio? = null

    /**
     * Stay 0 until setSleepData reads the cough icon, so the top padding and bubble size collapse
     * before then.
     */
    private var coughIconHeight = 0
    private var coughIconWidth = 0

    init {

        barPaint.isAntiAlias = true

        barPaint.strokeWidth = strokeWidth / 2

        barPaint.color = Color.RED

        barPaint.style = Paint.Style.FILL

        barPaint.strokeCap = Paint.Cap.ROUND

        segmentPaint.isAntiAlias = true

        segmentPaint.strokeWidth = strokeWidth

        segmentPaint.color = Color.RED

        segmentPaint.style = Paint.Style.FILL

        segmentPaint.strokeCap = Paint.Cap.ROUND

        axisOffset =
            DensityUtils.dpToPx(getContext(), 1f).toFloat()

        leftMargin =
            DensityUtils.dpToPx(getContext(), 10f).toFloat()
        // One bold typeface shared by the cursor, tick and time paints.
        val lora = ResourcesCompat.getFont(context, R.font.lora_bold)

        cursorPaint.isAntiAlias = true

        cursorPaint.alpha = 80

        cursorPaint.textSize = DensityUtils.dpToPx(getContext(), 8f).toFloat()

        cursorPaint.color = Color.WHITE

        cursorPaint.typeface = lora

        tickPaint.isAntiAlias = true

        tickPaint.textSize = DensityUtils.dpToPx(getContext(), 11f).toFloat()

        tickPaint.color = Color.parseColor("#1AD8D8D8")

        tickPaint.typeface = lora

        timePaint.isAntiAlias = true

        timePaint.alpha = 255

        timePaint.textSize = DensityUtils.dpToPx(getContext(), 14f).toFloat()

        timePaint.color = Color.WHITE

        timePaint.typeface = lora

        selectionFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        selectionStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = DensityUtils.dpToPx(getContext(), 1f).toFloat()
            style = Paint.Style.STROKE
        }

        cursorLinePaint.isAntiAlias = true

        cursorLinePaint.strokeWidth = DensityUtils.dpToPx(getContext(), 1f).toFloat()

        cursorLinePaint.style = Paint.Style.STROKE

        cursorLinePaint.color = Color.WHITE

        // Draws the vertical cursor line dashed, with 10px dashes and 10px gaps.
        cursorLinePaint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 10f)

        markerPaint.isAntiAlias = true

        markerPaint.style = Paint.Style.STROKE

        markerPaint.strokeCap = Paint.Cap.ROUND

        markerPaint.color = Color.WHITE

    }

    /**
     * Draws a curved band joining the end of the previous bar to the current bar, with its colour
     * blended from the previous bar's colour to the current one.
     */
    private fun drawPointer(
        leftX: Float,
        leftY: Float,
        rightX: Float,
        rightY: Float,
        canvas: Canvas,
        reverse: Boolean
    ) {
        val barDiffX = rightX - leftX
        // Only bars that nearly touch get a connector: a horizontal gap above 10px draws nothing.
        if (barDiffX > 10) {
            return
        }
        // While a state is selected, connectors are drawn entirely in the dimmed colour.
        if (selectedState != -1) {
            savedBarColor = Color.parseColor("#141E37")
            barPaint.color = Color.parseColor("#141E37")
        }
        barGradient = LinearGradient(leftX, leftY, rightX,
            rightY, savedBarColor, barPaint.color, Shader.TileMode.MIRROR)
        segmentPaint.shader = barGradient
        val width = barWidth
        val path = barPath
        path.reset()
        // reverse bends the band upward from the start point toward the top of a lower bar;
        // otherwise it bends downward toward the bottom of a higher bar.
        if (reverse) {
            path.moveTo(leftX - width / 2, leftY)
            path.lineTo(leftX, leftY - cornerRadius)
            path.quadTo(leftX, rightY, rightX + width / 2, rightY)
            path.lineTo(rightX, rightY + cornerRadius)
            path.quadTo(leftX, leftY, leftX - width / 2, leftY)
        } else {
            path.moveTo(leftX - width / 2, leftY)
            path.lineTo(leftX, leftY + cornerRadius)
            path.quadTo(leftX, rightY, rightX + width / 2, rightY)
            path.lineTo(rightX, rightY - cornerRadius)
            path.quadTo(leftX, leftY, leftX - width / 2, leftY)
        }
        path.close()
        canvas.drawPath(barPath, segmentPaint)
    }

    /**
     * Walks the segments left to right, advancing positionCursor by each segment's sample count.
     * With hasCursor true it draws only connectors between bars; with false it draws only the
     * rounded bars. onDraw calls it in that order so the bars cover the connector ends.
     */
    private fun drawSegments(canvas: Canvas, hasCursor: Boolean) {
        // draw data
        //绘制条柱
        var positionCursor = 0
        cursorPoint.set(0f, 0f)
        barRect[0f, 0f, 0f] = 0f
        selectionRect[0f, 0f, 0f] = 0f
        // Segments with state -1 get a transparent colour and are not drawn, but their count still
        // advances positionCursor, leaving a blank gap.
        segments.forEachIndexed { index, segment ->
            when (segment.stateValue) {
                0 -> {
                    barPaint.color = Color.parseColor("#AEBDFF")
                }

                1 -> {
                    barPaint.color = Color.parseColor("#B300B3")
                }

                2 -> {
                    barPaint.color = Color.parseColor("#496BFF")
                }

                3 -> {
                    barPaint.color = Color.parseColor("#1B2D7B")
                }

                else -> {
                    barPaint.color = Color.TRANSPARENT
                }
            }
            if (segment.stateValue != -1) {
                // With a selection active, every other state is repainted in the dimmed colour.
                if (selectedState != segment.stateValue && selectedState != -1) {
                    barPaint.color = Color.parseColor("#141E37")
                }
                // Chooses the row: without the extra row, states 2 and 3 move up one so rows stay
                // contiguous (0 to row 0, 2 to row 1, 3 to row 2); with it, state 1 takes row 1.
                val level = if (!hasExtraRow && segment.stateValue >= 2) segment.stateValue - 1 else segment.stateValue
                // Horizontal span from the sample index, e.g. leftMargin 30, barWidth 2,
                // positionCursor 10 and count 5 give left 50 and right 60; vertically it spans one
                // row.
                barRect[leftMargin + positionCursor * barWidth, level * segmentHeight, leftMargin + positionCursor * barWidth + barWidth * segment.count
                ] = level * segmentHeight + segmentHeight

                // Shrinks the row rectangle by half the gap at top and bottom, so stacked rows are
                // separated by segmentGap.
                computeSegmentRect(index, barRect, barRect.left, barRect.top, barRect.right, barRect.bottom)
                if (hasCursor) {
                    if (cursorPoint.x > 0) {
                        // When the previous bar ended below this one, its end point is raised by
                        // segmentHeight minus segmentGap before the connector is drawn.
                        if (cursorPoint.y > barRect.bottom) {
                            cursorPoint.y -= segmentHeight - segmentGap
                        }
                        val radius = markerRadius
                        if (barRect.bottom - cursorPoint.y < barRect.top - cursorPoint.y) {
                            //上指针
                            drawPointer(
                                cursorPoint.x - radius,
                                cursorPoint.y + radius,
                                barRect.left + radius,
                                barRect.bottom - radius,
                                canvas, false
                            )
                        } else {
                            //下指针
                            if (abs(barRect.bottom.minus(cursorPoint.y)) < abs(barRect.top.minus(cursorPoint.y))) {
                                // This bar is higher than the previous end, e.g. previous bottom
                                // 100 against this bar's top 0 and bottom 80 (distances 20 and
                                // 100), so the band goes up to this bar's bottom.
                                drawPointer(
                                    cursorPoint.x - radius,
                                    cursorPoint.y + radius,
                                    barRect.left + radius,
                                    barRect.bottom - radius,
                                    canvas, false
                                )
                            } else {
                                // This bar is lower, e.g. previous bottom 100 against top 120 and
                                // bottom 200, so the band goes down to just inside this bar's top
                                // using the reversed shape.
                                drawPointer(
                                    cursorPoint.x - radius,
                                    cursorPoint.y - radius,
                                    barRect.left + radius,
                                    barRect.top + 2,
                                    canvas, true
                                )
                            }
                        }
                    }
                } else {
                    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint)
                }
                // Remember this bar's end for the next connector; skipped segments keep the older
                // end point.
                cursorPoint.set(barRect.right, barRect.bottom)
            }
            positionCursor += segment.count
            // Saved even for skipped segments, so the next connector starts from whatever colour
            // was set last.
            savedBarColor = barPaint.color
        }
    }

    /**
     * Insets the rectangle vertically by segmentGap / 2 on each side, keeping left and right.
     */
    private fun computeSegmentRect(index: Int, segmentRect: RectF, left: Float, top: Float, right: Float, bottom: Float) {
        when (index) {
            0 -> segmentRect.set(left, top + segmentGap / 2, right, bottom - segmentGap / 2)
            segments.size - 1 -> segmentRect.set(left, top + segmentGap / 2, right, bottom - segmentGap / 2)
            else -> segmentRect.set(left, top + segmentGap / 2, right, bottom - segmentGap / 2)
        }
    }

    /**
     * Recomputes all geometry each frame from the measured size, then draws ticks, bars, clip
     * markers, the cursor and its time bubble in that order.
     */
    override fun onDraw(canvas: Canvas) {
        // Space kept above the chart for the bubble; drawing happens below it after the translate.
        val scalePadding = coughIconHeight * 1.5f  //刻度的顶部间距，用来绘制时间标注
        // Samples share the width between the margins, e.g. 1000px wide, margins 15 and 485
        // samples give 2px per sample.
        barWidth = (viewWidth - 2 * leftMargin) / sleepCount.toFloat()
        // Height left after the margins, the icon area and 12dp is split into three rows, or four
        // when state 4 occurred.
        segmentHeight = (viewHeight - 2 * axisOffset - 2.5f * coughIconHeight - DensityUtils.dpToPx(
            context,
            12f
        )) / (if (!hasExtraRow) 3f else 4f)
        // Gap is a quarter of the row height, overriding the field's initial value.
        segmentGap = segmentHeight / 4
        // From here y = 0 is the top of the chart; the bubble drawn later uses negative y to reach
        // the view's top.
        canvas.translate(0f, scalePadding + axisOffset)

        tickPaint.color = Color.WHITE

        // Baseline sits below the rows, halfway through the space left between the rows' bottom
        // and the area reserved for labels.
        contentLineH = (if (hasExtraRow) 4f else 3f) * segmentHeight +
                (viewHeight - scalePadding - axisOffset - DensityUtils.dpToPx(context, 14f) - (if (hasExtraRow) 4f else 3f) * segmentHeight) / 2
        cursorPaint.alpha = 100
        canvas.drawLine(leftMargin, contentLineH, viewWidth - leftMargin, contentLineH, cursorPaint)
        // Example: 1000px wide with 15px margins over 485 minutes gives 2px per minute.
        timeSpacing = if (durationMinutes > 0) {
            (viewWidth - 2 * leftMargin) / (1f * durationMinutes)
        } else {
            0f
        }
        val timeDensity = durationMinutes / 60
        // Records longer than 16 whole hours get a text label only on every other tick; every tick
        // line is still drawn.
        val isDenseLabel = timeDensity > 16
        timeLabelIndexes.forEachIndexed { idx, pos ->
            tickPaint.color = Color.parseColor("#1AD8D8D8")
            // Each tick is a full-height faint line at the minute offset where an hour starts.
            canvas.drawLine(leftMargin + timeSpacing * pos,
                viewHeight - scalePadding - axisOffset - DensityUtils.dpToPx(context, 16f),
                leftMargin + timeSpacing * pos, 0f, tickPaint)
            if (!isDenseLabel || idx % 2 == 0) {
                tickPaint.color = Color.GRAY
                val text = timeLabels[idx]
                val textWidth = tickPaint.measureText(text)
                canvas.drawText(text,
                    leftMargin + timeSpacing * pos - textWidth / 2,
                    viewHeight - scalePadding - axisOffset - DensityUtils.dpToPx(context, 6f),
                    tickPaint)
            }
        }

        //绘制条柱
        segmentPaint.shader = barGradient
        // Connectors first, then bars on top.
        drawSegments(canvas, true)
        drawSegments(canvas, false)

        if (hasAudioData) {
            //绘制音频标注
            audioMap.forEach { _: Int, v: SleepAudio ->
                if (cursorX == -1f) {
                    // With no cursor yet, it is placed on the first clip, which is the earliest
                    // since the map is sorted.
                    cursorX = leftMargin + timeSpacing * v.pos
                }
                canvas.drawLine((leftMargin + timeSpacing * v.pos), contentLineH - 12, (leftMargin + timeSpacing * v.pos), contentLineH + 12, markerPaint)
                canvas.drawLine((leftMargin + timeSpacing * v.pos) - 6, contentLineH - 6, (leftMargin + timeSpacing * v.pos) - 6, contentLineH + 6, markerPaint)
                canvas.drawLine((leftMargin + timeSpacing * v.pos) + 6, contentLineH - 6, (leftMargin + timeSpacing * v.pos) + 6, contentLineH + 6, markerPaint)
            }
        }
        if (cursorX == -1f) {
            return
        }
        // Keep the cursor within the drawn span between the margins.
        if (cursorX < leftMargin) {
            cursorX = leftMargin
        }
        if (cursorX > viewWidth - leftMargin) {
            cursorX = viewWidth - leftMargin
        }
        //绘制游标
        cursorPaint.alpha = 100

        // Translucent outer halo and opaque inner dot form the cursor knob on the baseline.
        canvas.drawCircle(cursorX, contentLineH, 25f, cursorPaint)

        cursorPaint.alpha = 255

        // Dashed line from near the bubble down to the baseline.
        canvas.drawLine(cursorX, -coughIconWidth.toFloat() + DensityUtils.dpToPx(context, 12f),
            cursorX, contentLineH, cursorLinePaint)

        canvas.drawCircle(
            cursorX,
            contentLineH,
            15f,
            cursorPaint
        )
        // Converts the cursor back to a whole minute offset; a NaN result, such as 0 / 0 when
        // timeSpacing is 0, makes roundToInt throw and falls back to minute 0.
        val timePosition = try {
            ((cursorX - leftMargin) / timeSpacing).roundToInt()
        } catch (e: Exception) {
            0
        }
        calendar.timeInMillis = startTimeMillis
        calendar.add(Calendar.MINUTE, timePosition)
        // Bubble text is the start time plus the cursor's minute offset.
        val text = DateUtils.DATE_FORMAT_HH_MM.format(calendar.timeInMillis)
        val timeTextWidth = timePaint.measureText(text)
        // Bubble spans from the view's top edge (negative y after the translate) down by the icon
        // width plus 30.
        val top = -(axisOffset + scalePadding)
        val bottom = coughIconWidth + 30f - (axisOffset + scalePadding)
        var start: Float
        var end: Float
        if (hasAudioData) {
            selectedAudio = null
            // Only an exact minute match selects a clip; the touch handler's snapping lines the
            // cursor up with clip minutes.
            val audio = audioMap[timePosition]
            if (audio != null) {
                selectedAudio = audio
                // Clip type picks the icon; any unlisted type shows the talk icon.
                val iconBitmap = when (audio.type) {
                    2 -> snoringIcon
                    3 -> flatulenceIcon
                    4 -> bruxismIcon
                    5 -> coughIcon
                    6 -> animalIcon
                    11 -> laughIcon
                    else -> talkIcon
                }
                val markerPadding = 38f
                // Bubble is centred on the cursor and widened to hold the icon beside the time
                // text.
                start = cursorX - timeTextWidth / 2 - markerPadding - coughIconWidth / 2f
                end = cursorX + timeTextWidth / 2 + markerPadding + coughIconWidth / 2f
                // At either view edge the bubble is pinned there with a fixed width instead of
                // following the cursor.
                if (start < 0) {
                    start = 0f
                    end = timeTextWidth + 72f + coughIconWidth
                }
                if (end > viewWidth) {
                    start = viewWidth - (timeTextWidth + 72f + coughIconWidth)
                    end = viewWidth.toFloat()
                }
                selectionRect[start, top, end] = bottom
                timePaint.color = Color.BLUE
                selectionFillPaint.shader = LinearGradient(
                    selectionRect.left, 0f, selectionRect.right, 0f,
                    Color.parseColor("#59203362"), Color.parseColor("#172C5E"), Shader.TileMode.CLAMP
                )

                selectionStrokePaint.shader = LinearGradient(
                    selectionRect.left, selectionRect.bottom, selectionRect.right, 0f,
                    intArrayOf(
                        Color.parseColor("#2F4987"), Color.TRANSPARENT, Color.parseColor("#212F4987"),
                        Color.parseColor("#A82F4987")
                    ),
                    floatArrayOf(0f, 0.3f, 0.8f, 1f), Shader.TileMode.CLAMP
                )

                // Fill first, then the gradient outline on top; the 100px radius rounds the ends
                // fully.
                canvas.drawRoundRect(selectionRect, 100f, 100f, selectionFillPaint) // 先绘制填充
                canvas.drawRoundRect(selectionRect, 100f, 100f, selectionStrokePaint) // 然后绘制渐变描边

                timePaint.color = Color.WHITE
                val iconOffset = 10f
                // Text is shifted right by half the icon width plus 10px to make room for the icon
                // on its left.
                canvas.drawText(text, selectionRect.centerX() - timeTextWidth / 2 + coughIconWidth / 2f + iconOffset, selectionRect.centerY() + DensityUtils.dpToPx(context, 5f), timePaint)
                canvas.drawBitmap(iconBitmap, start + 30f, top + 15f, barPaint)
                // Skips the plain bubble below, which is drawn only when no clip lies under the
                // cursor.
                return
            }
        }
        // Plain bubble: the text plus 30px padding on each side, centred on the cursor.
        start = cursorX - timeTextWidth / 2 - 30f
        end = cursorX + timeTextWidth / 2 + 30f
        // Clamped to the left or right edge with the same 60px padding total.
        if (start < 0) {
            start = 0f
            end = 60f + timeTextWidth
        }
        if (end > viewWidth) {
            end = viewWidth.toFloat()
            start = viewWidth - (60f + timeTextWidth)
        }

        selectionRect[start, top, end] = bottom
        selectionFillPaint.shader = LinearGradient(
            selectionRect.left, 0f, selectionRect.right, 0f,
            Color.parseColor("#59203362"), Color.parseColor("#172C5E"), Shader.TileMode.CLAMP
        )

        selectionStrokePaint.shader = LinearGradient(
            selectionRect.left, selectionRect.bottom, selectionRect.right, 0f,
            intArrayOf(
                Color.parseColor("#2F4987"), Color.TRANSPARENT, Color.parseColor("#212F4987"),
                Color.parseColor("#A82F4987")
            ),
            floatArrayOf(0f, 0.3f, 0.8f, 1f), Shader.TileMode.CLAMP
        )

        canvas.drawRoundRect(selectionRect, 100f, 100f, selectionFillPaint) // 先绘制填充
        canvas.drawRoundRect(selectionRect, 100f, 100f, selectionStrokePaint) // 然后绘制渐变描边
        timePaint.color = Color.WHITE
        canvas.drawText(
            text,
            selectionRect.centerX() - timeTextWidth / 2,
            selectionRect.centerY() + DensityUtils.dpToPx(context, 5f),
            timePaint
        )
    }

    /**
     * Row height set here is only provisional; onDraw recomputes it from the size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        viewWidth = measureSize(widthMeasureSpec)
        viewHeight = measureSize(heightMeasureSpec)
        segmentHeight = viewHeight / 5f
        setMeasuredDimension(viewWidth, viewHeight)
    }

    /**
     * EXACTLY uses the given size; AT_MOST caps a 180dp default at the limit; UNSPECIFIED returns
     * 180dp.
     */
    private fun measureSize(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        if (mode == MeasureSpec.EXACTLY) {
            return size
        }
        val defaultSize = DensityUtils.dpToPx(context, 180f)
        return if (mode == MeasureSpec.AT_MOST) {
            minOf(defaultSize, size)
        } else {
            defaultSize
        }
    }

    private var touchDownX = 0f

    /**
     * Touches near the top, where the bubble sits, act as taps on it; all other touches move the
     * cursor and trigger a redraw.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return true
        }
        // Compared in view coordinates; this band is twice the icon height from the top.
        if (event.y < coughIconHeight * 2) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x
                    // Adding axisOffset plus 1.5 icon heights turns contentLineH back into view
                    // coordinates; a press within 30px of the baseline stops the parent from
                    // intercepting the gesture.
                    if (event.y < (contentLineH + 30 + axisOffset + coughIconHeight * 1.5f)
                        && event.y > (contentLineH - 30 + axisOffset + coughIconHeight * 1.5f)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (!hasAudioData) {
                        return true
                    }
                    // Only the x position is checked against the bubble; y is already limited by
                    // the top-band test.
                    if (event.x >= selectionRect.left && event.x <= selectionRect.right) {
                        selectedAudio?.let {
                            audioListener.invoke(it.mp3Id)
                        }
                    }
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            return true
        }
        // The cursor follows every move, down and up event outside the top band.
        cursorX = event.x
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                // Presses within 50px of the baseline claim the gesture so the parent does not
                // scroll while dragging.
                if (event.y < (contentLineH + 50 + axisOffset + coughIconHeight * 1.5f) &&
                    event.y > (contentLineH - 50 + axisOffset + coughIconHeight * 1.5f)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                if (hasAudioData) {
                    // On release, the nearest clip within 5 minutes is searched, later before
                    // earlier at each distance: from minute 100 with clips at 97 and 103, it snaps
                    // to 103.
                    val selectedTime = ((cursorX - leftMargin) / timeSpacing).roundToInt()
                    if (audioMap[selectedTime] == null) {
                        for (i in 1..5) {
                            val nextAudio = audioMap[selectedTime + i]
                            val prevAudio = audioMap[selectedTime - i]
                            if (nextAudio != null) {
                                // Places the cursor exactly on the clip's minute so the next draw
                                // selects it.
                                cursorX = (selectedTime + i) * timeSpacing + leftMargin
                                break
                            }
                            if (prevAudio != null) {
                                cursorX = (selectedTime - i) * timeSpacing + leftMargin
                                break
                            }
                        }
                        // Redraws even when no clip is found within range, leaving the cursor
                        // where it was released.
                        invalidate()
                        return true
                    }
                }
            }
        }
        invalidate()
        return true
    }

    /**
     * 是否有选中的数据
     */
    fun isStateSelected(): Boolean {
        // True while toggleSelectedState has left a state highlighted.
        return selectedState != -1
    }

    /**
     * refresh canvas
     */
    fun refresh() {
        invalidate()
    }

    /**
     * Replaces all clips and clears the cursor so the next draw puts it on the earliest clip;
     * clips sharing a pos keep the last one; null turns markers off.
     */
    fun setAudioData(volumes: MutableList<SleepAudio>?) {
        hasAudioData = false
        cursorX = -1f
        audioMap.clear()
        if (volumes == null) {
            refresh() // refresh view
            return
        }
        hasAudioData = true
        volumes.forEach {
            audioMap[it.pos] = it
        }
        refresh() // refresh view
    }

    /**
     * Rebuilds the chart: resets clips and selection, run-length encodes consecutive equal states
     * into segments, and records hour labels across the time span.
     */
    fun setSleepData(sleep: List<SleepVolume>, startTime: Long, endTime: Long) {
        hasAudioData = false
        audioMap.clear()
        cursorX = -1f
        selectedState = -1
        durationMinutes = 0
        var oldType = -1
        sleepCount = sleep.size // total sleep count
        var segCount = 1 //each data segment time count
        hasExtraRow = false
        segments.clear()
        startTimeMillis = startTime
        // Example: states 3,3,1,1,1 give segments (0, 2) and (3, 3) after mapping, whose counts
        // add up to the 5 samples.
        sleep.forEachIndexed { i, volume ->
            if (i == 0) {
                oldType = volume.stateValue
            } else if (i == sleep.size - 1) {
                // The last sample closes the pending run; a change there emits both the finished
                // run and a one-sample run.
                if (oldType != volume.stateValue) {
                    segments.add(SleepSegment(toStateValue(oldType), segCount))
                    oldType = volume.stateValue
                    segCount = 1
                    segments.add(SleepSegment(toStateValue(oldType), segCount))
                } else {
                    segCount++
                    segments.add(SleepSegment(toStateValue(oldType), segCount))
                }
            } else {
                if (oldType != volume.stateValue) {
                    segments.add(SleepSegment(toStateValue(oldType), segCount))
                    oldType = volume.stateValue
                    segCount = 1
                } else {
                    segCount++
                }
            }
        }
        coughIconWidth = coughIcon.width
        coughIconHeight = coughIcon.height
        // Whole minutes between start and end; a non-positive result returns early and keeps the
        // previous hour labels.
        durationMinutes = ((endTime - startTime) / 60000).toInt()
        calendar.timeInMillis = startTime
        if (durationMinutes <= 0) {
            return
        }
        timeLabels.clear()
        timeLabelIndexes.clear()
        // Visits each minute from start to end inclusive and records those on the hour, e.g.
        // starting 22:40 for 100 minutes gives "23" at 20 and "00" at 80.
        for (minute in 0..durationMinutes) {
            if (calendar.get(Calendar.MINUTE) == 0) {
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                // Hours below 10 get a leading zero.
                val display = if (hour < 10) "0$hour" else hour.toString()
                timeLabels.add(display)
                timeLabelIndexes.add(minute)
            }
            calendar.add(Calendar.MINUTE, 1)
        }
    }

    /**
     * Maps input types to drawing states (1 to 3, 2 to 2, 3 to 0, 4 to 1); seeing type 4 also
     * turns on the fourth row, and any other type becomes -1, which is not drawn.
     */
    private fun toStateValue(type: Int): Int {
        return when (type) {
            1 -> 3
            2 -> 2
            3 -> 0
            4 -> {
                hasExtraRow = true
                1
            }
            else -> -1
        }
    }

    /**
     * Choosing the selected state again clears the selection; any other value replaces it.
     */
    fun toggleSelectedState(state: Int) {
        selectedState = if (state == selectedState) -1 else state
        invalidate()
    }

    /**
     * One run of equal states: stateValue is the mapped state and count is the number of samples,
     * which sets the bar width.
     */
    data class SleepSegment(
        var stateValue: Int = 0,
        var count: Int = 1,
        var start: Int = 0
    ) {
        override fun toString(): String {
            return "Specific(stateValue=$stateValue, count=$count, start=$start)"
        }
    }

    /**
     * Single path reused by drawPointer; it is reset before each connector is built.
     */
    private val barPath = Path()
}
