/*
 * Stand-in for a bean view of the buy-channel (attribution) SDK (the SDK is not available here).
 * UnityEventHandler holds the result of BuyChannelApi.getBuyChannelBean under this name; the one
 * bean class, core.bean.BuyChannelBean, implements it.
 */
package com.cs.bd.buychannel.model.bean;

/**
 * The buy-channel bean as the user strategy reads it.
 */
public interface StrategyBean {

    /**
     * @return BuyChannelBean.USER_TYPE_ORGANIC or BuyChannelBean.USER_TYPE_BUY
     */
    int getUserType();

    /**
     * @return true when the attribution server assigned a paid (buy) channel
     */
    boolean isBuyUser();
}
