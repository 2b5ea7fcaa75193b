package ru.quasatec.api.common.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

/** Language names and codes, built from the platform's own locale data. */
public class ISO639 {
    private static final Set<String> CODES = new HashSet<>(Arrays.asList(Locale.getISOLanguages()));
    private static final Map<String, String> BY_NAME = new HashMap<>();
    private static final Map<String, String> BY_ISO3 = new HashMap<>();

    static {
        Locale ru = new Locale("ru");
        for (String code : CODES) {
            Locale locale = new Locale(code);
            BY_NAME.put(locale.getDisplayLanguage(ru).toLowerCase(ru), code);
            BY_NAME.put(locale.getDisplayLanguage(Locale.ENGLISH).toLowerCase(Locale.ENGLISH), code);
            try {
                BY_ISO3.put(locale.getISO3Language(), code);
            } catch (MissingResourceException ignored) {
            }
        }
    }

    /** Two-letter code of a language named in Russian or English ("русский", "english"), else null. */
    public static String getLanguage(String name) {
        return BY_NAME.get(name);
    }

    /** Two-letter code of a three-letter ISO 639-2 code ("rus"), else null. */
    public static String getCode(String code) {
        return BY_ISO3.get(code);
    }

    public static boolean isISO639_1(String code) {
        return CODES.contains(code);
    }
}
