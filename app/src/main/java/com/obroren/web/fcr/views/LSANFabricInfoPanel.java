package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.PropertyTable;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The LSANFabricInfoPanel class extends JPanel and is utilized 
 * for rendering LSANFabric Information Panel. 
 *
 *
 */
public class LSANFabricInfoPanel extends BrcdJPanel implements ModelChangeListener
{

	
	/**
	 * LsanFabricImpl instance object of the class.
	 */
	private LsanFabricImpl m_lsanfabric = null;
	private LSANFabricSplitPane.LSANFabrcisMenuActionListener m_menulistener = null;
	/**
	 * PropertyTable instance object of the class.
	 */
	private PropertyTable m_GeneralInfoTable =  new PropertyTable("");
	
	/**
	 * LSANZoneTable instance object of the class.
	 */
	private LSANZoneTablePanel m_LsanZoneTablePanel = null;	
	
	/**
	 * physicalLsanDevicesTable instance object of the class.
	 */	
	private LSANDeviceTablePanel m_physicalLsanDeviceTablePanel = null;

	/**
	 * proxyLsanDevicesTable instance object of the class.
	 */		
	private LSANDeviceTablePanel m_proxyLsanDeviceTablePanel = null;
	
	/**
	 * The last model change event received.
	 */
	private ModelChangeEvent m_modelChangeEvent = null;
	
	
	private String m_refreshFlag = null;

	/**
	 * Contains the list of properties/ values to display
	 * in the General Information table.
	 */
    private Vector propertiesVector = new Vector();
	
    private FCRAdminApplet parentApplet;
	
	/**
	 * The ZONE constant is used for the zone.
	 */
	private static final String ZONE = "com.obroren.dm.fcr.LsanZoneImpl";
	
	/**
	 * The PHYSICAL_DEVICE constant is used for the physical devices.
	 */	
    private static final String PHYSICAL_DEVICE = "com.obroren.dm.fcr.LsanPhysicalDevicePortImpl";

	/**
	 * The PROXY_DEVICE constant is used for the proxy devices.
	 */	
    private static final String PROXY_DEVICE = "com.obroren.dm.fcr.LsanProxyDevicePortImpl";	
	
	private static final String PHYSICAL_DEVICE_HEADER = "Physical Device";
	
	private static final String PROXY_DEVICE_HEADER = "Proxy Device";
	
	private static final String LSANFABRICVIEW = "LsanFabric View";
	
	/**
	 * Constructor that initializes the m_lsanfabric member object.
	 * @param lsanfabric for the fabric domain model object.
	 * @param menulistener for LSANFabric information panel
	 * @exception Exception
	 */
	public LSANFabricInfoPanel( LsanFabricImpl lsanfabric,
	                              LSANFabricSplitPane.LSANFabrcisMenuActionListener menulistener )
			throws Exception
	{
		this.m_lsanfabric = lsanfabric;
		this.m_menulistener = menulistener;
		this.parentApplet = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
		// The tables are built before the listener is added, so refreshUI never runs while the
		// table panels are still null.
		loadComponents();
		lsanfabric.addModelChangeListener( this );
		
		this.parentApplet.scanErrorsInLSANFabric(this.m_lsanfabric);
	}
	
	/**
	 * Removes the model change listener to the m_lsanfabric.
	 */
	public void removeNotify()
	{
		// The listener added in the constructor is removed when the panel leaves its container
		// hierarchy.
		if ( m_lsanfabric != null )
			m_lsanfabric.removeModelChangeListener( this );
		super.removeNotify();
	}
	
	/**
	 * The modelChanged method  from the ModelChangeListener interface, * which enables the LSANFabricInfoPanel to receive	 * events whenever the  fabric model objects are updated.	 * If a model has changed, the method retrieves the event information 	 * and calls the refreshUI method to display the updated model information	 * @param mce ModelChangeEvent object 	 */
	public void modelChanged(final ModelChangeEvent mce)
	{
		// Error events that arrive while the panel is not on screen are dropped. Other events still
		// refresh the tables, so a panel hidden behind another tab is current when shown again.
		if(!this.isShowing() && mce.getChangeType() ==  ModelChangeEvent.EVENT_TYPE_ERROR) {
            return;
        }
		// Error events only rescan the fabric for the alert panel. This runs on the caller's
		// thread.
		if(mce.getChangeType() ==  ModelChangeEvent.EVENT_TYPE_ERROR) {
			      // displays error message on the alert panel
				  this.parentApplet.scanErrorsInLSANFabric(this.m_lsanfabric);
				  return;
		}
		
        SwingUtilities.invokeLater(new Runnable() {
             public void run() { 
             	 // The event is stored on the event thread just before refreshUI reads it. This
             	 // way each run sees the event it was queued for.
             	 m_modelChangeEvent = mce;
                 refreshUI(); 
             } 
        });		
	}
	
