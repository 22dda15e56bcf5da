/*
 * Shows one LSAN zone as three stacked sections: a general property table, then a physical device
 * table and a proxy device table, each with a heading. All of them sit in one GridBagLayout column
 * inside a scroll pane that scrolls only vertically. The constructor builds the components,
 * subscribes to the zone and then asks the applet to scan the zone for errors. Error events
 * trigger only another scan. Other events, when the panel is showing, rebuild all three tables on
 * the Swing event thread through refreshUI.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/*********************************************************************
*
* The panel that handle the Information for lsanzone
*
**********************************************************************/
public class LSANZoneInfoPanel extends BrcdJPanel
implements ModelChangeListener {
	
	/**
	 * The zone is assigned once in the constructor; every section reads from it.
	 */
	private LsanZone m_lsanzone = null;

	private LSANZoneSplitPane.LSANZoneMenuActionListener m_menulistener = null;

	// The table for lsanzone's general information
    private PropertyTable m_GeneralInfoTable = new PropertyTable("");

    /**
     * A flat list that PropertyTable.updateData reads: a caption marker, the caption text, a
     * property-values marker, then the name/value array. loadGeneralInformationTable clears and
     * rebuilds it.
     */
    private Vector propertiesVector = new Vector();

	// physical lsan device info panel 
	private LSANDeviceTablePanel m_physicalLsanDeviceTablePanel = null;
	
	// proxy lsan device info panel 
	private LSANDeviceTablePanel m_proxyLsanDeviceTablePanel = null;
    
	private ModelChangeEvent m_modelChangeEvent = null;
	
    private String m_refreshFlag = null;
    
    private FCRAdminApplet parentApplet;
    
    private final static String PHYSICAL_DEVICE = "com.obroren.dm.fcr.LsanPhysicalDevicePortImpl";
    private final static String PROXY_DEVICE = "com.obroren.dm.fcr.LsanProxyDevicePortImpl";
    
    /**
     * These headers and the view-mode string are written into LSANDeviceTablePanel's static fields
     * before each device panel is built.
     */
    private final static String PHYSICAL_DEVICE_HEADER = "Physical Device";
    private final static String PROXY_DEVICE_HEADER = "Proxy Device";
    private final static String LSANZONEVIEW = "LsanZone View";
   
	public LSANZoneInfoPanel(LsanZone lsanzone, 
                             LSANZoneSplitPane.LSANZoneMenuActionListener menulistener) throws Exception  {
		
		m_lsanzone = lsanzone;
		
		m_menulistener = menulistener;
        
	    // The top-level parent must be an FCRAdminApplet, or this cast throws.
	    parentApplet = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();

	    // Components are built before subscribing, so no event can reach refreshUI while the
	    // device panels it uses are still null.
	    loadComponents();
		lsanzone.addModelChangeListener(this);
	    
	    // scan for errors
	    parentApplet.scanErrorsInLSANZone(m_lsanzone);
		
	}
	
    public void removeNotify() {
	// Unsubscribes when the panel leaves the screen, so the zone stops calling back into it.
	if (m_lsanzone != null) {
	    m_lsanzone.removeModelChangeListener(this);
	}
	super.removeNotify();
    }
    
    public void modelChanged(ModelChangeEvent mce) {

	// While the panel is hidden every event is dropped, error events included; it only catches up
	// when a later event arrives while it is showing.
	if(!isShowing())
	    return;
	
	// An error event only reruns the error scan, on the calling thread, and leaves the tables
	// untouched.
	if(mce.getChangeType()==ModelChangeEvent.EVENT_TYPE_ERROR) {
	    parentApplet.scanErrorsInLSANZone(m_lsanzone);
	    return;
	}
	
        // Other changes are handed to the Swing event thread, so the tables are rebuilt only
        // there.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
		    m_modelChangeEvent = mce;
		    refreshUI();
                }
            });
    }
	
	/*******************************************************
	 *
	 * Update the UI in a Thread Safe manner 
	 *
	 *******************************************************/
	private void refreshUI() {	    
	    
		// The steps run in order: general table, physical devices, proxy devices, then the whole
		// panel. An exception is reported through the applet, so a failure partway leaves earlier
		// sections updated and later ones stale.
		try	{

                // Update the general information table
                loadGeneralInformationTable();
                // The vector was just rebuilt, so the table receives a fresh array and a fresh
                // Enumeration of offline devices.
                m_GeneralInfoTable.updateData(propertiesVector);
                m_GeneralInfoTable.updateUI();

				// update the physical lsan table
				LSANDeviceTableModel lsanphysicaldeviceTableModel = 
				    (LSANDeviceTableModel) m_physicalLsanDeviceTablePanel.m_tableModel;

				// The same false argument as at construction is passed here, so a refresh loads
				// the same kind of device list as the first load.
				lsanphysicaldeviceTableModel.setDomainModel(m_lsanzone.getPhysicalDevices(false));
				    
				m_physicalLsanDeviceTablePanel.getTable().updateUI();				    

				// update the proxy lsan table
				LSANDeviceTableModel lsanproxydeviceTableModel = 
				    (LSANDeviceTableModel) m_proxyLsanDeviceTablePanel.m_tableModel;

				lsanproxydeviceTableModel.setDomainModel(m_lsanzone.getProxyDevices(false));
				    
				m_proxyLsanDeviceTablePanel.getTable().updateUI();				    

                
                // Update the component *after* everything has been updated
                updateUI();
			    
		} catch (Exception ex) {
		    parentApplet.handleError(ex);
		}
	}	

	// Load the components into the panel 
	private void loadComponents() throws Exception {
	
		// Set the layout to BorderLayout
		setLayout(new BorderLayout());


		// All content goes into one column: rows 0 to 4 for the tables and headings, and row 5 for
		// the glue.
		BrcdJPanel detailPanel = new BrcdJPanel();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		// A single Insets object is shared and changed between components. setConstraints stores a
		// copy, so each change affects only the components constrained after it: the general table
		// gets (0,5,10,5), the headings (0,10,5,5) and the device tables (0,10,10,5).
		Insets insets = new Insets(0,5,10,5);
		gbc.insets = insets;
		detailPanel.setLayout(gb);

		// Add this general information table into the panel		
        loadGeneralInformationTable();
        // The table is filled before it is added, so its first layout already has its rows.
        m_GeneralInfoTable.updateData(propertiesVector);
		
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.fill = GridBagConstraints.BOTH;
	    // The general table and the two device tables each get weight 1.0 and stretch both ways to
	    // absorb extra space.
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.anchor = GridBagConstraints.NORTHWEST;	
		gb.setConstraints(m_GeneralInfoTable, gbc);
		detailPanel.add(m_GeneralInfoTable);
		
		// Setting this after setConstraints changes only later components, because the general
		// table's insets were already copied.
		insets.left = 10;
		insets.bottom = 5;

		// Add the header for the physical lsan devices panel
		JLabel physicalDeviceHeader = new JLabel("Physical LSAN Devices", SwingConstants.LEFT);
		physicalDeviceHeader.setForeground(ColorAndFont.PROP_TAB_HEADER);
		physicalDeviceHeader.setFont(new Font("Arial", Font.BOLD, 16));
		
	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.fill = GridBagConstraints.RELATIVE;
	    // Zero weights keep the headings at their preferred height when the panel grows.
	    gbc.weightx = 0.0;
	    gbc.weighty = 0.0;
	    gbc.anchor = GridBagConstraints.NORTHWEST;	
	    gb.setConstraints(physicalDeviceHeader, gbc);
		detailPanel.add(physicalDeviceHeader);

		// The device table below the heading gets a larger gap under it than the heading has.
		insets.bottom = 10;
		
		// Add the physical lsan devices table into the panel		
		LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE_HEADER;
		// m_deviceType and m_viewMode are static, so all LSANDeviceTablePanel instances share
		// them; they are reassigned right before each construction, first for physical devices and
		// then for proxy devices.
		LSANDeviceTablePanel.m_viewMode = LSANZONEVIEW;
		m_physicalLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanzone.getPhysicalDevices(false));
		// Rows cannot be selected; these tables are for display only.
		m_physicalLsanDeviceTablePanel.getTable().setRowSelectionAllowed(false);
		
	    gbc.gridx = 0;
	    gbc.gridy = 2;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.fill = GridBagConstraints.BOTH;	    
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.anchor = GridBagConstraints.NORTHWEST;	
	    gb.setConstraints(m_physicalLsanDeviceTablePanel, gbc);
		detailPanel.add(m_physicalLsanDeviceTablePanel);
		
		// Add the header for the proxy lsan devices panel
		JLabel proxyDeviceHeader = new JLabel("Proxy LSAN Devices", SwingConstants.LEFT);
		proxyDeviceHeader.setForeground(ColorAndFont.PROP_TAB_HEADER);
		proxyDeviceHeader.setFont(new Font("Arial", Font.BOLD, 16));
		
	    gbc.gridx = 0;
	    gbc.gridy = 3;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.fill = GridBagConstraints.RELATIVE;
	    gbc.weightx = 0.0;
	    gbc.weighty = 0.0;
	    gbc.anchor = GridBagConstraints.NORTHWEST;	
	    gb.setConstraints(proxyDeviceHeader, gbc);
		detailPanel.add(proxyDeviceHeader);	
		
		// Add the proxy lsan devices table into the panel	
		LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE_HEADER;
		LSANDeviceTablePanel.m_viewMode = LSANZONEVIEW;
		m_proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanzone.getProxyDevices(false));	
		m_proxyLsanDeviceTablePanel.getTable().setRowSelectionAllowed(false);
		
	    gbc.gridx = 0;
	    gbc.gridy = 4;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.fill = GridBagConstraints.BOTH;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.anchor = GridBagConstraints.NORTHWEST;	
	    gb.setConstraints(m_proxyLsanDeviceTablePanel, gbc);
		detailPanel.add(m_proxyLsanDeviceTablePanel);
		
		
		gbc.gridx = 0;
	    gbc.gridy = 5;
		// Rows 0, 2 and 4 have weight 1 each and row 5 has weight 11. Extra vertical space is
		// split in proportion to these weights, so the glue row takes 11 of every 14 extra pixels.
		gbc.weightx = 11.0;
	    gbc.weighty = 11.0;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.fill = GridBagConstraints.VERTICAL;
		detailPanel.add(Box.createHorizontalGlue(), gbc);
		detailPanel.add(Box.createVerticalGlue(), gbc);
	    
		JScrollPane jsp = new JScrollPane(detailPanel);
		// With no horizontal bar, the content is fitted to the viewport's width; the vertical bar
		// keeps its default as-needed policy.
		jsp.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The scroll pane fills the whole panel through BorderLayout.CENTER.
		add(jsp, BorderLayout.CENTER);
	
	}
	
    // Construct the array of Object objects to be set into the table
	private Object[][] getLSANZoneGeneralValues() throws Exception {
		
		// Builds five name/value rows. For example, a zone in fabric 2 of type 1 gets Fabric ID
		// "2" and Fabric Type "Edge". Offline Devices holds an Enumeration of WWN strings, not a
		// single string.
		Object[][] propVals = null;
		WWN devicePortWwn = null;
	
		StringBuffer word = new StringBuffer("<html>");
        Collection collection = null;
		
		// get the general information for lsanzone
		collection = m_lsanzone.getOfflineDevices();

        // Each element of getOfflineDevices must be a WWN, or the cast throws; an empty collection
        // gives an empty Enumeration.
        Vector vec = new Vector();
        for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
            devicePortWwn = (WWN)iterator.next();
            vec.add(devicePortWwn.toString());
        }

        // An Enumeration can be read only once; a new one is made on each call, so every refresh
        // gets an unconsumed one.
        Enumeration offlineDevicesEnum = vec.elements();

        // The zone's fabric must be non-null here and for the switch name below; as in the fabric
        // table, type 0 means Backbone.
        int fabricType = m_lsanzone.getLsanFabric().getFabricType();

		// fabric type 0 is the backbone fabric
		propVals = new Object[][] { {"Name", m_lsanzone.getZoneName()},
                                    {"Fabric ID", String.valueOf(m_lsanzone.getFabricId())},
                                    {"Fabric Switch Name", m_lsanzone.getLsanFabric().getSwitchName()},
                                    {"Fabric Type", fabricType == 0?"Backbone":"Edge"},
                                    {"Offline Devices", offlineDevicesEnum}};
		return propVals;
	}


	// Load the general information from the lsanzone 
    private void loadGeneralInformationTable() throws Exception {
		
        // Clear the table
        propertiesVector.clear();
		
        // Set the captions
        propertiesVector.add(PropertyTable.ET_CAPTION);
        propertiesVector.add("General");

        // Add the property names and values
        propertiesVector.add(PropertyTable.ET_PROP_VALS);
        // The property-values marker must come immediately before the array, in the same order the
        // caption marker precedes its text.
        propertiesVector.add(getLSANZoneGeneralValues());

    }
	
	// Load the physical lsan device information from the lsanzone 
	private void loadPhysicalLsanDeviceTable() throws Exception {
	    
	    GridBagConstraints gC = new GridBagConstraints();
    	gC.weightx = .1;
    	gC.weighty = 0;
		gC.gridx = 0;
		gC.gridy = 2;
		gC.gridwidth = 1;
		gC.gridheight = 1;
    	gC.insets = new Insets(0,0,0,0);

		// Add the physical lsan devices table into the panel	
		LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE_HEADER;
		LSANDeviceTablePanel.m_viewMode = LSANZONEVIEW;
		m_physicalLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanzone.getPhysicalDevices(false));	
		add(m_physicalLsanDeviceTablePanel, gC);
	}
	
	
	// Load the proxy lsan device information from the lsanzone 
	private void loadProxyLsanDeviceTable() throws Exception {
	    
	    GridBagConstraints gC = new GridBagConstraints();
    	gC.weightx = .1;
    	gC.weighty = 0;
		gC.gridx = 0;
		gC.gridy = 4;
		gC.gridwidth = 1;
		gC.gridheight = 1;
    	gC.insets = new Insets(0,0,0,0);

		// Add the proxy lsan devices table into the panel	
		LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE_HEADER;
		LSANDeviceTablePanel.m_viewMode = LSANZONEVIEW;
		m_proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanzone.getProxyDevices(false));	
		add(m_proxyLsanDeviceTablePanel, gC);
	}
}
