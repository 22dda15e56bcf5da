/*
 * Shows, for one iSCSI initiator or virtual target, the name of the effective discovery-domain set
 * and one collapsible member table for each discovery domain (DD) that the model's IQN belongs to.
 * updateGUI runs the refresh: its worker's finished callback reads the effective DDSet and
 * rebuilds the member panels from a fresh DD lookup. registerWithDomainObject subscribes the tab
 * to the DDSet, both containers, the model and each loaded DD, and every change event then
 * schedules another updateGUI. The fields effectiveDDSet, dds, registered and relisten are shared
 * by these paths. removeNotify unsubscribes and records in relisten whether addNotify must
 * subscribe again.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

public class AccessibilityTab extends JPanel implements ModelChangeListener {
    /**
     * setModel fills whichever of these matches the model's type and leaves the other untouched;
     * when both are set, the DD lookup uses the initiator's IQN.
     */
    private ISCSIInitiator initiator;
    private VirtualTarget vt;
    /**
     * Refreshed by getEffectiveDDSetName on every updateGUI and also set by modelChanged.
     */
    private DDSet effectiveDDSet;
    /**
     * The DDSet this tab actually added itself to, kept apart from effectiveDDSet so that
     * removeNotify detaches from that same object even after effectiveDDSet has moved on.
     */
    private DDSet registeredDDSet;
    /**
     * True while subscribed; putDDSetMemberPanels checks it to move DD listeners onto a newly
     * loaded list.
     */
    private boolean registered;
    /**
     * Set by removeNotify when the tab left the tree while subscribed; addNotify consumes it.
     */
    private boolean relisten;
    private DiscoveryDomainFactory ddFactory;
    private BFoldableActionBar buttonPanel;
    BNameValuePanel ddsetNVPnl;
    BPanel ddsetMembersPnl;
    /**
     * Result of the last DD lookup; registerWithAllDDs walks this same collection, so it must not
     * be replaced while listeners are still attached to the old DDs.
     */
    private Collection dds;
    private CollapsiblePanel[] ddPanels;
    /**
     * Resolved during field initialisation, before the constructor body runs, so the top-level
     * parent must already exist; a parent of another type throws ClassCastException here.
     */
    IscsiAdminApplet parentApplet = (IscsiAdminApplet) GUIServices
            .getInstance().getTopLevelParent();
    /**
     * One renderer per action and widget kind, created and activated by applyRBAC and deactivated
     * in finalize.
     */
    private UIContextRenderer r_AllowBtn;
    private UIContextRenderer r_denyBtn;
    private UIContextRenderer r_verifyBtn;
    private UIContextRenderer r_AllowMenuItem;
    private UIContextRenderer r_denyMenuItem;
    private UIContextRenderer r_verifyMenuItem;

    /**
     * Stores the model and builds the empty layout; nothing is loaded until updateGUI is called.
     */
    public AccessibilityTab(Object model) {
        super();
        ddFactory = DiscoveryDomainFactory.getInstance();
        setModel(model);
        createGUI();
    }

    private void createGUI() {
        setLayout(new BorderLayout());
        JPanel effDDSetPnl = new JPanel(new BorderLayout());
        ddsetNVPnl = new BNameValuePanel(true);
        effDDSetPnl.setBorder(new TitledBorder("Enabled DDSet"));
        // LINE_START placement keeps the name/value pane at the leading edge instead of stretching
        // it across the width.
        effDDSetPnl.add(ddsetNVPnl, BorderLayout.BEFORE_LINE_BEGINS);

        final JPanel contentPnl = new JPanel(new BorderLayout());
        contentPnl.add(effDDSetPnl, BorderLayout.NORTH);

        ddsetMembersPnl = new BPanel();
        // The members panel is wrapped in a scroll pane so a long DD list can scroll.
        final JScrollPane jsp = new JScrollPane(ddsetMembersPnl);
        jsp.setBorder(new TitledBorder("Member DDs in Enabled DDSet"));
        contentPnl.add(jsp, BorderLayout.CENTER);
        this.add(contentPnl, BorderLayout.CENTER);
    }

    /**
     * Silently ignores a null component or target. It overwrites position, span, weights and
     * anchor on the caller's shared constraints but leaves fill and insets as the caller set them.
     */
    private void addToPanel(Component comp, int row, int col, BPanel onComp,
            GridBagConstraints gbc) {
        if ((comp == null) || (onComp == null)) {
            return;
        }

        gbc.gridx = col;
        gbc.gridy = row;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.LINE_START;
        onComp.add(comp, gbc);
    }

    private JPanel createDDPanel(DD dd) {
        final JPanel pnl = new JPanel(new BorderLayout());
        final BSortedTable ddTable = new BSortedTable(new DDTableModel(this, dd));
        BColumnResizer.adjustColumnPreferredWidths(ddTable);
        ddTable.setRowSelectionAllowed(false);
        final JScrollPane jsp = new JScrollPane(ddTable);
        // Fixed width of 400; the height is the table's preferred height plus 40, so a table that
        // prefers 80 pixels gets a 120-pixel viewport.
        jsp.setPreferredSize(new Dimension(400, ddTable.getPreferredSize().height + 40));
        jsp.setBorder(new TitledBorder("Members"));
        pnl.add(jsp, BorderLayout.CENTER);
        return pnl;
    }

    final void putDDSetMemberPanels() throws Exception {

        // get all DD objects containing the model's IQN
        if (registered) {
            registerWithAllDDs(false);
        }
        if (initiator != null) {
            dds = ddFactory.getAllDDsForIQN(initiator.getName());
        } else if (vt != null) {
            dds = ddFactory.getAllDDsForIQN(vt.getIqnName());
        }
        if (registered) {
            registerWithAllDDs(true);
        }
        // With no model set and no earlier list, nothing is cleared or rebuilt.
        if (dds == null) {
            return;
        }

        // The old panels are removed first so that repeated refreshes do not stack duplicates.
        ddsetMembersPnl.removeAll();

        final String ddNamePrefix = new String("DD Name: ");

        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        ddPanels = new CollapsiblePanel[dds.size()];

        Iterator it = dds.iterator();
        int i = 0;
        // Each DD goes in row i of column 0. With 3 DDs the panels take rows 0 to 2, and the glue
        // below takes rows 3 and 4.
        while (it.hasNext()) {
            DD dd = (DD) it.next();
            ddPanels[i] = new CollapsiblePanel(createDDPanel(dd),
                    new StringBuffer().append(ddNamePrefix).append(dd.getName())
                            .toString());
            addToPanel(ddPanels[i], i, 0, ddsetMembersPnl, gbc);
            i++;
        }
        // Insert horizontal and vertical glue at the end.
        gbc.fill = GridBagConstraints.VERTICAL;
        addToPanel(Box.createHorizontalGlue(), dds.size(), 0, ddsetMembersPnl, gbc);
        addToPanel(Box.createVerticalGlue(), dds.size() + 1, 0, ddsetMembersPnl, gbc);
    }

    /**
     * Also caches the effective DDSet in effectiveDDSet, which registerWithDomainObject
     * uses. Returns "" when no DDSet is enabled, so the panel shows an empty value.
     */
    final String getEffectiveDDSetName() throws Exception {
        String enabledDDSetName = "";

        // Re-read from the DDSet container on every call, so this overwrites any value set earlier
        // by modelChanged.
        effectiveDDSet = ddFactory.getAllDDSets(false).getEffectiveDDSet();
        if (effectiveDDSet != null) {
            enabledDDSetName = effectiveDDSet.getName();
        }
        return enabledDDSetName;
    }

    /**
     * All three actions share listener l and get mnemonics A, D and V. An error from applyRBAC is
     * reported to the main panel, and the bar is kept.
     */
    private void createMenuItemPanel(ActionListener l) {
        buttonPanel = new BFoldableActionBar();

        buttonPanel.addActionButton("Allow Access", "Allow Access",
                "Allow Access", 'A', l);
        buttonPanel.addActionButton("Deny Access", "Deny Access",
                "Deny Access", 'D', l);
        buttonPanel.addActionButton("Verify Access", "Verify Access",
                "Verify Access", 'V', l);
        try {
            applyRBAC();
        } catch (Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
        }
    }

    /**
     * Matches buttons by their text, ignoring case; buttons with any other text are skipped. The
     * widget's class decides whether the renderer goes into the button field or the menu-item
     * field. Each renderer is bound to an action key and activated at once; a later widget with
     * the same text and class replaces the earlier field value.
     */
    private void applyRBAC() throws Exception {
        Collection buttons = buttonPanel.getButtons();
        if (buttons != null) {
            Iterator it = buttons.iterator();
            while (it.hasNext()) {
                AbstractButton butt = (AbstractButton) it.next();

                if ("Allow Access".equalsIgnoreCase(butt.getText())) {
                    if (butt instanceof JButton) {
                        r_AllowBtn = new DefaultUIContextRenderer(butt,
                                "IA_Access_Allow_Action");
                        r_AllowBtn.beforeActive();
                    } else if (butt instanceof JMenuItem) {
                        r_AllowMenuItem = new DefaultUIContextRenderer(butt,
                                "IA_Access_Allow_Action");
                        r_AllowMenuItem.beforeActive();
                    }
                } else if ("Deny Access".equalsIgnoreCase(butt.getText())) {
                    if (butt instanceof JButton) {
                        r_denyBtn = new DefaultUIContextRenderer(butt,
                                "IA_Access_Prohibit_Action");
                        r_denyBtn.beforeActive();
                    } else if (butt instanceof JMenuItem) {
                        r_denyMenuItem = new DefaultUIContextRenderer(butt,
                                "IA_Access_Prohibit_Action");
                        r_denyMenuItem.beforeActive();
                    }
                } else if ("Verify Access".equalsIgnoreCase(butt.getText())) {
                    if (butt instanceof JButton) {
                        r_verifyBtn = new DefaultUIContextRenderer(butt,
                                "IA_Access_Verify_Action");
                        r_verifyBtn.beforeActive();
                    } else if (butt instanceof JMenuItem) {
                        r_verifyMenuItem = new DefaultUIContextRenderer(butt,
                                "IA_Access_Verify_Action");
                        r_verifyMenuItem.beforeActive();
                    }
                }
            }
        }
    }

    /**
     * Pairs each beforeActive from applyRBAC with afterDeactive, only for the renderers that were
     * created. This runs only when the collector finalises the tab, so its timing is not fixed.
     */
    protected void finalize() throws Throwable {
        if (r_AllowBtn != null) r_AllowBtn.afterDeactive();
        if (r_denyBtn != null) r_denyBtn.afterDeactive();
        if (r_verifyBtn != null) r_verifyBtn.afterDeactive();
        if (r_AllowMenuItem != null) r_AllowMenuItem.afterDeactive();
        if (r_denyMenuItem != null) r_denyMenuItem.afterDeactive();
        if (r_verifyMenuItem != null) r_verifyMenuItem.afterDeactive();
        super.finalize();
    }

    /**
     * Models of any other type are ignored. The display is not refreshed here; callers follow up
     * with updateGUI.
     */
    public void setModel(Object model) {
        if (model instanceof ISCSIInitiator) {
            initiator = (ISCSIInitiator) model;
        } else if (model instanceof VirtualTarget) {
            vt = (VirtualTarget) model;
        }
    }

    /**
     * finished() fetches the DDSet name and rebuilds the DD panels on the event thread, then clears
     * the status text and progress bar. On an error the handler is told, and revalidate/repaint still
     * run, so whatever was rebuilt before the failure is shown.
     */
    public void updateGUI() {
        parentApplet.getMainPanel().showProgressBar(true);
        parentApplet.getMainPanel().getStatusBar().displayMessage(
                "Loading member DDs information...");
        final SwingWorker worker = new SwingWorker() {
            // No background work is done here: construct returns null and every lookup happens in
            // finished.
            public Object construct() {
                return null;
            }

            public void finished() {
                try {

                    // put ddset name
                    ddsetNVPnl.updateNameValuePanel(new Object[][] { { "Enabled DDSet: ",
                            getEffectiveDDSetName() } });

                    // put dds that are member of the ddset.
                    putDDSetMemberPanels();
                } catch (Exception ex) {
                    parentApplet.getMainPanel().handleError(ex);
                }
                ddsetMembersPnl.revalidate();
                ddsetMembersPnl.repaint();
                // These calls sit outside the try, so the status text and progress bar are cleared
                // even after an error.
                parentApplet.getMainPanel().getStatusBar().displayMessage("");
                parentApplet.getMainPanel().showProgressBar(false);
            }
        };
        worker.start();
    }

    /**
     * Listens on the effective DDSet, both containers, the model and each loaded DD.
     * effectiveDDSet and dds are filled by updateGUI; a null effectiveDDSet is skipped, and DDs
     * loaded later are listened to when they load.
     */
    public void registerWithDomainObject() {
        // Set first so that later calls to putDDSetMemberPanels keep moving DD listeners onto each
        // new list.
        registered = true;
        // A snapshot: if effectiveDDSet changes afterwards, the listener stays on this set until
        // removeNotify.
        registeredDDSet = effectiveDDSet;
        if (registeredDDSet != null) {
            this.registeredDDSet.addModelChangeListener(this);
        }
        // register with the DDSet and DD containers to listen to their changes.
        DDSetContainer ddsetContainer = DiscoveryDomainFactory.getInstance()
                .getAllDDSets(false);
        if (ddsetContainer != null) {
            ddsetContainer.addModelChangeListener(this);
        }

        DDContainer ddContainer = DiscoveryDomainFactory.getInstance().getAllDDs(false);
        if (ddContainer != null) {
            ddContainer.addModelChangeListener(this);
        }
        if (initiator != null) {
            initiator.addModelChangeListener(this);
        }
        if (vt != null) {
            vt.addModelChangeListener(this);
        }
        registerWithAllDDs(true);
    }

    private void registerWithAllDDs(boolean doRegister) {
        if (dds != null) {
            Iterator it = dds.iterator();
            int i = 0;
            while (it.hasNext()) {
                DD dd = (DD) it.next();
                if (doRegister) {
                    dd.addModelChangeListener(this);
                } else {
                    dd.removeModelChangeListener(this);
                }
                i++;
            }
        }
    }

    public void modelChanged(ModelChangeEvent mce) {
        Object dm = mce.getModel();
        // An enabled set becomes effective directly; for a disabled one the effective set is asked
        // from the container again.
        if (dm instanceof DDSet) {
            DDSet ddset = (DDSet) dm;
            if (ddset.isEnabled()) {
                effectiveDDSet = ddset;
            } else {
                effectiveDDSet = ddFactory.getAllDDSets(false)
                        .getEffectiveDDSet();
            }
        }
        if (dm instanceof ISCSIInitiator || dm instanceof VirtualTarget) {
            setModel(dm);
        }
        // Every event, whatever its source, schedules a full refresh on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    updateGUI();
                } catch (Exception ex) {
                    parentApplet.getMainPanel().handleError(ex);
                }
            }
        });
    }

    /**
     * Listens again when a registered panel comes back into the component tree.
     */
    public void addNotify() {
        super.addNotify();
        // Only true if removeNotify ran while subscribed, so a tab that was never registered stays
        // unregistered after it is added again.
        if (relisten) {
            relisten = false;
            registerWithDomainObject();
        }
    }

    /**
     * Drops the listeners on the model, the registered DDSet, both containers and each loaded DD
     * when this panel leaves the component tree; addNotify adds them again.
     */
    public void removeNotify() {
        if (initiator != null) {
            initiator.removeModelChangeListener(this);
        }
        if (vt != null) {
            vt.removeModelChangeListener(this);
        }
        if (registeredDDSet != null) {
            registeredDDSet.removeModelChangeListener(this);
            // Cleared so that a later registerWithDomainObject takes a fresh snapshot.
            registeredDDSet = null;
        }
        DDSetContainer ddsetContainer = DiscoveryDomainFactory.getInstance()
                .getAllDDSets(false);
        if (ddsetContainer != null) {
            ddsetContainer.removeModelChangeListener(this);
        }
        DDContainer ddContainer = DiscoveryDomainFactory.getInstance().getAllDDs(false);
        if (ddContainer != null) {
            ddContainer.removeModelChangeListener(this);
        }
        // Uses the current dds, which is the list the DD listeners were attached to.
        registerWithAllDDs(false);
        // Must be read before registered is cleared on the next line, or addNotify would never
        // subscribe again.
        relisten = registered;
        registered = false;
        super.removeNotify();
    }

    /**
     * The fixed label "Accessibility", whatever the model.
     */
    public String toString() {
        return "Accessibility";
    }

    private class AccessibilityTabMenuActionListener extends
            ISCSIMenuButtonListener {
        public AccessibilityTabMenuActionListener() {
        }

        /**
         * Compares the action command ignoring case and only prints which action was chosen;
         * unmatched commands do nothing.
         */
        public void doAction(ActionEvent ae) {
            if ("Allow Access".equalsIgnoreCase(ae.getActionCommand())) {
                System.out.println("Allow Action is selected");
            } else if ("Deny Access".equalsIgnoreCase(ae.getActionCommand())) {
                System.out.println("Deny Action is selected");
            } else if ("Verify Access".equalsIgnoreCase(ae.getActionCommand())) {
                System.out.println("Verify Action is selected");
            }
        }
    }

    /**
     * Two-column table of one DD's members: a 1-based index and the member IQN. It reads live from
     * the DD on every call.
     */
    private static class DDTableModel extends AbstractTableModel {
        private final int INDEX_COL;
        private final int DDNAME_COL;
        private int numCol;
        private DD dd;
        private final AccessibilityTab tab;

        public DDTableModel(AccessibilityTab tab, DD dd) {
            super();
            this.tab = tab;
            INDEX_COL = 0;
            DDNAME_COL = 1;
            numCol = 2;
            this.dd = dd;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int col) {
            Object retVal = null;
            // Members are fetched for each cell, and the row count comes from getMemberCount, so
            // both must agree or get(row) goes out of range.
            final Vector ddMembers = dd.getMembers();

            switch (col) {
            case 0: // index
                // Rows are 0-based and the index shown is 1-based: row 0 shows 1.
                retVal = new Integer(row + 1);
                break;
            case 1: // member IQN name
                // The cast requires every member entry to be a String.
                retVal = (String) ddMembers.get(row);
                break;
            default:
                // Any column past 1 returns the DD object itself.
                retVal = dd;
                break;
            }

            return retVal;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {
            return numCol;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount() {
            return dd.getMemberCount();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getColumnName(int)
         */
        public String getColumnName(int col) {
            switch (col) {
            case 0:
                return "Index";
            case 1:
                return "iSCSI IQN Name";
            }
            // Columns other than 0 and 1 get an empty header.
            return "";
        }
    }
}
