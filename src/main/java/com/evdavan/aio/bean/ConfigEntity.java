package com.evdavan.aio.bean;

/**
 * Defaults to false when the key is missing from the payload.
 */
public class ConfigEntity {

    // Field name is the JSON key
    private boolean display_ads;

    public boolean getDisplayAds() {
        return display_ads;
    }

    public void setDisplayAds(boolean displayAds) {
        this.display_ads = displayAds;
    }
}
