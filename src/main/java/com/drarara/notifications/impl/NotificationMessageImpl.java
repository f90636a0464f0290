package com.drarara.notifications.impl;

import com.drarara.commons.util.lang.StringUtils;
import com.drarara.notifications.message.NotificationMessage;
import com.drarara.notifications.message.SubstitutionHelper;

import java.util.Map;

/**
 * Property values arrive already converted; the payload is substituted only when first read.
 */
public class NotificationMessageImpl implements NotificationMessage {

  private Map<String, Object> properties;
  private String payload = null;
  private Map<String, Object> content;

  private String substitutedPayload = null;

  public NotificationMessageImpl(Map<String, Object> properties, String payload, Map<String, Object> content) {
    super();
    this.properties = properties;
    this.payload = payload;
    this.content = content;
  }

  @Override
  public Object getPropertyValue(String parameterName) {
    return properties.get(parameterName);
  }

  @Override
  public String getPayload() {
    // The result is cached after first use; a null or blank payload is never evaluated and reads
    // as null.
    if (substitutedPayload == null && StringUtils.hasText(payload)) {
      substitutedPayload = SubstitutionHelper.substitute(payload, content);
    }

    return substitutedPayload;
  }

  @Override
  public Map<String, Object> getContent() {
    return content;
  }

}
