/*
 * Shows a tab strip over a horizontal ViewPager2, with one MusicSecondFragment page for each
 * second-level entry in a JSON list passed in the arguments. newInstance writes the arguments
 * bundle, and loadData and setupPager read it back later. On the first resume after onCreateView,
 * initViews looks up the views and calls loadData, which asks MusicViewModel for the songs of the
 * fid and observes songLiveData. Each non-null list rebuilds the pages, the adapter and the tab
 * mediator, then moves to the requested tab without animation. The other lifecycle overrides pass
 * events to FragmentTrackHelper.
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

class MusicTitleFragment : Fragment() {

    companion object Factory {

        /**
         * Stores the four values under the fixed keys that loadData and setupPager read. second
         * must be a JSON array that Gson can parse as a list of TabEntity. specifyLevel2 defaults
         * to -1, which leaves the first tab selected unless some entry has sid -1.
         */
        fun newInstance(fid: Int, second: String, specifyLevel2: Int = -1, ad: Boolean): MusicTitleFragment {
            val musicTitleFragment = MusicTitleFragment()
            val bundle = Bundle()
            bundle.putInt("fid", fid)
            bundle.putString("second", second)
            bundle.putInt("specifyLevel2", specifyLevel2)
            bundle.putBoolean("ad", ad)
            musicTitleFragment.arguments = bundle
            return musicTitleFragment
        }
    }

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private var rootView: View? = null
    /**
     * The page fragments, cleared and refilled by setupPager. The adapter reads pages from this
     * list by position, so its size and order must match the tab titles taken from secondList.
     */
    private val fragments = mutableListOf<Fragment>()
    private val viewModelDelegate = viewModels<MusicViewModel>()
    private val viewModel: MusicViewModel get() = viewModelDelegate.value
    private var loadingLayout: RelativeLayout? = null
    /**
     * Reset in onCreateView so that a recreated view runs initViews again on its next resume.
     */
    private var dataLoaded: Boolean = false
    /**
     * Read from the arguments in loadData before any page is built, and only the page at index 0
     * receives it.
     */
    private var adEnabled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.music_title_fragment, container, false)
        dataLoaded = false
        return rootView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        // Builds the views and starts loading only on the first resume after the view is created,
        // so later resumes do not reload the songs or rebuild the pager.
        if (!dataLoaded) {
            dataLoaded = true
            initViews()
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    private fun initViews() {
        rootView?.let {
            loadingLayout = it.findViewById(R.id.loading_layout)
            tabLayout = it.findViewById(R.id.tabs)
            viewPager = it.findViewById(R.id.viewPage)
            viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            loadData()
        }
    }

    private fun setupPager(fid: Int) {
        val specifyLevel2 = arguments?.getInt("specifyLevel2")
        val secondStr = arguments?.getString("second")
        // Precondition: the "second" argument must parse to a list, because secondList!! below
        // throws when Gson returns null.
        val secondList: List<TabEntity>? = Gson().fromJson(secondStr, object : TypeToken<List<TabEntity>>() {}.type)
        fragments.clear()

        var index = 0
        // Example: for entries with sid 5, 7 and 9 and specifyLevel2 7, focusIndex becomes 1, and
        // with no match it stays 0.
        var focusIndex = 0
        secondList!!.forEach {
            if (specifyLevel2 != null && specifyLevel2 == it.sid) {
                focusIndex = index
            }
            val ad = adEnabled && index == 0
            fragments.add(MusicSecondFragment.newInstance(fid, it.sid, ad))
            index += 1
        }

        // Setting the limit to the page count keeps every page alive offscreen once it is created.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = fragments.size
        }

        // Tab titles come from the same index of secondList as the pages, so tab n always names
        // page n.
        TabLayoutMediator(tabLayout, viewPager, true) { tab, position ->
            tab.text = secondList[position].name
        }.attach()
        viewPager.setCurrentItem(focusIndex, false)
    }

    private fun loadData() {
        val fid = arguments?.getInt("fid") ?: -1
        adEnabled = arguments?.getBoolean("ad", false) ?: false
        loadingLayout?.visibility = View.VISIBLE
        // Loading starts before the observer is attached. LiveData still hands the latest value to
        // the observer once it becomes active.
        viewModel.getMusicSong(requireActivity(), fid)

        // Builds the pager once the songs have been loaded
        viewModel.songLiveData.observe(viewLifecycleOwner) { list ->
            loadingLayout?.visibility = View.GONE
            // A null list only hides the loading overlay and leaves the pager as it was.
            if (list != null) {
                setupPager(fid)
            }
        }
    }
}
