/*
 * Shows the "General" property table for one CEE physical interface, with the CEE button bar above
 * it. The interface can be swapped in through setModel; getComponent and model-change events both
 * funnel into updateGUI. updateGUI turns the interface into label/value rows with getTEPortValues,
 * points the button panel at that single interface, and refreshes the table. CEE switch events and
 * model changes re-fetch the interface by slot and port on the Swing event thread before
 * redrawing, so the panel always shows the latest stored copy.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.cee.CEEPhysicalInterface;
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
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class CEEGeneralPanel extends JPanel implements ViewAdapter, SwitchEventListener, ModelChangeListener,
		PortConstants {

	/**
	 * Interface being displayed; replaced by setModel, by updateGUI and by the re-fetch in
	 * modelChanged.
	 */
	private CEEPhysicalInterface m_ceeInterface = null;

	private static Logger logger = WTLoggerFactory.getLogger(CEEGeneralPanel.class);
	
	private CEEButtonPanel mpanel = null;
	
	private BPropertyTable m_tblModule = null;
	
	/**
	 * Reused list that updateGUI clears and refills with just the current interface, because the
	 * button panel takes a list of ports.
	 */
	private List<CEEPhysicalInterface> portSelected = null;

	private final boolean basicMode = true;

	/**
	 * Guards the table's popup mouse listener so repeated updateGUI calls attach it only once.
	 */
	private boolean popupListenerAdded = false;

	/**
	 * Constructor
	 */
	public CEEGeneralPanel(CEEPhysicalInterface cee) {

		m_ceeInterface = cee;		
		
		portSelected = new ArrayList<CEEPhysicalInterface>();

		setLayout(new BorderLayout());

		// Panels to hold menu buttons
		JPanel p = new JPanel();
		// The button panel gets this view as its owner; its foldable action bar sits above the
		// table and also supplies the table's right-click popup.
		mpanel = new CEEButtonPanel(this);
		
		// The table starts with no rows; updateGUI fills it.
		String[][] list = new String[][] {};
		m_tblModule = new BPropertyTable("General", list);
		p.setLayout(new BorderLayout());
		p.add(m_tblModule, BorderLayout.CENTER);

		add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
		add(p, BorderLayout.CENTER);
	}

	/**
	 * Builds the rows shown in the table as {label, value} pairs, in display order.
	 */
	private List<String[]> getTEPortValues() {
		ArrayList<String[]> sValues = new ArrayList<String[]>();
		String mode ="" ;
		String name = "";
		String status = "";
		String macAdd = "";
		String vlanID = "";
		String Lagid = "";
		String L2Mode = "";
		String CeeMap = "";
		String TrafficClassMap = "";	
		String LlDPProfile = "";
		String FcoePriorityBits = "";
		String DefaultCoS = "";
		String Lldpstatus ="";
		// Name, MAC and mode fall back to an empty string when the model returns null.
		if(m_ceeInterface.getName()!= null) {
			name = m_ceeInterface.getName();
		}
		
		sValues.add(new String[] { "Name", name});
		if(m_ceeInterface.getMacAdress()!= null) {
			macAdd= m_ceeInterface.getMacAdress();
		}
		sValues.add(new String[] { "MAC",macAdd});
		// CEE interface mode
		if(m_ceeInterface.getMode()!= null) {
			mode = m_ceeInterface.getMode();
		}
		sValues.add(new String[] { "Interface Mode", mode});

        if(m_ceeInterface.isStatus()) {
            status = "Enable";
        }
        else {
            status = "Disable";
        }
		sValues.add(new String[] { "Status", status});
		
		String state = "";
		if (m_ceeInterface.isState()) {
			state += "Online";
		} else {
			state += "Offline";
		}
		sValues.add(new String[] { "State", state });
		
		// Converts the maximum speed to Gb/s and drops the fraction by cutting the decimal string
		// at the point, e.g. 10000000000 gives 10.0 and then "10".
		Double maxSpeed = new Double(m_ceeInterface.getMaxSpeed()) / (Math.pow(10, 9));
		int index = maxSpeed.toString().indexOf(".");
		String maxSpeedInt = maxSpeed.toString().substring(0, index);
		sValues.add(new String[] { "Speed (Gb/s)", maxSpeedInt });

		// Joins the VLAN IDs with commas and strips the trailing comma, e.g. [10, 20] builds
		// "10,20," and then "10,20"; an empty collection gives "".
		for (Iterator iter = m_ceeInterface.getVlanID().iterator(); iter.hasNext();) {
			Object tmpVlan = iter.next();
			vlanID += tmpVlan + ",";
		}
		if(vlanID.endsWith(",")){
			vlanID =  vlanID.substring(0, vlanID.length() -1);
		}
		sValues.add(new String[] { "VLAN ID", vlanID });

		Lagid = String.valueOf(m_ceeInterface.getLagID());
		sValues.add(new String[] { "LAG", Lagid });

		// Unlike name, MAC and mode, these string values go into the row unchanged.
		L2Mode = m_ceeInterface.getL2Mode();
		sValues.add(new String[] { "L2 Mode",L2Mode });

		CeeMap = m_ceeInterface.getCeeMap();
		sValues.add(new String[] { "CEE Map",CeeMap });

		TrafficClassMap = m_ceeInterface.getTrafficClassMap();
		sValues.add(new String[] { "Traffic Class Map",TrafficClassMap });		
		
		// LLDP status is shown as "1" for enabled and "0" for disabled.
		Lldpstatus = m_ceeInterface.isLldpStatus() ? "1"  : "0";
		sValues.add(new String[] { "LLDP Status",Lldpstatus });
		
		LlDPProfile = m_ceeInterface.getLldpProfile();
		sValues.add(new String[] { "LLDP Profile",LlDPProfile });	
		
		FcoePriorityBits = String.valueOf(m_ceeInterface.getFCoEPriorityBits());
		sValues.add(new String[] { "Fcoe Priority Bits",FcoePriorityBits });
		
		DefaultCoS = String.valueOf(m_ceeInterface.getDefaultCoS());
		sValues.add(new String[] { "Default CoS",DefaultCoS });

		return sValues;
	}

	
		
	/**
	 * Updates GUI using model data
	 */
	private void updateGUI(CEEPhysicalInterface cee) {

		// Takes the given interface as the current one before the rows are built, since
		// getTEPortValues reads the field.
		m_ceeInterface = cee;

		List<String[]> list = getTEPortValues();
		portSelected.clear();
		portSelected.add(m_ceeInterface);
		// Menu actions are enabled or disabled based on this single interface.
		mpanel.setMenuItemsBasedOnPorts(portSelected);

		// The table receives the rows as an Object array of String[] pairs.
		m_tblModule.updateData(list.toArray());
		m_tblModule.updateUI();
		if (popupListenerAdded) {
			return;
		}
		popupListenerAdded = true;
		m_tblModule.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {

				// The popup is checked on both press and release because platforms differ in which
				// of the two events is the popup trigger.
				if (e.isPopupTrigger()) {
					JPopupMenu popup = mpanel.getBFoldableActionBar().getPopup();
					if (popup != null) {
						mpanel.removeExtraSeperator(popup, true);
						popup.show((JComponent) e.getSource(), e.getX(), e.getY());
					}
				}

			}

			public void mousePressed(MouseEvent e) {

				if (e.isPopupTrigger()) {
					JPopupMenu popup = mpanel.getBFoldableActionBar().getPopup();
					if (popup != null) {
						mpanel.removeExtraSeperator(popup, true);
						popup.show((JComponent) e.getSource(), e.getX(), e.getY());
					}
				}

			}
		});
	}
	
	/**
	 * Gets the name of the component
	 * 
	 * @return
	 */
	public String toString() {
		return "General";
	}

	/**
	 * Gets the obj that represents the component's contents
	 */
	public JComponent getComponent() {
		// Each time the view is requested it is rebuilt from the current model.
		updateGUI(m_ceeInterface);
		return this;
	}

	/**
	 * Method used to pass parameters to a view
	 * 
	 * @param obj
	 */
	public void setModel(Object obj) {

		// Objects of other types are ignored, and the table is not refreshed until getComponent or
		// a model change runs.
		if (obj instanceof CEEPhysicalInterface) {
			m_ceeInterface = (CEEPhysicalInterface) obj;
		}
	}

	/**
	 * Get the model associated to this view
	 */
	public CEEPhysicalInterface getModel() {
		return m_ceeInterface;
	}

	public CEEButtonPanel getMenuItemPanel() {
		return mpanel;
	}

	public void modelChanged(ModelChangeEvent arg0) {
		// only trigger if we are showing
		if (isShowing()) {
			// Defers the reload to the Swing event thread, and does nothing when the panel is not
			// on screen.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						// Reloads the interface by its slot and port numbers so the panel shows
						// the stored state rather than the old object.
						m_ceeInterface = CEEController.getCeeInterface(m_ceeInterface.getSlotNumber(),m_ceeInterface.getPortNumber());
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					} catch (DaoException e) {
						logger.error("Error Occurred:", e);
					}
					// Runs even when the reload failed, redrawing with the previously held
					// interface.
					updateGUI(m_ceeInterface);
				}
			});
		}		
	}

	@Override
	public void handleSwitchEvent(SwitchEvent e) {
		// Only CEE events trigger a refresh; the event argument passed on to modelChanged is not
		// read there.
		if (e.getEventType() == SwitchEventType.CEE_EVENT) {
			modelChanged(null);
		}
	}
}
