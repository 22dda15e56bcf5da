package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.BNameValuePanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * This Class displays General Information for the selected Port of the currently selected Switch
 */
public class ISCSIPortGeneralInfoPanel extends JPanel implements ModelChangeListener {

	/** The port whose general information is being displayed */
	private ISCSIPort iscsiPort = null;

	/** Panel to display General Information for the selected port */
	private BNameValuePanel iscsiGeneralInfoNameValuePanel = null;

	/** Menu Listener */
	private ISCSIMenuButtonListener menuActionLister = null;

	/**
	 * The first loadGUIComponents call builds the components and clears this flag; later calls
	 * only refresh them through updateView.
	 */
	private boolean isLoadingFirstTime = true;

	/**
	 * Button Panel
	 */
	private BFoldableActionBar buttonPanel = null;

	/**
	 * These status strings are compared case-insensitively against iscsiPort.getStatus() in
	 * setButtonDisplayState.
	 */
	private final String ENABLED = "Enabled";

	private final String DISABLED = "Disabled";

	private final String PERSISTENTENABLED = "Persistent Enabled";

	private final String PERSISTENTDISABLED = "Persistent Disabled";

	/**
	 * Set in applyRBAC, one per button. beforeActive is called on each, and finalize later calls
	 * afterDeactive on each.
	 */
	private UIContextRenderer r_portEnableBtn;

	private UIContextRenderer r_portDisableBtn;

	private UIContextRenderer r_persistEnableBtn;

	private UIContextRenderer r_persistDisableBtn;

	/**
	 * Constructor
	 * 
	 * @param iscsiPort
	 *            - port to be shown in general information
	 * @param menuActionListener
	 *            - menuActionListener
	 */
	public ISCSIPortGeneralInfoPanel(ISCSIPort iscsiPort, ActionListener menuActionListener)
			throws Exception {
		// No components are built here. loadGUIComponents must run before updateView or
		// modelChanged, since both use the name-value panel it creates.
		this.iscsiPort = iscsiPort;
		this.setLayout(new BorderLayout());
		// The listener passed in must be an ISCSIMenuButtonListener, or this cast throws
		// ClassCastException.
		menuActionLister = (ISCSIMenuButtonListener) menuActionListener;
	}

	/************************************************************************************************************************************
	 * Displays
	 * **********************************************************************************************************************************/
	/**
	 * Provides name of the tab
	 */
	public String toString() {
		return "General";
	}

	/************************************************************************************************************************************
	 * Methods
	 * **********************************************************************************************************************************/
	/**
	 * Update the Panel by setting the port being displayed
	 * 
	 * @param iscsiport
	 *            - port to be shown
	 */
	public void updateView(ISCSIPort iscsiport) throws Exception {

		if (this.iscsiPort != null && this.iscsiPort != iscsiport) {
			this.iscsiPort.removeModelChangeListener(this);
			this.iscsiPort = iscsiport;
			registerWithDomainObject();
		}
		this.iscsiPort = iscsiport;
		// Rebuilding the rows also runs setButtonDisplayState, so the button states follow the new
		// port's status.
		iscsiGeneralInfoNameValuePanel.updateNameValuePanel(getiSCSIPortGeneralInfo());
		updateUI();

	}

	/**
	 * Loads the GUI components
	 */
	public void loadGUIComponents(GigEPort selectedPort) {
		try {

			if (isLoadingFirstTime) {
				// The action bar must exist before the rows are first built, because
				// getiSCSIPortGeneralInfo calls setButtonDisplayState, which uses buttonPanel.
				BFoldableActionBar menuButtonActionBar = createMenuItemPanelForGeneralInfoPanel();
				JPanel generalInoPanel = new JPanel(new BorderLayout());
				generalInoPanel.add(menuButtonActionBar, BorderLayout.NORTH);

				JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
				pnl.setBorder(new TitledBorder("General Information"));
				iscsiGeneralInfoNameValuePanel = new BNameValuePanel(true);
				iscsiGeneralInfoNameValuePanel.updateNameValuePanel(getiSCSIPortGeneralInfo());
				pnl.add(iscsiGeneralInfoNameValuePanel);
				generalInoPanel.add(pnl, BorderLayout.CENTER);
				add(new TitledPanel(generalInoPanel, "iSCSI Port General Information"),
						BorderLayout.CENTER);
				isLoadingFirstTime = false;
			}

			else {
				// The selected GigEPort must also be an ISCSIPort. Otherwise the cast fails, and
				// the catch below reports the error.
				updateView((ISCSIPort) selectedPort);
			}

		}

		catch (Exception e) {
			// Errors are shown on the applet's main panel instead of being thrown to the caller.
			logException(e);
		}
	}

