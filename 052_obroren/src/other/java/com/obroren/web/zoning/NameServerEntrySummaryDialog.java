/*
 * Shows a modal detail view of one name-server entry. A raw array of field values is turned into a
 * keyed Hashtable and enriched with zone and alias membership, a vendor string, an area number
 * and, optionally, the active port WWNs. It is then flattened into a Vector ordered like
 * NS_COLUMN_NAMES. Two table models share that Vector: the upper one lays the fields out as
 * label/value pairs in two column pairs, and the lower one shows the zone and alias lists as
 * wrapped text. Both tables sit in one scroll pane above a single Cancel button that disposes the
 * dialog.
 */
package com.obroren.web.zoning;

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
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class NameServerEntrySummaryDialog extends ZDialog implements ZoneConstants {
    
    /**
     * Holds the dialog's only button, matching BUTTONS; slot CANCEL (0) is filled while the layout
     * is built.
     */
    protected JButton[] buttons    = new JButton[1];
    private JLabel titleLbl        = null;
    /**
     * Both models receive the same entry Vector and are kept so updateModel can swap in a new
     * entry later.
     */
    private NSSummaryTableModel topModel  = null;
    private NSSummaryTableModel2 bottomModel  = null;
    protected static final int BUTTONS = 1;
    protected static final int CANCEL = 0;

    public NameServerEntrySummaryDialog(Dialog owner, String[] info, Fabric doc) {
        super(owner);
        constructDialog(info, doc);
        setLocationRelativeTo(owner);
    }

    public NameServerEntrySummaryDialog(Frame owner, String[] info, Fabric doc) {
        super(owner);
        constructDialog(info, doc);
        setLocationRelativeTo(owner);
    }

 /**
  * Passing wwns adds their space-joined text under the port WWN key; the other array constructor
  * passes null and adds nothing.
  */
 public NameServerEntrySummaryDialog(Dialog owner, String[] info, Fabric doc, Vector wwns) {
        super(owner);
        constructDialog(info, doc, wwns);
        setLocationRelativeTo(owner);
    }

    /**
     * The Vector variants take an already flattened entry, ordered like NS_COLUMN_NAMES, and skip
     * the Hashtable conversion entirely.
     */
    public NameServerEntrySummaryDialog(Frame owner, Vector info, Fabric doc) {
        super(owner);
       constructDialog(info, doc);
         setLocationRelativeTo(owner);
    }

    public NameServerEntrySummaryDialog(Dialog owner, Vector info, Fabric doc) {
        super(owner);
        constructDialog(info, doc);
        setLocationRelativeTo(owner);
    }
    
    public void constructDialog(String[] info, Fabric doc) {
       constructDialog(info, doc, null);
    }
     
    /**
     * Values in info are matched to NS_INFO_KEYS by position, and only the first
     * min(NS_INFO_KEYS.length, info.length) are read. The output order comes from the second
     * column of NS_COLUMN_NAME_KEY_MAP, so any key never put in the table yields a null element in
     * the Vector.
     */
    public void constructDialog(String[] info, Fabric doc, Vector wwns) {
        Hashtable table = new Hashtable();
        String[] keys = new String[NS_COLUMN_NAMES.length];
        for (int i = 0; i < NS_COLUMN_NAMES.length; i++) {
            keys[i] = NS_COLUMN_NAME_KEY_MAP[i][1];
        }
        String number = null;
        int n = -1;
        Vector vec = new Vector();
        int j = 0;
        for (int i=0; i<NS_INFO_KEYS.length && j < info.length; i++, j++) {
           // A null field is treated as empty text, so trim and the later checks need no special
           // case.
           if (info[j] == null) {
                number = "";
            } else {
                 number = info[j].trim();
            }
           n = -1;
           // n stays -1 when the text is not a decimal integer; the exception is swallowed and the
           // raw text is stored instead.
           try {
             n = Integer.parseInt(number);
           } catch(NumberFormatException nfe) {
             
           }
           // Only short decimal values become Integers: "12" is stored as 12, while "1234", "-1"
           // and non-numeric text stay as the trimmed String.
           if (n != -1 && number.length() <= 3 && !number.equals("N/A")) {
               table.put(NS_INFO_KEYS[i], new Integer(n));
           } else {
               table.put(NS_INFO_KEYS[i], number);
           }

           // The sixth field also yields an Area number from its third and fourth characters read
           // as hex, e.g. "01a300" gives "a3" = 163. A shorter or non-hex value throws, which is
           // caught and leaves no Area entry.
           if (i == 5){
             try{
               n = Integer.parseInt(number.substring(2,4),16);
               table.put("Area", new Integer(n));
             }catch(Exception e){
             }
           }
       }
       // Membership is resolved against the fabric using the keyed values collected in the loop,
       // so these lookups have to come after it.
       table.put("Member Of Zones", 
                 NameServerMainPanel.getParentZones(table, doc));
       table.put("Member Of Aliases",
                 NameServerMainPanel.getParentAliases(table, doc));
         // The vendor string is derived from the value held under NS_INFO_KEYS[1], cast to String.
         table.put(NS_INFO_KEYS[13], 
		WWN.getVendorStringFromWWNString((String)table.get(NS_INFO_KEYS[1])));
        // Each WWN is followed by one space, so two WWNs w1 and w2 give "w1 w2 " with a trailing
        // space.
        if (wwns != null) {
            Iterator itr = wwns.iterator();
            String activeWwns = "";
            while (itr.hasNext()) {
                WWN wwn = (WWN) itr.next();
                activeWwns += wwn.toString() + " ";
            } 
            table.put("deviceport.portwwn", activeWwns);
        }
        // keys[i] maps display column i to its Hashtable key, so the Vector follows
        // NS_COLUMN_NAMES order.
        for (int i= 0; i < NS_COLUMN_NAMES.length; i++) {
            vec.addElement(table.get(keys[i]));
        }

        constructDialog(vec, doc);
    }
    
    /**
     * Builds the layout from a flattened entry. Element 2 names the device in both the window
     * title and the heading, and elements 11 and 12 feed the lower table.
     */
    private void constructDialog(Vector info, Fabric doc) {
        this.setModal(true);
        getContentPane().setLayout(new BorderLayout());
        this.setSize(630, 300);
        setTitle("Name Server Information for " + info.elementAt(2));
        setResizable(true); 
        JPanel toppane = new JPanel();
        titleLbl = new JLabel("Detail View for Device " + info.elementAt(2));
        toppane.add(titleLbl);
        getContentPane().add(toppane, BorderLayout.NORTH);
        JPanel buttonPanel = new JPanel();
        buttons[0] = new Cancel(this);
        // The button's preferred size is copied from a throwaway button labelled with seven X
        // characters, fixing its width independently of its own label.
        buttons[0].setPreferredSize(new JButton("XXXXXXX").getPreferredSize());
        buttonPanel.add(buttons[0]);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        //scroll pane
        topModel = new NSSummaryTableModel(this, info);
        // The false flag gives 18-pixel rows that show N/A for blanks; the true flag below gives
        // 80-pixel wrapped text areas that show None for blanks.
        NSSummaryTable table = new NSSummaryTable(this, topModel, false);
      

        bottomModel = new NSSummaryTableModel2(this, info);
        NSSummaryTable table2 = new NSSummaryTable(this, bottomModel, true);

        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        // The field table sits at the top at its natural height and the membership table fills the
        // center; the outer scroll pane handles overflow for both.
        tablePanel.add(table, BorderLayout.NORTH);
        tablePanel.add(table2, BorderLayout.CENTER);

        JScrollPane mainScroll =  new JScrollPane(tablePanel);      
        mainScroll.setBorder(BorderFactory.createEmptyBorder());
        getContentPane().add(mainScroll, BorderLayout.CENTER);
        // Empty east and west panels act as side margins around the scroll pane.
        getContentPane().add(new JPanel(), BorderLayout.EAST);
        getContentPane().add(new JPanel(), BorderLayout.WEST);       
       
    }

    /**
     * Points both models at a new entry, which fires a data change in each. It then refreshes the
     * heading and title from element 2 and shows the dialog if it is not already showing.
     */
    private void updateModel(Vector info) {
        topModel.updateEntry(info);
        bottomModel.updateEntry(info);
        titleLbl.setText("Detail View for Device " + info.elementAt(2));
        setTitle("Name Server Information for " + info.elementAt(2));
        validate();
        if (!isShowing()) {
            show();
        }
    }

 
    static class Cancel extends ActionButton {
        private final NameServerEntrySummaryDialog owner;
        
      
        public Cancel(NameServerEntrySummaryDialog owner) {
            super("CANCEL", null, null, 'c');
            this.owner = owner;
        }
        
        /**
         * Hides the owner, then disposes it to release its window resources.
         */
        public void actionPerformed(ActionEvent  e) {
           owner.setVisible(false);
           owner.dispose();
        }
    }
    
     /**
      * Editor for the membership cells. It returns a new read-only, word-wrapped text area inside
      * a scroll pane instead of the JTextField passed to the superclass, and shows None for a null
      * or empty value.
      */
     static class TextAreaCellEditor extends DefaultCellEditor {
        private final NameServerEntrySummaryDialog owner;
        
        public TextAreaCellEditor(NameServerEntrySummaryDialog owner) {
            super(new JTextField());
            this.owner = owner;
        }
       
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   int row, int column) {
             
            JTextArea val = null;
            if (value == null || value.toString().equals("")) {
              val = new JTextArea("None");
            } else {
              val = new JTextArea(value.toString());                           
            }
            val.setLineWrap(true);
            val.setWrapStyleWord(true);
	    val.setEditable(false);
            // Copying a fresh JScrollPane's background makes the text area match the surrounding
            // panel instead of showing white.
            val.setBackground((new JScrollPane()).getBackground());                  
            JScrollPane pane = new JScrollPane(val);
            return pane;                     
       }
    }

    /**
     * Renderer counterpart of TextAreaCellEditor that builds the same scrollable text area on
     * every paint; the lower table's 80-pixel rows give it room for several wrapped lines.
     */
    static class TextAreaCellRenderer extends DefaultTableCellRenderer {
        private final NameServerEntrySummaryDialog owner;
        TextAreaCellRenderer(NameServerEntrySummaryDialog owner) {
            this.owner = owner;
        }
        public Component getTableCellRendererComponent(JTable table, 
                                      Object value,  boolean isSelected,
                                      boolean hasFocus,int row, int column) {
            JTextArea val = null;
            if (value == null || value.toString().equals("")) {
              val = new JTextArea("None");
            } else {
              val = new JTextArea(value.toString());                           
            }
            val.setLineWrap(true);
            val.setWrapStyleWord(true);
	    val.setEditable(false);
            val.setBackground((new JScrollPane()).getBackground());                  
            JScrollPane pane = new JScrollPane(val);
            return pane;
        }
    }

    /**
     * Renders the upper table's value cells, showing N/A for null or empty text. Because a new
     * JLabel is returned each time, selection and focus styling are ignored.
     */
    static class ValueCellRenderer extends DefaultTableCellRenderer {
        private final NameServerEntrySummaryDialog owner;
        ValueCellRenderer(NameServerEntrySummaryDialog owner) {
            this.owner = owner;
        }
        public Component getTableCellRendererComponent(JTable table, 
                                      Object value,  boolean isSelected,
                                      boolean hasFocus,int row, int column) {
             if (value == null || value.toString().equals("")) {
               return new JLabel("N/A"); 
             } else {
               return new JLabel(value.toString());                           
             }
        }
    }
  
    /**
     * Turns a field name into a right-aligned, top-aligned caption, e.g. "Port" becomes "Port:
     * ". A null value returns this renderer unconfigured.
     */
    static class LabelCellRenderer extends DefaultTableCellRenderer {
        private final NameServerEntrySummaryDialog owner;
       
        LabelCellRenderer(NameServerEntrySummaryDialog owner) {
            this.owner = owner;
        }

        public Component getTableCellRendererComponent(JTable table, 
                                      Object value,  boolean isSelected,
                                      boolean hasFocus,int row, int column) {
            if (value == null) return this;
            JLabel res = new JLabel(value.toString() + ":   ", JLabel.RIGHT);
            res.setVerticalAlignment(SwingConstants.TOP);
            return res;
        }
    }

    
    /**
     * Single-row model for the lower table. Columns 0 and 2 hold fixed HTML captions, and columns
     * 1 and 3 hold the entry's zone list (element 11) and alias list (element 12), one name per
     * line.
     */
    static class NSSummaryTableModel2 extends AbstractTableModel {
        private final NameServerEntrySummaryDialog owner;
        private Vector nsInfoEntry;

        public NSSummaryTableModel2(NameServerEntrySummaryDialog owner, 
                                    Vector entry) {
            this.owner = owner;
            this.nsInfoEntry = entry;
        }

        public void updateEntry(Vector entry) {
            nsInfoEntry= entry;
            fireTableDataChanged();
        }

        public int getColumnCount() {
            return 4;
        }

        public int getRowCount() {
            return 1;
        }
        
        /**
         * Only the list columns are editable, which lets JTable open the scrollable
         * TextAreaCellEditor on them.
         */
        public  boolean isCellEditable(int row, int col) {
          if (col == 1 || col == 3) {
            return true;
          } else {
            return false;
          }
        }

        public Object getValueAt(int row, int col) {
            
            if (col == 0) {
              StringBuffer strBuff = new StringBuffer();
              strBuff.append("<html><right>");
              strBuff.append("Member of Zones: ");
              strBuff.append("<br>");
              strBuff.append("(*: Effective Zones) ");
              strBuff.append("</right></html>");
              return strBuff.toString(); 
            } else if (col == 2) {
               StringBuffer strBuff = new StringBuffer();
               strBuff.append("<html><right>");
               strBuff.append("Member of Aliases: ");
               strBuff.append("<br>");
               strBuff.append("(including aliases  ");
               strBuff.append("<br>");
               strBuff.append("assigned at both node");
               strBuff.append("<br>");
               strBuff.append("level and port level)");
               strBuff.append("</right></html>");
               return strBuff.toString(); 
            } else if (col == 1) {

              return getLineDelimitedZoneAliasMemberString
                               ((String)nsInfoEntry.elementAt(11));
            } else if (col == 3) {
              return getLineDelimitedZoneAliasMemberString
                              ((String)nsInfoEntry.elementAt(12));
            } else {
               return "";
            }
        }

        /**
         * StringTokenizer already skips the empty gaps between adjacent commas, and blank tokens
         * are skipped here, so "z1, z2, ,z3" yields z1, z2 and z3 on separate lines. An empty
         * input yields an empty string.
         */
        private String getLineDelimitedZoneAliasMemberString(String input) {
                                     
          StringTokenizer st = null;
          st = new StringTokenizer(input, ",");
          StringBuffer value = new StringBuffer();
          if (st.hasMoreTokens()) {
            value.append(st.nextToken().trim());
          }

          while (st.hasMoreTokens()) {
            String temp = st.nextToken();
            if (temp.trim().length() == 0) continue;
            if (value.length() > 0) value.append("\n");
            value.append(temp.trim());    
          }
          return value.toString();
        }

    }

    /**
     * Upper-table model in which each row pairs a field from DETAIL_VIEW_LEFT_COL_INDEX with one
     * from DETAIL_VIEW_RIGHT_COL_INDEX. Both arrays hold positions into NS_COLUMN_NAMES and into
     * the entry Vector.
     */
    static class NSSummaryTableModel extends AbstractTableModel {
        private final NameServerEntrySummaryDialog owner;
        private Vector nsInfoEntry;

        public NSSummaryTableModel(NameServerEntrySummaryDialog owner, 
                                    Vector entry) {
            this.owner = owner;
            this.nsInfoEntry = entry;
        }

        public void updateEntry(Vector entry) {
            nsInfoEntry= entry;
            fireTableDataChanged();
        }

        public int getColumnCount() {
            return 4;
        }

        public int getRowCount() {
            // The row count follows the left index array. If the right array is shorter, the extra
            // rows raise an index error in getValueAt and show empty cells through its catch.
            return DETAIL_VIEW_LEFT_COL_INDEX.length;
        }

        public Object getValueAt(int row, int col) {
            int tmp;
            try {
            if (col == 0) {
                tmp = DETAIL_VIEW_LEFT_COL_INDEX[row];
                return NS_COLUMN_NAMES[tmp];
           } else if (col == 2) {
                tmp = DETAIL_VIEW_RIGHT_COL_INDEX[row];
                return NS_COLUMN_NAMES[tmp];
           } else if (col == 1) {
              tmp = DETAIL_VIEW_LEFT_COL_INDEX[row];
              return nsInfoEntry.elementAt(tmp);
           } else  if (col == 3) {
              tmp = DETAIL_VIEW_RIGHT_COL_INDEX[row];
              return nsInfoEntry.elementAt(tmp);
           } else {
              return "";
           }
           } catch (Exception e) { 
             return "";}
           
        }	
    }
       
    /**
     * Shared table for both models, with bInternal selecting the membership layout. Columns are
     * looked up by the model's column names, which here are AbstractTableModel's defaults A to D
     * and match the identifiers JTable creates.
     */
    static class NSSummaryTable extends JTable {
        private final NameServerEntrySummaryDialog owner;
         
        public NSSummaryTable(NameServerEntrySummaryDialog owner, 
                              TableModel model, boolean bInternal) {
            super(model);
            this.owner = owner;
            
            TableColumn column = getColumn(getModel().getColumnName(0));
            column.setCellRenderer(new LabelCellRenderer(owner));
            setLabelColumnWidth(column);
            
            
            column = getColumn(getModel().getColumnName(2));
	    column.setCellRenderer(new LabelCellRenderer(owner));
	    setLabelColumnWidth(column);

            column = getColumn(getModel().getColumnName(1));
            if (bInternal) {
              column.setCellRenderer(new TextAreaCellRenderer(owner));
              column.setCellEditor(new TextAreaCellEditor(owner));
            } else {
              column.setCellRenderer(new ValueCellRenderer(owner));
            }

            column = getColumn(getModel().getColumnName(3));
           if (bInternal) {
              column.setCellRenderer(new TextAreaCellRenderer(owner));
              column.setCellEditor(new TextAreaCellEditor(owner));
            } else {
              column.setCellRenderer(new ValueCellRenderer(owner));
            }

            // With the header and grid hidden, the table reads as a form of captions and values.
            getTableHeader().setVisible(false);
            setShowGrid(false);
            if (bInternal) {
              setRowHeight(80);
              this.setEditingRow(0);
            } else {
              setRowHeight(18);
            }
            this.setBackground((new JScrollPane()).getBackground());
        }

       /**
        * Equal preferred, minimum and maximum widths pin the caption columns at 135 pixels.
        */
       private void setLabelColumnWidth(TableColumn column) {
           column.setPreferredWidth(135);
           column.setMinWidth(135);
           column.setMaxWidth(135);
       }
    }
}
