package com.drarara.notifications.impl;

import com.drarara.notifications.server.NotificationServerSetupInfo;

import java.util.Map;

/**
 * Setup values already converted from stored strings by the registry; lookups read the given map
 * directly.
 */
public class NotificationServerSetupInfoImpl implements NotificationServerSetupInfo {

  private Map<String, Object> properties;

  public NotificationServerSetupInfoImpl(Map<String, Object> properties) {
    this.properties = properties;
  }

  @Override
  public Object getPropertyValue(String parameterName) {
    return properties.get(parameterName);
  }

}
