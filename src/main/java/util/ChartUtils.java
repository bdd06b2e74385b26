/*
 * Static helpers that style MPAndroidChart bar and line charts for a dark background and then feed
 * them entries. The init methods set touch, borders, animation, axis colours and labels; with
 * TYPE_MONTH they also fix a 30-slot x range. The data methods either swap the entries of the
 * chart's first data set, keeping its old styling, or build and style a new set when the chart has
 * no data. Bar widths depend on the measured content width, so they are computed in a post-layout
 * callback, which writes the measured width to a shared static field.
 */
package util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.evdavan.aio.trend.MultiLineXAxisRenderer;


import java.util.List;

public class ChartUtils {
    /**
     * The same label colour is used for both axes in every chart styled here.
     */
    private static final String COLOR_WHITE_50 = "#80FFFFFF";
    /**
     * Holds the content width of whichever bar chart ran a layout callback most recently; every
     * chart shares it and each callback overwrites it.
     */
    private static float sContentWidth;

    /**
     * Span types: TYPE_WEEK turns off vertical x grid lines, TYPE_MONTH fixes 30 x slots, and
     * TYPE_ALL changes circle handling in setLineChartData.
     */
    public static final int TYPE_WEEK = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_ALL = 2;

    /**
     * Plain bar setup: tick lines always off, no labels, no month bounds and no setDrawZeroLine call, unlike
     * the overload taking names.
     */
    public static void initBarChart(BarChart mBarChart) {
        // With touch off the chart cannot be panned, zoomed or highlighted by the user.
        mBarChart.setTouchEnabled(false);// 设置 BarChart 是否可以触摸
        mBarChart.setDrawGridBackground(false);// 是否显示表格邊框颜色
        mBarChart.setDrawBorders(false);// 是否显示图表边框
        Description description = new Description();
        description.setEnabled(false);
        mBarChart.setDescription(description);
        mBarChart.animateY(1000);
        mBarChart.animateX(1000);

        mBarChart.getLegend().setEnabled(false);
        //因为要设置左y轴的范围，所以要初始化左轴。
        YAxis leftY = mBarChart.getAxisLeft();
        // The right axis is fetched only so it can be hidden below; all values plot against the
        // left axis.
        YAxis rightY = mBarChart.getAxisRight();
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴数据在底部
        xAxis.setTextColor(Color.parseColor(COLOR_WHITE_50));
        xAxis.setTextSize(12f);
        xAxis.setDrawLabels(true);//设置X轴的刻度是否绘制
        xAxis.setDrawGridLines(false);//设置X轴刻度线
        xAxis.setGridColor(Color.parseColor("#1AD8D8D8"));//设置X轴刻度颜色
        xAxis.setDrawAxisLine(true);//设置X轴和图表边的线
        xAxis.setAxisLineColor(Color.parseColor("#1AD8D8D8"));//设置X轴和图表边颜色

        xAxis.setYOffset(10f);//便签距离轴线的距离
        leftY.setDrawGridLines(true);//设置左侧分界线的是否显示
        leftY.setGridColor(Color.parseColor("#1AD8D8D8"));//设置左侧分界线的颜色
        leftY.setDrawAxisLine(false);//设置左侧是否有轴线
        leftY.setTextColor(Color.parseColor(COLOR_WHITE_50));
        leftY.setTextSize(12f);
        // Pushes the left labels 15 away from the plot edge.
        leftY.setXOffset(15f);//距离顶部有点距离

        //将右侧的Y轴设置不可用。隐藏
        rightY.setDrawAxisLine(false);//设置右侧是否有轴线
        rightY.setEnabled(false);//禁用右侧zhu
    }

    public static void initBarChart(BarChart mBarChart, List<String> names) {
        // Defaults to TYPE_WEEK, which leaves vertical x grid lines off.
        initBarChart(mBarChart, names, TYPE_WEEK);
    }

