package com.mimevan.patch.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.widget.Toast;

import com.mimevan.patch.media.PlayerControl;
import com.mimevan.patch.resources.ResourceIds;
import com.mimevan.patch.resources.StationResolver;

import java.io.IOException;

/**
 * Plays either a network stream or a looping local sound, chosen by the streaming flag, and reacts
 * to audio focus changes.
 */
public class StreamPlayer implements AudioManager.OnAudioFocusChangeListener, PlayerControl {

    /**
     * All locks, services, resources and toasts come from this context.
     */
    Context context;

    MediaPlayer player = null;
    WifiManager.WifiLock wifiLock = null;
    Toast toast = null;
    AudioManager audioManager = null;
    StationResolver resolver = null;
    /**
     * Counts stream errors to choose the fallback stage in StreamErrorListener.
     */
    int errorCount = 0;
    boolean streaming = false;

    /**
     * Starts as the station URL from resources and is replaced by the error listener with each
     * resolved address.
     */
    String streamUrl = null;

    public StreamPlayer(Context context) {
        this.context = context;
        this.streamUrl = context.getString(ResourceIds.stationUrl);
        this.resolver = new StationResolver();
    }

    /**
     * Stream handlers
     */

    final void startStream() {
        // The error listener calls this method again on every restart, so this toast appears on
        // each retry.
        Toast.makeText(context, "Wait for connection to station", Toast.LENGTH_LONG).show();
        final String stationName = context.getString(ResourceIds.stationName);

        /* create source uri*/
        Uri audio = Uri.parse(streamUrl);

        /* instantiate mediaplayer */
        player = new MediaPlayer();

        /* select stream type */
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        /* define data source */
        boolean sourceSet = false;
        try {
            // A failure here is printed, and the player is released without being prepared.
            player.setDataSource(context, audio);
            sourceSet = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!sourceSet) {
            stopPlayer();
            return;
        }

        /* acquire locks */
        acquireLocks();

        /* prepare error detector */
        player.setOnErrorListener(new StreamErrorListener(this, stationName));

        /* listener called once the stream is prepared */
        player.setOnPreparedListener(new PreparedListener(this));

        /* prepare listener to handle end of stream */
        player.setOnCompletionListener(new StreamCompletionListener(this));

        /*restore volume to maximum*/
        restoreVolume();

        /* start preparing the stream asynchronously */
        player.prepareAsync();
    }

    /**
     * Player handlers
     */

    private void acquireLocks() {
        /* keep the CPU awake while playing */
        if (player != null) player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);

        /* create wifi lock */
        if (wifiLock == null) {
            wifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "SoundServiceLock");

            /* acquire wifi lock so that wifi stays awake while playing */
            if (wifiLock != null) {
                wifiLock.acquire();
            }
        }

        /* acquire audio focus too */
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // This object is the focus listener, so focus changes are handled by
            // onAudioFocusChange.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    void startPlayback() {
        if (player != null) {
            player.start();
        }
    }

    private void startLocalPlayback() {
        stopPlayer(); //a player from an earlier play() is released first
        player = MediaPlayer.create(context, ResourceIds.idleSound); //get resource to play
        // Looping means no completion event, so local playback never ends by itself.
        if (player != null) player.setLooping(true); //play never ends
        acquireLocks();
    }

    @Override
    public void play() {
        // While streaming, play() does nothing if a player already exists. This keeps a second
        // stream from starting.
        if (streaming) {
            if (player == null) { 
                startStream();
            }
        } else {
            startLocalPlayback();
            startPlayback();
        }
    }

    @Override
    public void setStreaming(boolean isStreaming) {
        this.streaming = isStreaming;
    }

    @Override
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void resume() {

        /* reconfigure player */
        if (player == null) {

            // A missing player is rebuilt in the current mode; a stream starts once prepared.
            if (streaming) {
                startStream();
            } else {
                startLocalPlayback();

                /* start playing */
                startPlayback();
            }

        } else {

            /* restore audio level */
            restoreVolume();

            /* unpause */
            if (!player.isPlaying()) {
                player.start();
            }
        }
    }

    @Override
    public void release() {
        /* noinspection EmptyCatchBlock */
        try {
            stopPlayer();

            /* go and release the wifi lock */
            if (wifiLock != null) {
                wifiLock.release();
                wifiLock = null;
            }

            /* go and abandon audio focus */
            if (audioManager != null) {
                audioManager.abandonAudioFocus(this);
                audioManager = null;
            }
        } catch (Exception e) {
        }
    }


    @Override
    public boolean isPlaying() {
        return (player != null && player.isPlaying());
    }

    public void stopPlayer() {
        if (player != null) {
            /* stop player */
            if (player.isPlaying()) {
                player.stop();
            }
            /* release */
            player.release();
            // Clearing the field tells play() and resume() to build a new player next time.
            player = null;
        }
    }

    public void duckVolume() {
        if (player != null && player.isPlaying()) {
            // Ducking lowers both channels to 10% and only applies while sound is playing.
            player.setVolume(0.1f, 0.1f);
        }
    }

    public void restoreVolume() {
        if (player != null) {
            player.setVolume(1.0f, 1.0f);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Regaining focus undoes all three loss cases: it rebuilds a stopped player,
                // unpauses a paused one, or restores a ducked volume.
                resume();
                break;

            case AudioManager.AUDIOFOCUS_LOSS: {
                // A permanent loss frees the player entirely, while the locks and focus
                // registration are kept.
                stopPlayer();
                break;
            }

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                pause();
                break;
            }

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                duckVolume();
                break;
            }
        }
    }
}
