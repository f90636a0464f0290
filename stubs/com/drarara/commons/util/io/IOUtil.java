/*
 * Stand-in for the platform's commons class of the same name, which cannot be had here:
 * only the members that the library calls.
 */
package com.drarara.commons.util.io;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtil {

    private IOUtil() {
    }

    /** Closes the resource, if any, ignoring a failure to close. */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (final IOException e) {
            // ignored, as the name says
        }
    }
}