	/**
	 * The refreshUI method  refreshes the LSANFabricInfoPanel content based on the updated model information 
	 * retrieved from the modelChanged method.
	 */				  
	private void refreshUI(){
	
		try {		
			// A null child class name means the fabric's own fields changed, so only the General
			// table is rebuilt. Otherwise the name selects the one table to reload. A name
			// matching none of them refreshes nothing but the panel itself.
			if(m_modelChangeEvent.getChildClassName() == null) {					  
				loadGeneralInformationTable();
				m_GeneralInfoTable.updateData(propertiesVector);
				m_GeneralInfoTable.updateUI();
			}else if(m_modelChangeEvent.getChildClassName().equals(ZONE)){
				  // The cast requires the zone panel's model to be an LSANZoneTableModel. Any
				  // exception here is reported through handleError.
				  LSANZoneTableModel lsanzoneTableModel = (LSANZoneTableModel)m_LsanZoneTablePanel.m_tableModel;
				  lsanzoneTableModel.setDomainModel(m_lsanfabric.getLsanZones(false));
				  m_LsanZoneTablePanel.getLSANZoneTable().updateUI();				  
			}else if(m_modelChangeEvent.getChildClassName().equals(PHYSICAL_DEVICE)){
				  LSANDeviceTableModel lsandeviceTableModel = (LSANDeviceTableModel)m_physicalLsanDeviceTablePanel.m_tableModel;
				  lsandeviceTableModel.setDomainModel(m_lsanfabric.getPhysicalDevices(false));
				  m_physicalLsanDeviceTablePanel.getTable().updateUI();				  
			}else if(m_modelChangeEvent.getChildClassName().equals(PROXY_DEVICE)){
				  LSANDeviceTableModel lsandeviceTableModel = (LSANDeviceTableModel)m_proxyLsanDeviceTablePanel.m_tableModel;
				  lsandeviceTableModel.setDomainModel(m_lsanfabric.getProxyDevices(false));
				  m_proxyLsanDeviceTablePanel.getTable().updateUI();				  
			}  
			// The whole panel is repainted after every non-error event, including one whose child
			// name matched no table.
			updateUI();
		}
		catch(Exception ex) {
			this.parentApplet.handleError(ex);
		}	
	}
	

