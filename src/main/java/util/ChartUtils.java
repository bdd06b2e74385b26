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
import com.github.mikephil.charting.data.e;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.evdavan.aio.trend.MultiLineXAxisRenderer;

import util.android.view.ViewUtils;

import java.util.List;

/**
 * Static setup helpers for MPAndroidChart charts. The type arguments take TYPE_WEEK, TYPE_MONTH or
 * TYPE_ALL; any other value gets the non-week behaviour without the month bounds.
 */
public class ChartUtils {
    private static final String COLOR_WHITE_50 = "#80FFFFFF";
    /**
     * Shared by all charts and overwritten by every layout callback below; it is read only inside
     * those callbacks.
     */
    private static float sContentWidth;

    public static final int TYPE_WEEK = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_ALL = 2;

    /**
     * Plain bar setup: tick lines always off, no labels, no month bounds and no c1 call, unlike
     * the overload taking names.
     */
    public static void initBarChart(BarChart mBarChart) {
        mBarChart.setTouchEnabled(false);// 设置 BarChart 是否可以触摸
        mBarChart.setDrawGridBackground(false);// 是否显示表格邊框颜色
        mBarChart.setDrawBorders(false);// 是否显示图表边框
        Description description = new Description();
        description.g(false);
        mBarChart.setDescription(description);
        mBarChart.m(1000);
        mBarChart.h(1000);

        mBarChart.getLegend().g(false);
        //因为要设置左y轴的范围，所以要初始化左轴。
        YAxis leftY = mBarChart.getAxisLeft();
        YAxis rightY = mBarChart.getAxisRight();
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.I0(XAxis.XAxisPosition.BOTTOM);//设置X轴数据在底部
        xAxis.h(Color.parseColor(COLOR_WHITE_50));
        xAxis.i(12f);
        xAxis.o0(true);//设置X轴的刻度是否绘制
        xAxis.l0(false);//设置X轴刻度线
        xAxis.s0(Color.parseColor("#1AD8D8D8"));//设置X轴刻度颜色
        xAxis.k0(true);//设置X轴和图表边的线
        xAxis.c0(Color.parseColor("#1AD8D8D8"));//设置X轴和图表边颜色

        xAxis.l(10f);//便签距离轴线的距离
        leftY.l0(true);//设置左侧分界线的是否显示
        leftY.s0(Color.parseColor("#1AD8D8D8"));//设置左侧分界线的颜色
        leftY.k0(false);//设置左侧是否有轴线
        leftY.h(Color.parseColor(COLOR_WHITE_50));
        leftY.i(12f);
        leftY.k(15f);//距离顶部有点距离

        //将右侧的Y轴设置不可用。隐藏
        rightY.k0(false);//设置右侧是否有轴线
        rightY.g(false);//禁用右侧zhu
    }

    /**
     * Defaults to week styling.
     */
    public static void initBarChart(BarChart mBarChart, List<String> names) {
        initBarChart(mBarChart, names, TYPE_WEEK);
    }

