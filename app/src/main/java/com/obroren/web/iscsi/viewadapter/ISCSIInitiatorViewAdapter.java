/*
 * Creates and reuses the Swing views of the iSCSI initiator screens: a tree and a table over the
 * initiator container, an action menu, and a tabbed detail view of one initiator. Each make...
 * method builds its view on the first call and reuses or refreshes it later. It then stores that
 * view as the current component, which getComponent returns and registerWithDomainObject
 * registers. The menu must be made before the table is first made, since only then does table
 * selection reach the menu.
 */
package com.obroren.web.iscsi.viewadapter;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.common.AccessibilityTab;
import com.obroren.web.iscsi.views.common.SessionsTab;
import com.obroren.web.iscsi.views.initiator.InitiatorGeneralTab;
import com.obroren.web.iscsi.views.initiator.InitiatorTablePanel;
import com.obroren.web.iscsi.views.initiator.InitiatorTreePanel;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The views of the initiator tab: the tree and the table over the initiator cache
 * (ISCSIInitiatorContainer), and the detail tabs (General, Sessions, Accessibility) of one
 * ISCSIInitiator. getComponent returns the view made last.
 */
public class ISCSIInitiatorViewAdapter implements ViewAdapter {

    /**
     * The last model passed in; makeInitiatorDetails casts it to ISCSIInitiator, so it must be one
     * when that method runs.
     */
    private Object model;
    private ISCSIInitiatorContainer container;
    private JComponent component;
    private InitiatorTreePanel treePanel;
    private InitiatorTablePanel tablePanel;
    private BFoldableActionBar menuPanel;
    private JTabbedPane detailTabs;
    private InitiatorGeneralTab generalTab;
    private SessionsTab sessionsTab;
    private AccessibilityTab accessibilityTab;

    public ISCSIInitiatorViewAdapter() {
    }

    public void setModel(Object model) {
        this.model = model;
        // The container is replaced only by another container, so setting an initiator as model
        // leaves the previous container in place for the tree and table.
        if (model instanceof ISCSIInitiatorContainer) {
            container = (ISCSIInitiatorContainer) model;
        }
    }

    public JComponent getComponent() {
        return component;
    }

    public void makeInitiatorTree() {
        // Made once; later calls return the same tree even after the container changes.
        if (treePanel == null) {
            treePanel = new InitiatorTreePanel(container);
        }
        component = treePanel;
    }

    public void makeInitiatorTabMenuPanel(ActionListener listener) {
        // Buttons are added only on the first call, wired to the listener given then; listeners
        // passed on later calls are not used. View Details starts disabled.
        if (menuPanel == null) {
            menuPanel = new BFoldableActionBar();
            menuPanel.addActionButton("View Details", "View details of an iSCSI initiator", "View Details", 'V', listener);
            menuPanel.addSeparator();
            menuPanel.addActionButton("Filter...", "Filter iSCSI initiators", "Filter...", 'F', listener);
            menuPanel.addActionButton("Show All", "Show all iSCSI initiators", "Show All", 'W', listener);
            menuPanel.addActionButton("Refresh", "Read the iSCSI initiators again", "Refresh", 'R', listener);
            menuPanel.setButtonEnabled("View Details", false);
        }
        component = menuPanel;
    }

    public void makeInitiatorTablePanel() {
        if (tablePanel == null) {
            tablePanel = new InitiatorTablePanel(container);
            // The selection listener is attached only here, when the table is first made and the
            // menu already exists; in the other order the table never feeds the menu.
            if (menuPanel != null) {
                tablePanel.addTableSelectionListener(new ISCSITableSelectionListener(menuPanel, tablePanel.getInitiatorTable()));
            }
        } else {
            // On later calls the existing table is pointed at the current container and told its
            // data changed, instead of being rebuilt.
            tablePanel.setInitiatorTableModel(container);
            tablePanel.fireTableModelChanged();
        }
        component = tablePanel;
    }

    public void makeInitiatorDetails() {
        // Throws ClassCastException if the current model is not an initiator.
        ISCSIInitiator initiator = (ISCSIInitiator) model;
        if (detailTabs == null) {
            generalTab = new InitiatorGeneralTab(initiator);
            sessionsTab = new SessionsTab(initiator);
            accessibilityTab = new AccessibilityTab(initiator);
            detailTabs = new JTabbedPane();
            detailTabs.add(generalTab.toString(), generalTab);
            detailTabs.add(sessionsTab.toString(), sessionsTab);
            detailTabs.add(accessibilityTab.toString(), accessibilityTab);
            // After the first build, a tab is reloaded whenever the user switches to it.
            detailTabs.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    updateSelectedTab();
                }
            });
        } else {
            // Reused tabs get the new initiator; the general tab is redrawn at once, and of the
            // others only the selected one is, through updateSelectedTab.
            generalTab.setModel(initiator);
            generalTab.updateGUI();
            sessionsTab.setModel(initiator);
            accessibilityTab.setModel(initiator);
            updateSelectedTab();
        }
        component = detailTabs;
    }

    /**
     * Only the sessions or accessibility tab is refreshed, and only when selected. Exceptions from
     * a refresh are printed and swallowed, so a failed load does not break tab switching.
     */
    private void updateSelectedTab() {
        try {
            Object tab = detailTabs.getSelectedComponent();
            if (tab == sessionsTab) {
                sessionsTab.updateGUI();
            } else if (tab == accessibilityTab) {
                accessibilityTab.updateGUI();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Registers the view made last with its model objects. */
    public void registerWithDomainObject() {
        // Identity comparison picks the view made last; for the detail view all three tabs
        // register, whichever one is selected.
        if (component == treePanel && treePanel != null) {
            treePanel.registerWithDomainObject();
        } else if (component == tablePanel && tablePanel != null) {
            tablePanel.registerWithDomainObject();
        } else if (component == detailTabs && detailTabs != null) {
            generalTab.registerWithDomainObject();
            sessionsTab.registerWithDomainObject();
            accessibilityTab.registerWithDomainObject();
        }
    }
}
