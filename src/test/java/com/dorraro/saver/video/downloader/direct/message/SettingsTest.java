/*
 * Tests the settings screen and the service behind it. The folder chooser's result becomes the
 * stored save folder. The notification checkbox stores its setting and starts or stops
 * NotificationService. The running service posts a notification when a new status appears. A boot
 * broadcast restarts the service only while the setting is on. Results are read through
 * Prefrancemanager and through the shadow application's queues of started and stopped services.
 */
package com.dorraro.saver.video.downloader.direct.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorraro.saver.video.downloader.direct.message.Activity.Setting_Activity;
import com.dorraro.saver.video.downloader.direct.message.Services.NotificationService;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Passed as the "inputExtra" extra and expected as the foreground notification's text.
     */
    private static final String NOTIFY_TEXT = "You Will be Notify When New Status Available";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePickedFolderBecomesTheSaveFolder() {
        Setting_Activity settings = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        String root = Environment.getExternalStorageDirectory().toString();
        // Tree URIs on the primary volume with URL-encoded relative paths. For example,
        // "primary:DCIM/My Dir" becomes root + "/DCIM/My Dir/Status Saver".
        String[][] picks = {
                {"content://com.android.externalstorage.documents/tree/primary%3ADCIM%2FMy%20Dir", root + "/DCIM/My Dir/Status Saver"},
                {"content://com.android.externalstorage.documents/tree/primary%3AMy%20Pictures", root + "/My Pictures/Status Saver"},
        };
        for (String[] pick : picks) {
            // Each click starts the chooser for result with request code 100; answering RESULT_OK
            // with the tree URI must update both the stored folder and the shown label.
            settings.findViewById(R.id.lay_downlocation).performClick();
            ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
            assertEquals(100, chooser.requestCode);
            shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(pick[0])));
            assertEquals(pick[1], Prefrancemanager.getDownlocation());
            assertEquals(pick[1], ((TextView) settings.findViewById(R.id.location)).getText().toString());
        }
    }

    @Test
    public void theNotificationBoxTogglesTheSettingAndTheService() {
        Setting_Activity settings = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        CheckBox box = settings.findViewById(R.id.check_noty);
        // MainActivity never runs here, so no first-run defaults are stored and the box starts
        // unchecked; the first click turns the setting on and starts the service.
        box.performClick();
        assertTrue(Prefrancemanager.getNoty());
        assertTrue(box.isChecked());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals(NOTIFY_TEXT, started.getStringExtra("inputExtra"));

        // The second click turns the setting off and must record a stop of the same service.
        box.performClick();
        assertFalse(Prefrancemanager.getNoty());
        assertFalse(box.isChecked());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theServiceRunsInTheForegroundAndNotifiesOfEachNewStatusUntilStopped() throws Exception {
        File folder = Screens.statusFolder();
        // Five minutes old and present before the service starts, so the service must not announce
        // it.
        Screens.file(folder, "seen.jpg", 5);
        // create() then startCommand with flags 0 and start id 1; the service must enter the
        // foreground with the passed text.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class,
                new Intent().putExtra("inputExtra", NOTIFY_TEXT)).create().startCommand(0, 1);
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(NOTIFY_TEXT, foreground.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // A new text file followed by ten seconds of looper time must not produce notification 2,
        // so only media files count.
        Screens.file(folder, "note.txt", 0);
        Screens.idle(10);
        assertNull(shadowOf(notifications).getNotification(2));
        // A new mp4 must raise notification 2 within five looper seconds; tapping it is expected
        // to open the splash screen.
        Screens.file(folder, "new.mp4", 0);
        Screens.idle(5);
        Notification fresh = shadowOf(notifications).getNotification(2);
        assertNotNull(fresh);
        assertEquals("com.dorraro.saver.video.downloader.direct.message.Activity.Splash_Activity",
                shadowOf(fresh.contentIntent).getSavedIntent().getComponent().getClassName());

        // After the service is destroyed, a new image must post nothing, so destroying the service
        // stops its checks.
        notifications.cancelAll();
        service.destroy();
        Screens.file(folder, "later.jpg", 0);
        Screens.idle(10);
        assertNull(shadowOf(notifications).getNotification(2));
    }

    @Test
    public void afterBootTheReceiverStartsTheServiceOnlyWhileTheSettingIsOn() {
        // Broadcasts are delivered on the main looper, hence idle(0); with no setting stored,
        // nothing is started.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.idle(0);
        assertNull(shadowOf(app).getNextStartedService());

        // With the setting on, the boot receiver starts the service with the same extra text.
        Prefrancemanager.putNoty(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.idle(0);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals(NOTIFY_TEXT, started.getStringExtra("inputExtra"));
    }
}
