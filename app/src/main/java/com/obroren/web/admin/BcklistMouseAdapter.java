/*
 * Click handler for the dialog's bcklist. Each click refreshes the home AD combo box from the
 * current selection and prints a notice when nothing is left selected.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BcklistMouseAdapter extends MouseAdapter {
    private final BasicUserAdminPanel.AccountDialog dialog;

    BcklistMouseAdapter(BasicUserAdminPanel.AccountDialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e) {
        Debug.print("Mouse click bcklist******* ");
        int[] count = dialog.bcklist.getSelectedIndices();
        dialog.updateHomeADCB();
        if ((count.length == 0)) {
            System.out.println("Remove the last AD");
        }
    }
}
