package com.drarara.notifications.message;

import com.drarara.commons.util.lang.StringUtils;

import java.util.Map;

/**
 * Bean representing a fully prepared Notification ready to be sent via the
 * underlying Protocl.
 *
 */
public class NotificationMessage {

    /**
     * The prepared properties which are displayed in the configuration of server
     * or notification-message. Serves as means for the notification server to store
     * and restore the configurations.
     */
    private final Map<String, Object> properties;

    /** The unsubstituted payload. */
    private final String payload;

    /** The content, key is parameterName, value the corresponding value. */
    private final Map<String, Object> content;

    /** The substituted payload, only set after the method get-Payload is called. */
    private String substitutedPayload = null;

    /**
     * Search of properties which are not in the list, like content or mail-address
     * is not supported. this collection should always contain the displayed
     * configurations.
     *
     * @param parameterName
     *            the name of the property.
     * @return value of the property or null
     */
    public Object getPropertyValue(final String parameterName) {
        // Returns null both for names never stored and for names whose stored value was blank,
        // because the factory leaves those out.
        return this.properties.get(parameterName);
    }

    /**
     * @return Returns the substituted payload. null, if the payload is empty or null.
     * @see #getContent()
     */
    public String getPayload() {
        // The result is cached only when substitution ran, so an empty or null payload gives null
        // on every call. Substitution also adds a "Format" entry to the content map.
        if ((this.substitutedPayload == null) && StringUtils.hasText(this.payload)) {
            this.substitutedPayload = SubstitutionHelper.substitute(this.payload, this.content);
        }
        return this.substitutedPayload;
    }

    /**
     * Content holding the substitution informations. This collection should always
     * contain at least the failed entries (tech-name and proprty-name)
     *
     * @return the content of this message.
     */
    public Map<String, Object> getContent() {
        return this.content;
    }

    /**
     * Constructor.
     *
     * @param properties
     *            the properties of this message, like tech-name and title
     * @param payload
     *            the payload of the notification.
     * @param content
     *            the content of the notification.
     */
    public NotificationMessage(final Map<String, Object> properties, final String payload,
            final Map<String, Object> content) {
        // The maps are kept as given, not copied, so later changes by the caller show up here.
        this.properties = properties;
        this.payload = payload;
        this.content = content;
    }

}
