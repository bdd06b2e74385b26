// Stand-in for XBanner 1.2.x (com.stx.xhb.androidx, not served): a banner item's image and title.
// Written from the app's callers.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
