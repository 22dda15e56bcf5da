/*
 * Turns commands from Swing port, slot, switch and FCIP tunnel views into switch configuration
 * changes. The constructor records which kind of view adapter it serves, and actionPerformed
 * routes each event to a per-view dispatcher that maps the command string to a handler. Most
 * handlers find the affected ports, ask the user to confirm, build "--BEGIN PORT slot port" text
 * blocks and send them through doPost to the PostController. Non DFE and peer beacon changes go
 * through the DAO layer instead. Per-event state lives in fields such as m_port, m_portTable and
 * m_postSuccess, so dispatchers set m_port, or call initializePort, before any handler runs.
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
import com.obroren.web.common.BrcdException;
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
import com.obroren.web.port.SwitchFCPortFactory;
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
 * Each instance is bound to one view adapter when it is built. Handlers read the typed adapter
 * field that the constructor filled, so a listener made for one kind of view cannot serve a view
 * of another kind.
 */
public class GeneralActionListener implements ActionListener
{
	private static Logger logger = WTLoggerFactory.getLogger(GeneralActionListener.class);

	/**
	 * Key passed to FCTabRefreshController.getRefresher after successful changes. Calling
	 * runImmediately on that refresher makes the views reread the switch right after a change.
	 */
	public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";

	/**
	 * General handle on the adapter given to the constructor. It stays null for an FCIP tunnel
	 * view. doPost, showDialog and the parent-panel choices test the runtime type of this field
	 * rather than m_currentVA.
	 */
	private ViewAdapter m_va = null;
	private GeneralVAImpl m_genVaImpl = null;
	private SlotVAImpl m_slotVaImpl = null;
	private SwitchVAImpl m_switchVaImpl = null;
	private FCIPTunnelVAImpl m_tunnelVaImpl = null;
	private FCRExPortViewAdapter m_exPortVAImpl = null;
	private Port m_port = null;
	private Switch m_switch = null;
	/**
	 * Dispatch key set by the constructor: "Port", "Slot", "Switch", "FCIPTunnel" or "ExPort".
	 * actionPerformed, addSelectedPorts and the dialog helpers compare against it. An adapter of
	 * an unlisted type leaves the default "Port".
	 */
	private String m_currentVA = "Port";
	/**
	 * The singleton poster and the applet context are both taken once in the constructor. Every
	 * postData call made through doPost reuses them.
	 */
	private PostController m_postController = null;
	private JApplet m_context = null;
	/**
	 * Page name passed to PostController.postData for every port post.
	 */
	private final String HTML = "PortSetting.html";
	/**
	 * Outcome of the last post. The post routines set it false before calling postData and true
	 * only if postData returns without a PortActionFailedException. Callers read it right after
	 * doPost to decide whether to refresh. Because it is a field, it keeps its previous value when
	 * doPost reaches no post routine.
	 */
	private boolean m_postSuccess = false;
	/**
	 * Table whose model getPortObjectFromTable reads. Only initializePort assigns it, so the slot
	 * and switch dispatchers call initializePort before any handler looks up rows.
	 */
	private PortTable m_portTable = null;
	private ExPortTable m_exPortTable = null;
	/**
	 * Public static flag. The Properties command raises it before the tree switches to the port
	 * details, and setTreeNodeDisplayGeneral lowers it once a row has been shown. With no selected
	 * row it stays raised.
	 */
	public static boolean isViewDetails = false;
	/**
	 * Created on first use by deviceDetailsActionPerformed and reused afterwards; each use sets
	 * its port WWN before querying.
	 */
	private DeviceDetailsAction deviceDetailsAction;
	/**
	 * Built on the first N-Port group command and shown again on later ones, so the same dialog
	 * object keeps whatever state it holds between uses.
	 */
	private PortGroupCfgDialog portGroupCfgDlg;
        PortWizardModel myObject;
	/**
	 * Warning shown when a port fails the Non DFE precondition of a fixed, non-negotiated speed of
	 * 8.
	 */
	private String msg = "Please set port to fixed 8G and then retry.";
	/**
	 * Shown instead of the configuration wizard when the port type is "SIM-Port".
	 */
	private static final String info = "SIM ports cannot be configured through Web Tools. Please use CLI for configuring SIM ports.";

    /**
     * Confirmation text for re-authentication. Both re-authentication handlers go ahead only when
     * the dialog returns 0, the YES answer.
     */
    private static final String AUTHINIT_MSG = "Warning: Initiating the authentication requires either DH-CHAP \n"+
         "secrets or PKI certificates depending on the protocol selected. \n"+
       "Otherwise the port will be disabled killing the data traffic.\n" +
           		   "Are you sure to continue?";

	/**
	 * Also used as a marker. The enable handlers compare a port's additional info text with it,
	 * ignoring case. On a base switch, a match makes them show this text as the error and stop.
	 */
	private static final String FL_BASE_SWITCH_MSG = "F/L ports not supported for base switch";

	private static final String FC_PORT_TITLE = "FC Port Configuration Wizard ";
	private static final String ICL_PORT_TITLE = "ICL Port Configuration Wizard ";
	/**
	 * Not final. editCfgActionPerformed overwrites it for four switch type codes, and because the
	 * field is static, the shorter title then applies to every later wizard opened by any
	 * instance.
	 */
	private static String VE_PORT_TITLE = "VE / VEx Port Configuration Wizard ";
	private static final String ETH_PORT_TITLE = "ETH Port Configuration Wizard ";

	/**
	 * Checks the adapter against the five supported types in order and fills the matching typed
	 * field and m_currentVA. The FCIP tunnel branch leaves m_va null, so that view is served only
	 * by tunnelActionPerformed, which uses m_tunnelVaImpl directly. For any other adapter type,
	 * all typed fields stay null.
	 */
	public GeneralActionListener(ViewAdapter va)
	{
		if(va instanceof GeneralVAImpl)
		{
			m_genVaImpl = (GeneralVAImpl)va;
			m_currentVA = "Port";
			m_va = m_genVaImpl;

		}
		else if(va instanceof SlotVAImpl)
		{
			m_slotVaImpl = (SlotVAImpl)va;
			m_currentVA = "Slot";
			m_va = m_slotVaImpl;
		}
		else if(va instanceof SwitchVAImpl)
		{
			m_switchVaImpl = (SwitchVAImpl)va;
			m_currentVA = "Switch";
			m_va = m_switchVaImpl;
		}
		else if(va instanceof FCIPTunnelVAImpl)
		{
			m_tunnelVaImpl = (FCIPTunnelVAImpl)va;
			m_currentVA = "FCIPTunnel";
		}
		else if(va instanceof FCRExPortViewAdapter)
		{
			m_exPortVAImpl = (FCRExPortViewAdapter)va;
			m_currentVA = "ExPort";
			m_va = m_exPortVAImpl;
		}

		// Both are fetched once here, and posts made through doPost reuse them instead of asking
		// the factories again.
		m_postController = PostController.getInstance();
		m_context = AdvSwitchFactory.getInstance().getContext();
	}

	/**
	 * Routes on the string key set by the constructor. Four keys have a dispatcher. An "ExPort"
	 * listener matches none of the branches, so its events go no further than here.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(m_currentVA.equals("Port"))
		{
			portActionPerformed(e);
		}
		else if(m_currentVA.equals("Slot"))
		{
			slotActionPerformed(e);
		}
		else if(m_currentVA.equals("Switch"))
		{
			switchActionPerformed(e);
		}
		else if(m_currentVA.equals("FCIPTunnel"))
		{
			tunnelActionPerformed(e);
		}
	}

    /**
     * Handles commands from the FCIP tunnel view. It first refreshes the status bar from the
     * errors recorded on the FCIP port. It then either shows the IPsec policies of the tunnel or,
     * for configuration and verification commands, works through the FCIPController once the
     * switch is known to hold an FCIP license. Any exception is caught below, and the wait cursor
     * set first is reset in finally on every exit, including the early return for a missing
     * tunnel.
     */
    public void tunnelActionPerformed(ActionEvent evt)
    {
    	try
    	{
			m_tunnelVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			final String command = evt.getActionCommand();

			FCIPPort fcipPort = m_tunnelVaImpl.getFCIPPort();
			FCIPTunnel tunnel = fcipPort.getFCIPTunnel(false);

			// Errors may be recorded under either the interface name or the implementation class
			// name, so the implementation name is tried when the first lookup returns null.
			HashMap errors = fcipPort.getErrorsFor(FCIPTunnel.class.getName());
			if (errors == null)
				errors = fcipPort.getErrorsFor(FCIPTunnelImpl.class.getName());

			// With no error map, or an empty one, the status bar is restored through the general
			// switch error check. Otherwise the error texts replace the status bar content.
			if (errors == null || errors.size() <= 0)
				GUIServices.getInstance().checkSwitchErrorAndSetStatusBar(); //clear status bar if necessary
			else
				StatusBar.getInstance().setStatusBar(errors.values()); //show errors

			// showPolicy needs no license or controller. It only shows the tunnel's policies
			// inside a plain message dialog, and it returns quietly when the port has no tunnel.
			if (command.equals("showPolicy"))
			{
				if (tunnel == null)
					return;

				JOptionPane.showMessageDialog(getParentFrame(m_tunnelVaImpl), new ShowIPSecPolicyDialog(tunnel), "IP Security Policies", JOptionPane.PLAIN_MESSAGE);
			}
			else
			{
				ViewAdapter va = null;
				if (m_tunnelVaImpl instanceof FCIPTunnelVAImpl)
					va = m_tunnelVaImpl;
				else
					throw new IllegalArgumentException("Invalid view:" + m_tunnelVaImpl.getClass().getName());

				// The controller is obtained for this view and the port's GigE port, and the FCIP
				// port is selected on it before the license check. The error dialog and the
				// dialogs below therefore work with that port.
				FCIPController fcipController = FCIPController.getInstance(m_tunnelVaImpl, fcipPort.getGigEPort());
				fcipController.setSelectedFCIPPort(fcipPort);
				if (!fcipController.hasFCIPLicenseOfSwitch())
				{
					fcipController.showException("Invalid operation:",
								     new FCIPException("FCIP license is not installed on the switch."));
				}
				else if (command.indexOf("Config") >= 0)
				{
					// Matched by substring, so any command containing "Config" opens the wizard,
					// and this test comes before the exact "VerifyTunnel" match. The wizard title
					// names the controller's selected GigE port.
					FCIPConfigWizard configDialog = new FCIPConfigWizard(
												fcipController.getFrame(),
												"Configure GigE Port and FCIP Tunnel: " +
												FCIPController.getPortString(fcipController.getSelectedGigEPort()),
												fcipController
									    		 );
					fcipController.setWizard(configDialog);
					configDialog.showDialog();
				}
				else if (command.equals("VerifyTunnel"))
				{
					// Opens the tunnel dialog in Verify mode on the current tunnel. pack sizes it
					// to its content before it is made visible.
					FCIPTunnelCfgDialog tunnelDia = new FCIPTunnelCfgDialog(fcipController.getFrame(),
																 "FCIP Tunnel: " + tunnel.getTunnelIndex(),
																 BaseFCIPDialog.Option.Verify,
																 fcipController,
								          							 tunnel);
					tunnelDia.pack();
					tunnelDia.setVisible(true);
				}
			}
		}
    	catch(Exception e)
    	{
    		// Any failure, runtime ones included, is logged and shown in an error dialog.
    		logger.error("Error occured",e);
    		JOptionPane.showMessageDialog(m_tunnelVaImpl, "Tunnel action failed: " + e, "Port Action Failed", JOptionPane.ERROR_MESSAGE);
    	}
    	finally
    	{
    		// Runs on every exit from the try block: the early return, a shown dialog, or a caught
    		// exception.
    		m_tunnelVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	}
    }

