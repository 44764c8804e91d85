package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.cyrolix.smartbed.util.SPUtils;

import java.util.Locale;

/**
 * Helpers shared by the screens and presenters.
 */
public class CommonUtils {
    private static final String KEY_LANGUAGE = "language";

    /**
     * The app's language: "en_US", "zh_CN" or "zh_TW". The one the user chose, else the one of the
     * phone's language (Chinese in Taiwan, Hong Kong or Macau, or written in traditional script,
     * gives "zh_TW"; other Chinese "zh_CN"; anything else "en_US").
     */
    public static String getLanguage(Context context) {
        String saved = (String) SPUtils.get(context, KEY_LANGUAGE, "");
        if ("en_US".equals(saved) || "zh_CN".equals(saved) || "zh_TW".equals(saved)) {
            return saved;
        }
        Locale system = Resources.getSystem().getConfiguration().getLocales().get(0);
        if (!"zh".equals(system.getLanguage())) {
            return "en_US";
        }
        String country = system.getCountry();
        if ("Hant".equals(system.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return "zh_TW";
        }
        return "zh_CN";
    }

    public static void saveLanguage(Context context, String language) {
        SPUtils.put(context, KEY_LANGUAGE, language);
    }
}
