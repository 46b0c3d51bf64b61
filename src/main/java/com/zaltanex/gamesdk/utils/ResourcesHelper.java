package com.zaltanex.gamesdk.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Reads the app's resources by name, so that the game SDK needs no R class of the app.
 */
public class ResourcesHelper {

    private static ResourcesHelper sInstance;

    private final Context context;

    private ResourcesHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ResourcesHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourcesHelper(context);
        }
        return sInstance;
    }

    /**
     * @param name name of a string resource of the app
     * @throws Resources.NotFoundException when the app has no such resource
     */
    public String getString(String name) {
        return context.getResources().getString(getId(name, "string"));
    }

    /**
     * @param name name of a bool resource of the app
     * @throws Resources.NotFoundException when the app has no such resource
     */
    public boolean getBoolean(String name) {
        return context.getResources().getBoolean(getId(name, "bool"));
    }

    private int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
