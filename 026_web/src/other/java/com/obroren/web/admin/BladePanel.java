/*
 * Shows each blade's slot, id, type, firmware versions and state in a table, and lets the user
 * tick or clear an enable box on AP_BLADE and SW_BLADE rows. setPanelFromDoc builds a
 * BladeTableModel from the doc's lists and then sets row heights and column renderers.
 * setDocFromPanel must run after it, because it casts the table's model. The model keeps
 * references to the lists the doc returned, so ticking a box rewrites those state strings in
 * place. setDocFromPanel then compares them with the backup doc and, if any differ, stores them in
 * both docs.
 */
package com.obroren.web.admin;

import com.obroren.util.debug.Debug;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class BladePanel extends DocPanel implements SwitchAdminConstantsIf {
	private JTable m_table; // table for holding fwVersion and blade details
	private JPanel m_tablePanel;
	private JPanel m_buttonPanel;

	private BladeDoc m_doc;

	private final String DOC_TIP = "Blade Administration - Enable/Disable Blade";
	private final String TABNAME = "Blade";

	/**
	 * Background that CheckBoxCellRenderer paints behind enable boxes whose row the model reports
	 * as not editable.
	 */
	public Color NOT_EDITABLE_COLOR = Color.lightGray;


	public BladePanel() {
		setLayout(new BorderLayout());   
		setBorder(getTabPanelBorder());

		// The tool tip sums up the whole row under the mouse (columns 0, 1, 2 and 4), whichever
		// cell is hovered, and is null until a model is set.
		m_table = new JTable() {
			//Implement table cell tool tips.           
			public String getToolTipText(MouseEvent me) {
				String toolTip = null;
				Point p = me.getPoint();
				int row = rowAtPoint(p);
				int col = columnAtPoint(p);
				TableModel model = getModel();
				if (model !=null){

					String slotNum = (String)model.getValueAt(row, 0);
					String bladeId = (String)model.getValueAt(row, 1);
					String bladeType = (String)model.getValueAt(row, 2);
					// Column 4 holds the state text; column 5 is only the Boolean derived from it.
					String bladeState = (String)model.getValueAt(row, 4);
					StringBuffer tipBuffer = new StringBuffer();
					tipBuffer.append("Slot No: "); tipBuffer.append(slotNum);
					tipBuffer.append(", Blade Id: "); tipBuffer.append(bladeId);
					tipBuffer.append(", Blade Type: "); tipBuffer.append(bladeType);
					tipBuffer.append(", Blade State : "); tipBuffer.append(bladeState);
					toolTip = tipBuffer.toString();
				}
				return toolTip;
			}


		};
		Debug.setDebug(false);
		m_tablePanel = getTablePanel();
		m_buttonPanel = getButtonPanel();

		add(m_tablePanel, "Center");
		add(m_buttonPanel, "South");


	}


	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(getTabPanelBorder());
		JScrollPane scrollpane = new JScrollPane(m_table);
		panel.add(scrollpane, "Center");
		return panel;
	}

	public JPanel getButtonPanel()
	{

		JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		p.setBorder(getCommonButtonBorder());

		// The bits choose which shared buttons appendCommonButtons adds to the right-aligned row;
		// here bits 1, 2 and 4 are set.
		BitSet membership = getEmptyCommonButtons();    
		membership.set(1);            
		membership.set(2);  
		membership.set(4);

		appendCommonButtons(p, membership);
		return p;


	}


	/**
	 * Each column is a parallel list indexed by row, and the row count comes from slotNum alone.
	 * getValueAt checks each list's size and returns null for a missing entry.
	 */
	private static class BladeTableModel extends AbstractTableModel {
		private String[] BladeTableHeaders;
		ArrayList slotNum; //Comes from Doc
		ArrayList bladeId; //Comes from doc
		ArrayList bladeType; //Comes from doc
		ArrayList fwVersion; //Comes from doc
		ArrayList bladeState; //Comes from doc
		private final BladePanel panel;

		private BladeTableModel(BladePanel panel) {
			this.panel = panel;
			BladeTableHeaders = new String[] { "Slot No", "Blade Id", "Blade Type", "Firmware Version(Primary/Secondary)", "Blade State", "Enable Blade" };
		}


		public Class getColumnClass(int columnIndex) {
			// Reads row 0 so that column 5 reports Boolean and the table gives it a check box
			// editor.
			return getValueAt(0, columnIndex).getClass();
		}

		public String getColumnName(int index) {
			return BladeTableHeaders[index];
		}

		public boolean isCellEditable(int row, int col) {
			boolean isEditable = false;

			// Only column 5 can be edited, and only for rows whose type equals AP_BLADE or
			// SW_BLADE, ignoring case; any other type or column returns false.
			switch(col) {
			case 5:
				//Only the check box is editable.
				String bldType = (String)bladeType.get(row);
				if("AP_BLADE".equalsIgnoreCase(bldType) || "SW_BLADE".equalsIgnoreCase(bldType)) {
					isEditable = true;
					break;
				}
			}
			return isEditable;
		}

		/**
		 * Writes "ENABLED" or "DISABLED" into bladeState. Both columns 4 and 5 read from that
		 * list, and it is the list setDocFromPanel later compares.
		 */
		public void setValueAt(Object aValue, int row, int col) {
			switch (col) {
			case 5: //Enable Check Box
				if(bladeState != null && row < bladeState.size()) {
					if(((Boolean)aValue).booleanValue()) {
						bladeState.set(row, "ENABLED");
					} else {
						bladeState.set(row, "DISABLED");
					}

				}
				fireTableCellUpdated(row,col);
				break;
			default:
		}
	}

	public int getColumnCount() {
		return BladeTableHeaders.length;
	}

	public int getRowCount() {
		return (slotNum!= null)?
				slotNum.size() :
					0;
	}


	public Object getValueAt(int row, int col) {
		Object object = null;
		String bladeID = null;
		switch (col) {
		case 0: //slotNo
			if (slotNum != null){
				if (row < slotNum.size()){
					object = slotNum.get(row);
				}
			}
			break;
		case 1: //BladeId
			if (bladeId != null){
				if (row < bladeId.size()){
					object = bladeId.get(row);
				}
			}
			break;
		case 2: //bladeType
			if (bladeType != null){
				if (row < bladeType.size()){
					object = bladeType.get(row);
				}
			}
			break;
		// A value with a comma becomes HTML with one version per line: "a,b" gives
		// "<html><body><br>a<br>b<br><body></html>". A value without a comma is returned
		// unchanged.
		case 3: //fwVersion
			if (fwVersion != null){
				if (row < fwVersion.size()){
					object = fwVersion.get(row);
					StringBuffer sb = new StringBuffer();
					ArrayList al = SwitchAdminUtil.toArrayList( (String)object, ",");
					if (al != null){
						if (al.size() >1){
							sb.append("<html><body><br>");
							for (int i=0; i<al.size(); i++ ){
								sb.append(al.get(i));
								sb.append("<br>");
							}
							sb.append("<body></html>");
							object = sb.toString();
						}
					}
				}
			}
			break;
		case 4: //bladeState
			if (bladeState != null){
				if (row < bladeState.size()){
					object = bladeState.get(row);
				}
			}
			break;
		// True only when the state is exactly "ENABLED", with case counted; any other string gives
		// false, and a row past the list gives null.
		case 5: //Enable Check Box, derived from bladeState
			if (bladeState != null){
				if (row < bladeState.size()){
					object = new Boolean(false);
					if ("ENABLED".equals(bladeState.get(row))){
						object = new Boolean(true);
					}
				}
			}
			break;
		default:
			break;
		}
		return object;
	}



	public void setBladeId(ArrayList bladeId) {
		this.bladeId = bladeId;
	}

	public void setBladeType(ArrayList bldType) {
		this.bladeType = bldType;
	}

	public void setBladeState(ArrayList bladeState) {
		this.bladeState = bladeState;
	}

	public void setSlotNum(ArrayList slotNum) {
		this.slotNum = slotNum;
	}

	public ArrayList getBladeState() {
		return bladeState;
	}
	public ArrayList getBladeType() {
		return bladeType;
	}

	/**
	 * @return Returns the fwVersion.
	 */
	public ArrayList getFwVersion() {
		return fwVersion;
	}
	/**
	 * @param fwVersion The fwVersion to set.
	 */
	public void setFwVersion(ArrayList fwVersion) {
		this.fwVersion = fwVersion;
	}

}

