package com.drarara.notifications.server;

/**
 * This exception is thrown when no notification server corresponding to a
 * specified id is found.
 *
 */
public class NoSuchNotificationServerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Notification server exception.
	 * 
	 * @param pName notification server name.
	 */
	public NoSuchNotificationServerException(final String pName) {
		// The message is just the id that was not found.
		super(pName);
	}
}
