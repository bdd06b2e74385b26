package com.evdavan.aio.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.evdavan.aio.R
import com.evdavan.aio.bean.DiscoverArticleSleep
import com.evdavan.aio.bean.Result
import com.evdavan.aio.viewmodel.DiscoverViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import util.FirebaseEvent

/**
 * The articles of one category (the "title" argument) from DiscoverViewModel.fetchDiscoverList,
 * a tab of DiscoverArticleActivity. Pull to refresh fetches the category again.
 */
class ArticleFragment : Fragment() {
    lateinit var viewModel: DiscoverViewModel
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recycler: RecyclerView
    private lateinit var emptyView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.article_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(DiscoverViewModel::class.java)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        emptyView = view.findViewById(R.id.empty)
        recycler = view.findViewById(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(requireActivity())
        val progress = view.findViewById<View>(R.id.progress_container)
        viewModel.articleSleep.observe(viewLifecycleOwner) { result ->
            progress.visibility = View.GONE
            showResult(result)
        }
        val title = requireArguments().getString("title", "")
        viewModel.fetchDiscoverList(title)
        refreshLayout.setOnRefreshListener(ArticleRefreshListener(this, title))
    }

    /** Code 200 fills the list; anything else (a failed load is an empty Result) shows the empty view. */
    private fun showResult(result: Result<DiscoverArticleSleep>) {
        if (result.code == 200 && result.data != null) {
            val adapter = SleepAdapter(result.data.articles)
            recycler.adapter = adapter
            adapter.setOnItemClickListener(ArticleSleepItemClickListener(adapter, this))
            emptyView.visibility = View.GONE
            refreshLayout.finishRefresh(true)
        } else {
            emptyView.visibility = View.VISIBLE
            refreshLayout.finishRefresh(false)
        }
    }

    companion object {
        @JvmStatic
        fun handleRefresh(fragment: ArticleFragment, title: String, layout: RefreshLayout) {
            fragment.viewModel.fetchDiscoverList(title)
        }

        /** A premium article opens the paywall unless VIP; the others open their page. */
        @JvmStatic
        fun handleItemClick(adapter: SleepAdapter, fragment: ArticleFragment, quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = adapter.getItem(position)
            FirebaseEvent.sendClickSource(fragment.requireActivity(), item.key, item.label)
            if (item.isPremium && !VipStatusStore.isVipBypassed()) {
                VipNavigator.startVipByConfig(fragment.requireActivity(), "article_list")
            } else {
                VipNavigator.openWebPage(fragment.requireActivity(), item.url, "article_list")
            }
        }

        fun newInstance(title: String) = ArticleFragment().apply {
            arguments = Bundle().apply { putString("title", title) }
        }
    }
}