/**
 * Greys the box when its cell is not editable and uses the table background otherwise. The value
 * must be a non-null Boolean, because it is unboxed without a check.
 */
static class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer { 

private final BladePanel panel;

CheckBoxCellRenderer(BladePanel panel)  {
	this.panel = panel;
}

public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus,
		int row, int col) {        
	if (!table.getModel().isCellEditable(row, col)){   
		super.setBackground(panel.NOT_EDITABLE_COLOR);
	} else {          
		super.setBackground(table.getBackground());
	}
	setSelected((boolean) ((Boolean)value).booleanValue()); 
	return this;     } } 

	/**
	 * Specify the name of the panel displayed as the title of the tab
	 */
	public String getDisplayName() {
		return TABNAME;
	}

	public String getTip() {
		return DOC_TIP;
	}


	/**
	 * Copy changed blade states from the panel back to the doc and backup doc.
	 */
	 protected void setDocFromPanel() throws DataFormatException
	 {
		 BladeDoc doc = null;
		 BladeDoc bkupDoc = null;

		 // Both the live doc and the backup are needed; if either is missing, nothing is copied.
		 doc = (BladeDoc)getDoc();
		 bkupDoc = (BladeDoc)getBackupDoc();

		 if ( doc == null || bkupDoc == null ) {
			 Debug.log.println("doc and bkupDoc null");
			 return;
		 }

		 // The cast relies on setPanelFromDoc having installed a BladeTableModel.
		 BladeTableModel model = (BladeTableModel)m_table.getModel();
		 ArrayList currList =  model.getBladeState();
		 ArrayList oldList =  bkupDoc.getBladeStateList();

		 boolean dataChanged = false;

		 // Compares by index, so the backup list must have at least as many entries as the current
		 // one. dataChanged turns true if any single slot differs.
		 for ( int i = 0; i < currList.size(); i++ ) {
			 if ( !( (String) currList.get( i ) ).equals( (String) oldList.get( i ) ) ) {
				 dataChanged = true;
			 }
		 }

		 // Both docs are updated only when some state differs; the backup receives its own copy of
		 // the list.
		 if ( dataChanged ) {
			 //set the doc
			 Debug.log.println("Setting doc from panel");
			 bkupDoc.setBladeState(new ArrayList(currList));
			 setBackupDoc(bkupDoc);
			 // The live doc gets the same list object the model edits, while the backup got a copy
			 // above.
			 doc.setBladeState(currList);
		 }
	 }

	 /**
	  * Copy doc config into panel.
	  */
	 public void setPanelFromDoc()
	 {
		 try {                          
			 System.out.println("In setPanelFromDoc^^^^^^^^^");
			 BladeDoc doc = (BladeDoc)getDoc();

			 if ( doc == null ) {
				 showException( "Blade data Empty" );
				 return;
			 } 

			 if (m_table != null){ 
				 // Each call replaces the model. JTable then rebuilds its columns by default,
				 // which is why the widths and renderers below are applied again after it.
				 setTableModel(doc);
			 }                
			 BladeTableModel model = (BladeTableModel) m_table.getModel();
			 
			 ArrayList fwVersionList = ((BladeTableModel)m_table.getModel()).getFwVersion();
			 
			 
			 // Rows whose firmware string contains a comma get height 40, so the multi-line HTML
			 // from getValueAt column 3 fits.
			 if (fwVersionList != null){
				 for (int i=0; i< fwVersionList.size(); i++){
					 String str = (String) fwVersionList.get(i);
					 if (str != null){
						 if (str.indexOf(",") != -1 ){
							 m_table.setRowHeight(i,40);
						 }
					 }
				 }
			 }
			 
			 // SlotNo #
			 TableColumn col0 = m_table.getColumn(model.getColumnName(0));
			 DefaultTableCellRenderer r0 = new DefaultTableCellRenderer();
			 r0.setHorizontalAlignment(SwingConstants.CENTER);
			 col0.setCellRenderer(r0);
			 col0.setPreferredWidth(40);


			 // BladeId
			 TableColumn col1 = m_table.getColumn(model.getColumnName(1));
			 DefaultTableCellRenderer r1 = new DefaultTableCellRenderer();
			 r1.setHorizontalAlignment(SwingConstants.CENTER);
			 col1.setCellRenderer(r1);
			 col1.setPreferredWidth(40);

			 // BladeType
			 TableColumn col2 = m_table.getColumn(model.getColumnName(2));
			 // The centered renderer r1 is shared by columns 1 to 4.
			 col2.setCellRenderer(r1);
			 col2.setPreferredWidth(80);

			 //FwVersion
			 TableColumn col3 = m_table.getColumn(model.getColumnName(3));
			 col3.setCellRenderer(r1);
			 col3.setPreferredWidth(180);

			 
			 //BladeState   
			 TableColumn col4 = m_table.getColumn(model.getColumnName(4));
			 col4.setCellRenderer(r1);
			 col4.setPreferredWidth(130);

			 TableColumn col5 = m_table.getColumn(model.getColumnName(5));
			 CheckBoxCellRenderer r5 = new CheckBoxCellRenderer(this);
			 r5.setHorizontalAlignment(SwingConstants.CENTER);
			 col5.setCellRenderer(r5);
			 col5.setPreferredWidth(50);

			 
		 } catch (Exception e ){       
			 // Any failure while filling the table is logged and shown to the user, not rethrown.
			 Debug.log.println("BladePanel: Exception in setPanelFromDoc" + e.getMessage());  
			 showException(e.getMessage());
		 }


	 }


	 /*********
	  * setTableModel  
	  *   - set table with doc contents.
	  *   @param doc contains blade definitions
	  *********/ 
	 private void setTableModel(BladeDoc doc) {

		 BladeTableModel tableModel = new BladeTableModel(this);
		 tableModel.setSlotNum(doc.getSlotNumList());
		 tableModel.setBladeId(doc.getBladeIdList());
		 tableModel.setBladeType(doc.getBladeTypeList());
		 tableModel.setFwVersion(doc.getBladeFwVersionList());
		 tableModel.setBladeState(doc.getBladeStateList());
		 m_table.setModel(tableModel);
	 }

}
