/*
 * Base tab pane for the zoning views: subclasses build their tabs in addComponent and may keep
 * them in the pages array, indexed by the five constants. A listener added in the constructor
 * calls refresh on the selected TabPage each time the selection changes. Progress text goes to the
 * parent viewer only when that viewer is a ZoneAdminApplet.
 */
package com.obroren.web.zoning;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ZoningTabbedPane extends MyTabbedPane {

    private ZoneAdminViewer parent = null;
    protected String[] tabTitles = null;
    /**
     * Five slots, one for each index constant from ALIAS (0) to CONFIG (4).
     */
    protected TabPage[] pages = new TabPage[5];

    protected static final int ALIAS = 0;
    protected static final int ZONE = 1;
    protected static final int QL = 2;
    protected static final int FA = 3;
    protected static final int CONFIG = 4;

    public ZoningTabbedPane(ZoneAdminViewer p) {
        parent = p;
        addChangeListener(new PageChangeListener());
    }

    protected abstract void addComponent();

    /**
     * Every tab must be a TabPage, or the cast fails; with no tab selected, getSelectedComponent
     * returns null.
     */
    public void refresh() {
        ((TabPage)getSelectedComponent()).refresh();
    }

    public void refreshRight() {
        ((TabPage)getSelectedComponent()).refreshRightTree();
    }

    public void setProgress(String title) {
        if (parent instanceof ZoneAdminApplet) {
            ((ZoneAdminApplet)parent).setProgress(title);
        }
    }

    protected void setLookAndFeel() {
        /* applies the system look and feel if it is installed */

        UIManager.LookAndFeelInfo[] lafInfo =
                UIManager.getInstalledLookAndFeels();
        String lafName = UIManager.getSystemLookAndFeelClassName();

        // The look and feel is set only if the system class name appears among the installed ones;
        // the first success returns at once.
        for (int i = 0; i < lafInfo.length; i++) {
            if (lafName.equals(lafInfo[i].getClassName())) {
                try {
                    UIManager.setLookAndFeel(lafName);
                    // Components built before the change keep their old UI unless the tree is
                    // updated.
                    SwingUtilities.updateComponentTreeUI(this);
                    return;
                } catch (UnsupportedLookAndFeelException ex) {
                    ex.printStackTrace();
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                } catch (InstantiationException ex) {
                    ex.printStackTrace();
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    private class PageChangeListener implements ChangeListener {
        /**
         * JTabbedPane also fires this when the first tab is added and becomes selected.
         */
        public void stateChanged(ChangeEvent e) {
            try {
                refresh();
            } catch (Exception ex) {
                // refresh failures on tab change are ignored
            }
        }
    }

}
