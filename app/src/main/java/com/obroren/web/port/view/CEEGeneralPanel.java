package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * 
 * CEEGeneralPanel shows general information of a CEE interface.
 * 
 */
public class CEEGeneralPanel extends JPanel implements ViewAdapter, 
        SwitchEventListener, ModelChangeListener, PortConstants,
        DCBConstants {
       
    // CEE physical interface model
    private CEEPhysicalInterface m_ceeInterface = null;

    private static Logger logger = WTLoggerFactory.getLogger(CEEGeneralPanel.class);
    private  CEEButtonPanel mpanel = null;
    // table for General tab.
    private BPropertyTable m_tblModule = null;   
    /* list containing the values of ports selected from the port table */
    private List<CEEPhysicalInterface> portSelected = null;
    // basic mode of application
    private final boolean basicMode = true;
    // set once the popup listener is on the table, so refreshes do not add it again
    private boolean popupListenerAdded = false;
    /**
     * constructor
     */
    public CEEGeneralPanel(CEEPhysicalInterface ceeInterface) {
        super();
        // Initializing the model from the passed interface.
        m_ceeInterface = ceeInterface;
        // Always holds exactly the one interface on display, because the button panel takes its
        // menu state from a list of ports.
        portSelected = new ArrayList<CEEPhysicalInterface>();

        this.setLayout(new BorderLayout());

        JPanel p= new JPanel();
        mpanel=new CEEButtonPanel(this);
        String[][] m_sRowHeadingsDataModule = new String[0][0];
        // The table starts with no rows; updateGUI fills it from the model each time getComponent
        // is called.
        m_tblModule = new BPropertyTable("General", m_sRowHeadingsDataModule);
        
        p.setLayout(new BorderLayout());
        p.add(m_tblModule,BorderLayout.CENTER);
        this.add(mpanel.getBFoldableActionBar(),BorderLayout.NORTH);
        this.add(p,BorderLayout.CENTER);
        
    }
    
    /**
     * It handles the data of  slected  port and shows them in table for General tab. 
     * 
     * @return rows of label and value pairs
     */
    private List<String[]> getTEPortValues() {
        ArrayList<String[]> lldpDetails = new ArrayList<String[]>();

        String value = "";
        
        String name = "";
        // A null name or MAC is shown as an empty cell rather than handed to the table.
        if (m_ceeInterface.getName() != null) {
            name = m_ceeInterface.getName();
        }
        lldpDetails.add(new String[] { "Port#", name });
        
        String macAdress = "";
        if(m_ceeInterface.getMacAdress() != null){
            macAdress = m_ceeInterface.getMacAdress();
        }
        lldpDetails.add(new String[] { "MAC", macAdress });
        
        
        String portStatus = "";
        // Port Status comes from isState and Operational Status from isPortStatus; these are two
        // separate flags on the model.
        portStatus = ((m_ceeInterface.isState()) ? "Enabled" : "Disabled");
        lldpDetails.add(new String[] { "Port Status", portStatus });
        String OperationalStatus = "";
        OperationalStatus = ((m_ceeInterface.isPortStatus()) ? "Enabled"
                : "Disabled");
        lldpDetails.add(new String[] { "Operational Status", OperationalStatus});
         // The speed is shown exactly as getMaxSpeed returns it, written out by Long.toString with
         // no unit conversion.
         Long l = m_ceeInterface.getMaxSpeed();
         value=l.toString();
        lldpDetails.add(new String[] { "Speed (Gb/s)", value});
        value = "";
       
        String lldpstatus = "";
        value = m_ceeInterface.isLldpStatus() ? "Enabled"
                : "Disabled";
        lldpDetails.add(new String[] { "LLDP Status", value });
       
        value = m_ceeInterface.getLldpProfile();
        lldpDetails.add(new String[] { "LLDP Profile", value });
      
        value = m_ceeInterface.getLagName();
        lldpDetails.add(new String[] { "Port Channel Name", value });
       
       
        return lldpDetails;
    }
    
    /**
     * @param ceeInterface
     * 
     * It updates the values accroding to the selection of row on Port tab
     */
    private void updateGUI(
        CEEPhysicalInterface ceeInterface) {
       
        // Initializing the model from the passed ceeInterface.
        m_ceeInterface = ceeInterface;
        List<String[]> lldpDetails = getTEPortValues();

        // Clearing the data from the portSelected ArrayList if it contains any data from the previous selection
        portSelected.clear();
        // Clearing first means the menus reflect only the port now shown, never one left from an
        // earlier selection.
        portSelected.add(m_ceeInterface);
        
        // Resetting the menu items based on the port selected
        mpanel.setMenuItemsBasedOnPorts(portSelected);
       
        // The new rows are loaded first and then updateUI redraws the table with them.
        m_tblModule.updateData(lldpDetails.toArray());
        m_tblModule.updateUI();
        if (popupListenerAdded) {
            return;
        }
        popupListenerAdded = true;
        // The popup trigger is checked on both press and release because platforms differ on which
        // of the two events reports it.
        m_tblModule.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    JPopupMenu popup  = mpanel.getBFoldableActionBar().getPopup();
                    if(popup != null){
                        // The popup is owned by the action bar and is tidied before each showing
                        // here.
                        mpanel.removeExtraSeperator(popup, true);
                        popup.show((JComponent) e.getSource(), e.getX(), e.getY());
                    }
                }
            }

            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    JPopupMenu popup  = mpanel.getBFoldableActionBar().getPopup();
                    if(popup != null){
                        mpanel.removeExtraSeperator(popup, true);
                        popup.show((JComponent) e.getSource(), e.getX(), e.getY());
                    }
                }
            }
        });
       
    }
   
   
    /**
     * Returns the name of the view
     * @return name of the view
     */
    public String toString() {
        return "General";
    }

    /**
     * Returns the component associated with the view
     * @return component associated with the view
     */
    public JComponent getComponent() {
        //adding table listener
        updateGUI(m_ceeInterface);
        // The table has already been rebuilt from m_ceeInterface by this point; setModel on its
        // own does not redraw anything.
        return this;
    }
    
    /**
     * Sets model of the view with the supplied instance from outside this controller
     * @param model model of the view 
     */
    public void setModel(Object model) {
        // Other model types are ignored and the current interface is kept.
        if(model instanceof CEEPhysicalInterface) {
            m_ceeInterface = (CEEPhysicalInterface)model; 
        }
    }
    

    /*
     * Returns the model associated with the view.
     * @return CEEPhysicalInterface
     */
    public CEEPhysicalInterface getModel() {
        return m_ceeInterface;
    }
     /**
     * Return the menu options panel for this tabs.
     * @return CEEButtonPanel
     */
     public CEEButtonPanel getMenuItemPanel(){
    return mpanel;
     }
     
     /**
      * Invoked when there is a change in the model
      * @param event <code>ModelChangeEvent</code>
      */
     public void modelChanged(ModelChangeEvent event) {
         // A hidden panel skips the fetch; it is rebuilt from its model the next time getComponent
         // is called.
         if(this.isShowing()) {
             // The fetch and the redraw both run on the event dispatch thread because they touch
             // Swing components.
             SwingUtilities.invokeLater(new Runnable() {
                 public void run() {
                     // fetch latest CEE Port's properties to show them
                     try {
                         // The shown interface is read again by its slot and port number; when the
                         // switch no longer lists it, the previous one is kept.
                         CEEPhysicalInterface read = CEEController.getCeeInterface(m_ceeInterface.getSlotNumber(),
                                 m_ceeInterface.getPortNumber());
                         if (read != null) {
                             m_ceeInterface = read;
                         }
                         //set cursor as a default.
                         CEEGeneralPanel.this.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
                     } catch (DaoException ex) {
                         // On failure the previous interface is kept and redrawn, and the cursor
                         // is left as it was.
                         logger.error("Error Occurred:", ex);
                     }
                     //Updating the GUI.
                     updateGUI(m_ceeInterface);
                     
                 }
             });
         }
     }
     /**
      * Invoked when event occurs on the switch.
      * @param event switch event
      */
     public void handleSwitchEvent(SwitchEvent event) {
         if(event.getEventType() == SwitchEventType.CEE_EVENT) {
             // The event's content is not used, so null is passed on.
             modelChanged(null);
         }
    }

  
}
