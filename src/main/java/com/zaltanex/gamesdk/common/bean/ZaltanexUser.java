package com.zaltanex.gamesdk.common.bean;

/**
 * A signed-in account of the game SDK.
 */
public class ZaltanexUser {

    private final String openId;

    public ZaltanexUser(String openId) {
        this.openId = openId;
    }

    /**
     * @return the account's open id
     */
    public String getOpenId() {
        return openId;
    }
}
