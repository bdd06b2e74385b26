package com.evdavan.aio.fragment.guide_v6

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import com.evdavan.aio.fragment.guide_v5.GuidePageListener
import util.ActivityMangerUtils
import util.Constant
import util.FirebaseEvent
import util.FirstVipUtils
import util.SensorsEventUtils
import util.android.support.CommonActivity

/**
 * The v6 new-user questionnaire (SplashActivity opens it when Constant.guideAbTest is 6). Its
 * question pages store their answers here, keyed "Q1".."Q8", as (chosen row, score); page 13 saves
 * them to SP "V6_answer" and page 14 scores them. The last page opens the first paywall.
 */
class GuidedPlanV6Activity : CommonActivity(), GuidePageListener {

    companion object {
        /** Answers of this run: question key -> (chosen row, score of that row). */
        @JvmField
        val answers: HashMap<String, Pair<Int, Int>> = HashMap()

        @JvmStatic
        fun getAnswerMap(): Map<String, Pair<Int, Int>> = answers
    }

    private lateinit var viewPager: ViewPager2
    var currentPage = 0
    var fromSource: String? = ""
    private var guideSku: String? = ""
    val fragments: MutableList<GuideBaseFragment> = mutableListOf()

    private fun question(
        key: String, pagerId: String, titleRes: Int, titles: IntArray, score: IntArray
    ): GuideBaseFragment = GuidedPlanV6Fragment3.newInstance(
        titles, arrayOf("\uD83D\uDE00", "\uD83D\uDE42", "\uD83D\uDE10", "\uD83D\uDE1F"),
        key, titleRes, pagerId, score
    )

    private fun initViews() {
        FirebaseEvent.setUserProperty(this, "ob_version", "v6")
        SensorsEventUtils.obVersion("v6")
        viewPager = findViewById(R.id.viewPager)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.offscreenPageLimit = 1
        viewPager.isUserInputEnabled = false
        // Page order follows the pages' own tracking ids, 10045 to 10062.
        fragments.add(GuidedPlanV6Fragment())
        fragments.add(
            GuidedPlanV6Fragment2.newInstance(
                intArrayOf(R.string.guide_v6_q1_option1, R.string.guide_v6_q1_option2, R.string.guide_v6_q1_option3),
                arrayOf("\uD83D\uDC68", "\uD83D\uDC69", "\uD83D\uDE4B"),
                "Q1", R.string.guide_v6_q1_title, "10046"
            )
        )
        fragments.add(question("Q2", "10047", R.string.guide_v6_q2_title,
            intArrayOf(R.string.guide_v6_q2_option1, R.string.guide_v6_q2_option2, R.string.guide_v6_q2_option3, R.string.guide_v6_q2_option4),
            intArrayOf(30, 25, 20, 10)))
        fragments.add(question("Q3", "10048", R.string.guide_v6_q3_title,
            intArrayOf(R.string.guide_v6_q3_option1, R.string.guide_v6_q3_option2, R.string.guide_v6_q3_option3, R.string.guide_v6_q3_option4),
            intArrayOf(10, 7, 4, 0)))
        fragments.add(GuidedPlanV6Fragment5())
        fragments.add(question("Q4", "10050", R.string.guide_v6_q4_title,
            intArrayOf(R.string.guide_v6_q4_option1, R.string.guide_v6_q4_option2, R.string.guide_v6_q4_option3, R.string.guide_v6_q4_option4),
            intArrayOf(15, 10, 5, 0)))
        fragments.add(question("Q5", "10051", R.string.guide_v6_q5_title,
            intArrayOf(R.string.guide_v6_q5_option1, R.string.guide_v6_q5_option2, R.string.guide_v6_q5_option3, R.string.guide_v6_q5_option4),
            intArrayOf(10, 7, 4, 0)))
        fragments.add(question("Q6", "10052", R.string.guide_v6_q6_title,
            intArrayOf(R.string.guide_v6_q6_option1, R.string.guide_v6_q6_option2, R.string.guide_v6_q6_option3, R.string.guide_v6_q6_option4),
            intArrayOf(10, 7, 4, 0)))
        fragments.add(GuidedPlanV6Fragment11())
        fragments.add(question("Q7", "10054", R.string.guide_v6_q7_title,
            intArrayOf(R.string.guide_v6_q7_option1, R.string.guide_v6_q7_option2, R.string.guide_v6_q7_option3, R.string.guide_v6_q7_option4),
            intArrayOf(10, 7, 4, 0)))
        fragments.add(question("Q8", "10055", R.string.guide_v6_q8_title,
            intArrayOf(R.string.guide_v6_q8_option1, R.string.guide_v6_q8_option2, R.string.guide_v6_q8_option3, R.string.guide_v6_q8_option4),
            intArrayOf(10, 6, 3, 0)))
        fragments.add(GuidedPlanV6Fragment12())
        fragments.add(GuidedPlanV6Fragment13())
        fragments.add(GuidedPlanV6Fragment14())
        fragments.add(GuidedPlanV6Fragment15())
        fragments.add(GuidedPlanV6Fragment16())
        fragments.add(GuidedPlanV6Fragment17())
        fragments.add(GuidedPlanV6Fragment18())
        fragments.add(GuidedPlanV6Fragment19())
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]

            override fun getItemCount(): Int = fragments.size
        }
    }

    fun openVipAndFinish() {
        FirstVipUtils.openVipPager(fromSource, guideSku, this, "v6")
        finish()
    }

    override fun onPageSelected() {
        currentPage = viewPager.currentItem + 1
        if (currentPage >= fragments.size) {
            openVipAndFinish()
            return
        }
        viewPager.setCurrentItem(currentPage)
    }

    override fun onSkipStep() {
    }

    override fun onBack() {
    }

    override fun enableNavigationMode(): Boolean = false

    override fun enableImmersiveMode(): Boolean = false

    override fun getContentViewLayoutRes(): Int = R.layout.activity_guided_plan_v5

    override fun getTag(): String = "GuidedPlanV6Activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityMangerUtils.getInstance().add(this)
        super.onCreate(savedInstanceState)
        answers.clear()
        intent?.let {
            fromSource = it.getStringExtra("extra_activity_from")
            guideSku = it.getStringExtra("extra_guide_sku")
        }
        window.decorView.setOnApplyWindowInsetsListener { v, insets ->
            ViewCompat.getRootWindowInsets(v)?.let {
                Constant.navigationHeight = it.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            }
            insets
        }
        initViews()
    }
}
