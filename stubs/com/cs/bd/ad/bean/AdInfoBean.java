/*
 * Stand-in for the maker's commerce ad SDK (com.cs.bd.ad, not available here): the maker's own ad
 * (an app offer with icon, name, message and banner). The stand-in ad server serves none, so no
 * instance is made here; the type and its getters exist for the SDK's display code.
 */
package com.cs.bd.ad.bean;

/**
 * One of the maker's own ads.
 */
public class AdInfoBean {

    private String icon;

    private String name;

    private String remdMsg;

    private String bannerTitle;

    private String banner;

    /**
     * @return the URL of the ad's icon
     */
    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the recommendation message
     */
    public String getRemdMsg() {
        return remdMsg;
    }

    /**
     * @return the text of the action button
     */
    public String getBannerTitle() {
        return bannerTitle;
    }

    /**
     * @return the URL of the banner image
     */
    public String getBanner() {
        return banner;
    }

    @Override
    public String toString() {
        return "AdInfoBean{name='" + name + "'}";
    }
}
