/*
 * Covers the launch path. The splash screen waits two seconds, then opens the permission screen or
 * MainActivity, depending on whether both storage permissions are granted. The permission screen's
 * allow button requests them under code 101 and moves on to home only on a granted result. Time is
 * moved forward with Screens.idle, which runs the main looper's delayed tasks.
 */
package com.dorraro.saver.video.downloader.direct.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.dorraro.saver.video.downloader.direct.message.Activity.MainActivity;
import com.dorraro.saver.video.downloader.direct.message.Activity.Permission_Activity;
import com.dorraro.saver.video.downloader.direct.message.Activity.Splash_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Both storage permissions, granted together in one test and answered together in another.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void splashOpensPermissionScreenAfterTwoSecondsWithoutStorageAccess() {
        Robolectric.buildActivity(Splash_Activity.class).setup();
        // Nothing after one second and the permission screen after the second, so the splash delay
        // is more than one second and at most two.
        Screens.idle(1);
        assertNull(Screens.nextStarted());
        Screens.idle(1);
        assertEquals(Permission_Activity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashOpensHomeWhenStorageAccessIsGranted() {
        // Granted before the splash is built so that its check sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Robolectric.buildActivity(Splash_Activity.class).setup();
        Screens.idle(2);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void allowAsksForStorageAndOpensHomeOnlyWhenGranted() {
        Permission_Activity activity = Robolectric.buildActivity(Permission_Activity.class).setup().get();
        activity.findViewById(R.id.allow).performClick();
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        Screens.nextStarted(); // the system's permission dialog

        // The result callback is called directly; a denial shows a toast and starts nothing.
        activity.onRequestPermissionsResult(101, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow this permission...", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted());

        // A grant of both permissions opens home.
        activity.onRequestPermissionsResult(101, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
