/*
 * Stand-in for the platform's secrets class of the same name, which cannot be had here:
 * what a secret is used for, a value.
 */
package com.drarara.platform.secrets;

import java.util.Objects;

public final class SecretUsage {

    private final String name;

    public SecretUsage(final String name) {
        this.name = name;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof SecretUsage && Objects.equals(name, ((SecretUsage) other).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
