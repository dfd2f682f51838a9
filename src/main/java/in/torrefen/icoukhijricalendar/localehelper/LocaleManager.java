/*
 * Keeps the chosen language ("ar" or "en") in the default SharedPreferences and applies it: to
 * the context handed in, and to Locale.getDefault, from which the models pick their texts.
 */
package in.torrefen.icoukhijricalendar.localehelper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleManager {

    public static final String LANGUAGE_KEY = "LANGUAGE_KEY";

    public static Context setLocale(Context context) {
        return updateResources(context, getLanguage(context));
    }

    public static Context setNewLocale(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putString(LANGUAGE_KEY, language).
                apply();
        return updateResources(context, language);
    }

    /**
     * Until a language is chosen, the device's language is used.
     */
    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(LANGUAGE_KEY, Locale.getDefault().getLanguage());
    }

    /**
     * Updates the context's own resources rather than making a configuration context, so that the
     * context keeps its system services.
     */
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }
}
