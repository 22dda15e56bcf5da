/*
 * Text field for configuration file names that accepts only ASCII letters, digits, underscore and
 * hyphen.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.FiconCUPPanel.CUPFilePanel;

class CUPFileNameField extends JPrtAsciiTextField
{

    CUPFileNameField(CUPFilePanel filePanel, int numChar, String notes)
    {
        super(numChar, notes);
        this.filePanel = filePanel;
    }

    public boolean isValidChar(char c)
    {
        // A character passes if it is found in either string. For example '.' is in neither, so
        // the error is reported and false is returned.
        if("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-".indexOf(String.valueOf(c)) < 0 && "abcdefghijklmnopqrstuvwxyz".indexOf(String.valueOf(c)) < 0)
        {
            handleException("Invalid Input:\nCUP configuration file name only accepts characters in [(A-Z)(0-9)(a-z)_-].");
            return false;
        } else
        {
            return true;
        }
    }

    private final CUPFilePanel filePanel;
}
