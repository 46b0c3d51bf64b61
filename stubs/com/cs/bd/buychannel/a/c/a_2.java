/*
 * Stand-in for an obfuscated bean view of the buy-channel (attribution) SDK (the SDK is not
 * available here). AbTestManager holds the result of BuyChannelApi.getBuyChannelBean under this
 * name; the one bean class, core.bean.BuyChannelBean, implements it.
 */
package com.cs.bd.buychannel.a.c;

/**
 * The buy-channel bean as the AB request reads it.
 */
public interface a_2 {

    /**
     * @return the buy channel (same as BuyChannelBean.getBuyChannel())
     */
    String e();

    /**
     * @return where the channel came from (same as BuyChannelBean.getUseFrom())
     */
    int b();

    /**
     * @return the campaign the attribution server assigned, or "" when there is none
     */
    String f();
}
