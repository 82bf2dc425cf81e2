/*
 * Runs the app's start the way a launch would and prints what came of it: the Stop button's text,
 * the notification title and whether the player is playing. The station address from resources is
 * registered with Robolectric's media player first, so preparing the stream can succeed.
 */
package com.mimevan.patch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.mimevan.patch.resources.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start, as the host does it: mvn -q test -Dtest=StartApp. Robolectric's media player stands
 * in for the device's player, and the registered address for the station's server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String stationUrl = RuntimeEnvironment.getApplication().getString(ResourceIds.stationUrl);
        // Gives the station address a 60-second media length so the test player has media for that
        // source; without it there would be nothing to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stationUrl), new ShadowMediaPlayer.MediaInfo(60000, 0));

        StartingPoint activity = Robolectric.buildActivity(StartingPoint.class).setup().get();
        // Preparation completes through the main looper, so it must be idled before the player
        // reports playing.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        Button button = (Button) content.getChildAt(0);
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class))
                .getNotification(activity.notificationId);
        System.out.println("button: " + button.getText());
        System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        System.out.println("playing: " + activity.player.isPlaying());
    }
}
