package com.evdavan.aio.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evdavan.aio.R
import com.evdavan.aio.fragment.ArticleFragment
import com.evdavan.aio.viewmodel.MainViewModel
import util.android.support.CommonActivity

/**
 * All articles, one tab a category of the discover summary (the server's article map), each tab an
 * ArticleFragment of that category. The extra "pos" is the Discover card that was opened: its tab is
 * shown first.
 */
class DiscoverArticleActivity : CommonActivity() {

    override fun getContentViewLayoutRes(): Int = R.layout.activity_discover_article

    override fun getTag(): String = "DiscoverArticleActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.back_image).setOnClickListener { finish() }
        val pager = findViewById<ViewPager2>(R.id.view_pager)
        val model = ViewModelProvider(this).get(MainViewModel::class.java)
        model.discoverData.observe(this) { result ->
            val titles = result.data?.article?.keys?.toList() ?: return@observe
            pager.adapter = object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int = titles.size
                override fun createFragment(position: Int): Fragment = ArticleFragment.newInstance(titles[position])
            }
            TabLayoutMediator(findViewById(R.id.tabLayout), pager, DiscoverArticleTabConfigurator(titles)).attach()
            pager.setCurrentItem(intent.getIntExtra("pos", 0), false)
        }
        model.loadSummary()
    }

    companion object {
        /** Each tab shows its category's name. */
        @JvmStatic
        fun configureTab(titles: List<*>, tab: TabLayout.Tab, position: Int) {
            tab.text = titles[position].toString()
        }
    }
}
