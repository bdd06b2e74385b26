/*
 * Runs one onboarding step where the user taps any of eight option rows to toggle a check image
 * and an integer code tied to that row. onRootViewCreated binds the views and attaches click
 * handlers. Each tap goes through toggleItem, which updates the shared selectedKeys map and
 * selectedValues set and then decides whether next is enabled. Tapping next stores the code set as
 * JSON under a preference key before advancing. onResume logs page events and plays a one-time
 * entrance animation, and onDestroy cancels any animators still running.
 */
package com.evdavan.aio.fragment.guide_v5

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.evdavan.aio.R
import util.FirebaseEvent
import util.GsonUtils
import util.SPUtils
import util.SensorsEventUtils

class GuidedPlanV5Fragment4 : GuideBaseFragment() {
    var index: Int = 0
    /**
     * Maps each selected row key to itself. Only its emptiness is read, so a row counts toward
     * enabling next even when it adds no code.
     */
    private val selectedKeys = HashMap<String, String>()
    /**
     * Integer codes of the selected rows, serialized as a JSON array when next is tapped. The rows
     * wired below use distinct codes, so a toggle never adds or removes a code that another row
     * also holds.
     */
    val selectedValues = HashSet<Int>()
    private lateinit var select1: LinearLayoutCompat
    private lateinit var select2: LinearLayoutCompat
    private lateinit var select3: LinearLayoutCompat
    private lateinit var select4: LinearLayoutCompat
    private lateinit var select5: LinearLayoutCompat
    private lateinit var select6: LinearLayoutCompat
    private lateinit var select7: LinearLayoutCompat
    private lateinit var select8: LinearLayoutCompat
    private lateinit var item1: ImageView
    private lateinit var item2: ImageView
    private lateinit var item3: ImageView
    private lateinit var item4: ImageView
    private lateinit var item5: ImageView
    private lateinit var item6: ImageView
    private lateinit var item7: ImageView
    private lateinit var item8: ImageView
    private lateinit var next: TextView
    private lateinit var title: TextView
    private lateinit var tips: TextView
    private var titleAnimatorSet: AnimatorSet? = null
    private var translateAnimatorSet: AnimatorSet? = null
    private var selectAnimatorSet: AnimatorSet? = null
    private var nextAnimator : ObjectAnimator? = null
    /**
     * Guards startAnimator so the entrance plays once per fragment instance. Later onResume calls
     * leave the views wherever the first run put them.
     */
    private var animationStarted = false

    private fun startAnimator() {
        if (animationStarted) return
        animationStarted = true

        // 取消之前的动画集
        titleAnimatorSet?.cancel()
        selectAnimatorSet?.cancel()
        translateAnimatorSet?.cancel()
        nextAnimator?.cancel()

        // 创建新的动画集
        titleAnimatorSet = AnimatorSet()
        selectAnimatorSet = AnimatorSet()
        translateAnimatorSet = AnimatorSet()

        // Rows start one screen width to the right and slide back to 0.
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()

        val titleAlpha = ObjectAnimator.ofFloat(title, "alpha", 0f, 1f).apply {
            duration = 800
        }

        val titleTranslation = ObjectAnimator.ofFloat(title, "translationY", 100f, 0f).apply {
            duration = 800
        }

        val tipAlpha = ObjectAnimator.ofFloat(tips, "alpha", 0f, 1f).apply {
            duration = 800
        }

        val tipTranslation = ObjectAnimator.ofFloat(tips, "translationY", 100f, 0f).apply {
            duration = 800
        }

        // Play all animations together for title and tips
        titleAnimatorSet?.play(titleAlpha)?.with(titleTranslation)?.with(tipAlpha)?.with(tipTranslation)
        titleAnimatorSet?.start()

        // 每个 select 对应的透明和位移动画
        val selectAlpha1 = ObjectAnimator.ofFloat(select1, "alpha", 0f, 1f).apply { duration = 660 }
        val selectTranslation1 = ObjectAnimator.ofFloat(select1, "translationX", screenWidth, 0f).apply { duration = 660 }

        val selectAlpha2 = ObjectAnimator.ofFloat(select2, "alpha", 0f, 1f).apply { duration = 680 }
        val selectTranslation2 = ObjectAnimator.ofFloat(select2, "translationX", screenWidth, 0f).apply { duration = 680 }

        val selectAlpha3 = ObjectAnimator.ofFloat(select3, "alpha", 0f, 1f).apply { duration = 700 }
        val selectTranslation3 = ObjectAnimator.ofFloat(select3, "translationX", screenWidth, 0f).apply { duration = 700 }

        val selectAlpha4 = ObjectAnimator.ofFloat(select4, "alpha", 0f, 1f).apply { duration = 720 }
        val selectTranslation4 = ObjectAnimator.ofFloat(select4, "translationX", screenWidth, 0f).apply { duration = 720 }

        val selectAlpha5 = ObjectAnimator.ofFloat(select5, "alpha", 0f, 1f).apply { duration = 740 }
        val selectTranslation5 = ObjectAnimator.ofFloat(select5, "translationX", screenWidth, 0f).apply { duration = 740 }

        val selectAlpha6 = ObjectAnimator.ofFloat(select6, "alpha", 0f, 1f).apply { duration = 760 }
        val selectTranslation6 = ObjectAnimator.ofFloat(select6, "translationX", screenWidth, 0f).apply { duration = 760 }

        val selectAlpha7 = ObjectAnimator.ofFloat(select7, "alpha", 0f, 1f).apply { duration = 780 }
        val selectTranslation7 = ObjectAnimator.ofFloat(select7, "translationX", screenWidth, 0f).apply { duration = 780 }

        val selectAlpha8 = ObjectAnimator.ofFloat(select8, "alpha", 0f, 1f).apply { duration = 800 }
        val selectTranslation8 = ObjectAnimator.ofFloat(select8, "translationX", screenWidth, 0f).apply { duration = 800 }

        // 播放 select 部分的透明度动画
        selectAnimatorSet?.playTogether(
            selectAlpha1,
            selectAlpha2,
            selectAlpha3,
            selectAlpha4,
            selectAlpha5,
            selectAlpha6,
            selectAlpha7,
            selectAlpha8
        )
        selectAnimatorSet?.start()

        // 播放 select 部分的位移动画
        translateAnimatorSet?.playTogether(
            selectTranslation1,
            selectTranslation2,
            selectTranslation3,
            selectTranslation4,
            selectTranslation5,
            selectTranslation6,
            selectTranslation7,
            selectTranslation8
        )
        translateAnimatorSet?.start()

        // Matches the 800 ms of the title and tips, so the button finishes fading in at about the
        // same moment as the last row.
        nextAnimator = ObjectAnimator.ofFloat(next, "alpha", 0f, 1f).apply {
            duration = 800
        }
        nextAnimator?.start()
    }

