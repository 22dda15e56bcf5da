package com.obroren.web.ad;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provides the interface to the Strings which appear on various
 * GUIs.
 */
public class ResourceManager {

    private static final String BUNDLE_NAME = "com.obroren.web.ad.string_en";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private ResourceManager() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key yields the key between exclamation marks, for example "!title!",
            // instead of an exception.
            return '!' + key + '!';
        }
    }
}
