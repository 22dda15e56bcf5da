/*
 * Shows the FCIP tunnels of one GigE port in a table. When any of five switch-model flags is set,
 * it also shows a "Circuit Details" pane beneath the table, rebuilt for the selected tunnel. The
 * constructor reads the flags first because createTableModel, createTable and later branches use
 * them to choose between the extended and the plain table model. When the tunnel selection
 * changes, the tunnel is looked up in FCIPTunnelFactory.FCIPTunnelMap by a "slot:circuit" key and
 * jmainpanel is redrawn through circuitTable and addCircuitPanel. Port events arrive through
 * modelChanged, which either reports errors on the status bar or refreshes the table on the event
 * thread and restores the earlier selection.
 */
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
 * Holds one tunnel table, the model behind it and the circuit detail pane; m_portObj, declared at
 * the end of the class, is the port whose tunnels are listed and whose events are heard.
 */
public class FCIPTunnelsTablePanel extends JPanel implements ModelChangeListener  {
    private static Logger logger = WTLoggerFactory.getLogger(FCIPTunnelsTablePanel.class);
    private static final boolean DEBUG = true;
    private FCIPTunnelsTableModel m_tableModel ;
    private ExtendedFCIPTunnelTableModel extendedTableModel;
    private FCIPTunnelsTable m_tableFCIPTunnels;
    private JTable circuitTable=null;
    private FCIPTunnelsVA m_FCIPTunnelsVA = null;
    private JPanel jmainpanel = null;
    private boolean isSpike = false;
    private boolean isSkybolt = false;
    private boolean isStriker = false;
    private boolean isHarpoon = false;
    private boolean isAwing = false;
    
    /**
     * Order matters: the switch flags must be set before createTableModel and createTable run, and
     * isStriker reads m_portObj, so it can only run after the port is stored.
     */
    public FCIPTunnelsTablePanel(GigEPort portObj, FCIPTunnelsVA FCIPTunnelsVA) {
        m_tableModel = null;
        extendedTableModel = null;
        isSpike = (AdvSwitchFactory.getInstance().getSwitch( false )).isSpike();
        isSkybolt = (AdvSwitchFactory.getInstance().getSwitch( false )).isSkybolt();
        isHarpoon = (AdvSwitchFactory.getInstance().getSwitch( false )).isHarpoon();
        isAwing = (AdvSwitchFactory.getInstance().getSwitch( false )).isAwing();
        m_portObj = portObj;
        m_FCIPTunnelsVA = FCIPTunnelsVA;
        isStriker = isStriker();

        // createTable returns the same object it stores in m_tableFCIPTunnels, so tableT and that
        // field refer to one table.
        createTableModel(m_portObj);
        FCIPTunnelsTable tableT = createTable();
        // Registers for port events now; addNotify later removes and re-adds this listener so it
        // is not registered twice.
        m_portObj.addModelChangeListener(this);
        setLayout(new BorderLayout());
        if(isSpike || isStriker || isSkybolt || isHarpoon || isAwing) {
        	
        // Two equal rows: the tunnel table on top and the scrolled circuit detail pane below.
        JPanel upperTablePanel = new JPanel(new GridLayout(2, 1));
        ListSelectionModel tableSelectionModel = tableT.getSelectionModel();
        CircuitListSelectionListener tableSelectionListener = new CircuitListSelectionListener(tableT);
        // The listener is attached before addCircuitPanel runs, so the row-0 selection that
        // addCircuitPanel makes already rebuilds the detail pane for the first tunnel.
        tableSelectionModel.addListSelectionListener(tableSelectionListener);
        JPanel jpanelcircuittable = new JPanel();
        jpanelcircuittable.setLayout(new BorderLayout());
        
            jmainpanel = new JPanel();
            jmainpanel.setBorder(BorderFactory.createTitledBorder("Circuit Details"));
            GridBagLayout gbl = new GridBagLayout();
            jmainpanel.setLayout(new BorderLayout());
	    	// Starts the pane with the fixed left-hand label table; the per-tunnel table is added
	    	// once a row is selected.
	    	ArrayList list = createRowData();
	    	addCircuitPanel(list, true);
	    	JScrollPane scrollPane = new JScrollPane(jmainpanel);
	    	upperTablePanel.add(m_tableFCIPTunnels.getTableWithCustomHeader());
	    	upperTablePanel.add(scrollPane);
	    	add(upperTablePanel);     	    	
        }
        else
        	add(m_tableFCIPTunnels.getTableWithCustomHeader());
    }

