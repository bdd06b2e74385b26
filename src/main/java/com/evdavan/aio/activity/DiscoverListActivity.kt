package com.evdavan.aio.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.evdavan.aio.R
import com.evdavan.aio.bean.Discover
import com.evdavan.aio.bean.DiscoverArticleSleep
import com.evdavan.aio.bean.Result
import com.evdavan.aio.viewmodel.DiscoverViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import util.android.support.CommonActivity

/**
 * The articles of one discover category (DiscoverViewModel.fetchDiscoverList); a tap opens the page
 * in WebViewActivity (premium ones the paywall), pull to refresh loads them again. DiscoverActivity
 * (dreams) and DiscoverQuizActivity (quizzes) are its screens, each with its own listener classes.
 */
abstract class DiscoverListActivity(private val category: String) : CommonActivity() {
    lateinit var viewModel: DiscoverViewModel
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recycler: RecyclerView
    private lateinit var emptyView: View

    override fun getContentViewLayoutRes(): Int = R.layout.activity_discover_list

    /** Observes viewModel.articleSleep and listens to the pull to refresh, with the screen's classes. */
    protected abstract fun bindListeners(refreshLayout: SmartRefreshLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.back_image).setOnClickListener { finish() }
        refreshLayout = findViewById(R.id.refreshLayout)
        recycler = findViewById(R.id.recycler)
        emptyView = findViewById(R.id.empty)
        recycler.layoutManager = LinearLayoutManager(this)
        viewModel = ViewModelProvider(this).get(DiscoverViewModel::class.java)
        bindListeners(refreshLayout)
        fetch()
    }

    fun fetch() {
        viewModel.fetchDiscoverList(category)
    }

    /** Code 200 fills the list; anything else (a failed load is an empty Result) shows the empty view. */
    fun showResult(result: Result<*>, adapterFor: (MutableList<Discover>) -> ItemAdapter) {
        val page = result.data as? DiscoverArticleSleep
        if (result.code == 200 && page != null) {
            recycler.adapter = adapterFor(page.articles)
            emptyView.visibility = if (page.articles.isEmpty()) View.VISIBLE else View.GONE
            refreshLayout.finishRefresh(true)
        } else {
            emptyView.visibility = View.VISIBLE
            refreshLayout.finishRefresh(false)
        }
    }

    fun openItem(item: Discover) {
        if (item.isPremium && !VipStatusStore.isVipBypassed()) {
            VipNavigator.startVipByConfig(this, "discover_$category")
        } else {
            VipNavigator.openWebPage(this, item.url, "discover_$category")
        }
    }

    open class ItemAdapter(data: MutableList<Discover>) :
        BaseQuickAdapter<Discover, BaseViewHolder>(R.layout.discover_sleep_item, data) {
        override fun convert(holder: BaseViewHolder, item: Discover) {
            holder.setText(R.id.title, item.title)
            holder.setGone(R.id.vip_icon, !item.isPremium)
        }
    }
}
