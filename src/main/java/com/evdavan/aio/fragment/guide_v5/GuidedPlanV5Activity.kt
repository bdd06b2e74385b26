/*
 * Runs a twelve-page onboarding guide in a ViewPager2 whose swiping is disabled, so pages advance
 * only when a page calls onPageSelected through GuidePageListener. Once the last page finishes, it
 * opens the VIP page with the source and SKU read from the launch intent and closes itself.
 * onCreate reads those extras before initViews builds the pager, so they are set before any page
 * can finish. A looping background track starts in initViews, pauses and resumes with the
 * activity, and is released in onDestroy. A window-insets listener stores the navigation bar
 * height in Constant.navigationHeight.
 */
package com.evdavan.aio.fragment.guide_v5

import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowInsets
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.evdavan.aio.R
import util.ActivityMangerUtils
import util.Constant
import util.FirebaseEvent
import util.FirstVipUtils
import util.SensorsEventUtils
import util.android.support.CommonActivity

class GuidedPlanV5Activity : CommonActivity(), GuidePageListener {

    private lateinit var viewPager: ViewPager2

    lateinit var pageIndicator: TextView

    /**
     * Holds the index of the page being moved to. It reaches fragments.size when the last page
     * completes.
     */
    var currentPage = 0

    private var bgMusicPlayer: MediaPlayer? = null

    var fromSource: String? = ""

    private var guideSku: String? = ""

    override fun onBack() {
    }

    /**
     * The pages appear in list order, and the adapter returns these same instances by position.
     */
    var fragments: MutableList<GuideBaseFragment> = mutableListOf()

    private fun initViews() {
        FirebaseEvent.setUserProperty(this, "ob_version", "v5")
        SensorsEventUtils.obVersion("v5")
        viewPager = findViewById(R.id.viewPager)
        pageIndicator = findViewById(R.id.skip)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.offscreenPageLimit = 1
        fragments.add(GuidedPlanV5Fragment())
        fragments.add(GuidedPlanV5Fragment2())
        fragments.add(GuidedPlanV5Fragment3())
        fragments.add(GuidedPlanV5Fragment4())
        fragments.add(GuidedPlanV5Fragment5())
        fragments.add(GuidedPlanV5Fragment6())
        fragments.add(GuidedPlanV5Fragment7())
        fragments.add(GuidedPlanV5Fragment8())
        fragments.add(GuidedPlanV5Fragment9())
        fragments.add(GuidedPlanV5Fragment10())
        fragments.add(GuidedPlanV5Fragment11())
        fragments.add(GuidedPlanV5Fragment12())
        // With user input off, only onPageSelected can change the page.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }
        pageIndicator.text = "${viewPager.currentItem + 1}/11"
        pageIndicator.visibility = View.GONE

        // MediaPlayer.create returns null if the player cannot be prepared, which is why every
        // later use goes through safe calls.
        bgMusicPlayer = MediaPlayer.create(this, R.raw.guide_v5_bg_music)
        bgMusicPlayer?.isLooping = true
        bgMusicPlayer?.start()
    }

    fun openVipAndFinish() {
        var bundle = Bundle()
        if (!TextUtils.isEmpty(fromSource)) {
            bundle.putString("extra_activity_from", fromSource)
        }
        if (!TextUtils.isEmpty(guideSku)) {
            bundle.putString("extra_guide_sku", guideSku)
        }
        // The source and SKU are passed to openVipPager directly.
        FirstVipUtils.openVipPager(fromSource, guideSku, this, "v5")
        finish()
    }

    override fun onPageSelected() {
        // For example, on the last page currentItem is 11, so currentPage becomes 12. That is at
        // least the 12 fragments, so the guide opens VIP and finishes instead of moving.
        currentPage = viewPager.currentItem + 1
        if (currentPage >= fragments.size) {
            openVipAndFinish()
            return
        }
        viewPager.setCurrentItem(currentPage)
        pageIndicator.text = "${currentPage + 1}/11"
    }

    override fun onSkipStep() {
    }

    override fun enableNavigationMode(): Boolean {
        return false
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guided_plan_v5
    }

    override fun getTag(): String {
        return "GuidedPlanV5Activity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The activity is registered with the manager before super.onCreate runs.
        ActivityMangerUtils.getInstance().add(this)
        super.onCreate(savedInstanceState)
        intent?.let {
            fromSource = it.getStringExtra("extra_activity_from")
            guideSku = it.getStringExtra("extra_guide_sku")
        }
        // The listener returns the insets unchanged. Its only effect is recording the navigation
        // bar height.
        window.decorView.setOnApplyWindowInsetsListener { _, insets ->
            handleWindowInsets(window.decorView, insets)
            insets
        }
        initViews()
    }

    override fun enableImmersiveMode(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            return handleWindowInsets(v, insets)
        }

        private fun handleWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            val rootWindowInsets: WindowInsetsCompat? =
                ViewCompat.getRootWindowInsets(v)
            // Root insets are null while the view is not attached, and in that case
            // Constant.navigationHeight keeps its previous value.
            if (rootWindowInsets != null) {
                Constant.navigationHeight = rootWindowInsets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()
                ).bottom
            }
            return insets
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After the player is released, setting it to null makes later onPause or onResume calls
        // skip it.
        bgMusicPlayer?.stop()
        bgMusicPlayer?.release()
        bgMusicPlayer = null
    }

    override fun onPause() {
        super.onPause()
        bgMusicPlayer?.let {
            // Checking isPlaying first avoids calling pause on a player that is not started.
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts playback from the paused position. On the first resume the track is already
        // playing from initViews.
        bgMusicPlayer?.start()
    }
}