    public static void initBarChart(BarChart mBarChart, List<String> names, int type) {
        mBarChart.setTouchEnabled(false);// 设置 BarChart 是否可以触摸
        mBarChart.setDrawGridBackground(false);// 是否显示表格邊框颜色
        mBarChart.setDrawBorders(false);// 是否显示图表边框
        Description description = new Description();
        description.setEnabled(false);
        mBarChart.setDescription(description);
        mBarChart.animateY(1000);
        mBarChart.animateX(1000);

        mBarChart.getLegend().setEnabled(false);
        //因为要设置左y轴的范围，所以要初始化左轴。
        YAxis leftY = mBarChart.getAxisLeft();
        YAxis rightY = mBarChart.getAxisRight();
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴数据在底部
        xAxis.setTextColor(Color.parseColor(COLOR_WHITE_50));
        xAxis.setTextSize(12f);
        xAxis.setDrawLabels(true);//设置X轴的刻度是否绘制
        // Vertical grid lines appear only for the month and all-time spans.
        xAxis.setDrawGridLines(type != TYPE_WEEK);//设置X轴刻度线
        xAxis.setGridColor(Color.parseColor("#1AD8D8D8"));//设置X轴刻度颜色
        xAxis.setDrawAxisLine(true);//设置X轴和图表边的线
        xAxis.setAxisLineColor(Color.parseColor("#1AD8D8D8"));//设置X轴和图表边颜色

        xAxis.setYOffset(10f);//便签距离轴线的距离
        leftY.setDrawGridLines(true);//设置左侧分界线的是否显示
        leftY.setGridColor(Color.parseColor("#1AD8D8D8"));//设置左侧分界线的颜色
        leftY.setDrawAxisLine(false);//设置左侧是否有轴线
        leftY.setTextColor(Color.parseColor(COLOR_WHITE_50));
        leftY.setTextSize(12f);
        leftY.setXOffset(15f);//距离顶部有点距离

        //将右侧的Y轴设置不可用。隐藏
        rightY.setDrawAxisLine(false);//设置右侧是否有轴线
        rightY.setEnabled(false);//禁用右侧zhu

        // Draws a line at y = 0; initLineChart turns this off instead.
        leftY.setDrawZeroLine(true);

        // The month view fixes 30 slots from -0.5 to 29.5, so bars at indices 0 to 29 sit centred
        // in whole slots and the axis does not shrink to the data; for example, 12 days of data
        // still leave room for 30.
        if (type == TYPE_MONTH){
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(29.5F);
            xAxis.setLabelCount(30);
        }
        // Granularity 1 keeps labels on whole indices, so IndexAxisValueFormatter is only asked
        // for integer positions.
        xAxis.setGranularity(1f);
        // Without names, the default numeric labels and renderer stay in place. With names, a
        // multi-line renderer and an extra bottom offset of 30 make room for labels that wrap.
        if (names != null && names.size() > 0) {
            xAxis.setValueFormatter(new IndexAxisValueFormatter(names));
            // The renderer uses the left-axis transformer, so label positions follow the same
            // scale as the bars.
            mBarChart.setXAxisRenderer(new MultiLineXAxisRenderer(mBarChart.getViewPortHandler(), xAxis, mBarChart.getTransformer(YAxis.AxisDependency.LEFT)));
            mBarChart.setExtraBottomOffset(30f);
        }
    }

    public static void initLineChart(LineChart mLineChart, List<String> named) {
        // Defaults to TYPE_WEEK.
        initLineChart(mLineChart, named, TYPE_WEEK);
    }