    /**
     * Builds the extended model when any switch flag is set and the plain one otherwise, so later
     * code reads only the model matching the flags; a non-GigEPort argument leaves the current
     * port in place.
     */
    public void createTableModel(Object obj)
    {
        if(obj instanceof GigEPort)
            m_portObj = (GigEPort)obj;
        if(isSpike || isStriker || isSkybolt || isHarpoon || isAwing)
            extendedTableModel = new ExtendedFCIPTunnelTableModel(m_portObj);
        else
            m_tableModel = new FCIPTunnelsTableModel(m_portObj);
    }
    
    /**
     * Wraps whichever model createTableModel built, so it has to be called after that method; it
     * then applies the preferences stored under the port.tunneltable key.
     */
    public FCIPTunnelsTable createTable()
    {
        if(isSpike || isStriker || isSkybolt || isHarpoon || isAwing){
    	    m_tableFCIPTunnels = new FCIPTunnelsTable(extendedTableModel);
            ListSelectionModel tableSelectionModel = m_tableFCIPTunnels.getSelectionModel();
	    m_tableFCIPTunnels.setSelectionModel(tableSelectionModel);
        } 
        else
        m_tableFCIPTunnels = new FCIPTunnelsTable(m_tableModel);
        WTPreferences.getInstance().restore(m_tableFCIPTunnels, "port.tunneltable");
        return m_tableFCIPTunnels;
    }

    public FCIPTunnelsTable getTable()
    {
        return m_tableFCIPTunnels;
    }

    public void updateDisplay()
    {
    }

    /**
     * Listeners go on the tunnel table's selection model, so they also fire on the reselection
     * that modelChanged performs after a refresh.
     */
    public void addTableSelectionListener(ListSelectionListener lselectionlistener)
    {
        (m_tableFCIPTunnels.getSelectionModel()).addListSelectionListener(lselectionlistener);
    }

    public void removeTableSelectionListener(ListSelectionListener lselectionlistener)
    {
        (m_tableFCIPTunnels.getSelectionModel()).removeListSelectionListener(lselectionlistener);
    }

