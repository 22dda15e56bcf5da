/*
 * Builds a Swing admin panel with five bottom tabs (Link Aggregation, VLAN, FCoE Login Group, QoS,
 * LLDP-DCBX) and a button row holding a Save Configuration button plus inherited common buttons.
 * Each tab is gated by a permission check that puts an empty placeholder panel in its place when
 * access is denied. The LLDP-DCBX tab holds its own left-side tabs: a Global form built here from
 * widgets, and an LLDP profile table. Global data is loaded from LLDPFactory into the lldp field
 * and the profiles list, shown by populateGlobalPanel, and read back by getGlobalConfiguration;
 * verify compares that result with lldp, and apply sends it to CEEController. stateChanged listens
 * on both tab panes, sets button visibility, and checks a tab for unapplied changes before leaving
 * it, using selectedTab and oldIndex, which apply and refresh also read to pick the tab they act
 * on. Unsaved work is tracked in static saveConfig flags on the sub-panel classes, which closeAll
 * checks and clears.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.LLDPFactory;
import com.obroren.dm.cee.LLDPImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.util.SwingWorker;
import com.obroren.web.admin.cee.CEEMenuButtonListener;
import com.obroren.web.admin.cee.FCoELoginTablePanel;
import com.obroren.web.admin.cee.LAGTablePanel;
import com.obroren.web.admin.cee.LLDPOptionalTlvs;
import com.obroren.web.admin.cee.LLDPTablePanel;
import com.obroren.web.admin.cee.QoSMainPanel;
import com.obroren.web.admin.cee.QosCEEMapTablePanel;
import com.obroren.web.admin.cee.TrafficClassMapTablePanel;
import com.obroren.web.admin.cee.VLANTablePanel;
import com.obroren.web.admin.egm.EmptyDocPanel;
import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.view.CEEButtonPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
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
import javax.swing.JList;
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
 * <H1>CEEPanel</H1>
 * This class provides a panel for displaying and configuring
 * the CEE settings of the switch.
 */
public class CEEPanel extends DocPanel implements SwitchAdminConstantsIf, ChangeListener {

    private JPanel btnPanel;
    
    private JProgressBar pBar;
    
    /**
     * Denotes user chosen operation type. Initial value is 0;  
     * v=1 for download (CFGDOWNLOAD); v=2 for upload (CFGUPLOAD).
     */
    private int actionType;
    
    /**
     * Denotes whether 'Reset' operation has been called. Initial value is false.
     */
    private boolean isReset;
    
    /**
     * The timer that uses to monitor progress bar and control polling
     * action to update configuration operation status.
     */
    private Timer progressMonitor;
    
    /**
     * The time interval for polling configuration operation status.
     */
    private final int updatePollInterval = 2000;
    
    /**
     * Poll for an upgrade status till it's completed or timed out,
     * which ever comes first.
     */
    private final int MAX_POLLING_TIMES = 300;
    
    /** Configuration download operation */
    private static final int CFGDOWNLOAD = 1;
    
    /** Configuration upload operation */
    private static final int CFGUPLOAD = 2;
    
    /** Index for getting operation tip message 
     *  Tip: Configuration download/upload */
    private static final int ACTION_TITLE = 0;
    
    /** Index for getting operation tip message
     *  Confirmation message: 'download/upload' operation confirmation */
    private static final int ACTION_CONFIRM = 1;
    
    /** Index for getting operation tip message
     *  Warning message: configuration file may take a while ... */
    private static final int ACTION_WARNING = 2;
    
    /** Index for getting operation tip message
     *  Start message: File ... [download/upload] started */
    private static final int ACTION_START = 3;
    
    /** Index for getting operation tip message
     * [download/upload] completed */
    private static final int ACTION_COMPLETED = 4;
    
    /** Index for getting operation tip message
     * [download/upload] failed */
    private static final int ACTION_FAILED = 5;
    
    /** Index for getting operation tip message
     *  Failed to monitor configuration [download/upload] progress */
    private static final int ACTION_LOST = 6;
    
    /** Index for getting operation tip message
     *  [download/upload] is in progress ... */
    private static final int ACTION_INPROGRESS = 7;
    
    /** Index for getting operation tip message
     *  No response from switch for 10 minutes. ...*/
    private static final int ACTION_TIMEOUT = 8;
    
    /** 
     *  Time out interval for file transfer.
     * */
    private static final int TIMEOUT = 120;
    
    /** The maximum progress value for config upload */
    private static final int MAX_BAR_VALUE_CFUP = 3;
    
    /** The maximum progress value for config download */
    private static final int MAX_BAR_VALUE_CFDW = 16;
    
    /** The maximum progress value for config fabric download (Merge) */
    private static final int MAX_BAR_VALUE_CFDF = 16;
    
    /** Update progress bar value interval in milli-seconds */
    private static final int UPDATE_PBAR_INTERVAL = 5000;
    
    /** The max value of progress bar. It can be configuration download,
     *  or configuration upload. */
    private int max_bar_value = MAX_BAR_VALUE_CFUP;
    
    /** Fabric operating mode value: Fabric Mode (enabled) */
    private static final String FMSMODE_ENABLE = "1";
    
    private final String dateFormat = "EEE MMM d  yyyy, hh:mm:ss a zzz";
    
    private final int INTEROP_OFF = 0;
    
    private final int OPEN_FABRIC = 3;
    
    private final int MCDATA_NATIVE = 2;
    
    /**
     * Index in tabPane of the tab that apply, refresh and the unapplied-change check act on. While
     * stateChanged checks the tab being left, it is set back to the old index, so it does not
     * always equal tabPane.getSelectedIndex().
     */
    private int selectedTab;
    
    /**
     * Tab index that was current before the latest stateChanged call; it is compared with
     * selectedTab to decide whether a real tab switch happened and the old tab needs checking.
     */
    private int oldIndex;

    /**
     * Outer tabs, in the order getCenterPanel adds them: 0 Link Aggregation, 1 VLAN, 2 FCoE Login
     * Group, 3 QoS, 4 LLDP-DCBX. Several methods find tabs by these exact titles, so a renamed
     * title must also be changed in those string comparisons.
     */
    private JTabbedPane tabPane;
    
    /**
     * Bit set handed to appendCommonButtons to choose which inherited buttons are added;
     * getSouthPanel sets bits 1, 2 and 4.
     */
    private     BitSet  membership;
    
    /**
     * Returned by getDisplayName and placed in the unsaved-changes message shown by closeAll.
     */
    private final String DISPLAY_NAME = "CEE";
    
    /** The display string used as tip for this panel */
    private final String DOC_TIP = "CEE";
    
    /** Not applicable String */
    private final String NA = "NA";
    
    /** number of configuration PID Format */
    private static final int PID_FORMAT_COUNT = 2;
    
    /** PID Format type index 0: core */
    private static final int PID_FORMAT_INDEX_CORE = 0;
    
    /** PID Format type index 1: displaced */
    private static final int PID_FORMAT_INDEX_DISPLACED = 1;

    /** Constant string for display in upper case */
    private final String NETWORK_IN_CAPS = "Network";

    /** Constant string for display in lower case */
    private final String NETWORK_IN_SMALL = "network";
    
    /** Constant string for display in upper case */
    private final String USB_IN_CAPS = "USB";
    
    /** Constant string for display in lower case */
    private final String USB_IN_SMALL = "usb";
    
    /**
     * Permission renderer for the inherited Apply button, under function id SA_CEE_Apply_Btn;
     * stateChanged still toggles the button's visibility per tab on top of this.
     */
    private UIContextRenderer applyBtn;
    /**
     * Permission renderer for the Save Configuration button, under function id SA_CEE_Save_Btn.
     */
    private UIContextRenderer saveConfigBtn;
    /**
     * Shared renderer slot that every tab builder overwrites. getCenterPanel calls beforeActive on
     * it right after adding each tab, so that call must stay between the builder it belongs to and
     * the next builder.
     */
    private UIContextRenderer r_tab;
    /**
     * Last global configuration loaded from the switch. It is the baseline verify compares against
     * and the source copied into the NA profile; it is null until getDataForGlobalProfile
     * succeeds.
     */
    LLDP lldp = null;
    /**
     * The Global form widgets from here down are created only in getGlobalPanel, which runs only
     * when the LLDP permission allows access; without it they stay null.
     */
    JCheckBox lldpCheckBox;
    JCheckBox dot1CheckBox;
    JCheckBox dot3CheckBox;
    JCheckBox dcbxCheckBox;
    JCheckBox fcoeLogLinkCheckBox;
    JCheckBox fcoeAppCheckBox;
    JTextField nameTextField;
    JTextField descriptionTextField;
    
