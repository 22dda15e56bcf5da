package com.obroren.web.admin.cee;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The action listener of the CEE tables' action bars: passes each button's command ("Add",
 * "Edit", "Delete", "View", "ViewAll", "Rename", "Merge") to the method of that name, which the
 * tables' listeners override. isDialogOpened keeps a second dialog from opening while one is up.
 */
public class CEEMenuButtonListener implements ActionListener {

    protected boolean isDialogOpened = false;

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if ("Add".equals(command)) {
            addAction(event);
        } else if ("Edit".equals(command)) {
            editAction(event);
        } else if ("Delete".equals(command)) {
            deleteAction(event);
        } else if ("View".equals(command)) {
            viewAction(event);
        } else if ("ViewAll".equals(command)) {
            viewAllAction(event);
        } else if ("Rename".equals(command)) {
            renameAction(event);
        } else if ("Merge".equals(command)) {
            mergeAction(event);
        }
    }

    protected void addAction(ActionEvent event) {
    }

    protected void editAction(ActionEvent event) {
    }

    protected void deleteAction(ActionEvent event) {
    }

    protected void viewAction(ActionEvent event) {
    }

    protected void viewAllAction(ActionEvent event) {
    }

    protected void renameAction(ActionEvent event) {
    }

    protected void mergeAction(ActionEvent event) {
    }
}
