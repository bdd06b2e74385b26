package com.evdavan.aio.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.evdavan.aio.bean.Discover
import com.evdavan.aio.bean.Result

/** The "dream" articles of the discover server (see DiscoverListActivity). */
class DiscoverActivity : DiscoverListActivity("dream") {

    override fun getTag(): String = "DiscoverActivity"

    override fun bindListeners(refreshLayout: SmartRefreshLayout) {
        val mapper = DiscoverResultMapper(this)
        viewModel.articleSleep.observe(this) { mapper.invoke(it) }
        refreshLayout.setOnRefreshListener(DiscoverRefreshListener(this))
    }

    class DreamInfoAdapter(data: MutableList<Discover>) : ItemAdapter(data)

    companion object {
        @JvmStatic
        fun onRefresh(activity: DiscoverActivity, layout: RefreshLayout) {
            activity.fetch()
        }

        @JvmStatic
        fun onResultChanged(activity: DiscoverActivity, result: Result<*>): Any {
            activity.showResult(result) { articles ->
                DreamInfoAdapter(articles).also { it.setOnItemClickListener(DreamInfoItemClickListener(it, activity)) }
            }
            return Unit
        }

        @JvmStatic
        fun onDreamItemClick(adapter: DreamInfoAdapter, activity: DiscoverActivity, quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            activity.openItem(adapter.getItem(position))
        }
    }
}
