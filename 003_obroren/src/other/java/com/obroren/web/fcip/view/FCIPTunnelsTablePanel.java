package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.util.debug.Debug;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Panel that displays the FCIP tunnels table of a GigE port and, on
 * extended platforms, the circuit details of the selected tunnel
 */

public class FCIPTunnelsTablePanel extends JPanel implements
		ModelChangeListener
{

	private static Logger logger = WTLoggerFactory
			.getLogger(FCIPTunnelsTablePanel.class);

	/**
	 * Debug switch
	 */
	private static final boolean DEBUG = true;

	/**
	 * Table model
	 */
	private FCIPTunnelsTableModel m_tableModel = null;

	/* Spike Feature */
	private ExtendedFCIPTunnelTableModel extendedTableModel = null;

	/*
	 * table for FCIPTunnleTable data
	 */
	private FCIPTunnelsTable m_tableFCIPTunnels = null;

	private JTable circuitTable = null;

	/**
	 * View Activator
	 */
	private FCIPTunnelsVA m_FCIPTunnelsVA = null;

	private JPanel jmainpanel = null;

	private boolean isSpike = false;

	private boolean isSkybolt = false;
	
	private boolean isStriker = false;

	/**
	 * port object to which this data belongs
	 */
	GigEPort m_portObj = null;

	public FCIPTunnelsTablePanel(GigEPort gigePort, FCIPTunnelsVA fcipSA)
	{

		this.isSpike = AdvSwitchFactory.getInstance().getSwitch(false)
				.isSpike();
		this.isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false)
				.isSkybolt();
		m_portObj = gigePort;
		m_FCIPTunnelsVA = fcipSA;

		// isStriker() reads m_portObj, so the port must be assigned first. All three flags must be
		// set before createTableModel and createTable, which both branch on them.
		isStriker = isStriker();

		// The model is built before the table because createTable wraps whichever model this call
		// created.
		createTableModel(gigePort);
		FCIPTunnelsTable table = createTable();
		// Registered only after the table exists, because modelChanged dereferences
		// m_tableFCIPTunnels. removeNotify unregisters it.
		m_portObj.addModelChangeListener(this);

		this.setLayout(new BorderLayout());
		if(isSpike||isStriker||isSkybolt)
		{
			// Two equal rows: the tunnel table on top and the circuit details below.
			JPanel mainTablePanel = new JPanel(new GridLayout(2,1));

			ListSelectionModel rowSelectionModel =  table.getSelectionModel();
			// The selection listener must be attached before addCircuitPanel runs. That call
			// selects row 0 when rows exist, and the listener then fills in the circuit details.
			rowSelectionModel.addListSelectionListener(new CircuitListSelectionListener(table));

			JPanel circuitPanelParent = new JPanel();
			circuitPanelParent.setLayout(new BorderLayout());

			jmainpanel = new JPanel();
			jmainpanel.setBorder(BorderFactory.createTitledBorder("Circuit Details"));
			GridBagLayout gb = new GridBagLayout();		
			jmainpanel.setLayout(new BorderLayout());

		
			ArrayList circt=createRowData();		
			addCircuitPanel(circt,true);		

			JScrollPane circuitScrollPanel = new JScrollPane(jmainpanel);

			mainTablePanel.add(m_tableFCIPTunnels.getTableWithCustomHeader());		
			mainTablePanel.add(circuitScrollPanel);

			this.add(mainTablePanel);			

		} else {			
			this.add(m_tableFCIPTunnels.getTableWithCustomHeader());
		}		
	}

	/**
	 * Function to detect whether the Port is a striker Blade 
	 * 
	 */

	public boolean isStriker() {
		
		// Blade id 75 is the only value tested here. GigEPortTableModel uses the same id for its
		// blade-specific rules.
		if(m_portObj.getSlot().getBladeId() == 75)
		{
			return true;
		} else {
			return false;			
		}
	}
	
	/**
	 * Create the table model for the port
	 * 
	 * @param obj 
	 */
	public void createTableModel(Object obj)
	{

		// Any other argument type keeps the port already stored by the constructor.
		if (obj instanceof GigEPort)
		{
			this.m_portObj = (GigEPort) obj;
		}
		
		// Only one of the two models is created and the other stays null, so every later use must
		// branch on the same flag condition.
		if(isSpike||isStriker||isSkybolt)
		{
			extendedTableModel = new ExtendedFCIPTunnelTableModel(this.m_portObj);
		} else {
			m_tableModel = new FCIPTunnelsTableModel(this.m_portObj);
		}
	}

	/**
	 * create the table
	 */
	public FCIPTunnelsTable createTable()
	{
		
		if(isSpike||isStriker||isSkybolt)
		{
			m_tableFCIPTunnels = new FCIPTunnelsTable(extendedTableModel);
			ListSelectionModel model = m_tableFCIPTunnels.getSelectionModel();
			m_tableFCIPTunnels.setSelectionModel(model);
		} else {
			m_tableFCIPTunnels = new FCIPTunnelsTable(m_tableModel);
		}	

		// Both table variants restore their saved layout under the same preference key.
		WTPreferences.getInstance().restore(m_tableFCIPTunnels,
				"port.tunneltable");

		return m_tableFCIPTunnels;
	}

	/**
	 * return the table linked to the panel
	 */
	public FCIPTunnelsTable getTable()
	{
		return m_tableFCIPTunnels;
	}

	/**
	 * Update the display
	 */
	public void updateDisplay()
	{
	}

	public void addTableSelectionListener(ListSelectionListener listener)
	{
		m_tableFCIPTunnels.getSelectionModel().addListSelectionListener(
				listener);	
	}

	public void removeTableSelectionListener(ListSelectionListener listener)
	{
		m_tableFCIPTunnels.getSelectionModel().removeListSelectionListener(
				listener);
	}

	/**
	 * Callback interface for table model changes Note: We implement this here
	 * rather than in table model since also the parent object has to be able to
	 * to change port data
	 */
	public void modelChanged(ModelChangeEvent mce)
	{

		int rowToBeSelected = 0;

		int slotNum = 0;

		int portNum = 0;

		if(isSpike||isStriker||isSkybolt)
		{
			// The selection is captured before the refresh so the same tunnel can be reselected
			// afterwards. Column 0 holds the slot and column 2 the port.
			if(m_tableFCIPTunnels.getSelectedRowCount()!=0)
			{
				rowToBeSelected = m_tableFCIPTunnels.getSelectedRow();

				slotNum  = (Integer)((Integer)m_tableFCIPTunnels.getModel().getValueAt(rowToBeSelected, 0));

				portNum = (Integer)((Integer) m_tableFCIPTunnels.getModel().getValueAt(rowToBeSelected, 2));

			}
		}

		// only update while the panel is visible
		if (this.isShowing())
		{
			// if there is an error, we get the error.
			if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
			{
				// Errors are looked up under the interface class name first, then under the
				// implementation class name.
				HashMap fcipTunnels = m_portObj.getErrorsFor(FCIPTunnel.class.getName());
				if(fcipTunnels == null) {
					fcipTunnels = m_portObj.getErrorsFor(FCIPTunnelImpl.class.getName());
				}
				if (fcipTunnels != null && fcipTunnels.size() > 0)
				{
					StatusBar.getInstance().setStatusBar(fcipTunnels.values());
					Debug.print("FCIPTunnelsTableModel.modelChanged() - error: "
							+ fcipTunnels.values());
				}
				else
				{
					GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
				}
			}
			else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED
					|| mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE
					|| mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)
			{
				final int selRow = rowToBeSelected;
				final int selSlot = slotNum;
				final int selPort = portNum;
				// The table model and the selection are only changed on the event dispatch thread.
				Runnable refresh = new Runnable()
				{
				public void run()
				{
				int rowToBeSelected = selRow;
				int slotNum = selSlot;
				int portNum = selPort;
				if(isSpike||isStriker||isSkybolt)
				{
					extendedTableModel.fireTableModelChanged();
					if(rowToBeSelected != -1)
					{
						// The key format "slot:port" must match the keys of FCIPTunnelMap, for
						// example slot 2, port 0 gives "2:0". If the tunnel is gone, selection
						// falls back to the first row so the circuit panel refreshes.
						if(FCIPTunnelFactory.FCIPTunnelMap.containsKey(slotNum+":"+portNum))
						{
							// Matches on the port column only.
							int row = getRowToBeSelected(m_tableFCIPTunnels.getModel(),portNum);								 
							m_tableFCIPTunnels.setRowSelectionInterval(row, row);
						} else if (m_tableFCIPTunnels.getRowCount() != 0) {

							/* If a tunnel is selected and is deleted by other user , the circuit panel should get 
							 * refreshed with the first rows data also should be the row selection has to be set to the 
							 * first row.
							 */
							m_tableFCIPTunnels.setRowSelectionInterval(0, 0);
						}
					}
				} else {
					m_tableModel.fireTableModelChanged();
				}
				m_tableFCIPTunnels.updateUI();
				}
				};
				if (SwingUtilities.isEventDispatchThread())
				{
					refresh.run();
				} else {
					SwingUtilities.invokeLater(refresh);
				}
			}
			else if (mce.getChildClassName() != null &&
					mce.getChildClassName().equals("com.obroren.dm.ip.fcip.FCIPTunnelImpl"))
			{

				try {
					// invokeAndWait blocks the calling thread until the refresh has run, and it
					// must not be called from the event dispatch thread. Any exception is logged
					// and the edit button state is still updated.
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public  void run()
						{						
							if(isSpike||isStriker||isSkybolt)
							{
								extendedTableModel.fireTableModelChanged();
							} else {
								m_tableModel.fireTableModelChanged();
							}
							m_tableFCIPTunnels.updateUI();
						}
					});
				} catch (Exception e) {
					logger.error("Error Occurred:", e);
				}

				/* set the edit button to be enabled if the table model has
				 * atleast one entry.
				 */
				m_FCIPTunnelsVA.setEditButtonEnabled(this);
			}
		}
	}

	/**
	 * If the Tunnel is found using unique key, the row number has to be calculated
	 * for that particular tunnel and set the selection.
	 * 
	 * @param model
	 * @param portNum
	 * 
	 */
	private int getRowToBeSelected(TableModel model ,int portNum)
	{
		// Returns the first row whose column 2 equals portNum, or 0 when no row matches.
		int no_of_rows = model.getRowCount();		
		for(int index=0;index<no_of_rows;index++)
		{
			int portInTable = (Integer)model.getValueAt(index, 2);
			if(portInTable == portNum)
			{
				return index;
			}
		}
		return 0;

	}


	/**
	 * Callback registration again when the panel is added back
	 */
	public void addNotify()
	{
		super.addNotify();
		if (m_portObj != null)
		{
			m_portObj.removeModelChangeListener(this);
			m_portObj.addModelChangeListener(this);
		}
	}

	/**
	 * Callback removal
	 */
	public void removeNotify()
	{
		// Unregistering here stops a panel removed from the hierarchy from receiving port events.
		// super.removeNotify must still run.
		if (m_portObj != null)
		{
			m_portObj.removeModelChangeListener(this);
		}

		super.removeNotify();
	}

	
	/**
	 * @param arrCircuitPanel
	 * @param panelNumber
	 */
	public void addCircuitPanel(ArrayList arrCircuitPanel, boolean panelNumber)
	{
		/* To add all the circuit tables to the panel */
		for (int i = 0; i < arrCircuitPanel.size(); i++)
		{

			JPanel circuitPanel = new JPanel();
			circuitPanel.setLayout(new BorderLayout());

			JTableHeader tableHeaderPanel = ((JTable) arrCircuitPanel.get(i)).getTableHeader();

			circuitPanel.add(tableHeaderPanel, BorderLayout.PAGE_START);


			circuitPanel.add(((JTable) arrCircuitPanel.get(i)),
					BorderLayout.CENTER);

			/* Displays first row of the circuit table along with the headers */
			if(panelNumber)
			{
				// BorderLayout keeps one component per region. With several tables in the list,
				// only the last one stays in the chosen region: WEST for the header table, CENTER
				// for the details.
				jmainpanel.add(circuitPanel,BorderLayout.WEST);
			} else {
				jmainpanel.add(circuitPanel,BorderLayout.CENTER);
			}
			// This selects the first row only when nothing is selected and rows exist. The
			// selection change fires CircuitListSelectionListener.
			if ((m_tableFCIPTunnels .getSelectedRow() == -1) && (m_tableFCIPTunnels.getRowCount() != 0))
			{
				m_tableFCIPTunnels.setRowSelectionInterval(0, 0);
			}
			jmainpanel.updateUI();
		}
	}

	
	public ArrayList createRowData()
	{
		ArrayList arrCircuitPanel=new ArrayList();

		BSortedTable circuitPanel = new BSortedTable(new DefaultTable());
		// The label column is fixed at 180 pixels. Row selection and column reordering are
		// switched off so the table serves as a static header.
		circuitPanel.setRowHeight(18);
		circuitPanel.getTableHeader().setReorderingAllowed(false);
		circuitPanel.setRowSelectionAllowed(false);
		circuitPanel.getColumnModel().getColumn(0).setMinWidth(180);
		circuitPanel.getColumnModel().getColumn(0).setMaxWidth(180);
		circuitPanel.setBackground(Color.LIGHT_GRAY);		
		circuitPanel.getTableSorter().setTableHeader(null);
		circuitPanel.getTableSorter().setSortingStatus(0,0);

		arrCircuitPanel.add(circuitPanel);

		return arrCircuitPanel;
	}

	class CircuitListSelectionListener implements ListSelectionListener
	{
		private FCIPTunnelsTable tunnelTable = null;
		
		public CircuitListSelectionListener(FCIPTunnelsTable tunnelTable)
		{
			this.tunnelTable = tunnelTable;		
		}

		public void valueChanged(ListSelectionEvent e) 
		{
			// Intermediate adjusting events are skipped, so the circuit panel is rebuilt once per
			// settled selection.
			if(!e.getValueIsAdjusting())
			{
				int rowIndex = tunnelTable.getSelectedRow();
				if ( rowIndex != -1 ) {
					int slotVal = (Integer)tunnelTable.getOriginalModel().getValueAt(rowIndex, 0);

					int portVal = (Integer)tunnelTable.getOriginalModel().getValueAt(rowIndex, 2);

					circuitTable(slotVal,portVal);
				}
			}			
		}
	}

	private void circuitTable(int slot, int port) {

		// Same "slot:port" key format as modelChanged, for example slot 3, port 1 gives "3:1".
		String cct_key = slot+":"+port;

		FCIPTunnel selectedTunnel = (FCIPTunnel)FCIPTunnelFactory.FCIPTunnelMap.get(cct_key);

		CircuitTable circuitTableObj= new CircuitTable();

		ArrayList arrayCircuitPanel = new ArrayList();

		// Everything is cleared first, so the header table goes back to WEST and the new details
		// to CENTER without stale components.
		jmainpanel.removeAll();	

		arrayCircuitPanel.add(circuitTableObj.circuitDtails(selectedTunnel));

		ArrayList circt=createRowData();		
		addCircuitPanel(circt,true);

		if(arrayCircuitPanel == null)
		{			
			jmainpanel.updateUI();
		} else {
			addCircuitPanel(arrayCircuitPanel,false);			
		}		
	}
	private BSortedTable addHeader()
	{
		BSortedTable circuitPanel = new BSortedTable(new DefaultTable());
		circuitPanel.setRowHeight(18);
		circuitPanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		circuitPanel.setBackground(Color.GRAY);

		return circuitPanel;
	}

}
