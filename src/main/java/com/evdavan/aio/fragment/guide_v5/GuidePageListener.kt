package com.evdavan.aio.fragment.guide_v5

/**
 * What the guide activities (GuidedPlanV5Activity, the old-user V5/V6 guides) implement so that
 * their pages can reach them as a GuideController.
 */
interface GuidePageListener : GuideController
