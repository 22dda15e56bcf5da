/*
 * Enables or disables the owner's first four buttons from the file type in column 0 of the
 * selected table row. No selection disables all four, and the active configuration, IPL and other
 * types each get a fixed pattern.
 */
package com.obroren.web.admin;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Update widget sensitivities based on the current selection.
 */
class CUPCfgSelectionListener implements ListSelectionListener {
    private final FiconCUPPanel.CUPCfgPanel owner;
    
    CUPCfgSelectionListener (FiconCUPPanel.CUPCfgPanel owner) {
        this.owner = owner;
    }
    public void valueChanged (ListSelectionEvent evt) {
        // Events fired while the selection is still adjusting are ignored, so the buttons change
        // once per settled selection.
        if (evt.getValueIsAdjusting()) return;

        TableModel model = owner.fileTable.getModel();
        int selectedRow = owner.fileTable.getSelectedRow();
        // no valid selection: disable all buttons
        if (selectedRow < 0) {
            owner.buttons[0].setEnabled (false);
            owner.buttons[1].setEnabled (false);
            owner.buttons[2].setEnabled (false);
            owner.buttons[3].setEnabled(false);
        } else {
            // String.valueOf turns a null cell into the text null, which matches neither special
            // type and so enables all buttons.
            String fileType = String.valueOf(model.getValueAt(selectedRow, 0));
            // the active configuration
            if (fileType.equals(FiconCUPPanel.ACTIVE_CUPCFG[0])) {
                // Example: a row whose type equals ACTIVE_CUPCFG[0] leaves buttons 1 and 3 enabled
                // and 0 and 2 disabled; an IPL row disables only button 2.
                owner.buttons[0].setEnabled (false);
                owner.buttons[1].setEnabled (true);
                owner.buttons[2].setEnabled (false);
                owner.buttons[3].setEnabled (true);
                // the IPL file
            } else if (fileType.equals("IPL")) {
                owner.buttons[0].setEnabled (true);
                owner.buttons[1].setEnabled (true);
                owner.buttons[2].setEnabled (false);
                owner.buttons[3].setEnabled (true);
            } else {
                // if general type, then enable all
                owner.buttons[0].setEnabled (true);
                owner.buttons[1].setEnabled (true);
                owner.buttons[2].setEnabled (true);
                owner.buttons[3].setEnabled (true);
            }
        }
    }
}
