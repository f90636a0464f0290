/*
 * Stand-in for the platform's commons class of the same name, which cannot be had here:
 * only the members that the library calls. Each gives the XML Schema lexical form of a value.
 */
package com.drarara.commons.util.conversion;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

public final class XMLConversionUtils {

    private XMLConversionUtils() {
    }

    public static String convertToXSDLong(final Long value) {
        return value.toString();
    }

    /** XSD spells the infinities INF and -INF; NaN and finite values read as in Java. */
    public static String convertToXSDDouble(final Double value) {
        if (value.isInfinite()) {
            return value > 0 ? "INF" : "-INF";
        }
        return value.toString();
    }

    /** The instant in the default time zone, with its offset, for example 2024-03-01T10:15:30.000+01:00. */
    public static String convertToXSDDateTime(final Date value) {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(value);
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar).toXMLFormat();
        } catch (final DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
