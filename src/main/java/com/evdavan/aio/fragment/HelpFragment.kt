/*
 * Shows a refreshable list of help articles of one type, taken from the "type" argument set by
 * newInstance. Views are bound in initViews, either on the first onResume or in onCreateView when
 * the view is recreated later. initViews requests the list from DiscoverViewModel and observes
 * articleSleepDetail. handleResult builds a new SleepHelpAdapter on success or shows the empty
 * view on failure, and in both cases ends any pull-to-refresh. Item clicks send VIP items to the
 * VIP screen unless bypassed and open the rest as web pages. The lifecycle overrides forward
 * events to FragmentTrackHelper.
 */
package com.evdavan.aio.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.SleepHelpAdapter
import com.evdavan.aio.bean.DiscoverArticleSleep
import com.evdavan.aio.bean.Result
import com.evdavan.aio.viewmodel.DiscoverViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import util.FirebaseEvent

class HelpFragment : Fragment() {
    lateinit var viewModel: DiscoverViewModel

    private var rootView: View? = null

    // Views are bound on the first resume, and re-bound whenever the view is recreated afterwards
    private var hasLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.article_fragment, container, false)
        // On the first creation hasLoaded is false, so binding waits for onResume. On later
        // recreations of the view, the new view is bound straight away.
        if (hasLoaded) {
            initViews()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            hasLoaded = true
            initViews()
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recycler: RecyclerView

    private lateinit var emptyView: LinearLayoutCompat
    private lateinit var progressContainer: RelativeLayout


    private fun initViews() {
        // ViewModelProvider(this) gives back the same DiscoverViewModel for this fragment, so
        // calling initViews again reuses the earlier instance.
        viewModel = ViewModelProvider(this).get(DiscoverViewModel::class.java)
        rootView?.apply {
            refreshLayout = findViewById(R.id.refreshLayout)
            progressContainer = findViewById(R.id.progress_container)
            emptyView = findViewById(R.id.empty)

            recycler = findViewById(R.id.recycler)
            recycler.layoutManager = LinearLayoutManager(requireActivity())

            // The observer is tied to the view lifecycle, so it is dropped when the view is
            // destroyed, and each recreation adds a new one.
            viewModel.articleSleepDetail.observe(viewLifecycleOwner,
                HelpResultObserver(this@HelpFragment))


            // Without a "type" argument nothing is fetched and no refresh listener is set, so the
            // list stays empty.
            arguments?.getString("type")?.let {
                viewModel.fetchRecommendList(it)
                // The progress container is hidden as soon as the request starts, not when the
                // result arrives.
                progressContainer.visibility = View.GONE
                refreshLayout.setOnRefreshListener(
                    HelpRefreshListener(
                        this@HelpFragment,
                        it
                    )
                )
            }
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    companion object {

        /**
         * A pull-to-refresh repeats the fetch for the same type. The refresh indicator stops only
         * when handleResult calls finishRefresh.
         */
        fun onRefresh(fragment: HelpFragment, s: String, it: RefreshLayout) {
            loadType(fragment, s, it)
        }

        fun onItemClick(
            adapter: SleepHelpAdapter,
            helpFragment: HelpFragment,
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int
        ) {
            handleItemClick(adapter, helpFragment, baseQuickAdapter, view, i)
        }

        fun onResultLoaded(fragment: HelpFragment, result: Result<*>) {
            handleResult(fragment, result)
        }

        private fun handleResult(fragment: HelpFragment, result: Result<*>) {
            // Only code 200 counts as success, and in that case data must be a
            // DiscoverArticleSleep or the cast throws.
            if (result.code == 200) {
                // Each success builds a new adapter and replaces the old one, so its click
                // listener is attached again every time.
                val sleepHelpAdapter = SleepHelpAdapter((result.data as DiscoverArticleSleep).articles)
                fragment.recycler.adapter = sleepHelpAdapter
                fragment.refreshLayout.finishRefresh(true)
                fragment.emptyView.visibility = View.GONE
                fragment.recycler.visibility = View.VISIBLE
                sleepHelpAdapter.setOnItemClickListener(
                    HelpAdapterItemClickListener(
                        sleepHelpAdapter,
                        fragment
                    )
                )
            } else {
                // On failure the recycler keeps its old visibility and contents; only the empty
                // view is shown on top.
                fragment.emptyView.visibility = View.VISIBLE
                fragment.refreshLayout.finishRefresh(false)
            }
        }

        private fun handleItemClick(
            adapter: SleepHelpAdapter,
            fragment: HelpFragment,
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int
        ) {
            // The item is read from the SleepHelpAdapter passed in, so the position must match
            // that adapter's current data.
            val item = adapter.getItem(i)
            FirebaseEvent.sendClickSource(fragment.requireActivity(),item.sourceName,item.sourceId)
            // For a VIP item, unless the VIP check is bypassed, the user is sent to the VIP screen
            // and the page does not open.
            if (item.isVip && !VipStatusStore.isVipBypassed()) {
                VipNavigator.startVipByConfig(fragment.requireActivity(), "help_info")
                return
            }
            FirebaseEvent.sendClickSource(fragment.requireActivity(),item.sourceName,item.sourceId)
            VipNavigator.openWebPage(fragment.requireActivity(), item.url, "help_info")
            FirebaseEvent.sendDefault(fragment.requireActivity(),"And_qu8_options3_click")
        }

        private fun loadType(fragment: HelpFragment, s: String, it: RefreshLayout) {
            fragment.viewModel.fetchRecommendList(s)
        }


        /**
         * The type is stored in the arguments so it is kept when the system recreates the
         * fragment, and initViews reads it back from there.
         */
        fun newInstance(type: String) = HelpFragment().apply {
            arguments = Bundle().apply {
                putString("type", type)
            }
        }
    }
}
