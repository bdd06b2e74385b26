package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.renderer.b_2
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import g0.a_2
import kotlin.math.ceil
import kotlin.math.min

/**
 * 柱状图渲染器：柱子顶部两角为圆角，并按数据值设置柱子颜色
 */
class RoundedBarRenderer(
    chart: BarChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : b_2(chart, animator, viewPortHandler) {

    init {
        // Passed as both corner radii below; any value above 0 takes the rounded branches, while 0
        // falls back to plain rectangles.
        m = 10.0f
    }

    override fun n(c: Canvas, dataSets: a_2, index: Int) {
        val trans = h.a(dataSets.T())
        l.setColor(dataSets.j())
        l.setStrokeWidth(Utils.e(dataSets.r0()))
        // The border pass runs only for a positive r0(), and the same value sets the stroke width
        // above.
        val drawBorder = dataSets.r0() > 0f
        val phaseX = b.h()
        val phaseY = b.i()

        // draw the bar shadows
        if (h.e()) {
            k.setColor(dataSets.J0())
            // Half of Q() extends on each side of x, so Q() = 0.4 spans x − 0.2 to x + 0.2.
            val barWidth = h.getBarData().Q() / 2f
            // The shadow count grows with phaseX and never exceeds g1(): with 30 and a phaseX of
            // 0.5 it is ceil(15.0) = 15.
            val count = min(ceil((dataSets.g1() * phaseX).toDouble()).toInt(), dataSets.g1())
            for (j in 0 until count) {
                val e = dataSets.v(j)
                val x = e.i()
                o.left = x - barWidth
                o.right = x + barWidth
                trans.t(o)
                if (!a_5.I(o.right)) continue
                if (!a_5.J(o.left)) break
                o.top = a_5.j()
                o.bottom = a_5.f()
                if (m > 0f) {
                    if (o()) {
                        c.drawRoundRect(o, m,
                            m, k)
                    } else {
                        val path = Path()
                        path.addRoundRect(o,
                            floatArrayOf(m, m, m, m, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                        c.drawPath(path, k)
                    }
                } else {
                    c.drawRect(o, k)
                }
            }
        }
        val buffer = j[index]
        buffer.e(phaseX, phaseY)
        buffer.j(index)
        buffer.k(h.d(dataSets.T()))
        buffer.i(h.getBarData().Q())
        buffer.a(dataSets)
        trans.o(buffer.b)
        val isSingleColor = dataSets.H().size == 1
        if (isSingleColor) {
            this.c.setColor(dataSets.X())
        }
        var j = 0
        // buffer.b holds four floats per bar in left, top, right, bottom order, so j steps by 4
        // and j / 4 is the entry index.
        while (j < buffer.f()) {
            val dataSet = dataSets.v(j / 4)
            if (dataSet != null) {
                // 数值为3或2的柱子使用专门的颜色，其余为白色
                val value_ = dataSet.c()
                // This is an exact float match: 3.0 and 2.0 get their own colors, and any other
                // value, such as 2.5, is white.
                if (value_ == 3.0f) {
                    this.c.setColor(Color.parseColor("#FA6582"))
                } else if (value_ == 2.0f) {
                    this.c.setColor(Color.parseColor("#1F90F1"))
                } else {
                    this.c.setColor(Color.parseColor("#FFFFFF"))
                }
            }
            if (!a_5.I(buffer.b[j + 2])) {
                j += 4
                continue
            }
            if (!a_5.J(buffer.b[j])) {
                break
            }
            // With more than one color in H(), this replaces the value-based color chosen above,
            // so that color only shows for single-color sets.
            if (!isSingleColor) {
                this.c.setColor(dataSets.F0(j / 4))
            }
            if (m > 0f) {
                if (o()) {
                    c.drawRoundRect(buffer.b[j],
                        buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], m, m, this.c)
                } else {
                    val rPath = Path()
                    rPath.addRoundRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
                        buffer.b[j + 3], floatArrayOf(m, m, m, m, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                    c.drawPath(rPath, this.c)
                }
            } else {
                c.drawRect(buffer.b[j],
                    buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], this.c)
            }
            // The outline reuses the same rectangle and corner shape and is drawn after the fill.
            if (drawBorder) {
                if (m > 0f) {
                    if (o()) {
                        c.drawRoundRect(buffer.b.get(j),
                            buffer.b.get(j + 1), buffer.b.get(j + 2), buffer.b.get(j + 3), m, m, l)
                    } else {
                        val lPath = Path()
                        lPath.addRoundRect(buffer.b.get(j), buffer.b.get(j + 1), buffer.b.get(j + 2),
                            buffer.b.get(j + 3), floatArrayOf(m, m, m, m, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                        c.drawPath(lPath, l)
                    }
                } else {
                    c.drawRect(buffer.b.get(j),
                        buffer.b.get(j + 1), buffer.b.get(j + 2), buffer.b.get(j + 3), l)
                }
            }
            j += 4
        }
    }
}
