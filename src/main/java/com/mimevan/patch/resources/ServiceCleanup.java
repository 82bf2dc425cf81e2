package com.mimevan.patch.resources;

/**
 * Runs once the player is released.
 */
public class ServiceCleanup {

    /**
     * The table is static, so this affects every StationResolver instance.
     */
    public static void cleanup() {
        /* drop the station table so the next start reads it afresh */
        StationResolver.stations = null;
    }
}
