package com.evdavan.view.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The app's chart setup (ChartStyler) and renderers draw the data onto a bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class ChartStylerDrawTest {
    private static final List<String> DAYS = Arrays.asList("Mo", "Tu", "We", "Th", "Fr", "Sa", "Su");

    private static Bitmap draw(View chart) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // let the grow-in animation finish
        chart.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 700, 400);
        Bitmap bitmap = Bitmap.createBitmap(700, 400, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int pixelAt(BarLineChartBase<?> chart, Bitmap b, float x, float y, float dy) {
        MPPointD p = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(x, y);
        return b.getPixel((int) p.x, (int) (p.y + dy));
    }

    @Test
    public void barChartDrawsEachBarUpToItsValue() {
        BarChart chart = new BarChart(RuntimeEnvironment.getApplication());
        ChartStyler.INSTANCE.setupBarChart(chart, DAYS, ChartStyler.TYPE_DEFAULT, false, 7);
        List<BarEntry> values = Arrays.asList(new BarEntry(0f, 2f), new BarEntry(1f, 8f), new BarEntry(2f, 5f));
        ChartStyler.INSTANCE.setBarData(chart, values, Color.RED, Color.RED, 0.4f);
        Bitmap b = draw(chart);

        // Inside each bar, just above the axis and just below its top: the bar's (gradient) red.
        assertEquals(Color.RED, pixelAt(chart, b, 1f, 0f, -3f));
        assertEquals(Color.RED, pixelAt(chart, b, 1f, 7.5f, 0f));
        assertEquals(Color.RED, pixelAt(chart, b, 0f, 1.5f, 0f));
        // Above the short bar there is no bar.
        assertNotEquals(Color.RED, pixelAt(chart, b, 0f, 4f, 0f));
        // Between bars there is none either.
        assertNotEquals(Color.RED, pixelAt(chart, b, 0.5f, 1f, 0f));
    }

    @Test
    public void lineChartMarksHighestAndLowestPoint() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication());
        ChartStyler.INSTANCE.setupLineChart(chart, DAYS, ChartStyler.TYPE_DEFAULT, 7);
        List<Entry> values = Arrays.asList(new Entry(0f, 3f), new Entry(1f, 6f), new Entry(2f, 1f), new Entry(3f, 4f));
        ChartStyler.INSTANCE.setFilledLineData(chart, values, LineDataSet.Mode.LINEAR, Color.BLUE,
                new ColorDrawable(Color.GREEN), ChartStyler.TYPE_DEFAULT);
        chart.setMarker(new MyMarkerView(RuntimeEnvironment.getApplication(), e -> "v" + e.getY()));
        chart.highlightValue(1f, 0);
        Bitmap b = draw(chart);

        // SleepPointRenderer fills the hole of the highest point pink and of the lowest green.
        assertEquals(Color.parseColor("#EB75FF"), pixelAt(chart, b, 1f, 6f, 0f));
        assertEquals(Color.parseColor("#4BF47D"), pixelAt(chart, b, 2f, 1f, 0f));
        // Other points keep the set's hole colour; the line runs between points in the set's colour
        // and the drawable fills the area under it.
        assertEquals(Color.parseColor("#4ED1EF"), pixelAt(chart, b, 0f, 3f, 0f));
        int line = pixelAt(chart, b, 0.5f, 4.5f, 0f);
        assertTrue(Color.blue(line) > 200 && Color.green(line) < 60);
        assertEquals(Color.GREEN, pixelAt(chart, b, 0.5f, 1f, 0f));
        // MyMarkerView is drawn above the highlighted point; nothing is drawn there without it.
        assertNotEquals(0, Color.alpha(pixelAt(chart, b, 1f, 6f, -30f)));
        assertEquals(0, Color.alpha(pixelAt(chart, b, 3f, 4f, -30f)));
    }
}
