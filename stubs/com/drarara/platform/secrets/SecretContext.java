/*
 * Stand-in for the platform's secrets class of the same name, which cannot be had here:
 * the scope that secrets are kept in, a usage and an owner, a value.
 */
package com.drarara.platform.secrets;

import java.util.Objects;

public final class SecretContext {

    private final SecretUsage usage;

    private final String owner;

    public SecretContext(final SecretUsage usage, final String owner) {
        this.usage = usage;
        this.owner = owner;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof SecretContext && Objects.equals(usage, ((SecretContext) other).usage)
                && Objects.equals(owner, ((SecretContext) other).owner);
    }

    @Override
    public int hashCode() {
        return Objects.hash(usage, owner);
    }

    @Override
    public String toString() {
        return usage + "/" + owner;
    }
}
