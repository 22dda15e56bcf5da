package com.obroren.common.ui.components;

import java.util.regex.Pattern;

/**
 * Text field for a World Wide Name: eight hex pairs joined by colons, for example
 * 10:00:00:05:1e:01:02:03. Typing is checked as it goes, so a partial WWN is accepted.
 */
public class BWWNTextField extends BTextField {

    private static final Pattern PARTIAL_WWN = Pattern.compile("([0-9a-fA-F]{2}:){0,7}[0-9a-fA-F]{0,2}");

    public BWWNTextField() {
        super(23);
        BBasicDocument document = new BBasicDocument(this) {
            public boolean isValid(String text) {
                return PARTIAL_WWN.matcher(text).matches();
            }
        };
        document.setLimit(23);
        setDocument(document);
    }
}
