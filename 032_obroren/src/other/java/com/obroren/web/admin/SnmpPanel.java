/*
 * Edits an SNMP settings document through a Swing panel: three text fields and a checkbox hold the
 * plain settings, and three tables hold SNMPv1 community/trap recipients, access-control hosts and
 * SNMPv3 trap recipients. setPanelFromDoc copies the SnmpDoc into the widgets and installs new
 * table models that keep the HashMaps returned by the document's getters, so cell edits are
 * written into the lists those maps hold. setDocFromPanel copies the text fields back, stops table
 * edits and collects length and IP-address errors into one DataFormatException. The models report
 * bad IP addresses by writing messages into the panel's wrong* fields, and the isReset, isRefresh
 * and isSetDoc flags decide whether those messages also pop up at once.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SnmpPanel extends DocPanel implements SwitchAdminConstantsIf
{

    /**
     * Each index equals the trap level number, so index 3 is "3 - Warning"; the models store that
     * index as a string. The shared array is returned, not a copy.
     */
    public String [] getTrapLevel(){
        return TRAP_LEVEL_STRINGS;  
    }

    private static final String DISPLAY_NAME = "SNMP";
    private static final String TOOL_TIP_NAME = "Configure SNMP parameters";


     /**
      * Position matters: the models turn a stored level string such as "4" into
      * TRAP_LEVEL_STRINGS[4], and getLevelIndex maps a label back to its position, so reordering
      * the entries changes what is saved.
      */
     private static final String [] TRAP_LEVEL_STRINGS = {
        "0 - None",
        "1 - Critical",
        "2 - Error",
        "3 - Warning",
        "4 - Informational",
        "5 - Debug"
     };


    /**
     * Set while reset, refresh or setDocFromPanel stops table edits; the table models read these
     * flags and skip the immediate error dialog for a bad IP address during those calls, so only
     * the stored message remains.
     */
    private boolean isReset = false;  
    private boolean isRefresh = false;
    private boolean isSetDoc = false;
    /**
     * Last invalid IP message recorded by a table model; setDocFromPanel clears all three before
     * stopping edits and then folds any that were set into its exception text.
     */
    private String wrongTrapRecipient = null;
    private String wrongAccessHost = null;
    private String wrongV3TrapRecipient = null;
    /**
     * Shown by CsModel when a community string is shorter than 2 or longer than 16 characters.
     */
    private static final String ERROR1 = "Please enter a Community String of length between 2 - 16.";
    /**
     * Shown by the community table's click listener, and used as its tool tip, whenever the
     * document reports SNMPv1 disabled.
     */
    private static final String csMsg1 = "Please enable SNMPv1 protocol prior to configuring SNMPv1 Community/Trap Recipient";
   
    
    private JTextField nameTf, 
                       descTf, 
                       locTf;
 
    private JCheckBox trapCb;
    private JTable csTable;   
    private JTable aclTable;     
     
    private JTable SNMPV3TrapTable;
    private JPanel  jointPanel;
     
    private JPanel  csPanel;
     
    private JPanel  aclPanel;
    private JPanel  SNMPV3TrapPanel;
        
    private JPanel northPanel;
    private JPanel northLeftPanel;

    /**
     * Both halves are built here, so the tables and panels exist before setPanelFromDoc runs; that
     * method uses them without null checks.
     */
    public SnmpPanel() {
        super();
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(getNorthPanel());
        add(getSouthPanel(), BorderLayout.SOUTH);
    }


    /**
     * Builds the componets to add to the center panel.
     * @return - the created panel.
     */
    public JPanel getNorthPanel() 
    {
        // add the simple string fields
        JPanel tablePanel = new JPanel(new GridLayout(2, 1));

        // Three label/field rows; components fill the grid left to right, so each label must be
        // added just before its text field.
        JPanel centerPanel = new JPanel(new GridLayout(3, 2, 5, 5));
        centerPanel.add(new JLabel("Contact Name", JLabel.RIGHT));

        nameTf = new JTextField();
        nameTf.setToolTipText("Enter SNMP Contact Name between 4 and 255 characters");
        centerPanel.add(nameTf);

        centerPanel.add(new JLabel("Description", JLabel.RIGHT));
        descTf = new JTextField();
        centerPanel.add(descTf);
        descTf.setToolTipText("Enter SNMP Description between 4 and 255 characters");

        centerPanel.add(new JLabel("Location", JLabel.RIGHT));

        locTf = new JTextField();
        locTf.setToolTipText("Enter SNMP Location between 4 and 255 characters");
        centerPanel.add(locTf);
        centerPanel.setBorder(new TitledBorder("SNMP Information"));

        JPanel trapsPanel = new JPanel(new BorderLayout());
        trapCb = new JCheckBox("Enable Authentication Trap");
        trapsPanel.add(trapCb, BorderLayout.WEST);


        csPanel = new JPanel(new GridLayout(1, 1, 5, 5));
        csPanel.setBorder(new TitledBorder("SNMPv1 Community/Trap Recipient"));
		
        csTable = new JTable();  
        csTable.setRowHeight(21);
        // The listener only warns on click; the table's enabled state is set separately in
        // setPanelFromDoc through the context's enableAll.
        csTable.addMouseListener(new CSTableMouseAdapter(this,csTable));
        csTable.setToolTipText("Configure SNMPv1 Community/Trap Recipient");
        JScrollPane csSP = new JScrollPane(csTable);    
        csPanel.add(csSP);


        aclPanel = new JPanel(new GridLayout(1, 1, 5, 5));
        aclPanel.setBorder(new TitledBorder("Access Control List"));
        
        aclTable = new JTable();
        aclTable.setRowHeight(21);
        JScrollPane aclSP = new JScrollPane(aclTable);
        aclPanel.add(aclSP);

        SNMPV3TrapPanel = new JPanel(new GridLayout(1, 1, 5, 5));
        SNMPV3TrapPanel.setBorder(new TitledBorder("SNMPv3 Trap Recipient"));
        
        SNMPV3TrapTable = new JTable();
        JScrollPane bioSP = new JScrollPane(SNMPV3TrapTable);
        SNMPV3TrapPanel.add(bioSP);
        
        //next: add to jointPanel grid layout depending on which panels need to be drawn

        jointPanel = new JPanel(new GridLayout(1, 2));
        // Initial layout shows both bottom tables; setPanelFromDoc rebuilds jointPanel and drops
        // aclPanel when the fabric is secured.
        jointPanel.add( csPanel);
        jointPanel.add( aclPanel);

        northLeftPanel = new JPanel(new BorderLayout()); 
        northLeftPanel.add(centerPanel, BorderLayout.NORTH);
        northLeftPanel.add(trapsPanel);
        
        northPanel = new JPanel(new GridLayout(1, 2));
        northPanel.add(northLeftPanel);
        northPanel.add(SNMPV3TrapPanel);
        
        // tablePanel uses GridLayout, which ignores BorderLayout constraints; only the add order
        // counts, giving northPanel the top row and jointPanel the bottom row at equal heights.
        tablePanel.add(northPanel, BorderLayout.NORTH);
        tablePanel.add(jointPanel, BorderLayout.CENTER);

        return tablePanel;
    }


    /**
     * Builds the south panel
     * @return the created panel
     */
    private JPanel getSouthPanel() 
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.setBorder(getCommonButtonBorder());
        // Buttons are chosen by bit index in a set from the base class; appendCommonButtons reads
        // the set bits, so changing these indices changes which shared buttons appear.
        BitSet buttons = getEmptyCommonButtons();
        buttons.set(1);
        buttons.set(2);
        buttons.set(4);
        appendCommonButtons(panel, buttons);
        return panel;
    }
    
    
    /**
     * Display name used in the tab pane.
     * @return the display name
     */
    public String getDisplayName() 
    {
        return DISPLAY_NAME;
    }

    
    /**
     * Get the tool tip
     * @return the tool tip for this panel
     */
    public String getTip() 
    {
        return(TOOL_TIP_NAME);
    }


    /**
     * Sets the document from the panel.
     *
     * @throws DataFormatException if a required field is null
     */
    public void setDocFromPanel() throws DataFormatException 
    {
        // bits marks failed fields by position, 0 for contact name, 1 for description and 2 for
        // location, and is passed in the exception along with the message.
        BitSet bits = null;

        try {
            SnmpDoc d = (SnmpDoc)getDoc();
            bits = new BitSet(d.getAttributeCount());
            String s = "";
 
            s = "";
            // Each text field is trimmed and accepted only at 4 to 255 characters; a field out of
            // range is not copied, so the document keeps its old value. Example: "  ab  " trims to
            // length 2, so bit 0 is set and setName is skipped.
            s = nameTf.getText().trim();
            if (s.length() >= 4 && s.length() <= 255)
                 d.setName(s);
            else bits.set(0);

            s = "";
            s = descTf.getText().trim();
            if (s.length() >= 4 && s.length() <= 255)
                d.setDesc(s);
            else bits.set(1);


            s = "";
            s = locTf.getText().trim();
                if (s.length() >= 4 && s.length() <= 255)
                d.setLocation(s);
            else bits.set(2);
            
            // The checkbox is copied with no validation.
            d.setTrapEnable(trapCb.isSelected());
            // Old recipient and host errors are cleared first, then edits are stopped with
            // isSetDoc set, so any setValueAt that runs during these calls records an invalid IP
            // message instead of showing a dialog.
            this.isSetDoc = true;
            wrongAccessHost = null;
            wrongTrapRecipient = null;
            wrongV3TrapRecipient = null;
            this.stopTableEdits(csTable);
            this.stopTableEdits(SNMPV3TrapTable);
            // The ACL table only gets a model from setPanelFromDoc when the fabric is not secured,
            // and this check follows the same branch.
            if(!d.isFabricSecured())
                this.stopTableEdits(aclTable);
            this.isSetDoc = false;
        } catch(Exception exe) {
            Debug.printTrace(exe);
            showException("SnmpPanel: Error in setDocFromPanel: " + exe.getMessage());
        }

        // Messages join with newlines in a fixed order: access host, SNMPv1 trap recipient, SNMPv3
        // trap recipient, then the length notice.
        StringBuffer buff = new StringBuffer();

        if(wrongAccessHost != null){
            buff.append(wrongAccessHost);
        }
        if(wrongTrapRecipient != null){
            if(buff.length() > 0){
                buff.append('\n');
            }
            buff.append(wrongTrapRecipient);
        }
        if(wrongV3TrapRecipient != null){
            if(buff.length() > 0){
                buff.append('\n');
            }
            buff.append(wrongV3TrapRecipient);
        }

        // bits.length() is above zero only when some field failed; for example, only the location
        // failing sets bit 2 and gives length 3.
        if (bits.length() > 0) {
            if(buff.length() > 0){
                buff.append('\n');
            }
            buff.append("The following fields are not between 4 and 255 characters:");
        }
        // When every check passed, nothing is added to buff and the method returns normally.
        if(buff.length() > 0){
            throw new DataFormatException(buff.toString(), bits);
        }
    }

    
    /**
     * Sets the panel from the document.
     */
    public final void setPanelFromDoc() 
    {
        try {
            // Rebuilds all widgets from the document on each call: text and checkbox first, then
            // the bottom tables, each with a new model, editors and renderers.
            SnmpDoc d = (SnmpDoc)getDoc();
            nameTf.setText(d.getName());
            descTf.setText(d.getDesc());
            locTf.setText(d.getLocation());
            trapCb.setSelected(d.getTrapEnable());

            Vector v = new Vector();
            for (int i = 0; i < TRAP_LEVEL_STRINGS.length; i++) {
                v.add(TRAP_LEVEL_STRINGS[i]);
            }
            DefaultComboBoxModel bridgePriModel =
                            new DefaultComboBoxModel(v);


            // jointPanel is emptied and refilled so its column count follows the fabric-secured
            // state: one column with just the community table when secured, two with the ACL table
            // otherwise.
            jointPanel.removeAll();
            if(d.isFabricSecured()){
                 jointPanel.setLayout(new GridLayout(1,1));
                 jointPanel.add(csPanel);
            }else{
                 jointPanel.setLayout(new GridLayout(1,2));
                 jointPanel.add(csPanel);
                 jointPanel.add(aclPanel);

                // the table and combo boxes

                AclModel model1 = new AclModel(this);
                // The ACL model, editor and renderer are built only in the unsecured branch; when
                // secured, aclTable keeps whatever model it had but is not shown.
                model1.setAcl(d.getAcl());

                aclTable.setModel(model1);

                aclTable.sizeColumnsToFit(-1);
                aclTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

                AccessControlRenderer actrenderer2 = new AccessControlRenderer(this);

                actrenderer2.setToolTipText("Click to get access control list");

                // Columns are looked up by header text, so AclModel's header names must match the
                // table's column identifiers; column 1 edits through a Read Only/Read Write combo
                // and displays through the one-item renderer.
                TableColumn rwTabCol = aclTable.getColumn(model1.getColumnName(1));

                JComboBox rwComboBox = new JComboBox(model1.getRwLabel());
                rwTabCol.setCellEditor(new DefaultCellEditor(rwComboBox));
                rwTabCol.setCellRenderer(actrenderer2);
                ((AclModel)aclTable.getModel()).fireTableDataChanged();
            }

          // The community model is replaced on every call, and its editable flag decides which
          // columns isCellEditable allows.
          CsModel model1 = new CsModel(this);
          model1.setCS(d.getCS());
            csTable.setModel(model1);
            //disable the comm string editor if in secure mode but in fcs standby mode
            if(d.isFabricSecured()&&(!(d.isFcsPrimary()))){
                model1.setEditable(false);
            }else{
      		model1.setEditable(true);
            }
            csTable.sizeColumnsToFit(-1);
            csTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

            // trap level combo box
            TableColumn selectCol = csTable.getColumn(model1.getColumnName(3));
            // Trap level, column 3, edits by choosing one of the TRAP_LEVEL_STRINGS labels;
            // setValueAt turns that label back into its index.
            JComboBox levelComboBox = new JComboBox(this.getTrapLevel());
            selectCol.setCellEditor(new DefaultCellEditor(levelComboBox));
 
            // actrenderer1 is reused below for the SNMPv3 trap level column; sharing works because
            // getTableCellRendererComponent resets its model on every call.
            AccessControlRenderer actrenderer1 = new AccessControlRenderer(this);
            actrenderer1.setToolTipText("Click to get trap level");
            selectCol.setCellRenderer(actrenderer1);
            //v1 community part
            if (d.getSnmpv1Enable() == true)
            {
                ((SwitchAdminContextIf)this.getContext()).enableAll(true, csTable);
		// The tool tips switch between the normal text and csMsg1 with the SNMPv1 state, and
		// enableAll is given the table with the same flag.
		csPanel.setToolTipText("Configure SNMPv1 Community/Trap Recipient");
		csTable.setToolTipText("Configure SNMPv1 Community/Trap Recipient");
            } else {
                ((SwitchAdminContextIf)this.getContext()).enableAll(false, csTable);
		csPanel.setToolTipText(csMsg1);
		csTable.setToolTipText(csMsg1);
	     	}
            ((CsModel) csTable.getModel()).fireTableDataChanged();
            // setSNMPV3Trap also loads the user names, so getUserList below must come after it for
            // the combo box to hold the document's names.
            SNMPV3TrapModel model2 = new SNMPV3TrapModel(this);
            model2.setSNMPV3Trap(d.getSnmpv3Trap());
            SNMPV3TrapTable.setModel(model2);
            SNMPV3TrapTable.sizeColumnsToFit(-1);
            SNMPV3TrapTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            AccessControlRenderer actrenderer3 = new AccessControlRenderer(this);
            actrenderer3.setToolTipText("Click to get user name list");
            // Column 0 shows user names while the model stores a one-based index, so the combo's
            // choice is turned back into that index by getUserListIndex.
            TableColumn bioTabCol =SNMPV3TrapTable.getColumn(model2.getColumnName(0));
            JComboBox userNameComboBox = new JComboBox(model2.getUserList());
            bioTabCol.setCellEditor(new DefaultCellEditor(userNameComboBox));
            bioTabCol.setCellRenderer(actrenderer3);
            // The SNMPv3 trap level sits in column 2, one left of the SNMPv1 table's, and reuses
            // actrenderer1.
            selectCol = SNMPV3TrapTable.getColumn(model2.getColumnName(2));
            levelComboBox = new JComboBox(this.getTrapLevel());
            selectCol.setCellEditor(new DefaultCellEditor(levelComboBox));
            selectCol.setCellRenderer(actrenderer1);
            ((SNMPV3TrapModel)SNMPV3TrapTable.getModel()).fireTableDataChanged();
        } catch(Exception exe) {
            Debug.printTrace(exe);
            showException("SnmpPanel: Error in setPanelFromDoc: " + exe.getMessage());
        }
    }
    

    /**
     * Processes the reset action.
     * Clears any changes and reverts to the last saved, or read, version.
     */
    public void reset() 
    {
        // isReset stays true only across the edit stops and super.reset, so table errors raised
        // meanwhile are recorded without a dialog; the null checks skip any table not yet built.
        isReset = true;

        if(csTable != null)
            this.stopTableEdits(csTable);
        if(aclTable != null)
            this.stopTableEdits(aclTable);
        if(SNMPV3TrapTable != null)
            this.stopTableEdits(SNMPV3TrapTable);
        super.reset(); 

        isReset = false;
    }


    /**
     * Processes the refresh action.
     * Refreshes data from the server. Does not clear changes.
     */
    public void refresh() 
    {
        // Same pattern as reset, with isRefresh holding back the dialogs while edits are stopped
        // and data refreshed.
        isRefresh = true;

        if(csTable != null)
            this.stopTableEdits(csTable);
        if(aclTable != null)
            this.stopTableEdits(aclTable);
        if(SNMPV3TrapTable != null)
            this.stopTableEdits(SNMPV3TrapTable);
        super.refresh();

        isRefresh = false;

    }



    /**
     * A mouse adapter for the Community String table that warns
     * when SNMPv1 is disabled
     */
     private static class CSTableMouseAdapter extends MouseAdapter 
     {
         /**
          * The adapter keeps a table reference but reads only the panel's document on click.
          */
         JTable table;
         private final SnmpPanel snmpPanel;

         /**
          * Construct a screen adapter
          * @param sp the owning panel
          * @param table the table which collects mouse press events
          */
         public CSTableMouseAdapter(SnmpPanel sp,JTable table) {
		 snmpPanel = sp;
           this.table = table;
         }


         /**
          * Shows a warning if SNMPv1 is not enabled
          * @param me the mouse event corresponding to the mouse click event
          */
         public void mouseClicked(MouseEvent me) {
              // Runs on every click in the table, even when no cell is hit; with a null parent the
              // dialog uses a default frame instead of this panel.
              SnmpDoc d = null;
              d = (SnmpDoc)(snmpPanel.getDoc());
              if(!d.getSnmpv1Enable()){
                  JOptionPane.showMessageDialog(null,csMsg1, "Warning", JOptionPane.INFORMATION_MESSAGE);
              }
         }
     }

    /**
     * A renderer to create components with the access information
     */
    private static class AccessControlRenderer extends JComboBox
    implements TableCellRenderer 
    {
        /**
         * Rebuilt on every render call, so it holds only the most recent cell's value.
         */
        private DefaultComboBoxModel mod;
    	private final SnmpPanel snmpPanel;
        /**
         * Constructs a renderer
         * @param sp the panel which is the parent for this object
         */
        public AccessControlRenderer(SnmpPanel sp) 
        {
	    snmpPanel = sp;        
	    // Removes the combo's border so it fits inside the table cell.
	    this.setBorder(BorderFactory.createEmptyBorder());
        }


        /**
         * Gets the cell renderer component
         * @param table the table to render
         * @param value the cell value to show
         * @param isSelected true if the value is selected
         * @param hasFocus true if this cell has the focus
         * @param row the row for this entry
         * @param column the column for this entry
         * @return a Component used as the renderer
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) 
        {
            // The combo shows only the current value, never the full choice list; choosing a value
            // happens in the column's cell editor. The same component is returned for every cell,
            // since Swing renderers are painted and not kept.
            Vector v = new Vector();
            v.add(value);
            mod = new DefaultComboBoxModel(v);
            this.setModel(mod);
            return this;
        }
    }


    //******************************************************************************
    // private classes
    //******************************************************************************
    private static class CsModel extends AbstractTableModel 
    {

        private String [] listHeaders;
        private String [] rwLabel;
	private final SnmpPanel snmpPanel;
        /**
         * communityString<n> -> {community, recipient, rw index, trap level}
         */
        private HashMap cs;
	/**
	 * False switches isCellEditable to the restricted set of recipient and trap level columns.
	 */
	private boolean isEditable;
      
        /**
         * Constructs the model
         * @param sp the parent to update
         */
        private CsModel(SnmpPanel sp) {
            snmpPanel = sp;
            listHeaders = new String [] {"Community String","Recipient","Access Control","Trap Level"};
            rwLabel = new String [] { "Read Only", "Read Write" };
            cs = null;
	    this.isEditable = true;
        }

        public String getColumnName(int col) {
            return (listHeaders[col]);
        }
        
        public void setCS(HashMap cs) {
            this.cs = cs;
        }
	public void setEditable(boolean flag){
	   this.isEditable = flag;
	}
        public int getColumnCount() {
            return(listHeaders.length);
        }

        public String [] getRwLabel() {
            return rwLabel;
        }

        /**
         * Returns the label's position, 0 for Read Only and 1 for Read Write; an unknown label
         * also gives 0.
         */
        public int getRwIndex(String rwName){
        
            for (int i = 0; i < rwLabel.length; i++) {
                if(rwName.equals(rwLabel[i]))
                    return i;
            }
            return 0;
        }
        
        /**
         * Linear search over the trap labels; any label not found maps to 0, the None level.
         */
        public int getLevelIndex(String levelName){
 
            for (int i = 0; i < SnmpPanel.TRAP_LEVEL_STRINGS.length; i++) {
                if(levelName.equals(SnmpPanel.TRAP_LEVEL_STRINGS[i]))
                    return i;
            }
            return 0;
        }
        
        /**
         * Row count is the map size, so rows map to keys communityString1 up to communityStringN;
         * with a gap in the numbering, the missing key gives a blank row and the highest key is
         * not shown.
         */
        public int getRowCount() {
            int size = 0;
            if(cs != null)
                size = cs.size();
            return(size);
        }

        /**
         * Editable mode allows every column except 2, access control; restricted mode allows only
         * 1, recipient, and 3, trap level. Column 2 is not editable in either mode.
         */
        public boolean isCellEditable(int row, int col) {
	    if(isEditable){
                if (col == 2)
                    return(false);
                else
                    return(true);
	    }else{
		if(col == 1 || col == 3)
		    return true;
		else
		    return false;
	    }
        }
        
        public void setValueAt(Object val, int row, int col) {
	    
            // The cast expects a String, which the text and combo editors here supply.
            String value = (String)val;
            ArrayList dummy = null;
            if(cs != null && row < cs.size()){
                // Row 0 reads key communityString1; a row at or past the map size leaves dummy
                // null and the edit is dropped.
                dummy = (ArrayList)cs.get("communityString" + (row+1));
            }

            switch (col) {
                case 0: 
                    // Example: "ab" is kept, while "a" or a 17-character string is rejected, the
                    // error shown through the context, and the editing position set back to this
                    // cell.
                    if(dummy!= null && col < dummy.size()){
                        // check the value to make sure it is valid for a community string
                        if (value.length() <= 16 && value.length() >= 2  )
                            dummy.set(col, value);
                        else {
                            snmpPanel.getContext().showException(ERROR1);
                            snmpPanel.csTable.setEditingRow(row);
                            snmpPanel.csTable.setEditingColumn(col);

                        }
                    }
                    break;
                case 1:
                    if(dummy!= null && col < dummy.size()){
                        // An invalid address is not stored; its message is kept in
                        // wrongTrapRecipient for setDocFromPanel and shown at once only outside
                        // reset, refresh and setDocFromPanel.
                        if(!SwitchAdminUtil.isValidIpAddress(value)) {
                            snmpPanel.wrongTrapRecipient = "Invalid Trap Recipient IP Address: "+value;
                            if(!snmpPanel.isReset && !snmpPanel.isRefresh && !snmpPanel.isSetDoc)
	                        snmpPanel.showException(snmpPanel.wrongTrapRecipient);
                        } else {
                            dummy.set(col, value);
                        }
                    }
                    break;
                case 2:
                    // Stores the value as given, not converted to an index; isCellEditable never
                    // opens this column for editing.
                    if(dummy!= null && col < dummy.size())
                        dummy.set(col, val);
                    break;
                case 3:
                    // Stores the level index as a string: "2 - Error" becomes "2".
                    if(dummy!= null && col < dummy.size())
                        dummy.set(col, "" + this.getLevelIndex(value));
                    break;
            }
        }
        
        public Object getValueAt(int row, int col) {
            // Cells with no matching record, or a record list too short for the column, show as an
            // empty string.
            Object value = new String("");
            ArrayList dummy = null;
            if(cs != null && row < cs.size()){
                //get 1 record: just the row-th record
                dummy = (ArrayList)cs.get("communityString" + (row+1));
            }

                switch (col) {
                case 0:
                    if(dummy!= null && col < dummy.size()){
                        value = dummy.get(col);
                    }
                    break;
                case 1:
                    if(dummy!= null && col < dummy.size()){
                        value = dummy.get(col);
                    }
                    break;
                case 2:
                    if(dummy!= null && col < dummy.size() ){
                        // The stored value is used as an index into rwLabel, so "1" shows Read
                        // Write and the value must be 0 or 1.
                        int i = SwitchAdminUtil.getInt((String)dummy.get(col));
                        value = rwLabel[i];
                    }
                    break;
                case 3:
                    if(dummy!= null && col < dummy.size() ){
                        // Stored "3" shows as "3 - Warning"; the stored value must lie within 0 to
                        // 5.
                        int i = SwitchAdminUtil.getInt((String)dummy.get(col));
                        value = SnmpPanel.TRAP_LEVEL_STRINGS[i];
                    }
                    break;
            }
            return value;
        }
   }

    //**********************
    private static class SNMPV3TrapModel extends AbstractTableModel 
    {

        private String [] listHeaders;
        /**
         * The defaults are replaced in place by setUserList when the document supplies exactly six
         * names.
         */
        private String [] userList;
	private final SnmpPanel snmpPanel;
        /**
         * snmpv3trap<n> -> {user index, recipient ip, trap level},
         * plus the "snmpv3users" name list
         */
        private HashMap SNMPV3Trap;
      
        /**
         * Constructs the model
         * @param sp the parent to update
         */
        private SNMPV3TrapModel(SnmpPanel sp) {
            snmpPanel = sp;
            listHeaders = new String [] {"User Name","Recipient IP","Trap Level"};
            userList = new String [] {"snmpadmin1 - RW","snmpadmin2 - RW","snmpadmin3 - RW","snmpuser1 - RO","snmpuser2 - RO","snmpuser3 - RO"};
            SNMPV3Trap = null;
        }

        public String getColumnName(int col) {
            return (listHeaders[col]);
        }
        
        public void setSNMPV3Trap(HashMap SnmpV3Trap) {
            this.SNMPV3Trap = SnmpV3Trap;
            // The trap map also carries the user name list under the key snmpv3users.
            setUserList(SnmpV3Trap);
        }
        public int getColumnCount() {
            return(listHeaders.length);
        }
        
        /**
         * Copies the names in order only when the list exists and has exactly six entries, the
         * length of userList; any other size keeps the current names.
         */
        public void setUserList(HashMap SnmpV3Trap){
             if (SnmpV3Trap ==null) return;
                 ArrayList names = (ArrayList)SnmpV3Trap.get("snmpv3users");
             if((names == null) || (names.size()!=6)) return; 
             for (int i=0;  i< this.userList.length; i++){
                   this.userList[i]= (String) names.get(i);
             }
 
        }
       
        public int getLevelIndex(String levelName){
 
            for (int i = 0; i < SnmpPanel.TRAP_LEVEL_STRINGS.length; i++) {
                if(levelName.equals(SnmpPanel.TRAP_LEVEL_STRINGS[i]))
                    return i;
            }
            return 0;
        }
        public String []  getUserList() {
            
             return this.userList;
             
        }

        /**
         * Returns a one-based position: with the default list, "snmpuser1 - RO" sits at index 3,
         * so it returns 4, and getValueAt later shows userList[4-1]. An unmatched name gives 1,
         * the first user.
         */
        public int getUserListIndex(String userName){
        
            for (int i = 0; i < userList.length; i++) {
                if(userName.equals(userList[i]))
                    return i+1;
            }
            return 1;
        }
        /**
         * One map entry is the snmpv3users list, not a trap, so it is subtracted: keys snmpv3trap1
         * to snmpv3trap3 plus snmpv3users give size 4 and three rows.
         */
        public int getRowCount() {
            int size = 0;
            if(SNMPV3Trap != null)
                size = SNMPV3Trap.size()-1;
           
            return(size);
        }

        /**
         * Every SNMPv3 column stays editable regardless of fabric or SNMPv1 state.
         */
        public boolean isCellEditable(int row, int col) {
                return(true);
        }
        
        public void setValueAt(Object val, int row, int col) {
	    
            String value = (String)val;
            ArrayList dummy = null;
            // Rows map to keys snmpv3trap1, snmpv3trap2 and so on; the bound uses the full map
            // size, so a row matching no key leaves dummy null.
            if(SNMPV3Trap != null && row < SNMPV3Trap.size()){
                dummy = (ArrayList)SNMPV3Trap.get("snmpv3trap" + (row+1));
            }

            switch (col) {
                case 0: 
                    if(dummy!= null && col < dummy.size()){
                        Debug.print("v3 SetValue="+value);
                        // Stores the one-based user index as a string, not the name.
                        dummy.set(col, ""+getUserListIndex(value));
                    }
                    break;
                case 1:
                    if(dummy!= null && col < dummy.size()){
                        // Bad addresses follow the same rule as in the SNMPv1 table but are kept
                        // in wrongV3TrapRecipient.
                        if(!SwitchAdminUtil.isValidIpAddress(value)) {
                            snmpPanel.wrongV3TrapRecipient = "Invalid Trap Host IP Address: "+value;
                            if(!snmpPanel.isReset && !snmpPanel.isRefresh && !snmpPanel.isSetDoc)
	                        snmpPanel.showException(snmpPanel.wrongV3TrapRecipient);
                        } else {
                            dummy.set(col, value);
                        }
                    }
                    break;
                case 2:
                    if(dummy!= null && col < dummy.size()){
                        
                        Debug.print("v3-2 SetValue="+value);
                        // Level label to index string, as in the SNMPv1 table; unknown labels
                        // store "0".
                        dummy.set(col, "" + this.getLevelIndex(value));
                    }
                    break;
            }
        }
        
        public Object getValueAt(int row, int col) {
            Object value = new String("");
            ArrayList dummy = null;
            if(SNMPV3Trap != null && row < SNMPV3Trap.size()){
                //get 1 record: just the row-th record
                dummy = (ArrayList)SNMPV3Trap.get("snmpv3trap" + (row+1));
            }

                switch (col) {
                case 0:
                    if(dummy!= null && col < dummy.size()){
                        // The stored value is one-based, so "1" shows userList[0]; it must lie
                        // within 1 to 6.
                        int i = SwitchAdminUtil.getInt((String)dummy.get(col));
                        value = userList[i-1];
                    }
                    break;
                case 1:
                    if(dummy!= null && col < dummy.size()){
                        value = dummy.get(col);
                    }
                    break;
                case 2:
                    if(dummy!= null && col < dummy.size() ){
                        int i = SwitchAdminUtil.getInt((String)dummy.get(col));
                        value = SnmpPanel.TRAP_LEVEL_STRINGS[i];
                    }
                    break;
                
            }
            return value;
        }
   }

    //******************************************************************************
    // private classes
    //******************************************************************************
    private static class AclModel extends AbstractTableModel 
    {

        //**********************************************************************
        // private members
        //**********************************************************************
        private String [] listHeaders;
        private String [] rwLabel;
        /**
         * The panel to be used as a parent for popups attributable to actions taken
         * in this model
         */
	private final SnmpPanel snmpPanel;
        /**
         * acl<n> -> {host, rw index}
         */
        private HashMap acl;
      
        //**********************************************************************
        // public methods
        //**********************************************************************
        /**
         * Constructs the model
         * @param sp the parent to update
         */
        private AclModel(SnmpPanel sp) {
            snmpPanel = sp;
            
            listHeaders = new String [] {"Access Host","Access Control List"};
            rwLabel = new String [] { "Read Only", "Read Write" };
            acl = null;
        }

        /**
         * Gets the column name
         * @param col the index of the column
         * @return the name of the column
         */
        public String getColumnName(int col) {
            return (listHeaders[col]);
        }

        /**
         * Keeps the map given; rows then read keys acl1 up to aclN, one per map entry.
         */
        public void setAcl(HashMap acl) {
            this.acl = acl;
        }
        /**
         * Gets the number of columns
         * @return the number of columns
         */
        public int getColumnCount() {
            return(listHeaders.length);
        }

        public String [] getRwLabel() {
            return rwLabel;
        }

        public int getRwIndex(String rwName){
        
            for (int i = 0; i < rwLabel.length; i++) {
                if(rwName.equals(rwLabel[i]))
                    return i;
            }
            return 0;
        }

        /**
         * Gets the number of rows
         * @return the number of rows
         */
        public int getRowCount() {
            int size = 0;
            if(acl != null)
                size = acl.size();
            return(size);
        }

        /**
         * True if a cell is editable
         * @param row the given row
         * @param col the given column
         * @return true always
         */
        public boolean isCellEditable(int row, int col) {
                return(true);
        }
        
        
        public void setValueAt(Object val, int row, int col) {
	    
            String value = (String)val;
            ArrayList dummy = null;
            // Row 0 reads key acl1; a row at or past the map size leaves dummy null and the edit
            // is dropped.
            if(acl != null && row < acl.size()){
                dummy = (ArrayList)acl.get("acl" + (row+1));
            }

            switch (col) {
                case 0: 
                    if(dummy!= null && col < dummy.size()){
                        // Invalid host addresses are not stored and go to wrongAccessHost; a
                        // dialog appears only outside reset, refresh and setDocFromPanel.
                        if(!SwitchAdminUtil.isValidIpAddress(value)) {
                            snmpPanel.wrongAccessHost = "Invalid Access Host IP Address: "+value;
                            if(!snmpPanel.isReset && !snmpPanel.isRefresh && !snmpPanel.isSetDoc)
	                        snmpPanel.showException(snmpPanel.wrongAccessHost);
                        } else {
                            dummy.set(col, value);
                        }
                    }
                    break;
                case 1:
                    // Read Write is stored as "1"; any label not in rwLabel stores "0", Read Only.
                    if(dummy!= null && col < dummy.size())
                        dummy.set(col, "" + this.getRwIndex(value));
                    break;
            }
        }
        
        public Object getValueAt(int row, int col) {
            Object value = new String("");
            ArrayList dummy = null;
            if(acl != null && row < acl.size()){
                dummy = (ArrayList)acl.get("acl" + (row+1));
            }

                switch (col) {
                case 0:
                    if(dummy!= null && col < dummy.size()){
                        value = dummy.get(col);
                    }
                    break;
                case 1:
                    if(dummy!= null && col < dummy.size() ){
                        // Maps the stored index back to its label, so "0" shows Read Only; the
                        // value must be 0 or 1.
                        int i = SwitchAdminUtil.getInt((String)dummy.get(col));
                        value = rwLabel[i];
                    }
                    break;
            }
            return value;
        }
   }
}
