package ja;

import android.content.Context;

/**
 * Keeps the language tag the user chose, for example "zh_CN".
 */
public final class LanguageStorage {
    private static final String PREFS = "tdf_language";
    private static final String KEY_LANGUAGE = "language";

    private LanguageStorage() {
    }

    public static void save(Context context, String language) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
    }
}
