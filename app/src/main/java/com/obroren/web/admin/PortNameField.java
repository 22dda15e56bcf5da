/*
 * Accepts the characters the base ASCII field allows, minus '@', comma and semicolon, and reports
 * those three through handleException.
 */
package com.obroren.web.admin;

/** Port name field rejecting commas, semicolons and '@'. */
class PortNameField extends JPrtAsciiTextField {

    private final FiconCUPPanel.PdcmDialog pdcmDialog;

    PortNameField(FiconCUPPanel.PdcmDialog pdcmDialog, int col, String text) {
        super(col, text);
        this.pdcmDialog = pdcmDialog;
    }

    @Override
    public boolean isValidChar(char ch) {
        // When the base check rejects a character, false is returned without this field's own
        // message.
        if (!super.isValidChar(ch)) {
            return false;
        }
        // For example, "port,1" fails at the comma, while "port-1" passes if the base check
        // accepts '-'.
        if ((ch == '@') || (ch == ',') || (ch == ';')) {
            handleException("Invalid Input:\nPort name cannot have commas, semicolons or '@' signs.");
            return false;
        }
        return true;
    }
}
