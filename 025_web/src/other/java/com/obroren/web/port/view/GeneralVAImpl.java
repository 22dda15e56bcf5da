/*
 * Shows the general properties of one port as a two-column property table under a toolbar of port
 * actions, and keeps that table current. The caller sets the port with setModel and then calls
 * getComponent. That call builds the table, subscribes to the port's change events and starts the
 * general tab refresher. Each change event rebuilds the whole table on the Swing event thread
 * while the panel is showing, and removeNotify drops the subscription when the panel is taken off
 * screen. Static converters map between link distance codes and their display labels in both
 * directions.
 */
package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class GeneralVAImpl extends BrcdJPanel implements ModelChangeListener,
    ViewAdapter, PortConstants {


	/**
	 * Set by setModel or updateGUI; must be non-null before getComponent or any rebuild runs, as
	 * every builder reads it directly.
	 */
	Port m_portObj = null;
	MenuItemPanel mpanel = null;
    PropertyTable m_tblModule = null;
    /**
     * Holds just the current port, because the menu panel is updated from a list of ports.
     */
    Vector portSelected=null;

    public GeneralVAImpl() {
    	portSelected = new Vector();
        setLayout(new BorderLayout());
        BrcdJPanel brcdPanel = new BrcdJPanel();
        BrcdJPanel panel = new BrcdJPanel();
        brcdPanel.setLayout(new BorderLayout());
        // Buttons come from the Port level list, which leaves out View Details.
        mpanel = new MenuItemPanel(getToolBarButtonCreationList("Port"),new GeneralActionListener(this));
        brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        brcdPanel.add(mpanel,BorderLayout.NORTH);
        brcdPanel.add(panel,BorderLayout.CENTER);
        // The table starts with no rows; updateGUI fills it in.
        String[][] propVals = new String[0][];

        new PropertyTable("General",propVals);
        m_tblModule=new PropertyTable("General",propVals);

        panel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 5, 0, 5);
        int row = 0;
        int col = 0;


        // Top spacer spanning four grid columns, matched by another spacer after the table row.
        PropertyTable.addComp(panel, Box.createVerticalStrut(10), gbc,
                 col++, row, 4, 1, GridBagConstraints.CENTER,
                 GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        row++;
        col = 0;
        PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc,
                 col++, row, 1, 1, GridBagConstraints.CENTER,
                 GridBagConstraints.NONE, 0.0, 1.0);

        // The table has fill NONE and sits at the top left, so the spacers around it take up spare
        // space instead of the table stretching.
        PropertyTable.addComp(panel, m_tblModule, gbc,
                 col++, row, 1, 1, GridBagConstraints.NORTHWEST,
                 GridBagConstraints.NONE, 0.0, 0.0);
        PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc,
                col++, row, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, 1.0, 0.0);

        row++;
        col = 0;
        PropertyTable.addComp(panel, Box.createVerticalStrut(10), gbc,
                 col++, row, 4, 1, GridBagConstraints.CENTER,
                 GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        // Everything sits in a scroll pane so long property lists can scroll.
        JScrollPane scrP = new JScrollPane(brcdPanel);

          add(scrP, BorderLayout.CENTER);


    }

      /**
       * Builds the EX-Port section in the same four-part shape as the general one: caption marker,
       * caption text, values marker, then a row array. Properties are read with argument false,
       * unlike the true used by GeneralRefresher. When they are null, for example after that
       * refresher clears them, the vector is empty and no section is added.
       */
      private Vector getEXPortValues()
      {
        Vector vec = new Vector();


         ExPortProperties exProperties = m_portObj.getExPortProperties(false);

         if(exProperties!=null) {


        	 vec.add(PropertyTable.ET_CAPTION);
             vec.add("EX-Port Properties");
             vec.add(PropertyTable.ET_PROP_VALS);

            // The Neighbor Domain row has no value and acts as a heading; the indented rows below
            // it hold the neighbor switch details.
            Object[][] propVals=
            {
                    {"Fabric Id", Integer.toString(exProperties.getFabricID())},
                    {"Neighbor Domain", ""},
                    {"         WWN", exProperties.getNeighborSwitchWWN()},
                    {"         Name", exProperties.getNeighborSwitchName()},
      				{"         IP Address", exProperties.getNeighborSwitchIP()}
            };
             vec.add(propVals);
         }

          return vec;

      }

        /**
         * Values 0, 1 and 2 each have a label; any other value, such as 7, falls back to the same
         * label as 0.
         */
        private String getInteropModeString( int interopmode)
        {
            String interopMode = null;
            switch (interopmode) {
               case 0: interopMode = "Obroren Native";
                       break;
               case 1: interopMode = "Open";
                       break;
               case 2: interopMode = "McData Fabric";
                       break;
               default:interopMode = "Obroren Native";
                       break;
           }
           return interopMode;
          }

 private Vector getFCPortValues()
     {

        // Holds the General section: caption marker, caption, values marker, then a 16-row array
        // of label and value pairs.
        Vector vec = new Vector();

         vec.add(PropertyTable.ET_CAPTION);
         vec.add("General");
         vec.add(PropertyTable.ET_PROP_VALS);
         String speed = m_portObj.getSpeed();
         String speedConfigured = speed;

         // When speed is negotiated, the configured speed reads Auto-Negotiate; otherwise it
         // repeats the current speed.
         if (m_portObj.isSpeedNegotiated()){
         	speedConfigured = "Auto-Negotiate";
         }
         String portNumber = String.valueOf(m_portObj.getPortNumber());
         // A nonzero slot is prefixed, so slot 2 port 5 shows as 2/5, while slot 0 port 5 shows as
         // 5.
         if(m_portObj.getSlotNumber()!=0) {
        	 portNumber = String.valueOf(m_portObj.getSlotNumber())+"/"+portNumber;
         }
         String allowedPortType = m_portObj.getAllowPortType();

         // A U-Port setting is shown as the types it stands for under each protocol: the three FC
         // types for FC, and VE-Port for FCIP.
         if ("FC".equalsIgnoreCase(m_portObj.getProtocol()) && "U-Port".equalsIgnoreCase(allowedPortType)) {
             allowedPortType = "E-Port,F-Port,L-Port";
         }

         if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol()) && "U-Port".equalsIgnoreCase(allowedPortType)) {
        	 allowedPortType = "VE-Port";
         }
         
         String areaId = "Area Id";
         // The swapped marker goes on the area id label, not on its value.
         if(m_portObj.isSwapped()==true) {
        	 areaId = areaId+"( Swapped )";
         }
         
         
        Object[][] propVals=
          {
                          {"Port Number", portNumber},
                          {"Port Name", m_portObj.getPortName()},
                          {"Port protocol", m_portObj.getProtocol()},
                          {"Port WWN", m_portObj.getWwn()},  
                          {"Port Type", m_portObj.getPortType()},
                          {"Allowed Port Type", allowedPortType},
                          {"Speed (Gb/s)", speed},
                          {"Speed Configured", speedConfigured},
                          {"Long Distance Mode", convertLinkDistanceToMaxDistance(m_portObj.getLinkDistance())},
                          {"Desired Distance (km)", m_portObj.getEstimatedDistance()},
                          {"Port Status", m_portObj.getStatus()},
                          {"Licensed", m_portObj.isLicensed()},
                          {"Health", m_portObj.getHealth()},
                          {areaId, String.valueOf(m_portObj.getAreaId())},
                          {"Trunking Enabled", String.valueOf(m_portObj.isTrunkEnabled())},
                          {"Additional Port Info", String.valueOf(m_portObj.getAdditionalPortInfo())},
          };
