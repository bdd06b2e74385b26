/*
 * Home tab that loads entries from MainViewModel, filters them by service time and VIP privilege,
 * and splits them into a vertical list and a horizontal knowledge strip. Each emission from the
 * observed loadHomeData result goes through showEntities. That method either shows an empty state
 * or builds fresh adapters whose click handlers route to built-in screens or web pages. A
 * five-minute CountDownTimer controls a bottom ad bar for non-VIP users. requestRefresh and
 * onResume use the needsRefresh flag to defer a pull-to-refresh. The lateinit views are assigned
 * only in initViews, so any path touching them needs createView to have run first.
 */
package com.evdavan.aio.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.BreatheSettingActivity
import com.evdavan.aio.activity.ChallengeActivity
import com.evdavan.aio.activity.ChallengeExplain60Activity
import com.evdavan.aio.activity.ChallengeExplain90Activity
import com.evdavan.aio.activity.ChallengeExplainActivity
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.activity.SleepDiaryActivity
import com.evdavan.aio.adapter.HomeAdapter
import com.evdavan.aio.adapter.HomeKnowledgeAdapter
import com.evdavan.aio.bean.HomeEntity
import com.evdavan.aio.viewmodel.MainViewModel
import com.evdavan.aio.vip.HomeCountDownAuditVipActivity
import com.evdavan.aio.vip.HomeCountDownVipActivity
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.view.dialog.FaceBookDialog
import app.common.ContextUtil
import util.FirebaseEvent
import util.FirebaseUtil
import util.SPUtils
import util.StatusBarUtils
import util.android.widget.ToastUtils

class HomeFragment : CommonFragment() {

    /**
     * Set by requestRefresh and consumed once in onResume, which triggers autoRefresh and then
     * clears it.
     */
    var needsRefresh = false
    var countDownTimer: CountDownTimer? = null
    /**
     * Once the timer finishes this stays true for the fragment's lifetime, so later
     * startAdCountDown calls keep the bar hidden instead of restarting the countdown.
     */
    private var countDownFinished = false
    /**
     * Holds the unfiltered list from the last non-empty emission.
     */
    var homeEntities: MutableList<HomeEntity> = ArrayList()
    var adBottom: LinearLayoutCompat? = null
    lateinit var model: MainViewModel
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var scroll: NestedScrollView
    private lateinit var empty: LinearLayoutCompat
    private lateinit var emptyTitle: TextView
    private lateinit var recycler: androidx.recyclerview.widget.RecyclerView
    private lateinit var recyclerKnowledge: androidx.recyclerview.widget.RecyclerView


