/*
 * Stand-in for the buy-channel (attribution) SDK's update listener (the SDK is not available
 * here). BuyChannelApi calls it when a new buy channel has been stored.
 */
package com.cs.bd.buychannel;

/**
 * Hears that the buy channel has changed.
 */
public interface BuyChannelUpdateListener {

    /**
     * Called after the new channel has been stored, so BuyChannelApi.getBuyChannelBean already
     * returns it.
     *
     * @param buyChannel the new buy channel
     */
    void onBuyChannelUpdate(String buyChannel);
}
