package com.evdavan.view.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A carousel: items in one row (or column) that snap to the center. The transformer gets each
 * visible item's distance from the center in item sizes (0 at the center), and the listener the
 * item that comes to rest at the center.
 */
class GalleryLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {

    fun interface ItemTransformer {
        fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float)
    }

    fun interface OnItemSelectedListener {
        fun onItemSelected(recyclerView: RecyclerView, item: View, position: Int)
    }

    private var transformer: ItemTransformer? = null
    private var selectedListener: OnItemSelectedListener? = null
    private val snapHelper = LinearSnapHelper()
    private var recyclerView: RecyclerView? = null

    fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.layoutManager = this
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                transformChildren()
            }

            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val center = snapHelper.findSnapView(this@GalleryLayoutManager) ?: return
                    selectedListener?.onItemSelected(rv, center, getPosition(center))
                }
            }
        })
    }

    fun setItemTransformer(transformer: ItemTransformer) {
        this.transformer = transformer
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        selectedListener = listener
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        transformChildren()
    }

    private fun transformChildren() {
        val transformer = transformer ?: return
        val horizontal = orientation == HORIZONTAL
        val parentCenter = if (horizontal) width / 2f else height / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val size = if (horizontal) child.width else child.height
            if (size == 0) continue
            val childCenter = if (horizontal) (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            else (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            transformer.transformItem(this, child, ((childCenter - parentCenter) / size).coerceIn(-1f, 1f))
        }
    }
}
