package com.evdavan.aio.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.evdavan.aio.bean.Discover
import com.evdavan.aio.bean.Result

/** The "quiz" articles of the discover server (see DiscoverListActivity). */
class DiscoverQuizActivity : DiscoverListActivity("quiz") {

    override fun getTag(): String = "DiscoverQuizActivity"

    override fun bindListeners(refreshLayout: SmartRefreshLayout) {
        val mapper = DiscoverQuizResultFunction(this)
        viewModel.articleSleep.observe(this) { mapper.invoke(it) }
        refreshLayout.setOnRefreshListener(DiscoverQuizRefreshListener(this))
    }

    class QuizInfoAdapter(data: MutableList<Discover>) : ItemAdapter(data)

    companion object {
        @JvmStatic
        fun onRefresh(activity: DiscoverQuizActivity, layout: RefreshLayout) {
            activity.fetch()
        }

        @JvmStatic
        fun handleResult(activity: DiscoverQuizActivity, result: Result<*>): Any {
            activity.showResult(result) { articles ->
                QuizInfoAdapter(articles).also { it.setOnItemClickListener(DiscoverQuizItemClickListener(it, activity)) }
            }
            return Unit
        }

        @JvmStatic
        fun handleItemClick(adapter: QuizInfoAdapter, activity: DiscoverQuizActivity, quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            activity.openItem(adapter.getItem(position))
        }
    }
}
