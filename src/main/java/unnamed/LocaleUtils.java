/*
 * wrapContext builds a new context for the saved language and leaves the original untouched.
 * setLocale changes the JVM default locale and updates the given context's resources, and the
 * application's, in place. forLanguage maps the saved code to one of LocaleStrings' three locales.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app's language (CommonUtils.getLanguage) to a context's resources.
 */
public class LocaleUtils {

    /** The locale of a language code: "en_US", "zh_CN" or "zh_TW". */
    private static Locale forLanguage(String language) {
        if ("zh_TW".equals(language)) {
            return LocaleStrings.traditionalChinese();
        } else if ("zh_CN".equals(language)) {
            return LocaleStrings.simplifiedChinese();
        }
        // Any other code, null included, falls back to English.
        return LocaleStrings.english();
    }

    /** A context whose resources use the saved language. */
    public static Context wrapContext(Context context) {
        Locale locale = forLanguage(CommonUtils.getLanguage(context));
        // The configuration is copied, so the original context's configuration is not changed.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /** Switches the resources of the context, and of the application, to the locale. */
    public static void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        Context app = context.getApplicationContext();
        // The application's resources are updated only when they are a different object, so the
        // same resources are not updated twice.
        if (app != null && app.getResources() != context.getResources()) {
            update(app.getResources(), locale);
        }
    }

    private static void update(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        // Like wrapContext, this copies the configuration before setting the locale, but here it
        // writes the copy back into the resources.
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** The name of the locale the context's resources use, such as "en_US". */
    public static String getLocaleName(Context context) {
        // This reads the first locale of the list, and the three app locales print as "en_US",
        // "zh_CN" and "zh_TW", matching the codes forLanguage accepts.
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }
}
