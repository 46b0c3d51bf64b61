/*
 * Stand-in for the maker's commerce ad SDK (com.cs.bd.ad, not available here): the client
 * parameters the app hands to AdSdkApi.initSDK and AdSdkApi.setClientParams.
 */
package com.cs.bd.ad.params;

/**
 * Buy channel, first start time, upgrade flag and user source of the client.
 */
public class ClientParams {

    private final String buyChannel;

    private final long installTime;

    private final boolean upgrade;

    private String useFrom;

    public ClientParams(String buyChannel, long installTime, boolean upgrade) {
        this.buyChannel = buyChannel;
        this.installTime = installTime;
        this.upgrade = upgrade;
    }

    public void setUseFrom(String useFrom) {
        this.useFrom = useFrom;
    }

    @Override
    public String toString() {
        return "ClientParams{buyChannel='" + buyChannel + "', installTime=" + installTime
                + ", upgrade=" + upgrade + ", useFrom='" + useFrom + "'}";
    }
}