    public static void initLineChart(LineChart mLineChart, List<String> named, int type) {
        mLineChart.setTouchEnabled(false);
        mLineChart.setDrawGridBackground(false);// 是否显示表格颜色
        mLineChart.setDrawBorders(false);// 是否显示图表边框
        Description description = new Description();
        description.setEnabled(false);
        mLineChart.setDescription(description);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.animateY(1000);//数据显示动画（Y轴向上增长）
        mLineChart.animateX(1000);// 数据显示动画（X轴向右移动）

        //因为要设置左y轴的范围，所以要初始化左轴。
        YAxis leftY = mLineChart.getAxisLeft();
        YAxis rightY = mLineChart.getAxisRight();
        XAxis xAxis = mLineChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置X轴在底部
        xAxis.setTextColor(Color.parseColor(COLOR_WHITE_50));
        xAxis.setTextSize(12f);
        xAxis.setDrawLabels(true); // 是否显示X轴刻度线
        xAxis.setYOffset(10f);// 设置标签字距离轴线
        xAxis.setDrawGridLines(type != TYPE_WEEK);
        xAxis.setGridColor(Color.parseColor("#1AD8D8D8"));// 设置X轴分解线的颜色
        xAxis.setDrawAxisLine(true);// 设置X轴是否有轴线
        xAxis.setAxisLineColor(Color.parseColor("#1AD8D8D8"));// 设置X轴的色

        // 设置Y轴的样式
        leftY.setDrawGridLines(true);//设置左侧分界线的是否显示
        leftY.setGridColor(Color.parseColor("#1AD8D8D8"));//设置左侧分界线的颜色
        leftY.setDrawAxisLine(false);//设置左侧是否有轴线
        leftY.setTextColor(Color.parseColor(COLOR_WHITE_50));
        leftY.setTextSize(12f);
        leftY.setXOffset(15f);//距离顶部有点距离

        rightY.setDrawAxisLine(false);//设置右侧是否有轴线
        rightY.setEnabled(false);//禁用右侧zhu


        // Line charts skip the zero line; a filled area is bounded by the left-axis minimum
        // instead, as set in setLineChartData.
        leftY.setDrawZeroLine(false);

        xAxis.setGranularity(1f);
        // Y labels step by at least 1, so a small range such as 0 to 3 shows no fractional ticks.
        leftY.setGranularity(1f);

        // The month line chart spans exactly 0 to 29 with no half-slot padding, because points sit
        // on indices rather than inside bar slots.
        if (type == TYPE_MONTH){
            xAxis.setAxisMinimum(0F);
            xAxis.setAxisMaximum(29F);
            xAxis.setLabelCount(30);
        }

        // named must not be null, since size() is called on it directly; an empty list keeps the
        // default numeric labels.
        if (named.size() > 0) {
            xAxis.setValueFormatter(new IndexAxisValueFormatter(named));
            mLineChart.setXAxisRenderer(new MultiLineXAxisRenderer(mLineChart.getViewPortHandler(), xAxis, mLineChart.getTransformer(YAxis.AxisDependency.LEFT)));
            mLineChart.setExtraBottomOffset(30f);
        }

    }

    /**
     * 设置BarChart的数据信息及格式
     *
     * @param mBarChart
     * @param values
     */
    public static void setBarChartData(BarChart mBarChart, List<BarEntry> values, int stopColorLow, int stopColorHigh) {
        // Defaults to the non-week bar width rule.
        setBarChartData(mBarChart, values, stopColorLow, stopColorHigh, false);
    }

