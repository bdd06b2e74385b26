package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.Shader

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.renderer.b_2

/**
 * Renderer that uses the base radius m for bars, shadows and borders. o() selects full rounding or
 * top-only rounding.
 */
class RoundedBarRenderer2(chart: BarChart, animator: com.github.mikephil.charting.animation.a_2,
                          viewPortHandler: com.github.mikephil.charting.utils.l_2)
    : b_2(chart, animator, viewPortHandler) {

    init {
        // corner radius used by the base renderer
        m = 10f
    }

    override fun n(c: Canvas, dataSet: g0.a_2, index: Int) {

        val trans = h.a(dataSet.T())

        l.setColor(dataSet.j())
        l.setStrokeWidth(com.github.mikephil.charting.utils.k_2.e(dataSet.r0()))
        // A border pass runs only when r0() is positive; zero skips it.
        val drawBorder = dataSet.r0() > 0f
        val phaseX: Float = b.h()
        val phaseY: Float = b.i()

        // draw the bar shadow before the values
        if (h.e()) {
            k.setColor(dataSet.J0())

            val barWidth = h.barData.Q()
            val barWidthHalf = barWidth / 2.0f
            var x: Float

            // With g1() = 7 and phaseX 0.5, count is ceil(3.5) = 4, and the min caps it at g1().
            val count = Math.min(Math.ceil((dataSet.g1() * phaseX).toDouble()).toInt(), dataSet.g1())
            var i = 0
            while (i < count) {
                val e: BarEntry = dataSet.v(i)
                x = e.i()
                o.left = x - barWidthHalf
                o.right = x + barWidthHalf
                trans.t(o)
                if (!a_5.I(o.right)) {
                    i++
                    continue
                }
                if (!a_5.J(o.left)) {
                    break
                }
                o.top = a_5.j()
                o.bottom = a_5.f()
                // A radius of 0 falls back to plain rectangles. The shadow uses the same corner
                // shape as the bars.
                if (m > 0f) {
                    if (o()) {
                        c.drawRoundRect(o, m, m, k)
                    } else {
                        val path = Path()
                        path.addRoundRect(o, floatArrayOf(m, m, m, m, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                        c.drawPath(path, k)
                    }
                } else {
                    c.drawRect(o, k)
                }
                i++
            }
        }

        // initialize the buffer
        val buffer = j[index]
        buffer.e(phaseX, phaseY)
        buffer.j(index)
        buffer.k(h.d(dataSet.T()))
        buffer.i(h.barData.Q())
        buffer.a(dataSet)

        trans.o(buffer.b)

        val singleColor = dataSet.H().size == 1

        if (singleColor) {
            this.c.setColor(dataSet.X())
        }

        // j is advanced by hand, so every path that continues must add 4 first or the loop never
        // ends.
        var j = 0
        while (j < buffer.f()) {
            if (!a_5.I(buffer.b[j + 2])) {
                j += 4
                continue
            }

            if (!a_5.J(buffer.b[j])) {
                break
            }

            if (!singleColor) {
                this.c.setColor(dataSet.F0(j / 4))
            }

            // Set the gradient
            if (dataSet.u0() != null) {
                val grad = dataSet.u0()
                // The endpoints come from a_5 rather than the bar's own coordinates, so all bars
                // share one vertical colour range and a short bar shows only part of it.
                this.c.setShader(LinearGradient(
                    buffer.b[j],
                    a_5.j(),
                    buffer.b[j],
                    a_5.f(),
                    grad.b(),
                    grad.a(),
                    Shader.TileMode.MIRROR))
            }

            if (m > 0f) {
                if (o()) {
                    c.drawRoundRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], m, m, this.c)
                } else {
                    val path = Path()
                    path.addRoundRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], floatArrayOf(m, m, m, m, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                    c.drawPath(path, this.c)
                }
            } else {
                c.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], this.c)
            }

            // Drawn after the fill with paint l and the same shape, so the outline sits over the
            // bar.
            if (drawBorder) {
                if (m > 0f) {
                    if (o()) {
                        c.drawRoundRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], m, m, this.l)
                    } else {
                        val path = Path()
                        path.addRoundRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], floatArrayOf(m, m, m, m, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                        c.drawPath(path, this.l)
                    }
                } else {
                    c.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], this.l)
                }
            }
            j += 4
        }
    }
}
