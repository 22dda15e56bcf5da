/*
 * Builds the Swing admin panel for switch port settings: one table of ports per slot in a tabbed
 * pane, or one table when the doc's start blade is 0. setPanelFromDoc reads a PortSettingDoc and
 * gives each table a PortSettingModel built from the doc's per-slot lists, and renderPortTable
 * installs renderers and per-row combo editors. User edits pass through
 * PortSettingModel.setValueAt into those lists, and AdminMouseAdapter undoes or reports clicks
 * that the switch state forbids. setDocFromPanel commits open edits and records the chosen slot in
 * both the doc and the backup doc. apply validates port types, builds warnings and delegates to
 * DocPanel, while stateChanged checks for unapplied changes before a tab switch is allowed.
 */
package com.obroren.web.admin;

import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This implements the Port Setting panel on the "Ports" part of the 
 * switch administration.
 */
public class PortSettingPanel extends DocPanel 
        implements ChangeListener, SwitchAdminConstantsIf 
{
    // Name displayed on button that provides access to this panel.
    private static final String DISPLAY_NAME  = "Ports";
    /**
     * Returned by getTip, next to DISPLAY_NAME, which getDisplayName returns and which also titles
     * the placeholder tab when no ports are found.
     */
    private static final String TOOL_TIP_NAME = "Configure Port Setting parameters";

    // The following constant is the index of the column having the check boxes
    private static final int TRUNKCOLUMN = 3;
    
    //Agent restricts port name length upto 24 characters
    //if switch is in fms mode. 
    private static final int FICONCUP_MAX_PORTNAME = 24;
    /**
     * Limit on port-name length that setPanelFromDoc resets on every load: FICONCUP_MAX_PORTNAME
     * (24) in FMS mode, 32 otherwise. PortSettingModel.setValueAt checks it, and renderPortTable
     * passes its value to the port name editor when the table is built.
     */
    private int maxPortName = 32;
    // Pane displaying all slots in one separate tab on each pane.
    private JTabbedPane tabPane;
    private boolean showTrunkInfo = false;
    /**
     * Holds every table currently built: one per enabled slot tab that has ports, or the single
     * terminator table. setDocFromPanel stops the edits of each one, and apply re-snapshots each
     * model after a successful apply.
     */
    private ArrayList portTable;

    // Panel for single slot modular switch hence, no tabbed panes.
    private JPanel terminatorPanel;
    /**
     * Created only on the first setPanelFromDoc with start blade 0 and reused afterwards; later
     * loads only replace its model.
     */
    private JTableX terminatorTable;
    
    /**
     * Holds a tab index, not a slot number; getSlotByTabIndex turns it into the slot that the doc
     * expects.
     */
    private int selectedBlade;
    /**
     * Tab index shown before the current change. In the single-table case it is set to the start
     * blade instead.
     */
    private int oldIndex;
    /**
     * True only while stateChanged runs, and cleared in its finally block. setDocFromPanel then
     * takes the slot from selectedBlade rather than from the tab pane's live selection.
     */
    private boolean isStateChanged;
    private boolean isReset;
    /**
     * True while setDocFromPanel commits pending edits. setValueAt then only records a rejected
     * port name instead of showing a dialog for it.
     */
    private boolean isSetDoc = false;
    /**
     * Message for the most recently rejected port name. setDocFromPanel clears it before
     * committing edits and throws it afterwards if it is set.
     */
    private String invalidPortname = null;
    private JScrollBar scrollbar = null;
  /**
   * Scroll pane of the table panel built last. displaySelectedRow scrolls this pane, so it has to
   * run right after the panel of the table it is given is created.
   */
  private JScrollPane scrollpane = null;

    // Column indices
    private static final int COL_PORTNUMBER      = 0;
    private static final int COL_LICENSE         = 1;
    private static final int COL_CFG_DPOD	     = 2;
    private static final int COL_ALLOWFLPORT     = 3;
    private static final int COL_ALLOWFPORT      = 4;
    private static final int COL_ALLOWEPORT      = 5;
    private static final int COL_PORTTYPE	 	 = 6;
    private static final int COL_TRUNK           = 7;
    private static final int COL_STATUS          = 8;
    private static final int COL_PERSISTENT      = 9;
    private static final int COL_STATE           = 10;
    private static final int COL_SPEED           = 11;
    private static final int COL_NEWSPEED        = 12;
    private static final int COL_PORTNAME        = 13;
    /**
     * Labels for the Current Type column. getOfflinePortType picks one of them from the three
     * per-port allow flags.
     */
    private static final String E_PORT			 = "E-Port";
    private static final String F_PORT			 = "F-Port";
    private static final String L_PORT			 = "L-Port";
    private static final String U_PORT			 = "U-Port";
    private static final String G_PORT			 = "G-Port";
    private static final String FL_PORT			 = "F-Port,L-Port";
    private static final String FE_PORT			 = "F-Port,E-Port";
    private static final String EL_PORT			 = "E-Port,L-Port";
    /**
     * Compared, ignoring case, with the trimmed logical state of a port; only ONLINE is actually
     * tested.
     */
    private static final String OFFLINE 		 = "Offline";
    private static final String ONLINE 			 = "Online";

/**
 * The speed options to display in the CellEditor for each cell that 
 * users can  modify them.
 */
    private static class PortSpeedCellRenderer extends JComboBox
            implements TableCellRenderer
    {
        private DefaultComboBoxModel mod;
        
        private final PortSettingPanel panel;
        
        public PortSpeedCellRenderer(PortSettingPanel panel)
        {
            this.panel = panel;
            setBorder(BorderFactory.createEmptyBorder());
        }

        /**
         * Draws the cell as a combo box whose model holds only the cell's value, so the closed box
         * shows the current choice while the per-row editor supplies the real options. A new model
         * is built on each call because this one instance paints every row of the column.
         */
        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Vector v = new Vector();
            v.add( value );
            mod = new DefaultComboBoxModel(v);
            setModel(mod);
            return this;
        }
    }

    /**
     * JTable whose DPOD and change-speed cells take their editor per row from a RowEditorModel,
     * because every port has its own speed options and license choices.
     */
    private static class JTableX extends JTable
    {
        /**
         * Per-cell editor lookup for the two per-row columns. It stays null until a constructor or
         * setRowEditorModel provides one, and until then those columns get no editor.
         */
        protected RowEditorModel rm;

        private final PortSettingPanel panel;

        /**
         * Each constructor passes its arguments to the matching JTable constructor, keeps the
         * owning panel and starts without a row editor model.
         */
        public JTableX(PortSettingPanel panel)
        {
            this.panel = panel;
            rm = null;
        }

        public JTableX(PortSettingPanel panel, TableModel tm)
        {
            super(tm);
            this.panel = panel;
            rm = null;
        }

        public JTableX(PortSettingPanel panel, TableModel tm, TableColumnModel cm)
        {
            super(tm,cm);
            this.panel = panel;
            rm = null;
        }

        public JTableX(
                PortSettingPanel panel,
                TableModel tm,
                TableColumnModel cm,
                ListSelectionModel sm)
        {
            super(tm,cm,sm);
            this.panel = panel;
            rm = null;
        }

        public JTableX(PortSettingPanel panel, int rows, int cols)
        {
            super(rows, cols);
            this.panel = panel;
            rm = null;
        }

        public JTableX(
                PortSettingPanel panel,
                Vector rowData,
                Vector columnNames)
        {
            super(rowData, columnNames);
            this.panel = panel;
            rm = null;
        }

        public JTableX(
                PortSettingPanel panel,
                Object[][] rowData,
                Object[] colNames)
        {
            super(rowData,colNames);
            this.panel = panel;
            rm = null;
        }

        /**
         * Passing null for the column and selection models makes JTable create its default ones.
         */
        public JTableX(
                PortSettingPanel panel,
                TableModel tm,
                RowEditorModel rm)
        {
            super(tm,null,null);
            this.panel = panel;
            this.rm = rm;
        }

        public void setRowEditorModel(RowEditorModel rm)
        {
            this.rm = rm;
        }

        public RowEditorModel getRowEditorModel()
        {
            return rm;
        }

        /**
         * Resolves the editor for a cell. The two per-row columns never fall back to the column
         * editor, so a row with no registered editor cannot be edited.
         */
        public TableCellEditor getCellEditor(int row, int col)
        {
            TableCellEditor tmpEditor = null;

            // Columns 2 and 12 are COL_CFG_DPOD and COL_NEWSPEED. For them the editor registered
            // for this exact row and column is returned, or null when there is none.
            if (col == 2 || col == 12)
            {
                if (rm != null)
                    tmpEditor = rm.getEditor(row,col);
            }
            else
                tmpEditor = super.getCellEditor(row,col);

            return tmpEditor;
        }
    }

    /**
     * Maps a table cell to its editor through the string key "row,col"; for example row 5, column
     * 12 is stored under "5,12".
     */
    private class RowEditorModel
    {
        private Hashtable data;

        public RowEditorModel()
        {
            data = new Hashtable();
        }

        /**
         * Replaces any editor already stored for the same cell. Hashtable rejects a null editor
         * with a NullPointerException.
         */
        public void addEditorForRow(int row, int col, TableCellEditor e)
        {
            String key = new StringBuffer().append(row).append(",").append(col).toString();
            data.put(key,e);
        }

        /**
         * Removing a cell that has no editor leaves the table unchanged.
         */
        public void removeEditorForRow(int row, int col)
        {
            String key = new StringBuffer().append(row).append(",").append(col).toString();
            data.remove(key);
        }

        /**
         * Returns null when no editor was registered for that cell. JTableX passes this null on,
         * which leaves the cell without an editor.
         */
        public TableCellEditor getEditor(int row, int col)
        {
        	String key = new StringBuffer().append(row).append(",").append(col).toString();
        	return (TableCellEditor) data.get(key);
        }
    }

    /**
     * Renders a cell the same way as PortSpeedCellRenderer: a borderless combo box that holds only
     * the cell's value.
     */
    private static class PortTopologyCellRenderer extends JComboBox
        implements TableCellRenderer
    {
        private DefaultComboBoxModel mod;
        
        private final PortSettingPanel panel;
        
        public PortTopologyCellRenderer(PortSettingPanel panel)
        {
            this.panel = panel;
            setBorder(BorderFactory.createEmptyBorder());
        }

        /**
         * A new single-item model is built on each call, because one renderer instance draws every
         * row.
         */
        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Vector v = new Vector();
            v.add( value );
            mod = new DefaultComboBoxModel(v);
            setModel(mod);
            return this;
        }
    }

