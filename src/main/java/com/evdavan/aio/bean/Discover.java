package com.evdavan.aio.bean;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

/**
 * An entry of the Discover tab (article, banner or help item): key and label for the click report, texts, images, colours (#RRGGBB) and whether it is premium.
 */
public class Discover implements BaseBannerInfo {
    public String key;
    public String label;
    public String title;
    public String content;
    public String image;
    public String imageUrl;
    public String url;
    public String titleColor;
    public String buyText;
    public String buyTextColor;
    public String buyColor;
    public boolean isPremium;
    public String sourceName;
    public String sourceId;
    public boolean isVip;

    /** A banner page of the Discover tab shows the entry's picture and title. */
    @Override
    public Object getXBannerUrl() {
        return imageUrl;
    }

    @Override
    public String getXBannerTitle() {
        return title;
    }
}
