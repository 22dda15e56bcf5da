/*
 * Builds an administration panel that shows a table of ports for each switch slot, with speed,
 * buffer counts, link distance and long distance level, and lets a user change the level and the
 * desired distance. setPanelFromDoc reads each slot from a PortSettingDoc into an EFDataModel and
 * a JTable. The tables appear as one central panel when the start blade is 0, and as one tab per
 * slot otherwise. Edits to the level column go through a combo box editor and write into the lists
 * held by the model, which also recomputes a weight and resets the desired distance. Switching
 * tabs runs verifyApplied on the tab being left and asks whether to apply or discard; apply checks
 * changed desired distances before calling the inherited apply. The chosen tab index is kept in
 * selectedBlade and oldIndex, and setDocFromPanel maps it to a slot number on both the document
 * and its backup.
 */
package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Acts as the ChangeListener of its own tab pane, so every tab switch enters stateChanged.
 * portTable holds one JTable per loaded slot and is shared by the permission renderer, apply and
 * setDocFromPanel.
 */
public class ExtendedFabricPanel extends DocPanel
     implements SwitchAdminConstantsIf, ChangeListener {

  /**
   * Builds only the frame. The tab pane is created here, but setPanelFromDoc adds it to the layout
   * on its first multi-slot load, and no tables exist until then.
   */
  public ExtendedFabricPanel() {
    setLayout(new BorderLayout());

    setBorder(getTabPanelBorder());

    // Tabs sit along the bottom. The listener is registered before any tab exists, so tab
    // selections made while setPanelFromDoc fills the pane also reach stateChanged.
    tabPane = new JTabbedPane(SwingConstants.BOTTOM);
    tabPane.addChangeListener(this);

    JPanel p1 = new JPanel(new BorderLayout());
    p1.add(getSouthPanel(), BorderLayout.SOUTH);
    add(p1, BorderLayout.SOUTH);

    // Filled by setPanelFromDoc with the JTables. It is created before r_portTable so that
    // renderView can walk it.
    portTable = new ArrayList();

    // Permission renderer for the tables. Each access view attaches the matching tooltip to every
    // JComponent in portTable; the state-change and filter hooks do nothing.
    r_portTable = new AbstractUIContextRenderer(tabPane, "SA_ExFabric_Table") {
        public void addStateChangeListener() {}
        public void removeStateChangeListener() {}
        public void renderReadOnlyView() { renderView(PermissionType.ReadOnly); }
        public void renderNoAccessView() { renderView(PermissionType.NoAccess); }
        public void renderFullAccessView() { renderView(PermissionType.FullAccess); }
        public void renderFilterNeededView() {}

        // Maps the permission type to its tooltip text, and any other type leaves the tip empty.
        // Entries in portTable that are not JComponents are skipped.
        private void renderView(PermissionType type) {
          String tip = "";
          if (type==PermissionType.FullAccess)
              tip = DefaultUIContextRenderer.FullAccess_Tip;
          else if (type==PermissionType.NoAccess)
              tip = DefaultUIContextRenderer.NoAccess_Tip;
          else if (type==PermissionType.ReadOnly)
              tip = DefaultUIContextRenderer.ReadOnly_Tip;
          if (portTable==null) return;
          for (int i=0; i<portTable.size(); i++) {
            Object obj = portTable.get(i);
            if (obj instanceof JComponent)
              DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)obj, tip);
          }
        }
     };
    // beforeActive is called once here and afterDeactive in finalize, which ties the renderer's
    // lifetime to this panel.
    r_portTable.beforeActive();
  }

   /**
    * Right-aligned button row. The bit set starts empty with bits 1, 2 and 4 set, and it selects
    * which common buttons appendCommonButtons adds.
    */
   private JPanel getSouthPanel() {
      JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT) );
      p.setBorder(getCommonButtonBorder());
      BitSet membership = getEmptyCommonButtons();
      membership.set(1);
      membership.set(2);
      membership.set(4);
      appendCommonButtons(p, membership);

      // The apply button is wrapped under the key SA_ExFabric_Apply_Btn after the buttons are
      // appended, and it is activated at once; finalize deactivates it.
      r_applyButton = new DefaultUIContextRenderer(getApplyButton(), "SA_ExFabric_Apply_Btn");
      r_applyButton.beforeActive();

      return p;
  }

  /**
   * Table model for one slot. Each column reads a parallel list indexed by row, and the row count
   * comes from portNo. The model keeps the lists handed to its setters rather than copies, so
   * setValueAt writes its changes into those caller-owned lists.
   */
  private static class EFDataModel extends AbstractTableModel {
      /*
       * Long distance levels:
       * L0 - Normal.
       * LE - Up to 10 km.
       * LD - Auto; the desired distance is editable.
       * LS - Static; the desired distance is editable.
       */

      private ArrayList currentWeight;
      /**
       * Per-port weights. An edit to the level column stores a recomputed weight into newWeight at
       * the edited row.
       */
      private ArrayList newWeight;

      /**
       * Column titles in column order. renderPortTable looks columns up by these strings, so each
       * title must stay unique.
       */
      private String[] headers;
      /**
       * The order of allLevels defines the level index stored in portData: 0 is L0, 1 is LE, 2 is
       * LD and 3 is LS, which matches LD_AUTO and LS_STATIC.
       */
      private String[] allLevels;
      private String[] levels;
      private String[] basicLevels;
      private String[] levels2G;
      private String[] basicLevels2G;
      private int numPorts;
      private ArrayList portData;
      private ArrayList currValue;
      private ArrayList portSpeed;
      private ArrayList bufferAllocated;
      private ArrayList actualDistance;
      private ArrayList estimatedDistance;
      private ArrayList bestimatedDistance;
      private ArrayList bufferDesired;
      private ArrayList degradedMode;
      private ArrayList vxShareCredit;
      private ArrayList portType;
      private ArrayList portNo;
      private ArrayList portState;
	  /**
	   * Chooses between the full and basic level lists in getLevels and getLevels2G. When false,
	   * the editor offers only L0 and LE.
	   */
	  boolean extLicense;
      /**
       * Owning panel, read in isCellEditable to combine editability with the table's permission.
       */
      private final ExtendedFabricPanel panel;

    private EFDataModel(ExtendedFabricPanel panel) {
      this.panel = panel;

      headers = new String[]{
        "Port Number",              // 0
        "Buffer Limited",           // 1
        "Port Speed",               // 2
        "Buffer Needed/Allocated",  // 3
        "Link Distance(km)",        // 4
        "Desired Distance(km)",     // 5
        "Long Distance"             // 6
      };
      allLevels = new String []{ "L0: Normal", "LE: <= 10 km", "LD: Auto", "LS: Static" };
      levels = new String[]{allLevels[0], allLevels[1], allLevels[2], allLevels[3]};
      basicLevels = new String[]{ allLevels[0], allLevels[1] };
      levels2G = new String[]{allLevels[0], allLevels[1], allLevels[2], allLevels[3]};
      basicLevels2G = new String[]{ allLevels[0], allLevels[1] };
    }
    public void setCurrentWeight(ArrayList data) { currentWeight=data; }
    public void setNewWeight(ArrayList data) { newWeight=data; }
    /**
     * portData is the list itself, so level edits land in the caller's list. currValue is a
     * separate copy taken at load time.
     */
    public void setPortDistance(ArrayList data) {
      portData = data;
      currValue = new ArrayList(data);
    }
    public void setPortSpeed(ArrayList data) { portSpeed = data; }
    public ArrayList getPortSpeed() { return portSpeed; }
    /**
     * Parses the stored speed text of a row, and an index outside the list yields 2. Example: "4"
     * gives 4, "-2" gives -2, and row 99 of a 48-entry list gives 2. Text that is not numeric
     * throws NumberFormatException.
     */
    public int getPortSpeed(int idx) {
      int rc = 2;
      if (idx >= 0 && idx < portSpeed.size())
        rc = Integer.parseInt(portSpeed.get(idx).toString());
      return rc;
    }
    public void setPortType(ArrayList data) { portType = data; }
    public ArrayList getPortType() { return portType; }
    public void setPortNo(ArrayList data) { portNo = data; }
    public void setPortState(ArrayList data) { portState = data; }
    public ArrayList getPortState() { return portState; }
    public ArrayList getPortNo() { return portNo; }
    public void setBufferAllocated(ArrayList data) { bufferAllocated = data; }
    public ArrayList getBufferAllocated() { return bufferAllocated; }
    public void setBufferDesired(ArrayList data) { bufferDesired = data; }
    public ArrayList getBufferDesired() { return bufferDesired; }
    public void setDegradedMode(ArrayList data) { degradedMode = data; }
    public ArrayList getDegradedMode() { return degradedMode; }
    public void setActualDistance(ArrayList data) { actualDistance = data; }
    public ArrayList setActualDistance() { return actualDistance; }
    /**
     * estimatedDistance is the caller's list, which edits overwrite. bestimatedDistance is a copy
     * of the loaded values, and setValueAt falls back to it when a port is switched to LD or LS.
     */
    public void setEstimatedDistance(ArrayList data) {
      estimatedDistance = data;
      bestimatedDistance = new ArrayList();
      bestimatedDistance.addAll(estimatedDistance);
    }
    public ArrayList getEstimatedDistance() { return estimatedDistance; }
    public ArrayList getPortDistance() { return portData; }
    public void setNumPorts(int np) { numPorts = np; }
	public void setExtLicense(boolean b) { extLicense = b; }

    public int getColumnCount() { return headers.length; }
    /**
     * The row count follows portNo, so setPortNo must run before the model is given to a table;
     * setPanelFromDoc does this before setModel.
     */
    public int getRowCount() { return portNo.size(); }
    /**
     * Linear lookup of a level label in allLevels. An unknown label returns 0, which is L0.
     * Example: "LS: Static" returns 3.
     */
    public int getAllLevels(String l) {
        for (int i=0; i<allLevels.length; i++) {
            if (allLevels[i].equals(l)) return i;
        }
        return 0;
    }

    /**
     * Same lookup against levels, with unknown labels mapping to 0.
     */
    public int getLevel(String l) {
      for (int i=0; i<levels.length; i++)
      {
        if (levels[i].equals(l)) return i;
      }
      return 0;
    }

    public String[] getLevels() {
        /* Without the extended fabric license only the basic levels are offered. */
        return extLicense ? levels : basicLevels;
    }
    public int getLevel2G(String l) {
      for (int i=0; i<levels2G.length; i++)
      {
        if (levels2G[i].equals(l)) return i;
      }
      return 0;
    }

    public String[] getLevels2G() {
        /* Without the extended fabric license only the basic levels are offered. */
        return extLicense ? levels2G : basicLevels2G;
    }
    /**
     * A column's class is taken from row 0's value. When a list is too short, getValueAt falls
     * back to the empty String, so the column reports String.
     */
    public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
    }

    /**
     * Each case guards its list against null or a row past its end, and otherwise leaves the empty
     * string. If portState is null, too short or holds a non-Boolean, the catch sets pState to
     * true. A true state turns columns 3, 4 and 6 into "N/A".
     */
    public Object getValueAt(int row, int col) {
      Object ret = new String("");
      Boolean pState = null;
      try {
        pState = (Boolean)portState.get(row);
      } catch (Exception e) {
        pState = new Boolean(true);
      }
      switch (col) {
     /* Port Number */
        case 0 :
                    if ((portNo != null) && (row < portNo.size())) {
                        ret = (portNo.get(row));
                    }
                    break;
     /* Degraded */
        case 1 :
                    if ((degradedMode != null) && (row < degradedMode.size())) {
                         ret = ((String)degradedMode.get(row));
                     }
                    break;
     /* Port Speed */
        case 2 :
                    // "--" stays when no speed is known. A positive speed gets a G suffix, zero
                    // shows as "Auto", and a negative speed shows as N followed by its magnitude.
                    // Example: 8 gives "8G" and -4 gives "N4".
                    ret = "--";
                    if ((portSpeed != null) && (row < portSpeed.size())) {
                        if (getPortSpeed(row) > 0) {
                            ret = (new StringBuffer()).append(getPortSpeed(row)).append("G").toString();
                        } else if (getPortSpeed(row) == 0) {
                            ret = "Auto";
                        } else {
                            ret = (new StringBuffer()).append("N").append(Math.abs(getPortSpeed(row))).toString();
                        }
                    }
                    break;
     /* Buffer Needed/Allocated */
        case 3 :
                    if (pState) {
                        ret = "N/A";
                        break;
                    }
                    // Shown as desired/allocated, with a missing side written as 0. Example:
                    // desired "12" with no allocated entry gives "12/0".
                    StringBuffer sb = new StringBuffer();

                    if ((bufferDesired != null) && (row < bufferDesired.size())) {
                        sb.append((String)bufferDesired.get(row));
                        sb.append("/");
                    } else {
                        sb.append("0/");
                    }
                    if ((bufferAllocated != null) && (row < bufferAllocated.size())) {
                        sb.append((String)bufferAllocated.get(row));
                    } else {
                        sb.append("0");
                    }
                    ret = sb.toString();
                    break;
     /* Distance */
        case 4 :
                    if (pState) {
                        ret = "N/A";
                        break;
                    }
                    // Keeps "-", null and any integer of 2 or more unchanged, shows values below 2
                    // as "<2", and shows any parse or cast failure as "N/A". Example: "1" gives
                    // "<2", "40" gives "40" and "abc" gives "N/A". When the row has no entry, ret
                    // stays the empty string.
                    if ((actualDistance != null) && (row < actualDistance.size())) {
                            try {
                                Debug.print( ("getValueAt, ret=" + ret) );
                                 ret = actualDistance.get(row);
                                 if ((ret != null && ((String)ret).equals("-")) ||
                                         (ret == null || Integer.parseInt( (String) ret) >= 2)) {
                                     ret = (ret);
                                 } else {
                                     ret = "<2";
                                 }
                             } catch (Exception e) {
                                 ret = "N/A";
                             }
                     }
                    break;
     /* Desired Distance */
        case 5 :
                    if ((estimatedDistance != null) && (row < estimatedDistance.size())) {
                        ret = estimatedDistance.get(row);
                    }
                    break;
     /* Long Distance */
        case 6 :
                    if (pState) {
                        ret = "N/A";
                        break;
                    }
                    if ((portData != null) && (row < portData.size())) {
                        // The stored level index is turned back into its allLevels label, so it
                        // must lie between 0 and 3.
                        Integer i = (Integer)portData.get(row);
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
     * A port whose state is true, or cannot be read, is read-only. Otherwise only two cells can be
     * edited: the desired distance when the level is LD or LS, and the level column. Both are
     * further limited by whether the table permission is writable.
     */
    public boolean isCellEditable(int row, int col) {
        boolean editable=true;
      Boolean pState = null;
      try {
        pState = (Boolean)portState.get(row);
      } catch (Exception e) {
        pState = new Boolean(true);
      }

      if (pState) return false;

      if (col == 5) {
        int levelSelected = ((Integer)portData.get(row)).intValue();
        if ((levelSelected == LD_AUTO) ||
          (levelSelected == LS_STATIC)) {
            editable = true;
        } else {
            editable = false;
        }
      } else if (col == 6) {
        editable = true;
      } else {
        editable = false;
      }
      if (panel.r_portTable!=null)
        editable &= panel.r_portTable.getPermission().isWritable();
      return editable;
    }


    /**
     * Only columns 5 and 6 are handled, and a value for any other column is ignored.
     */
    public void setValueAt(Object aValue, int row, int col) {
/*  Instead of setting the desired distance to the default value
 *  when it is not available, make it as N/A.
 */
      switch (col) {
        // The desired distance is stored only for LD or LS ports. For any other level it is
        // overwritten with "N/A", whatever value was given.
        case 5 : {
                int levelSelected = ((Integer)portData.get(row)).intValue();
                if ((levelSelected == LD_AUTO) ||
                  (levelSelected == LS_STATIC))
                {

                    if ((estimatedDistance != null) && (row < estimatedDistance.size())) {
                        estimatedDistance.set(row, aValue);
                    }
                }
                else {
                    estimatedDistance.set(row, "N/A");
                }
            }
            break;
        case 6 : {

          if ((portData != null) && (row < portData.size())) {
            // Unknown labels map to L0 through getAllLevels.
            int idx = getAllLevels((String)aValue);

		    int newDist = getAllLevels( (String)aValue );
		    // The speed becomes the second argument of PortSettingDoc.getWeight: zero or negative
		    // speeds become 2, and positive ones are reduced by one. Example: speed 4 with "LS:
		    // Static" calls getWeight(3, 3), and speed -1 with "LE: <= 10 km" calls getWeight(1,
		    // 2).
		    int spd = getPortSpeed(row);
            int wt = 0;

            if ( spd <= 0 ) {
		      spd = 2;
            } else {
              spd--;
            }
            wt = PortSettingDoc.getWeight(newDist,spd);
            // newWeight must be set and long enough for this row, and the new weight replaces the
            // row's entry.
            newWeight.set(row, new Integer(wt));

            // The level index is stored before the nested column 5 update, so that call sees the
            // new level when it tests for LD or LS.
            portData.set(row,new Integer(idx));
            // Switching to LD or LS restores the loaded desired distance if it parses as an
            // integer, and uses "10" otherwise; other levels clear it to "N/A". Example: a port
            // loaded with "N/A" that is switched to LS gets "10".
            if ((idx == LD_AUTO) || (idx == LS_STATIC)) {
                try {
                    int d = new Integer ((String)bestimatedDistance.get(row)).intValue();
                    setValueAt(bestimatedDistance.get(row), row, 5);
                } catch (Exception e) {
                    setValueAt("10", row, 5);
                }
            } else {
                setValueAt("N/A", row, 5);
            }

          }
        }
        break;
      }
    }
  }//EFDataModel

  /**
   * Plain text renderer shared by columns 0 to 5 of one table. Because one instance paints many
   * cells, its colours are set again on every call.
   */
  private static class PortDisabledCellRenderer extends DefaultTableCellRenderer {
    private EFDataModel efm;
    private final ExtendedFabricPanel panel;

    public
    PortDisabledCellRenderer(ExtendedFabricPanel panel, EFDataModel efm) {
      super();
      this.panel = panel;
      this.efm = efm;
      setBorder(BorderFactory.createEmptyBorder());
    }

    public Component
    getTableCellRendererComponent(JTable table, Object value,
                      boolean isSelected, boolean hasFocus,
                      int row, int column)
    {
      Boolean pState = null;
      try {
        pState = (Boolean)efm.getPortState().get(row);
      } catch (Exception e) {
        pState = new Boolean(true);
      }

      // A true or unreadable port state paints the panel's grey background; otherwise the table's
      // own colours are used.
      if (pState) {
        super.setBackground(panel.NOT_EDITABLE_COLOR);
      } else {
        super.setBackground(table.getBackground());
        super.setForeground(table.getForeground());
      }
      if(value instanceof String) {
        setText((String)value);
      } else if (value instanceof Integer) {
        setText(((Integer)value).toString());
      }
      return this;
    }
  }

  /**
   * Renders the long distance level of a port as a combo box.
   */
  private static class PortDistanceCellRenderer extends JComboBox
          implements TableCellRenderer {
    private DefaultComboBoxModel mod;
    private EFDataModel efm;
    private final ExtendedFabricPanel panel;

    public
    PortDistanceCellRenderer(ExtendedFabricPanel panel, EFDataModel efm) {
      super();
      this.panel = panel;
      this.efm = efm;
      setBorder(BorderFactory.createEmptyBorder());
    }

    public Component
            getTableCellRendererComponent(JTable table, Object value,
                                          boolean isSelected, boolean hasFocus,
                                          int row, int column) {
      // A one-item model holding only the cell's value makes the closed combo show the current
      // level without offering choices. The model is rebuilt for every cell painted.
      Vector v = new Vector();
      v.add(value);
      mod = new DefaultComboBoxModel(v);
      setModel(mod);

      Boolean pState = null;
      try {
        pState = (Boolean)efm.getPortState().get(row);
      } catch (Exception e) {
        pState = new Boolean(true);
      }

      // Same shading rule as PortDisabledCellRenderer: grey for a true or unreadable state, table
      // colours otherwise.
      if (pState) {
        super.setBackground(panel.NOT_EDITABLE_COLOR);
      } else {
        super.setBackground(table.getBackground());
        super.setForeground(table.getForeground());
      }
      return this;
    }
  }

  /**
   * Level editor. The combo passed in is the editing component, its list rows are drawn by a
   * ComboBoxRenderer, and each edit gets a fresh list of levels.
   */
  private static class PortCellEditor extends DefaultCellEditor {
    private DefaultComboBoxModel mod;
    private JComboBox jcb;
    private ComboBoxRenderer cbr;
    private final ExtendedFabricPanel panel;

    public
    PortCellEditor(ExtendedFabricPanel panel, JComboBox combo, JTable t) {
      super(combo);
      this.panel = panel;
      cbr = new ComboBoxRenderer(panel, t);
      combo.setRenderer(cbr);
    }

    public Component
            getTableCellEditorComponent(JTable table, Object value,
                                        boolean isSelected,
                                        int row, int column) {

      jcb = (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
      Vector v = new Vector();
      v.add(value);
      EFDataModel efm = (EFDataModel)table.getModel();

      // Ports whose speed has magnitude 1 get getLevels, and all others get getLevels2G; without
      // the license both offer only L0 and LE. Example: speed -1 uses getLevels, and speed 0 uses
      // getLevels2G.
      if (Math.abs(efm.getPortSpeed(row)) == 1) {
          mod = new DefaultComboBoxModel(efm.getLevels());
      } else {
          mod = new DefaultComboBoxModel(efm.getLevels2G());
      }

      // The value is selected after the model swap, so the editor opens on the port's current
      // level instead of the new model's default first item.
      jcb.setModel(mod);
      jcb.setSelectedItem(value);
      cbr.setPort(row);
      return jcb;
    }
  }

  /**
   * Row renderer for the level combo list. It is an opaque JLabel so the selection colours show,
   * and it expects String items.
   */
  static class ComboBoxRenderer extends JLabel implements ListCellRenderer {
    private int port;
    private JTable table;
    private final ExtendedFabricPanel panel;


    public ComboBoxRenderer(ExtendedFabricPanel panel, JTable t) {
      this.panel = panel;
      port = 0;

      setOpaque(true);
      setHorizontalAlignment(LEFT);
      setVerticalAlignment(CENTER);
      table = t;
    }

    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
      {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        setText((String)value);
        return this;
    }

    void setPort(int p) { port = p; }
  }

  /**
   * Check box renderer for a Boolean cell, whose tooltip states whether VC translation link
   * initialization is enabled. The cell value must be a Boolean.
   */
  private static class VCXltCellRenderer extends JCheckBox
                                         implements TableCellRenderer {
    private final ExtendedFabricPanel panel;

    public
    VCXltCellRenderer(ExtendedFabricPanel panel) {
      super();
      this.panel = panel;
      setBorder(BorderFactory.createEmptyBorder());
    }

    public Component
    getTableCellRendererComponent(JTable table, Object value,
                      boolean isSelected, boolean hasFocus,
                      int row, int column)
    {
      String ttip = "VC Translation Link Initialization ";
      boolean b = ((Boolean)value).booleanValue();
      setSelected(b);
      ttip=(new StringBuffer()).append(ttip).append(b?"(Enabled)":"(Disabled)").toString();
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
   * Indices within allLevels of LD and LS, the two levels whose desired distance can be edited.
   */
  private static final int
    LD_AUTO   = 2,
    LS_STATIC = 3;

  /**
   * Column indices matching the order of headers in EFDataModel.
   */
  private static final int
    COL_PORTNUMBER  = 0,
    COL_DEGRADED  = 1,
    COL_SPEED  = 2,
    COL_ALLOCATED = 3,
    COL_ACTUAL_DISTANCE = 4,
    COL_MAXIMUM_DISTANCE = 5,
    COL_LONGDISTANCE = 6;


  /**
   * Distance bounds in km that correspond to the ranges stated in ERROR_MSG11, ERROR_MSG12,
   * ERROR_MSG14 and ERROR_MSG15.
   */
  private static final int
    MIN_DISTANCE = 10,
    MAX_DISTANCE_1G   = 500,
    MAX_DISTANCE_2G   = 250,
    MAX_DISTANCE_4G   = 125,
    MAX_DISTANCE_LS_4G = 150;

  private final String DOC_TIP = "Long Distance Port Configuration.";

  private static final String ERROR_MSG1 = "VCXLT Link Init can be configured only when \n" +
      "Long Distance (>L0) feature is turned on.";

  public static final String ERROR_MSG6 = "Cannot set the long distance level for a trunked port.\n"+
      "Please disable trunking first.";

  public static final String ERROR_MSG8 = "Please enter an integer value within the valid range.";

  public static final String ERROR_MSG9 = "WARNING: This switch will not join the fabric if this long distance compatibility\n"+
      "configuration does not match that of other switches in the fabric.\n"+
      "Please make sure all switches in the fabric have the same configuration.";

  public static final String ERROR_MSG10 = "Please enter a desired distance value less than 10 km.\n";

  public static final String ERROR_MSG11 = "Please enter a desired distance value between 10 km - 500 km.\n";

  public static final String ERROR_MSG12 = "Please enter a desired distance value between 10 km - 250 km.\n";

  public static final String ERROR_MSG14 = "Please enter a desired distance value between 10 km - 125 km.\n";

  public static final String ERROR_MSG15 = "Please enter a desired distance value between 10 km - 150 km.\n";

  /**
   * Background for cells of ports whose state is true. The renderers read it through their panel
   * reference.
   */
  public Color NOT_EDITABLE_COLOR = Color.lightGray;

  private JTabbedPane tabPane;
  private JPanel centerPanel;
  /**
   * JTables of the loaded slots in creation order. Disabled or empty slots have no entry, so
   * indices here need not match tab indices.
   */
  ArrayList portTable;

  /**
   * Tab index treated as current. stateChanged points it back at the tab being left while
   * verifying, and setDocFromPanel reads it during a switch or in single-slot mode.
   */
  private int selectedBlade;
  /**
   * Tab index of the previous selection, compared in stateChanged to ignore events that do not
   * change the tab.
   */
  private int oldIndex;
  /**
   * True only while stateChanged runs. It makes setDocFromPanel use selectedBlade instead of the
   * tab pane's current index.
   */
  private boolean isStateChanged;

  private boolean isReset;
  /**
   * Set true during the part of apply where a warning dialog may be queued, and cleared at the end
   * of apply.
   */
  private boolean displayInfo = false;
  private JLabel info;
  private UIContextRenderer r_applyButton;
  private UIContextRenderer r_portTable;


  /**
   * Wraps a table in a scroll pane inside a bordered panel; each such panel becomes a tab or the
   * central view.
   */
  private JPanel getTablePanel(JTable table) {
    JPanel p=new JPanel(new BorderLayout());
    p.setBorder(getTabPanelBorder());
    JScrollPane scrollpane=new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    p.add(scrollpane, BorderLayout.CENTER);
    return p;
  }



  /**
   * Runs on every change to the tab pane's selection.
   */
  public void
stateChanged(ChangeEvent ce) {
    try {
      int saveIndex = 0;
        isStateChanged = true;
        oldIndex = selectedBlade;
        selectedBlade = tabPane.getSelectedIndex();
        saveIndex = selectedBlade;

        // Reselecting the same tab stops here, including the nested event that setSelectedIndex
        // below produces.
        if(oldIndex == selectedBlade) {
          return;
        }
      try {  // Check for the change not applied
        // selectedBlade briefly names the tab being left, so verifyApplied checks that slot. When
        // nothing is pending, the new tab becomes current and oldIndex catches up.
        if((oldIndex >= 0 ) && (oldIndex < tabPane.getTabCount())) {
          selectedBlade = oldIndex;
          verifyApplied();
          selectedBlade = saveIndex;
          oldIndex = selectedBlade;
          return;
       }
      } catch (ChangesNotAppliedException e) {
        // Yes applies the changes and stays on the new tab only when apply returns 0. A failed
        // apply or Cancel first sets selectedBlade back, so the nested stateChanged from
        // setSelectedIndex sees no change. No discards the changes through reset and keeps the new
        // tab.
        int retOfDialog = showDialog("Changes not applied", null);

        if (retOfDialog == JOptionPane.YES_OPTION) { // Apply
          if(apply(null,null,false) == 0) {
            selectedBlade = saveIndex;
            return;
          } else {
            selectedBlade = oldIndex;
            tabPane.setSelectedIndex(selectedBlade);
            return;
          }
        } else if (retOfDialog == JOptionPane.NO_OPTION) { // Discard changes
          selectedBlade = saveIndex;
          reset();
          return;
        } else {
          selectedBlade = oldIndex;
          tabPane.setSelectedIndex(selectedBlade);
          return;
        }
      } catch (DataFormatException dfe) {
        // A data format error offers to go back: Yes reselects the old tab, and No keeps the new
        // tab and resets. selectedBlade still names the old tab here, so the nested event also
        // returns early.
        String messsage = dfe.getMessage() + "\nThe changes can not be saved."
            + "\nDo you want to go back?";
        if (showDialog("Changes Not Applied", messsage,
                       JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE)
            == JOptionPane.YES_OPTION) {
          tabPane.setSelectedIndex(oldIndex);
        } else {
          selectedBlade = saveIndex;
          reset();
        }
        return;
      }
    } catch (Exception e) {
      Debug.print("ExtendedFabricSetting: Exception in stateChanged method.");
      Debug.printTrace(e);
      getContext().showException(e.getMessage());
    } finally {
      isStateChanged = false;
    }
  }


  /**
   * Prepares the document before it is used. It ends table edits, records the extended fabric
   * mode, and selects the slot of the chosen tab on both the current and backup documents.
   * Exceptions are caught and shown through showException.
   */
  public final void
setDocFromPanel() throws com.obroren.web.common.DataFormatException {
    PortSettingDoc efd = null;
    int sblade = 0;
    int startBlade = -1;
    try {
      efd = (PortSettingDoc)getDoc();
      startBlade = efd.getStartBlade();

      // Editing is stopped in every table first, so a value still in a cell editor reaches the
      // model lists before the document is used.
      if (portTable != null) {
        for (int i=0; i<portTable.size(); i++) {
          JTable jtable = (JTable)portTable.get(i);
          stopTableEdits(jtable);
        }
      }

      if (startBlade == 0) {
        efd.setSelectedBlade(startBlade);
        selectedBlade=startBlade;
      }

      // The context attribute is read as a Boolean, and absent means false.
      Object o = getContext().getAttribute("extFabEnabled");
      efd.setExtFabMode(o!=null?((Boolean)o).booleanValue():false);

      // Chooses the tab index. Single-slot mode and tab switches use selectedBlade, and other
      // calls use the tab pane's current selection. Example: during a switch from tab 0 to tab 2,
      // selectedBlade is 0 here, so the slot of tab 0 is selected.
      if (startBlade == 0) {
        sblade = getSelectedBlade();
      } else if (!isStateChanged) {
        sblade = tabPane.getSelectedIndex();
      } else {
        sblade = getSelectedBlade();
      }

      // A negative index, such as getSelectedIndex returns when no tab is selected, stops here
      // with a message.
      if (sblade < 0) {
        showException("No Active Slots to Change.");
        return;
      }

      // The tab index is translated to a slot number through the mapping setPanelFromDoc built
      // with setSlotNum. The backup document gets the same slot, so both describe one slot.
      efd.setSelectedBlade(getSlotByTabIndex(sblade));
      PortSettingDoc befd = (PortSettingDoc)getBackupDoc();
      befd.setSelectedBlade(getSlotByTabIndex(sblade));
    }
    catch (Exception e) {
      showException(new StringBuffer()
                    .append("ExtendedFabric: Exception in setDocFromPanel: ")
                    .append( e.getMessage() ) .toString() );
    }
  }

  private int getSelectedBlade() {
      return selectedBlade;
  }

  /**
   * Rebuilds the whole view from the document, discarding old tables and tabs and creating a new
   * model for each slot. Exceptions are logged and shown rather than thrown.
   */
  public final void
setPanelFromDoc() {
    PortSettingDoc efd = null;
    String id;
    int bladeCount = 0;
    int startBlade = -1;
    int sblade = 0;
	boolean extLicense = false;
    try {
      efd = (PortSettingDoc)getDoc();
      if (efd == null) {
        getContext().showException("ExtendedFabricPanel: Doc is NULL");
        return;
      }

      // Old tables are dropped, so portTable holds only those built in this pass.
      if (portTable != null) {
        if (portTable.size() > 0) {
          portTable.clear();
        }
      }

	  // License flag from the context, false when absent. It is passed to each model to limit the
	  // level choices.
	  Object lic = getContext().getAttribute("extFabLicense");
	  if( lic != null )
		  extLicense = ((Boolean)lic).booleanValue();

      bladeCount= efd.getBladeCount();
      startBlade = efd.getStartBlade();

      // A start blade of 0 means one slot shown without tabs, and the previous central panel is
      // removed. Otherwise the tab pane is reused: it is emptied with its selected index
      // remembered, or added to the centre the first time.
      if (startBlade == 0) {
        if( centerPanel != null ) {
          remove(centerPanel);
          centerPanel = null;
        }
      }
      else {
        if (tabPane != null) {
          if (tabPane.getTabCount() > 0) {
            sblade = tabPane.getSelectedIndex();
            tabPane.removeAll();
          }
          else {
            add(tabPane, BorderLayout.CENTER);

          }
        }
      }

      // j counts the tabs created and i is the slot. Slots with a negative port count get no tab,
      // so setSlotNum records which slot each tab shows. Example: startBlade 1, bladeCount 4 and
      // slot 2 returning -1 give tabs Slot_1, Slot_3 and Slot_4 at indices 0, 1 and 2, with tab 1
      // mapped to slot 3.
      int n=0, j=-1;
      for (int i=startBlade; i<= bladeCount; i++) {
        n= efd.getNumPorts(i);
        Debug.print(new StringBuffer().append("Num of ports: ").append(n).toString());
        if (n >= 0) {
          j++;
          setSlotNum(j, i);
          id=(new StringBuffer()).append("Slot_").append(i).toString();
          String bladeState = efd.getBladeState(i);
          JTable tbl = new JTable();
          tbl.setRowHeight(21);
          JPanel p = getTablePanel(tbl);
          centerPanel = p;
          if (startBlade == 0) {
            add(p, BorderLayout.CENTER);
            efd.setSelectedBlade(startBlade);
            selectedBlade=startBlade;
            validate();
          }
          else {
            tabPane.addTab(id, null, p,
                           (new StringBuffer()).append(id).append(": ")
                           .append(bladeState).toString());
          }
          // Empty or FAULTY slots keep their tab but disabled, and they get no model and no entry
          // in portTable.
          if (n==0 || bladeState.equals("FAULTY")) {
            if (startBlade > 0) {
              tabPane.setEnabledAt(tabPane.indexOfTab(id), false);
            }
            continue;
          }
          // Every list setter runs before setModel, because getRowCount reads portNo and
          // getValueAt reads the other lists as soon as the table uses the model.
          EFDataModel efm = new EFDataModel(this);
          efm.setCurrentWeight(efd.getCurrentWeight(i));
          efm.setNewWeight(efd.getNewWeight(i));
          efm.setNumPorts(efd.getNumPorts(i));
          efm.setPortDistance(efd.getPortDistance(i));
          efm.setPortSpeed(efd.getPortSpeed(i));
          efm.setPortType(efd.getPortType(i));
          efm.setBufferAllocated(efd.getBufferAllocated(i));
          efm.setActualDistance(efd.getActualDistance(i));
          efm.setEstimatedDistance(efd.getEstimatedDistance(i));
          efm.setDegradedMode(efd.getDegradedMode(i));
          efm.setBufferDesired(efd.getBufferDesired(i));
          efm.setPortNo(efd.getPortNo(i));
          efm.setPortState(efd.getPortState(i));
		  efm.setExtLicense( extLicense );
          tbl.setModel(efm);
          portTable.add(tbl);
          // Renderers and the editor are attached after setModel, because they are looked up on
          // the columns the model has just created.
          renderPortTable(tbl);
          tbl.sizeColumnsToFit(-1);
          tbl.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        }

      }

      // The first enabled tab becomes selected, its slot is set on the document and the backup,
      // and its index is recorded in oldIndex.
      if (startBlade != 0) {
        // Pick one enabled tab by default
        boolean noBladeFound = true;
        for (int i = 0; i < tabPane.getTabCount(); i++) {
          if (!tabPane.isEnabledAt(i)) {
            continue;
          }
          efd.setSelectedBlade(getSlotByTabIndex(i));
          PortSettingDoc tempbackup = (PortSettingDoc)getBackupDoc();
          tempbackup.setSelectedBlade(getSlotByTabIndex(i));
          tabPane.setSelectedIndex(i);
          oldIndex = i;
          noBladeFound = false;
          break;
        }

        // With no enabled tab, the first tab's contents are replaced by a notice; this relies on
        // at least one tab having been added.
        if (noBladeFound) {
          JPanel cpt = (JPanel)tabPane.getComponentAt(0);
          cpt.removeAll();
          cpt.setLayout(new GridLayout(1, 1));
          cpt.add(new JLabel("No ports found in the system!!!",
                             SwingConstants.CENTER));
          tabPane.setSelectedIndex(0);
        } else if ((sblade != oldIndex) && tabPane.isEnabledAt(sblade)) {
          tabPane.setSelectedIndex(sblade);
          oldIndex = sblade;
        }
      }
      else {
        efd.setSelectedBlade(startBlade);
        PortSettingDoc tempbackup = (PortSettingDoc)getBackupDoc();
        tempbackup.setSelectedBlade(startBlade);
        oldIndex = startBlade;
        selectedBlade=startBlade;
      }

      // Reapplies the permission view, so the tooltips reach the tables created in this pass.
      r_portTable.render();
    }
    catch (Exception e) {
      Debug.print(new StringBuffer().append("ExtendedFabricPanel: Exception in setPanelFromDoc: ").append( e.getMessage() ).toString());
      Debug.printTrace(e);
      getContext().showException(e.getMessage());
    }
  }



  public String getDisplayName() {
    return "Extended Fabric";
  }
  public static final String DISPLAY_NAME = "Extended Fabric";

  public String getTip() {
    return DOC_TIP;
  }

  /**
   * Sets column widths, renderers and the editor for one table, with columns found by their header
   * text.
   */
  private void
renderPortTable(JTable t) {
    EFDataModel efm = (EFDataModel)t.getModel();

    // One shared renderer paints columns 0 to 5, centred.
    PortDisabledCellRenderer dtcr1 = new PortDisabledCellRenderer(this, efm);
    dtcr1.setHorizontalAlignment(SwingConstants.CENTER);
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

    // Level column: it looks like a combo box when idle and is edited through a PortCellEditor
    // combo.
    TableColumn ps5 = t.getColumn(efm.getColumnName(6));
    JComboBox cb = new JComboBox();
    ps5.setCellEditor(new PortCellEditor(this, cb, t));
    PortDistanceCellRenderer psr = new PortDistanceCellRenderer(this, efm);
    psr.setToolTipText("Click to get Long Distance Level");
    ps5.setCellRenderer(psr);
    ps5.setPreferredWidth(150);
    ps5.setMinWidth(150);

    // Every header gets a left-aligned multi-line header renderer.
    String name = null;
    int count = efm.getColumnCount();
    for (int i=0; i <count; i++){
        name = efm.getColumnName(i);
        TableColumn tb= t.getColumn(name);
	    tb.setHeaderRenderer(new CommonMultiLineHeaderRenderer(name, JLabel.LEFT));
    }
  }

  /**
   * Returns -8 when the document is missing and -2 when validation fails. Otherwise it returns the
   * result of the inherited apply(), and a result of 0 calls showContent.
   */
  public int apply() {
    int rc=-8;
    int sblade=0;
    int tempblade=0;
    int startBlade = 0;

        // Open cell edits are stopped, so their values are part of the comparison below.
        if (portTable != null) {
          for (int i=0; i<portTable.size(); i++) {
            JTable jtable = (JTable)portTable.get(i);
            stopTableEdits(jtable);
          }
        }

    if (tabPane != null) {
        sblade = tabPane.getSelectedIndex();
    }

    PortSettingDoc efd = null;
    PortSettingDoc efdbackup = (PortSettingDoc)getBackupDoc();
    try {
        efd = (PortSettingDoc)getDoc();
        if (efd == null) {
          getContext().showException("ExtendedFabricPanel: Doc is NULL");
          return rc;
        }
        startBlade = efd.getStartBlade();
    }
    catch (Exception e) {
        Debug.print("ExtendedFabricPanel: Exception in apply method.");
        getContext().showException(e.getMessage());
    }

    // Slot used for the check: 0 in single-slot mode, otherwise the slot of the selected tab.
    if (startBlade == 0) {
      tempblade = 0;
    } else {
      tempblade = getSlotByTabIndex(sblade);
    }

    ArrayList dist = efd.getPortDistance(tempblade);
    ArrayList distBack = efdbackup.getPortDistance(tempblade);
    ArrayList estDist = efd.getEstimatedDistance(tempblade);
    ArrayList estDistBack = efdbackup.getEstimatedDistance(tempblade);

        StringBuffer sb = new StringBuffer();
        StringBuffer errMsg = new StringBuffer();
        // Only rows whose level or desired distance differs from the backup are checked, and a
        // changed LD or LS row must hold an integer desired distance. Example: row 3 set to LS
        // with "abc" adds a line starting "Port 3:", where the number is the row index. The loop
        // expects dist and both backup lists to be at least as long as estDist.
        for (int i=0; i < estDist.size(); i++) {
          if ( !estDist.get(i).equals(estDistBack.get(i)) ||
                                      !dist.get(i).equals(distBack.get(i))) {
            try {
                int selected = ((Integer)dist.get(i)).intValue();
                if ((selected == LD_AUTO) || (selected == LS_STATIC)) {
                    Integer.parseInt((String)estDist.get(i));
                }
            } catch (Exception e) {
                  sb.append (new StringBuffer()
                             .append("Port ").append(i)
                             .append(": Invalid Desired Distance value. Only numerical values allowed.\n")
                             .toString());
            }
          }
        }
        String msg = sb.toString();
        msg = new StringBuffer().append( msg ).append( errMsg.toString() ).toString();

            // Any collected message aborts with -2 before the document is applied.
            if (msg.length() > 0) {
              showErrorDialog(msg);
              return -2;
            }

          // When anything in the slot differs from the backup, a confirmation about buffer credits
          // is queued through setDialogMessage and setShowDialog before the inherited apply runs.
          if ( ( !dist.equals(distBack) ) || ( !estDist.equals(estDistBack) ) ) {
            StringBuffer warning = new StringBuffer();
            warning.append("WARNING: Changing the long distance settings may result\n");
            warning.append("in some ports becoming disabled due to lack of buffer credits.\n");
            warning.append("Would you like to continue?");
            setDialogMessage(null, warning.toString());
            setShowDialog(true);
            displayInfo = true;
          }
        rc = super.apply();
        // The tab index read at the start is reselected after applying.
        if (tabPane != null) { tabPane.setSelectedIndex(sblade); }
        if (rc == 0) { showContent(); }
    displayInfo = false;
    return rc;
  }

  /**
   * Shows a warning-style dialog over the applet's parent frame.
   */
  private void showErrorDialog(String errMsg) {
    JOptionPane.showMessageDialog(getContext().getAppletParentFrame(), errMsg, "Extended Fabric Error", JOptionPane.WARNING_MESSAGE);
  }



/**
 * Pairs with the beforeActive calls made in the constructor and in getSouthPanel, deactivating
 * both renderers when the panel is finalized.
 */
protected void finalize() throws Throwable {
    r_portTable.afterDeactive();
    r_applyButton.afterDeactive();
    super.finalize();
}

}//ExtendedFabricPanel
