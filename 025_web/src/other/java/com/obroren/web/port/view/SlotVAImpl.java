/*
 * Builds the Swing view for one Slot: a toolbar of menu items above a table listing the slot's
 * ports. setModel must supply the Slot before getComponent is called. getComponent builds or
 * reloads the table, registers this view as a change listener on the slot and clears the
 * properties tab. While the view is showing, slot changes either only repaint the table or fully
 * reload it. A full reload re-selects the ports that the inner selection listener last stored on
 * the table, and the menu items follow that stored selection.
 */
package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.admin.SwitchAdminApplet;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Holds the displayed slot, a table panel that updateGUI creates on its first call, and a toolbar
 * panel whose items follow the port selection.
 */
public class SlotVAImpl extends BrcdJPanel implements ViewAdapter, ModelChangeListener, PortConstants
{

	Slot                  m_slotObj        = null;
	PortTablePanel        tablePanel       = null;
	/**
	 * Outer panel: the toolbar sits at NORTH, and the port table panel is added at CENTER later.
	 */
	BrcdJPanel            brcdPanel        = null;

	private PortTable     m_portTable; 
	MenuItemPanel         mpanel           = null;
	ArrayList             buttonList       = null;

	public				  SlotVAImpl() 
	{
		super();
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 500));
		brcdPanel = new BrcdJPanel();
		brcdPanel.setLayout(new BorderLayout());
		// The same "Slot" button list is handed to the menu panel here and to each
		// TableSelectionListener.
		buttonList = GeneralVAImpl.getToolBarButtonCreationList("Slot");
		mpanel = new MenuItemPanel(buttonList, new GeneralActionListener(this));

		// Items stay disabled until a port selection sets them through setMenuItemsBasedOnPorts.
		mpanel.disableAllMenus();
		brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		brcdPanel.add(mpanel,BorderLayout.NORTH);
		
		
		// Inside the admin applet the panel is added directly; in any other top-level parent it is
		// wrapped in a scroll pane.
		if(GUIServices.getInstance().getTopLevelParent() instanceof SwitchAdminApplet){
			add(brcdPanel, BorderLayout.CENTER);

		}else{
			//encapsulate brcdPanel in a scrollPane
			JScrollPane scrP = new JScrollPane(brcdPanel);
			add(scrP, BorderLayout.CENTER);
		}

	}

	/**
	 * Returns null until updateGUI has run once.
	 */
	public PortTable getTable() 
	{
		return m_portTable;
	}

	/**
	 * The first call creates the table panel and attaches the selection listener. Later calls
	 * reload the existing model from the slot and re-select each row whose Port equals one in the
	 * table's previous-selection list.
	 */
	private void updateGUI(Slot a_slotObj) 
	{
		PortTableModel tableModel = null;
		if (tablePanel != null) 
		{
			m_portTable = tablePanel.getTable();
			tableModel = (PortTableModel)m_portTable.getEncapsulatedModel();
			tableModel.loadTableModel(a_slotObj);
			// Restore the previously selected ports after reloading the model
			Vector   previousSelectedPorts = m_portTable.getPreviousSelectedRows();
		  	// Ports are read with getValueAt at column index getColumnCount, one past the visible
		  	// columns, and the result is cast to Port; valueChanged reads them the same way.
		  	int    columnCount = ((PortTableModel)m_portTable.getEncapsulatedModel()).getColumnCount();
		  	int    rowCount = ((PortTableModel)m_portTable.getEncapsulatedModel()).getRowCount();
		  	int    previousSelection = previousSelectedPorts.size();
			Port   portObj = null;
			Port   previousSelectedPort;
		  	// Each row is compared against every stored port, stopping at the first match, so 20
		  	// rows and 3 stored ports cost at most 60 equals calls.
		  	for (int k = 0; k < rowCount; k++) 
		    {
		    	portObj = (Port)(((PortTableModel)m_portTable.getEncapsulatedModel()).getValueAt(k, columnCount));
		    	for (int i = 0; i < previousSelection; i++)
		    	{
		    	    previousSelectedPort = (Port)previousSelectedPorts.get(i);
		    		if (portObj.equals(previousSelectedPort))
		    		{
		    	    	// Port was selected before. Display it as selected
		    	    	m_portTable.addRowSelectionInterval(k, k);
		    	    	break;
		    		}
		    	}
		    }
		  	// Menus follow the stored list even if none of its ports matched a reloaded row.
		  	mpanel.setMenuItemsBasedOnPorts(previousSelectedPorts);
		  	// Put this slot node to selected state in the tree
		  	if (a_slotObj != null)
		  	{
		  	    // The tree node is selected only when the split pane's left side holds a
		  	    // TreeVAImpl.
		  	    JComponent comp = (JComponent)PortSplitPane.getInstance().getLeftComponent();
		  	    if(comp instanceof TreeVAImpl)
		  	    {
		  	        TreeVAImpl treePanel = (TreeVAImpl)comp;
		  	        treePanel.selectNode(a_slotObj);
		  	    }
		  	}
		} 
		else 
		{
			// The creation path neither re-selects rows nor syncs the tree.
			tablePanel = new PortTablePanel(a_slotObj);
			brcdPanel.add(tablePanel, BorderLayout.CENTER);
			m_portTable = tablePanel.getTable();
			// The listener is attached only here, so a table gets exactly one.
			m_portTable.getSelectionModel().addListSelectionListener
						(  new TableSelectionListener(mpanel, buttonList,m_portTable));
		}
		// Update UI, to refresh the table
		SwingUtilities.invokeLater(new Runnable() 
		{
			// Runs on the event dispatch thread after the current event has been handled.
			public void run() 
			{
				if(m_portTable != null)
				   m_portTable.updateUI();
			}
		});
	}

	/**
	 * Precondition: setModel must already have given a Slot, because addModelChangeListener is
	 * called on m_slotObj.
	 */
	public JComponent getComponent() 
	{
		updateGUI(m_slotObj);
		m_slotObj.addModelChangeListener(this);
        // Set the properties tabpanel as null
        FCTabRefreshController.getInstance().generalTab(null);
		return this;
	}

	public void setModel(Object obj) 
	{
		// Null or non-Slot arguments leave the current slot unchanged.
		if( (obj != null) && (obj instanceof Slot) ) 
		{
			m_slotObj = (Slot)obj;
		}
	}
    
    public Slot getSlot()
    {
        return m_slotObj;
    }

    public MenuItemPanel getMenuItemPanel()
    {
    	return mpanel;
    }

	public String toString() 
	{
		return "Slot";
	}

  	/**
  	 * Events from a Slot with a non-blank child class name and type CHANGED only repaint the
  	 * table. Every other event reloads the model.
  	 */
  	public void modelChanged(ModelChangeEvent mce) 
    {
        //update the GUI only if this view is being displayed
  		if (isShowing())
  		{
  			ModelChangeEventSource mces = mce.getModel();
  			if ((Object) mces instanceof Slot) 
  			{
  				String childClassName = mce.getChildClassName();
  				if (childClassName != null && !childClassName.trim().equals("") && 
  				    mce.getChangeType()==ModelChangeEvent.EVENT_TYPE_CHANGED) 
  				{
  					// A child of the slot changed: only refresh the table
  					updateTableUI();	
  					return;
  				}
  			}			
  			updateGUI(m_slotObj);
  		}
    }
    
    /**
     * Updates table information and the menu items for the selected ports
     */
	public void updateTableUI()
  	{
  	    // Assumes the table panel already exists, which getComponent ensures.
  	    if (m_slotObj != null)
  	    {
	  	    m_portTable = tablePanel.getTable();
	  	    SwingUtilities.invokeLater(new Runnable() 
	        {
	            public void run() 
	            {
	            	if(m_portTable != null)
	            	{
		               // Uses the selection stored by the listener, so the menu items match the
		               // ports last picked.
		               mpanel.setMenuItemsBasedOnPorts(m_portTable.getPreviousSelectedRows());
		               m_portTable.updateUI();
	            	} 
	            }
	        });
  	    }
  	}
    /**
     * When the view is moved out, remove the ModelChangeListener 
     */ 
	public void removeNotify()
    {
  	    // Detaches from the slot when the view leaves its container, so a hidden view receives no
  	    // slot events.
  	    if (m_slotObj != null)
  	        m_slotObj.removeModelChangeListener(this);
  	    super.removeNotify();
    }

