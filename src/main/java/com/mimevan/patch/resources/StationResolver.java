package com.mimevan.patch.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Looks up a station's stream address by name in stations.properties, read on the first lookup
 * and kept until ServiceCleanup drops it.
 */
public class StationResolver {

    static Properties stations = null;

    public String resolve(String stationName) {
        // The table is static: it is loaded on the first lookup and shared by all instances.
        if (stations == null) {
            Properties loaded = new Properties();
            /* read the station table shipped beside this class */
            try (InputStream in = StationResolver.class.getResourceAsStream("stations.properties")) {
                loaded.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Kept even after a read error, so lookups return null until ServiceCleanup clears it.
            stations = loaded;
        }
        return stations.getProperty(stationName);
    }
}
