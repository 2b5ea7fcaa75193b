/*
 * Maps free text to one of four language labels (Ukrainian, English, original, or Russian as the
 * default) and to short codes. It does this by substring matching on Russian, Ukrainian and
 * English words.
 */
package ru.quasatec.api.common.utils;

import java.util.Locale;

public class TranslationUtils {

    /**
     * Returns ua, en or o for the three recognised labels and ru for anything else.
     */
    public static String languageCodeFromString(final String name) {
        final String lang = languageFromString(name);
        if ("украинский".equals(lang)) {
            return "ua";
        }
        if ("английский".equals(lang)) {
            return "en";
        }
        if ("оригинал".equals(lang)) {
            return "o";
        }
        return "ru";
    }

    /**
     * The name comes from the JVM's default locale, so the same code can give names in different
     * languages.
     */
    public static String languageFromCode(final String code) {
        return new Locale(code).getDisplayLanguage();
    }

    /**
     * Checks run in this order, so text naming both Ukrainian and English is labelled Ukrainian;
     * null text also gives Russian.
     */
    public static String languageFromString(final String name) {
        String language = "русский";
        if (name != null) {
            String lc =  name.toLowerCase();
            if (lc.contains("украинский") ||
                    lc.contains("українська") ||
                    lc.contains("український")) {
                language = "украинский";
            } else if (lc.contains("english") ||
                    lc.contains("английский")) {
                language = "английский";
            } else if (lc.contains("оригинал") ||
                    lc.contains("original")) {
                language = "оригинал";
            }
        }
        return language;
    }
}
