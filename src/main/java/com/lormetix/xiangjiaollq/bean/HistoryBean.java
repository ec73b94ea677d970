/*
 * Holds the name and URL of one search-history entry; it has no setters, and HistoryHelper matches
 * entries by urlName.
 */
package com.lormetix.xiangjiaollq.bean;

public class HistoryBean {
    private String urlName;
    private String url;

    public HistoryBean(String urlName, String url) {
        this.urlName = urlName;
        this.url = url;
    }

    public String getUrlName() {
        return urlName;
    }

    public String getUrl() {
        return url;
    }
}
