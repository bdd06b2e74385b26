package com.evdavan.aio.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.evdavan.aio.R
import com.evdavan.aio.bean.Discover
import com.evdavan.aio.bean.DiscoverArticleSleep
import com.evdavan.aio.bean.Result
import com.evdavan.aio.viewmodel.DiscoverViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import util.android.support.CommonActivity

/**
 * The "dream" articles of the discover server (DiscoverViewModel.fetchDiscoverList); a tap opens
 * the page in WebViewActivity (premium ones the paywall), pull to refresh loads them again.
 */
class DiscoverActivity : CommonActivity() {
    lateinit var viewModel: DiscoverViewModel
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recycler: RecyclerView
    private lateinit var emptyView: View

    override fun getContentViewLayoutRes(): Int = R.layout.activity_discover_list

    override fun getTag(): String = "DiscoverActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.back_image).setOnClickListener { finish() }
        refreshLayout = findViewById(R.id.refreshLayout)
        recycler = findViewById(R.id.recycler)
        emptyView = findViewById(R.id.empty)
        recycler.layoutManager = LinearLayoutManager(this)
        viewModel = ViewModelProvider(this).get(DiscoverViewModel::class.java)
        val mapper = DiscoverResultMapper(this)
        viewModel.articleSleep.observe(this) { mapper.invoke(it) }
        refreshLayout.setOnRefreshListener(DiscoverRefreshListener(this))
        viewModel.fetchDiscoverList("dream")
    }

    class DreamInfoAdapter(data: MutableList<Discover>) :
        BaseQuickAdapter<Discover, BaseViewHolder>(R.layout.discover_sleep_item, data) {
        override fun convert(holder: BaseViewHolder, item: Discover) {
            holder.setText(R.id.title, item.title)
            holder.setGone(R.id.vip_icon, !item.isPremium)
        }
    }

    companion object {
        @JvmStatic
        fun onRefresh(activity: DiscoverActivity, layout: RefreshLayout) {
            activity.viewModel.fetchDiscoverList("dream")
        }

        /** Code 200 fills the list; anything else (a failed load is an empty Result) shows the empty view. */
        @JvmStatic
        fun onResultChanged(activity: DiscoverActivity, result: Result<*>): Any {
            val page = result.data as? DiscoverArticleSleep
            if (result.code == 200 && page != null) {
                val adapter = DreamInfoAdapter(page.articles)
                activity.recycler.adapter = adapter
                adapter.setOnItemClickListener(DreamInfoItemClickListener(adapter, activity))
                activity.emptyView.visibility = if (page.articles.isEmpty()) View.VISIBLE else View.GONE
                activity.refreshLayout.finishRefresh(true)
            } else {
                activity.emptyView.visibility = View.VISIBLE
                activity.refreshLayout.finishRefresh(false)
            }
            return Unit
        }

        @JvmStatic
        fun onDreamItemClick(adapter: DreamInfoAdapter, activity: DiscoverActivity, quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = adapter.getItem(position)
            if (item.isPremium && !VipStatusStore.isVipBypassed()) {
                VipNavigator.startVipByConfig(activity, "discover_dream")
            } else {
                VipNavigator.openWebPage(activity, item.url, "discover_dream")
            }
        }
    }
}
