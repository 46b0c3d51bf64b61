package com.beldafen.advertisingsdk.adsdk.listener;

import com.beldafen.advertisingsdk.adsdk.AdModule;

/**
 * Told by AdModuleManager.loadModule whether the module was created or already existed.
 */
public interface AdLoadListener {

    /**
     * A new module was created and registered; its listeners, config and filter are set here.
     */
    void onModuleInitialized(AdModule module);

    /**
     * The module already existed.
     */
    void onModuleUpdated(AdModule module);
}
