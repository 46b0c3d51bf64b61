/*
 * Stand-in for the buy-channel (attribution) SDK's channel bean (the SDK is not available here).
 * BuyChannelApi.getBuyChannelBean returns this one class; it also implements the other name
 * callers hold it under (model.bean.StrategyBean).
 */
package com.cs.bd.buychannel.core.bean;

import com.cs.bd.buychannel.model.bean.StrategyBean;

/**
 * A snapshot of the stored buy channel.
 */
public class BuyChannelBean implements StrategyBean {

    /** Nothing stored yet (BuyChannelApi.init has not run). */
    public static final int USE_FROM_UNKNOWN = 0;

    /** The channel is the package's own, given by BuySdkInitParams. */
    public static final int USE_FROM_PACKAGE = 1;

    /** The channel is the old user's channel given by BuySdkInitParams.oldBuyChannel. */
    public static final int USE_FROM_OLD_USER = 2;

    /** The channel was assigned by the attribution server. */
    public static final int USE_FROM_ATTRIBUTION = 3;

    /** A user who came without a paid campaign. */
    public static final int USER_TYPE_ORGANIC = 0;

    /** A user the attribution server put in a paid (buy) channel. */
    public static final int USER_TYPE_BUY = 1;

    private final String buyChannel;

    private final int useFrom;

    private final int userType;

    private final String campaign;

    public BuyChannelBean(String buyChannel, int useFrom, int userType, String campaign) {
        this.buyChannel = buyChannel;
        this.useFrom = useFrom;
        this.userType = userType;
        this.campaign = campaign;
    }

    /**
     * @return the stored buy channel, "" when nothing is stored
     */
    public String getBuyChannel() {
        return buyChannel;
    }

    /**
     * @return one of the USE_FROM_ constants
     */
    public int getUseFrom() {
        return useFrom;
    }

    @Override
    public int getUserType() {
        return userType;
    }

    @Override
    public boolean isBuyUser() {
        return userType == USER_TYPE_BUY;
    }

    /**
     * @return the campaign the attribution server assigned, or "" when there is none
     */
    public String getCampaign() {
        return campaign;
    }

    @Override
    public String toString() {
        return "buyChannel=" + buyChannel + ", useFrom=" + useFrom + ", userType=" + userType
                + ", campaign=" + campaign;
    }
}
