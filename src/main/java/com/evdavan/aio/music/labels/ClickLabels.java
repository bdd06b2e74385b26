package com.evdavan.aio.music.labels;

/**
 * Event names of clicks reported to analytics: CLICK_EVENT carries the first-open report of the
 * adjust/EEA setting (SplashActivity), TIPS_CLICK the tips link on the old guide's question page.
 * The app's own values are not in the sources; these name what each event counts.
 */
public final class ClickLabels {
    public static final String CLICK_EVENT = "Splash_Adjust_Click";
    public static final String TIPS_CLICK = "Guide_Tips_Click";

    private ClickLabels() {
    }
}
