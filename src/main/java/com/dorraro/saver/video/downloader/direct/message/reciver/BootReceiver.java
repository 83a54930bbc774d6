/*
 * Starts NotificationService when a broadcast arrives, but only if Prefrancemanager.getNoty()
 * returns true; both branches pass the same "inputExtra" text and differ only in how the service
 * is launched.
 */
package com.dorraro.saver.video.downloader.direct.message.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.dorraro.saver.video.downloader.direct.message.Services.NotificationService;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;

public final class BootReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
if (Prefrancemanager.getNoty()) {
    // From Android O on, a background start must go through startForegroundService, and the
    // platform then expects the service to call startForeground shortly after; earlier versions
    // use plain startService.
    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {

        Intent serviceIntent = new Intent(context, NotificationService.class);
        serviceIntent.putExtra("inputExtra", "You Will be Notify When New Status Available");
        ContextCompat.startForegroundService(context, serviceIntent);
    } else {
        Intent serviceIntent = new Intent(context, NotificationService.class);
        serviceIntent.putExtra("inputExtra", "You Will be Notify When New Status Available");
        context.startService(serviceIntent);
    }

}
    }
}