// for FCIP ports show the allocated bandwidth in place of the speed and shift the remaining rows up
        if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol())) {
        	// Index 6 is the Speed row, which becomes the bandwidth row for FCIP ports.
        	propVals[6][0] = "Bandwidth Allocated";
        	propVals[6][1] = m_portObj.getBandwidth();
            int i = 7;
            // With 16 rows, i runs from 7 to 14 and copies row i+1 over row i one element at a
            // time. Speed Configured at 7 is overwritten and every later row moves up one. The
            // loop ends with i at 15, the last row, which is then blanked.
            for(i = 7; i < propVals.length-1; i++) {
                for (int j = 0; j < 2; j++)
                    propVals[i][j] = propVals[i+1][j];
            }
        propVals[i][0] = null;
        propVals[i][1] = null;
      }

       vec.add(propVals);
          return vec;
     }

     /**
      * Maps link distance codes 0 to 6 to their labels, so 4 gives L0.5:<=25 Km. A code starting
      * with a minus sign shows N/A, and anything else shows L0:Normal. A null argument fails every
      * equalsIgnoreCase test and then throws at startsWith.
      */
     public static String convertLinkDistanceToMaxDistance(String linkDistance) {
         String ldMode = "L0:Normal";
         if ("0".equalsIgnoreCase(linkDistance)) {
             ldMode = "L0:Normal";
         }
         else if ("1".equalsIgnoreCase(linkDistance)) {
             ldMode = "L1:<=50 Km";
         }
         else if ("2".equalsIgnoreCase(linkDistance)) {
             ldMode = "L2:<=100 Km";
         }
         else if ("3".equalsIgnoreCase(linkDistance)) {
             ldMode = "LE:<=10 Km";
         }
         else if ("4".equalsIgnoreCase(linkDistance)) {
             ldMode = "L0.5:<=25 Km";
         }
         else if ("5".equalsIgnoreCase(linkDistance)) {
             ldMode = "LD:Auto";
         }
         else if ("6".equalsIgnoreCase(linkDistance)) {
             ldMode = "LS:Static";
         }
         else if (linkDistance.startsWith("-")) {
     		ldMode = "N/A";
         }
         return ldMode;
     }

     /**
      * Inverse of convertLinkDistanceToMaxDistance for the seven labels, ignoring case, so
      * L0.5:<=25 Km gives 4. N/A or any unknown label gives 0. The argument must not be null, as
      * equalsIgnoreCase is called on it.
      */
     public static String convertLDModeToLinkedDistance(String ldModeSelected) {
         String linkedDis = "0";
         if (ldModeSelected.equalsIgnoreCase("L0:Normal")) {
             linkedDis = "0";
         }
         else if (ldModeSelected.equalsIgnoreCase("L1:<=50 Km")) {
             linkedDis = "1";
         }
         else if (ldModeSelected.equalsIgnoreCase("L2:<=100 Km")) {
             linkedDis = "2";
         }
         else if (ldModeSelected.equalsIgnoreCase("LE:<=10 Km")) {
             linkedDis = "3";
         }
         else if (ldModeSelected.equalsIgnoreCase("L0.5:<=25 Km")) {
             linkedDis = "4";
         }
         else if (ldModeSelected.equalsIgnoreCase("LD:Auto")) {
             linkedDis = "5";
         }
         else if (ldModeSelected.equalsIgnoreCase("LS:Static")) {
             linkedDis = "6";
         }
         return linkedDis;
     }
     
     //description,displayString,mnemonic,actionCommand
     public static ArrayList getToolBarButtonCreationList(String displayLevel){
        // At Port level, matched ignoring case, View Details is left out and the list has 8
        // buttons; any other level puts it first, for 9.
        ArrayList toolBarList = new ArrayList();
        if(!"Port".equalsIgnoreCase(displayLevel)){
            String[]  viewDetails = {"<html><u>V</u>iew<br>Details</html>","View Details","V","ViewDetails"};
            toolBarList.add(viewDetails);
        }
        String[]  renameButton = {"<html><u>R</u>ename<br></html>","Rename","R","Rename"};
        String[]  editCfgButton = {"<html><u>E</u>dit<br>Configuration</html>","Edit Configuration","E","EditConfiguration"};
        String[]  enableButton = {"<html>E<u>n</u>able<br></html>","Enable","N","Enable"};
        String[]  disableButton = {"<html><u>D</u>isable<br></html>","Disable","D","Disable"};
        String[]  persistentEnableButton = {"<html><u>P</u>ersistent<br>Enable</html>","Persistent Enable","P","PersistentEnable"};
        String[]  persistentDisableButton = {"<html>Persistent<br>D<u>i</u>sable</html>","Persistent Disable","I","PersistentDisable"};
        String[]  enableTrunking = {"<html>Enable<br><u>T</u>runking</html>","Enable Trunk","T","EnableTrunk"};
        String[]  disableTrunking = {"<html>Disable<br>Trun<u>k</u>ing</html>","Disable Trunk","K","DisableTrunk"};
        
        toolBarList.add(renameButton);
        toolBarList.add(editCfgButton);
        toolBarList.add(enableButton);
        toolBarList.add(disableButton);
        toolBarList.add(persistentEnableButton);
        toolBarList.add(persistentDisableButton);
        toolBarList.add(enableTrunking);
        toolBarList.add(disableTrunking);
        return toolBarList;
    }

     /**
      * Replaces all table data with rows rebuilt from the given port rather than merging with the
      * old rows.
      */
     private void updateGUI(Port portObj) {
           m_portObj = portObj;

           Vector portProps =  getFCPortValues();
        	// EX or VEX in either the allowed type or the current type adds the EX section, which
        	// is empty when the port holds no EX properties.
        	boolean isExPort = ("EX-Port".equalsIgnoreCase(m_portObj.getAllowPortType()) ||
        			            "VEX-Port".equalsIgnoreCase(m_portObj.getAllowPortType()) ||
        			            "EX-Port".equalsIgnoreCase(m_portObj.getPortType()) || 
        			            "VEX-Port".equalsIgnoreCase(m_portObj.getPortType()));
        	if (isExPort) {
        		Vector exProperties = getEXPortValues();
                portProps.addAll(exProperties);
        	}
           // The menu panel is refreshed with just this port before the table data is replaced and
           // redrawn.
           portSelected.clear();
 		   portSelected.add(m_portObj);
 		   mpanel.setMenuItemsBasedOnPorts(portSelected);
 		   m_tblModule.updateData(portProps);
 		   m_tblModule.updateUI();
      }


         public String toString(){
             return "General";
         }

      /**
       * Requires setModel with a Port first. Each call rebuilds the table, subscribes this panel
       * to the port's changes and switches the refresh controller to the general tab set.
       */
      public JComponent getComponent(){
          updateGUI(m_portObj);
          m_portObj.addModelChangeListener(this);
 		  FCTabRefreshController.getInstance().generalTab(m_portObj);
          return this;
      }

      /**
       * Anything other than a Port is ignored, and the previous port is kept.
       */
      public void setModel(Object obj){
          if(obj instanceof Port)
              m_portObj = (Port)obj;
      }

      public Port getPort() {
    	  return m_portObj;
      }

      public MenuItemPanel getMenuItemPanel(){
          return mpanel;
      }


     /**
      * Ignores the event details and rebuilds from the stored port. Updates are skipped while the
      * panel is not showing, and the next getComponent call rebuilds anyway. invokeLater moves the
      * work onto the Swing event thread, since the event may be fired from another thread.
      */
     public void modelChanged(ModelChangeEvent mce){
          if(isShowing()) {
             SwingUtilities.invokeLater(new Runnable() {
             public void run() {
                  updateGUI(m_portObj);
             }
         });
          }
     }

    /**
     * Unsubscribes when the panel leaves its container, so a closed tab no longer rebuilds on port
     * changes.
     */
    public void removeNotify() {
        if (m_portObj != null) {
            m_portObj.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

}
