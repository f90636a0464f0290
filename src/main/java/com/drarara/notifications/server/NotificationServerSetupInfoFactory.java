package com.drarara.notifications.server;

import com.drarara.notifications.secret.NotificationServerSecretContextFactory;
import com.drarara.platform.secrets.Secret;
import com.drarara.platform.secrets.SecretContext;
import com.drarara.platform.secrets.SecretsManagementService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Generates a {@link NotificationServerSetupInfo} from the configuration
 * informations.
 *
 */
public class NotificationServerSetupInfoFactory {

    private final SecretsManagementService secretsManagementService;

    /**
     * Create the setup info factory.
     * 
     * @param secretsManagementService
     *            the subsystem to get named secrets
     */
    public NotificationServerSetupInfoFactory(final SecretsManagementService secretsManagementService) {
        this.secretsManagementService = secretsManagementService;

    }

    /**
     *
     * @param pluginID
     *            the plugin-id.
     * @param storedProperties
     *            the stored informations
     *
     * @return the NotificationServerSetupInfo
     */
    public NotificationServerSetupInfo createSetupInfo(final String pluginID,
                                                       final Map<String, String> storedProperties) {
        final PropertiesMetadata meta = getServerPropertiesMetadata(pluginID);
        final Map<String, Object> properties = new HashMap<>();
        // Built once and reused for every password property of this plugin.
        final SecretContext secretContext = NotificationServerSecretContextFactory.getSecretContext(pluginID);

        // Unlike message properties, every stored entry is kept, blank ones included, and no
        // substitution is applied.
        for (final Map.Entry<String, String> entryStored : storedProperties.entrySet()) {
            final String propName = entryStored.getKey();

            Object value = meta.fromString(propName, entryStored.getValue());
            if (meta.isPassword(propName)) {
                // A null converted password stays null instead of being resolved; any other value
                // is replaced by its plain text.
                value = value == null ? null
                        : secretsManagementService.resolveSecretData(secretContext, (Secret) value).toUnredactedString();
            }
            properties.put(propName, value);
        }

        return new NotificationServerSetupInfo(properties);
    }

    /**
     * Lookup the PropertiesMetadata for the server. Can be overridden to change
     * this mechanism in tests.
     * 
     * @param pluginID
     *            the plugin-id
     * @return the PropertiesMetadata for the server
     */
    protected PropertiesMetadata getServerPropertiesMetadata(final String pluginID) {
        // Uses the default locale; labels and short descriptions in the metadata are read in it.
        return NotificationServerRegistry.getServerPropertiesMetadata(pluginID, Locale.getDefault());
    }
}
