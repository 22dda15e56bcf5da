package com.obroren.web.admin;

/**
 * JTextField used for editing all the port names in the port/port name table.
 */
class PdcmPortNameField extends JPrtAsciiTextField {
    private final FiconCUPPanel.PdcmDialog owner;

    PdcmPortNameField (FiconCUPPanel.PdcmDialog owner, int len, String text) {
        super (len, text);
        this.owner = owner;
    }
    public boolean isValidChar (char ch) {
        // The base ASCII check runs first; these three characters are then refused as well, each
        // with its own message.
        if (!super.isValidChar(ch)) return false;
        if (ch == '@' || ch == ',' || ch == ';') {
            handleException ("Invalid Input:\nPort name cannot have commas, semicolons or '@' signs.");
            return false;
        }
        return true;
    }

}
