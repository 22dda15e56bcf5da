/*
 * Restricts a file name field to ASCII letters, digits, underscore and hyphen, and reports any
 * other typed character through handleException.
 */
package com.obroren.web.admin;

/**
 * Text field for CUP configuration file names.
 */
class CupFileNameField extends JPrtAsciiTextField {

    private final FiconCUPPanel.CUPFilePanel filePanel;

    CupFileNameField(FiconCUPPanel.CUPFilePanel filePanel, int col, String text) {
        super(col, text);
        this.filePanel = filePanel;
    }

    @Override
    public boolean isValidChar(char ch) {
        // we only allow alphanumeric and "-", and "_"
        String validChar = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-";

        // The first string covers upper-case letters, digits, underscore and hyphen. For example,
        // 'a' fails this test and passes the next one, while '.' fails both.
        if (validChar.indexOf(String.valueOf(ch)) >= 0) {
            return true;
        } else if ("abcdefghijklmnopqrstuvwxyz".indexOf(String.valueOf(ch)) >= 0) {
            return true;
        } else {
            // The message goes out before false is returned, so each rejected character gives one
            // report.
            handleException(
                    "Invalid Input:\nCUP configuration file name only accepts characters in [(A-Z)(0-9)(a-z)_-]."
            );
            return false;
        }
    }
}
