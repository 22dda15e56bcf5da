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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This class implements the ExtendedFabic administration panel.
 */
public class ExtendedFabricPanel extends DocPanel
        implements SwitchAdminConstantsIf, ChangeListener {


    //
    // Static
    //


    /**
     * The display name of this panel.
     */
    public static final String DISPLAY_NAME = "Extended Fabric";


    //
    // Instance
    //


    /**
     * The documentation tip for this panel
     */
    private final String DOC_TIP = "Long Distance Port Configuration.";

    /**
     * The Tabbed pane where the ISLport tables are placed.
     */
    private JTabbedPane tabPane;


    /**
     * The panel at the center
     */
    private JPanel centerPanel;


    /**
     * The port tables in the tabbed panel.
     */
    private ArrayList portTable;

    /**
     * The selected blade number
     */
    private int selectedBlade;

    /**
     * The previously selected blade number
     */
    private int oldIndex;

    /*
      * The flag whether stateChanged event is in processing
      */
    private boolean isStateChanged;


    /**
     * the flag whether admin reset is called.
     * This indicates whether the data should be
     * saved when the tab is changed.
     */
    private boolean isReset;

    /**
     * If true, display info message before action
     */
    private boolean displayInfo = false;

    /**
     * Information Label
     */
    private JLabel info;


    /**
     * Radio buttons for long distance compatibility configuration.
     */

    private ButtonGroup efmGroup;
    private JRadioButton enableEfm;
    private JRadioButton disableEfm;


    /** Auto LD is always the last element in all Streams. */
    private static final int LD_AUTO = 5;

    /** Normal is always the first element in all streams. */
    private static final int LEVEL_L0  = 0;

    /**
     * Mapping of colum index to content
     */
    private static final int COL_PORTNUMBER = 0;
    /**
     * These indexes must match the order of the headers in EFDataModel.
     */
    private static final int COL_DEGRADED = 1;
    private static final int COL_SPEED = 2;
    private static final int COL_ALLOCATED = 3;
    private static final int COL_ACTUAL_DISTANCE = 4;
    private static final int COL_MAXIMUM_DISTANCE = 5;
    private static final int COL_LONGDISTANCE = 6;

    /**
     * Minimum Distance
     */
    private static final int MIN_DISTANCE = 10; //In Km


    /**
     *  Maximum Distance
     */
    private static final int MAX_DISTANCE_1G = 500; //In Km
    /**
     * These are the upper limits for an LD Auto desired distance by port speed. apply() uses the
     * 1G limit for any speed other than 2 or 4.
     */
    private static final int MAX_DISTANCE_2G = 250; //In Km
    private static final int MAX_DISTANCE_4G = 125;



    /**
     * The error message when VCXLT Link Init is set without long distance.
     */
    private static final String ERROR_MSG1 =
      "VCXLT Link Init can be configured only when \n" +
      "Long Distance (>L0) feature is turned on.";


    /**
     * The error message indicating trunked ports.
     */
    public static final String ERROR_MSG6 =
      "Cannot set the long distance level for a trunked port.\n" +
      "Please disable trunking first.";

    /**
     * The error message indicating a value out of range.
     */
    public static final String ERROR_MSG8 =
                "Please enter an integer value within the valid range.";


    /**
     * The warning message indicating that long distance switch is enabled.
     */
    public static final String ERROR_MSG9 =
        "WARNING: This switch will not join the fabric if this long distance compatibility\n"+
        "configuration does not match that of other switches in the fabric.\n"+
        "Please make sure all switches in the fabric have the same configuration.";

    /**
     * The error message indicating distance value less than 10km.
     */
    public static final String ERROR_MSG10 =
                "Please enter a desired distance value less than 10 km.\n";

    /**
     * The error message indicating distance value should be less that 500km.
     */
    public static final String ERROR_MSG11 =
                "Please enter a desired distance value between 10 km - 500 km.\n";

    /**
     * The error message indicating distance value should be less that 250km.
     */
    public static final String ERROR_MSG12 =
                "Please enter a desired distance value between 10 km - 250 km.\n";

    /**
     * The error message indicating distance value should be less that 125km.
     */
    public static final String ERROR_MSG14 =
                "Please enter a desired distance value bwtween 10 km - 125 km.\n";




    //
    // Constructor
    //


    /**
     * Construct this panel.
     */
    public ExtendedFabricPanel() {
        super();

        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        // Create the tabbed pane.
        // The Component at the center will contain the Tab'd pane.
        tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
        // The listener is registered here, but setPanelFromDoc adds the tab pane to the panel.
        tabPane.addChangeListener(this);

        //information panel
        JPanel p1 = new JPanel(new BorderLayout());
        p1.add(getNorthPanel(), BorderLayout.CENTER);

        // Layout this panel
        p1.add(getSouthPanel(), BorderLayout.SOUTH);
        add(p1,  BorderLayout.SOUTH);

        //init
        portTable = new ArrayList();
    }


    /**
     * Returns the Panel containing the
     * radio buttons for setting Long Distance compatibility.
     */

    private JPanel getNorthPanel() {

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.setBorder(new TitledBorder("Long Distance Compatibility"));
        JLabel warningStr = new JLabel("WARNING: Before changing this configuration, please consult your switch vendor.");
        CustomListener cl = new CustomListener();
        efmGroup = new ButtonGroup();
        // Neither button starts selected. setPanelFromDoc selects one from the doc.
        enableEfm = new JRadioButton("On", false);
        enableEfm.setActionCommand("Enabled");
        enableEfm.setToolTipText("Turn ON the long distance compatibility");
        enableEfm.addActionListener(cl);
        efmGroup.add(enableEfm);
        disableEfm = new JRadioButton("Off", false);
        disableEfm.setActionCommand("Disabled");
        disableEfm.setToolTipText("Turn OFF the long distance compatibility");
        disableEfm.addActionListener(cl);
        efmGroup.add(disableEfm);
        p.add(enableEfm);
        p.add(disableEfm);
        p.setToolTipText("Please disable switch before change long distance compatibility.");
        // Set to disable when switch is enabled
        setSWEnabledWarning(p);

        JPanel p1 = new JPanel(new BorderLayout());
        p1.add(warningStr,BorderLayout.NORTH);
        p1.add(p, BorderLayout.CENTER);
        return p1;

  }


    /**
     * Returns the South Panel containing the common buttons.
     */
    private JPanel getSouthPanel() {
        JPanel p = new  JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.setBorder(getCommonButtonBorder());
        BitSet membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(4);
        appendCommonButtons(p, membership);
        return p;
    }



    /**
     * The port table model.
     */
    private static class EFDataModel extends AbstractTableModel {
        // Member Variables
        //-----------------

        /** The column headers */
        private String[] headers;

        /** All long distance levels */
        private String[] allLevels;

        /** Possible Auto LD levels */
        private String[] levels;

        /** Possible LDS levels */
        private String[] basicLevels;

        /** Possible Auto LD levels */
        private String[] levels2G;

        /** Possible LDS levels */
        private String[] basicLevels2G;

        /** Number of data rows */
        private int numPorts;

        /** Long distance level index of each port. */
        private ArrayList portData;

        // Current Values for reset purposes
        private ArrayList currValue;

        //ISLCpoort List portSpeed.
        private ArrayList portSpeed;

        //ISLConfig List bufferAllcated.
        private ArrayList bufferAllocated;

        //actual distance
        private ArrayList actualDistance;

        //To show in the Desired LD colum and used for reset.
        private ArrayList estimatedDistance;
        /**
         * bestimatedDistance is a copy of the desired distances as loaded. It restores a port's
         * distance when the port is switched back to LD Auto after "N/A" was written over it.
         */
        private ArrayList bestimatedDistance;

        //Buffers Needed
        private ArrayList bufferDesired;

        //Degraded Mode
        private ArrayList degradedMode;

        //Check VC extended link init capable
        private ArrayList vxShareCredit;

        //Whether extended link init license
        boolean extLicense;

        /** Current Weight. */
        private ArrayList currentWeight;

        /** Pending Weight. */
        private ArrayList newWeight;

        //
        // Constructor
        //

        /** The containing panel */
        private final ExtendedFabricPanel panel;
        /**
         * Construct a data model.
         */
        private EFDataModel(ExtendedFabricPanel panel) {
            // The order of allLevels fixes the index stored in portData: 0 L0, 1 L1, 2 L2, 3 LE, 4
            // L0.5, 5 LD Auto. LEVEL_L0 and LD_AUTO must match it. levels and levels2G hold the
            // same strings, ordered by distance for the editor. basicLevels and basicLevels2G keep
            // only Normal and LE.
            super();
            this.panel = panel;

          // Prepare the Headers
          headers = new String[] { "Port Number",
                                    "Buffer Limited",
                                    "Port Speed",
                                    "Buffer Needed/Allocated",
                                    "Actual Distance(km)",
                                    "Desired Distance(km)",
                                    "Long Distance"
                                  };

          // All levels, used for pending buffer display.
          allLevels = new String[] {
            "L0: Normal",
            "L1: <= 50 km",
            "L2: <= 100 km",
            "LE: <= 10 km",
            "L0.5: <= 25 km",
            "LD: Auto",
          };

          // Prepare the LD levels
          levels = new String[] {
            allLevels[LEVEL_L0],   // Normal
            allLevels[3],          // <=10km
            allLevels[4],          // <-25km
            allLevels[1],          // <=50km

            allLevels[2],          // <=100km
            allLevels[LD_AUTO],    // Auto LD
          };

          // LDS Levels
          basicLevels = new String[] {
            levels[LEVEL_L0],  // Normal
            levels[1],         // <=10km
          };

         // Prepare the LD levels
          levels2G = new String[] {
            allLevels[LEVEL_L0],   // Normal
            allLevels[3],          // <=10km
            allLevels[4],          // <-25km
            allLevels[1],          // <=50km

            allLevels[2],          // <=100km
            allLevels[LD_AUTO],    // Auto LD
          };

          // LDS Levels
          basicLevels2G = new String[] {
            levels2G[LEVEL_L0],  // Normal
            levels2G[1],         // <=10km
          };


        }//end constructor


        /**
         * Sets the values in the port weight  array in this object
         *
         * @param data The new port Current Weight.
         */
        public void setCurrentWeight(ArrayList data) {
           this.currentWeight = data;
        }


        /**
         * Sets the values in the port weight  array in this object
         *
         * @param data The new port New Weight.
         */
        public void setNewWeight(ArrayList data) {
           this.newWeight = data;
        }

        /**
         * Sets the values in the port distance array in this object
         *
         * @param data The new port Data.
         */
        public void setPortDistance(ArrayList data) {
           // The list is kept, not copied, so setValueAt edits it in place. currValue is a
           // separate copy of the starting levels.
           this.portData = data;
           currValue = new ArrayList(data);
        }

        /**
         * Sets the values in the portSpeed array in this object
         *
         * @param data The new portSpeed.
         */
        public void setPortSpeed(ArrayList data) {
           this.portSpeed = data;
        }


        /**
         * Returns the values in the portSpeed array in this object
         *
         * @return the portSpeed array.
         */
        public ArrayList getPortSpeed() {
           return portSpeed;
        }

        /**
         * Returns the values in the portSpeed array in this object
         *
         * @param idx index
         * @return the portSpeed for idx.
         */
        public int getPortSpeed(int idx) {
           // Rows outside the list count as speed 2. A stored value that is not an integer throws
           // NumberFormatException.
           int rc = 2;
           if (idx >= 0 && idx < portSpeed.size()) {

                rc = Integer.parseInt(portSpeed.get(idx).toString());
           }
           return rc;
        }


        /**
         * Sets the values in the bufferAllocated array in this object
         *
         * @param data The new bufferAllocated.
         */
        public void setBufferAllocated(ArrayList data) {
           this.bufferAllocated = data;
        }


        /**
         * Returns the values in the bufferAllocated array in this object
         *
         * @return the bufferAllocated array.
         */
        public ArrayList getBufferAllocated() {
           return bufferAllocated;
        }


        /**
         * Sets the values in the bufferDesired array in this object
         *
         * @param data The new bufferDesired.
         */
        public void setBufferDesired(ArrayList data) {
           this.bufferDesired = data;
        }


        /**
         * Returns the values in the bufferDesired array in this object
         *
         * @return the bufferDesired array.
         */
        public ArrayList getBufferDesired() {
           return bufferDesired;
        }


        /**
         * Sets the values in the degraded array in this object
         *
         * @param data The new degraded.
         */
        public void setDegradedMode(ArrayList data) {
           this.degradedMode = data;
        }


        /**
         * Returns the values in the degraded array in this object
         *
         * @return the degradedMode array.
         */
        public ArrayList getDegradedMode() {
           return degradedMode;
        }

        /**
         * Sets the values in the actualDistance array in this object
         *
         * @param data The new Actual Distance.
         */
        public void setActualDistance(ArrayList data) {
           this.actualDistance = data;
        }


        /**
         * Returns the values in the actualDistance array in this object
         *
         * @return the actualDistance array.
         */
        public ArrayList setActualDistance() {
           return actualDistance;
        }


        /**
         * Sets the values in the estimatedDistance array in this object
         *
         * @param data The new Estimated Distance.
         */
        public void setEstimatedDistance(ArrayList data) {
           this.estimatedDistance = data;
           bestimatedDistance = new ArrayList();
           bestimatedDistance.addAll(estimatedDistance);
        }


        /**
         * Returns the values in the estimatedDistance array in this object
         *
         * @return the estimatedDistance array.
         */
        public ArrayList getEstimatedDistance() {
           return estimatedDistance;
        }


        /**
         * Returns the values in the port distance array in this object
         *
         * @return the port data array.
         */
        public ArrayList getPortDistance() {
           return portData;
        }

        /**
         * Set the number of rows.
         *
         * @param np the number of rows to set.
         */
        public void setNumPorts(int np) {
           this.numPorts = np;
        }

        /**
         * Set the whether extlicense is set.
         *
         * @param b the boolean to set.
         */
        public void setExtLicense(boolean b) {
           this.extLicense = b;
        }

        //
        // TableModel Implementation
        //-------------------------

        /**
         * Get the number of columns in the model.
         * @return the column count
         */
        public int getColumnCount() {
            return headers.length;
        }


        /**
         * Get the number of rows in the model.
         * @return the row count
         */
        public int getRowCount() {
            return numPorts;
        }


        /**
         * Index of the given level in all levels, 0 if not found.
         */
        public int getAllLevels(String l)
        {
          for (int i = 0; i < allLevels.length; i++) {
            if (allLevels[i].equals(l)) return i;
          }
          return 0;
        }

        /**
         * String representations of distance levels.
         * @param l the Long distance representation.
         * @return the index of the level, 0 if not found
         */
        public int getLevel(String l)
        {
          // This returns the position in levels, which differs from the allLevels index used by
          // portData. "LE: <= 10 km" is 1 here but 3 in allLevels.
          for (int i = 0; i < levels.length; i++) {
            if (levels[i].equals(l)) return i;
          }
          return 0;
        }


        /**
         * The list of possible distance levels.
         * @return the possible long distance levels.
         */
        public String[]  getLevels() {
          // Without the extended license, only Normal and LE are offered.
          return extLicense? levels: basicLevels;
        }



        /**
         * String representations of distance levels.
         * @param l the Long distance representation.
         * @return the index of the level, 0 if not found
         */
        public int getLevel2G(String l)
        {
          for (int i = 0; i < levels2G.length; i++) {
            if (levels2G[i].equals(l)) return i;
          }
          return 0;
        }


        /**
         * The list of possible distance levels.
         * @return the possible long distance levels.
         */
        public String[]  getLevels2G() {
          return extLicense? levels2G: basicLevels2G;
        }


        /** Get the column class */
        public Class getColumnClass(int c) {
            // The class comes from row 0: Integer for the port number column and the stored
            // value's class for the others.
            return getValueAt(0, c).getClass();
        }

        /** Get the value at the cell */
        public Object getValueAt(int row, int col) {
            Object ret = new String("");
            switch (col) {
                case COL_PORTNUMBER:
                    // The row index itself is shown as the port number.
                    ret = new Integer(row);
                    break;
                case COL_DEGRADED:
                    if (degradedMode != null && row < degradedMode.size()) {
                        ret = (String)degradedMode.get(row);
                    }
                    break;
                case COL_SPEED:
                    ret = "--";
                    if (portSpeed != null && row < portSpeed.size()) {
                        // A positive speed shows as, for example, "4G" and 0 shows as "Auto". A
                        // negative value shows as "N" plus its absolute value, so -2 shows "N2".
                        if (getPortSpeed(row) > 0) {
                            ret = new StringBuffer().append(getPortSpeed(row)).append("G").toString();
                        }
                        else {
                            if (getPortSpeed(row) == 0) {
                                ret = "Auto";
                            }
                            else {
                                ret = new StringBuffer().append("N").append(Math.abs(getPortSpeed(row))).toString();
                            }
                        }
                    }
                    break;

                case COL_ALLOCATED:
                    StringBuffer sb;
                    sb = new StringBuffer();
                    if (bufferDesired != null && row < bufferDesired.size()) {
                        sb.append((String)bufferDesired.get(row));
                        sb.append("/");
                    } else {
                        sb.append("0/");
                    }
                    if (bufferAllocated != null && row < bufferAllocated.size()) {
                        sb.append((String)bufferAllocated.get(row));
                    } else {
                        sb.append("0");
                    }
                    ret = sb.toString();

                    break;

                case COL_ACTUAL_DISTANCE:
                    if (actualDistance != null && row < actualDistance.size()) {
                        if (((String)actualDistance.get(row)).equals("N/A")) {
                            ret = (String)actualDistance.get(row);
                        } else {
                            try {
                                Debug.print(new StringBuffer().append("getValueAt, ret=").append(ret).toString());
                                // Distances below 2 km show as "<2", and other non-numeric values
                                // show as "N/A".
                                if (Integer.parseInt((String)actualDistance.get(row)) < 2) {
                                      ret = "<2";
                                   }
                                   else {
                                      ret = (String)actualDistance.get(row);
                                   }
                            } catch (Exception e) {
                                ret = "N/A";
                           }
                     }
                  }
                  break;
                case COL_MAXIMUM_DISTANCE:
                   if (estimatedDistance != null && row < estimatedDistance.size()) {
                        ret = estimatedDistance.get(row);
                    }
                    break;
                case COL_LONGDISTANCE:
                    if (portData != null && row < portData.size()) {
                        Integer i = (Integer) portData.get(row);
                        // portData holds allLevels indexes, so a value outside 0..5 throws here.
                        ret = allLevels[i.intValue()];
                    }
                    break;
        }
        return ret;
    }

    /** Get the column names */
    public String getColumnName(int col) {
        return headers[col];
    }


    /** Determines whether the cell is editable */
    public boolean isCellEditable(int row, int col) {
          if (col == COL_MAXIMUM_DISTANCE) {  // this is editable only when LD = auto.
              // The desired distance is editable only on LD Auto rows. The level column is always
              // editable.
              if ( ((Integer)portData.get(row)).intValue() == LD_AUTO) {
               return true;
             }
             else {
               return false;
             }
          }
          else if (col == COL_LONGDISTANCE) {
             return true;
          }
          else {
             return false;
          }
     }


    /**
     * Set the value at the cell.
     * This is where we update the Doc
     */
    public void setValueAt(Object aValue, int row, int col) {
        switch (col) {
            // A row not at LD Auto gets "N/A" whatever value is passed.
            case COL_MAXIMUM_DISTANCE:
                 //only when LD (auto)
                 if ((((Integer)portData.get(row)).intValue() != LD_AUTO)) {
                      //set to N/A
                      estimatedDistance.set(row, "N/A");
                  }
                  else if (estimatedDistance != null && row < estimatedDistance.size()) {
                      estimatedDistance.set(row, aValue);
                  }
                  break;

            case COL_LONGDISTANCE:
                if (portData != null && row < portData.size()) {
                    // aValue is the display string. portData stores its position in allLevels, not
                    // its position in the combo list. For example, "LE: <= 10 km" is stored as 3.
                    // A string that is not found maps to 0 (L0).
                    int idx = getAllLevels((String) aValue);
                    //level index used to calculate the new weight
                    int newDist = getAllLevels((String)aValue);
                    int spd = getPortSpeed(row);
                    int wt = 0;
                    // This turns the port speed into the speed index passed to getWeight. 1G gives
                    // 0, 2G gives 1 and 4G gives 3. Auto (0) and negative speeds give 2.
                    if (spd <= 0 ) {
                        spd = 2;
                    }
                    else {
                        spd = spd - 1;
                    }

                    wt = PortSettingDoc.getWeight(newDist, spd);
                    newWeight.set(row, new Integer(wt));
                    // portData must hold the new level before the nested setValueAt calls below,
                    // because the COL_MAXIMUM_DISTANCE branch reads portData to choose between
                    // "N/A" and the given distance.
                    portData.set(row, new Integer(idx));


                    if (idx != LD_AUTO) {
                        //set to N/A
                        setValueAt("N/A", row, COL_MAXIMUM_DISTANCE);
                    }
                    else {
                        //restore the distance value for LD Auto
                        try {
                             // The new Integer only checks that the distance saved when the model
                             // was filled is numeric. A saved value such as "N/A" falls to the
                             // catch, which uses 10 km, equal to MIN_DISTANCE.
                             new Integer((String)bestimatedDistance.get(row));
                             setValueAt(bestimatedDistance.get(row), row, COL_MAXIMUM_DISTANCE);
                        }
                        catch(Exception e) {
                            // default value 10 if look up is failed.
                            setValueAt("10", row, COL_MAXIMUM_DISTANCE);
                       }
                    }
                }
                break;

         } //end switch
    }//end setValueAt


 }//end EFDataModel;static




    /**
     *
     * The renderer for the port distance.
     *
     */
    private static class PortDistanceCellRenderer extends JComboBox
                                  implements TableCellRenderer {

        private DefaultComboBoxModel mod;

        /** The containing panel */
        private final ExtendedFabricPanel panel;
        /**
         * Constructs the PortDistanceCellRenderer.
         */
        public PortDistanceCellRenderer(ExtendedFabricPanel panel) {
            super();
            this.panel = panel;
            setBorder(BorderFactory.createEmptyBorder());
        }



        /**
         * Renders the Port Cells
         */
        public Component getTableCellRendererComponent(JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row,
                                                        int column) {

            // Set the model
            Vector v = new Vector();
            // A one-item model shows the cell's level as a closed combo box without loading the
            // full list.
            v.add(value);
            mod = new DefaultComboBoxModel(v);
            setModel(mod);
            return this;
        }

    }//end portdistancerenderer



    /**
     * The editor for the distance values.
     */
    private static class PortCellEditor extends DefaultCellEditor {

        private DefaultComboBoxModel mod;
        private JComboBox jcb;
        private ComboBoxRenderer cbr;

        /** The containing panel */
        private final ExtendedFabricPanel panel;

        /**
         * Constructs the PortCellEditor with the given combo box.
         */
        public PortCellEditor(ExtendedFabricPanel panel, JComboBox combo, JTable t) {
            super(combo);
            this.panel = panel;
            cbr = new ComboBoxRenderer(panel, t);
            combo.setRenderer(cbr);
        }



        /**
         * Creates the Long Distance Cell Editor
         */
        public Component getTableCellEditorComponent(JTable table,
                                            Object value, boolean isSelected,
                                            int row, int column) {

             jcb = (JComboBox)super.getTableCellEditorComponent(
               table, value, isSelected, row, column);

            Vector v = new Vector();
            v.add(value);
            EFDataModel efm = (EFDataModel)table.getModel();
            // Ports at speed 1 or -1 get levels and all others get levels2G. Both lists hold the
            // same strings.
            if (Math.abs(efm.getPortSpeed(row)) == 1) {
                mod = new DefaultComboBoxModel(efm.getLevels());
            }
            else {
                mod = new DefaultComboBoxModel(efm.getLevels2G());
            }
            // The model is rebuilt for every edit, so the list follows the row's speed and the
            // license.
            jcb.setModel(mod);
            jcb.setSelectedItem(value);
            cbr.setPort(row);
            return jcb;
        }

     }


  /**
   * The renderer for ComboBox
   */
  static class ComboBoxRenderer extends JLabel implements ListCellRenderer {

      /** Which row are we editing? */
      private int port;

      /** The JTable */
      private JTable table;

      /** The containing panel */
      private final ExtendedFabricPanel panel;

      public ComboBoxRenderer(ExtendedFabricPanel panel, JTable t) {
          this.panel = panel;
          port = 0;
           setOpaque(true);
           setHorizontalAlignment(LEFT);
           setVerticalAlignment(CENTER);
          table = t;
      }

     /**
      * Renders a level entry of the list.
      */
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

          // The list values must be Strings.
          setText((String)value);

          return this;
      }//end getListCellRenderer

      /**
       * Sets the port that we are editing
       */
      void setPort(int p) {
           port = p;
      }

  }


  /**
   * The cell renderer for the VC translation link init check box.
   */
  private static class VCXltCellRenderer extends JCheckBox implements TableCellRenderer {

      /** The containing panel */
      private final ExtendedFabricPanel panel;
      /**
       * Constructs the VCXltCellRenderer.
       */
      public VCXltCellRenderer(ExtendedFabricPanel panel) {
          this.panel = panel;
          setBorder(BorderFactory.createEmptyBorder());
      }

      /**
       * Renders the check box cell
       */
      public Component getTableCellRendererComponent(JTable table,
             Object value,
             boolean isSelected,
             boolean hasFocus,
             int row,
             int column)
      {
          //set tooltip
          String ttip = "VC Translation Link Initialization ";
          // The cell value must be a Boolean.
          boolean b = ((Boolean)value).booleanValue();
          setSelected(b);
          ttip = new StringBuffer().append(ttip).append(b? "(Enabled)": "(Disabled)").toString();
          setToolTipText(ttip);
          //
          // set colors
          if (isSelected) {
                    setBackground(table.getSelectionBackground());
                    setForeground(table.getSelectionForeground());
          }
          else {
                    setBackground(table.getBackground());
                    setForeground(table.getForeground());
          }
          return this;
      }
  } //end vxlterrendere


    /**
     * Returns the selected blade index.
     */
    private int getSelectedBlade() {

       return selectedBlade;
    }





     /**
     * Returns the display name for use in the GUI components that
     * display the panel.
     *
     * @return the name.
     */
    public String getDisplayName() {
        return DISPLAY_NAME;
    }


    //
    // The standard and essential methods.
    //

    /**
     * Returns the documentation tip for this panel.
     */
    public String getTip() {
        return DOC_TIP;
    }



    /**
     * Wraps the table in a scroll pane inside a panel.
     */
    private JPanel getTablePanel(JTable table) {
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(getTabPanelBorder());
        JScrollPane scrollpane = new JScrollPane(table);
        p.add(scrollpane, BorderLayout.CENTER);
        return p;
    }






    /**
     *  Invoked when the user changes the tab.
     *
     *  @param ce The ChangeEvent.
     *
     *  @see javax.swing.event.ChangeEvent
     */
    public void stateChanged(ChangeEvent ce) {

        int saveIndex = 0;

        try {
            // While this flag is set, setDocFromPanel takes the blade from selectedBlade instead
            // of from the tab pane. The finally block clears it on every exit, including the early
            // returns.
            isStateChanged = true;

            oldIndex = selectedBlade;
            selectedBlade = tabPane.getSelectedIndex();
            // can't set it to tabPane.getSelectedIndex() since
            // some processing of tabPane.setSelectedIndex()
            // maybe not finished.
            // It is the index tab clicked by user but not set.
            saveIndex = selectedBlade;

            // The tabPane.setSelectedIndex() calls below re-enter this method. By then
            // selectedBlade already equals the forced index, so those nested calls return here
            // without verifying again.
            if (oldIndex == selectedBlade) {
                return;
            }

            try {
                // An old index outside this range skips verification, so nothing pending on that
                // tab is checked or applied.
                if (oldIndex < 0 || oldIndex >= tabPane.getTabCount()) {
                    return;
                }
                // need to set it back because verifyApplied()
                // uses selectedBlade and setPanelFrom
                selectedBlade = oldIndex;
                verifyApplied();
                // recover it when user clicked on
                selectedBlade = saveIndex;
                // Verification passed, so the new tab becomes the baseline for the next tab
                // change.
                oldIndex = selectedBlade;

            } catch (ChangesNotAppliedException e) {
                // Only YES and NO are tested below. Any other result takes the last branch and
                // returns to the old tab.
                int retOfDialog = showDialog("Changes not applied", null);

                // YES applies the old tab's changes while selectedBlade still points at it. A
                // non-zero result counts as failure and keeps the user on the old tab.
                if (retOfDialog == JOptionPane.YES_OPTION) {
                    // Attempt to apply the changes
                    if (apply(null, null, false) != 0) {
                        //
                        // If apply fails,
                        // set the oldIndex back and remove the return.
                        // Otherwise, the applied changes will be
                        // overwritten by the next tab.
                        //
                        selectedBlade = oldIndex;
                        tabPane.setSelectedIndex(selectedBlade);
                        return;
                    }
                    // if OK is selected, go on with the new tab
                    // set it to the new selected blade
                    // indeed, it is same as saveIndex.
                    // for safety, set it back here.
                    selectedBlade = saveIndex;
                } else if (retOfDialog == JOptionPane.NO_OPTION) {
                    // if NO is selected, go on with the new tab
                    // set it to the new selected blade
                    // indeed, it is same as saveIndex.
                    // for safety, set it back here.
                    selectedBlade = saveIndex;
                    //
                    // User asked to abandaon the changes
                    // and continue.
                    //
                    reset();
                    // reset() runs with selectedBlade already on the new tab.
                    return;
                } else {
                    // if CANCEL is selected, set the oldIndex back
                    selectedBlade = oldIndex;
                    tabPane.setSelectedIndex(selectedBlade);
                    return;
                }

            } catch (DataFormatException dfe) {
                //
                // The setVerifiedDocFromPanel() raised an
                // DataFormatException, display dialog notice user the reason
                // why it can not saved, and he needs stop the tab changing.
                //
                String messsage = dfe.getMessage()
                    + "\nThe changes can not be saved."
                    + "\nDo you want to go back?";

                // Here YES means go back, unlike the dialog above, where YES means apply.
                // selectedBlade still holds oldIndex from before verifyApplied().
                if (showDialog("Changes Not Applied", messsage,
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.ERROR_MESSAGE) == JOptionPane.YES_OPTION) {

                    // If YES is selected, back to old tab and stop finishing
                    // clicking on new tab.
                    tabPane.setSelectedIndex(oldIndex);
                    return;
                } else {
                    // if NO is selected, go on with the new tab
                    // set it to the new selected blade
                    // indeed, it is same as saveIndex.
                    // for safety, set it back here.
                    selectedBlade = saveIndex;

                    //
                    // User asked to abandaon the changes and continue.
                    //
                    reset();
                    return;
                }
            }

        } catch (Exception e) {
            Debug.print("ExtendedFabricSetting: Exception in stateChanged method.");
            Debug.printTrace(e);
            // Any other exception is only reported, and the tab switch stands.
            getContext().showException(e.getMessage());

        } finally {
            isStateChanged = false;
        }
    }

    /**
     * Copies the compatibility mode and the selected blade from the panel to the doc.
     */
    public final void setDocFromPanel() throws DataFormatException {

        int      sblade = 0;
        int      startBlade = -1;
        PortSettingDoc  efd = null;

        try {
            // Get the doc
            efd = (PortSettingDoc)getDoc();
            //handle both state update and admin update
            if (enableEfm.isSelected()) {
                 // If neither button is selected, as before the first setPanelFromDoc, the doc's
                 // mode is left unchanged.
                 efd.setExtMode(true);
             }
             else if (disableEfm.isSelected()){
                 efd.setExtMode(false);
             }

            startBlade = efd.getStartBlade();
            // If the user clicked another tab, save the data in the UI to the doc.
            if (portTable != null) {
                for ( int i = 0; i < portTable.size(); i++) {
                    JTable jtable = (JTable)portTable.get(i);
                    // Open cell edits are committed first, so setValueAt has written the pending
                    // levels and distances into the model's lists before the doc is used.
                    stopTableEdits(jtable);
                }
            }

            if (startBlade == 0) {
                // no blade to switch
                efd.setSelectedBlade(startBlade);
                selectedBlade = startBlade;
            }

            //Give the Doc the enabled flag from the context
            Object o = getContext().getAttribute("extFabEnabled");
            // A missing attribute counts as disabled. A value that is not a Boolean throws and is
            // reported by the catch below.
            efd.setExtFabMode(( o != null)? ((Boolean)o).booleanValue(): false);



            if (startBlade == 0) {
                sblade = getSelectedBlade();
            } else {
                if (! isStateChanged) {
                    sblade = tabPane.getSelectedIndex();
                } else {
                    //
                    // Use selectedBlade saved at the very beginning in
                    // stateChanged.
                    // execept in the stateChanged event, use
                    // tabPane.getSelectedIndex() or tabbedPane.getComponentAt()
                    //
                    sblade = getSelectedBlade();
                }
            }

            // getSelectedIndex() returns -1 when the tab pane has no selection.
            if (sblade < 0 ){
                showException("No Active Slots to Change.");
                return;
            }

            // Associate the blade specific doc with the blade index to be updated.
            efd.setSelectedBlade(getSlotByTabIndex(sblade));

            // Also set the selected blade to the backup doc
            PortSettingDoc befd = (PortSettingDoc)getBackupDoc();
            // The doc and the backup doc must point at the same slot.
            befd.setSelectedBlade(getSlotByTabIndex(sblade));

        } catch (Exception e) {

          // Every exception, DataFormatException included, is reported here and not rethrown.
          showException(new StringBuffer()
                      .append("ExtendedFabric: Exception in setDocFromPanel: ")
                      .append(e.getMessage())
                      .toString());
        }
    }

    /**
     * Builds the port tables of all blades from the doc.
     */
    public final void setPanelFromDoc() {

        PortSettingDoc  efd = null;
        int      bladeCount = 0;
        int      startBlade = -1;      //single blade
        int      sblade = 0;
        boolean  extLicense = false;

        try {
            efd = (PortSettingDoc)getDoc();

            if (efd == null) {
                getContext().showException("ExtendedFabricPanel: Doc is NULL");
                return;
            }

            //empty the portTable
            if ( (portTable != null) && (portTable.size() > 0)){
                // Every call rebuilds all tables from the doc, so the old tables are dropped.
                portTable.clear();
            }


            // Without the license attribute, the level editor offers only Normal and LE.
            Object lic = getContext().getAttribute("extFabLicense");
            if (lic != null) {
               extLicense = ( (Boolean)lic).booleanValue();
            }

            // Get the blade count and the start blade
            bladeCount = efd.getBladeCount();
            startBlade = efd.getStartBlade();

            //long distance compatibility mode
            if (efd.getExtMode()) {
                enableEfm.setSelected(true);
            } else {
                disableEfm.setSelected(true);
            }



            // The compatibility mode can be changed only while the switch is disabled.
            if (getContext().isSwitchEnabled()) {
                enableEfm.setEnabled(false);
                disableEfm.setEnabled(false);
            }else {
                enableEfm.setEnabled(true);
                disableEfm.setEnabled(true);
            }
            // With a start blade of 0 there are no tabs,
            // the single table is placed in the center.
            if (startBlade == 0) {
                if (centerPanel != null) {
                    remove(centerPanel);
                    centerPanel = null;
                }

            } else {
                if (tabPane != null) {
                    // remove the tabs if already added
                    if (tabPane.getTabCount() > 0) {
                        // The selected tab is remembered before the tabs are removed, so it can be
                        // selected again after the rebuild.
                        sblade = tabPane.getSelectedIndex();
                        tabPane.removeAll();
                    } else {
                        // first time adding the tabbed pane
                       add(tabPane, BorderLayout.CENTER);
                    }
                }
            }

            int n = 0;            // Number ports on an individual slot.
            int j = -1;

            // Slots run from startBlade to bladeCount inclusive. A slot with a negative port count
            // gets no tab, so tab indexes and slot numbers can drift apart. With startBlade 1 and
            // slot 2 skipped, tab 1 is slot 3.
            for ( int i = startBlade; i <= bladeCount; i++) {
                n = efd.getNumPorts(i);
                Debug.print(new StringBuffer()
                            .append("Num of ports: ")
                            .append(n)
                            .toString());
                if (n < 0 )continue; // don't include

                // Create all the tables for the blades

                j = j + 1;
                // j is the tab index and i is the slot. getSlotByTabIndex reads this pair back
                // wherever a tab index has to become a slot.
                setSlotNum(j, i);
                String id = new StringBuffer()
                            .append("Slot_")
                            .append(i)
                            .toString();

                // Find the blade type and create a new JTable
                String bladeState = efd.getBladeState(i);
                JTable tbl = new JTable();
                tbl.setRowHeight(21);

                // Wrap the JTable in a scrollable panel
                JPanel p = getTablePanel(tbl);
                // centerPanel ends up as the last panel built. Only the single-table case uses it,
                // to remove the old table on the next rebuild.
                centerPanel = p;

                if (startBlade == 0) {
                    add(p, BorderLayout.CENTER);
                    efd.setSelectedBlade(startBlade);
                    selectedBlade = startBlade;
                    validate();
                } else {
                    tabPane.addTab(id, null, p,
                                    new StringBuffer()
                                   .append(id)
                                   .append(": ")
                                   .append(bladeState)
                                   .toString());
               }

                // A slot with zero ports or in the FAULTY state keeps a table with no EFDataModel
                // and is left out of portTable. In tabbed mode its tab is disabled, so it cannot
                // be clicked.
                if ((n == 0)  || (bladeState.equals("FAULTY"))) {
                    //Failed to retrieve the port speed of this slot.
                    //Render a gray tab indicating an invalid/faulty slot.
                    if (startBlade > 0) {
                        tabPane.setEnabledAt(tabPane.indexOfTab(id), false);
                    }
                }
                else { //first port all others could be different
                    EFDataModel efm = new EFDataModel(this);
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
                    // portTable holds only populated tables, so its index is not a tab index.
                    portTable.add(tbl);
                    renderPortTable(tbl);
                    tbl.sizeColumnsToFit(-1);
                    tbl.setAutoResizeMode(3);
                }
            } // end for

           if (startBlade == 0) {
               // set it to 0.
               efd.setSelectedBlade(startBlade);

               // Also set the backup doc.
               PortSettingDoc befd = (PortSettingDoc)getBackupDoc();
               befd.setSelectedBlade(startBlade);

               // share the first selected blade, like getSelectedBlade()
               oldIndex = startBlade;
               // With a single table, both indexes are 0 and there is no tab pane to change.
               selectedBlade = startBlade;
               return;
           }

            //
            // Find the first blade to process
            //
            boolean noBladeFound = true;
            // Doc and backup doc are bound to the first enabled tab. That tab becomes oldIndex, so
            // the next tab change verifies it.
            for ( int i = 0; i < tabPane.getTabCount();  i++) {
                if (!tabPane.isEnabledAt(i)) {
                    continue;
                }
                // Associate the blade specific doc with the blade index
                // to be updated.
                efd.setSelectedBlade(getSlotByTabIndex(i));

                // Also set the selected blade to the backup doc
                PortSettingDoc befd = (PortSettingDoc)getBackupDoc();
                befd.setSelectedBlade(getSlotByTabIndex(i));

                // Set the selected tab panel to this blade.
                tabPane.setSelectedIndex(i);
                oldIndex = i;
                noBladeFound = false;
                break;
            } // end for

            //No blade found to work with.
            if (noBladeFound) {

               // With no enabled tab, the first tab's content is replaced by a message. With no
               // tabs at all, getComponentAt(0) throws and the catch below reports it.
               JPanel cpt = (JPanel)tabPane.getComponentAt(0);
               cpt.removeAll();
               cpt.setLayout(new GridLayout(1, 1));
               cpt.add(new JLabel("No ports found in the system!!!",
                        SwingConstants.CENTER));
               tabPane.setSelectedIndex(0);
               return;
            }
            // Use setSelectedIndex not setComponentAt
            if (sblade != oldIndex) {
                // The earlier selection replaces the first enabled tab only if its tab is enabled
                // after the rebuild.
                if (tabPane.isEnabledAt(sblade)) {
                    tabPane.setSelectedIndex(sblade);
                    oldIndex = sblade;
                }
            }

        } catch (Exception e) {
            Debug.print(new StringBuffer()
                        .append("ExtendedFabricPanel: Exception in setPanelFromDoc: ")
                        .append(e.getMessage())
                        .toString());
            Debug.printTrace(e);
            getContext().showException(e.getMessage());
        }
    }


    /**
     * Validates the desired distances of the selected blade and applies the changes.
     */
    public int apply() {

        // -8 is returned when the doc cannot be read and -2 when a desired distance fails
        // validation. Otherwise the base class result is returned, and 0 means success.
        int      rc = -8;   // return code
        int      sblade = 0;
        int      tempblade = 0;
        int      startBlade = 0;
        PortSettingDoc efd = null;
        PortSettingDoc efdbackup;

        if (portTable != null) {
            for ( int i = 0; i < portTable.size(); i++) {
                JTable jtable = (JTable)portTable.get(i);
                stopTableEdits(jtable);
            }
        }
        if (tabPane != null) {
            sblade = tabPane.getSelectedIndex();
        }
        efdbackup = (PortSettingDoc)getBackupDoc();
        try {
            efd = (PortSettingDoc)getDoc();
            if (efd == null) {
                getContext().showException("ExtendedFabricPanel: Doc is NULL");
                return rc;
            }
            startBlade = efd.getStartBlade();

        } catch (Exception e) {
            Debug.print("ExtendedFabricPanel: Exception in apply method.");
            getContext().showException(e.getMessage());
            return rc;
        }

        // Without tabs the data is under slot 0. With tabs, the selected tab is mapped to its
        // slot.
        if (startBlade == 0) {
            tempblade = 0;
        } else {
            tempblade = getSlotByTabIndex(sblade);
        }

        //check valid distances for auto option
        //need speed array
        ArrayList speed = efd.getPortSpeed(tempblade);
        ArrayList dist = efd.getPortDistance(tempblade);
        ArrayList distBack =  efdbackup.getPortDistance(tempblade);

        ArrayList estDist = efd.getEstimatedDistance(tempblade);
        ArrayList estDistBack =  efdbackup.getEstimatedDistance(tempblade);

        int sp = 1; //also check for 0 and assume 1
        //changes has been made check if valid
        StringBuffer sb = new StringBuffer();
        // Only rows whose level or desired distance differs from the backup doc are checked, and
        // only LD Auto rows need a distance in range. The doc and backup lists are indexed with
        // the same i as estDist.
        for (int i = 0; i < estDist.size(); i++) {
            if (! estDist.get(i).equals(estDistBack.get(i)) || !dist.get(i).equals(distBack.get(i))) {
                if (((Integer)dist.get(i)).intValue() == LD_AUTO) {
                    try {
                        sp = Math.abs(((Integer)speed.get(i)).intValue());
                        Debug.print(new StringBuffer().append("sp= ").append(sp).toString());
                        int e_dist = Integer.parseInt((String)estDist.get(i));
                        //different for 1,2,4G
                        switch (sp) {
                            case 1:
                                if ((e_dist > MAX_DISTANCE_1G) || (e_dist < MIN_DISTANCE)) {
                                    sb.append(new StringBuffer().append("Port ").append(i).append(": ").append(ERROR_MSG11).toString());
                                }

                                break;

                            case 2:
                                if ((e_dist > MAX_DISTANCE_2G) || (e_dist < MIN_DISTANCE)) {
                                    sb.append(new StringBuffer().append("Port ").append(i).append(": ").append(ERROR_MSG12).toString());
                                }

                                break;

                            case 4:
                                if ((e_dist > MAX_DISTANCE_4G) || (e_dist < MIN_DISTANCE)) {
                                    sb.append(new StringBuffer().append("Port ").append(i).append(": ").append(ERROR_MSG14).toString());
                                }

                                break;

                            default:
                                if ((e_dist > MAX_DISTANCE_1G) || (e_dist < MIN_DISTANCE)) {
                                    sb.append(new StringBuffer().append("Port ").append(i).append(": ").append(ERROR_MSG11).toString());
                                }

                                break;
                        }

                    } catch (Exception e) {
                        // A desired distance that is not an integer reports the range message for
                        // the port's speed.
                        if ((sp == 1) || (sp == 0)) {
                            sb.append(new StringBuffer().append("Port ").append(i).append(": ").append(ERROR_MSG11).toString());
                        } else {
                            if (sp == 2) {
                                sb.append(new StringBuffer().append("Port ").append(i).append(": ").append(ERROR_MSG12).toString());
                            } else if (sp == 4) {
                                sb.append(new StringBuffer().append("Port ").append(i).append(": ").append(ERROR_MSG14).toString());
                            }
                        }
                    }
                }
            }

        }//end for

        // All row errors appear together in one dialog, and nothing is applied.
        if (sb.length() > 0) {

            showErrorDialog(sb.toString());
            return -2;

        }
        //add warning if the distance has actually changed
        //set the dialog message and show the dialog
        if (!dist.equals(distBack) || !estDist.equals(estDistBack)) {
            StringBuffer warning = new StringBuffer();
            warning.append("WARNING: Changing the long distance settings may result\n");
            warning.append("in some ports becoming disabled due to lack of buffer credits.\n");
            warning.append("Would you like to continue?");
            setDialogMessage(null,warning.toString());
            setShowDialog(true);
            displayInfo = true;
        }

        rc = super.apply();

        if (tabPane != null) {
            // This selects again the tab that was current when apply started.
            tabPane.setSelectedIndex(sblade);
        }
        if (rc == 0) {
            showContent();
        }
        // displayInfo is true only for the remainder of this apply call.
        displayInfo = false;
        return rc;
    }


    private void renderPortTable(JTable t) {

        EFDataModel efm = (EFDataModel)t.getModel();

        //center align the text columns
        DefaultTableCellRenderer dtcr1 = new DefaultTableCellRenderer();
        dtcr1.setHorizontalAlignment(SwingConstants.CENTER);

        //center align Port Number
        TableColumn ps0 = t.getColumn(efm.getColumnName(COL_PORTNUMBER));
        ps0.setCellRenderer(dtcr1);


        //center align Port Speed
        TableColumn ps1 = t.getColumn(efm.getColumnName(COL_SPEED));
        ps1.setCellRenderer(dtcr1);

        //center align Degraded Mode
        TableColumn ps12 = t.getColumn(efm.getColumnName(COL_DEGRADED));
        ps12.setCellRenderer(dtcr1);

        //center align Buffer Allocated
        TableColumn ps2 = t.getColumn(efm.getColumnName(COL_ALLOCATED));
        ps2.setCellRenderer(dtcr1);

        //center align Actual Distance
        TableColumn ps3 = t.getColumn(efm.getColumnName(COL_ACTUAL_DISTANCE));
        ps3.setCellRenderer(dtcr1);

        //center align Estimated Distance
        TableColumn ps4 = t.getColumn(efm.getColumnName(COL_MAXIMUM_DISTANCE));
        ps4.setCellRenderer(dtcr1);

        //combo box editor and renderer for Long Distance
        TableColumn ps5 = t.getColumn(efm.getColumnName(6));
        // Column 6 is COL_LONGDISTANCE. PortCellEditor fills the combo's list per row.
        JComboBox cb = new JComboBox();
        ps5.setCellEditor(new PortCellEditor(this, cb, t));
        PortDistanceCellRenderer psr = new PortDistanceCellRenderer(this);
        psr.setToolTipText("Click to get Long Distance Level");
        ps5.setCellRenderer(psr);

        // Render column headings with the multi line header renderer
        String name = null;
        int count = efm.getColumnCount();
        for (int col = 0; col < count; col++) {
            name = efm.getColumnName(col);
            // Columns are looked up by header text, so the headers must stay unique.
            TableColumn tb = t.getColumn(name);
            tb.setHeaderRenderer(new CommonMultiLineHeaderRenderer(name, 2));
        }

   }

    private void showErrorDialog(String errMsg) {

        // The dialog is modal and blocks until the user closes it.
        JOptionPane.showMessageDialog(getContext().getAppletParentFrame(),
                                       errMsg,
                                       "Extended Fabric Error",
                                       JOptionPane.WARNING_MESSAGE);
    }


  /**
   * Handle events.
   */
  class  CustomListener implements ActionListener {
     public void actionPerformed(ActionEvent evt) {
        JRadioButton rButton = (JRadioButton)evt.getSource();
        String msg = "Switch Admin: Change Long Distance Compatibility Confirmation";
        PortSettingDoc efdbackup = (PortSettingDoc)getBackupDoc();
        // The warning appears only when the click differs from the applied mode in the backup doc.
        // The selection stays either way.
        if ((rButton == disableEfm && efdbackup.getExtMode()) || (rButton == enableEfm && !efdbackup.getExtMode())) {
                showMessage(msg,ERROR_MSG9);

        }
     }
 }

}//end
