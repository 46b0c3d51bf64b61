/*
 * Stand-in for the maker's commerce ad SDK (com.cs.bd.ad, not available here): the set of ad
 * network/format types a module accepts from the SDK's own sources. The stand-in ad server serves
 * ads only through an OuterAdLoader, so the set is only kept.
 */
package com.cs.bd.ad.params;

import java.util.ArrayList;
import java.util.List;

/**
 * The network/format types a module accepts.
 */
public class AdSet {

    private final List<AdType> adTypes;

    private AdSet(List<AdType> adTypes) {
        this.adTypes = adTypes;
    }

    @Override
    public String toString() {
        return "AdSet" + adTypes;
    }

    /**
     * One ad network and one ad format of it.
     */
    public static class AdType {

        private final int network;

        private final int format;

        public AdType(int network, int format) {
            this.network = network;
            this.format = format;
        }

        @Override
        public String toString() {
            return network + ":" + format;
        }
    }

    /**
     * Collects types in the order added.
     */
    public static class Builder {

        private final List<AdType> adTypes = new ArrayList<>();

        public Builder add(AdType adType) {
            adTypes.add(adType);
            return this;
        }

        public AdSet build() {
            return new AdSet(new ArrayList<>(adTypes));
        }
    }
}
