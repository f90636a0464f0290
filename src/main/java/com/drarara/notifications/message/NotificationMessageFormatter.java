package com.drarara.notifications.message;

import com.drarara.commons.util.conversion.XMLConversionUtils;

import java.util.Collection;
import java.util.Date;

/**
 * This utility class is used in evaluation scripts in notification messages.
 *
 */
public class NotificationMessageFormatter {

    /**
     * Shared instance bound as "Format" in substitution scripts, so scripts reach these methods
     * through it.
     */
    public static final NotificationMessageFormatter INSTANCE = new NotificationMessageFormatter();

    /**
     * Converts values to a string which are allowed for notifications like property
     * value and filter parameter
     *
     * @param value
     *            the value to convert, can be null.
     * @return the List as a more readable string.
     */
    public static String toString(final Object value) {

        // String is first check for performance reasons.
        if (value instanceof String) {
            return (String) value;
        }

        if (value instanceof Long) {
            return XMLConversionUtils.convertToXSDLong((Long) value);
        }

        if (value instanceof Double) {
            return XMLConversionUtils.convertToXSDDouble((Double) value);
        }

        if (value instanceof Date) {
            return XMLConversionUtils.convertToXSDDateTime((Date) value);
        }

        if (value instanceof Collection) {
            // do not use Collections.toString(), it return String with '['+']' in it
            // For example: [someValue, someValue2] and not someValue,someValue2
            final StringBuilder builder = new StringBuilder();
            // Elements are joined with a bare comma: [a, b] gives "a,b", an empty collection gives
            // "" and a null element appears as "null".
            for (final Object object : (Collection<?>) value) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(object);
            }
            return builder.toString();
        }

        // Safe to test last because instanceof is false for null; null becomes an empty string.
        if (value == null) {
            return "";
        }

        return value.toString();
    }
}
