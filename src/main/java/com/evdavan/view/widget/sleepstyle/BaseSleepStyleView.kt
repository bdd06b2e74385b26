/*
 * Supplies a shared base for inflated widget views: the constructor inflates getLayoutId() with no
 * parent and then calls initViews(), so subclasses can look up children with findView.
 */
package com.evdavan.view.widget.sleepstyle

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evdavan.aio.bean.MusicPlayEvent

abstract class BaseSleepStyleView(var activity: FragmentActivity) {
    var rootView: View

    init {
        // This runs inside the base constructor, before any subclass property initializers.
        rootView = activity.layoutInflater.inflate(getLayoutId(), null)
        initViews()
    }

    abstract fun getLayoutId(): Int
    abstract fun initViews()
    abstract fun onMusicPlayEvent(event: MusicPlayEvent)
    fun <T : View> findView(id: Int): T {
        return rootView.findViewById<T>(id)
    }

    fun getContentView(): View {
        return rootView
    }
}
