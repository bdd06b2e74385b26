/*
 * Grid layout manager with one span that reports vertical scrolling as disabled.
 */
package com.evdavan.aio.record

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class NonScrollingGridLayoutManager(context: Context?) : GridLayoutManager(context, 1) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
