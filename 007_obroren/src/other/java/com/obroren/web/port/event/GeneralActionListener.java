/*
 * Turns menu commands from the port, slot, switch and FCIP tunnel views into switch changes. The
 * constructor binds each listener to one view and sets the tag that actionPerformed routes on. The
 * port, slot and switch dispatchers set the shared fields m_port, m_switch and m_portTable before
 * any handler runs, so handlers depend on being reached through them. Most handlers build text of
 * BEGIN/END blocks, ask for confirmation, post it through doPost, which records the outcome in
 * m_postSuccess, and refresh the port tab on success. Non DFE and peer beacon changes are written
 * as property maps through a DAO instead, and several commands only open a dialog that does the
 * work itself.
 */
package com.obroren.web.port.event;

import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.PropertyException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.transport.Property;
import com.obroren.web.ag.MappingConfigurationDlg;
import com.obroren.web.ag.WWNMappingConfigurationDlg;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.DeviceDetailsAction;
import com.obroren.web.common.DeviceDetailsDialog;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPConfigWizard;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.fcip.view.ShowIPSecPolicyDialog;
import com.obroren.web.fcr.viewadapters.FCRExPortViewAdapter;
import com.obroren.web.fcr.views.ExPortTable;
import com.obroren.web.fcr.views.RouterPortCostDlg;
import com.obroren.web.newfw.AwtUtil;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ALPAFPortWWNMap;
import com.obroren.web.port.view.DeletePortWWN;
import com.obroren.web.port.view.EnableTrunkAreaDlg;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.ICLPortSplitePane;
import com.obroren.web.port.view.MultiPortMsgDlg;
import com.obroren.web.port.view.MultiSelectionDlg;
import com.obroren.web.port.view.NportConfigurationDlg;
import com.obroren.web.port.view.PortGroupCfgDialog;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortSwapDlg;
import com.obroren.web.port.view.PortTable;
import com.obroren.web.port.view.PortUIObject;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SpeedCombinationDialog;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.view.TreeVAImpl;
import com.obroren.web.port.view.VEPortSplitPane;
import com.obroren.web.port.wizard.PortWizardDlg;
import com.obroren.web.port.wizard.PortWizardModel;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * One instance serves exactly one view. Its fields hold the state of the action in progress, not
 * long-lived data: m_port and m_portTable are rewritten by every dispatch, and m_postSuccess by
 * every post. Handlers read these fields instead of taking arguments, so calling a handler
 * directly, without its dispatcher running first, makes it act on whatever port the previous
 * action left behind.
 */
public class GeneralActionListener implements ActionListener {
	private static Logger logger = WTLoggerFactory.getLogger(GeneralActionListener.class);
	/**
	 * Key passed to FCTabRefreshController.getRefresher after a change succeeds, so that the port
	 * tab reloads at once. It is written in the form of a class name.
	 */
	public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";
	/**
	 * The view this listener was built for. It decides the dialog parent in the frame lookups, the
	 * type test in showDialog, and which post helper doPost uses. The constructor leaves it null
	 * for an FCIP tunnel view.
	 */
	private ViewAdapter m_va = null;
	/**
	 * Typed copies of the view. Only the copy matching the constructor argument is set and the
	 * others stay null, so each handler works only under the view that its dispatcher serves.
	 */
	private GeneralVAImpl m_genVaImpl = null;
	private SlotVAImpl m_slotVaImpl = null;
	private SwitchVAImpl m_switchVaImpl = null;
	private FCIPTunnelVAImpl m_tunnelVaImpl = null;
	
	// ExPort support
	private FCRExPortViewAdapter m_exPortVAImpl = null;
	
	/**
	 * Port the current action acts on. portActionPerformed takes it from the port view, and
	 * initializePort takes it from the lead selected row of a slot or switch table. It is null
	 * when a table has no selection.
	 */
	private Port m_port = null;
	/**
	 * Switch read from AdvSwitchFactory by portActionPerformed and checkBoundstatus. Handlers use
	 * it for the FMS mode and chassis tests.
	 */
	private Switch m_switch = null;
	/**
	 * Routing tag, one of Port, Slot, Switch, FCIPTunnel or ExPort. actionPerformed and the
	 * confirm, warning and message helpers switch on it. It starts as Port, so a view that matches
	 * none of the constructor's types keeps that value.
	 */
	private String m_currentVA = "Port";
	/**
	 * Shared controller fetched once in the constructor. Every text post from the three post
	 * helpers goes through it.
	 */
	private PostController m_postController = null;
	/**
	 * Applet context taken from AdvSwitchFactory. It is passed along with each post.
	 */
	private JApplet m_context = null;
	
	/**
	 * Page name given to postData for every text post, whichever view the post comes from.
	 */
	private final String HTML = "PortSetting.html";
	/**
	 * Outcome of the last doPost. The post helpers clear it before posting and set it only once
	 * postData returns, and callers read it straight after doPost to decide whether to refresh.
	 */
	private boolean m_postSuccess = false;
	/**
	 * Table whose model getPortObjectFromTable reads. initializePort sets it to the slot or switch
	 * table before any row is looked up, and it is not set in the port view.
	 */
	private PortTable m_portTable = null;
	
	// ExPort support
	private ExPortTable m_exPortTable = null;
	
	/**
	 * Static, so every listener shares it. The Properties command raises it before swapping the
	 * right pane to a port's general view, and setTreeNodeDisplayGeneral lowers it once the pane
	 * is set.
	 */
	public static boolean isViewDetails = false;

	 /**
	  * Created on the first Device Details command and reused afterwards. Only its port WWN is
	  * reset before each use.
	  */
	 private DeviceDetailsAction deviceDetailsAction;
	 /**
	  * Built on the first N-Port group command and reused by later ones, so its state lasts as
	  * long as this listener.
	  */
	 private PortGroupCfgDialog portGroupCfgDlg;
         PortWizardModel myObject;
         /**
          * Warning shown by both Non DFE enable actions when a port is not fixed at 8G. The slot
          * version reads it as this.msg because a local variable named msg hides it there.
          */
         private String msg = "Please set port to fixed 8G and then retry." ;
         /**
          * Text shown by editCfgActionPerformed when the port type is SIM-Port. The edit stops
          * after it is shown.
          */
         private static final String info = "SIM ports cannot be configured through Web Tools. "
                                            +"Please use CLI for configuring SIM ports." ;

    /**
     * Question asked before any re-authentication in both the port and the slot paths. Any answer
     * other than Yes cancels the request.
     */
    private static final String AUTHINIT_MSG = "Warning: Initiating the authentication requires either DH-CHAP \n" +
                                               "secrets or PKI certificates depending on the protocol selected. \n" +
					       "Otherwise the port will be disabled killing the data traffic.\n" +
					       "Are you sure to continue?";

    /**
     * Used two ways: as the text compared, ignoring case, with a port's additional info to spot
     * F/L ports on a base switch, and as the error text shown when such a port is found.
     */
    private static final String FL_BASE_SWITCH_MSG = "F/L ports not supported for base switch";
    /**
     * Wizard titles chosen by editCfgActionPerformed. FC is the default, VE replaces it when the
     * view supports VE ports, and ICL replaces both when the port kind is ICL.
     */
    private static final String FC_PORT_TITLE = "FC Port Configuration Wizard ";
    private static final String ICL_PORT_TITLE = "ICL Port Configuration Wizard ";
    private static final String VE_PORT_TITLE = "VE / VEx Port Configuration Wizard ";
	
	/**
	 * Binds the listener to one view according to the view's runtime type and fills the matching
	 * typed field, the tag and m_va. The type tests run in order, so a view that is an instance of
	 * several of these types takes the first match. The post controller and applet context are
	 * fetched once here and reused by every post this listener makes.
	 */
	public GeneralActionListener(ViewAdapter va) {
           
		if (va instanceof GeneralVAImpl) {
			m_genVaImpl = (GeneralVAImpl) va;
			m_currentVA = "Port";
			m_va = m_genVaImpl;
		} else if (va instanceof SlotVAImpl) {
			m_slotVaImpl = (SlotVAImpl) va;
			m_currentVA = "Slot";
			m_va = m_slotVaImpl;
		} else if (va instanceof SwitchVAImpl) {
			m_switchVaImpl = (SwitchVAImpl) va;
			m_currentVA = "Switch";
			m_va = m_switchVaImpl;
		} else if (va instanceof FCIPTunnelVAImpl) {
			m_tunnelVaImpl = (FCIPTunnelVAImpl) va;
			// This branch sets no m_va. showDialog calls made under a tunnel view therefore reach
			// its last branch and open with no parent component.
			m_currentVA = "FCIPTunnel";
		} else if (va instanceof FCRExPortViewAdapter) {
			// ExPort support
			m_exPortVAImpl = (FCRExPortViewAdapter) va;
			m_currentVA = "ExPort";
			m_va = m_exPortVAImpl;
		}
		// Fetched here and not per post, so every action from this listener shares the same
		// controller instance.
		m_postController = PostController.getInstance();
		m_context = AdvSwitchFactory.getInstance().getContext();
	}

	/**
	 * Routes each event by the tag fixed in the constructor. Only the four tags tested here lead
	 * anywhere, and an event under any other tag returns without doing anything.
	 */
	public void actionPerformed(ActionEvent e) {
		if (m_currentVA.equals("Port"))
		{
			portActionPerformed(e);
		}
		else if (m_currentVA.equals("Slot"))
			slotActionPerformed(e);
		else if (m_currentVA.equals("Switch"))
			switchActionPerformed(e);
		else if(m_currentVA.equals("FCIPTunnel"))
			tunnelActionPerformed(e);
	}

	/**
	 * Handles tunnel view commands. It first reports any stored FCIP tunnel errors on the status
	 * bar, then either shows the IPsec policies or goes through the FCIP controller. Without an
	 * FCIP license the controller shows an error; otherwise any command containing Config opens
	 * the configuration wizard and VerifyTunnel opens the verify dialog. Every exception is logged
	 * and shown, and the cursor is restored in all cases.
	 */
	public void tunnelActionPerformed(ActionEvent e) {
		try
		{
			// The wait cursor is set before anything else. The finally block restores the default
			// cursor even when the controller or a dialog throws.
			m_tunnelVaImpl.setCursor(Cursor
					.getPredefinedCursor(Frame.WAIT_CURSOR));
			String action = e.getActionCommand();
			FCIPPort fcipPort = m_tunnelVaImpl.getFCIPPort();
			// The tunnel may be absent, and the showPolicy branch tests it for null before opening
			// the policy dialog.
			FCIPTunnel tunnel = fcipPort.getFCIPTunnel(false);

			// Errors are looked up under the interface's class name first and, only when that
			// gives no map, under the implementation class name.
			HashMap errMap = fcipPort
			.getErrorsFor(FCIPTunnel.class.getName());
			if(errMap == null) {
				errMap = fcipPort.getErrorsFor(FCIPTunnelImpl.class.getName());
			}
			// A non-empty error map goes to the status bar. Otherwise the switch-wide error check
			// decides what the status bar shows, so stale tunnel text is not left on screen.
			if (errMap != null && errMap.size() > 0) {
				StatusBar.getInstance().setStatusBar(errMap.values());
			}else {
				GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			}

			// Policy display needs no controller and no license, so it is handled before both.
			if (action.equals("showPolicy")) {

				if (tunnel != null) {
					// The policy dialog component is placed inside a plain modal message box owned
					// by the frame above the tunnel view.
					ShowIPSecPolicyDialog showIPolicyDialog = new ShowIPSecPolicyDialog(tunnel);
					JOptionPane.showMessageDialog(getParentFrame(m_tunnelVaImpl),
						showIPolicyDialog,
						"IP Security Policies", JOptionPane.PLAIN_MESSAGE);
				}
			} else {
				FCIPController controller = null;
				// The controller is fetched for this view and the FCIP port's GigE port, then told
				// which FCIP port is selected, so the dialogs opened below act on that port.
				if (m_tunnelVaImpl instanceof FCIPTunnelVAImpl) {
					controller = FCIPController.getInstance(
							(FCIPTunnelVAImpl) m_tunnelVaImpl, fcipPort.getGigEPort());
					controller.setSelectedFCIPPort(fcipPort);
				} else {
					throw new IllegalArgumentException(
							"Invalid view:"
							+ m_tunnelVaImpl.getClass().getName());
				}
				// Without an FCIP license on the switch no dialog opens. The controller shows the
				// error wrapped in an FCIPException.
				if (!controller.hasFCIPLicenseOfSwitch()) {
					controller.showException("Invalid operation:",
								new FCIPException(
									"FCIP license is not installed on the switch."));

				} else if (action.indexOf("Config") >= 0) {
					
					// The test is a substring match, so any command containing Config opens the
					// wizard. Its title is built from the controller's selected GigE port string,
					// and it is registered with the controller before it is shown.
					FCIPConfigWizard configSettingDlg = new FCIPConfigWizard(controller
									.getFrame(), "Configure GigE Port and FCIP Tunnel: "
									+ FCIPController.getPortString(controller
										.getSelectedGigEPort()),
									controller);
					controller.setWizard(configSettingDlg);	
					
					configSettingDlg.showDialog();
					
				} else if (action
						.equals("VerifyTunnel")) {
					// The verify dialog is titled with the tunnel's index and opened in the Verify
					// option. It is packed before it is shown so that it takes its preferred size.
					FCIPTunnelCfgDialog verifyDialog = new FCIPTunnelCfgDialog(controller
							.getFrame(), "FCIP Tunnel: "
							+ tunnel.getTunnelIndex(),
							BaseFCIPDialog.Option.Verify, controller,
							tunnel);
					verifyDialog.pack();
					verifyDialog.setVisible(true);

				}

			}
		} catch (Exception excep) {
			// Any failure, including one raised while a dialog is open, is logged and shown to
			// the user.
			logger.error("Error occured", excep);
			// m_va is null for a tunnel view, so this error box opens without a parent.
			showDialog(excep.getMessage(), m_va);
		} finally {
			m_tunnelVaImpl.setCursor(Cursor
					.getPredefinedCursor(Frame.DEFAULT_CURSOR));
		}
	}

