/*
 * Configures MPAndroidChart line and bar charts with one shared look and fills each chart with a
 * single data set. Callers run a setup method first (setupLineChart, setupEmptyLineChart or
 * setupBarChart) to set axes, offsets, renderers and labels, then a set*Data method. If the chart
 * already holds data, that method only swaps the entries of the first set and keeps its earlier
 * styling; otherwise it builds a new styled set. configType chooses between a fixed seven-slot x
 * range with a multiline label renderer and a compact range sized from the point count.
 */
package com.evdavan.view.chart

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.model.GradientColor

/**
 *
 * 图表配置工具类
 * 使用样式配置处理图表的布局配置和数据设置
 */
object ChartStyler {

    // 定义配置类型常量
    const val TYPE_DEFAULT = 0   // 默认类型
    /**
     * Values other than these two constants match neither config branch, so no x range or bottom
     * offset is set and the data methods keep the library's default circle sizes.
     */
    const val TYPE_COMPACT = 1   // 紧凑型

    // 定义常用颜色
    private const val AXIS_LABEL_COLOR = "#80FFFFFF"

    /**
     * 设置折线图的通用配置
     *
     * @param lineChart 要配置的折线图
     * @param xData X轴数据标签
     * @param configType 配置类型 (默认或紧凑型)
     * @param entryCount 数据点数量
     */
    fun setupLineChart(
        lineChart: LineChart,
        xData: List<String>,
        configType: Int = TYPE_DEFAULT,
        entryCount: Int = 30
    ) {
        // 基本配置
        lineChart.setDrawGridBackground(false)
        // Touch events still reach the chart while pinch and double-tap zoom stay off, so its
        // scale never changes.
        lineChart.setScaleEnabled(false)
        lineChart.setTouchEnabled(true)
        lineChart.setDoubleTapToZoomEnabled(false)
        lineChart.setDrawBorders(false)
        lineChart.description = Description().apply { setEnabled(false) }
        lineChart.legend.setEnabled(false)

        // 轴线配置
        val yAxisLeft = lineChart.axisLeft
        val yAxisRight = lineChart.axisRight
        val xAxisObj = lineChart.xAxis

        // 配置X轴
        xAxisObj.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxisObj.mAxisRange = 7F
        xAxisObj.setTextColor(Color.parseColor(AXIS_LABEL_COLOR))
        xAxisObj.setTextSize(12f)
        xAxisObj.setDrawLabels(true)
        // Vertical grid lines appear only for non-default types, so TYPE_DEFAULT shows just the
        // left axis's horizontal lines.
        xAxisObj.setDrawGridLines(configType != TYPE_DEFAULT)
        xAxisObj.setGridColor(Color.parseColor("#1AD8D8D8"))
        xAxisObj.setDrawAxisLine(true)
        xAxisObj.setAxisLineColor(Color.parseColor("#1AD8D8D8"))
        xAxisObj.setYOffset(10f)

        // 配置左侧Y轴
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.setGridColor(Color.parseColor("#1AD8D8D8"))
        yAxisLeft.setDrawAxisLine(false)
        yAxisLeft.setTextColor(Color.parseColor(AXIS_LABEL_COLOR))
        yAxisLeft.setTextSize(12f)
        yAxisLeft.setXOffset(15f)

        // 禁用右侧Y轴
        yAxisRight.setDrawAxisLine(false)
        yAxisRight.setEnabled(false)

        // Granularity 1 keeps label steps at least one unit, so x labels land on whole indices
        // that IndexAxisValueFormatter can map to xData.
        yAxisLeft.setGranularity(1f)
        xAxisObj.setGranularity(1f)

        // 设置额外的偏移量
        lineChart.setExtraTopOffset(30f)
        lineChart.setExtraRightOffset(25f)

        // 根据配置类型进行特定设置
        when (configType) {
            TYPE_COMPACT -> {
                // 紧凑型配置
                xAxisObj.setAxisMinimum(-0.5f)
                // Half a slot of padding on each side keeps the end points off the chart edge:
                // entryCount 30 gives a range of -0.5 to 30.5.
                xAxisObj.setAxisMaximum(entryCount + 0.5f)
                // Seven labels are spread over the whole range whatever the entry count, so with
                // 30 entries only some indices get a label.
                xAxisObj.setLabelCount(7)
                lineChart.setExtraBottomOffset(10f)
            }
        }

        // 特殊配置 - 自定义X轴渲染器
        if (configType == TYPE_DEFAULT) {
            // -0.5 to 6.5 holds exactly seven slots centred on indices 0 to 6, so only the first
            // seven x values are in view, whatever the data size.
            xAxisObj.setAxisMinimum(-0.5f)
            xAxisObj.setAxisMaximum(6.5f)

            // 使用自定义的多行X轴渲染器
            val viewPortHandler = lineChart.viewPortHandler
            val yAxisLeftTransformer = lineChart.getTransformer(YAxis.AxisDependency.LEFT)
            val renderer = MultilineXAxisRenderer(viewPortHandler, xAxisObj, yAxisLeftTransformer)
            // The renderer uses the left-axis transformer, so it places labels with the same x
            // scale the data is drawn with.
            lineChart.setXAxisRenderer(renderer)

            lineChart.setExtraBottomOffset(30f)
        }

        // 创建自定义睡眠点渲染器
        val entrySize = xData.size
        val renderer = SleepPointRenderer(lineChart, lineChart.animator, lineChart.viewPortHandler)
        lineChart.setRenderer(renderer)

        // 设置X轴标签
        if (entrySize > 0) {
            val formatter = IndexAxisValueFormatter(xData)
            xAxisObj.setValueFormatter(formatter)
        }
    }

