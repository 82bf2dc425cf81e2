package com.mimevan.patch.media;

/**
 * What the activity asks of a player.
 */
public interface PlayerControl {

    void play();

    /**
     * Call before play; it picks the stream over the local idle sound.
     */
    void setStreaming(boolean isStreaming);

    void pause();

    void resume();

    void release();

    boolean isPlaying();
}
