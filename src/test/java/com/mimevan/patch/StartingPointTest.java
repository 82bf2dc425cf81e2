/*
 * Checks the activity's start and its Stop button under Robolectric. Each test begins from the
 * same setup: any media source is given a 60-second length, the activity is created and the main
 * looper is idled so preparation finishes. The button and notification manager are then taken for
 * the assertions. Stopping is checked end to end: the notification is gone, the player field is
 * cleared and the old player stopped, no Wi-Fi lock is held, audio focus is given up and the
 * activity is finishing.
 */
package com.mimevan.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.mimevan.patch.media.PlayerControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartingPointTest {

    StartingPoint activity;
    Button button;
    NotificationManager notifications;

    @Before
    public void start() {
        // A provider answers for every source, so no station address has to be registered here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity = Robolectric.buildActivity(StartingPoint.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        button = (Button) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        notifications = activity.getSystemService(NotificationManager.class);
    }

    @Test
    public void startPlaysTheStationAndShowsStop() {
        assertTrue(activity.player.isPlaying());
        Notification notification = shadowOf(notifications).getNotification(activity.notificationId);
        assertEquals("Patch Radio", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Stop", button.getText().toString());
    }

    @Test
    public void stopCancelsReleasesAndFinishes() {
        // Kept before the click because stopping sets the activity's player field to null.
        PlayerControl player = activity.player;
        button.performClick();

        assertNull(shadowOf(notifications).getNotification(activity.notificationId));
        assertNull(activity.player);
        assertFalse(player.isPlaying());
        assertEquals(0, shadowOf(activity.getSystemService(WifiManager.class)).getActiveLockCount());
        // The player itself is expected to be the listener whose audio focus was abandoned.
        assertSame(player, shadowOf(activity.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
        assertTrue(activity.isFinishing());
    }
}
