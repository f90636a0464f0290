/*
 * Stand-in for the platform's secrets service, which cannot be had here: it keeps secret values
 * in memory, per context, as its caller stores them.
 */
package com.drarara.platform.secrets;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecretsManagementService {

    private final Map<SecretContext, Map<Secret, String>> secrets = new ConcurrentHashMap<>();

    /** Stores the value of a secret in a context, replacing any earlier one. */
    public void storeSecretData(final SecretContext context, final Secret secret, final String value) {
        secrets.computeIfAbsent(context, c -> new ConcurrentHashMap<>()).put(secret, value);
    }

    /**
     * @return the value stored for the secret in this context
     * @throws IllegalArgumentException when the context holds no such secret
     */
    public SecretData resolveSecretData(final SecretContext context, final Secret secret) {
        final String value = secrets.getOrDefault(context, Map.of()).get(secret);
        if (value == null) {
            throw new IllegalArgumentException("No secret '" + secret + "' in context " + context);
        }
        return new SecretData(value);
    }
}
