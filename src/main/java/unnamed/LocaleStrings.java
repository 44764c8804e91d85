/*
 * Each getter returns a constant of java.util.Locale, and getEn, getZhCn and getZhTw are aliases
 * of the three named getters.
 */
package unnamed;

import java.util.Locale;

/**
 * The three languages of the app.
 */
public class LocaleStrings {

    public static Locale english() {
        // English here is US English, not the language-only Locale.ENGLISH.
        return Locale.US;
    }

    public static Locale simplifiedChinese() {
        return Locale.SIMPLIFIED_CHINESE;
    }

    public static Locale traditionalChinese() {
        return Locale.TRADITIONAL_CHINESE;
    }

    public static Locale getEn() {
        return english();
    }

    public static Locale getZhCn() {
        return simplifiedChinese();
    }

    public static Locale getZhTw() {
        return traditionalChinese();
    }
}