	/**
	 * Dispatcher for the single-port view. m_port comes from the view and m_switch from the
	 * factory before any handler runs, because the handlers read both fields. Swap is tested in
	 * its own if, so the else-if chain below still runs after it, though none of its branches
	 * matches Swap. Most commands are exact text matches, and a few are compared ignoring case.
	 */
	public void portActionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		m_port = m_genVaImpl.getPort();
		// Refreshed on every event, so FMS-mode tests in the handlers see the factory's current
		// switch object.
		m_switch = AdvSwitchFactory.getInstance().getSwitch(false);
		if(action.equals("Swap"))
			swapActionPerformed();
		if (action.equals("Rename")) {
			renameActionPerformed();
		} else if (action.equals("Edit")) {
			editCfgActionPerformed();
		} else if (action.equals("Enable")) {
			portVAEnableActionPerformed();
		} else if (action.equals("Disable")) {
			portVADisableActionPerformed();
		}else if (action.equals("PersistentEnable")) {
			portVAPersistentEnableActionPerformed();
		} else if (action.equals("PersistentDisable")) {
			portVAPersistentDisableActionPerformed();
		} else if (action.equals("ALPA Map")) {
			persistantALPAMapActionPerformed();
		} else if (action.equals("EnableTrunk")) {
			portVAEnableTrunkingActionPerformed();
		} else if (action.equals("DisableTrunk")) {
			portVADisableTrunkingActionPerformed();
		} else if (action.equals("Enable NPIV")) {
			portVAEnableNPIVActionPerformed();
		} else if (action.equals("Disable NPIV")) {
			portVADisableNPIVActionPerformed();
		} else if (action.equalsIgnoreCase("RouterPortCost")) {
			setRouterPortCost();
		} else if (action.equalsIgnoreCase("Reserve Port")) {
			portVAConfigureDPOD("Reserve Port");
		} else if (action.equalsIgnoreCase("Release Port")) {
			portVAConfigureDPOD("Release Port");
		} else if (action
				.equalsIgnoreCase("DeviceDetails")) {
			// Device Details is compared ignoring case, as are RouterPortCost, Reserve Port,
			// Release Port and Re-Authenticate.
			deviceDetailsActionPerformed();
		} else if (action
				.equalsIgnoreCase("Re-Authenticate")) {
			portVAReAuthenticationAction();
		} else if (action.equals("QoS Enable")) {
			portVAQOSEnableActionPerformed();
		} else if (action.equals("QoS Disable")) {
			portVAQOSDisableActionPerformed();
                } else if (action.equals("F-Port Trunking")) {                  
			configureTA_ActionPerformed();
                } else if (action.equals("PID Bind(Alt+Y)")){
                       bindUserPID_ActionPerformed();
                } else if (action.equals("PID Un-Bind(Alt+Z)")){
                       unBindUserPID_ActionPerformed();
                } else if (action.equals("BB Credit")){
                       configureFPortBBCredit_ActionPerformed();
                } else if ( action.equals( "Port Beacon Enable" )) {
                       // Both beacon commands share one handler, and the boolean selects the value
                       // written: true gives portBeaconing=1 and false gives portBeaconing=0.
                       portVABeaconEnableDisableActionPerformed( true );
                } else if ( action.equals( "Port Beacon Disable" )) {
                       portVABeaconEnableDisableActionPerformed( false );
                } else if ( action.equals( "NPIV Max Login")) {
                       SetNPIVMaxLoginLimit_Actionperformed();
                } else if ( action.equals("CSCTL Enable" )) {
                       portCSCTLEnableActionPerformed();
                } else if (action.equals("CSCTL Disable" )) {
                       portCSCTLDisableActionPerformed();
                }else if (action.equals("Speed Combination")){
                       speedCombinationActionPerformed();
                } else if (action.equals("Compression Enable")) {
                       portVACompressionEnableAction();               
                } else if (action.equals("Compression Disable")) {
                       portVACompressionDisableAction();
                } else if (action.equals("Encryption Enable")) {
                       portVAEncryptionEnableAction();
                } else if (action.equals("Encryption Disable")) {
                       portVAEncryptionDisableAction();
               } else if (action.equals("Forward Error Correcton Enable")) {
                       portVAFECEnableAction();
              }  else if (action.equals("Forward Error Correcton Disable")) {
                       portVAFECDisableAction();
	      } else if (action.equals("Non Dfe Enable")) {
                      portVANonDfeEnableAction();

	      } else if (action.equals("Non Dfe Disable")) {
                      portVANonDfeDisableAction();
	      } else if ( action.equals( "Port peer Beacon Enable" )) {
                      portVALCBEnableAction();
              } else if (action.equals( "Port peer Beacon Disable" )) {
                      portVALCBDisableAction();
	      } else if (action.equals( "Target Driven Zoning Mode Enable")) {
                      portVATDZEnable();
              } else if (action.equals( "Target Driven Zoning Mode Disable")) {
                      portVATDZDisable();

              }
	}

	/**
	 * Shows name-server details for m_port. The DeviceDetailsAction is created once and reused;
	 * only its WWN changes between calls. The dialog is owned by the frame above the view
	 * component and centred on that component.
	 */
	public void deviceDetailsActionPerformed() {
		if(deviceDetailsAction == null)
		deviceDetailsAction = new DeviceDetailsAction();
		// A port in a trunk area that has a logical WWN is looked up by that WWN. Every other
		// port, including a trunk-area port whose logical WWN is null, uses its own WWN.
		if(m_port.isTrunkAreaPresent() && m_port.getLogicalPortWWN()!= null)
            deviceDetailsAction.setPortWWN(m_port.getLogicalPortWWN());
        else
            deviceDetailsAction.setPortWWN(m_port.getWwn());
		// Any failure while fetching the name-server info or showing the dialog is only logged.
		// The user gets no message.
		try {
			DeviceDetailsDialog deviceDetailsDlg = new DeviceDetailsDialog(AwtUtil
				.getParentFrame(m_va.getComponent()), deviceDetailsAction.getNSInfo());
			deviceDetailsDlg.setLocationRelativeTo(m_va.getComponent());
			deviceDetailsDlg.setVisible(true);
		} catch (Exception excep) {
			logger.error("error occured", excep);
		}
	}

	/**
	 * Dispatcher for the slot view. initializePort must run first: it points m_portTable at this
	 * table and sets m_port to the lead selected row, which Edit, ALPA Map, F-Port Trunking and
	 * Speed Combination then use. Table handlers receive the table and walk every selected row
	 * themselves. As in the port view, Swap is tested outside the else-if chain.
	 */
	public void slotActionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		PortTable table = m_slotVaImpl.getTable();
		initializePort(table);
		if(action.equals("Swap"))
			swapActionPerformed();
		if(action.equals("Properties"))
		{
			// The flag is raised before the pane is switched. setTreeNodeDisplayGeneral clears it
			// only when a row is selected.
			isViewDetails = true;
			setTreeNodeDisplayGeneral(table);
		}
		else if (action.equals("Rename")) {
			renameActionPerformed();
		} else if (action.equals("Edit")) {
			editCfgActionPerformed();
		} else if (action.equals("Enable")) {
			slotVAEnableActionPerformed(table);
		} else if (action.equals("Disable")) {
			slotVADisableActionPerformed(table);
		} else if (action.equals("PersistentEnable")) {
			slotVAPersistentEnableActionPerformed(table);
		} else if (action.equals("PersistentDisable")) {
			slotVAPersistentDisableActionPerformed(table);
		} else if (action.equals("ALPA Map")) {
			persistantALPAMapActionPerformed();
		} else if (action.equals("EnableTrunk")) {
			slotVAEnableTrunkActionPerformed(table);
		} else if (action.equals("DisableTrunk")) {
			slotVADisableTrunkActionPerformed(table);
		} else if (action.equals("Enable NPIV")) {
			slotVAEnableNPIVActionPerformed(table);
		}else if (action.equals("Disable NPIV")) {
			slotVADisableNPIVActionPerformed(table);
		} else if (action.equalsIgnoreCase("Reserve Port")) {
			// Reserve and Release share one handler, which tells them apart by the action name
			// passed in.
			slotVALicenseConfigureActionPerformed("Reserve Port", table);
		} else if (action.equalsIgnoreCase("Release Port")) {
			slotVALicenseConfigureActionPerformed("Release Port", table);
		} else if (action
				.equalsIgnoreCase("Re-Authenticate")) {
			slotVAReAuthenticationAction(table);
		} else if (action
				.equalsIgnoreCase("Configure N-Port Groups")) {
			// The three mapping and group commands take no table. They open configuration dialogs
			// that are not tied to the selected rows.
			slotVAPortGroupConfigAction();
		} else if (action
				.equalsIgnoreCase("Configure F-N Port Mappings")) {
			slotVAPortMappingConfigAction();
		} else if (action
				.equalsIgnoreCase("Configure WWN-N Port Mappings")) {
			slotVAWwnNPortMappingConfigAction();
		} else if (action.equals("QoS Enable")) {
			slotVAQOSEnableActionPerformed(table);
		} else if (action.equals("QoS Disable")) {
			slotVAQOSDisableActionPerformed(table);
		} else if (action.equals("F-Port Trunking")) {
			configureTA_ActionPerformed();
		} else if (action.equals("PID Bind(Alt+Y)")) {
			bindUserPID_ActionPerformed();
		} else if (action.equals("PID Un-Bind(Alt+Z)")) {
			unBindUserPID_ActionPerformed();
		} else if (action.equals("BB Credit")) {
			configureFPortBBCredit_ActionPerformed();
                } else if (action.equals("BB Credit")) {
                     configureFPortBBCredit_ActionPerformed();
                } else if (action.equals("Port Beacon Enable")) {
                     portBeaconEnableDisableActionPerformed( table,true );
                } else if (action.equals("Port Beacon Disable")) {
                     portBeaconEnableDisableActionPerformed( table,false );
                } else if (action.equals("NPIV Max Login")) {
                     SetNPIVMaxLoginLimit_Actionperformed();
                } else if (action.equals("CSCTL Enable" )) {
                       slotVACSCTLEnableActionPerformed(table);
                } else if (action.equals("CSCTL Disable" )) {
                       slotVACSCTLDisableActionPerformed(table);
                }else if (action.equals("Speed Combination")){
                       speedCombinationActionPerformed();
                } else if (action.equals("Compression Enable")) {
                       slotVACompressionEnableActionPerformed(table);
                } else if (action.equals("Compression Disable")) {
                       slotVACompressionDisableActionPerformed(table);
                } else if (action.equals("Encryption Enable")) {
                       slotVAEncryptionEnableActionPerformed(table);
                } else if (action.equals("Encryption Disable")) {
                       slotVAEncryptionDisableActionPerformed(table);
                } else if (action.equals("Forward Error Correcton Enable")) {
                       slotVAFECEnableActionPerformed(table);
                } else if (action.equals("Forward Error Correcton Disable")) {
                       slotVAFECDisableActionPerformed(table);
                } else if (action.equals("Non Dfe Enable")) {
                       slotVANonDfeEnableActionPerformed(table);

              } else if (action.equals("Non Dfe Disable")) {
                       slotVANonDfeDisableActionPerformed(table);
              } else if (action.equals("Port peer Beacon Enable")) {
                       slotVALCBEnableActionPerformed(table);
              } else if (action.equals("Port peer Beacon Disable")) {
                       slotVALCBDisableActionPerformed(table);
	      } else if (action.equals("Target Driven Zoning Mode Enable")) {
                       slotVATDZEnableActionPerformed(table);
              } else if (action.equals("Target Driven Zoning Mode Disable")) {
                       slotVATDZDisableActionPerformed(table);
	      }
	}

	/**
	 * Same routing as the slot view, driven by the switch view's table. Delete Port WWN exists
	 * only here. The table handlers are shared with the slot view, which is why they take the
	 * table as an argument rather than reading a view field.
	 */
	private void switchActionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		PortTable table = m_switchVaImpl.getTable();
		// m_portTable must point at this table before any handler runs, because every row lookup
		// goes through it.
		initializePort(table);
		if(action.equals("Swap"))
			swapActionPerformed();
		if(action.equals("Properties"))
		{
			isViewDetails = true;
			setTreeNodeDisplayGeneral(table);
		}
		else if (action.equals("Rename")) {
			renameActionPerformed();
		} else if (action.equals("Edit")) {
			editCfgActionPerformed();
		} else if (action.equals("Enable")) {
			slotVAEnableActionPerformed(table);
		} else if (action.equals("Disable")) {
			slotVADisableActionPerformed(table);
                } else if (action.equals("PersistentEnable")) {
			slotVAPersistentEnableActionPerformed(table);
		} else if (action.equals("PersistentDisable")) {
			slotVAPersistentDisableActionPerformed(table);
		} else if (action.equals("ALPA Map")) {
			persistantALPAMapActionPerformed();
		} else if (action.equals("EnableTrunk")) {
			slotVAEnableTrunkActionPerformed(table);
		} else if (action.equals("DisableTrunk")) {
			slotVADisableTrunkActionPerformed(table);
		} else if (action.equals("Enable NPIV")) {
			slotVAEnableNPIVActionPerformed(table);
		}else if (action.equals("Disable NPIV")) {
			slotVADisableNPIVActionPerformed(table);
		} else if (action.equalsIgnoreCase("Reserve Port")) {
			slotVALicenseConfigureActionPerformed("Reserve Port", table);
		} else if (action.equalsIgnoreCase("Release Port")) {
			slotVALicenseConfigureActionPerformed("Release Port", table);
		} else if (action
				.equalsIgnoreCase("Re-Authenticate")) {
			slotVAReAuthenticationAction(table);
		} else if (action
				.equalsIgnoreCase("Configure N-Port Groups")) {
			slotVAPortGroupConfigAction();
		} else if (action
				.equalsIgnoreCase("Configure F-N Port Mappings")) {
			slotVAPortMappingConfigAction();
		} else if (action
				.equalsIgnoreCase("Configure WWN-N Port Mappings")) {
			slotVAWwnNPortMappingConfigAction();
		} else if (action.equals("QoS Enable")) {
			slotVAQOSEnableActionPerformed(table);
		} else if (action.equals("QoS Disable")) {
			slotVAQOSDisableActionPerformed(table);
                } else if (action.equals("F-Port Trunking")) {                  
			configureTA_ActionPerformed();
                } else if (action.equals("PID Bind(Alt+Y)")){
                       bindUserPID_ActionPerformed();
                } else if (action.equals("PID Un-Bind(Alt+Z)")){
                       unBindUserPID_ActionPerformed();
                } else if (action.equals("BB Credit")){
                       configureFPortBBCredit_ActionPerformed();
                } else if (action.equals("Port Beacon Enable")) {
                     portBeaconEnableDisableActionPerformed( table,true );
                } else if (action.equals("Port Beacon Disable")) {
                     portBeaconEnableDisableActionPerformed( table,false );
                } else if (action.equals("NPIV Max Login")) {
                     SetNPIVMaxLoginLimit_Actionperformed();
                } else if ( action.equals( "Delete Port WWN" ) ) {
                       // Delete Port WWN opens a dialog that receives only a parent frame, with no
                       // port from the selection.
                       deletePortWWNActionPerformed();
                } else if (action.equals("CSCTL Enable" )) {
                       slotVACSCTLEnableActionPerformed(table);
                } else if (action.equals("CSCTL Disable" )) {
                       slotVACSCTLDisableActionPerformed(table);
                } else if (action.equals("Speed Combination")) {
                       speedCombinationActionPerformed();
                 } else if (action.equals("Compression Enable")) {
                       slotVACompressionEnableActionPerformed(table);
                } else if (action.equals("Compression Disable")) {
                       slotVACompressionDisableActionPerformed(table);
                } else if (action.equals("Encryption Enable")) {
                       slotVAEncryptionEnableActionPerformed(table);
                } else if (action.equals("Encryption Disable")) {
                       slotVAEncryptionDisableActionPerformed(table);
                } else if (action.equals("Forward Error Correcton Enable")) {
                       slotVAFECEnableActionPerformed(table);
                } else if (action.equals("Forward Error Correcton Disable")) {
                       slotVAFECDisableActionPerformed(table);

                } else if (action.equals("Non Dfe Enable")) {
                       slotVANonDfeEnableActionPerformed(table);

              } else if (action.equals("Non Dfe Disable")) {
                       slotVANonDfeDisableActionPerformed(table);

              } else if (action.equals("Port peer Beacon Enable")) {
                       slotVALCBEnableActionPerformed(table);
              } else if (action.equals("Port peer Beacon Disable")) {
                       slotVALCBDisableActionPerformed(table);
	      } else if (action.equals("Target Driven Zoning Mode Enable")) {
                       slotVATDZEnableActionPerformed(table);
              } else if (action.equals("Target Driven Zoning Mode Disable")) {
                       slotVATDZDisableActionPerformed(table);
	      }

	}
	
	// To configure F-Port trunk
	private void configureTA_ActionPerformed() {
		// The parent frame is found from the typed view matching m_va: the port view first, then
		// the slot view, with the switch view as the fallback for anything else.
		JPanel panel = m_va instanceof GeneralVAImpl ? (JPanel)m_genVaImpl : 
				( m_va instanceof SlotVAImpl ? (JPanel)m_slotVaImpl : (JPanel)m_switchVaImpl);
		// Only m_port is passed, so in the slot and switch views the dialog gets the port of the
		// lead selected row, not the whole selection.
		new EnableTrunkAreaDlg(getParentFrame(panel), m_port);
	}
	
    // To configure F-Port bbcredit
	private void configureFPortBBCredit_ActionPerformed() {
		// Every selected port goes to the shared multi-selection dialog. The string argument is
		// the same kind of selector that Rename, NPIV, Bind PID and UnBind PID pass to that
		// dialog.
		JPanel panel = m_va instanceof GeneralVAImpl ? (JPanel)m_genVaImpl : 
						( m_va instanceof SlotVAImpl ? (JPanel)m_slotVaImpl : (JPanel)m_switchVaImpl);
		new MultiSelectionDlg(this.addSelectedPorts(), getParentFrame( panel), "F-Port BB Credit");
	}

    // To set NPIV max login
	private void SetNPIVMaxLoginLimit_Actionperformed() {
		// Same multi-selection dialog as BB Credit, here with the NPIV selector and the same list
		// of selected ports.
		JPanel panel = m_va instanceof GeneralVAImpl ? (JPanel)m_genVaImpl : 
						( m_va instanceof SlotVAImpl ? (JPanel)m_slotVaImpl : (JPanel)m_switchVaImpl);
		new MultiSelectionDlg(this.addSelectedPorts(), getParentFrame( panel), "NPIV");
	}

	/**
	 * @return the selected ports of the current view
	 */
	private ArrayList<PortUIObject> addSelectedPorts() {
		// Port view gives one wrapper around the view's port. Slot and switch views give one
		// wrapper per selected row. The rows are read from the view's table but resolved through
		// m_portTable, so the result is right only after the dispatcher has pointed m_portTable at
		// that same table. Any other tag gives an empty list.
		ArrayList<PortUIObject> selectedPorts = new ArrayList<PortUIObject>();
		if(m_currentVA.equals( "Port")) {
			selectedPorts.add(new PortUIObject(m_genVaImpl.getPort()));
		} else if( m_currentVA.equals("Slot")) {
			int rows[] = m_slotVaImpl.getTable().getSelectedRows();
			// Each selected index is resolved in selection order. A row whose model object is null
			// still gets a wrapper, built around null.
			for( int i=0; i< rows.length; i++) {
				Port port=(Port)getPortObjectFromTable(rows[i]);
				selectedPorts.add(new PortUIObject(port));
			}
		} else if( m_currentVA.equals("Switch")) {
			int rows[] = m_switchVaImpl.getTable().getSelectedRows();
			for( int i=0; i< rows.length; i++) {
				Port port = (Port)getPortObjectFromTable(rows[i]);
				selectedPorts.add(new PortUIObject(port));
			}
		}
		return selectedPorts;
	}
	
	/**
	 * Displays the general view of the selected port.
	 * @param table
	 */
	private void setTreeNodeDisplayGeneral(PortTable table)
	{
		PortVAImpl pviTableTemp = null;
		// Only the lead selected row is shown. With no selection the method does nothing and
		// isViewDetails stays as the caller left it.
		int selectedRow = table.getSelectedRow();
		if (selectedRow != -1) {
			m_port = (Port)getPortObjectFromTable(selectedRow); 
		    ViewAdapterFactory vf = ViewAdapterFactory.getInstance();
			// A PortInfo view adapter is fetched from the factory for this port and given the port
			// as its model before its component is placed in a pane.
			pviTableTemp = (PortVAImpl) vf.getViewAdapter(
					"PortInfo",
					m_port);
			pviTableTemp.setModel(m_port);
			// The pane is picked by what the view supports: VE ports first, then ICL ports,
			// otherwise the plain port split pane. In each case the left component is cast to
			// TreeVAImpl and the port's node is selected, so the tree and the right pane show the
			// same port.
			if(m_va instanceof SlotVAImpl)
			{
				m_slotVaImpl=(SlotVAImpl) m_va;
				if(m_slotVaImpl.isVePortSupported()){
					VEPortSplitPane.getInstance().setRightComponent(pviTableTemp.getComponent());
					((TreeVAImpl)VEPortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
				} else if(m_slotVaImpl.isICLPortSupported()){
					ICLPortSplitePane.getInstance().setRightComponent(pviTableTemp.getComponent());
					((TreeVAImpl)ICLPortSplitePane.getInstance().getLeftComponent()).selectNode(m_port);
				} else {
					PortSplitPane.getInstance().setRightComponent(pviTableTemp.getComponent());
					((TreeVAImpl)PortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
				}
			}
			else if(m_va instanceof SwitchVAImpl)
			{
				// The switch view is handled like the slot view, with the same VE-then-ICL order
				// of pane choice.
				m_switchVaImpl=(SwitchVAImpl) m_va;
				if(m_switchVaImpl.isVePortSupported()){
					VEPortSplitPane.getInstance().setRightComponent(pviTableTemp.getComponent());
					((TreeVAImpl)VEPortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
				} else if(m_switchVaImpl.isICLPortSupported()){
					ICLPortSplitePane.getInstance().setRightComponent(pviTableTemp.getComponent());
					((TreeVAImpl)ICLPortSplitePane.getInstance().getLeftComponent()).selectNode(m_port);
				} else {
					PortSplitPane.getInstance().setRightComponent(pviTableTemp.getComponent());
					((TreeVAImpl)PortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
				}
			}
			else
			{
				// A view that is neither slot nor switch always goes to the plain port split pane.
				PortSplitPane.getInstance().setRightComponent(pviTableTemp.getComponent());
				((TreeVAImpl)PortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
			}
           isViewDetails = false;
		}

	}
	/**
	 * Opens the swap dialog for one port. The last argument is a chassis flag: taken from the
	 * port's switch in the port view, the literal true in the slot view, and taken from the view's
	 * switch in the switch view. The slot and switch views use the lead selected row and do
	 * nothing when no row is selected.
	 */
	public void swapActionPerformed()
	{
		if(m_currentVA.equals("Port"))
		{
			if(m_genVaImpl.getPort().getSlot().getSwitch().isChassisBased())
			{
				new PortSwapDlg(m_genVaImpl.getPort(), getParentFrame(m_genVaImpl),true);
			}
			else
			{
				new PortSwapDlg(m_genVaImpl.getPort(), getParentFrame(m_genVaImpl),false);
			}
		}
		else if(m_currentVA.equals("Slot"))
		{
			PortTable table = m_slotVaImpl.getTable();
			int selectedRow = table.getSelectedRow();
			if (selectedRow != -1) {
				Port port = (Port)getPortObjectFromTable(selectedRow); 
				new PortSwapDlg(port, getParentFrame(m_slotVaImpl),true);
			}
		}
		else if(m_currentVA.equals("Switch"))
		{
			// isChassisBased starts false, so a switch that is not chassis based passes false to
			// the dialog.
			boolean isChassisBased = false;
			PortTable table = m_switchVaImpl.getTable();
			if(m_switchVaImpl.getSwitch().isChassisBased())
				isChassisBased = true;
			int selectedRow = table.getSelectedRow();
			if (selectedRow != -1) {
				Port port = (Port)getPortObjectFromTable(selectedRow); 
				new PortSwapDlg(port, getParentFrame(m_switchVaImpl),isChassisBased);
			}
		}
	}
	public void renameActionPerformed()
	{
		JPanel panel = m_va instanceof GeneralVAImpl ? (JPanel)m_genVaImpl : 
			( m_va instanceof SlotVAImpl ? (JPanel)m_slotVaImpl : (JPanel)m_switchVaImpl);
		// Rename goes through the multi-selection dialog with every selected port, so a multi-row
		// selection renames several ports in one dialog.
		new MultiSelectionDlg(this.addSelectedPorts(), getParentFrame( panel), "Rename");
	}
	
	//-----------------------------------------------------------------------------
	// This method will display RouterPortCostDlg.
	//-----------------------------------------------------------------------------
	public void setRouterPortCost()
	{
		// Router port cost is offered only from the single-port view. In any other view this
		// method does nothing. The dialog is created and built before it is shown.
		RouterPortCostDlg routerPortDlg = null;
		if(m_currentVA.equals("Port"))
		{
			routerPortDlg = new RouterPortCostDlg (getParentFrame(m_genVaImpl), m_genVaImpl.getPort());
			routerPortDlg.create();
			routerPortDlg.showDialog();
		}
	}
	
	/**
	 * Climbs the parent chain one container at a time until it meets a Frame and returns that
	 * frame. The argument itself is never tested, only its ancestors. Most dialogs opened by this
	 * listener find their owner this way.
	 */
	private Frame getParentFrame(Component cmpnt) {
		Container cont = cmpnt.getParent();
		if (cont instanceof Frame)
			return (Frame) cont;

		// recursively search for parent
		return getParentFrame(cont);
	}

	/**
	 * Opens the configuration tool for m_port. SIM ports are refused with a message. On a switch
	 * where isAGEnabled is true an N-Port dialog opens. Otherwise an online port needs a
	 * confirmation, and then the port wizard opens with a title chosen from the view and the port
	 * kind.
	 */
	public void editCfgActionPerformed() {
		// The SIM check is skipped when m_port is null, and so is everything after it, since the
		// next block also requires a port.
		if (m_port != null && m_port.getPortType().equals("SIM-Port")) {
        JOptionPane.showMessageDialog(m_genVaImpl, info,
                                      "Port Action",
                                       JOptionPane.INFORMATION_MESSAGE);
    return;
        }
		if (m_port != null) {
                    if(m_port.getSlot().getSwitch().isAGEnabled())
                    {
                        // The port's GBIC model is fetched and stored on the port before the
                        // N-Port dialog is built, so the dialog can read it from the port.
                        PortGbicModel model = PortViewUtil.getPortGbicModel(m_port);
                        m_port.setPortGbicModel(model);
                        new NportConfigurationDlg(getParentFrame(m_va.getComponent()),m_port);
                    }
                    else
                    {
                            // An online port needs a Yes first, because the change may disrupt
                            // traffic. Any other answer, including closing the dialog, ends the
                            // action before the wizard opens.
                            if(m_port.isOnline())
                            {
                                    String warning = "Selected Port ("+m_port.getPortType()+") is online, and " +
                                                    "changing its configuration may disrupt traffic.\n" +
                                                    "Do you want to continue ?";		
                                    int confirm = JOptionPane.showConfirmDialog(
                                                    m_va instanceof GeneralVAImpl ? (JPanel)m_genVaImpl : 
                                                            (m_va instanceof SlotVAImpl ? (JPanel)m_slotVaImpl : (JPanel)m_switchVaImpl),
                                                                            warning, "Confirmation", JOptionPane.YES_NO_OPTION);
                                    if (confirm != JOptionPane.YES_OPTION)
                                            return;			
                            }
                            // Example: a slot view that supports VE ports chooses the VE / VEx
                            // title, but when the port's kind is ICL the ICL title replaces it;
                            // otherwise the FC title stays.
                            String title = FC_PORT_TITLE;
                                if(m_va instanceof SlotVAImpl) {
                                    if(((SlotVAImpl)m_va).isVePortSupported()) {
                                        title = VE_PORT_TITLE;
                                    }
                                } else if(m_va instanceof SwitchVAImpl) {
                                    if(((SwitchVAImpl)m_va).isVePortSupported()) {
                                        title = VE_PORT_TITLE;
                                    }
                                } else if(m_va instanceof GeneralVAImpl) {
                                    if(((GeneralVAImpl)m_va).isVePortSupported()) {
                                        title = VE_PORT_TITLE;
                                    }
                                }
                            if(m_port.getPortKind().equals("ICL")) {
                                title = ICL_PORT_TITLE;
                            }
                            // The wizard gets the port, the title and false. It is set to basic or
                            // advanced mode from the main panel, moved to its configuration step
                            // and made modal before it is shown.
                            PortWizardDlg switchPortWizard = new PortWizardDlg(m_port, title, false);
                            switchPortWizard.setMode(MainPanel.isCurrentModeIsBasic());
                            switchPortWizard.setConfigurationWizardStep();
                            switchPortWizard.setModal(true);
                            switchPortWizard.showDialog();
                            switchPortWizard.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    }
		}

	}

	/**
	 * Reserves or releases a POD license for each selected port in one post, with licensedPort=Yes
	 * or licensedPort=No per port. Unlike enable and disable, no BLADE blocks are written, only
	 * PORT blocks.
	 */
	private void slotVALicenseConfigureActionPerformed(String actionName,
			PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		int col = table.getColumnCount() - 1;

		StringBuffer buff = new StringBuffer();
		Vector selectedPort = new Vector();
		String msg = "";
		Port port = null;
		// Rows of -1 and rows with no port object are skipped. Every other port is both added to
		// the post and kept for the menu refresh after it.
		for (int i = 0; i < rowIndexes.length; i++) {
			if (rowIndexes[i] == -1)
				continue;
			port = (Port) getPortObjectFromTable(rowIndexes[i]);
			if (port == null)
				continue;
			else 
				selectedPort.add(port);
			int slotNumber = port.getSlotNumber();
			int portNumber = port.getPortNumber();
			int portCount = port.getSlot().getPortCount();
			String setting = "";
			// The setting and the message depend only on the action name, so each pass sets them
			// to the same values. msg stays empty when no port was collected.
			if ("Release Port".equals(actionName)){
				setting = "licensedPort=No";
				msg = "You are about to release POD license " +" for the selected "+" ports.\nAre you sure you want to continue?";
			} else {
				setting = "licensedPort=Yes";
				msg = "You are about to reserve POD license " +" for the selected "+" ports.\nAre you sure you want to continue?";
			}
			buff.append(getPortActionStr(slotNumber, portNumber,setting));
		}
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			// As in the other bulk actions, the collected port blocks are posted as they are.
			// No blank check is made, so doPost runs even when nothing was collected.
			String data = buff.toString();
			doPost(data, (Vector)selectedPort);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(
						SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}

	/**
	 * Enables every selected port in one post: per slot one BLADE block giving the slot's port
	 * count, then one PORT block with state=1 for each port. The whole action stops, before any
	 * question is asked, at the first port on a base switch whose additional info matches the F/L
	 * message.
	 */
	private void slotVAEnableActionPerformed(PortTable table) {
		 int[] rowIndexes = table.getSelectedRows();
	        int col = table.getColumnCount() - 1;
	        StringBuffer buff = new StringBuffer();
	        int slotNumber = 0;
	        int portNumber = 0;
	        Port port=null;
	        Vector selectedPort = new Vector();
	       
	            for (int i = 0; i < rowIndexes.length; i++) {
	            	if (rowIndexes[i] == -1)
						continue;
	            	
	            	port= (Port)getPortObjectFromTable(rowIndexes[i]);
	            	// The base-switch test runs once per port against the factory's switch. Ports
	            	// before the rejected one are discarded too, since nothing has been posted
	            	// yet.
	            	if (AdvSwitchFactory.getInstance().getSwitch(false).isBaseSwitch()
	            			&& port.getAdditionalPortInfo()
								.equalsIgnoreCase(FL_BASE_SWITCH_MSG)) {
						JOptionPane
								.showMessageDialog(
										m_switchVaImpl,
										FL_BASE_SWITCH_MSG,
										"Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
					if (port == null) {
						continue;
					}else {
						selectedPort.add(port);
					}
	                slotNumber = port.getSlotNumber();
	                portNumber = port.getPortNumber();
	                int portCount = port.getSlot().getPortCount();
	                // A BLADE block is written ahead of the first port block of each slot.
	                if(buff.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
	                {
	                    // The BLADE block is appended before the port's own block, so every slot's
	                    // port count comes ahead of that slot's ports in the posted text.
	                    buff.append(getPortCountStr(slotNumber, portCount));
	                }
	                // state=1 is the enable value. The disable action writes state=0 in the same
	                // position.
	                String setting = "state=1";
	                buff.append(getPortActionStr(slotNumber, portNumber, setting));
	            }
	    
			// The count is the number of selected rows, so it includes rows that were skipped.
			String msg = "You are about to enable "+rowIndexes.length+" port(s)."+ "\n";
			msg += "Are you sure you want to continue?";
			int confirm = showConfirmation(msg);
			if (confirm == JOptionPane.YES_OPTION) {
			
				String data=buff.toString();
				// A blank buffer means no port was collected, and nothing is posted.
				if (!data.trim().equals(""))
				{
					// doPost picks the slot or switch helper from m_va. m_postSuccess then shows
					// whether the post went through, and only then does the port tab refresh at
					// once.
					doPost(data, selectedPort);
					if (m_postSuccess) {
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

					}
				}
			}
		
	}

	/**
	 * Same shape as the enable action, writing state=0, but without the base-switch F/L check.
	 */
	private void slotVADisableActionPerformed(PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		int col = table.getColumnCount() - 1;
		StringBuffer buff = new StringBuffer();
		Port port=null;
		Vector selectedPort = new Vector();
		for (int i = 0; i < rowIndexes.length; i++) {
			if (rowIndexes[i] == -1)
				continue;
				port= (Port)getPortObjectFromTable(rowIndexes[i]);
				if (port==null)
					continue;
				else
					selectedPort.add(port);
			int slotNumber = port.getSlotNumber();
			int portNumber = port.getPortNumber();
			int portCount = port.getSlot().getPortCount();
			// The searched text ends with a newline so that slots cannot be confused: --BEGIN
			// BLADE 1 followed by a newline is not found inside --BEGIN BLADE 10, so slot 1 still
			// gets its own block when slot 10 was seen first.
			if(buff.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
				buff.append(getPortCountStr(slotNumber, portCount));
			String setting = "state=0";
			buff.append(getPortActionStr(slotNumber, portNumber, setting));
		}
			String msg = "You are about to disable "+rowIndexes.length+" port(s)."+ "\n";
			msg += "Are you sure you want to continue?";
			int confirm = showConfirmation(msg);
			if (confirm == JOptionPane.YES_OPTION) {
				    String data=buff.toString();
					if (!data.trim().equals("")) {
						doPost(data, selectedPort);
						if (m_postSuccess) {
							FCTabRefreshController.getInstance().getRefresher(
							SWITCH_HTML_REFRESHER).runImmediately();
						}
					}
			}
	}
	
	/**
	 * Enables compression on the first selected port.
	 * @param table
	 */
	private void slotVACompressionEnableActionPerformed(PortTable table) {
		// Acts on the first selected row only, whatever else is selected, and writes no BLADE
		// block. When that row has no port, portNumber stays 0 in the message, and postData then
		// finds a blank buffer and posts nothing after the answer.
		int[] rowIndexes = table.getSelectedRows();
		StringBuffer buff = new StringBuffer();
		Port port=null;
		Vector selectedPort = new Vector();
		int slotNumber = 0;
		int portNumber = 0;
		
		if (rowIndexes[0] != -1){
			port= (Port)getPortObjectFromTable(rowIndexes[0]);
			if (port != null) {
				selectedPort.add(port);
				slotNumber = port.getSlotNumber();
				portNumber = port.getPortNumber();
				String setting = "PortCfgCompression=1";
				buff.append(getPortActionStr(slotNumber, portNumber, setting));
			}
		}
		String msg = "You are about to enable compression on port " + portNumber + ".\nAre you sure you want to continue?";
		// postData asks the question, then posts and refreshes only when the answer is Yes and the
		// buffer is not blank.
		postData(msg, buff, selectedPort);
	}

	/**
	 * Mirror of the compression enable action, sending PortCfgCompression=0 for the first selected
	 * port.
	 */
	private void slotVACompressionDisableActionPerformed(PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		StringBuffer buff = new StringBuffer();
		Port port=null;
		Vector selectedPort = new Vector();
		int slotNumber = 0;
		int portNumber = 0;
	 
		if (rowIndexes[0] != -1){
			port= (Port)getPortObjectFromTable(rowIndexes[0]);
			if (port != null) {
				selectedPort.add(port);
				slotNumber = port.getSlotNumber();
				portNumber = port.getPortNumber();
				String setting = "PortCfgCompression=0";
				buff.append(getPortActionStr(slotNumber, portNumber, setting));
			}
		}
		String msg = "You are about to disable compression on port " + portNumber + ".\nAre you sure you want to continue?";
		postData(msg, buff, selectedPort);
	}
	
  	/**
  	 * Same single-row pattern as compression, with PortCfgEncryption=1.
  	 */
  	private void slotVAEncryptionEnableActionPerformed(PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		StringBuffer buff = new StringBuffer();
		Port port=null;
		Vector selectedPort = new Vector();
		int slotNumber = 0;
		int portNumber = 0;
		
		if (rowIndexes[0] != -1){
			port= (Port)getPortObjectFromTable(rowIndexes[0]);
			if (port != null) {
				selectedPort.add(port);
				slotNumber = port.getSlotNumber();
				portNumber = port.getPortNumber();
				String setting = "PortCfgEncryption=1";
				buff.append(getPortActionStr(slotNumber, portNumber, setting));
			}
		}
		String msg = "You are about to enable encryption on port " + portNumber + ".\nAre you sure you want to continue?";
		postData(msg, buff, selectedPort);
	}

 	/**
 	 * Single-row encryption disable, with PortCfgEncryption=0.
 	 */
 	private void slotVAEncryptionDisableActionPerformed(PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		StringBuffer buff = new StringBuffer();
		Port port=null;
		Vector selectedPort = new Vector();
		int slotNumber = 0;
		int portNumber = 0;
	 
		if (rowIndexes[0] != -1){
			port= (Port)getPortObjectFromTable(rowIndexes[0]);
			if (port != null) {
				selectedPort.add(port);
				slotNumber = port.getSlotNumber();
				portNumber = port.getPortNumber();
				String setting = "PortCfgEncryption=0";
				buff.append(getPortActionStr(slotNumber, portNumber, setting));
			}
		}
		String msg = "You are about to disable encryption on port " + portNumber + ".\nAre you sure you want to continue?";
		postData(msg, buff, selectedPort);
	}
	
	/**
	 *@param table
	 *to Enable Non Dfe 8G Mode
	 */
	private void slotVANonDfeEnableActionPerformed(PortTable table) {
	  // Collects the selected ports, then refuses the whole action unless every one of them is
	  // fixed at 8, meaning not speed-negotiated. After a Yes each port is written through its own
	  // DAO call instead of the text post, and the tab refreshes after the loop even if a write
	  // failed.
	  int i;
	  int[] rowIndexes = table.getSelectedRows();
	  Vector selectedPort = new Vector();
   	  Port port = null;
	  // A row of -1 does not reset port, so the null test then sees the value kept from the row
	  // before.
	  for(i = 0; i < rowIndexes.length; i++) {
		if (rowIndexes[i] != -1)
		{
		  port = (Port) getPortObjectFromTable(rowIndexes[i]);
		}
		if (port != null) {
		  selectedPort.add(port);
		}
	  }
	  String msg = "You are about to enable Non DFE mode for " + rowIndexes.length + " port(s)" + ".\nAre you sure you want to continue?";
	  // Make sure all ports are fixed at 8G before performing the action
	  for(Iterator iter = selectedPort.iterator(); iter.hasNext();) {
	    port = (Port)iter.next();	
		// The speed is read as text and parsed with Integer.valueOf, so a value that is not a
		// plain integer throws NumberFormatException here.
		int speed = Integer.valueOf(port.getSpeed().toString()).intValue();
		if( !( port.isSpeedNegotiated() ) && (speed == 8) ) {
		  continue;
		}
        // this.msg is the fixed-8G warning field. The local msg above holds the confirmation text
        // and is not shown on this path.
        JOptionPane.showMessageDialog(
        m_genVaImpl,
        this.msg, "Warning",
        JOptionPane.WARNING_MESSAGE);
	    return;
	  }
	  int confirm = showConfirmation(msg); 
	  if(confirm == JOptionPane.YES_OPTION) {
		for(Iterator iter = selectedPort.iterator(); iter.hasNext();) {
		  Port onePort = (Port)iter.next();
	      if (onePort != null) {
			try
			 {
				// Each write builds a fresh DAO from the session context and URL and sends a
				// DtoImpl of class Obroren_SwitchFCPort that carries the port's Non DFE property
				// map.
				DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
																		new UrlDataSource(SessionInfo.getSessionUrl()),
																			new DefaultResponseFilter()).setObject(new DtoImpl("Obroren_SwitchFCPort",getNonDfePropertyMap(true, onePort)));
			 }
			  catch (DaoException dao)
			  {
				// The first failure is shown and ends the loop, so later ports are not written
				// while earlier ones keep their change.
				showDialog(dao.getMessage(), m_va);
				break;
			  }
			
			}
		}
		// The refresh runs after every Yes, whether or not a write failed.
		FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
      }
   } // slotVANonDfeEnableActionPerformed

	/**
	* @param table
	*to Disable Non Dfe 8G Mode
	*/
	private void slotVANonDfeDisableActionPerformed(PortTable table) {
	  // Disabling skips the speed check. Each collected port is written with the disable value,
	  // and the loop stops at the first DAO failure.
	  int i;
	  int[] rowIndexes = table.getSelectedRows();
	  Vector selectedPort = new Vector();
   	  Port port = null;
	  for(i = 0; i < rowIndexes.length; i++) {
		if (rowIndexes[i] != -1)
		{
		  port = (Port) getPortObjectFromTable(rowIndexes[i]);
		}
		if (port != null) {
		  selectedPort.add(port);
		}
	  }
   	  String msg = "You are about to disable Non DFE mode for " + rowIndexes.length + " port(s)" + ".\nAre you sure you want to continue?";
	  int confirm = showConfirmation(msg); 
	  if(confirm == JOptionPane.YES_OPTION) {
		for(Iterator iter = selectedPort.iterator(); iter.hasNext(); ) {
		  Port onePort = (Port)iter.next();
		  if(onePort != null) {
			try {
			  DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
																new UrlDataSource(SessionInfo.getSessionUrl()),
																	new DefaultResponseFilter()).setObject(new DtoImpl("Obroren_SwitchFCPort",getNonDfePropertyMap(false, onePort)));
			}
			catch( DaoException dao) {
				showDialog( dao.getMessage(), m_va );
			   break;
			}
		  }
		} // for 
		FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
	  }
	} // slotVANonDfeDisableActionPerformed
	
	/**
	 * Enables Port Peer Beacon on the first selected port.
	 *@param table
	 */
    private void slotVALCBEnableActionPerformed(PortTable table) {
      // Uses only the first selected row and writes the peer beacon property for it through the
      // DAO. After a Yes the tab refreshes whether or not the write failed.
      int[] rowIndexes = table.getSelectedRows();
      Port port = null;
      int slotNumber = 0;
      int portNumber = 0;
      if (rowIndexes[0] != -1)
      {
         port = (Port) getPortObjectFromTable(rowIndexes[0]);
      }
      // The port number is read for the question before the later null test on port.
      portNumber = port.getPortNumber();
   
      String msg = "You are about enable Port Peer beacon on port " + portNumber + ".\nAre you sure you want to continue?";
      int confirm = showConfirmation(msg); 
      if(confirm == JOptionPane.YES_OPTION)
      {
		  if (port != null) {
			 try
			 {
				DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
																	new UrlDataSource(SessionInfo.getSessionUrl()),
																		new DefaultResponseFilter()).setObject(new DtoImpl("Obroren_SwitchFCPort",getLCBPropertyMap(true, port)));
			 }
			  catch (DaoException dao)
			  {
				  // A PropertyException is reported by its description and any other
				  // DaoException by its message. The refresh below runs either way.
				  if(dao instanceof PropertyException)
				  {
					  PropertyException pe = (PropertyException)dao;
					  showDialog(pe.getExceptionDescription(), m_va);
				  }
				  else
				  {
					  showDialog(dao.getMessage(), m_va);
				  }
			 }
		  }
		  FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
     }
    } // slotVALCBEnableActionPerformed

	/**
	 * Disables Port Peer Beacon on the first selected port.
	 *@param table
	 */
	private void slotVALCBDisableActionPerformed(PortTable table) {
      // Disable twin of the peer beacon enable action, writing portPeerBeacon=0 for the first
      // selected row.
      int[] rowIndexes = table.getSelectedRows();
      Port port = null;
      int slotNumber = 0;
      int portNumber = 0;
   
      if (rowIndexes[0] != -1)
      {
         port = (Port) getPortObjectFromTable(rowIndexes[0]);
      }
      portNumber = port.getPortNumber();
      
      String msg = "You are about disable Port Peer beacon on port "+portNumber+".\nAre you sure you want to continue?";
      int confirm = showConfirmation(msg); 
      if(confirm == JOptionPane.YES_OPTION)
      {
          if (port != null) {
        	  
        	  try
			 {
				  DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
																	new UrlDataSource(SessionInfo.getSessionUrl()),
																		new DefaultResponseFilter()).setObject(new DtoImpl("Obroren_SwitchFCPort",getLCBPropertyMap(false, port)));
			 }
			  catch (DaoException dao)
			  {
				  // As in the enable path, the failure reaches the user and the refresh
				  // runs regardless.
				  if(dao instanceof PropertyException)
				  {
					  PropertyException pe = (PropertyException)dao;
					  showDialog(pe.getExceptionDescription(), m_va);
				  }
				  else
				  {
					  showDialog(dao.getMessage(), m_va);
				  }
			  }
		  }
		  FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
    }
   } // slotVALCBDisableActionPerformed

   /**
	*@param table
	*to Enable FEC
	*/
	private void slotVAFECEnableActionPerformed(PortTable table) {
      	    // Single-row FEC enable: isPortFECEnabled=1 for the first selected port, confirmed
      	    // with the traffic-disruption text through postData.
      	    int[] rowIndexes = table.getSelectedRows();
	    StringBuffer buff = new StringBuffer();
	    Port port=null;
	    Vector selectedPort = new Vector();
        int slotNumber = 0;
		int portNumber = 0;
	
	    if (rowIndexes[0] != -1){
		  port= (Port)getPortObjectFromTable(rowIndexes[0]);
		  if (port != null) {
			  selectedPort.add(port);
			  slotNumber = port.getSlotNumber();
			  portNumber = port.getPortNumber();
			  String setting = "isPortFECEnabled=1";
			  buff.append(getPortActionStr(slotNumber, portNumber, setting));
		  }
		}
		String msg = "Enabling FEC will result in traffic disruption." +"\n";
		msg += "Do you want to continue?";		
		postData(msg, buff, selectedPort);
    } // slotVAFECEnableActionPerformed

	/**
	 *@param	table
	 *@To Enable TDZ mode
	 */
	private void slotVATDZEnableActionPerformed(PortTable table) {
		// Enables TDZ on every selected port in one post: a BLADE block once per slot, then a
		// portTDZcfg=1 block per port.
		int[] rowIndexes = table.getSelectedRows();
		int col = table.getColumnCount() - 1;
		StringBuffer buff = new StringBuffer();
		Vector selectedPort = new Vector();
		Port port = null;
		for (int i = 0; i < rowIndexes.length; i++) {
			if (rowIndexes[i] == -1)
				continue;
			port = (Port) getPortObjectFromTable(rowIndexes[i]);
			if (port == null)
				continue;
			else
				selectedPort.add(port);
			int slotNumber = port.getSlotNumber();
			int portNumber = port.getPortNumber();
			int portCount = port.getSlot().getPortCount();
			if(buff.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
				buff.append(getPortCountStr(slotNumber, portCount));
			String setting = "portTDZcfg=1";
			buff.append(getPortActionStr(slotNumber, portNumber, setting));
		}
		// The count in the question is the number of selected rows, including any that were
		// skipped.
		int confirm = showConfirmation("You are about to enable Target Driven Zoning Mode on "
				+ rowIndexes.length + " port(s)." + "\n"
				+ "Are you sure you want to continue?");
		if (confirm == JOptionPane.YES_OPTION) {
			ArrayList array = new ArrayList();
			String data = buff.toString();
			if (!data.trim().equals("")) {
				doPost(data, (Vector) selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(
							SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
		}
	}

	/**
	 *@param 		table
	 *@To Disable Target Driven Zoning Mode
	 */
	private void slotVATDZDisableActionPerformed(PortTable table) {
		// Disable twin of the TDZ enable action, writing portTDZcfg=0 with the same BLADE
		// handling.
		int[] rowIndexes = table.getSelectedRows();
		int col = table.getColumnCount() - 1;
		StringBuffer buff = new StringBuffer();
		Vector selectedPort = new Vector();
		Port port = null;
		for (int i = 0; i < rowIndexes.length; i++) {
			if (rowIndexes[i] == -1)
				continue;
			port = (Port) getPortObjectFromTable(rowIndexes[i]);
			if (port == null)
				continue;
			else
				selectedPort.add(port);
			int slotNumber = port.getSlotNumber();
			int portNumber = port.getPortNumber();
			int portCount = port.getSlot().getPortCount();
			if(buff.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
				buff.append(getPortCountStr(slotNumber, portCount));
			String setting = "portTDZcfg=0";
			buff.append(getPortActionStr(slotNumber, portNumber, setting));
		}
		int confirm = showConfirmation("You are about to disable Target Driven Zoning mode on"
				+ rowIndexes.length + " port(s)." + "\n"
				+ "Are you sure you want to continue?");
		if (confirm == JOptionPane.YES_OPTION) {
			ArrayList array = new ArrayList();
			String data = buff.toString();
			if (!data.trim().equals("")) {
				doPost(data, (Vector) selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(
							SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
		}
	}

	/**
	*@description	Added for Disable FEC
	*@param table
	*/
	private void slotVAFECDisableActionPerformed(PortTable table) {
      // Single-row FEC disable. Disabling sends the value 2, not 0, as the port-view FEC disable
      // does.
      int[] rowIndexes = table.getSelectedRows();
      StringBuffer buff = new StringBuffer();
      Port port = null;
      Vector selectedPort = new Vector();
      int slotNumber = 0;
      int portNumber = 0;
   
      if (rowIndexes[0] != -1){
		  port= (Port)getPortObjectFromTable(rowIndexes[0]);
		  if (port != null) {
			  selectedPort.add(port);
			  slotNumber = port.getSlotNumber();
			  portNumber = port.getPortNumber();
			  String setting = "isPortFECEnabled=2";
			  buff.append(getPortActionStr(slotNumber, portNumber, setting));
		  }
      }
      String msg = "Disabling FEC will result in traffic disruption." +"\n";
      msg += "Do you want to continue?";		
      postData(msg, buff, selectedPort);
   }

	/**
	 * Shared tail of the single-row slot actions: asks with msg, then posts the buffer if it is
	 * not blank and refreshes on success. A No answer or a blank buffer leaves the switch
	 * unchanged.
	 */
	private void postData(String msg, StringBuffer buff, Vector selectedPort)
	{
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION){
	  		    String data = buff.toString();
			    if (!data.trim().equals(""))
			    {
			  	   doPost(data, (Vector)selectedPort);
			  	   if (m_postSuccess) {
			  		   FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			  	   }
			    }
			}
	}

	/**
	 * Enables QoS on every selected port with iSQosEnabled=1 and BLADE blocks.
	 */
	private void slotVAQOSEnableActionPerformed(PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		int col = table.getColumnCount() - 1;
		StringBuffer buff = new StringBuffer();
		int slotNumber = 0;
		int portNumber = 0;
		String msg = "";
		String setting = "";
		Port port = null;
		Vector selectedPort = new Vector();
		for (int i = 0; i < rowIndexes.length; i++) {
			if (rowIndexes[i] == -1)
				continue;
			
			port= (Port)getPortObjectFromTable(rowIndexes[i]);
			if (port==null)
				continue;
			else
				selectedPort.add(port);
			slotNumber = port.getSlotNumber();
			portNumber = port.getPortNumber();
			int portCount = port.getSlot().getPortCount();
			if(buff.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
				buff.append(getPortCountStr(slotNumber, portCount));
			setting = "iSQosEnabled=1";
			buff.append(getPortActionStr(slotNumber, portNumber, setting));
		}
		    // The toggle warning is shown before the question, so it appears even when the user
		    // then answers No.
		    msg = "Enabling QoS will cause port to toggle.";
			showWarning(msg);
			msg = "You are about to enable QOS for "+rowIndexes.length+" port(s)."+ "\n";
			msg += "Are you sure you want to continue?";
			int confirm = showConfirmation(msg);
			if (confirm == JOptionPane.YES_OPTION){
				String data=buff.toString();
				if (!data.trim().equals(""))
				{
					doPost(data, selectedPort);
					if (m_postSuccess) {
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

					}
				}
			}
	}
	
	
	
	/**
	 * Disable twin of the QoS enable action, writing iSQosEnabled=0 and showing its toggle warning
	 * before the question.
	 */
	private void slotVAQOSDisableActionPerformed(PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		int col = table.getColumnCount() - 1;
		StringBuffer buff = new StringBuffer();
		int slotNumber = 0;
		int portNumber = 0;
		String msg = "";
		String setting = "";
		Port port = null;
		Vector selectedPort = new Vector();
		for (int i = 0; i < rowIndexes.length; i++) {
			if (rowIndexes[i] == -1)
				continue;
			port= (Port)getPortObjectFromTable(rowIndexes[i]);
			if (port==null)
				continue;
			else
				selectedPort.add(port);
				
			slotNumber = port.getSlotNumber();
			portNumber = port.getPortNumber();
			int portCount = port.getSlot().getPortCount();
			if(buff.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
				buff.append(getPortCountStr(slotNumber, portCount));
			setting = "iSQosEnabled=0";
			buff.append(getPortActionStr(slotNumber, portNumber, setting));
		} // for
		    msg = "Disabling QoS will cause port to toggle.";
	        showWarning(msg);
            msg = "You are about to disable QOS for "+rowIndexes.length+" port(s)."+ "\n";
			msg += "Are you sure you want to continue?";
			int confirm = showConfirmation(msg);
			if (confirm == JOptionPane.YES_OPTION){
					String data=buff.toString();
					if (!data.trim().equals(""))
					{
						doPost(data, selectedPort);
						if (m_postSuccess) {
							FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

						}
					}
			}
	}
	
    	/**
    	 * Enables CSCTL on every selected port with CSCTLEnabled=1 and BLADE blocks.
    	 */
    	private void slotVACSCTLEnableActionPerformed(PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		int col = table.getColumnCount() - 1;
		StringBuffer buff = new StringBuffer();
		int slotNumber = 0;
		int portNumber = 0;
		String msg = "";
		String setting = "";
		Port port = null;
		Vector selectedPort = new Vector();
		for (int i = 0; i < rowIndexes.length; i++) {
			if (rowIndexes[i] == -1)
				continue;
			
			port= (Port)getPortObjectFromTable(rowIndexes[i]);
			if (port==null)
				continue;
			else
				selectedPort.add(port);
			slotNumber = port.getSlotNumber();
			portNumber = port.getPortNumber();
			int portCount = port.getSlot().getPortCount();
			if(buff.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
				buff.append(getPortCountStr(slotNumber, portCount));
			setting = "CSCTLEnabled=1";
			buff.append(getPortActionStr(slotNumber, portNumber, setting));
		}
		    msg = "Enabling CSCTL mode flows causes QoS zone flows to lose priority on "+rowIndexes.length+" ports";
		    msg += ".\nAre you sure you want to continue?";
		    // This question uses the warning icon, and its text says that QoS zone flows lose
		    // priority.
		    int confirm = showWarningConfirmation(msg);		
		    if (confirm == JOptionPane.YES_OPTION){
			String data=buff.toString();
			if (!data.trim().equals(""))
			{
				doPost(data, selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
		}
	}	

    	/**
    	 * Disables CSCTL on every selected port with CSCTLEnabled=0. The question is plain, with
    	 * no warning icon.
    	 */
    	private void slotVACSCTLDisableActionPerformed(PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		int col = table.getColumnCount() - 1;
		StringBuffer buff = new StringBuffer();
		int slotNumber = 0;
		int portNumber = 0;
		String msg = "";
		String setting = "";
		Port port = null;
		Vector selectedPort = new Vector();
		for (int i = 0; i < rowIndexes.length; i++) {
			if (rowIndexes[i] == -1)
				continue;
			port= (Port)getPortObjectFromTable(rowIndexes[i]);
			if (port==null)
				continue;
			else
				selectedPort.add(port);
				
			slotNumber = port.getSlotNumber();
			portNumber = port.getPortNumber();
			int portCount = port.getSlot().getPortCount();
			if(buff.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
				buff.append(getPortCountStr(slotNumber, portCount));
			setting = "CSCTLEnabled=0";
			buff.append(getPortActionStr(slotNumber, portNumber, setting));
		} 
		    msg = "You are about to disable CSCTL for "+rowIndexes.length+" ports";
		    msg += ".\nAre you sure you want to continue?";
		    int confirm = showConfirmation(msg);
			if (confirm == JOptionPane.YES_OPTION){
			String data=buff.toString();
			if (!data.trim().equals(""))
			{
				doPost(data, selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
		}
    }
	
    /**
     * NPIV blocks are PORT blocks only, with npivEnabled=0 and no BLADE block, and unlike the
     * single-port version the current NPIV state is not checked.
     */
    private void slotVADisableNPIVActionPerformed(PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		int col = table.getColumnCount() - 1;
		StringBuffer buff = new StringBuffer();
		int slotNumber = 0;
		int portNumber = 0;
		Vector selectedPort = new Vector();
		for (int i = 0; i < rowIndexes.length; i++) {
			if (rowIndexes[i] == -1)
				continue;
			Port port= (Port)getPortObjectFromTable(rowIndexes[i]);
			if (port==null)
				continue;
			else
				selectedPort.add(port);
			slotNumber = port.getSlotNumber();
			portNumber = port.getPortNumber();
			int portCount = port.getSlot().getPortCount();
			String setting = "npivEnabled=0";
			buff.append(getPortActionStr(slotNumber, portNumber, setting));
		}
					
			String msg = "You are about to disable NPIV support for "+rowIndexes.length+" port(s)."+ "\n";
			msg += "Are you sure you want to continue?";
			int confirm = showConfirmation(msg);
			if (confirm == JOptionPane.YES_OPTION){
			    String data=buff.toString();
			    if (!data.trim().equals(""))
				{
			    	doPost(data, selectedPort);
					if (m_postSuccess) {
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

					}
				}
	}	
    }
    
    
/**
 * Enables NPIV on every selected port with npivEnabled=1. As with disable, no BLADE block is
 * written and capability is not checked.
 */
private void slotVAEnableNPIVActionPerformed(PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		int col = table.getColumnCount() - 1;
		StringBuffer buff = new StringBuffer();
		int slotNumber = 0;
		int portNumber = 0;
		Port port=null;
		Vector selectedPort = new Vector();
		for (int i = 0; i < rowIndexes.length; i++) {
			if (rowIndexes[i] == -1)
				continue;
			
			port= (Port)getPortObjectFromTable(rowIndexes[i]);
			if (port==null)
				continue;
			else
				selectedPort.add(port);
			slotNumber = port.getSlotNumber();
			portNumber = port.getPortNumber();
			int portCount = port.getSlot().getPortCount();
			String setting = "npivEnabled=1";
			buff.append(getPortActionStr(slotNumber, portNumber, setting));
		}
					
			String msg = "You are about to enable NPIV support for"+rowIndexes.length+" port(s)."+ "\n";
			msg += "Are you sure you want to continue?";
			int confirm = showConfirmation(msg);
			if (confirm == JOptionPane.YES_OPTION){
				ArrayList array = new ArrayList();
				String data=buff.toString();
				if (!data.trim().equals(""))
				{
					doPost(data, selectedPort);
					if (m_postSuccess) {
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

					}
				}
			}
	}
    
    /**
     * persistentDisable=0 clears the persistent disable of every selected port. BLADE blocks are
     * written as in the enable action.
     */
    private void slotVAPersistentEnableActionPerformed(PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		StringBuffer buff = new StringBuffer();
		int slotNumber = 0;
		int portNumber = 0;
		Port port=null;
		Vector selectedPort = new Vector();
		for (int i = 0; i < rowIndexes.length; i++) {
			if (rowIndexes[i] == -1)
				continue;
			port= (Port)getPortObjectFromTable(rowIndexes[i]);
			if (port==null)
				continue;
			else
				selectedPort.add(port);
			slotNumber = port.getSlotNumber();
			portNumber = port.getPortNumber();
			int portCount = port.getSlot().getPortCount();
			if(buff.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
				buff.append(getPortCountStr(slotNumber, portCount));
			String setting = "persistentDisable=0";
			buff.append(getPortActionStr(slotNumber, portNumber, setting));
			}
					
			String msg = "You are about to persistent enable "+rowIndexes.length+" port(s)."+ "\n";
			msg += "Are you sure you want to continue?";
			int confirm = showConfirmation(msg);
			if (confirm == JOptionPane.YES_OPTION){
				String data=buff.toString();
				if (!data.trim().equals(""))
				{
					ArrayList array = new ArrayList();
					doPost(data, selectedPort);
					if (m_postSuccess) {
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

					}
				}
			}
	}
    
    /**
     * Skips ports that already have FastWrite and counts the rest by group: ports 0-7 form the
     * first group, because portNumber/8 is 0 for them, and all higher numbers form the second.
     * Each group may hold at most four FastWrite ports, and the ports already enabled are counted
     * in m_port's slot, the slot of the lead selected row.
     */
    private void slotVAFastWriteEnableActionPerformed(PortTable table) {
        int[] rowIndexes = table.getSelectedRows();
        StringBuffer buff = new StringBuffer();
        int portNumber = 0; 
        Port port = null;
        int firstGrpCnt = 0, secondGrpCnt = 0;
        Vector selectedPort = new Vector();
        for (int i = 0; i < rowIndexes.length; i++) {
            if (rowIndexes[i] == -1)
                continue;
    		port = (Port)getPortObjectFromTable(rowIndexes[i]);
            if (port == null)
            	continue;
            else
            	selectedPort.add(port);
            int slotNum = port.getSlotNumber();
            portNumber = port.getPortNumber();
            int portCount = port.getSlot().getPortCount();
            // Ports that already have FastWrite get no block and are not counted, but they stay in
            // selectedPort for the menu refresh.
            if(port.isFCFastWriteEnabled())
            {
                continue;
            } 
            else
            {
                if((portNumber/8) == 0) 
                {
                    firstGrpCnt++;
                } 
                else 
                {
                    secondGrpCnt++;
                }
                String setting = "FCFastwriteEnabled=Yes";
                buff.append(getPortActionStr(slotNum, portNumber, setting));
            }
            
        }
        if(firstGrpCnt != 0) 
        {
            // Example: 2 ports already enabled in ports 0-7 plus 3 new ones give 8 - (2 + 3) = 3,
            // which is below 4, so the action stops with a message; 2 plus 2 gives 4 and passes.
            if(8 - ((getFirstGroupEnabledPorts(m_port.getSlot())) + firstGrpCnt) < 4) 
            {
                showMessage("FC Fastwrite can be configured for only four ports in the" +
                        " group (Ports [0-7]) ");
                return;
            }
        }
        if(secondGrpCnt != 0)
        {
            if(8 - ((getSecondGroupEnabledPorts(m_port.getSlot())) + secondGrpCnt) < 4) 
            {
                showMessage("FC Fastwrite can be configured for only four ports in the" +
                        " group (Ports [8-15]) ");
                return ;
            }
        }
        
                    
        // The count covers only the ports that will change, not every selected row.
        String msg = "You are about to enable FastWrite on "+(firstGrpCnt+secondGrpCnt)+" port(s)."+ "\n";
        msg += "Are you sure you want to continue?";
        int confirm = showConfirmation(msg);
        if (confirm == JOptionPane.YES_OPTION){
                String data = buff.toString();
				ArrayList array = new ArrayList();
				if (!data.trim().equals(""))
				{
					logger.info("while enable FastWrite on",data);
					doPost(data, selectedPort);
					if (m_postSuccess) {
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

					}
				}
        }
    }
    
    /**
     * Only ports that have FastWrite now get a FCFastwriteEnabled=No block, and i counts them for
     * the question. Every non-null port still goes into selectedPort for the menu refresh.
     */
    private void slotVAFastWriteDisableActionPerformed(PortTable table) {
        int[] rowIndexes = table.getSelectedRows();
        StringBuffer buff = new StringBuffer();
        Port port=null;
        int i = 0;
        Vector selectedPort = new Vector();
        for (int index = 0; index < rowIndexes.length; index++) {
            if (rowIndexes[index] == -1)
                continue;
            port = (Port)getPortObjectFromTable(rowIndexes[index]);
            if (port == null)
            	continue;
            else
            	selectedPort.add(port);
            int slotNum = port.getSlotNumber();
            int portNum = port.getPortNumber();
            if(port.isFCFastWriteEnabled())
            {
               String setting = "FCFastwriteEnabled=No";
               i++;
               buff.append(getPortActionStr(slotNum, portNum, setting));
                      
            }
        }
                    
        String msg = "You are about to disable FastWrite on "+i+" port(s)."+ "\n";
        msg += "Are you sure you want to continue?";
        int confirm = showConfirmation(msg);
        if (confirm == JOptionPane.YES_OPTION){
                String data = buff.toString();
				ArrayList array = new ArrayList();

				if (!data.trim().equals(""))
				{
					logger.info("while disable FastWrite on",data);
					doPost(data, selectedPort);
					if (m_postSuccess) {
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

					}
				}
        }
    }
    
    /**
     * persistentDisable=1 for every selected port, with BLADE blocks.
     */
    private void slotVAPersistentDisableActionPerformed(PortTable table) {
        int[] rowIndexes = table.getSelectedRows();
                StringBuffer buff = new StringBuffer();
        int slotNumber = 0;
        int portNumber = 0;
        Port port = null;
        Vector selectedPort = new Vector();
        for (int i = 0; i < rowIndexes.length; i++) {
            if (rowIndexes[i] == -1)
                continue;
            port= (Port)getPortObjectFromTable(rowIndexes[i]);
            if (port==null)
                continue;
            else
                selectedPort.add(port);
            slotNumber = port.getSlotNumber();
            portNumber = port.getPortNumber();
            int portCount = port.getSlot().getPortCount();
            if(buff.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0){
                buff.append(getPortCountStr(slotNumber, portCount));
            }
                String setting = "persistentDisable=1";
                buff.append(getPortActionStr(slotNumber, portNumber, setting));
        }
            String msg = "You are about to persistent disable "+rowIndexes.length+" port(s)."+ "\n";
            msg += "Are you sure you want to continue?";
        int confirm = showConfirmation(msg);
        if (confirm == JOptionPane.YES_OPTION){
            String data = buff.toString();
            ArrayList array = new ArrayList();

				if (!data.trim().equals(""))
				{
					doPost(data, selectedPort);
					if (m_postSuccess) {
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

					}
				}
        }
    }

    /**
     * trunkable=1 for every selected port, with a BLADE block once per slot.
     */
    private void slotVAEnableTrunkActionPerformed(PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		StringBuffer buff = new StringBuffer();
		int slotNumber = 0;
		int portNumber = 0;
		Port port=null;
		Vector selectedPort = new Vector();
		int length = rowIndexes.length;
		for (int i = 0; i < length; i++) {
			if (rowIndexes[i] == -1)
				continue;
			
			port= (Port)getPortObjectFromTable(rowIndexes[i]);
			if (port==null)
				continue;
			else
				selectedPort.add(port);
			
	        slotNumber = port.getSlotNumber();
	        portNumber = port.getPortNumber();
	        int portCount = port.getSlot().getPortCount();
	        if(buff.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
	              buff.append(getPortCountStr(slotNumber, portCount));
			
			String setting = "trunkable=1";
			buff.append(getPortActionStr(slotNumber, portNumber, setting));
		}
			String msg = "You are about to enable trunk on "+rowIndexes.length+" port(s)."+ "\n";
			msg += "Are you sure you want to continue?";
			int confirm = showConfirmation(msg);
			if (confirm == JOptionPane.YES_OPTION){
				String data=buff.toString();
				if (!data.trim().equals(""))
				{
					doPost(data, selectedPort);
					if (m_postSuccess) {
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

					}
				}
			}

	}

	/**
	 * trunkable=0 for the selected ports, except that ports in a trunk area are left out of both
	 * the post and the menu refresh.
	 */
	private void slotVADisableTrunkActionPerformed(PortTable table) {
		int[] rowIndexes = table.getSelectedRows();
		final int length = rowIndexes.length;
		StringBuffer buff = new StringBuffer();
		int slotNumber = 0;
		int portNumber = 0;
		Port port=null;
		Vector selectedPort = new Vector();		
		for (int i = 0; i < rowIndexes.length; i++) {
			if (rowIndexes[i] == -1)
				continue;
			port= (Port)getPortObjectFromTable(rowIndexes[i]);
			// ports that are part of an F-Port trunk are skipped
			if (port==null || port.isTrunkAreaPresent())
				continue;
			selectedPort.add(port);
			slotNumber = port.getSlotNumber();
			portNumber = port.getPortNumber();
			int portCount = port.getSlot().getPortCount();
			if(buff.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
				buff.append(getPortCountStr(slotNumber, portCount));
			String setting = "trunkable=0";
			buff.append(getPortActionStr(slotNumber, portNumber, setting));
		}
			String msg = "You are about to disable trunk on "+rowIndexes.length+" port(s)."+ "\n";
			msg += "Are you sure you want to continue?";
			int confirm = showConfirmation(msg);
			if (confirm == JOptionPane.YES_OPTION){
				// length counts every selected row, so this warning also appears when a row was
				// skipped only for being empty. It is shown after the Yes and before the post.
				if(selectedPort.size()!=length)
				{
					msg = "Trunking will not be disabled on one or more selected ports as they are part of F-Port trunks.";
					showWarning(msg);
				}
				String data=buff.toString();
				if (!data.trim().equals(""))
				{
				doPost(data, selectedPort);
					if (m_postSuccess) {
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

					}
				}
			}

	}

    
    
	/**
	 * Accepts only E-Port, F-Port and VE-Port types, compared ignoring case, and among trunk-area
	 * ports only the master. One rejected port refuses the whole request with an error. Otherwise
	 * the authentication warning must be confirmed, then AuthPolicyConfig re-authenticates the
	 * collected list, and any exception it throws is shown.
	 */
	public void slotVAReAuthenticationAction(PortTable table)
	{
		ArrayList selPorts=new ArrayList();
		boolean isValid = true;
		Port selPort=null;
		int rows[] = table.getSelectedRows();
		for( int i=0; i< rows.length; i++) {
			if (rows[i] == -1)
				continue;
			selPort=(Port)getPortObjectFromTable(rows[i]);
			if(selPort!=null)
			{
				if( "E-Port".equalsIgnoreCase(selPort.getPortType()) ||
					"F-Port".equalsIgnoreCase(selPort.getPortType()) ||
					"VE-Port".equalsIgnoreCase(selPort.getPortType())) {
					// A trunk-area port passes only as master. Example: an F-Port in a trunk area
					// that is not master sets isValid false even when every other selected port is
					// valid.
					if( selPort.isTrunkAreaPresent() && !selPort.isMasterPort()){
						isValid = false;
					}else {
						selPorts.add(selPort);
					}
				}else{
					isValid = false;
				}
			}
		}
		if(!isValid){
			JOptionPane
						.showMessageDialog(
								m_genVaImpl,
								"Some of selected ports are not E/F-ports or Trunk Master.",
								"Error", JOptionPane.ERROR_MESSAGE);
		}else{
			int warn = showConfirmation(AUTHINIT_MSG);
			if( warn != JOptionPane.YES_OPTION )
				return;
			try {
				    AuthPolicyConfig.getInstance().reAuthenticate(selPorts);
		    } catch( Exception e2) {
		    	showDialog(e2.getMessage(), m_va);
		    }
		}	
	}
	
	/**
	 * The dialog is built once per listener at 500 by 400 and then reused, so later calls only
	 * show it again. Its parent frame is found by casting m_va to JPanel.
	 */
	private void slotVAPortGroupConfigAction() {

		if(portGroupCfgDlg == null){
			portGroupCfgDlg = new PortGroupCfgDialog(getParentFrame((JPanel)m_va), "Port Group Configuration", 500, 400);
		}
		portGroupCfgDlg.showModal();
	}
	
	/**
	 * A new mapping dialog is built on every call, owned by the frame above the view's component.
	 */
	private void slotVAPortMappingConfigAction() {

		new MappingConfigurationDlg(getParentFrame((JPanel)m_va.getComponent()), "F-N Port Mapping Configuration");
	}
	/**
	 * Same pattern as the F-N mapping dialog, for WWN-N mappings.
	 */
	private void slotVAWwnNPortMappingConfigAction() {
		new WWNMappingConfigurationDlg(getParentFrame((JPanel)m_va.getComponent()), "WWN-N Port Mapping Configuration");
	}

	/**
	 * Example: slot 2 with 48 ports gives a leading newline, --BEGIN BLADE 2, portCount=48 and
	 * --END BLADE 2 on separate lines. Callers search for the begin line followed by a newline so
	 * that each slot gets this block once.
	 */
	private String getPortCountStr(int slotNumber, int portCount) {
		String format = "\n--BEGIN BLADE " + slotNumber + "\n";
		format += "portCount=" + portCount + "\n";
		format += "--END BLADE " + slotNumber;
		return format;
	}
	
	/**
	 * Example: slot 2, port 5 and state=0 give a leading newline, --BEGIN PORT 2 5, state=0 and
	 * --END PORT 2 5 on separate lines. Blocks are concatenated without a separator, so a
	 * multi-port post is a run of these.
	 */
	private String getPortActionStr(int slotNumber, int portNumber, String setting) {
		String format = "\n--BEGIN PORT " + slotNumber + " " + portNumber
				+ "\n";
		format += setting;
		format += "\n" + "--END PORT " + slotNumber + " " + portNumber;
		return format;
	}

	/**
	 * Both branches of the FMS test post the same state=0 block for m_port, so the mode does not
	 * change what is sent.
	 */
	public void portVADisableActionPerformed()
	{
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		Vector selectedPort = new Vector();
		String msg = "You are about to disable port " + portNumber +".\nAre you sure you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			selectedPort.add(m_port);
			if (m_switch.isFmsMode()) {
				String setting = "state=0";
				String data = getPostFormatString(setting);
				doPost(data, selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

				}
			} else {
				String data = getPostFormatString("state=0");
				doPost(data, selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

				}
			}
		}

	}

	/**
	 * Refuses F/L ports on a base switch before asking. In FMS mode state=1 is posted after a Yes.
	 * Otherwise it is posted only when the port is not persistently disabled, so for such a port a
	 * Yes does nothing.
	 */
	public void portVAEnableActionPerformed()
	{
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		if (AdvSwitchFactory.getInstance().getSwitch(false).isBaseSwitch()
				&& m_port.getAdditionalPortInfo()
						.equalsIgnoreCase(FL_BASE_SWITCH_MSG)) {
			// The error is parented on the switch view field, which is null in the port view, so
			// JOptionPane centres it on a default frame.
			JOptionPane.showMessageDialog(m_switchVaImpl,
					FL_BASE_SWITCH_MSG, "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		String msg = "You are about to enable port " + portNumber +".\nAre you sure you want to continue?";
		int confirm = showConfirmation(msg);
		String setting = "";
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
			if (m_switch.isFmsMode())  {
				setting = "state=1";
				String data = getPostFormatString(setting.toString());
				doPost(data, selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

				}
			} else {
				boolean isPersistentDsiable = m_port.isPersistentDisable();
				if (!isPersistentDsiable) {
					String data = getPostFormatString("state=1");
					doPost(data, selectedPort);
					if (m_postSuccess) {
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

					}
				}

			}

		}

	}

	/**
	 * Sends PortCfgCompression=1 for m_port after a Yes. The slot and switch views reach the
	 * single-row variant instead.
	 */
	public void portVACompressionEnableAction()
	{
		int portNumber = m_port.getPortNumber();
		String msg = "You are about to enable compression on port " + portNumber +".\nAre you sure you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
			String data = getPostFormatString("PortCfgCompression=1");
			doPost(data, selectedPort);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

			}
		}
	}

	/**
	 * Sends PortCfgCompression=0 for m_port after a Yes.
	 */
	public void portVACompressionDisableAction()
	{
		int portNumber = m_port.getPortNumber();
		String msg = "You are about to disable compression on port " + portNumber +".\nAre you sure you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
			String data = getPostFormatString("PortCfgCompression=0");
			doPost(data, selectedPort);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

			}
		}
	}
	
	/**
	 * Sends portTDZcfg=1 for m_port after a Yes and refreshes on success.
	 */
	public void portVATDZEnable(){
		int portNumber = m_port.getPortNumber();
		String msg = "You are about to enable Target Driven Zoning Mode on port "+portNumber+".\nAre you sure you want to continue?";
		int confirm= showConfirmation(msg);
		if(confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort= new Vector();
			selectedPort.add(m_port);
			String data= getPostFormatString("portTDZcfg=1");
			doPost(data, selectedPort);
			if(m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
		
	}

	/**
	 * Sends portTDZcfg=0 for m_port after a Yes.
	 */
	public void portVATDZDisable(){
		int portNumber= m_port.getPortNumber();
		String msg = "You are about to disable Target Driven Zoning Mode on port "+portNumber+".\nAre you sure you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort= new Vector();
			selectedPort.add(m_port);
			String data= getPostFormatString("portTDZcfg=0");
			doPost(data, selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
		}
	}
	
	/**
	 * Sends PortCfgEncryption=1 for m_port after a Yes.
	 */
	public void portVAEncryptionEnableAction()
	{
		int portNumber = m_port.getPortNumber();
		String msg = "You are about to enable encryption on port " + portNumber +".\nAre you sure you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
			String data = getPostFormatString("PortCfgEncryption=1");
			doPost(data, selectedPort);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

			}
		}
	}

	/**
	 * Sends PortCfgEncryption=0 for m_port after a Yes.
	 */
	public void portVAEncryptionDisableAction()
	{
		int portNumber = m_port.getPortNumber();
		String msg = "You are about to disable encryption on port " + portNumber +".\nAre you sure you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
			String data = getPostFormatString("PortCfgEncryption=0");
			doPost(data, selectedPort);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

			}
		}
	}
	
	/**
	 *@described	This method enables the FEC mode of the port
	 */
	public void portVAFECEnableAction()
	{
		// Sends isPortFECEnabled=1 for m_port once the traffic-disruption warning is confirmed.
		int portNumber = m_port.getPortNumber();
		String msg = "Enabling FEC will result in traffic disruption." + "\n";
		msg += "Do you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION){
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
			String data = getPostFormatString("isPortFECEnabled=1");
			doPost(data, selectedPort);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}

	/**
	 *@description	Enables Non DFE mode on a port fixed at 8G
	 */
	public void portVANonDfeEnableAction() {
	  // The speed is parsed before anything else, so a value that is not a plain integer throws
	  // before any dialog opens.
	  int speed = Integer.valueOf(m_port.getSpeed().toString()).intValue();
	  int portNumber = m_port.getPortNumber();

	  String confirmMsg = "You are about to enable Non DFE mode for port " + portNumber + ".\nAre you sure you want to continue?";

	  // Only a port that is not speed-negotiated and runs at 8 gets the question and the DAO
	  // write. The write is not followed by a refresh.
	  if( !( m_port.isSpeedNegotiated() ) && (speed == 8) ) {
		int confirm = showConfirmation(confirmMsg); 
		if(confirm == JOptionPane.YES_OPTION) {
		  try {
			DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
																new UrlDataSource(SessionInfo.getSessionUrl()),
																	new DefaultResponseFilter()).setObject(new DtoImpl("Obroren_SwitchFCPort",getNonDfePropertyMap(true, m_port)));
		  }
		  catch( DaoException dao) {
			showDialog( dao.getMessage(), m_va );
		  }
		}
		// Returning here keeps the fixed-8G warning below from showing after a handled request.
		return;
	  }
	  // msg here is the fixed-8G warning field, since this method declares no local of that name.
	  JOptionPane.showMessageDialog(
	  m_genVaImpl,
	  msg, "Warning",
	  JOptionPane.WARNING_MESSAGE);
	} // portVANonDfeEnableAction

	/**
	 *@description	Added for enable/Disable Port Peer Beacon
	 */
	public void portVALCBEnableAction() {
      // Writes portPeerBeacon=1 for m_port through the DAO after a Yes. No refresh follows, unlike
      // the slot version.
      int portNumber = m_port.getPortNumber();

      String msg = "You are about to enable Port Peer beacon for port " + portNumber + ".\nAre you sure you want to continue?";

      int confirm = showConfirmation(msg); 
	  if(confirm == JOptionPane.YES_OPTION) {
		 try
		 {
			DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
																new UrlDataSource(SessionInfo.getSessionUrl()),
																	new DefaultResponseFilter()).setObject(new DtoImpl("Obroren_SwitchFCPort",getLCBPropertyMap(true, m_port)));
		 }
		  catch (DaoException dao)
		  {
			  // PropertyException subtypes show their description; other DaoException types show their message.
			  if(dao instanceof PropertyException)
			  {
				  PropertyException pe = (PropertyException)dao;
				  showDialog(pe.getExceptionDescription(), m_va);
			  }
			  else
			  {
				  showDialog(dao.getMessage(), m_va);
			  }
		 }
     }
    } // portVALCBEnableAction

	/**
	 * Writes portPeerBeacon=0 for m_port after a Yes and reports failures in the same way as the
	 * enable action.
	 */
	public void portVALCBDisableAction() {
      int portNumber = m_port.getPortNumber();

      String msg = "You are about to disable Port Peer beacon for port " + portNumber + ".\nAre you sure you want to continue?";

      int confirm = showConfirmation(msg); 
	  if(confirm == JOptionPane.YES_OPTION) {
		 try
		 {
			DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
																new UrlDataSource(SessionInfo.getSessionUrl()),
																	new DefaultResponseFilter()).setObject(new DtoImpl("Obroren_SwitchFCPort",getLCBPropertyMap(false, m_port)));
		 }
		  catch (DaoException dao)
		  {
			  if(dao instanceof PropertyException)
			  {
				  PropertyException pe = (PropertyException)dao;
				  showDialog(pe.getExceptionDescription(), m_va);
			  }
			  else
			  {
				  showDialog(dao.getMessage(), m_va);
			  }
		 }
     }
    } // portVALCBDisableAction

	/**
	 *@description	Constructs property map for enabling/disabling Non DFE mode
	 */
	private Map getNonDfePropertyMap(boolean flag, Port port) {
      // Builds three properties: SystemName from the switch WWN, DeviceID from the port WWN, and
      // isPortNonDFEEnabled set to 1 to enable or 2 to disable. Property then turns the collection
      // into the map that DtoImpl takes.
      boolean isNonDfeEnabled = flag;
      String portWwn = port.getWwn();
      String fabric = port.getSlot().getSwitch().getWwn();
      Collection props = new ArrayList();
      Property systemName = new Property("SystemName", fabric);
      props.add(systemName);
      Property deviceId = new Property("DeviceID", portWwn);
      props.add(deviceId);
	  Property ff = null;
       if (isNonDfeEnabled) {
          ff = new Property("isPortNonDFEEnabled", Integer.valueOf(
                        1));
          } else {
          ff = new Property("isPortNonDFEEnabled", Integer.valueOf(
                        2));
        }
      props.add(ff);
	  return Property.convertPropertyCollectionToMap(props);
	}// getNonDfePropertyMap

	/**
	 *Method:getLCBPropertyMap   
	 *Description:Constructs property object for Enable/Disable Peer Beacon
	 *@param port
	 *@return Map
	 */
	private Map getLCBPropertyMap(boolean flag, Port port) {
	    // Same two identifying properties as the Non DFE map, but portPeerBeacon is 1 for on and 0
	    // for off, unlike the 1 and 2 pair used for Non DFE and FEC.
	    boolean isLCBEnabled = flag;
	    String portWwn = port.getWwn();
	    String fabric = port.getSlot().getSwitch().getWwn();
	    Collection props = new ArrayList();
	    Property systemName = new Property("SystemName", fabric);
	    props.add(systemName);
	    Property deviceId = new Property("DeviceID", portWwn);
	    props.add(deviceId);
		Property ff = null;
	    if (isLCBEnabled) {
	      ff = new Property("portPeerBeacon", Integer.valueOf(
	                1));
	      } else {
	      ff = new Property("portPeerBeacon", Integer.valueOf(
	                0));
	    }
	    props.add(ff);
		return Property.convertPropertyCollectionToMap(props);
	}// getLCBPropertyMap

	/**
	 *@description	Disables Non DFE mode on the port
	 */
	public void portVANonDfeDisableAction() {
      // Disabling has no speed check. After a Yes the disable map is written through the DAO, and
      // no refresh follows.
      int portNumber = m_port.getPortNumber();
	  
	  String msg = "You are about to disable Non DFE mode for port " + portNumber + ".\nAre you sure you want to continue?";
  	  
	  int confirm = showConfirmation(msg); 
	  if(confirm == JOptionPane.YES_OPTION) {
        try {
		  DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
																new UrlDataSource(SessionInfo.getSessionUrl()),
																	new DefaultResponseFilter()).setObject(new DtoImpl("Obroren_SwitchFCPort",getNonDfePropertyMap(false, m_port)));
		 
		 }
		 catch( DaoException dao) {
			     showDialog( dao.getMessage(), m_va );
		 }	 
	  } // if
	} // portVANonDfeDisableAction

	/**
	 *@described	This method disables the FEC mode of the port
	 */
	public void portVAFECDisableAction()
	{
		// Sends isPortFECEnabled=2, the disable value, for m_port once the traffic warning is
		// confirmed.
		int portNumber = m_port.getPortNumber();
		String msg = "Disabling FEC will result in traffic disruption." + "\n";
		msg += "Do you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION){
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
			String data = getPostFormatString("isPortFECEnabled=2");
			doPost(data, selectedPort);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}

	/**
	 * The toggle warning comes before the question, so it shows even when the user then answers
	 * No.
	 */
	public void portVAQOSDisableActionPerformed() {
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		 Vector selectedPort = new Vector();
		String msg = "You are about to disable QOS for port " + portNumber +".\nAre you sure you want to continue?";
        showWarning("Disabling QoS will cause port to toggle.");
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			selectedPort.add(m_port);
			String data = getPostFormatString("iSQosEnabled=0");
			doPost(data, selectedPort);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

			}

		}

	}

	/**
	 * Enable twin of the QoS disable action, sending iSQosEnabled=1 after the toggle warning and a
	 * Yes.
	 */
	public void portVAQOSEnableActionPerformed() {
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		String msg = "You are about to enable QOS for port " + portNumber +".\nAre you sure you want to continue?";
        showWarning("Enabling QoS will cause port to toggle.");

		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
			String data = getPostFormatString("iSQosEnabled=1");
			doPost(data, selectedPort);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

			}

		}
	}

	/**
	 * licensedPort=Yes reserves and licensedPort=No releases. Any action name other than Release
	 * Port counts as a reserve.
	 */
	public void portVAConfigureDPOD(String actionName) {
		int portNumber = m_port.getPortNumber();
       
		String msg = "";
		if ("Release Port".equals(actionName)){
			msg = "You are about to release POD license for the port "+portNumber+".\nAre you sure you want to continue?";
		} else {
			msg = "You are about to reserve POD license for the port "+portNumber+".\nAre you sure you want to continue?";
		}
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
			String setting = "";
			if ("Release Port".equals(actionName)){
				setting = "licensedPort=No";
			} else {
				setting = "licensedPort=Yes";
			}
			String data = getPostFormatString(setting);
			doPost(data, selectedPort);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}

	}
    
    	/**
    	 * After a Yes the post goes out only when the port can do NPIV and does not have it yet.
    	 * Otherwise nothing is sent and no message is shown.
    	 */
    	public void portVAEnableNPIVActionPerformed()
	{
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
      
		String msg = "You are about to enable NPIV for port " + portNumber +".\nAre you sure you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
	
			if(m_port.isNPIVCapable()&&!m_port.isNPIVEnabled())
			{
				String data = getPostFormatString("npivEnabled=1");
				doPost(data, selectedPort);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

			}
			}

		}

	}

	/**
	 * Posts npivEnabled=0 only when the port can do NPIV and has it enabled now. Otherwise a Yes
	 * does nothing.
	 */
	public void portVADisableNPIVActionPerformed()
	{
		int portNumber = m_port.getPortNumber();
		String msg = "You are about to disable NPIV for port " + portNumber +".\nAre you sure you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
		
            if(m_port.isNPIVCapable()&&m_port.isNPIVEnabled())
            {
				String data = getPostFormatString("npivEnabled=0");
				doPost(data, selectedPort);
				if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

				}
			}

		}
	}
	
	/**
	 * persistentDisable=1 for m_port after a Yes.
	 */
	public void portVAPersistentDisableActionPerformed()
	{
		int portNumber = m_port.getPortNumber();
	
		String msg = "You are about to persistent disable port " + portNumber +".\nAre you sure you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
				String data = getPostFormatString("persistentDisable=1");
				doPost(data, selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

				}

		}
	}    
	/**
	 * persistentDisable=0 for m_port after a Yes, clearing a persistent disable.
	 */
	public void portVAPersistentEnableActionPerformed()
	{
		int portNumber = m_port.getPortNumber();
	
		String msg = "You are about to persistent enable port " + portNumber +".\nAre you sure you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
				String data = getPostFormatString("persistentDisable=0");
				doPost(data, selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

				}

		}
	}
    /**
     * Refuses when the port's group already has exactly four FastWrite ports. Example: port 10
     * gives 10/8 = 1, so the second group, ports 8-15, is counted; a count of 4 stops the action
     * with a message.
     */
    public void portVAFastWriteEnableActionPerformed()
    {
        Vector selectedPort = new Vector();
        int portNumber = m_port.getPortNumber();
        if((portNumber/8)==0)
        {
            int configuredPorts = getFirstGroupEnabledPorts(m_port.getSlot());
            if(configuredPorts == 4){
                showMessage("Enough ports has been configured for FC Fastwrite in the" +
                        " group (Ports [0-7]) ");
                return ;
            }
        }
        else 
        {
            int configuredPorts = getSecondGroupEnabledPorts(m_port.getSlot());
            if(configuredPorts == 4)
            {
                showMessage("Enough ports has been configured for FC Fastwrite in the" +
                        " group (Ports [8-15])");
                return;
            }
        }
        
        String msg = "You are about to enable FastWrite on port " + portNumber +".\nAre you sure you want to continue?";
        int confirm = showConfirmation(msg);
        if (confirm == JOptionPane.YES_OPTION) {
 
            selectedPort.add(m_port);
            
            String data = getPostFormatString("FCFastwriteEnabled=Yes");
            doPost(data, selectedPort);
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
    private int getFirstGroupEnabledPorts (Slot slot) {
        
        // Counts are taken on every call, so they reflect the port states held on the slot's Port
        // objects at that moment.
        int count = 0;
        
        // Walks ports 0-7 present in the slot and counts every FastWrite-enabled port in that
        // range. Null ports are skipped.
        for(int i=0;i<8 && i<slot.getPortCount(); i++)
        {
            Port port = slot.getPort(i);
            if(port!=null)
            {
                if(port.isFCFastWriteEnabled())
                {
                    count++;    
                    
                }
            }
            
        }
        
        return count;
    }
    
    /**
     * Counts FastWrite-enabled ports among ports 8 to 15 of the slot, reading all eight positions.
     */
    private int getSecondGroupEnabledPorts(Slot slot)
    {
        int count =0;
        
        for(int i=8; i<=15;i++)
        {
            if(slot.getPort(i).isFCFastWriteEnabled())
            {
                count++;
            }
        }
        
        return count;
    }
    
    /**
     * Posts FCFastwriteEnabled=No for m_port after a Yes, with no group check.
     */
    public void portVAFastWriteDisableActionPerformed()
    {
       int portNumber = m_port.getPortNumber();
           String msg = "You are about to disable FastWrite on port " + portNumber +".\nAre you sure you want to continue?";
                    
           int confirm = showConfirmation(msg);
           if (confirm == JOptionPane.YES_OPTION) {
               Vector selectedPort = new Vector();
               selectedPort.add(m_port);
               
               
               String data = getPostFormatString("FCFastwriteEnabled=No");
               doPost(data, selectedPort);
               if (m_postSuccess) {
                   FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
               }  
           }
        
    }
	/**
	 * trunkable=1 for m_port after a Yes.
	 */
	public void portVAEnableTrunkingActionPerformed()
	{
		int portNumber = m_port.getPortNumber();
		String msg = "You are about to enable trunk on port " + portNumber +".\nAre you sure you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
			String data = getPostFormatString("trunkable=1");
			doPost(data, selectedPort);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

		}
		}
	}

	/**
	 * trunkable=0 for m_port after a Yes. Unlike the slot version, a port in a trunk area is not
	 * skipped.
	 */
	public void portVADisableTrunkingActionPerformed()
	{
		int portNumber = m_port.getPortNumber();
		String msg = "You are about to disable trunk on port" + portNumber +".\nAre you sure you want to continue?";
		int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
			String data = getPostFormatString("trunkable=0");
			doPost(data, selectedPort);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

			}

		}

	}
	/**
	 * The port goes into the list first and is checked afterwards. It must be an E-, F- or VE-Port
	 * and, when it is in a trunk area, the master. A failing port shows an error and ends the
	 * action. A passing one still needs the authentication warning confirmed, and errors from
	 * re-authentication are shown against the port view.
	 */
	public void portVAReAuthenticationAction()
	{
		ArrayList selPorts=new ArrayList();
		boolean isValid = true;
		selPorts.add(m_port);
		if(m_port!=null)
		{
			if( ("E-Port".equalsIgnoreCase(m_port.getPortType()) ||
					"F-Port".equalsIgnoreCase(m_port.getPortType()) ||
			 		"VE-Port".equalsIgnoreCase(m_port.getPortType()))
			 		&& !(m_port.isTrunkAreaPresent() && !m_port.isMasterPort()) ) {

			}else {				
					JOptionPane
							.showMessageDialog(
									m_genVaImpl,
									"Selected port is not is an E/F-port or Trunk Master.",
									"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		int warn = showConfirmation(AUTHINIT_MSG);
		if( warn != JOptionPane.YES_OPTION )
			return;
		try {
			    AuthPolicyConfig.getInstance().reAuthenticate(selPorts);
		} catch( Exception e2) {
		    	showDialog(e2.getMessage(), m_genVaImpl);
		}
			
	}

    	/**
    	 * Both branches of the FMS test post the same CSCTLEnabled=0 block, so the mode does not
    	 * change what is sent.
    	 */
    	public void portCSCTLDisableActionPerformed() {
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		 Vector selectedPort = new Vector();
		String msg = "You are about to disable CSCTL for port " + portNumber +".\nAre you sure you want to continue?";
        	int confirm = showConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			selectedPort.add(m_port);
			if (m_switch.isFmsMode()) {
				String setting = "CSCTLEnabled=0";
				String data = getPostFormatString(setting);
					doPost(data, selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

				}
			} else {
				String data = getPostFormatString("CSCTLEnabled=0");
				doPost(data, selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

				}
			        }
		}

    	}
    	
    	/**
    	 * The question uses the warning icon and names the port number. Both FMS branches post
    	 * CSCTLEnabled=1.
    	 */
    	public void portCSCTLEnableActionPerformed() {
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		String msg = "Enabling CSCTL mode flows causes QoS zone flows to lose priority on "+portNumber+" port";
		msg += ".\nAre you sure you want to continue?";
		int confirm = showWarningConfirmation(msg);
		if (confirm == JOptionPane.YES_OPTION) {
			Vector selectedPort = new Vector();
			selectedPort.add(m_port);
			if (m_switch.isFmsMode()) {
				String data = getPostFormatString("CSCTLEnabled=1");
				doPost(data, selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			} else {
				String data = getPostFormatString("CSCTLEnabled=1");
				doPost(data, selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
		}
    }
	/**
	 * Same block as getPortActionStr, built for m_port. Example: port 3 in slot 1 with trunkable=1
	 * gives a leading newline, --BEGIN PORT 1 3, trunkable=1 and --END PORT 1 3.
	 */
	public String getPostFormatString(String setting)
	{
		StringBuffer buffer=new StringBuffer();
		int slotNumber = m_port.getSlotNumber();
		int portNumber =  m_port.getPortNumber();
		
		String dmCmd="\n--BEGIN PORT "+ slotNumber +" "+portNumber + "\n";
		buffer.append(dmCmd);
		buffer.append(setting);
		String endCmd="\n--END PORT "+slotNumber+" "+portNumber;
		buffer.append(endCmd);
		return buffer.toString();
	}

	/**
	 * Error box parented on the typed view matching the adapter's runtime type. The port view and
	 * unknown views get the singular title, with no parent for unknown views, and the slot and
	 * switch views get the plural one. The adapter argument decides, not m_currentVA.
	 */
	private void showDialog(String message, ViewAdapter adapter) {
		if (adapter instanceof GeneralVAImpl) {
			JOptionPane.showMessageDialog(m_genVaImpl,
					message, "Port Action Failed", JOptionPane.ERROR_MESSAGE);
		} else if (adapter instanceof SlotVAImpl) {
			JOptionPane.showMessageDialog(m_slotVaImpl,
					message, "Port(s) Action Failed",
					JOptionPane.ERROR_MESSAGE);
		} else if (adapter instanceof SwitchVAImpl) {
			JOptionPane.showMessageDialog(m_switchVaImpl,
					message, "Port(s) Action Failed",
					JOptionPane.ERROR_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(null, message,
					"Port Action Failed", JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * Posts to the page for the port view. While the post runs, the menus are disabled and the
	 * cursor waits. Only PortActionFailedException is caught and shown; in every case the finally
	 * block restores the cursor and rebuilds the menus for the given ports.
	 */
	private void postFCPortData(String data,Vector ports) {
		     
			try {
				m_genVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				m_genVaImpl.getMenuItemPanel().disableAllMenus();
				// Cleared before the post, so a failure leaves it false even if an earlier post
				// succeeded.
				m_postSuccess=false;
				m_postController.postData(HTML, data, m_context);
				// Reached only when postData returns without throwing.
				m_postSuccess=true;
			} catch (PortActionFailedException ex) {
				logger.error("error occured", ex);
				m_postSuccess=false;
				showDialog(ex.getMessage(), m_genVaImpl);
			} finally {
				m_genVaImpl.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				m_genVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(ports);

			}
		
	}

	/**
	 * Yes/No question parented on the view matching m_currentVA. For a tag outside these three no
	 * dialog opens and 0 is returned, which equals JOptionPane.YES_OPTION.
	 */
	private int showConfirmation(String message) {
		int confirm = 0;
		if (m_currentVA.equals("Port")) {
			confirm = JOptionPane.showConfirmDialog(m_genVaImpl,message, "Confirm Action",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		} else if (m_currentVA.equals("Slot")) {
			confirm = JOptionPane.showConfirmDialog(m_slotVaImpl,
					message, "Confirm Action", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
		} else if (m_currentVA.equals("Switch")) {
			confirm = JOptionPane.showConfirmDialog(m_switchVaImpl,
					message, "Confirm Action", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
		}

		return confirm;
	}
	/**
	 * Same as showConfirmation, but with the warning icon. It is used by the two CSCTL enable
	 * actions.
	 */
	private int showWarningConfirmation(String message) {
		int confirm = 0;
		if (m_currentVA.equals("Port")) {
			confirm = JOptionPane.showConfirmDialog(m_genVaImpl,message, "Confirm Action",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		} else if (m_currentVA.equals("Slot")) {
			confirm = JOptionPane.showConfirmDialog(m_slotVaImpl,
					message, "Confirm Action", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
		} else if (m_currentVA.equals("Switch")) {
			confirm = JOptionPane.showConfirmDialog(m_switchVaImpl,
					message, "Confirm Action", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
		}

		return confirm;
	}
	/**
	 * Warning box parented on the view matching m_currentVA. For any other tag nothing is shown.
	 */
	private void showWarning(String message) {
		if (m_currentVA.equals("Port")) {
			JOptionPane.showMessageDialog(m_genVaImpl,message, "Warning", JOptionPane.WARNING_MESSAGE);
		} else if (m_currentVA.equals("Slot")) {
			JOptionPane.showMessageDialog(m_slotVaImpl,
					message, "Warning", JOptionPane.WARNING_MESSAGE);
		} else if (m_currentVA.equals("Switch")) {
			JOptionPane.showMessageDialog(m_switchVaImpl,
					message, "Warning", JOptionPane.WARNING_MESSAGE);
		}

		
	}
	/**
	 * Information box with the default title, used by the FastWrite group limits. For any other
	 * tag nothing is shown.
	 */
	private void showMessage(String message) {
		if (m_currentVA.equals("Port")) {
			JOptionPane.showMessageDialog(m_genVaImpl,message);
		} else if (m_currentVA.equals("Slot")) {
			JOptionPane.showMessageDialog(m_slotVaImpl,
					message);
		} else if (m_currentVA.equals("Switch")) {
			JOptionPane.showMessageDialog(m_switchVaImpl,
					message);
		}

		
	}
	/**
	 * Slot twin of postFCPortData, using the slot view's cursor and menu panel. Failures are shown
	 * but not logged.
	 */
	private void postSlotActionData(String data,Vector ports) {
		     
			try {
				m_slotVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				m_slotVaImpl.getMenuItemPanel().disableAllMenus();
				m_postSuccess=false;
				m_postController.postData(HTML, data, m_context);
				m_postSuccess=true;
			} catch (PortActionFailedException ex) {
				m_postSuccess=false;
				showDialog(ex.getMessage(), m_slotVaImpl);
			} finally {
				m_slotVaImpl.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				m_slotVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(ports);
		
			}
		
	}
	/**
	 * Switch twin of postFCPortData, using the switch view's cursor and menu panel. Failures are
	 * shown but not logged.
	 */
	private void postSwitchActionData(String data,Vector ports) {
	     
		try {
			m_switchVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			m_switchVaImpl.getMenuItemPanel().disableAllMenus();
			m_postSuccess=false;
			m_postController.postData(HTML, data, m_context);
			m_postSuccess=true;
		} catch (PortActionFailedException ex) {
			m_postSuccess=false;
			showDialog(ex.getMessage(), m_switchVaImpl);
		} finally {
			m_switchVaImpl.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			m_switchVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(ports);

		}
	
	}
	/**
	 * m_portTable must be set before the lookup, because getPortObjectFromTable reads it.
	 * getSelectedRow gives the lowest selected index, or -1 with no selection, which leaves m_port
	 * null.
	 */
	private void initializePort(PortTable table) {
		int selectedRow = table.getSelectedRow();
		m_portTable = table;
		m_port = (Port) getPortObjectFromTable(selectedRow);
	}
	/**
	 * Picks the post helper from m_va's type. For any other view nothing is posted and
	 * m_postSuccess keeps the value left by the previous post.
	 */
	private void doPost(String data, Vector selectedPort)
	{
		if(m_va instanceof GeneralVAImpl)
		 postFCPortData(data,selectedPort);
		else if (m_va instanceof SlotVAImpl)
			postSlotActionData(data,selectedPort);
		else if (m_va instanceof SwitchVAImpl)
			postSwitchActionData(data,selectedPort);
		
	}
	
	/**
	 * Reads the row object from the original model behind m_portTable, cast to PortTableModel. The
	 * row number is passed to the model as given, and -1 gives null without touching the table.
	 */
	private Object getPortObjectFromTable(int rowNo)
	{
		Object obj=null;
		if(rowNo!=-1)
			obj=((PortTableModel)m_portTable.getOriginalModel()).getRowObject(rowNo);
		
		return obj;
	}

       /**
        * Both PID commands go through checkBoundstatus, which filters the selection before opening
        * the dialog.
        */
       public void bindUserPID_ActionPerformed() {
            checkBoundstatus(true);
        }
        public void unBindUserPID_ActionPerformed() {
             checkBoundstatus(false);
        }
	/**
	 * Filters the selected ports before binding or unbinding PIDs. Ports already in the requested
	 * state, and ports swapped in FMS mode, are listed in warnings and removed. The remaining
	 * ports open the bind dialog or go through unbinding.
	 */
	private void checkBoundstatus(boolean isBind) {
            JPanel panel = m_va instanceof GeneralVAImpl ? (JPanel)m_genVaImpl : 
			( m_va instanceof SlotVAImpl ? (JPanel)m_slotVaImpl : (JPanel)m_switchVaImpl);
            m_switch = AdvSwitchFactory.getInstance().getSwitch(false);
            boolean isBound = false;
            boolean isSwapped = false;
            ArrayList addedSelItems =  addSelectedPorts();
            ArrayList tmpPorts = new ArrayList();
            Iterator iter = addedSelItems.iterator();
            StringBuffer sbBindPorts = new StringBuffer();
            StringBuffer sbSwappedPorts = new StringBuffer();
            while (iter.hasNext()) {
                PortUIObject portObj = (PortUIObject)iter.next();
                // With isBind true this flags ports already bound; with false it flags ports
                // already unbound. Both kinds are collected in tmpPorts along with their labels.
                if(portObj.isBound() == isBind) {
                    isBound = true;
                    // On a chassis the label is slot/port, otherwise the port number alone. Labels
                    // are separated by spaces and then formatted by PortViewUtil for display.
                    if( m_switch.isChassisBased()){
                         sbBindPorts.append(portObj.getSlotNumber()+"/");
                         
                     }
                    sbBindPorts.append(portObj.getPortNumber()+" ");
                    tmpPorts.add(portObj);
                }  
                // A port can enter tmpPorts twice, once for each test, and removeAll drops every
                // copy anyway.
                if(m_switch.isFmsMode() && portObj.isSwapped())
                {
                	isSwapped = true;
                	if( m_switch.isChassisBased()){
                		sbSwappedPorts.append(portObj.getSlotNumber()+"/");
                         
                     }
                	sbSwappedPorts.append(portObj.getPortNumber()+" ");
                	tmpPorts.add(portObj);
                }
            }
            // The flagged ports are removed before the warning, so only ports that need the change
            // go on.
            if(isBound){ 
                addedSelItems.removeAll(tmpPorts);
                if(isBind){
                 JOptionPane.showMessageDialog(getParentFrame(panel), 
                        "Following Port(s) are already Bound \n"
                         + PortViewUtil.getSlotPortDisplayString(sbBindPorts.toString()), "Warning",
                         JOptionPane.WARNING_MESSAGE) ;
                } else {
                    JOptionPane.showMessageDialog(getParentFrame(panel), 
                            "Following Port(s) are already UnBound \n"
                            + PortViewUtil.getSlotPortDisplayString(sbBindPorts.toString()), "Warning",
                             JOptionPane.WARNING_MESSAGE) ;
                }
            }
            // Swapped ports get their own warning, shown after the bound warning when both apply.
            if( isSwapped){
            	addedSelItems.removeAll(tmpPorts);
            	JOptionPane.showMessageDialog(getParentFrame(panel), 
                       "Following Port(s) cannot be bound because it is a swapped port, \n"
                       + PortViewUtil.getSlotPortDisplayString(sbSwappedPorts.toString()), "Warning",
                        JOptionPane.WARNING_MESSAGE) ;
            }
            // Only ports left after both filters reach the dialog. If none remain nothing more
            // happens.
            if(addedSelItems.size() > 0) {
                if(isBind){
                        new MultiSelectionDlg(addedSelItems, getParentFrame(panel), "Bind PID");
                }else{
                	// Each remaining port that is enabled is first posted state=0 through the
                	// dialog. Then doUnBind gets its slot, its port and the fixed unbindValue.
                	// Errors the dialog collected are listed in one message box after the loop.
                	String unbindValue = "00";
                	MultiSelectionDlg multiSelectDlg = new MultiSelectionDlg(addedSelItems, getParentFrame(panel), "UnBind PID");
                	// UnBind Action handler
                	StringBuffer buff ;
                	for(Iterator iter1 = addedSelItems.iterator(); iter1.hasNext(); ) {
                		PortUIObject pubj = (PortUIObject)iter1.next();
                		buff = new StringBuffer();
                		if(pubj.isPortEnabled()) {
                			// disable port
                			buff.append(multiSelectDlg.getPostFormatString("state=0", pubj));
                			multiSelectDlg.doPost(buff.toString(), pubj);
                		}
                		multiSelectDlg.doUnBind(pubj.getSlotNumber(), pubj.getPortNumber(), unbindValue, pubj);
                	}
                	ArrayList errorsArray = multiSelectDlg.getErrorPorts();
                	if(errorsArray.size() > 0) {
                		new MultiPortMsgDlg(getParentFrame(panel),errorsArray,"Port Action Failed","UnBind PID");
                	} 
                }
            }   

	}
	
/**
 * Writes portBeaconing=1 or portBeaconing=0 for every selected port without asking. PORT blocks
 * only are written, with no BLADE block.
 */
private void portBeaconEnableDisableActionPerformed( PortTable table, boolean type ) {
		
		
		int[] rowIndexes = table.getSelectedRows();
		StringBuffer buff = new StringBuffer();
		Port port=null;
		Vector selectedPort = new Vector();
		for (int i = 0; i < rowIndexes.length; i++) {
			if (rowIndexes[i] == -1)
				continue;
			port= (Port)getPortObjectFromTable(rowIndexes[i]);
			if (port==null)
				continue;
			else
				selectedPort.add(port);
			int slotNumber = port.getSlotNumber();
			int portNumber = port.getPortNumber();
			
			String setting = type ? "portBeaconing=1" : "portBeaconing=0";
			buff.append(getPortActionStr(slotNumber, portNumber, setting));
		}
					
				ArrayList array = new ArrayList();
				String data=buff.toString();
				if (!data.trim().equals(""))
				{
					doPost(data, selectedPort);
					if (m_postSuccess) {
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

				}
			}
	
}

/**
 * Posts straight away, without a question. getPortActionStr with m_port's numbers gives the same
 * block as getPostFormatString.
 */
private void portVABeaconEnableDisableActionPerformed( boolean type ) {
	
				int slotNumber = m_port.getSlotNumber();
				int portNumber = m_port.getPortNumber();
				
				Vector selectedPort = new Vector();
				selectedPort.add(m_port);
				
				String setting = type ? "portBeaconing=1" : "portBeaconing=0";
				String data = getPortActionStr(slotNumber, portNumber, setting);
				doPost(data, selectedPort);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();

				
			}
		
	
}

/**
 * Opens the ALPA/WWN map dialog for m_port, the lead selected row in table views. The slot and
 * port numbers read here are not used.
 */
private void persistantALPAMapActionPerformed() {
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		JPanel panel = m_va instanceof GeneralVAImpl ? (JPanel)m_genVaImpl : 
			( m_va instanceof SlotVAImpl ? (JPanel)m_slotVaImpl : (JPanel)m_switchVaImpl);
		new ALPAFPortWWNMap(m_port,getParentFrame(panel));
	}

/**
 * The dialog gets only a parent frame, with no port from the selection.
 */
private void deletePortWWNActionPerformed() {
		JPanel panel = m_va instanceof GeneralVAImpl ? (JPanel)m_genVaImpl : 
			( m_va instanceof SlotVAImpl ? (JPanel)m_slotVaImpl : (JPanel)m_switchVaImpl);
		new DeletePortWWN(getParentFrame(panel));
	}

/**
 * Opens the speed combination dialog for m_port, owned by the frame above the view matching m_va.
 */
private void speedCombinationActionPerformed() {
	     JPanel panel = m_va instanceof GeneralVAImpl ? (JPanel)m_genVaImpl : 
							( m_va instanceof SlotVAImpl ? (JPanel)m_slotVaImpl : (JPanel)m_switchVaImpl);
	     
	     logger.debug("I am at General Action Listener");
	     SpeedCombinationDialog speedComb = new SpeedCombinationDialog(m_port,getParentFrame(panel));
	    } 
}
