/*
 * Swing panel for editing the long-distance settings of switch ports, with one table per slot.
 * setPanelFromDoc reads each slot's per-port lists from the PortSettingDoc into EFDataModel
 * tables. These appear as a single centre table when the doc's start blade is 0, or otherwise as
 * one bottom tab per slot. Table edits write into the level and desired-distance lists the model
 * was given, and into the slot's weight list. Changing tabs runs stateChanged, which checks the
 * tab being left for unapplied changes, while apply validates the current slot's changed rows
 * against the backup doc before calling super.apply; selectedBlade, oldIndex and isStateChanged
 * carry tab state between these methods and setDocFromPanel.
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
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Define the extended fabric
 * 
 */
public class ExtendedFabricPanel extends DocPanel
    implements
      SwitchAdminConstantsIf,
      ChangeListener {

  public static final String DISPLAY_NAME = "Extended Fabric";

  private final String DOC_TIP = "Long Distance Port Configuration.";

  private JTabbedPane tabPane;

  private JPanel centerPanel;

  /**
   * JTables built by setPanelFromDoc, one per slot that has ports and is not faulty, in slot
   * order; cleared on each rebuild and used by setDocFromPanel and apply to stop pending cell
   * edits.
   */
  private ArrayList portTable;

  /**
   * Tab index of the slot being worked on (0 when the doc's start blade is 0); stateChanged
   * temporarily points it at the tab being left while that tab is verified.
   */
  private int selectedBlade;

  /**
   * Tab index selected before the latest change, compared with selectedBlade in stateChanged to
   * ignore events that do not change tabs.
   */
  private int oldIndex;

  /**
   * True only while stateChanged runs; setDocFromPanel then takes the slot from selectedBlade
   * instead of the tab pane's current selection.
   */
  private boolean isStateChanged;

  private boolean isReset;

  /**
   * Set true only across the super.apply call, when apply has handed over the buffer-credit
   * warning.
   */
  private boolean displayInfo = false;

  private JLabel info;

  /**
   * Level codes stored in the port distance lists; each equals an index into
   * EFDataModel.allLevels, so 5 is "LD: Auto", 6 is "LS: Static" and 4 is "L0.5: <= 25 km".
   */
  private static final int LD_AUTO = 5;

  private static final int LS_STATIC = 6;

  private static final int LEVEL_L0 = 0;

  private static final int LEVEL_L1 = 1;

  private static final int LEVEL_L2 = 2;

  private static final int LEVEL_L0_5 = 4;

  /**
   * Column indexes of EFDataModel, in the same order as its headers array.
   */
  private static final int COL_PORTNUMBER = 0;

  private static final int COL_DEGRADED = 1;

  private static final int COL_SPEED = 2;

  private static final int COL_ALLOCATED = 3;

  private static final int COL_ACTUAL_DISTANCE = 4;

  private static final int COL_MAXIMUM_DISTANCE = 5;

  private static final int COL_LONGDISTANCE = 6;

  private static final int MIN_DISTANCE = 10;

  /**
   * Distance limits in km per speed; the values match the ranges quoted in ERROR_MSG11,
   * ERROR_MSG12, ERROR_MSG14 and ERROR_MSG15.
   */
  private static final int MAX_DISTANCE_1G = 500;

  private static final int MAX_DISTANCE_2G = 250;

  private static final int MAX_DISTANCE_4G = 125;

  private static final int MAX_DISTANCE_LS_4G = 150;

  private static final String ERROR_MSG1 = "VCXLT Link Init can be configured only when " + "\n"
      + "Long Distance (" + ">" + "L0) feature is turned on.";

  public static final String ERROR_MSG6 = "Cannot set the long distance level for a trunked port." + "\n"
      + "Please disable trunking first.";

  public static final String ERROR_MSG8 = "Please enter an integer value within the valid range.";

  public static final String ERROR_MSG9 = "WARNING: This switch will not join the fabric if"
      + " this long distance compatibility\n" + "configuration does not match that of other"
      + " switches in the fabric.\n" + "Please make sure all switches in the fabric have the "
      + "same configuration.";

  public static final String ERROR_MSG10 = "Please enter a desired distance value less than 10 km.\n";

  public static final String ERROR_MSG11 = "Please enter a desired distance value between 10 km - 500 km.\n";

  public static final String ERROR_MSG12 = "Please enter a desired distance value between 10 km - 250 km.\n";

  public static final String ERROR_MSG14 = "Please enter a desired distance value between 10 km - 125 km.\n";

  public static final String ERROR_MSG15 = "Please enter a desired distance value between 10 km - 150 km.\n";

  /**
   * Table model over one slot's per-port lists taken from the doc; rows are ports, and each list
   * is indexed by port number. Getters tolerate missing or short lists by showing defaults, but
   * isCellEditable and setValueAt index portData directly, so it must hold an Integer level code
   * for every row.
   */
  private static class EFDataModel extends AbstractTableModel {

    private String[] headers;

    /**
     * Level labels indexed by level code; getValueAt maps a stored code to its label and
     * getAllLevels maps a label back.
     */
    private String[] allLevels;

    /**
     * The seven labels in menu order (L0, LE, L0.5, L1, L2, LD, LS), which differs from code
     * order.
     */
    private String[] levels;

    /**
     * Menu offered when extLicense is false: only L0 and LE.
     */
    private String[] basicLevels;

    private String[] levels2G;

    private String[] basicLevels2G;

    private int numPorts;

    private ArrayList portData;

    /**
     * Copy of the level list taken in setPortDistance.
     */
    private ArrayList currValue;

    private ArrayList portSpeed;

    private ArrayList bufferAllocated;

    private ArrayList actualDistance;

    private ArrayList estimatedDistance;

    /**
     * Snapshot of the desired distances taken when they were set; setValueAt restores a port's
     * value from here when its level is switched to LD or LS.
     */
    private ArrayList bestimatedDistance;

    private ArrayList bufferDesired;

    private ArrayList degradedMode;

    private ArrayList vxShareCredit;

    /**
     * Chooses between the full and basic level menus in getLevels and getLevels2G.
     */
    boolean extLicense;

    private ArrayList currentWeight;

    /**
     * Per-port weights that setValueAt rewrites whenever a port's level changes.
     */
    private ArrayList newWeight;
    
    private final ExtendedFabricPanel panel;

    private EFDataModel(ExtendedFabricPanel panel) {
    	
      this.panel = panel;
      
      headers = new String[]{"Port Number", "Buffer Limited", "Port Speed", "Buffer Needed/Allocated",
          "Link Distance(km)", "Desired Distance(km)", "Long Distance"};

      allLevels = new String[]{"L0: Normal", "L1: <= 50 km", "L2: <= 100 km", "LE: <= 10 km",
          "L0.5: <= 25 km", "LD: Auto", "LS: Static"};

      // This is used for 1G ports
      levels = new String[]{allLevels[0], allLevels[3], allLevels[4], allLevels[1], allLevels[2],
          allLevels[5], allLevels[6]};

      basicLevels = new String[]{allLevels[0], allLevels[3]};

      // This is used for 2G ports
      levels2G = new String[]{allLevels[0], allLevels[3], allLevels[4], allLevels[1], allLevels[2],
          allLevels[5], allLevels[6]};

      basicLevels2G = new String[]{allLevels[0], allLevels[3]};
    }

    public void setCurrentWeight(ArrayList data) {
      currentWeight = data;
    }

    public void setNewWeight(ArrayList data) {
      newWeight = data;
    }

    /**
     * Keeps the given list, which setValueAt later updates in place, plus a separate copy in
     * currValue.
     */
    public void setPortDistance(ArrayList data) {
      portData = data;
      currValue = new ArrayList(data);
    }

    public void setPortSpeed(ArrayList data) {
      portSpeed = data;
    }

    public ArrayList getPortSpeed() {
      return portSpeed;
    }

    /**
     * Parses the stored speed for a port; an index outside the list yields 2. The value may be 0
     * or negative, which getValueAt shows as Auto or as N plus its magnitude.
     */
    public int getPortSpeed(int idx) {
      int rc = 2;
      if ((idx >= 0) && (idx < portSpeed.size())) {
        rc = Integer.parseInt(portSpeed.get(idx).toString());
      }
      return rc;
    }

    public void setBufferAllocated(ArrayList data) {
      bufferAllocated = data;
    }

    public ArrayList getBufferAllocated() {
      return bufferAllocated;
    }

    public void setBufferDesired(ArrayList data) {
      bufferDesired = data;
    }

    public ArrayList getBufferDesired() {
      return bufferDesired;
    }

    public void setDegradedMode(ArrayList data) {
      degradedMode = data;
    }

    public ArrayList getDegradedMode() {
      return degradedMode;
    }

    public void setActualDistance(ArrayList data) {
      actualDistance = data;
    }

    public ArrayList setActualDistance() {
      return actualDistance;
    }

    /**
     * Also copies the values into bestimatedDistance, so later edits to the given list do not
     * change the snapshot.
     */
    public void setEstimatedDistance(ArrayList data) {
      estimatedDistance = data;
      bestimatedDistance = new ArrayList();
      bestimatedDistance.addAll(estimatedDistance);

    }

    public ArrayList getEstimatedDistance() {
      return estimatedDistance;
    }

    public ArrayList getPortDistance() {
      return portData;
    }

    public void setNumPorts(int np) {
      numPorts = np;
    }

    public void setExtLicense(boolean b) {
      extLicense = b;
    }

    public int getColumnCount() {
      return headers.length;
    }

    public int getRowCount() {
      return numPorts;
    }

    /**
     * Returns the level code for a label by its position in allLevels; an unknown label falls back
     * to 0 (L0).
     */
    public int getAllLevels(String l) {
      for (int i = 0; i < allLevels.length; ++i) {
        if (allLevels[i].equals(l)) {
          return i;
        }
      }
      return 0;
    }

    /**
     * Returns the label's position in the menu order of levels, not its code: "L1: <= 50 km" gives
     * 3 here but 1 from getAllLevels. Unknown labels give 0.
     */
    public int getLevel(String l) {
      for (int i = 0; i < levels.length; ++i) {
        if (levels[i].equals(l)) {
          return i;
        }
      }
      return 0;
    }

    /**
     * Full seven-entry menu with the extended license, otherwise the two basic entries.
     */
    public String[] getLevels() {
      return extLicense ? levels : basicLevels;
    }

    public int getLevel2G(String l) {
      for (int i = 0; i < levels2G.length; ++i) {
        if (levels2G[i].equals(l)) {
          return i;
        }
      }
      return 0;
    }

    public String[] getLevels2G() {
      return extLicense ? levels2G : basicLevels2G;
    }

    /**
     * Derives each column's class from the value getValueAt gives for row 0: an Integer for the
     * port number, whatever the list holds for desired distance, and a String for the rest.
     */
    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

    public Object getValueAt(int row, int col) {

      // Default shown for any column whose backing list is missing or shorter than the row.
      Object ret = new String("");

      switch (col) {
        case COL_PORTNUMBER :
          // The port number is the row index itself.
          ret = new Integer(row);
          break;

        case COL_DEGRADED :
          if ((degradedMode != null) && (row < degradedMode.size())) {
            ret = (String) degradedMode.get(row);
          }
          break;

        case COL_SPEED :
          ret = "--";
          if ((portSpeed != null) && (row < portSpeed.size())) {
            // Positive speeds show in gigabits, e.g. 4 gives "4G"; 0 shows "Auto"; a negative
            // value such as -4 shows "N4".
            if (getPortSpeed(row) > 0) {
              ret = "" + getPortSpeed(row) + "G";
            } else if (getPortSpeed(row) == 0) {
              ret = "Auto";
            } else {
              ret = "N" + Math.abs(getPortSpeed(row));
            }
          }
          break;

        case COL_ALLOCATED :
          // Shows desired/allocated buffers, e.g. "12/8"; a missing side shows 0, so no data gives
          // "0/0".
          StringBuffer sb = new StringBuffer();
          if ((bufferDesired != null) && (row < bufferDesired.size())) {
            sb.append((String) bufferDesired.get(row));
            sb.append("/");
          } else {
            sb.append("0/");
          }

          if ((bufferAllocated != null) && (row < bufferAllocated.size())) {
            sb.append((String) bufferAllocated.get(row));
          } else {
            sb.append("0");
          }
          ret = sb.toString();
          break;

        case COL_ACTUAL_DISTANCE :
           if ((actualDistance != null) && (row < actualDistance.size())) {
              // "N/A" passes through without parsing.
              if (((String) actualDistance.get(row)).equals("N/A")) {
                ret = (String) actualDistance.get(row);
                break;
              }
            try {
                        Debug.print("getValueAt, ret="+ret);
              // Numeric distances under 2 show as "<2" ("1" gives "<2", "40" stays "40"); any text
              // that is not an integer shows "N/A".
              if (Integer.parseInt((String) actualDistance.get(row)) < 2) {
                ret = "<2";
              } else {
                ret = (String) actualDistance.get(row);
              }
            } catch (Exception e) {
              ret = "N/A";
            }
          }
          break;

        case COL_MAXIMUM_DISTANCE :
          if ((estimatedDistance != null) && (row < estimatedDistance.size())) {
            ret = estimatedDistance.get(row);
          }
          break;

        case COL_LONGDISTANCE :
          // Converts the stored Integer code to its label; the code must be 0 to 6 or the array
          // lookup throws.
          if ((portData != null) && (row < portData.size())) {
            Integer i = (Integer) portData.get(row);
            ret = allLevels[i.intValue()];
          }
          break;
      }

      return ret;
    }

    public String getColumnName(int col) {
      return headers[col];
    }

    /**
     * Desired distance can be edited only while the port's level is LD or LS; the long distance
     * level is always editable; all other columns are read-only.
     */
    public boolean isCellEditable(int row, int col) {
      if (col == COL_MAXIMUM_DISTANCE) {
        int levelSelected = ((Integer) portData.get(row)).intValue();
        if ((levelSelected == LD_AUTO) || (levelSelected == LS_STATIC)) {
          return true;
        }
        return false;
      } else if (col == COL_LONGDISTANCE) {
        return true;
      }
      return false;
    }

    public void setValueAt(Object aValue, int row, int col) {
      System.out.println("\n Debug fired setValueAt value:" + aValue + ":row:" + row + ":col:"
          + col);
      switch (col) {
        // At LD or LS the entered value is stored as given, with no numeric check here (apply
        // checks it); at any other level the cell is forced to N/A.
        case COL_MAXIMUM_DISTANCE :
          int levelSelected = ((Integer) portData.get(row)).intValue();
          if ((levelSelected == LD_AUTO) || (levelSelected == LS_STATIC)) {
            if ((estimatedDistance != null) && (row < estimatedDistance.size())) {
              estimatedDistance.set(row, aValue);
            }
          } else {
            estimatedDistance.set(row, "N/A");
          }
          break;

        case COL_LONGDISTANCE :
          if ((portData != null) && (row < portData.size())) {
            // Converts the chosen label to its level code, used both as the stored level and as
            // the distance argument for the weight.
            int idx = getAllLevels((String) aValue);
            int newDist = getAllLevels((String) aValue);
            int spd = getPortSpeed(row);
            int wt = 0;
            
            // Maps the speed to the second getWeight argument: speed 1 gives 0, 4 gives 3, and
            // Auto (0) or a negative speed uses 2.
            if (spd <= 0) {
              spd = 2;
            } else {
              spd -= 1;
            }

            // Recomputes the port's weight for the new level and stores it in the slot's
            // new-weight list.
            wt = PortSettingDoc.getWeight(newDist, spd);
            newWeight.set(row, new Integer(wt));
            // The level is stored before the nested setValueAt calls below, because the
            // COL_MAXIMUM_DISTANCE branch reads portData to decide whether to keep the value or
            // write N/A.
            portData.set(row, new Integer(idx));

            if ((idx == LD_AUTO) || (idx == LS_STATIC)) {

              // Switching to LD or LS restores the snapshot distance if it parses as an integer;
              // otherwise, e.g. when it was "N/A", the value starts at "10".
              try {
                new Integer((String) bestimatedDistance.get(row));
                setValueAt(bestimatedDistance.get(row), row, COL_MAXIMUM_DISTANCE);
              } catch (Exception e) {
                setValueAt("10", row, COL_MAXIMUM_DISTANCE);
              }

            } else {
              // Any other level sets the desired distance to N/A.
              setValueAt("N/A", row, COL_MAXIMUM_DISTANCE);
            }
          }
          break;
      }
    }
  }

  /**
   * Renders the level cell as a combo box whose model holds only the cell's current value, so it
   * looks like a closed drop-down showing the current label.
   */
  private static class PortDistanceCellRenderer extends JComboBox implements TableCellRenderer {

    private DefaultComboBoxModel mod;
    
    private final ExtendedFabricPanel panel;

    public PortDistanceCellRenderer(ExtendedFabricPanel panel) {
    	
      this.panel = panel;
      setBorder(BorderFactory.createEmptyBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
      Vector v = new Vector();
      v.add(value);
      mod = new DefaultComboBoxModel(v);
      this.setModel(mod);

      return this;
    }
  }

  /**
   * Editor for the level column: each edit gets a fresh model with the levels allowed for that
   * row's speed, then preselects the cell's current label.
   */
  private static class PortCellEditor extends DefaultCellEditor {

    private DefaultComboBoxModel mod;

    private JComboBox jcb;

    private ComboBoxRenderer cbr;
    
    private final ExtendedFabricPanel panel;

    public PortCellEditor(ExtendedFabricPanel panel,
                          JComboBox combo,
                          JTable t) {
      super(combo);

      this.panel = panel;
      cbr = new ComboBoxRenderer(panel, t);
      combo.setRenderer(cbr);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
        int row, int column) {

      jcb = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);

      Vector v = new Vector();
      v.add(value);

      EFDataModel efm = (EFDataModel) table.getModel();
      // A speed of 1 or -1 uses the levels list; every other speed, including Auto and
      // out-of-range rows (which read as 2), uses levels2G.
      if (Math.abs(efm.getPortSpeed(row)) == 1) {
        mod = new DefaultComboBoxModel(efm.getLevels());
      } else {
        mod = new DefaultComboBoxModel(efm.getLevels2G());
      }
      jcb.setModel(mod);

      jcb.setSelectedItem(value);
      // Tells the list renderer which row is being edited.
      cbr.setPort(row);
      return jcb;
    }
  }

  /**
   * Opaque label that PortCellEditor installs on its combo box to draw the drop-down entries;
   * values are cast to String.
   */
  static class ComboBoxRenderer extends JLabel implements ListCellRenderer {

    private int port;

    private JTable table;
    
    private final ExtendedFabricPanel panel;

    public ComboBoxRenderer(ExtendedFabricPanel panel,
                            JTable t) {
    	
      this.panel = panel;
      port = 0;
      setOpaque(true);
      setHorizontalAlignment(LEFT);
      setVerticalAlignment(CENTER);
      table = t;
    }

    /*
     * Returns the label showing the value's text in the list's selection colors.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      // Set the text.
      setText((String) value);

      return this;
    }

    void setPort(int p) {
      port = p;
    }
  }

  /**
   * Check box renderer for Boolean cells showing the VC Translation Link Init state; the tooltip
   * reports Enabled or Disabled and the colours follow the table's selection state. A non-Boolean
   * value fails the cast.
   */
  private static class VCXltCellRenderer extends JCheckBox implements TableCellRenderer {
    
	private final ExtendedFabricPanel panel;

    public VCXltCellRenderer(ExtendedFabricPanel panel) {
      this.panel = panel;
      setBorder(BorderFactory.createEmptyBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {

      String ttip = "VC Translation Link Initialization ";

      boolean b = ((Boolean) value).booleanValue();
      setSelected(b);
      ttip = ttip + (b ? "(Enabled)" : "(Disabled)");
      setToolTipText(ttip);

      if (isSelected) {
        setBackground(table.getSelectionBackground());
        setForeground(table.getSelectionForeground());
      } else {
        setBackground(table.getBackground());
        setForeground(table.getForeground());
      }
      return this;
    }
  }

  /**
   * Builds the layout shell only: the tab pane gets this panel as its change listener but is added
   * to the centre later by setPanelFromDoc, which also creates the slot tables.
   */
  public ExtendedFabricPanel() {

    setLayout(new BorderLayout());
    setBorder(getTabPanelBorder());

    tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
    tabPane.addChangeListener(this);

    JPanel p1 = new JPanel(new BorderLayout());

    p1.add(getSouthPanel(), BorderLayout.SOUTH);

    add(p1, BorderLayout.SOUTH);

    portTable = new ArrayList();
  }

  /**
   * Right-aligned row of the shared DocPanel buttons; the bits set in membership select which
   * common buttons appendCommonButtons adds.
   */
  private JPanel getSouthPanel() {
    JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    p.setBorder(getCommonButtonBorder());
    BitSet membership = getEmptyCommonButtons();
    membership.set(1);
    membership.set(2);
    membership.set(4);
    appendCommonButtons(p, membership);
    return p;
  }

  // Sets the renderer and custom header.
  private void renderPortTable(JTable t) {

    EFDataModel efm = (EFDataModel) t.getModel();

    DefaultTableCellRenderer dtcr1 = new DefaultTableCellRenderer();
    dtcr1.setHorizontalAlignment(JLabel.CENTER);

    // Columns are looked up by header text, so the header names must stay unique.
    TableColumn ps0 = t.getColumn(efm.getColumnName(0));
    ps0.setPreferredWidth(70);
    ps0.setMinWidth(70);
    ps0.setCellRenderer(dtcr1);

    TableColumn ps1 = t.getColumn(efm.getColumnName(2));
    ps1.setPreferredWidth(70);
    ps1.setMinWidth(70);
    ps1.setCellRenderer(dtcr1);

    TableColumn ps12 = t.getColumn(efm.getColumnName(1));
    ps12.setCellRenderer(dtcr1);

    TableColumn ps2 = t.getColumn(efm.getColumnName(3));
    ps2.setCellRenderer(dtcr1);
    ps2.setPreferredWidth(105);
    ps2.setMinWidth(105);

    TableColumn ps3 = t.getColumn(efm.getColumnName(4));
    ps3.setCellRenderer(dtcr1);

    TableColumn ps4 = t.getColumn(efm.getColumnName(5));
    ps4.setCellRenderer(dtcr1);

    // Only the Long Distance column gets the combo editor and the combo-style renderer; the other
    // columns share one centred text renderer.
    TableColumn ps5 = t.getColumn(efm.getColumnName(6));

    JComboBox cb = new JComboBox();

    ps5.setCellEditor(new PortCellEditor(this, cb, t));

    PortDistanceCellRenderer psr = new PortDistanceCellRenderer(this);

    psr.setToolTipText("Click to get Long Distance Level");

    ps5.setCellRenderer(psr);
    ps5.setPreferredWidth(150);
    ps5.setMinWidth(150);

    // Set the common multi-line header renderer//
    String name = null;

    int count = efm.getColumnCount();
    for (int i = 0; i < count; ++i) {
      name = efm.getColumnName(i);
      TableColumn tb = t.getColumn(name);
      tb.setHeaderRenderer(new CommonMultiLineHeaderRenderer(name, 2));
    }
  }

  // Returns the index of the selected blade
  private int getSelectedBlade() {
    return selectedBlade;
  }

  /**
   * Wraps a table in a scroll pane inside a bordered panel; setPanelFromDoc uses the result as a
   * tab or as the centre panel.
   */
  private JPanel getTablePanel(JTable table) {
    JPanel p = new JPanel(new BorderLayout());
    p.setBorder(getTabPanelBorder());
    JScrollPane scrollpane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    p.add(scrollpane, BorderLayout.CENTER);

    return p;
  }

  /**
   * Runs on every tab selection change, including the ones this class makes itself with
   * setSelectedIndex.
   */
  public void stateChanged(ChangeEvent ce) {

    int saveIndex = 0;
    
    try {
    	
      // Marks the run so that setDocFromPanel reads selectedBlade rather than the tab pane.
      isStateChanged = true;

      oldIndex = selectedBlade;
      selectedBlade = tabPane.getSelectedIndex();
      saveIndex = selectedBlade;

      // Selections that end on the current tab stop here, including the re-entrant call caused by
      // setSelectedIndex below.
      if (oldIndex == selectedBlade) {
        return;
      }

      try {
        // Validate the old values only if the old index is valid
        if ((oldIndex >= 0) && (oldIndex < tabPane.getTabCount())) {
          // Points selectedBlade at the tab being left while verifyApplied checks it, then moves
          // on to the new tab if no exception arises.
          selectedBlade = oldIndex;
          verifyApplied();

          selectedBlade = saveIndex;
          oldIndex = selectedBlade;
          return; // no change, all is well
        }

      } catch (ChangesNotAppliedException e) {
        // Display the dialog
        int retOfDialog = showDialog("Changes not applied", null);
        // Dialog result 0 applies the pending changes and stays on the new tab only if apply
        // returns 0; otherwise the old tab is reselected.
        if (retOfDialog == 0) {
          if (apply(null, null, false) == 0) {
            selectedBlade = saveIndex;
          } else {
            selectedBlade = oldIndex;
            tabPane.setSelectedIndex(selectedBlade);
            return;
          }
        } else if (retOfDialog == 1) {

          // Result 1 discards the changes with reset and keeps the new tab.
          selectedBlade = saveIndex;
          reset();
          return;
        } else {
          // Any other result returns to the old tab; selectedBlade is set first so the
          // stateChanged call fired by setSelectedIndex finds no change and returns at once.
          selectedBlade = oldIndex;
          tabPane.setSelectedIndex(selectedBlade);
          return;
        }
      } catch (DataFormatException dfe) {
        String messsage = dfe.getMessage() + "\n" + "The changes can not be saved." + "\n"
            + "Do you want to go back?";
        // On bad data the user can go back to the old tab (selectedBlade still holds it from the
        // verify step) or discard the edits and stay.
        if (showDialog("Changes Not Applied", messsage, 0, 0) == 0) {
          tabPane.setSelectedIndex(oldIndex);
          return;
        } else {
          selectedBlade = saveIndex;
          reset();
          return;
        }
      }
    } catch (Exception e) {
      Debug.print("ExtendedFabricSetting: Exception in stateChanged method.");
      Debug.printTrace(e);
      getContext().showException(e.getMessage());
    } finally {
      // Cleared on every exit path, including the early returns.
      isStateChanged = false;
    }
  }

  public String getDisplayName() {
    return DISPLAY_NAME;
  }

  public String getTip() {
    return DOC_TIP;
  }

  /**
   * Commits pending cell edits, then records in both the doc and the backup doc which slot is
   * selected, along with the extFabEnabled context attribute. This method copies no cell values.
   * Errors are shown, not thrown.
   */
  public final void setDocFromPanel() throws DataFormatException {
	  
    PortSettingDoc efd = null;
    
    int sblade = 0;
    
    int startBlade = -1;

    try {
      efd = (PortSettingDoc) getDoc();
      startBlade = efd.getStartBlade();

      // Stopping edits first pushes any value still held in an editor through setValueAt.
      if (portTable != null) {
        for (int i = 0; i < portTable.size(); ++i) {
          JTable jtable = (JTable) portTable.get(i);
          stopTableEdits(jtable);
        }
      }

      if (startBlade == 0) {
        efd.setSelectedBlade(startBlade);
        selectedBlade = startBlade;
      }

      // A missing attribute counts as false.
      Object o = getContext().getAttribute("extFabEnabled");
      efd.setExtFabMode((o != null) ? ((Boolean) o).booleanValue() : false);

      if (startBlade == 0) {
        sblade = getSelectedBlade();
      } else {
        // Outside a tab change the pane's current tab is used; during stateChanged, selectedBlade
        // names the tab being checked.
        if (!isStateChanged)  {
          sblade = tabPane.getSelectedIndex();
        } else {
          sblade = getSelectedBlade();
        } 
      }
      // getSelectedIndex gives -1 when no tab is selected, which stops the method.
      if (sblade < 0) {
        showException("No Active Slots to Change.");
        return;
      }

      // The tab index is translated to a slot number for both docs.
      efd.setSelectedBlade(getSlotByTabIndex(sblade));

      PortSettingDoc befd = (PortSettingDoc) getBackupDoc();
      befd.setSelectedBlade(getSlotByTabIndex(sblade));

    } catch (Exception e) {
      showException("ExtendedFabric: Exception in setDocFromPanel: " + e.getMessage());
    }
  }

  public final void setPanelFromDoc() {

    PortSettingDoc efd = null;
    
    int bladeCount = 0;
    
    int startBlade = -1;

    int sblade = 0;

    boolean extLicense = false;

    try {
      efd = (PortSettingDoc) getDoc();
      if (efd == null) {
        getContext().showException("ExtendedFabricPanel: Doc is NULL");
        return;
      }

      // Old tables are dropped; new ones are created below.
      if (portTable != null) {
        if (portTable.size() > 0) {
          portTable.clear();
        }
      }

      Object lic = getContext().getAttribute("extFabLicense");
      if (lic != null) {
        extLicense = ((Boolean) lic).booleanValue();
      }

      bladeCount = efd.getBladeCount();
      startBlade = efd.getStartBlade();
      // With start blade 0 the single table sits in the centre and any previous one is removed;
      // otherwise the existing tabs are cleared after remembering the selected one, or the tab
      // pane is added on first use.
      if (startBlade == 0) {
        if (centerPanel != null) {
          remove(centerPanel);
          centerPanel = null;
        }
      } else {
        if (tabPane != null) {
          if (tabPane.getTabCount() > 0) {
            sblade = tabPane.getSelectedIndex();
            tabPane.removeAll();
          } else {
            add(tabPane, BorderLayout.CENTER);
          }
        }
      }

      JTable tbl;
      EFDataModel efm;

      JPanel p;
      int n = 0;

      int j = -1;
      // Slots run from startBlade to bladeCount inclusive; a negative port count skips the slot
      // with no tab, while j counts only slots that got a table panel, so it is the tab index
      // passed to setSlotNum with slot i.
      for (int i = startBlade; i <= bladeCount; ++i) {
        n = efd.getNumPorts(i);
        Debug.print("Num of ports: " + n);
        if (n >= 0) {

          ++j;

          setSlotNum(j, i);
          String id = "Slot_" + i;

          String bladeState = efd.getBladeState(i);

          tbl = new JTable();
          tbl.setRowHeight(21);
          p = getTablePanel(tbl);
          // Remembers the last panel so the next rebuild in single-table mode can remove it.
          centerPanel = p;

          if (startBlade == 0) {
            add(p, BorderLayout.CENTER);
            efd.setSelectedBlade(startBlade);
            selectedBlade = startBlade;

            validate();
          } else {
            tabPane.addTab(id, null, p, id + ": " + bladeState);
          }

          // A slot with zero ports or in FAULTY state gets an empty panel and no model; in tabbed
          // mode its tab is disabled.
          if ((n == 0) || bladeState.equals("FAULTY")) {
            if (startBlade > 0) {
              tabPane.setEnabledAt(tabPane.indexOfTab(id), false);
              continue;
            } else {
              continue;
            }
          }

          // Each populated slot gets its own model over that slot's lists; setPortDistance and
          // setEstimatedDistance take their copies here.
          efm = new EFDataModel(this);

          efm.setCurrentWeight(efd.getCurrentWeight(i));
          efm.setNewWeight(efd.getNewWeight(i));

          efm.setNumPorts(efd.getNumPorts(i));
          efm.setPortDistance(efd.getPortDistance(i));
          efm.setPortSpeed(efd.getPortSpeed(i));
          efm.setBufferAllocated(efd.getBufferAllocated(i));
          efm.setActualDistance(efd.getActualDistance(i));
          efm.setEstimatedDistance(efd.getEstimatedDistance(i));
          efm.setDegradedMode(efd.getDegradedMode(i));
          efm.setBufferDesired(efd.getBufferDesired(i));
          efm.setExtLicense(extLicense);

          tbl.setModel(efm);
          portTable.add(tbl);
          renderPortTable(tbl);
          // Fits the columns once, then lets later resizes go to the last column.
          tbl.sizeColumnsToFit(-1);
          tbl.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        }
      }

      // Initialize selectedBlade field correctly.
      if (startBlade == 0) {
        // Single-table mode stores slot 0 in both docs and in the index fields, and skips the tab
        // selection below.
        efd.setSelectedBlade(startBlade);

        PortSettingDoc befd = (PortSettingDoc) getBackupDoc();
        befd.setSelectedBlade(startBlade);
        oldIndex = startBlade;
        selectedBlade = startBlade;

        return;
      }

      // Selects the first enabled tab and stores its slot in both docs.
      boolean noBladeFound = true;
      for (int i = 0; i < tabPane.getTabCount(); i++) {
        if (!tabPane.isEnabledAt(i)) {
          continue;
        } else {
          efd.setSelectedBlade(getSlotByTabIndex(i));
          PortSettingDoc befd = (PortSettingDoc) getBackupDoc();
          befd.setSelectedBlade(getSlotByTabIndex(i));
          tabPane.setSelectedIndex(i);
          oldIndex = i;
          noBladeFound = false;
          break;
        }
      }

      // When every tab is disabled, tab 0's panel is replaced by a message.
      if (noBladeFound) {
        JPanel cpt = (JPanel) tabPane.getComponentAt(0);
        cpt.removeAll();
        cpt.setLayout(new GridLayout(1, 1));

        cpt.add(new JLabel("No ports found in the system!!!", JLabel.CENTER));

        tabPane.setSelectedIndex(0);
        return;
      }

      // If the tab selected before the rebuild is still enabled, it is selected again; e.g. if tab
      // 2 was shown and tab 0 is the first enabled tab, tab 2 wins.
      if ((sblade != oldIndex) && tabPane.isEnabledAt(sblade)) {
        tabPane.setSelectedIndex(sblade);
        oldIndex = sblade;
      }

    } catch (Exception e) {
      Debug.print("ExtendedFabricPanel: Exception in setPanelFromDoc: " + e.getMessage());
      Debug.printTrace(e);
      getContext().showException(e.getMessage());
    }
  }
  
  /**
   * Checks the current slot's edits before calling super.apply; returns -2 on a validation error,
   * -8 when the doc is null, and otherwise the result of super.apply.
   */
  public int apply() {

    int rc = -8;
    
    int sblade = 0;
    
    int tempblade = 0;
    
    int startBlade = 0;

    // Pending editor values are committed first so the lists compared below are up to date.
    if (portTable != null) {
      for (int i = 0; i < portTable.size(); ++i) {
        JTable jtable = (JTable) portTable.get(i);
        stopTableEdits(jtable);
      }
    }

    if (tabPane != null) {
      sblade = tabPane.getSelectedIndex();
    }
    
    PortSettingDoc efd = null;
    
    PortSettingDoc efdbackup = (PortSettingDoc) getBackupDoc();

    try {
      efd = (PortSettingDoc) getDoc();
      startBlade = efd.getStartBlade();

      if (efd == null) {
        getContext().showException("ExtendedFabricPanel: Doc is NULL");
        return rc;
      }
    } catch (Exception e) {
      Debug.print("ExtendedFabricPanel: Exception in apply method.");
      getContext().showException(e.getMessage());
    }

   // Single-table mode always uses slot 0; tabbed mode uses the slot of the selected tab.
   if (startBlade == 0) {
     tempblade = 0;
   } else {
     tempblade = getSlotByTabIndex(sblade);
   }
    efd.getPortSpeed(tempblade);

    // The current lists are compared with the backup doc's lists for the same slot to find changed
    // ports.
    ArrayList dist = efd.getPortDistance(tempblade);
    ArrayList distBack = efdbackup.getPortDistance(tempblade);

    ArrayList estDist = efd.getEstimatedDistance(tempblade);
    ArrayList estDistBack = efdbackup.getEstimatedDistance(tempblade);

    ArrayList islRRdyMode = efd.getPortislRRdyStatus(tempblade);

    int selected;
    StringBuffer sb = new StringBuffer();
    StringBuffer errMsg = new StringBuffer();
    // Only ports whose level or desired distance differ from the backup are checked; the loop
    // assumes the level, backup and R_RDY lists are at least as long as estDist.
    for (int i = 0; i < estDist.size(); ++i) {
      if (!estDist.get(i).equals(estDistBack.get(i)) || !dist.get(i).equals(distBack.get(i))) {
        selected = ((Integer) dist.get(i)).intValue();
        // At LD or LS the desired distance must parse as an integer; e.g. "abc" on port 2 adds
        // "Port 2: Invalid Desired Distance value...".
        if ((selected == LD_AUTO) || (selected == LS_STATIC)) {
          try {
            Integer.parseInt((String) estDist.get(i));
          } catch (Exception e) {
            sb.append("Port " + i
                + ": Invalid Desired Distance value. Only numerical values allowed.\n");
          }

        } else {
          // At other levels, a port with ISL R_RDY mode on may not take L0.5, L1 or L2; offending
          // ports are joined, e.g. "Port 3, Port 5", and a null status is ignored.
          Boolean islMode = (Boolean) islRRdyMode.get(i);
          if (islMode != null) {
            if (islMode.booleanValue() == true) {
              if ((selected == LEVEL_L0_5) || (selected == LEVEL_L1) || (selected == LEVEL_L2)) {
                if (errMsg.length() > 0) {
                  errMsg.append(", ");
                }
                errMsg.append("Port ").append(i);
              }
            }

          }
        }
      }

    }
    if (errMsg.length() > 0) {
      errMsg.append(" : Cannot configure as Long Distance level given.\n");
      errMsg.append("ISL R_RDY mode and LONG DISTANCE levels (L0.5, L1 or L2) are mutually "
          + "exclusive.\n");
    }

    String msg = sb.toString();
    msg = msg + errMsg.toString();
    // Both kinds of error are shown in one dialog and nothing is applied.
    if (msg.length() > 0) {
      showErrorDialog(msg);
      return -2;

    }

    // Any change in the slot's levels or distances hands a buffer-credit warning to
    // setDialogMessage and setShowDialog before super.apply runs.
    if (!dist.equals(distBack) || !estDist.equals(estDistBack)) {

      StringBuffer warning = new StringBuffer();

      warning.append("WARNING: Changing the long distance settings may result" + "\n");
      warning.append("in some ports becoming disabled due to lack of buffer credits." + "\n");
      warning.append("Would you like to continue?");

      setDialogMessage(null, warning.toString());

      setShowDialog(true);
      displayInfo = true;
    }

    rc = super.apply();

    // The tab selected on entry is reselected after super.apply.
    if (tabPane != null) {
      tabPane.setSelectedIndex(sblade);
    }

    // showContent runs only when super.apply returns 0.
    if (rc == 0) {
      showContent();
    }
    displayInfo = false;

    return rc;
  }

  /**
   * Modal warning box over the applet's parent frame.
   */
  private void showErrorDialog(String errMsg) {
    JOptionPane.showMessageDialog(getContext().getAppletParentFrame(), errMsg, "Extended Fabric Error",
        JOptionPane.WARNING_MESSAGE);

  }

}
