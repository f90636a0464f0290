/*
 * Stand-in for the platform's secrets class of the same name, which cannot be had here:
 * the reference to a secret that a stored PASSWORD property holds, never the secret itself.
 */
package com.drarara.platform.secrets;

import java.util.Objects;

public final class Secret {

    private final String reference;

    private Secret(final String reference) {
        this.reference = reference;
    }

    public static Secret fromString(final String reference) {
        return new Secret(reference);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof Secret && Objects.equals(reference, ((Secret) other).reference);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(reference);
    }

    /** The reference, as it is stored. */
    @Override
    public String toString() {
        return reference;
    }
}
