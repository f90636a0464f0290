/*
 * Stand-in for the platform's secrets class of the same name, which cannot be had here:
 * what a secret is used for, a value.
 */
package com.drarara.platform.secrets;

public record SecretUsage(String name) {
}
