/*
 * Shows the router's general settings: a button that opens the backbone fabric ID dialog, a
 * property table with the backbone fabric ID (plus a note when FCR is off on the switch), and a
 * scrolling help text. loadComponents builds the layout once. On every call it then binds to the
 * current switch, refills the table and registers on the switch and the LSAN fabric container. The
 * backbone fabric found while filling the table is kept in a field and handed to the dialog. Model
 * events refill the table on the Swing event thread, and removeNotify detaches the listeners.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class FCRGeneralInfoPanel extends BrcdJPanel implements ModelChangeListener {

	/**
	 * Set by getBackboneFabricID; it stays null until a type 0 fabric has been seen and keeps its
	 * last value when a later scan finds none.
	 */
	private LsanFabric                  m_backbonelsanfabric          = null;
	
	private final String				FCR_LICENSE_CHECK_TEXT 			= "FCR";
	private PropertyTable    			m_FCRGeneralInfoTable 			= null;
	private Vector         				m_vector    					= null;
	private LsanFabricsContainer 		m_lsanfabricsContainer			= null;
	private static int counter                                          = 0;
	/**
	 * Compared case-insensitively against the authenticated role; a match disables the Set Fabric
	 * ID button.
	 */
	private static String USER_ROLE                                    	= "User";
	/**
	 * Makes only the first loadComponents call build the buttons, table and layout; later calls
	 * just refresh data and listeners.
	 */
	private boolean isLoadingFirstTime                                  = true;
	private MenuItemPanel               m_buttonPanel                   = null;
	private FabricIDConfigurationDlg    m_fabricidConfigurationDlg      = null;
	private FCRAdminApplet              parentApplet                    = null;
	private BrcdJPanel                  instructionPanel                = null;
    private Switch 						switchObj 						= null;
	
	public String toString() {
		return "General";
	}

	/**
	 * May be called repeatedly; parentApplet is looked up each time because the button action,
	 * error scans and error handling all use it.
	 */
	public void loadComponents() throws Exception {
		parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
		if(isLoadingFirstTime)
		{
		   isLoadingFirstTime = false;
		
		   ArrayList menuButtonsInfo   = new ArrayList();
		   // Element 0 is also the key setButtonEnabled uses below, so the two strings must match
		   // exactly.
		   String[] buttonInfo         = new String[] { "<html><body><U>S</U>et Fabric ID</body></html>", "Configure Backbone Fabric ID", "S", "setFabricID", "true" };
		   menuButtonsInfo.add(buttonInfo);
		
		   m_buttonPanel = new MenuItemPanel(menuButtonsInfo, new ActionListener() {
			   public void actionPerformed(ActionEvent ae) {
				   // The dialog is modal and gets whichever backbone fabric was last found, which
				   // is null if no type 0 fabric has been seen.
				   m_fabricidConfigurationDlg = new FabricIDConfigurationDlg(parentApplet.getParentFrame(), "Configure Backbone Fabric ID", true, m_backbonelsanfabric);
				   m_fabricidConfigurationDlg.showDialog();
			   }
		   });
		
		   // Getting LSAN fabric container
		   m_lsanfabricsContainer =  LsanFabricFactory.getInstance().getAllLsanFabrics(false);
		
		   // Table and Vector are created once and reused; loadFCRGeneralInfoTable refills them on
		   // each load and model event.
		   m_FCRGeneralInfoTable = new PropertyTable("");
		   m_vector = new Vector();

		   this.setLayout(new BorderLayout());

		   BrcdJPanel menuGeneralPanel = new BrcdJPanel();
		   menuGeneralPanel.setLayout(new BorderLayout());
		   menuGeneralPanel.add(m_buttonPanel,BorderLayout.NORTH);
		   menuGeneralPanel.add(m_FCRGeneralInfoTable,BorderLayout.CENTER);

		   this.add(menuGeneralPanel,BorderLayout.NORTH);
		
		   // Add the instructional message
		   instructionPanel = new BrcdJPanel();
		   JLabel instructionLabel = new JLabel("<html><font size =3><BR>The fabric that this switch (acting as an FCR) is part of is known as the backbone fabric. You can connect this switch to other<BR>fabrics through EX-Ports. These other fabrics are called edge fabrics. They remain isolated and do not merge with the backbone fabric.<BR>All fabrics, including the backbone fabric, have a unique Fabric ID from the FCR perspective.<BR><BR> An FCR allows sharing of devices between edge fabrics and between the edge fabric and the backbone fabric. <BR>To share devices between any two fabrics, you must create an LSAN zone in both fabrics containing the WWNs (World Wide Names)<BR>of the devices to be shared. LSAN zones are configured the same way as regular zones. The only difference between a regular zone <BR>and an LSAN zone is that the name of an LSAN zone should begin with LSAN_ or lsan_ (not case sensitive) and it should contain <BR>only port WWN members.<BR><BR> As part of the configuration of FCR, you should follow the procedure given below. Please note that, to view or <BR>configure other switches, you will have to launch Web Tools on those switches.<BR><BR> 1. Ensure that the backbone fabric ID of the switch is the same as that of other FCRs in the backbone fabric. This panel <BR>        displays the backbone fabric ID.<BR><BR> 2. Ensure that the ports to be configured as EX-Ports are either not connected or are disabled. <BR><BR> 3. Configure EX-Ports by clicking the New task in the task bar under the EX-Ports tab. As part of this configuration, <BR>        supply a fabric ID for the fabric to which the port will get connected. You can choose any unique fabric ID, as long as <BR>        it is consistent for all EX-Ports that connect to the same edge fabric.<BR><BR> 4. Connect the EX-Ports to the proper edge fabric if they are not already connected.<BR><BR> 5. Configure LSAN zones on the fabrics that will share devices using the Zone Administration module of Web Tools.<BR><BR> 6. View the EX-Ports, LSAN Fabrics, LSAN Zones and LSAN Devices tabs to make sure that your configuration has succeeded.</font></html>");
		   instructionPanel.add(instructionLabel);
		   this.add(new JScrollPane(instructionPanel), BorderLayout.CENTER);
		}

		// Without authentication the role is not checked, so the button keeps the state
		// MenuItemPanel gave it.
		SecureSANManager smgr = SecureSANManager.getInstance();
		if (smgr.isAuthenticated()) {
			boolean isUserRole = USER_ROLE.equalsIgnoreCase(smgr.getAuthenRole());
			if (isUserRole) {
				m_buttonPanel.setButtonEnabled("<html><body><U>S</U>et Fabric ID</body></html>", false);
			}
		}

	    // Drops the listener from the switch bound by an earlier load before binding to the one
	    // the factory returns now, so a replaced switch object no longer notifies this panel.
	    if (switchObj != null) {
	        switchObj.removeModelChangeListener(this);
	    }
	    switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		switchObj.addModelChangeListener(this);
		// Must follow the switchObj assignment, since the table values read isFCREnabled from it.
		loadFCRGeneralInfoTable();
		m_lsanfabricsContainer.addModelChangeListener(this);
		
		FCRGuiRefreshController.getInstance().generalTab();
	}

	/**
	 * Fills the shared Vector in the order PropertyTable reads: caption marker, caption text,
	 * property-values marker, then the rows.
	 */
	private void loadFCRGeneralInfoTable() throws Exception {
		// We clear the old data (if any)
		m_vector.clear();

		m_vector.add(PropertyTable.ET_CAPTION);
		m_vector.add("Fibre Channel Router");
		m_vector.add(PropertyTable.ET_PROP_VALS);
		m_vector.add(getFCRGeneralValues());
		m_FCRGeneralInfoTable.updateData(m_vector);
	}

	/**
	 * One row when FCR is enabled, two otherwise; both branches call getBackboneFabricID, so its
	 * error scans run on every refill.
	 */
	private Object[][] getFCRGeneralValues() throws Exception {
		Object[][] propVals = null;
		
		if (switchObj.isFCREnabled()) {
			propVals = new Object[][] { { "Backbone Fabric ID:", getBackboneFabricID() } };
		} else {
			propVals = new Object[][] { { "Backbone Fabric ID:", getBackboneFabricID() },
				{"Note:", "<html><body>FCR services are currently disabled on this switch.<br> Ex Ports may be configured, but will not come online.</body></html> "}};
		}
		return propVals;
	}

	/**
	 * Takes the first type 0 fabric met while iterating the container's map as the backbone,
	 * stores it, has the applet scan it for errors and returns its ID as text, e.g. ID 1 gives
	 * "1". HashMap order is undefined, so among several type 0 fabrics the pick is not fixed. With
	 * no match the result is the empty string and the whole container is scanned instead.
	 */
	private String getBackboneFabricID() throws Exception {
		String backBoneFabricid = "";
        HashMap lasanfabricMap = m_lsanfabricsContainer.getLsanFabrics();

       	Collection  lsanFabricCollection = lasanfabricMap.values();
   		Iterator it     				= lsanFabricCollection.iterator();
        while(it.hasNext()){
        	LsanFabric lsanfabric = (LsanFabric)it.next();
        	if(lsanfabric.getFabricType() == 0){
        		m_backbonelsanfabric = lsanfabric;
                parentApplet.scanSelfErrorsInLSANFabric(m_backbonelsanfabric);
        		backBoneFabricid = String.valueOf(m_backbonelsanfabric.getFabricId());
        		break;
        	}
        }
        
        if(backBoneFabricid.equals("")){
               parentApplet.scanErrorsInLSANFabricsConainer(m_lsanfabricsContainer);
        }
		return backBoneFabricid;
	}

	/**
	 * The switch listener dropped in removeNotify is added again when the panel rejoins the
	 * hierarchy after a load.
	 */
	public void addNotify() {
		// Only the switch listener comes back here; the container listener is added again by the
		// next loadComponents call.
		super.addNotify();
		if (switchObj != null) {
			switchObj.addModelChangeListener(this);
		}
	}

	/**
	 * Detaching here stops switch and container events from reaching a panel that has left the hierarchy.
	 */
	public void removeNotify() {
		if (switchObj != null) {
			switchObj.removeModelChangeListener(this);
		}
		if (m_lsanfabricsContainer != null) {
			m_lsanfabricsContainer.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	public void modelChanged(ModelChangeEvent mce) {
		// Events for a panel that is not on screen are dropped; the next loadComponents call
		// reloads the table anyway.
		if (!isShowing()) {
			return;
		}
		// Events may arrive off the event thread, so the rebuild is queued onto the Swing event
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { 
				try {
					loadFCRGeneralInfoTable();
					m_FCRGeneralInfoTable.updateUI();
					
					// Keeps the last created dialog pointing at the backbone fabric found by this
					// refill.
					if(m_backbonelsanfabric != null)
					{
						if(m_fabricidConfigurationDlg != null)
						{
							
							m_fabricidConfigurationDlg.setBackboneFabric(m_backbonelsanfabric);
						}
					}
			
				}
				catch (Exception ex) {
				   // Failures here cannot reach modelChanged's caller, so the applet reports them.
				   parentApplet.handleError(ex);   
				}
			}
		});
	}

}
