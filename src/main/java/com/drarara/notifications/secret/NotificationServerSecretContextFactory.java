/*
 * Builds the context under which the message and setup-info factories resolve password secrets.
 */
package com.drarara.notifications.secret;

import com.drarara.platform.secrets.SecretContext;
import com.drarara.platform.secrets.SecretUsage;

public class NotificationServerSecretContextFactory {

    private NotificationServerSecretContextFactory() {
        // not constructable
    }

    public static final SecretUsage SECRET_USAGE = new SecretUsage("notificationserver");

    /**
     * Each call makes a new context pairing the shared usage with this plugin id.
     */
    public static SecretContext getSecretContext(final String pluginId) {
        return new SecretContext(SECRET_USAGE, pluginId);
    }
}
