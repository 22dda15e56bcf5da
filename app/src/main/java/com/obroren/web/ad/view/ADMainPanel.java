/*
 * Builds and runs the Admin Domain window. initializePanel lays out the tool bar, the admin domain
 * tree and a details area, reads the configuration and the fabric, and then shows the view of the
 * selected tree node. showSelectedNode replaces the details area with a new view and controller on
 * each selection. refreshADDetails rebuilds the tree on the event thread, around a configuration
 * read done on the caller's thread. The fabric tree is built with this panel as its zoning viewer,
 * so fabric loads report their status and errors back here, and the readOnly flag, read once from
 * the session, limits both the tool bar and each controller.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.layout.BWrapLayout;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.dm.ad.ADSource;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.MemberTypeIntf;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Main panel of the Admin Domain module: a tool bar with the configuration actions (new admin domain,
 * new alias, apply, save, clear, refresh, print), the tree of admin domains and aliases on the left
 * and, on the right, the view of the node selected in it. It hosts the fabric tree that the wizards
 * pick members from, and serves as the zoning layer's viewer while that tree loads the fabric.
 */
public class ADMainPanel extends JPanel implements ZoneAdminViewer {

    /** Every switch that supports admin domains supports AD aliases. */
    private static boolean adAliasSupported = true;

    /**
     * Supplies the parent frame and the switch event handler; closing the module only works when
     * it is an AdminDomainApplet.
     */
    private final WTApplet applet;
    /**
     * May be null, in which case activity does nothing.
     */
    private final BProgressWindow progressWindow;

    /**
     * Null until initializePanel has run.
     */
    ADTreePanel adTreePanel;
    /** The view of the node selected in the admin domain tree. */
    ADBasicView detailsPanel;
    JButton refreshFabricButton;

    /**
     * Holds one view at a time, which showSelectedNode replaces.
     */
    private JPanel detailsContainer;
    /**
     * Replaced by each successful fabric read; stays null when the first read failed.
     */
    private FabricTreePanel fabricTree;
    private JProgressBar progressBar;
    private JLabel statusLabel;
    /**
     * Set once from the session in initializePanel, before the tool bar is built.
     */
    private boolean readOnly;
    /**
     * Only stored and reported back through the ZoneAdminViewer accessors.
     */
    private boolean pollingOn;

    public ADMainPanel(WTApplet applet, BProgressWindow progressWindow) {
        super(new BorderLayout());
        this.applet = applet;
        this.progressWindow = progressWindow;
    }

    public static boolean isADAliasSupported() {
        return adAliasSupported;
    }

