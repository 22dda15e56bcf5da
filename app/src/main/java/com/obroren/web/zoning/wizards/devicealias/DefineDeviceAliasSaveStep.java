/*
 * Closing text step which reports that the aliases were saved only to the Web Tools local
 * database, with the Previous button disabled. setPreviousStepInfo receives the Vector of
 * still-unnamed WWNs from the summary step. When that Vector is non-empty, the custom text is
 * swapped for an invitation to click Next and name the rest.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Vector;

/**
 * Step to save aliases created by previous step to Web Tools local database.
 */
public class DefineDeviceAliasSaveStep extends DefaultTextStep implements ZoneConstants, DefineDeviceAliasWizardConstants{
    Vector unDefinedWWNs;
    public DefineDeviceAliasSaveStep(){
        super(
            "Step 5 - Save Changes to Web Tools Local Database",
            "<html><body>Changes are saved to Web Tools local database. " +
            "Please be aware that the changes are not committed to switch yet. " +
            "Use Actions menu to save your local database to switch after you close this wizard." +
            "<br>" +
            "</body></html>",
            "<html><body>Click \"Finish\" to close this wizard." +
            "</body></html>"
        );
        setPreviousButtonEnabled(false);
    }
    public void setPreviousStepInfo(Object obj) {
        unDefinedWWNs = (Vector)obj;
        // A null or empty Vector keeps the constructor's closing message.
        if(unDefinedWWNs != null && unDefinedWWNs.size() > 0){
            getCustomText().setText(
                "<html><body>There are still devices left without a name. " +
                "If you want to continue to name the remaining devices, " +
                "click Next. Otherwise click \"Cancel\" to close this wizard." +
                "<br>" +
                "</body></html>"
            );
        }
    }
    /**
     * Overridden with an empty body, so activating this step changes nothing.
     */
    public void activated(){
    }
}
