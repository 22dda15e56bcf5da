/*
 * Shows a modal detail view of one name server entry, including the zones and aliases the device
 * belongs to. A String[] entry is first parsed into a Hashtable keyed by NS_INFO_KEYS. Parent
 * zones, parent aliases, vendor and optional port WWNs are added to it, and it is reordered into a
 * row Vector through NS_COLUMN_NAME_KEY_MAP. The Vector-based constructDialog then builds two
 * tables that share that row. The top table pairs labels and values in a four-column grid chosen
 * by DETAIL_VIEW_LEFT_COL_INDEX and DETAIL_VIEW_RIGHT_COL_INDEX. The bottom table shows elements
 * 11 and 12 as multi-line zone and alias lists.
 */
package com.obroren.web.zoning;

import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Name Server Detail View, including the zones and aliases the device is a member of.
 */
public class NameServerEntrySummaryDialog extends ZDialog
                                   implements ZoneConstants {

    /**
     * dialog buttons
     */
    protected JButton[] buttons = new JButton[BUTTONS];

    /**
     * title label
     */
    private JLabel titleLbl = null;

    /**
     * table model
     */
    private NSSummaryTableModel topModel = null;

    /**
     * Model for the single zone and alias membership row shown in the lower table.
     */
    private NSSummaryTableModel2 bottomModel = null;

    /**
     * BUTTONS sizes the buttons array; CANCEL is the index of its only slot.
     */
    protected static final int BUTTONS = 1,
                                CANCEL = 0;

    /**
     * constructor
     *
     * @param owner Dialog
     * @param nsentry name server entry
     *
     */
    public NameServerEntrySummaryDialog(Dialog owner, String[] nsentry,
                                        Fabric fabric) {
        super(owner);
        // The dialog is built before setLocationRelativeTo because constructDialog sets the
        // 630x300 size that the centering uses.
        constructDialog(nsentry, fabric);
        setLocationRelativeTo(owner);
    }

    /**
     * constructor
     *
     * @param owner Frame
     * @param nsentry name server entry
     *
     */
    public NameServerEntrySummaryDialog(Frame owner, String[] nsentry,
                                        Fabric fabric) {
        super(owner);
        constructDialog(nsentry, fabric);
        setLocationRelativeTo(owner);
    }

    /**
     * constructor
     *
     * @param owner Dialog
     * @param nsentry name server entry
     *
     */
    public NameServerEntrySummaryDialog(Dialog owner, String[] nsentry,
                                        Fabric fabric, Vector portWWNList) {
        super(owner);
        // A non-null portWWNList adds the space-joined port WWNs under "deviceport.portwwn".
        constructDialog(nsentry, fabric, portWWNList);
        setLocationRelativeTo(owner);
    }

    /**
     * constructor
     *
     * @param owner Frame
     * @param inputEntry Vector of name server entry info
     *
     */
    public NameServerEntrySummaryDialog(Frame owner, Vector inputEntry,
                                        Fabric fabric) {
        super(owner);
        // The Vector form must already be in display column order, so it skips the parsing step of
        // the String[] form.
        constructDialog(inputEntry, fabric);
        setLocationRelativeTo(owner);
    }

    /**
     * constructor
     *
     * @param owner Dialog
     * @param inputEntry Vector of name server entry info
     *
     */
    public NameServerEntrySummaryDialog(Dialog owner, Vector inputEntry,
                                        Fabric fabric) {
        super(owner);
        constructDialog(inputEntry, fabric);
        setLocationRelativeTo(owner);
    }


    public void constructDialog(String[] nsentry, Fabric fabric) {
        // Passing null means no "deviceport.portwwn" value is stored, so that column's cell is
        // null.
        constructDialog(nsentry, fabric, null);
    }

    /**
     * construct the name server entry summary dialog
     */
    public void constructDialog(String[] nsentry, Fabric fabric,
                                Vector portWWNList) {
        Hashtable values = new Hashtable();
        // For each display column, holds the values key taken from the second element of the
        // matching NS_COLUMN_NAME_KEY_MAP row.
        String[] currentColumnOrder = new String[ZoneConstants.NS_COLUMN_NAMES.length];

        for (int i =0; i < ZoneConstants.NS_COLUMN_NAMES.length ; i++) {
            currentColumnOrder[i] = ZoneConstants.NS_COLUMN_NAME_KEY_MAP[i][1];
        }

        Vector newRow = new Vector();

        int keyIndex=0,entryIndex = 0;
        // Keys and entries advance in lockstep and stop at the shorter of the two, so keys beyond
        // the end of a short nsentry are never put and later yield null cells.
        for (; (keyIndex < ZoneConstants.NS_INFO_KEYS.length && entryIndex < nsentry.length);
               keyIndex++,entryIndex++) {

            // A null entry becomes the empty string, which fails to parse and is stored as a
            // String.
            String sValue = "";

            if (nsentry[entryIndex] != null) {
                sValue = nsentry[entryIndex].trim();
            }

            // -1 marks "not numeric", so a literal "-1" is also kept as a String. For example,
            // "12" becomes Integer 12, "1234" stays a String because it is longer than 3
            // characters, and "abc" stays a String.
            int iValue = -1;
            try {
               iValue = Integer.parseInt(sValue);
            } catch(NumberFormatException nfe) {}

            // short numeric values are stored as Integer, everything else as String
            if (iValue == -1  || sValue.length() > 3 ||sValue.equals("N/A")) {
                values.put(ZoneConstants.NS_INFO_KEYS[keyIndex], sValue);
            } else{
                values.put(ZoneConstants.NS_INFO_KEYS[keyIndex], new Integer(iValue));
            }

            // Entry 5 also yields an Area from characters 2 and 3 read as hex. For example,
            // "011F00" gives substring "1F", which is 31. Values shorter than 4 characters throw,
            // the exception is swallowed, and no Area is stored.
            if (keyIndex == 5)  {
                // area is the second byte of the hex port id
                try {
                    int n_area = Integer.parseInt(sValue.substring(2, 4), 16);
                    values.put("Area", new Integer(n_area));
                } catch (Exception nfe) {}
            }
        }
        // Now add the additional columns
        values.put("Member Of Zones", NameServerMainPanel.getParentZones(values, fabric));

        // Now we added, parent aliases
        values.put("Member Of Aliases", NameServerMainPanel.getParentAliases(values, fabric));

        // Set the vendor information
        values.put(ZoneConstants.NS_INFO_KEYS[13], VendorDecoding.getVendorFromWWNString((String)values.get(ZoneConstants.NS_INFO_KEYS[1])));

        // Each WWN is followed by one space, so two WWNs give "a b " with a trailing space.
        if (portWWNList != null) {
            String portWWNStr = "";
            Iterator itr = portWWNList.iterator();
            while (itr.hasNext()) {
                WWN nextPortWWN = (WWN) itr.next();
                portWWNStr = portWWNStr + nextPortWWN.toString() + " ";
            }
            values.put("deviceport.portwwn", portWWNStr);
        }

        // Builds the row in display order; a key absent from values adds a null element.
        for (keyIndex=0; keyIndex < ZoneConstants.NS_COLUMN_NAMES.length; ++keyIndex)  {
            newRow.addElement(values.get(currentColumnOrder[keyIndex]));
        }
        // Hands the ordered row to the Vector builder, which is shared with the Vector
        // constructors.
        constructDialog(newRow, fabric);
    }

    /**
     * Element 2 of inputEntry is used as the device name in the title and header, so the row needs
     * at least three elements.
     */
    private void constructDialog(Vector inputEntry, Fabric fabric) {
        setModal(true);
        this.getContentPane().setLayout(new BorderLayout());
        setSize(630, 300);
        setTitle("Name Server Information for " + inputEntry.elementAt(2));
        setResizable(true);

        JPanel top = new JPanel();
        titleLbl = new JLabel("Detail View for Device " + inputEntry.elementAt(2));
        top.add(titleLbl);
        getContentPane().add(top, BorderLayout.NORTH);

        JPanel bottom = new JPanel();
        buttons[CANCEL] = new Cancel(this);
        // Gives Cancel the preferred size of a throwaway button with seven-character text, fixing
        // its width regardless of its own label.
        buttons[CANCEL].setPreferredSize((new JButton("XXXXXXX")).getPreferredSize());
        bottom.add(buttons[CANCEL]);
        getContentPane().add(bottom, BorderLayout.SOUTH);

        // Both models hold the same inputEntry reference, so they always show the same entry.
        topModel = new NSSummaryTableModel(this, inputEntry);
        NSSummaryTable topTable = new NSSummaryTable(this, topModel, false);


        bottomModel = new NSSummaryTableModel2(this, inputEntry);
        NSSummaryTable bottomTable = new NSSummaryTable(this, bottomModel, true);

        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        // In BorderLayout the top table in NORTH gets its preferred height, and the membership
        // table in CENTER takes the remaining space.
        tablePanel.add(topTable,BorderLayout.NORTH);
        tablePanel.add(bottomTable,BorderLayout.CENTER);

        JScrollPane tableScroll = new JScrollPane(tablePanel);

        // Removes the scroll pane border so the tables blend into the dialog.
        tableScroll.setBorder(BorderFactory.createEmptyBorder());

        getContentPane().add(tableScroll, BorderLayout.CENTER);
        // Empty panels east and west act as side margins.
        getContentPane().add(new JPanel(), BorderLayout.EAST);
        getContentPane().add(new JPanel(), BorderLayout.WEST);
    }

    /**
     * @param inputEntry for the name server entry.
     */
    private void updateModel(Vector inputEntry) {
        // Both models swap in the new row and fire data-changed events, then the title label and
        // window title are refreshed to match.
        this.topModel.updateEntry(inputEntry);
        this.bottomModel.updateEntry(inputEntry);
        this.titleLbl.setText("Detail View for Device " + inputEntry.elementAt(2));
        setTitle("Name Server Information for " + inputEntry.elementAt(2));
        validate();
        // show() is called only when the dialog is hidden; because the dialog is modal, the call
        // blocks until it closes.
        if (!this.isShowing()) {
                show();
        }
    }


    /**
     * Simple table
     */
    static class NSSummaryTable extends JTable {

        /**
         * owner dialog
         */
        private final NameServerEntrySummaryDialog owner;

        /**
         * constructor
         *
         * @param owner dialog
         * @param model table model
         */
        public NSSummaryTable(NameServerEntrySummaryDialog owner, TableModel model, boolean isMultiLineField) {
            // Neither model overrides getColumnName, so AbstractTableModel names the columns "A"
            // to "D", and getColumn looks them up by those identifiers. Columns 0 and 2 are
            // fixed-width labels; columns 1 and 3 are values.
            super(model);
            this.owner = owner;
            TableColumn column = getColumn(getModel().getColumnName(0));
            column.setCellRenderer(new LabelCellRenderer(owner));
            setLabelColumnWidth(column);

            column = getColumn(getModel().getColumnName(2));
            column.setCellRenderer(new LabelCellRenderer(owner));
            setLabelColumnWidth(column);

            column = getColumn(getModel().getColumnName(1));
            // In the multi-line table the value columns get a text-area renderer and editor.
            // Because model 2 makes columns 1 and 3 editable, clicking a cell swaps the painted
            // image for a live scroll pane the user can scroll.
            if (isMultiLineField) {
                column.setCellRenderer(new TextAreaCellRenderer(owner));
                column.setCellEditor(new TextAreaCellEditor(owner));
            }else {
                column.setCellRenderer(new ValueCellRenderer(owner));
            }

            column = getColumn(getModel().getColumnName(3));

            if (isMultiLineField) {
                column.setCellRenderer(new TextAreaCellRenderer(owner));
                column.setCellEditor(new TextAreaCellEditor(owner));
            }else {
                column.setCellRenderer(new ValueCellRenderer(owner));
            }

            // Header and grid are hidden so the table reads as a form rather than a grid.
            getTableHeader().setVisible(false);
            setShowGrid(false);
            if (isMultiLineField) {
                // 80 pixels leaves room for several lines of members; single-line rows use 18.
                setRowHeight(80);
                this.setEditingRow(0);
            }else {
                setRowHeight(18);
            }
            // Copies a fresh scroll pane's background so the table matches the surrounding panel.
            setBackground((new JScrollPane()).getBackground());
        }

        /**
         * set left column width
         */
        private void setLabelColumnWidth(TableColumn column) {
            // Equal preferred, minimum and maximum widths keep label columns at exactly 135 pixels
            // when the dialog is resized.
            column.setPreferredWidth(135);
            column.setMinWidth(135);
            column.setMaxWidth(135);
        }
    } // class NSSummaryTable


    /**
     * simple table model
     */
    static class NSSummaryTableModel extends AbstractTableModel {

        /**
         * owner dialog
         */
        private final NameServerEntrySummaryDialog owner;
        /**
         * Row in display column order; it is replaced wholesale by updateEntry.
         */
        private Vector nsInfoEntry;

        /**
         * constructor
         */
        public NSSummaryTableModel(NameServerEntrySummaryDialog owner, Vector inputEntry) {
            super();
            this.owner = owner;
            this.nsInfoEntry = inputEntry;
        }

        /**
         * updates the contents with the inputted entry.
         */
        public void updateEntry(Vector inputEntry) {
            this.nsInfoEntry = inputEntry;
            // Fires data-changed so the table repaints every cell from the new row.
            this.fireTableDataChanged();
        }

        /**
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {
            // Four columns: left label, left value, right label, right value.
            return 4;
        }
        /**
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount() {
            // One row per left index. Any right index missing for a row throws inside getValueAt,
            // which turns the cell into "".
            return DETAIL_VIEW_LEFT_COL_INDEX.length;
        }
        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int col) {
            // For example, row 0, column 1 returns the element at DETAIL_VIEW_LEFT_COL_INDEX[0],
            // and column 0 returns that column's name. Any exception, such as an index out of
            // range, is swallowed and the cell becomes "".
            try{
                if (col == 0) {
                    return NS_COLUMN_NAMES[DETAIL_VIEW_LEFT_COL_INDEX[row]];
                }else if (col == 2) {
                    return NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[row]];
                }else if ( col == 1 ){
                    return this.nsInfoEntry.elementAt(DETAIL_VIEW_LEFT_COL_INDEX[row]);
                } else if (col == 3 ) {
                    return this.nsInfoEntry.elementAt(DETAIL_VIEW_RIGHT_COL_INDEX[row]);
                }
            }catch(Exception ex) {}
            // Also returned for any column outside 0 to 3.
            return "";
        }
    } // class NSSummaryTableModel


    /**
     * table model
     */
    static class NSSummaryTableModel2 extends AbstractTableModel {

        /**
         * owner dialog
         */
        private final NameServerEntrySummaryDialog owner;
        /**
         * Same shared row as the top model; elements 11 and 12 are read here.
         */
        private Vector nsInfoEntry;

        /**
         * constructor
         */
        public NSSummaryTableModel2(NameServerEntrySummaryDialog owner, Vector inputEntry) {
            super();
            this.owner = owner;
            this.nsInfoEntry = inputEntry;

        }

        /**
         * updates the contents with the inputted entry.
         */
        public void updateEntry(Vector inputEntry) {
            this.nsInfoEntry = inputEntry;
            this.fireTableDataChanged();
        }

        /**
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {
            return 4;
        }
        /**
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount() {
            // A single row holds both the zone list and the alias list.
            return 1;
        }

        /**
         * Only the value columns are editable, which is what lets TextAreaCellEditor supply its
         * scrollable view there.
         */
        public boolean isCellEditable(int row, int column) {
            if ((column == 1) || (column == 3)) {
                return true;
            }else {
                return false;
            }
        }

        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int col) {
            // Label columns return fixed HTML text with line breaks so the multi-line caption fits
            // the tall row.
            if (col == 0) {
                StringBuffer sb = new StringBuffer();
                sb.append("<html><right>");
                sb.append("Member of Zones: ");
                sb.append("<br>");
                sb.append("(*: Effective Zones) ");
                sb.append("</right></html>");
                return sb.toString();
            }else if (col == 2) {
                StringBuffer sb = new StringBuffer();
                sb.append("<html><right>");
                sb.append("Member of Aliases: ");
                sb.append("<br>");
                sb.append("(including aliases  ");
                sb.append("<br>");
                sb.append("assigned at both node");
                sb.append("<br>");
                sb.append("level and port level)");
                sb.append("</right></html>");
                return sb.toString();
            }else if (col == 1){
                // Element 11 is cast to String and read as a comma-delimited zone list.
                String zoneMembers = (String) this.nsInfoEntry.elementAt(11);
                return getLineDelimitedZoneAliasMemberString(zoneMembers);
            }else if (col == 3) {
                String aliasMembers = (String) this.nsInfoEntry.elementAt(12);
                return getLineDelimitedZoneAliasMemberString(aliasMembers);
            }
            return "";
        }

        /**
         * Splits on commas and trims each name, one name per line. For example, "z1, z2" gives
         * "z1\nz2" and an empty string gives "". A whitespace-only token after the first still
         * leaves an empty line, because the newline is appended before the blank check.
         */
        private String getLineDelimitedZoneAliasMemberString(String commaDelimitedMembers) {
            StringTokenizer stk = new StringTokenizer(commaDelimitedMembers,",");
            StringBuffer sb = new StringBuffer();

            // The first name is added without a leading newline so the result never starts with an
            // empty line.
            if (stk.hasMoreTokens()) {
                sb.append(stk.nextToken().trim());
            }
            while(stk.hasMoreTokens()) {
                sb.append("\n");
                String tok = stk.nextToken();
                if (tok.trim().length() == 0) {
                    continue;
                }
                sb.append(tok.trim());
            }
            return sb.toString();
        }
    } // class NSSummaryTableModel2

    /**
     * label cell renderer (label columns 0 and 2)
     */
    static class LabelCellRenderer extends DefaultTableCellRenderer {

        /**
         * owner dialog
         */
        private final NameServerEntrySummaryDialog owner;

        /**
         * constructs new LabelCellRenderer
         */
        LabelCellRenderer(NameServerEntrySummaryDialog owner) {
            super();
            this.owner = owner;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                      boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            // Null or empty labels return the unconfigured renderer, which the shown code never
            // gives any text, so the cell stays blank.
            if (value == null) {return this;}
            if (value.equals("")) {return this;}
            // Appends a colon and spacing and aligns the label right and to the top, so labels sit
            // beside the first line of tall cells.
            JLabel retLbl = new JLabel(value.toString()+":   ",JLabel.RIGHT);
            retLbl.setVerticalAlignment(JLabel.NORTH);
            return retLbl;
        }
    }
    /**
     * value cell renderer (single label)
     */
    static class ValueCellRenderer extends DefaultTableCellRenderer {

        /**
         * owner dialog
         */
        private final NameServerEntrySummaryDialog owner;

        /**
         * constructs new ValueCellRenderer
         */
        ValueCellRenderer(NameServerEntrySummaryDialog owner) {
            super();
            this.owner = owner;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            // Checks the label to the left; a blank label (a row past the index array) leaves the
            // value blank too. Otherwise a null or empty value is shown as "N/A".
            if ("".equals(table.getValueAt(row, column-1))) {return this;}
            else {
                if (value == null || value.toString().equals("")) {
                    return new JLabel("N/A");
                }else {
                    return new JLabel(value.toString());
                }
            }
        }
    }


    /**
     * TextArea cell renderer (multi-line, read-only)
     */
    static class TextAreaCellRenderer extends DefaultTableCellRenderer {

        /**
         * owner dialog
         */
        private final NameServerEntrySummaryDialog owner;

        /**
         * constructs new TextAreaCellRenderer
         */
        TextAreaCellRenderer(NameServerEntrySummaryDialog owner) {
            super();
            this.owner = owner;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            JTextArea area = null;

            // An empty member list is shown as "None" instead of a blank area.
            if (value == null || value.toString().equals("")) {
                area= new JTextArea("None");
            }else {
                area= new JTextArea(value.toString());
            }
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            area.setEditable(false);
            area.setBackground((new JScrollPane()).getBackground());
            // A read-only, word-wrapping text area inside a scroll pane, returned as the cell's
            // painted image.
            return new JScrollPane(area);
        }
    }

    /**
     * TextArea cell editor
     * used for member of zones and member of aliases.
     */
    static class TextAreaCellEditor extends DefaultCellEditor {

        /**
         * owner
         */
        private final NameServerEntrySummaryDialog owner;

        /**
         *  constructs default cell editor
         */
        public TextAreaCellEditor(NameServerEntrySummaryDialog owner) {
            // DefaultCellEditor requires a component; this JTextField is never shown because
            // getTableCellEditorComponent is overridden.
            super(new JTextField());
            this.owner = owner;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {
            JTextArea area = null;

            if (value == null || value.toString().equals("")) {
                area= new JTextArea("None");
            }else {
                area= new JTextArea(value.toString());
            }
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            // Not editable, so editing only allows scrolling and never changes the model.
            area.setEditable(false);
            area.setBackground((new JScrollPane()).getBackground());
            return new JScrollPane(area);
        }
    }


    /**
     * cancel button class. handles cancel operation
     */
    static class Cancel extends ActionButton {

        /**
         * owner dialog
         */
        private final NameServerEntrySummaryDialog owner;

        /**
         * constructor
         *
         * @param owner owner dialog
         */
        public Cancel(NameServerEntrySummaryDialog owner) {
            super("CANCEL", null, null, 'c');
            this.owner = owner;
        }
        /**
         *  hides and disposes the owner dialog.
         */
        public void actionPerformed(ActionEvent eve){
            // Hides the dialog, then disposes it to release its window resources.
            this.owner.setVisible(false);
            this.owner.dispose();
        }
    } // class Cancel
} // class NameServerEntrySummaryDialog