    /**
     * True when newName is a valid name for ad: the name syntax, no other admin domain of that name,
     * and "AD" with a number only for the admin domain of that number.
     */
    public static boolean isValidRename(AD ad, String newName) {
        // A valid name has 1 to 63 characters, starts with a letter and continues with letters,
        // digits or underscores; null fails.
        if (newName == null || newName.length() > 63 || !Pattern.matches("[A-Za-z][A-Za-z0-9_]*", newName)) {
            return false;
        }
        // A name of the form AD plus digits, in any case, must spell this domain's own id: for id
        // 5, "AD5" and "ad5" pass, but "AD05" and "AD7" fail.
        if (Pattern.matches("(?i)AD[0-9]+", newName) && !newName.substring(2).equals(String.valueOf(ad.getId()))) {
            return false;
        }
        // Names are compared without case, and the domain being renamed is skipped whether it
        // matches as the same object or by id. If the configuration cannot be read, the name is
        // rejected.
        try {
            for (Iterator i = ADConfig.getInstance().getAdminDomains().iterator(); i.hasNext();) {
                AD other = (AD) i.next();
                if (other != ad && other.getId() != ad.getId() && other.getName().equalsIgnoreCase(newName)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /** The text of a key stroke as the tool tips show it, e.g. "Ctrl+Shift+N". */
    public static String getAcceleratorText(KeyStroke accelerator) {
        String modifiers = KeyEvent.getKeyModifiersText(accelerator.getModifiers());
        String key = KeyEvent.getKeyText(accelerator.getKeyCode());
        // Without modifiers the result is just the key's name, such as "F5".
        return modifiers.length() == 0 ? key : modifiers + "+" + key;
    }

    /**
     * Builds the panel, reads the admin domain configuration and the fabric. Runs off the event
     * thread while the progress window counts its steps.
     */
    public void initializePanel() throws Exception {
        // Each activity call advances the progress window one step, five steps in all.
        activity("Reading the session");
        // Must come before createToolBar, which disables the changing actions when the session is
        // read-only.
        readOnly = isReadOnlySession();

        activity("Building the Admin Domain tree");
        adTreePanel = new ADTreePanel();
        detailsContainer = new JPanel(new BorderLayout());

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, adTreePanel, detailsContainer);
        split.setDividerLocation(200);
        split.setBorder(BorderFactory.createEmptyBorder());

        add(createToolBar(), BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
        add(createStatusPanel(), BorderLayout.SOUTH);

        activity("Reading the Admin Domain configuration");
        // The tree is filled from the configuration read just before it.
        ADConfig.getInstance().refresh();
        adTreePanel.loadConfiguration();

        activity("Reading the fabric");
        // A fabric that cannot be read does not stop the module: fabricTree stays null and the
        // reason goes to the status line.
        try {
            fabricTree = createFabricTree();
        } catch (Exception e) {
            e.printStackTrace();
            displayStatusMessage("Unable to read the fabric: " + e.getMessage());
        }

        // a fabric change reported by the switch offers to read the fabric again (FabricChangedListener)
        final FabricChangedListener fabricChanged = new FabricChangedListener(this);
        // Switch events arrive outside the event thread, so each fabric event reaches the listener
        // through invokeLater.
        if (applet.getEventHandler() != null) {
            applet.getEventHandler().addListener(new SwitchEventListener() {
                public void handleSwitchEvent(SwitchEvent event) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            fabricChanged.actionPerformed(new ActionEvent(ADMainPanel.this, ActionEvent.ACTION_PERFORMED,
                                "FabricChanged"));
                        }
                    });
                }
            }, SwitchEventType.FABRIC_EVENT);
        }

        activity("Showing the Admin Domains");
        adTreePanel.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                showSelectedNode();
            }
        });
        // Shows the first view on the event thread once setup has finished, since no selection
        // event may have fired yet.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showSelectedNode();
            }
        });
    }

    private void activity(String text) {
        if (progressWindow != null) {
            progressWindow.setActivity(text);
            progressWindow.increaseProgress();
        }
    }

    /** Admin domains are managed from AD0 or the physical fabric (AD255); other sessions only view. */
    private static boolean isReadOnlySession() {
        try {
            // For example, a session in AD3 is read-only, while AD0 and AD255 may change. If the
            // context cannot be read, the session is treated as writable.
            int id = AccessController.getContext().getADContext().getADId();
            return id != 0 && id != 255;
        } catch (Exception e) {
            return false;
        }
    }

    private JToolBar createToolBar() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        // the actions wrap onto a second row in a narrow window
        bar.setLayout(new BWrapLayout());
        bar.add(button(new NewADAction(this)));
        if (isADAliasSupported()) {
            bar.add(button(new NewAliasAction(this)));
        }
        bar.addSeparator();
        bar.add(button(new ApplyAction(this)));
        bar.add(button(new SaveAction(this)));
        bar.add(button(new ClearAction(this)));
        bar.addSeparator();
        bar.add(button(new RefreshADAction(this)));
        refreshFabricButton = button(new RefreshFabricAction(this));
        bar.add(refreshFabricButton);
        bar.addSeparator();
        bar.add(button(new PrintCurrentAction(this)));
        bar.add(button(new PrintEffectiveAction(this, false)));
        bar.add(button(new PrintEffectiveAction(this, true)));
        bar.add(button(new DisplayEffectiveAutomaticMembersAction(this)));
        // Only the refresh, print and display actions stay enabled. Disabling the Action itself
        // also stops its window-wide accelerator, because the input map resolves to the same
        // Action object.
        if (readOnly) {
            for (int i = 0; i < bar.getComponentCount(); i++) {
                Component c = bar.getComponent(i);
                if (c instanceof JButton) {
                    Action a = ((JButton) c).getAction();
                    boolean changes = !(a instanceof RefreshADAction || a instanceof RefreshFabricAction
                            || a instanceof PrintCurrentAction || a instanceof PrintEffectiveAction
                            || a instanceof DisplayEffectiveAutomaticMembersAction);
                    a.setEnabled(!changes);
                }
            }
        }
        return bar;
    }

    private JButton button(Action action) {
        JButton b = new JButton(action);
        // the key stroke the tool tips name (e.g. Ctrl+Shift+N for a new admin domain) works anywhere in the window
        KeyStroke key = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        if (key != null) {
            // The action's NAME links the input map entry to the action map entry.
            getInputMap(WHEN_IN_FOCUSED_WINDOW).put(key, action.getValue(Action.NAME));
            getActionMap().put(action.getValue(Action.NAME), action);
        }
        b.setName((String) action.getValue(Action.NAME));
        return b;
    }

    private JPanel createStatusPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        // A single space keeps the label's height before any message arrives.
        statusLabel = new JLabel(" ");
        progressBar = new JProgressBar();
        // Indeterminate, so the bar only shows that work is going on; it stays hidden until
        // showProgressBar(true).
        progressBar.setIndeterminate(true);
        progressBar.setVisible(false);
        progressBar.setPreferredSize(new Dimension(120, 14));
        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 2));
        right.add(progressBar);
        JButton close = new JButton(new AbstractAction("Close") {
            public void actionPerformed(ActionEvent e) {
                closeModule();
            }
        });
        close.setName("Close");
        right.add(close);
        panel.add(statusLabel, BorderLayout.CENTER);
        panel.add(right, BorderLayout.EAST);
        panel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 2));
        return panel;
    }

    /** Closes the module; pending changes are only dropped after the user agrees. */
    void closeModule() {
        // Without a pending transaction the module closes without asking.
        if (ADConfig.getInstance().isTransactionPending()) {
            int i = JOptionPane.showConfirmDialog(getParentContainer(), "There are pending changes.\n"
                + "The changes will be lost if you do not apply/save these changes.\n\n"
                + "Are you sure you want to close?", "Confirm close", JOptionPane.YES_NO_OPTION);
            if (i != JOptionPane.YES_OPTION) {
                return;
            }
        }
        // With any other applet type nothing is closed.
        if (applet instanceof AdminDomainApplet) {
            ((AdminDomainApplet) applet).close();
        }
    }

    /** Shows the view that belongs to the node selected in the admin domain tree. */
    void showSelectedNode() {
        TreePath path = adTreePanel.getTree().getSelectionPath();
        // While no node is selected nothing changes, so the last view stays.
        if (path == null) {
            return;
        }
        ADTreeNode node = (ADTreeNode) path.getLastPathComponent();
        Object uo = node.getUserObject();
        ADBasicView view;
        // The view type follows the user object: an admin domain, an alias, the Aliases folder
        // (type 4), or otherwise an admin domain summary, as for the Admin Domains folder.
        if (uo instanceof AD) {
            view = new ADDetailsView(((AD) uo).getName(), (AD) uo);
        } else if (uo instanceof ADAlias) {
            view = new AliasDetailsView(((ADAlias) uo).getName(), (ADAlias) uo);
        } else if (uo instanceof MemberTypeIntf && ((MemberTypeIntf) uo).getMemberType() == 4) {
            view = new AliasSummaryView(((MemberTypeIntf) uo).getDisplayName());
        } else {
            view = new ADSummaryView(((MemberTypeIntf) uo).getDisplayName());
        }
        // The view needs the tree, the model and the main panel before initialize builds it.
        view.setADTree(adTreePanel.getTree());
        view.setADTreeModel(adTreePanel.getTreeModel());
        view.setMainPanel(this);
        view.initialize();
        // The controller gets the read-only flag and is kept on the node, so the node refers to
        // the controller of the view last built for it.
        if (view.getController() != null) {
            view.getController().setView(view);
            view.getController().update(readOnly);
            node.setController(view.getController());
        }
        detailsPanel = view;
        // The container is already on screen, so after its content is swapped it must be
        // revalidated and repainted.
        detailsContainer.removeAll();
        detailsContainer.add(view, BorderLayout.CENTER);
        detailsContainer.revalidate();
        detailsContainer.repaint();
    }

    /** Reads the configuration again and rebuilds the tree, keeping the selected node where it still exists. */
    public void refreshADDetails() {
        refreshADDetails(true);
    }

    /**
     * Reads the configuration again and rebuilds the tree. With keepSelection false (after the
     * configuration was cleared) the "Admin Domains" folder is selected.
     */
    public void refreshADDetails(final boolean keepSelection) {
        // One-element arrays carry the saved selection from the first event-thread block into the
        // second; the type starts at 2, the Admin Domains folder.
        final String[] selected = new String[1];
        final int[] selectedType = { 2 };
        // the tree is cleared by the configuration it was built from, then built from the one read now
        onEventThread(new Runnable() {
            public void run() {
                TreePath path = adTreePanel.getTree().getSelectionPath();
                if (keepSelection && path != null) {
                    Object uo = ((ADTreeNode) path.getLastPathComponent()).getUserObject();
                    if (uo instanceof MemberTypeIntf) {
                        selected[0] = ((MemberTypeIntf) uo).getKey();
                        selectedType[0] = ((MemberTypeIntf) uo).getMemberType();
                    }
                }
                adTreePanel.removeAllConfiguration();
            }
        });
        // Runs on the calling thread between the two event-thread blocks, so the tree stays empty
        // while the configuration is read.
        ADConfig.getInstance().refresh();
        // Exceptions from these reads are printed, and the tree is still rebuilt from what the
        // configuration then holds.
        try {
            ADConfig.getInstance().getAdminDomains();
            ADConfig.getInstance().getAliases();
        } catch (Exception e) {
            e.printStackTrace();
        }
        onEventThread(new Runnable() {
            public void run() {
                adTreePanel.loadConfiguration();
                ADTreeModel model = adTreePanel.getTreeModel();
                int type = selectedType[0];
                // Folders are found by type, and other nodes by type and key. For example, an
                // admin domain saved with key "Sales" and type 1 is looked up again; if it was
                // deleted, the lookup yields null and the Admin Domains folder is selected
                // instead.
                ADTreeNode node = selected[0] == null || type == 2 || type == 4
                        ? (type == 4 ? model.getAliasParentNode() : model.getADParentNode())
                        : model.getNode(type, selected[0]);
                if (node == null) {
                    node = model.getADParentNode();
                }
                // The explicit showSelectedNode call rebuilds the view even when setting the
                // selection fires no change event.
                adTreePanel.getTree().setSelectionPath(new TreePath(model.getPathToRoot(node)));
                showSelectedNode();
            }
        });
    }

    private static void onEventThread(Runnable r) {
        // invokeAndWait cannot be called from the event thread, so there the task runs directly.
        // Elsewhere the caller blocks until the task finishes, which keeps the steps of
        // refreshADDetails in order. An interrupt or a task exception is printed and the caller
        // goes on.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Reads the fabric again (switches, ports, devices) for the member pickers. */
    public void refreshFabric() throws Exception {
        // The bar is hidden by reload's finally block, not here. On an exception, fabricTree keeps
        // the previous panel and no status message is set.
        showProgressBar(true);
        fabricTree = createFabricTree();
        displayStatusMessage("Fabric refreshed.");
    }

    private FabricTreePanel createFabricTree() throws Exception {
        // This panel is passed as the zoning viewer, so the fabric tree's loads call the
        // ZoneAdminViewer methods below; alias support is passed on to its initialization.
        FabricTreePanel panel = new FabricTreePanel(null, this);
        panel.initialize(isADAliasSupported());
        return panel;
    }

    public FabricTreePanel getFabricTree() {
        return fabricTree;
    }

    public Frame getParentFrame() {
        return applet.getParentFrame(this);
    }

    public Container getParentContainer() {
        // Without a frame, the panel itself becomes the dialog parent.
        Frame f = getParentFrame();
        return f != null ? (Container) f : this;
    }

    public void showProgressBar(final boolean show) {
        // Runs on the event thread so callers on any thread can use it; before the status panel
        // exists the call does nothing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisible(show);
                    progressBar.getParent().validate();
                }
            }
        });
    }

    /** Shows an error with its message; a Ctrl-click on the message shows the stack trace. */
    public void displayException(Component parent, String message, String title, Exception ex) {
        StringWriter sw = new StringWriter();
        // A null exception leaves the trace pane empty; the pane is only reachable through the
        // listener on the label.
        if (ex != null) {
            ex.printStackTrace(new PrintWriter(sw));
        }
        JTextPane text = new JTextPane();
        text.setText(sw.toString());
        JScrollPane pane = new JScrollPane(text);
        pane.setPreferredSize(new Dimension(500, 400));
        // The label renders HTML, so line breaks in the message become HTML line breaks.
        String html = message == null ? "" : message.replaceAll("\n", "<br>");
        JLabel label = new JLabel("<html>" + html + "</html>");
        label.addMouseListener(new PaneDialogListener(this, pane));
        JOptionPane.showMessageDialog(parent, label, title, JOptionPane.ERROR_MESSAGE);
    }

    public void displayException(String message, String title, Exception ex) {
        displayException(getParentContainer(), message, title, ex);
    }

    /** One configuration (defined, effective or the transaction's) as an HTML page. */
    public StringBuffer getConfiguration(ADSource source) throws Exception {
        StringBuffer sb = new StringBuffer("<html><body>");
        // The source's name prefixes the page heading. Each admin domain heading marks an
        // auto-assigned name with "*" and gives its id and state, e.g. "AD3* (ID 3, Active)".
        sb.append("<h2>").append(source.getName()).append(" Admin Domain Configuration</h2>");
        List ads = ADConfig.getInstance().getAdminDomains(source);
        for (Iterator i = ads.iterator(); i.hasNext();) {
            AD ad = (AD) i.next();
            sb.append("<h3>").append(ad.getName()).append(ad.isNameAutoAssigned() ? "*" : "")
                .append(" (ID ").append(ad.getId()).append(", ").append(ad.isActive() ? "Active" : "Inactive")
                .append(")</h3>");
            sb.append(getMemberTable(ad.getMembers()));
        }
        // The alias section appears only where aliases are supported, and shows "None" when the
        // source has no aliases.
        if (isADAliasSupported()) {
            sb.append("<h2>Aliases</h2>");
            List aliases = ADConfig.getInstance().getAliases(source);
            if (aliases.isEmpty()) {
                sb.append("<p>None</p>");
            }
            for (Iterator i = aliases.iterator(); i.hasNext();) {
                ADAlias alias = (ADAlias) i.next();
                sb.append("<h3>").append(alias.getName()).append("</h3>");
                sb.append(getMemberTable(alias.getMembers()));
            }
        }
        sb.append("</body></html>");
        return sb;
    }

    /** A list of members as an HTML page, by member type. */
    public StringBuffer getDetails(Collection members) {
        StringBuffer sb = new StringBuffer("<html><body>");
        sb.append(getMemberTable(members));
        sb.append("</body></html>");
        return sb;
    }

    private static StringBuffer getMemberTable(Collection members) {
        StringBuffer sb = new StringBuffer("<table border=0 cellpadding=3>");
        // Rows come in this fixed order, one per type, each with a count of its matching members;
        // members of any other type are not listed.
        int[] types = { ADMemberType.SWITCH, ADMemberType.PORT, ADMemberType.DEVICE, ADMemberType.ALIAS };
        String[] names = { "Switches", "Ports", "Devices", "Aliases" };
        for (int t = 0; t < types.length; t++) {
            StringBuffer row = new StringBuffer();
            int n = 0;
            for (Iterator i = members.iterator(); i.hasNext();) {
                ADMember m = (ADMember) i.next();
                if (m.getMemberType() == types[t]) {
                    // Every name but the first is preceded by a comma. For example, switches sw1
                    // and sw2, with sw2 implicit, give "sw1, sw2 (implicit)" and a count of 2,
                    // while a type with no members shows "None".
                    row.append(n++ == 0 ? "" : ", ").append(m.getDisplayName()).append(m.isImplicit() ? " (implicit)" : "");
                }
            }
            sb.append("<tr><td valign=top><b>").append(names[t]).append(" (").append(n).append(")</b></td><td>")
                .append(n == 0 ? "None" : row.toString()).append("</td></tr>");
        }
        sb.append("</table>");
        return sb;
    }

    // ---- ZoneAdminViewer: the fabric tree loads the fabric through the zoning layer

    public void refresh() {
        // The zoning layer's refresh rebuilds the admin domain tree and keeps the selection.
        refreshADDetails();
    }

    public Frame getTopMostFrame() {
        return getParentFrame();
    }

    public TabPage getCurrentPage() {
        // No zoning tab page belongs to this panel.
        return null;
    }

    /**
     * This and the other empty zoning callbacks below need no action in this module.
     */
    public void fabricLoadStatus(int status) {
    }

    public void dispose() {
    }

    public void commitSucceeded() {
    }

    public void commitFailed() {
    }

    public void zoneStatusChanged() {
    }

    public void zoneActiveCfgChanged() {
    }

    public void zoneModeChanged() {
    }

    public void displayStatusMessage(final String message) {
        // Runs on the event thread, so any thread may report status.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (statusLabel != null) {
                    statusLabel.setText(message);
                }
            }
        });
    }

    public void reload() {
        // A failed fabric read is shown as an error dialog, and the progress bar is hidden either
        // way.
        try {
            refreshFabric();
        } catch (Exception e) {
            displayException(e.getMessage(), ResourceManager.getString("ADMainPanel.Refresh_Fabric_Error_Text"), e);
        } finally {
            showProgressBar(false);
        }
    }

    public boolean isPollingOn() {
        return pollingOn;
    }

    public void setPollingOn(boolean flag) {
        pollingOn = flag;
    }

    public void setRefreshOn(boolean flag) {
    }

    public Response checkWebLicenseAndSendRequest(Request request) throws WebLicenseMissingException {
        // Both variants send to the fabric's base URL and reject a response that lacks a web
        // license; only the exception message differs.
        Response response = request.send(Fabric.getBaseUrl());
        if (!LicenseHandler.getInstance().hasWebLicense(response)) {
            throw new WebLicenseMissingException("Web License Missing");
        }
        return response;
    }

    public Response checkWebLicenseAndSendRequest(SecureRequest request) throws WebLicenseMissingException {
        Response response = request.send(Fabric.getBaseUrl());
        if (!LicenseHandler.getInstance().hasWebLicense(response)) {
            throw new WebLicenseMissingException("Web License Missing - Secure Request");
        }
        return response;
    }

    public void switchErrorDialog(String message) {
        JOptionPane.showMessageDialog(getParentContainer(), message, "Switch Error", JOptionPane.ERROR_MESSAGE);
    }

    /** Accelerator of an action, for the tool tips. */
    static KeyStroke ctrlShift(int key) {
        // For example, ctrlShift(KeyEvent.VK_N) gives Ctrl+Shift+N.
        return KeyStroke.getKeyStroke(key, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK);
    }
}
