/*
 * Handles playback errors by counting them on the owner and choosing a URL to retry with. Errors 1
 * to 5 re-resolve the station name, errors 6 to 15 resolve a fixed default key, and past 15 a
 * toast is shown. After a 500 ms pause the player is torn down and rebuilt in every case.
 */
package com.mimevan.patch.media.player;

import android.media.MediaPlayer;
import android.widget.Toast;

/* on error */
class StreamErrorListener implements MediaPlayer.OnErrorListener {
    final StreamPlayer owner;
    private final String stationName;

    StreamErrorListener(StreamPlayer owner, String stationName) {
        this.owner = owner;
        this.stationName = stationName;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        /* handle error */
        owner.errorCount++;

        /* try to resolve correct streamUrl */
        String testUrl = null;
        // For example, a sixth error skips this branch and takes the default branch below.
        if (owner.errorCount <= 5) {
            testUrl = owner.resolver.resolve(stationName);
        }

        /* resolve directly to default stream */
        if (owner.errorCount > 5 && owner.errorCount <= 15) {
            testUrl = owner.resolver.resolve("com.mimevan.default");
        }

        if (owner.errorCount > 15) {
            Toast.makeText(owner.context, "Station not broadcasting. Try again later", Toast.LENGTH_LONG).show();
        }

        // A null result keeps the previous URL, so after 15 errors the retries reuse the last one.
        if (testUrl != null) {
            owner.streamUrl = testUrl;
        }

        /* try to restart audio */
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        owner.stopPlayer();
        owner.startStream();

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
