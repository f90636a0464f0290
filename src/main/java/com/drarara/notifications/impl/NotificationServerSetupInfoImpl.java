package com.drarara.notifications.impl;

import com.drarara.notifications.server.NotificationServerSetupInfo;

import java.util.Map;

/**
 * Implementation of the Notification Setup Info
 * <p>
 * Setup values already converted from stored strings by the registry; lookups read the given map
 * directly.
 */
public class NotificationServerSetupInfoImpl extends NotificationServerSetupInfo {

  /**
   * Access information properties
   */
  private Map<String, Object> properties;

  /**
   * The map is kept by reference, so the caller's later changes show through lookups.
   */
  public NotificationServerSetupInfoImpl(Map<String, Object> properties) {
    super(properties);
    this.properties = properties;
  }

  @Override
  public Object getPropertyValue(String parameterName) {
    // Absent keys yield null.
    return properties.get(parameterName);
  }

}
