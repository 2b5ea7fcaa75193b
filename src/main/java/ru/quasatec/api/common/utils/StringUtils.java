/*
 * String helpers for joining collections with a delimiter, capitalising the first letter, building
 * random strings, checking for blanks and stripping quotes. It also holds the UTF-8 and ISO-8859-1
 * charsets that the AES code uses for byte conversions.
 */
package ru.quasatec.api.common.utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;

public class StringUtils {
    public static final String UTF8 = "UTF-8";
    public static final java.nio.charset.Charset UTF8_CHARSET = Charset.forName(UTF8);
    /**
     * ISO-8859-1 maps each char from 0 to 255 to one byte of the same value and back, so raw bytes
     * pass through a String unchanged.
     */
    public static final java.nio.charset.Charset LATIN_CHARSET = Charset.forName("ISO-8859-1");

    public static String concat(final Collection<? extends Object> list, final String delimeter) {
        return concat(list, delimeter, true);
    }
    /**
     * Returns null for a null list and "" for an empty one. With emptyOk false, null elements and
     * elements whose toString is blank are dropped first, so [a, null, " ", b] with "," gives
     * "a,b".
     */
    public static String concat(final Collection<? extends Object> list, final String delimeter,
                                final boolean emptyOk) {
        String rc = null;
        if (list != null) {
            if (list.isEmpty()) {
                rc = "";
            } else {
                Collection<? extends Object> l = list;
                if (!emptyOk) {
                    l = new ArrayList<>(list.size());
                    for (final Object obj : list) {
                        if (obj != null && !isEmpty(obj.toString())) {
                            ((ArrayList<Object>) l).add(obj);
                        }
                    }
                }
                rc = concat(l.iterator(), delimeter);
            }
        }
        return rc;
    }

    /**
     * The delimiter goes only between elements, and null elements print as "null".
     */
    private static String concat(final Iterator<? extends Object> iterator, final String delimeter) {
        final StringBuffer sb = new StringBuffer();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
            if (iterator.hasNext()) {
                sb.append(delimeter);
            }
        }
        return sb.toString();
    }

    /** Первая буква в верхнем регистре */
    public static String firstLetterToUpper(final String text) {
        String rc = text;
        if (text == null) {
            rc = null;
        } else if (text.isEmpty()) {
            rc = "";
        } else {
            StringBuffer buf = new StringBuffer(text);
            buf.setCharAt(0, Character.toUpperCase(buf.charAt(0)));
            rc = buf.toString();
        }
        return rc;
    }

    public static final String DEFAULT_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    public static String getRandomString() {
        return getRandomString(5,25);
    }

    public static String getRandomString(final int min, final int max) {
        return getRandomString(min, max, DEFAULT_CHARS);
    }

    /**
     * Length is uniform over min..max inclusive; for example, 5..25 gives nextInt(21)+5, a length
     * from 5 to 25. Each character is drawn uniformly from s_chars.
     */
    public static String getRandomString(final int min, final int max, String s_chars) {
        final Random rnd = new Random();
        final int length = rnd.nextInt(max-min+1)+min;
        final char[] chars = s_chars.toCharArray();

        final StringBuilder sb = new StringBuilder();
        for (int i=0; i<length ; i++) {
            sb.append(chars[(int) (Math.random() * chars.length)]);
        }

        return sb.toString();
    }

    /**
     * Null text and whitespace-only text both count as empty.
     */
    public static boolean isEmpty(final CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    private static boolean rounded(final String text, final char chr) {
        final String chrs = String.valueOf(chr);
        return text.startsWith(chrs) && text.endsWith(chrs);
    }

    /**
     * Strips one pair of quotes only when the same quote character, " or ', is both first and
     * last: 'abc' becomes abc, while "abc' stays unchanged.
     */
    public static String unquote(final String text) {
        String res = text;
        if (rounded(text, '"') || rounded(text, '\'')) {
            res = text.substring(1,text.length() - 1);
        }
        return res;
    }
}