    public static void initBarChart(BarChart mBarChart, List<String> names, int type) {
        mBarChart.setTouchEnabled(false);// 设置 BarChart 是否可以触摸
        mBarChart.setDrawGridBackground(false);// 是否显示表格邊框颜色
        mBarChart.setDrawBorders(false);// 是否显示图表边框
        Description description = new Description();
        description.g(false);
        mBarChart.setDescription(description);
        mBarChart.m(1000);
        mBarChart.h(1000);

        mBarChart.getLegend().g(false);
        //因为要设置左y轴的范围，所以要初始化左轴。
        YAxis leftY = mBarChart.getAxisLeft();
        YAxis rightY = mBarChart.getAxisRight();
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.I0(XAxis.XAxisPosition.BOTTOM);//设置X轴数据在底部
        xAxis.h(Color.parseColor(COLOR_WHITE_50));
        xAxis.i(12f);
        xAxis.o0(true);//设置X轴的刻度是否绘制
        // Tick lines are drawn for every type except TYPE_WEEK.
        xAxis.l0(type != TYPE_WEEK);//设置X轴刻度线
        xAxis.s0(Color.parseColor("#1AD8D8D8"));//设置X轴刻度颜色
        xAxis.k0(true);//设置X轴和图表边的线
        xAxis.c0(Color.parseColor("#1AD8D8D8"));//设置X轴和图表边颜色

        xAxis.l(10f);//便签距离轴线的距离
        leftY.l0(true);//设置左侧分界线的是否显示
        leftY.s0(Color.parseColor("#1AD8D8D8"));//设置左侧分界线的颜色
        leftY.k0(false);//设置左侧是否有轴线
        leftY.h(Color.parseColor(COLOR_WHITE_50));
        leftY.i(12f);
        leftY.k(15f);//距离顶部有点距离

        //将右侧的Y轴设置不可用。隐藏
        rightY.k0(false);//设置右侧是否有轴线
        rightY.g(false);//禁用右侧zhu

        leftY.c1(true);

        // Month bars: -0.5 and 29.5 lie half a step outside indices 0 and 29, giving 30 equal
        // slots.
        if (type == TYPE_MONTH){
            xAxis.i0(-0.5f);
            xAxis.g0(29.5F);
            xAxis.y0(30);
        }
        xAxis.q0(1f);
        // names may be null or empty here; then the default labels and renderer stay and no extra
        // bottom offset is added.
        if (names != null && names.size() > 0) {
            xAxis.C0(new IndexAxisValueFormatter(names));
            mBarChart.setXAxisRenderer(new MultiLineXAxisRenderer(mBarChart.getViewPortHandler(), xAxis, mBarChart.a(YAxis.AxisDependency.LEFT)));
            mBarChart.setExtraBottomOffset(30f);
        }
    }

    public static void initLineChart(LineChart mLineChart, List<String> named) {
        initLineChart(mLineChart, named, TYPE_WEEK);
    }

