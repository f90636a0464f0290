/*
 * Static helpers for tests that build NotificationServerSetupInfo and NotificationMessage objects
 * by passing the given maps and payload straight to their constructors, with no checks or copies
 * made here.
 */
package com.drarara.notifications.testfwk;

import com.drarara.notifications.message.NotificationMessage;
import com.drarara.notifications.server.NotificationServerSetupInfo;

import java.util.Map;

/**
 * Factory to create 
 * {@link NotificationMessage} and {@link NotificationServerSetupInfo} 
 */
public class TestNotificationServerFactory
{
	public static NotificationServerSetupInfo getTestNotificationServerSetupInfo(Map<String, Object> properties)
	{
		return new NotificationServerSetupInfo(properties);
	}

	
	public static NotificationMessage getTestNotificationMessage(
			Map<String, Object> properties,
			String payload,
			Map<String, Object> content)
	{
		return new NotificationMessage(
				properties,
				payload,
				content
		);
	}

}
