/*
 * Each create or construct method stores what it built in component, so getComponent returns
 * whichever was built last. The table panel gets its selection listener only if the action bar
 * already exists when the table is first made. Calling constructButtonToolBarPanel before
 * constructCHAPTablePanel therefore matters.
 */
package com.obroren.web.iscsi.viewadapter;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.chap.CHAPTablePanel;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The views of the CHAP tab over the CHAP cache (CHAPContainer): title, action bar, table.
 * getComponent returns the view made last.
 */
public class CHAPViewAdapter implements ViewAdapter {

    private Object model;
    private JComponent component;
    private BFoldableActionBar actionBar;
    private CHAPTablePanel chapTablePanel;

    public CHAPViewAdapter() {
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public JComponent getComponent() {
        return component;
    }

    public JComponent createTitlePanel() {
        TitledPanel title = new TitledPanel(new JPanel(), "CHAP Secrets");
        component = title;
        return title;
    }

    public void constructButtonToolBarPanel(ActionListener listener) {
        // The bar is built once. Later calls keep the buttons wired to the first listener and
        // ignore the new one.
        if (actionBar == null) {
            actionBar = new BFoldableActionBar();
            actionBar.addActionButton("Create...", "Create CHAP secrets", "Create...", 'R', listener);
            actionBar.addActionButton("Change CHAP Secret", "Change the secret of the selected CHAP user", "Edit...",
                    'C', listener);
            actionBar.addActionButton("Delete", "Delete the selected CHAP users", "Delete", 'D', listener);
            // Edit and delete start disabled. The bar and the table are later handed to the table
            // selection listener.
            actionBar.setButtonEnabled("Change CHAP Secret", false);
            actionBar.setButtonEnabled("Delete", false);
        }
        component = actionBar;
    }

    public void constructCHAPTablePanel() {
        if (chapTablePanel == null) {
            // The model is read here. A later setModel reaches the table only when this method
            // runs again and takes the else branch.
            chapTablePanel = new CHAPTablePanel(model);
            if (actionBar != null) {
                chapTablePanel.addTableSelectionListener(new ISCSITableSelectionListener(actionBar, chapTablePanel.getTable()));
            }
        } else {
            chapTablePanel.setCHAPTableModel(model);
        }
        component = chapTablePanel;
    }

    public CHAPTablePanel getCHAPTablePanel() {
        return chapTablePanel;
    }
}
