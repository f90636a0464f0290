/*
 * A server that does its work by printing. setUp keeps the setup info and prints the resolved
 * values, and ping succeeds only while that info is held. send prints the message's properties,
 * each resolved role and the substituted payload, and tearDown drops the info.
 */
package com.drarara.notifications.example;

import com.drarara.notifications.message.NotificationMessage;
import com.drarara.notifications.message.Role;
import com.drarara.notifications.message.Roles;
import com.drarara.notifications.server.NotificationServer;
import com.drarara.notifications.server.NotificationServerSetupInfo;
import com.drarara.notifications.server.PingFailedException;

/**
 * The example plug-in's server: it prints what it is set up with and what it is sent.
 */
public class PrintingNotificationServer implements NotificationServer {

    /**
     * Set by setUp and cleared by tearDown; ping uses it as the flag that tells whether the server
     * is set up.
     */
    private NotificationServerSetupInfo setupInfo;

    @Override
    public void setUp(final NotificationServerSetupInfo setupInfo) {
        this.setupInfo = setupInfo;
        // host is read as mandatory, so a missing or blank host fails setUp. The port default of
        // 25 applies only when the name is absent, because a blank value reads as null.
        System.out.println("setUp: host=" + setupInfo.getMandatoryPropertyValue("host") + ", port="
                + setupInfo.getPropertyValue("port", 25L) + ", verbose=" + setupInfo.getPropertyValue("verbose")
                + ", password resolved=" + setupInfo.getPropertyValue("password"));
    }

    @Override
    public void ping(final String pluginId, final String server) throws PingFailedException {
        if (setupInfo == null) {
            throw new PingFailedException(new IllegalStateException(pluginId + " is not set up"));
        }
        System.out.println("ping: " + pluginId + " on " + server + " answers");
    }

    @Override
    public void send(final NotificationMessage message) {
        System.out.println("send: priority=" + message.getPropertyValue("priority") + ", subject="
                + message.getPropertyValue("subject"));
        final Object to = message.getPropertyValue("to");
        // to is a Roles only when it was resolved through a role provider; otherwise it stays text
        // and no role lines are printed.
        if (to instanceof Roles) {
            for (final Role role : ((Roles) to).getRoles()) {
                System.out.println("  to role " + role.getName() + ": " + role.getEmail());
            }
        }
        System.out.println("  payload: " + message.getPayload());
    }

    @Override
    public void tearDown() {
        setupInfo = null;
        System.out.println("tearDown");
    }
}
