/*
 * Forwards the media player's prepared callback to its owning StreamPlayer, which then starts
 * playback once preparation finishes.
 */
package com.mimevan.patch.media.player;

import android.media.MediaPlayer;

/* on stream prepared */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    final StreamPlayer owner;

    PreparedListener(StreamPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.startPlayback();
    }
}
