/*
 * Process-wide singleton that keeps modules in an AdModuleRegistry keyed by virtual id. It hands
 * every module it creates the same AdPool cache. loadModule returns the registered module or
 * creates and registers a new one. The other methods look up a module or cache entries by vid, and
 * destroyModule drops both.
 */
package com.beldafen.advertisingsdk.adsdk;

import com.beldafen.advertisingsdk.adsdk.listener.AdCache;
import com.beldafen.advertisingsdk.adsdk.listener.AdDialogProvider;
import com.beldafen.advertisingsdk.adsdk.listener.AdLoadListener;
import com.beldafen.advertisingsdk.adsdk.manager.AdModuleRegistry;
import com.beldafen.advertisingsdk.adsdk.manager.AdPool;
import com.beldafen.advertisingsdk.adsdk.model.AdInstance;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;
import com.beldafen.advertisingsdk.log.AdLog;

public class AdModuleManager {
    public static final boolean debug = !AdLog.isLogDisabled();
    private static AdModuleManager instance;
    private AdModuleRegistry moduleRegistry;
    private AdCache adCache;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized AdModuleManager getInstance() {
        if (instance == null) {
            instance = new AdModuleManager();
        }
        return instance;
    }

    private AdModuleManager() {
        moduleRegistry = new AdModuleRegistry();
        adCache = new AdPool();
    }

    /**
     * For an existing vid the position argument is ignored and the listener gets onModuleUpdated.
     * For example, loadModule(5, 100, l) followed by loadModule(7, 100, l) returns the same
     * module, still built with position 5. A new module triggers onModuleInitialized instead.
     */
    public synchronized AdModule loadModule(int position, int vid, AdLoadListener listener) {
        AdModule module = getModule(vid);
        if (module != null) {
            if (listener != null) {
                if (debug) {
                    AdLog.debug("AdModule", String.format("[position:%d] updateModule--[%s]", position, module.toString()));
                }
                listener.onModuleUpdated(module);
            }
            return module;
        } else {
            AdModule newModule = new AdModule(position, vid, adCache);
            moduleRegistry.put(vid, newModule);
            if (listener != null) {
                listener.onModuleInitialized(newModule);
                if (debug) {
                    AdLog.debug("AdModule", String.format("[position:%d] initModule--[%s]", position, newModule.toString()));
                }
            }
            return newModule;
        }
    }

    public void requestAd(int vid) {
        AdModule module = getModule(vid);
        if (module != null) {
            module.request();
        } else {
            // Logged even when debug is off, unlike the other log calls here.
            AdLog.debug("AdModule", "模块:[" + vid + "]为空，不请求广告！");
        }
    }

    public AdSource getAd(int vid) {
        // Uses the cache's getValid lookup, whereas getCachedAd uses findUnused; both return null
        // when nothing matches.
        AdInstance entry = getCacheEntry(vid);
        if (entry != null) {
            return entry.getSource();
        }
        return null;
    }

    private AdInstance getCacheEntry(int vid) {
        return adCache.getValid(vid);
    }

    public AdSource getCachedAd(int vid) {
        AdInstance adInstance = adCache.findUnused(vid);
        if (adInstance != null) {
            return adInstance.getSource();
        }
        return null;
    }

    /**
     * Acts only when the provider already holds a dialog. It calls showDialog, then displayDialog,
     * then the source's notifyShown; false means none of these ran.
     */
    public static boolean tryShowAd(AdSource source, AdDialogProvider dialogProvider, int position, int vid) {
        if (dialogProvider.getDialog() != null) {
            dialogProvider.showDialog(source, position, vid);
            dialogProvider.displayDialog();
            source.notifyShown();
            return true;
        }
        return false;
    }

    public AdModule getModule(int vid) {
        return moduleRegistry.get(vid);
    }

    public void removeAd(int vid) {
        adCache.removeAll(vid);
    }

    public void expireAd(int vid) {
        adCache.removeInvalid(vid);
    }

    public void destroyModule(int vid) {
        // The registry entry is removed first, then every cache entry for the vid.
        moduleRegistry.remove(vid);
        adCache.removeAll(vid);
        if (debug) {
            AdLog.info("AdModule", String.format("[position:%d] destroyModule", vid));
        }
    }
}
