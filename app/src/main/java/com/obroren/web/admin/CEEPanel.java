/*
 * Builds the CEE tab of the switch admin view. It is a bottom-tabbed pane of Port Channel, VLAN,
 * FCoE Management, FCoE Login Group, QoS and LLDP panels, and each real panel is created only when
 * the RBAC check for its action name does not return no-access. stateChanged drives navigation: it
 * saves the chosen tab, shows Apply only for FCoE Login Group and the LLDP Global sub-tab, and
 * before a move stands it checks the tab being left for unapplied edits, offering apply, discard
 * or stay. The LLDP Global form is edited here directly: the last switch configuration is kept in
 * the lldp field, getGlobalConfiguration turns the widgets into a new LLDP object, and that object
 * is compared with lldp both to detect unapplied edits and to write the change log before
 * updateLLDP sends it. apply and ok act on the panel at selectedTab, and closeAll asks about
 * saving to startup before it clears the static saveConfig flags that the sub-panels share.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.cee.FcoeManagement;
import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.LLDPFactory;
import com.obroren.dm.cee.LLDPImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.util.SwingWorker;
import com.obroren.web.admin.cee.CEEMenuButtonListener;
import com.obroren.web.admin.cee.FCoELoginTablePanel;
import com.obroren.web.admin.cee.FCoEManagementPanel;
import com.obroren.web.admin.cee.LAGTablePanel;
import com.obroren.web.admin.cee.LLDPOptionalTlvs;
import com.obroren.web.admin.cee.LLDPTablePanel;
import com.obroren.web.admin.cee.QoSMainPanel;
import com.obroren.web.admin.cee.QosCEEMapTablePanel;
import com.obroren.web.admin.cee.TrafficClassMapTablePanel;
import com.obroren.web.admin.cee.VLANTablePanel;
import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.FCoEUtil;
import com.obroren.web.common.gui.StringDocument;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.view.CEEButtonPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.Context;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * This class is the root class, which contains all components inside the CEE
 * tab of the switch admin branch. This class has six sub-tabs,
 * Port Channel, VLAN, FCoE Management, FCoE Login Group, QoS and LLDP, each sub tab has its
 * corresponding panel and corresponding functions.
 */
