/*
 * Builds a notification server's setup info from its stored string properties. It looks up the
 * plugin's property metadata, converts each stored string to a typed value, and for password
 * properties resolves the secret through the secrets management service within the plugin's secret
 * context. Each converted or resolved value goes into a new map, which is handed to
 * NotificationServerSetupInfo.
 */
package com.drarara.notifications.server;

import com.drarara.notifications.secret.NotificationServerSecretContextFactory;
import com.drarara.platform.secrets.Secret;
import com.drarara.platform.secrets.SecretContext;
import com.drarara.platform.secrets.SecretsManagementService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NotificationSeverSetupInfoFactory {
    private final SecretsManagementService secretsManagementService;

    public NotificationSeverSetupInfoFactory(SecretsManagementService secretsManagementService) {
        this.secretsManagementService = secretsManagementService;
    }

    public NotificationServerSetupInfo createSetupInfo(String pluginId, Map<String, String> storedProperties) {

        final PropertiesMetadata meta = getServerPropertiesMetadata(pluginId);
        final Map<String, Object> properties = new HashMap<>();

        // The secret context is fetched once per call and shared by every password property of
        // this plugin.
        final SecretContext secretContext = NotificationServerSecretContextFactory.getSecretContext(pluginId);
        for (Map.Entry<String, String> entryStored : storedProperties.entrySet()) {
            final String propName = entryStored.getKey();
            Object value = meta.fromString(propName, entryStored.getValue());

            // Password properties hold secret references; resolve them to their plain value
            if (meta.isPassword(propName)) {
                // Null values stay null without a lookup; a non-null value that is not a Secret
                // makes the cast throw ClassCastException.
                value = value == null ? null : this.secretsManagementService.resolveSecretData(secretContext, (Secret) value).toUnredactedString();
            }
            properties.put(propName, value);
        }
        return new NotificationServerSetupInfo(properties);
    }

    /**
     * Uses the JVM default locale; subclasses can override this to supply other metadata.
     */
    protected PropertiesMetadata getServerPropertiesMetadata(String pluginId) {
        return NotificationServerRegistry.getServerPropertiesMetadata(pluginId, Locale.getDefault());
    }
}
