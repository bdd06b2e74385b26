package com.evdavan.aio.vip

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.TextView
import com.evdavan.aio.R

/**
 * End of GuideVip55's year-price fade-out: the year rows (top and bottom) take the offer's prices
 * and the fade-in set starts.
 */
class FirstAnimatorListener(
    private val year: TextView?,
    private val activity: GuideVip55Activity,
    private val yearPrice: TextView?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val period = VipManager.getPeriodPrice(activity.eventSkuId, "", "$3.33", 12f, activity.eventSkuName)
        val price = VipManager.getPriceWithPeriod(activity.eventSkuId, "", "$39.99", activity.eventSkuName)
        year?.text = period
        yearPrice?.text = price
        activity.findViewById<TextView>(R.id.bottom_year)?.text = period
        activity.findViewById<TextView>(R.id.bottom_year_price)?.text = price
        activity.secondAnimatorSet?.start()
    }
}

/** GuideVip55's fade-in set: nothing follows it. */
class SecondAnimatorListener : AnimatorListenerAdapter()

/**
 * End of GuideVip56's year-price fade-out: the year rows (top and bottom) take the offer's prices
 * and the fade-in set starts.
 */
class HidePriceListener(
    private val year: TextView,
    private val activity: GuideVip56Activity,
    private val yearPrice: TextView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val period = VipManager.getPeriodPrice(activity.selectedSkuCode, "", "$3.33", 12f, activity.selectedSkuTitle)
        val price = VipManager.getPriceWithPeriod(activity.selectedSkuCode, "", "$39.99", activity.selectedSkuTitle)
        year.text = period
        yearPrice.text = price
        activity.findViewById<TextView>(R.id.bottom_year)?.text = period
        activity.findViewById<TextView>(R.id.bottom_year_price)?.text = price
        activity.hidePriceAnimator?.start()
    }
}

/** GuideVip56's fade-in set: nothing follows it. */
class ShowPriceListener : AnimatorListenerAdapter()
