/*
 * Base activity that installs the layout each subclass names, draws edge to edge, wires the
 * optional back image and title text, and pads the root view for the system bars. onCreate runs
 * these steps in a fixed order: window setup first, then the platform's creation, then the layout,
 * then the views that read it. System back and the back image both end in onBack or finish.
 * onPreCreate and onPostDestroy raise and lower a shared activity count, so overrides should call
 * super to keep it balanced.
 */
package util.android.support

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.App
import com.evdavan.aio.R

import util.StatusBarUtils

abstract class CommonActivity : AppCompatActivity() {

    companion object {
        const val TAG = "CommonActivity"

        /**
         * Tracks every click with the analytics helper, but finishes the activity only when the
         * clicked view's id is back_image.
         */
        private val onBackButtonClick: (CommonActivity, View) -> Unit = { activity, view ->
            if (view.id == R.id.back_image) {
                activity.finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Pads the root view: top by the status bar height when immersive mode is on, bottom by
         * the navigation bar height when navigation mode is on, sides zero. With a 24px status bar
         * and a 48px navigation bar, padding is (0, 24, 0, 48); with immersive mode off it is (0,
         * 0, 0, 48). It returns the insets unconsumed, so child views still receive them.
         */
        @JvmStatic
        private val applyWindowInsets: (CommonActivity, View, WindowInsetsCompat) -> WindowInsetsCompat =
            { that, v, insets ->
                val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                v.setPadding(
                    0,
                    if (that.enableImmersiveMode()) statusBars.top else 0,
                    0,
                    if (that.enableNavigationMode()) navigationBars.bottom else 0
                )
                insets
            }
    }


    private val mOnClick: View.OnClickListener = View.OnClickListener { v ->
        onBackButtonClick(this, v)
    }

    @LayoutRes
    protected abstract fun getContentViewLayoutRes(): Int

    protected abstract fun getTag(): String

    open fun getActivity(): Activity = this
    /**
     * Returns the application context, not this activity.
     */
    open fun getContext(): Context = applicationContext
    open fun enablePortrait(): Boolean = true

    protected open fun enableNavigationMode(): Boolean = true
    protected open fun enableImmersiveMode(): Boolean = true

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Stores the application in a shared static field before anything else in creation runs.
        App.application = application
        // Edge-to-edge is set before super.onCreate so that it takes effect when the window is
        // first set up.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        StatusBarUtils.enableEdgeToEdgeForMIUI(window)
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(getContentViewLayoutRes())
        onPreCreate(savedInstanceState)
        // The safe calls let layouts without a back image or title view skip this wiring.
        findViewById<ImageView>(R.id.back_image)?.setOnClickListener(mOnClick)
        findViewById<TextView>(R.id.title_text)?.text = title
        // Routes system back presses to onBack, which subclasses can override; by default it
        // finishes the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBack()
            }
        })
        val contentLayout = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // The first child of the content frame is the root of the inflated layout; the insets
        // listener is attached there.
        val scaleLayout = contentLayout!!.getChildAt(0)
        ViewCompat.setOnApplyWindowInsetsListener(scaleLayout) { v, insets ->
            applyWindowInsets(this, v, insets)
        }
    }

    protected open fun onPreCreate(savedInstanceState: Bundle?) {
        ActivityCounter.count++
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        onPostDestroy()
    }

    protected open fun onPostDestroy() {
        ActivityCounter.count--
    }

    open fun onBack() {
        finish()
    }
}