/**
 * The following defines model for Port Setting page.
 */
    private static class PortSettingModel extends AbstractTableModel
    {
        /**
         * Column titles in COL_* order. getColumnCount is their count, and the titles double as
         * the TableColumn identifiers that renderPortTable looks up.
         */
        private String [] headers;
        /**
         * Positions double as the speed codes that setValueAt stores for Change Speed: "Negotiate"
         * is 0, "1G" 1, "2G" 2 and "4G" 3.
         */
        private String [] allSpeedLabels;
        private String [] topologyLabels;
        /**
         * Row count of the table, taken from the doc's port count for the slot.
         */
        private int numPorts;
        /**
         * Per-port lists indexed by row. Every getValueAt and setValueAt case checks for a null
         * list or a row past its end, returning "" on reads and dropping the value on writes.
         */
        private ArrayList portLicense;
        private ArrayList persistentDisable;
        private ArrayList trunkStatus;
        private ArrayList portStatus;
        private ArrayList portSpeed;
        private ArrayList portStateName;
        /**
         * Copy of the port speeds made when the model is built and again after a successful apply.
         * The read-only Current Speed column reads it, so that column keeps the loaded value while
         * the user edits Change Speed.
         */
        private ArrayList currValue;
        private ArrayList portName;
        private ArrayList areaID;
        private ArrayList portSpeedCap;
        private ArrayList portSpeedLabel;
        /**
         * When true, the port number column is titled "Port (AreaID)". Each row's area ID is
         * appended in getValueAt whenever one is present.
         */
        private boolean hasSwappedPort;
        /**
         * Starts true. It makes Enable Port editable, and it decides whether an online port may
         * have its DPOD changed.
         */
        private boolean switchStatus;
        private boolean interOpMode;
        private ArrayList portType;
        private ArrayList allowFPort;
        private ArrayList allowEPort;
        private ArrayList allowFLPort;
        /**
         * Logical state strings per port, trimmed and compared with "Online". They decide whether
         * DPOD is editable and whether Current Type is derived from the allow flags.
         */
        private ArrayList logicalState;
        private ArrayList physicalState;
        /**
         * Configured POD value per port. Besides the DPOD column, getLicense reads it: "No" forces
         * the license to "No", and "Yes" makes "Possible" reachable.
         */
        private ArrayList dynamicPOD;
		/**
		 * Total POD licenses available to the switch. getLicense subtracts one for each licensed
		 * port of this table.
		 */
		private int maxLicensedPort;
        private String ERROR_PORT_ONLINE;
        
        private final PortSettingPanel panel;

        /**
         * All per-port lists stay null until setTableModel calls the setters, and the table is
         * given the model only after that.
         */
        private PortSettingModel(PortSettingPanel panel)
        {
            super();

            this.panel = panel;
            
            headers = new String[]
            {"Port Number", "Licensed Port", "Configure DPOD", "L-Port", "F-Port", "E-Port","Current Type", "Enable Trunking", "Enable Port",
             "Persistent Disable", "Port State", "Current Speed", "Change Speed", "Port Name"};

            this.allSpeedLabels = new String[] {"Negotiate", "1G", "2G", "4G"};
            this.topologyLabels = new String [] {"U-Port","G-Port[Pt-to-Pt]" ,"L-Port[Loop]"};           

            switchStatus = true;
            interOpMode = false;
			ERROR_PORT_ONLINE = "Port is online. Please offline the Port state\nprior to configure the dynamic POD.\n";
        }
        
        /**
         * After setTableModel it holds one String[] of speed labels per port, built by
         * convertSpeedCaptoSpeedLabel, and no longer the raw capability strings.
         */
        public ArrayList getPortSpeedCap()
        {
        	return portSpeedCap;
        }
        
        public void setPortSpeedCap(ArrayList l)
        {
        	portSpeedCap = l;
        }
        
        public void setMaxNumOfLicensedPorts(int maxLicPort)
        {
        	this.maxLicensedPort = maxLicPort;
        }
        
        public int getMaxNumOfLicensedPorts()
        {
        	return maxLicensedPort;
        }
        
        /**
         * Turns each comma-separated capability string into an array of labels that starts with
         * "Negotiate", followed by each token with "G" appended. For "1,2,4" (length 7) the array
         * gets (7+1)/2+1 = 5 slots, and Negotiate, 1G, 2G and 4G fill the first four. An empty
         * string gives only Negotiate.
         */
        public ArrayList convertSpeedCaptoSpeedLabel(ArrayList l)
        {
        	ArrayList speedList = new ArrayList();
        	int size = l.size();
        	for (int j = 0; j < size ; j++)
        	{
        		String s = (String) l.get(j);
            	StringTokenizer st = new StringTokenizer(s,",");
            	// A one-character token plus its comma takes two characters, so (length+1)/2 is an
            	// upper bound on the token count; the extra slot is for Negotiate. Longer tokens
            	// only lower the count, so the array always fits.
            	int speedItem = ((s.length() + 1) / 2) + 1;
            	String[] speedLabels = new String[speedItem];
            	int i = 1;
                speedLabels[0] = new String("Negotiate");
            	while (st.hasMoreTokens())
            	{
            		speedLabels[i] = new String(new StringBuffer().append(st.nextToken()).append("G").toString());
            		i++;
            	}
            	speedList.add(speedLabels);
        	}  
        	System.out.println(new StringBuffer().append("speedList::").append(speedList).toString());
         	return speedList;
        }
        
        public ArrayList getPortLicense()
        {
            return portLicense;
        }

        public void setPortLicense(ArrayList l)
        {
            portLicense = l;
        }

        public void setSwitchStatus(boolean b)
        {
            switchStatus = b;
        }

        public boolean getSwitchStatus()
        {
            return switchStatus;
        }
         
        public void setInterOpMode(boolean b)
        {
            interOpMode = b;
        }

        public boolean isInterOpMode()
        {
            return interOpMode;
        }  
        
        public void setTrunkStatus(ArrayList v)
        {
            trunkStatus = v;
        }

        public void setPersistentDisable(ArrayList v)
        {
            persistentDisable = v;
        }

        public void setPortStatus(ArrayList v)
        {
            portStatus = v;
        }

        public void setPortSpeed(ArrayList v)
        {
            portSpeed = v;
        }

        public void setCurrentValue(ArrayList v)
        {
            currValue = v;
        }

        public void setPortName(ArrayList v)
        {
            portName = v;
        }

        public ArrayList getPortName()
        {
            return portName;
        }
        
        public void setLogicalState(ArrayList v)
        {
            logicalState = v;
        }
        
        public void setPhysicalState(ArrayList v)
        {
        	physicalState = v;
        }
        
        public ArrayList getLogicalState()
        {
        	return logicalState;
        }
        
        public ArrayList getPhysicalState()
        {
        	return physicalState;
        }
        public ArrayList getTrunkStatus()
        {
            return trunkStatus;
        }

        public void setPortStateName(ArrayList v)
        {
            portStateName = v;
        }
        
        public ArrayList getPersistentDisable()
        {
            return persistentDisable;
        }

        public ArrayList getPortStatus()
        {
            return portStatus;
        }

        public ArrayList getPortSpeed()
        {
            return portSpeed;
        }

        public ArrayList getDynamicPOD()
        {
            return dynamicPOD;
        }
        
        public void setDynamicPOD(ArrayList v)
        {
            dynamicPOD = v;
        }
        
        public void setAllowFPort(ArrayList v)
        {
            allowFPort = v;
        }

        public ArrayList getAllowFPort()
        {
            return allowFPort;
        }
        
        public void setAllowFLPort(ArrayList v)
        {
            allowFLPort = v;
        }

        public ArrayList getAllowFLPort()
        {
            return allowFLPort;
        }
        
        public void setPortType(ArrayList v)
        {
            portType = v;
        }

        public ArrayList getPortType()
        {
            return portType;
        }
        
        public void setAllowEPort(ArrayList v)
        {
            allowEPort = v;
        }

        public ArrayList getAllowEPort()
        {
            return allowEPort;
        }

        /**
         * Compares against allSpeedLabels ignoring case and returns the position of the match,
         * which becomes the stored speed code; for example "2g" gives 2.
         */
        public int getSpeedIndex(String label)
        {
            for (int i = 0; i < allSpeedLabels.length; i++)
            {
                if (allSpeedLabels[i].equalsIgnoreCase(label))
                    return i;
            }

            // A label that matches nothing gives 0, the same code as "Negotiate".
            return 0;
        }

        public void setNumPorts(int n)
        {
            numPorts = n;
        }

        public void setAreaID(ArrayList aid)
        {
            areaID = aid;
        }

        public ArrayList getAreaID()
        {
            return areaID;
        }

        public void setHasSwappedPorts(boolean sp)
        {
            hasSwappedPort = sp;
        }

        public boolean getHasSwappedPorts()
        {
            return hasSwappedPort;
        }

        /**
         * Formats a current-speed code as text: 0 gives "Auto", positive codes give "<n>G", and
         * negative codes give "N" followed by the absolute value. For example 2 gives "2G", 3
         * gives "4G" and -1 gives "N1"; the "Unknown" default is always overwritten.
         */
        public String getCurrentSpeed(int idx)
        {
        	// Code 3 is shown as 4G, which matches allSpeedLabels, where "4G" sits at position 3.
        	if(idx==3)
        		idx++;
        	String ret="Unknown";
            if(idx>0)
                ret=new StringBuffer().append(idx).append("G").toString();
            else if(idx==0)
                ret="Auto";
            else
                ret=new StringBuffer().append("N").append(Math.abs(idx)).toString();
            return ret;
        }
        
        public int getNumPorts()
        {
            return numPorts;
        }

        public int getColumnCount()
        {
            return headers.length;
        }

        /**
         * renderPortTable finds columns by these names, so the swapped-port title has to be
         * returned consistently for every lookup in one table.
         */
        public String getColumnName(int column)
        {
            if (hasSwappedPort && column == COL_PORTNUMBER)
                return "Port (AreaID)";
            else
                return headers[column];
        }

        public int getRowCount()
        {
            return numPorts;
        }

        /**
         * Decides per column whether JTable may start an edit. Port number, license, current type,
         * state and current speed are always read-only.
         */
        public boolean isCellEditable(int row, int col)
        {
            boolean ret=false;

            switch (col)
            {
                case COL_PORTNUMBER:
                case COL_LICENSE:
                case COL_PORTTYPE:
                case COL_STATE:
                case COL_SPEED:
                    ret = false;
                    break;
                // DPOD is editable only when the doc allows POD configuration and the row has a
                // logical state. With the switch disabled any port may be edited. Otherwise an
                // online port is refused and a severity-0 error is shown every time JTable asks.
                case COL_CFG_DPOD:
                {
                	PortSettingDoc doc = (PortSettingDoc) panel.getDoc();
                	if (!doc.isPodConfigurable())
                	{
                		ret = false;
                	}
                	else
                	{
                		// With no logical state for the row, ret stays false and the cell cannot
                		// be edited.
                		if (logicalState != null && row < logicalState.size())
						{
	                		String str = (String) logicalState.get(row);
	                		if(!getSwitchStatus())
	                		{
	                		    ret = true;
	                		}
	                		else
	                		{
	                		    // The state is trimmed before the comparison, so " online " also
	                		    // counts as online.
	                		    if(ONLINE.equalsIgnoreCase(str.trim()))
	                		    {
	                		    	String errorMessage = ERROR_PORT_ONLINE ;
	                		    	ret = false;
	                				DataFormatException d = new DataFormatException(errorMessage);
	                				d.setSeverity((byte)0);
	                				panel.getContext().showException(d);
	                    		}
	                		    else
	                		    {
	                		     	ret = true;
	                		    }
	                		}
	                 	}
	                } 
                    break;
            	}
                case COL_NEWSPEED:
                case COL_ALLOWFLPORT:
                case COL_ALLOWFPORT:
                case COL_ALLOWEPORT:
                case COL_PORTNAME:
                    ret = true;
                    break;
                // Trunking cannot be edited in InterOp mode. AdminMouseAdapter reports the reason
                // when the user clicks the cell.
                case COL_TRUNK:
                	if (isInterOpMode())
                	    ret = false;
                	else
                	   ret = true; 
                    break;
                case COL_STATUS:
                    if(switchStatus)
                        ret=true;
                    else
                        ret=false;
                    break;
                // Returns at once instead of breaking: persistent disable can be edited only when
                // the context is not in FMS mode.
                case COL_PERSISTENT:
                    return !(((SwitchAdminContextIf) panel.getContext()).getFmsMode());
                default:
                   break;
            }

            return ret;
        }

        /**
         * The class of a column comes from the value in row 0, so Boolean columns get JTable's
         * check-box renderer and editor. The model therefore needs at least one row.
         */
        public Class getColumnClass(int c)
        {
            return getValueAt(0,c).getClass();
        }

        /**
         * Writes an edited value into the matching per-port list. A null list, a row past the
         * list's end or a column that cannot be edited is ignored without any message.
         */
        public void setValueAt(Object aValue, int row, int column)
        {
            switch(column)
            {
                // Stores the chosen combo item ("Reserve", "Release" or "None") as the port's
                // configured POD value.
                case COL_CFG_DPOD:
                    if (dynamicPOD != null && row < dynamicPOD.size())
                    {
                        String l = (String) aValue;
						dynamicPOD.set(row, l);
                    }
                    break;
                case COL_ALLOWFLPORT:
                    if (allowFLPort != null && row < allowFLPort.size())
                        allowFLPort.set(row,aValue); 
                    break;
                case COL_ALLOWFPORT:
                    if (allowFPort != null && row < allowFPort.size())
                        allowFPort.set(row,aValue);
                    break;
                case COL_ALLOWEPORT:
                    if (allowEPort != null && row < allowEPort.size())
                        allowEPort.set(row,aValue);
                    break;
                case COL_PORTTYPE:
                    if (portType != null && row < portType.size())
                        portType.set(row,aValue);
                    break;
                case COL_TRUNK:
                    if (trunkStatus != null && row < trunkStatus.size())
                        trunkStatus.set(row, aValue);
                    break;
                case COL_STATUS:
                    if (portStatus != null && row < portStatus.size())
                        portStatus.set(row, aValue);
                    break;
                case COL_PERSISTENT:
                    if (persistentDisable != null && row < persistentDisable.size())
                        persistentDisable.set(row, aValue);
                    break;
                // The combo label is stored as its position in allSpeedLabels, for example "2G"
                // becomes 2 and "4G" becomes 3. getValueAt turns it back into the same label.
                case COL_NEWSPEED:
                    if (portSpeed != null && row < portSpeed.size())
                    {
                        String l = (String) aValue;
                        int sp = getSpeedIndex(l);
                        portSpeed.set(row, (new Integer(sp)));
                    }
                    break;
                // A name longer than maxPortName, or one containing ',' or ';', is not stored and
                // the old name stays. The message is kept in invalidPortname and shown at once
                // only outside setDocFromPanel, which throws it instead.
                case COL_PORTNAME:
                    if (portName != null && row < portName.size())
                    {
                        // aValue is cast to String, so this column always expects text from its
                        // editor.
                        if (((String)aValue).length() > panel.maxPortName)
                        {
                            StringBuffer sb = new StringBuffer();
                            sb.append("Please enter a name in the range 0 to ");
                            sb.append(panel.maxPortName);
                            sb.append("characters.");
                        	panel.invalidPortname = sb.toString();    
                            if (panel.isSetDoc == false)
                            {
                                panel.getContext().showException(panel.invalidPortname);
                            }
                        }
                        else if (((String)aValue).indexOf(",") != -1 
                                || ((String)aValue).indexOf(";") != -1)
                        {
                     		panel.invalidPortname = "The port name cannot include commas or semi-colons.";
                            if (panel.isSetDoc == false)
                            {
                                panel.getContext().showException(panel.invalidPortname);
                            }
                        }
                        else
						{
							portName.set(row, aValue);
						}
						
                    }
                    break;
                default:
                   break;
            }
        }

        /**
         * Builds the displayed value of a cell. Unknown columns, null lists and rows past a list's
         * end all give an empty string.
         */
        public Object getValueAt(int row, int col)
        {
        	Object ret = new String("");
            switch (col)
            {
                // Shows the row number as an Integer. When a non-blank area ID is present it shows
                // "row(area)" instead, for example row 5 with area "12" gives "5(12)".
                case COL_PORTNUMBER:
					{
						String area = "";
						if (areaID != null && row < areaID.size())
						{
							area = (String)areaID.get(row);
						}
				
						if (area != null)
						{
							// A blank or null area ID falls back to the plain row number, so the
							// column mixes Integer and String values.
							if (area.trim().equals(""))
							{
								ret = new Integer(row);
							}
							else
							{
								ret = new StringBuffer().append(row).append("(").append(area).append(")").toString();
							}							
						} 
						else
						{
							ret = new Integer(row);
						}
					}
                    break;
                // Calls getLicense, which also reads dynamicPOD and the license of every port in
                // the table.
                case COL_LICENSE:
                    if (portLicense != null && row < portLicense.size())
                    {
                    	ret = getLicense(row);
                	}
                    break;
                case COL_CFG_DPOD:
                    if (dynamicPOD != null && row < dynamicPOD.size())
                    {
						String value = (String) dynamicPOD.get(row);
						// The stored "Yes" and "No" values appear as "None", so the cell only
						// shows "Reserve" or "Release" once one of them has been chosen.
						if ("Yes".equalsIgnoreCase(value) || "No".equalsIgnoreCase(value))
						{
							value = "None";
						}
                    	ret = value;
                    }
                    break;
                case COL_ALLOWFLPORT:
                    if (allowFLPort != null && row < allowFLPort.size())
                    {
                        ret = allowFLPort.get(row);
                    }
                    break;
                case COL_ALLOWFPORT:
                    if (allowFPort != null && row < allowFPort.size())
                    {
                        ret = allowFPort.get(row);
                    }
                    break;
                case COL_ALLOWEPORT:
                    if (allowEPort != null && row < allowEPort.size())
                    {
                        ret = allowEPort.get(row);
                    }
                    break;
                // For a port whose logical state is not Online, the type is derived from the allow
                // flags, so it follows the user's check-box edits at once. Online ports, and rows
                // with no state list, show the stored type.
                case COL_PORTTYPE:
                    if (logicalState != null && row < logicalState.size())
                    {
                    	String str = (String) logicalState.get(row);
                  		if(!str.trim().equalsIgnoreCase(ONLINE))
                        {
                  			ret = getOfflinePortType(row);
                        }
                        else	
                        {
                        	if (portType != null && row < portType.size())
							{
								ret = portType.get(row);
							}
                        }
                  	}
                    else	
                    {
						if (portType != null && row < portType.size())
						{
							ret = portType.get(row);
						}
					}
                    break;
                case COL_TRUNK:
                    if (trunkStatus != null && row < trunkStatus.size())
                    {
                        ret = trunkStatus.get(row);
                    }
                    break;
                case COL_STATUS:
                    if (portStatus != null && row < portStatus.size())
                    {
                        ret = portStatus.get(row);
                    }
                    break;
                case COL_PERSISTENT:
                    if (persistentDisable != null && row < persistentDisable.size())
                    {
                        ret = persistentDisable.get(row);
                    }
                    break;
                case COL_STATE:
                    if (portStateName != null && row < portStateName.size())
                    {
                        ret = portStateName.get(row);
                    }
                    break;
                // Reads the currValue snapshot rather than portSpeed, so a pending Change Speed
                // edit does not alter this column.
                case COL_SPEED:
                    if (currValue != null && row < currValue.size())
                    {
                        Integer sp = (Integer) currValue.get(row);
                        // A null speed entry counts as 0 and is shown as "Auto".
                        int idx = sp != null ? sp.intValue() : 0;                        
                        ret = getCurrentSpeed(idx);
                    }
                    break;
                // Turns the stored code back into a combo label for the Change Speed column.
                case COL_NEWSPEED:
                    if (portSpeed != null && row < portSpeed.size())
                    {
                        Integer sp = (Integer) portSpeed.get(row);
                        int idx = sp != null ? sp.intValue() : 0;
                        // Code 4 is mapped down to 3, so both 3 and 4 show "4G".
                        if(idx==4)
                            idx--;
                        // Codes outside 1..3, including negatives, show "Negotiate".
                        if (idx <= 0 || idx > 3)
                        {
                            idx = 0;
                        }
                        ret = allSpeedLabels[idx];
                    }
                    break;
                case COL_PORTNAME:
                    if (portName != null && row < portName.size())
                    {
                        ret = portName.get(row);
                    }
                    break;
                default:
                   break;
            }
            return ret;
        }
        
        /**
         * Decides the Licensed Port column: "No" when DPOD is "No", "Yes" when the port is
         * licensed, otherwise "Possible" if DPOD is "Yes" and a license remains. For example, with
         * 8 licenses and 8 licensed ports none remain and an unlicensed port shows "No"; with 7
         * licensed ports it shows "Possible". dynamicPOD must be set, and portLicense must be at
         * least as long.
         */
        private String getLicense(int row)
        {
            String str = (String) dynamicPOD.get(row);
        	boolean isPossible = false;						//Only if this is "Yes" assume that a POD can be reserved
        	// DPOD "No" wins over everything else, even for a port that is already licensed.
        	if ("No".equalsIgnoreCase(str))
        	{
        		return "No";							//If DPOD disabled for this port, showing No in license column.
        	}
        	// Only a "Yes" value lets the port reach "Possible"; "None" or any other value ends in
        	// "No".
        	if ("Yes".equalsIgnoreCase(str))
        	{
        		isPossible = true;
        	}
			// A port that already holds a license reports "Yes" whatever the count of remaining
			// licenses.
			String status = (String) portLicense.get(row);
			if ("Yes".equalsIgnoreCase(status))
			{
				return "Yes";
			}
			// Counts licensed ports over the length of dynamicPOD, and portLicense is read at
			// every one of those rows.
			int rowSize = dynamicPOD.size();
			int podLicenseAvailable = getMaxNumOfLicensedPorts();
			for (int k = 0; k < rowSize; k++)	         
			{
				status = (String) portLicense.get(k);			// get the port license value
				if ("Yes".equalsIgnoreCase(status))				// if Port is licensed consume a POD license 
				{
					--podLicenseAvailable;
				}
			}
			// Both conditions are needed. A zero or negative remainder, or a port whose DPOD is
			// not "Yes", gives "No".
			if ((podLicenseAvailable > 0) && isPossible)
			{
				return "Possible";
			}
			return "No";
        }
        
        // Derives the port type from the allowed L/F/E port types
        public String getOfflinePortType(int row)
        {
        	// Combines the flags: L+F+E gives U-Port, L+F gives "F-Port,L-Port", L+E gives
        	// "E-Port,L-Port" and L alone gives L-Port. F+E gives G-Port, F alone F-Port and E
        	// alone E-Port, and no flag gives "Unknown". Each of the three lists must hold a
        	// Boolean for the row.
        	boolean l = ((Boolean)allowFLPort.get(row)).booleanValue();
        	boolean f = ((Boolean)allowFPort.get(row)).booleanValue();
        	boolean e = ((Boolean)allowEPort.get(row)).booleanValue();
        	String ret;
        	if (l)
        	{
        		if(f)
        		{
        			if (e)
        			{
        				ret = U_PORT;
        			}
        			else
        			{
        				ret = FL_PORT;
        			}
        		}
        		else if(e)
        		{
        			ret = EL_PORT;
        		}
        		else
        		{
        			ret = L_PORT;
        		} 	
        	}
        	else if (f)
        	{
        		if (e)
        		{
        			ret = G_PORT;
        		}
        		else
        		{
        			ret = F_PORT;
        		}
        	}
        	else if (e)
        	{
        		ret = E_PORT;
        	}
        	else
        	{
        		ret = "Unknown";
        	}
        	return ret;
        }
    }

    /**
     * Only the row of buttons is built here. setPanelFromDoc later adds the tab pane or the
     * single-table panel to CENTER.
     */
    public PortSettingPanel()
    {
        super();
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(newSouthPanel(), BorderLayout.SOUTH);

        portTable = new ArrayList();
    }
    
    public int getSelectedBlade()
    {
        return selectedBlade;
    }
        
    /**
     * Wraps the table in a scroll pane and also stores that pane in scrollpane, which
     * displaySelectedRow relies on for the table just built.
     */
    private JPanel getTablePanel(JTable table)
    {
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(getTabPanelBorder());
        
        scrollpane = new JScrollPane(table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        p.add(scrollpane, BorderLayout.CENTER);
        return p;
    }

    /**
     * Adds the panel straight into CENTER, because the single-slot layout has no tab pane.
     */
    private JPanel newTerminatorPanel(JTable table)
    {
        JPanel result = new JPanel(new BorderLayout());
        scrollpane = new JScrollPane(table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        result.add(scrollpane, BorderLayout.CENTER);
        add(result, BorderLayout.CENTER);
        return result;
    }

    /**
     * Places the tabs along the bottom and registers this panel as listener, so every tab change
     * goes through stateChanged.
     */
    private JTabbedPane newTabPane()
    {
        JTabbedPane result = new JTabbedPane(JTabbedPane.BOTTOM);
        result.addChangeListener(this);
        add(result, BorderLayout.CENTER);
        return result;
    }

    /**
     * Right-aligned row of DocPanel's common buttons.
     */
    private JPanel newSouthPanel()
    {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        EmptyBorder border = getCommonButtonBorder();
        result.setBorder(border);
    
        // Bits 1, 2 and 4 choose which common buttons appendCommonButtons adds.
        BitSet membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(4);
        
        appendCommonButtons(result, membership);
        return result;
    }
    
    /**
     * Builds the DPOD choice list for one port from its license at build time: a licensed port
     * offers "Release", an unlicensed one "Reserve", and "None" always comes second.
     */
    private JComboBox getConfigurableCombo(int row, PortSettingModel psm)
	{
		ArrayList portLicense = psm.getPortLicense();
		String license = (String) portLicense.get(row);
		JComboBox cb = new JComboBox();
		// The license is read once here, so the offered choice keeps what was loaded until the
		// table is rebuilt.
		if ("Yes".equalsIgnoreCase(license))
		{
			cb.addItem("Release");
		}
		else
		{
			cb.addItem("Reserve");
		}
		cb.addItem("None");
		return cb;						
	}        
    
    /**
     * Must run after the table's model is set, since it looks columns up by the model's names. It
     * replaces the row editor model, registers a speed combo and a DPOD combo for each port, and
     * installs renderers, the port name editor and the multi-line headers.
     */
    private void renderPortTable(JTableX t)
    {
        PortSettingModel psm = (PortSettingModel) t.getModel();

        RowEditorModel rm = new RowEditorModel();
        t.setRowEditorModel(rm);
        // The number of speed-capability entries gives the row count for both editor loops; a row
        // past it has no speed or DPOD editor.
        int size = psm.getPortSpeedCap().size();
		int psCol = COL_NEWSPEED;

		TableColumn ps0 = t.getColumn(psm.getColumnName(COL_PORTNUMBER));
        // One centred renderer is shared by the read-only columns: port number, current type, port
        // state, current speed and license.
        DefaultTableCellRenderer dtcr1 = new DefaultTableCellRenderer();
        dtcr1.setHorizontalAlignment(SwingConstants.CENTER);
        ps0.setCellRenderer(dtcr1);
        
        TableColumn pstype = t.getColumn(psm.getColumnName(COL_PORTTYPE));
        pstype.setCellRenderer(dtcr1);
        
        TableColumn ps5 = t.getColumn(psm.getColumnName(COL_STATE));
        ps5.setCellRenderer(dtcr1);
        
        TableColumn ps6 = t.getColumn(psm.getColumnName(COL_SPEED));
        ps6.setCellRenderer(dtcr1);
        
        TableColumn ps1 = t.getColumn(psm.getColumnName(COL_LICENSE));
        ps1.setCellRenderer(dtcr1);
        
        // The Change Speed column keeps the per-row editors from the RowEditorModel and only
        // receives a renderer here.
        TableColumn ps = t.getColumn(psm.getColumnName(psCol));
        
        size = psm.getPortSpeedCap().size();
        
        // Every port gets its own combo, filled with the label array made from that port's
        // capabilities.
        for (int i = 0; i < size; i++)
        {
			String[] speed = (String[]) psm.getPortSpeedCap().get(i);
			JComboBox cb = new JComboBox(speed);
			DefaultCellEditor ed1 = new DefaultCellEditor(cb);
			rm.addEditorForRow(i, COL_NEWSPEED, ed1);
        }
        // The renderer only shows the chosen value; the choices appear from the row's editor when
        // the cell is clicked.
        PortSpeedCellRenderer psr = new PortSpeedCellRenderer(this);
        psr.setToolTipText("Click to get Port Speed");
        ps.setCellRenderer(psr);
        
        TableColumn pn = t.getColumn(psm.getColumnName(COL_PORTNAME));
        pn.setCellRenderer(new PortNameColumnRenderer(this));
        // The editor receives maxPortName by value, so a later change of the FMS mode only reaches
        // it when the table is rebuilt.
        pn.setCellEditor(new DefaultCellEditor(new PortNameEditor(this,maxPortName, "Port name")));
        
        String name = null;
        // Gives every column header a CommonMultiLineHeaderRenderer built from its own column
        // name.
        int count = psm.getColumnCount();
        for (int i = 0; i < count; i++)
        {
            name = psm.getColumnName(i);
            TableColumn tb = t.getColumn(name);
            tb.setHeaderRenderer(
                new CommonMultiLineHeaderRenderer(name, 2));
        } 
		PortSettingDoc doc = (PortSettingDoc) getDoc();
		// The DPOD combos use the same row count as the speed combos, and each reads that row's
		// license through getConfigurableCombo.
		for (int i = 0 ; i < size ; i++)
		{
			DefaultCellEditor ed2 = new DefaultCellEditor(getConfigurableCombo(i, psm));
			rm.addEditorForRow(i, COL_CFG_DPOD, ed2);
		}
		TableColumn dpodColumn = t.getColumn(psm.getColumnName(COL_CFG_DPOD));
		PortSpeedCellRenderer dpodRender = new PortSpeedCellRenderer(this); 
		dpodRender.setToolTipText("Click to change the Port license");
		dpodColumn.setCellRenderer(dpodRender);
		// When POD cannot be configured, the DPOD column is shrunk to zero width instead of being
		// removed, so the column indices stay the same.
		if (!doc.isPodConfigurable())
		{
			dpodColumn.setMinWidth(0);
			dpodColumn.setMaxWidth(0);
			dpodColumn.setPreferredWidth(0);
		}
    }

    /**
     * Checks unapplied edits on the tab being left before the switch is accepted. While
     * verifyApplied runs, selectedBlade points back at the old tab, and isStateChanged tells
     * setDocFromPanel to use it.
     */
    public void stateChanged(ChangeEvent ce)
    {
        int saveIndex = 0;

        try
        {
            // Cleared in the finally block, including on the early returns.
            isStateChanged = true;

            // selectedBlade still holds the previous tab here, so it becomes oldIndex before the
            // new index is read.
            oldIndex = selectedBlade;
            selectedBlade = tabPane.getSelectedIndex();
            saveIndex = selectedBlade;

            // Also ends the nested call that Swing makes when this method calls
            // setSelectedIndex(oldIndex): selectedBlade is set to oldIndex first, so that call
            // finds the two indices equal and returns.
            if (oldIndex == selectedBlade)
                return;

            try
            {
                // An old index outside the tabs, such as -1 after removeAll, leaves nothing to
                // verify.
                if (oldIndex >= 0 && oldIndex < tabPane.getTabCount())
                {
                    selectedBlade = oldIndex;
                    verifyApplied();
                    selectedBlade = saveIndex;
                    oldIndex = selectedBlade;
                }
                else
                {
                    return;
                }
            }
            catch (ChangesNotAppliedException e)
            {
                // Dialog result 0 applies the old tab's changes, 1 drops them with reset and keeps
                // the new tab, and any other result stays on the old tab.
                int retOfDialog = showDialog("Changes not applied", null);
                if (retOfDialog == 0)
                {
                    // A non-zero apply result means the apply did not succeed, so the user is kept
                    // on the old tab.
                    if (apply(null, null, false) != 0)
                    {
                            selectedBlade = oldIndex;
                            tabPane.setSelectedIndex(selectedBlade);
                            return;
                    }
                    else
                    {
                        selectedBlade = saveIndex;
                        //returning here. We should not set the panel
                        return;
                    }
                }
                else if (retOfDialog == 1)
                {
                    // Discarding keeps the new tab; reset runs with selectedBlade already pointing
                    // at it.
                    selectedBlade = saveIndex;
                    reset();
                }
                else
                {
                    // Any other answer, such as closing the dialog, sends the selection back to
                    // the old tab.
                    selectedBlade = oldIndex;
                    tabPane.setSelectedIndex(selectedBlade);
                    return;
                }
            }
            catch (DataFormatException dfe)
            {
                // The data error text is shown together with a question whether to go back.
                String messsage = dfe.getMessage() + "\nThe changes can not be saved." + "\nDo you want to go back?";
                
                // Any answer other than 1 goes back to the old tab.
                if (showDialog("Changes Not Applied", messsage, 
                    0, 0)
                    != 1)
                {
                    tabPane.setSelectedIndex(oldIndex);
                    return;
                }
                else
                {
                    //Changes will not be saved. Reset...
                    selectedBlade = saveIndex;
                    reset();
                }
            }
        }
        catch (Exception e)
        {
            // Any other failure is logged and shown, and the tab switch stays as it is.
            Debug.print("PortSetting: Exception in stateChanged method.");
            Debug.printTrace(e);
            getContext().showException(e.getMessage());
        }
        finally
        {
            // Runs even on early returns, so setDocFromPanel goes back to reading the live tab
            // selection.
            isStateChanged = false;
        }
    }

    /**
     * Commits open cell edits so they pass through PortSettingModel.setValueAt, then records the
     * chosen slot in both the doc and the backup doc. Port names rejected during the commit are
     * reported by throwing DataFormatException.
     */
    public final void setDocFromPanel() throws DataFormatException
    {
        PortSettingDoc psd = null;
        int sblade = 0;
        int startBlade = -1;
 
        try
        {
            psd = (PortSettingDoc)getDoc();
            startBlade = psd.getStartBlade();
            
            // Stops setValueAt from opening a dialog for every rejected name during the commit;
            // only the last message is kept.
            isSetDoc = true;
            invalidPortname = null;
            
            // Start blade 0 means the single-table layout, so only the terminator table has edits
            // to stop.
            if (startBlade == 0)
            {
                stopTableEdits(terminatorTable);
            }
            else
            {
                //traverse the entire thing
                if (portTable != null)
                {
                    for (int i = 0; i < portTable.size(); i++)
                    {
                        JTable jtable = (JTable)portTable.get(i);
                        stopTableEdits(jtable);
                    }
                }
            }
            // Reset before the slot bookkeeping, so later edits in the table show their messages
            // again.
            isSetDoc = false;
        
            if (startBlade > 0)
            {    
            	// Outside a tab change the live selection is used. During stateChanged,
            	// selectedBlade holds the tab being checked, which may differ from what the tab
            	// pane shows.
            	if (!isStateChanged)
                {
                    sblade = tabPane.getSelectedIndex();
                }
                else
                {
                    sblade = getSelectedBlade();
                }
                // The selected index is -1 when the tab pane has no tabs, so there is no slot to
                // record.
                if (sblade < 0)
                {
                    getContext().showException("No Active Slots to Change.");
                    return;
                }
                // The tab index is turned into its slot number before it is stored.
                psd.setSelectedBlade(getSlotByTabIndex(sblade));
                
                // Setting sblade on backup
                PortSettingDoc bpsd = (PortSettingDoc)getBackupDoc();
                bpsd.setSelectedBlade(getSlotByTabIndex(sblade));
            }
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
            getContext().showException("PortSetting: Exception in setDocFromPanel: " + e.getMessage());
        }
        // Thrown outside the try, so the catch-all does not turn it into a plain message, and only
        // after the slot has been recorded.
        if (invalidPortname != null)
        	throw new DataFormatException(invalidPortname);

    }

    /**
     * Rebuilds the tables from the doc. Multi-slot docs get one tab per slot that reports ports,
     * and the tab for the context's preselected slot, the first enabled tab or the previously
     * selected tab is chosen. Start blade 0 reuses one table and only swaps its model. The
     * selected slot is stored in both the doc and the backup doc.
     */
    public final void setPanelFromDoc()
    {
        PortSettingDoc psd = null;
        int bladeCount = 0;
        int startBlade = -1;

        int sblade = 0;
        int selectedPort = 0;
        int selectedSlot = 0;
        
        try
        {
            psd = (PortSettingDoc)getDoc();                 
            if (psd == null)
            {
                getContext().showException("PortSettingPanel: Doc is NULL");
                return;
            }
            bladeCount = psd.getBladeCount();
            startBlade = psd.getStartBlade();
            // Recomputed on every load, before any table or port name editor is built.
            maxPortName = ((SwitchAdminContextIf)getContext()).getFmsMode() ? 
                FICONCUP_MAX_PORTNAME : 32;
            // Slots run from startBlade to bladeCount inclusive.
            if (startBlade != 0)
            {
                // The old tables are dropped, because every slot gets a new table below.
                if (portTable != null && portTable.size() > 0)
            	    portTable.clear();

                selectedSlot = ((SwitchAdminContextIf)getContext()).getSelectedSlot();

                if (tabPane == null)
                {
                    tabPane = newTabPane();
                }
                else if (tabPane != null && tabPane.getTabCount() > 0)
                {
                    // The selected tab index is remembered before removeAll, so it can be selected
                    // again at the end when it is still enabled.
                    sblade = tabPane.getSelectedIndex();
                    tabPane.removeAll();
                }
                Debug.print("sblade=" + sblade);

                int n = 0;
                JTableX tbl = null;
                int j = -1;
                // Tab positions (j) can differ from slot numbers (i). For example slots 1 to 4
                // where slot 2 reports -1 ports give tabs 0, 1 and 2 for slots 1, 3 and 4, and
                // setSlotNum records that mapping for getSlotByTabIndex.
                for (int i = startBlade; i <= bladeCount; i++)
                {
                    n = psd.getNumPorts(i);
                    // A negative port count means the slot gets no tab at all; zero ports gives a
                    // disabled tab.
                    if (n >= 0)   
                    {
                        j++;
                        // Must run before getSlotByTabIndex is used for this tab, which happens
                        // further down in this method.
                        setSlotNum(j, i);
                        String id = new StringBuffer().append("Slot_").append(i).toString();
                        String bladeState = psd.getBladeState(i); 

                        tbl = new JTableX(this);
                        tbl.setRowHeight(21);
                        tbl.addMouseListener(
                            new AdminMouseAdapter(this, tbl));
                        
                        JPanel p = getTablePanel(tbl);

                        tabPane.addTab(id, null, p,
                            new StringBuffer().append(id).append(": ").append(bladeState).toString());
                    
                        // A slot with no ports or in the FAULTY state gets a disabled tab holding
                        // a table without a model, and it stays out of portTable.
                        if (n == 0 || bladeState.equals("FAULTY"))
                        {
                            tabPane.setEnabledAt(tabPane.indexOfTab(id), false);
                        }
                        else
                        {
                            setTableModel(tbl, i);

                            // Called right after getTablePanel, while scrollpane still belongs to
                            // this table.
                            if (selectedSlot > -1 && selectedSlot == i)
                            {
                                displaySelectedRow(tbl);
                            }
                            // Only tables with a model are tracked, so setDocFromPanel and apply
                            // never meet the empty tables of disabled tabs.
                            portTable.add(tbl);
                        }
                    }
                }

                boolean noBladeFound = true;
                boolean preSelectedSlot = false;
                // A slot preselected by the context comes first, but only if its tab is enabled.
                if (selectedSlot > -1)
                {
                    for (int i = 0; i < tabPane.getTabCount(); i++)
                    {
                        if (tabPane.isEnabledAt(i))
                        {
                            // Tab positions are compared through getSlotByTabIndex, because the
                            // context gives a slot number.
                            if (selectedSlot == getSlotByTabIndex(i))
                            {        
                                // Setting slot
                                psd.setSelectedBlade(getSlotByTabIndex(i));                            
                                // Setting sblade on backup
                                PortSettingDoc bpsd = (PortSettingDoc)getBackupDoc();
                                bpsd.setSelectedBlade(getSlotByTabIndex(i));
                                   
                                tabPane.setSelectedIndex(i);
                                oldIndex = i;
                                noBladeFound = false;
                                break;
                            }
                        } 
                    }
                }

                // Without a usable preselected slot, the first enabled tab is chosen.
                if (noBladeFound)
                {
                    for (int i = 0; i < tabPane.getTabCount(); i++)
                    {
                        if (tabPane.isEnabledAt(i))
                        {
                            // Setting slot
                            psd.setSelectedBlade(getSlotByTabIndex(i));                            
                            // Setting sblade on backup
                            PortSettingDoc bpsd = (PortSettingDoc)getBackupDoc();
                            bpsd.setSelectedBlade(getSlotByTabIndex(i));
                            
                            tabPane.setSelectedIndex(i);
                            oldIndex = i;
                            noBladeFound = false;
                            break;
                        }
                    }
                }

                // No enabled tab exists, so the first tab's content, which may be a disabled
                // slot's table panel, is replaced by a notice.
                if (noBladeFound)
                {
                    if (tabPane.getTabCount() == 0)
                    {
                        tabPane.addTab(DISPLAY_NAME, new JPanel());
                    }
                    // The content is cast to JPanel; both the placeholder tab and getTablePanel
                    // provide one.
                    JPanel cpt = (JPanel) tabPane.getComponentAt(0);
                    cpt.removeAll();
                    cpt.setLayout(new GridLayout(1,1));
                    cpt.add(new JLabel("No ports found in the system!!!",
                        SwingConstants.CENTER));
                    tabPane.setSelectedIndex(0);
                    return;
                }

                // A preselected slot is used only once: the context's value is reset to -1, and
                // the tab remembered before the rebuild is not selected again.
                if (selectedSlot > -1)
                {
                    ((SwitchAdminContextIf)getContext()).setSelectedSlot(-1);
                    return;
                }

                // Selects the tab that was shown before the rebuild again, if it still exists and
                // is enabled.
                if (sblade != oldIndex && sblade < tabPane.getTabCount())
                {
                    if (tabPane.isEnabledAt(sblade))
                    {
                        tabPane.setSelectedIndex(sblade);
                        oldIndex = sblade;
                    }
                }           
            }
            else
            {
                // In the single-table layout the table and its panel are created once and then
                // reused.
                if (terminatorPanel == null)
                {
                    terminatorTable = new JTableX(this);
                    terminatorTable.setRowHeight(21);
                    terminatorTable.addMouseListener(
                        new AdminMouseAdapter(this, terminatorTable));
                    
                    terminatorPanel = newTerminatorPanel(terminatorTable);
                    portTable.add(terminatorTable);
                }
                // A new model is built on every load, and the row given by the context's selected
                // port is then selected and scrolled to.
                setTableModel(terminatorTable, startBlade);              
                displaySelectedRow(terminatorTable);          
         
                // Setting slot
                psd.setSelectedBlade(startBlade);
                
                // Setting sblade on backup
                PortSettingDoc bpsd = (PortSettingDoc)getBackupDoc();
                bpsd.setSelectedBlade(startBlade);
                
                // Here oldIndex holds the start blade, 0, rather than a tab index.
                oldIndex = startBlade;
            }
        }
        catch (Exception e)
        {
            Debug.print("PortSetting: Exception in setPanelFromDoc: " + e.getMessage());
            Debug.printTrace(e);
            getContext().showException(e.getMessage());
        }
    } 

    /**
     * Builds a new model for slot i from the doc and sets it on the table. The doc's lists are
     * handed over without being copied here, except currValue, which is a copy, so Current Speed
     * keeps the loaded speeds. renderPortTable must come after setModel because it reads the new
     * model.
     */
    private void setTableModel(JTableX table, int i)
    {
        PortSettingDoc psd = (PortSettingDoc) getDoc();

        PortSettingModel psm = new PortSettingModel(this);
        psm.setNumPorts(psd.getNumPorts(i));
        psm.setPortLicense(psd.getPortLicense(i));
        psm.setPortSpeed(psd.getPortSpeed(i));
        psm.setTrunkStatus(psd.getTrunkStatus(i));
        psm.setPortStatus(psd.getPortStatus(i));
        psm.setPortStateName(psd.getPortStateName(i));
        // A separate copy, so edits to Change Speed go into portSpeed and leave this snapshot as
        // loaded.
        psm.setCurrentValue(new ArrayList(psd.getPortSpeed(i)));
        psm.setPortName(psd.getPortName(i));
        psm.setPersistentDisable(psd.getPersistentDisable(i));
        psm.setSwitchStatus(psd.getSwitchStatus());
        psm.setInterOpMode(psd.isInterOpMode());
        psm.setMaxNumOfLicensedPorts(psd.getMaxNumOfLicensedPorts());
        psm.setAreaID(psd.getAreaID(i));
        psm.setHasSwappedPorts(psd.getPsSlots(i));
        psm.setPortType(psd.getPortType(i));
        psm.setAllowFPort(psd.getAllowFPort(i));
        psm.setAllowFLPort(psd.getAllowFLPort(i));
        psm.setAllowEPort(psd.getAllowEPort(i)); 
        psm.setPhysicalState(psd.getPhysicalState(i));
        psm.setLogicalState(psd.getLogicalState(i));
        // The raw capability strings are turned into label arrays here, and renderPortTable reads
        // them to build the speed combos.
        psm.setPortSpeedCap(psm.convertSpeedCaptoSpeedLabel(psd.getPortSpeedCap(i))); 
        psm.setDynamicPOD(psd.getConfiguredPOD(i));    
        
        // Setting a new model makes JTable rebuild its columns, which is why renderers and editors
        // are installed afterwards.
        table.setModel(psm);
        renderPortTable(table);
        // The columns are fitted once to the visible width, then automatic resizing is switched
        // off, so later width changes use horizontal scrolling.
        table.sizeColumnsToFit(-1);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    public String getDisplayName()
    {
        return DISPLAY_NAME;
    }
    
    public String getTip()
    {
        return TOOL_TIP_NAME;
    }

    /**
     * Selects the row of the context's selected port, or shows a message when that port number is
     * not below the row count. It then sets the vertical scroll bar of scrollpane, which must
     * belong to this table.
     */
    public void displaySelectedRow(JTable table)
    {
        
        JScrollBar scrollbar = scrollpane.getVerticalScrollBar();
        int selectedPort = ((SwitchAdminContextIf)getContext()).getSelectedPort();
        ((SwitchAdminContextIf)getContext()).getSelectedSlot();
        int maxRow = table.getRowCount();

    
        // A port number at or past the row count, for example 40 in a 32-row table, is reported
        // instead of selected.
        if (maxRow > selectedPort)
        {
            table.setRowSelectionInterval(selectedPort, selectedPort);
            table.setEditingRow(selectedPort);
        }
        else
        {
            String msg = new StringBuffer().append("Invalid Port number ").append(selectedPort).append(" is selected. ").toString();
            showMessage("Switch Admin: Ports", msg);
        }

        scrollbar.setEnabled(true);
        // Sets value 20×port, extent 50 and maximum 20×rows; for example port 10 in a 32-row table
        // gives value 200 and maximum 640.
        scrollbar.setValues(20 * selectedPort, 50, 0, maxRow * 20);
    
    }

    /**
     * Checks the selected slot's port types and stops with -1 before anything is applied if any
     * port is invalid. It builds a confirmation warning when enable or persistent-disable values
     * differ from the backup, then calls DocPanel.apply. On success it takes new snapshots in
     * every table and starts a delayed refresh.
     */
    public int apply()
    {
        int rc = -8;
        boolean displayPersistentWarning = false;
        boolean displayEnableWarning = false;
        StringBuffer warning = new StringBuffer();
        StringBuffer errorMsg = new StringBuffer();
        PortSettingDoc psd = null;
        PortSettingDoc bpsd = null;
        
        psd = (PortSettingDoc) getDoc();
        bpsd = (PortSettingDoc) getBackupDoc();

        ArrayList a1 = null;
        ArrayList a2 = null;
        ArrayList el = null;
        ArrayList fl = null;
        ArrayList ll = null;
        int sblade = 0;
        psd.getStartBlade();

        // Without a tab pane, tab index 0 is used.
        if (tabPane != null)
        {                
            sblade = tabPane.getSelectedIndex();  
        }
        
        // Only the slot of the selected tab is validated.
        el = psd.getAllowEPort(getSlotByTabIndex(sblade));
        fl = psd.getAllowFPort(getSlotByTabIndex(sblade));
        ll = psd.getAllowFLPort(getSlotByTabIndex(sblade));
        
        // Reject ports configured as E-Port only or with all port
        // types disabled.
        for (int i=0; i<el.size();i++)
        {
	        // E on with F and L both off is rejected as E-Port only; for example E=true, F=false,
	        // L=false gives the first message.
	        if( (((Boolean)el.get(i)).booleanValue()) 
	            && (!((Boolean)fl.get(i)).booleanValue())
	            && ((!((Boolean)ll.get(i)).booleanValue())))
	        {
	            errorMsg.append( new StringBuffer().append( "Cannot configure port [").append(i).append("] to be E-Port only.\n").toString());
	        }
	        else if ((((Boolean)fl.get(i)).booleanValue() == false) 
	            && ((!((Boolean)ll.get(i)).booleanValue())))
	        {
	            // Reached when F and L are both off and E is off too, because E on with F and L
	            // off already took the first branch.
	            errorMsg.append(new StringBuffer().append("Invalid configuration for port [").append(i).append("]. Not allow to disable all the port types.\n").toString());
	        }
        }

        // All messages for the slot are shown together, and nothing is applied.
        if (errorMsg.length()>0)
        {
            showException(errorMsg.toString());
            return -1;
        }
       
        // The doc is compared with the backup list by list equality; any difference in persistent
        // disable adds the immediate-effect warning.
        a1 = psd.getPersistentDisable(getSlotByTabIndex(sblade));
        a2 = bpsd.getPersistentDisable(getSlotByTabIndex(sblade));
        if (!a1.equals(a2))
        {
            displayPersistentWarning = true;
        }
        // A change to any port's enable flag only adds the warning about fabric reconfiguration.
        a1 = psd.getPortStatus(getSlotByTabIndex(sblade));
        a2 = bpsd.getPortStatus(getSlotByTabIndex(sblade));
        if (!a1.equals(a2))
        {
            displayEnableWarning = true;
        }
        
        if (displayPersistentWarning)
        {
            warning.append("WARNING: Persistent disabling or enabling port(s) will disable\nor enable the port(s) immediately.\n");
        }
        
        // The "WARNING: " prefix is added only when the persistent warning has not already started
        // the text.
        if (displayEnableWarning || displayPersistentWarning)
        {
            if (warning.length() == 0)
                warning.append("WARNING: ");
            warning.append("Disabling or enabling the port(s) may reconfigure the fabric.\n");
        }
        
        // The warning goes to DocPanel through setDialogMessage and setShowDialog before
        // super.apply runs.
        if (warning.length() > 0)
        {
            warning.append ("Would you like to continue?");
            setDialogMessage(null, warning.toString());   //for setting the warning message
            setShowDialog(true);
        }
        
        // The tab that was selected at the start is selected again after super.apply.
        rc = super.apply();
        if (tabPane != null)
        {                
            tabPane.setSelectedIndex(sblade);
        }

        
		// Only a result of 0 takes new snapshots in every table model.
		if (rc == 0)
		{
			for (int i = 0; portTable != null && i < portTable.size(); i++)
			{
		        JTable t = (JTable) portTable.get(i);
		        PortSettingModel psm = (PortSettingModel)t.getModel();
		        // New lists replace the old references, and currValue is rebuilt from the applied
		        // speeds, so Current Speed now shows what was applied.
		        psm.setPortStatus(new ArrayList(psm.getPortStatus()));
		        psm.setCurrentValue(new ArrayList(psm.getPortSpeed()));
		        psm.setPortType(new ArrayList(psm.getPortType()));  
		        psm.setDynamicPOD(new ArrayList(psm.getDynamicPOD()));
		        psm.fireTableDataChanged();             
			}
			// The refresh runs on a new thread after a 500 ms sleep. A failed sleep is only
			// logged, and the refresh still happens.
			Runnable doRefreshThread = new Runnable()
			{
				public void run()
				{
				    try
				    {
					    Thread.currentThread().sleep(500);
				    }
				    catch (Exception e) {Debug.printTrace(e);}	
					doRefresh();
				}
			};
			(new Thread(doRefreshThread)).start();
		}
        
        return rc;
    }  
    
    /**
     * Lets the Runnable in apply call DocPanel.refresh.
     */
    private void doRefresh() 
	{
    	super.refresh();
	}
    
    /**
     * Renders a port name as a borderless text field. The tool tip asks the user to click and,
     * when the name is not empty, shows it on a second line.
     */
    private static class PortNameColumnRenderer extends JTextField implements TableCellRenderer
    {
        private final PortSettingPanel panel;
        
        public PortNameColumnRenderer(PortSettingPanel panel)
        {
            this.panel = panel;
            setBorder(BorderFactory.createEmptyBorder());
        }

        /**
         * The tool tip is HTML, so the name appears centred below the prompt.
         */
        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Only a non-null value changes the text and tool tip; the value is cast to String.
            if (value != null)
            {
                String s = (String) value;
                StringBuffer sb = new StringBuffer();
                sb.append("<html><center>");
                sb.append("Click to change the port name ");
                if (!s.equals(""))
                {
                    sb.append(":<br>");
                    sb.append(s);
                }
                sb.append("</center></html>");
                setText((String) value);
                setToolTipText(sb.toString());
            }
            return this;
        }
        
        public void verifyApplied()
        {
        }
    }
    
    /**
     * Watches clicks in a table and checks the Enable Port value against switch, license and
     * persistent-disable rules, reverting it where the rules say so. In InterOp mode a click in
     * the trunking column only shows a message.
     */
    private static class AdminMouseAdapter extends MouseAdapter
    {
        JTable table;
        private String ERROR_SWITCHDISABLED;
        private String ERROR_UNLICENSEPORT;
        private String ERROR_INTEROPMODE;
        private String ERROR_PERSISTENTDISABLEPORT;
        
        private final PortSettingPanel panel;        

        public AdminMouseAdapter(PortSettingPanel panel, JTable t)
        {
        	this.panel = panel;
            ERROR_SWITCHDISABLED = "Please enable the switch prior to enabling the port.\n";
            ERROR_UNLICENSEPORT = "Cannot enable unlicensed ports.\n";
            ERROR_INTEROPMODE = "Trunking is disabled when switch is in InterOp mode.\n";
            ERROR_PERSISTENTDISABLEPORT = "Cannot enable persistent disabled ports.\n";
            table = t;
        }

        /**
         * The column is taken from the table's selection, while the row comes from the click
         * point.
         */
        public void mouseClicked(MouseEvent e)
        {
            PortSettingModel pm = (PortSettingModel) table.getModel();
            // The rules are checked in order. A disabled switch only shows an error. An unlicensed
            // port that is now enabled is reverted to false. Outside FMS mode, a persistently
            // disabled port that is enabled is reverted; in FMS mode it is kept enabled.
            if (table.getSelectedColumn() == COL_STATUS)
	        {
	            pm.getPortLicense();
	            
	            PortSettingDoc bpsd = null;
	            bpsd = (PortSettingDoc) panel.getBackupDoc();
	            
	            ArrayList a2 = null;
	            int sblade = 0;
	            boolean fmsMode = ((SwitchAdminContextIf)panel.getContext()).getFmsMode();
	
	            // Without a tab pane, tab 0's slot is used to read the backup list.
	            if (panel.tabPane != null)
	            {                
	                sblade = panel.tabPane.getSelectedIndex();  
	            }
	            a2 = bpsd.getPersistentDisable(panel.getSlotByTabIndex(sblade));
	            
	            Point p = e.getPoint();
	            // rowAtPoint gives -1 outside any row, which the get calls below do not accept.
	            int r = table.rowAtPoint(p);
	            
	            // The current persistent-disable value comes from the model, so an unapplied edit
	            // in that column counts.
	            boolean b1 = ((Boolean)pm.getValueAt(r, COL_PERSISTENT)).booleanValue();
	            Boolean b2 = (Boolean) a2.get(r);
	            
	            // The license column shows "No" both when DPOD is "No" and when no license remains
	            // for the port.
	            String licenseStr = (String) pm.getValueAt(r, COL_LICENSE);
	            Boolean portStatus = (Boolean)pm.getValueAt(r, COL_STATUS);
	            boolean pStatus = true;
	            if (portStatus != null)
	            {
	                pStatus = portStatus.booleanValue();
	            }
	
	            // With the switch disabled only the message is shown, and the clicked value is
	            // left as it is.
	            if (!pm.getSwitchStatus())
	            {
	                DataFormatException d =
	                    new DataFormatException(ERROR_SWITCHDISABLED);
	                d.setSeverity((byte)0);
	                panel.getContext().showException(d);
	            }
	            else if (licenseStr.equalsIgnoreCase("No") && pStatus)
	            {
	                // An unlicensed port that is now enabled is forced back to disabled, and the
	                // table is redrawn.
	                DataFormatException d =
	                    new DataFormatException(ERROR_UNLICENSEPORT);
	               
	                d.setSeverity((byte)0);
	                panel.getContext().showException(d);
	                
	                pm.setValueAt(new Boolean(false), r, COL_STATUS);
	                pm.fireTableDataChanged();
	            }
	            else 
	            {    
	                // Outside FMS mode, a persistently disabled port cannot stay enabled.
	                if(!fmsMode)
	                {
		                if(b1 && pStatus)
		                {	
		                    DataFormatException d =
		                    new DataFormatException(ERROR_PERSISTENTDISABLEPORT);
		                
					        d.setSeverity((byte)0);
			                panel.getContext().showException(d);

			                pm.setValueAt(new Boolean(false), r, COL_STATUS);
			                pm.fireTableDataChanged();
		                }
		            }
		            else
		            {
		                // In FMS mode the port is set to enabled even when persistent disable is
		                // set.
		                if(fmsMode && b1 && pStatus)
		                {
							pm.setValueAt(new Boolean(true), r, COL_STATUS);
   							pm.fireTableDataChanged();
		                }
		            }
	                                
	            }
	        }
	        else if (table.getSelectedColumn() == COL_TRUNK)
	        {
	            // Only a message is given; in InterOp mode isCellEditable already refuses the
	            // trunking cell.
	            if (pm.isInterOpMode())
	            {
	                DataFormatException d =
	                new DataFormatException(ERROR_INTEROPMODE);
	                d.setSeverity((byte)0);
	                panel.getContext().showException(d);
	            }
	        }
	     }
    }
}
