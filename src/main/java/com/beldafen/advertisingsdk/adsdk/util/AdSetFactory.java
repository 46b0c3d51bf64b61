/*
 * Builds AdSet instances from ordered lists of AdSet.AdType pairs. Each private helper appends its
 * pairs to a shared list unless AdLog.hasFlagFile reports its flag file, and this check runs on
 * every call to a create method. The order of the helper calls fixes the order in which the types
 * reach the builder. createEmptyAdSet goes through the same builder steps but adds nothing.
 */
package com.beldafen.advertisingsdk.adsdk.util;

import com.cs.bd.ad.params.AdSet;
import com.beldafen.advertisingsdk.log.AdLog;

import java.util.ArrayList;

public class AdSetFactory {

    /**
     * With no flag files the helpers add 2+1+2+2+1+1 = 9 pairs, in the order of the calls below;
     * each flag file present removes that helper's pairs.
     */
    public static AdSet createAdSet() {
        AdSet.Builder builder = new AdSet.Builder();
        ArrayList<AdSet.AdType> adTypeList = new ArrayList<>();
        addFbNative(adTypeList);
        addAdmobNative(adTypeList);
        addAdmobBanner(adTypeList);
        addFbBanner(adTypeList);
        addToutiaoBanner(adTypeList);
        addGdtBanner(adTypeList);
        // Adding from the list in sequence keeps the helpers' order in the builder, so reordering
        // the helper calls above changes the order of the set.
        for (AdSet.AdType adType : adTypeList) {
            builder.add(adType);
        }
        return builder.build();
    }

    /**
     * The list is never filled, so the loop never runs and the builder is built with no types
     * added.
     */
    public static AdSet createEmptyAdSet() {
        AdSet.Builder builder = new AdSet.Builder();
        ArrayList<AdSet.AdType> adTypeList = new ArrayList<>();
        for (AdSet.AdType adType : adTypeList) {
            builder.add(adType);
        }
        return builder.build();
    }

    /**
     * With no flag files this set gets 2+1+1+2+1 = 7 pairs, starting with the two from
     * addFbInterstitial.
     */
    public static AdSet createInterstitialAdSet() {
        AdSet.Builder builder = new AdSet.Builder();

        ArrayList<AdSet.AdType> adTypeList = new ArrayList<>();
        addFbInterstitial(adTypeList);
        // addAdmobNative is also used by createAdSet, so its single flag file removes that pair
        // from both sets.
        addAdmobNative(adTypeList);
        addAdmobInterstitial(adTypeList);
        addToutiaoInterstitial(adTypeList);
        addGdtInterstitial(adTypeList);

        for (AdSet.AdType adType : adTypeList) {
            builder.add(adType);
        }
        return builder.build();
    }

    // Each network is skipped when its flag file is present
    private static void addAdmobBanner(ArrayList<AdSet.AdType> adTypeList) {
        if (AdLog.hasFlagFile("noadmobbanner.txt"))
            return;

        adTypeList.add(new AdSet.AdType(8, 1));
        adTypeList.add(new AdSet.AdType(8, 5));
    }

    private static void addAdmobNative(ArrayList<AdSet.AdType> adTypeList) {
        if (AdLog.hasFlagFile("/noadmobnative.txt"))
            return;

        adTypeList.add(new AdSet.AdType(8, 3));
    }

    private static void addAdmobInterstitial(ArrayList<AdSet.AdType> adTypeList) {
        if (AdLog.hasFlagFile("/noadmobinter.txt"))
            return;

        adTypeList.add(new AdSet.AdType(8, 2));
    }

    private static void addFbNative(ArrayList<AdSet.AdType> adTypeList) {
        if (AdLog.hasFlagFile("/nofbnative.txt"))
            return;

        adTypeList.add(new AdSet.AdType(2, 3));
        adTypeList.add(new AdSet.AdType(11, 3));
    }

    private static void addFbBanner(ArrayList<AdSet.AdType> adTypeList) {
        if (AdLog.hasFlagFile("/nofbbanner.txt"))
            return;

        adTypeList.add(new AdSet.AdType(2, 1));
        adTypeList.add(new AdSet.AdType(2, 5));
    }

    private static void addFbInterstitial(ArrayList<AdSet.AdType> adTypeList) {
        if (AdLog.hasFlagFile("/nofbinter.txt"))
            return;

        // These two pairs use -1 as the second value, where every other helper passes a positive
        // one.
        adTypeList.add(new AdSet.AdType(2, -1));
        adTypeList.add(new AdSet.AdType(11, -1));
    }

    private static void addToutiaoInterstitial(ArrayList<AdSet.AdType> adTypeList) {
        if (AdLog.hasFlagFile("/notoutiaointerstitial.txt"))
            return;

        adTypeList.add(new AdSet.AdType(64, 2));
        adTypeList.add(new AdSet.AdType(64, 7));
    }

    private static void addToutiaoBanner(ArrayList<AdSet.AdType> adTypeList) {
        if (AdLog.hasFlagFile("/notoutiaobanner.txt"))
            return;

        adTypeList.add(new AdSet.AdType(64, 1));
    }

    private static void addGdtBanner(ArrayList<AdSet.AdType> adTypeList) {
        if (AdLog.hasFlagFile("/nogdtbanner.txt"))
            return;

        adTypeList.add(new AdSet.AdType(62, 1));
    }

    private static void addGdtInterstitial(ArrayList<AdSet.AdType> adTypeList) {
        if (AdLog.hasFlagFile("/nogdtinterstitial.txt"))
            return;

        adTypeList.add(new AdSet.AdType(62, 2));
    }

}