public class CEEPanel extends DocPanel implements SwitchAdminConstantsIf,
              ChangeListener, DCBConstants{

    private static Logger logger = WTLoggerFactory.getLogger(CEEPanel.class);

    private JPanel btnPanel;


    private JProgressBar pBar;
    private int actionType;
    private boolean isReset;
    private Timer progressMonitor;
    private final int updatePollInterval = 2000;
    private final int MAX_POLLING_TIMES = 300;
    private static final int CFGDOWNLOAD = 1;
    private static final int CFGUPLOAD = 2;
    private static final int ACTION_TITLE = 0;
    private static final int ACTION_CONFIRM = 1;
    private static final int ACTION_WARNING = 2;
    private static final int ACTION_START = 3;
    private static final int ACTION_COMPLETED = 4;
    private static final int ACTION_FAILED = 5;
    private static final int ACTION_LOST = 6;
    private static final int ACTION_INPROGRESS = 7;
    private static final int ACTION_TIMEOUT = 8;
    private static final int TIMEOUT = 120;
    private static final int MAX_BAR_VALUE_CFUP = 3;
    private static final int MAX_BAR_VALUE_CFDW = 16;
    private static final int MAX_BAR_VALUE_CFDF = 16;
    private static final int UPDATE_PBAR_INTERVAL = 5000;
    private int max_bar_value = MAX_BAR_VALUE_CFUP;
    private static final String FMSMODE_ENABLE = "1";
    private final String dateFormat = "EEE MMM d  yyyy, hh:mm:ss a zzz";
    private final int INTEROP_OFF = 0;
    private final int OPEN_FABRIC = 3;
    private final int MCDATA_NATIVE = 2;
    /**
     * Index of the outer tab this panel acts on. apply, refresh, ok and verifyApplied read it
     * instead of the pane's selection, and stateChanged briefly points it at the tab being left
     * while it checks for unapplied edits.
     */
    private int selectedTab;
    /**
     * Outer tab index that was current before the last stateChanged call; the change dialogs name
     * that tab and can send the user back to it.
     */
    private int oldIndex;
    /**
     * Outer pane with tabs along the bottom. Tab titles are matched case-insensitively throughout
     * to decide which panel is showing.
     */
    private JTabbedPane tabPane;
    /**
     * Bit set passed to appendCommonButtons to choose which common buttons the south panel gets.
     */
    private BitSet membership;
    private final String NA = "NA";
    private static final int PID_FORMAT_COUNT = 2;
    private static final int PID_FORMAT_INDEX_CORE = 0;
    private static final int PID_FORMAT_INDEX_DISPLACED = 1;
    private static final String TRANSMIT_INTERVAL = "Transmit Interval  (4-180)";
    private static final String Multiplier_Label = "Multiplier  (2-10)";
    private final String NETWORK_IN_CAPS = "Network";
    private final String NETWORK_IN_SMALL = "network";
    private final String USB_IN_CAPS = "USB";
    private final String USB_IN_SMALL = "usb";
    private static final String HoldTime_ADV_Label = "Hold Time for Advertise";
    /**
     * Renderer for the shared Apply button; see getSouthPanel for how its permission follows the
     * selected tab.
     */
    private UIContextRenderer applyBtn;
    /**
     * These two renderers are kept only for their permissions, which applyBtn reads: one is for
     * the FCoE Login Group tab and one is for every other tab.
     */
    private UIContextRenderer r_applyFCoEBtn;
    private UIContextRenderer r_applyDCBBtn;
    /**
     * Renderer that applies the save permission to okButton.
     */
    private UIContextRenderer saveConfigBtn;
    /**
     * Renderer built by the most recent tab getter. It is overwritten once per tab, and
     * getCenterPanel activates it right after adding that tab.
     */
    private UIContextRenderer r_tab;
    /**
     * Global LLDP configuration last read from the switch. It is the baseline for verify and
     * getLLDPLogMessage and supplies the mandatory TLV flags to getGlobalConfiguration. It stays
     * null if the first read fails.
     */
    LLDP lldp = null;
    /**
     * The LLDP Global form widgets are created in getGlobalPanel. They stay null until that method
     * runs, and it runs only when LLDP access is granted.
     */
    JCheckBox lldpCheckBox;
    JCheckBox chassisIdTlvCheckBox;
    JCheckBox portIdTlvCheckBox;
    JCheckBox ttlTlvCheckBox;
    JCheckBox dot1CheckBox;
    JCheckBox dot3CheckBox;
    JCheckBox dcbxCheckBox;
    JCheckBox fcoeLogLinkCheckBox;
    JCheckBox fcoeAppCheckBox;
    // optional tlvs
    JCheckBox portDescrCheckBox;
    JCheckBox sysNameCheckBox;
    JCheckBox sysCapCheckBox;
    JCheckBox sysDescrCheckBox;
    JCheckBox managementAddrCheckBox;
    // global panel
    JTextField nameTextField;
    JTextField descriptionTextField;
    JComboBox profileComboBox;
    BTextField transIntTextField;
    JComboBox modeComboBox;
    BTextField multiplierTextField;
    BTextField holdOffTimeValBTxt;
    BTextField priorityTextField;
    DefaultListModel listModel;
    JTabbedPane lldpTabPane;

    DefaultComboBoxModel profileComboModel = null;
    private final String GLOBAL = "Global";
    private final String LLDP_PROFILE = "LLDP Profile";
    List<LLDP> profiles = new ArrayList<LLDP>();
    /**
     * Save Configuration button, shown on every tab except FCoE Login Group.
     */
    private JButton okButton;
    private JButton saveConfigurationButton;
    /**
     * UI permission to check the RBAC.
     */
    UIPermission lldpPerm = null;
    /**
     * Application main panel. It is passed to each sub-panel and is used for the message log and
     * error display.
     */
    private MainPanel mainPanel = null;

    /**
     * Create Panel of CEE main tab
     * @param mainPanel MainPanel of WebTool
     */
    public CEEPanel(MainPanel mainPanel) {
        this.mainPanel = mainPanel;

        setLayout(new BorderLayout());
        // add border
        setBorder(getTabPanelBorder());
        // The centre is built before the south panel. getCenterPanel attaches its tab listener
        // only after making its own first selection, so stateChanged does not run there while
        // okButton and applyBtn are still null.
        add(getCenterPanel(), BorderLayout.CENTER);
        // add button panel
        btnPanel = getSouthPanel();
        add(btnPanel, BorderLayout.SOUTH);

        // Restores the outer tab saved under this key, with Port Channel as the fallback title.
        // When the index differs from the current one, the pane fires stateChanged, which updates
        // selectedTab and the buttons now that the south panel exists.
        int index = WTPreferences.getInstance().getTabPreferenceIndex(tabPane,
            "switch.admin.cee.sub.tab.index",
            "Port Channel");
        tabPane.setSelectedIndex(index);
        // check button visibility
        buttonVisibility();
        // restore to the right sub-tab
        restoreSubTabIndex();

    }
   /**
    * Sets button visibility for selectedTab. FCoE Login Group shows Apply and hides Save
    * Configuration, LLDP shows both, and every other tab shows only Save Configuration. These
    * rules match stateChanged except that here LLDP shows Apply whatever sub-tab is selected.
    */
   private void buttonVisibility() {
        String name = tabPane.getTitleAt(selectedTab);
        // show Apply button, hide Save Configuration
        if (name.compareToIgnoreCase("FCoE Login Group") == 0) {
           getApplyButton().setVisible(true);
           okButton.setVisible(false);
        } else {
            okButton.setVisible(true);
            if (name.compareToIgnoreCase("LLDP") == 0) {
                getApplyButton().setVisible(true);
            } else {
                getApplyButton().setVisible(false);
            }
        }
    }

    /**
     * Gets the panel for VLAN table.
     * @return JPanel Panel which contains VLAN table.
     */
    private JPanel getVLANPanel() {
        // Each tab getter follows the same pattern. A placeholder JPanel is handed to the RBAC
        // renderer and is replaced by the real panel only when the permission is not no-access.
        // When access is denied or building fails, the placeholder is returned, so the tab still
        // gets a component.
        VLANTablePanel vlanPanel = null;
        final CEEMenuButtonListener listener = new CEEMenuButtonListener();
        // When access is denied, this placeholder is the component put in the tab. The renderer's
        // indexOfComponent lookup can then find it, so renderNoAccessView can disable that tab.
        JPanel panel = new JPanel();
        try {
            // get permission, and check access
            r_tab = applyRBAC(panel, "SA_CEE_Panel");
            // checkAccess with the current access context yields the UIPermission for the action
            // name given to applyRBAC.
            UIPermission perm = (UIPermission) r_tab
                                   .checkAccess(AccessController.getContext());
            if (!perm.isNoAccess()) {
                vlanPanel = new VLANTablePanel(listener, mainPanel);
                panel = vlanPanel;
            }
        } catch (Exception e) {
            // Failures are logged without the exception, and the empty placeholder is returned
            // instead.
            logger.error("Create VLAN Panel", new Object[0]);
        }

        return panel;
    }



    /**
     * Gets the panel for Link Integration table.
     * @return JPanel Panel which contains Link Integration table.
     */
    private JPanel getLinkIntegrationPanel() {
        // Same pattern as getVLANPanel, for the Port Channel tab under the same CEE action name.
        LAGTablePanel lagPanel = null;
        final CEEMenuButtonListener listener = new CEEMenuButtonListener();
        JPanel panel = new JPanel();
        try {
            // get permission, and check access
            r_tab = applyRBAC(panel, "SA_CEE_Panel");
            UIPermission perm = (UIPermission) r_tab
                                   .checkAccess(AccessController.getContext());
            // if prem is No Access, dont create Lag table panel and spare the object
            if (!perm.isNoAccess()) {
                lagPanel = new LAGTablePanel(listener, mainPanel);
                panel = lagPanel;
            }
        } catch (Exception e) {
            logger.error("Create LAG Panel", new Object[0]);
        }

        return panel;
    }
    /**
     * Gets the panel for FCOE Management.
     * @return JPanel Returns FCoEManagementPanel which shows the details of FCoE Management(FLOGI, FDISC, Normal).
     */
    private JPanel getFCOEManagementPanel() {
        // Uses its own action name, so FCoE Management access is checked separately from the CEE
        // tabs.
        JPanel panel = new JPanel();
        try {
            // get permission, and check access
            r_tab = applyRBAC(panel, "SA_FCoE_Mgmt_Panel");
            UIPermission perm = (UIPermission) r_tab
                                   .checkAccess(AccessController.getContext());
            // if prem is No Access, dont create FCoE Management panel
            if (!perm.isNoAccess()) {
                 panel =  new FCoEManagementPanel(mainPanel);

            }
        } catch (Exception e) {
            logger.error("Create LAG Panel", new Object[0]);
        }
        return panel;
    }

    /**
     * Gets the panel for FCoE Login Table.
     * @return JPanel Panel which contains FCoE Login Group table.
     */
    private JPanel getFCoELoginPanel() {

        // Uses the FCoE action name. handleFCoEBaseLicense swaps this panel with the license
        // notice from getEmptyFCoELoginPanel.
        JPanel panel = new JPanel();
        final CEEMenuButtonListener listener = new CEEMenuButtonListener();
        try {
            // get permission, and check access
            r_tab = applyRBAC(panel, "SA_FCoE_Panel");
            UIPermission perm = (UIPermission) r_tab
                                   .checkAccess(AccessController.getContext());
            // if prem is No Access, dont create FCoE Login panel
            if (!perm.isNoAccess()) {
                   panel =  new FCoELoginTablePanel(listener, mainPanel);
            }

        } catch (Exception e) {
            logger.error("Create FCoE Panel", new Object[0]);
        }
        return panel;
    }

    /**
     * Gets the empty panel for FCoE Login Table.
     * @return JPanel Panel which tells the user to enable an FCoE License to manage the FCoE Login table
     */
    public  JPanel getEmptyFCoELoginPanel() {
        // Builds the notice shown in the FCoE Login Group tab when the FCoE base license is
        // missing. It passes the same RBAC check as the real panel, so a no-access user still gets
        // a blank panel.
        JPanel panel = new JPanel();
        try {
            // get permission, and check access
            r_tab = applyRBAC(panel, "SA_FCoE_Panel");
            UIPermission perm = (UIPermission) r_tab
                                   .checkAccess(AccessController.getContext());
            // if prem is No Access, dont create FCoE Login panel
            if (!perm.isNoAccess()) {
                panel= new EmptyPanel("<HTML><font color=red size=3>Access to this feature requires FCoE Base License</font></HTML>");
            }
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
        return panel;
    }

    /**
     * Gets the panel for QOS.
     * @return JPanel which contains QOS panel.
     */
    private JPanel getQOSPanel() {
        // QoS tab, checked under the CEE action name like Port Channel and VLAN.
        JPanel panel = new JPanel();
        try {
            // get permission, and check access
            r_tab = applyRBAC(panel, "SA_CEE_Panel");
            UIPermission perm = (UIPermission) r_tab
                                   .checkAccess(AccessController.getContext());
            // if prem is No Access, dont create QoS panel
            if (!perm.isNoAccess()) {
                panel = new QoSMainPanel(mainPanel);
            }
        } catch (Exception e) {
            logger.error("Create QOS Panel", new Object[0]);
        }
        return panel;

    }


    /**
     * Gets the panel for LLDP tab
     * @return JPanel the panel for LLDP tab
     *
     */
    private JPanel getLLDPPanel() {
        // LLDP tab: a left-side pane of Global and LLDP Profile sub-tabs. The permission is kept
        // in lldpPerm, which refreshGlobalPanel and verifyApplied consult later. Unlike the other
        // getters this one has no try block, so an exception from the RBAC check propagates out of
        // getCenterPanel.
        final JPanel panel = new JPanel(new BorderLayout());
        // check permission first
        lldpTabPane = new JTabbedPane(JTabbedPane.LEFT);
        r_tab = applyRBAC(panel, "SA_CEE_Panel");
        lldpPerm = (UIPermission) r_tab
                                   .checkAccess(AccessController.getContext());
        // if prem is No Access, dont create the LLDP sub-tab panels
        if (!lldpPerm.isNoAccess()) {
            // getGlobalPanel creates all the Global form widgets, and they exist only on this
            // branch.
            lldpTabPane.addTab(GLOBAL, getGlobalPanel());
            lldpTabPane.addTab(LLDP_PROFILE, getLLDPProfilePanel());
        } else {

            // Empty placeholders keep both sub-tab titles present, because stateChanged and
            // refresh look up lldpTabPane titles whatever the permission is.
            lldpTabPane.addTab(GLOBAL, new JPanel());
            lldpTabPane.addTab(LLDP_PROFILE, new JPanel());

        }

        // The sub-pane shares stateChanged with the outer pane. Switching between Global and LLDP
        // Profile therefore reruns the whole handler with the outer tab unchanged, which updates
        // Apply visibility and saves the LLDP sub-tab index.
        lldpTabPane.addChangeListener(this);
        panel.add(lldpTabPane);
        return panel;
    }

    /**
     * Renderer for the Global form under its own action name. Each render callback passes the
     * matching permission type to renderView. The state change listener hooks and the
     * filter-needed view do nothing.
     */
    private UIContextRenderer applyRBACForCEEGlobalPanel(final JPanel panel) {
        return new AbstractUIContextRenderer(panel, "SA_CEEGlobal_Panel") {
            /*
             * @see com.obroren.wtcommon.access.AbstractUIContextRenderer#
             * addStateChangeListener()
             */
            @Override
            public void addStateChangeListener() {
            }

            /*
             * @see com.obroren.wtcommon.access.AbstractUIContextRenderer#
             * removeStateChangeListener()
             */
            @Override
            public void removeStateChangeListener() {
            }

            /*
             * @see com.obroren.wtcommon.access.AbstractUIContextRenderer#
             * renderReadOnlyView()
             */
            @Override
            public void renderReadOnlyView() {
                renderView(PermissionType.ReadOnly);
            }

            /*
             * @see com.obroren.wtcommon.access.AbstractUIContextRenderer#
             * renderNoAccessView()
             */
            @Override
            public void renderNoAccessView() {
                renderView(PermissionType.NoAccess);
            }

            /*
             * @see com.obroren.wtcommon.access.AbstractUIContextRenderer#
             * renderFullAccessView()
             */
            @Override
            public void renderFullAccessView() {
                renderView(PermissionType.FullAccess);
            }

            @Override
            public void renderFilterNeededView() {

            }

            /**
             * Renders the UI
             *
             * @param type
             */

            private void renderView(PermissionType type) {
                // Full access enables the form, while read-only and no-access disable it and
                // differ only in the tooltip. Any other type leaves enable false and the tip
                // empty.
                boolean enable = false;
                String tip = "";
                if (type == PermissionType.FullAccess) {
                    enable = true;
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (type == PermissionType.NoAccess) {
                    enable = false;
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (type == PermissionType.ReadOnly) {
                    enable = false;
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }

                // The mandatory TLV checkboxes are not touched here, so they keep the disabled
                // state getGlobalPanel gave them.
                lldpCheckBox.setEnabled(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(lldpCheckBox,tip);
                nameTextField.setEnabled(enable);
                nameTextField.setEditable(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(nameTextField,tip);
                descriptionTextField.setEnabled(enable);
                descriptionTextField.setEditable(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(descriptionTextField,tip);
                transIntTextField.setEnabled(enable);
                transIntTextField.setEditable(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(transIntTextField,tip);
                // The mode combo is disabled for every permission type; only its tooltip follows
                // the permission.
                modeComboBox.setEnabled(false);
                modeComboBox.setEditable(false);
                DefaultUIContextRenderer.attachPermissionInToolTip(modeComboBox,tip);
                multiplierTextField.setEnabled(enable);
                multiplierTextField.setEditable(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(multiplierTextField,tip);
                portDescrCheckBox.setEnabled(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(portDescrCheckBox,tip);
                sysNameCheckBox.setEnabled(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(sysNameCheckBox,tip);
                sysCapCheckBox.setEnabled(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(sysCapCheckBox,tip);
                sysDescrCheckBox.setEnabled(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(sysDescrCheckBox,tip);
                managementAddrCheckBox.setEnabled(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(managementAddrCheckBox,tip);
                dot1CheckBox.setEnabled(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(dot1CheckBox,tip);
                fcoeLogLinkCheckBox.setEnabled(enable);
               DefaultUIContextRenderer.attachPermissionInToolTip(fcoeLogLinkCheckBox,tip);
                dot3CheckBox.setEnabled(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(dot3CheckBox,tip);
                fcoeAppCheckBox.setEnabled(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(fcoeAppCheckBox,tip);
                dcbxCheckBox.setEnabled(enable);
                DefaultUIContextRenderer.attachPermissionInToolTip(dcbxCheckBox,tip);
            }
        };
    }

    /**
     * Generic tab renderer. It finds its component's tab with indexOfComponent, and a result of -1
     * means the component is not a tab, so nothing changes. Read-only keeps the tab enabled,
     * no-access disables it, invisible removes it, and full access leaves it as it is.
     */
    private UIContextRenderer applyRBAC(final JPanel panel, String action) {
        return new AbstractUIContextRenderer(panel, action) {
            /*
             * @see com.obroren.wtcommon.access.AbstractUIContextRenderer#
             * addStateChangeListener()
             */
            @Override
            public void addStateChangeListener() {
            }

            /*
             * @see com.obroren.wtcommon.access.AbstractUIContextRenderer#
             * removeStateChangeListener()
             */
            @Override
            public void removeStateChangeListener() {
            }

            /*
             * @see com.obroren.wtcommon.access.AbstractUIContextRenderer#
             * renderReadOnlyView()
             */
            @Override
            public void renderReadOnlyView() {
                int index = tabPane.indexOfComponent(getComponent());
                if (index != -1) {
                    tabPane.setEnabledAt(index, true);
                      }
                // The cast relies on the renderer's component being a JComponent, which holds for
                // the panels passed in this class.
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(),DefaultUIContextRenderer.ReadOnly_Tip);
            }

            /*
             * @see com.obroren.wtcommon.access.AbstractUIContextRenderer#
             * renderNoAccessView()
             */
            @Override
            public void renderNoAccessView() {
                int index = tabPane.indexOfComponent(getComponent());
                   if (index != -1) {
                    tabPane.setEnabledAt(index, false);
                }

                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(),DefaultUIContextRenderer.NoAccess_Tip);
            }

            /*
            * @see com.obroren.wtcommon.access.AbstractUIContextRenderer#
            * renderInvisibleView()
            */
           @Override
           public void renderInvisibleView() {
               // Removing a tab shifts the indexes of later tabs. stateChanged skips its checks
               // when oldIndex is no longer below the tab count.
               int index = tabPane.indexOfComponent(getComponent());
               if (index != -1) {
                tabPane.remove(index);
            }

           }
           /*
             * @see com.obroren.wtcommon.access.AbstractUIContextRenderer#
             * renderFullAccessView()
             */
            @Override
            public void renderFullAccessView() {

            }

            @Override
            public void renderFilterNeededView() {

            }
        };
    }


    /**
     * Gets the panel for LLDP Profile Table
     * @return JPanel the panel for LLDP table
     */
    private JPanel getLLDPProfilePanel() {
        // Builds the LLDP Profile table panel. On failure it logs and returns null, and that null
        // is then passed to addTab.
        final CEEMenuButtonListener listener = new CEEMenuButtonListener();
        LLDPTablePanel panel;
        try {
            panel = new LLDPTablePanel(listener, mainPanel);
            return panel;
        } catch (Exception e) {
            logger.error("Create LLDPProfile Panel", new Object[0]);
            return null;
        }

    }



    /**
     * Reloads lldp from the switch and shows it in the form. It does nothing when the LLDP
     * permission is no-access, because the Global widgets were never created in that case.
     */
    private void refreshGlobalPanel() {

        if (lldpPerm.isNoAccess()) {
            return;
        }
        getDataForGlobalProfile();
        populateGlobalPanel(lldp);

    }

    /**
     * Copies an LLDP configuration into the Global form. State, system name and description are
     * set only for type 1 and are read from the lldp field, which is also the argument at every
     * call here. Any exception, such as a null configuration after a failed read, is printed and
     * logged and leaves the form partly filled.
     */
    public void populateGlobalPanel(LLDP lldp){
        try {
            if (lldp.getType() == 1) {
                lldpCheckBox.setSelected(isSelected(this.lldp.getLLDPState()));
                nameTextField.setText(this.lldp.getSystemName());
                descriptionTextField.setText(this.lldp.getSystemDescription());

            }
            int mode = lldp.getMode();
            // Mode values map to combo indexes by dividing by 4: 2 gives 0 (Rx), 4 gives 1 (Tx)
            // and 8 gives 2 (Both). getGlobalConfiguration applies the reverse mapping.
            mode=mode/4;

            modeComboBox.setSelectedIndex(mode);
            multiplierTextField.setText(String.valueOf(lldp.getMultiplier()));
            transIntTextField.setText(String.valueOf(lldp.getTransmitInterval()));
            // Hold time is multiplier times transmit interval; for example, 4 and 30 give 120. The
            // key listeners in getGlobalPanel recompute it the same way.
            holdOffTimeValBTxt.setText(String.valueOf(lldp.getMultiplier()* lldp.getTransmitInterval()));

             // mandatory tlvs
             chassisIdTlvCheckBox.setSelected(isSelected(lldp.getChassisIdTLv()));
             portIdTlvCheckBox.setSelected(isSelected(lldp.getPortIdTlv()));
             ttlTlvCheckBox.setSelected(isSelected(lldp.getTTLTlv()));

            portDescrCheckBox.setSelected(isSelected(lldp.getAdvPortDesc()));
            sysNameCheckBox.setSelected(isSelected(lldp.getAdvSysName()));
            sysCapCheckBox.setSelected(isSelected(lldp.getAdvSysCap()));
            sysDescrCheckBox.setSelected(isSelected(lldp.getAdvSysDesc()));
            managementAddrCheckBox.setSelected(isSelected(lldp.getAdvMgmtIP()));
            // optional Dcb tlvs
            dot1CheckBox.setSelected(isSelected(lldp.getDot1()));
            dot3CheckBox.setSelected(isSelected(lldp.getDot3()));
            dcbxCheckBox.setSelected(isSelected(lldp.getDcbx()));
            fcoeAppCheckBox.setSelected(isSelected(lldp.getFcoeApp()));
           fcoeLogLinkCheckBox.setSelected(isSelected(lldp.getFcoeLogLink()));

         } catch (Exception e) {
           e.printStackTrace();
            logger.error("Create LLDP Global Panel", new Object[0]);
        }
    }

    /**
     * True only for the string Enabled in any letter case; null and every other value give false.
     */
    public boolean isSelected(String value){

        return value != null && value.equalsIgnoreCase("Enabled");

    }
    /**
     * Form used for the TLV flag fields: only 1 counts as selected.
     */
    public boolean isSelected(int value){

        return value == 1;

    }
    private LLDP getNALLDPProfile() {
        LLDP  naProfile = copyLLDP(lldp);
        naProfile.setType(1);
        naProfile.setProfileName(NA);
        return naProfile;
    }

    private LLDP copyLLDP(LLDP lldpp){
        LLDP profile2 = new LLDPImpl();
        profile2.setLLDPState(lldpp.getLLDPState());
        profile2.setSystemName(lldpp.getSystemName());
        profile2.setSystemDescription(lldpp.getSystemDescription());
        profile2.setProfileName(lldpp.getProfileName());
        profile2.setDescription(lldpp.getDescription());
        profile2.setMode(lldpp.getMode());
        profile2.setMultiplier(lldpp.getMultiplier());
        profile2.setFCoEPriorityBits(lldpp.getFCoEPriorityBits());
        profile2.setChassisIdTLv(lldpp.getChassisIdTLv());
        profile2.setPortIdTlv(lldpp.getPortIdTlv());
        profile2.setTTLTlv(lldpp.getTTLTlv());
        profile2.setAdvMgmtIP(lldpp.getAdvMgmtIP());
        profile2.setAdvPortDesc(lldpp.getAdvPortDesc());
        profile2.setAdvSysCap(lldpp.getAdvSysCap());
        profile2.setAdvSysDesc(lldpp.getAdvSysDesc());
        profile2.setAdvSysName(lldpp.getAdvSysName());
        // optional Dcb tlvs
        profile2.setDcbx(lldpp.getDcbx());
        profile2.setDot1(lldpp.getDot1());
        profile2.setDot3(lldpp.getDot3());
        profile2.setFcoeApp(lldpp.getFcoeApp());
        profile2.setFcoeLogLink(lldpp.getFcoeLogLink());

        return profile2;

    }


    /**
     * Replaces lldp with the switch's global LLDP configuration. On a DaoException it shows and
     * logs the reason and keeps the previous value, which is null before the first successful
     * read.
     */
    private void getDataForGlobalProfile() {
        try {
            lldp = LLDPFactory.getInstance().getGlobalConfiguration();
         } catch (DaoException e) {
             JOptionPane
                     .showMessageDialog(
                             this,
                             "Failed to retrieve Global/Profile configuration.\nReason: "
                                     + e.getMessage(), "Error",
                             JOptionPane.ERROR_MESSAGE);
             logger.error("Failed to retrieve Global/Profile configuration.\nReason: ", new Object[] {e.getMessage()});
        }

    }

    /**
     * Builds the Global form. The configuration is read first so that populateGlobalPanel at the
     * end can fill the widgets. Labels and fields are added in display order with horizontal glue
     * between groups, and the RBAC renderer runs last.
     */
    private JScrollPane getGlobalPanel() {
        getDataForGlobalProfile();
        BPanel panel = new BPanel();

        panel.add(new JLabel("LLDP"), BPanel.TEXT_FILED_CONSTRAINTS);
          lldpCheckBox = new JCheckBox();
        panel.add(lldpCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(new JLabel("System Name"), BPanel.TEXT_FILED_CONSTRAINTS);
        nameTextField = new JTextField();
        panel.add(nameTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(new JLabel("System Description"), BPanel.TEXT_FILED_CONSTRAINTS);
        this.descriptionTextField = new JTextField();
        StringDocument descriptionDoc = new StringDocument(50, "", false);
        descriptionTextField.setDocument(descriptionDoc);
        panel.add(descriptionTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );
        panel.add(new JLabel("Mode"), BPanel.LABEL_CONSTRAINTS);
        String[] modes = new String[] { "Rx", "Tx", "Both" };
        modeComboBox = new JComboBox(modes);
        modeComboBox.setEnabled(false);
        panel.add(modeComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );
        panel.add(new JLabel(TRANSMIT_INTERVAL), BPanel.TEXT_FILED_CONSTRAINTS);
        this.transIntTextField = new BTextField();
        panel.add(transIntTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );


        final String transIntMsg="Invalid Transmit Interval, Enter values ranging from 4-180";
        // Document for the transmit interval field; the matching help text is set on the field
        // below.
        BBasicDocument transIntDoc = new BBasicDocument(transIntTextField) {
            private static final long serialVersionUID = 1L;

            @Override
            public void insertString(int offset, String text, AttributeSet set)
                    throws BadLocationException {
                // Lowercasing passes null through unchanged and leaves digits as they are.
                super.insertString(offset, (text == null) ? text : text
                        .toLowerCase(), set);
            }

            // Accepts whole numbers from 1 to 180. Anything that does not parse as an int,
            // including an empty string, is rejected. The lower bound of 4 shown in the label is
            // checked later by inputValidation.
            public boolean isValid(String content) {
                try {
                    int value = Integer.parseInt(content);
                    if (value < 1 || value > 180) {
                     return false;
                    }
                   return true;
                } catch (NumberFormatException e) {
                   return false;
                }

            }

        };

        transIntTextField.setDocument(transIntDoc);
        
        transIntTextField.setHelpText(transIntMsg);

        panel.add(new JLabel(Multiplier_Label), BPanel.TEXT_FILED_CONSTRAINTS);
        this.multiplierTextField = new BTextField();
        panel.add(multiplierTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );
        panel.add(new JLabel(HoldTime_ADV_Label), BPanel.TEXT_FILED_CONSTRAINTS);
        this.holdOffTimeValBTxt = new BTextField();
       holdOffTimeValBTxt.setEditable(false);
        panel.add(holdOffTimeValBTxt, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );


        // set values for multiplier

        multiplierTextField.setToolTipText("Enter Transmit Interval value ranging from 2-10");

        final String mulMsg = "Invalid Multiplier, Enter values ranging from 2..10";
        // Document for the multiplier field, with the same lowercasing insert as the interval
        // document.
        BBasicDocument mulDoc = new BBasicDocument(multiplierTextField) {
            private static final long serialVersionUID = 1L;

            @Override
            public void insertString(int offset, String text, AttributeSet set)
                    throws BadLocationException {
                super.insertString(offset, (text == null) ? text : text
                        .toLowerCase(), set);
            }

            // Accepts digit strings whose value is at most 10 and rejects a single 0. For example,
            // 0, 11 and an empty string are rejected, 05 is accepted as 5, and -1 parses but fails
            // the final digits-only pattern. The lower bound of 2 is checked in inputValidation.
            public boolean isValid(String content) {

                try{
                   if( content.length() == 1){
                       int value = Integer.parseInt(content);
                        if(value <=  0) return false;
                    }

                    int value = Integer.parseInt(content);
                    if(value > 10){
                        return false;}

                }catch(NumberFormatException e){
                    return false;}

                return Pattern.matches("[0-9]*", content);

            }

        };

        multiplierTextField.setDocument(mulDoc);
        multiplierTextField.setHelpText(mulMsg);
        multiplierTextField.addKeyListener( new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {

            }
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {

            }
            // On each key release the hold time is recomputed as multiplier times interval. The
            // same listener is installed on the interval field below.
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                BTextField field = (BTextField)(evt.getSource());

               int mul = Integer.parseInt(field.getText());
               int interval = Integer.parseInt(transIntTextField.getText());
               int delayBeforeTTL = mul*interval;
               // A product outside 0 to 1800 leaves the hold time as it was. 1800 is the largest
               // product the documents allow: 10 times 180.
               if( delayBeforeTTL >=0 && delayBeforeTTL <=1800) {
              holdOffTimeValBTxt.setText(String.valueOf(delayBeforeTTL));
               }

                }
            });

        transIntTextField.addKeyListener( new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {

            }
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {

            }
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
          BTextField field = (BTextField)(evt.getSource());
               int interval = Integer.parseInt(field.getText());
               int mul = Integer.parseInt(multiplierTextField.getText());

               int delayBeforeTTL = mul*interval;

               if( delayBeforeTTL >=0 && delayBeforeTTL <=1800) {
              holdOffTimeValBTxt.setText(String.valueOf(delayBeforeTTL));
               }
                }
            });


       panel.add(new JLabel("Advertise Optional-tlv"), BPanel.LABEL_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );
         // The three mandatory TLV checkboxes are disabled at creation and only show values from
         // the switch. getGlobalConfiguration copies their flags from lldp instead of reading
         // these boxes.
         chassisIdTlvCheckBox = new JCheckBox("Chassis ID TLV");
        // cannot be unchecked
        panel.add(chassisIdTlvCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        chassisIdTlvCheckBox.setEnabled(false);
        portIdTlvCheckBox = new JCheckBox("Port ID TLV ");
        panel.add(portIdTlvCheckBox , BPanel.TEXT_FILED_CONSTRAINTS);
        portIdTlvCheckBox.setEnabled(false);
       ttlTlvCheckBox = new JCheckBox("TTL TLV");
        panel.add(ttlTlvCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        ttlTlvCheckBox.setEnabled(false);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );
       // optional tlvs
         portDescrCheckBox = new JCheckBox("port-description");
         panel.add(portDescrCheckBox , BPanel.TEXT_FILED_CONSTRAINTS);
         sysNameCheckBox = new JCheckBox("system-name");
         panel.add(sysNameCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );

         sysCapCheckBox = new JCheckBox("system-capabilities");
         panel.add(sysCapCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
         sysDescrCheckBox = new JCheckBox("system-description");
        panel.add(sysDescrCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );

          managementAddrCheckBox = new JCheckBox("management-address");
        panel.add(managementAddrCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        // DCBx optional tlv
          dot1CheckBox = new JCheckBox("Advertise dot1-tlv");
        panel.add(dot1CheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );
        fcoeLogLinkCheckBox = new JCheckBox("Advertise dcbx-fcoe-logical-link");
        panel.add(fcoeLogLinkCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        ;  dot3CheckBox = new JCheckBox("Advertise dot3-tlv");
        panel.add( dot3CheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );

        fcoeAppCheckBox = new JCheckBox("Advertise dcbx-fcoe-app");
        panel.add(fcoeAppCheckBox , BPanel.TEXT_FILED_CONSTRAINTS);
        dcbxCheckBox = new JCheckBox("Advertise dcbx-tlv");
        panel.add(dcbxCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
      panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );
        // Fills the new widgets from the configuration read at the start of this method.
        populateGlobalPanel(lldp);

       // Applies the Global form permission. It has to run after every widget it enables or
       // disables has been created.
       applyRBACForCEEGlobalPanel(panel).render();

       return new JScrollPane(panel);
    }

    /**
     * Gets the center Panel, which holds the Port Channel, VLAN, FCoE Management, FCoE Login Group, QoS and LLDP sub-tabs
     * @return JPanel which includes the sub-tabs
     */
    private JPanel getCenterPanel() {
       // Builds the outer pane in a fixed order: Port Channel, VLAN, FCoE Management, FCoE Login
       // Group, QoS, LLDP. After each getter, r_tab still holds that tab's renderer, and
       // beforeActive is called while the tab is already in the pane, so the renderer's lookup by
       // component can find it.
       final  JPanel panel = new JPanel(new BorderLayout());
       tabPane = new JTabbedPane(JTabbedPane.BOTTOM);

        JPanel linkIntegrationPanel = getLinkIntegrationPanel();
        tabPane.addTab("Port Channel", linkIntegrationPanel);
        r_tab.beforeActive();
        tabPane.addTab("VLAN", getVLANPanel());
        r_tab.beforeActive();
       JPanel fcoeMgmtPanel = getFCOEManagementPanel();
        tabPane.addTab("FCoE Management", fcoeMgmtPanel);
        r_tab.beforeActive();
        tabPane.addTab("FCoE Login Group", getFCoELoginPanel());
        r_tab.beforeActive();
        // Runs once the FCoE Login Group tab exists, so a missing base license can swap in the
        // notice before QoS and LLDP are added.
        handleFCoEBaseLicense();
        tabPane.addTab("QoS", getQOSPanel());
        r_tab.beforeActive();
        JPanel lldpPanel = getLLDPPanel();
        tabPane.addTab("LLDP", lldpPanel);

        r_tab.beforeActive();

         // find the enabled tab
         for( int  indx = 0; indx<tabPane.getTabCount(); indx++ ){
            // Selects the first enabled tab, so a tab disabled for no access is not shown first.
            // If every tab is disabled, selectedTab stays 0.
            if(tabPane.isEnabledAt(indx)) {
                tabPane.setSelectedIndex(indx);
                selectedTab=indx;
                break;
            }
        }

         // Added after the initial selection so that building the pane does not run stateChanged.
         tabPane.addChangeListener(this);

         panel.add(tabPane);
         return panel;
    }

    protected JTabbedPane getCEETabbedPane() {
        return tabPane;
    }

    /**
     * Gets the south Panel, which including all the listeners of the button at
     * the bottom panel
     *
     * @return JPanel the panel holding the Save Configuration and common buttons
     */
    private JPanel getSouthPanel() {
        // Builds the right-aligned button bar and the renderers that gate its buttons. The Apply
        // button starts hidden and is shown later by stateChanged or buttonVisibility.
        final JPanel pnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton("Save Configuration" );
         okButton.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });
          okButton.setText("Save Configuration" ); // NOI18N
        okButton.setToolTipText("Save running configuration to startup configuration");
        okButton.setVisible(true);
        pnl.add(okButton);
        pnl.setBorder(getCommonButtonBorder());
        // Bits 1, 2 and 4 select the common buttons that appendCommonButtons adds next to Save
        // Configuration.
        membership = getEmptyCommonButtons();
        membership.set(2);
        membership.set(4);
        membership.set(1);
        appendCommonButtons(pnl, membership);
        getApplyButton().setVisible(false);
        this.saveConfigBtn = new DefaultUIContextRenderer(okButton, "SA_CEE_Save_Btn");
        saveConfigBtn.beforeActive();

        // These two renderers wrap the panel itself and are used only to read permissions for
        // applyBtn.
        r_applyFCoEBtn =  new   DefaultUIContextRenderer(this, "SA_FCoE_Apply_Btn");
        r_applyFCoEBtn.beforeActive();

        r_applyDCBBtn = new   DefaultUIContextRenderer(this, "SA_CEE_Apply_Btn");
        r_applyDCBBtn.beforeActive();
        // The Apply button is shared by several tabs, so its permission is chosen at check time.
        // The FCoE Login Group tab uses the FCoE apply permission and every other tab uses the CEE
        // apply permission. The swap happens only for an AccessContext; for any other context the
        // result of super.checkAccess is kept.
        this.applyBtn = new DefaultUIContextRenderer(getApplyButton(), "SA_CEE_Apply_Btn"){
            @Override
            public Object checkAccess(Context context){
                UIPermission up =  (UIPermission) super.checkAccess(context);
               if(tabPane != null && tabPane.getSelectedIndex() == tabPane.indexOfTab("FCoE Login Group")){
                    if(context instanceof AccessContext){
                        up = r_applyFCoEBtn.getPermission();
                    }

                }else{
                    if(context instanceof AccessContext){
                        up = r_applyDCBBtn.getPermission();
                    }
                }
                return up;
            }
        };
        applyBtn.beforeActive();
        return pnl;
    }

    /**
     * Handles selection changes from both the outer pane and the LLDP sub-pane. It saves the tab
     * preference and sets which buttons show. When the outer tab changes, it checks the tab being
     * left for unapplied edits before letting the move stand. Any exception is logged and printed
     * instead of being thrown from the listener.
     */
    public void stateChanged(ChangeEvent e) {
        try {
            oldIndex = selectedTab;
            selectedTab = tabPane.getSelectedIndex();
            WTPreferences.getInstance().saveTabPreferences(tabPane,
                                                           "switch.admin.cee.sub.tab.index",
                                                           selectedTab);

            // Saves the LLDP sub-tab index whenever the previous outer tab is LLDP, which also
            // covers switching between Global and LLDP Profile.
            if (tabPane.getTitleAt(oldIndex).compareToIgnoreCase("LLDP") == 0) {
                             WTPreferences.getInstance().saveTabPreferences(lldpTabPane, "switch.admin.cee.lldp.sub.tab.index",
                                                           lldpTabPane.getSelectedIndex());
            }
            String tabName = tabPane.getTitleAt(selectedTab);
            // show Apply button for FCoE Login Group and LLDP Global
            if (tabName.compareToIgnoreCase("FCoE Login Group") == 0) {
               getApplyButton().setVisible(true);

            } else if (tabName.compareToIgnoreCase("LLDP") == 0) {
                // On the Global sub-tab the baseline lldp is reread from the switch, so later
                // unapplied-edit checks compare the form with values read when Global was shown.
                // The widgets themselves are not repopulated here.
                if (lldpTabPane.getTitleAt(lldpTabPane.getSelectedIndex()).compareToIgnoreCase(GLOBAL) == 0) {
                    getDataForGlobalProfile();
                     getApplyButton().setVisible(true);
                } else {

                    getApplyButton().setVisible(false);
                }

            } else {
                getApplyButton().setVisible(false);
            }

            if (tabPane.getTitleAt(selectedTab).compareToIgnoreCase("FCoE Login Group") == 0) {
                okButton.setVisible(false);
            } else {
                okButton.setVisible(true);
            }
            // applyBtn is created in getSouthPanel, which runs after getCenterPanel has attached
            // the outer listener, so it can still be null here.
            if(applyBtn != null) {
               applyBtn.render();
            }
            int newIndex = selectedTab;
            if (oldIndex != selectedTab) {
                try {
                    if ((oldIndex >= 0) && oldIndex < tabPane.getTabCount()) {
                        // selectedTab is pointed at the tab being left, so helpers that read it,
                        // such as verifyApplied and refresh, act on that tab during the checks.
                        selectedTab = oldIndex;
                        // saveConfig is static and shared by every FCoELoginTablePanel, so it is
                        // checked only when the tab being left holds one.
                        if (FCoELoginTablePanel.saveConfig && tabPane.getComponent(selectedTab) instanceof FCoELoginTablePanel) {
                            FCoELoginTablePanel p = (FCoELoginTablePanel) tabPane.getComponent(selectedTab);
                            p.verifyApplied();
                        }

                        // for fcoe management

                       if((tabPane.getTitleAt(selectedTab)).compareToIgnoreCase("FCoE Management") == 0) {
                          // The management panel is reached through its getInstance accessor
                          // instead of through the tab component.
                          boolean flag = FCoEManagementPanel.getInstance().verifyApplied();
                          if(!flag) throw new ChangesNotAppliedException();

                       }
                       // LLDP is checked only when its Global sub-tab is showing; the profile
                       // table has no check here.
                       if ((tabPane.getTitleAt(selectedTab)).compareToIgnoreCase("LLDP") == 0 &&
                                (lldpTabPane.getTitleAt(lldpTabPane.getSelectedIndex())).compareToIgnoreCase(GLOBAL) == 0) {
                            verifyApplied();
                        }
                        // No unapplied edits were found, so the move stands and both indexes now
                        // point at the new tab.
                        selectedTab = newIndex;
                        oldIndex = selectedTab;

                    } else {
                        // oldIndex can fall outside the tab count, for example after a tab has
                        // been removed. The rest of the handler is then skipped, including the
                        // SwingWorker and setActionPanel.
                        return;
                    }

                } catch (ChangesNotAppliedException ce) {
                    // Offers three choices. Choice 0 applies, and the move stands only if
                    // apply(null, null, false) returns 0; a failed apply falls through to the last
                    // branch. Choice 1 discards: refresh runs while selectedTab still points at
                    // the old tab, reloading that panel, and the move stands. Any other answer
                    // goes back.
                    String title = tabPane.getTitleAt(oldIndex);
                    int confirm = showDialog(title + ":Changes not applied", null);

                    if (confirm == 0 && apply(null, null, false) == 0) {

                        selectedTab = newIndex;
                    }  else  if(confirm == 1){

                         FCoELoginTablePanel.isApplyClicked = true;
                        refresh(); // to refresh the panel
                        selectedTab = newIndex;
                    } else {
                        selectedTab = oldIndex;
                        // Reselecting the old tab fires stateChanged again. In that nested call
                        // the previous and new indexes are equal, so no check or dialog repeats.
                        tabPane.setSelectedIndex(selectedTab);
                    }

                } catch (DataFormatException de) {
                    // An answer of 1 keeps the new tab, and any other answer reselects the old
                    // one. refresh then reloads whichever tab selectedTab ends on.
                    int rc = showDialog("Changes Not Applied", de.getMessage()
                            + "\nThe changes can not be saved.\nDo you want to go back?", 0,
                            0);
                    if (rc == 1) {
                        selectedTab = newIndex;
                    } else {
                        tabPane.setSelectedIndex(oldIndex);
                    }
                    logger.error("Data Format Exception: ",new  Object[] {de.getMessage()});
                    refresh();
                }
            }

            // when user select FCoE Login Group then display info message
            // if FCoE Login Management is disabled in the switch.
            new SwingWorker(){

                // construct computes the flag and finished shows the message. The flag is true
                // only when FCoE Login Group is now selected and the static flag says login
                // management is off.
                public Object construct() {
                    return tabPane.getTitleAt(selectedTab).compareToIgnoreCase("FCoE Login Group") == 0 && !FCoELoginTablePanel.isFCoELoginMgmtEnabled;
                }

                public void finished() {
                    if((Boolean)get()){
                    JOptionPane.showMessageDialog( CEEPanel.this,
                            "FCoE Login Management is disabled in the switch. Make sure you enable it\n" +
                            "through the CLI command \"fcoelogincfg --enable\" to view the details.",
                            "DCB:Information",
                            JOptionPane.INFORMATION_MESSAGE);
                    }

                }
            }.start();

            setActionPanel(true);
        } catch (Exception ex) {
            logger.error("{0}:Exception in stateChanged method: ",new Object[] {"DCB Panel",ex});
            ex.printStackTrace();
        }

    }



    /**
     * Name shown in the closeAll dialog.
     */
    public String getDisplayName() {
        return "CEE";
    }

    /**
     * Applies the changes of the selected sub-tab.
     *
     */
    @Override
	protected int apply() {
        // Applies the pending changes of the tab at selectedTab, chosen by panel type or, for
        // LLDP, by tab title. Errors are reported through dialogs and logs rather than through the
        // return value, which is 0 whenever the method finishes.
        int rc = -1;
        // Reads selectedTab rather than the pane's current selection.
        JPanel selectedPanel = (JPanel) tabPane.getComponentAt(selectedTab);
        boolean isProfileChanged=true;
        if (selectedPanel instanceof FCoELoginTablePanel) {
            FCoELoginTablePanel fcoePanel = (FCoELoginTablePanel) selectedPanel;
            fcoePanel.apply();
            // one time notification
            showLogMsg(fcoePanel.getFCoELogMessage(), "FCoE Login Group" + "\n");
            // Rechecks the license after apply, which can swap this tab to the license notice.
            handleFCoEBaseLicense();
        }
        // The LLDP tab holds a plain JPanel, so it is recognised by title.
        // updateLLDPGlobalConfigurations validates, sends and logs the Global form even when the
        // Profile sub-tab is showing.
        if (tabPane.getTitleAt(selectedTab).compareToIgnoreCase("LLDP") == 0) {
        	updateLLDPGlobalConfigurations();
        }
        if (selectedPanel instanceof FCoEManagementPanel) {
            try{
                FcoeManagement fcoeMgmtObj = ((FCoEManagementPanel)selectedPanel).getSelectedFcoeManagementObject();
                // Nothing is sent when no management entry is selected.
                if(fcoeMgmtObj != null){
                  CEEController.getCEEController().updateFcoeManagementConfig(fcoeMgmtObj);
                 ((FCoEManagementPanel)selectedPanel).refresh();
                }
            } catch(DaoException e){
                    // After a DaoException the panel is refreshed to show the switch's values;
                    // errors from that refresh are only logged.
                    JOptionPane.showMessageDialog( this, "Failed to save configuration.\nReason: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
                    logger.error("Failed to save configuration.\nReason: ", new Object[] {e.getMessage()});
                     //handle refresh
                    try {
                           if (selectedPanel instanceof FCoEManagementPanel){
                              ((FCoEManagementPanel) selectedPanel).refresh();
                           }
                    } catch (Exception e1) {
                         logger.error(e1.getMessage()); // ignore
                    }
            }catch (Exception e){
                // Other exceptions are logged at info level and are not shown to the user.
                logger.info("Problem in updating the FCoE Management config");
            }

        }
        if (!isProfileChanged) {
            return -1;
        }
        return 0;
    }

	/**
	 * These short message helpers forward to the SwitchAdminContextIf returned by getContext.
	 */
	public void showWarningMsg(String msg){
		((SwitchAdminContextIf) getContext())
		.showWarning(msg);
	}
	
	public void showLogMsg(String msg){
		((SwitchAdminContextIf) getContext()).showLog(msg);		
	}
	
	public void showErrorMsg(String msg) {
		((SwitchAdminContextIf) getContext()).showError(msg);
	}


    /**
    * Writes Changes of attributes to MessageLog.
    *
    *
    * @param msg
    * @param attrib
    */
   public void showLogMsg(String msg, String attrib) {
      // Adds a block to the main log, framed by the separator constant and headed Changes to plus
      // the attribute name. A null or empty message adds nothing, so an apply that produced no
      // difference lines leaves no log entry.
      if  (msg != null && msg.length() > 0) {
          StringBuffer buffer = new StringBuffer();
          buffer.append(separator);
          buffer.append("Changes to "+attrib).append('\n');
          buffer.append(msg);
          buffer.append(separator);
          mainPanel.addLog(buffer.toString());
      }
   }

     /**
     * Writes Changes of attributes to MessageLog.
     *
     *
     * @param msg
     */
  public void showSavedLogMsg( String msg) {
     // Like showLogMsg with an attribute, but the heading is Changes followed by the message, as
     // in Changes Saved to Switch.
     if  (msg != null && msg.length() > 0) {
         StringBuffer buffer = new StringBuffer();
         buffer.append(separator);
         buffer.append("Changes " + msg);
         buffer.append(separator);
         mainPanel.addLog(buffer.toString());
     }
  }


    /**
     * Builds one line for each field that differs between the new configuration and the baseline
     * lldp, in the form Changed name From old To new. For example, a multiplier change from 4 to 5
     * gives Changed Multiplier From 4 To 5. Text fields are compared after trimming.
     */
    private String getLLDPLogMessage(LLDP tab) {
        StringBuffer buff = new StringBuffer();
        if (!(tab.getSystemName().trim().equals(lldp.getSystemName().trim()))) {
            buff.append("Changed").append(' ');
            buff.append("System Name").append(' ');
            buff.append("From").append(' ');
            buff.append(lldp.getSystemName()).append(' ');
            buff.append("To").append(' ');
            buff.append(tab.getSystemName()).append('\n');

        }
        if (!(tab.getSystemDescription().trim().equals(lldp.getSystemDescription().trim()))) {
            buff.append("Changed").append(' ');
            buff.append("System Description").append(' ');
            buff.append("From").append(' ');
            buff.append(lldp.getSystemDescription()).append(' ');
            buff.append("To").append(' ');
            buff.append(tab.getSystemDescription()).append('\n');
        }
        if (!tab.getLLDPState().equals(this.lldp.getLLDPState())) {
            buff.append("Changed").append(' ');
            buff.append("LLDP").append(' ');
            buff.append("From").append(' ');
            buff.append(lldp.getLLDPState()).append(' ');
            buff.append("To").append(' ');
            buff.append(tab.getLLDPState()).append('\n');
        }
        if (!(tab.getDescription().trim().equals(lldp.getDescription().trim()))) {
            buff.append("Changed").append(' ');
            buff.append("Description").append(' ');
            buff.append("From").append(' ');
            buff.append(lldp.getDescription()).append(' ');
            buff.append("To").append(' ');
            buff.append(tab.getDescription()).append('\n');
        }
        if (lldp.getMultiplier() != tab.getMultiplier()) {
            buff.append("Changed").append(' ');
            buff.append("Multiplier").append(' ');
            buff.append("From").append(' ');
            buff.append(lldp.getMultiplier()).append(' ');
            buff.append("To").append(' ');
            buff.append(tab.getMultiplier()).append('\n');
        }
        if (lldp.getTransmitInterval() != tab.getTransmitInterval()) {
            buff.append("Changed").append(' ');
            buff.append("Transmit Interval").append(' ');
            buff.append("From").append(' ');
            buff.append(lldp.getTransmitInterval()).append(' ');
            buff.append("To").append(' ');
            buff.append(tab.getTransmitInterval()).append('\n');
        }


        // Modes are compared after halving, which keeps 2, 4 and 8 distinct as 1, 2 and 4. Any
        // mode other than 2 or 4 is shown as Both.
        if ((tab.getMode() / 2) != (lldp.getMode() / 2)) {
            buff.append("Changed").append(' ');
            buff.append("Mode").append(' ');
            buff.append("From").append(' ');
            buff.append((lldp.getMode() == 2
                    ? "Rx"
                    : lldp.getMode() == 4
                            ? "Tx"
                            : "Both")).append(' ');
            buff.append("To").append(' ');
            buff.append((tab.getMode() == 2
                    ? "Rx"
                    : tab.getMode() == 4 ? "Tx" : "Both")).append('\n');
        }

        // The five optional TLV flags are reported together: if any of them changed, one line
        // lists the advertised names before and after.
        if (lldp.getAdvMgmtIP() != tab.getAdvMgmtIP() || (lldp.getAdvPortDesc() != tab.getAdvPortDesc())
                || lldp.getAdvSysCap() != tab.getAdvSysCap() || (lldp.getAdvSysDesc() != tab.getAdvSysDesc())
                || lldp.getAdvSysName() != tab.getAdvSysName()) {
            buff.append("Changed").append(' ');
            buff.append("Advertise Optional-tlv").append(' ');
            buff.append("From").append(' ');
            buff.append(getOptionalTlvValue(lldp)).append(' ');
            buff.append("To").append(' ');
            buff.append(getOptionalTlvValue(tab)).append('\n');
        }

        // Each DCB flag gets its own line, shown through getValue.
        if (lldp.getDcbx() != tab.getDcbx()) {
            buff.append("Changed").append(' ');
            buff.append("Advertise dcbx-tlv").append(' ');
            buff.append("From").append(' ');
            buff.append(getValue(lldp.getDcbx())).append(' ');
            buff.append("To").append(' ');
            buff.append(getValue(tab.getDcbx())).append('\n');
        }
        if (lldp.getDot1() != tab.getDot1()) {
            buff.append("Changed").append(' ');
            buff.append("Advertise dot1-tlv").append(' ');
            buff.append("From").append(' ');
            buff.append(getValue(lldp.getDot1())).append(' ');
            buff.append("To").append(' ');
            buff.append(getValue(tab.getDot1())).append('\n');
        }
        if (lldp.getDot3() != tab.getDot3()) {
            buff.append("Changed").append(' ');
            buff.append("Advertise dot3-tlv").append(' ');
            buff.append("From").append(' ');
            buff.append(getValue(lldp.getDot3())).append(' ');
            buff.append("To").append(' ');
            buff.append(getValue(tab.getDot3())).append('\n');
        }
        if (lldp.getFcoeApp() != tab.getFcoeApp()) {
            buff.append("Changed").append(' ');
            buff.append("Advertise dcbx-fcoe-app").append(' ');
            buff.append("From").append(' ');
            buff.append(getValue(lldp.getFcoeApp())).append(' ');
            buff.append("To").append(' ');
            buff.append(getValue(tab.getFcoeApp())).append('\n');
        }
        if (lldp.getFcoeLogLink() != tab.getFcoeLogLink()) {
            buff.append("Changed").append(' ');
            buff.append("Advertise dcbx-fcoe-logical-link").append(' ');
            buff.append("From").append(' ');
            buff.append(getValue(lldp.getFcoeLogLink())).append(' ');
            buff.append("To").append(' ');
            buff.append(getValue(tab.getFcoeLogLink())).append('\n');
        }

        return buff.toString();
    }

    /**
     * Only 0 maps to Not Advertised; 1 and every other value map to Advertised.
     */
    String getValue(int ind){
    if(ind == 0 )
        return "Not Advertised";
    else
        return "Advertised";
    }

    /**
     * Joins with commas the names of the optional TLVs whose flag is 1, in a fixed order. The
     * names come from LLDPOptionalTlvs by index.
     */
    String getOptionalTlvValue(LLDP tab){
    StringBuffer sb = new StringBuffer();

    if(tab.getAdvPortDesc()== 1){
        sb.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getPortDescriptionIndex()));
        sb.append(",");
    }
    if(tab.getAdvSysName()== 1){
        sb.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getSystemNameIndex()));
        sb.append(",");
    }
    if(tab.getAdvSysCap()== 1){
        sb.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getSystemCapabiliesIndex()));
        sb.append(",");
    }
     if(tab.getAdvSysDesc()== 1){
        sb.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getSystemDescriptionIndex()));
        sb.append(",");
    }
     if(tab.getAdvMgmtIP()== 1){
        sb.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getManagementAddressIndex()));
        sb.append(",");
    }


     // Drops the trailing comma, so two set flags give name1,name2 and no set flags give an empty
     // string.
     if(sb.toString().length() > 0 ) {
        sb.deleteCharAt(sb.length() - 1);
       }
    return sb.toString();
    }


    /**
     * Turns the Global form into a new LLDP object of type 1, with each checkbox stored as 1 when
     * selected and 0 otherwise. verify and getLLDPLogMessage compare this object with lldp, and
     * updateLLDP sends it.
     */
    public LLDP getGlobalConfiguration(){
        LLDP lldpp = new LLDPImpl();
         int lldpval = 0 ;int dot1Val =0; int dot3Val =0; int dcbxVal =0 ; int fcoeAppVal =0; int fcoeLogLinkVal = 0;
         int portDescrVal = 0; int sysNameVal = 0; int sysCapVal = 0; int sysDescVal = 0; int mgmtVal = 0;
         if(lldpCheckBox.isSelected()) lldpval = 1;
         if(dot1CheckBox.isSelected()) dot1Val = 1;
         if(dot3CheckBox.isSelected()) dot3Val = 1;
         if(dcbxCheckBox.isSelected()) dcbxVal = 1;
         if(fcoeAppCheckBox.isSelected()) fcoeAppVal = 1;
         if(fcoeLogLinkCheckBox.isSelected()) fcoeLogLinkVal = 1;
         if(portDescrCheckBox.isSelected()) portDescrVal = 1;
         if(sysNameCheckBox.isSelected()) sysNameVal = 1;
         if(sysCapCheckBox.isSelected()) sysCapVal = 1;
         if(sysDescrCheckBox.isSelected()) sysDescVal = 1;
         if(managementAddrCheckBox.isSelected()) mgmtVal = 1;

         // Mandatory TLV flags are copied from the baseline, so the disabled checkboxes cannot
         // change them. This step requires lldp to be non-null.
         lldpp.setChassisIdTLv(lldp.getChassisIdTLv());
         lldpp.setPortIdTlv(lldp.getPortIdTlv());
         lldpp.setTTLTlv(lldp.getTTLTlv());

         // The state is stored as the string Enabled or Disabled, which matches what
         // isSelected(String) reads back.
         lldpp.setLLDPState(lldpval == 1? "Enabled":"Disabled" );
        lldpp.setAdvPortDesc(portDescrVal);
        lldpp.setAdvSysName(sysNameVal);
        lldpp.setAdvSysCap(sysCapVal);
        lldpp.setAdvSysDesc(sysDescVal);
        lldpp.setAdvMgmtIP(mgmtVal);

        lldpp.setDot1(dot1Val);
        lldpp.setDot3(dot3Val);
        lldpp.setDcbx( dcbxVal);
        lldpp.setFcoeApp(fcoeAppVal);
        lldpp.setFcoeLogLink(fcoeLogLinkVal);
        lldpp.setType(1);
        lldpp.setSystemName(nameTextField.getText().trim());
        lldpp.setSystemDescription(descriptionTextField.getText().trim());
        // Maps the combo index to a mode value: 0 gives 2 (Rx), 1 gives 4 (Tx) and 2 gives 8
        // (Both). This is the reverse of the division by 4 in populateGlobalPanel.
        int modeValue = modeComboBox.getSelectedIndex();
        // convert combo box index to LLDP mode value
        modeValue = modeValue == 0? 2: modeValue*4;
        lldpp.setMode(modeValue);
        // An empty multiplier becomes 0, which inputValidation reports as below 2. The interval is
        // parsed directly.
        lldpp.setMultiplier( multiplierTextField.getText().length() == 0 ? 0 : Integer.parseInt(multiplierTextField.getText()));
        lldpp.setTransmitInterval(Integer.parseInt(transIntTextField.getText()));

        return lldpp;
    }


    private String getOpString(final int op, final int dirOperation) {
        final StringBuffer sb = new StringBuffer();
        final ConfigureDoc doc = (ConfigureDoc) getDoc();
        final String[] action = { "download", "upload"};
        switch (op) {
            case ACTION_TITLE:
                sb.append("Configuration ");
                sb.append(action[dirOperation - 1]);
                break;
            case ACTION_CONFIRM:
                sb.append("Confirm configuration ");
                sb.append(action[dirOperation - 1]);
                break;
            case ACTION_WARNING:
                if (dirOperation == CFGDOWNLOAD) {
                    sb.append("Configuration download is used to download a backed-up\n");
                    sb.append("configuration for a specific switch.  If using a file from\n");
                    sb.append("a different switch, this file's configuration settings will\n");
                    sb.append("override any current switch settings.  Downloading a \n");
                    sb.append("configuration file, which was uploaded from a different\n");
                    sb.append("type of switch, may cause this switch to fail. \n");
                    sb.append("Switch reboot might be required for some parameter \n");
                    sb.append("changes to take effect.\n");
                }
                sb.append("Configuration file transfer may take a while ...\n\n");
                sb.append("Do you want to proceed?");
                break;
            case ACTION_START:
                String hostIP = null;
                if (dirOperation == CFGUPLOAD) {
                    String source = doc.getFileSource();
                    if (NETWORK_IN_SMALL.equalsIgnoreCase(source)) {
                        hostIP = doc.getHostIP();
                    } else {
                        hostIP = source;
                    }
                } else {
                    hostIP = "Switch";
                }
                sb.append("[" + action[dirOperation - 1] + " started]: "
                          + getDateTime(dateFormat)+"\n");
                sb.append("Initiating configuration file ["
                        + doc.getFileName() + "] " + action[dirOperation - 1]+" to "
                        + hostIP);
                break;
            case ACTION_COMPLETED:
                sb.append(action[dirOperation - 1]);
                sb.append(" completed");
                break;
            case ACTION_FAILED:
                sb.append(action[dirOperation - 1]);
                sb.append(" failed");
                break;
            case ACTION_LOST:
                sb.append("Failed to monitor configuration ");
                sb.append(action[dirOperation - 1]);
                sb.append(" progress.\nPlease verify configuration "+((dirOperation == CFGUPLOAD)?"file on host.":"changes on switch."));
                sb.append("\nIf necessary please redo this operation.");
                break;
            case ACTION_INPROGRESS:
                sb.append("Configuration ");
                sb.append(action[dirOperation - 1]);
                sb.append(" is in progress...");
                break;
            case ACTION_TIMEOUT:
                sb.append("No response from switch for ");
                sb.append("10 minutes. Configuration ");
                sb.append(action[dirOperation - 1]);
                sb.append(" process timeout.");
                break;
        } // switch
        return sb.toString();
    }
    private String getDateTime(String pattern) {
        return ((SwitchAdminContextIf) getContext()).getDateTime(pattern);
    }


    /**
     * Reloads the panel at selectedTab, which inside stateChanged may be the tab being left rather
     * than the pane's selection. Panels are dispatched by type; the LLDP tab, a plain JPanel, is
     * dispatched by its selected sub-tab.
     */
    @SuppressWarnings("unused")
    public void refresh() {
        if (selectedTab == tabPane.indexOfTab("Upload/Download")) {
            isReset = false;
        }
         JPanel selectedPanel;
        if (selectedTab == tabPane.getSelectedIndex()) {
             selectedPanel = (JPanel) tabPane.getSelectedComponent();
        } else {
             selectedPanel = (JPanel) tabPane.getComponentAt(selectedTab);
        }

        if (selectedPanel instanceof LAGTablePanel) {
            ((LAGTablePanel) selectedPanel).refresh();
        } else if (selectedPanel instanceof VLANTablePanel) {
            ((VLANTablePanel) selectedPanel).refresh();
        } else if (selectedPanel instanceof FCoEManagementPanel) {
            ((FCoEManagementPanel) selectedPanel).refresh();
        } else if (selectedPanel instanceof FCoELoginTablePanel ||  selectedPanel instanceof EmptyPanel) {
             // The FCoE Login Group tab can hold the license notice instead of the table. Both
             // cases end with a license check that may swap one for the other.
             FCoELoginTablePanel panel = null;
             if (selectedPanel instanceof FCoELoginTablePanel){
                 panel = (FCoELoginTablePanel)selectedPanel;
                 panel.refresh();

            }

             handleFCoEBaseLicense();


        } else if (selectedPanel instanceof JPanel) {

            // The remaining plain panels are QoS or LLDP. On LLDP, Global is reloaded through
            // refreshGlobalPanel and the profile table through its own refresh.
            if (selectedPanel instanceof QoSMainPanel) {
                ((QoSMainPanel) selectedPanel).refresh();
             }else if (lldpTabPane.getTitleAt(lldpTabPane.getSelectedIndex()).compareToIgnoreCase(GLOBAL) == 0) {
                refreshGlobalPanel();
            } else {
                ((LLDPTablePanel)lldpTabPane.getSelectedComponent()).refresh();
            }

        }


    }

    /**
     * Save Configuration. After a yes on the confirmation, the LLDP Global form is applied first
     * when LLDP is the tab. FCoE Management then sends its selected entry, while every other tab
     * asks the controller to save the running configuration to startup.
     */
    @Override
    protected void ok(){
    JPanel selectedPanel = null;
        try{
            if(0 ==  JOptionPane.showConfirmDialog(null,
                    "You have made changes that may change the running configuration.\n Do you want to save those changes to startup Configuraiton?",
                    "Confirmation",
                    JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)){
                selectedPanel = (JPanel)tabPane.getComponentAt(selectedTab);
                if (tabPane.getTitleAt(selectedTab).compareToIgnoreCase("LLDP") == 0) {
                   updateLLDPGlobalConfigurations();
                }
                // The management tab saves only its selected entry and logs only when one is
                // selected; no startup save request is sent for that tab.
                if(selectedPanel instanceof FCoEManagementPanel){
                    FcoeManagement fcoeMgmtObj = ((FCoEManagementPanel)selectedPanel).getSelectedFcoeManagementObject();
                    if(fcoeMgmtObj != null){
                        CEEController.getCEEController().updateFcoeManagementConfig(fcoeMgmtObj);
                        showSavedLogMsg("Saved to Switch\n");
                        ((FCoEManagementPanel)selectedPanel).refresh();
                    }
                }else{
                    CEEController.getCEEController().updateSaveConfig();
                    showSavedLogMsg("Saved to Switch\n");
                }

             }
        }catch( DaoException e ){
                JOptionPane.showMessageDialog( this, "Failed to save configuration.\nReason: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
                logger.error("Failed to save configuration.\nReason: ", new Object[] {e.getMessage()});
                // On failure, the management panel is refreshed if it is the tab in use; errors
                // from that refresh are only logged.
                try {
                    if (selectedPanel instanceof FCoEManagementPanel)
                    ((FCoEManagementPanel) selectedPanel).refresh();
                } catch (Exception e1) {
                    logger.error(e1.getMessage()); // ignore
                }
        }
    }

    /**
     * Validates the Global fields, sends the form to the switch, logs the differences and then
     * refreshes. The log is built before refresh because refreshing with the Global sub-tab
     * showing rereads lldp, and the diff needs the old values. A DaoException is reported in a
     * dialog and in the main panel, and refresh then restores the switch's values.
     */
    private void updateLLDPGlobalConfigurations() {
        // Invalid input stops here after inputValidation's dialog, and nothing is sent.
        if (!inputValidation()) {
            return;
        }
        try {
        	LLDP tab = getGlobalConfiguration();
            CEEController.getCEEController().updateLLDP(tab);

            showLogMsg(getLLDPLogMessage(tab), "Global\n");
            refresh();

        } catch (DaoException e) {
            JOptionPane
                    .showMessageDialog(
                            this,
                            "Failed to update Global configuration.\nReason: "
                                    + e.getMessage(), "Error",
                            JOptionPane.ERROR_MESSAGE);
           mainPanel.showError("Failed to update Global configuration.\nReason: " + e.getMessage());
            logger.error("Failed to update Global configuration.\nReason: ", new Object[] {e.getMessage()});
            refresh();
        }

    }

    /**
     * Runs before Switch Admin closes. Pending FCoE login edits need confirmation, or the close is
     * abandoned. If any other sub-panel's static saveConfig flag is set, the user may then save
     * the running configuration to startup. All these flags are cleared before DocPanel's closeAll
     * runs.
     */
    public  void closeAll(){

        if (FCoELoginTablePanel.saveConfig) {
            int rc = showDialog("Close Switch Admin", "Do you want to exit without saving changes to ["
                    + getDisplayName() + "] ?", 0,
                    2);
            // Any answer other than 0 returns at once, leaving the panel open and the FCoE flag
            // set.
            if (rc != 0) {
                return;
            }
            FCoELoginTablePanel.saveConfig = false; // confirmed apply is false

        }
        FCoELoginTablePanel.saveConfig = false; // confirmed apply is false
        // These static flags are set by the sub-panels, and one prompt covers all of them.
        if(CEEButtonPanel.saveconfig ||  LAGTablePanel.saveConfig || VLANTablePanel.saveConfig ||
                  QosCEEMapTablePanel.saveConfig || TrafficClassMapTablePanel.saveConfig || LLDPTablePanel.saveConfig  ){
            if(0 ==  JOptionPane.showConfirmDialog(null,
                                        "You have made changes that may change the running configuration.\n Do you want to save those changes to startup Configuraiton?",
                                        "Confirmation",
                                        JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) ){
                    try{
                    CEEController.getCEEController().updateSaveConfig();
                    }catch(Exception e){
                    JOptionPane.showMessageDialog( this, "Failed to save configuration.\nReason: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
                    mainPanel.showError("Failed to save configuration.\nReason: " + e.getMessage());
                     logger.error("Failed to save configuration.\nReason: ", new Object[] {e.getMessage()});
                }

            } else {
                CEEButtonPanel.saveconfig = false;
            }
            // The flags are cleared whether the save succeeded, failed or was declined, so the
            // prompt does not repeat.
            CEEButtonPanel.saveconfig = false;
            LAGTablePanel.saveConfig  = false;
            VLANTablePanel.saveConfig = false;
            QosCEEMapTablePanel.saveConfig = false;
            TrafficClassMapTablePanel.saveConfig = false;
            LLDPTablePanel.saveConfig = false;

        }
        // Reached in every path except the abandoned close above.
        super.closeAll();

    }
    /**
     * Implement ChangeLoggableIf
     * @see com.obroren.web.common.DocPanel#logChange (int, java.lang.Object, java.lang.Object, boolean)
     */
    @Override
	protected String logChange(final int attrib, final Object backup, final Object current, boolean isSingleValue){
        // Formats a change log line for attribute 1 from the integer log values of the backup and
        // current documents, such as Changed label from "3" to "5". Other attributes are passed to
        // DocPanel. A single value uses the verb Changed, otherwise Change.
        String verbPassive = "";
        String value1      = "";
        String value2      = "";
        String verbActive  = "Change ";
        if(isSingleValue == true){
            verbActive  = "Changed ";
        }
        if(attrib == 1){
            value1 = String.valueOf(((Integer) getBackupDoc().getAttributeLogValue(attrib, backup)).intValue());
            value2 = String.valueOf(((Integer) getDoc().getAttributeLogValue(attrib, current)).intValue());
        }else {
            return super.logChange(attrib, backup, current, isSingleValue);
        }

        return verbActive+((ChangeLoggableIf)getDoc()).getAttributeLabel(attrib)+
        " from \""+value1+"\" to \""+value2+"\"\n";

    }
    protected void finalize() throws Throwable {
        super.finalize();
    }
    @Override
    public String getTip() {
        return "CEE";
    }

    /**
     * Restores the outer and LLDP sub-tab indexes saved by stateChanged, falling back to the first
     * enabled sub-tab of each pane.
     */
    @Override
    public void restoreSubTabIndex() {
        String fallbackTabName = getEnabledFirstSubTab(tabPane);
        String fallbackTabName1 = getEnabledFirstSubTab(lldpTabPane);
        int index = WTPreferences.getInstance().getTabPreferenceIndex(tabPane,
                "switch.admin.cee.sub.tab.index",
                fallbackTabName);
        tabPane.setSelectedIndex(index);
         int index1 = WTPreferences.getInstance().getTabPreferenceIndex(
                lldpTabPane,
                 "switch.admin.cee.lldp.sub.tab.index",
                fallbackTabName1);
          lldpTabPane.setSelectedIndex(index1);

    }



    @Override
    protected void setDocFromPanel() throws DataFormatException {
        ConfigureDoc doc = (ConfigureDoc) getDoc();
    }


    /**
     * Refreshes only when index 0, the Port Channel tab, is selected.
     */
    public void setPanelFromDoc() {
         if(tabPane.getSelectedIndex() == 0 ){
            ((LAGTablePanel)tabPane.getSelectedComponent()).refresh();
        }
    }

    private void  refreshPanel(final JPanel p){
         if (p instanceof LAGTablePanel) {
            ((LAGTablePanel) p).refresh();
        }

    }

    private void setProfileComboModel(DefaultComboBoxModel model){
        profileComboBox.setModel(model);
    }


    /**
     * Throws ChangesNotAppliedException when pending edits exist. The FCoE Login Group panel runs
     * its own check when its flag is set. The LLDP Global form is compared with lldp whenever LLDP
     * access is not no-access, whatever tab is showing. FCoE Management is checked only when
     * selectedTab is that tab.
     */
    public void verifyApplied() throws ChangesNotAppliedException, DataFormatException{
        if (FCoELoginTablePanel.saveConfig) {
            FCoELoginTablePanel p = (FCoELoginTablePanel) tabPane
                    .getComponent(tabPane.indexOfTab("FCoE Login Group"));
            p.verifyApplied();
        }

        // getGlobalConfiguration reads the Global widgets, which exist only when LLDP access was
        // granted.
        if(!lldpPerm.isNoAccess()){
            if (!verify(getGlobalConfiguration())) {
                throw new ChangesNotAppliedException();
            }
        }
         // for fcoe management
        if((tabPane.getTitleAt(selectedTab)).compareToIgnoreCase("FCoE Management") == 0) {
           boolean flag = FCoEManagementPanel.getInstance().verifyApplied();
           if(!flag) throw new ChangesNotAppliedException();
        }


    }

    /**
     * Returns false when any compared field differs between the form's configuration and the
     * baseline lldp, and true otherwise. Text is compared after trimming and modes after halving,
     * as in getLLDPLogMessage.
     */
    public boolean verify(LLDP lldpp){
        boolean flag = true;
        if (
                (!(lldpp.getSystemName().trim().equals(lldp.getSystemName().trim())))
                || (!(lldpp.getSystemDescription().trim().equals(lldp.getSystemDescription().trim())))
                    || (!(lldpp.getDescription().trim().equals(lldp.getDescription().trim())))
                    || (!(lldp.getLLDPState().equals(lldpp.getLLDPState())))
                    || (lldpp.getFCoEPriorityBits() != lldp.getFCoEPriorityBits())
                    || (lldpp.getMultiplier() != lldp.getMultiplier())
                    || (lldpp.getTransmitInterval() != lldp.getTransmitInterval())
                    || (lldpp.getMode() / 2 != lldp.getMode() / 2)
                    || (lldpp.getAdvMgmtIP() != lldp.getAdvMgmtIP())
                    || (lldpp.getAdvPortDesc() != lldp.getAdvPortDesc())
                    || lldpp.getAdvSysCap() != lldp.getAdvSysCap()
                    || (lldpp.getAdvSysDesc() != lldp.getAdvSysDesc()) || (lldpp.getAdvSysName() !=
                        lldp.getAdvSysName())
                    || lldpp.getDcbx() != lldp.getDcbx()
                    || lldpp.getDot1() != lldp.getDot1()
                    || lldpp.getDot3() != lldp.getDot3()
                    || lldpp.getFcoeApp() != lldp.getFcoeApp()
                    || lldpp.getFcoeLogLink() != lldp.getFcoeLogLink() ) {
        return false;
    }

        return flag;
    }


    /**
     * Only the multiplier and transmit interval lower bounds are checked here. The documents
     * already cap them at 10 and 180, and an empty field counts as 0, so it fails.
     */
    private boolean inputValidation(){
        boolean flag = true;
        StringBuffer message = new StringBuffer();

        // validate Transmit Interval field: the upper bound is done in Document
        int interval = (transIntTextField.getText().length() == 0 ? 0 : Integer.parseInt(transIntTextField.getText()));
        // Both checks run before the dialog, so with interval 2 and multiplier 1 a single dialog
        // lists both messages.
        if(interval < 4){
            message.append("Invalid Transmit Interval, Enter values ranging from 4-180\n");
            flag = false;
        }
        int multiplier = (multiplierTextField.getText().length() == 0 ? 0 : Integer.parseInt(multiplierTextField.getText()));
        if(multiplier < 2){
            message.append("Invalid Multiplier, Enter values ranging from 2..10");
            flag = false;
        }
        if(!flag){
            JOptionPane.showMessageDialog(this, message.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return flag;
    }

      /**
       * Swaps the FCoE Login Group tab between the table and the license notice, but only on
       * switch types where the FCoE base license applies. The table is replaced when
       * isFCoELicenseExist(false) reports no license, and the notice is replaced when
       * isFCoELicenseExist(true) reports one; otherwise the tab stays as it is.
       */
      public void handleFCoEBaseLicense(){
        JPanel panel = null;
        // Relies on the tab existing; getCenterPanel adds it before the first call.
        int index = tabPane.indexOfTab("FCoE Login Group");
         Component comp = tabPane.getComponentAt(index);
         if(FCoEUtil.isFCoEBaseLicenseSupported(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType())){
             if(comp instanceof FCoELoginTablePanel && !(FCoEUtil.isFCoELicenseExist(false))){
                panel = this.getEmptyFCoELoginPanel();
            }else if(comp instanceof EmptyPanel){
                if(FCoEUtil.isFCoELicenseExist(true)){
                    panel = this.getFCoELoginPanel();
                }
            }
         }

        // setComponentAt keeps the tab's title and position, so title lookups elsewhere still find
        // it.
        if(panel != null){
                tabPane.setComponentAt(index, panel);
                tabPane.repaint();
            }
         }

    /**
     * Placeholder panel for the FCoE Login Group tab; refresh and handleFCoEBaseLicense recognise
     * it by type.
     */
    class EmptyPanel extends JPanel {

        public EmptyPanel(String htmlText){
            setLayout(new BorderLayout());
            // The label is centred with a 50-pixel vertical gap, in bold 12-point blue text.
            JPanel helpPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 50));
            JLabel label = new JLabel();
            label.setText(htmlText);
            label.setFont(new Font(label.getFont().getFontName(), Font.BOLD, 12));
            label.setForeground(Color.BLUE);
            helpPanel.add(label);
            add(helpPanel, BorderLayout.CENTER);
        }
    }
}
