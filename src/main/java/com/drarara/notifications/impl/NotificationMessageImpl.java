package com.drarara.notifications.impl;

import com.drarara.commons.util.lang.StringUtils;
import com.drarara.notifications.message.NotificationMessage;
import com.drarara.notifications.message.SubstitutionHelper;

import java.util.Map;

/**
 * Implementation of a Notification Message
 * <p>
 * Property values arrive already converted; the payload is substituted only when first read.
 */
public class NotificationMessageImpl extends NotificationMessage {

  /**
   * Message properties
   */
  private Map<String, Object> properties;

  /**
   * Message payload, if any.
   * Can contain variables substitutions, depending on the notified event
   */
  private String payload = null;

  /**
   * Content properties.
   * Used for variable substitutions on the payload.
   */
  private Map<String, Object> content;

  /**
   * Gets the payload after variables substitutions (if any)
   * Property is lazy-loaded.
   */
  private String substitutedPayload = null;

  /**
   * The maps are stored as given, not copied.
   */
  public NotificationMessageImpl(Map<String, Object> properties, String payload, Map<String, Object> content) {
    super(properties, payload, content);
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
    // Substitution runs once and the result is cached, so later changes to the content map
    // never reach the payload. A payload with no text is never substituted and yields null.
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
