/*
 * Checks that installing an apk from the app cache starts an activity whose data uri, served by
 * ApkProvider, reports the Android package-archive mime type and streams back exactly the bytes
 * written to the file.
 */
package com.lannevel.union.sdk.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lannevel.union.sdk.AdTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class AdInstallerTest extends AdTestBase {
    @Test
    public void theInstallerCanReadTheApkThroughTheGrantedContentUri() throws Exception {
        // The provider must be registered under its authority before install, so that the resolver
        // can answer getType and openInputStream for the started intent's uri.
        Robolectric.setupContentProvider(ApkProvider.class, ApkProvider.AUTHORITY);
        File apk = new File(app.getCacheDir(), "demo.apk");
        byte[] bytes = {'P', 'K', 3, 4};
        Files.write(apk.toPath(), bytes);
        AdInstaller.install(apk.getPath(), adInfo("tt", 0));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", app.getContentResolver().getType(intent.getData()));
        try (InputStream in = app.getContentResolver().openInputStream(intent.getData())) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