	/**	 * The loadComponents method renders the menu panel, the General Information table	 * and the LSAN zone and device tables	 */	
	private void loadComponents() throws Exception 
	{
	    this.setLayout( new BorderLayout() );
		BrcdJPanel detailPanel = new BrcdJPanel();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		// One Insets object is shared by all the constraints. setConstraints clones the
		// constraints, including insets, so each later edit of left or bottom affects only the
		// components added after that edit. The General table gets (0,5,10,5). Every later
		// component has left 10, with bottom 5 under a header and 10 under a table.
		Insets insets = new Insets( 0, 5, 10, 5 );
		gbc.insets = insets;
		detailPanel.setLayout( gb );	    
	    this.add( getMenuPanel(), BorderLayout.NORTH );					
		// The General table is filled before layout, so the first paint already shows the values.
		loadGeneralInformationTable(); 
        m_GeneralInfoTable.updateData(propertiesVector);	
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.00;
		gbc.weighty = 1.00;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		gb.setConstraints( m_GeneralInfoTable, gbc );
		detailPanel.add( m_GeneralInfoTable );		
         			
		insets.left = 10;
		insets.bottom = 5;	
				
		JLabel lsanzonesHeader = new JLabel( "LSAN Zones", JLabel.LEFT );   		    		    
		lsanzonesHeader.setForeground( ColorAndFont.PROP_TAB_HEADER );
		lsanzonesHeader.setFont( new Font( "Arial", Font.BOLD, 16 ) );
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = -1;
		gbc.weightx = 0.00;
		gbc.weighty = 0.00;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints( lsanzonesHeader, gbc );
		detailPanel.add( lsanzonesHeader );	
        		
		insets.bottom = 10;
		// These fields are static, so each value is set right before the panel is constructed. The
		// device-type value left in place is whichever was set last.
		LSANZoneTablePanel.m_viewMode = LSANFABRICVIEW;	            
		m_LsanZoneTablePanel = new LSANZoneTablePanel(m_lsanfabric.getLsanZones(true));
		m_LsanZoneTablePanel.getTable().setRowSelectionAllowed(false);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.00;
		gbc.weighty = 1.00;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints( m_LsanZoneTablePanel, gbc );
		detailPanel.add( m_LsanZoneTablePanel );
		
		insets.bottom = 5;		
		JLabel physicalDeviceHeader = new JLabel( "Physical LSAN Devices", JLabel.LEFT );   		    		    
		physicalDeviceHeader.setForeground( ColorAndFont.PROP_TAB_HEADER );
		physicalDeviceHeader.setFont( new Font( "Arial", Font.BOLD, 16 ) );
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = -1;
		gbc.weightx = 0.00;
		gbc.weighty = 0.00;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints( physicalDeviceHeader, gbc );
		detailPanel.add( physicalDeviceHeader );			            
		
		insets.bottom = 10;		
	    LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE_HEADER;
		LSANDeviceTablePanel.m_viewMode = LSANFABRICVIEW;  
		m_physicalLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanfabric.getPhysicalDevices(false));
		m_physicalLsanDeviceTablePanel.getTable().setRowSelectionAllowed(false);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.00;
		gbc.weighty = 1.00;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints( m_physicalLsanDeviceTablePanel, gbc );
		detailPanel.add( m_physicalLsanDeviceTablePanel );
		
		
		insets.bottom = 5;		
		JLabel proxyDeviceHeader = new JLabel( "Proxy LSAN Devices", JLabel.LEFT );   		    		    
		proxyDeviceHeader.setForeground( ColorAndFont.PROP_TAB_HEADER );
		proxyDeviceHeader.setFont( new Font( "Arial", Font.BOLD, 16 ) );
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = -1;
		gbc.weightx = 0.00;
		gbc.weighty = 0.00;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints( proxyDeviceHeader, gbc );
		detailPanel.add( proxyDeviceHeader );			            
		
