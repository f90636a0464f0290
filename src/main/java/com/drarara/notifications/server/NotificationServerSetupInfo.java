package com.drarara.notifications.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Encapsulates the parameters for setting up the specific server. implementations should return the suitable server class.
 *
 */
public class NotificationServerSetupInfo {

    /** The properties corresponding to the properties metadata, values are already parsed. */
    private final Map<String, Object> properties;

    /**
     * Search of properties which are not in the list, like content or mail-address is not supported.
     * this collection should always contain the displayed configurations.
     *
     * @param propertyName the name of the property.
     * @return value of the property or null .
     */
    public Object getPropertyValue(final String propertyName) {
        return properties.get(propertyName);
    }

    /**
     * Search of properties which are not in the list, like content or mail-address is not supported.
     * this collection should always contain the displayed configurations.
     *
     * @param propertyName the name of the property.
     * @param defaultValue the default value, if not set
     * @return value of the property or defaultValue
     */
    public <T> T getPropertyValue(final String propertyName, final T defaultValue) {
        // The default is returned only for absent keys; a key mapped to null returns null. The
        // cast is unchecked, so a wrong T fails at the caller's assignment.
        return (T) properties.getOrDefault(propertyName, defaultValue);
    }

    public Object getMandatoryPropertyValue(final String propertyName) {
        final Object value = getPropertyValue(propertyName);

        // Absent keys and keys stored with null both count as not defined.
        if (value == null) {
            throw new IllegalArgumentException("Mandatory property '" + propertyName + "' is not defined.");
        }
        return value;
    }

    /**
     * Constructor.
     *
     * @param properties the parsed properties.
     */
    public NotificationServerSetupInfo(final Map<String, Object> properties) {
        // copy properties as its method getter returns the map
        // map is wrapped in an immutable map to avoid clients changes the map
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
    }

}
