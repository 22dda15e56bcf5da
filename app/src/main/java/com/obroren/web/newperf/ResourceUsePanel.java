/*
 * Shows the resource rows in a non-resizing JTable whose model reads each row list by index. Cells
 * are white in the port column, red when their text contains "InUse" and green otherwise. setModel
 * must run before setPanelFromDoc, because m_model is only created there.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class ResourceUsePanel extends DocPanel {

	private JTable m_table;
	private ResourceTableModel m_model;
	
	private JButton m_refreshBtn;
	private JButton m_cancelBtn;

	public ResourceUsePanel() {
		super();
		setLayout(new BorderLayout());

		m_table = new JTable();
		m_table.setDefaultRenderer(
			java.lang.Object.class,
			new ResTableRenderer(this));
		// With auto-resize off, the widths set in initColumnSizes stay fixed and the scroll pane
		// scrolls sideways.
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		m_table.setFont(new Font("Dialog", Font.PLAIN, 12));
		
		JScrollPane pane = new JScrollPane();
		pane.getViewport().add(m_table);

		add(pane, BorderLayout.CENTER);
	}

	public void setModel() {
		m_model = new ResourceTableModel(this);
		m_table.setModel(m_model);
		// Widths are applied after the new model is set, because setting the model rebuilds the
		// column model.
		initColumnSizes();
	}

	private void initColumnSizes() {
		
		int pre_w = 90;

		TableColumn col = null;

		col = m_table.getColumnModel().getColumn(0);
		// The port column gets 90*10/9 = 100 pixels and each state column gets 90.
		col.setPreferredWidth(pre_w*10/9);
		for (int i = 1; i < m_model.getColumnCount(); i++) {
			col = m_table.getColumnModel().getColumn(i);
			col.setPreferredWidth(pre_w);
		}
	}
	public void setPanelFromDoc() {
		ResourceUseDoc role = (ResourceUseDoc) getDoc();
  
		// With no list in the document, the table keeps whatever rows it showed before.
		if (role.getResourceUse()!=null){
			m_model.setResourceUseData(role.getResourceUse());
			m_model.fireTableDataChanged();
		}
        
	}

	public String getDisplayName() {
		return "";
	}

	public void setDocFromPanel() {
	}
	public String getTip() {
		return null;	
	}

		private static class ResTableRenderer extends DefaultTableCellRenderer {
			private final ResourceUsePanel panel;

			private ResTableRenderer(ResourceUsePanel panel) {
				this.panel = panel;
			}

			public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {

				setText(value.toString());
				if (column==0){
					this.setBackground(Color.white);
				}else{
					if (value.toString().indexOf("InUse")>=0)
						this.setBackground(Color.red);
					else 
						this.setBackground(Color.green);
				}
				// Tooltips use the view row and column indexes directly.
				if (column==0){
					this.setToolTipText( "Switch port "+Integer.toString(row)+".");
				}else if (column <9){
					// Columns 1–8 map to ids 0–7 via column-1, and columns 9–16 map to 24–31 via
					// column+15, e.g. column 9 gives 24.
					this.setToolTipText("End-To-End Resource Id "+Integer.toString(column-1)+
						",Port "+Integer.toString(row)+"."); 
				}else
					this.setToolTipText("Filter Reference Resource Id "+
						Integer.toString(column+15)+",Port "+Integer.toString(row)+"."); 
				return this;
			}
		}

		// inner class
		static class ResourceTableModel extends AbstractTableModel {
			/**
			 * These are the 16 state columns, in the same order the client appends values after
			 * the port label.
			 */
			private final String[] HEADER = {"EE0","EE1","EE2","EE3","EE4","EE5","EE6","EE7",
			"FLT24","FLT25","FLT26","FLT27","FLT28","FLT29","FLT30","FLT31" };		
			private final String HEADER_ULY="SLOT,PORT";
			private final String HEADER_OTH="PORT";			
					

			ArrayList m_refdata;
			private final ResourceUsePanel panel;
			ResourceTableModel(ResourceUsePanel panel) {
				this.panel = panel;
				m_refdata = new ArrayList();
			}
			public void setResourceUseData(ArrayList newans){
				m_refdata = newans;
			}
			public int getColumnCount() {
				// One extra column for the port label gives 17 in total.
				return HEADER.length +1;
			}

			public int getRowCount() {
				return m_refdata.size();
			}

			public String getColumnName(int col) {
				switch(col){
					case 0:{
						// Chassis-based switches get "PORT", all others get "SLOT,PORT".
						if (panel.getContext().isSwitchChassisBased())
							return HEADER_OTH;
						else	
							return HEADER_ULY;
					}
				}	
				return HEADER[col -1]; //-1 is for the port column
			}	

			/**
			 * one row per port, used for each cell rendering
			 */
			public Object getValueAt(int row, int col) {
				
					ArrayList  ra= (ArrayList)m_refdata.get(row);
					// The model column equals the row-list index, because element 0 of each row is
					// the port label.
					return ra.get(col);
				
			}
		}

}
