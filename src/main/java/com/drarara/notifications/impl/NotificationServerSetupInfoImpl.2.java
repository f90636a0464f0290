package com.drarara.notifications.impl;

import com.drarara.notifications.server.NotificationServerSetupInfo;

import java.util.Map;

/**
 * Implementation of the Notification Setup Info
 */
public class NotificationServerSetupInfoImpl implements NotificationServerSetupInfo {

	/**
	 * Access information properties
	 */
	private Map<String, Object> properties;

	/**
	 * The map is kept by reference, so the caller's later changes show through lookups.
	 */
	public NotificationServerSetupInfoImpl(Map<String, Object> properties) {
		this.properties = properties;
	}

	@Override
	public Object getPropertyValue(String parameterName) {
		// Absent keys yield null.
		return properties.get(parameterName);
	}

}
