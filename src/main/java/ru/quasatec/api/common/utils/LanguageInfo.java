/*
 * Guesses which languages a free-text label names by ranking candidate codes in groups keyed by a
 * confidence level, where 1 is strongest and 4 weakest. parseLanguage splits the lowercased text
 * into tokens and files each one under a level using the ISO639 lookups or the local word tables;
 * it also marks original-language words. clean then drops weaker duplicates. Callers read the
 * result through getLangs, getOnlyOneLanguage or getLangsWithPosibility, which all rely on the
 * TreeMap keeping the strongest level first.
 */
package ru.quasatec.api.common.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LanguageInfo {

    public static final String WORD_DELIMITERS = "[\\s\\.,;_\\-/\\(\\)\\[\\]\"'<>~\\*:«»\\\\]+";
    /**
     * These short tokens are skipped by the code lookups at levels 2 and 3, but they can still
     * match the name lookup at level 1, which runs first.
     */
    private static final Set<String> EXCEPT = new HashSet<>(Arrays.asList("ben", "cat", "aka", "ch", "he",
            "to", "vo", "an", "es", "av", "is", "it", "ts"));
    private static final Set<String> ORIGINAL = new HashSet<>(Arrays.asList(
            "original", "оригинал", "оригинальный", "оригинальная", "ориг"));
    /**
     * Words mapped straight to a code at the weakest level, 4; for example "рус" gives "ru".
     */
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    static {
        TRANSLATIONS.put("дубляж", "ru");
        TRANSLATIONS.put("многоголосый", "ru");
        TRANSLATIONS.put("авторский", "ru");
        TRANSLATIONS.put("любительский", "ru");
        TRANSLATIONS.put("двухголосый", "ru");
        TRANSLATIONS.put("закадровый", "ru");
        TRANSLATIONS.put("профессиональный", "ru");
        TRANSLATIONS.put("jap", "ja");
        TRANSLATIONS.put("рус", "ru");
    }

    private boolean original = false;
    /**
     * Maps each level to the codes found at it; TreeMap ordering puts the lowest, strongest level
     * first.
     */
    private TreeMap<Integer, Set<String>> langs = new TreeMap<>();

    /**
     * Returns the codes of the strongest level, each with a trailing "?" unless it is the only
     * code in the whole map. For example, {1:[en,ru]} gives en? and ru?, {1:[en]} gives en, and an
     * empty map gives an empty set.
     */
    public Set<String> getLangsWithPosibility() {
        final Set<String> rc = new HashSet<>();
        if (langs.size() > 0) {
            final Map.Entry<Integer, Set<String>> best = langs.entrySet().iterator().next();
            final boolean isOnly = langs.size() == 1 && best.getValue().size() == 1;
            for (String lang : best.getValue()) {
                if (!isOnly) {
                    lang = lang + "?";
                }
                rc.add(lang);
            }
        }
        return rc;
    }

    /**
     * For levels 4 down to 2, removes every code already present at any lower level and drops
     * groups left empty, so each code stays only at its strongest level: {1:[ru],4:[ru]} becomes
     * {1:[ru]}. Nothing changes when fewer than two levels exist.
     */
    private LanguageInfo clean() {
        if (langs.size() > 1) {
            // удаление записей с более слабой вероятностью
            for (int i = 4;i >= 2;i--) {
                final Set<String> current = this.langs.get(i);
                if (current != null) {
                    for (Iterator<String> iterator = current.iterator();iterator.hasNext();) {
                        final String value = iterator.next();
                        for (int j = 1;j < i;j++) {
                            final Set<String> candidate = this.langs.get(j);
                            if (candidate != null && candidate.contains(value)) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                    if (current.isEmpty()) {
                        this.langs.remove(i);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Prints the level map parsed from the first argument.
     */
    public static void main(String[] argsx) {
        final LanguageInfo languageInfo = parseLanguage(argsx[0]);
        System.out.println(languageInfo.getLangs());
    }

    public static LanguageInfo parseLanguage(final String str) {
        // Removing "sci-fi" first keeps the delimiter split from turning it into "sci" and "fi"
        // tokens.
        final String[] args = str.toLowerCase().replaceAll("sci-fi", "").trim().split(WORD_DELIMITERS);
        final LanguageInfo languageInfo = new LanguageInfo();
        for (final String token : args) {
            String la = ISO639.getLanguage(token);
            // привожу окончания
            if (la == null && token.endsWith("ские")) {
                la = ISO639.getLanguage(token.replace("ские", "ский"));
            }
            if (la == null && token.endsWith("ская")) {
                la = ISO639.getLanguage(token.replace("ская", "ский"));
            }
            if (la == null && token.endsWith("скими")) {
                la = ISO639.getLanguage(token.replace("скими", "ский"));
            }
            if (la == null && token.endsWith("ском")) {
                la = ISO639.getLanguage(token.replace("ском", "ский"));
            }
            // The branch order sets precedence: a direct name match wins, then an original marker,
            // then the TRANSLATIONS table, and only then the code lookups.
            if (la != null) {
                languageInfo.add(1, la);
            } else if (ORIGINAL.contains(token)) {
                languageInfo.setOriginal(true);
            } else {
                la = TRANSLATIONS.get(token);
                if (la != null) {
                    languageInfo.add(4, la);
                } else if (!EXCEPT.contains(token)) {
                    la = ISO639.getCode(token);
                    if (la != null) {
                        languageInfo.add(2, la);
                    } else if (ISO639.isISO639_1(token)) {
                        // At this level the token itself is stored, unlike the looked-up codes at
                        // the other levels.
                        languageInfo.add(3, token);
                    }
                }
            }
        }
        return languageInfo.clean();
    }

    /**
     * Adds a code to the set for the given level and creates the set on first use; repeated codes
     * within one level collapse.
     */
    public void add(final int vip, final String lang) {
        Set<String> set = langs.get(vip);
        if (set == null) {
            set = new HashSet<>();
            langs.put(vip, set);
        }
        set.add(lang);
    }

    public TreeMap<Integer, Set<String>> getLangs() {
        return langs;
    }

    /**
     * Returns a code only when exactly one level holds exactly one code; otherwise returns null.
     */
    public String getOnlyOneLanguage() {
        if (langs.size() == 1) {
            final Set<String> set = langs.values().iterator().next();
            if (set.size() == 1) {
                return set.iterator().next();
            }
        }
        return null;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }
}