    public static void initLineChart(LineChart mLineChart, List<String> named, int type) {
        mLineChart.setTouchEnabled(false);
        mLineChart.setDrawGridBackground(false);// 是否显示表格颜色
        mLineChart.setDrawBorders(false);// 是否显示图表边框
        Description description = new Description();
        description.g(false);
        mLineChart.setDescription(description);
        mLineChart.getLegend().g(false);
        mLineChart.m(1000);//数据显示动画（Y轴向上增长）
        mLineChart.h(1000);// 数据显示动画（X轴向右移动）

        //因为要设置左y轴的范围，所以要初始化左轴。
        YAxis leftY = mLineChart.getAxisLeft();
        YAxis rightY = mLineChart.getAxisRight();
        XAxis xAxis = mLineChart.getXAxis();

        xAxis.I0(XAxis.XAxisPosition.BOTTOM);// 设置X轴在底部
        xAxis.h(Color.parseColor(COLOR_WHITE_50));
        xAxis.i(12f);
        xAxis.o0(true); // 是否显示X轴刻度线
        xAxis.l(10f);// 设置标签字距离轴线
        xAxis.l0(type != TYPE_WEEK);
        xAxis.s0(Color.parseColor("#1AD8D8D8"));// 设置X轴分解线的颜色
        xAxis.k0(true);// 设置X轴是否有轴线
        xAxis.c0(Color.parseColor("#1AD8D8D8"));// 设置X轴的色

        // 设置Y轴的样式
        leftY.l0(true);//设置左侧分界线的是否显示
        leftY.s0(Color.parseColor("#1AD8D8D8"));//设置左侧分界线的颜色
        leftY.k0(false);//设置左侧是否有轴线
        leftY.h(Color.parseColor(COLOR_WHITE_50));
        leftY.i(12f);
        leftY.k(15f);//距离顶部有点距离

        rightY.k0(false);//设置右侧是否有轴线
        rightY.g(false);//禁用右侧zhu


        leftY.c1(false);

        xAxis.q0(1f);
        leftY.q0(1f);

        if (type == TYPE_MONTH){
            // Month lines use 0 and 29 directly, unlike the bar version's -0.5 and 29.5.
            xAxis.i0(0F);
            xAxis.g0(29F);
            xAxis.y0(30);
        }

        // named must not be null here, unlike the bar version; an empty list keeps the default
        // labels.
        if (named.size() > 0) {
            xAxis.C0(new IndexAxisValueFormatter(named));
            mLineChart.setXAxisRenderer(new MultiLineXAxisRenderer(mLineChart.getViewPortHandler(), xAxis, mLineChart.a(YAxis.AxisDependency.LEFT)));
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
        // Defaults to the fixed 30-slot sizing, not the week sizing.
        setBarChartData(mBarChart, values, stopColorLow, stopColorHigh, false);
    }

    /**
     * If the chart already holds a data set, only its entries are replaced and the colour
     * arguments are ignored; otherwise a new gradient set is built. Either way the width scale is
     * set later in a layout callback.
     */
    public static void setBarChartData(BarChart mBarChart, List<BarEntry> values, int stopColorLow, int stopColorHigh, boolean isWeek) {
        if (mBarChart.getData() != null &&
                ((BarData) mBarChart.getData()).m() > 0) {// 数据不为空
            BarDataSet barDataSet = (BarDataSet) ((BarData) mBarChart.getData()).k(0);
            barDataSet.P1(values);
            BarData barData = mBarChart.getData();
            barData.E();
            mBarChart.O();
            mBarChart.invalidate();
            if (isWeek) {
                // Week: the scale grows with entry count, e.g. 7 entries give 7 × Utils.e(16f)
                // divided by the content width.
                ViewUtils.runOnGlobalLayout(mBarChart, () -> {
                    sContentWidth = mBarChart.getViewPortHandler().k();
                    float scale = values.size()  * Utils.e(16f) / sContentWidth;
                    barData.T(scale);
                    mBarChart.O();
                });
            } else {
                // Otherwise the numerator is fixed at 30 × Utils.e(5f), whatever the entry count.
                ViewUtils.runOnGlobalLayout(mBarChart, () -> {
                    sContentWidth = mBarChart.getViewPortHandler().k();
                    float scale = 30 * Utils.e(5f) / sContentWidth;
                    barData.T(scale);
                    mBarChart.O();
                });
            }
        } else {
            BarData dataSets = new BarData();
            e<BarEntry> set1;
            set1 = new BarDataSet(values, "barChart");
            // 设置是否显示数据点的值
            set1.V(false);
            // 渐变色
            set1.H1(stopColorLow, stopColorHigh);

            dataSets.a(set1);
            mBarChart.setData(dataSets);
            if (isWeek) {
                // 图标显示的比例
                ViewUtils.runOnGlobalLayout(mBarChart, () -> {
                    sContentWidth = mBarChart.getViewPortHandler().k();
                    float scale =  values.size() * Utils.e(16f) / sContentWidth;
                    dataSets.T(scale);
                    mBarChart.O();
                });

            } else {
                ViewUtils.runOnGlobalLayout(mBarChart, () -> {
                    sContentWidth = mBarChart.getViewPortHandler().k();
                    float scale = 30 * Utils.e(5f) / sContentWidth;
                    dataSets.T(scale);
                    mBarChart.O();
                });
            }
            mBarChart.invalidate();
        }

    }

    /**
     * 设置限制线条
     */
    public static void setLimitLine(LineChart mLineChart, float limitLineValue, String name, int color, boolean imaginary) {
        // A null name falls back to the default label.
        if (name == null) name = "限制线";
        LimitLine limitLine = new LimitLine(limitLineValue, name);
        // -1 means keep the default colour. Since -1 is 0xFFFFFFFF, opaque white cannot be passed
        // this way.
        if (color != -1) {
            limitLine.y(color);
            limitLine.h(color);
        }
        if (imaginary) {
            limitLine.n(10f, 10f, 0f);
        } else {
            limitLine.m();
        }

        AxisBase yAxis = mLineChart.getAxisLeft();
        yAxis.Y();
        yAxis.m(limitLine); // 添加限制线

        mLineChart.invalidate();
    }

    /**
     * 设置LineChart的数据信息及格式
     *
     * @param mLineChart
     * @param values
     */
    public static void setLineChartData(LineChart mLineChart, List<Entry> values, LineDataSet.Mode mode) {
        // The update path replaces the entries only; mode and the styling below apply only when
        // the first data set is created.
        if (mLineChart.getData() != null &&
                ((LineData) mLineChart.getData()).m() > 0) { // 数据不为空
            LineDataSet set1 = (LineDataSet) ((LineData) mLineChart.getData()).k(0);
            set1.P1(values);
            ((LineData) mLineChart.getData()).E();
            mLineChart.O();
            mLineChart.invalidate();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "");
            // 集合的颜色
            set1.x1(Color.parseColor("#5579FF"));
            // 设置线条的画笔大小
            set1.f2(2f);
            // 设置绘制模式（是否为圆滑曲线）
            set1.y2(mode);
            set1.w2(false);
            set1.Y1(false);
            set1.S1(Color.parseColor("#885579FF"));
            set1.V(false);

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
        setLineChartData(mLineChart, values, mode, drawable, TYPE_WEEK);
    }

    public static void setLineChartData(LineChart mLineChart, List<Entry> values, LineDataSet.Mode mode, Drawable drawable, int type) {
        // Default line colour #4ED1EF, the same colour the other setters hard-code.
        setLineChartData(mLineChart, values, mode, Color.parseColor("#4ED1EF"), drawable,type);
    }

    /**
     * color is used only for x1; the two other colours are always #4ED1EF. On update only the
     * entries change, plus for TYPE_ALL the w2 flag and colours.
     */
    public static void setLineChartData(LineChart mLineChart, List<Entry> values, LineDataSet.Mode mode, int color, Drawable drawable, int type) {
        if (mLineChart.getData() != null &&
                ((LineData) mLineChart.getData()).m() > 0) { // 数据不为空
            LineDataSet set1 = (LineDataSet) ((LineData) mLineChart.getData()).k(0);
            set1.P1(values);
            if (type == TYPE_ALL){
                set1.w2(values.size() == 1);
                set1.q2(Color.parseColor("#4ED1EF"));
                set1.m2(Color.parseColor("#4ED1EF"));
            }
            ((LineData) mLineChart.getData()).E();
            mLineChart.O();
            mLineChart.invalidate();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "");
            // 集合的颜色
            set1.x1(color);
            // 设置线条的画笔大小
            set1.f2(2f);

            // 设置绘制模式（是否为圆滑曲线）
            set1.y2(mode);
            set1.w2(mode == LineDataSet.Mode.LINEAR);
            // Sizes per type: week 6 and 4, month 3.6 and 2.5. TYPE_ALL sets r2(3f) and forces w2
            // on only for a single value. Other type values set no sizes.
            switch (type){
                case TYPE_WEEK:
                    set1.s2(6f);
                    set1.r2(4f);
                    break;
                case TYPE_MONTH:
                    set1.s2(3.6f);
                    set1.r2(2.5f);
                    break;
                case TYPE_ALL:
                    if (values.size() == 1){
                        set1.r2(3f);
                        set1.q2(Color.parseColor("#4ED1EF"));
                        set1.m2(Color.parseColor("#4ED1EF"));
                        set1.w2(true);
                    }
                    break;
            }

            // Runs after the switch, so it applies to every type and repeats what the TYPE_ALL
            // branch set.
            set1.m2(Color.parseColor("#4ED1EF"));
            set1.q2(Color.parseColor("#4ED1EF"));

            set1.V(false);
            set1.b(false);
            if (drawable != null) {
                set1.N0(true);
                set1.e2(drawable);
                // Reads the left axis on every call, so later axis changes are picked up.
                set1.x2((entry, dataSetProvider) -> {
                    return mLineChart.getAxisLeft().w();
                });
            }
            // create a data object with the datasets
            LineData data = new LineData(set1);

            mLineChart.setData(data);
            mLineChart.invalidate();
        }

    }
}