    public static void setBarChartData(BarChart mBarChart, List<BarEntry> values, int stopColorLow, int stopColorHigh, boolean isWeek) {
        // When the chart already has data, the first data set is reused, so the gradient colours
        // passed in take effect only on the call that first builds the set.
        if (mBarChart.getData() != null &&
                ((BarData) mBarChart.getData()).getDataSetCount() > 0) {// 数据不为空
            BarDataSet barDataSet = (BarDataSet) ((BarData) mBarChart.getData()).getDataSetByIndex(0);
            barDataSet.setEntries(values);
            // This is the same BarData the set belongs to; it is captured so the layout callback
            // below can resize its bars.
            BarData barData = mBarChart.getData();
            // Recomputes the data min and max first, then lets the chart recalculate its axes
            // before redrawing.
            barData.notifyDataChanged();
            mBarChart.notifyDataSetChanged();
            mBarChart.invalidate();
            if (isWeek) {
                // Week: the scale grows with entry count, e.g. 7 entries give 7 × Utils.convertDpToPixel(16f)
                // divided by the content width.
                ViewUtils.runOnGlobalLayout(mBarChart, () -> {
                    sContentWidth = mBarChart.getViewPortHandler().contentWidth();
                    // Bar width is a fraction of one x unit: for example, 7 entries, 16 dp
                    // converting to 48 px and a 1000 px content width give 7 × 48 / 1000 = 0.336.
                    float scale = values.size()  * Utils.convertDpToPixel(16f) / sContentWidth;
                    barData.setBarWidth(scale);
                    mBarChart.notifyDataSetChanged();
                });
            } else {
                // Otherwise the numerator is fixed at 30 × Utils.convertDpToPixel(5f), whatever the entry count.
                ViewUtils.runOnGlobalLayout(mBarChart, () -> {
                    sContentWidth = mBarChart.getViewPortHandler().contentWidth();
                    // For example, at 15 px per 5 dp and a 1000 px content width this gives 30 ×
                    // 15 / 1000 = 0.45; on the 30-slot month axis each slot is about 33 px, so
                    // bars come out near 15 px.
                    float scale = 30 * Utils.convertDpToPixel(5f) / sContentWidth;
                    barData.setBarWidth(scale);
                    mBarChart.notifyDataSetChanged();
                });
            }
        } else {
            BarData dataSets = new BarData();
            BarDataSet set1;
            // The first call builds a single set; its label text is never shown because the legend
            // is disabled in the init methods.
            set1 = new BarDataSet(values, "barChart");
            // 设置是否显示数据点的值
            set1.setDrawValues(false);
            // 渐变色
            set1.setGradientColor(stopColorLow, stopColorHigh);

            dataSets.addDataSet(set1);
            // Data is attached right away; the bar width set inside the layout callback replaces
            // the library default afterwards.
            mBarChart.setData(dataSets);
            if (isWeek) {
                // 图标显示的比例
                ViewUtils.runOnGlobalLayout(mBarChart, () -> {
                    sContentWidth = mBarChart.getViewPortHandler().contentWidth();
                    float scale =  values.size() * Utils.convertDpToPixel(16f) / sContentWidth;
                    dataSets.setBarWidth(scale);
                    mBarChart.notifyDataSetChanged();
                });

            } else {
                ViewUtils.runOnGlobalLayout(mBarChart, () -> {
                    sContentWidth = mBarChart.getViewPortHandler().contentWidth();
                    float scale = 30 * Utils.convertDpToPixel(5f) / sContentWidth;
                    dataSets.setBarWidth(scale);
                    mBarChart.notifyDataSetChanged();
                });
            }
            // Draws once now with the default bar width; the layout callback later adjusts it.
            mBarChart.invalidate();
        }

    }

    /**
     * 设置限制线条
     */
    public static void setLimitLine(LineChart mLineChart, float limitLineValue, String name, int color, boolean imaginary) {
        // A null name falls back to a built-in label.
        if (name == null) name = "限制线";
        LimitLine limitLine = new LimitLine(limitLineValue, name);
        // -1 means keep the library's default colours; because opaque white is also -1 as an ARGB
        // int, passing white leaves the defaults in place.
        if (color != -1) {
            limitLine.setLineColor(color);
            limitLine.setTextColor(color);
        }
        if (imaginary) {
            // Equal 10-unit dashes and gaps with no phase offset.
            limitLine.enableDashedLine(10f, 10f, 0f);
        } else {
            limitLine.disableDashedLine();
        }

        AxisBase yAxis = mLineChart.getAxisLeft();
        // Earlier limit lines are cleared first, so each call leaves exactly one line on the left
        // axis.
        yAxis.removeAllLimitLines();
        yAxis.addLimitLine(limitLine); // 添加限制线

        mLineChart.invalidate();
    }