    /**
     * Handles three kinds of port event: errors go to the status bar; events other than change,
     * remove and add for an FCIPTunnelImpl child refresh the table synchronously; change, remove
     * and add events refresh it later and restore the selection. Nothing is redrawn while the
     * panel is not showing, but the selection is still read first.
     */
    public void modelChanged(final ModelChangeEvent evt)
    {
    	int row=0;
    	int slot=0;
    	int cct=0;
    	// Records the selected tunnel's slot and circuit before the refresh, so the same tunnel
    	// can be found again even if its row moves. Example: on a chassis switch, a selected row
    	// showing slot 3 and circuit 1 gives slot 3 and cct 1.
    	if((m_tableFCIPTunnels.getSelectedRowCount() != 0)&&(isSpike || isStriker || isSkybolt || isHarpoon || isAwing)){
    		row = m_tableFCIPTunnels.getSelectedRow();
   	
    	// Chassis switches carry the slot in column 0 and the circuit in column 2; otherwise the
    	// circuit is in column 1 and slot stays 0, matching the slot 0 that refreshCircuitTable
    	// uses for such switches.
    	if(AdvSwitchFactory.getInstance().getSwitch( false ).isChassisBased()){
   	
    		slot = ((Integer)(m_tableFCIPTunnels.getModel()).getValueAt(row, 0)).intValue();
    		cct = ((Integer)(m_tableFCIPTunnels.getModel()).getValueAt(row, 2)).intValue();
    	} else{
    		cct = ((Integer)(m_tableFCIPTunnels.getModel()).getValueAt(row, 1)).intValue();
    	}
    	}
    	
        
        if (isShowing())
        {
            if (evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
            {
                // Errors may be stored under either the interface or the implementation class
                // name, so the implementation name is tried when the first lookup returns null.
                HashMap errors = m_portObj.getErrorsFor(FCIPTunnel.class.getName());
                if (errors == null)
                    errors = m_portObj.getErrorsFor(FCIPTunnelImpl.class.getName());
                if ((errors != null) && (errors.size() > 0))
                {
                    StatusBar.getInstance().setStatusBar(errors.values());
                    Debug.print("FCIPTunnelsTableModel.modelChanged() - error: " + errors.values());
                } else
                {
                    // With no tunnel errors on the port, the status bar is left to the switch-wide
                    // error check.
                    GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
                }
            } else
            if (evt.getChangeType() != ModelChangeEvent.EVENT_TYPE_CHANGED && evt.getChangeType() != ModelChangeEvent.EVENT_TYPE_REMOVE && evt.getChangeType() != ModelChangeEvent.EVENT_TYPE_ADD)
            {
                // For these other event types, only a tunnel implementation child causes a
                // refresh; other child classes are ignored.
                if (evt.getChildClassName() != null && evt.getChildClassName().equals("com.obroren.dm.ip.fcip.FCIPTunnelImpl"))
                {
                    try
                    {
                        // invokeAndWait makes the model refresh finish on the event thread before
                        // the edit button call below runs.
                        javax.swing.SwingUtilities.invokeAndWait(new Runnable()
                        {
                            public void run()
                            {
                                if(isSpike || isStriker || isSkybolt || isHarpoon || isAwing){
                                     extendedTableModel.fireTableModelChanged();
                                } else{
                                     m_tableModel.fireTableModelChanged();
                                }
                                	
                                m_tableFCIPTunnels.updateUI();
                            }
                            
                        });
                    }
                    catch(Exception ex)
                    {
                        logger.error("Error Occurred:", ex, new Object[0]);
                    }
                    
                    m_FCIPTunnelsVA.setEditButtonEnabled(this);
                }
            } else
            {
                // Copies into final locals so the deferred Runnable can use the values captured
                // before the event.
                final int selRow = row;
                final int selSlot = slot;
                final int selCct = cct;
                // invokeLater queues the refresh on the event thread and returns at once, unlike
                // the invokeAndWait branch above.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                if(isSpike || isStriker || isSkybolt || isHarpoon || isAwing){
                    extendedTableModel.fireTableModelChanged();
                    // selRow is never -1 here: with no earlier selection it stays 0, so slot 0 and
                    // cct 0 are looked up; the branch is skipped only when the table is empty.
                    if(selRow!=-1 && m_tableFCIPTunnels.getRowCount() != 0){
                        // If the captured tunnel still exists, it is located by slot and circuit
                        // and reselected; for example, key "3:1" found at row 4 selects row 4 and
                        // redraws its circuit details.
                        if(FCIPTunnelFactory.FCIPTunnelMap.containsKey(selSlot+":"+selCct)){
                       		int rowToBeSelected = getRowForTunnel(m_tableFCIPTunnels.getModel(), selSlot, selCct);
                            m_tableFCIPTunnels.setRowSelectionInterval(rowToBeSelected, rowToBeSelected);
                            refreshCircuitTable(rowToBeSelected, m_tableFCIPTunnels);
                        }else{
                 		// The old tunnel is gone from the map, so the first row is selected
                 		// instead.
                 		m_tableFCIPTunnels.setRowSelectionInterval(0, 0);	
                 		refreshCircuitTable(0, m_tableFCIPTunnels);
                        }
                    }
                } else{
                    m_tableModel.fireTableModelChanged();
                }
	    	m_tableFCIPTunnels.updateUI();
                    }
                });
            }
        }
    }

    /**
     * Returns the first row whose column 2 holds the given value, or 0 when no row does.
     */
    private int getRowToBeSelected(TableModel model, int selectedRow) {
  	 int intSelectedRow =  0;
  	 int rowCount = model.getRowCount();
  	 for (int i =0; i <rowCount; i++) {
  		if(((Integer)model.getValueAt(i, 2)).intValue()==selectedRow) {
  			intSelectedRow = i;
  			break;
  		}
  	 }
  	 
  	 return intSelectedRow;
  }

    /**
     * Finds a tunnel's row by its circuit number and, on chassis switches, also by its slot in
     * column 0; for example, on a non-chassis switch cct 2 matches the first row whose column 1 is
     * 2, and slot is ignored.
     */
    private int getRowForTunnel(TableModel model, int slot, int cct) {
        boolean chassis = AdvSwitchFactory.getInstance().getSwitch( false ).isChassisBased();
        int cctColumn = chassis ? 2 : 1;
        for (int i = 0; i < model.getRowCount(); i++) {
            if (((Integer)model.getValueAt(i, cctColumn)).intValue() == cct
                    && (!chassis || ((Integer)model.getValueAt(i, 0)).intValue() == slot))
                return i;
        }
        // Falls back to the first row when nothing matches.
        return 0;
    }

    /**
     * A panel added back to the hierarchy receives port notifications again.
     */
    public void addNotify()
    {
        super.addNotify();
        if(m_portObj != null)
        {
            // Removing first keeps a single registration whether or not the constructor's
            // registration is still in place.
            m_portObj.removeModelChangeListener(this);
            m_portObj.addModelChangeListener(this);
        }
    }
    /**
     * A panel leaving the hierarchy stops receiving port notifications.
     */
    public void removeNotify()
    {
        // Unregisters before the superclass detaches the panel, so a detached panel no longer gets
        // port events.
        if(m_portObj != null)
            m_portObj.removeModelChangeListener(this);
        super.removeNotify();
    }
    /**
     * Adds each table with its header above it, the label table to the West region and the detail
     * table to the Center region of jmainpanel's BorderLayout, which lays out one component per
     * region.
     */
    public void addCircuitPanel(ArrayList tables, boolean isFirst){
 	      for ( int i = 0 ; i < tables.size(); i++) {
 		     JPanel panel = new JPanel();
 		     panel.setLayout(new BorderLayout());
 	             panel.add(((JTable) tables.get(i)).getTableHeader(), "First");
 	             panel.add(((JTable) tables.get(i)), "Center");
 	             if(isFirst)
 	               	jmainpanel.add(panel, "West");
 	             else 
 	             	jmainpanel.add(panel, "Center");	
 		    // Makes sure a tunnel is selected when rows exist; once the selection listener is
 		    // attached, this selection triggers circuitTable, which rebuilds jmainpanel.
 		    if(m_tableFCIPTunnels.getSelectedRow() == -1 && m_tableFCIPTunnels.getRowCount() != 0) 
 			m_tableFCIPTunnels.setRowSelectionInterval(0, 0);
 		    jmainpanel.updateUI();
 	      }
    }
    /**
     * Builds the label column as a one-element list holding a non-selectable, light grey table
     * with 18-pixel rows, ready for addCircuitPanel.
     */
    public ArrayList createRowData(){
	ArrayList rows = new ArrayList();
	    BSortedTable rowTable = new BSortedTable(new DefaultTable());
	    rowTable.setRowHeight(18);
	    JTableHeader header = rowTable.getTableHeader();
	    header.setReorderingAllowed(false);   
	    rowTable.setRowSelectionAllowed(false);
	    // Fixes the first column at 180 pixels by setting equal minimum and maximum widths.
	    rowTable.getColumnModel().getColumn(0).setMinWidth(180);
	    rowTable.getColumnModel().getColumn(0).setMaxWidth(180);
	    rowTable.setBackground(Color.LIGHT_GRAY);
	    rowTable.getTableSorter().setTableHeader(null);  
	    rowTable.getTableSorter().setSortingStatus(0,0);
	    rows.add(rowTable);
        return rows;	
    }
    
    /**
     * True only when the port's slot reports blade id 0x4B; needs m_portObj and its slot to be
     * set.
     */
    public boolean isStriker(){
    	if(m_portObj.getSlot().getBladeId() == 0x4B){
    		return true;
    	} else
    		return false;
    }
    
  /**
   * Redraws the circuit details whenever the tunnel table's selection settles on a row.
   */
  class CircuitListSelectionListener implements ListSelectionListener {
    	
   	private FCIPTunnelsTable tunnelTable;
          // It is necessary to keep the table since it is not possible
          // to determine the table from the event's source
   	public CircuitListSelectionListener(FCIPTunnelsTable tunnelTable) {
   		this.tunnelTable = tunnelTable;  
   	}
       
       public void valueChanged(ListSelectionEvent e) {
   		
   		// Skips intermediate events while a selection is still changing and acts only once it is
   		// final.
   		if (!e.getValueIsAdjusting()) {
   		    int slot = 0;
   		    int cct = 0;
   		    int row =  tunnelTable.getSelectedRow();
   		    // A cleared selection (-1) leaves the current detail pane as it is.
   		    if(row != -1) {
   		    	// Uses the same column layout as modelChanged, read here through getOriginalModel;
   		    	// a non-chassis switch keeps slot 0.
   		    	if(AdvSwitchFactory.getInstance().getSwitch( false ).isChassisBased()){
   		    		slot = ((Integer)(tunnelTable.getOriginalModel()).getValueAt(row, 0)).intValue();
   		    		cct = ((Integer)(tunnelTable.getOriginalModel()).getValueAt(row, 2)).intValue();
                        	} else {
                      		cct = ((Integer)(tunnelTable.getOriginalModel()).getValueAt(row, 1)).intValue();
   		    	}        
                           circuitTable(slot,cct);
   		    	}
   		    }
   	}           		
   }
    
    /**
     * Redraws the details for a given row: non-chassis switches use slot 0 and the circuit from
     * column 1, chassis switches the slot from column 0 and the circuit from column 2; row -1 does
     * nothing.
     */
    private void refreshCircuitTable(int row, FCIPTunnelsTable table) {
        if(row != -1 && !AdvSwitchFactory.getInstance().getSwitch( false ).isChassisBased()) {
            circuitTable(0, ((Integer)(table.getOriginalModel()).getValueAt(row, 1)).intValue());
            return;
        }
     	if(row != -1) {
     		circuitTable(((Integer)(table.getOriginalModel()).getValueAt(row, 0)).intValue(), 
    			     ((Integer)(table.getOriginalModel()).getValueAt(row, 2)).intValue());
   	}
   }
     /**
      * Rebuilds jmainpanel for the tunnel stored under the key slot + ":" + cct; for example, slot
      * 0 and cct 5 give "0:5".
      */
     private void circuitTable(int slot, int cct) {
        
	FCIPTunnel tnl = (FCIPTunnel)FCIPTunnelFactory.FCIPTunnelMap.get(slot+":"+cct);
	CircuitTable circuit=new CircuitTable();
	ArrayList circuits = new ArrayList();
	// Removes the old panels first so the label table and the new detail table replace them
	// instead of staying in the container.
	jmainpanel.removeAll();
	circuits.add(circuit.circuitDtails(tnl));
        // The label table is re-added to West before the detail table goes to Center.
        addCircuitPanel(createRowData(), true);
	if(circuits==null){
		jmainpanel.updateUI();
		return;
	}
	addCircuitPanel(circuits, false);
    }
    /**
     * Builds a grey, single-selection table with 18-pixel rows.
     */
    private BSortedTable addHeader(){
    	BSortedTable circuitHeader = new BSortedTable(new DefaultTable());
    	circuitHeader.setRowHeight(18);
    	circuitHeader.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	circuitHeader.setBackground(Color.GRAY);
    	return circuitHeader;
    }
    /**
     * Port whose tunnels are shown; the constructor and createTableModel set it, and addNotify and
     * removeNotify check it for null.
     */
    GigEPort m_portObj=null;
}
