package com.evdavan.view.chart

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.renderer.b_2

/**
 * Bar renderer that shapes and colours bars by sign. Negative values get rounded bottom corners
 * and one fixed gradient; all others get rounded top corners and another.
 */
class GradientBarRenderer2(chart: f0.a_2, animator: com.github.mikephil.charting.animation.a_2,
                           viewPortHandler: com.github.mikephil.charting.utils.l_2)
    : b_2(chart, animator, viewPortHandler) {

    /**
     * Radius in pixels. The canvas scales it down to fit narrow bars.
     */
    private val cornerRadius = 100f
    private val bufferRect = RectF()

    override fun d(c: Canvas, indices: Array<com.github.mikephil.charting.highlight.d_2>) {
        // highlights are not drawn by this renderer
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

            // With g1() = 7 and phaseX 0.5, count is ceil(3.5) = 4. The min caps it at g1() when
            // the phase exceeds 1.
            val count = Math.min(Math.ceil((dataSet.g1() * phaseX).toDouble()).toInt(), dataSet.g1())
            var i = 0
            while (i < count) {
                val e: BarEntry = dataSet.v(i)
                x = e.i()
                bufferRect.left = x - barWidthHalf
                bufferRect.right = x + barWidthHalf
                trans.t(bufferRect)
                // A bar failing this right-edge test is skipped. A bar failing the left-edge test
                // ends the loop, so later bars get no shadow.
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
        val singleClr = dataSet.H().size == 1

        if (singleClr) {
            this.c.setColor(dataSet.X())
        }

        // Four floats per bar in buffer.b: left, top, right, bottom. j / 4 is the bar's entry
        // index.
        for (j in 0 until buffer.f() step 4) {
            if (!a_5.I(buffer.b[j + 2])) {
                continue
            }

            if (!a_5.J(buffer.b[j])) {
                break
            }

            if (!singleClr) {
                this.c.setColor(dataSet.F0(j / 4))
            }

            if (dataSet.u0() != null) {
                val grad = dataSet.u0()
                this.c.setShader(LinearGradient(
                    buffer.b[j],
                    buffer.b[j + 3],
                    buffer.b[j],
                    buffer.b[j + 1],
                    grad.b(), grad.a(), Shader.TileMode.MIRROR))
            }

            // This comes after the u0() shader, so a per-bar m1() gradient wins when both are
            // present.
            if (dataSet.O() != null) {
                this.c.setShader(LinearGradient(
                    buffer.b[j],
                    buffer.b[j + 3],
                    buffer.b[j],
                    buffer.b[j + 1],
                    dataSet.m1(j / 4).b(),
                    dataSet.m1(j / 4).a(), Shader.TileMode.MIRROR))
            }

            // j / 4 is used as the entry index, the same index that F0 and m1 receive.
            val entry: BarEntry = dataSet.v(j / 4)
            // Zero is not negative, so a zero value gets the top-rounded shape.
            if (entry.c() < 0f) {
                val path = Path()
                // Radii run clockwise from top-left in x,y pairs. The last four values round
                // bottom-right and bottom-left.
                path.addRoundRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius), Path.Direction.CCW)
                // This replaces any shader set above for this bar. The gradient runs from the
                // bar's bottom edge to its top.
                this.c.setShader(LinearGradient(
                    buffer.b[j],
                    buffer.b[j + 3],
                    buffer.b[j],
                    buffer.b[j + 1],
                    Color.parseColor("#57A3FF"), Color.parseColor("#89C6A6"),
                    Shader.TileMode.MIRROR))
                c.drawPath(path, this.c)
            } else {

                val path = Path()
                path.addRoundRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), Path.Direction.CCW)

                this.c.setShader(LinearGradient(
                    buffer.b[j],
                    buffer.b[j + 3],
                    buffer.b[j],
                    buffer.b[j + 1],
                    Color.parseColor("#9D4BF4"), Color.parseColor("#D69BDD"),
                    Shader.TileMode.MIRROR))

                c.drawPath(path, this.c)
            }
        }

    }
}
