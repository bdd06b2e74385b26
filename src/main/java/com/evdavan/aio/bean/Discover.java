package com.evdavan.aio.bean;

/**
 * An entry of the Discover tab (article, banner or help item): key and label for the click report, texts, images, colours (#RRGGBB) and whether it is premium.
 */
public class Discover {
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
}
