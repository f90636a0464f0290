/*
 * Stand-in for the platform's commons class of the same name, which cannot be had here:
 * only the members that the library calls.
 */
package com.drarara.commons.util.lang;

public final class SystemProperties {

    private SystemProperties() {
    }

    /** The JVM system property read as a boolean, or the default when it is not set. */
    public static boolean booleanProp(final String name, final boolean defaultValue) {
        final String value = System.getProperty(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