    /**
     * 设置LineChart的数据信息及格式
     *
     * @param mLineChart
     * @param values
     */
    public static void setLineChartData(LineChart mLineChart, List<Entry> values, LineDataSet.Mode mode) {
        // The refresh path keeps the existing set's colour and mode; the mode argument applies
        // only when the set is first built.
        if (mLineChart.getData() != null &&
                ((LineData) mLineChart.getData()).getDataSetCount() > 0) { // 数据不为空
            LineDataSet set1 = (LineDataSet) ((LineData) mLineChart.getData()).getDataSetByIndex(0);
            set1.setEntries(values);
            ((LineData) mLineChart.getData()).notifyDataChanged();
            mLineChart.notifyDataSetChanged();
            mLineChart.invalidate();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "");
            // 集合的颜色
            set1.setColor(Color.parseColor("#5579FF"));
            // 设置线条的画笔大小
            set1.setLineWidth(2f);
            // 设置绘制模式（是否为圆滑曲线）
            set1.setMode(mode);
            // Point circles, values and the horizontal highlight line are all switched off; only
            // the vertical indicator remains, in the highlight colour.
            set1.setDrawCircles(false);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setHighLightColor(Color.parseColor("#885579FF"));
            set1.setDrawValues(false);

            // create a data object with the datasets
            LineData data = new LineData(set1);

            mLineChart.setData(data);
            mLineChart.invalidate();
        }

    }


    /**
     * 设置LineChart的数据信息及格式
     *
     * @param mLineChart
     * @param values
     */
    public static void setLineChartData(LineChart mLineChart, List<Entry> values, LineDataSet.Mode mode, Drawable drawable) {
        // Defaults to TYPE_WEEK.
        setLineChartData(mLineChart, values, mode, drawable, TYPE_WEEK);
    }

    public static void setLineChartData(LineChart mLineChart, List<Entry> values, LineDataSet.Mode mode, Drawable drawable, int type) {
        // Uses a fixed default line colour.
        setLineChartData(mLineChart, values, mode, Color.parseColor("#4ED1EF"), drawable,type);
    }

    public static void setLineChartData(LineChart mLineChart, List<Entry> values, LineDataSet.Mode mode, int color, Drawable drawable, int type) {
        if (mLineChart.getData() != null &&
                ((LineData) mLineChart.getData()).getDataSetCount() > 0) { // 数据不为空
            LineDataSet set1 = (LineDataSet) ((LineData) mLineChart.getData()).getDataSetByIndex(0);
            set1.setEntries(values);
            // For TYPE_ALL, circles are redrawn only when exactly one entry exists, so a lone
            // point stays visible: one entry shows a circle, two hide it.
            if (type == TYPE_ALL){
                set1.setDrawCircles(values.size() == 1);
                set1.setCircleHoleColor(Color.parseColor("#4ED1EF"));
                set1.setCircleColor(Color.parseColor("#4ED1EF"));
            }
            ((LineData) mLineChart.getData()).notifyDataChanged();
            mLineChart.notifyDataSetChanged();
            mLineChart.invalidate();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "");
            // 集合的颜色
            set1.setColor(color);
            // 设置线条的画笔大小
            set1.setLineWidth(2f);

            // 设置绘制模式（是否为圆滑曲线）
            set1.setMode(mode);
            // Circles start on only in LINEAR mode; the switch then sets radii per type, and
            // TYPE_ALL with a single value turns them on whatever the mode.
            set1.setDrawCircles(mode == LineDataSet.Mode.LINEAR);
            switch (type){
                case TYPE_WEEK:
                    // Week uses a 6 outer and 4 hole radius; month shrinks these to 3.6 and 2.5 to
                    // fit 30 slots.
                    set1.setCircleRadius(6f);
                    set1.setCircleHoleRadius(4f);
                    break;
                case TYPE_MONTH:
                    set1.setCircleRadius(3.6f);
                    set1.setCircleHoleRadius(2.5f);
                    break;
                case TYPE_ALL:
                    // TYPE_ALL with more than one value keeps the library's default radii and the
                    // mode-based circle setting.
                    if (values.size() == 1){
                        set1.setCircleHoleRadius(3f);
                        set1.setCircleHoleColor(Color.parseColor("#4ED1EF"));
                        set1.setCircleColor(Color.parseColor("#4ED1EF"));
                        set1.setDrawCircles(true);
                    }
                    break;
            }

            // These colours apply to every type, so they also cover the TYPE_ALL branch above.
            set1.setCircleColor(Color.parseColor("#4ED1EF"));
            set1.setCircleHoleColor(Color.parseColor("#4ED1EF"));

            set1.setDrawValues(false);
            // With highlighting off here and touch off in initLineChart, no point can be selected.
            set1.setHighlightEnabled(false);
            // Without a drawable, the area under the line stays unfilled.
            if (drawable != null) {
                set1.setDrawFilled(true);
                set1.setFillDrawable(drawable);
                // The fill runs down to the left-axis minimum instead of y = 0, read at draw time
                // so it follows later axis changes; for example, with a minimum of 40 the fill
                // stops at 40.
                set1.setFillFormatter((entry, dataSetProvider) -> {
                    return mLineChart.getAxisLeft().getAxisMinimum();
                });
            }
            // create a data object with the datasets
            LineData data = new LineData(set1);

            mLineChart.setData(data);
            mLineChart.invalidate();
        }

    }
}
