/*
 * Creates and holds the port administration panel, and sends statistics-reset and statistics-read
 * requests to the switch. A single shared instance is kept in inst: getInstance builds it on first
 * use, which creates the MainPanel, while getPortPanel replaces it with an instance whose panel is
 * set up for launch from the admin module, and clearInstance drops it so the next getInstance
 * builds afresh. createGUIUsingPort works on the panel made during construction. The static
 * statistics methods each obtain a DAO for the current session URL and send or read named
 * properties, wrapping any failure in a DaoException.
 */
package com.obroren.web.port;

import com.obroren.da.DAO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.fcip.Message;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class PortController {
	/**
	 * Shared instance, created by getInstance, replaced by getPortPanel and emptied by
	 * clearInstance.
	 */
	static PortController inst = null;
	/**
	 * The frame of the developer harness that shows the port panel on its own; none when the
	 * port panel runs in the applet.
	 */
	public static com.obroren.web.common.gui.MainInternalFrame m_mainFrame = null;
	/**
	 * Null until initialize or getPortPanel builds it; createGUIUsingPort needs it already built.
	 */
	MainPanel mainPanel = null;
	private static Logger logger =
		WTLoggerFactory.getLogger(PortController.class);

	private void initialize() {

		try {
			Toolkit tk = Toolkit.getDefaultToolkit();
			Dimension screenSize = tk.getScreenSize();
			Dimension dim = new Dimension();

			Switch swtch = AdvSwitchFactory.getInstance().getADFilterSwitch(true);
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			String switchName = swtch.getSwitchName();
			
			logger.info("Calling Main Panel from PortController initialize");
			mainPanel = new MainPanel();

			// dim is a new Dimension, so the preferred size is 0 by 0.
			mainPanel.setPreferredSize(dim);
		} catch (Exception e) {
			// A null, empty or literal "null" message becomes "Switch not reachable."; the text
			// goes through ErrorInfo.getGUIFriendlyString with 40 and is shown in an Error dialog,
			// and the exception is not rethrown.
			String errorMsg = e.getMessage();
			if (errorMsg != null) {
				if (errorMsg.equals("") || errorMsg.equalsIgnoreCase("null")) {
					errorMsg = "Switch not reachable.";
				}
			} else {
				errorMsg = "Switch not reachable.";
			}
			Message.show(GUIServices.getInstance().getTopLevelParent(),
					ErrorInfo.getGUIFriendlyString(errorMsg,
							40), "Error");
		}
	}
    /**
     * Creates the port tabs and loads the general tab for the given port.
     * @param slotNumber
     * @param portNumber
     * @param portType
     */
	public void createGUIUsingPort(int slotNumber, int portNumber, String portType) {
		try {
			logger.info("Creating Port Admin Tabs from PortController createGUIUsingPort");
			// Tabs are created before createGUI fills them for the chosen port, and the general
			// tab is loaded last with the looked-up domain object.
			mainPanel.createTabs();
			mainPanel.createGUI(slotNumber, portNumber, portType);
			DomainObject dom = null;
			
			Switch swtch = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();	
			// Any type other than GigE-Port, compared ignoring case, is looked up as an FC port:
			// "FC" uses getPort while "gige-port" uses getGigEPort.
			if (!portType.equalsIgnoreCase("GigE-Port")) {
				dom = swtch.getSlot(slotNumber).getPort(portNumber);
			} else
				dom = (DomainObject) swtch.getSlot(slotNumber).getGigEPort(portNumber);
			FCTabRefreshController.getInstance().generalTab(dom);
		} catch (Exception e) {
			// Errors are reported the same way as in initialize and are not rethrown, so callers
			// get no signal of failure.
			String errorMsg = e.getMessage();
			if (errorMsg != null) {
				if (errorMsg.equals("") || errorMsg.equalsIgnoreCase("null")) {
					errorMsg = "Switch not reachable.";
				}
			} else {
				errorMsg = "Switch not reachable.";
			}
			Message.show(GUIServices.getInstance().getTopLevelParent(),
					ErrorInfo.getGUIFriendlyString(errorMsg,
							40), "Error");
		}

	}


	private PortController() {
		initialize();
	}
	
	/**
	 * Skips initialize, leaving mainPanel null for getPortPanel to fill in.
	 */
	private PortController(boolean isLaunchFromAdminModule) {
		
	}


	/**
	 * Returns current instance (singleton)
	 */
	public static PortController getInstance() {
		// The first call builds the instance and runs initialize; later calls reuse it until
		// clearInstance or getPortPanel changes inst.
		if (inst == null) {
			inst = new PortController();
		}
		return inst;
	}
	/**
	 * Reset the statistics of the FC port
	 * @param port
	 *            portObject which has to be reset
	 * @throws Exception
	 * @return boolean, true if reset is successful, false otherwise
	 */
	public static boolean clearStatistics(Port port) throws Exception {
		boolean ret = false;

		// A null port sends nothing and returns false.
		if (port != null) {
			try {
				DAO dao = DaoFactory.getInstance().getDao(
						SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()),
						new DefaultResponseFilter());
				// Properties are keyed by name, so each of the five names appears once; Reset is
				// 1, and SystemName and DeviceID carry the switch and port WWNs.
				HashMap props = new HashMap();
				Property property = new Property("SystemCreationClassName",
						"Obroren_Switch");
				props.put(property.getName(), property);
				property = new Property("SystemName",
						AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
				props.put(property.getName(), property);

				property = new Property("CreationClassName",
						"Obroren_SwitchFCPort");
				props.put(property.getName(), property);

				property = new Property("DeviceID", port.getWwn());
				props.put(property.getName(), property);

				property = new Property("Reset", new Integer(1));
				props.put(property.getName(), property);

				DtoImpl iface = new DtoImpl("Obroren_SwitchFCPortStats", props);
				dao.setObject(iface);
				// Reached only after setObject returns without throwing.
				ret = true;
			} catch (Exception e) {
				throw new DaoException(e);
			}
		}
		return ret;
	}

	/**
	 * Reset the statistics of the FC errors
	 * @throws Exception
	 * @return boolean, true if reset is successful
	 */
	public static boolean clearStatistics () throws Exception {
		boolean ret = false;


			try {
				DAO dao = DaoFactory.getInstance().getDao(
						SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()),
						new DefaultResponseFilter());
				HashMap props = new HashMap();
				// Unlike the per-port resets, this request carries only statsClear set to 0 on the
				// chassis class, with no port identifiers.
				Property property = new Property("statsClear",
						new Integer(0));
				props.put(property.getName(), property);
				
				DtoImpl iface = new DtoImpl("Obroren_Chassis", props);
				dao.setObject(iface);
				ret = true;
			} catch (Exception e) {
				throw new DaoException(e);
			}
		
		return ret;
	}

	/**
	 * Get  statistics of the FC errors
	 * @throws Exception
	 * @return a collection object, has the error details
	 */
	@SuppressWarnings("unchecked")
	public static Collection getFCErrorDetails() throws Exception {
		
		
		
		Collection col = new ArrayList();

			try {
				DAO dao = DaoFactory.getInstance().getDao(
						SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()),
						new DefaultResponseFilter());
				

				// The empty list created above is replaced by whatever the DAO returns; on failure
				// a DaoException is thrown instead, so no partial result comes back.
				col = dao.getAllInstances("Obroren_SwitchFCPortStats");
			} catch (Exception e) {
				throw new DaoException(e);
			}
		
		return col;
	}

	/**
	 * Reset the statistics of the GigE port
	 * @param port
	 *            portObject which has to be reset
	 * @throws Exception
	 * @return boolean, always false
	 */
	public static boolean clearStatistics(GigEPort port) throws Exception {
		boolean ret = false;

		if (port != null) {
			try {
				DAO dao = DaoFactory.getInstance().getDao(
						SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()),
						new DefaultResponseFilter());
				HashMap props = new HashMap();
				// Identifies the port by slot and GigE port number rather than by WWN, and sets
				// ClearStats to 1.
				Property property = new Property("Slot", new Integer(port
						.getSlotNumber()));
				props.put(property.getName(), property);
				property = new Property("GigEPort", new Integer(port
						.getPortNumber()));
				props.put(property.getName(), property);

				property = new Property("ClearStats", new Integer(1));
				props.put(property.getName(), property);

				DtoImpl iface = new DtoImpl("Obroren_GigEStats", props);
				dao.setObject(iface);
			} catch (Exception e) {
				throw new DaoException(e);
			}
		}
		// ret is never set to true here, so success shows only as the absence of a DaoException; a
		// null port also returns false without sending anything.
		return ret;
	}
	
	/**
	 * @return the mainPanel
	 */
	public MainPanel getMainPanel() {
		return mainPanel;
	}

	public static MainPanel getPortPanel(int slotNumber, int portNumber) {
		// Replaces any existing shared instance, so later getInstance calls return this one and
		// its panel. It is built with the constructor that skips initialize, so no switch lookup
		// or error dialog happens here, and createGUI runs without a preceding createTabs.
		inst = new PortController(false);
		inst.mainPanel = new MainPanel();
		inst.mainPanel.setLaunchedFromAdminModule(true);
		inst.mainPanel.createGUI(slotNumber, portNumber, "FC");
		return inst.mainPanel;
	}
	
	/**
	 * Clears the current instance.
	 */
	public static void clearInstance() {
		// The next getInstance then builds a new instance and runs initialize again.
		inst = null;
	}
	
}
