package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * Entry point of the union SDK. The app calls init once from its Application; the ad code then
 * reads the application context and the app ids of each source from here.
 */
public final class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();
    private Context context;

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    /**
     * Keeps the application context and starts tracking the current activity, which the draw ads
     * use for their dialogs and views.
     */
    public void init(Application application) {
        this.context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return context;
    }

    /**
     * The app id of a source ("tt", "gdt", "ks" ...), as the adx settings give it.
     */
    public String getAppId(String source) {
        return AdTool.getAdTool().getAdxManager().getAppId(source);
    }
}
