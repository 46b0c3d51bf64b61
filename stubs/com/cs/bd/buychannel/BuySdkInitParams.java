/*
 * Stand-in for the buy-channel (attribution) SDK's init parameters (the SDK is not available
 * here): a plain value object built by its Builder, read by the BuyChannelApi stand-in.
 */
package com.cs.bd.buychannel;

/**
 * Parameters handed to BuyChannelApi.init: the package's own channel, the ids of the 45
 * (install) statistic, the product keys and the old-user settings.
 */
public class BuySdkInitParams {

    /**
     * Asked by the SDK to upload protocol 19 (the basic-info record). The stand-in asks for it
     * when a channel is stored for the first time and after each channel change.
     */
    public interface IProtocal19Handler {
        void uploadProtocal19();
    }

    final String channel;
    final int fun45Id;
    final String cid;
    final IProtocal19Handler protocal19Handler;
    final boolean flag;
    final String productKey;
    final String accessKey;
    final boolean apkUpLoad45;
    final boolean upLoad45Imediately;
    final boolean oldUserWithoutSdk;
    final String oldBuyChannel;

    private BuySdkInitParams(Builder builder) {
        channel = builder.channel;
        fun45Id = builder.fun45Id;
        cid = builder.cid;
        protocal19Handler = builder.protocal19Handler;
        flag = builder.flag;
        productKey = builder.productKey;
        accessKey = builder.accessKey;
        apkUpLoad45 = builder.apkUpLoad45;
        upLoad45Imediately = builder.upLoad45Imediately;
        oldUserWithoutSdk = builder.oldUserWithoutSdk;
        oldBuyChannel = builder.oldBuyChannel;
    }

    @Override
    public String toString() {
        return "channel=" + channel + ", fun45Id=" + fun45Id + ", cid=" + cid + ", flag=" + flag
                + ", productKey=" + productKey + ", apkUpLoad45=" + apkUpLoad45
                + ", upLoad45Imediately=" + upLoad45Imediately
                + ", oldUserWithoutSdk=" + oldUserWithoutSdk + ", oldBuyChannel=" + oldBuyChannel;
    }

    /**
     * Builds BuySdkInitParams.
     */
    public static class Builder {

        private final String channel;
        private final int fun45Id;
        private final String cid;
        private final IProtocal19Handler protocal19Handler;
        private final boolean flag;
        private final String productKey;
        private final String accessKey;
        private boolean apkUpLoad45;
        private boolean upLoad45Imediately;
        private boolean oldUserWithoutSdk;
        private String oldBuyChannel = "";

        /**
         * @param channel           the package's own channel (cfg_commerce_channel)
         * @param fun45Id           function id of the 45 (install) statistic
         * @param cid               product id
         * @param protocal19Handler uploads the basic-info record when asked
         * @param flag              passed as false by the app; its meaning is not evident from
         *                          the caller, so it is only kept
         * @param productKey        ad request product key
         * @param accessKey         ad request access key
         */
        public Builder(String channel, int fun45Id, String cid, IProtocal19Handler protocal19Handler,
                       boolean flag, String productKey, String accessKey) {
            this.channel = channel;
            this.fun45Id = fun45Id;
            this.cid = cid;
            this.protocal19Handler = protocal19Handler;
            this.flag = flag;
            this.productKey = productKey;
            this.accessKey = accessKey;
        }

        /** Whether the 45 (install) statistic is uploaded. */
        public Builder isApkUpLoad45(boolean apkUpLoad45) {
            this.apkUpLoad45 = apkUpLoad45;
            return this;
        }

        /** Whether the 45 statistic is uploaded at init rather than later. */
        public Builder upLoad45Imediately(boolean upLoad45Imediately) {
            this.upLoad45Imediately = upLoad45Imediately;
            return this;
        }

        /** Marks a user who installed a version without this SDK. */
        public Builder isOldUserWithoutSdk(boolean oldUserWithoutSdk) {
            this.oldUserWithoutSdk = oldUserWithoutSdk;
            return this;
        }

        /** The old user's channel; an empty one keeps the package's channel. */
        public Builder oldBuyChannel(String oldBuyChannel) {
            this.oldBuyChannel = oldBuyChannel;
            return this;
        }

        public BuySdkInitParams build() {
            return new BuySdkInitParams(this);
        }
    }
}
