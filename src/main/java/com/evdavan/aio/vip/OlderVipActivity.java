package com.evdavan.aio.vip;

/**
 * The base of the older VIP pages on CommonVipActivity: each reported its shows, clicks and purchases
 * under one name of its own (page, source and purchase type alike) and had no scene, platform or
 * channel codes. A page whose source or purchase type differs overrides that one.
 */
public abstract class OlderVipActivity extends CommonVipActivity {

    /** The name the page reports under. */
    protected abstract String getReportName();

    @Override
    public String getPayScene() {
        return "";
    }

    @Override
    public String getPayPlatform() {
        return "";
    }

    @Override
    public String getPayChannel() {
        return "";
    }

    @Override
    public String getPageName() {
        return getReportName();
    }

    @Override
    protected String getSourcePage() {
        return getReportName();
    }

    @Override
    protected String getPurchaseType() {
        return getReportName();
    }
}
