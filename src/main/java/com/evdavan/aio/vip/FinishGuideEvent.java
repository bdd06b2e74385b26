package com.evdavan.aio.vip;

/**
 * Asks the open guide paywall to close (GuideVip1Activity finishes on it).
 */
public class FinishGuideEvent {
}
