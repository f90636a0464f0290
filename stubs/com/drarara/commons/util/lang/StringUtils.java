/*
 * Stand-in for the platform's commons class of the same name, which cannot be had here:
 * only the members that the library calls.
 */
package com.drarara.commons.util.lang;

import java.util.Collection;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class StringUtils {

    private StringUtils() {
    }

    /** True when the text holds at least one character that is not white space. */
    public static boolean hasText(final String text) {
        return text != null && !text.isBlank();
    }

    /** The elements' texts, the separator between each two. */
    public static String join(final Collection<?> items, final String separator) {
        return items.stream().map(String::valueOf).collect(Collectors.joining(separator));
    }

    /** The parts of the text between the occurrences of the separator, taken literally. */
    public static String[] split(final String text, final String separator) {
        return text.split(Pattern.quote(separator));
    }
}
