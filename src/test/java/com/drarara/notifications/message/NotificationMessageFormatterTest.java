/*
 * Pins the text form that NotificationMessageFormatter gives each kind of value, which is also the
 * form templates get through their Format binding.
 */
package com.drarara.notifications.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class NotificationMessageFormatterTest {

    @Test
    void formatsEachKindOfValue() {
        assertEquals("text", NotificationMessageFormatter.toString("text"));
        assertEquals("-42", NotificationMessageFormatter.toString(-42L));
        assertEquals("1.5", NotificationMessageFormatter.toString(1.5));
        // Collections are joined with commas and a null element prints as null, while an empty
        // list and a null value both give the empty string.
        assertEquals("a,null,b", NotificationMessageFormatter.toString(Arrays.asList("a", null, "b")));
        assertEquals("", NotificationMessageFormatter.toString(List.of()));
        assertEquals("", NotificationMessageFormatter.toString(null));
        assertEquals("fr_CH", NotificationMessageFormatter.toString(new Locale("fr", "CH")));
        // The epoch is printed in the default time zone, so the date on either side of midnight is
        // accepted.
        assertTrue(NotificationMessageFormatter.toString(new Date(0)).matches("19(69-12-31|70-01-01)T.*"));
    }
}
