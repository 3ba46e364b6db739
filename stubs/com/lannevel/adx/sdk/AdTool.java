package com.lannevel.adx.sdk;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the maker's adx SDK entry point, whose SDK and server are not served here: it keeps
 * the app context and the adx settings that the server would send, as the app hands them to init.
 */
public final class AdTool {
    private static final AdTool INSTANCE = new AdTool();
    private Context context;
    private AdxManager adxManager = new AdxManager(Collections.<String, String>emptyMap());

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    /**
     * @param settings the adx settings, keyed as {@link AdxManager} reads them.
     */
    public void init(Context context, Map<String, String> settings) {
        this.context = context.getApplicationContext();
        this.adxManager = new AdxManager(settings);
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
