/*
 * Resize listener that forces the dialog back inside the owner's minimum and maximum size, one
 * axis at a time.
 */
package com.obroren.web.zoningview;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;

final class SearchDialogResizeListener3 extends ComponentAdapter {
        
    private final ZoneAdmin.searchDialog searchDialog;
    private final JDialog dialog;
        
    SearchDialogResizeListener3(final JDialog dialog, final ZoneAdmin.searchDialog searchDialog) {
        this.dialog = dialog;
        this.searchDialog = searchDialog;
    }
    
    @Override
    public void componentResized(final ComponentEvent e) {

        boolean exceed = false;

        Dimension size = dialog.getSize();
        // The minimum checks run before the maximum checks, so when a minimum exceeds the matching
        // maximum, the maximum wins. For example, min height 500 and max height 400 leave a height
        // of 400.
        if (size.height < searchDialog.owner.minSize.height) {
            dialog.setSize(size.width, searchDialog.owner.minSize.height);
            exceed = true;
        }

        size = dialog.getSize();
        if (size.width < searchDialog.owner.minSize.width) {
            dialog.setSize(searchDialog.owner.minSize.width, size.height);
            exceed = true;
        }

        size = dialog.getSize();
        if (size.height > searchDialog.owner.maxSize.height) {
            dialog.setSize(size.width, searchDialog.owner.maxSize.height);
            exceed = true;
        }

        size = dialog.getSize();
        if (size.width > searchDialog.owner.maxSize.width) {
            dialog.setSize(searchDialog.owner.maxSize.width, size.height);
            exceed = true;
        }
        
        // Layout is redone only if the size was changed here; exceed stays false when the dialog
        // was already within both limits.
        if (exceed) {
            dialog.validate();
        }
    }
}