	/**
	 * @param mce
	 *            the model change event
	 * 
	 * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
	 */
	public void modelChanged(ModelChangeEvent mce) {
		// Events that arrive while the panel is off screen are dropped. The view is refreshed on
		// the next updateView.
		if (!isShowing()) {
			return;
		} // ends if
		// Model events may arrive off the event dispatch thread, so the Swing update is queued
		// onto it.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {

				try {
					iscsiGeneralInfoNameValuePanel.updateNameValuePanel(getiSCSIPortGeneralInfo());
					updateUI();
				} // ends try
				catch (Exception ex) {
					logException(ex);
				} // ends catch

			} // ends run
		}); // ends inner invoke

	} // ends modelChanged

	// ----------------------------------------------------------------------------
	// private methods
	// ----------------------------------------------------------------------------

	/**
	 * Log the exception in the status bar of the applet.
	 */
	private void logException(Exception ex) {

		// The top-level parent is assumed to be an IscsiAdminApplet.
		IscsiAdminApplet parentApplet = (IscsiAdminApplet) GUIServices.getInstance()
				.getTopLevelParent();
		parentApplet.getMainPanel().handleError(ex);

	}

	/**
	 * Builds label/value rows. The port number joins slot and port, so slot 2, port 3 reads
	 * "2/ge3". As a side effect, it also updates the button states.
	 */
	private Object[][] getiSCSIPortGeneralInfo() {
		Object[][] propVals = { { "Port Number: ", String.valueOf(iscsiPort.getSlotNumber()) + "/ge"
				+ iscsiPort.getPortNumber() },
				{ "MAC Address: ", iscsiPort.getMACAddress() },
				{ "Port Type: ", iscsiPort.getPortType() },
				{ "Port Status: ", iscsiPort.getStatus() },
				{ "Port State: ", iscsiPort.getState() },
				{ "Speed (Gb/s): ", String.valueOf(iscsiPort.getSpeed()) } };

		setButtonDisplayState();
		return propVals;

	} // end getiSCSIPortGeneralInfo

	/**
	 * Creates a menu item panel that contains the buttons to be available in
	 * the iSCSIPort Info Panel
	 * 
	 * @return "the button panel"
	 */
	private BFoldableActionBar createMenuItemPanelForGeneralInfoPanel() throws Exception {

		// Create the buttons...
		buttonPanel = new BFoldableActionBar();
		// Enable button...
		buttonPanel.addActionButton("Enable Port", "Enable iSCSI Port", "Enable Port", 'E',
				menuActionLister);

		// Disable button...
		buttonPanel.addActionButton("Disable Port", "Disable iSCSI Port", "Disable Port", 'D',
				menuActionLister);

		// Separator for Persistent Disable
		buttonPanel.addSeparator();
		buttonPanel.addSeparator();

		// Persistent Enable button...
		buttonPanel.addActionButton("Persistent Enable", "Persistently Enable iSCSI Port",
				"Persistent Enable", 'P', menuActionLister);

		// Persistent Disable button...
		buttonPanel.addActionButton("Persistent Disable", "Persistently Disable iSCSI Port",
				"Persistent Disable", 'I', menuActionLister);

		// RBAC is applied only after all four buttons are added, because it walks getButtons().
		applyRBAC(buttonPanel);

		return buttonPanel;

	} // end createMenuItemPanelForGeneralInfoPanel

	/**
	 * Matches buttons by their text, ignoring case, and skips any that are not JButtons.
	 * Enable/Disable share one permission key, and the two persistent buttons share another.
	 * Errors are reported, not thrown.
	 */
	private void applyRBAC(BFoldableActionBar actionBar) {
		try {
			// Setting RBAC for buttons
			Collection buttons = actionBar.getButtons();
			if (buttons != null) {
				for (Iterator it = buttons.iterator(); it.hasNext();) {
					AbstractButton button = (AbstractButton) it.next();
					if ("Enable Port".equalsIgnoreCase(button.getText())) {
						if (button instanceof JButton) {
							r_portEnableBtn = new DefaultUIContextRenderer(button,
									"PA_GigE_EnableDisable_Action");
							r_portEnableBtn.beforeActive();
						}
					}
					else if ("Disable Port".equalsIgnoreCase(button.getText())) {
						if (button instanceof JButton) {
							r_portDisableBtn = new DefaultUIContextRenderer(button,
									"PA_GigE_EnableDisable_Action");
							r_portDisableBtn.beforeActive();
						}
					}
					else if ("Persistent Enable".equalsIgnoreCase(button.getText())) {
						if (button instanceof JButton) {
							r_persistEnableBtn = new DefaultUIContextRenderer(button,
									"PA_GigE_PersisEnableDisable_Action");
							r_persistEnableBtn.beforeActive();
						}
					}
					else if ("Persistent Disable".equalsIgnoreCase(button.getText())) {
						if (button instanceof JButton) {
							r_persistDisableBtn = new DefaultUIContextRenderer(button,
									"PA_GigE_PersisEnableDisable_Action");
							r_persistDisableBtn.beforeActive();
						}
					}
				}
			}
		}
		catch (Exception ex) {
			IscsiAdminApplet parentApplet = (IscsiAdminApplet) GUIServices.getInstance()
					.getTopLevelParent();
			parentApplet.getMainPanel().handleError(ex);
		}
	}

	/**
	 * Pairs each beforeActive from applyRBAC with an afterDeactive before the object is collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (r_portEnableBtn != null) {
			r_portEnableBtn.afterDeactive();
		}
		if (r_portDisableBtn != null) {
			r_portDisableBtn.afterDeactive();
		}
		if (r_persistEnableBtn != null) {
			r_persistEnableBtn.afterDeactive();
		}
		if (r_persistDisableBtn != null) {
			r_persistDisableBtn.afterDeactive();
		}
		super.finalize();
	}

	/**
	 * Method to set buttons Enabled/Disabled
	 */
	public void setButtonDisplayState() {

		// Only the four statuses checked below change the buttons. Any other status leaves them
		// as they were last set.
		String portStatus = iscsiPort.getStatus();

		// Check if the port is enabled
		if (ENABLED.equalsIgnoreCase(portStatus) || PERSISTENTENABLED.equalsIgnoreCase(portStatus)) {
			// An enabled port offers only the disable actions, both plain and persistent.
			buttonPanel.setButtonEnabled("Enable Port", false);
			buttonPanel.setButtonEnabled("Disable Port", true);
			buttonPanel.setButtonEnabled("Persistent Enable", false);
			buttonPanel.setButtonEnabled("Persistent Disable", true);
		} // ends if
		// Check if the port is disabled
		else if (DISABLED.equalsIgnoreCase(portStatus)) {

			// A disabled port can be enabled, or persistently disabled, but not persistently
			// enabled.
			buttonPanel.setButtonEnabled("Enable Port", true);
			buttonPanel.setButtonEnabled("Disable Port", false);
			buttonPanel.setButtonEnabled("Persistent Enable", false);
			buttonPanel.setButtonEnabled("Persistent Disable", true);

		} // ends else if
		// Check if the port is Persistent Disabled
		else if (PERSISTENTDISABLED.equalsIgnoreCase(portStatus)) {

			// A persistently disabled port offers only Persistent Enable.
			buttonPanel.setButtonEnabled("Enable Port", false);
			buttonPanel.setButtonEnabled("Disable Port", false);
			buttonPanel.setButtonEnabled("Persistent Enable", true);
			buttonPanel.setButtonEnabled("Persistent Disable", false);
		} // ends else if
	} // end setButtonDisplayState

	// ----------------------------------------------------------------------------
	// registration with domain objects
	// ----------------------------------------------------------------------------
	/**
	 * Registers this panel as a listener on the displayed port.
	 */
	public void registerWithDomainObject() throws Exception {

		// With a null port, no listener is registered.
		if (iscsiPort != null) {
			iscsiPort.addModelChangeListener(this);
		}
	} // end registerWithDomainObject()

	// ----------------------------------------------------------------------------
	// removeNotify
	// ----------------------------------------------------------------------------

	/**
	 * @see java.awt.Container#removeNotify()
	 */
	public void removeNotify() {
		// Unregisters before the superclass tears down the peer, so the port stops calling back
		// into a removed panel.
		if (iscsiPort != null) {
			iscsiPort.removeModelChangeListener(this);
		}
		super.removeNotify();
	} // end removeNotify

} // end class ISCSIPortGeneralInfoPanel
