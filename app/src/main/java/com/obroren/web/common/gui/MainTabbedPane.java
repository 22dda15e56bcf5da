package com.obroren.web.common.gui;

import com.obroren.gui.common.BrcdJTabbedPane;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Handle Port Tabbed pane for both Port and FCIP tab.
 */

public class MainTabbedPane extends BrcdJTabbedPane {
    /**
     * Always refers to this same instance.
     */
    BrcdJTabbedPane mainTabbedPane = null;

    /**
     * Create all Tabs using the array list of tabs.
     * @param tabPanes The TabPanes
     */
    public MainTabbedPane(java.util.List tabPanes) {
        mainTabbedPane = this;
        // Each tab is titled with its toString. An entry that is not a JComponent gets a
        // placeholder "Dummy" tab, so tab indices still match list positions.
        for (int i = 0; i < tabPanes.size(); i++) {
            if (tabPanes.get(i) instanceof JComponent) {
                mainTabbedPane.addTab(tabPanes.get(i).toString(), 
                		(JComponent) tabPanes.get(i));
            } else {
                addTab("Dummy", new JButton(
                        " does not have Jcomponent instance in tabbed pane"));
            }
        }
    }

    /**
    * Gets the main tabbed pane.
    * @return The tabbed pane.
    */
    public BrcdJTabbedPane getMainTabbedPane() {
        return mainTabbedPane;
    }

}
