/*
 * Maps language tags of the form language_COUNTRY to Locale objects and applies them to an app's
 * Resources. Lookups go through three static maps in a fixed order. A tag found exactly in
 * mAllLanguages is used first. Next come short inputs contained in the en_ or zh_ prefix keys.
 * Anything else falls back to the device default locale or English. getLanguage reads the system
 * locale as a tag, getSupportLanguage narrows it to a tag the maps know, and changeAppLanguage
 * resolves a tag through getLocaleByLanguage and writes it into the resources configuration.
 */
package com.quadenor.tdf_common_plugin.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public class LanguageUtil {

    public static final String MOBILE_LANGUAGE_CN = "zh_CN";
    public static final String MOBILE_LANGUAGE_TW = "zh_TW";
    public static final String MOBILE_LANGUAGE_US = "en_US";
    public static final String MOBILE_LANGUAGE_TH = "th_TH";
    public static final String MOBILE_LANGUAGE_KO = "ko_KR";
    public static final String MOBILE_LANGUAGE_ZH_HK = "zh_HK";
    public static final String MOBILE_LANGUAGE_ZH_MO = "zh_MO";
    public static final String MOBILE_LANGUAGE_ES = "es";
    public static final String MOBILE_LANGUAGE_MY = "my_rMM";
    public static final String MOBILE_LANGUAGE_IT = "it";
    private static final String LANGUAGE_US = "en_";
    private static final String LANGUAGE_CN = "zh_";
    /**
     * Keyed by the bare prefixes "en_" and "zh_". getLocaleByLanguage looks up the key that
     * contains its argument, so "en" finds "en_".
     */
    private static HashMap<String, Locale> mLanguages = new HashMap<String, Locale>(){{
        put(LANGUAGE_US, Locale.ENGLISH);
        put(LANGUAGE_CN, Locale.SIMPLIFIED_CHINESE);
    }};
    /**
     * Maps the same two prefixes to full tags. Lookups test whether a key contains the input, so
     * only inputs such as "en", "zh" or "zh_" match, never "zh_SG".
     */
    private static HashMap<String, String> mHuaWeiLanguages = new HashMap<String, String>(){{
        put(LANGUAGE_US, MOBILE_LANGUAGE_US);
        put(LANGUAGE_CN, MOBILE_LANGUAGE_CN);
    }};
    /**
     * Exact-match table of accepted tags. Three Traditional Chinese regions share one Locale, and
     * my_rMM maps to a Locale carrying only the language my.
     */
    private static HashMap<String, Locale> mAllLanguages = new HashMap<String, Locale>(){{
        put(MOBILE_LANGUAGE_ZH_HK, Locale.TRADITIONAL_CHINESE);
        put(MOBILE_LANGUAGE_TW, Locale.TRADITIONAL_CHINESE);
        put(MOBILE_LANGUAGE_ZH_MO, Locale.TRADITIONAL_CHINESE);
        put(MOBILE_LANGUAGE_US, Locale.ENGLISH);
        put(MOBILE_LANGUAGE_CN, Locale.SIMPLIFIED_CHINESE);
        put(MOBILE_LANGUAGE_TH, new Locale("th", "TH"));
        put(MOBILE_LANGUAGE_KO, Locale.KOREA);
        put(MOBILE_LANGUAGE_ES, new Locale("es"));
        put(MOBILE_LANGUAGE_MY, new Locale("my"));
        put(MOBILE_LANGUAGE_IT, new Locale("it"));
    }};

    /**
     * The Configuration from getConfiguration is changed in place and then written back.
     * getLocaleByLanguage never returns null, so an unknown tag still applies the default locale
     * or English.
     */
    public static void changeAppLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(getLocaleByLanguage(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * 华为支持的语言
     */
    private static boolean isHuaWeiSupport(final String language) {
        // True when some prefix key contains the non-empty input, e.g. "en" or "en_". Null and ""
        // give false.
        for (String key : mHuaWeiLanguages.keySet()) {
            if (!isEmpty(language) && key.contains(language)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSupportLanguage(final String language) {
        return mAllLanguages.containsKey(language);
    }


    /**
     * Examples: "zh_TW" is kept, "en" becomes en_US, and "fr_FR" becomes en_US.
     */
    private static String getSupportLanguage(String language) {
        if (isSupportLanguage(language)) {
            return language;
        } else if (isHuaWeiSupport(language)) {
            return getHuaWeiLanguage(language);
        } else {
            return MOBILE_LANGUAGE_US;
        }
    }

    private static String getHuaWeiLanguage(String language) {
        for (String key : mHuaWeiLanguages.keySet()) {
            if (!isEmpty(language) && key.contains(language)) {
                return mHuaWeiLanguages.get(key);
            }
        }
        return MOBILE_LANGUAGE_US;
    }

    /**
     * Example: a system locale of th_TH returns th_TH, while de_DE is not listed here and returns
     * en_US.
     */
    public static String getSupportLanguage() {
        return getSupportLanguage(getLanguage());
    }

    /**
     * A null argument is neither a map key nor non-empty, so it skips the first two branches and
     * lands in the default-locale fallback.
     */
    public static Locale getLocaleByLanguage(String language) {
        if (isSupportLanguage(language)) {
            return mAllLanguages.get(language);
        } else if (isHuaWeiSupport(language)) {
            // Replaces the input with a prefix key that contains it. The earlier check guarantees
            // at least one match, so the lookup below is never null. With several matches, such as
            // "_", the last in HashMap iteration order wins.
            for (String key : mLanguages.keySet()) {
                if (key.contains(language)) {
                    language = key;
                }
            }
            return mLanguages.get(language);
        } else {
            // Returns the whole default locale, country included, when its language appears among
            // the table's locales. For example, ko_KR or th_US comes back as is, while fr_FR falls
            // through to English.
            Locale default_language = Locale.getDefault();
            for (String key : mAllLanguages.keySet()) {
                if (TextUtils.equals(mAllLanguages.get(key).getLanguage(), default_language.getLanguage())) {
                    return default_language;
                }
            }
            return Locale.ENGLISH;
        }
    }

    /**
     * Reads Resources.getSystem(), the device-wide configuration, so a locale applied to the app's
     * own Resources by changeAppLanguage does not change the result. A locale without a country
     * gives a tag like "en_", which getSupportLanguage maps to en_US.
     */
    public static String getLanguage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration config = Resources.getSystem().getConfiguration();
            LocaleList locales = config.getLocales();
            Locale preferredLocale = locales.get(0);
            if (preferredLocale != null) {
                return preferredLocale.getLanguage() + "_" + preferredLocale.getCountry();
            }
            // An empty tag resolves to en_US in getSupportLanguage.
            return "";
        }

        Locale locale = Resources.getSystem().getConfiguration().locale;
        return locale != null ? locale.getLanguage() + "_" + locale.getCountry() : "";

    }

    /**
     * True for any zh locale, whatever its country, e.g. zh_TW.
     */
    public static boolean isChineseGroup() {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    /**
     * Compares the whole locale, so a default of en_US, which has a country, is not equal to
     * Locale.ENGLISH.
     */
    public static boolean isEnglish() {
        return Locale.getDefault().equals(Locale.ENGLISH);
    }
}
