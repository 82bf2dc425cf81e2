/*
 * When a stream ends, this waits half a second on the callback thread and then restarts the stream
 * through its owner.
 */
package com.mimevan.patch.media.player;

import android.media.MediaPlayer;

/* on completion of streaming */
class StreamCompletionListener implements MediaPlayer.OnCompletionListener {
    final StreamPlayer owner;

    StreamCompletionListener(StreamPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The old player must be released first, because startStream overwrites the owner's player
        // field without releasing it.
        owner.stopPlayer();
        owner.startStream();
    }
}
