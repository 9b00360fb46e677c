/*
 * Shows the update download's progress as a single ongoing notification and clears it, through a
 * process-wide instance bound to the application context.
 */
package com.baidu.autoupdatesdk.update;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * The one ongoing notification that shows the update download's progress.
 */
class DownloadNotifier {
    /**
     * A fixed id makes each updateProgress replace the shown notification and lets cancel remove
     * it.
     */
    private static final int NOTIFICATION_ID = 0x62647570;
    private static DownloadNotifier instance;

    private final Context context;

    private DownloadNotifier(Context context) {
        this.context = context;
    }

    static synchronized DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the shared instance from holding on to an activity.
            instance = new DownloadNotifier(context.getApplicationContext());
        }
        return instance;
    }

    void updateProgress(String sizeText, int percent) {
        // Rebuilt on every call; with a maximum of 100 the percent is used directly, and ongoing
        // keeps the user from swiping it away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(UpdateUtils.getAppName(context))
                .setContentText(sizeText)
                .setProgress(100, percent, false)
                .setOngoing(true);
        manager().notify(NOTIFICATION_ID, builder.build());
    }

    void cancel() {
        manager().cancel(NOTIFICATION_ID);
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
