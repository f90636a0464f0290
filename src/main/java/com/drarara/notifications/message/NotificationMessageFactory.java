package com.drarara.notifications.message;

import com.drarara.commons.util.lang.StringUtils;
import com.drarara.notifications.secret.NotificationServerSecretContextFactory;
import com.drarara.notifications.server.NotificationServerRegistry;
import com.drarara.notifications.server.PropertiesMetadata;
import com.drarara.platform.secrets.Secret;
import com.drarara.platform.secrets.SecretsManagementService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Factory to build prepared {@link NotificationMessage} from the configuration
 * from database and metadata from the notification server.
 *
 */
public class NotificationMessageFactory {

    private final SecretsManagementService secretsManagementService;

    /**
     *
     * Constructor.
     * 
     * @param secretsManagementService
     *            the secrets service to access password secrets
     */
    public NotificationMessageFactory(final SecretsManagementService secretsManagementService) {
        this.secretsManagementService = secretsManagementService;
    }

    /**
     * Creates a {@link NotificationMessage} based on all informations.
     *
     * @param pluginID
     *            the id of the underlying notification-plugin. necessary to decide
     *            which notification server will handle it.
     * @param storedProperties
     *            the plugin-configurations as they are currently stored. Just has to be converted.
     * @param payload
     *            the payload What conditions which had failed, ...
     * @param content
     *            the content the substitution works on. just log_name and substitution informations about the failed row. see {@link NotificationMessage#getContent()}
     * @param roleProvider
     *            to resolve role names used in to-addresses to actual email addresses
     * @return the notification.
     */
    public NotificationMessage createNotificationMessage(final String pluginID,
                                                         final Map<String, String> storedProperties,
                                                         final String payload,
                                                         final Map<String, Object> content,
                                                         final @Nullable RoleProvider roleProvider) {

        // Each lookup builds a fresh PropertiesMetadata, so setting the role provider below does
        // not reach other messages.
        final PropertiesMetadata meta = getNotificationPropertiesMetadata(pluginID);
        if (roleProvider != null) {
            meta.setRoleProvider(roleProvider);
        }
        final Map<String, Object> converted = new HashMap<>();
        for (final Map.Entry<String, String> entryStored : storedProperties.entrySet()) {
            final String propName = entryStored.getKey();
            String strValue = entryStored.getValue();

            // Blank or null stored values are left out, so the message has no key for them rather
            // than an empty value.
            if (StringUtils.hasText(strValue)) {

                // Substitution runs on the raw text before type conversion, so the evaluated
                // result is what gets parsed.
                if (meta.isSubstitution(propName)) {
                    // This also puts the "Format" helper into content, which then travels with the
                    // message.
                    strValue = SubstitutionHelper.substitute(strValue, content);
                }

                Object value = meta.fromString(propName, strValue);
                // Password properties convert to secret references; the resolved plain text
                // replaces the reference in the message.
                if (meta.isPassword(propName)) {
                    value = secretsManagementService
                            .resolveSecretData(NotificationServerSecretContextFactory.getSecretContext(pluginID), (Secret) value)
                            .toUnredactedString();
                }

                converted.put(propName, value);
            }
        }
        // The payload stays unsubstituted here; NotificationMessage.getPayload evaluates it on
        // first use.
        return new NotificationMessage(converted, payload, content);
    }

    /**
     * Lookup the PropertiesMetadata for the notification.
     * 
     * @param pluginID
     *            the plugin-id
     * @return the PropertiesMetadata for the notification
     */
    protected PropertiesMetadata getNotificationPropertiesMetadata(final String pluginID) {
        return NotificationServerRegistry.getNotificationPropertiesMetadata(pluginID, Locale.getDefault());
    }

}
