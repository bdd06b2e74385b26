/*
 * Clears the activity's isAnimStarted flag when an animation ends, while start, cancel and repeat
 * do nothing.
 */
package com.evdavan.aio.activity

import android.animation.Animator

class MoveAnimatorListener(private val activity: MusicActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) { activity.isAnimStarted = false }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
