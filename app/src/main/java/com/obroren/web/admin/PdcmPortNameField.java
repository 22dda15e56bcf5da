/*
 * Port name field that applies the base character check first, then also rejects '@', ',' and ';'
 * with an error message.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.FiconCUPPanel.PdcmDialog;

class PdcmPortNameField extends JPrtAsciiTextField
{

    PdcmPortNameField(PdcmDialog dialog, int length, String s)
    {
        super(length, s);
        this.dialog = dialog;
    }

    public boolean isValidChar(char c)
    {
        // A character the base check refuses returns false here without the extra message below.
        if(!super.isValidChar(c))
            return false;
        if(c == '@' || c == ',' || c == ';')
        {
            handleException("Invalid Input:\nPort name cannot have commas, semicolons or '@' signs.");
            return false;
        } else
        {
            return true;
        }
    }

    private final PdcmDialog dialog;
}
