/*
 * Resolves names against the bundled station table: the known station maps to its relay address,
 * and an unlisted name yields null.
 */
package com.mimevan.patch.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StationResolverTest {

    @Test
    public void resolvesKnownNamesOnly() {
        StationResolver resolver = new StationResolver();
        assertEquals("http://localhost:8000/relay.mp3", resolver.resolve("Patch Radio"));
        assertNull(resolver.resolve("Unknown Station"));
    }
}
