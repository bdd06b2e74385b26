package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.renderer.b_2

/**
 * Bar renderer whose bars and highlights switch between fully rounded corners and top-only rounded
 * corners through roundedTop. The flag can be changed after construction.
 */
class SwitchableRoundBarRenderer(chart: f0.a_2, animator: com.github.mikephil.charting.animation.a_2,
                                 viewPortHandler: com.github.mikephil.charting.utils.l_2,
                                 private var roundedTop: Boolean)
    : b_2(chart, animator, viewPortHandler) {

    /**
     * Radius in pixels. The canvas scales radii down to fit the rectangle, so a bar 40 px wide
     * ends up with 20 px corners.
     */
    private val cornerRadius = 100f
    private val bufferRect = RectF()

    override fun d(c: Canvas, indices: Array<com.github.mikephil.charting.highlight.d_2>) {
        val barData = h.barData
        for (high in indices) {
            val set = barData.k(high.d())
            if (set == null || !set.j1()) {
                continue
            }
            val e = set.n0(high.h(), high.j())
            if (!l(e, set)) {
                continue
            }

            val trans = h.a(set.T())
            d.setColor(set.e1())
            d.setAlpha(set.X0())

            val y1: Float
            val y2: Float
            // With a non-negative g() and e.x() true, the bounds come from the entry's own pair or
            // from the range at index g(). Otherwise the highlight spans from e.c() to 0.
            if (high.g() >= 0 && e.x()) {
                if (h.c()) {
                    y1 = e.q()
                    y2 = -e.p()
                } else {
                    // g() is used directly as an index into e.r(), so it must be below that
                    // array's size.
                    val range = e.r()[high.g()]
                    y1 = range.a
                    y2 = range.b
                }
            } else {
                y1 = e.c()
                y2 = 0f
            }
            // Half the bar width is passed, so the highlight is centred on e.i() and is exactly
            // one bar wide.
            p(e.i(), y1, y2, barData.Q() / 2f, trans)
            r(high, i)

            // rounds every corner when set, otherwise only the two top corners
            if (roundedTop) {
                c.drawRoundRect(i, cornerRadius, cornerRadius, d)
            } else {
                val path = Path()
                // Radii go in x,y pairs clockwise from top-left, so only top-left and top-right
                // are rounded and the bottom corners stay square.
                path.addRoundRect(i, floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                c.drawPath(path, d)
            }
        }
    }

    override fun n(c: Canvas, dataSet: g0.a_2, index: Int) {
        val trans = h.a(dataSet.T())

        l.setColor(dataSet.j())
        l.setStrokeWidth(com.github.mikephil.charting.utils.k_2.e(dataSet.r0()))
        val phaseX: Float = b.h()
        val phaseY: Float = b.i()

        // draw the bar shadow before the values
        if (h.e()) {
            k.setColor(dataSet.J0())

            val barWidth = h.barData.Q()
            val barWidthHalf = barWidth / 2.0f
            var x: Float

            // With g1() = 7 and phaseX 0.5, count is ceil(3.5) = 4. The min keeps count at g1()
            // when the phase exceeds 1.
            val count = Math.min(Math.ceil((dataSet.g1() * phaseX).toDouble()).toInt(), dataSet.g1())
            var i = 0
            while (i < count) {
                val e: BarEntry = dataSet.v(i)
                x = e.i()
                bufferRect.left = x - barWidthHalf
                bufferRect.right = x + barWidthHalf
                trans.t(bufferRect)
                // A bar failing this test on its right edge is skipped. One failing the next test
                // on its left edge ends the loop, so no later bar gets a shadow.
                if (!a_5.I(bufferRect.right)) {
                    i++
                    continue
                }
                if (!a_5.J(bufferRect.left)) {
                    break
                }
                bufferRect.top = a_5.j()
                bufferRect.bottom = a_5.f()
                c.drawRect(bufferRect, k)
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

        // buffer.b holds four floats per bar: left, top, right, bottom. For example, j = 8 is the
        // third bar, and j / 4 = 2 is its entry index.
        for (j in 0 until buffer.f() step 4) {
            if (!a_5.I(buffer.b[j + 2])) {
                continue
            }
            if (!a_5.J(buffer.b[j])) {
                break
            }

            if (!singleColor) {
                this.c.setColor(dataSet.F0(j / 4))
            }

            if (dataSet.u0() != null) {
                val grad = dataSet.u0()
                // Vertical gradient from the bar's bottom edge (b[j + 3]) to its top (b[j + 1]),
                // so grad.b() sits at the bottom.
                this.c.setShader(LinearGradient(
                    buffer.b[j],
                    buffer.b[j + 3],
                    buffer.b[j],
                    buffer.b[j + 1],
                    grad.b(), grad.a(), Shader.TileMode.MIRROR))
            }

            // This is set after the u0() shader, so when both exist the per-bar gradient from m1()
            // replaces the data-set gradient.
            if (dataSet.O() != null) {
                this.c.setShader(LinearGradient(
                    buffer.b[j],
                    buffer.b[j + 3],
                    buffer.b[j],
                    buffer.b[j + 1],
                    dataSet.m1(j / 4).b(),
                    dataSet.m1(j / 4).a(), Shader.TileMode.MIRROR))
            }

            if (roundedTop) {
                c.drawRoundRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
                    buffer.b[j + 3], cornerRadius, cornerRadius, this.c)
            } else {
                val path = Path()
                path.addRoundRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
                    buffer.b[j + 3], floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
                c.drawPath(path, this.c)
            }
        }
    }

    /**
     * roundedTop is read on every draw pass, so the new value applies to both bars and highlights
     * the next time the chart draws.
     */
    fun setRoundedTopValue(value: Boolean) {
        roundedTop = value
    }

    fun isRoundedTopValue(): Boolean {
        return roundedTop
    }
}
