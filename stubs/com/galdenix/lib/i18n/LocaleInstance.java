package com.galdenix.lib.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the maker's library: a class's message for a key, from the resource bundle named
 * after the class, or the key itself where there is none.
 */
public class LocaleInstance {

    private static LocaleInstance instance;

    public static synchronized LocaleInstance getInstance() {
        if (instance == null) {
            instance = new LocaleInstance();
        }
        return instance;
    }

    public String getMessageUI(Class<?> type, String key) {
        return getMessage(type, key);
    }

    public String getMessageBL(Class<?> type, String key) {
        return getMessage(type, key);
    }

    public String getMessageLib(Class<?> type, String key) {
        return getMessage(type, key);
    }

    private String getMessage(Class<?> type, String key) {
        try {
            return ResourceBundle.getBundle(type.getName()).getString(key);
        } catch (MissingResourceException ex) {
            return key;
        }
    }
}
