/*
 * A Swing action whose label is looked up in ResourceManager when constructed. Each trigger starts
 * a new NewAliasWorker and passes it this action, whose panel field holds the ADMainPanel.
 */
package com.obroren.web.ad.view;

import com.obroren.web.ad.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Creates an AD alias.
 */
class NewAliasAction extends AbstractAction {

    final ADMainPanel panel;

    NewAliasAction(ADMainPanel panel) {
        super(ResourceManager.getString("ADMainPanel.Create_Alias_Title_Text"));
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Create a new AD alias");
    }

    public void actionPerformed(ActionEvent e) {
        new NewAliasWorker(this).start();
    }
}