    override fun getLayoutId(): Int = R.layout.guided_plan_v5_fragment4

    override fun onRootViewCreated() {

        select1 = getRootView().findViewById(R.id.select1)
        select2 = getRootView().findViewById(R.id.select2)
        select3 = getRootView().findViewById(R.id.select3)
        select4 = getRootView().findViewById(R.id.select4)
        select5 = getRootView().findViewById(R.id.select5)
        select6 = getRootView().findViewById(R.id.select6)
        select7 = getRootView().findViewById(R.id.select7)
        select8 = getRootView().findViewById(R.id.select8)

        item1 = getRootView().findViewById(R.id.item1)
        item2 = getRootView().findViewById(R.id.item2)
        item3 = getRootView().findViewById(R.id.item3)
        item4 = getRootView().findViewById(R.id.item4)
        item5 = getRootView().findViewById(R.id.item5)
        item6 = getRootView().findViewById(R.id.item6)
        item7 = getRootView().findViewById(R.id.item7)
        item8 = getRootView().findViewById(R.id.item8)

        next = getRootView().findViewById(R.id.next)

        // Codes don't follow row order. Row 1 gives 2 and row 2 gives 1, rows 5 and 6 give 6 and
        // 5, and row 8 gives 11. Row 7 passes -1, which toggleItem treats as selected without
        // storing a code.
        select1.setOnClickListener { toggleItem(it, item1, "1", 2) }
        select2.setOnClickListener { toggleItem(it, item2, "2", 1) }
        select3.setOnClickListener { toggleItem(it, item3, "3", 3) }
        select4.setOnClickListener { toggleItem(it, item4, "4", 4) }
        select5.setOnClickListener { toggleItem(it, item5, "5", 6) }
        select6.setOnClickListener { toggleItem(it, item6, "6", 5) }
        select7.setOnClickListener { toggleItem(it, item7, "7", -1) }
        select8.setOnClickListener { toggleItem(it, item8, "8", 11) }

        // Stays disabled until at least one row is selected.
        next.isEnabled = false

        next.setOnClickListener {
            // With rows 1 and 8 selected, this stores an array holding 2 and 11, in whatever order
            // the HashSet iterates. With only row 7 selected, the stored array is empty.
            SPUtils.putString("select_audio", GsonUtils.gson.toJson(selectedValues))
            goToNextStep()
            // Disabled after advancing. Only a later toggle, through updateNextEnabled, can enable
            // it again.
            next.isEnabled = false
        }
        applyBottomNavigationMargin(next)

        title = getRootView().findViewById(R.id.title)
        tips = getRootView().findViewById(R.id.tips)

        // 初始设置
        title.translationY = 100f
        tips.translationY = 100f
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        select1.translationX = screenWidth
        select2.translationX = screenWidth
        select3.translationX = screenWidth
        select4.translationX = screenWidth
        select5.translationX = screenWidth
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理动画集
        titleAnimatorSet?.cancel()
        selectAnimatorSet?.cancel()
        translateAnimatorSet?.cancel()
        nextAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Ad_Records_Show", "guide_interest_v5_step4")
        SensorsEventUtils.showGuide("10022", "新用户", "v5")
        // Runs after the analytics calls. Because of the animationStarted guard, only the first
        // resume animates.
        startAnimator()
    }

    /**
     * Treats view.isSelected as the row's state. It flips that flag, then mirrors the new value
     * into selectedKeys, selectedValues and the check image. INVISIBLE keeps the image's layout
     * space, so the row doesn't shift when toggled. A selectedValue of -1 changes only the key
     * map.
     */
    private fun toggleItem(view: View, item: ImageView, key: String, selectedValue: Int) {
        view.isSelected = !view.isSelected
        if (view.isSelected) {
            selectedKeys[key] = key
            if (selectedValue != -1) selectedValues.add(selectedValue)
            item.visibility = View.VISIBLE
        } else {
            selectedKeys.remove(key)
            if (selectedValue != -1) selectedValues.remove(selectedValue)
            item.visibility = View.INVISIBLE
        }
        updateNextEnabled()
    }


    private fun updateNextEnabled() {
        // Any selected key enables next, including row 7, which adds no code. Clearing the last
        // row disables it again.
        next.isEnabled = selectedKeys.isNotEmpty()
    }
}
