/*
 * Text field that rejects, one character at a time, anything outside upper-case A to Z, digits,
 * underscore and hyphen, reporting each rejection through handleException.
 */
package com.obroren.web.admin;

/**
 * Text field for CUP configuration file names; accepts only
 * characters in [(A-Z)(0-9)_-].
 */
class CUPFileNameField extends JPrtAsciiTextField {
    private final FiconCUPPanel.CUPFilePanel owner;

    CUPFileNameField (FiconCUPPanel.CUPFilePanel owner, int width, String initialText) {
        super (width, initialText);
        this.owner = owner;
    }
    public boolean isValidChar (char ch) {
        String s = String.valueOf (ch);
        // Lower-case letters fail too: 'a' gives indexOf -1, so the error is shown and false
        // returned.
        if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-".indexOf (s) < 0 ) {
            handleException ("Invalid Input:\n"+
                             "CUP configuration file name only accepts "+
                             "characters in [(A-Z)(0-9)_-].");
            return false;
        }
        return true;
    }
}
