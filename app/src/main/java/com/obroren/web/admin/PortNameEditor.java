package com.obroren.web.admin;

/** Port name cell editor of the port settings table, rejecting commas, semicolons and '@'. */
class PortNameEditor extends JPrtAsciiTextField {

    private final PortSettingPanel panel;

    PortNameEditor(PortSettingPanel panel, int length, String s) {
        super(length, s);
        this.panel = panel;
    }

    public boolean isValidChar(char c) {
        if (!super.isValidChar(c)) {
            return false;
        }
        if (c == '@' || c == ',' || c == ';') {
            handleException("Invalid Input:\nPort name cannot have commas, semicolons or '@' signs.");
            return false;
        }
        return true;
    }
}
