package ru.quasatec.api.stream;

import ru.quasatec.api.common.utils.TranslationUtils;

public class Translator {
    private final String id;
    private final String name;
    private final String language;

    /** Without a language the code is taken from the name ("ru" when it names none). */
    public Translator(String id, String name) {
        this(id, name, TranslationUtils.languageCodeFromString(name));
    }

    public Translator(String id, String name, String language) {
        this.id = id;
        this.name = name;
        this.language = language;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }
}
