package com.lannevel.union.sdk.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.draw.AdInfo;

/**
 * Installs the APK that a download ad brought.
 */
public final class AdInstaller {
    private AdInstaller() {
    }

    /**
     * Starts the system package installer for the APK at path.
     */
    public static void install(String path, AdInfo adInfo) {
        Context context = AdUnionTool.getAdTool().getContext();
        Uri uri = new Uri.Builder().scheme("content").authority(ApkProvider.AUTHORITY).path(path).build();
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, ApkProvider.APK_TYPE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.d("UAD_LOG", "安装 " + adInfo.appName + " " + uri);
        context.startActivity(intent);
    }
}
