/*
 * Drives StreamPlayer through Robolectric's media player, with the station address and two
 * fallback addresses registered as playable and wrong-state calls made to fail as on a device.
 * Streamed playback starts only after the main looper idles, so tests go through startStream or
 * call idle before checking state. Errors, stream end and audio focus changes are simulated on the
 * current MediaPlayer. The tests then check whether the StreamPlayer swapped, paused, released or
 * rebuilt it.
 */
package com.mimevan.patch.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.mimevan.patch.resources.ResourceIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StreamPlayerTest {

    static final String RELAY = "http://localhost:8000/relay.mp3";
    static final String DEFAULT = "http://localhost:8000/default.mp3";

    Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a fresh test instance per test method, so each test starts with a new
     * StreamPlayer that has not been set to streaming.
     */
    StreamPlayer player = new StreamPlayer(context);

    @Before
    public void registerAddresses() {
        /* the station's server: the addresses that the test's media player can play */
        for (String address : new String[] {context.getString(ResourceIds.stationUrl), RELAY, DEFAULT}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        /* a call in the wrong state is an error, as on a device */
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void startStream() {
        player.setStreaming(true);
        player.play();
        idle();
    }

    @Test
    public void playPreparesAndPlaysTheStream() {
        player.setStreaming(true);
        player.play();
        // Streaming preparation is asynchronous: right after play, the player is not yet playing.
        assertFalse(player.isPlaying());
        idle();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(context.getString(ResourceIds.stationUrl)), shadowOf(player.player).getDataSource());

        /* an address that can't be set as the source leaves no player */
        player.stopPlayer();
        // Registering an IOException for the address makes setting the data source fail on the
        // next play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context.getString(ResourceIds.stationUrl)), new IOException("unreachable"));
        player.play();
        idle();
        assertNull(player.player);
    }

    @Test
    public void errorsSwitchAddressesAndRestart() {
        startStream();
        // Sixteen consecutive errors: the first five restarts use the relay address and restarts
        // six to sixteen use the default one. Each restart replaces the failed player with a new
        // one that is playing.
        for (int error = 1; error <= 16; error++) {
            MediaPlayer failed = player.player;
            assertFalse(ShadowToast.showedToast("Station not broadcasting. Try again later"));
            shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            idle();
            assertNotSame(failed, player.player);
            assertTrue(player.isPlaying());
            assertEquals(DataSource.toDataSource(error <= 5 ? RELAY : DEFAULT), shadowOf(player.player).getDataSource());
        }
        // The toast is absent before each of the sixteen errors, including the last, so it first
        // appears on the sixteenth error.
        assertTrue(ShadowToast.showedToast("Station not broadcasting. Try again later"));
    }

    @Test
    public void streamEndRestartsTheStream() {
        startStream();
        MediaPlayer ended = player.player;
        // Ending the stream is expected to build a new player rather than reuse the finished one.
        shadowOf(ended).invokeCompletionListener();
        idle();
        assertNotSame(ended, player.player);
        assertTrue(player.isPlaying());
    }

    @Test
    public void pauseResumeAndRebuild() {
        startStream();
        player.pause();
        assertFalse(player.isPlaying());
        player.resume();
        assertTrue(player.isPlaying());

        player.stopPlayer();
        assertNull(player.player);
        player.resume();
        idle();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(context.getString(ResourceIds.stationUrl)), shadowOf(player.player).getDataSource());
    }

    @Test
    public void audioFocusChanges() {
        startStream();
        // Ducking lowers the volume to 0.1 on the same player; regaining focus restores 1.0.
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, shadowOf(player.player).getLeftVolume(), 0);
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, shadowOf(player.player).getLeftVolume(), 0);

        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());

        // Permanent loss drops the player entirely, so regaining focus rebuilds the stream and
        // needs an idle to finish preparing.
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertNull(player.player);
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void localPlaybackLoopsTheIdleSound() {
        /* the test's MediaPlayer.create sets its source outside the idle state */
        ShadowMediaPlayer.setCreateListener(null);

        /* an idle sound that can't be played gives no player */
        player.resume();
        assertFalse(player.isPlaying());

        /* the device's decoder: the idle sound's address */
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.mimevan.patch/2130968576"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Without setStreaming(true), play uses the local idle sound, which starts at once without
        // idling the looper and is set to loop.
        player.play();
        assertTrue(player.isPlaying());
        assertTrue(player.player.isLooping());
        MediaPlayer first = player.player;
        player.play();
        // A second play releases the previous player, leaving it in the END state, before starting
        // a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(player.isPlaying());

        player.pause();
        assertFalse(player.isPlaying());
        player.resume();
        assertTrue(player.isPlaying());
    }

    @Test
    public void restartsLeaveNoWifiLockAfterRelease() {
        startStream();
        for (int error = 1; error <= 2; error++) {
            shadowOf(player.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            idle();
        }
        // Release must leave no Wi-Fi lock active even after two error restarts.
        player.release();
        assertEquals(0, shadowOf(context.getSystemService(WifiManager.class)).getActiveLockCount());
    }
}