    /**
     * Its entries come from the profiles list in the same order, so a combo index is also an index
     * into profiles.
     */
    JComboBox profileComboBox;
    BTextField descTextField;
    JComboBox modeComboBox;
    BTextField helloTextField;
    BTextField multiplierTextField;
    BTextField priorityTextField;
    /**
     * Rows come from LLDPOptionalTlvs.getTlvs(); the row positions must match the index getters of
     * LLDPOptionalTlvs used to select and read advertise flags.
     */
    DefaultListModel listModel;
    JList advertiseList;
    /**
     * Inner left-side tabs titled GLOBAL and LLDP_PROFILE; stateChanged is registered on it as
     * well as on tabPane.
     */
    JTabbedPane lldpTabPane;
    /**
     * Replaced with a new model, not edited in place, each time stateChanged reloads the profile
     * list.
     */
    DefaultComboBoxModel profileComboModel = null;
    private final String GLOBAL = "Global";
    private final String LLDP_PROFILE = "LLDP Profile";
    /**
     * After each reload, index 0 holds the NA pseudo-profile and the switch's profiles follow it.
     */
    List<LLDP> profiles = new ArrayList<LLDP>();
    /**
     * Save Configuration button; stateChanged hides it while the FCoE Login Group tab is shown.
     */
    private JButton okButton;
    private JButton saveConfigurationButton;
    
