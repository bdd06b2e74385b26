package com.evdavan.aio.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evdavan.aio.R
import util.android.support.CommonActivity

/**
 * Help on the night's report, one tab a topic (why a night has no recordings, why a night is
 * marked abnormal, ...). Titles and texts are the string arrays discover_help_titles and
 * discover_help_contents, pair by pair.
 */
class DiscoverHelpActivity : CommonActivity() {

    override fun getContentViewLayoutRes(): Int = R.layout.activity_discover_help

    override fun getTag(): String = "DiscoverHelpActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titles = resources.getStringArray(R.array.discover_help_titles).toList()
        val contents = resources.getStringArray(R.array.discover_help_contents).toList()
        findViewById<View>(R.id.back_image).setOnClickListener { finish() }
        val pager = findViewById<ViewPager2>(R.id.view_pager)
        pager.adapter = HelpPageAdapter(contents)
        TabLayoutMediator(findViewById(R.id.tabLayout), pager) { tab, position -> configureTab(titles, tab, position) }.attach()
    }

    private class HelpPageAdapter(private val pages: List<String>) :
        RecyclerView.Adapter<HelpPageAdapter.PageHolder>() {

        class PageHolder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.discover_help_page, parent, false)
            return PageHolder(view as TextView)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            holder.text.text = pages[position]
        }

        override fun getItemCount(): Int = pages.size
    }

    companion object {
        /** Each tab shows the title of its page. */
        @JvmStatic
        fun configureTab(titles: List<*>, tab: TabLayout.Tab, position: Int) {
            tab.text = titles[position].toString()
        }
    }
}
