/*
 * Holds at most one AdModule per module id.
 */
package com.beldafen.advertisingsdk.adsdk.manager;

import com.beldafen.advertisingsdk.adsdk.AdModule;

import java.util.HashMap;

/**
 * 按模块ID存储AdModule
 */
public class AdModuleRegistry {

    private HashMap<Integer, AdModule> modules = new HashMap<>();

    /**
     * Replacing an existing entry does not release the old module.
     */
    public void put(int module, AdModule adModule) {
        modules.put(module, adModule);
    }

    public AdModule get(int module) {
        return modules.get(module);
    }

    public AdModule remove(int module) {
        // Only removal releases a module; an unknown id returns null and releases nothing.
        AdModule adModule = modules.remove(module);
        if (adModule != null) {
            adModule.release();
        }
        return adModule;
    }
}
