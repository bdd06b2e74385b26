/*
 * Lets a CalendarLayout ask whether this layout's content is scrolled to the top, by checking the
 * NestedScrollView child with id scroll.
 */
package com.evdavan.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import com.haibin.calendarview.CalendarLayout
import com.evdavan.aio.R

class RecordLinearLayoutView :
    LinearLayoutCompat, CalendarLayout.CalendarScrollView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // 内部滚动视图滚动到顶部时返回 true
    override fun isScrollToTop(): Boolean {
        // Returns false when no such child was found. Otherwise it returns true only while scrollY
        // is exactly 0.
        return scrollView != null && scrollView!!.scrollY == 0
    }


    private var scrollView: NestedScrollView? = null
    override fun onFinishInflate() {
        // Looked up once after inflation, when the children exist.
        scrollView = findViewById(R.id.scroll)
        super.onFinishInflate()
    }
}
