package com.drarara.notifications.server;

import com.drarara.notifications.message.NotificationMessage;

/**
 * Interface for server to implement.
 *
 */
public interface NotificationServer {

    /**
     * Encapsulates the parameters for setting up the specific server.
     *
     * @param setupInfo SetupInfos.
     */
    public void setUp(NotificationServerSetupInfo setupInfo);

    /**
     * Send the given notification to the underlying protocol (mail, ...).
     *
     * @param message The notification to send.
     * @throws RuntimeException when the sending is failed.
     */
    public void send(final NotificationMessage message);

    /**
     * Verification of the connection against the notification server to verify -
     * settings are correct -credentials are correct -connection can be established.
     *
     * @param pluginId id of the plugin.
     * @param server server name.
     * @throws PingFailedException when a problem happen during a ping operation.
     */
    public void ping(String pluginId, String server) throws PingFailedException;

    /**
     * Tearing down the server.
     */
    public void tearDown();

}
