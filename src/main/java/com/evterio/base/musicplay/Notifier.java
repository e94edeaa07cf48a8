// the "now playing" notification of PlayService.
package com.evterio.base.musicplay;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Static helper. It remembers the NotificationManager from the last showPlay so that cancel needs
 * no context.
 */
public class Notifier {
    private static final String CHANNEL_ID = "audio_play";
    /**
     * A fixed id, so each showPlay replaces the previous notification instead of adding another,
     * and cancel removes that one.
     */
    private static final int NOTIFICATION_ID = 0x3a;
    private static NotificationManager manager;

    public static void showPlay(Context context, Music music) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating the channel again with the same
        // id on later calls keeps the existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Audio", NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing, so the user cannot swipe it away. Only cancel removes it, and it shows just the
        // track title.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(music.getTitle())
                .setOngoing(true)
                .build());
    }

    /**
     * Does nothing until showPlay has run once, since manager is still null.
     */
    public static void cancel() {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
