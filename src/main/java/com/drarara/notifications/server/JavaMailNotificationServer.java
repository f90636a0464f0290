package com.drarara.notifications.server;

import jakarta.mail.Message;
import jakarta.mail.Session;

/**
 * Interface implemented by notification plugins using Jakarta Mail.
 *
 */
public interface JavaMailNotificationServer {

    /**
     * Sends the Jakarta Mail message.
     *
     * @param pMessage The Mail Message to send. Cannot be null.
     */
    public abstract void send(final Message pMessage);

    /**
     * Get the jakarta.mail.Session used by the plugin.
     */
    public abstract Session getSession();
}
