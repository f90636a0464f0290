package com.drarara.notifications.server;

/** Thrown when a ping operation failed. */
public class PingFailedException extends Exception {

    /**
     * Constructor.
     *
     * @param pCause Message or exception.
     */
    public PingFailedException(final Throwable pCause) {
        // The message becomes the cause's toString.
        super(pCause);
    }
}
