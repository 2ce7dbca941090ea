package com.jalridex.topdownslasher;

/**
 * The texts the loading screen looks up by key. Only English texts exist, so the language is
 * kept but changes nothing.
 */
public class Texts {
    static String language = "en";

    static String getLanguage() {
        return language;
    }

    static void setLanguage(String newLanguage) {
        language = newLanguage;
    }

    /**
     * An unknown key is returned as it is.
     */
    static String get(String key) {
        if (TextKeys.loadingHint.equals(key)) {
            return "Please wait";
        }
        return key;
    }

    /**
     * The plain number: 4 gives "4".
     */
    static String formatNumber(int number) {
        return Integer.toString(number);
    }
}
