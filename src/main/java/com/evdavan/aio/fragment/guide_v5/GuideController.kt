package com.evdavan.aio.fragment.guide_v5

/**
 * The host of the guide pages: GuideBaseFragment.goToNextStep / goToPreviousStep call it to move
 * the pager one page on, or back.
 */
interface GuideController {
    fun onPageSelected()

    fun onPageReset()
}