    /**
     * Constructor
     */
    public CEEPanel() {
                
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        // getCenterPanel runs first, which also loads the global LLDP data and sets lldpPerm;
        // okButton, which stateChanged uses, is only created by getSouthPanel afterwards.
        add(getCenterPanel(), BorderLayout.CENTER);
        btnPanel = getSouthPanel();
        add(btnPanel, BorderLayout.SOUTH);
    }
    /**
     * Returns a VLANTablePanel when the permission check allows access, otherwise the plain
     * placeholder panel. The renderer stored in r_tab wraps the placeholder, which is the panel
     * that becomes the tab when access is denied.
     */
    private JPanel getVLANPanel()
    {
        CEEMenuButtonListener ceeMenuButtonListener = new CEEMenuButtonListener();
        JPanel vlanPanel = new JPanel();
        try
        {
            // The VLAN, Link Aggregation, QoS and LLDP-DCBX tabs all check function id
            // SA_CEE_Panel; only the FCoE tab uses its own id.
            r_tab = applyRBAC(vlanPanel, "SA_CEE_Panel");
            // A failure in the permission check or in the sub-panel constructor is printed, and
            // the placeholder is returned so the tab still gets a component.
            UIPermission uiPermission = (UIPermission)r_tab.checkAccess(AccessController.getContext());
            if(!uiPermission.isNoAccess())
            {
                vlanPanel = new VLANTablePanel(ceeMenuButtonListener);
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return vlanPanel;
    }
    /**
     * Same pattern as getVLANPanel, producing an LAGTablePanel when access is allowed and the
     * placeholder otherwise.
     */
    private JPanel getLinkIntegrationPanel()
    {
        CEEMenuButtonListener ceeMenuButtonListener = new CEEMenuButtonListener();
        JPanel linkIntegrationJPanel = new JPanel();
        try
        {
            r_tab = applyRBAC(linkIntegrationJPanel, "SA_CEE_Panel");
            UIPermission uiPermission = (UIPermission)r_tab.checkAccess(AccessController.getContext());
            if(!uiPermission.isNoAccess())
            {
                linkIntegrationJPanel = new LAGTablePanel(ceeMenuButtonListener);
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return linkIntegrationJPanel;
    }
    /**
     * Same pattern as the other tab builders, producing an FCoELoginTablePanel when access is
     * allowed.
     */
    private JPanel getFCoELoginPanel()
    {
        JPanel fCoEJPanel = new JPanel();
        CEEMenuButtonListener ceeMenuButtonListener = new CEEMenuButtonListener();
        
        try
        {
            // The FCoE tab is gated by function id SA_FCoE_Panel, separate from the SA_CEE_Panel
            // id the other tabs share.
            r_tab = applyRBAC(fCoEJPanel, "SA_FCoE_Panel");
            UIPermission uiPermission = (UIPermission)r_tab.checkAccess(AccessController.getContext());
            if(!uiPermission.isNoAccess())
            {
                fCoEJPanel = new FCoELoginTablePanel(ceeMenuButtonListener);
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return fCoEJPanel;
    }
    /**
     * Same pattern without a menu listener, since QoSMainPanel is constructed with no arguments.
     */
    private JPanel getQOSPanel()
    {
        JPanel qosJPanel = new JPanel();
        try
        {
            r_tab = applyRBAC(qosJPanel, "SA_CEE_Panel");
            UIPermission uiPermission = (UIPermission)r_tab.checkAccess(AccessController.getContext());
            if(!uiPermission.isNoAccess())
            {
                qosJPanel = new QoSMainPanel();
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return qosJPanel;
    }
    /**
     * Unlike the other builders, this one has no try/catch, so an exception from the permission
     * check reaches the constructor. It also keeps the permission in lldpPerm for later checks.
     */
    private JPanel getLLDPPanel()
    {
        JPanel lLDP_DCBXPanel = new JPanel(new BorderLayout());
        lldpTabPane = new JTabbedPane(JTabbedPane.LEFT);

        r_tab = applyRBAC(lLDP_DCBXPanel, "SA_CEE_Panel");
        // lldpPerm stays null until this line runs; refreshGlobalPanel and verifyApplied read it
        // afterwards.
        lldpPerm = (UIPermission)r_tab.checkAccess(AccessController.getContext());
        if(!lldpPerm.isNoAccess())
        {
            // getGlobalPanel loads the data from the switch and creates every Global widget;
            // without access none of those widgets are created.
            lldpTabPane.addTab(GLOBAL, getGlobalPanel());
            lldpTabPane.addTab(LLDP_PROFILE, getLLDPProfilePanel());
        }
        else
        {
            // Empty panels keep both titles present, because stateChanged and refresh find the
            // inner tab by its title.
            lldpTabPane.addTab(GLOBAL, new JPanel());
            lldpTabPane.addTab(LLDP_PROFILE, new JPanel());
        }
        lldpTabPane.setSelectedIndex(0);
        // Inner tab changes also reach stateChanged. It reads only tabPane's index, so an inner
        // switch finds no outer change and only updates the Apply button and, for Global, the
        // profile list.
        lldpTabPane.addChangeListener(this);
        lLDP_DCBXPanel.add(lldpTabPane);
        return lLDP_DCBXPanel;
    }
    
    /**
     * Builds a renderer for the Global form under function id SA_CEEGlobal_Panel that enables or
     * disables every Global widget together and attaches a permission tooltip to each. It
     * dereferences every widget field, so it may be rendered only after getGlobalPanel has created
     * them all.
     */
    private UIContextRenderer applyRBACForCEEGlobalPanel(JPanel ceeGlobalPanel)
    {
        return new AbstractUIContextRenderer(ceeGlobalPanel, "SA_CEEGlobal_Panel" ) 
        {        
            public void addStateChangeListener() 
            {
                // Nothing to do
            }
        
            public void removeStateChangeListener()
            {
                // Nothing to do
            }
        
            public void renderReadOnlyView() 
            {
                renderView(PermissionType.ReadOnly);
            }
        
            public void renderNoAccessView() 
            {
                renderView(PermissionType.NoAccess);
            }
        
            public void renderFullAccessView() 
            {
                renderView(PermissionType.FullAccess);
            }
            
            // The filter-needed view leaves the widgets as they are.
            public void renderFilterNeededView() 
            {
            }
            
            // Full access enables the widgets and makes the text fields editable. Read-only and no
            // access both disable them and differ only in the tooltip. Any other permission type
            // leaves them disabled with an empty tooltip.
            private void renderView(PermissionType permissionType)
            {
                boolean isEnable = false;
                String toolTip = ""; 
                if(permissionType == PermissionType.FullAccess) 
                {
                    isEnable = true;
                    toolTip = DefaultUIContextRenderer.FullAccess_Tip;
                }
                else if(permissionType == PermissionType.NoAccess) 
                {
                    isEnable = false;
                    toolTip = DefaultUIContextRenderer.NoAccess_Tip;
                }
                else if(permissionType == PermissionType.ReadOnly) 
                {
                    isEnable = false;
                    toolTip = DefaultUIContextRenderer.ReadOnly_Tip;
                }
                
                lldpCheckBox.setEnabled(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(lldpCheckBox,toolTip);
                nameTextField.setEnabled(isEnable);
                nameTextField.setEditable(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(nameTextField,toolTip);
                descriptionTextField.setEnabled(isEnable);
                descriptionTextField.setEditable(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(descriptionTextField,toolTip);
                profileComboBox.setEnabled(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(profileComboBox,toolTip);
                descTextField.setEnabled(isEnable);
                descTextField.setEditable(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(descTextField,toolTip);
                modeComboBox.setEnabled(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(modeComboBox,toolTip);
                helloTextField.setEnabled(isEnable);
                helloTextField.setEditable(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(helloTextField,toolTip);
                multiplierTextField.setEnabled(isEnable);
                multiplierTextField.setEditable(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(multiplierTextField,toolTip);
                priorityTextField.setEnabled(isEnable);
                priorityTextField.setEditable(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(priorityTextField,toolTip);
                advertiseList.setEnabled(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(advertiseList,toolTip);
                dot1CheckBox.setEnabled(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(dot1CheckBox,toolTip);
                fcoeLogLinkCheckBox.setEnabled(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(fcoeLogLinkCheckBox,toolTip);
                dot3CheckBox.setEnabled(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(dot3CheckBox,toolTip);
                fcoeAppCheckBox.setEnabled(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(fcoeAppCheckBox,toolTip);
                dcbxCheckBox.setEnabled(isEnable);
                DefaultUIContextRenderer.attachPermissionInToolTip(dcbxCheckBox,toolTip);
            }
        };            
    }

    /**
     * Tab-level renderer. Read-only keeps the tab enabled with a read-only tooltip, no access
     * disables the tab, invisible removes it, and full access changes nothing. Each case looks up
     * the tab by the wrapped component, so the tab change happens only when that component is the
     * one added to tabPane; an index of -1 skips it.
     */
    private UIContextRenderer applyRBAC(JPanel panel, String functionId)
    {
        return new AbstractUIContextRenderer(panel, functionId) 
        {
            public void addStateChangeListener() 
            {
                // Nothing to do
            }

            public void removeStateChangeListener() 
            {
                // Nothing to do
            }

            public void renderReadOnlyView() 
            {
                int index = tabPane.indexOfComponent(getComponent());
                if(index != -1)
                {
                    tabPane.setEnabledAt(index, true);
                }
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(),DefaultUIContextRenderer.ReadOnly_Tip);
            }

            public void renderNoAccessView() 
            {
                int index = tabPane.indexOfComponent(getComponent());
                if(index != -1)
                {
                    tabPane.setEnabledAt(index, false);
                }
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(),DefaultUIContextRenderer.NoAccess_Tip);
            }

            public void renderFullAccessView() 
            {
                // Nothing to do
            }
            
            public void renderFilterNeededView() 
            {
            }
            
            // Removing a tab shifts the indexes of later tabs; setPanelFromDoc's case 0 depends on
            // the first tab staying in place.
            public void renderInvisibleView()
            {
                int index = tabPane.indexOfComponent(getComponent());
                if(index != -1)
                {
                    tabPane.remove(index);
                }
            }
            
        };

    }

    /**
     * On failure the exception is printed and null is returned, which getLLDPPanel passes straight
     * to addTab.
     */
    private JPanel getLLDPProfilePanel()
    {
        CEEMenuButtonListener listener = new CEEMenuButtonListener();
        
        try
        {
            return new LLDPTablePanel(listener);
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Reloads the global data and profiles from the switch and redraws the form from lldp. It
     * returns early without access, because the widgets do not exist then.
     */
    private void refreshGlobalPanel()
    {
        if(lldpPerm.isNoAccess())
            return;
        getDataForGlobalProfile();
        populateGlobalPanel(lldp);
    }
    public void populateGlobalPanel(LLDP lldp)
    {
       
        try
        {
            // type 0 is the global configuration
            if(lldp.getType() == 0)
            {
                lldpCheckBox.setSelected(isSelected(this.lldp.getAdminStatus()));
                nameTextField.setText(this.lldp.getSystemName());
                descriptionTextField.setText(this.lldp.getSystemDescription());
                priorityTextField.setText(String.valueOf(this.lldp.getFCoEPriorityBits()));
               
            }

            descTextField.setText(lldp.getDescription());
            // Mode values map to combo rows by integer division by 4: 2 gives row 0 (Rx), 4 gives
            // row 1 (Tx), and 8 gives row 2 (Both). getGlobalConfiguration applies the reverse
            // mapping.
            int i = lldp.getMode() / 4;
            modeComboBox.setSelectedIndex(i);  
            helloTextField.setText(String.valueOf(lldp.getHello()));
            multiplierTextField.setText(String.valueOf(lldp.getMultiplier()));
            dot1CheckBox.setSelected(isSelected(lldp.getDot1()));
            dot3CheckBox.setSelected(isSelected(lldp.getDot3()));
            dcbxCheckBox.setSelected(isSelected(lldp.getDcbx()));
            fcoeAppCheckBox.setSelected(isSelected(lldp.getFcoeApp()));
            fcoeLogLinkCheckBox.setSelected(isSelected(lldp.getFcoeLogLink()));
            
            advertiseList.getSelectionModel();
            int j = 0;
            // Collects the list rows whose advertise flag is 1. For example, with only AdvSysName
            // and AdvMgmtIP set, the array holds the system-name and management-address indexes;
            // setSelectedIndices replaces any earlier selection, so the other rows end up
            // deselected.
            ArrayList arraylist= new ArrayList();
            if(isSelected(lldp.getAdvPortDesc()))
                arraylist.add(Integer.valueOf(LLDPOptionalTlvs.getPortDescriptionIndex()));
            if(isSelected(lldp.getAdvSysName()))
                arraylist.add(Integer.valueOf(LLDPOptionalTlvs.getSystemNameIndex()));
            if(isSelected(lldp.getAdvSysCap()))
                arraylist.add(Integer.valueOf(LLDPOptionalTlvs.getSystemCapabiliesIndex()));
            if(isSelected(lldp.getAdvSysDesc()))
                arraylist.add(Integer.valueOf(LLDPOptionalTlvs.getSystemDescriptionIndex()));
            if(isSelected(lldp.getAdvMgmtIP()))
                arraylist.add(Integer.valueOf(LLDPOptionalTlvs.getManagementAddressIndex()));
            int indices[] = new int[arraylist.size()];
            for(int k = 0; k < arraylist.size(); k++)
                indices[k] = ((Integer)arraylist.get(k)).intValue();
            advertiseList.setSelectedIndices(indices);
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Turns the switch's int flags into a checkbox state: only 1 gives true, while 0, 2 or -1 all
     * give false.
     */
    public boolean isSelected(int i)
    {
        boolean isSelect = false;
        if(i == 1)
            isSelect = true;
        return isSelect;
    }
    /**
     * Builds the first combo entry: a copy of the global configuration relabelled as a profile
     * named NA. Choosing it shows the global per-profile values without touching the switch-wide
     * fields.
     */
    private LLDP getNALLDPProfile()
    {
        LLDP naLLDP = copyLLDP(lldp);
        // type 1 is a profile configuration
        naLLDP.setType(1);
        naLLDP.setProfileName(NA);
        return naLLDP;
    }
    /**
     * Copies field by field into a new LLDPImpl. Type is not among the copied fields, so callers
     * set it themselves, as getNALLDPProfile does. A field added to LLDP must also be added here,
     * or NA entries will lack it.
     */
    private LLDP copyLLDP(LLDP lldp)
    {
        LLDP newLLDP = new LLDPImpl();
        newLLDP.setAdminStatus(lldp.getAdminStatus());
        newLLDP.setSystemName(lldp.getSystemName());
        newLLDP.setSystemDescription(lldp.getSystemDescription());
        newLLDP.setProfileName(lldp.getProfileName());
        newLLDP.setDescription(lldp.getDescription());
        newLLDP.setMode(lldp.getMode());
        newLLDP.setHello(lldp.getHello());
        newLLDP.setMultiplier(lldp.getMultiplier());
        newLLDP.setFCoEPriorityBits(lldp.getFCoEPriorityBits());
        newLLDP.setAdvMgmtIP(lldp.getAdvMgmtIP());
        newLLDP.setAdvPortDesc(lldp.getAdvPortDesc());
        newLLDP.setAdvSysCap(lldp.getAdvSysCap());
        newLLDP.setAdvSysDesc(lldp.getAdvSysDesc());
        newLLDP.setAdvSysName(lldp.getAdvSysName());
        newLLDP.setDcbx(lldp.getDcbx());
        newLLDP.setDot1(lldp.getDot1());
        newLLDP.setDot3(lldp.getDot3());
        newLLDP.setFcoeApp(lldp.getFcoeApp());
        newLLDP.setFcoeLogLink(lldp.getFcoeLogLink());
        return newLLDP;
    }
    /**
     * Reloads the global configuration into lldp and rebuilds profiles with NA first and the
     * switch's profiles after it. If the global fetch fails, lldp and profiles keep their previous
     * contents; if only the profile fetch fails, profiles holds just NA. Either failure shows an
     * error dialog instead of throwing.
     */
    private void getDataForGlobalProfile()
    {
        try
        {
            lldp = LLDPFactory.getInstance().getGlobalConfiguration();
            profiles.clear();
            profiles.add(0, getNALLDPProfile());
            profiles.addAll(LLDPFactory.getInstance().getAllProfileConfigurations());
        }
        catch (DaoException e) 
        {
           JOptionPane.showMessageDialog(this,
                   "Failed to retrieve Global/Profile configuration.\nReason: " + e.getMessage(),
                   "Error",
                   JOptionPane.ERROR_MESSAGE);
           e.printStackTrace();                    
        }
        
    }
    /**
     * Loads the data first so the combo model can be built from profiles. Then it lays out label,
     * field and filler triples on a BPanel, attaches the input filters, fills the widgets from
     * lldp and applies the Global permissions. Filling and the permission step need every widget
     * to exist, so they stay at the end.
     */
    private JScrollPane getGlobalPanel()
    {
        getDataForGlobalProfile();
        BPanel bPanel = new BPanel();
        bPanel.add(new JLabel("LLDP"), BPanel.TEXT_FILED_CONSTRAINTS);
        lldpCheckBox = new JCheckBox();
        bPanel.add(lldpCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        bPanel.add(new JLabel("System Name"), BPanel.TEXT_FILED_CONSTRAINTS);
        nameTextField = new JTextField();
        bPanel.add(nameTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        
        bPanel.add(new JLabel("System Description"), BPanel.TEXT_FILED_CONSTRAINTS);
        descriptionTextField = new JTextField();
        bPanel.add(descriptionTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        bPanel.add(new JLabel("LLDP Profile"), BPanel.LABEL_CONSTRAINTS);
        profileComboModel = new DefaultComboBoxModel(profiles.toArray());
        profileComboBox = new JComboBox(profileComboModel);
        bPanel.add(profileComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        // The selected combo index is used directly as an index into profiles, which relies on the
        // model having been built from that same list; index 0 shows the NA entry, which carries
        // the global values.
        profileComboBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                LLDP profileLLDP = ((List<LLDP>)profiles).get(profileComboBox.getSelectedIndex());
                populateGlobalPanel(profileLLDP);
                
            }
        });
        bPanel.add(new JLabel("Description"), BPanel.TEXT_FILED_CONSTRAINTS);
        descTextField = new BTextField();
        bPanel.add(descTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        
        bPanel.add(new JLabel("Mode"), BPanel.LABEL_CONSTRAINTS);
        // Row order matters, because populateGlobalPanel and getGlobalConfiguration translate mode
        // values by row position.
        String[] modeString = {"Rx", "Tx", "Both"};
        modeComboBox = new JComboBox(modeString);
        bPanel.add(modeComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        bPanel.add(new JLabel("Hello"), BPanel.TEXT_FILED_CONSTRAINTS);
        helloTextField = new BTextField();
        bPanel.add(helloTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        
        final String msg = "Invalid Hello, Enter values ranging from 4..180"; 
        // Input filter for the hello field. A string is rejected when it does not parse as an int
        // (including an empty one), when it is the single digit 0, when it exceeds 180, or when it
        // holds anything but digits such as a sign. For example, 5 and 180 pass, while 0, 181 and
        // -3 fail. Values 1 to 3 pass here and are caught later by inputValidation.
        BBasicDocument helloDocument = new BBasicDocument(helloTextField)
        {
            // Lowercases the inserted text before the normal insert; a null string is passed on
            // unchanged.
            public void insertString(int offs, String s, AttributeSet attr) 
                throws BadLocationException 
            {
                super.insertString(offs, 
                                   (s == null) ? s : s.toLowerCase(),
                                   attr);
            }
            public boolean isValid(String s)
            {
                try
                {
                    if(s.length() == 1 && Integer.parseInt(s) <= 0)
                        return false;    
                    if(Integer.parseInt(s) > 180)
                        return false;
                }
                
                catch(NumberFormatException ex)
                {
                    return false;
                }
                return Pattern.matches("[0-9]*", s);
            }
        };
        helloTextField.setDocument(helloDocument);
        helloTextField.setHelpText(msg);
        bPanel.add(new JLabel("Multiplier"), BPanel.TEXT_FILED_CONSTRAINTS);
        multiplierTextField = new BTextField();
        bPanel.add(multiplierTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        
        final String msg1 = "Invalid Multiplier, Enter values ranging from 1..10"; 
        // Same rules as the hello filter with an upper bound of 10: 1 and 10 pass, while 0 and 11
        // fail. An empty field is later read as 0 and rejected by inputValidation.
        BBasicDocument multiplierDocument = new BBasicDocument(multiplierTextField)
        {
            public void insertString(int offs, String s, AttributeSet attr) 
                throws BadLocationException 
            {
                super.insertString(offs, 
                                   (s == null) ? s : s.toLowerCase(),
                                   attr);
            }
            public boolean isValid(String s)
            {
                try
                {
                    if(s.length() == 1 && Integer.parseInt(s) <= 0)
                        return false;    
                    if(Integer.parseInt(s) > 10)
                        return false;
                }
                
                catch(NumberFormatException ex)
                {
                    return false;
                }
                return Pattern.matches("[0-9]*", s);
            }
        };
        multiplierTextField.setDocument(multiplierDocument);
        multiplierTextField.setHelpText(msg1);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        bPanel.add(new JLabel("FCoE Priority Bits"), BPanel.TEXT_FILED_CONSTRAINTS);
        priorityTextField = new BTextField();
        
        bPanel.add(priorityTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        
        final String msg2 = "Invalid FCoE Priority Bits, Enter values ranging from 0..255"; 
        // Accepts digit strings up to 255. No lower bound is checked beyond the digits-only
        // pattern, so 0 is allowed, while 256 and -1 fail.
        BBasicDocument priorityDocument = new BBasicDocument(priorityTextField)
        {
            public void insertString(int offs, String s, AttributeSet attr) 
                throws BadLocationException 
            {
                super.insertString(offs, 
                                   (s == null) ? s : s.toLowerCase(),
                                   attr);
            }
            public boolean isValid(String s)
            {
                try
                {
                    if(Integer.parseInt(s) > 255)
                        return false;
                }
                
                catch(NumberFormatException ex)
                {
                    return false;
                }
                return Pattern.matches("[0-9]*", s);
            }
        };
        priorityTextField.setDocument(priorityDocument);
        priorityTextField.setHelpText(msg2);
        bPanel.add(new JLabel("Advertise Optional-tlv"), BPanel.LABEL_CONSTRAINTS);
        listModel = new DefaultListModel();
        advertiseList = new JList(listModel) 
        {
            // The tooltip shows the full text of the row under the pointer, or no tooltip when
            // locationToIndex returns -1.
            public String getToolTipText(MouseEvent event) {
            int index = locationToIndex(event.getPoint());
            if(index != -1)
                return getModel().getElementAt(index).toString();
                else
                    return null;
            }
        };
        // List rows follow the order of getTlvs; the index getters of LLDPOptionalTlvs used
        // elsewhere address rows by this order.
        String tlvs[] = LLDPOptionalTlvs.getTlvs();
        for(int i2 = 0; i2 < tlvs.length; i2++)
            listModel.addElement(tlvs[i2]);
        JScrollPane advertiseScrollPane = new JScrollPane(advertiseList);
        advertiseScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        advertiseScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        bPanel.add(advertiseScrollPane, BPanel.LABEL_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        dot1CheckBox = new JCheckBox("Advertise dot1-tlv");
        bPanel.add(dot1CheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        fcoeLogLinkCheckBox = new JCheckBox("Advertise dcbx-fcoe-logical-link");
        bPanel.add(fcoeLogLinkCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        dot3CheckBox = new JCheckBox("Advertise dot3-tlv");
        bPanel.add(dot3CheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        fcoeAppCheckBox = new JCheckBox("Advertise dcbx-fcoe-app");
        bPanel.add(fcoeAppCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        dcbxCheckBox = new JCheckBox("Advertise dcbx-tlv");
        bPanel.add(dcbxCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
        advertiseScrollPane.setPreferredSize(new Dimension(100, 100));
        advertiseScrollPane.setMaximumSize(new Dimension(100, 100));
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        
        
        populateGlobalPanel(lldp);
        applyRBACForCEEGlobalPanel(bPanel).render();
        return new JScrollPane(bPanel);
    }

    /**
     * Creates the main tabbed panel.
     * @return main JPanel component.
     */
    private JPanel getCenterPanel() 
    {
        JPanel mainPanel = new JPanel(new BorderLayout());
                
        
        tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
        JPanel linkIntegrationJPanel = getLinkIntegrationPanel();
        tabPane.addTab("Link Aggregation",linkIntegrationJPanel);
        // beforeActive runs on the renderer for the tab just added, while that tab is in tabPane,
        // so the renderer's lookup by component can find it. Each builder replaces r_tab, so this
        // call must directly follow its own builder.
        r_tab.beforeActive();
        JPanel vlanPanel = getVLANPanel();
        tabPane.addTab("VLAN", vlanPanel);
        r_tab.beforeActive();
        JPanel fCoEJPanel = null;
        // Non-ELARA switches always get the FCoE panel. ELARA switches get it only with an FCoE
        // base license; otherwise an EmptyDocPanel takes its place under the same title.
        if(!(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == SwType.ELARA.getType()))
        {
            fCoEJPanel = getFCoELoginPanel();
        }
        else if(AdvSwitchFactory.getInstance().getSwitch(false).hasFCoEBaseLicense())
        {
            fCoEJPanel = getFCoELoginPanel();
        }
        else
        {
            fCoEJPanel = new EmptyDocPanel(-1, SwType.ELARA);
        }
        tabPane.addTab("FCoE Login Group", fCoEJPanel);
        r_tab.beforeActive();
        JPanel qosJPanel = getQOSPanel();
        tabPane.addTab("QoS", qosJPanel);
        r_tab.beforeActive();
        JPanel lLDP_DCBXPanel = getLLDPPanel();
        tabPane.addTab("LLDP-DCBX", lLDP_DCBXPanel);
        r_tab.beforeActive();
        // Selects the first enabled tab, since tabs without access are disabled. If every tab is
        // disabled, the first tab added stays selected.
        for(int i = 0; i < tabPane.getTabCount(); i++)
        {
            if(tabPane.isEnabledAt(i))
            {
                tabPane.setSelectedIndex(i);
                break;
            }
        }
        // The listener is added after the selection above, so building the panel does not run
        // stateChanged, which needs okButton before getSouthPanel has created it.
        tabPane.addChangeListener(this);
        mainPanel.add(tabPane);
        return mainPanel;
    }

    /**
     * Constructs and displays Main Button Panel.
     * @return Button Panel.
     */
    private JPanel getSouthPanel() {

    	JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    	// This button copies the running configuration to the startup configuration through ok().
    	okButton = new JButton("Save Configuration");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) 
            {
                ok();
            }
        });
        okButton.setText("Save Configuration");
        okButton.setToolTipText("Save running configuration to startup configuration");
        okButton.setVisible(true);
    	btnPanel.add(okButton);
    	
        btnPanel.setBorder(getCommonButtonBorder());
        // Bits 1, 2 and 4 choose which inherited common buttons appendCommonButtons adds to the
        // row.
        membership = getEmptyCommonButtons();
         membership.set(2);
         membership.set(4);
         membership.set(1);

        appendCommonButtons(btnPanel, membership);
        // Apply starts hidden; stateChanged shows it only on the FCoE Login Group tab and on the
        // LLDP-DCBX Global tab.
        getApplyButton().setVisible(false);
        
        // Each button gets its own permission renderer, and beforeActive is called on each once,
        // here, while the panel is being built.
        saveConfigBtn = new DefaultUIContextRenderer(okButton, "SA_CEE_Save_Btn");
        saveConfigBtn.beforeActive();
        
        applyBtn = new DefaultUIContextRenderer(getApplyButton(), "SA_CEE_Apply_Btn" );
        applyBtn.beforeActive();
        		
        return btnPanel;
    }


    /**
     * This method is implemented as part of ChangeListener 
     * implementation.
     * It updates the button visibility for the selected tab and
     * checks whether the changes on the previously selected tab
     * have been applied.
     */
    public void stateChanged(ChangeEvent e)
    {

        try
        {
        // selectedTab still holds the tab shown before this event, so it is saved as oldIndex
        // before the new index is read.
        oldIndex = selectedTab;
        selectedTab = tabPane.getSelectedIndex(); 
        String str = tabPane.getTitleAt(selectedTab);
        // Button visibility follows the new tab. Apply appears on FCoE Login Group and on
        // LLDP-DCBX while its Global tab is showing; Save Configuration is hidden only on FCoE
        // Login Group.
        if(tabPane.getTitleAt(selectedTab).compareToIgnoreCase("FCoE Login Group") == 0)
            getApplyButton().setVisible(true);
        else if(tabPane.getTitleAt(selectedTab).compareToIgnoreCase("LLDP-DCBX") == 0)
        {
            if(lldpTabPane.getTitleAt(lldpTabPane.getSelectedIndex()).compareToIgnoreCase(GLOBAL) == 0)
            {
                // Entering the Global tab reloads the global data and sets a fresh combo model
                // built from the reloaded profiles, keeping combo indexes aligned with the
                // profiles list.
                getDataForGlobalProfile();
                profileComboModel = new DefaultComboBoxModel(profiles.toArray());
                profileComboBox.setModel(profileComboModel);
                getApplyButton().setVisible(true);
            }
            else
                getApplyButton().setVisible(false);
        }
        else
            getApplyButton().setVisible(false);
        if(tabPane.getTitleAt(selectedTab).compareToIgnoreCase("FCoE Login Group") == 0)
            okButton.setVisible(false);
        else
            okButton.setVisible(true);
        // Verify whether Apply button pressed or not
        
        // No need to make check for refresh operation
        int tmpNewIndex = selectedTab;
        
        // Runs only on a real outer tab change. Inner LLDP tab changes, and the nested event fired
        // by setSelectedIndex further down, both find the indexes equal and skip this block.
        if (oldIndex != selectedTab)
        {
            try
            {
                if(oldIndex < 0 || oldIndex > tabPane.getTabCount())
                    return;

                // selectedTab is pointed back at the tab being left, because verifyApplied, apply
                // and refresh all act on the tab at selectedTab.
                selectedTab = oldIndex;
                Debug.print("New Index / Old Index " + tmpNewIndex + "/" + oldIndex);
                if(FCoELoginTablePanel.saveConfig && tabPane.getComponent(selectedTab) instanceof FCoELoginTablePanel)
                {
                    // The static saveConfig flag is checked only when the previous tab is the
                    // FCoE Login Group panel.
                    FCoELoginTablePanel fCoEPanel = (FCoELoginTablePanel)(tabPane.getComponent(selectedTab));
                    fCoEPanel.verifyApplied();
                }
                // Only the Global form of the LLDP-DCBX tab is checked; leaving from the profile
                // table involves no check.
                if(tabPane.getTitleAt(selectedTab).compareToIgnoreCase("LLDP-DCBX") == 0)
                {
                    if(lldpTabPane.getTitleAt(lldpTabPane.getSelectedIndex()).compareToIgnoreCase(GLOBAL) == 0)
                    {
                        // Global tab
                        verifyApplied();
                    }
                }
                // No unapplied changes were found, so selectedTab moves to the new tab.
                selectedTab = tmpNewIndex;
                oldIndex = selectedTab;
                
            } catch (ChangesNotAppliedException e1)
            {
                // Yes applies the old tab's changes and returns to that tab if apply reports
                // non-zero. No sets isApplyClicked and then discards the changes by refreshing the
                // old tab, which selectedTab still names. Cancel returns to the old tab.
                String title = tabPane.getTitleAt(oldIndex);            
                int option = showDialog(title + ":Changes not applied", null);
                if (option == JOptionPane.YES_OPTION)
                {
                    if(apply(null, null, false) != 0)
                    {
                        selectedTab = oldIndex;
                        // setSelectedIndex fires stateChanged again, but selectedTab already
                        // equals the target, so the nested call skips verification.
                        tabPane.setSelectedIndex(selectedTab);
                    }
                    else
                        selectedTab = tmpNewIndex;
                } else if (option == JOptionPane.NO_OPTION)
                {
                    FCoELoginTablePanel.isApplyClicked = true;
                    refresh(); 
                    selectedTab = tmpNewIndex;
                }
                else // JOptionPane.CANCEL_OPTION
                {
                    selectedTab = oldIndex;
                    tabPane.setSelectedIndex(selectedTab);
                }
            }catch (DataFormatException e2)
            {
        
                // A DataFormatException means the entered data cannot be used. No stays on the new
                // tab, and Yes goes back to the old one. Either way, the tab selectedTab then
                // names is refreshed, discarding the entered data.
                int option = showDialog("Changes Not Applied", e2.getMessage()+"\n"+
                        "The changes can not be saved.\nDo you want to go back?", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
                if (option == JOptionPane.NO_OPTION)
                {
                    selectedTab = tmpNewIndex;                    
                }
                else    //go back
                {
                    tabPane.setSelectedIndex(oldIndex);
                }
                
                refresh();

            }
        }
        
        /** 
         * To show a dialog box for making disabled FCoE Login 
         * Group management to enabled to view the details
         */
        SwingWorker worker = new SwingWorker()
        {
            // The check uses selectedTab as it stands after the handling above, so going back to a
            // non-FCoE tab shows no message; the flag read is static on FCoELoginTablePanel.
            public Object construct()
            {
                return Boolean.valueOf(
                           ((tabPane.getTitleAt(selectedTab).compareToIgnoreCase(
                               "FCoE Login Group") == 0) &&
                               (!FCoELoginTablePanel.isFCoELoginMgmtEnabled)));         
            }
            
            public void finished()
            {
                if(((Boolean)get()).booleanValue())
                {
                    JOptionPane.showMessageDialog(CEEPanel.this,
                            "FCoE Login Management is disabled in the switch. " +
                            "\nMake sure you enable it to view the details.",
                            "Information",JOptionPane.INFORMATION_MESSAGE);
                }
            }
        };
        worker.start();
        setActionPanel(true);
        }catch(Exception e3)
        {
            // Any exception in the handler is only logged through Debug.print; steps after the
            // failing one are not run, and the tab switch is not undone.
            Debug.print("CEEPanel: Exception in stateChanged method: " + e3.getMessage());
        }
    }

    /*
     * Returns name string which will appear in the Navigation tree of SA. 
     */
    public String getDisplayName() 
    {
      return DISPLAY_NAME;
    }

    /**
     * Implemented as part of <code>DocPanel</code> abstract method 
     * implementation. Verifies the user data before it gets applied, and 
     * shows an appropriate dialog regarding the status of user data.
     * It returns -1 when the user data is invalid, otherwise 0.
     * @return int
     */
    protected int apply() 
    {
        // Returns 0 unless LLDP input validation fails; the FCoE branch always leaves status at 0,
        // whatever its own apply did.
        int status = 0;
        // Acts on the tab at selectedTab, which during stateChanged's check can be the tab being
        // left rather than the one shown.
        JPanel selectedPanel = (JPanel)tabPane.getComponent(selectedTab);
        //! checking for the CEE sub panel first
        if(selectedPanel instanceof FCoELoginTablePanel)
            
        {
            FCoELoginTablePanel fCoELoginTabelPanel = (FCoELoginTablePanel) selectedPanel;
            
            fCoELoginTabelPanel.apply();
            // On ELARA switches the FCoE sub-panel can report after applying that a base license
            // is required; the FCoE tab is then replaced with an EmptyDocPanel.
            if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == SwType.ELARA.getType()
                    && fCoELoginTabelPanel.isFCoEBaseLicenseRequired())
            {
                handleNoFCoEBaseLicense();
            }
            
        }
        if(tabPane.getTitleAt(selectedTab).compareToIgnoreCase("LLDP-DCBX") == 0)
        {
            
            try
            {
                // The LLDP object is built from the widgets before validation; an empty hello,
                // multiplier or priority field becomes 0 here, and inputValidation then rejects
                // it.
                LLDP tempLLDP = getGlobalConfiguration();
                boolean con = inputValidation();
                if(con)
                {
                    int result = JOptionPane.showConfirmDialog(CEEPanel.this,
	                                         "Are you sure that you want to Apply all the changes?",
	                                         "Confirmation", JOptionPane.YES_NO_OPTION,
	                                         JOptionPane.QUESTION_MESSAGE);
                    // Only Yes sends the values and reloads the form from the switch; No keeps the
                    // edits and still returns 0.
                    if(result == JOptionPane.YES_OPTION)
                    {
						CEEController.getCEEController().updateLLDP(tempLLDP);
                    refresh();
                    }
                }
                else
                    status = -1;
            }         
            catch (DaoException e) 
            {
               // After a failed write the form is reloaded, so the edits that were not sent are
               // replaced by the switch's values.
               JOptionPane.showMessageDialog(this,
                       "Failed to update Global configuration.\nReason: " + e.getMessage(),
                       "Error",
                       JOptionPane.ERROR_MESSAGE);
               e.printStackTrace();                    
               refresh();
            }
        }
      
        return status;
        
    }
    
    /**
     * Reads every Global widget into a new type 0 LLDP, the form that apply sends and verify
     * compares. Checkboxes and advertise-list rows become 1 when selected and 0 otherwise, strings
     * are trimmed, and empty numeric fields become 0.
     */
    public LLDP getGlobalConfiguration()
    {
        LLDP tmNewLLDP = new LLDPImpl();
        int adminStatus = 0;
        int dot1 = 0;
        int dot3 = 0;
        int dcbx = 0;
        int fcoeapp = 0;
        int fcoelogicallink = 0;
        
        if(lldpCheckBox.isSelected())
            adminStatus = 1;
        if(dot1CheckBox.isSelected())
            dot1 = 1;
        if(dot3CheckBox.isSelected())
            dot3 = 1;
        if(dcbxCheckBox.isSelected())
            dcbx = 1;
        if(fcoeAppCheckBox.isSelected())
            fcoeapp = 1;
        if(fcoeLogLinkCheckBox.isSelected())
            fcoelogicallink = 1;
        tmNewLLDP.setAdminStatus(adminStatus);
        tmNewLLDP.setDot1(dot1);
        tmNewLLDP.setDot3(dot3);
        tmNewLLDP.setDcbx(dcbx);
        tmNewLLDP.setFcoeApp(fcoeapp);
        tmNewLLDP.setFcoeLogLink(fcoelogicallink);
        tmNewLLDP.setType(0);
        tmNewLLDP.setSystemName(nameTextField.getText().trim());
        tmNewLLDP.setSystemDescription(descriptionTextField.getText().trim());
        tmNewLLDP.setDescription(descTextField.getText().trim());
        int i1 = modeComboBox.getSelectedIndex();
        // Combo row to mode: row 0 gives 2, row 1 gives 4, and row 2 gives 8, the reverse of
        // populateGlobalPanel's division by 4.
        tmNewLLDP.setMode(i1 == 0 ? 2 : i1 * 4);
        tmNewLLDP.setHello(helloTextField.getText().length() == 0 ? 0 : Integer.parseInt(helloTextField.getText()));
        tmNewLLDP.setMultiplier(multiplierTextField.getText().length() == 0 ? 0 : Integer.parseInt(multiplierTextField.getText()));
        tmNewLLDP.setFCoEPriorityBits(priorityTextField.getText().length() == 0 ? 0 : Integer.parseInt(priorityTextField.getText()));
        // Each advertise flag comes from the list row at the index LLDPOptionalTlvs gives for that
        // TLV, the same rows populateGlobalPanel selects.
        int advPortDesc = 0;
        if(advertiseList.isSelectedIndex(LLDPOptionalTlvs.getPortDescriptionIndex()))
            advPortDesc = 1;
        tmNewLLDP.setAdvPortDesc(advPortDesc);
        int advSysName = 0;
        if(advertiseList.isSelectedIndex(LLDPOptionalTlvs.getSystemNameIndex()))
            advSysName = 1;
        tmNewLLDP.setAdvSysName(advSysName);
        int advSysCap = 0;
        if(advertiseList.isSelectedIndex(LLDPOptionalTlvs.getSystemCapabiliesIndex()))
            advSysCap = 1;
        tmNewLLDP.setAdvSysCap(advSysCap);
        int advSysDesc = 0;
        if(advertiseList.isSelectedIndex(LLDPOptionalTlvs.getSystemDescriptionIndex()))
            advSysDesc = 1;
        tmNewLLDP.setAdvSysDesc(advSysDesc);
        int advMgmtIP = 0;
        if(advertiseList.isSelectedIndex(LLDPOptionalTlvs.getManagementAddressIndex()))
            advMgmtIP = 1;
        tmNewLLDP.setAdvMgmtIP(advMgmtIP);
        return tmNewLLDP;
    }
    
    /**
     * Returns operation messages.
     * Row 0: Configuration [download/upload]
     * Row 1: Confirm configuration [download/upload]
     * Row 2: the transfer may take a while, with an extra note for download
     * Row 3: [download/upload started] + date time
     *        initiating configuration file transfer to the switch or host
     * Row 4: [download/upload] completed
     * Row 5: [download/upload] failed
     * Row 6: failed to monitor the [download/upload] progress
     * Row 7: Configuration [download/upload] is in progress.
     * Row 8: [download/upload] process timeout
     *  
     * @param index index of the message to retrieve
     * @param action CFGDOWNLOAD = configuration download
     *               CFGUPLOAD = configuration upload 
     * @return operation message at the <code>index</code>
     */
    private String getOpString(int index, int action)
    {
        StringBuffer sb = new StringBuffer();
        ConfigureDoc doc = (ConfigureDoc)getDoc();
        String[] s = {"download", "upload"};
        switch(index) {
            case ACTION_TITLE:
                // [download/upload]
                sb.append("Configuration ");
                sb.append(s[action - 1]);
            break;
            case ACTION_CONFIRM:
                // Confirm [download/upload]
                sb.append("Confirm configuration ");
                sb.append(s[action - 1]);
            break;
            case ACTION_WARNING:
                if(action == CFGDOWNLOAD) {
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
                // [download/upload started]: [date/time]
                // Initiating configuration file [download/upload] to [target]
                String fmssource = null;
                String ipa = null;
                if(action == CFGUPLOAD) {
                    String source = doc.getFileSource();
                    if(NETWORK_IN_SMALL.equalsIgnoreCase(source)) {
                        fmssource = source = doc.getHostIP();
                    } else {
                        fmssource = source;
                    }
                } else {
                    fmssource = "Switch";
                }
                    
                sb.append("[" + s[action - 1] + " started]: " +
                         getDateTime(dateFormat) + "\n");
                sb.append("Initiating configuration file [" + doc.getFileName() + "] " 
                          + s[action - 1] + " to " + fmssource);
                break;
            case ACTION_COMPLETED:
                // [download/upload] completed
                sb.append(s[action - 1]);
                 sb.append(" completed");
            break;
            case ACTION_FAILED:
                // [download/upload] failed
                sb.append(s[action - 1]);
                sb.append(" failed");
            break;
            case ACTION_LOST:
                sb.append("Failed to monitor configuration ");
                sb.append(s[action - 1]);
                 sb.append(" progress.\nPlease verify configuration "
                                 +((action == CFGUPLOAD)?"file on host.":"changes on switch."));
                sb.append("\nIf necessary please redo this operation.");
            break;
            case ACTION_INPROGRESS:
                //inprogress message
                sb.append("Configuration ");
                sb.append(s[action - 1]);
                sb.append(" is in progress...");
            break;
            case ACTION_TIMEOUT:
                sb.append("No response from switch for ");
                sb.append("10 minutes. Configuration ");
                sb.append(s[action - 1]);
                 sb.append(" process timeout.");
            break;
            default: break;
        } // switch(index) 
        return sb.toString();
    }
    
    private String getDateTime(String formatDateTime) {
        return ((SwitchAdminContextIf)getContext()).getDateTime(formatDateTime);
    }
    
    /**
     * This method is called by the framework. This is the
     * opportunity for the content builder to get the latest information
     * from the device and update the fields on the screen.
     */
    protected void refresh()
    {
        if (selectedTab == tabPane.indexOfTab("Upload/Download"))
            isReset = false;        
        LAGTablePanel lagTablePanel = null;
        VLANTablePanel vlanTablePanel = null;
        FCoELoginTablePanel fCOELoginTablePanel = null;
		JPanel selectedPanel = null;
		// When stateChanged has pointed selectedTab at the tab being left, that tab is refreshed
		// instead of the visible one.
		if(selectedTab == tabPane.getSelectedIndex())
		    selectedPanel = (JPanel)tabPane.getSelectedComponent();
		else
            selectedPanel = (JPanel)tabPane.getComponent(selectedTab);
                	// Each table sub-panel reloads its own data from the switch.
                	if (selectedPanel instanceof LAGTablePanel )
            {
                lagTablePanel = (LAGTablePanel) selectedPanel;
                lagTablePanel.refresh();
                
            }
            else if(selectedPanel instanceof VLANTablePanel)
            {
                vlanTablePanel = (VLANTablePanel) selectedPanel;
                vlanTablePanel.refresh();
            }
            else if(selectedPanel  instanceof FCoELoginTablePanel)
            {
                fCOELoginTablePanel = (FCoELoginTablePanel) selectedPanel;
                fCOELoginTablePanel.refresh();
                // Clears the static flag after the FCoE reload; stateChanged sets it to true just
                // before refreshing on the No choice.
                FCoELoginTablePanel.isApplyClicked = false;
            }
            else if(selectedPanel instanceof JPanel)
            {
                // Every remaining tab is a JPanel. QoS reloads itself, any other tab except
                // LLDP-DCBX (placeholders and empty panels) does nothing, and LLDP-DCBX refreshes
                // its Global form or casts the inner tab to LLDPTablePanel and refreshes that.
                JPanel qosPanel = selectedPanel;
				if(qosPanel instanceof QoSMainPanel)
                {
                    ((QoSMainPanel)qosPanel).refresh();
                }
                else if(tabPane.getTitleAt(selectedTab).compareToIgnoreCase("LLDP-DCBX") != 0)
                    return;
                else if(lldpTabPane.getTitleAt(lldpTabPane.getSelectedIndex()).compareToIgnoreCase(GLOBAL) == 0)
                   refreshGlobalPanel();
                else
                	((LLDPTablePanel)lldpTabPane.getSelectedComponent()).refresh();	
            }
    }
    
    /**
     * Asks the user and saves the running configuration
     * to the startup configuration.
     */
    protected void ok()
    {
    	try
    	{
    		// The dialog has no parent component, so JOptionPane uses its default frame rather
    		// than this panel.
    		int option = JOptionPane.showConfirmDialog(null, "You have made changes that may change the running configuration.\n Do you want to save those changes to startup Configuraiton?",
    				"Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if(option == JOptionPane.YES_OPTION)
			{
				// Only Yes triggers the save; a DaoException is reported in an error dialog and
				// nothing is thrown.
				CEEController.getCEEController().updateSaveConfig();
			}
    	}
    	catch (DaoException e) 
        {
           JOptionPane.showMessageDialog(this,
                   "Failed to save configuration.\nReason: " + e.getMessage(),
                   "Error",
                   JOptionPane.ERROR_MESSAGE);
           e.printStackTrace();                    
        }
    }

    /**
     * This method is called by the framework FrameworkUI's
     * main window when the parent main window is about to 
     * close.
     */
    public void closeAll()
    {
        
        // Unsaved FCoE changes are asked about first; any answer but Yes returns before
        // super.closeAll() runs.
        if(FCoELoginTablePanel.saveConfig)
        {
            String message = "Do you want to exit without saving changes to [" + getDisplayName() + "] ?";
            int option = showDialog("Close Switch Admin", message, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (option != JOptionPane.YES_OPTION)
            {
                return;
            }
            else
            {
                FCoELoginTablePanel.saveConfig = false;
            }
            
        }
        // From here on the FCoE flag is false in every path that continues.
        FCoELoginTablePanel.saveConfig = false;
        // Six static flags on sub-panel classes mark running-configuration changes. If any is set,
        // the user may save to the startup configuration, and all six are cleared afterwards
        // whether they chose Yes or No or the save failed.
        if(CEEButtonPanel.saveconfig || LAGTablePanel.saveConfig || VLANTablePanel.saveConfig ||
                QosCEEMapTablePanel.saveConfig || TrafficClassMapTablePanel.saveConfig || LLDPTablePanel.saveConfig)
        {
            int option = JOptionPane.showConfirmDialog(null, "You have made changes that may change the running configuration.\n Do you want to save those changes to startup Configuraiton?",
                    "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if(option == JOptionPane.YES_OPTION)
            {
                try
                {
                    CEEController.getCEEController().updateSaveConfig();
                }
                catch (Exception e) 
                {
                   // A failed save is only reported; the flags below are still cleared and closing
                   // continues.
                   JOptionPane.showMessageDialog(this,
                           "Failed to save configuration.\nReason: " + e.getMessage(),
                           "Error",
                           JOptionPane.ERROR_MESSAGE);
                   e.printStackTrace();                    
                }
            }
            else
            {
                CEEButtonPanel.saveconfig = false;
            }
            CEEButtonPanel.saveconfig = false;
            LAGTablePanel.saveConfig = false;
            VLANTablePanel.saveConfig = false;
            QosCEEMapTablePanel.saveConfig = false;
            TrafficClassMapTablePanel.saveConfig = false;
            LLDPTablePanel.saveConfig = false;
        }
        super.closeAll();       
    }
    
    /**
     * Returns log string for change.
     * 
     * @param tag Property tag value.
     * @param oldValue Original Object value.
     * @param newValue New Object value.
     * @param modified Determines whether property is modified or not.
     * @return Log string for change.  
     */
    protected String logChange(int tag, Object oldValue, Object newValue, boolean modified)
    {   
        // Tag 1 is logged with int values read from the backup document (old) and the current
        // document (new); other tags use the inherited format. For example, with modified true,
        // label X, old 30 and new 60, the result is Changed X from "30" to "60" followed by a
        // newline.
        String retStr = "";
        String from = "";
        String to = "";
        String key = "Change ";
        if (modified) key = "Changed ";
        
        switch(tag) 
        {
            case 1:
                int sold = ((Integer) getBackupDoc().getAttributeLogValue(tag, oldValue)).intValue();
                int snew = ((Integer) getDoc().getAttributeLogValue(tag, newValue)).intValue();
                from = String.valueOf(sold);
                to = String.valueOf(snew);
                retStr = key + ((ChangeLoggableIf) getDoc()).getAttributeLabel(tag)
                + " from \"" + from + "\" to \"" + to + "\"" + "\n";
                break;
            default:
                retStr = super.logChange(tag, oldValue, newValue, modified);
                break;
        } 
        return retStr;
    }
    
    /**
     * Calls super class's finalize().  
     */
    protected void finalize() throws Throwable 
    {        
        super.finalize();
    }
    
    public String getTip()
    {
        return DOC_TIP;
    }
    
    /*
     * Nothing is copied from the fields on this panel to its document.
     */
    protected void setDocFromPanel() throws DataFormatException 
    {   
        ConfigureDoc doc = (ConfigureDoc) getDoc();
    }

    /* Sets this panel components fields from the data in its 
     * document data object. (non-Javadoc)
     */
    public void setPanelFromDoc()
    {       
        // Only index 0, the Link Aggregation tab, is reloaded here; any other selected tab is left
        // as it is.
        switch(tabPane.getSelectedIndex()) {
            case 0:
                ((LAGTablePanel)tabPane.getSelectedComponent()).refresh();
                break;
        }// switch(tabPane.getSelectedIndex()
    }    
    
    private void refreshPanel(JPanel selectedPanel)
	{
		if (selectedPanel instanceof LAGTablePanel )
		{
			((LAGTablePanel)selectedPanel).refresh();
		}
	}
    /**
     * Permission for the LLDP-DCBX tab, set in getLLDPPanel; refreshGlobalPanel and verifyApplied
     * skip the Global form when it denies access.
     */
    UIPermission lldpPerm = null;
    /* (non-Javadoc)
     * @see com.obroren.web.common.DocPanel#verifyApplied()
     */
    public void verifyApplied() throws ChangesNotAppliedException, DataFormatException
    {
        // Runs two checks: the FCoE tab, found by title rather than selectedTab, when its static
        // saveConfig flag is set; then the Global form against the last loaded lldp. Either can
        // throw, and stateChanged turns ChangesNotAppliedException into the apply, discard or
        // cancel dialog.
        if(FCoELoginTablePanel.saveConfig)
        {
            ((FCoELoginTablePanel)tabPane.getComponent(tabPane.indexOfTab("FCoE Login Group"))).verifyApplied();
        }
        if(!lldpPerm.isNoAccess())
        {
            boolean isverify = verify(getGlobalConfiguration());
            if(!isverify)
                throw new ChangesNotAppliedException();
        }
    }
    /**
     * Returns false when any field differs between the given object and lldp; strings are compared
     * after trimming and all other fields by value. Mode is compared after halving, so 8 and 4
     * differ (4 against 2). Profile name and type are not compared.
     */
    public boolean verify(LLDP verifyLLDP)
    {
        boolean isverify = true;
        if(!verifyLLDP.getSystemName().trim().equals(lldp.getSystemName().trim()) ||
           !verifyLLDP.getSystemDescription().trim().equals(lldp.getSystemDescription().trim()) ||
           !verifyLLDP.getDescription().trim().equals(lldp.getDescription().trim()) ||
           lldp.getAdminStatus() != verifyLLDP.getAdminStatus() ||
           verifyLLDP.getFCoEPriorityBits() != lldp.getFCoEPriorityBits() ||
           verifyLLDP.getHello() != lldp.getHello() ||
           verifyLLDP.getMultiplier() != lldp.getMultiplier() ||
           verifyLLDP.getMode()/2 != lldp.getMode()/2 ||
           verifyLLDP.getAdvMgmtIP() != lldp.getAdvMgmtIP() ||
           verifyLLDP.getAdvPortDesc() != lldp.getAdvPortDesc() ||
           verifyLLDP.getAdvSysCap() != lldp.getAdvSysCap() ||
           verifyLLDP.getAdvSysDesc() != lldp.getAdvSysDesc() ||
           verifyLLDP.getAdvSysName() != lldp.getAdvSysName() ||
           verifyLLDP.getDcbx() != lldp.getDcbx() ||
           verifyLLDP.getDot1() != lldp.getDot1() ||
           verifyLLDP.getDot3() != lldp.getDot3() ||
           verifyLLDP.getFcoeApp() != lldp.getFcoeApp() ||
           verifyLLDP.getFcoeLogLink() != lldp.getFcoeLogLink())
            isverify = false;
        return isverify;
    }
    /**
     * Checks hello, then multiplier, then priority, and stops at the first failure so only one
     * message is shown. Hello below 4 fails, including an empty field read as 0; a multiplier of 0
     * or an empty one fails; an empty priority fails. The priority check sits inside the
     * multiplier block, so it runs only when both earlier checks pass. Upper bounds are left to
     * the field filters.
     */
    private boolean inputValidation()
    {
        boolean valid = true;
        int hello = 0;
        hello = helloTextField.getText().length() == 0 ? 0 : Integer.parseInt(helloTextField.getText());
        
        int multi = multiplierTextField.getText().length() == 0 ? 0 : Integer.parseInt(multiplierTextField.getText());
        
        StringBuffer errBuffer = new StringBuffer();
        if(hello < 4)
        {
            valid = false;
            errBuffer.append("Invalid Hello, Enter values ranging from 4..180"); 
                    
        }
        if(valid)
        {
            if(multi == 0)
            {
                errBuffer.append("Invalid Multiplier, Enter values ranging from 1..10");
                valid = false;
            
            }
        if(valid)
        {
            String priority = priorityTextField.getText();
            if(priority.length() == 0)
            {
                errBuffer.append("Invalid FCoE Priority Bits, Enter values ranging from 0..255");
                valid = false;
            }
        }
        }
        if(!valid)
        {
            // The single collected message is shown, and false tells apply to return -1 without
            // writing anything.
            JOptionPane.showMessageDialog(this,errBuffer.toString(),"Error",JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return valid;
    }
    /**
     * Swaps the content of the FCoE Login Group tab for an EmptyDocPanel while keeping the tab
     * title, so title-based lookups still find it; the index comes from that title.
     */
    public void handleNoFCoEBaseLicense()
    {
        
        int index = tabPane.indexOfTab("FCoE Login Group");
        tabPane.setComponentAt(index,new EmptyDocPanel(-1, SwType.ELARA));
        // Asks for a redraw so the new content shows at once.
        tabPane.getComponentAt(index).repaint();
        
    }
}
