/*
 * Builds the Swing "Switch" tab of the switch admin applet, with fields for name, domain ID,
 * serial numbers, status, DNS, Access Gateway (AG) mode and F/N port auto-rebalancing, plus
 * report, reboot and fastboot buttons. The constructor calls getNorthPanel before getSouthPanel
 * because the Apply button's permission check reads renderers that only the north panel creates.
 * setPanelFromDoc copies a SwitchSettingsDoc into the widgets and the shared admin context.
 * setDocFromPanel validates widget input back into the doc, records bad fields in a BitSet and
 * throws DataFormatException. apply adds warnings about disruptive changes, calls DocPanel's
 * apply, and on a result of 0 updates the context, using the fields isAGEnabled, switchEnabled and
 * swStatusChange that these methods share.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.net.URLEncoder;
import java.util.BitSet;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A panel for configuring switch attributes such as name, domain ID, and status.
 * @see DocPanel
 */
public class SwitchSettingsPanel extends DocPanel implements
        SwitchAdminConstantsIf, ActionListener,
        SwitchTimeInfoListener {

    private static Logger logger = WTLoggerFactory.getLogger(SwitchSettingsPanel.class);
    private JAlphaNumericTextField swNameTf;
    private JNumericTextField domainIdTf;
    /**
     * Kept as a field so that setPanelFromDoc can blank the label's text when the loaded doc has
     * AG mode on.
     */
    private JLabel domainIdLabel; 
    private JTextField swSsnTf;
    private JTextField suppSsnTf;
    private JTextField domainNameTf;
    private JTextField dnsServer1Tf; 
    private JTextField dnsServer2Tf; 
    private JButton reportButton;
    private JButton removeAllButton;
    /**
     * Each pair of radio buttons sits in its own ButtonGroup, so selecting one button clears the
     * other. The status pair has no listener and is read only by setDocFromPanel and apply, while
     * the AG pair has listeners that can undo a click.
     */
    private JRadioButton enableRb, disableRb, enableAGModeRb, disableAGModeRb;
    private ButtonGroup efmGroup, statusGroup, agModeGroup;
    /**
     * Both rebalancing checkboxes are read back under r_FPortRebalanceCb's permission in
     * setDocFromPanel, and apply compares them against the backup doc to detect a change.
     */
    private JCheckBox nPortRebalancing;
    private JCheckBox fPortRebalancing;
    boolean isFPortRBEnabled = false;
    boolean isNPortRBEnabled = false;
    private JButton manualRefreshAG;
    /**
     * First set from the port group policy in getNorthPanel, then overwritten by setPanelFromDoc
     * from the doc's auto mode flag. apply sends rebalancing settings only while both this and
     * isAGEnabled are true.
     */
    boolean isAutoPolicyEnabled = false;
    /**
     * Assigned by casting the top-level GUI parent, so the cast throws ClassCastException when
     * that parent is not a SwitchAdminApplet.
     */
    private SwitchAdminApplet parentApplet;
    
    // renderer and permission objects
    private UIContextRenderer r_swNameTf;
    /**
     * Its permission key depends on the firmware version. getSouthPanel dereferences it, so it
     * must exist before getSouthPanel runs.
     */
    private UIContextRenderer r_domainIdTf;
    private UIContextRenderer r_swSsnTf;
    private UIContextRenderer r_suppSsnTf;
    private UIContextRenderer r_domainNameTf;
    private UIContextRenderer r_dnsServer1Tf ;
    private UIContextRenderer r_dnsServer2Tf ;
    private UIContextRenderer r_reportButton;
    private UIContextRenderer r_removeAllButton;
    private UIContextRenderer r_enableRb;
    private UIContextRenderer r_disableRb;
    private UIContextRenderer r_agEnableRb;
    /**
     * Its writable permission gates the values of both the F-port and the N-port checkboxes in
     * setDocFromPanel. r_NPortRebalanceCb is only rendered, never consulted.
     */
    private UIContextRenderer r_FPortRebalanceCb;
    private UIContextRenderer r_NPortRebalanceCb;
    private UIContextRenderer r_agManaulButton;
    private UIContextRenderer r_agDisableRb;
    /**
     * Created in getSouthPanel rather than getNorthPanel, and not re-rendered by setPanelFromDoc.
     */
    private UIContextRenderer r_applyButton;
    
    /**
     * Holds the selected switch status as last computed by setDocFromPanel or apply, and is reset
     * to false when setDocFromPanel hits an exception. apply uses it to set the domain ID field's
     * enabled state and the context's switch state.
     */
    private boolean switchEnabled;
    /**
     * Mirrors the AG mode of the last loaded doc, not the current radio selection. The AG radio
     * listeners compare against it to tell whether a click is a real change.
     */
    private boolean isAGEnabled = false;
    /**
     * Tells apply, after a successful base apply, that status or rebalancing differs from the
     * backup doc, so the context and rebalancing must be updated.
     */
    private boolean swStatusChange = false;
    
    public static final String DISPLAY_NAME = "Switch";
    public static final String DOC_TIP = "Change current switch settings";
    private JLabel supplierSerialLabel  = null;
    private JPanel agModePnl;
    private BPanel swNamePnl;
    private JButton rebootButton = null;
    private JButton fastbootButton = null;
    private UIContextRenderer r_RebootButton;
    private UIContextRenderer r_FastbootButton;
  
    /**
     * Page name sent with every reboot or fastboot request in doRebootOperation.
     */
    private final String swHtml_SWSetting = "rebootAdmin.html";
    private final String setKey_SWSetting = "rebootAdmin";
    /**
     * Action commands of the two boot buttons. hasUserConfirmed treats any command other than
     * REBOOTSWITCH, compared case-insensitively, as fastboot.
     */
    private final String REBOOTSWITCH  = "RebootSwitch";
    private final String FASTBOOTSWITCH = "FastbootSwitch";
    
    /**
     * Starts as the handler's current time and is refreshed by switchTimeInfoChanged. apply stores
     * it under "LastSwitchEnable" after a status change.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
    
    /**
     * Constructs a SwitchSettingsPanel object.
     */
    public SwitchSettingsPanel() {
        setLayout(new BorderLayout());

        // Set border
        setBorder(getTabPanelBorder());

        // Create main sub-panels
        JPanel mainPanel = new JPanel(new BorderLayout());
        // getNorthPanel must be called before getSouthPanel, because getSouthPanel reads the
        // permissions of r_domainIdTf and r_dnsServer1Tf, which only getNorthPanel creates.
        mainPanel.add(getNorthPanel(), BorderLayout.NORTH);
        mainPanel.add(getSouthPanel(), BorderLayout.SOUTH);
        // Wrapping both sub-panels in one scroll pane lets the whole tab scroll when it is smaller
        // than its preferred size.
        add(new JScrollPane(mainPanel), BorderLayout.CENTER);
        
        // Registering here keeps switchTime current for apply.
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }
        
	
	
	/**
	 * Only the formatted time string is kept. The numeric value and the chassis time zone are
	 * ignored.
	 */
	public void switchTimeInfoChanged(String switchTime,long swtVal, TimeZone chassisTimeZone) {
		this.switchTime = switchTime;
	}
    /**
     * Returns a JPanel containing the north sub-panel of the switch settings panel.
     * @return JPanel that has the following components:
     *     <code>swNameTf</code>, <code>domainIdTf</code>,
     *     <code>dnsServer1Tf</code>, <code>dnsServer2Tf</code>,
     *     <code>domainNameTf</code>, <code>swSsnTf</code>, and
     *     <code>suppSsnTf</code>.
     */
    public JPanel getNorthPanel() {
        // The outer panel puts the name row in NORTH, the status/report/DNS grid and the boot
        // buttons in CENTER, and the AG panel in SOUTH, the last only if the switch supports AG.
        JPanel p = new JPanel(new BorderLayout(0, 3));
        swNamePnl = new BPanel();
       
        JLabel swNameLabel = new JLabel("Name", JLabel.LEFT);
        domainIdLabel = new JLabel("Domain ID", JLabel.LEFT);
        JLabel swSsnLabel = new JLabel("Manufacturer Serial #", JLabel.LEFT);
        supplierSerialLabel = new JLabel("Supplier Serial #", JLabel.LEFT);
        
        // - Switch Name
        swNameTf = new JAlphaNumericTextField(30);
        swNameTf.setPreferredSize(new Dimension(180, 22));
        swNameTf.setToolTipText("Enter up to 30 alpha numeric characters or \"_\" or \"-\", start with alpha.");

        // - Domain ID
       
        domainIdTf = new JNumericTextField();
        domainIdTf.setToolTipText("Enter a numeric value in the range [1 - 239]");
        setSWEnabledWarning(domainIdTf);
       
        // - Switch Serial Number
        swSsnTf = new JTextField(15);        
        swSsnTf.setToolTipText("Manufacturer Switch Serial Number (display only)");
        swSsnTf.setEditable(false); // disallow editing by default

        suppSsnTf = new JTextField(15);        
        suppSsnTf.setToolTipText("Supplier Switch Serial Number (display only)");
        suppSsnTf.setEditable(false); // disallow editing by default
        
        // add components to the sw name panel in the North
        swNamePnl.add(swNameLabel,    BPanel.LABEL_CONSTRAINTS);
        swNamePnl.add(swNameTf,       BPanel.TEXT_FILED_CONSTRAINTS);
        swNamePnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        swNamePnl.add(swSsnLabel,            BPanel.LABEL_CONSTRAINTS);
        swNamePnl.add(swSsnTf,               BPanel.TEXT_FILED_CONSTRAINTS);        
        swNamePnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        swNamePnl.add(domainIdLabel,       BPanel.LABEL_CONSTRAINTS);
        // In AG mode the domain ID text field is never added to the row; a glue component takes
        // its slot under the same constraints. The label is still added, and setPanelFromDoc later
        // blanks its text.
        if(AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled())
            swNamePnl.add(Box.createHorizontalGlue(),    BPanel.TEXT_FILED_CONSTRAINTS);
        else
            swNamePnl.add(domainIdTf,    BPanel.TEXT_FILED_CONSTRAINTS);
        swNamePnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        swNamePnl.add(supplierSerialLabel, BPanel.LABEL_CONSTRAINTS);
        swNamePnl.add(suppSsnTf,               BPanel.TEXT_FILED_CONSTRAINTS);   
        
        TitledPanel switchNamePanel  = null;
       
        // The title names the domain ID only when the domain ID field was added to the row above.
        if(AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled())
            switchNamePanel =  new TitledPanel(swNamePnl, "Switch Name");
        
        else 
            switchNamePanel = new TitledPanel(swNamePnl, "Switch Name and Domain ID");
        
        // Add switch status panel
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        TitledPanel switchStatusPanel = new TitledPanel(panel1, "Switch Status");
        // Neither status button starts selected. setPanelFromDoc selects one from the doc's
        // status.
        statusGroup  = new ButtonGroup();    	
        enableRb = new JRadioButton("Enable", false);    	
        enableRb.setActionCommand("Enabled");       
        enableRb.setToolTipText("Enable Switch");
        statusGroup.add(enableRb);
        disableRb = new JRadioButton("Disable", false);
        disableRb.setActionCommand("Disabled");
        disableRb.setToolTipText("Disable Switch");
        statusGroup.add(disableRb);
        panel1.add(enableRb);
        panel1.add(disableRb);
        
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        reportButton = new JButton("View Report");
        reportButton.addActionListener(this);
        parentApplet = (SwitchAdminApplet)GUIServices.getInstance().getTopLevelParent();
        // In proxy mode the report button starts disabled, with a tooltip explaining why.
        if(SwitchAdminApplet.isProxyModeEnabled())
        {
        	reportButton.setToolTipText("View report not supported in proxy mode"  );
        	reportButton.setEnabled(false);	
        }else
        	reportButton.setToolTipText("View detailed switch report"  );

        TitledPanel reportPanel = null;
        panel2.add(reportButton);
       
        reportPanel = new TitledPanel(panel2, "Report");
    
        BPanel panel3 = new BPanel();
        JLabel dnsServer1Label = new JLabel("DNS Server 1", JLabel.LEFT);
        JLabel dnsServer2Label = new JLabel("DNS Server 2", JLabel.LEFT);
        JLabel domainNameLabel = new JLabel("Domain Name", JLabel.LEFT);
        dnsServer1Tf = new JTextField();
        dnsServer1Tf.setToolTipText("Enter valid IP address for DNS Server 1");
        dnsServer2Tf = new JTextField();
        dnsServer2Tf.setToolTipText("Enter valid IP address for DNS Server 2");
        domainNameTf =  new JTextField();
        domainNameTf.setToolTipText("Enter Domain Name between 4 and 63 characters");
        // actionPerformed matches on this exact command string. The report button sets no command,
        // so its command defaults to its label "View Report" and falls into the other branch.
        removeAllButton = new JButton("Remove All");
        removeAllButton.setActionCommand ("Remove All");
        removeAllButton.addActionListener(this);
        removeAllButton.setToolTipText("Remove all DNS configuration");
        
        panel3.add(dnsServer1Label, BPanel.LABEL_CONSTRAINTS);
        panel3.add(dnsServer1Tf, BPanel.TEXT_FILED_CONSTRAINTS); 
        
        panel3.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel3.add(dnsServer2Label, BPanel.LABEL_CONSTRAINTS);
        panel3.add(dnsServer2Tf,    BPanel.TEXT_FILED_CONSTRAINTS);
        panel3.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel3.add(domainNameLabel, BPanel.LABEL_CONSTRAINTS);
        panel3.add(domainNameTf,    BPanel.TEXT_FILED_CONSTRAINTS);
        panel3.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel3.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        panel3.add(removeAllButton, BPanel.LABEL_CONSTRAINTS);

        TitledPanel dnsPanel = new TitledPanel(panel3, "DNS Configuration");       
        
        agModePnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        agModeGroup =  new ButtonGroup();
        enableAGModeRb = new JRadioButton("Enable", false);    	
        enableAGModeRb.setActionCommand("EnabledAG");
        // Clicks on the AG radios are checked against the switch status: AG mode may only change
        // while the switch status is set to Disable.
        enableAGModeRb.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                // Clicking Enable when the loaded doc already has AG on is not a change, so no
                // check is needed.
                if( isAGEnabled ) {
                    return;
                }
                // When the switch status is not Disable, isSwitchDisableSelected warns and this
                // line undoes the click. With AG off, disableAGModeRb.setSelected(true) moves the
                // selection back to Disable.
                if( !isSwitchDisableSelected(e) ) {
                    disableAGModeRb.setSelected(!isAGEnabled);
                }
            }
        });
        enableAGModeRb.setToolTipText("Enable Access Gateway");
        agModeGroup.add(enableAGModeRb);

        disableAGModeRb = new JRadioButton("Disable", false);
        disableAGModeRb.setActionCommand("DisabledAG");
        disableAGModeRb.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                // Clicking Disable when the loaded doc already has AG off is not a change.
                if( !isAGEnabled ) {
                    return;
                }
                // Undoes the click the same way: with AG on, enableAGModeRb.setSelected(true)
                // restores Enable.
                if( !isSwitchDisableSelected(e) ) {
                    enableAGModeRb.setSelected(isAGEnabled);
                }
            }
        });
        disableAGModeRb.setToolTipText("Disable Access Gateway");
        agModeGroup.add(disableAGModeRb);
        nPortRebalancing = new JCheckBox();
        nPortRebalancing.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae ) {
            // Only unchecking asks for confirmation; checking passes silently. Nothing is sent to
            // the switch here, because the new state goes out through apply.
            if(nPortRebalancing.isSelected() == false){
            	
            	// The arguments 0 and 1 are JOptionPane's YES_NO_OPTION and INFORMATION_MESSAGE
            	// values.
            	int confirm = JOptionPane.showConfirmDialog(fPortRebalancing.getParent(), 
            		"N_Port mapping is freezed." +
            		"No more balancing will take place",
            		"F-N Ports Mapping Confirmation", 0, 1);//Confirmation from the config dialog
            	// Any answer other than Yes, including closing the dialog, re-checks the box, so
            	// the value that apply reads stays enabled.
            	if (confirm == JOptionPane.YES_OPTION) {
            		nPortRebalancing.setSelected(false);
            	}else{
            		nPortRebalancing.setSelected(true);
            		return;
            	}
            }//end if
          }// end actionPerformed
        });
        nPortRebalancing.setText("N Port Auto Rebalancing");
        
        fPortRebalancing = new JCheckBox();
        fPortRebalancing.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae ) {
            // Same confirm-or-revert handling as the N-port checkbox: unchecking needs a Yes,
            // otherwise the box is checked again.
            if(fPortRebalancing.isSelected() == false){
            	
            	int confirm = JOptionPane.showConfirmDialog(fPortRebalancing.getParent(), 
            		"F_Port mapping is freezed." +
            		"No more balancing will take place",
            		"F-N Ports Mapping Confirmation", 0, 1);//Confirmation from the config dialog
            	if (confirm == JOptionPane.YES_OPTION) {
            		fPortRebalancing.setSelected(false);
            	}else{
            		fPortRebalancing.setSelected(true);
            		return;
            	}
            }//end if
          }// end actionPerformed
        });
        fPortRebalancing.setText("F Port Auto Rebalancing");
        manualRefreshAG = new JButton("Manual Balancing");
        manualRefreshAG.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae ) {
            	// Unlike the rebalancing checkboxes, manual balancing acts on the switch as soon
            	// as it is confirmed, without waiting for Apply.
            	int confirm = JOptionPane.showConfirmDialog(manualRefreshAG.getParent(), 
                		"Manual Balance will change the " +
                		"F Port - N Port Mapping. Do you want to continue?",
                		"F-N Ports Mapping Confirmation", 0, 1);//Confirmation from the config dialog
            	if (confirm != JOptionPane.YES_OPTION) {
            		return;
            	}else{
            		//manual balancing
            		try{
            		getSwitchClient().doManualBalance(true);
            		}
            		catch(DaoException daoEx){
            			// Only a DaoException that carries a message is reported. One without a
            			// message ends the handler with no dialog.
            			if(daoEx.getMessage() != null){
            				BCloseOptionPane.showCloseOptionDialog(
            						manualRefreshAG.getParent(),
            						daoEx.getMessage(), "Error",
            						64);
            				return;
            			}
            		}
            	}//end if
          }// end actionPerformed
        });
        agModePnl.add(enableAGModeRb);
        agModePnl.add(disableAGModeRb);
       
        // The auto policy is read only in AG mode, and a null policy counts as disabled. A
        // SwitchException or a missing license is logged and leaves isAutoPolicyEnabled false.
        try {
            if( AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled() ){
                PortGroupPolicy policy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
                isAutoPolicyEnabled = policy != null && policy.isAutoEnabled();
            }
        } catch (SwitchException e) {
            logger.error("Error Occurred:", e);
        } catch (WebLicenseMissingException e) {
            logger.error("Error Occurred:", e);
        }
        // The rebalancing controls join the AG row only in AG mode. setPanelFromDoc later shows or
        // hides them by the doc's auto mode flag.
        if( AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled() ) {
            agModePnl.add(nPortRebalancing);
            agModePnl.add(fPortRebalancing);
            agModePnl.add(manualRefreshAG);
        }
        TitledPanel agPanel = new TitledPanel(agModePnl, "Access Gateway Mode");
        // A one-row, two-column grid places status above report on the left and DNS on the right.
        JPanel gridLayoutPanel = new JPanel(new GridLayout(1,2,3,0));
        JPanel leftPanel = new JPanel(new GridLayout(2,1,0,3));
        leftPanel.add(switchStatusPanel);
        leftPanel.add(reportPanel);
        gridLayoutPanel.add(leftPanel);        
        gridLayoutPanel.add(dnsPanel);
        
        // One listener instance serves both boot buttons and dispatches on the button's action
        // command.
        BootActionListener bootTfListener = new BootActionListener();

        JPanel panelBootButtons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        rebootButton = new JButton("Reboot");
        rebootButton.setActionCommand(REBOOTSWITCH);
        rebootButton.setToolTipText("Reboot the Switch.");
        rebootButton.addActionListener(bootTfListener);

        fastbootButton = new JButton("Fastboot");
        fastbootButton.setToolTipText("Fastboot the Switch");
        fastbootButton.addActionListener(bootTfListener);
        fastbootButton.setActionCommand(FASTBOOTSWITCH);

        panelBootButtons.add(rebootButton);
        panelBootButtons.add(fastbootButton);

        JPanel centerAllPanel = new JPanel();
        centerAllPanel.setLayout(new BoxLayout(centerAllPanel,BoxLayout.PAGE_AXIS));
        
        TitledPanel bootPanel = new TitledPanel(panelBootButtons, "Reboot/Fastboot");
        
        centerAllPanel.add(gridLayoutPanel);
        centerAllPanel.add(bootPanel);
        
        p.add(switchNamePanel, BorderLayout.NORTH);
        p.add(centerAllPanel, BorderLayout.CENTER);
        // When AG is not supported the AG panel is left out, but its radios and checkboxes still
        // exist and setDocFromPanel still reads them under their renderers' permissions.
        if(AdvSwitchFactory.getInstance().getSwitch(false).isAGSupported())
            p.add(agPanel, BorderLayout.SOUTH);
        
        // When VF is enabled both AG radios are disabled. Each tooltip is read before the append,
        // so the original text stays as the prefix.
        if( SecureSANManager.getInstance().isVFEnabled() ) {
            agPanel.setToolTipText("AG mode not allowed while VF is enabled");
            enableAGModeRb.setEnabled(false);
            enableAGModeRb.setToolTipText( enableAGModeRb.getToolTipText() + " (AG mode not allowed while VF is enabled)");
            disableAGModeRb.setEnabled(false);
            disableAGModeRb.setToolTipText( disableAGModeRb.getToolTipText() + " (AG mode not allowed while VF is enabled)");
        }
        
        // - Renderer and permission objects for all components
        r_swNameTf = new DefaultUIContextRenderer(swNameTf, "SA_SwSet_SwName_Field");
        // In getNorthPanel, beforeActive is called right after each renderer is created.
        // setPanelFromDoc later calls render on all of them.
        r_swNameTf.beforeActive();
        // Firmware at or above 6.2.0 uses its own permission key for the domain ID field; older
        // firmware uses the plain key.
        if(FirmwareVersion.getSwitchFirmwareVersion().greaterThanorEquals(new FirmwareVersion("6.2.0")))
        {
        	 r_domainIdTf = new DefaultUIContextRenderer(domainIdTf, "SA_SwSet_DomainID_Field_6_2_0"); 	
        }
        else
        {
        	r_domainIdTf = new DefaultUIContextRenderer(domainIdTf, "SA_SwSet_DomainID_Field");
        }
        r_domainIdTf.beforeActive();
        r_swSsnTf = new DefaultUIContextRenderer(swSsnTf, "SA_SwSet_SerialNum_Field");
        r_swSsnTf.beforeActive();
        // Both serial-number fields share one key, and the three DNS fields plus Remove All share
        // another, so each group gets identical permissions. setDocFromPanel reads all three DNS
        // fields under r_domainNameTf's permission.
        r_suppSsnTf = new DefaultUIContextRenderer(suppSsnTf, "SA_SwSet_SerialNum_Field");
        r_suppSsnTf.beforeActive();
        r_domainNameTf = new DefaultUIContextRenderer(domainNameTf, "SA_SwSet_DNS_Panel");
        r_domainNameTf.beforeActive();
        r_dnsServer1Tf = new DefaultUIContextRenderer(dnsServer1Tf, "SA_SwSet_DNS_Panel");
        r_dnsServer1Tf.beforeActive();
        r_dnsServer2Tf = new DefaultUIContextRenderer(dnsServer2Tf, "SA_SwSet_DNS_Panel");
        r_dnsServer2Tf.beforeActive();
        r_removeAllButton = new DefaultUIContextRenderer(removeAllButton, "SA_SwSet_DNS_Panel");
        r_removeAllButton.beforeActive();
        r_reportButton = new DefaultUIContextRenderer(reportButton, "SA_SwSet_Report_Btn");
        r_reportButton.beforeActive();
        r_enableRb = new DefaultUIContextRenderer(enableRb, "SA_SwSet_SwitchStatus_Field");
        r_enableRb.beforeActive();
        r_disableRb = new DefaultUIContextRenderer(disableRb, "SA_SwSet_SwitchStatus_Field");
        r_disableRb.beforeActive();
        // Every AG control uses the same AG status key: both radios, both rebalancing checkboxes
        // and the manual balancing button.
        r_agEnableRb = new DefaultUIContextRenderer(enableAGModeRb, "SA_SwSet_AGStatus_Field");
        r_agEnableRb.beforeActive();
        r_agDisableRb = new DefaultUIContextRenderer(disableAGModeRb, "SA_SwSet_AGStatus_Field");
        r_agDisableRb.beforeActive();
        r_FPortRebalanceCb = new DefaultUIContextRenderer(fPortRebalancing, "SA_SwSet_AGStatus_Field");
        r_FPortRebalanceCb.beforeActive();
        r_NPortRebalanceCb = new DefaultUIContextRenderer(nPortRebalancing, "SA_SwSet_AGStatus_Field");
        r_NPortRebalanceCb.beforeActive();
        r_agManaulButton = new DefaultUIContextRenderer(manualRefreshAG, "SA_SwSet_AGStatus_Field");
        r_agManaulButton.beforeActive();

        // The boot buttons use keys of their own rather than the switch-settings keys used above.
        r_RebootButton = new DefaultUIContextRenderer(rebootButton, "SA_FWDL_Reboot_Field");
        r_RebootButton.beforeActive();
        r_FastbootButton = new DefaultUIContextRenderer(fastbootButton, "SA_FWDL_Fastboot_Field");
        r_FastbootButton.beforeActive();
        
        return p;
    }

    /**
     * Returns a JPanel containing the bottom panel.
     * @return JPanel that has the common buttons.
     */
    public JPanel getSouthPanel() {
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.setBorder(getCommonButtonBorder());
        
        // Get empty set of buttons and select the ones we want
        BitSet buttons = getEmptyCommonButtons();
        // The set bit positions choose which of the base class's common buttons
        // appendCommonButtons adds to the bottom panel.
        buttons.set(1);
        buttons.set(2);
        buttons.set(4);
        
        // Append common buttons to bottom panel
        appendCommonButtons(bottomPanel, buttons);
        // On a chassis-based switch, Apply is rendered with full access whenever the domain ID or
        // the DNS server 1 renderer has full access, overriding Apply's own key. Otherwise its own
        // permission applies through beforeActive. Both renderers come from getNorthPanel.
        r_applyButton = new DefaultUIContextRenderer(getApplyButton(), "SA_SwSet_Apply_Btn");

        // if it is chassis based and domainID or dnsSvr1 has full access then make Apply button active
        if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased() &&
                ((r_domainIdTf.getPermission().isFullAccess() ||
                    r_dnsServer1Tf.getPermission().isFullAccess())))
        
            r_applyButton.render(getApplyButton(), new UIPermission(PermissionType.FullAccess));
        else
            r_applyButton.beforeActive();
        return bottomPanel;
    }
    
    /**
     * Gets the display name for this tab.
     * @return The string "Switch".
     */
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    /**
     * Gets the tip for this tab.
     * @return The string "Change current switch settings".
     */
    public String getTip() {
        return DOC_TIP;
    }
      
        
    /**
     * Shows or hides the Access Gateway Mode panel.
     * @param isVisible the boolean
     */
    public void showAGModePanel(boolean isVisible)
    {
    	// Hides only the row holding the AG radios and rebalancing controls, not the titled panel
    	// that wraps it.
    	agModePnl.setVisible(isVisible);
    }
    
    /**
     * Sets the <code>doc</code> from its panel.
     * @exception DataFormatException if user inputs have invalid format
     */
    protected void setDocFromPanel() throws DataFormatException {
        // The BitSet collects the positions of invalid fields, and errorMessage collects messages
        // not tied to a single field. The BitSet stays null until the doc is known.
        BitSet invalidIndeces = null;         
        StringBuffer errorMessage = new StringBuffer();

        try {
            Doc doc = getDoc();
            if (doc == null) {
                showException("SwitchSettingsPanel: Doc is NULL");
                return;
            }
           
           // The backup doc holds the values last loaded, and each field below is compared against
           // it to decide whether validation is needed.
           SwitchSettingsDoc switchDoc = (SwitchSettingsDoc)doc;
           SwitchSettingsDoc backupDoc = (SwitchSettingsDoc)getBackupDoc();
           
           //Doc is expected to have fixed number of attributes
           invalidIndeces  = new BitSet(switchDoc.getAttributeCount());
           
           if(r_swNameTf.getPermission().isWritable()) {
                String swName = swNameTf.getText().trim();
                
                // The name is validated only when it differs from the backup doc's name; an
                // unchanged name is copied back without checks. A changed name sets bit 0 if
                // SwitchAdminUtil rejects it for the switch type, or if the context is in FMS mode
                // and the name is longer than 30 characters.
                if (!swName.equals(backupDoc.getName()) ) {
                    if (!SwitchAdminUtil.isValidSwitchName(swName, switchDoc.getSwitchType())) {
                        invalidIndeces.set(0);
                    }
                    else if (((SwitchAdminContextIf)getContext()).getFmsMode() && swName.length() > 30) {
                        invalidIndeces.set(0);
                    }
                    else
                        switchDoc.setName(swName);
                }
                else {
                    switchDoc.setName(swName);
                    
                }
            } 
            // An out-of-range domain ID is not flagged here and leaves the doc's domain ID as it
            // was; apply checks the range itself and shows a dialog.
            if (r_domainIdTf.getPermission().isWritable()) {
                String domainId = domainIdTf.getText().trim();
                if (SwitchAdminUtil.isValidRange(domainId, 
                        switchDoc.getMinDomain(), switchDoc.getMaxDomain())) {
                    int offset = AdvSwitchFactory.getInstance().getSwitch(false).getDomainIdOffset();
                    // If switch is in interop mode 2, need to add domain id offset
                    int intDomainId = Integer.parseInt(domainId);
                    // In interop mode 2 the offset is added unless it is 96. With an offset of 32,
                    // an entry of 5 is stored as "37"; with an offset of 96, an entry of 5 stays
                    // "5".
                    if (switchDoc.getInteropMode() == 2 &&
                        offset != 96) 
                        switchDoc.setDomainID(Integer.toString(intDomainId + offset));
                    else 
                        switchDoc.setDomainID(domainId);
                }
            }   
            
            // swStatusChange and switchEnabled change only when the chosen status differs from the
            // backup doc. With neither radio selected, no status is written.
            if (r_enableRb.getPermission().isWritable()) {
                if (enableRb.isSelected()) {
                    switchDoc.setStatus(SwitchSettingsDoc.ENABLE);
                    if (!switchDoc.getStatus().equals(backupDoc.getStatus())) {
                        swStatusChange = true;
                        switchEnabled = true;
                    }
                } else if (disableRb.isSelected()) {
                    switchDoc.setStatus(SwitchSettingsDoc.DISABLE);
                    if (!switchDoc.getStatus().equals(backupDoc.getStatus())) {
                        swStatusChange = true;
                        switchEnabled = false;
                    }                    
                }
            }

            
            // The AG choice is copied to the doc as-is. Listeners on the AG radios have already
            // undone clicks made while the switch status was not Disable.
            if (r_agEnableRb.getPermission().isWritable()) {
                if (enableAGModeRb.isSelected())
                    switchDoc.setAGModeStatus(SwitchSettingsDoc.ENABLE);
                else if (disableAGModeRb.isSelected())
                    switchDoc.setAGModeStatus(SwitchSettingsDoc.DISABLE); 
            }
           
            // Both checkbox states are written whenever this permission is writable, whether or
            // not they are visible.
            if (r_FPortRebalanceCb.getPermission().isWritable()) {
                if (fPortRebalancing.isSelected()) {
                    switchDoc.setFPortRebalacingState(SwitchSettingsDoc.ENABLE);
                } else {
                    switchDoc.setFPortRebalacingState(SwitchSettingsDoc.DISABLE);
                }
                if (nPortRebalancing.isSelected()) {
                    switchDoc.setNPortRebalacingState(SwitchSettingsDoc.ENABLE);
                } else {
                    switchDoc.setNPortRebalacingState(SwitchSettingsDoc.DISABLE);
                }
            }

            if(r_domainNameTf.getPermission().isWritable()) {
                String dnsServer1  = dnsServer1Tf.getText().trim();
                String dnsServer2  = dnsServer2Tf.getText().trim();
                String domainName  =  domainNameTf.getText().trim();
                // Validation runs only when at least one of the three DNS values differs from the
                // backup doc. Unchanged values are copied back without validation.
                if (!dnsServer1.equals(backupDoc.getDnsServer1())
                    || !dnsServer2.equals(backupDoc.getDnsServer2())
                    || !domainName.equals(backupDoc.getDomainName())) {
                    // All three blank clears the DNS configuration, which is how Remove All takes
                    // effect once applied.
                    if (dnsServer1.equals("") && dnsServer2.equals("") && domainName.equals("")) {
                        switchDoc.setDnsServer1("");
                        switchDoc.setDnsServer2("");
                        switchDoc.setDomainName("");
                    }
                    else {
                        // Once any field is filled, at least one server is required. A blank
                        // server is not written, so the doc keeps whatever value it already held
                        // for it.
                        if (dnsServer1.equals("") && dnsServer2.equals("")) 
                            errorMessage.append("At least one DNS server must be specified.\n");
                        if (!dnsServer1.equals("")) 
                            switchDoc.setDnsServer1(dnsServer1);
                        if (!dnsServer2.equals(""))  
                            switchDoc.setDnsServer2(dnsServer2);
                        // Domain names shorter than 4 or longer than 63 characters set bit 7. For
                        // example "ab.c" (4 characters) is accepted and "abc" (3 characters) is
                        // flagged.
                        if (domainName.length() < 4  || domainName.length() > 63 )
                            invalidIndeces.set(7);
                        else
                            switchDoc.setDomainName(domainName);
                    }
                }
                else {
                    switchDoc.setDnsServer1(dnsServer1);
                    switchDoc.setDnsServer2(dnsServer2);
                    switchDoc.setDomainName(domainName);
                }
                
            }
          
          
        } catch(Exception e) {
            // Any exception is logged and shown, and the switch is then treated as not enabled.
            // Results collected before the exception still reach the check below.
            logger.error("Error Occurred:", e);
            showException(e.getMessage());
            switchEnabled = false;
        }
        // BitSet.length() is above zero once any bit is set. A DNS message alone, with no flagged
        // field, is thrown without the generic field text.
        if (invalidIndeces.length() > 0 || errorMessage.length() > 0) {
            
        	// The generic text comes after any DNS message, for example "At least one DNS server
        	// must be specified.\nInvalid value for the following field(s):".
        	if (invalidIndeces.length() > 0)
                errorMessage.append("Invalid value for the following field(s):");
        	
        	// The exception carries the BitSet together with the text, so the flagged field
        	// positions travel with the message.
        	throw new DataFormatException(errorMessage.toString(), invalidIndeces);
        }
    }
        
    /**
     * Sets the panel fields from <code>doc</code>.
     */
    public void setPanelFromDoc() {
       
        try {
            Doc doc = getDoc();
            if (doc == null) {
                showException("SwitchSettingsPanel: Doc is NULL");
                return;
            }
            
            // The shared context is updated from the doc first (name, domain offset, interop mode,
            // domain ID display, WWN and switch type), before any widget is filled.
            SwitchSettingsDoc switchDoc = (SwitchSettingsDoc)doc;
            ((SwitchAdminContextIf)getContext()).setSwitchName(switchDoc.getName());            
            ((SwitchAdminContextIf)getContext()).setDomainOffset(switchDoc.getDomainOffset());
            ((SwitchAdminContextIf)getContext()).setInteropMode(switchDoc.getInteropMode());
            ((MainPanel)(SwitchAdminContextIf)getContext()).setDomainIDDisplayFormat(switchDoc.getDomainID(),
                    2); 
            ((SwitchAdminContextIf)getContext()).setWorldWideName(switchDoc.getWwn());               
            ((SwitchAdminContextIf)getContext()).setSwitchType (switchDoc.getSwitchType());                    
            
            // For the switch types listed, the name field is capped at 30 characters and given an
            // HTML tooltip. Other types keep the settings made in getNorthPanel.
            if ( switchDoc.getSwitchType() == 66
                    || switchDoc.getSwitchType() == 64
                    || switchDoc.getSwitchType() == 71
                    || switchDoc.getSwitchType() == 70
                    || switchDoc.getSwitchType() == 73
                    || switchDoc.getSwitchType() == 72
                    || switchDoc.getSwitchType() == 75
                    || switchDoc.getSwitchType() == 86
                    || switchDoc.getSwitchType() == 87
                    || switchDoc.getSwitchType() == 92

            ) {
                swNameTf.setMaxLength(30);                      	
                swNameTf.setToolTipText("<html>Enter up to 30 alpha numeric characters or \"_\" or \"-\", start with alpha.</html>");
            }
            
            ((SwitchAdminContextIf)getContext()).setHttpsSupported (switchDoc.isHttpsSupported());
            ((SwitchAdminContextIf)getContext()).setSecuredFabric (switchDoc.isFabricSecured());
            ((SwitchAdminContextIf)getContext()).setPrimaryFCS(switchDoc.isPrimaryFCS());
            // Rebuilds the domain ID tooltip from the doc's range, replacing the fixed [1 - 239]
            // text set in getNorthPanel.
            domainIdTf.setToolTipText("Enter a numeric value in the range [" + switchDoc.getMinDomain() + " - " + 
                    switchDoc.getMaxDomain() + "]");
            swNameTf.setText(switchDoc.getName());
            AdvSwitchFactory.getInstance().getSwitch(false).getDomainIdOffset();
            
            // In interop mode 2 only the low five bits of the stored ID are shown: a stored 97
            // displays as 1 (97 & 0x1F). setDocFromPanel and apply add the offset back when
            // saving.
            if (switchDoc.getInteropMode() == 2) {
                int did = Integer.parseInt(switchDoc.getDomainID()) & 0x1F;
                domainIdTf.setText(Integer.toString(did));
            } else
                domainIdTf.setText(switchDoc.getDomainID());
            
            swSsnTf.setText(switchDoc.getSerialNumber());       
            suppSsnTf.setText(switchDoc.getSuppSN());       
            
           
            // A status that matches neither constant selects no radio and leaves the context's
            // alive flag unchanged.
            if (switchDoc.getStatus().equals(SwitchSettingsDoc.ENABLE)) {
                enableRb.setSelected(true);
                ((SwitchAdminContextIf)getContext()).setSwitchIsAlive (true); 
            }    
            else if (switchDoc.getStatus().equals(SwitchSettingsDoc.DISABLE)) {
                disableRb.setSelected(true);
                ((SwitchAdminContextIf)getContext()).setSwitchIsAlive (false); 
            }
            
            
            // AG mode Enable/Disable
            if (switchDoc.getAGModeStatus().equals(SwitchSettingsDoc.ENABLE)) {
                // isAGEnabled follows the loaded doc. The AG radio listeners rely on it to tell
                // whether a click changes anything.
                isAGEnabled = true;
                enableAGModeRb.setSelected(true);
                domainIdLabel.setText("");
            }
            else if (switchDoc.getAGModeStatus().equals(SwitchSettingsDoc.DISABLE)) {
            	 isAGEnabled = false;
                disableAGModeRb.setSelected(true);                
            }
            
            // The rebalancing checkboxes and the manual button are shown only when the doc's auto
            // mode flag is on. When shown, each checkbox is checked only if the doc's state equals
            // ENABLE.
            if( !switchDoc.isAgAutoModeStatus() ) {
                fPortRebalancing.setVisible(false);
                nPortRebalancing.setVisible(false);
                manualRefreshAG.setVisible(false);
                isAutoPolicyEnabled = false;
            } else {
                isAutoPolicyEnabled = true;
                fPortRebalancing.setVisible(true);
                nPortRebalancing.setVisible(true);
                manualRefreshAG.setVisible(true);
                
                if (switchDoc.getFPortRebalacingState().equals(SwitchSettingsDoc.ENABLE)) {
                    fPortRebalancing.setSelected(true);
                } else {
                    fPortRebalancing.setSelected(false);
                }
                if (switchDoc.getNPortRebalacingState().equals(SwitchSettingsDoc.ENABLE)) {
                    nPortRebalancing.setSelected(true);
                } else {
                    nPortRebalancing.setSelected(false);
                }
            }

            //uses service tag instead of supplier serial number for these switch types
            if(switchDoc.getSwitchType() == 33 ||
                    switchDoc.getSwitchType() == 45){
                suppSsnTf.setToolTipText("Switch Service Tag (display only)");
                supplierSerialLabel.setText("Switch Service Tag");
            }
            // The domain ID is editable only while the context reports the switch as disabled.
            domainIdTf.setEnabled(!getContext().isSwitchEnabled());     
            
            dnsServer1Tf.setText(switchDoc.getDnsServer1());
            dnsServer2Tf.setText(switchDoc.getDnsServer2());       
            domainNameTf.setText(switchDoc.getDomainName());      
            
            // With AG on, the name panel tooltip omits the domain ID. With AG off and the switch
            // enabled, it asks the user to disable first; otherwise it names both settings.
            if( (getContext().isSwitchEnabled() && AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) || (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled())){
            	swNamePnl.setToolTipText("Switch Name Configuration");
            }else if(getContext().isSwitchEnabled() && !AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()){
            	swNamePnl.setToolTipText("Please disable switch before changing domain ID");
            }
            else{
                swNamePnl.setToolTipText("Switch Name and Domain ID Configuration");
            }
            // render components
            r_swNameTf.render();
            // The renders run after every value, visibility and enabled state above has been set.
            // The Apply button's renderer is not among them, since getSouthPanel handles it once.
            r_domainIdTf.render();
            r_swSsnTf.render();
            r_suppSsnTf.render();
            r_domainNameTf.render();
            r_dnsServer1Tf.render();
            r_dnsServer2Tf.render();
            r_removeAllButton.render();
            r_reportButton.render();
            r_enableRb.render();
            r_disableRb.render();
            r_agEnableRb.render();
            r_agDisableRb.render();
            r_RebootButton.render();
            r_FastbootButton.render();
            r_FPortRebalanceCb.render();
            r_NPortRebalanceCb.render();
            r_agManaulButton.render();
        }catch (Exception e) {
            logger.error("Error Occurred:", e);
            showException(e.getMessage());
        }
    }    
    
    /**
     * Applies the user inputs to the advance switch objects.
     * @return the result of the apply; -8 if the entered domain ID is
     * out of range.
     */
    public int apply() {
        // Starts at -8, the value returned when the domain ID is out of range. Otherwise it is
        // overwritten by the result of super.apply().
        int agModeStatus = -8;
        SwitchSettingsDoc backupDoc = (SwitchSettingsDoc)getBackupDoc();
        StringBuffer msg = new StringBuffer();
        String originalDomainId = backupDoc.getDomainID();
        SwitchSettingsDoc newSwSettingsDoc  = (SwitchSettingsDoc)getDoc();
        
        // In interop mode 2 the backup ID is masked to its displayed form so it compares
        // like-for-like with the text field: a stored 97 and a typed 1 count as unchanged.
        if (newSwSettingsDoc .getInteropMode() == 2)          
           originalDomainId = Integer.toString(Integer.parseInt(originalDomainId) & 0x1F);
        
        if (!originalDomainId.equals(domainIdTf.getText().trim())) {
            msg.append("WARNING: Changing the domain ID may affect port level zoning.\n");
        
            // Do an additional check to see if the 'Insistent Domain ID' option is enabled, and do the next check.
            if (backupDoc.getInsistentDomainIdMode()) { // Insistent Domain ID Mode is enabled
                msg.append("Since Insistent Domain ID Mode is enabled, please ensure that\n" +
                            "switches in fabric do not have duplicate domain IDs configured,\n" +
                           "otherwise this may cause switch to segment, if Insistent \n" +
                           "domain ID is not obtained when fabric re-configures.\n");           
            }  
    
        }
        

        // Range-checked here with its own dialog. An out-of-range value returns -8 before any
        // other warning is built or the base apply runs, so nothing is applied.
        if (r_domainIdTf.getPermission().isWritable()) {
            String domainId = domainIdTf.getText().trim();
            if (!SwitchAdminUtil.isValidRange(domainId, 
                    newSwSettingsDoc .getMinDomain(), newSwSettingsDoc .getMaxDomain())) {
                    JOptionPane.showMessageDialog(this,
                        "Please enter a Domain Id value within the range [" + 
                        newSwSettingsDoc .getMinDomain() + " - " + newSwSettingsDoc .getMaxDomain() + "]",
                        newSwSettingsDoc .getName() + ":SwitchAdmin Error",
                        JOptionPane.ERROR_MESSAGE);
                    return agModeStatus;
                }
                // Same offset rule as setDocFromPanel: in interop mode 2 the offset is added
                // unless it is 96.
                int offset = AdvSwitchFactory.getInstance().getSwitch(false).getDomainIdOffset();
            
                // If switch is in interop mode 2, need to add domain id offset
                int intDomainId = Integer.parseInt(domainId);
                if (newSwSettingsDoc .getInteropMode() == 2 &&
                    offset != 96) 
                    newSwSettingsDoc .setDomainID(Integer.toString(intDomainId + offset));
                else 
                    newSwSettingsDoc .setDomainID(domainId);
            } 
                   
        
        // A change of AG mode is detected against the backup doc, not against isAGEnabled. Both AG
        // warnings state that the switch will reboot.
        boolean isOrigAGStatusOn = backupDoc.getAGModeStatus();
        boolean isAGStatusChanged = false;
        
        if (isOrigAGStatusOn && disableAGModeRb.isSelected() ) {
            if (msg.length() == 0)
                msg.append("WARNING: ");
            msg.append("Disabling AG mode will remove all configuration data on the \n" +
                       "switch including N_Port configuration and F_Port to N_Port \n" +
                       "mapping. Please backup your configuration using configupload.\n" +
                       "Disabling AG mode will reboot the switch.\n\n" );
            isAGStatusChanged = true;
            
        }
        
        if (!isOrigAGStatusOn && enableAGModeRb.isSelected() ) {
            if (msg.length() == 0)
                msg.append("WARNING: ");
            msg.append("Enabling AG mode will remove all configuration data on the \n" +
                    "switch including zoning configuration and security database.\n" +
                    "Please backup your configuration using configupload.\n" +
                    "Enabling AG mode will reboot the switch.\n\n" );
            isAGStatusChanged = true;
        }
        // Within apply, only rebalancing differences set swStatusChange; setDocFromPanel sets it
        // for a status change.
        swStatusChange = false;
        boolean oldFPort = backupDoc.getFPortRebalacingState();
        boolean oldNPort = backupDoc.getNPortRebalacingState();
        
        if (oldFPort != fPortRebalancing.isSelected() ) {
            swStatusChange = true;
        }
        
        if ( oldNPort != nPortRebalancing.isSelected() ) {
            swStatusChange = true;
        }
        // Taken directly from the Enable radio, replacing whatever setDocFromPanel last left.
        switchEnabled = enableRb.isSelected();

        
        boolean isOrigSwitchEnabledOn = backupDoc.getStatus();
        // The disable warning is skipped while an AG change is pending. The enable check that
        // follows is a separate if, not an else.
        if (isOrigSwitchEnabledOn && disableRb.isSelected()) {
            if (msg.length() == 0)
                msg.append("WARNING: ");
            if (!isAGStatusChanged) 
                msg.append("Disabling the switch may reconfigure the fabric.\n");
        } if (!isOrigSwitchEnabledOn && enableRb.isSelected()) {
            if (msg.length() == 0)
                msg.append("WARNING: ");
            msg.append("Enabling the switch may reconfigure the fabric.\n");
        } 
         
        
        
        // Any warning gets a closing question and is passed to the base class's dialog settings
        // before super.apply() runs.
        if (msg.length() > 0) {
            msg.append("Would you like to continue?");
            setDialogMessage(null, msg.toString());
            setShowDialog(true);
        }
        
        // Only a result of 0 is treated as success below; any other result skips the context
        // updates.
        agModeStatus  = super.apply();

        if (agModeStatus == 0) {  
            ((SwitchAdminContextIf)getContext()).setSwitchName(swNameTf.getText().trim());
            ((MainPanel)(SwitchAdminContextIf)getContext()).setDomainIDDisplayFormat(newSwSettingsDoc.getDomainID(), 2);
            
            // swStatusChange is cleared at the start of each apply and set when the status or
            // rebalancing differs from the backup doc. switchEnabled holds the selected state.
            if (swStatusChange ) { 
                // The domain ID field is enabled only when the switch is now disabled, the same
                // rule setPanelFromDoc applies.
                domainIdTf.setEnabled(!switchEnabled);
                ((SwitchAdminContextIf)getContext()).setSwitchState(switchEnabled);
                ((SwitchAdminContextIf)getContext()).setSwitchIsAlive(switchEnabled);
                swStatusChange = false;
                ((SwitchAdminContextIf)getContext()).showWarning(
                        "Fabric will reconfigure, use \"Refresh\" button to update views.\n");
              ((SwitchAdminContextIf)getContext()).setAttribute("LastSwitchEnable", switchTime);
              // Auto-rebalancing is sent only when AG mode and the auto policy are both on. A
              // DaoException is logged and shown to the user.
              if( isAGEnabled && isAutoPolicyEnabled ) {
                  try {
                      getSwitchClient().setFNAutoBalancing( fPortRebalancing.isSelected(), nPortRebalancing.isSelected() );
                      refreshAutoRebalance();
                  } catch (DaoException e) {
                      logger.error("Error Occurred:", e);
                      showException(e.getMessage());
                  }
              }
           }  
            
            // Success messages are shown only for an AG change detected above; the radio still
            // selected picks the wording.
            if( isAGStatusChanged ) {
                if (enableAGModeRb.isSelected() )
                    ((SwitchAdminContextIf)getContext()).showWarning(
                            "Enable Access Gateway Mode operation is successful. This will reboot the switch.");
                else if (disableAGModeRb.isSelected() )
                    ((SwitchAdminContextIf)getContext()).showWarning(
                            "Disable Access Gateway Mode operation is successful. This will reboot the switch.");
            }
        }
        // Focus returns to this panel whichever path apply took after the range check.
        grabFocus();
        
        return agModeStatus;
    }

    /**
     * Called only after setFNAutoBalancing succeeds in apply.
     */
    private void refreshAutoRebalance() {
        getSwitchClient().doRefreshAutoRebalance();
    }
    
    /**
     * Listens to the reportButton and removeAllButton
     * @param e The received <code>ActionEvent</code>
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // Remove All only clears the three fields. The doc changes at the next apply, when
            // setDocFromPanel sees all three fields blank.
            if (e.getActionCommand().equals("Remove All")) {
                dnsServer1Tf.setText("");
                dnsServer2Tf.setText("");
                domainNameTf.setText("");  
            }
            else {
                // Any other command comes from the report button. The doc's domain ID string is
                // passed as the target name to showDocument.
                String switchName   = ((SwitchSettingsDoc)getDoc()).getDomainID();
                
                SecureSANManager secManager = SecureSANManager.getInstance();
                
                String switchInfoUrlPath = "SwitchInfo.html";
                // With upfront login, the authorization header name and the URL-encoded
                // authorization data for the current token are appended as a query parameter.
                if(secManager.isUpfrontLogin()) {
                    switchInfoUrlPath = switchInfoUrlPath + "?"+
                                        secManager.getAuthorizationHeader()+"="+URLEncoder.encode(secManager.getAuthorizationData(secManager.getAuthenToken()));
                }
                // The page name is resolved relative to the context's document base, and any
                // failure here or above is shown through showException.
                URL help = new URL(getContext().getDocumentBase(),switchInfoUrlPath);
                getContext().showDocument(help,switchName);
            }
        } catch (Exception ex) {
            showException(ex);
        }
    }

    /**
     * Returns whether the switch status Disable radio is on and warns when it is not. It changes
     * no selection itself; the AG listeners undo the click.
     */
    private boolean isSwitchDisableSelected(ActionEvent e) {
        // The "DisabledAG" command produces the word "Disable" in the warning; any other command
        // produces "Enable".
        String agMode = e.getActionCommand().equalsIgnoreCase("DisabledAG") ? "Disable" : "Enable";
        boolean ok = disableRb.isSelected();
        if( !ok ) {
            JOptionPane.showMessageDialog(this, "Select Disable Switch option before "+agMode+" Access Gateway Mode",
                    "Warning", JOptionPane.WARNING_MESSAGE);
        }
        return ok;
    }

    /**
     * Listens to the reboot and fastboot buttons.
     */
    public class BootActionListener implements ActionListener{
        public void actionPerformed(ActionEvent ae) {
            // Only JButton sources are handled, and the button's action command selects reboot or
            // fastboot.
            if( ae.getSource() instanceof JButton) {
                JButton button = (JButton)ae.getSource();
                doRebootOperation(button.getActionCommand());
            }
        }
    }
    
    private void doRebootOperation(String actionCmd){

        int confirm = hasUserConfirmed(actionCmd);
        // Only Yes proceeds: OK_OPTION and YES_OPTION share the value 0, so No or closing the
        // dialog returns here.
        if(confirm != JOptionPane.OK_OPTION){
            return ;
        }//end if
        StringBuffer sb = new StringBuffer();
        sb.append(actionCmd);
        try{
            // The action command is sent as both key and value along with the reboot page name.
            // Any failure is only logged, so the user sees no error.
            getSwitchClient().doIgnoreResponseSet(sb.toString(),sb.toString(),swHtml_SWSetting);
        }
        catch(Exception e){
            logger.error("Error Occurred:", e);
        }//end try/catch
    }
    
    private int hasUserConfirmed(String actionCmd){
        String dialogTitle = "";
        StringBuffer bootInfo = new StringBuffer();

        // Builds a text such as "When reboot operation is complete, your current Switch Admin
        // session will be invalidated. Do you want to proceed?", with fastboot wording for any
        // other command.
        if(actionCmd.equalsIgnoreCase(REBOOTSWITCH) )
        {
            bootInfo.append("When reboot operation");
            dialogTitle = "Reboot Confirmation";
        }
        else{
            bootInfo.append("When fastboot operation");
            dialogTitle = "Fastboot Confirmation";
        }
        bootInfo.append(" is complete, your current \nSwitch Admin session will be invalidated.");
        bootInfo.append(" Do you want to proceed?");
        
        int confirm = JOptionPane.showConfirmDialog(this,
                                                    bootInfo,
                                                    dialogTitle,
                                                    JOptionPane.YES_NO_OPTION
                                                    );//end of showConfirmDialog
        return confirm;
    }
}
