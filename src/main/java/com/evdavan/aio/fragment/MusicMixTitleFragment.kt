/*
 * Shows a tabbed pager of music pages whose tab list arrives as a JSON string in the fragment
 * arguments. On the first resume after each view creation, the fragment looks up its views and
 * asks MusicViewModel for songs. When songLiveData emits a non-null list, it hides the loading
 * layout and builds one MusicMixFragment per tab, each given the shared fid and that tab's sid.
 * TabLayoutMediator then binds the tab strip to the pager. Lifecycle and visibility callbacks are
 * also forwarded to FragmentTrackHelper.
 */
package com.evdavan.aio.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.TabEntity
import com.evdavan.aio.viewmodel.MusicViewModel

class MusicMixTitleFragment: Fragment() {

    private lateinit var tab: TabLayout
    private lateinit var viewPage: ViewPager2
    var loadingLayout: RelativeLayout? = null
    private var rootView: View? = null
    /**
     * Holds one page per parsed tab, in tab order, so adapter position i matches tabs[i].
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    private val viewModel: MusicViewModel by viewModels()

    /**
     * Cleared in onDestroyView so that a recreated view is wired up and loaded again on its next
     * resume.
     */
    private var initialized = false

    companion object {
        /**
         * The second argument is read in setupPager as a JSON array of TabEntity, and fid goes to
         * every page and to getMusicSong.
         */
        fun newInstance(fid: Int, second: String): MusicMixTitleFragment {
            return MusicMixTitleFragment().apply {
                arguments = Bundle().apply {
                    putInt("fid", fid)
                    putString("second", second)
                }
            }
        }
    }

    fun setupPager(fid: Int) {
        val titles = arguments?.getString("second")
        val dataType = object : TypeToken<List<TabEntity>>() {}.type
        val tabs = Gson().fromJson<List<TabEntity>>(titles, dataType)

        // Clearing first means a repeated emission rebuilds the page list instead of appending
        // duplicate pages.
        fragments.clear()
        for (sub in tabs) {
            fragments.add(MusicMixFragment.newInstance(fid, sub.sid))
        }

        // Setting the limit to the page count keeps every page alive, so with 4 tabs all 4 stay
        // attached.
        viewPage.offscreenPageLimit = fragments.size
        viewPage.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int = fragments.size
        }

        // Labels tab i with tabs[i].name, and the true flag re-syncs the tabs when the adapter's
        // data changes.
        TabLayoutMediator(tab, viewPage, true) { tab, position ->
            tab.text = tabs[position].name
        }.attach()
    }

    private fun loadMusicData() {
        // Bundle.getInt returns 0 when the key is absent, so -1 results only when there are no
        // arguments at all.
        val fid = arguments?.getInt("fid") ?: -1
        loadingLayout?.visibility = View.VISIBLE

        viewModel.getMusicSong(requireActivity(), fid)
        // The observer is bound to the view's lifecycle, and each non-null emission rebuilds the
        // whole pager.
        viewModel.songLiveData.observe(viewLifecycleOwner) { list ->
            loadingLayout?.visibility = View.GONE
            if (list != null) {
                setupPager(fid)
            }
        }
    }

    private fun initViews() {
        // Stops here if onCreateView has not produced a view.
        val root = rootView ?: return
        loadingLayout = root.findViewById(R.id.loading_layout)
        tab = root.findViewById(R.id.tabs)
        viewPage = root.findViewById(R.id.viewPage)
        viewPage.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        loadMusicData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.music_title_fragment, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        initialized = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes the hidden state to the analytics helper, as the resume, pause, view-created and
        // visible-hint overrides below do for their own events.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        // Views and data are set up once per created view, on its first resume
        if (!initialized) {
            initialized = true
            initViews()
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
