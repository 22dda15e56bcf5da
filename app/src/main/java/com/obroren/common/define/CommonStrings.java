package com.obroren.common.define;

/**
 * Keys of the strings shared by all modules, looked up through the ResourceManager.
 */
public class CommonStrings {

    /** Title of error messages. */
    public static final String KEY_ERROR = "Common.Error";

    private CommonStrings() {
    }
}
