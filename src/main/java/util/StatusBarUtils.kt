/*
 * Helps views sit correctly under the system bars when content is drawn edge to edge. Screen size
 * comes from display metrics, and the status bar height comes from the root window insets. Each
 * set method registers a window insets listener that turns status bar or navigation bar sizes into
 * margins or padding, and it runs again on every insets dispatch. A view holds only one such
 * listener, so calling a second set method on the same view replaces the first. Every listener
 * returns the insets unconsumed, so child views still receive them.
 */
package util

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

object StatusBarUtils {
    /**
     * Matches brand or manufacturer without regard to case, and is evaluated again on each read.
     */
    private val isXiaomiDevice: Boolean
        get() {
            return "xiaomi".equals(Build.BRAND, ignoreCase = true) ||
                    "xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)
        }

    fun enableEdgeToEdgeForMIUI(window: Window?) {
        // Does nothing for a null window or on other brands.
        if (isXiaomiDevice && window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * 获取屏幕高度(px)
     */
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * 获取屏幕宽度(px)
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(view: View): Int {
        // Returns 0 when no root insets are available, for example before the view is attached to
        // a window.
        val insets = ViewCompat.getRootWindowInsets(view) ?: return 0
        val statusBarTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        return statusBarTop
    }

    fun setAllMargin(view: View) {
        //全面屏沉浸屏幕修改margin的方式
        ViewCompat.setOnApplyWindowInsetsListener(view) { _view, insets ->
            val navbottom =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom//获取底部导航栏高度
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())//获取顶部状态栏高度
            val layoutParams = _view.layoutParams
            // Views whose layout params cannot hold margins are left unchanged, and reassigning
            // the params requests a new layout.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.bottomMargin = navbottom
                layoutParams.topMargin = statusBars.top // 设置 top margin
                _view.layoutParams = layoutParams
            }
            insets
        }
    }

    fun setAllPadding(view: View) {
        //全面屏沉浸屏幕修改padding的方式
        ViewCompat.setOnApplyWindowInsetsListener(view) { _view, insets ->
            // 获取状态栏高度
            val statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // 获取底部虚拟键高度
            val navigationBar =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Left and right padding are set to zero, so any horizontal padding from the layout is
            // lost.
            _view.updatePadding(0, statusBar.top, 0, navigationBar.bottom)
            insets
        }
    }
    fun setNavigationMargin(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _view, insets ->
            val navbottom =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom//获取底部导航栏高度
            val layoutParams = _view.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // Replaces the bottom margin outright, so a margin set in the layout is
                // overwritten instead of kept.
                layoutParams.bottomMargin = navbottom

                _view.layoutParams = layoutParams
            }
            insets
        }
    }
    fun setNavigationMarginButton(view: View) {
        // The lambda captures this value, which holds the margin seen on the first dispatch so
        // repeated dispatches do not stack. With a margin of 16 and a bar of 48, every pass sets
        // 64, where stacking would reach 112 on the second pass.
        var initialBottomMargin: Int? = null
        ViewCompat.setOnApplyWindowInsetsListener(view) { _view, insets ->
            val navbottom =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom//获取底部导航栏高度
            val layoutParams = _view.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // Adds the navigation bar height to the original bottom margin instead of replacing
                // it.
                val baseBottom = initialBottomMargin ?: layoutParams.bottomMargin.also { initialBottomMargin = it }
                layoutParams.bottomMargin = baseBottom + navbottom

                _view.layoutParams = layoutParams
            }
            insets
        }
    }


    fun setNavigationPadding(view: View) {
        // Read once when the listener is registered. With a padding of 8 and a bar of 48, each
        // dispatch sets 56.
        val initialPaddingBottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { _view, insets ->
            val navbottom =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom//获取底部导航栏高度
            // Keeps the existing padding and adds the navigation bar height to the original bottom.
            _view.updatePadding(
                _view.paddingLeft, _view.paddingTop, _view.paddingRight,
                initialPaddingBottom + navbottom
            )
            insets
        }
    }
    fun setStatusMargin(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _view, compat ->
            val statusBars = compat.getInsets(WindowInsetsCompat.Type.statusBars())
            val layoutParams = _view.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // Only the top margin changes; the other margins keep their values.
                layoutParams.topMargin = statusBars.top

                _view.layoutParams = layoutParams
            }
            compat
        }
    }

    fun setStatusPadding(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view){_view,compat->
            val statusBar = compat.getInsets(WindowInsetsCompat.Type.statusBars())
            // Clears left, right and bottom padding and keeps only the status bar height on top.
            _view.updatePadding(
                0, statusBar.top, 0, 0
            )
            compat
        }
    }
}