		// This overwrites the static device type that was set for the physical panel. That panel
		// has already been constructed by this point.
		LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE_HEADER;
		LSANDeviceTablePanel.m_viewMode = LSANFABRICVIEW;
		m_proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanfabric.getProxyDevices(false));
		m_proxyLsanDeviceTablePanel.getTable().setRowSelectionAllowed(false);
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.00;
		gbc.weighty = 1.00;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints( m_proxyLsanDeviceTablePanel, gbc );
		detailPanel.add( m_proxyLsanDeviceTablePanel );
		
		gbc.gridx = 0;
		gbc.gridy = 7;
		// Row 7 has weighty 11, while the table rows 0, 2, 4 and 6 have 1.0 each and the header
		// rows 0. Extra height is split 11/15 to the glue row and 1/15 to each table row.
		gbc.weightx = 11.0;
		gbc.weighty = 11.0 ;
		// Only the second assignment takes effect, so both glue components get VERTICAL fill in
		// cell (0,7).
		gbc.fill = gbc.HORIZONTAL;
	    gbc.fill = gbc.VERTICAL;
		detailPanel.add(Box.createHorizontalGlue(), gbc);
		detailPanel.add(Box.createVerticalGlue(), gbc);// For expanding the major panels to reach the border of the panel		
		
		
		JScrollPane jsp = new JScrollPane(detailPanel);
		// Only vertical scrolling is offered for the detail panel.
		jsp.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.add( jsp, BorderLayout.CENTER );
	}
     
	/**
	 * The getFCRGeneralValues getting the fabric General Information table property values 
	 * such as ID,Type,name,WWN,IP. 
	 * @return  the Object propVals.
	 * @exception Exception
	 */
    private Object[][] getFCRGeneralValues() throws Exception
    {
		Object[][] propVals = null;

		try
		{
			// A fabric type of 0 is shown as "Backbone", and any other value as "Edge".
			int fabricType =  m_lsanfabric.getFabricType();
			propVals =
				new Object[][]
				{
					{ "ID", String.valueOf( m_lsanfabric.getFabricId() ) },
					{ "Type",
					  fabricType == 0 ? "Backbone" : "Edge" },
					{ "Fabric Switch Name", m_lsanfabric.getSwitchName() },
		            { "Switch WWN", m_lsanfabric.getSwitchWwn() },
		            { "Switch IP", m_lsanfabric.getSwitchIpAddress() }
				};
			
		}
		catch (Exception ex)
		{
			// When a getter fails, the error is reported and propVals stays null. The caller then
			// stores that null as the General table's rows.
			this.parentApplet.handleError(ex);
		}
		
		return propVals;
    }	
	
	private JPanel getMenuPanel() throws Exception
	{		
		ArrayList menuButtonsInfo = new ArrayList();
		//viewInfo format={text, toolTip, mnemonic,actionID,isEnabledFlag}
		String[] viewInfo1 = { "<html><body><U>M</U>anage LSANFabric</body></html>", 
							   "Launch Fabric Switch Manager", "M", "ManageLSANFabric","true" }; 
		menuButtonsInfo.add( viewInfo1 );			
	
		
		MenuItemPanel buttonPanel = new MenuItemPanel( menuButtonsInfo, m_menulistener );	
		
		return buttonPanel;
	}
	
	/**
	 * Loads the General Information property table based on the information    retrieved from the m_lsanfabric.
	 */    
	private void loadGeneralInformationTable() throws Exception
	{
		/** The caption element labels the General table,
		 * followed by its property values.*/		
		propertiesVector.clear();
		// Entries go in tag-then-value pairs: the caption tag, then "General", then the
		// property-values tag, then the rows array.
		propertiesVector.add( PropertyTable.ET_CAPTION );
        propertiesVector.add( "General" );
		propertiesVector.add( PropertyTable.ET_PROP_VALS );
        propertiesVector.add( getFCRGeneralValues() );		
	}
	
	/**
	 * Loads the LSAN Zone table based on the information retrieved from the lsanfabric.
	 */     
	private void loadLsanZoneTable() throws Exception
	{
		GridBagConstraints gC = new GridBagConstraints();	  				
		gC.weightx = 0.1;
		gC.weighty = 0.0;
		gC.gridx = 0;
		gC.gridy = 3;
		gC.gridwidth = 1;
		gC.gridheight = 1;
		gC.insets = new Insets(0, 0, 0, 0);
		LSANZoneTablePanel.m_viewMode = LSANFABRICVIEW; 		
		m_LsanZoneTablePanel = new LSANZoneTablePanel(m_lsanfabric.getLsanZones(true));
		this.add(m_LsanZoneTablePanel, gC);		               
	}
	
	/**
	 * Loads the Physical LSAN Device table based on the information retrieved from the lsanfabric.
	 */     	
	private void loadPhysicalLsanDeviceTable() throws Exception{
	
		GridBagConstraints gC = new GridBagConstraints();	  				
		gC.weightx = 0.1;
		gC.weighty = 0.0;
		gC.gridx = 0;
		gC.gridy = 5;
		gC.gridwidth = 1;
		gC.gridheight = 1;
		gC.insets = new Insets(0, 0, 0, 0);
		LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE_HEADER;
		LSANDeviceTablePanel.m_viewMode = LSANFABRICVIEW;  
		m_physicalLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanfabric.getPhysicalDevices(false));
		this.add(m_physicalLsanDeviceTablePanel, gC);				
	}

	/**
	 * Loads the Proxy LSAN Device table based on the information retrieved from the lsanfabric.
	 */     		
	private void loadProxyLsanDeviceTable() throws Exception{
	
		GridBagConstraints gC = new GridBagConstraints();	  				
		gC.weightx = 0.1;
		gC.weighty = 0.0;
		gC.gridx = 0;
		gC.gridy = 7;
		gC.gridwidth = 1;
		gC.gridheight = 1;
		gC.insets = new Insets(0, 0, 0, 0);
		LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE_HEADER;
		LSANDeviceTablePanel.m_viewMode = LSANFABRICVIEW;  
		m_proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanfabric.getProxyDevices(false));
		this.add(m_proxyLsanDeviceTablePanel, gC);		
	}	

}
