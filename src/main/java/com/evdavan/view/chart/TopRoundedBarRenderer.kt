package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.renderer.b_2

/**
 * Renderer that rounds only the top two corners of bars and highlights, with no option for full
 * rounding.
 */
class TopRoundedBarRenderer(chart: f0.a_2, animator: com.github.mikephil.charting.animation.a_2,
                            viewPortHandler: com.github.mikephil.charting.utils.l_2)
    : b_2(chart, animator, viewPortHandler) {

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
            // For a non-negative g() with e.x() true, the bounds are e.q() and -e.p(). Otherwise
            // the highlight spans from e.c() to 0.
            if (high.g() >= 0 && e.x()) {
                y1 = e.q()
                y2 = -e.p()
            } else {
                y1 = e.c()
                y2 = 0f
            }
            // Half the bar width is passed, so the highlight is centred on e.i() and is one bar
            // wide.
            p(e.i(), y1, y2, barData.Q() / 2f, trans)

            r(high, i)

            val path = Path()
            path.addRoundRect(i, floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
            c.drawPath(path, d)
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

            // With g1() = 7 and phaseX 0.5, count is ceil(3.5) = 4, capped at g1().
            val count = Math.min(Math.ceil((dataSet.g1() * phaseX).toDouble()).toInt(), dataSet.g1())
            var i = 0
            while (i < count) {
                val e: BarEntry = dataSet.v(i)
                x = e.i()
                bufferRect.left = x - barWidthHalf
                bufferRect.right = x + barWidthHalf
                trans.t(bufferRect)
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

        this.c.setStrokeWidth(h.barData.Q())

        trans.o(buffer.b)

        val singleColor = dataSet.H().size == 1
        if (singleColor) {
            this.c.setColor(dataSet.X())
        }

        // bars are drawn from the last one to the first, each reaching down to the content bottom
        for (j in buffer.f() - 4 downTo 0 step 4) {
            // Bars are visited from the last group of four back to the first, so where shapes
            // overlap, the earlier bar is painted on top.
            if (!a_5.I(buffer.b[j + 2])) {
                continue
            }

            // A failure here ends the loop, so no bar before this one is drawn.
            if (!a_5.I(buffer.b[j])) {
                break
            }

            if (!singleColor) {
                this.c.setColor(dataSet.F0(j / 4))
            }

            val path = Path()
            // The bottom is a_5.f() rather than b[j + 3], so every bar's lower edge is the same
            // regardless of its value.
            path.addRoundRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
                a_5.f(), floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)
            c.drawPath(path, this.c)
        }
    }
}
