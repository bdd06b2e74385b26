package com.evdavan.aio.fragment.guide_v5

/**
 * The host of the guide pages: GuideBaseFragment.goToNextStep / skipStep call it to move
 * the pager one page on, or to skip.
 */
interface GuideController {
    fun onPageSelected()

    fun onSkipStep()
}