    /**
     * 设置空数据状态的折线图
     *
     * @param lineChart 要配置的折线图
     * @param noDataText 空数据时显示的文本
     */
    fun setupEmptyLineChart(lineChart: LineChart, noDataText: String) {
        // 基本配置
        lineChart.setDrawGridBackground(false)
        // The no-data text shows only while lineChart.data is null.
        lineChart.setNoDataText(noDataText)
        lineChart.setNoDataTextColor(Color.parseColor("#99ffffff"))

        lineChart.setScaleEnabled(false)
        lineChart.setTouchEnabled(true)
        lineChart.setDoubleTapToZoomEnabled(false)
        lineChart.setDrawBorders(false)
        lineChart.description = Description().apply { setEnabled(false) }
        lineChart.legend.setEnabled(false)

        // 轴线配置
        val yAxisLeft = lineChart.axisLeft
        val yAxisRight = lineChart.axisRight
        val xAxisObj = lineChart.xAxis

        // 配置X轴
        xAxisObj.setEnabled(false)
        xAxisObj.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxisObj.setTextColor(Color.parseColor(AXIS_LABEL_COLOR))
        xAxisObj.setAxisLineColor(Color.parseColor("#1AD8D8D8"))
        xAxisObj.setDrawGridLines(false)

        // 配置左侧Y轴
        yAxisLeft.setAxisMinimum(40f)
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.setGridColor(Color.parseColor("#1AD8D8D8"))
        yAxisLeft.setDrawAxisLine(false)
        yAxisLeft.setTextColor(Color.parseColor(AXIS_LABEL_COLOR))
        yAxisLeft.setTextSize(12f)

        // 禁用右侧Y轴
        yAxisRight.setDrawAxisLine(false)
        yAxisRight.setEnabled(false)

        yAxisLeft.setGranularity(1f)
        xAxisObj.setGranularity(1f)
    }

    /**
     * 设置折线图数据
     *
     * @param lineChart 要设置数据的折线图
     * @param values 数据点列表
     */
    fun setLineData(lineChart: LineChart, values: List<Entry>) {
        lineChart.animateY(500)

        // 如果图表已有数据，则更新现有数据集
        if (lineChart.data != null && lineChart.data.getDataSetCount() > 0) {
            val set1 = lineChart.data.getDataSetByIndex(0) as LineDataSet
            set1.setEntries(values)
            set1.setDrawCircles(false)
            set1.setDrawValues(false)
            // notifyDataChanged recomputes the data's min and max, and notifyDataSetChanged then
            // recalculates axes and offsets. Without both calls, the new values would be drawn
            // against the old ranges.
            lineChart.data.notifyDataChanged()
            lineChart.notifyDataSetChanged()
        } else {
            // 创建新的数据集
            val set1 = LineDataSet(values, "")
            set1.setColor(Color.parseColor("#D5274E"))
            set1.setLineWidth(1f)
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER)
            set1.setDrawCircles(false)
            set1.setDrawValues(false)
            set1.setHighlightEnabled(false)
            set1.setDrawFilled(true)
            // A highlight color of 0 is fully transparent, so no highlight line is visible.
            set1.setHighLightColor(0)
            set1.setFillColor(Color.parseColor("#66D5274E"))

            val data = LineData(set1)
            lineChart.data = data
        }

