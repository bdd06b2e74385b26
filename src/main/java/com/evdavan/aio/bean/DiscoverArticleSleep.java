package com.evdavan.aio.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of Discover articles (getDiscoverArticles / getRecommendArticles).
 */
public class DiscoverArticleSleep {
    public String title;
    public List<Discover> articles = new ArrayList<>();
}
