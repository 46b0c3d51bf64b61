package com.beldafen.advertisingsdk;

/**
 * Display settings of the banner or scene ad from the AB config, handed to
 * {@link SceneConfigCallback#onConfigReady(SceneConfig)}.
 */
public class SceneConfig {

    /** banner refresh interval in seconds (ad_refresh_split) */
    private int refreshInterval;
    /** seconds between two scene ads (ad_split) */
    private int splitInterval;
    /** number of levels to finish before ads show (ad_finish_show) */
    private int finishShow;

    private SceneConfig() {
    }

    /**
     * @return the banner refresh interval in seconds
     */
    public int getRefreshSeconds() {
        return refreshInterval;
    }

    /**
     * @return the seconds between two scene ads
     */
    public int getInterval() {
        return splitInterval;
    }

    /**
     * @return the number of levels to finish before ads show
     */
    public int getMinLevel() {
        return finishShow;
    }

    @Override
    public String toString() {
        return "SceneConfig{" +
                "refreshInterval=" + refreshInterval +
                ", splitInterval=" + splitInterval +
                ", finishShow=" + finishShow +
                '}';
    }

    public static class SceneConfigBuilder {
        private final SceneConfig config = new SceneConfig();

        public SceneConfigBuilder setRefreshInterval(int refreshInterval) {
            config.refreshInterval = refreshInterval;
            return this;
        }

        public SceneConfigBuilder setSplitInterval(int splitInterval) {
            config.splitInterval = splitInterval;
            return this;
        }

        public SceneConfigBuilder setFinishShow(int finishShow) {
            config.finishShow = finishShow;
            return this;
        }

        public SceneConfig build() {
            return config;
        }
    }
}