/*****************************************************************
 *  Listens to the row selection of the port table, remembers the
 *  selected ports in the table and enables or disables the menu
 *  items based on them.
 *****************************************************************/

class TableSelectionListener implements ListSelectionListener
{
    private MenuItemPanel m_menuItemPanel;
    private ArrayList     m_buttonNames;
    private PortTable     m_table;
    
    public TableSelectionListener(MenuItemPanel buttonPanel, ArrayList buttonNames, PortTable table)
    {
        m_menuItemPanel = buttonPanel;
        m_buttonNames   = buttonNames;
        m_table         = table;
    }

	/**
	 * Example: with rows 2 and 5 selected, the two Ports found there are stored on the table and
	 * drive the menus. An empty selection changes nothing, so the last stored ports and menu
	 * states remain.
	 */
	public void valueChanged(ListSelectionEvent me)
	{
	     Vector        portsSelected = new Vector();
	     int []        rowsSelected = m_table.getSelectedRows();
         PortTableModel tableModel = (PortTableModel)m_table.getEncapsulatedModel();
         Port          portObj = null;
         int           columnCount = tableModel.getColumnCount();
         for (int i = 0; i < rowsSelected.length; i++)
         {
             portObj = (Port)tableModel.getValueAt(rowsSelected[i], columnCount);
             portsSelected.add(portObj);
         }
         if (portsSelected.size() > 0)
         {
        	 // Set the selected ports in Port Table
        	 m_table.setPreviousSelectedRows(portsSelected);
        	 m_menuItemPanel.setMenuItemsBasedOnPorts(portsSelected);
         }
	}
}
}
