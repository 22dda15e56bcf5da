/*
 * Enables or disables a menu panel's buttons from the current row selection of an FCR table. For
 * the EX-Port table the selected Port objects go to the panel, which decides the button states;
 * for the LSAN fabric, zone and device tables every listed button is on exactly when one row is
 * selected. Any exception goes to the applet's error handler.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FCRTableSelectionListener implements ListSelectionListener{
	private MenuItemPanel m_menuItemPanel;
	/**
	 * Each entry is a String[] whose element 0 is the button label passed to setButtonEnabled.
	 */
	private ArrayList m_buttonNames;
	private JTable m_table;
	
	/**
	 * @throws Exception
	 */
    public FCRTableSelectionListener(MenuItemPanel menuItemPanel, ArrayList buttonNames, JTable table) throws Exception {
      m_menuItemPanel = menuItemPanel;
      m_buttonNames = buttonNames;
      m_table = table;
    }
    
    // overriding the valueChanged method
	public void valueChanged(ListSelectionEvent me) 
	{
		try{
		
		  DefaultListSelectionModel model = (DefaultListSelectionModel) me.getSource ();
		  Vector portsSelected = new Vector();
		  
	      // Rows are read from the table rather than the event, so the whole current selection is
	      // used each time.
	      int[] rowsSelected = m_table.getSelectedRows();
	      // For the EX-Port table, the Port of every selected row is passed on together. An empty
	      // selection turns the port actions off.
	      if(m_table instanceof ExPortTable){
			  ExPortTableModel tableModel = (ExPortTableModel)((ExPortTable)m_table).getEncapsulatedModel();
	    	  Port portObj = null;
	          for (int i = 0; i < rowsSelected.length; i++) {
	        	  // Each selected row index is looked up in the encapsulated model to get its
	        	  // Port.
	        	  portObj = tableModel.getPort(rowsSelected[i]);
	        	  portsSelected.add(portObj);
	          }
	          m_menuItemPanel.setMenuItemsBasedOnPorts(portsSelected);
	      }
	      else if(m_table instanceof LSANFabricTable){
				// For the LSAN tables, exactly one selected row enables every listed button. Zero
				// or several selected rows disable them.
				if (rowsSelected.length == 1) {
					for (int k = 0; k < m_buttonNames.size(); k++) {
						String buttonName = ((String[]) m_buttonNames.get(k))[0];
						m_menuItemPanel.setButtonEnabled(buttonName, true);
					}
					return;
				} else {
					for (int k = 0; k < m_buttonNames.size(); k++) {
						String buttonName = ((String[]) m_buttonNames.get(k))[0];
						m_menuItemPanel.setButtonEnabled(buttonName, false);
					}
				}
	      } else if (m_table instanceof LSANZoneTable) {
				// Same rule as the fabric table: for example two selected rows give length 2, so
				// every listed button is disabled.
				if (rowsSelected.length == 1) {
					for (int k = 0; k < m_buttonNames.size(); k++) {
						String buttonName = ((String[]) m_buttonNames.get(k))[0];
						m_menuItemPanel.setButtonEnabled(buttonName, true);
					}
					return;
				} else {
					for (int k = 0; k < m_buttonNames.size(); k++) {
						String buttonName = ((String[]) m_buttonNames.get(k))[0];
						m_menuItemPanel.setButtonEnabled(buttonName, false);
					}
				}
	      } else if (m_table instanceof LSANDeviceTable) {
				if (rowsSelected.length == 1) {
					for (int k = 0; k < m_buttonNames.size(); k++) {
						String buttonName = ((String[]) m_buttonNames.get(k))[0];
						m_menuItemPanel.setButtonEnabled(buttonName, true);
					}
					return;
				} else {
					for (int k = 0; k < m_buttonNames.size(); k++) {
						String buttonName = ((String[]) m_buttonNames.get(k))[0];
						m_menuItemPanel.setButtonEnabled(buttonName, false);
					}
				}
	      }

		 } catch(Exception ex){
		    ((FCRAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(ex);  
	  	 }
	   }

}