    override fun getContentViewLayoutRes(): Int = R.layout.home_fragment

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        initViews()
    }

    private fun initViews() {
        model = ViewModelProvider(this).get(MainViewModel::class.java)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        empty = findViewById<LinearLayoutCompat>(R.id.empty)
        emptyTitle = findViewById<TextView>(R.id.empty_title)
        scroll = findViewById<NestedScrollView>(R.id.scroll)
        recycler = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
        adBottom = findViewById<LinearLayoutCompat>(R.id.home_ad_bottom)
        recyclerKnowledge = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_knowledge)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.isNestedScrollingEnabled = false
        recyclerKnowledge.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The returned value is ignored here. Stopping the spinner relies on showEntities, which
        // calls finishRefresh on each of its three exits.
        refreshLayout.setOnRefreshListener { model.loadHomeData() }
        // The fragment is the lifecycle owner, and each emitted list is copied into a MutableList
        // before display.
        model.loadHomeData().observe(this, Observer { list ->
            showEntities(list.toMutableList())
        })
        startAdCountDown()
        StatusBarUtils.setStatusPadding(findViewById(R.id.root))
    }

    private fun showEntities(entities: MutableList<HomeEntity>) {
        // An empty list from the model is shown as a network error, and finishRefresh(false) marks
        // the refresh as failed.
        if (entities.isEmpty()) {
            refreshLayout.finishRefresh(false)
            scroll.visibility = View.GONE
            empty.visibility = View.VISIBLE
            emptyTitle.setText(R.string.home_network_error)
            return
        }
        scroll.visibility = View.VISIBLE
        empty.visibility = View.GONE
        this.homeEntities = entities
        // privilege 0: non-VIP users only, 1: VIP users only, 2: everyone
        val filteredEntities = entities
            .filter { entity ->
                val isServiceTimeActive = entity.isServiceTimeActive()
                // For a VIP user, privilege 1 or 2 passes and 0 is dropped; for a non-VIP user, 0
                // or 2 passes. Any other value never passes, and an entry whose service time is
                // inactive is dropped whatever its privilege.
                val isVipMatch = if (VipStatusStore.isVip()) entity.privilege == 1 else entity.privilege == 0
                val isPrivilege = entity.privilege == 2
                isServiceTimeActive && (isVipMatch || isPrivilege)
            }
        // Data arrived but none survived filtering, so a different message (home_data_empty) is
        // shown than for the network error case.
        if (filteredEntities.isEmpty()) {
            refreshLayout.finishRefresh(false)
            scroll.visibility = View.GONE
            empty.visibility = View.VISIBLE
            emptyTitle.setText(R.string.home_data_empty)
            return
        }
        // location 3 is the knowledge section
        val homeItems = filteredEntities.filter { it.location != 3 }
        // Order is kept: filtered locations 1,2,3,1,3 give three home items and two knowledge
        // items.
        val knowledgeItems = filteredEntities.filter { it.location == 3 }
        // New adapters are built on every emission. The click listeners capture this call's lists,
        // so a position always indexes the same list its adapter shows.
        val adapter = HomeAdapter(homeItems)
        recycler.adapter = adapter
        val knowAdapter = HomeKnowledgeAdapter(knowledgeItems)
        recyclerKnowledge.adapter = knowAdapter
        adapter.setOnItemClickListener { _, _, position ->
            val entity = homeItems[position]
            // When click is false the tap is ignored entirely, including the analytics event.
            if (!entity.click) return@setOnItemClickListener
            if (!TextUtils.isEmpty(entity.event)) {
                FirebaseEvent.sendClickInfo(requireContext(), "aritual_box", entity.event)
            }
            // only location 1 opens built-in features, the rest is handled by the navigator
            if (entity.location != 1) {
                // Entries outside location 1 treat url as a web address and open it with the
                // "home_list" source tag.
                VipNavigator.openWebPage(requireActivity(), entity.url, "home_list")
                return@setOnItemClickListener
            }
            // For location 1, url carries a feature code; unknown codes show a toast.
            when (entity.url) {
                "1" -> ContextUtil.startActivity(requireActivity(), BreatheSettingActivity::class.java)
                "2" -> {
                    // Codes 2, 3 and 4 share this logic. An empty stored challenge-information
                    // string opens that code's explanation screen with "show" set; otherwise
                    // ChallengeActivity opens. MainActivity.hasChallenge is updated before
                    // launching.
                    val noChallenge = TextUtils.isEmpty(SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, ""))
                    MainActivity.hasChallenge = !noChallenge
                    val intent = if (noChallenge) {
                        Intent(context, ChallengeExplainActivity::class.java).putExtra("show", true)
                    } else {
                        Intent(context, ChallengeActivity::class.java)
                    }
                    requireActivity().startActivity(intent)
                    FirebaseEvent.sendClickPageInfo(requireContext(), "Sleep_btnShower", "home_tab_item", "home_challenge21_c")
                }
                "3" -> {
                    val noChallenge = TextUtils.isEmpty(SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, ""))
                    MainActivity.hasChallenge = !noChallenge
                    val intent = if (noChallenge) {
                        Intent(context, ChallengeExplain90Activity::class.java).putExtra("show", true)
                    } else {
                        Intent(context, ChallengeActivity::class.java)
                    }
                    requireActivity().startActivity(intent)
                    FirebaseEvent.sendClickPageInfo(requireContext(), "Sleep_btnShower", "home_tab_item", "home_challenge90_c")
                }
                "4" -> {
                    val noChallenge = TextUtils.isEmpty(SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, ""))
                    MainActivity.hasChallenge = !noChallenge
                    val intent = if (noChallenge) {
                        Intent(context, ChallengeExplain60Activity::class.java).putExtra("show", true)
                    } else {
                        Intent(context, ChallengeActivity::class.java)
                    }
                    // Only code 4 sends this extra FirebaseUtil event, and it does so before
                    // starting the activity.
                    FirebaseUtil.sendEvent(requireActivity(), "tzs_60_iconclick")
                    requireActivity().startActivity(intent)
                    FirebaseEvent.sendClickInfo(requireContext(), "home_tab_item", "home_challenge60_c")
                }
                "6" -> ContextUtil.startActivity(context, SleepDiaryActivity::class.java)
                else -> ToastUtils.showText(requireContext(), requireActivity().getString(R.string.toase_native_error))
            }
        }
        knowAdapter.setOnItemClickListener { _, _, position ->
            FirebaseEvent.sendPageInfo(requireContext(), "aritual_box", "knowlg_15tips_click")
            val entity = knowledgeItems[position]
            VipNavigator.openWebPage(requireActivity(), entity.url, "home_know")
        }
        refreshLayout.finishRefresh(true)
    }

    private fun startAdCountDown() {
        // Cancelling first keeps repeated calls from stacking timers. For a non-VIP user whose
        // countdown has not finished, each call restarts the full five minutes.
        countDownTimer?.cancel()
        adBottom?.let { ad ->
            if (VipStatusStore.isVip()) {
                ad.visibility = View.GONE
            } else if (countDownFinished) {
                ad.visibility = View.GONE
            } else {
                ad.visibility = View.VISIBLE
                ad.setOnClickListener { view ->
                    FirebaseEvent.clickSource = "Home"
                    // A remote config value of exactly 1 for app_Review opens the audit screen;
                    // any other value opens the regular VIP screen.
                    if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review) == 1L) {
                        startActivity(Intent(requireActivity(), HomeCountDownAuditVipActivity::class.java))
                    } else {
                        startActivity(Intent(requireActivity(), HomeCountDownVipActivity::class.java))
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                // 300000 ms is five minutes. Ticks every 10000 ms do nothing; only onFinish acts.
                countDownTimer = object : CountDownTimer(300000, 10000) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        countDownFinished = true
                        // Reads the field again rather than the captured view, so it hides
                        // whatever bar is bound when the timer ends.
                        adBottom?.visibility = View.GONE
                    }
                }
                countDownTimer?.start()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onFinish from touching the ad bar after the fragment is destroyed.
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()

        if (needsRefresh) {
            // autoRefresh fires the refresh listener set in initViews, which calls loadHomeData
            // again.
            refreshLayout.autoRefresh()
            needsRefresh = false
        }

        // The dialog appears at most once: only when openRecommend1 is true and facebook_dialog is
        // unset, and the flag is stored right after showing it.
        if (!SPUtils.getBoolean("facebook_dialog", false) && SPUtils.getBoolean("openRecommend1", false)) {
            FaceBookDialog(requireActivity()).show()
            SPUtils.putBoolean("facebook_dialog", true)
        }
    }

    /**
     * The data reload waits for the next onResume, but the ad bar is re-evaluated now, so a user
     * who just became VIP loses it immediately.
     */
    fun requestRefresh() {
        needsRefresh = true
        startAdCountDown()
    }

}
