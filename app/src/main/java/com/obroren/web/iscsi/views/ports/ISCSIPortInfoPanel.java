package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIProperties;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.common.BNameValuePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Shows the iSCSI properties of one port in the "iSCSI" tab. It refreshes them on model changes
 * while the panel is on screen.
 */
public class ISCSIPortInfoPanel extends JPanel implements ModelChangeListener {

	/** The iSCSIPort whose information is being displayed */
	private ISCSIPort iscsiPort = null;

	private BNameValuePanel iscsiInfoNameValuePanel = null;

	/**
	 * The first loadGUIComponents call builds the components. Later calls only refresh them
	 * through updateView.
	 */
	private boolean isLoadingFirstTime = true;

	/** Properties of the iSCSI Port */
	private ISCSIProperties iSCSIProperties = null;

	/**
	 * Constructor
	 * 
	 * @param iscsiPort
	 *            - port to be shown
	 */
	public ISCSIPortInfoPanel(ISCSIPort iscsiPort) throws Exception {
		// No components are built here. loadGUIComponents must run first, because updateView and
		// modelChanged use the panel it creates.
		this.iscsiPort = iscsiPort;
		this.setLayout(new BorderLayout());
	}

	/************************************************************************************************************************************
	 * Displays
	 * **********************************************************************************************************************************/
	/**
	 * Provides name of the tab
	 */
	public String toString() {
		return "iSCSI";
	}

	/************************************************************************************************************************************
	 * Methods
	 * **********************************************************************************************************************************/
	/**
	 * Update the Panel by setting the iscsiport being displayed
	 * 
	 * @param iscsiport
	 *            - port to be shown
	 */
	public void updateView(ISCSIPort iscsiport) throws Exception {

		if (this.iscsiPort != iscsiport) {
			if (this.iscsiPort != null) {
				this.iscsiPort.removeModelChangeListener(this);
			}
			if (iscsiport != null) {
				iscsiport.addModelChangeListener(this);
			}
		}
		this.iscsiPort = iscsiport;
		// The properties are fetched again from the port each time the rows are rebuilt.
		iscsiInfoNameValuePanel.updateNameValuePanel(getiSCSIProperties());
		updateUI();

	}

	/**
	 * Loads the GUI components
	 */
	public void loadGUIComponents(GigEPort selectedPort) {
		try {
			if (isLoadingFirstTime) {
				JPanel iSCSIInoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				iscsiInfoNameValuePanel = new BNameValuePanel(true);
				iSCSIInoPanel.setBorder(new TitledBorder("iSCSI Properties"));
				iscsiInfoNameValuePanel.updateNameValuePanel(getiSCSIProperties());
				iSCSIInoPanel.add(iscsiInfoNameValuePanel);
				add(new TitledPanel(iSCSIInoPanel, "iSCSI Details"), BorderLayout.CENTER);
				isLoadingFirstTime = false;
			}

			else {
				// The selected GigEPort must also be an ISCSIPort, or the cast fails and the catch
				// below reports it.
				updateView((ISCSIPort) selectedPort);
			}

		}

		catch (Exception e) {
			// Errors are shown on the applet's main panel instead of being thrown to the caller.
			logException(e);
		}
	} // ends loadGUIComponents

	/**
	 * @param mce
	 *            the model change event
	 * 
	 * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
	 */
	public void modelChanged(ModelChangeEvent mce) {
		// Events that arrive while the panel is off screen are dropped. The next updateView
		// refreshes the view.
		if (!isShowing()) {
			return;
		} // ends if
		// Model events may arrive off the event dispatch thread, so the Swing update is queued
		// onto it.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {

				try {
					iscsiInfoNameValuePanel.updateNameValuePanel(getiSCSIProperties());
					updateUI();
				} // ends try
				catch (Exception ex) {
					logException(ex);
				} // ends catch

			} // end run

		}); // ends inner invoke

	} // end modelChanged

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
	 * Fetches the iSCSI Properties of the port
	 * 
	 * @return iSCSIPort properties
	 */
	private Object[][] getiSCSIProperties() throws Exception {

		iSCSIProperties = iscsiPort.getISCSIProperties(true);
		// The port must be an ISCSIPortImpl, or this cast throws ClassCastException.
		IscsiMainPanel.scanErrorsInDataModel(((ISCSIPortImpl) iscsiPort));
		// Boolean flags are shown as "On" or "Off". Numeric values are turned into strings.
		Object[][] propVals = { { "Number of iSCSI Session: ",
				String.valueOf(iSCSIProperties.getNoOfISCSISessions()) },
				{ "Error Recovery level: ",
						String.valueOf(iSCSIProperties.getErrorRecoveryLevel()) },
				{ "TCP Connections/Session: ",
						String.valueOf(iSCSIProperties.getTcpConnections()) },
				{ "Header Digest: ", (iSCSIProperties.isHeaderDigestEnabled()) ? "On" : "Off" },
				{ "Data Digest: ", (iSCSIProperties.isDataDigestEnabled()) ? "On" : "Off" },
				{ "Immediate Data: ", (iSCSIProperties.isImmediateDataEnabled()) ? "On" : "Off" },
				{ "First Burst Length: ", String.valueOf(iSCSIProperties.getFirstBurstLength()) } };

		return propVals;

	} // end getiSCSIProperties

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
		// Unregisters from the current port before the superclass removal, so the port stops
		// calling back into a removed panel.
		if (iscsiPort != null) {
			iscsiPort.removeModelChangeListener(this);
		}
		super.removeNotify();
	} // end removeNotify

} // end class ISCSIPortInfoPanel
