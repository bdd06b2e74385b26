/*
 * Fills one article card from a DiscoverSleepEntity: a title and a vertical list of articles in a
 * SleepAdapter. Tapping an article logs its key and label, then opens its URL through
 * VipNavigator, or the VIP screen for premium articles without VIP access. The view-all link opens
 * DiscoverArticleActivity with the card position and the first article's key.
 */
package com.evdavan.aio.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.DiscoverArticleActivity
import com.evdavan.aio.bean.DiscoverSleepEntity
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import util.FirebaseEvent

class SleepCardHolder(var context: Activity, var layout: View, sleepData: DiscoverSleepEntity, pos: Int) {

    /**
     * Remains at its initial value when the card has no articles, and view all sends it as is.
     */
    private var articleKey: String = ""

    init {
        val title = layout.findViewById<TextView>(R.id.title)
        title.text = sleepData.title

        var sleeping = layout.findViewById<RecyclerView>(R.id.sleep_recycler)
        var m: LinearLayoutManager = LinearLayoutManager(context)
        sleeping.layoutManager = m
        var adapter = SleepAdapter(sleepData.data)
        if (sleepData.data.isNotEmpty()) {
            articleKey = sleepData.data[0].key
        }
        sleeping.adapter = adapter

        adapter.setOnItemClickListener { adp, view, position ->
            val entity = adapter.getItem(position)
            FirebaseEvent.sendClickSource(context, entity.key, entity.label)
            // Free articles open for everyone; premium ones need VIP or the bypass flag.
            if (entity.isPremium && !VipStatusStore.isVipBypassed()) {
                VipNavigator.startVipByConfig(context, "article_home")
            } else {
                VipNavigator.openWebPage(context, entity.url, "article_home")
            }
        }

        var viewAll = layout.findViewById<TextView>(R.id.sleep_view_all)
        viewAll.setOnClickListener {
            val intent = Intent(context, DiscoverArticleActivity::class.java)
            intent.putExtra("pos", pos)
            intent.putExtra("key", articleKey)
            context.startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
