/*
 * Top-level CEE interfaces view: a titled panel with the CEE button bar and a table of interfaces
 * for a whole Switch or a single Slot. setModel picks the scope, and the first getComponent call
 * builds the table from it. Later calls re-apply the saved row selection to the current table
 * model. A row-selection listener records the selection and drives which menu actions are enabled.
 * restartRefresher registers the panel with a polling EventHandler so CEE events reload all
 * interfaces into the table, and stopRefresher unregisters it.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.CEEController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CEEInterfaceTablePanel extends JPanel implements ViewAdapter,SwitchEventListener
{
	static private Logger logger = WTLoggerFactory.getLogger(CEEInterfaceTablePanel.class);
	/**
	 * Inner panel holding the action bar at the top and, once updateGUI has run, the interface
	 * table in the centre.
	 */
	private JPanel brcdPanel = null;
	private Switch m_switchObj = null;
	private Slot m_slotObj = null;

	private CEEButtonPanel mpanel = null;
	private CEETablePanel tabelPanel = null;
	private CEETable m_portTable;
	private static final boolean BASICMODE = true;
	/**
	 * Applet found as the top-level container; its session context feeds the event handler.
	 */
	private PortAdminApplet ap = null;
	/**
	 * Poller created by restartRefresher; stopRefresher detaches this panel from it.
	 */
	private EventHandler eventHandler;

	/**
	 * Constructor
	 */
	public CEEInterfaceTablePanel() 
	{
        	setLayout(new BorderLayout());
        	setPreferredSize(new Dimension(350,350));
        	brcdPanel = new JPanel();
        	brcdPanel.setLayout(new BorderLayout());
        	mpanel = new CEEButtonPanel(this);
        	
		TitledPanel titlePanel = new TitledPanel(brcdPanel, "CEE Interfaces Configuration and Management");
		
		// Menus start disabled because no row is selected yet.
		mpanel.disableAllMenus();
		brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);

		add(titlePanel, BorderLayout.NORTH);		
		brcdPanel.add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
		add(brcdPanel, BorderLayout.CENTER);
		toggleMenuItemButtons();
	}
	
	/**
	 * Toggles state of GUI submenu buttons
	 */
	private void toggleMenuItemButtons(){
		mpanel.disableAllMenus();
	}
	
	public CEETable getTable()	 {
		return m_portTable;
	}
	
	private void updateGUI() {
		int rowCount, columnCount;
		
		// The table is built only on the first call, and its scope comes from the model: a Switch
		// gives the no-argument table panel, a Slot gives one limited to that slot.
		if (tabelPanel == null) {
			// construct the CEE interface tables
			if(getModel() instanceof Switch) {
				tabelPanel = new CEETablePanel();
			}else if(getModel() instanceof Slot) {
				tabelPanel = new CEETablePanel((Slot)getModel());
			}
			
			brcdPanel.add(tabelPanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
			m_portTable = tabelPanel.getTable();
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			// The selection listener keeps the button panel in step with the selected rows.
			m_portTable.getSelectionModel().addListSelectionListener(
					new TableSelectionListener(m_portTable, mpanel));
			this.updateUI();
		} else {
			// Later calls keep the existing table and restore the selection recorded by the
			// selection listener.
			m_portTable = tabelPanel.getTable();
			CEETableModel tmd = (CEETableModel) m_portTable.getOriginalModel();
			// get the previous selected element
			List selectedVector = m_portTable.getPreviousSelectedRows();
			columnCount = tmd.getRowCount();
			rowCount = selectedVector.size();
			CEEPhysicalInterface curItem;
			
			for (int i = 0; i < columnCount; i++) {
				curItem = (CEEPhysicalInterface) ((CEETableModel)m_portTable.getOriginalModel()).getRowObject(i);
				for (int j = 0; j < rowCount; j++) {
					if(curItem.equals((CEEPhysicalInterface)selectedVector.get(j))) {
						m_portTable.addRowSelectionInterval(i, i);
						break;
					}
				}
			}
			if(m_portTable != null) {
				m_portTable.updateUI();
			}
		}
		// Runs on both paths, so every getComponent call attaches the popup listener to the table.
		addTableMenuListener(mpanel);
	}
	
	/**
	 * This method is to add menu listener to table
	 */
	private void addTableMenuListener(final CEEButtonPanel mpanel){
		// The right-click popup is the action bar's popup, shown at the mouse position on
		// whichever event the platform treats as the popup trigger.
		m_portTable.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {

				if (e.isPopupTrigger()) {
					JPopupMenu popup = mpanel.getBFoldableActionBar()
							.getPopup();
					if (popup != null) {
						mpanel.removeExtraSeperator(popup, true);
						popup.show((JComponent) e.getSource(), e.getX(), e
								.getY());
					}
				}

			}

			public void mousePressed(MouseEvent e) {

				if (e.isPopupTrigger()) {
					JPopupMenu popup = mpanel.getBFoldableActionBar()
							.getPopup();
					if (popup != null) {
						mpanel.removeExtraSeperator(popup, true);
						popup.show((JComponent) e.getSource(), e.getX(), e
								.getY());
					}
				}

			}
		});		
	}
	/**
	 * Gets the obj that represents the component's contents
	 */
	public JComponent getComponent()
	{
		updateGUI();
		setMinimumSize(new Dimension(200, 100));
		return this;
	}

	/**
	 * Method used to pass parameters to a view
	 * @param obj
	 */
	public void setModel(Object obj)
	{
		if (obj != null) {
			// Switch and Slot are stored in separate fields and neither clears the other.
			if (obj instanceof Switch) {
				m_switchObj = (Switch) obj;
			}else if(obj instanceof Slot) {
				m_slotObj = (Slot)obj;
			}
		}
	}
	
	/**
	 * Gets the model associated to this view
	 */
	public Object getModel()
	{		
		// A Switch takes precedence: once one has been set, getModel returns it even if a Slot is
		// set later.
		return (m_switchObj != null ) ? m_switchObj : m_slotObj;
	}
		
	/** Table selection listener */
	class TableSelectionListener implements ListSelectionListener 
	{
		private CEETable m_table;
		private CEEButtonPanel m_menuItemPanel; 
		

		public TableSelectionListener(CEETable table, CEEButtonPanel menuItemPanel)
		{
			m_table = table;
			m_menuItemPanel = menuItemPanel;
		}
		public void valueChanged(ListSelectionEvent e) 
		{
			Vector selectedElements = new Vector();
			// Maps the selected view rows to interface objects through the original model.
			int[] SelectedModuleList = m_table.getSelectedRows();
			CEETableModel tm = (CEETableModel)m_table.getOriginalModel();
			CEEPhysicalInterface moduleInstance = null;
			
			for (int i = 0; i < SelectedModuleList.length; i++) 
			{
				moduleInstance = (CEEPhysicalInterface) tm.getRowObject(SelectedModuleList[i]);
				selectedElements.add(moduleInstance);
			}
			// set the previous selected object
			m_table.setPreviousSelectedRows(selectedElements);
			if (!selectedElements.isEmpty()) 
			{
				// Menus are recomputed only once the selection has settled, avoiding repeated
				// updates while the user drags.
				if (!e.getValueIsAdjusting()) {
					m_menuItemPanel.setMenuItemsBasedOnPorts(selectedElements);
				}
			}
			else
			{
				// An empty selection disables every menu action.
				m_menuItemPanel.disableAllMenus();
			}
		}
	}
	/**
	 * Reloads the table on CEE events or after a configuration save
	 */

    public void handleSwitchEvent(SwitchEvent event) {
    	// Reloads when the static saveconfig flag is set, whatever the event, or on a CEE event;
    	// nothing happens before the table exists.
    	if((CEEButtonPanel.saveconfig) || ((event != null) && 
    			(event.getEventType() == SwitchEventType.CEE_EVENT))) {
    		if(tabelPanel != null) {
				try {
					// Fetches every CEE interface and replaces the table model with them.
					List modelData = CEEController.getAllCEEInterface(true);
					tabelPanel.updateTableModel(modelData, 0);
				} catch (DaoException e) {
					logger.error("Failed to update the table model",e);
				}  finally {
		 			// In the finally block, the default cursor is restored on the applet and on
		 			// this panel even when loading fails.
		 			GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
    		}
    	}		
	}
    /**
     * Starts polling for CEE events
     */
    public void restartRefresher() {
		Container topLevelParent = GUIServices.getInstance()
				.getTopLevelParent();
		// Does nothing unless the top-level container is a PortAdminApplet; each call creates a
		// fresh EventHandler.
		if (topLevelParent instanceof PortAdminApplet) {
			ap = (PortAdminApplet) topLevelParent;
			eventHandler = new EventHandler(ap.getAppContext()
					.getSessionContext());
			eventHandler.addListener(this, SwitchEventType.CEE_EVENT);
	    	// Polling interval value handed to the event handler.
	    	int interval = 3000;
	        eventHandler.setPollingInterval(interval);
	    }
	}
    /**
     * This method will stop CEE refresher
     *
     */
    public void stopRefresher(){
    	// No-op when restartRefresher never created a handler.
    	if(eventHandler != null){
			eventHandler.removeListener(this, SwitchEventType.CEE_EVENT);
		}
   	}
    
}
