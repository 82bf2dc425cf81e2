/*
 * Builds the whole playback screen in onCreate. The player is switched to streaming before play is
 * called, and a low-importance channel is created before the ongoing notification is posted on it.
 * The Stop button becomes the entire content view, and its listener gets both the activity and the
 * notification manager, so stopping can reach the player and the posted notification.
 */
package com.mimevan.patch;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Bundle;
import android.widget.Button;

import com.mimevan.patch.media.PlayerControl;
import com.mimevan.patch.media.player.StreamPlayer;
import com.mimevan.patch.resources.ResourceIds;

/**
 * Starts the station's stream, posts an ongoing notification and shows a Stop button.
 */
public class StartingPoint extends Activity {

    PlayerControl player = null;
    /**
     * Id the notification is posted under; the tests look it up by this field to check that it is
     * shown and, after stopping, gone.
     */
    int notificationId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* start the stream */
        player = new StreamPlayer(this);
        player.setStreaming(true);
        player.play();

        /* post the ongoing notification */
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(
                new NotificationChannel("playback", "Playback", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, "playback")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(getString(ResourceIds.stationName))
                .setOngoing(true)
                .build();
        notificationManager.notify(notificationId, notification);

        /* the stop button */
        Button stop = new Button(this);
        stop.setText("Stop");
        stop.setOnClickListener(new NotificationStopListener(this, notificationManager));
        setContentView(stop);
    }

    void prepareStop() {
        /* runs while the player is still alive */
        player.pause();
    }
}
