/*
 * Builds the editable policy table: a sorted table with two numeric columns, Down and Marginal,
 * plus a row header list that shows each row's label with its allowed range.
 * getSwitchStatusPolicyTable creates the table, its model, the row header and the cell editors on
 * its first call. The constructor depends on that step before it fills the header labels and the
 * model from the given rows. A shared editor checks each edit against the row's Minimum and
 * Maximum and cancels an out-of-range value. updateObject saves through SwitchStatusPolicyFactory.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.access.UIPermission;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class SwitchStatusPolicyPanel extends JPanel {
	private BSortedTable dataTable;
	private SwitchStatusPolicyTableModel dataModel;
	/**
	 * Created inside getSwitchStatusPolicyTable, so it is null until that method has run.
	 */
	private RowHeaderList rowHeader;
    private UIContextRenderer r_switchTable;
	private static Logger logger = WTLoggerFactory.getLogger(SwitchStatusPolicyPanel.class);

	public SwitchStatusPolicyPanel(Collection list) {
		super();
		setLayout(new BorderLayout());


		// getSwitchStatusPolicyTable is evaluated before rowHeader is read as the second argument,
		// and that is what makes rowHeader non-null here.
		add(getTableWithCustomHeader(getSwitchStatusPolicyTable(), rowHeader), BorderLayout.CENTER);
		rowHeader.setCellRenderer(new RowHeaderRenderer(getSwitchStatusPolicyTable()));
		Vector data = new Vector();
		HashMap map = new HashMap();
		String localString = null;
		for(Iterator iter = list.iterator(); iter.hasNext();) {
	 		SwitchStatusPolicyMap switchStatusPolicyMap=(SwitchStatusPolicyMap)iter.next();
  			// Example: label " Fans" with Minimum 0 and Maximum 5 gives " Fans (0..5)". Labels are
  			// added in list order, matching the order of the table rows.
  			localString = switchStatusPolicyMap.getRowHeaderName() + " (" + switchStatusPolicyMap.getMinimum() + ".." + switchStatusPolicyMap.getMaximum() + ")";
  			data.add(localString);
  			// Maps each shown label back to the bare label used as its tooltip; two rows with the
  			// same label and range share one key.
  			map.put((switchStatusPolicyMap.getRowHeaderName()+ " (" + switchStatusPolicyMap.getMinimum() + ".." + switchStatusPolicyMap.getMaximum() + ")"), switchStatusPolicyMap.getRowHeaderName());
		}
		try {
			// The model keeps the given collection itself, which must be a List.
			dataModel.updateModel(list);
		} catch (Exception e) {
			logger.debug("Launch SwitchStatusPolicyPanel", e);
		}

		rowHeader.setModel(new AbstractListModel() {
			public int getSize() {
				return (data.size());
			}
			public Object getElementAt(int index) {
				return (data.get(index));
			}
		});
		rowHeader.setToolTipString(map);
		rowHeader.setVisibleRowCount(2);
	}
	public BSortedTable getSwitchStatusPolicyTable() {
		try {
			// Everything is built only once, and later calls return the same table. A failure
			// part-way is only logged, so the fields set after the failing step stay null.
			if (dataTable == null) {
				dataTable = new BSortedTable();
				dataTable.getTableMenuOptions().showDefaultMenu = false;
                r_switchTable = new DefaultUIContextRenderer(dataTable, "SV_SwitchCtr_SwitchStatusPolicy_Table");
                r_switchTable.beforeActive();
				dataModel = new SwitchStatusPolicyTableModel(r_switchTable);	
				dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				dataTable.setRowSelectionAllowed(true);
				dataTable.setModel(dataModel);
				dataTable.getTableSorter().setTableHeader(null);
				dataTable.getTableSorter().setSortingStatus(0, 0);
				((JLabel) dataTable.getDefaultRenderer(String.class)).setHorizontalAlignment(JLabel.CENTER);

				rowHeader = new RowHeaderList();
				rowHeader.setBackground(dataTable.getTableHeader().getBackground());
				rowHeader.setFixedCellWidth(125);
				// Header cells use the table's row height so each label stays level with its row.
				rowHeader.setFixedCellHeight(dataTable.getRowHeight());

				// Columns are looked up by name, so each editor lands on the Marginal or Down
				// column wherever that column sits.
				int columnIndex = dataTable.getColumnModel().getColumnIndex(SwitchStatusPolicyTableModel.COLUMN_NAMES[1]);
				TableColumn column = dataTable.getColumnModel().getColumn(columnIndex);
				columnIndex = dataTable.getColumnModel().getColumnIndex(SwitchStatusPolicyTableModel.COLUMN_NAMES[0]);
				TableColumn column2 = dataTable.getColumnModel().getColumn(columnIndex);

				BTextField textField = new BTextField();
				String msg = "Only numerical values allowed";
				// One text field and its document are shared by both column editors.
				textField.setDocument(new BBasicDocument(textField) {
					public void insertString( int offset, String str, AttributeSet attr ) throws BadLocationException {
						String newVal = (str == null) ? str : str.toLowerCase();
						super.insertString(offset, newVal, attr);
					}
					public boolean isValid(String s) {
						// Accepts only strings of digits, including the empty string.
						return Pattern.matches("[0-9]*", s);
					}
				});
				textField.setHelpText(msg);
				column.setCellEditor(new SwitchStatusPollcyTextFieldEditor(textField));
				column2.setCellEditor(new SwitchStatusPollcyTextFieldEditor(textField));
				r_switchTable.render();
                UIPermission accessInfo = r_switchTable .getPermission();
                String permTooltip = "";
                // Permissions are checked in the order writable, no access, read only; if none of
                // them holds, the tooltip text is empty.
                if (accessInfo.isWritable()) {
                    permTooltip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (accessInfo.isNoAccess()) {
                    permTooltip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (accessInfo.isReadOnly()) {
                    permTooltip = DefaultUIContextRenderer.ReadOnly_Tip;
                }
                if (dataTable != null )
                    DefaultUIContextRenderer.attachPermissionInToolTip(this, permTooltip);
			}
		} catch (Exception e) {
			logger.debug("Update SwitchStatusPolicyTable", e);
		}
		return (dataTable);
	}
	private JPanel getTableWithCustomHeader(BSortedTable dataTable, JList rowHeader) {
		JPanel table = new JPanel(new BorderLayout());
		JScrollPane tableScrollPane = new JScrollPane(dataTable);
		tableScrollPane.setRowHeaderView(rowHeader);
		table.add(BorderLayout.CENTER, tableScrollPane);
		table.add(BorderLayout.NORTH, dataTable.createCustomHeaderPanel());
		table.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		return (table);
	}
	public void updateObject() throws DaoException {
		try {
			SwitchStatusPolicyFactory.getInstance().setSwitchStatusPolicy();
		} catch (DaoException e) {
			// The error is logged and rethrown so the dialog can show it and stay open.
			logger.error("Save SwitchStatusPolicy", e);
			throw e;
		}
	}
    /**
     * Header list whose tooltip is looked up by the label under the mouse. setToolTipString must
     * be called before any tooltip is requested, or the lookup fails on a null map.
     */
    class RowHeaderList extends JList {
		private HashMap tooltips;
		public String getToolTipText(MouseEvent me) {
			String tip = null;
			String selectedValue = null;
			// locationToIndex returns -1 only for an empty list; on a non-empty list it gives the
			// nearest row, so that row's label is used.
			int index = locationToIndex(me.getPoint());
			if(index !=-1){
				selectedValue = (String)getModel().getElementAt(index);
				tip = (String) tooltips.get(selectedValue);
			}
			return tip;
		}
		public void setToolTipString(HashMap theMap) {
			tooltips = theMap;
		}
	}
    /**
     * Draws the header labels with the table header's font, colours and border so they match the
     * header cells.
     */
    class RowHeaderRenderer extends JLabel implements ListCellRenderer {
		public RowHeaderRenderer(JTable table) {
			JTableHeader header = table.getTableHeader();
			setOpaque(true);
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			setHorizontalAlignment(LEFT);
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			setText((value == null) ? "" : value.toString());
			return (this);
		}
	}
	public class SwitchStatusPollcyTextFieldEditor extends DefaultCellEditor {
		private BTextField item;

		public SwitchStatusPollcyTextFieldEditor(BTextField item) {
			super(item);
			this.item = item;
		}
		/**
		 * Checks the typed text against the Minimum and Maximum of the selected row, then returns
		 * either the text or "-1" after showing an error. Example: with range 0..10, "7" returns
		 * "7", while "12", empty text or a number too large for an int returns "-1".
		 */
		public Object getCellEditorValue() {
			String fieldValue = item.getText();
			int selectedRow = dataTable.getSelectedRow();
			SwitchStatusPolicyMap switchStatusPolicyMap = (SwitchStatusPolicyMap) dataModel.getSwitchStatusPolicyModel().get(selectedRow);
			int desiredMin = switchStatusPolicyMap.getMinimum();
			int desiredMax = switchStatusPolicyMap.getMaximum();
			String error_msg = switchStatusPolicyMap.getRowHeaderName()+ " range must be between " + desiredMin + " and "+ desiredMax;
			if (!fieldValue.equals("")) {
				try {
					if (desiredMin <= Integer.parseInt(fieldValue)&& Integer.parseInt(fieldValue) <= desiredMax) {
						return fieldValue;
					} else {
						JOptionPane.showMessageDialog(SwitchStatusPolicyPanel.this, error_msg,"Error", JOptionPane.ERROR_MESSAGE);
						return "-1";
					}

				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog(SwitchStatusPolicyPanel.this, error_msg,"Error", JOptionPane.ERROR_MESSAGE);
					return "-1";
				}
			} else {
				JOptionPane.showMessageDialog(SwitchStatusPolicyPanel.this, error_msg,"Error", JOptionPane.ERROR_MESSAGE);
				return "-1";
			}
		}
		public boolean stopCellEditing() {
			String portTime = (String) getCellEditorValue();
			// The "-1" marker cancels the edit, keeps focus in the field and returns false, which
			// makes the OK handler stop before saving.
			if (Integer.parseInt(portTime) == -1) {
				fireEditingCanceled();
				item.requestFocus();
				return (false);
			}
			// On success JTable asks for the value again and stores it through setValueAt, so the
			// range check runs a second time.
			return super.stopCellEditing();
		}
	}
}
