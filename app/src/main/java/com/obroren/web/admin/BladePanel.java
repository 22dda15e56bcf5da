/*
 * Shows one table row per blade (slot, id, type, primary and secondary firmware, state, an enable
 * checkbox and power use) as an admin tab, and writes enable or disable choices back to the blade
 * document. setPanelFromDoc copies the document's parallel lists into BladeTableModel and sets up
 * the renderers, column widths and row heights. Ticking the checkbox rewrites that row's entry in
 * the state list as "ENABLED" or "DISABLED". setDocFromPanel then compares that list with the
 * backup document and copies it into both documents if any entry differs. Whether a cell can be
 * edited depends on the blade type and on the write permission held by r_bladeTable, which the
 * constructor creates before any data is loaded.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class BladePanel extends DocPanel implements SwitchAdminConstantsIf
{
    private static Logger logger = WTLoggerFactory.getLogger(BladePanel.class);

    private BGroupableHeaderTable   m_table;

    private JPanel m_tablePanel;
    private JPanel m_buttonPanel;

    private BladeDoc m_doc;
    private final String DOC_TIP        = "Blade Administration - Enable/Disable Blade";
    private final String TABNAME        = "Blade";

    private final String HTML_START     = "<html><body>";
    private final String HTML_END       = "<html><body>";

    // background of "Enable Blade" cells that cannot be edited
    public Color NOT_EDITABLE_COLOR=  Color.lightGray  ;
    /**
     * Permission gate for the table, created in getTablePanel during construction. Both
     * isCellEditable methods and setPanelFromDoc read its permission, so it must exist before they
     * run.
     */
    private UIContextRenderer r_bladeTable;
    private UIContextRenderer r_applyButton;

    JButton showIPAddressBtn;
    JButton setIPAddressBtn;
    BladeTableModel bladeTableModel;

    /**
     * Blade ids from the last setPanelFromDoc, indexed like the model rows. setFWRowHeight reads
     * it to choose row heights.
     */
    ArrayList bladeIDList;


    public BladePanel() {
        setLayout(new BorderLayout());

        setBorder(getTabPanelBorder());

        // The model must exist before the table, and the table must exist before getTablePanel,
        // which wraps the table and creates r_bladeTable.
        bladeTableModel = new BladeTableModel();

        m_table = new BGroupableHeaderTable ( bladeTableModel, 0,1,true,true) {
            // Editable only in the "Enable Blade" column, and only when column 2 holds AP_BLADE,
            // SW_BLADE or CORE_BLADE in any letter case (for example "sw_blade"). Every other type
            // stays read-only. The non-short-circuit & means the permission is checked on every
            // call.
            public boolean isCellEditable (int row, int col) {

                boolean isCellEditable=false;
                 TableModel model=this.getModel();
                 if (m_table.getColumnName(col).equals("Enable Blade")){
                                   String bladeType=(String) model.getValueAt(row,2); //bladeType
                          if ("AP_BLADE".equalsIgnoreCase(bladeType) || "SW_BLADE".equalsIgnoreCase(bladeType) || "CORE_BLADE".equalsIgnoreCase(bladeType)){
                                   isCellEditable=true;
                              }
                 }
                 return isCellEditable & r_bladeTable.getPermission().isWritable();
            }

             // Renderer components are reused from cell to cell, so editable Enable cells get the
             // table background set again. Without that reset, a gray from an earlier read-only
             // cell would carry over.
             public Component prepareRenderer(
                                         TableCellRenderer renderer, int rowIndex, int vColIndex) {
                                 Object value = null;
                                 Component c = super.prepareRenderer(renderer, rowIndex, vColIndex) ;
                                 if (m_table.getColumnName(vColIndex).equals("Enable Blade")){
                                        if (!isCellEditable(rowIndex, vColIndex)) {
                                                 c.setBackground(NOT_EDITABLE_COLOR);
                                         }else{
                                                 c.setBackground(getBackground());
                                         }
                                 }
                                  return c;
            }

        };

        m_table.setToolTipAlwaysOn (true);
        Debug.setDebug (false);

        //addHeaderGroup
        TableColumnModel cm = m_table.getColumnModel();
        // Places Primary (column 3) and Secondary (column 4) under one shared "Firmware Version"
        // header.
        ColumnGroup g_bladeVersion=new ColumnGroup("Firmware Version");
        g_bladeVersion.add(cm.getColumn(3));
        g_bladeVersion.add(cm.getColumn(4));
        GroupableTableHeader header=(GroupableTableHeader)m_table.getTableHeader();
        header.addColumnGroup(g_bladeVersion);

        m_tablePanel = getTablePanel();
        m_buttonPanel = getButtonPanel();

        add  (createActionButtonsPanel(), BorderLayout.NORTH);
        add (m_tablePanel, BorderLayout.CENTER);
        add  (m_buttonPanel, BorderLayout.SOUTH);

   }

    /**
     * create the two IP address buttons for the table
     */
    private BFoldableActionBar createActionButtonsPanel()
    {

        BFoldableActionBar actionButtonPanel;
        actionButtonPanel = new BFoldableActionBar();

        setIPAddressBtn = new JButton("Set IP Address...");
        setIPAddressBtn.setToolTipText("Set IP address for two Ethernet interfaces");

        setIPAddressBtn.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		// The second argument is true here and false for the Show button. It is the only
        		// difference between the two dialogs this panel opens.
        		new ScimitarEthernetDlg(getContext().getAppletParentFrame(), true, BladePanel.this);
        	}
        });

        showIPAddressBtn = new JButton("Show IP Address...");
        showIPAddressBtn.setToolTipText("Show IP address of the two Ethernet interfaces");

        showIPAddressBtn.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		ScimitarEthernetDlg ethernetDlg = new ScimitarEthernetDlg(getContext().getAppletParentFrame(), false, BladePanel.this);
        	}
        });

        // Both IP buttons use the same permission key as the Apply button. beforeActive is called
        // right after each renderer is built so that the permission is applied at once.
        UIContextRenderer btnSet = new DefaultUIContextRenderer(setIPAddressBtn, "SA_Blade_Apply_Btn");

        btnSet.beforeActive();
        UIContextRenderer btnShow = new DefaultUIContextRenderer(showIPAddressBtn, "SA_Blade_Apply_Btn");
        btnShow.beforeActive();

        actionButtonPanel.addActionButton(setIPAddressBtn);
        actionButtonPanel.addSeparator();
        actionButtonPanel.addActionButton(showIPAddressBtn);

        return actionButtonPanel;
    }

    /*
     * Get  the "Blade Administration" tablePanel without Apply button.
     */
    private JPanel getTablePanel() {
        // The titled panel wraps the table together with its grouped custom header, not the bare
        // table.
        TitledPanel tablePanel = new TitledPanel(m_table.getTableWithCustomHeader(), "Blade Administration");

        // set permission for the tabPanel
        r_bladeTable = new TableUIContextRenderer( m_table, "SA_Blade_Table");
        r_bladeTable.beforeActive();

        return tablePanel;
    }

    public void  showLogMsg(String msg) {
         ((SwitchAdminContextIf)getContext()).showLog(msg);
    }

    public void  showWarningMsg(String warning) {
         ((SwitchAdminContextIf)getContext()).showWarning(warning);
    }

    public void  showErrorMsg(String msg) {
         ((SwitchAdminContextIf)getContext()).showError(msg);
    }

    /**
     * get  the common button panel on the bottom
     */
    public JPanel getButtonPanel() {
        JPanel  buttonPanel = null;

        buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));

        buttonPanel.setBorder(getCommonButtonBorder());

        // Picks which shared common buttons appear by setting bit indexes 1, 2 and 4 in an empty
        // set. appendCommonButtons then adds them to the right-aligned panel.
        BitSet commonButtons = getEmptyCommonButtons();
        commonButtons.set(1);
        commonButtons.set(2);
        commonButtons.set(4);

        appendCommonButtons(buttonPanel, commonButtons);

        // The Apply button must already exist after appendCommonButtons so that its permission
        // renderer can wrap it.
        r_applyButton = new DefaultUIContextRenderer(getApplyButton(), "SA_Blade_Apply_Btn");
        r_applyButton.beforeActive();


        return buttonPanel;
    }


    /**
     * Holds parallel lists in which index i describes row i. The slot list alone sets the row
     * count. The setters store the list references they are given, so edits in setValueAt change
     * the very list that was passed in.
     */
    private class BladeTableModel extends AbstractTableModel {
        private String[] BladeTableHeaders  = new String[] {
            "Slot No",
            "Blade Id",
            "Blade Type",
            "Primary",
            "Secondary",
            "Blade State",
            "Enable Blade",
            "Power Consumption"};


        ArrayList slotNum;
        ArrayList bladeId;
        ArrayList bladeType;

        /**
         * primVer and secVer are scratch fields that each firmware lookup overwrites, so their
         * values are only meaningful right after that parse.
         */
        ArrayList fwVersion;  // comma separated primary and secondary versions
        Object primVer = null;
        Object secVer  = null;
        ArrayList bladeState;
        ArrayList powerCnsmptn;

		/**
		 * Takes the class of the value in row 0 as the class of the whole column, which chooses
		 * JTable's default renderer and editor. For example, column 6 yields Boolean, which gives
		 * a checkbox editor, and column 0 yields Integer.
		 */
		public Class getColumnClass(int col) {
	        return getValueAt (0, col).getClass();
		}

		public String getColumnName(int col) {
             return BladeTableHeaders [col];
        }

        /**
         * Uses the same blade-type and permission rule as the table's own override, but looks the
         * column up by index (6) instead of by name.
         */
        public boolean isCellEditable (int row, int col) {
           boolean isCellEditable=false;
                 if (col==6){ //enabletblade
                     String bladeType = (String)(this.bladeType.get(row));
                     if ("AP_BLADE".equalsIgnoreCase(bladeType) || "SW_BLADE".equalsIgnoreCase(bladeType) || "CORE_BLADE".equalsIgnoreCase(bladeType)) {
                          isCellEditable=true;
                     }
                 }
                 return isCellEditable & r_bladeTable.getPermission().isWritable();
        }

        /**
         * Only the Enable column (6) accepts edits. A value of Boolean true stores "ENABLED" and
         * false stores "DISABLED", so columns 5 and 6 both read the new state. Row indexes past
         * the end of the state list are ignored.
         */
        public void setValueAt (Object value, int row, int col) {

            switch (col){

                case 6:
                    if(bladeState != null && row < bladeState.size()){
                        if (((Boolean)value).booleanValue() == true){
                        	bladeState.set(row, "ENABLED");
                       }else{
                    	   bladeState.set(row, "DISABLED");
                       }
                    }
                    fireTableCellUpdated (row, col);
                    // Applies the tall row heights again after the cell change.
                    setFWRowHeight() ;
                    break;
                default:
                    break;
            }
        }

        public int getColumnCount() {
            return BladeTableHeaders.length;
        }

        public int getRowCount() {

          // With no slot list loaded, the table shows zero rows.
          return (slotNum != null? slotNum.size() : 0);
        }

        public Object getValueAt (int row, int col) {

            Object ret = null;
            Object stateObj = null;

            switch (col)
            {

                case 0:
                    if (slotNum != null && row < slotNum.size()) {
                           ret = slotNum.get(row);
                    }
                    // Turns the slot value into an Integer through its string form, for example
                    // "3" becomes 3, so that the column holds numbers.
                    ret = new Integer(ret.toString());
                    break;

                case 1:
                    if (bladeId != null && row < bladeId.size()) {
                        ret = bladeId.get(row);
                    }
                    break;

               case 2:
                    if (bladeType != null && row < bladeType.size()) {
                        ret = bladeType.get(row);
                    }
                    break;

                case 3:
                    if (fwVersion != null && row < fwVersion.size()) {
                        ret = getPrimFWVer(fwVersion.get(row));
                    }
                    break;

                case 4:
                    if (fwVersion != null && row < fwVersion.size()) {
                         ret = getSecFWVer(fwVersion.get(row));
                        }
                    break;

                case 5:
	                if (bladeState != null && row < bladeState.size()) {
	                      ret = bladeState.get(row);
	                }
	              break;

                // Returns true only when the state is exactly "ENABLED", a case-sensitive match.
                // Any other state, such as "DISABLED", returns false, and an index past the end
                // returns null.
                case 6:
                    if (bladeState != null && row < bladeState.size()){
                          ret = new Boolean(false);
                          if ("ENABLED".equals(bladeState.get(row))){
                              ret = new Boolean("true");
                          }
                     }
                    break;

               case 7:
                    if (powerCnsmptn != null && row < powerCnsmptn.size()) {
                         ret = powerCnsmptn.get(row);
                    }
                    break;

               default:
                    break;

            }
            return ret;
        }

        public void setBladeId(ArrayList bladeId){
            this.bladeId=bladeId;

        }

        public void setBladeType(ArrayList bladeType){
            this.bladeType=bladeType;

        }

        public void setBladeState(ArrayList bladeState){
            this.bladeState=bladeState;
        }


        public void setSlotNum(ArrayList slotNum){
            this.slotNum=slotNum;
        }


        public void setPowerCnsmptn(ArrayList powerCnsmptn){
            this.powerCnsmptn=powerCnsmptn;
        }

        public ArrayList getBladeState(){
           return this.bladeState;
        }

        public ArrayList getPowerCnsmptn(){
           return this.powerCnsmptn;
        }

        public ArrayList getBladeType(){
            return this.bladeType;
        }

       public ArrayList getFwVersion(){
            return this.fwVersion;
        }

        public void setFwVersion(ArrayList fwVersion){
            this.fwVersion=fwVersion;
        }

        // Now this method reurns primary frimware version
        public Object getPrimFWVer (Object arg){
            setPrimSecFWVer(arg);
             return primVer;
        }
        // Now this method reurns secondary frimware version
        public Object getSecFWVer (Object arg){
            setPrimSecFWVer(arg);
             return secVer;
        }
         // Now this method sets values for prim and sec versions
        public void setPrimSecFWVer (Object arg){
            ArrayList tempArr = SwitchAdminUtil.toArrayList((String)arg, ",");
            if (tempArr != null && tempArr.size() > 1) {
                for (int i = 0; i < tempArr.size(); i++) {
                    primVer = tempArr.get(0);
                    secVer  = tempArr.get(1);
                }
            }
            else {
                primVer = (String)arg;
                secVer  = (String)arg;
            }
        }
    }

    /**
     * Sets each row whose blade id starts with "33" to 50 pixels high and leaves other rows as
     * they are. Row i matches position i in bladeIDList, so setPanelFromDoc must set that list
     * before any checkbox edit.
     */
    private void setFWRowHeight() {
        for(int i=0; i < bladeIDList.size(); i++) {
           String bladeId = (String)bladeIDList.get(i);
           if ((bladeId != null) && bladeId.startsWith("33"))  {
                m_table.setRowHeight(i, 50);
           } //~~ end of if
        } //~~ end of for
    }

    /**
     * A single checkbox instance serves every cell of the Enable column. The cell value must be a
     * Boolean.
     */
    class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
        public CheckBoxCellRenderer () {}

        public Component getTableCellRendererComponent (JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row,
                                                        int column) {
            setSelected(((Boolean)value).booleanValue());
            return this;
        }
    }

    /**
     * A read-only text pane whose default style is centered, so firmware text is centered in its
     * cell. It is shared by both firmware columns.
     */
    class FirmwareCellRenderer extends JTextPane implements TableCellRenderer {
        public FirmwareCellRenderer() {
            setEditable(false);

            StyleContext sc = new StyleContext();
            DefaultStyledDocument doc = new DefaultStyledDocument(sc);

            //Center-align the default style
            Style style = sc.getStyle(StyleContext.DEFAULT_STYLE);
            StyleConstants.setAlignment(style, StyleConstants.ALIGN_CENTER);
            setDocument(doc);
        }

        public Component getTableCellRendererComponent (JTable table,
                                            Object value,
                                            boolean isSelected,
                                            boolean hasFocus,
                                            int row,
                                            int column) {

          // Takes its background from the look-and-feel table colors, because a JTextPane does not
          // follow the table's selection colors by itself.
          colorSelected(isSelected);

          String valStr = (String)value;
          setText(valStr);
          return this;
        }

      private void colorSelected(boolean isSelected) {
        if (isSelected) {
          setBackground(UIManager.getColor("Table.selectionBackground"));
        } else {
          setBackground(UIManager.getColor("Table.background"));
        }
      }

   }

    /**
     * The tab label and tooltip are fixed strings.
     */
    public String getDisplayName () {
        return TABNAME;
    }
  
    public String getTip () {
        return DOC_TIP;
    }

    /**
     * Uses the state list held by the model behind the table sorter and compares it entry by entry
     * with the backup document's list. The backup list must be at least as long. If any entry
     * differs, the current list replaces the state in both the backup and the live document. If
     * nothing differs, both are left as they are. A missing document or backup is logged and
     * skipped.
     */
    protected void setDocFromPanel () throws DataFormatException
    {
        ArrayList arrTemp = null;
        ArrayList bladeState   = null;
        bladeState= ((BladeTableModel) m_table.getTableSorter().getTableModel()).getBladeState();
        BladeDoc doc =(BladeDoc) getDoc();
        BladeDoc bkupDoc=(BladeDoc)getBackupDoc();
        if(doc == null || bkupDoc == null){
        	Debug.log.println("doc and bkupDoc null");
        	return;
        }
        ArrayList bkupBladeState=bkupDoc.getBladeStateList();
        boolean isBladeChanged = false;
        for(int i=0;i<bladeState.size();i++){
        	if(!((String)bladeState.get(i)).equals((String)bkupBladeState.get(i)) ){
        		isBladeChanged=true;
        	}
        }
    	if(isBladeChanged){
    		Debug.log.println("Setting doc from panel");
    		bkupDoc.setBladeState(bladeState);
    		setBackupDoc(bkupDoc);
    		doc.setBladeState(bladeState);
    	}
    }


        // Sets doc information to panel
    public void setPanelFromDoc ()
    {
    	try{
	    	BladeDoc doc = (BladeDoc) getDoc();
	        if (doc == null) {
	            showException("Blade data Empty");
	            return;
	        }
	
	        if (m_table != null) {
	        	setTableModel(doc);
	        }
	
	        // Columns are found through the model's header names, which are also the identifiers
	        // JTable uses to look them up.
	        BladeTableModel tableModel = (BladeTableModel) m_table.getTableSorter().getTableModel();
	        TableColumn col = m_table.getColumn(tableModel.getColumnName(0));
	        // One centering renderer is reused for columns 0 and 1. The next one made here is
	        // shared by columns 1, 2, 5 and 7.
	        DefaultTableCellRenderer render = new DefaultTableCellRenderer();
	        render.setHorizontalAlignment(SwingConstants.CENTER);
	        col.setCellRenderer(render);
	        col.setPreferredWidth(40);
	
	        col = m_table.getColumn(tableModel.getColumnName(1));
	        render = new DefaultTableCellRenderer();
	        render.setHorizontalAlignment(SwingConstants.CENTER);
	        col.setCellRenderer(render);
	        col.setPreferredWidth(60);
	        col = m_table.getColumn(tableModel.getColumnName(2));  // Blade type
	        col.setCellRenderer(render);
	        col.setPreferredWidth(80);
	
	        FirmwareCellRenderer firmwareRender = new FirmwareCellRenderer();
	        col = m_table.getColumn(tableModel.getColumnName(3));  // Firmware Version
	        col.setCellRenderer(firmwareRender);
	        col.setPreferredWidth(180);
	        col = m_table.getColumn(tableModel.getColumnName(4));  // Firmware Version
	        col.setCellRenderer(firmwareRender);
	        col.setPreferredWidth(180);
	
	        col = m_table.getColumn(tableModel.getColumnName(5));  // State
	        col.setCellRenderer(render);
	        col.setPreferredWidth(90);
	        col = m_table.getColumn(tableModel.getColumnName(6)); // Enable Blade
	        CheckBoxCellRenderer checkRender = new CheckBoxCellRenderer();
	        checkRender.setHorizontalAlignment(SwingConstants.CENTER);
	        col.setCellRenderer(checkRender);
	        col.setPreferredWidth(50);
	
	        col = m_table.getColumn(tableModel.getColumnName(7)); // Power Consumption
	        col.setCellRenderer(render);
	        col.setPreferredWidth(90);
	
	        // Must be set before setFWRowHeight, which reads it.
	        bladeIDList = doc.getBladeIdList();
	        setFWRowHeight();
	
            // Turns the current permission into a tooltip for the checkbox renderer, checked in
            // order writable, no access, read-only. If none of these holds, the tooltip stays
            // empty.
            UIPermission permission = r_bladeTable.getPermission();
            String perTip = "";
            if (permission.isWritable()) {
               perTip = DefaultUIContextRenderer.FullAccess_Tip;
            }
            else if (permission.isNoAccess()) {
               perTip = DefaultUIContextRenderer.NoAccess_Tip;
            }
            else if (permission.isReadOnly()) {
               perTip = DefaultUIContextRenderer.ReadOnly_Tip;
            }

            if (checkRender != null)
               DefaultUIContextRenderer.attachPermissionInToolTip(checkRender, perTip);
    	}
    	catch(Exception e){
    		Debug.log.println("BladePanel: Exception in setPanelFromDoc"+e.getMessage());
    		showException(e.getMessage());
    		logger.debug("BladePanel: Exception in setPanelFromDoc", e);
    	}
    	r_bladeTable.render();
    }  // end of setPanelFromDoc


    /**
     * Replaces every list reference in the model with the document's lists. The row count then
     * follows the document's slot list.
     */
    private void setTableModel (BladeDoc doc)
    {
        bladeTableModel.setSlotNum(doc.getSlotNumList());
        bladeTableModel.setBladeId(doc.getBladeIdList());
        bladeTableModel.setBladeType(doc.getBladeTypeList());
        bladeTableModel.setFwVersion(doc.getBladeFwVersionList());
        bladeTableModel.setBladeState(doc.getBladeStateList());
        bladeTableModel.setPowerCnsmptn(doc.getPowerCnsptnList());
    }

      /**
       * When the panel is garbage collected, it releases the permission renderers for the table
       * and the Apply button.
       */
      protected void finalize() throws Throwable {
          r_bladeTable.afterDeactive();
          r_applyButton.afterDeactive();
          super.finalize();
      }


    /**
     * Connects the permission framework to the blade table. It registers no listeners, and the
     * filter-needed view does nothing.
     */
    class TableUIContextRenderer extends AbstractUIContextRenderer {
         public TableUIContextRenderer(JTable target, String aut) {
            super(target, aut);
         }

         public void addStateChangeListener() {
             // no listeners needed
         }

         public void removeStateChangeListener() {
             // no listeners needed
         }

         public void renderReadOnlyView() {
            renderView(PermissionType.ReadOnly);
         }

         public void renderNoAccessView() {
            renderView(PermissionType.NoAccess);
         }

         public void renderFullAccessView() {
            renderView(PermissionType.FullAccess);
         }

         public void renderFilterNeededView() {
         }

         /**
          * Maps the permission type to its tooltip and repaints the table. The repaint makes
          * prepareRenderer check each cell's editability again against the new permission, so the
          * gray shading of Enable cells is updated.
          */
         private void renderView(PermissionType type) {
            String perTip = "";
            if (type == PermissionType.FullAccess) {
               perTip = DefaultUIContextRenderer.FullAccess_Tip;
            }
            else if (type == PermissionType.NoAccess) {
               perTip = DefaultUIContextRenderer.NoAccess_Tip;
            }
            else if (type == PermissionType.ReadOnly) {
               perTip = DefaultUIContextRenderer.ReadOnly_Tip;
            }

            Component tc = getComponent();
            if (tc instanceof JTable) {
        	   JTable table = (JTable) tc;
               table.repaint();
               DefaultUIContextRenderer.attachPermissionInToolTip(table, perTip);
            }
         }
     }

}
