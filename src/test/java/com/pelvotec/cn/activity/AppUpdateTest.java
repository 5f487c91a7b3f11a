package com.pelvotec.cn.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * app-update: when base info offers a newer version, the splash shows the update dialog; its
 * button downloads the APK with progress and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        // the system creates the download library's provider and the app's file provider (declared
        // in the manifest) when the process starts; Robolectric only creates providers on request
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.pelvotec.cn.com.liulishuo.okdownload");
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.pelvotec.cn.fileprovider", 0));
        System.setProperty("stub.app.version", "99.0.0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.app.version");
    }

    @Test
    public void updateDialogDownloadsAndInstalls() throws Exception {
        byte[] apk = new byte[200000];
        new java.util.Random(1).nextBytes(apk);
        AppTestSupport.server().getStore().objects.put("app.apk", apk);
        FragmentActivity splash = (FragmentActivity) AppTestSupport.launch();
        AppTestSupport.waitUntil("the update dialog",
                () -> splash.getSupportFragmentManager().findFragmentByTag("update_dialog") != null);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("update_dialog");

        AppTestSupport.click(dialog.getView().findViewById(R.id.update));
        AppTestSupport.waitUntil("the installer", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer, another app, reads the file through the app's file provider: a file:// address would throw.
        assertEquals("content", install.getData().getScheme());
        try (Cursor file = splash.getContentResolver().query(install.getData(), null, null, null, null)) {
            file.moveToFirst();
            assertEquals(apk.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertArrayEquals(apk, java.nio.file.Files.readAllBytes(new java.io.File(splash.getExternalCacheDir(), install.getData().getLastPathSegment()).toPath()));
    }
}
