/*
 * Stand-in for the platform's secrets class of the same name, which cannot be had here:
 * a resolved secret value, redacted unless asked for plainly.
 */
package com.drarara.platform.secrets;

public final class SecretData {

    private final String value;

    SecretData(final String value) {
        this.value = value;
    }

    public String toUnredactedString() {
        return value;
    }

    @Override
    public String toString() {
        return "******";
    }
}
