/*
 * Stand-in for the platform's secrets class of the same name, which cannot be had here:
 * the scope that secrets are kept in, a usage and an owner, a value.
 */
package com.drarara.platform.secrets;

public record SecretContext(SecretUsage usage, String owner) {
}
