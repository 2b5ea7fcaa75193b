/*
 * Pairs a Translator with the extra POST fields sent for it: empty for series and the page
 * fallback, camrip, ads and director flags for movie list entries.
 */
package ru.quasatec.api.stream.hdrezka;

import java.util.Map;

import ru.quasatec.api.stream.Translator;

class TranslatorData {

    private final Translator translator;
    private final Map<String, String> data;

    public TranslatorData(Translator translator, Map<String, String> data) {
        this.translator = translator;
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Translator getTranslator() {
        return translator;
    }
}