	/**
	 * Dispatcher for a single-port view. It reloads m_port from the view and m_switch from the
	 * factory on each event, because the handlers below read these fields rather than taking
	 * parameters. Swap is tested by its own if, and the remaining commands form one else-if chain.
	 * Most branches log the slot and port number after the handler returns. Commands not in the
	 * chain, such as Properties, do nothing for a port view.
	 */
	public void portActionPerformed(ActionEvent e)
	{

		String actionCommand = e.getActionCommand();
		m_port = m_genVaImpl.getPort();
		m_switch = AdvSwitchFactory.getInstance().getSwitch(false);

		if(actionCommand.equals("Swap"))
		{
			swapActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Swap performed");
		}

		if(actionCommand.equals("Rename"))
		{
			renameActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Rename");
		}
		else if(actionCommand.equals("Edit"))
		{
			editCfgActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Edit");
		}
		else if(actionCommand.equals("Enable"))
		{
			portVAEnableActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" enable");
		}
		else if(actionCommand.equals("Disable"))
		{
			portVADisableActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" disable");
		}
		else if (actionCommand.equals("Ethernet"))
		{
			// The flex port commands post at once, with no confirmation and no log line.
			portVAFlexEthActionPerformed();
		}
		else if (actionCommand.equals("FC"))
		{
			portVAFlexFCActionPerformed();
		}
		else if(actionCommand.equals("PersistentEnable"))
		{
			portVAPersistentEnableActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" persistent enable");
		}
		else if(actionCommand.equals("PersistentDisable"))
		{
			portVAPersistentDisableActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" persistent disabled");
		}
		else if(actionCommand.equals("ALPA Map"))
		{
			persistantALPAMapActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" ALPA map");
		}
		else if(actionCommand.equals("EnableTrunk"))
		{
			portVAEnableTrunkingActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" trunk enable");
		}
		else if(actionCommand.equals("DisableTrunk"))
		{
			portVADisableTrunkingActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" trunk disable");
		}
		else if(actionCommand.equals("Enable NPIV"))
		{
			portVAEnableNPIVActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" NPIV enable");
		}
		else if(actionCommand.equals("Disable NPIV"))
		{
			portVADisableNPIVActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" NPIV disable");
		}
		else if(actionCommand.equalsIgnoreCase("RouterPortCost"))
		{
			// RouterPortCost and the few commands after it match without regard to case. The rest
			// need the exact menu text.
			setRouterPortCost();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Set Router Cost");
		}
		else if(actionCommand.equalsIgnoreCase("Reserve Port"))
		{
			portVAConfigureDPOD("Reserve Port");
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Port Reserve");
		}
		else if(actionCommand.equalsIgnoreCase("Release Port"))
		{
			portVAConfigureDPOD("Release Port");
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Port Release");
		}
		else if(actionCommand.equalsIgnoreCase("DeviceDetails"))
		{
			deviceDetailsActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Device Details");
		}
		else if(actionCommand.equalsIgnoreCase("Re-Authenticate"))
		{
			portVAReAuthenticationAction();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Re authenticate");
		}
		else if(actionCommand.equals("QoS Enable"))
		{
			portVAQOSEnableActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" QoS Enable");
		}
		else if(actionCommand.equals("QoS Disable"))
		{
			portVAQOSDisableActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" QoS Disable");
		}
		else if(actionCommand.equals("QoS Default"))
		{
			portVAQOSDefaultActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" QoS default");
		}
		else if(actionCommand.equals("F-Port Trunking"))
		{
			configureTA_ActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" trunk area configure");
		}
		else if(actionCommand.equals("PID Bind(Alt+Y)"))
		{
			// The mnemonic suffix is part of the command string, so the menu item text must match
			// it character for character.
			bindUserPID_ActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Bind User PID");
		}
		else if(actionCommand.equals("PID Un-Bind(Alt+Z)"))
		{
			unBindUserPID_ActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Unbind User PID");
		}
		else if(actionCommand.equals("BB Credit"))
		{
			// BB Credit and E Port Credit share one handler. The flag picks the dialog mode, with
			// true meaning E-Port credit.
			configureFPortBBCredit_ActionPerformed(false);
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Configure F Port BB Credit");
		}
		else if(actionCommand.equals("E Port Credit"))
		{
			configureFPortBBCredit_ActionPerformed(true);
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Configure F Port BB Credit");
		}
		else if(actionCommand.equals("Port Beacon Enable"))
		{
			portVABeaconEnableDisableActionPerformed(true);
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Port Beacon Enable");
		}
		else if(actionCommand.equals("Port Beacon Disable"))
		{
			portVABeaconEnableDisableActionPerformed(false);
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Port Beacon Disable");
		}
		else if(actionCommand.equals("NPIV Max Login"))
		{
			SetNPIVMaxLoginLimit_Actionperformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" NPIV Login");
		}
		else if(actionCommand.equals("CSCTL Enable"))
		{
			portCSCTLEnableActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" CSCTL Enable");
		}
		else if(actionCommand.equals("CSCTL Disable"))
		{
			portCSCTLDisableActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" CSCTL disable");
		}
		else if(actionCommand.equals("Speed Combination"))
		{
			speedCombinationActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Set Port Speed Combination");
		}
		else if(actionCommand.equals("Compression Enable"))
		{
			portVACompressionEnableAction();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Port Compression Enable");
		}
		else if(actionCommand.equals("Compression Disable"))
		{
			portVACompressionDisableAction();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Port Compression Disable");
		}
		else if(actionCommand.equals("Encryption Enable"))
		{
			portVAEncryptionEnableAction();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Port Encryption Enable");
		}
		else if(actionCommand.equals("Encryption Disable"))
		{
			portVAEncryptionDisableAction();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Port Encryption Disable");
		}
		else if(actionCommand.equals("Forward Error Correcton Enable"))
		{
			portVAFECEnableAction();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" FEC Enable");
		}
		else if(actionCommand.equals("Forward Error Correcton Disable"))
		{
			portVAFECDisableAction();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" FEC Disable");
		}
		else if(actionCommand.equals("Non Dfe Enable"))
		{
			portVANonDfeEnableAction();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Non DFE Enable");
		}
		else if(actionCommand.equals("Non Dfe Disable"))
		{
			portVANonDfeDisableAction();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" Non DFE Disable");
		}
		else if(actionCommand.equals("Port peer Beacon Enable"))
		{
			portVALCBEnableAction();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" LCB Enable");
		}
		else if(actionCommand.equals("Port peer Beacon Disable"))
		{
			portVALCBDisableAction();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" LCB Disable");
		}
		else if(actionCommand.equals("Target Driven Zoning Mode Enable"))
		{
			portVATDZEnable();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" TDZ Enable");
		}
		else if(actionCommand.equals("Target Driven Zoning Mode Disable"))
		{
			portVATDZDisable();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" TDZ Disable");
		}
		else if(actionCommand.equals("FEC via TTS Enable"))
		{
			portVATTSEnableActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" TTS Enable");
		}
		else if(actionCommand.equals("FEC via TTS Disable"))
		{
			portVATTSDisableActionPerformed();
			logger.info("Slot : "+m_port.getSlotNumber()+" Port : "+m_port.getPortNumber()+" TTS Disable");
		}

	}

    /**
     * Shows name server details for the port's WWN. A port in a trunk area that has a logical WWN
     * is looked up by that WWN; any other port is looked up by its own WWN. Failures while
     * fetching the data or building the dialog are only logged, and no dialog appears.
     */
    public void deviceDetailsActionPerformed(){
		if (deviceDetailsAction == null){
			deviceDetailsAction = new DeviceDetailsAction();
		}
		if (m_port.isTrunkAreaPresent() && m_port.getLogicalPortWWN() != null){
			deviceDetailsAction.setPortWWN(m_port.getLogicalPortWWN());

		}else{
			deviceDetailsAction.setPortWWN(m_port.getWwn());
		}
		try{
			// The parent frame comes from m_va's component, and the dialog is centred on that
			// component.
			DeviceDetailsDialog detailsDialog = new DeviceDetailsDialog(AwtUtil.getParentFrame(m_va.getComponent()),
					deviceDetailsAction.getNSInfo());
			detailsDialog.setLocationRelativeTo(m_va.getComponent());
			detailsDialog.setVisible(true);
		}
		catch(Exception e){
			logger.error("error occured",e);
		}
	}

	/**
	 * Dispatcher for a slot view. It builds a log string from the selected rows. initializePort
	 * then sets m_portTable and m_port from the lead selected row, which the single-port handlers
	 * used here (rename, edit, ALPA map and others) rely on. The multi-row handlers take the table
	 * and read all selected rows themselves.
	 */
	public void slotActionPerformed(ActionEvent e)
	{
		int slotNumber = m_slotVaImpl.getSlot().getSlotNumber();

		String actionCommand = e.getActionCommand();
		PortTable slotTable = m_slotVaImpl.getTable();
		// Collects selected model row indexes for the log lines, not port numbers.
		String portNumbers = "{" ;
		int rowsSelected[] = slotTable.getSelectedRows();

		// Example: selected rows 0, 2 and 5 give "{0,2,5}", and an empty selection gives "{}".
		for (int j = 0; j < rowsSelected.length; j++) {
			if (j != 0)
				portNumbers += ",";
			portNumbers += "" + (rowsSelected[j]);
		}

		portNumbers = portNumbers + "}";

		// Must come before any handler. getPortObjectFromTable reads m_portTable, and handlers
		// such as edit read m_port.
		initializePort(slotTable);

		if(actionCommand.equals("Swap"))
		{
			swapActionPerformed();
			logger.info ("Slot : "+slotNumber+" Swap Performed");

		}

		if(actionCommand.equals("Properties"))
		{
			// Raised before the properties view is shown; setTreeNodeDisplayGeneral lowers it
			// again once the port is displayed.
			isViewDetails = true;
			setTreeNodeDisplayGeneral(slotTable);
                        logger.info("Slot : "+slotNumber+" Properties");

		}

		else if(actionCommand.equals("Rename"))
		{
			renameActionPerformed();
			logger.info ("Slot : "+slotNumber+" Rename");

		}

		else if(actionCommand.equals("Edit"))
		{
			editCfgActionPerformed();
			logger.info("Slot : "+slotNumber+" Edit");
		}
		else if(actionCommand.equals("Enable"))
		{
			slotVAEnableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Enable Ports "+portNumbers);
		}
		else if(actionCommand.equals("Disable"))
		{
			slotVADisableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Disable Ports"+portNumbers);
		}
		else if (actionCommand.equals("Ethernet"))
		{
			// The flex commands act on m_port, which initializePort took from the lead selected
			// row, so only that one port is switched.
			portVAFlexEthActionPerformed();
		}
		else if (actionCommand.equals("FC"))
		{
			portVAFlexFCActionPerformed();
		}
		else if(actionCommand.equals("PersistentEnable"))
		{
			slotVAPersistentEnableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Persistent Enable Ports"+portNumbers);
		}
		else if(actionCommand.equals("PersistentDisable"))
		{
			slotVAPersistentDisableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Persistent Disable Ports"+portNumbers);
		}
		else if(actionCommand.equals("ALPA Map"))
		{
			persistantALPAMapActionPerformed();
			logger.info("Slot : "+slotNumber+" ALPA Map");
		}
		else if(actionCommand.equals("EnableTrunk"))
		{
			slotVAEnableTrunkActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Enable Trunk on Ports "+portNumbers);
		}
		else if(actionCommand.equals("DisableTrunk"))
		{
			slotVADisableTrunkActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Disable Trunk on Ports "+portNumbers);
		}
		else if(actionCommand.equals("Enable NPIV"))
		{
			slotVAEnableNPIVActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Enable NPIV support for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Disable NPIV"))
		{
			slotVADisableNPIVActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Disable NPIV support for Ports "+portNumbers);
		}
		else if(actionCommand.equalsIgnoreCase("Reserve Port"))
		{
			// Reserve and Release share one handler, and the flag string picks the licensedPort
			// value.
			slotVALicenseConfigureActionPerformed("Reserve Port",slotTable);
			logger.info("Slot : "+slotNumber+" Reserve Ports "+portNumbers);
		}
		else if(actionCommand.equalsIgnoreCase("Release Port"))
		{
			slotVALicenseConfigureActionPerformed("Release Port",slotTable);
			logger.info("Slot : "+slotNumber+" Release Ports "+portNumbers);
		}
		else if(actionCommand.equalsIgnoreCase("Re-Authenticate"))
		{
			slotVAReAuthenticationAction(slotTable);
			logger.info("Slot : "+slotNumber+" Re Authenticate Ports "+portNumbers);
		}
		else if(actionCommand.equalsIgnoreCase("Configure N-Port Groups"))
		{
			slotVAPortGroupConfigAction();
			logger.info("Slot : "+slotNumber+" Port Group Configure");
		}
		else if(actionCommand.equalsIgnoreCase("Configure F-N Port Mappings"))
		{
			slotVAPortMappingConfigAction();
			logger.info("Slot : "+slotNumber+" Port Mapping Configure");
		}
		else if(actionCommand.equalsIgnoreCase("Configure WWN-N Port Mappings"))
		{
			slotVAWwnNPortMappingConfigAction();
			logger.info("Slot : "+slotNumber+" WWN N-Port Configure");
		}
		else if(actionCommand.equals("QoS Enable"))
		{
			slotVAQOSEnableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" QoS Enable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("QoS Disable"))
		{
			slotVAQOSDisableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" QoS Disable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("QoS Default"))
		{
			slotVAQOSDefaultActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" QoS Default for Ports "+portNumbers);
		}
		else if(actionCommand.equals("F-Port Trunking"))
		{
			configureTA_ActionPerformed();
			logger.info("Slot : "+slotNumber+" Congfigure Trunk Area");
		}
		else if(actionCommand.equals("PID Bind(Alt+Y)"))
		{
			bindUserPID_ActionPerformed();
			logger.info("Slot : "+slotNumber+" Bind PID");
		}
		else if(actionCommand.equals("PID Un-Bind(Alt+Z)"))
		{
			unBindUserPID_ActionPerformed();
			logger.info("Slot : "+slotNumber+" Unbind PID");
		}
		else if(actionCommand.equals("BB Credit"))
		{
			configureFPortBBCredit_ActionPerformed(false);
			logger.info("Slot : "+slotNumber+" Configure F Port BB Credit");
		}
		else if(actionCommand.equals("E Port Credit"))
		{
			configureFPortBBCredit_ActionPerformed(true);
			logger.info("Slot : "+slotNumber+" Configure F Port BB Credit");
		}
		else if(actionCommand.equals("Port Beacon Enable"))
		{
			portBeaconEnableDisableActionPerformed(slotTable,true);
			logger.info("Slot : "+slotNumber+" Port Beacon Enable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Port Beacon Disable"))
		{
			portBeaconEnableDisableActionPerformed(slotTable,false);
			logger.info("Slot : "+slotNumber+" Port Beacon Disable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("NPIV Max Login"))
		{
			// NPIV Max Login works on the whole selection through addSelectedPorts, not only on
			// the lead row.
			SetNPIVMaxLoginLimit_Actionperformed();
			logger.info("Slot : "+slotNumber+" NPIV Login for Ports "+portNumbers);
		}
		else if(actionCommand.equals("CSCTL Enable"))
		{
			slotVACSCTLEnableActionPerformed((slotTable));
			logger.info("Slot : "+slotNumber+" CSCTL Enable Ports "+portNumbers);
		}
		else if(actionCommand.equals("CSCTL Disable"))
		{
			slotVACSCTLDisableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" CSCTL Disable Ports "+portNumbers);
		}
		else if(actionCommand.equals("Speed Combination"))
		{
			speedCombinationActionPerformed();
			logger.info("Slot : "+slotNumber+" Set Speed Combination for Port "+portNumbers);
		}
		else if(actionCommand.equals("Compression Enable"))
		{
			slotVACompressionEnableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Compression Enable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Compression Disable"))
		{
			slotVACompressionDisableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Compression Disable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Encryption Enable"))
		{
			slotVAEncryptionEnableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Encryption Enable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Encryption Disable"))
		{
			slotVAEncryptionDisableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Encryption Disable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Forward Error Correcton Enable"))
		{
			slotVAFECEnableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" FEC Enable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Forward Error Correcton Disable"))
		{
			slotVAFECDisableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" FEC Disable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Non Dfe Enable"))
		{
			slotVANonDfeEnableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Non DFE Enable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Non Dfe Disable"))
		{
			slotVANonDfeDisableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" Non DFE Disable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Port peer Beacon Enable"))
		{
			slotVALCBEnableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" LCB Enable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Port peer Beacon Disable"))
		{
			slotVALCBDisableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" LCB Disable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Target Driven Zoning Mode Enable"))
		{
			slotVATDZEnableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" TDZ Enable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Target Driven Zoning Mode Disable"))
		{
			slotVATDZDisableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" TDZ Disable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("FEC via TTS Enable"))
		{
			slotVATTSEnableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" TTS Enable for Ports "+portNumbers);
		}
		else if(actionCommand.equals("FEC via TTS Disable"))
		{
			slotVATTSDisableActionPerformed(slotTable);
			logger.info("Slot : "+slotNumber+" TTS Disable for Ports "+portNumbers);
		}
	}

	/**
	 * Dispatcher for a switch-wide port table. It mirrors slotActionPerformed using the switch
	 * table, also reloads m_switch from the factory, and adds the Delete Port WWN command. Its log
	 * lines carry no slot number.
	 */
	private void switchActionPerformed(ActionEvent e)
	{
		m_switch = AdvSwitchFactory.getInstance().getSwitch(false);
		String actionCommand = e.getActionCommand();
		PortTable switchTable = m_switchVaImpl.getTable();
		String portNumbers = "{" ;
		int rowsSelected[] = switchTable.getSelectedRows();


		for (int j = 0; j < rowsSelected.length; j++) {
			if (j != 0)
				portNumbers += ",";
			portNumbers += "" + (rowsSelected[j]);
		}

		portNumbers = portNumbers + "}";

		initializePort(switchTable);

		if(actionCommand.equals("Swap"))
		{
			swapActionPerformed();
			logger.info("Switch Swap Performed");
		}

		if(actionCommand.equals("Properties"))
		{
			isViewDetails = true;
			setTreeNodeDisplayGeneral(switchTable);
			logger.info("Switch Display Properties for Ports "+portNumbers);
		}

		else if(actionCommand.equals("Rename"))
		{
			renameActionPerformed();
			logger.info("Switch Rename Ports "+portNumbers);
		}

		else if(actionCommand.equals("Edit"))
		{
			editCfgActionPerformed();
			logger.info("Switch Edit Configuration for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Enable"))
		{
			slotVAEnableActionPerformed(switchTable);
			logger.info("Switch Enable Ports "+portNumbers);
		}
		else if(actionCommand.equals("Disable"))
		{
			slotVADisableActionPerformed(switchTable);
			logger.info("Switch Disable for Ports "+portNumbers);
		}
		else if (actionCommand.equals("Ethernet"))
		{
			portVAFlexEthActionPerformed();
		}
		else if (actionCommand.equals("FC"))
		{
			portVAFlexFCActionPerformed();
		}
		else if(actionCommand.equals("PersistentEnable"))
		{
			slotVAPersistentEnableActionPerformed(switchTable);
			logger.info("Switch Persistent Enable Ports "+portNumbers);
		}
		else if(actionCommand.equals("PersistentDisable"))
		{
			slotVAPersistentDisableActionPerformed(switchTable);
			logger.info("Switch Persistent Disable Ports "+portNumbers);
		}
		else if(actionCommand.equals("ALPA Map"))
		{
			persistantALPAMapActionPerformed();
			logger.info("Switch ALPA MAP");
		}
		else if(actionCommand.equals("EnableTrunk"))
		{
			slotVAEnableTrunkActionPerformed(switchTable);
			logger.info("Switch Enable Trunk for Ports "+portNumbers);
		}
		else if(actionCommand.equals("DisableTrunk"))
		{
			slotVADisableTrunkActionPerformed(switchTable);
			logger.info("Switch Disable Trunk for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Enable NPIV"))
		{
			slotVAEnableNPIVActionPerformed(switchTable);
			logger.info("Switch Enable NPIV for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Disable NPIV"))
		{
			slotVADisableNPIVActionPerformed(switchTable);
			logger.info("Switch Disable NPIV for Ports "+portNumbers);
		}
		else if(actionCommand.equalsIgnoreCase("Reserve Port"))
		{
			slotVALicenseConfigureActionPerformed("Reserve Port",switchTable);
			logger.info("Switch Reserve Ports "+portNumbers);
		}
		else if(actionCommand.equalsIgnoreCase("Release Port"))
		{
			slotVALicenseConfigureActionPerformed("Release Port",switchTable);
			logger.info("Switch Enable Ports "+portNumbers);
		}
		else if(actionCommand.equalsIgnoreCase("Re-Authenticate"))
		{
			slotVAReAuthenticationAction(switchTable);
			logger.info("Switch Reauthenticate Ports "+portNumbers);
		}
		else if(actionCommand.equalsIgnoreCase("Configure N-Port Groups"))
		{
			slotVAPortGroupConfigAction();
			logger.info("Switch Port Group Configure");
		}
		else if(actionCommand.equalsIgnoreCase("Configure F-N Port Mappings"))
		{
			slotVAPortMappingConfigAction();
			logger.info("Switch Port Mapping Config ");
		}
		else if(actionCommand.equalsIgnoreCase("Configure WWN-N Port Mappings"))
		{
			slotVAWwnNPortMappingConfigAction();
			logger.info("Switch Port WWn Mapping Configure");
		}
		else if(actionCommand.equals("QoS Enable"))
		{
			slotVAQOSEnableActionPerformed(switchTable);
			logger.info("Switch QoS Enable Ports "+portNumbers);
		}
		else if(actionCommand.equals("QoS Disable"))
		{
			slotVAQOSDisableActionPerformed(switchTable);
			logger.info("Switch QoS Disable Ports "+portNumbers);
		}
		else if(actionCommand.equals("QoS Default"))
		{
			slotVAQOSDefaultActionPerformed(switchTable);
			logger.info("Switch QoS Default Ports "+portNumbers);
		}
		else if(actionCommand.equals("F-Port Trunking"))
		{
			configureTA_ActionPerformed();
			logger.info("Switch Configure Trunk Area for Ports"+portNumbers);
		}
		else if(actionCommand.equals("PID Bind(Alt+Y)"))
		{
			bindUserPID_ActionPerformed();
			logger.info("Switch Bind PID");
		}
		else if(actionCommand.equals("PID Un-Bind(Alt+Z)"))
		{
			unBindUserPID_ActionPerformed();
			logger.info("Switch Unbind PID");
		}
		else if(actionCommand.equals("BB Credit"))
		{
			configureFPortBBCredit_ActionPerformed(false);
			logger.info("Switch Configure F Port BB Credit for Ports "+portNumbers);
		}
		else if(actionCommand.equals("E Port Credit"))
		{
			configureFPortBBCredit_ActionPerformed(true);
			logger.info("Switch Configure E Port Credit for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Port Beacon Enable"))
		{
			portBeaconEnableDisableActionPerformed(switchTable,true);
			logger.info("Switch Enable Beacon for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Port Beacon Disable"))
		{
			portBeaconEnableDisableActionPerformed(switchTable,false);
			logger.info("Switch Disable Beacon for Ports "+portNumbers);
		}
		else if(actionCommand.equals("NPIV Max Login"))
		{
			SetNPIVMaxLoginLimit_Actionperformed();
			logger.info("Switch NPV Max Login for Ports "+portNumbers);
		}

		else if(actionCommand.equals("Delete Port WWN"))
		{
			// Available only from the switch view. The dialog receives only a parent frame and no
			// selected port.
			deletePortWWNActionPerformed();
			logger.info("Switch Delete Port Wwn");
		}
		else if(actionCommand.equals("CSCTL Enable"))
		{
			slotVACSCTLEnableActionPerformed(switchTable);
			logger.info("Switch Enable CSCTL for Ports "+portNumbers);
		}
		else if(actionCommand.equals("CSCTL Disable"))
		{
			slotVACSCTLDisableActionPerformed(switchTable);
			logger.info("Switch Disable CSCTL for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Speed Combination"))
		{
			speedCombinationActionPerformed();
			logger.info("Switch Set Speed Combination");
		}
		else if(actionCommand.equals("Compression Enable"))
		{
			slotVACompressionEnableActionPerformed(switchTable);
			logger.info("Switch Enable Compression for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Compression Disable"))
		{
			slotVACompressionDisableActionPerformed(switchTable);
			logger.info("Switch Disable Compression for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Encryption Enable"))
		{
			slotVAEncryptionEnableActionPerformed(switchTable);
			logger.info("Switch Enable Encryption for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Encryption Disable"))
		{
			slotVAEncryptionDisableActionPerformed(switchTable);
			logger.info("Switch Disable Encryption for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Forward Error Correcton Enable"))
		{
			slotVAFECEnableActionPerformed(switchTable);
			logger.info("Switch Enable FEC for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Forward Error Correcton Disable"))
		{
			slotVAFECDisableActionPerformed(switchTable);
			logger.info("Switch Disable FEC for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Non Dfe Enable"))
		{
			slotVANonDfeEnableActionPerformed(switchTable);
			logger.info("Switch Enable NON DFE Ports "+portNumbers);
		}
		else if(actionCommand.equals("Non Dfe Disable"))
		{
			slotVANonDfeDisableActionPerformed(switchTable);
			logger.info("Switch Disable Non DFE Ports "+portNumbers);
		}
		else if(actionCommand.equals("Port peer Beacon Enable"))
		{
			slotVALCBEnableActionPerformed(switchTable);
			logger.info("Switch Enable LCB for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Port peer Beacon Disable"))
		{
			slotVALCBDisableActionPerformed(switchTable);
			logger.info("Switch Disable LCB for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Target Driven Zoning Mode Enable"))
		{
			slotVATDZEnableActionPerformed(switchTable);
			logger.info("Switch Enable TDZ for Ports "+portNumbers);
		}
		else if(actionCommand.equals("Target Driven Zoning Mode Disable"))
		{
			slotVATDZDisableActionPerformed(switchTable);
			logger.info("Switch Disable TDZ for Ports "+portNumbers);
		}
		else if(actionCommand.equals("FEC via TTS Enable"))
		{
			slotVATTSEnableActionPerformed(switchTable);
			logger.info("Switch Enable TTS for Ports "+portNumbers);
		}
		else if(actionCommand.equals("FEC via TTS Disable"))
		{
			slotVATTSDisableActionPerformed(switchTable);
			logger.info("Switch Disable TTs for Ports "+portNumbers);
		}
	}

	/**
	 * The parent panel is chosen by m_va's type: GeneralVAImpl first, then SlotVAImpl, otherwise
	 * the switch view. The same choice recurs in several dialog handlers below. The dialog
	 * receives m_port, which is either the view's single port or the lead selected row.
	 */
	private void configureTA_ActionPerformed()
	{
		JPanel currentVA = (JPanel)(m_va instanceof GeneralVAImpl?m_genVaImpl:(m_va instanceof SlotVAImpl?m_slotVaImpl : m_switchVaImpl));
		new EnableTrunkAreaDlg(getParentFrame(currentVA),m_port);
	}

	private void configureFPortBBCredit_ActionPerformed(boolean isEport)
	{
		// The boolean selects the MultiSelectionDlg mode: true opens "E-Port Credit", false opens
		// "F-Port BB Credit". Either way the dialog covers every port returned by
		// addSelectedPorts.
		JPanel va = (JPanel)(m_va instanceof GeneralVAImpl?m_genVaImpl:(m_va instanceof SlotVAImpl?m_slotVaImpl : m_switchVaImpl));

		if(isEport)
		{

			new MultiSelectionDlg(addSelectedPorts(),getParentFrame(va),"E-Port Credit");
		}
		else
		{
			new MultiSelectionDlg(addSelectedPorts(),getParentFrame(va),"F-Port BB Credit");
		}
	}

	private void SetNPIVMaxLoginLimit_Actionperformed()
	{
		// Opens the NPIV login limit dialog for all ports from addSelectedPorts.
		JPanel va = (JPanel)(m_va instanceof GeneralVAImpl?m_genVaImpl:(m_va instanceof SlotVAImpl?m_slotVaImpl : m_switchVaImpl));
	    new MultiSelectionDlg(addSelectedPorts(),getParentFrame(va),"NPIV");
	}

    /**
     * Wraps the ports the current view refers to. A port view gives its own port; slot and switch
     * views give every selected row, in selection order. An empty table selection gives an empty
     * list, and so does a listener whose key is "FCIPTunnel" or "ExPort".
     */
    private ArrayList<PortUIObject> addSelectedPorts()
    {
        ArrayList<PortUIObject> ports = new ArrayList<PortUIObject>();

        if(m_currentVA.equals("Port"))
        {
            ports.add(new PortUIObject(m_genVaImpl.getPort()));
        }
        else if(m_currentVA.equals("Slot"))
        {
            PortTable m_portTable = m_slotVaImpl.getTable();
            int rows[] = m_portTable.getSelectedRows();

            for(int i=0; i<rows.length; i++)
            {
                // The local names shadow the fields, but getPortObjectFromTable still reads the
                // field m_portTable, which initializePort set to this same table.
                Port m_port = (Port)getPortObjectFromTable(rows[i]);
                ports.add(new PortUIObject(m_port));
            }
        }
        else if(m_currentVA.equals("Switch"))
        {
            PortTable m_portTable = m_switchVaImpl.getTable();
            int rows[] = m_portTable.getSelectedRows();

            for(int i=0; i<rows.length; i++)
            {
                Port m_port = (Port)getPortObjectFromTable(rows[i]);
                ports.add(new PortUIObject(m_port));
            }
        }
        return ports;
    }

	/**
	 * Shows details for the lead selected row. It fetches the "PortInfo" view adapter, sets the
	 * port as its model, puts its component on the right of a split pane and selects the port in
	 * that pane's tree. VE-capable views use the VE pane, ICL-capable views the ICL pane, and all
	 * others the plain port pane. VE support is checked first, so a view supporting both uses the
	 * VE pane.
	 */
	private void setTreeNodeDisplayGeneral(PortTable portTable)
	{
		int row = portTable.getSelectedRow();

		if (row != -1)
		{
			// Sets m_port to the lead row's port, the same value initializePort already assigned.
			m_port = (Port)getPortObjectFromTable(row);

			PortVAImpl pva = (PortVAImpl)ViewAdapterFactory.getInstance().getViewAdapter("PortInfo",m_port);
			pva.setModel(m_port);

			if (m_va instanceof SlotVAImpl)
			{
				m_slotVaImpl = (SlotVAImpl)m_va;
				if(m_slotVaImpl.isVePortSupported())
				{
					VEPortSplitPane.getInstance().setRightComponent(pva.getComponent());
					((TreeVAImpl)VEPortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
				}
				else if(m_slotVaImpl.isICLPortSupported())
				{
					ICLPortSplitePane.getInstance().setRightComponent(pva.getComponent());
					((TreeVAImpl)ICLPortSplitePane.getInstance().getLeftComponent()).selectNode(m_port);
				}
				else
				{
					PortSplitPane.getInstance().setRightComponent(pva.getComponent());
					((TreeVAImpl)PortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
				}
			}
			else if(m_va instanceof SwitchVAImpl)
			{
				m_switchVaImpl = (SwitchVAImpl)m_va;
				if(m_switchVaImpl.isVePortSupported())
				{
					VEPortSplitPane.getInstance().setRightComponent(pva.getComponent());
					((TreeVAImpl)VEPortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
				}
				else if(m_switchVaImpl.isICLPortSupported())
				{
					ICLPortSplitePane.getInstance().setRightComponent(pva.getComponent());
					((TreeVAImpl)ICLPortSplitePane.getInstance().getLeftComponent()).selectNode(m_port);
				}
				else
				{
					PortSplitPane.getInstance().setRightComponent(pva.getComponent());
					((TreeVAImpl)PortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
				}
			}
			else
			{
				PortSplitPane.getInstance().setRightComponent(pva.getComponent());
				((TreeVAImpl)PortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
			}

			isViewDetails = false;

		}
	}

	/**
	 * Opens the swap dialog for one port. The boolean passed is the chassis flag: a port view asks
	 * the port's own switch, a switch view asks its switch, and a slot view passes true. In table
	 * views nothing happens without a selected row.
	 */
	public void swapActionPerformed()
	{
		if(m_currentVA.equals("Port"))
		{

			if(m_genVaImpl.getPort().getSlot().getSwitch().isChassisBased())
			{
				PortSwapDlg swapDlg = new PortSwapDlg (m_genVaImpl.getPort(),getParentFrame(m_genVaImpl),true);
			}
			else
			{
				PortSwapDlg swapDlg = new PortSwapDlg (m_genVaImpl.getPort(),getParentFrame(m_genVaImpl),false);
			}
		}

		else if(m_currentVA.equals("Slot"))
		{
			int row = m_slotVaImpl.getTable().getSelectedRow();

			if(row != -1)
			{
				Port fm_port = (Port)getPortObjectFromTable(row);
				PortSwapDlg swapDlg = new PortSwapDlg (fm_port,getParentFrame(m_slotVaImpl),true);
			}
		}

		else if(m_currentVA.equals("Switch"))
		{

			PortTable table = m_switchVaImpl.getTable();
			boolean isChassisBased = false;

			if(m_switchVaImpl.getSwitch().isChassisBased())
				isChassisBased = true;

			int row = table.getSelectedRow();

			if(row != -1)
			{
				Port fm_port = (Port)getPortObjectFromTable(row);
				PortSwapDlg swapDlg = new PortSwapDlg (fm_port,getParentFrame(m_switchVaImpl),isChassisBased);
			}
		}
	}

	public void renameActionPerformed()
	{
		// Rename works on all ports from addSelectedPorts through one MultiSelectionDlg.
		JPanel currentVA = (JPanel)(m_va instanceof GeneralVAImpl?m_genVaImpl:(m_va instanceof SlotVAImpl?m_slotVaImpl : m_switchVaImpl));
		new MultiSelectionDlg(addSelectedPorts(),getParentFrame(currentVA),"Rename");
	}

	/**
	 * Acts only from a port view; from a slot or switch view the command does nothing. create
	 * builds the dialog before showDialog displays it.
	 */
	public void setRouterPortCost(){

		if(m_currentVA.equals("Port")){

			RouterPortCostDlg routerPortCostDlg=new RouterPortCostDlg(getParentFrame(m_genVaImpl),m_genVaImpl.getPort());
			routerPortCostDlg.create();
			routerPortCostDlg.showDialog();

		}
	}

	/**
	 * Climbs the parent chain recursively until it meets a Frame. The component must sit inside a
	 * Frame: if the chain ends first, getParent returns null and the next call throws a
	 * NullPointerException.
	 */
	private Frame getParentFrame(Component c)
	{
		Container con = c.getParent();

		if(con instanceof Frame)
		{
			return (Frame)con;
		}
		else
		{
			return getParentFrame(con);
		}
	}

	/**
	 * Opens the configuration editor for m_port, and does nothing when m_port is null. SIM ports
	 * only get an information message. On a switch with AG enabled, the port's GBIC model is
	 * attached to the port and the N-Port dialog opens. Otherwise an online port needs a YES
	 * answer first, and then the port wizard opens with a title chosen from the view and the port.
	 */
	public void editCfgActionPerformed()  {

		if (m_port != null && m_port.getPortType().equals("SIM-Port"))
		{
			JOptionPane.showMessageDialog(m_genVaImpl, info, "Port Action", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		if(m_port != null)
		{
			if(m_port.getSlot().getSwitch().isAGEnabled())
			{

				////Get portGbic model from port
				PortGbicModel model = PortViewUtil.getPortGbicModel(m_port);

				//set model to port
				m_port.setPortGbicModel(model);

				new NportConfigurationDlg(getParentFrame(m_va.getComponent()),m_port);
			}
			else
			{
				if(m_port.isOnline())
				{
					String message = "Selected Port (" + m_port.getPortType() + ") is online, and changing its configuration may disrupt traffic.\n" +
							"Do you want to continue ?";

					// The dialog parent follows m_va's type: GeneralVAImpl first, then SlotVAImpl,
					// otherwise the switch view.
					int option = JOptionPane.showConfirmDialog(
							(m_va instanceof GeneralVAImpl ? m_genVaImpl : m_va instanceof SlotVAImpl ? m_slotVaImpl : m_switchVaImpl),
							message,
							"Confirmation",
							JOptionPane.YES_NO_OPTION);
					// OK_OPTION and YES_OPTION are both 0, so YES goes ahead, while NO or closing
					// the dialog returns.
					if(option != JOptionPane.OK_OPTION)
					{
						return;
					}
				}

				PortWizardDlg editCon;

				String title = FC_PORT_TITLE;
				int switchType = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType();
				// For these four switch type codes, the static VE title loses its VEx part before
				// a title is picked.
				if (switchType == 0xa5 || switchType == 0xa6 || switchType == 0xb2 || switchType == 0x94)
				{
					VE_PORT_TITLE = "VE Port Configuration Wizard ";
				}

				// Title precedence: the FC title by default, the VE title when the view supports
				// VE ports, then the ICL title for a port of kind ICL and the ETH title for type
				// ETH-Port; the last match wins. For example, an ICL port in a VE-capable slot
				// view gets the ICL title.
				if(m_va instanceof SlotVAImpl)
				{
					if(((SlotVAImpl)m_va).isVePortSupported())
						title = VE_PORT_TITLE;
				}
				else if(m_va instanceof SwitchVAImpl)
				{
					if(((SwitchVAImpl)m_va).isVePortSupported())
						title = VE_PORT_TITLE;
				}
				else if(m_va instanceof GeneralVAImpl && ((GeneralVAImpl)m_va).isVePortSupported()) // for single port views
				{
					title = VE_PORT_TITLE;
				}

				if(m_port.getPortKind().equals("ICL"))
					title = ICL_PORT_TITLE;


				if(m_port.getPortType().equals("ETH-Port"))
					title = ETH_PORT_TITLE;
				editCon = new PortWizardDlg(m_port,title,false);
				// Basic or advanced mode follows the main panel's current mode. The wizard is made
				// modal before showDialog.
				editCon.setMode(MainPanel.isCurrentModeIsBasic());
				editCon.setConfigurationWizardStep();
				editCon.setModal(true);
				editCon.showDialog();
				editCon.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			}
		}
	}

	/**
	 * Reserves or releases the port license on the selected ports that resolve to a port. Any flag
	 * other than "Release Port" reserves. Unlike the enable handlers, it sends only port blocks
	 * with no blade header. One confirmation covers the whole selection, and the refresh runs only
	 * if the post succeeds.
	 */
	private void slotVALicenseConfigureActionPerformed(String flag, PortTable table)
	{
		int[] rows = table.getSelectedRows();
		int columnCount = table.getColumnCount() - 1;
		StringBuffer portActionString = new StringBuffer();
		Vector selectedPorts = new Vector();
		Port m_port = null;
		String showMessage = "";


			for(int i=0; i<rows.length; i++)
			{
				if(rows[i] != -1)
				{
					m_port = (Port)getPortObjectFromTable(rows[i]);

					if(m_port != null)
					{
						selectedPorts.add(m_port);
						int portNumber = m_port.getPortNumber();
						Slot portSlot = m_port.getSlot();
						int slotNumber = m_port.getSlotNumber();
						int maxSlotports = portSlot.getPortCount();
						String actionPort = "";

						// Example: releasing port 5 of slot 1 appends "\n--BEGIN PORT 1
						// 5\nlicensedPort=No\n--END PORT 1 5".
						if ("Release Port".equals(flag)){
						 actionPort = "licensedPort=No";
						 showMessage ="You are about to release POD license  for the selected  ports.\nAre you sure you want to continue?";
						}

						else  {
						 actionPort = "licensedPort=Yes";
						 showMessage ="You are about to reserve POD license  for the selected  ports.\nAre you sure you want to continue?";
						}

						portActionString.append(getPortActionStr(slotNumber,portNumber,actionPort));



					}
				}
			}
			int option = showConfirmation(showMessage);

		if(option == JOptionPane.OK_OPTION)
		{
			String postString = portActionString.toString();
			doPost(postString,selectedPorts);

			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}


	/**
	 * Enables the selected ports with one post. Within each slot, a blade header giving the slot's
	 * port count comes before that slot's first port block. On a base switch, a port whose
	 * additional info equals the F/L message stops the whole action with an error before anything
	 * is posted. The confirmation counts all selected rows, and an empty buffer skips the post.
	 */
	private void slotVAEnableActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		int columnCount = table.getColumnCount() - 1;
		StringBuffer portActionString = new StringBuffer();
		int maxSlotports = -1;
		Vector selectedPorts = new Vector();
		Port m_port = null;

		for(int i=0; i<rows.length; i++)
		{
			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);

				// The switch is fetched again for every row. The first F/L port found ends the
				// method, even if earlier rows were already added to the buffer, so nothing is
				// sent.
				if (AdvSwitchFactory.getInstance().getSwitch(false).isBaseSwitch())
				{
					if(m_port.getAdditionalPortInfo().equalsIgnoreCase(FL_BASE_SWITCH_MSG))
					{
						JOptionPane.showMessageDialog(m_switchVaImpl, FL_BASE_SWITCH_MSG, "Error", 0);
						return;

					}

				}

				if(m_port != null)
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					maxSlotports = portSlot.getPortCount();

					// The search includes the trailing newline so that slot 1 does not match an
					// existing "--BEGIN BLADE 10" header. Example: ports 3 and 7 on slot 1 with 48
					// ports give "\n--BEGIN BLADE 1\nportCount=48\n--END BLADE 1\n--BEGIN PORT 1
					// 3\nstate=1\n--END PORT 1 3\n--BEGIN PORT 1 7\nstate=1\n--END PORT 1 7".
					if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
					{
						portActionString.append(getPortCountStr(slotNumber,maxSlotports));
					}

					portActionString.append(getPortActionStr(slotNumber,portNumber,"state=1"));
				}
			}
		}

		int	option = showConfirmation("You are about to enable "+rows.length+" port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String loopbackTypes = new ArrayList().toString();
			String postString = portActionString.toString();

			// The user has already confirmed, so an empty buffer only skips the post and the
			// refresh.
			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);

				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}
	}

	/**
	 * Same flow as slotVAEnableActionPerformed, but with state=0 and without the base-switch F/L
	 * check.
	 */
	private void slotVADisableActionPerformed(PortTable table)
	{

		int rows[] = table.getSelectedRows();
		int columnCount = table.getColumnCount() - 1;
		StringBuffer portActionString = new StringBuffer();
		Vector selectedPorts = new Vector();
		Port m_port = null;

		for(int i=0; i<rows.length; i++)
		{
			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);

				if(m_port != null)
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					int maxSlotports = portSlot.getPortCount();

					if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
					{
						portActionString.append(getPortCountStr(slotNumber,maxSlotports));
					}

					portActionString.append(getPortActionStr(slotNumber,portNumber,"state=0"));
				}
			}
		}

		int option = showConfirmation("You are about to disable "+rows.length+" port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String loopbackTypes = new ArrayList().toString();
			String postString = portActionString.toString();

			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);

				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}
	}

	/**
	 * Enables compression on the port of the first selected row. A port that is neither Disabled
	 * nor Persistent Disabled must be disabled first: the user confirms that step, a state=0 post
	 * goes out, and then a second confirmation through postData sends the compression block.
	 * Declining the first dialog ends the action with no change. An empty selection throws
	 * ArrayIndexOutOfBoundsException at rows[i].
	 */
	private void slotVACompressionEnableActionPerformed(PortTable slotTable)
	{
		int rows[] = slotTable.getSelectedRows();
		StringBuffer portActionString = new StringBuffer();
		Vector selectedPorts = new Vector();

		// only the first selected port is configured
		Port m_port = null;
		int portNumber = 0;
		String showMessage1 = "Configuring Encryption/Compression requires the ports to be disabled.\nAre you sure you want to continue?";
		boolean disablePort = false;
		int i = 0;

		if(rows[i] != -1)
		{
			m_port = (Port)getPortObjectFromTable(rows[i]);

			if(m_port != null)
			{

				if(!m_port.getStatus().equalsIgnoreCase("Disabled") && !m_port.getStatus().equalsIgnoreCase("Persistent Disabled"))
				{
					disablePort = true;
				}


				selectedPorts.add(m_port);
				int slotNumber = m_port.getSlotNumber();
				portNumber = m_port.getPortNumber();
				portActionString.append(getPortActionStr(slotNumber,portNumber,"PortCfgCompression=1"));
			}
		}

		int option 		= 0;


		if (disablePort)
		{
			option = showConfirmation(showMessage1);
			if(option == JOptionPane.OK_OPTION)
			{
				String loopbackTypes = new ArrayList().toString();
				// getPostFormatString builds the block from the field m_port, the lead selected
				// row set by initializePort, not from the local port read above. The two are the
				// same port when the lead row is the first selected row.
				String postString = getPostFormatString("state=0");

				if(!postString.trim().equals(""))
				{

					doPost(postString,selectedPorts);

					if(m_postSuccess)
					{
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
					}
				}

			}
			else
			{
				return;
			}
		}

		String showMessage = "You are about to enable compression on port "+portNumber+".\nAre you sure you want to continue?";
		// Runs whether or not the disable step was needed. postData asks again and posts only on
		// YES.
		postData(showMessage,portActionString,selectedPorts);
	}

	/**
	 * Mirror of the enable handler with PortCfgCompression=0. The selected port is collected in
	 * the vector named test.
	 */
	private void slotVACompressionDisableActionPerformed(PortTable slotTable)
	{
		int rows[] = slotTable.getSelectedRows();
		StringBuffer portActionString = new StringBuffer();
		Vector test = new Vector();
		// only the first selected port is configured
		Port m_port = null;
		int portNumber = 0;
		boolean disablePort = false;
		int i=0;
		String showMessage1 = "Configuring Encryption/Compression requires the ports to be disabled.\nAre you sure you want to continue?";

		if(rows[i] != -1)
		{
			m_port = (Port)getPortObjectFromTable(rows[i]);

			if(m_port != null)
			{
				if(!m_port.getStatus().equalsIgnoreCase("Disabled") && !m_port.getStatus().equalsIgnoreCase("Persistent Disabled"))
				{
					disablePort = true;
				}

				test.add(m_port);
				int slotNumber = m_port.getSlotNumber();
				portNumber = m_port.getPortNumber();
				portActionString.append(getPortActionStr(slotNumber,portNumber,"PortCfgCompression=0"));
			}
		}

		int option 		= 0;


		if (disablePort)
		{
			option = showConfirmation(showMessage1);
			if(option == JOptionPane.OK_OPTION)
			{
				String loopbackTypes = new ArrayList().toString();
				String postString = getPostFormatString("state=0");

				if(!postString.trim().equals(""))
				{

					doPost(postString,test);

					if(m_postSuccess)
					{
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
					}
				}

			}
			else
			{
				return;
			}
		}

		String showMessage = "You are about to disable compression on port "+portNumber+".\nAre you sure you want to continue?";
		postData(showMessage,portActionString,test);
	}

	/**
	 * Enables encryption on the port of the first selected row, with extra prompts when the switch
	 * type is 162. For a port that is not disabled, it may first ask about port reservation, then
	 * asks to disable the port, posts state=0 and prepares the enable prompt. For a port that is
	 * already disabled, only the enable prompt is prepared, with the reservation text added in
	 * front on type 162 when the ports are not yet reserved. postData then asks once more and
	 * posts PortCfgEncryption=1.
	 */
	private void slotVAEncryptionEnableActionPerformed(PortTable slotTable)
	{
		int rows[] 						= slotTable.getSelectedRows();
		StringBuffer portActionString 	= new StringBuffer();
		Switch switch1 					= AdvSwitchFactory.getInstance().getSwitch(false);
		int switchType 					= switch1.getSwitchType();
		int option 						= 0;
		Port m_port 					= null;
		String showMessage				= "";
		String showMessage1 			= "";
		boolean disablePort 			= false;

		int i=0;

		if(rows[i] != -1)
		{
			m_port = (Port)getPortObjectFromTable(rows[i]);

			// A row that resolves to no port ends the action before any dialog appears.
			if(m_port == null)
			{
				return;
			}

			PortTableModel portModel = new PortTableModel("", false, false);
			portModel.loadTableModel(switch1);

			Vector selectedPorts1 = new Vector();
			selectedPorts1.add(m_port);

			int slotNumber = m_port.getSlotNumber();
			int portNumber = m_port.getPortNumber();
			String	actionPort = "PortCfgEncryption=1";
			String	triggerEncrypt = "";

			portActionString.append(getPortActionStr(slotNumber,portNumber,actionPort));

			if(!m_port.getStatus().equalsIgnoreCase("Disabled") && !m_port.getStatus().equalsIgnoreCase("Persistent Disabled"))
			{
				disablePort = true;

				//it shall disable the port too.
				showMessage1 = "Configuring Encryption/Compression requires the selected ports to be disabled .\nAre you sure you want to continue?";

				if(switchType == 162)
				{
					boolean alreadyRsrvd = false;

					// A failed reservation check is only logged. alreadyRsrvd stays false, so the
					// reservation prompt is shown as if the ports were not reserved.
					try
					{
						alreadyRsrvd = SwitchFCPortFactory.getInstance().isPortsReservedForEncryption(44);
					}
					catch(Exception e)
					{
						logger.info("Exception while getting the port details to check for Reserved port in WEDGE...");
					}
					if(!alreadyRsrvd)
					{
						triggerEncrypt = "Enabling encryption will reserve ports 44-47 to support this feature.\n Are you sure you want to continue?";
					}
				}

				if(!triggerEncrypt.equals(""))
				{
					option = showConfirmation(triggerEncrypt);

					// Declining the reservation prompt ends the action before the port is
					// disabled.
					if(option != JOptionPane.OK_OPTION)
					{
						return;
					}
				}

				if(disablePort)
				{

					option = showConfirmation(showMessage1);

					if(option == JOptionPane.OK_OPTION)
					{
						String postString = getPostFormatString("state=0");

						if(!postString.trim().equals(""))
						{
							doPost(postString,selectedPorts1);

							if(m_postSuccess)
							{
								FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
							}
						}

						// After the disable step, the final prompt becomes the plain enable
						// message. Declining the disable prompt returns before any post.
						showMessage1 = "You are about to enable encryption on port "+portNumber+".\nAre you sure you want to continue?";
					}
					else
					{
						return;
					}
				}
			}
			else
			{
				if(switchType == 162 && !disablePort)
				{
					boolean alreadyRsrvd = false;

					try
					{
						alreadyRsrvd = SwitchFCPortFactory.getInstance().isPortsReservedForEncryption(44);
					}
					catch(Exception e)
					{
						logger.info("Exception while getting the port details to check for Reserved port in WEDGE...");
					}
					if(alreadyRsrvd)
					{
						showMessage1 = "You are about to enable encryption on port "+portNumber+".\nAre you sure you want to continue?";
					}
					else
					{
						showMessage1 = "Enabling encryption will reserve ports 44-47 to support this feature.\n" + "You are about to enable encryption on port "+portNumber+".\nAre you sure you want to continue?";
					}
				}
				else if(switchType != 162 && !disablePort)
				{
					showMessage1 = "You are about to enable encryption on port "+portNumber+".\nAre you sure you want to continue?";
				}
			}

			showMessage = showMessage1;


			postData(showMessage,portActionString,selectedPorts1);

		}
	}

	private void slotVAEncryptionDisableActionPerformed(PortTable slotTable)
	{
		// Disables encryption on the port of the first selected row. It uses the same
		// disable-first step as the compression handlers and has no reservation prompt.
		int rows[] = slotTable.getSelectedRows();
		StringBuffer portActionString = new StringBuffer();
		Vector test = new Vector();
		// only the first selected port is configured
		Port m_port = null;
		int portNumber = 0;
		boolean disablePort = false;
		int i=0;
		String showMessage1 = "Configuring Encryption/Compression requires the ports to be disabled.\nAre you sure you want to continue?";

		if(rows[i] != -1)
		{
			m_port = (Port)getPortObjectFromTable(rows[i]);

			if(m_port != null)
			{
				if(!m_port.getStatus().equalsIgnoreCase("Disabled") && !m_port.getStatus().equalsIgnoreCase("Persistent Disabled"))
				{
					disablePort = true;

				}

				test.add(m_port);
				int slotNumber = m_port.getSlotNumber();
				portNumber = m_port.getPortNumber();
				portActionString.append(getPortActionStr(slotNumber,portNumber,"PortCfgEncryption=0"));
			}
		}

		int option 		= 0;

		if (disablePort)
		{
			option = showConfirmation(showMessage1);
			if(option == JOptionPane.OK_OPTION)
			{
				String loopbackTypes = new ArrayList().toString();
				String postString = getPostFormatString("state=0");

				if(!postString.trim().equals(""))
				{

					doPost(postString,test);

					if(m_postSuccess)
					{
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
					}
				}

			}
			else
			{
				return;
			}
		}

		String showMessage = "You are about to disable encryption on port "+portNumber+".\nAre you sure you want to continue?";
		postData(showMessage,portActionString,test);

	}

	/**
	 * Enables Non DFE mode on the selected ports through the DAO layer instead of a post. Every
	 * port must run at a fixed speed of 8; one failing port shows the warning and ends the action
	 * before the confirmation. After YES, each port is written in turn. The loop stops at the
	 * first DaoException after showing its message, and the refresh runs even if a write failed.
	 */
	private void slotVANonDfeEnableActionPerformed(PortTable slotTable)
	{
		int rows[] = slotTable.getSelectedRows();
		Vector test = new Vector();
		Port m_port = null;
		for (int i=0; i<rows.length; i++)
		{
			if (rows[i] != -1) {
				m_port = (Port) getPortObjectFromTable(rows[i]);
			}
			if (m_port != null) {
				test.add(m_port);
			}
		}
		String showMessage = "You are about to enable Non DFE mode for "+rows.length+" port(s).\nAre you sure you want to continue?";
		Vector selectedItems = test;
		// every selected port has to run at a fixed 8G speed
		Iterator iter = selectedItems.iterator();
		while(iter.hasNext()){
			Port port = (Port) iter.next();
			// The speed is read through its string form, so a speed that is not a plain integer
			// throws NumberFormatException here. Example: a port fixed at 8 passes, while one
			// negotiated at 8 or fixed at 16 fails.
			int speedValue = Integer.valueOf(port.getSpeed().toString());
			if(port.isSpeedNegotiated() || speedValue != 8){
				JOptionPane.showMessageDialog(m_genVaImpl, msg, "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		int option = showConfirmation(showMessage);
		if(option == JOptionPane.OK_OPTION){
			Iterator iterator = selectedItems.iterator();
			boolean noError = true;
			while(iterator.hasNext() && noError){
				Port port = (Port) iterator.next();
				if(port != null){
					try{
						// Each port gets its own DAO from the session context and URL. The map
						// sets isPortNonDFEEnabled to 1 for the port identified by switch WWN and
						// port WWN.
						DaoFactory df = DaoFactory.getInstance();
						/** updating property via DAO **/
						df.getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
								.setObject(new DtoImpl("Obroren_SwitchFCPort", getNonDfePropertyMap(true,port)));
					}catch(DaoException exception){
						noError = false;
						showDialog(exception.getMessage(), m_va);
					}
				}
			}
			FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
		}
	}

	/**
	 * Disables Non DFE mode on the selected ports without the speed check. Writes stop at the
	 * first DaoException, and the refresh still runs.
	 */
	private void slotVANonDfeDisableActionPerformed(PortTable slotTable)
	{
		int rows[] = slotTable.getSelectedRows();
		Vector test = new Vector();
		Port m_port = null;
		for (int i=0; i<rows.length; i++){
			if (rows[i] != -1) {
				m_port = (Port) getPortObjectFromTable(rows[i]);
			}
			if (m_port != null) {
				test.add(m_port);
			}
		}

		String showMessage = "You are about to disable Non DFE mode for "+rows.length+" port(s).\nAre you sure you want to continue?";
		int option = showConfirmation(showMessage);
		if(option == JOptionPane.OK_OPTION)
		{
			Iterator iterator = test.iterator();
			boolean noError = true;
			while(iterator.hasNext() && noError)
			{
				Port port = (Port) iterator.next();
				if(port != null)
				{
					try
					{
						DaoFactory df = DaoFactory.getInstance();
						/** updating property via DAO **/
						df.getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
								.setObject(new DtoImpl("Obroren_SwitchFCPort",getNonDfePropertyMap(false,port)));
					}
					catch(DaoException exception)
					{
						noError = false;
						showDialog(exception.getMessage(), m_va);
					}
				}
			}
			FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
		}
	}

	/**
	 * Turns the peer beacon on for each selected port through the DAO layer, after one
	 * confirmation for the whole selection. Ports written before a failure keep the new setting.
	 * Error dialogs name the failing port, and a PropertyException supplies its own description
	 * text.
	 */
	private void slotVALCBEnableActionPerformed(PortTable slotTable)
	{
		int rows[] = slotTable.getSelectedRows();
		Port m_port = null;

		String showMessage = "You are about to enable Port Peer beacon on "+rows.length+" ports ."+"\nAre you sure you want to continue?";

		int option = showConfirmation(showMessage);

		if(option == JOptionPane.OK_OPTION){
			for (int i=0; i<rows.length; i++){

				m_port = (Port)getPortObjectFromTable(rows[i]);

				if(m_port != null){
					try{
						DaoFactory df = DaoFactory.getInstance();

						/** updating property via DAO **/
						df.getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
								.setObject(new DtoImpl("Obroren_SwitchFCPort",getLCBPropertyMap(true,m_port)));
					}catch(DaoException exception){
						// Any DaoException shows a dialog and stops the loop.
						if(exception instanceof PropertyException)
						{
							PropertyException  tempException = ((PropertyException)exception);
							showDialog("Error in port "+ m_port.getPortNumber() + " " +tempException.getExceptionDescription(),m_va);
							break;
						}
						else
						{
							showDialog("Error in port "+ m_port.getPortNumber() + " " +exception.getMessage(),m_va);
							break;
						}
					}
				}
			}
			FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
		}

	}

	/**
	 * Same as the enable variant with portPeerBeacon set to 0. Its error dialogs show the bare
	 * message without the port number.
	 */
	private void slotVALCBDisableActionPerformed(PortTable slotTable)
	{
		int rows[] = slotTable.getSelectedRows();
		Port m_port = null;

		String showMessage = "You are about to disable Port Peer beacon on "+rows.length+" ports ."+"\nAre you sure you want to continue?";

		int option = showConfirmation(showMessage);

		if(option == JOptionPane.OK_OPTION){
			for (int i=0; i<rows.length; i++){

				m_port = (Port)getPortObjectFromTable(rows[i]);

				if(m_port != null){
					try{
						DaoFactory df = DaoFactory.getInstance();

						/** updating property via DAO **/
						df.getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
								.setObject(new DtoImpl("Obroren_SwitchFCPort",getLCBPropertyMap(false,m_port)));
					}catch(DaoException exception){
						if(exception instanceof PropertyException)
						{
							showDialog(((PropertyException)exception).getExceptionDescription(),m_va);
							break;
						}
						else
						{
							showDialog(exception.getMessage(),m_va);
							break;
						}
					}
				}
			}
			FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
		}

	}

	/**
	 * Enables FEC on the port of the first selected row with isPortFECEnabled=1. There is no
	 * disable-first step; postData asks for confirmation and posts. An empty selection throws
	 * ArrayIndexOutOfBoundsException at rows[0].
	 */
	private void slotVAFECEnableActionPerformed(PortTable slotTable)
	{
		int rows[] = slotTable.getSelectedRows();
		StringBuffer portActionString = new StringBuffer();
		int maxSlotports = 0;
		Vector selectedPorts = new Vector();
		// only the first selected port is configured
		Port m_port = null;
		if(rows[0] != -1)
		{
			m_port = (Port)getPortObjectFromTable(rows[0]);
			if(m_port != null){
				selectedPorts.add(m_port);
				int slotNumber = m_port.getSlotNumber();
				int portNumber = m_port.getPortNumber();
				portActionString.append(getPortActionStr(slotNumber,portNumber,"isPortFECEnabled=1"));
			}
		}

		String showMessage = "Enabling FEC will result in traffic disruption.\nDo you want to continue?";

		postData(showMessage,portActionString,selectedPorts);
	}

	/**
	 * Enables Target Driven Zoning on the selected ports, with one blade header per slot as in the
	 * enable handler, one confirmation and one post.
	 */
	private void slotVATDZEnableActionPerformed(PortTable table)
	{

		int rows[] = table.getSelectedRows();
		int columnCount = table.getColumnCount() - 1;
		StringBuffer portActionString = new StringBuffer();
		Vector selectedPorts = new Vector();
		Port m_port = null;

		for(int i=0; i<rows.length; i++)
		{
			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);

				if(m_port != null)
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					int maxSlotports = portSlot.getPortCount();

					if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
					{
						portActionString.append(getPortCountStr(slotNumber,maxSlotports));
					}

					portActionString.append(getPortActionStr(slotNumber,portNumber,"portTDZcfg=1"));
				}
			}
		}

		int option = showConfirmation("You are about to enable Target Driven Zoning Mode on "+rows.length+" port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String loopbackTypes = new ArrayList().toString();
			String postString = portActionString.toString();

			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);

				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}
	}

	/**
	 * Same as the enable variant with portTDZcfg=0.
	 */
	private void slotVATDZDisableActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		int columnCount = table.getColumnCount() - 1;
		StringBuffer portActionString = new StringBuffer();
		Vector selectedPorts = new Vector();
		Port m_port = null;
		for(int i=0; i<rows.length; i++)
		{

			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);

				if(m_port != null)
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					int maxSlotports = portSlot.getPortCount();

					if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
					{
						portActionString.append(getPortCountStr(slotNumber,maxSlotports));
					}

					portActionString.append(getPortActionStr(slotNumber,portNumber,"portTDZcfg=0"));
				}
			}
		}

		int	option = showConfirmation("You are about to disable Target Driven Zoning Mode on" + rows.length + " port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String loopbackTypes = new ArrayList().toString();
			String postString = portActionString.toString();

			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);

				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}
	}
	/**
	 * Disables FEC on the port of the first selected row. Disable is sent as 2, not 0, in the
	 * isPortFECEnabled value.
	 */
	private void slotVAFECDisableActionPerformed(PortTable slotTable)
	{
		int rows[] = slotTable.getSelectedRows();
		StringBuffer portActionString = new StringBuffer();
		int maxSlotports = 0;
		Vector selectedPorts = new Vector();
		// only the first selected port is configured
		Port m_port = null;
		if(rows[0] != -1)
		{
			m_port = (Port)getPortObjectFromTable(rows[0]);
			if( m_port != null){
				selectedPorts.add(m_port);
				int slotNumber = m_port.getSlotNumber();
				int portNumber = m_port.getPortNumber();
				portActionString.append(getPortActionStr(slotNumber,portNumber,"isPortFECEnabled=2"));
			}
		}

		String showMessage = "Disabling FEC will result in traffic disruption.\nDo you want to continue?";

		postData(showMessage,portActionString,selectedPorts);
	}

	/**
	 * Shared tail of the compression, encryption and FEC handlers: confirm, post the buffer if it
	 * is not blank, and refresh on success. Declining, or a blank buffer, leaves the switch
	 * untouched.
	 */
	private void postData(String showMessage,StringBuffer portActionString,Vector ports)
	{

		int option = showConfirmation(showMessage);

		if(option == JOptionPane.OK_OPTION)
		{
			String postString = portActionString.toString();

			if(!postString.trim().equals(""))
			{
				doPost(postString,ports);

				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}
	}

	/**
	 * Enables QoS on the selected ports, skipping rows that resolve to no port. After the loop,
	 * one warning is shown before the confirmation: the CSCTL text when the last resolved port has
	 * CSCTL enabled, otherwise the port-toggle text. If no row resolved, m_port is null and the
	 * CSCTL check throws NullPointerException.
	 */
	private void slotVAQOSEnableActionPerformed(PortTable table)
	{

		int rows[] = table.getSelectedRows();
		int columnCount = table.getColumnCount() - 1;
		StringBuffer portActionString = new StringBuffer();
		int maxSlotports = 0;
		Vector selectedPorts = new Vector();
		Port m_port = null;
		int slot = 0;
		String enableMessage = "Enabling QoS will cause port to toggle.";

		for(int i=0; i<rows.length; i++)
		{
			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);
				if(m_port == null)
					continue;

				selectedPorts.add(m_port);
				int portNumber = m_port.getPortNumber();
				Slot portSlot = m_port.getSlot();
				slot = m_port.getSlotNumber();
				maxSlotports = portSlot.getPortCount();

				if(portActionString.indexOf("--BEGIN BLADE "+slot+"\n") < 0)
				{
					portActionString.append(getPortCountStr(slot,maxSlotports));
				}

				// Example: port 4 on slot 2 adds "\n--BEGIN PORT 2 4\niSQosEnabled=1\n--END PORT 2
				// 4" after that slot's blade header.
				portActionString.append(getPortActionStr(slot,portNumber,"iSQosEnabled=1"));
			}
		}
		String showMessage = "Since CSCTL mode is already enabled, even if we enable QoS zone flows, CSCTL mode will have the highest priority.";


		if (m_port.getCSCTLEnabled())
		{
			showWarning(showMessage);
		}
		else
		{
			showWarning(enableMessage);
		}

		int option = showConfirmation("You are about to enable QOS for "+rows.length+" port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String postString = portActionString.toString();

			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);

				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}



	}


	/**
	 * Disables QoS on the selected ports. The toggle warning is shown before the confirmation
	 * whatever the selection.
	 */
	private void slotVAQOSDisableActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		int columnCount = table.getColumnCount() - 1;
		StringBuffer portActionString = new StringBuffer();
		Vector selectedPorts = new Vector();
		Port m_port = null;

		for(int i=0; i<rows.length; i++)
		{

			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);
				if(m_port == null)
					continue;
				selectedPorts.add(m_port);

				int portNumber = m_port.getPortNumber();
				Slot portSlot = m_port.getSlot();
				int slotNumber = m_port.getSlotNumber();
				int maxSlotports = portSlot.getPortCount();

				if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
				{
					portActionString.append(getPortCountStr(slotNumber,maxSlotports));
				}

				portActionString.append(getPortActionStr(slotNumber,portNumber,"iSQosEnabled=0"));
			}

		}
		showWarning("Disabling QoS will cause port to toggle.");
		int	option = showConfirmation("You are about to disable QOS for "+rows.length+" port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String postString = portActionString.toString();
			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);

				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}
	}

	/**
	 * Restores the QoS defaults on the selected ports by sending qosConfig=1. The warning and the
	 * confirmation are two separate dialogs.
	 */
	private void slotVAQOSDefaultActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		int columnCount = table.getColumnCount() - 1;
		StringBuffer portActionString = new StringBuffer();
		int maxSlotports = 0;
		Vector selectedPorts = new Vector();

		Port m_port = null;

        for(int i=0; i<rows.length; i++)
        {
            if(rows[i] != -1)
            {
                m_port = (Port)getPortObjectFromTable(rows[i]);
                if(m_port != null){
                    selectedPorts.add(m_port);
                    int portNumber = m_port.getPortNumber();
                    Slot portSlot = m_port.getSlot();
                    int slotNumber = m_port.getSlotNumber();
                    maxSlotports = portSlot.getPortCount();

                    if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
                    {
                        portActionString.append(getPortCountStr(slotNumber,maxSlotports));
                    }

                    portActionString.append(getPortActionStr(slotNumber,portNumber,"qosConfig=1"));
                }
            }
        }
        showWarning(" QoS Default operation will cause port to toggle.");
		int option = showConfirmation("You are about to perform Default QOS for "+rows.length+" port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String postString = portActionString.toString();
			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}
	}

	/**
	 * Enables FEC through TTS on the selected ports with isPortTTSEnabled=1. The warning lists the
	 * port types on which enabling TTS disables the port.
	 */
	private void slotVATTSEnableActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		int columnCount = table.getColumnCount() - 1;
		StringBuffer portActionString = new StringBuffer();
		int maxSlotports = 0;
		Vector selectedPorts = new Vector();
		Port m_port = null;

		for(int i=0; i<rows.length; i++)
		{
			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);
				if(m_port != null)
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					maxSlotports = portSlot.getPortCount();

					if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
					{
						portActionString.append(getPortCountStr(slotNumber,maxSlotports));
					}

					portActionString.append(getPortActionStr(slotNumber,portNumber,"isPortTTSEnabled=1"));
				}
			}
		}

		showWarning("FEC TTS is supported only on F-port. Enabling TTS on E-port, EX-port and D-port will disable the port. FEC changes will be disruptive to the traffic");

        int option = showConfirmation("You are about to enable TTS for "+rows.length+" port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String postString = portActionString.toString();
			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}
	}

	/**
	 * Disables TTS with the value 2, matching the FEC encoding rather than 0.
	 */
	private void slotVATTSDisableActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		int columnCount = table.getColumnCount() - 1;
		StringBuffer portActionString = new StringBuffer();
		int maxSlotports = 0;
		Vector selectedPorts = new Vector();
		Port m_port = null;

		for(int i=0; i<rows.length; i++)
		{
			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);
				if(m_port != null)
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					maxSlotports = portSlot.getPortCount();

					if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
					{
						portActionString.append(getPortCountStr(slotNumber,maxSlotports));
					}

					portActionString.append(getPortActionStr(slotNumber,portNumber,"isPortTTSEnabled=2"));
				}
			}
		}

		showWarning(" FEC changes will be disruptive to the traffic");
		int option = showConfirmation("You are about to disable TTS for "+rows.length+" port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String postString = portActionString.toString();
			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}
	}

	/**
	 * Enables CSCTL on the selected ports. The confirmation uses the warning icon because QoS zone
	 * flows lose priority on those ports.
	 */
	private void slotVACSCTLEnableActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		int columnCount = table.getColumnCount() - 1;
		StringBuffer portActionString = new StringBuffer();
		int maxSlotports = 0;
		Vector selectedPorts = new Vector();
		Port m_port = null;

		for(int i=0; i<rows.length; i++)
		{

			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);
				if(m_port != null)
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					maxSlotports = portSlot.getPortCount();

					if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
					{
						portActionString.append(getPortCountStr(slotNumber,maxSlotports));
					}

					portActionString.append(getPortActionStr(slotNumber,portNumber,"CSCTLEnabled=1"));
				}
			}
		}

        int option = showWarningConfirmation("Enabling CSCTL mode flows causes QoS zone flows to lose priority on "+rows.length+" ports.\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String postString = portActionString.toString();
			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}
	}

	/**
	 * Disables CSCTL on the selected ports, with blade headers per slot and a plain confirmation.
	 */
	private void slotVACSCTLDisableActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		int columnCount = table.getColumnCount() - 1;
		StringBuffer portActionString = new StringBuffer();

		Vector selectedPorts = new Vector();
		Port m_port = null;

		for(int i=0; i<rows.length; i++)
		{
			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);
				if(m_port != null)
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					int maxSlotports = portSlot.getPortCount();

					if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
					{
						portActionString.append(getPortCountStr(slotNumber,maxSlotports));
					}

					portActionString.append(getPortActionStr(slotNumber,portNumber,"CSCTLEnabled=0"));
				}
			}
		}

		int option = showConfirmation("You are about to disable CSCTL for "+rows.length+" ports.\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String postString = portActionString.toString();
			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}
	}

	/**
	 * Disables NPIV on the selected ports. Unlike most multi-port handlers, it sends bare port
	 * blocks without blade headers.
	 */
	private void slotVADisableNPIVActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		int columnCount = table.getColumnCount() - 1;
		StringBuffer portActionString = new StringBuffer();
		Vector selectedPorts = new Vector();
		Port m_port = null;
		for(int i=0; i<rows.length; i++)
		{
			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);
				if(m_port != null)
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					int maxSlotports = portSlot.getPortCount();
					portActionString.append(getPortActionStr(slotNumber,portNumber,"npivEnabled=0"));
				}
			}
		}

		int	option = showConfirmation("You are about to disable NPIV support for " +rows.length+ " port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String postString = portActionString.toString();

			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}


		}
	}

	/**
	 * Enables NPIV on the selected ports with bare port blocks. Unlike the single-port variant, it
	 * does not check NPIV capability or the current state.
	 */
	private void slotVAEnableNPIVActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		StringBuffer portActionString = new StringBuffer();
		Vector selectedPorts = new Vector();
		Port m_port = null;
		for(int i=0; i<rows.length; i++)
		{

			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);
				if(m_port != null)
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					int maxSlotports = portSlot.getPortCount();
					portActionString.append(getPortActionStr(slotNumber,portNumber,"npivEnabled=1"));
				}
			}
		}
		int option = showConfirmation("You are about to enable NPIV support for" +rows.length+ " port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String loopbackTypes = new ArrayList().toString();
			String postString = portActionString.toString();

			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}


		}
	}

	/**
	 * Clears persistent disable on the selected ports by sending persistentDisable=0, with blade
	 * headers per slot.
	 */
	private void slotVAPersistentEnableActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		StringBuffer portActionString = new StringBuffer();
		int maxSlotports = 0;

		Vector selectedPorts = new Vector();
		Port m_port = null;
		for(int i=0; i<rows.length; i++)
		{
			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);
				if(m_port != null)
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					maxSlotports = portSlot.getPortCount();

					if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
					{
						portActionString.append(getPortCountStr(slotNumber,maxSlotports));
					}

					portActionString.append(getPortActionStr(slotNumber,portNumber,"persistentDisable=0"));
				}
			}
		}

		int option = showConfirmation("You are about to persistent enable " +rows.length+ " port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String postString = portActionString.toString();

			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
		}
	}

	/**
	 * Enables FC FastWrite on selected ports that do not have it yet. Ports 0-7 form the first
	 * group and all higher port numbers the second, and each group may hold at most four FastWrite
	 * ports. The limit check adds the new ports to the count already enabled on the slot of the
	 * field m_port, the lead selected row. Example: three ports in 0-7 already enabled plus two
	 * more selected give 5, so the message is shown and nothing is posted.
	 */
	private void slotVAFastWriteEnableActionPerformed(PortTable table)
    {
        int rows[] = table.getSelectedRows();
        StringBuffer portActionString = new StringBuffer();
        int portCountOfFirstGroup=0;
		int portCountOfSecondGroup = 0;
        int maxSlotports = 0;
        Vector selectedPorts = new Vector();
        Port m_port = null;
        for(int i=0; i<rows.length; i++)
        {
            if(rows[i] != -1)
            {
                m_port = (Port)getPortObjectFromTable(rows[i]);
                if(m_port != null)
                {
                    selectedPorts.add(m_port);
                    int slotNumber = m_port.getSlotNumber();
                    int portNumber = m_port.getPortNumber();
                    Slot portSlot = m_port.getSlot();
                    maxSlotports = portSlot.getPortCount();

					boolean isFCFastWriteEnabled = m_port.isFCFastWriteEnabled();
					if (!isFCFastWriteEnabled)
					{
					  // Integer division: ports 0-7 give 0, and port 8 and above give a nonzero
					  // group.
					  if(portNumber / 8 == 0)
                      {	  portCountOfFirstGroup++;
				 }
                      else
                 {	  portCountOfSecondGroup++;
                   }

					  portActionString.append(getPortActionStr(slotNumber, portNumber, "FCFastwriteEnabled=Yes"));
					 }
                }
            }
        }

        if(portCountOfFirstGroup != 0 && portCountOfFirstGroup + getFirstGroupEnabledPorts(this.m_port.getSlot()) > 4)
        {
            showMessage("FC Fastwrite can be configured for only four ports in the group (Ports [0-7]) ");
            return;
        }
        if(portCountOfSecondGroup != 0 && portCountOfSecondGroup + getSecondGroupEnabledPorts(this.m_port.getSlot()) > 4)
        {
            showMessage("FC Fastwrite can be configured for only four ports in the group (Ports [8-15]) ");
            return;
        }
        // The count in the prompt covers only the ports that will change, not those already
        // enabled.
        int option = showConfirmation("You are about to enable FastWrite on "+(portCountOfFirstGroup+portCountOfSecondGroup)+" port(s).\nAre you sure you want to continue?");

        if(option == JOptionPane.OK_OPTION){
            String postString = portActionString.toString();

            if(!postString.trim().equals("")){
                logger.info("while enable FastWrite on" ,  postString);
                doPost(postString,selectedPorts);
                if(m_postSuccess){
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                }
             }
      }
    }


	/**
	 * Disables FastWrite on the selected ports that have it. Ports without it add no block but are
	 * still passed on for the menu refresh. The prompt counts only the ports that change.
	 */
	private void slotVAFastWriteDisableActionPerformed(PortTable table)
    {
        int rows[] = table.getSelectedRows();
        StringBuffer portActionString = new StringBuffer();
        Vector selectedPorts = new Vector();
        Port m_port = null;
        int count = 0;
        for(int i=0; i<rows.length; i++)
        {

            if(rows[i] != -1)
            {
                m_port = (Port)getPortObjectFromTable(rows[i]);
                if(m_port != null)
                {			selectedPorts.add(m_port);
                    int slotNumber = m_port.getSlotNumber();
                    int portNumber = m_port.getPortNumber();
                    if(m_port.isFCFastWriteEnabled()){
                             String fastWriteState = "FCFastwriteEnabled=No";
					count++;
                             portActionString.append(getPortActionStr(slotNumber, portNumber, fastWriteState));


					}

                    }
                }
            }

        int option = showConfirmation("You are about to disable FastWrite on "+count+" port(s).\nAre you sure you want to continue?");

        if(option == JOptionPane.OK_OPTION){
            String postString = portActionString.toString();

            if(!postString.trim().equals("")){
                logger.info("while disable FastWrite on" ,  postString);
                doPost(postString,selectedPorts);
                if(m_postSuccess){
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                }
            }




        }
    }


	/**
	 * Sets persistent disable on the selected ports, with blade headers per slot.
	 */
	private void slotVAPersistentDisableActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		StringBuffer portActionString = new StringBuffer();
		int maxSlotports = 0;
		Vector selectedPorts = new Vector();
		Port m_port = null;
		for(int i=0; i<rows.length; i++)
		{
			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);
				if(m_port != null)
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					maxSlotports = portSlot.getPortCount();

					if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
					{
						portActionString.append(getPortCountStr(slotNumber,maxSlotports));
					}

					portActionString.append(getPortActionStr(slotNumber,portNumber,"persistentDisable=1"));
				}
			}
		}

		int option = showConfirmation("You are about to persistent disable "+rows.length+" port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String postString = portActionString.toString();

			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
		}
	}

	/**
	 * Enables trunking on the selected ports, with blade headers per slot.
	 */
	private void slotVAEnableTrunkActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		StringBuffer portActionString = new StringBuffer();
		int maxSlotports = 0;
		Vector selectedPorts = new Vector();
		Port m_port = null;
		int length = rows.length;
		for(int i=0; i < length; i++)
		{
			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);
				if(m_port != null)
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					maxSlotports = portSlot.getPortCount();

					if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
					{
						portActionString.append(getPortCountStr(slotNumber,maxSlotports));
					}

					portActionString.append(getPortActionStr(slotNumber,portNumber,"trunkable=1"));
				}
			}
		}

		int option = showConfirmation("You are about to enable trunk on " +rows.length+ " port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			String postString = portActionString.toString();

			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}


		}
	}

	/**
	 * Disables trunking on selected ports that are not in a trunk area. Ports in a trunk area are
	 * passed over without a message while the buffer is built.
	 */
	private void slotVADisableTrunkActionPerformed(PortTable table)
	{
		int rows[] = table.getSelectedRows();
		int length =rows.length;
		StringBuffer portActionString = new StringBuffer();
		Vector selectedPorts = new Vector();
		Port m_port = null;
		for(int i=0; i < rows.length; i++)
		{

			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);
				// ports belonging to an F-Port trunk are skipped
				if(m_port != null && !m_port.isTrunkAreaPresent())
				{
					selectedPorts.add(m_port);
					int portNumber = m_port.getPortNumber();
					Slot portSlot = m_port.getSlot();
					int slotNumber = m_port.getSlotNumber();
					int maxSlotports = portSlot.getPortCount();

					if(portActionString.indexOf("--BEGIN BLADE "+slotNumber+"\n") < 0)
					{
						portActionString.append(getPortCountStr(slotNumber,maxSlotports));
					}

					portActionString.append(getPortActionStr(slotNumber,portNumber,"trunkable=0"));
				}
			}
		}

		int option = showConfirmation("You are about to disable trunk on " +rows.length+ " port(s).\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			// Example: four rows selected with one in an F-Port trunk leaves three collected
			// ports, so the warning appears and the post covers those three. The comparison uses
			// the selection length, so rows that resolve to no port also bring up the warning.
			if (selectedPorts.size() != length)
			{
				showWarning("Trunking will not be disabled on one or more selected ports as they are part of F-Port trunks.");
			}

			String postString = portActionString.toString();

			if(!postString.trim().equals(""))
			{
				doPost(postString,selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
		}
	}

	/**
	 * Re-authenticates selected E, F and VE ports, matching the type without regard to case. A
	 * trunk area member that is not the master fails the check; a port of another type fails it
	 * and also stops the scan. Any failure shows one error and sends nothing. After a YES answer
	 * the collected list goes to AuthPolicyConfig, and any exception is reported in an error
	 * dialog.
	 */
	public void slotVAReAuthenticationAction(PortTable table)
	{

		ArrayList portsList = new ArrayList();
		boolean isE_FPort = true;
		int[] rows = table.getSelectedRows();

		for (int i=0; i<rows.length; i++) {

		    if(rows[i] != -1){
						Port port = (Port)getPortObjectFromTable(rows[i]);
						if(port != null){

							if(("E-Port".equalsIgnoreCase(port.getPortType())) || ("F-Port".equalsIgnoreCase(port.getPortType())) || ("VE-Port".equalsIgnoreCase(port.getPortType())))
							{
								if (!port.isTrunkAreaPresent() || port.isMasterPort())
								{
									portsList.add(port);
								}
								else
								{
									isE_FPort = false;
								}
							} else
								{	isE_FPort=false;
									break;
								}

						}
                        }



				}

		if (!isE_FPort ) {
			JOptionPane.showMessageDialog(m_genVaImpl,"Some of selected ports are not E/F-ports or Trunk Master.","Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		int option =showConfirmation(AUTHINIT_MSG);

		if(0 != option)
		{
			return;
		}


		try{

			AuthPolicyConfig.getInstance().reAuthenticate(portsList);
		}

		catch(Exception ex)
		{
                        showDialog(ex.getMessage(), m_va);
		}


	}

	/**
	 * Creates the port group dialog on first use, sized 500 by 400, and shows it modally on every
	 * call. m_va is cast to JPanel to find the parent frame.
	 */
	private void slotVAPortGroupConfigAction()
	{
		if(portGroupCfgDlg == null)
		{
			portGroupCfgDlg = new PortGroupCfgDialog(getParentFrame((JPanel)m_va),"Port Group Configuration", 500,400);
		}

		portGroupCfgDlg.showModal();
	}
	private void slotVAPortMappingConfigAction()
	{
		// Opens the F-N mapping dialog on the frame holding the view component. No reference to
		// the dialog is kept.
		new MappingConfigurationDlg(getParentFrame((JPanel)m_va.getComponent()),"F-N Port Mapping Configuration");
	}

	private void slotVAWwnNPortMappingConfigAction()
	{
		new WWNMappingConfigurationDlg(getParentFrame((JPanel)m_va.getComponent()),"WWN-N Port Mapping Configuration");
	}

	/**
	 * Blade header placed ahead of the port blocks in multi-port posts. Example: slot 1 with 48
	 * ports gives "\n--BEGIN BLADE 1\nportCount=48\n--END BLADE 1". Callers append it ahead of the
	 * first port block of each slot.
	 */
	private String getPortCountStr(int slotNumber,int maxSlotports)
	{
		return "\n"+"--BEGIN BLADE "+slotNumber+"\n"+"portCount="+maxSlotports+"\n"+"--END BLADE "+slotNumber;
	}

	/**
	 * A single port block, starting with a newline so blocks can be appended one after another.
	 * Example: slot 2, port 5 and state=0 give "\n--BEGIN PORT 2 5\nstate=0\n--END PORT 2 5".
	 */
	private String getPortActionStr(int slotNumber,int portNumber,String state)
	{
		return "\n"+"--BEGIN PORT "+slotNumber+" "+portNumber+"\n"+state+"\n"+"--END PORT "+slotNumber+" "+portNumber;
	}

	/**
	 * Disables m_port after confirmation. The FMS and non-FMS branches post the same state=0 block
	 * and refresh on success.
	 */
	public void portVADisableActionPerformed()
	{
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();


		Vector selectedPorts = new Vector();

		int	option = showConfirmation("You are about to disable port "+portNumber+".\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{

			selectedPorts.add(m_port);

			if(m_switch.isFmsMode())
			{
				doPost(getPostFormatString("state=0"),selectedPorts);

				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
			else
			{
				doPost(getPostFormatString("state=0"),selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}
	}

	/**
	 * Enables m_port after confirmation, with the same base-switch F/L check as the table handler.
	 * In FMS mode the post is sent. Otherwise it is sent only when the port is not persistently
	 * disabled, so a persistently disabled port gets no post and no message after YES.
	 */
	public void portVAEnableActionPerformed()
	{
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();

		if (AdvSwitchFactory.getInstance().getSwitch(false).isBaseSwitch())
		{
			if(m_port.getAdditionalPortInfo().equalsIgnoreCase(FL_BASE_SWITCH_MSG))
			{
				JOptionPane.showMessageDialog(m_switchVaImpl, FL_BASE_SWITCH_MSG, "Error", 0);
				return;

			}

		}


		int option = showConfirmation("You are about to enable port "+portNumber+".\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION)
		{
			Vector selectedPorts = new Vector();

			selectedPorts.add(m_port);

			if(m_switch.isFmsMode())
			{
				doPost(getPostFormatString("state=1"),selectedPorts);

				if(m_postSuccess)
				{

					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
			else if(!m_port.isPersistentDisable())
			{
				doPost(getPostFormatString("state=1"),selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}

	}

	/**
	 * Enables compression on m_port. A port not yet disabled is first disabled after its own
	 * confirmation, and then the enable prompt follows. Declining the first dialog ends the
	 * action.
	 */
	public void portVACompressionEnableAction()
	{

		int portNumber = m_port.getPortNumber();
		String showMessage = "You are about to enable compression on port "+portNumber+".\nAre you sure you want to continue?";
		String showMessage1 = "Configuring Encryption/Compression requires the ports to be disabled.\nAre you sure you want to continue?";

		boolean disablePort = false;

		if(!m_port.getStatus().equalsIgnoreCase("Disabled") && !m_port.getStatus().equalsIgnoreCase("Persistent Disabled"))
		{
			disablePort = true;
		}

		int option = 0;

		if (disablePort)
		{

			option = showConfirmation(showMessage1);

			if(option == JOptionPane.OK_OPTION)
			{
				String loopbackTypes = new ArrayList().toString();
				String postString = getPostFormatString("state=0");
				// The disable post gets an empty port vector, so the menu items recomputed in the
				// post routine's finally block see no selected ports. The enable post below passes
				// m_port.
				Vector selectedPorts1 = new Vector();


				if(!postString.trim().equals(""))
				{
					doPost(postString,selectedPorts1);

					if(m_postSuccess)
					{
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
					}
				}

			}
			else
			{
				return;
			}
		}

		option = showConfirmation(showMessage);

		if(option == JOptionPane.OK_OPTION)
		{

			Vector selectedPorts1 = new Vector();
			selectedPorts1.add(m_port);
			doPost(getPostFormatString("PortCfgCompression=1"),selectedPorts1);

			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}

	/**
	 * Mirror of the compression enable with PortCfgCompression=0.
	 */
	public void portVACompressionDisableAction()
	{

		int portNumber = m_port.getPortNumber();
		String showMessage = "You are about to disable compression on port "+portNumber+".\nAre you sure you want to continue?";
		String showMessage1 = "Configuring Encryption/Compression requires the ports to be disabled.\nAre you sure you want to continue?";

		boolean disablePort = false;

		if(!m_port.getStatus().equalsIgnoreCase("Disabled") && !m_port.getStatus().equalsIgnoreCase("Persistent Disabled"))
		{
			disablePort = true;
		}

		int option = 0;

		if (disablePort)
		{

			option = showConfirmation(showMessage1);

			if(option == JOptionPane.OK_OPTION)
			{
				String loopbackTypes = new ArrayList().toString();
				String postString = getPostFormatString("state=0");
				Vector selectedPorts1 = new Vector();


				if(!postString.trim().equals(""))
				{
					doPost(postString,selectedPorts1);

					if(m_postSuccess)
					{
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
					}
				}

			}
			else
			{
				return;
			}
		}

		option = showConfirmation(showMessage);

		if(option == JOptionPane.OK_OPTION)
		{

			Vector selectedPorts1 = new Vector();
			selectedPorts1.add(m_port);
			doPost(getPostFormatString("PortCfgCompression=0"),selectedPorts1);

			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}

	/**
	 * Enables Target Driven Zoning on m_port with portTDZcfg=1 after confirmation.
	 */
	public void portVATDZEnable()
	{
		int portNumber = m_port.getPortNumber();
		int option = showConfirmation("You are about to enable Target Driven Zoning Mode on port "+portNumber+".\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION){
				Vector selectedPorts = new Vector();
				selectedPorts.add(m_port);
				doPost(getPostFormatString("portTDZcfg=1"),selectedPorts);

				if(m_postSuccess){
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
		}
	}

	public void portVATDZDisable()
	{
		int portNumber = m_port.getPortNumber();
		int option = showConfirmation("You are about to disable Target Driven Zoning Mode on port "+portNumber+".\nAre you sure you want to continue?");

		if(option == JOptionPane.OK_OPTION){
				Vector selectedPorts = new Vector();
				selectedPorts.add(m_port);
				doPost(getPostFormatString("portTDZcfg=0"),selectedPorts);

				if(m_postSuccess){
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
		}
	}


	/**
	 * Enables encryption on m_port with the disable-first step. Unlike the table variant, there is
	 * no reservation prompt.
	 */
	public void portVAEncryptionEnableAction()
	{

		int portNumber = m_port.getPortNumber();
		String showMessage = "You are about to enable encryption on port "+portNumber+".\nAre you sure you want to continue?";
		String showMessage1 = "Configuring Encryption/Compression requires the ports to be disabled.\nAre you sure you want to continue?";

		boolean disablePort = false;

		if(!m_port.getStatus().equalsIgnoreCase("Disabled") && !m_port.getStatus().equalsIgnoreCase("Persistent Disabled"))
		{
			disablePort = true;
		}

		int option = 0;

		if (disablePort)
		{

			option = showConfirmation(showMessage1);

			if(option == JOptionPane.OK_OPTION)
			{
				String loopbackTypes = new ArrayList().toString();
				String postString = getPostFormatString("state=0");
				Vector selectedPorts1 = new Vector();


				if(!postString.trim().equals(""))
				{
					doPost(postString,selectedPorts1);

					if(m_postSuccess)
					{
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
					}
				}

			}
			else
			{
				return;
			}
		}

		option = showConfirmation(showMessage);

		if(option == JOptionPane.OK_OPTION)
		{

			Vector selectedPorts1 = new Vector();
			selectedPorts1.add(m_port);
			doPost(getPostFormatString("PortCfgEncryption=1"),selectedPorts1);

			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}

	public void portVAEncryptionDisableAction()
	{

		int portNumber = m_port.getPortNumber();
		String showMessage = "You are about to disable encryption on port "+portNumber+".\nAre you sure you want to continue?";
		String showMessage1 = "Configuring Encryption/Compression requires the ports to be disabled.\nAre you sure you want to continue?";

		boolean disablePort = false;

		if(!m_port.getStatus().equalsIgnoreCase("Disabled") && !m_port.getStatus().equalsIgnoreCase("Persistent Disabled"))
		{
			disablePort = true;
		}

		int option = 0;

		if (disablePort)
		{

			option = showConfirmation(showMessage1);

			if(option == JOptionPane.OK_OPTION)
			{
				String loopbackTypes = new ArrayList().toString();
				String postString = getPostFormatString("state=0");
				Vector selectedPorts1 = new Vector();


				if(!postString.trim().equals(""))
				{
					doPost(postString,selectedPorts1);

					if(m_postSuccess)
					{
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
					}
				}

			}
			else
			{
				return;
			}
		}

		option = showConfirmation(showMessage);

		if(option == JOptionPane.OK_OPTION)
		{

			Vector selectedPorts1 = new Vector();
			selectedPorts1.add(m_port);
			doPost(getPostFormatString("PortCfgEncryption=0"),selectedPorts1);

			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}



	/**
	 * Enables FEC on m_port. For this key, 1 enables and 2 disables.
	 */
	public void portVAFECEnableAction()
	{
		int portNumber = m_port.getPortNumber();
		int option = showConfirmation("Enabling FEC will result in traffic disruption.\nDo you want to continue?");

		if(option == JOptionPane.OK_OPTION){
				Vector selectedPorts = new Vector();
				selectedPorts.add(m_port);
				doPost(getPostFormatString("isPortFECEnabled=1"),selectedPorts);

				if(m_postSuccess){
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
		}
	}

	/**
	 * Enables Non DFE mode on m_port through the DAO layer. It requires a fixed speed of 8;
	 * otherwise only the warning is shown. A DaoException shows its message, and no refresh
	 * follows in either case.
	 */
	public void portVANonDfeEnableAction()
	{
		// The speed is parsed from its string form before the check, so a speed that is not an
		// integer throws NumberFormatException here.
		int speedValue = Integer.valueOf(m_port.getSpeed().toString());
		int portNumber = m_port.getPortNumber();
		String	showMessage1 = "You are about to enable Non DFE mode for port "+portNumber+".\nAre you sure you want to continue?";
		// Non DFE mode needs a fixed 8G port speed
		if(!m_port.isSpeedNegotiated() && speedValue == 8){
			int option = showConfirmation(showMessage1);
			if(option == JOptionPane.OK_OPTION){
					try
					{
						DaoFactory df = DaoFactory.getInstance();

						/** updating property via DAO **/
						df.getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
								.setObject(new DtoImpl("Obroren_SwitchFCPort", getNonDfePropertyMap(true,m_port)));
					}catch(DaoException e)
					{
						showDialog(e.getMessage(), m_va);

					}
			}
		}
		else{
			JOptionPane.showMessageDialog(m_genVaImpl, msg,"Warning",JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Any DaoException failure is reported to the user. No
	 * refresh follows.
	 */
	public void portVALCBEnableAction()
	{

		// A PropertyException shows its own description instead of the generic message.
		int portNumber = m_port.getPortNumber();
		String showMessage1 = "You are about to enable Port Peer beacon for port "+portNumber+".\nAre you sure you want to continue?";
		int option = showConfirmation(showMessage1);

		if(option == JOptionPane.OK_OPTION){
				try
				{
					DaoFactory df = DaoFactory.getInstance();
					df.getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
							.setObject(new DtoImpl("Obroren_SwitchFCPort", getLCBPropertyMap(true,m_port)));
				}catch(DaoException e){
					if(e instanceof PropertyException)
					{
						showDialog(((PropertyException)e).getExceptionDescription(),m_va);
					}
					else
					{
						showDialog(e.getMessage(),m_va);
					}
				}
		}
	}

	public void portVALCBDisableAction()
	{
		int portNumber = m_port.getPortNumber();
		String showMessage1 = "You are about to disable Port Peer beacon for port "+portNumber+".\nAre you sure you want to continue?";
		int option = showConfirmation(showMessage1);

		if(option == JOptionPane.OK_OPTION){
				try
				{
					DaoFactory df = DaoFactory.getInstance();
					df.getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
							.setObject(new DtoImpl("Obroren_SwitchFCPort", getLCBPropertyMap(false,m_port)));
				}catch(DaoException e){
					if(e instanceof PropertyException)
					{
						showDialog(((PropertyException)e).getExceptionDescription(),m_va);
					}
					else
					{
						showDialog(e.getMessage(),m_va);
					}
				}
		}
	}

	/**
	 * Builds the property map for one DAO write. SystemName holds the switch WWN, DeviceID holds
	 * the port WWN, and isPortNonDFEEnabled is 1 to enable or 2 to disable. Example: true gives
	 * the pairs SystemName=switch WWN, DeviceID=port WWN and isPortNonDFEEnabled=1, converted into
	 * a map.
	 */
	private Map getNonDfePropertyMap(boolean nonDfeEnabled, Port port)
	{
		boolean enabled = nonDfeEnabled;
		String deviceID = port.getWwn();
		String systemName = port.getSlot().getSwitch().getWwn();
		Property property;
		/** Preparing property list for the Obroren_SwitchFCPort update **/
		Collection properties = new ArrayList();
		properties.add(new Property("SystemName",systemName));
        properties.add(new Property("DeviceID",deviceID));
        if(enabled){
			property = new Property("isPortNonDFEEnabled",Integer.valueOf(1));
        }else{
			property = new Property("isPortNonDFEEnabled",Integer.valueOf(2));
        }
        properties.add(property);
        return Property.convertPropertyCollectionToMap(properties);
	}

    /**
     * Same layout as the Non DFE map, but portPeerBeacon uses 1 for on and 0 for off.
     */
    private Map getLCBPropertyMap(boolean beaconEnabled, Port port)
    {
		boolean enabled = beaconEnabled;
	    String deviceID = port.getWwn();
	    String systemName = port.getSlot().getSwitch().getWwn();
	    Property property;
	    /** Preparing property list for the Obroren_SwitchFCPort update **/
	    Collection properties = new ArrayList();
	    properties.add(new Property("SystemName",systemName));
	    properties.add(new Property("DeviceID",deviceID));
	    if(enabled){
	        property = new Property("portPeerBeacon",Integer.valueOf(1));
	    }else{
	        property = new Property("portPeerBeacon",Integer.valueOf(0));
	    }
	    properties.add(property);
	    return Property.convertPropertyCollectionToMap(properties);
	}


	/**
	 * Disables Non DFE mode on m_port with no speed check; no refresh follows.
	 */
	public void portVANonDfeDisableAction(){
		int portNumber = m_port.getPortNumber();
		String showMessage1 = "You are about to disable Non DFE mode for port "+portNumber+".\nAre you sure you want to continue?";
		int option = showConfirmation(showMessage1);

		if(option == JOptionPane.OK_OPTION){
			try
			{
				DaoFactory df = DaoFactory.getInstance();

				/** updating property via DAO **/
				df.getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
						.setObject(new DtoImpl("Obroren_SwitchFCPort",getNonDfePropertyMap(false,m_port)));
			}catch(DaoException e){
				showDialog(e.getMessage(), m_va);
			}
		}
	}



	/**
	 * Disables FEC on m_port by sending 2 for isPortFECEnabled.
	 */
	public void portVAFECDisableAction()
	{
		int portNumber = m_port.getPortNumber();
		int option = showConfirmation("Disabling FEC will result in traffic disruption.\nDo you want to continue?");

		if(option == JOptionPane.OK_OPTION){
				Vector selectedPorts = new Vector();
				selectedPorts.add(m_port);
				doPost(getPostFormatString("isPortFECEnabled=2"),selectedPorts);

				if(m_postSuccess){

					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
		}
	}

	/**
	 * Disables QoS on m_port. The toggle warning comes before the confirmation, and only YES
	 * posts.
	 */
	public void portVAQOSDisableActionPerformed()
	{
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		Vector selectedPorts = new Vector();
		String showMessage = "You are about to disable QOS for port "+portNumber+".\nAre you sure you want to continue?";

		showWarning("Disabling QoS will cause port to toggle.");

		int option = showConfirmation(showMessage);
		if(option == JOptionPane.OK_OPTION)
		{

			selectedPorts.add(m_port);
			doPost(getPostFormatString("iSQosEnabled=0"),selectedPorts);
			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}

		}
	}

	public void portVAQOSEnableActionPerformed()
	{
		int slotNumber = m_port.getSlotNumber();

		int portNumber = m_port.getPortNumber();
		Vector selectedPorts = new Vector();
		String showMessage = "You are about to enable QOS for port "+portNumber+".\nAre you sure you want to continue?";

		showWarning("Enabling QoS will cause port to toggle.");

		int option = showConfirmation(showMessage);
		if(option == JOptionPane.OK_OPTION){
			selectedPorts.add(m_port);
			doPost(getPostFormatString("iSQosEnabled=1"),selectedPorts);
			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}

	/**
	 * Sends qosConfig=1 for m_port to restore the QoS defaults.
	 */
	public void portVAQOSDefaultActionPerformed()
	{
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		Vector selectedPorts = new Vector();
		String showMessage = "You are about to perform  QOS Default for port "+portNumber+".\nAre you sure you want to continue?";
		int option = 0;
		showWarning(" QoS Default operation will cause port to toggle.");

		option = showConfirmation(showMessage);
		if(option == JOptionPane.OK_OPTION)
		{
			selectedPorts.add(m_port);
			doPost(getPostFormatString("qosConfig=1"),selectedPorts);
			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}

		}
	}

	/**
	 * Enables TTS on m_port; for this key, 1 enables and 2 disables.
	 */
	public void portVATTSEnableActionPerformed()
	{
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		Vector selectedPorts = new Vector();

		String showMessage = "You are about to enable Transmitter Training signal for port "+portNumber+".\nAre you sure you want to continue?";

		showWarning("FEC TTS is supported only on F-port. Enabling TTS on E-port, EX-port and D-port will disable the port. FEC changes will be disruptive to the traffic");

		int option = showConfirmation(showMessage);
		if(option == JOptionPane.OK_OPTION)
		{


			selectedPorts.add(m_port);
			doPost(getPostFormatString("isPortTTSEnabled=1"),selectedPorts);
			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}

		}
	}

	public void portVATTSDisableActionPerformed()
	{
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		Vector selectedPorts = new Vector();

		String showMessage = "You are about to disable Transmitter Training signal for port "+portNumber+".\nAre you sure you want to continue?";

		showWarning("FEC changes will be disruptive to the traffic");

		int option = showConfirmation(showMessage);
		if(option == JOptionPane.OK_OPTION)
		{


			selectedPorts.add(m_port);
			doPost(getPostFormatString("isPortTTSEnabled=2"),selectedPorts);
			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}

		}
	}


	/**
	 * Reserves or releases the license on m_port. The flag is tested twice, once for the prompt
	 * and once after YES for the value. Any flag other than "Release Port" means reserve.
	 */
	public void portVAConfigureDPOD(String flag)
	{
		int portNumber = m_port.getPortNumber();
		String actionPort = "";
		String showMessage1 = "";

		if ("Release Port".equals(flag))
		{
			showMessage1 = "You are about to release POD license for the port "+portNumber+".\nAre you sure you want to continue?";
		}
		else
		{
			showMessage1 = "You are about to reserve POD license for the port "+portNumber+".\nAre you sure you want to continue?";
		}

		int option = showConfirmation(showMessage1);

		if(option == JOptionPane.OK_OPTION)
		{
			Vector selectedPorts = new Vector();

			actionPort = "";
			selectedPorts.add(m_port);

			if ("Release Port".equals(flag))
			{
				actionPort = "licensedPort=No";
			}
			else
			{
				actionPort = "licensedPort=Yes";
			}

			doPost(getPostFormatString(actionPort),selectedPorts);
			if(m_postSuccess)
			{

				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}

	/**
	 * Enables NPIV on m_port only when the port is NPIV capable and not already enabled. Otherwise
	 * YES posts nothing and shows no message.
	 */
	public void portVAEnableNPIVActionPerformed()
	{
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		int option = showConfirmation("You are about to enable NPIV for port "+portNumber+".\nAre you sure you want to continue?");
		if(option == JOptionPane.OK_OPTION)
		{
			Vector selectedPorts = new Vector();
			selectedPorts.add(m_port);
			String postString;
			if(m_port.isNPIVCapable() && !m_port.isNPIVEnabled())
			{
				postString = getPostFormatString("npivEnabled=1");
				doPost(postString, selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}

	}

	/**
	 * Disables NPIV only on a capable port that has it enabled; other ports are left alone without
	 * a message.
	 */
	public void portVADisableNPIVActionPerformed()
	{
		int portNumber = m_port.getPortNumber();
		int	option = showConfirmation("You are about to disable NPIV for port "+portNumber+".\nAre you sure you want to continue?");
		if(option == JOptionPane.OK_OPTION)
		{
			Vector selectedPorts = new Vector();
			selectedPorts.add(m_port);
			String postString;
			if(m_port.isNPIVCapable() && m_port.isNPIVEnabled())
			{
				postString = getPostFormatString("npivEnabled=0");
				doPost(postString, selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}

			}


		}
	}

	/**
	 * Sets persistent disable on m_port after confirmation.
	 */
	public void portVAPersistentDisableActionPerformed()
	{
		int portNumber = m_port.getPortNumber();
		int option = showConfirmation("You are about to persistent disable port "+portNumber+".\nAre you sure you want to continue?");
		if(option == JOptionPane.OK_OPTION){
			Vector selectedPorts = new Vector();
			selectedPorts.add(m_port);
			doPost(getPostFormatString("persistentDisable=1"),selectedPorts);
			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}
        /**
         * Switches m_port to FC mode with no confirmation; the refresh runs only on success.
         */
        public void portVAFlexFCActionPerformed() {
            int portNumber = m_port.getPortNumber();
            Vector selectedPorts = new Vector();
            selectedPorts.add(m_port);
            doPost(getPostFormatString("portFlexPort=FC"), selectedPorts);

            if(m_postSuccess){

                 FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }

        }

        public void portVAFlexEthActionPerformed() {

            int portNumber = m_port.getPortNumber();
            Vector selectedPorts = new Vector();
            selectedPorts.add(m_port);
            doPost(getPostFormatString("portFlexPort=ETH"), selectedPorts);
            if(m_postSuccess){

                 FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }


        }

        /**
         * Sets the state of port k on the given slot through setPortState; a slot without that
         * port does nothing. A failure is logged and thrown again, wrapped in a new BrcdException.
         */
        private void enabledisableQSFPPorts(Slot slot1, boolean b, int k) throws BrcdException {
        Slot slot = slot1;
        Port port = slot.getPort(k);

        if (port != null)
        {
            try
            {
                setPortState(port,b);

            }catch(BrcdException e)
            {
                logger.error("Failed to save ports:",e);
                throw new BrcdException(e);
            }

           }


    }
        /**
         * Builds and sends a full post for one port: a blade header with the slot's port count,
         * then one port block. Enabling a persistently disabled port sends persistentDisable=0 in
         * place of state=1. Example: enabling persistent-disabled port 3 on slot 1 with 32 ports
         * posts "\n--BEGIN BLADE 1\nportCount=32\n--END BLADE 1\n--BEGIN PORT 1
         * 3\npersistentDisable=0\n--END PORT 1 3". The post goes straight to PostController with a
         * freshly fetched context, so m_postSuccess, the cursor and the menus are not touched.
         */
        private void setPortState(Port port, boolean flag) throws BrcdException
    {
          String Status="state=1";
          if(!flag)
          {
              Status="state=0";
          }
                    if (flag && port.isPersistentDisable()) {
          Status="persistentDisable=0";
      }
		StringBuffer postString = new StringBuffer();

        int slotNumber = port.getSlotNumber();
		int portNumber = port.getPortNumber();
		postString.append("\n--BEGIN BLADE "+slotNumber+"\n");
		postString.append("portCount="+port.getSlot().getPortCount()+"\n");
		postString.append("--END BLADE "+slotNumber);
		postString.append("\n--BEGIN PORT "+slotNumber+" "+portNumber+"\n");
		postString.append(Status);
		postString.append("\n--END PORT "+slotNumber+" "+portNumber);

		PostController.getInstance().postData(HTML,postString.toString(),AdvSwitchFactory.getInstance().getContext());
    }

	/**
	 * Clears persistent disable on m_port with persistentDisable=0 after confirmation.
	 */
	public void portVAPersistentEnableActionPerformed()
	{
		int portNumber = m_port.getPortNumber();
		int	option = showConfirmation("You are about to persistent enable port "+portNumber+".\nAre you sure you want to continue?");
		if(option == JOptionPane.OK_OPTION){
			Vector selectedPorts = new Vector();
			selectedPorts.add(m_port);
			doPost(getPostFormatString("persistentDisable=0"),selectedPorts);

			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}

		}
	}

	/**
	 * Enables FastWrite on m_port unless its group of eight already holds four FastWrite ports.
	 * Example: port 11 gives group 11/8 = 1, so ports 8-15 are counted; with four enabled there,
	 * the message is shown and nothing is posted.
	 */
	public void portVAFastWriteEnableActionPerformed()
    {
        int portNumber = m_port.getPortNumber();
        // at most four FastWrite ports per group of eight
        int groupNo = portNumber / 8;
        if(groupNo == 0 )
        {
            if(getFirstGroupEnabledPorts(m_port.getSlot()) == 4)
            {
                showMessage("Enough ports has been configured for FC Fastwrite in the group (Ports [0-7]) ");
                return;
            }
        }
        else
        {
            if(getSecondGroupEnabledPorts(m_port.getSlot()) == 4)
            {
                showMessage("Enough ports has been configured for FC Fastwrite in the group (Ports [8-15])");
                return;
            }
        }
        int	option = showConfirmation("You are about to enable FastWrite on port "+portNumber+".\nAre you sure you want to continue?");
        if(option == JOptionPane.OK_OPTION){
            Vector selectedPorts = new Vector();
            selectedPorts.add(m_port);
            doPost(getPostFormatString("FCFastwriteEnabled=Yes"),selectedPorts);
            if(m_postSuccess)
            {
               FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }

	/**
	 * Counts FastWrite-enabled ports among ports 0-7 of the slot, skipping ports the slot does not
	 * return.
	 */
	private int getFirstGroupEnabledPorts(Slot slot)
	{
		Slot portOnSlot = slot;
		Port per;
		int currPortGroupIndex = 0;
		for(int k = 0; k <= 7; k++)
		{
		   per=portOnSlot.getPort(k);
		   if(per == null){
			 continue;
		   } else if(per.isFCFastWriteEnabled()){
			   currPortGroupIndex++;
		   }
		}
		 return currPortGroupIndex;
    }

    /**
     * Counts FastWrite-enabled ports among ports 8-15. Unlike the first group there is no null
     * check, so each of these ports must exist on the slot.
     */
    private int getSecondGroupEnabledPorts(Slot slot)
    {
		Slot portOnSlot = slot;
		int currPortGroupIndex = 0;
		for(int k = 8; k <= 15; k++)
		{
		   if(portOnSlot.getPort(k).isFCFastWriteEnabled())
		   {
			  currPortGroupIndex++;
		   }
	   }
		 return currPortGroupIndex;
	}
    /**
     * Disables FastWrite on m_port after confirmation, with no group check.
     */
    public void portVAFastWriteDisableActionPerformed()
    {
        int portNumber = m_port.getPortNumber();
        int	option = showConfirmation("You are about to disable FastWrite on port "+portNumber+".\nAre you sure you want to continue?");
        if(option == JOptionPane.OK_OPTION){
            Vector selectedPorts = new Vector();
            selectedPorts.add(m_port);
            doPost(getPostFormatString("FCFastwriteEnabled=No"),selectedPorts);
            if(m_postSuccess)
            {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }

	/**
	 * Enables trunking on m_port with trunkable=1 after confirmation.
	 */
	public void portVAEnableTrunkingActionPerformed()
	{
		int portNumber = m_port.getPortNumber();
		int option = showConfirmation("You are about to enable trunk on port "+portNumber+".\nAre you sure you want to continue?");
		if(option == JOptionPane.OK_OPTION)
		{
			Vector selectedPorts = new Vector();
			selectedPorts.add(m_port);
			doPost(getPostFormatString("trunkable=1"),selectedPorts);
			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}

	/**
	 * Disables trunking on m_port without the trunk area check of the table variant.
	 */
	public void portVADisableTrunkingActionPerformed()
	{
		int portNumber = m_port.getPortNumber();
		int option = showConfirmation("You are about to disable trunk on port"+portNumber+".\nAre you sure you want to continue?");
		if(option == JOptionPane.OK_OPTION){
			Vector selectedPorts = new Vector();
			selectedPorts.add(m_port);
			doPost(getPostFormatString("trunkable=0"),selectedPorts);
			if(m_postSuccess)
			{
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}

	/**
	 * Re-authenticates m_port alone. The port is rejected when its type is not E, F or VE, or when
	 * it is a trunk area member that is not the master. Otherwise a YES sends it to
	 * AuthPolicyConfig, and any exception is shown in an error dialog.
	 */
	public void portVAReAuthenticationAction()
	{
		ArrayList portsList = new ArrayList();
		portsList.add(m_port);

		if((m_port != null && !("E-Port".equalsIgnoreCase(m_port.getPortType())) && !("F-Port".equalsIgnoreCase(m_port.getPortType())) && !("VE-Port".equalsIgnoreCase(m_port.getPortType()))) || (m_port.isTrunkAreaPresent() && !m_port.isMasterPort())) {
			JOptionPane.showMessageDialog(m_genVaImpl,"Selected "+"port is not is an E/F-port or Trunk Master.","Error", JOptionPane.ERROR_MESSAGE);
			return;

		}
		int option = showConfirmation(AUTHINIT_MSG);


		if(0 != option)
		{
			return;
		}


		try{

			AuthPolicyConfig.getInstance().reAuthenticate(portsList);
		}

		catch(Exception ex)
		{
                        showDialog(ex.getMessage(), m_genVaImpl);
		}

	}


	/**
	 * Disables CSCTL on m_port; both FMS branches post the same block.
	 */
	public void portCSCTLDisableActionPerformed()
	{
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		Vector selectedPorts = new Vector();
		String showMessage = "You are about to disable CSCTL for port "+portNumber+".\nAre you sure you want to continue?";



		int option = showConfirmation(showMessage);
		if(option == JOptionPane.OK_OPTION)
		{

			selectedPorts.add(m_port);
			if(m_switch.isFmsMode())
			{
				doPost(getPostFormatString("CSCTLEnabled=0"),selectedPorts);
				if(m_postSuccess)
				{

					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
			else
			{
				doPost(getPostFormatString("CSCTLEnabled=0"),selectedPorts);
				if(m_postSuccess)
				{

					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}
	}
	/**
	 * Enables CSCTL on m_port after a confirmation with the warning icon; both FMS branches post
	 * the same block.
	 */
	public void portCSCTLEnableActionPerformed()
	{

		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		Vector selectedPorts = new Vector();

			String showMessage = "Enabling CSCTL mode flows causes QoS zone flows to lose priority on "+portNumber+" port.\nAre you sure you want to continue?";

		int option = showWarningConfirmation(showMessage);

		if(option == JOptionPane.OK_OPTION)
		{

			selectedPorts.add(m_port);
			if(m_switch.isFmsMode())
			{
				doPost(getPostFormatString("CSCTLEnabled=1"),selectedPorts);
				if(m_postSuccess)
				{
					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}


			}
			else
			{
				doPost(getPostFormatString("CSCTLEnabled=1"),selectedPorts);
				if(m_postSuccess)
				{

					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
		}

	}

	/**
	 * Wraps one action in a port block for the field m_port, with no blade header. Example: port 7
	 * on slot 0 with "state=1" gives "\n--BEGIN PORT 0 7\nstate=1\n--END PORT 0 7". In table
	 * views, m_port is the lead selected row.
	 */
	public String getPostFormatString(String action){
		int portNumber = 0;
		int slotNumber = 0;
		StringBuffer postString = new StringBuffer();

		slotNumber = m_port.getSlotNumber();
		portNumber = m_port.getPortNumber();

		postString.append("\n--BEGIN PORT "+slotNumber+" "+portNumber+"\n");

		postString.append(action);

		postString.append("\n--END PORT "+slotNumber+" "+portNumber);

		return postString.toString();
	}
	/**
	 * Chooses the dialog parent from the given adapter's type, using the typed fields; slot and
	 * switch views get a plural title. Any other adapter, including null, gets a null parent, so
	 * JOptionPane places the dialog on its default frame.
	 */
	private void showDialog(String msg, ViewAdapter va)
	{
		if (va instanceof GeneralVAImpl)
			JOptionPane.showMessageDialog(m_genVaImpl, msg, "Port Action Failed",JOptionPane.ERROR_MESSAGE);
		else if (va instanceof SlotVAImpl)
			JOptionPane.showMessageDialog(m_slotVaImpl,msg,"Port(s) Action Failed", JOptionPane.ERROR_MESSAGE);
		else if (va instanceof SwitchVAImpl)
			JOptionPane.showMessageDialog(m_switchVaImpl,msg,"Port(s) Action Failed", JOptionPane.ERROR_MESSAGE);
		else
			JOptionPane.showMessageDialog(null, msg, "Port Action Failed", JOptionPane.ERROR_MESSAGE);

	}

	/**
	 * Posting routine for a port view. Menus are disabled and the cursor is set to wait while
	 * PostController.postData runs, and m_postSuccess becomes true only if postData returns. A
	 * PortActionFailedException is logged and shown; any other exception leaves the method with
	 * the flag false. finally restores the cursor and recomputes the menu items from
	 * selectedPorts, so the menu state follows the ports in that vector.
	 */
	private void postFCPortData(String string,Vector selectedPorts)
	{
		try
		{

			m_genVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			m_genVaImpl.getMenuItemPanel().disableAllMenus();
			m_postSuccess = false;
			m_postController.postData(HTML,string,m_context);
			m_postSuccess = true;
		}
		catch(PortActionFailedException ex)
		{
			logger.error("error occured",ex);
			m_postSuccess = false;
			showDialog(ex.getMessage(),m_genVaImpl);
		}
		finally
		{
			m_genVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			m_genVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(selectedPorts);
		}
	}

	/**
	 * Shows a Yes/No question dialog parented to the current view. When m_currentVA is none of the
	 * three keys, no dialog appears and 0 is returned, the same value as YES and OK.
	 */
	private int showConfirmation(String string)
	{
		int option=0;

		if(m_currentVA.equals("Port"))
		{
			option = JOptionPane.showConfirmDialog(m_genVaImpl,string,"Confirm Action", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
		}
		else if(m_currentVA.equals("Slot"))
		{
			option = JOptionPane.showConfirmDialog(m_slotVaImpl,string,"Confirm Action", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
		}
		else if(m_currentVA.equals("Switch"))
		{
			option = JOptionPane.showConfirmDialog(m_switchVaImpl,string,"Confirm Action", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
		}

		return option;
	}

	/**
	 * Same as showConfirmation but with the warning icon, so the same return of 0 applies for
	 * other view keys.
	 */
	private int showWarningConfirmation(String string)
	{
		int option=0;

		if(m_currentVA.equals("Port"))
		{
			option = JOptionPane.showConfirmDialog(m_genVaImpl,string,"Confirm Action", JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
		}
		else if(m_currentVA.equals("Slot"))
		{
			option = JOptionPane.showConfirmDialog(m_slotVaImpl,string,"Confirm Action", JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
		}
		else if(m_currentVA.equals("Switch"))
		{
			option = JOptionPane.showConfirmDialog(m_switchVaImpl,string,"Confirm Action", JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
		}

		return option;
	}
	/**
	 * Shows a warning dialog on the current view; for other view keys nothing is shown.
	 */
	private void showWarning(String string)
	{
		if(m_currentVA.equals("Port"))
		{
			JOptionPane.showMessageDialog(m_genVaImpl,string,"Warning",JOptionPane.WARNING_MESSAGE);
		}
		else if(m_currentVA.equals("Slot"))
		{
			JOptionPane.showMessageDialog(m_slotVaImpl,string,"Warning",JOptionPane.WARNING_MESSAGE);
		}
		else if(m_currentVA.equals("Switch"))
		{
			JOptionPane.showMessageDialog(m_switchVaImpl,string,"Warning",JOptionPane.WARNING_MESSAGE);
		}
	}
	/**
	 * Shows a plain information dialog on the current view. It is used for the FastWrite group
	 * limit messages.
	 */
	private void showMessage(String string)
	{
		if(m_currentVA.equals("Port"))
		{
			JOptionPane.showMessageDialog(m_genVaImpl,string);
		}
		else if(m_currentVA.equals("Slot"))
		{
			JOptionPane.showMessageDialog(m_slotVaImpl,string);
		}
		else if(m_currentVA.equals("Switch"))
		{
			JOptionPane.showMessageDialog(m_switchVaImpl,string);
		}
	}
	/**
	 * Same sequence as postFCPortData, on the slot view and without logging the failure.
	 */
	private void postSlotActionData(String string,Vector selectedPorts)
	{
		try
		{
			m_slotVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			m_slotVaImpl.getMenuItemPanel().disableAllMenus();
			m_postSuccess = false;
			m_postController.postData(HTML,string,m_context);
			m_postSuccess = true;
		}
		catch(PortActionFailedException ex)
		{
			m_postSuccess = false;
			showDialog(ex.getMessage(),m_slotVaImpl);
		}
		finally
		{
			m_slotVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			m_slotVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(selectedPorts);
		}
	}

	/**
	 * Same sequence on the switch view, also without logging the failure.
	 */
	private void postSwitchActionData(String string,Vector selectedPorts)
	{
		try
		{
			m_switchVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			m_switchVaImpl.getMenuItemPanel().disableAllMenus();
			m_postSuccess = false;
			m_postController.postData(HTML,string,m_context);
			m_postSuccess = true;
		}
		catch(PortActionFailedException ex)
		{
		  m_postSuccess = false;
		  showDialog(ex.getMessage(),m_switchVaImpl);
		}
		finally
		{
	      m_switchVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		  m_switchVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(selectedPorts);
		}
	}

	/**
	 * Sets m_portTable first, because getPortObjectFromTable reads it, then sets m_port from the
	 * lead selected row. With no selection, m_port becomes null.
	 */
	private void initializePort(PortTable portTable)
	{
		int row = portTable.getSelectedRow();
		m_portTable = portTable;
		m_port = (Port)getPortObjectFromTable(row);
	}

	/**
	 * Picks the post routine by m_va's type. For any other adapter nothing is posted, and
	 * m_postSuccess keeps its previous value.
	 */
	private void doPost(String string,Vector selectedPorts)
	{
		if(m_va instanceof GeneralVAImpl)
		{
			postFCPortData(string,selectedPorts);
		}
		else if(m_va instanceof SlotVAImpl)
		{
			postSlotActionData(string,selectedPorts);
		}
		else if(m_va instanceof SwitchVAImpl)
		{
			postSwitchActionData(string,selectedPorts);
		}
	}

	/**
	 * Reads the row object from the model returned by getOriginalModel, using the index as given.
	 * A row of -1 gives null without touching the model.
	 */
	private Object getPortObjectFromTable(int row)
	{
		Object obj = null;
		if(row != -1)
		{
			obj = ((PortTableModel)m_portTable.getOriginalModel()).getRowObject(row);
		}

		return obj;
	}

			 /*---------------------------------------------------------------------------------------
        UI methods
     ---------------------------------------------------------------------------------------*/

     public void bindUserPID_ActionPerformed()
     {
		 // Passing true filters out ports that are already bound before the bind dialog opens.
		 checkBoundstatus(true);

	}

	/**
	* Unbinds the PIDs of the selected ports.
	*/
	public void unBindUserPID_ActionPerformed()
	{
		// Passing false filters out ports that are already unbound, then posts the unbind for the
		// rest.
		checkBoundstatus(false);

	}

     /**
      * Filters the selected ports and runs the PID bind or unbind. Ports whose bound state already
      * equals the target go into a warning list, and in FMS mode swapped ports go into a second
      * list; both kinds are removed. If ports remain, bind opens the Bind PID dialog. Unbind opens
      * the UnBind PID dialog, disables each enabled port, unbinds it with action "00", refreshes
      * and reports failures.
      */
     private void checkBoundstatus(boolean bind)
	{
	  JPanel currentVA = (JPanel)(m_va instanceof GeneralVAImpl?m_genVaImpl:(m_va instanceof SlotVAImpl?m_slotVaImpl : m_switchVaImpl));

      m_switch = AdvSwitchFactory.getInstance().getSwitch(false);

	  boolean isBound = false;
	  boolean isSwapped = false;

      ArrayList ports = addSelectedPorts();
      ArrayList toRemove = new ArrayList();

      Iterator iter = ports.iterator();
      StringBuffer bound = new StringBuffer();
      StringBuffer swapped = new StringBuffer();

      while(iter.hasNext())
      {
          PortUIObject portUI = (PortUIObject)iter.next();

          // Example: on a chassis switch, binding when slot 1 port 4 is already bound adds "1/4 "
          // to the warning list; on a switch without a chassis, only "4 " is added.
          if(portUI.isBound() == bind)
          {
			isBound = true;

			if(m_switch.isChassisBased())
               bound.append(portUI.getSlotNumber()+"/");

			bound.append(portUI.getPortNumber()+" ");
			toRemove.add(portUI);

          }
          if(m_switch.isFmsMode() && portUI.isSwapped())
          {
			isSwapped = true;

			if(m_switch.isChassisBased())
	              swapped.append(portUI.getSlotNumber()+"/");

			swapped.append(portUI.getPortNumber()+" ");
			toRemove.add(portUI);

          }
	  }

	  if(isBound)
	  {
		// A port can appear in toRemove twice when it is both in the target state and swapped.
		// removeAll deletes it either way, and the second removeAll below finds nothing further to
		// remove.
		ports.removeAll(toRemove);
    	if(bind)
    	{
    	    JOptionPane.showMessageDialog(getParentFrame(currentVA),
    		    "Following Port(s) are already Bound \n"+PortViewUtil.getSlotPortDisplayString(bound.toString()),"Warning",JOptionPane.WARNING_MESSAGE);
    	}
    	else
    	{
    	    JOptionPane.showMessageDialog(getParentFrame(currentVA),
    		    "Following Port(s) are already UnBound \n"+PortViewUtil.getSlotPortDisplayString(bound.toString()),"Warning",JOptionPane.WARNING_MESSAGE);
		}
	  }

	  if(isSwapped)
	  {
		  ports.removeAll(toRemove);
		  JOptionPane.showMessageDialog(getParentFrame(currentVA),
			"Following Port(s) cannot be bound because it is a swapped port, \n"+PortViewUtil.getSlotPortDisplayString(swapped.toString()),"Warning",JOptionPane.WARNING_MESSAGE);
	  }

	  if(ports.size() > 0)
	  {
		if(bind)
    	{
            MultiSelectionDlg multiSelectionDlg = new MultiSelectionDlg(ports,getParentFrame(currentVA),"Bind PID");
    	}
    	else
    	{
			String action = "00";
			MultiSelectionDlg multiSelectionDlg = new MultiSelectionDlg(ports,getParentFrame(currentVA),"UnBind PID");

			iter = ports.iterator();

	        while(iter.hasNext())
	        {
                PortUIObject portUI = (PortUIObject)iter.next();
                StringBuffer postString = new StringBuffer();

                // An enabled port is sent state=0 before the unbind; a disabled port is unbound
                // directly.
                if(portUI.isPortEnabled())
                {
                    postString.append(multiSelectionDlg.getPostFormatString("state=0",portUI));
                    multiSelectionDlg.doPost(postString.toString(),portUI);
                }

                multiSelectionDlg.doUnBind(portUI.getSlotNumber(),portUI.getPortNumber(),action,portUI);

            }

            // Refresh failures are only logged, so the error report below still appears.
            try
            {
	            FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
            catch(Exception ex)
            {
				logger.info("Problem in refreshing the port status ....");
            }

            // Ports that failed during the unbind are collected by the dialog and listed together
            // in one message dialog.
            ArrayList errorPorts = multiSelectionDlg.getErrorPorts();
            if(errorPorts.size() > 0)
            {
                MultiPortMsgDlg msgDlg = new MultiPortMsgDlg(getParentFrame(currentVA),errorPorts,"Port Action Failed","UnBind PID");
            }
		}
	  }
	}

	/**
	 * Turns port beaconing on or off for the selected ports with no confirmation. It sends bare
	 * port blocks with the value 1 or 0.
	 */
	private void portBeaconEnableDisableActionPerformed(PortTable table,boolean flag)
	{
		int[] rows = table.getSelectedRows();
		StringBuffer portActionString = new StringBuffer();
		Vector selectedPorts = new Vector();
		Port m_port = null;
		for(int i=0; i<rows.length; i++)
		{
			if(rows[i] != -1)
			{
				m_port = (Port)getPortObjectFromTable(rows[i]);
				if(m_port != null)
				{
					selectedPorts.add(m_port);
					portActionString.append(getPortActionStr(m_port.getSlotNumber(),m_port.getPortNumber(),flag?"portBeaconing=1":"portBeaconing=0"));
				}
			}
		}
		String stringtoPost = portActionString.toString();

		if(!stringtoPost.trim().equals(""))
		{
			doPost(stringtoPost,selectedPorts);

			if(m_postSuccess)
			{

				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}

	/**
	 * Single-port beacon toggle built with getPortActionStr for m_port; it posts without
	 * confirmation.
	 */
	private void portVABeaconEnableDisableActionPerformed(boolean flag)
	{
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		Vector selectedPorts = new Vector();
		selectedPorts.add(m_port);
		String stringtoPost = getPortActionStr(slotNumber,portNumber,flag?"portBeaconing=1":"portBeaconing=0");

		doPost(stringtoPost,selectedPorts);

		if(m_postSuccess)
		{

			FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
		}
	}

	/**
	 * Opens the ALPA map dialog for m_port, which is either the view's single port or the lead
	 * selected row.
	 */
	private void persistantALPAMapActionPerformed(){
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		JPanel currentVA = (JPanel)(m_va instanceof GeneralVAImpl?m_genVaImpl:(m_va instanceof SlotVAImpl?m_slotVaImpl : m_switchVaImpl));

		ALPAFPortWWNMap portWWNMap = new ALPAFPortWWNMap (m_port, getParentFrame(currentVA));
	}

	/**
	 * Opens the delete port WWN dialog, which receives only the parent frame.
	 */
	private void deletePortWWNActionPerformed(){
		JPanel currentVA = (JPanel)(m_va instanceof GeneralVAImpl?m_genVaImpl:(m_va instanceof SlotVAImpl?m_slotVaImpl : m_switchVaImpl));
		DeletePortWWN delPortWWN = new DeletePortWWN(getParentFrame(currentVA));
	}

	/**
	 * Opens the speed combination dialog for m_port; the debug log line marks entry into this
	 * handler.
	 */
	private void speedCombinationActionPerformed(){

		JPanel currentVA = (JPanel)(m_va instanceof GeneralVAImpl?m_genVaImpl:(m_va instanceof SlotVAImpl?m_slotVaImpl : m_switchVaImpl));

		logger.debug("I am at General Action Listener");
		SpeedCombinationDialog obj = new SpeedCombinationDialog(m_port,getParentFrame(currentVA));
	}
}
