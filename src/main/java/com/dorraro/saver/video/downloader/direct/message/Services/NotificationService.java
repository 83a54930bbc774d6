/*
 * The first start creates the channel, goes foreground, takes a baseline of file names and
 * schedules rescan. rescan then compares each new listing with known, notifies on additions,
 * stores the listing and reposts itself. Both the handler and the Runnable run on the main looper,
 * so known is only touched on that thread. onDestroy removes the pending post, which ends the
 * loop.
 */
package com.dorraro.saver.video.downloader.direct.message.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dorraro.saver.video.downloader.direct.message.Activity.Splash_Activity;
import com.dorraro.saver.video.downloader.direct.message.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs in the foreground while the notification setting is on, and rescans the status folder the
 * tabs read every RESCAN_MS on the main looper. A .jpg or .mp4 that was not there on the last scan
 * posts a notification that opens the app.
 */
public class NotificationService extends Service {

    /**
     * The foreground notification and the new-status notification both post on this one channel.
     */
    private static final String CHANNEL_ID = "new_status";
    /**
     * Distinct ids keep the new-status alert from replacing the ongoing foreground notification.
     */
    private static final int FOREGROUND_ID = 1;
    private static final int NEW_STATUS_ID = 2;
    private static final long RESCAN_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until the first start, and that null also tells onStartCommand the scan has not
     * begun.
     */
    private Set<String> known;

    private final Runnable rescan = new Runnable() {
        @Override
        public void run() {
            Set<String> current = listStatuses();
            // Only additions count: known {a.jpg} and current {a.jpg, b.mp4} notifies, while
            // current {} stays silent.
            if (!known.containsAll(current)) {
                NotificationManagerCompat.from(NotificationService.this).notify(NEW_STATUS_ID, buildNotification("New Status Available"));
            }
            // The listing is replaced even when nothing was posted, so each new file notifies only
            // once.
            known = current;
            // The Runnable reposts itself, so the scan repeats every RESCAN_MS until
            // removeCallbacks.
            handler.postDelayed(this, RESCAN_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Channels are required from API 26; earlier versions ignore the channel id in the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "New statuses", NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // A sticky restart delivers a null intent, and then the foreground notification has no
        // text.
        startForeground(FOREGROUND_ID, buildNotification(intent == null ? null : intent.getStringExtra("inputExtra")));
        // A second start only refreshes the foreground notification; the scan keeps running.
        if (known == null) {
            known = listStatuses();
            handler.postDelayed(rescan, RESCAN_MS);
        }
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent.
        return START_STICKY;
    }

    private Notification buildNotification(String text) {
        Intent open = new Intent(this, Splash_Activity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes both notifications share one PendingIntent
        // to the splash screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setSmallIcon(R.drawable.iv_imageicon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
    }

    private Set<String> listStatuses() {
        File folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        String[] names = folder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The match is case-sensitive, so names ending in .JPG or .MP4 are skipped.
                return name.endsWith(".jpg") || name.endsWith(".mp4");
            }
        });
        // File.list returns null when the folder is missing or cannot be read, and that becomes an
        // empty set.
        return names == null ? new HashSet<String>() : new HashSet<>(Arrays.asList(names));
    }

    @Override
    public void onDestroy() {
        // Removing the pending post stops the loop, which would otherwise keep the destroyed
        // service referenced.
        handler.removeCallbacks(rescan);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through start commands.
        return null;
    }
}
