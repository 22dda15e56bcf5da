/*
 * Shows the general properties of one FCoE port as a name/value table, with a toolbar and a
 * right-click popup taken from FCoEButtonPanel. getComponent and modelChanged both run updateGUI,
 * which rebuilds six property rows from the port's getters, updates the menu items for the single
 * selected port, and attaches the popup listener only once. The panel listens to the switch model
 * from construction and again in addNotify, and stops in removeNotify. restartRefresher registers
 * it with a polling EventHandler for FCoE, fabric and name-server events, but handleSwitchEvent
 * refreshes only for FCoE and name-server events, and only while the panel is showing.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FCoEPort;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class FCoEGeneralPanel extends JPanel implements ViewAdapter,ModelChangeListener, PortConstants,
            SwitchEventListener{
	private static Logger logger = WTLoggerFactory.getLogger(FCoEGeneralPanel.class);
	/*FCoEPort object containing the model
	 * informations*/
	private FCoEPort m_fcoePort = null;
	/* Toolbar panel */
	private FCoEButtonPanel mpanel =  null;
	/* Main panel for the table */
	private BPropertyTable m_tblModule = null;
	/* Holds the port object when they are selected */
	private List<FCoEPort> portSelected  = null;
    //handle switch view events
    private SwitchExplorerApplet ap = null;
    /**
     * Passed to removeExtraSeperator when the popup menu is shown.
     */
    private boolean basicMode = true;
    
    private EventHandler  eventHandler;
    /**
     * updateGUI runs on every getComponent and model change, so this flag keeps the popup listener
     * from being added more than once.
     */
    private boolean popupListenerAdded = false;

	public FCoEGeneralPanel(FCoEPort m_fcoePort ) {
		this.m_fcoePort = m_fcoePort;
		portSelected = new Vector<FCoEPort>();
		setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		mpanel = new FCoEButtonPanel(this);
        // Starts with no rows; updateGUI fills the table.
        String data[][] = new String[0][0];
		m_tblModule = new BPropertyTable("FCoE General Panel",data);
		panel.setLayout(new BorderLayout());
		panel.add(m_tblModule, BorderLayout.CENTER);
		add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);
		registerWithDomainObject();
	}

    /**
     * Builds rows in a fixed order: Port Index, Type, Port WWN, Status, State, Vlan Id. A null
     * Type or WWN becomes an empty string, and the other values are used as returned.
     */
    private List<String[]> getFCPortValues()
    {
        String buffer = "";
        // The variable named timeout holds the VLAN ID, which becomes the last row.
        String timeout = m_fcoePort.getVlanID(); 
        ArrayList<String[]> propValues = new ArrayList<String[]>();
        String unknown = "";

        // String concatenation turns the port number into text, for example 5 becomes "5".
        buffer = "" + m_fcoePort.getPortNumber();
        propValues.add(new String[] {"Port Index", buffer});

        if (m_fcoePort.getProtocolType() != null) {
            buffer = m_fcoePort.getProtocolType();
        } else {
            buffer = "";
        }
        propValues.add(new String[] {"Type", buffer});

        if (m_fcoePort.getWWN() != null) {
            buffer = m_fcoePort.getWWN();
        } else {
            buffer = "";
        }
        propValues.add(new String[] {"Port WWN", buffer});

        final String portStatus = m_fcoePort.getPortStatus();
        buffer = portStatus;
        propValues.add(new String[] {"Status", buffer});
        
        buffer = m_fcoePort.getState();
        propValues.add(new String[] {"State", buffer});
        propValues.add(new String[] {"Vlan Id", timeout});
        return propValues;

    }

	/**
	 * Stores the port, rebuilds the properties, makes the port the only selection for the menu
	 * items, and pushes the rows into the table.
	 */
	private void updateGUI(final FCoEPort argPortObj) {
		m_fcoePort = argPortObj;
        List<String[]> strlstProperties = getFCPortValues();
		portSelected.clear();
		portSelected.add(this.m_fcoePort);
		mpanel.setMenuItemsBasedOnPorts(portSelected);
		// Gives an Object array whose elements are the String[] name/value pairs.
		Object[] ofProperties = strlstProperties.toArray();
		m_tblModule.updateData(ofProperties);
		m_tblModule.updateUI();
		// Everything after this point runs only on the first call.
		if (popupListenerAdded)
			return;
		popupListenerAdded = true;
        m_tblModule.addMouseListener(new MouseAdapter(){
            public void mouseReleased(final MouseEvent event)
            {
                // Swing reports the popup trigger on press on some platforms and on release on
                // others, so both handlers check for it.
                if (event.isPopupTrigger())
                {
                    final JPopupMenu menu = mpanel.getBFoldableActionBar().getPopup();
                    if (menu != null)
                    {
                        mpanel.removeExtraSeperator(menu, basicMode);
                        menu.show((JComponent)event.getSource(), event.getX(),
                            event.getY());
                    }
                }
            }

            public void mousePressed(final MouseEvent e)
            {
                if (e.isPopupTrigger())
                {
                    JPopupMenu menu = mpanel.getBFoldableActionBar().getPopup();
                    if (menu != null)
                    {
                        mpanel.removeExtraSeperator(menu, basicMode);
                        menu.show((JComponent)e.getSource(), e.getX(), e.getY());
                    }
                }
            }
        });
    }
    

 	public String toString() {
		return "General";
	}

	public JComponent getComponent() {
		updateGUI(m_fcoePort);
		return this;
	}

	public void setModel(Object model) {
		if(model instanceof FCoEPort)
		m_fcoePort = (FCoEPort)model;
	}
    
    public FCoEPort getModel()
    {
        return m_fcoePort;
    }
    
    public FCoEButtonPanel getMenuItemPanel()
    {
        return mpanel;
    }

    /**
     * The event argument is never read, which is why handleSwitchEvent can pass null. The refresh
     * runs on the event thread and resets the cursor to the default.
     */
    public void modelChanged(ModelChangeEvent changeEvent) {
        if (this.isShowing()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        updateGUI(m_fcoePort);
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    } catch (Exception ex) {
                        logger.error("Error:",ex);
                    }
                }
            });
        }
    }

	/**
	 * Registers again whenever the panel is added to a displayable hierarchy, matching the removal
	 * in removeNotify.
	 */
	public void addNotify() {
		super.addNotify();
		registerWithDomainObject();
	}

	/**
	 * Removes the listener even when m_fcoePort is null.
	 */
	public void removeNotify() {
		AdvSwitchFactory.getInstance().getSwitch(false).removeModelChangeListener(this);
		super.removeNotify();
	}
    public void registerWithDomainObject() {
		// With no port there is nothing to refresh, so no listener is registered.
		if(m_fcoePort != null) {
    		AdvSwitchFactory.getInstance().getSwitch(false).addModelChangeListener(this);
		}
	}

    @Override
    public void handleSwitchEvent(SwitchEvent switchEvent) {
        // FABRIC_EVENT is also registered in restartRefresher but does not trigger a refresh here.
        if (switchEvent.getEventType() == SwitchEventType.FCOE_EVENT || switchEvent.getEventType() == SwitchEventType.NAME_SERVER_EVENT) {
            modelChanged(null);
        }
    }

    /**
     * Does nothing unless the top-level parent is a SwitchExplorerApplet. Before creating the new
     * handler, it detaches this panel from the previous handler.
     */
    public void restartRefresher() {
        Container obj = GUIServices.getInstance().getTopLevelParent();
        if (obj instanceof SwitchExplorerApplet) {
            ap = (SwitchExplorerApplet) obj;
            stopRefresher();
           
            //handle switch view events
            eventHandler = new EventHandler(ap.getAppContext().getSessionContext());
            eventHandler.addListener(this, SwitchEventType.FCOE_EVENT);
            eventHandler.addListener(this, SwitchEventType.FABRIC_EVENT);
            eventHandler.addListener(this, SwitchEventType.NAME_SERVER_EVENT);
            eventHandler.setPollingInterval(3000);
        }
    }
    
    /**
     * Does nothing if restartRefresher never created a handler. The handler object itself is kept.
     */
    public void stopRefresher() {
        if (eventHandler!=null) {
            eventHandler.removeListener(this, SwitchEventType.FCOE_EVENT);
            eventHandler.removeListener(this, SwitchEventType.FABRIC_EVENT);
            eventHandler.removeListener(this, SwitchEventType.NAME_SERVER_EVENT);
        }
    }
}
