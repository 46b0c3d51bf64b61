package com.beldafen.advertisingsdk.adsdk.listener;

import com.beldafen.advertisingsdk.adsdk.model.AdInstance;

import java.util.ArrayList;

/**
 * Cache of loaded ads, keyed by virtual ad id.
 */
public interface AdCache {

    /**
     * Appends an instance to the list of the id.
     */
    void add(int vid, AdInstance adInstance);

    /**
     * @return the first valid instance of the id, or null
     */
    AdInstance getValid(int vid);

    /**
     * @return the live list of the id, or null when the id was never used
     */
    ArrayList<AdInstance> getAds(int vid);

    /**
     * Destroys and drops every instance of the id.
     */
    void removeAll(int vid);

    /**
     * Destroys and drops the leading invalid instances of the id.
     */
    void removeInvalid(int vid);

    /**
     * @return the instance of the id whose ad object equals the key, or null
     */
    AdInstance findByKey(Object key, int vid);

    /**
     * @return the first instance of the id that is not used, or null
     */
    AdInstance findUnused(int vid);
}
