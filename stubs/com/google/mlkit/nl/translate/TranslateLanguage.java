// Stand-in for ML Kit translation (com.google.mlkit.nl.translate), written from the app's callers.
package com.google.mlkit.nl.translate;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The language codes ML Kit translation supports. */
public final class TranslateLanguage {
    public static final String VIETNAMESE = "vi";

    private static final List<String> ALL = Collections.unmodifiableList(Arrays.asList(
            "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et", "fa",
            "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja", "ka", "kn",
            "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru", "sk", "sl", "sq",
            "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh"));

    private TranslateLanguage() {}

    public static List<String> getAllLanguages() { return ALL; }

    /** The supported code for a BCP-47 tag (e.g. "en-US" gives "en"), or null. */
    public static String fromLanguageTag(String languageTag) {
        if (languageTag == null) {
            return null;
        }
        String language = Locale.forLanguageTag(languageTag.replace('_', '-')).getLanguage();
        if (language.equals("iw")) {
            language = "he";
        } else if (language.equals("in")) {
            language = "id";
        } else if (language.equals("fil")) {
            language = "tl";
        } else if (language.equals("nb")) {
            language = "no";
        }
        return ALL.contains(language) ? language : null;
    }
}
