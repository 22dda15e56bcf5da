/*
 * Builds the Swing components for the LSAN device views: a default info panel, a device's info
 * panel, a device tree, and a physical or proxy device table with a View Details button. Each get
 * method replaces the shared component field, and getComponent returns whichever view was built
 * last. setModel should run before the tree and table methods, since they hand
 * lsanDevicesContainer to their panels and otherwise pass null.
 */
package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanPhysicalDevicePort;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.FCRTableSelectionListener;
import com.obroren.web.fcr.views.LSANDeviceInfoPanel;
import com.obroren.web.fcr.views.LSANDeviceSplitPane;
import com.obroren.web.fcr.views.LSANDeviceTablePanel;
import com.obroren.web.fcr.views.LSANDeviceTreePanel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LSANDeviceViewAdapter implements ViewAdapter{

	/**
	 * Labels handed to the info and table panels; the two device-type labels are stored in
	 * LSANDeviceTablePanel's static m_deviceType.
	 */
	private static final String ALL_DEVICES = "All Devices";
	private static final String PHYSICAL_DEVICE = "Physical Device";
	private static final String PROXY_DEVICE = "Proxy Device";
	private static final String DEVICE_DEFAULT_VIEW_MODE = "Default View";

	private LsanDevicesContainer lsanDevicesContainer = null;
	/**
	 * The view most recently built by one of the get methods.
	 */
	private JComponent component = null;
	private BrcdJPanel lsanDevicesDetails = null;
	private LSANDeviceTablePanel deviceTablePanel = null;
	private LSANDeviceTreePanel treePanel = null;

	public void getDefaultView() throws Exception{
		component = new LSANDeviceInfoPanel(ALL_DEVICES);
	}

	/**
	 * Proxy ports are tested first; any other object, including null, leaves component unchanged.
	 */
	public void getDefaultView(Object device, LSANDeviceSplitPane.LSANDeviceMenuActionListener menuListener)
	throws Exception {
		if(device instanceof LsanProxyDevicePort){
			component = new LSANDeviceInfoPanel((LsanProxyDevicePort)device);
		}else if(device instanceof LsanPhysicalDevicePort){
			component = new LSANDeviceInfoPanel((LsanPhysicalDevicePort)device);
		}
	}

	public void getLSANDeviceTree(MouseAdapter treeMouseListener) throws Exception{
		// The tree panel is built once with the first listener and container, so later calls reuse
		// it with those and only reload its components.
		if (treePanel == null){
			treePanel = new LSANDeviceTreePanel(treeMouseListener,lsanDevicesContainer);
		}
		treePanel.loadComponents();
		component = treePanel;
	}

	public LSANDeviceTablePanel getDeviceTablePanel(){
		return this.deviceTablePanel;
	}

	public void getLSANPhysicalDeviceTable(HashMap model, LSANDeviceSplitPane.LSANDeviceMenuActionListener menuListener)
	throws Exception {
		lsanDevicesDetails = new BrcdJPanel(new BorderLayout());
		ArrayList menuButtonsInfo = new ArrayList();
		// The first label doubles as the key that setButtonEnabled uses further down, so the two
		// must match.
		String[] viewInfo = { "<html><body><U>V</U>iew Details</body></html>",
				"<html><body><U>V</U>iew Details</body></html>",
				"V","ViewDetails","true"};
		menuButtonsInfo.add(viewInfo);

		MenuItemPanel buttonPanel = new MenuItemPanel(menuButtonsInfo, menuListener);
		lsanDevicesDetails.add(buttonPanel, BorderLayout.NORTH);
		// These static fields are set before the table panel is constructed, and being static they
		// hold for every LSANDeviceTablePanel.
		LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE;
		LSANDeviceTablePanel.m_viewMode = DEVICE_DEFAULT_VIEW_MODE;
		deviceTablePanel = new LSANDeviceTablePanel(model);
		// In the NORTH slot of a BorderLayout the table keeps its preferred height inside the
		// scroll pane instead of stretching.
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(deviceTablePanel, BorderLayout.NORTH);

		JScrollPane jsp = new JScrollPane(pnl);
		lsanDevicesDetails.add(jsp, BorderLayout.CENTER);
		// View Details starts disabled; the selection listener gets the same button panel and
		// button info list along with the table.
		buttonPanel.setButtonEnabled("<html><body><U>V</U>iew Details</body></html>",false);
		deviceTablePanel.addTableSelectionListener(
				new FCRTableSelectionListener(
						buttonPanel,menuButtonsInfo,deviceTablePanel.getTable()));
		// Ties the table to the current container, so setModel must come first.
		deviceTablePanel.registerWithDomainObject(lsanDevicesContainer);
		component = lsanDevicesDetails;
	}

	/**
	 * Same construction as the physical table, but m_deviceType is set to the proxy label.
	 */
	public void getLSANProxyDeviceTable(HashMap model, LSANDeviceSplitPane.LSANDeviceMenuActionListener menuListener)
	throws Exception {
		lsanDevicesDetails = new BrcdJPanel(new BorderLayout());
		ArrayList menuButtonsInfo = new ArrayList();
		String[] viewInfo = { "<html><body><U>V</U>iew Details</body></html>",
				"<html><body><U>V</U>iew Details</body></html>",
				"V","ViewDetails","true"};
		menuButtonsInfo.add(viewInfo);

		MenuItemPanel buttonPanel = new MenuItemPanel(menuButtonsInfo, menuListener);
		lsanDevicesDetails.add(buttonPanel, BorderLayout.NORTH);
		LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE;
		LSANDeviceTablePanel.m_viewMode = DEVICE_DEFAULT_VIEW_MODE;
		deviceTablePanel = new LSANDeviceTablePanel(model);
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(deviceTablePanel, BorderLayout.NORTH);

		JScrollPane jsp = new JScrollPane(pnl);
		lsanDevicesDetails.add(jsp, BorderLayout.CENTER);
		buttonPanel.setButtonEnabled("<html><body><U>V</U>iew Details</body></html>",false);
		deviceTablePanel.addTableSelectionListener(
				new FCRTableSelectionListener(
						buttonPanel,menuButtonsInfo,deviceTablePanel.getTable()));
		deviceTablePanel.registerWithDomainObject(lsanDevicesContainer);
		component = lsanDevicesDetails;
	}

	public JComponent getComponent() {
		return component;
	}

	/**
	 * Any object that is not an LsanDevicesContainer makes the cast throw ClassCastException; null
	 * is stored as is.
	 */
	public void setModel(Object obj) {
		this.lsanDevicesContainer = (LsanDevicesContainer)obj;
	}

}
