/*
 * Caches ad instances per vid in insertion-ordered lists and tracks how long each ad type stays
 * fresh. The expiry table is static and built once from AdSourceManager's code groups, while the
 * per-vid lists belong to each pool. Lookups scan a vid's list front to back and return the first
 * matching non-null entry; removeInvalid trims stale entries from the front, and removeAll
 * destroys everything for a vid.
 */
package com.beldafen.advertisingsdk.adsdk.manager;

import com.beldafen.advertisingsdk.adsdk.AdModule;
import com.beldafen.advertisingsdk.adsdk.listener.AdCache;
import com.beldafen.advertisingsdk.adsdk.model.AdInstance;
import com.beldafen.advertisingsdk.log.AdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AdPool implements AdCache {

    /**
     * Ad type to expiry in milliseconds, shared by every pool.
     */
    private static HashMap<Integer, Long> expiryByAdType = new HashMap<>();

    static {
        // 7200000 ms is two hours and 86400000 ms is 24 hours; these groups plus code 81 give all
        // 26 codes in AdSourceManager.CODES an expiry, nine at two hours and 17 at a day.
        setExpiry(AdSourceManager.TWO_HOUR_CODES_A, 7200000L);
        setExpiry(AdSourceManager.TWO_HOUR_CODES_B, 7200000L);
        setExpiry(AdSourceManager.DAY_CODES_A, 86400000L);
        setExpiry(AdSourceManager.DAY_CODES_B, 86400000L);
        setExpiry(AdSourceManager.DAY_CODES_C, 86400000L);
        setExpiry(AdSourceManager.DAY_CODES_D, 86400000L);
        setExpiry(AdSourceManager.DAY_CODES_E, 86400000L);
        setExpiry(AdSourceManager.DAY_CODES_F, 86400000L);
        setExpiry(AdSourceManager.DAY_CODES_G, 86400000L);

        expiryByAdType.put(81, 86400000L);
    }

    /**
     * Per-vid lists kept in insertion order. Duplicates and null entries are allowed.
     */
    private HashMap<Integer, ArrayList<AdInstance>> adsByVid = new HashMap<>();

    private static void setExpiry(Integer[] codes, long expiry) {
        for (int i = 0; i < codes.length; i++) {
            expiryByAdType.put(codes[i], expiry);
        }
    }

    @Override
    public void add(int vid, AdInstance value) {
        // The list is created on the first add for a vid.
        ArrayList<AdInstance> ads = adsByVid.get(vid);
        if (ads == null) {
            ads = new ArrayList<>();
            adsByVid.put(vid, ads);
        }
        ads.add(value);
    }

    @Override
    public AdInstance getValid(int vid) {
        ArrayList<AdInstance> ads = adsByVid.get(vid);
        if (ads != null && !ads.isEmpty()) {
            // Checks validity in list order, so an older valid ad wins over a newer one.
            for (AdInstance ai : ads) {
                if (ai != null && ai.isValid()) {
                    return ai;
                }
            }
        }
        return null;
    }

    @Override
    public ArrayList<AdInstance> getAds(int vid) {
        // Returns the stored list itself, or null if the vid was never used. Changes to the
        // list change the pool.
        return adsByVid.get(vid);
    }

    @Override
    public void removeAll(int vid) {
        // The vid is unmapped before destroying, so the emptied list is no longer reachable
        // through the pool.
        ArrayList<AdInstance> ads = adsByVid.remove(vid);
        if (ads != null && !ads.isEmpty()) {
            Iterator<AdInstance> iterator = ads.iterator();
            while (iterator.hasNext()) {
                AdInstance adInstance = iterator.next();
                if (adInstance != null) {
                    adInstance.destroy();
                }
                // Null entries are removed without a destroy call, and the loop empties any list a
                // caller got earlier from getAds.
                iterator.remove();
            }
        }
    }

    @Override
    public void removeInvalid(int vid) {
        ArrayList<AdInstance> ads = adsByVid.get(vid);
        if (ads != null && !ads.isEmpty()) {
            Iterator<AdInstance> iterator = ads.iterator();
            // Stops at the first valid entry, so invalid entries behind it stay: [invalid A, null,
            // valid B, invalid C] becomes [B, C] with only A destroyed.
            while (iterator.hasNext()) {
                AdInstance adInstance = iterator.next();
                if (adInstance != null) {
                    if (adInstance.isValid()) {
                        break;
                    }
                    adInstance.destroy();
                }
                iterator.remove();
                if (AdModule.DEBUG) {
                    AdLog.log("AdModule", String.format("[position:%d] removeInvalid--%s", vid, adInstance));
                }
            }
        }
    }

    @Override
    public AdInstance findByKey(Object key, int vid) {
        ArrayList<AdInstance> ads = adsByVid.get(vid);
        if (ads != null && !ads.isEmpty()) {
            for (AdInstance ai : ads) {
                // Matches by equals on the source's ad object, so each non-null entry checked must
                // have a source with a non-null ad object.
                if (ai != null && ai.getSource().getAdObj().equals(key)) {
                    return ai;
                }
            }
        }
        return null;
    }

    @Override
    public AdInstance findUnused(int vid) {
        ArrayList<AdInstance> ads = adsByVid.get(vid);
        if (ads != null && !ads.isEmpty()) {
            for (AdInstance ai : ads) {
                // Returns the oldest entry not yet marked used, whatever its validity.
                if (ai != null && !ai.isUsed()) {
                    return ai;
                }
            }
        }
        return null;
    }

    public static long getExpiry(int adType) {
        // Unregistered ad types yield 0.
        return expiryByAdType.get(adType) == null ? 0 : expiryByAdType.get(adType);
    }
}