        lineChart.invalidate()
    }

    // 填充区域的下边界取左侧Y轴的值
    private fun fillLinePosition(lineChart: LineChart, value_: ILineDataSet, highlight: LineDataProvider): Float {
        // Both set and provider are ignored. The fill reaches the left axis minimum as it stands
        // at draw time, even when that minimum is above zero, such as 40.
        return lineChart.axisLeft.getAxisMinimum()
    }

    /**
     * 设置带填充效果的折线图数据
     *
     * @param lineChart 要设置数据的折线图
     * @param values 数据点列表
     * @param mode 曲线模式 (线性或贝塞尔曲线)
     * @param color 线条颜色
     * @param drawable 填充用的Drawable
     * @param configType 配置类型
     */
    fun setFilledLineData(
        lineChart: LineChart,
        values: List<Entry>,
        mode: LineDataSet.Mode,
        color: Int,
        drawable: Drawable,
        configType: Int = TYPE_DEFAULT
    ) {
        lineChart.animateY(500)
        // 如果图表已有数据，则更新现有数据集
        if (lineChart.data != null && lineChart.data.getDataSetCount() > 0) {
            // This path ignores the mode, color, drawable, configType and fill formatter passed
            // now. It only turns circles on and values off on the existing set.
            val set1 = lineChart.data.getDataSetByIndex(0) as LineDataSet
            set1.setEntries(values)
            set1.setDrawCircles(true)
            set1.setDrawValues(false)
            lineChart.data.notifyDataChanged()
            lineChart.notifyDataSetChanged()
        } else {
            // 创建新的数据集
            val set1 = LineDataSet(values, "")
            set1.setColor(color)
            set1.setLineWidth(2f)
            set1.setMode(mode)
            set1.setDrawCircles(mode == LineDataSet.Mode.LINEAR)

            // 根据配置类型设置圆点大小

            when (configType) {
                // Each hole is smaller than its circle, so points draw as rings: 6 and 4 leave a 2
                // dp ring, while 3.6 and 2.5 leave 1.1 dp.
                TYPE_DEFAULT -> {
                    set1.setCircleRadius(6f)
                    set1.setCircleHoleRadius(4f)
                }
                TYPE_COMPACT -> {
                    set1.setCircleRadius(3.6f)
                    set1.setCircleHoleRadius(2.5f)
                }
            }

            set1.setCircleColor(Color.parseColor("#202E3F"))
            set1.setCircleHoleColor(Color.parseColor("#4ED1EF"))

            // 设置填充效果
            set1.setDrawCircles(true)
            set1.setDrawValues(false)
            set1.setDrawHorizontalHighlightIndicator(false)
            set1.setDrawFilled(true)
            set1.setHighLightColor(0)

            set1.setFillDrawable(drawable)

            // The lambda captures lineChart and calls fillLinePosition while drawing, so the fill
            // follows later changes to the left axis minimum.
            set1.setFillFormatter { value_, highlight ->
                fillLinePosition(lineChart, value_, highlight)
            }

            val data = LineData(set1)
            lineChart.data = data
        }

        lineChart.invalidate()
    }

    /**
     * 设置柱状图通用配置
     *
     * @param barChart 要配置的柱状图
     * @param xData X轴数据标签
     * @param configType 配置类型
     * @param isCurveStyle 是否使用带顶部圆角的柱状图样式
     * @param dataSize 数据集大小
     */
    fun setupBarChart(
        barChart: BarChart,
        xData: List<String>,
        configType: Int = TYPE_DEFAULT,
        isCurveStyle: Boolean = false,
        dataSize: Int = 30
    ) {
        // 基本配置
        barChart.setDrawGridBackground(false)
        barChart.setScaleEnabled(false)
        barChart.setDoubleTapToZoomEnabled(false)
        barChart.setDrawBorders(false)
        barChart.description = Description().apply { setEnabled(false) }
        barChart.legend.setEnabled(false)

        // 轴线配置
        val yAxisLeft = barChart.axisLeft
        val yAxisRight = barChart.axisRight
        val xAxisObj = barChart.xAxis

        // 配置X轴
        xAxisObj.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxisObj.setTextColor(Color.parseColor(AXIS_LABEL_COLOR))
        xAxisObj.setTextSize(12f)
        xAxisObj.setDrawLabels(true)
        xAxisObj.setDrawGridLines(configType != TYPE_DEFAULT)
        xAxisObj.setGridColor(Color.parseColor("#1AD8D8D8"))
        xAxisObj.setDrawAxisLine(true)
        xAxisObj.setAxisLineColor(Color.parseColor("#1AD8D8D8"))
        xAxisObj.setYOffset(10f)

        // 配置左侧Y轴
        yAxisLeft.setGridColor(Color.parseColor("#1AD8D8D8"))
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.setDrawAxisLine(false)
        yAxisLeft.setTextColor(Color.parseColor(AXIS_LABEL_COLOR))
        yAxisLeft.setTextSize(12f)
        yAxisLeft.setXOffset(15f)
        // Limit lines added earlier are cleared, so repeated setup calls don't stack them.
        yAxisLeft.removeAllLimitLines()

        // 禁用右侧Y轴
        yAxisRight.setDrawAxisLine(false)
        yAxisRight.setEnabled(false)

        yAxisLeft.setAxisMinimum(0f)
        yAxisLeft.setGranularity(1f)
        xAxisObj.setGranularity(1f)

        // 设置额外的偏移量
        barChart.setExtraTopOffset(30f)
        barChart.setExtraRightOffset(25f)

        // 根据配置类型进行特定设置
        when (configType) {
            TYPE_COMPACT -> {
                xAxisObj.setAxisMinimum(-0.5f)
                // dataSize 30 gives -0.5 to 30.5. With the default width 0.4, a bar at x = 30
                // spans 29.8 to 30.2 and stays inside the range.
                xAxisObj.setAxisMaximum(dataSize + 0.5f)
                xAxisObj.setLabelCount(7)
                barChart.setExtraBottomOffset(10f)
            }
        }

        // 特殊配置 - 自定义X轴渲染器
        if (configType == TYPE_DEFAULT) {
            xAxisObj.setAxisMinimum(-0.5f)
            xAxisObj.setAxisMaximum(6.5f)

            // 使用自定义的多行X轴渲染器
            val viewPortHandler = barChart.viewPortHandler
            val yAxisLeftTransformer = barChart.getTransformer(YAxis.AxisDependency.LEFT)
            val renderer = MultilineXAxisRenderer(viewPortHandler, xAxisObj, yAxisLeftTransformer)
            barChart.setXAxisRenderer(renderer)

            barChart.setExtraBottomOffset(30f)
        }

        // 设置X轴标签
        if (xData.size > 0) {
            val formatter = IndexAxisValueFormatter(xData)
            xAxisObj.setValueFormatter(formatter)
        }

        // 设置自定义渲染器，支持可切换的圆角
        val renderer = SwitchableRoundBarRenderer(barChart, barChart.animator, barChart.viewPortHandler, isCurveStyle)
        barChart.setRenderer(renderer)
    }

    /**
     * 设置柱状图数据
     *
     * @param barChart 要设置数据的柱状图
     * @param values BarEntry数据列表
     * @param startColor 柱子渐变起始颜色值（非资源ID）
     * @param endColor 柱子渐变结束颜色值（非资源ID）
     * @param barWidth 柱状宽度
     */
    fun setBarData(barChart: BarChart, values: List<BarEntry>, startColor: Int, endColor: Int, barWidth: Float = 0.4f) {
        barChart.animateY(500)

        // 如果图表已有数据，则更新现有数据集
        if (barChart.data != null && barChart.data.getDataSetCount() > 0) {
            // Only the entries change here; the barWidth and colors passed now are ignored in
            // favour of those from the first build.
            val set = barChart.data.getDataSetByIndex(0) as BarDataSet
            set.setEntries(values)

            barChart.data.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            // 创建新的数据集
            val barSet = BarDataSet(values, "barChart")
            barSet.setDrawValues(false)

            val barData = BarData()
            // Bar width is in x units, so 0.4 leaves a 0.6 gap between bars one unit apart.
            barData.setBarWidth(barWidth)

            // 设置渐变颜色
            barSet.setGradientColor(startColor, endColor)

            barData.addDataSet(barSet)
            barChart.data = barData
        }

        barChart.invalidate()
    }


    /**
     * 设置柱状图数据
     *
     * @param barChart 要设置数据的柱状图
     * @param values BarEntry数据列表
     * @param colors 柱子颜色值列表（非资源ID）
     * @param barWidth 柱状宽度
     */
    fun setBarDataWithColors(barChart: BarChart, values: List<BarEntry>, colors: List<Int>, barWidth: Float = 0.4f) {
        barChart.animateY(500)

        // 如果图表已有数据，则更新现有数据集
        if (barChart.data != null && barChart.data.getDataSetCount() > 0) {
            val set = barChart.data.getDataSetByIndex(0) as BarDataSet
            set.setEntries(values)

            barChart.data.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            // 创建新的数据集
            val barSet = BarDataSet(values, "barChart")
            barSet.setDrawValues(false)

            val barData = BarData()
            barData.setBarWidth(barWidth)

            // 设置颜色
            barSet.setColors(colors)

            barData.addDataSet(barSet)
            barChart.data = barData
        }

        barChart.invalidate()
    }

    /**
     * 设置带渐变效果的柱状图数据
     *
     * @param barChart 要设置数据的柱状图
     * @param values BarEntry数据列表
     * @param startColor 柱子渐变起始颜色
     * @param endColor 柱子渐变结束颜色
     * @param barWidth 柱状宽度
     */
    fun setBarDataWithGradient(barChart: BarChart, values: List<BarEntry>, startColor: Int, endColor: Int, barWidth: Float = 0.4f) {
        barChart.animateY(500)

        // 如果图表已有数据，则更新现有数据集
        if (barChart.data != null && barChart.data.getDataSetCount() > 0) {
            val set = barChart.data.getDataSetByIndex(0) as BarDataSet
            set.setEntries(values)

            barChart.data.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            // 创建新的数据集
            val barSet = BarDataSet(values, "barChart")
            barSet.setDrawValues(false)

            val barData = BarData()
            barData.setBarWidth(barWidth)

            // 设置渐变颜色
            val startEndColors = listOf(
                GradientColor(startColor, endColor)
            )
            barSet.setGradientColors(startEndColors)

            barData.addDataSet(barSet)
            barChart.data = barData
        }

        barChart.invalidate()
    }

    /**
     * 设置基于Entry值高亮的柱状图数据
     *
     * @param barChart 要设置数据的柱状图
     * @param values BarEntry数据列表
     */
    fun setHighlightedBarData(barChart: BarChart, values: List<BarEntry>) {
        barChart.animateY(500)

        // 如果图表已有数据，则更新现有数据集
        if (barChart.data != null && barChart.data.getDataSetCount() > 0) {
            // Unlike the other bar methods, this path reapplies icons, icon offset and disabled
            // highlight to the reused set. Its colors stay as first built.
            val barSet = barChart.data.getDataSetByIndex(0) as BarDataSet

            barSet.setEntries(values)

            val data = barChart.data as BarData

            barSet.setDrawIcons(true)
            barSet.setHighlightEnabled(false)
            barSet.setIconsOffset(MPPointF(0f, 5f))

            data.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            // 创建新的数据集
            val allDataSets = BarData()
            val barSet = BarDataSet(values, "barChart")
            barSet.setDrawValues(false)

            barSet.setDrawIcons(true)
            barSet.setIconsOffset(MPPointF(0f, 5f))
            barSet.setHighlightEnabled(false)
            // setColors(0) leaves one color whose ARGB value is fully transparent. Where the
            // renderer paints with the set's color, the bars are invisible and only their icons
            // show.
            barSet.setColors(0)

            allDataSets.addDataSet(barSet)
            barChart.data = allDataSets
        }

        barChart.invalidate()
    }
}
