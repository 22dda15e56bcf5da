/*
 * Shows a GigE port's general properties in a one-table tab, with a button bar of port actions
 * (enable/disable, persistent enable/disable, copper/optical media) above it. getComponent drives
 * the build: createGUI makes the buttons and the table from the port, then the listener and
 * periodic refresh are attached, then the current basic/advanced mode is applied. modelChanged
 * rebuilds the whole view on a change event, or puts errors in the status bar on an error event.
 * The mode decides which buttons are visible and, on switch type 83, whether a Media Type row is
 * shown.
 */
package com.obroren.web.fcip.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.events.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * PortGeneralVA is a view adapter that displays general
 * information of the GigE port.
 */
public class PortGeneralVA extends JPanel implements ModelChangeListener,
		ViewAdapter, ModeAdapter {

	/** store the m_portObj object for this view */
	private GigEPort m_portObj = null;

	/** Whether the slot of the port supports iSCSI */
	public static boolean isISCSISupported = false;

	/** UI Context Renderers */
	private UIContextRenderer r_editConfigurationBtn;
	/**
	 * Each renderer wraps one toolbar button with an access-control action key; applyRBAC sets
	 * them and registers them with menuItemPanel.
	 */
	private UIContextRenderer r_portEnableBtn;
	private UIContextRenderer r_portDisableBtn;
	private UIContextRenderer r_persistEnableBtn;
	private UIContextRenderer r_persistDisableBtn;
	private UIContextRenderer r_copperBtn;
	private UIContextRenderer r_opticalBtn;

	/** Panel used to display button bars */
	MenuItemPanel menuItemPanel;

	/** stores basicMode status */
	private boolean basicMode = true;

	/** Logger declaration. */
	private static Logger logger = WTLoggerFactory.getLogger(PortGeneralVA.class);
	

	/**
	 * Default Constructor
	 */
	public PortGeneralVA() {
		super();
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350, 350));
	}

	/**
	 * Returns the GigEPort object
	 */
	public GigEPort getGigEPortObj() {
		return m_portObj;
	}

	/**
	 * set mode of display
	 * 
	 * @param isBasic
	 *            display mode
	 * @see com.obroren.web.port.view.ModeAdapter#setBasicMode
	 */
	public void setBasicMode(boolean isBasic) {
		// Only a real change of mode (basic to advanced or back) redraws anything; setting the
		// same mode again does nothing. getComponent calls createGUI before this, so menuItemPanel
		// exists by then.
		boolean oldBasic = basicMode;
		basicMode = isBasic;
		if (oldBasic && !isBasic) {
			toggleMenuItemButtons(false);
			updateUI();
		}
		if (!oldBasic && isBasic) {
			toggleMenuItemButtons(true);
			updateUI();
		}

	}

	/**
	 * The argument is the basic-mode flag, so visibility is its inverse. For example, true (basic)
	 * hides both buttons; false (advanced) shows them only when the switch type is 83.
	 */
	private void toggleMenuItemButtons(boolean enable) {
		boolean visible = !enable;
		boolean isAdvMode = false;
		// these buttons are only shown in advanced mode on switch type 83
		if (visible && AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83) {
			isAdvMode = true;
		}
		visible = visible && isAdvMode;

		menuItemPanel.setButtonVisible("Edit Configuration", visible);
		menuItemPanel.setButtonVisible("Media Type", visible);
	}

	/**
	 * Builds the view again from scratch for the given port, so it is used both for the first
	 * build and for every CHANGED event. removeAll first keeps repeated builds from stacking
	 * components.
	 */
	public void createGUI(GigEPort portObject) {

		this.removeAll();
		m_portObj = portObject;
		this.setLayout(new BorderLayout());

		JPanel mainPane = new JPanel();
		mainPane.setBackground(ColorAndFont.LABEL_BAR_BG);
		mainPane.setLayout(new BorderLayout());

		// get the Info whether the slot supports iSCSI or not
		isISCSISupported = m_portObj.getSlot().isISCSISupported();

		// An empty key leaves out the View Details entry, so the bar starts with a separator.
		menuItemPanel = new SwitchSlotVAMenuItemPanel(
				getToolBarButtonCreationList(""), new GeneralActionListener(
						this));
		menuItemPanel.addDropDownButtons("Media Type",	 getDropDownButtonCreationList());
		

		mainPane.add(menuItemPanel, BorderLayout.NORTH);
		add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);

		// isAllowed takes a list of selected objects; here the list holds only this port.
		ArrayList selectedObjsList = new ArrayList();
		selectedObjsList.add(m_portObj);
		
		menuItemPanel.setButtonEnabled("Enable Port",
				menuItemPanel.isAllowed("Enable Port", selectedObjsList));
		menuItemPanel.setButtonEnabled("Disable Port",
				menuItemPanel.isAllowed("Disable Port", selectedObjsList));
		menuItemPanel.setButtonEnabled("Persistent Enable",
				menuItemPanel.isAllowed("Persistent Enable", selectedObjsList));
		menuItemPanel.setButtonEnabled("Persistent Disable",
				menuItemPanel.isAllowed("Persistent Disable",
						selectedObjsList));
		// Runs between the enable checks so that role and license rules act on the states set
		// above; Copper and Optical are checked after it.
		menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();
		menuItemPanel.setButtonEnabled("Copper",
				menuItemPanel.isAllowed("Copper", selectedObjsList));
		menuItemPanel.setButtonEnabled("Optical",
				menuItemPanel.isAllowed("Optical", selectedObjsList));

		JPanel gigePortPane = new JPanel();
		gigePortPane.setLayout(new BorderLayout());
		// The table starts empty and is filled through updateData, which takes a Vector of row
		// arrays.
		String[][] datas = new String[0][0];
		BPropertyTable gigEPortPara = new BPropertyTable("General", datas);
		gigePortPane.add(gigEPortPara, BorderLayout.CENTER);
		Vector v = new Vector();
		v.add(getGigEPortValues());
		gigEPortPara.updateData(v);
		// Popups are checked on both press and release because which event is the popup trigger
		// depends on the platform.
		gigEPortPara.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent evt) {
				if (evt.isPopupTrigger()) {
					JPopupMenu popup = menuItemPanel.getBFoldableActionBar()
							.getPopup();
					if (popup != null)
						popup.show((JComponent) evt.getSource(), evt.getX(),
								evt.getY());
				}
			}

			public void mousePressed(MouseEvent evt) {
				if (evt.isPopupTrigger()) {
					JPopupMenu popup = menuItemPanel.getBFoldableActionBar()
							.getPopup();
					if (popup != null)
						popup.show((JComponent) evt.getSource(), evt.getX(),
								evt.getY());
				}
			}
		});

		
		this.add(gigePortPane, BorderLayout.CENTER);
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		// Applies the mode already held to the new buttons, because setBasicMode does nothing
		// unless the mode changes.
		toggleMenuItemButtons(basicMode);
		updateUI();
		
		// A failure while setting up access rules is only logged, so the panel stays on screen
		// with the button states set above.
		try {
			applyRBAC(menuItemPanel.getButtonMap());
		} catch (Exception ex) {
			logger.error("createGUI",
					new Object[] { ex.getMessage() });
		}

	}

	@SuppressWarnings("unchecked")
	private void applyRBAC(Map actionMap) throws Exception {

		AbstractButton button = null;

		if (actionMap != null) {

			button = (AbstractButton) actionMap.get("Enable Port");
			if (button instanceof JButton) {
				r_portEnableBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Enable Port", r_portEnableBtn);
			}

			button = (AbstractButton) actionMap.get("Disable Port");
			if (button instanceof JButton) {
				r_portDisableBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Disable Port", r_portDisableBtn);
			}

			button = (AbstractButton) actionMap.get("Persistent Enable");
			if (button instanceof JButton) {
				r_persistEnableBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
			}
			
			button = (AbstractButton) actionMap.get("Persistent Disable");
			if (button instanceof JButton) {
				r_persistDisableBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn);
			}
			
			button = (AbstractButton) actionMap.get("Persistent Enable");
			if (button instanceof JButton) {
				r_persistEnableBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
			}
			
		
			button = (AbstractButton) actionMap.get("Copper");
			if (button instanceof JButton) {
				r_copperBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_MediaCopperOptical_Action");
				r_copperBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Copper", r_copperBtn);
			}
			
			button = (AbstractButton) actionMap.get("Optical");
			if (button instanceof JButton) {
				r_opticalBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_MediaCopperOptical_Action");
				r_opticalBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Optical", r_opticalBtn);
				
			}
			
		}
		

	}

	/**
	 * Returns list button creation info Strings.
	 * 
	 * @return ArrayList
	 */
	public static ArrayList getToolBarButtonCreationList(String selectedKey) {
		ArrayList arrList = new ArrayList();
		// selectedKey must not be null. Any non-empty key puts View Details first.
		if (!selectedKey.equals("")) {
			String[] viewDetailDetails = { "View Details", "View Details for the selected GigE Port", "V","viewDetails","true" };
			arrList.add(viewDetailDetails);
		}

		// Each entry is five strings read by the menu panel; the first is the label that
		// setButtonEnabled, isAllowed and the map in applyRBAC use as a key.
		String[] buttonDetail1 = { "Enable Port", "Enable Port", "E",
				"enablePort", "true" };
		String[] buttonDetail2 = { "Disable Port", "Disable Port", "D",
				"disablePort", "false" };
		String[] buttonDetail3 = { "Persistent Enable", "Persistent Enable Port", "P",
				"persistentEnablePort", "true" };
		String[] buttonDetail4 = { "Persistent Disable", "Persistent Disable Port",
				"I", "persistentDisablePort", "true" };
		String[] buttonDetail6 = { "Copper", "Copper Port", "C",
				"Copper", "true" };
		String[] buttonDetail7 = { "Optical", "Optical Port", "O",
				"Optical", "true" };
		
		// The marker string is used exactly as spelled, because the menu panel looks for that text
		// to draw a divider between groups.
		arrList.add("SEPERATOR");
		arrList.add(buttonDetail1);
		arrList.add(buttonDetail2);
		
		arrList.add("SEPERATOR");
		arrList.add(buttonDetail3);
		arrList.add(buttonDetail4);		
		arrList.add(buttonDetail6);
		arrList.add(buttonDetail7);
		
		return arrList;
	}

	/**
	 * Returns the labels grouped under the Media Type drop-down; they must match the Copper and
	 * Optical labels in the toolbar list.
	 */
	public static ArrayList getDropDownButtonCreationList()
	{
		
		// The drop-down labels are kept in the order given: Copper, then Optical.
		ArrayList arrList1 = new ArrayList();
		String buttonDetail6 = "Copper";
		arrList1.add(buttonDetail6);
		
		String buttonDetail7 = "Optical";
		arrList1.add(buttonDetail7);
	
		return arrList1;
		
		
	}


	private Object[][] getGigEPortValues() {
		// Switch type 46 gets the additional field INBAND Management Status;
		// switch type 83 in advanced mode gets the additional field Media Type
		String onStr = "No";
		if (m_portObj.isLicensed()) {
			onStr = "Yes";
		}
		String gigePortNbr = GigEUtil.getGigEPortDisplayNumber(m_portObj);

		// On a chassis the slot is put first; for example slot 3 and display port 1 give "3/1".
		if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased()) {
			gigePortNbr = m_portObj.getSlotNumber() + "/"
					+ GigEUtil.getGigEPortDisplayNumber(m_portObj);
		}
		Object[][] data = null;
		// The INBAND value is parsed as an integer: 1 gives Enabled and any other number gives
		// Disabled. The cast requires the port to be an FCIPGigEPort, and text that is not a
		// number throws NumberFormatException.
		if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 46) {
			data = new Object[][] { { "Port Number", gigePortNbr },
					{ "MAC Address", m_portObj.getMACAddress() },
					{ "Port Type", m_portObj.getPortType() },
					{ "Port Status", m_portObj.getStatus() },
					{ "Port State", m_portObj.getState() },
					{ "Licensed", onStr },
					{ "Speed", m_portObj.getSpeed() + " Gb/s" },
					{
							"INBAND Management Status",
							(Integer.parseInt(((FCIPGigEPort) m_portObj)
									.getINBANDMgmtPortStatus()) == 1 ? "Enabled"
									: "Disabled") } };
		} else {

			// Reads basicMode when the table is built, so the Media Type row appears only after a
			// rebuild in advanced mode.
			if (!basicMode
					&& AdvSwitchFactory.getInstance().getSwitch(false)
							.getSwitchType() == 83) {

				data = new Object[][] { { "Port Number", gigePortNbr },
						{ "MAC Address", m_portObj.getMACAddress() },
						{ "Port Type", m_portObj.getPortType() },
						{ "Port Status", m_portObj.getStatus() },
						{ "Port State", m_portObj.getState() },
						{ "Licensed", onStr },
						{ "Speed", m_portObj.getSpeed() + " Gb/s" },
						{ "Media Type", m_portObj.getMediaType() } };
			} else {
				data = new Object[][] { { "Port Number", gigePortNbr },
						{ "MAC Address", m_portObj.getMACAddress() },
						{ "Port Type", m_portObj.getPortType() },
						{ "Port Status", m_portObj.getStatus() },
						{ "Port State", m_portObj.getState() },
						{ "Licensed", onStr },
						{ "Speed", m_portObj.getSpeed() + " Gb/s" } };
			}

		}

		return data;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return ("General");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.common.gui.ViewAdapter#getComponent()
	 */
	public JComponent getComponent() {
		// Each time the tab is shown, the panel is rebuilt, this view is attached as a listener to
		// the port, the port is registered with the refresh controller, and the global mode is
		// applied last.
		removeAll();
		createGUI(m_portObj);
		m_portObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().generalGigETab(m_portObj);
		setBasicMode(MainPanel.isCurrentModeIsBasic());
		return this;
	}

	/**
	 * Called whenever the peer of this container is destroyed. This is where it
	 * disconnects listeners and removes references.
	 */
	public void removeNotify() {
		// Detaches from the port when the component leaves the screen, so events stop reaching a
		// panel that is no longer shown.
		if (m_portObj != null) {
			m_portObj.removeModelChangeListener(this);
		}

		super.removeNotify();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.common.gui.ViewAdapter#setModel(java.lang.Object)
	 */
	public void setModel(Object obj) {
		// Any other type of object is ignored and the previous port is kept.
		if (obj instanceof GigEPort) {
			m_portObj = (GigEPort) obj;
		}

	}

	/**
	 * Listens to events and invokes createGUI for the model to update
	 * 
	 * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
	 */
	public void modelChanged(ModelChangeEvent jce) {
		// Events are dropped while the panel is hidden. The work is posted to the Swing event
		// thread because it changes components. Event types other than ERROR and CHANGED are
		// ignored.
		final ModelChangeEvent capturedEvent = jce;
		if (isShowing()) {
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (capturedEvent.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
						ErrorInfo error = m_portObj.getSelfError();
						if (error != null) {
							ArrayList errorMsg = new ArrayList();
							errorMsg.add(error.getErrorMessage());
							StatusBar.getInstance().setStatusBar(errorMsg);
						} else {
							// no error on the port itself, show the switch errors
							GUIServices.getInstance()
									.checkSwitchErrorAndSetStatusBar();
						}
					} else if (capturedEvent.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
						createGUI(m_portObj);
					}
				}
			});
		}

	}

	/**
	 * Registers the current port with the refresh controller again; nothing happens before a port
	 * is set.
	 */
	public void restartRefresher() {
		if(m_portObj != null)
			FCTabRefreshController.getInstance().generalGigETab(m_portObj);
		
	}

}
