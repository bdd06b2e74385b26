/*
 * Shows the full history screen: after setting the title and calling CommonActivity.onCreate, it
 * places a new HistoryAllFragment into the R.id.content container.
 */
package com.evdavan.aio.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.evdavan.aio.R
import com.evdavan.aio.fragment.HistoryAllFragment
import util.android.support.CommonActivity

class HistoryAllActivity : CommonActivity() {
    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_history_all
    }

    override fun getTag(): String {
        return HistoryAllActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.setTitle(R.string.history_all)
        super.onCreate(savedInstanceState)
        val fragment: Fragment = HistoryAllFragment()
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // replace removes any fragment already in R.id.content before adding this one, and a fresh
        // fragment is committed on every onCreate, including after the activity is recreated.
        transaction.replace(R.id.content, fragment)
        transaction.commit()
    }
}
