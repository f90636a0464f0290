/*
 * Stand-in for the platform's secrets class of the same name, which cannot be had here:
 * the reference to a secret that a stored PASSWORD property holds, never the secret itself.
 */
package com.drarara.platform.secrets;

public record Secret(String reference) {

    public static Secret fromString(final String reference) {
        return new Secret(reference);
    }

    /** The reference, as it is stored. */
    @Override
    public String toString() {
        return reference;
    }
}
