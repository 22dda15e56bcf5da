/*
 * Presents a modal dialog that creates or edits a priority-to-traffic-class map: a name field plus
 * an eight-row table whose second column is edited through a combo box of the values 0 to 7. The
 * constructor first picks the map to edit, either the selected row of the caller's table or the
 * domain object passed in when the flag is set. The inner table model then copies that map's array
 * in edit mode. On OK, the model's array is put into a new or existing map and sent to the
 * controller for create or update. After that, the caller's table models are told to refresh and a
 * shared save flag is set.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.cee.QosCosMap;
import com.obroren.dm.cee.QosCosMapImpl;
import com.obroren.dm.cee.dao.CEEController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class TrafficClassAddEditDialog extends BOkCancelDialog {
	private GridBagConstraints gc = new GridBagConstraints();
	private String action = "";
	private BTextField idTextField;
	/**
	 * Map being edited. It must be set before initialize runs, because the inner table model reads
	 * it while the dialog body is built.
	 */
	private QosCosMap editQosCosMapObj;
	private final String EDIT = "Edit";
	Frame parent;
	private TrafficClassMapTable trafficClassMapTable;
	private TrafficClassTable table;
	private QosCosMap domainObj;
	ProgressDialog pdialog = null;
	/**
	 * True when opened from the detail panel. The map then comes from domainObj instead of the
	 * table selection, and on OK the detail panel's map table is refreshed too.
	 */
	private boolean flag;
	/**
	 * Detail panel's table, refreshed after a save only when flag is true.
	 */
	private TrafficClassDetailPanel.TrafficClassMapTable mapTable;

	public TrafficClassAddEditDialog(TrafficClassTable table, String action,
			Frame parent, ProgressDialog progressDialog, boolean flag,
			Object domainObj,
			TrafficClassDetailPanel.TrafficClassMapTable mapTable) {
		super(parent, true, "Traffic Class Map Configuration", 400, 400, false);
		this.table = table;
		this.action = action;
		this.pdialog = progressDialog;
		this.parent = parent;
		this.domainObj = (QosCosMap) domainObj;
		this.flag = flag;
		this.mapTable = mapTable;
		if (action.equals(EDIT)) {
			this.setTitle("Edit Traffic Class Map Configuration");
		}
		// The caller's table model is cast in every mode, so table must be non-null even when
		// adding.
		TrafficClassTableModel model = (TrafficClassTableModel) table
				.getOriginalModel();
		if (action.equals(EDIT) && flag == false) {
			editQosCosMapObj = model.getRowObject(table
					.getSelectedRow());
		}
		// With the flag set, the passed domain object wins over the table selection.
		if (flag) {
			editQosCosMapObj = this.domainObj;
		}

		// Runs after editQosCosMapObj is chosen. Failures are only printed, and the constructor
		// carries on.
		try {
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		displayErrorMessagesInDialog(true);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		this.setModal(true);
		if (!action.equals(EDIT)) {
			setSize(new Dimension(300, 250));
		} else {
			setSize(new Dimension(300, 250));
		}
		this.setResizable(false);
		// pack follows setSize, so the final size comes from the components' preferred sizes, such
		// as the 250x200 table.
		this.pack();
		// Called after pack so the centring math uses the packed size.
		setLocation();
	}

	@Override
	protected BPanel createMainPanel() throws Exception {
		BPanel bpanel = new BPanel(new BorderLayout());
		bpanel.add(getIDPanel(), BorderLayout.CENTER);
		return bpanel;
	}

	/**
	 * In edit mode the name is filled from the edited map and locked, and the update path never
	 * reads the field. Exceptions while building are printed, and the partly built panel is still
	 * returned.
	 */
	private BPanel getIDPanel() {
		BPanel bpanel = new BPanel(new BorderLayout());
		try {
			BPanel basicPanel = new BPanel(new FlowLayout());
			basicPanel.add(new JLabel("Name"));
			idTextField = new BTextField();
			idTextField.setMinimumSize(new Dimension(100, 20));
			idTextField.setPreferredSize(new Dimension(100, 20));
			basicPanel.add(idTextField);
			bpanel.add(basicPanel, BorderLayout.NORTH);
			TrafficClassMapTableModel tableModel = new TrafficClassMapTableModel();
			trafficClassMapTable = new TrafficClassMapTable(tableModel);
			trafficClassMapTable.setMinimumSize(new Dimension(250, 200));
			trafficClassMapTable.setPreferredSize(new Dimension(250, 200));
			TrafficClassComboBoxRenderer trafficClassComboBoxRenderer;
			// The renderer and the editor list the same eight labels. The editor hands back the
			// chosen String, which setValueAt parses into an int.
			trafficClassComboBoxRenderer = new TrafficClassComboBoxRenderer(
					new String[] { "0", "1", "2", "3", "4", "5", "6", "7" });
			TableColumn tColumn = trafficClassMapTable.getColumnModel()
					.getColumn(1);
			tColumn.setCellEditor(new TrafficClassComboBoxEditor(new String[] {
					"0", "1", "2", "3", "4", "5", "6", "7" }));
			tColumn.setCellRenderer(trafficClassComboBoxRenderer);
			trafficClassMapTable
					.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			trafficClassMapTable.setEditingColumn(1);
			bpanel.add(
					new TitledPanel(
							trafficClassMapTable.getTableWithCustomHeader(),
							"Priority - Traffic Class Map"),
					BorderLayout.SOUTH);

			if (action.equals(EDIT)) {
				idTextField.setText(editQosCosMapObj.getMapName());
				idTextField.setEnabled(false);
			} else {
				idTextField.setEnabled(true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bpanel;
	}

	private void addTableSelectionListener(
			ListSelectionListener listSelectionListener) {
		trafficClassMapTable.getSelectionModel().addListSelectionListener(
				listSelectionListener);

	}

	/**
	 * On success, refresh errors are only printed and dispose still runs, so a saved map always
	 * closes the dialog. A failed validation returns at once and leaves it open.
	 */
	@Override
	protected void okButtonHandler() throws Exception {
		if (inputValidation()) {
			Cursor c = getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			if (action.equals(EDIT)) {
				if (flag == true) {
					editQosCosMapObj = domainObj;
				}
				// Both paths store map type 1 and pass the model's current eight-entry array as
				// the traffic classes.
				editQosCosMapObj.setMapType(1);
				editQosCosMapObj
						.setTrafficClass(((TrafficClassMapTableModel) trafficClassMapTable
								.getOriginalModel()).getTrafficClass());
				// On a controller failure the error is shown and the dialog stays open.
				try {
					CEEController.getCEEController().updateCosMap(
							editQosCosMapObj);
				} catch (Exception e) {
					e.printStackTrace();
					setCursor(c);
					JOptionPane.showMessageDialog(this,
							"Unable to update Traffic Class Map.", "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			} else {
				// A new map takes its name from the field, which inputValidation has checked is
				// not empty.
				QosCosMap cosMap = new QosCosMapImpl();
				cosMap.setMapName(idTextField.getText());
				cosMap.setMapType(1);
				cosMap.setTrafficClass(((TrafficClassMapTableModel) trafficClassMapTable
						.getOriginalModel()).getTrafficClass());
				try {
					CEEController.getCEEController().createCosMap(cosMap);
				} catch (Exception e) {
					e.printStackTrace();
					setCursor(c);
					JOptionPane.showMessageDialog(this,
							"Unable to create Traffic Class Map.", "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// The cursor saved before the controller call is put back before the refresh.
			setCursor(c);

			try {
				TrafficClassTableModel model = (TrafficClassTableModel) table
						.getOriginalModel();
				// Only when opened from the detail panel is that panel's map table refreshed as
				// well.
				if (flag == true) {
					TrafficClassDetailPanel.TrafficClassMapTableModel mapmodel = (TrafficClassDetailPanel.TrafficClassMapTableModel) mapTable
							.getOriginalModel();
					editQosCosMapObj = domainObj;
					mapmodel.fireModelchanged();
				}
				model.fireModelchanged();
				// saveConfig is static on TrafficClassMapTablePanel, so every instance sees it set
				// after any successful create or update.
				TrafficClassMapTablePanel.saveConfig = true;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			dispose();
		}
	}

	@Override
	protected void cancelButtonHandler() throws Exception {
		// Hides the dialog without contacting the controller.
		setVisible(false);
	}

	/**
	 * Without a parent, the dialog is centred on screen and then shifted 230 px right and 10 px
	 * down. For example, a 1920x1080 screen and a 300x250 dialog give x = (960-150)+10+220 = 1040
	 * and y = 10+(540-125) = 425.
	 */
	private void setLocation() {
		if (parent != null) {
			setLocationRelativeTo(parent);
		} else {
			Dimension screenDim = getToolkit().getScreenSize();
			Point diffPoint = new Point(10, 10);
			Dimension dialogDim = getSize();
			this.setLocation((screenDim.width / 2 - dialogDim.width / 2)
					+ diffPoint.x + 220, diffPoint.y
					+ (screenDim.height / 2 - dialogDim.height / 2));
		}
	}

	/**
	 * In add mode, an empty name shows an HTML error and returns false, which keeps the dialog
	 * open. A name made only of spaces passes, since only equals("") is tested.
	 */
	private boolean inputValidation() {
		boolean isValid = true;

		// skip validation if the action is EDIT
		if (action.equals(EDIT)) {
			return isValid;
		}
		StringBuffer errMsg = new StringBuffer();
		errMsg.append("<html><font color=blue><TABLE>");
		if (idTextField.getText().equals("")) {
			errMsg.append("<tr><td><b> Please enter Map Name.</td></tr>");
			isValid = false;
		}
		if (!isValid) {
			JOptionPane.showMessageDialog(this, errMsg.toString(), "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return isValid;
	}

	/**
	 * Overwrites and returns the single shared gc, so every caller gets the same object.
	 */
	private GridBagConstraints getGC(int x, int y, int w, int h) {
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = w;
		gc.gridheight = h;
		return gc;
	}

	/**
	 * Builds the dialog in edit mode with a fresh JFrame and never calls setVisible.
	 */
	public static void main(String[] args) {
		try {
			TrafficClassAddEditDialog bddd = new TrafficClassAddEditDialog(
					null, "Edit", new JFrame(), null, false, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The edited value handed back to the model is the chosen String from the combo box.
	 */
	public class TrafficClassComboBoxEditor extends DefaultCellEditor {
		public TrafficClassComboBoxEditor(String[] items) {
			super(new JComboBox(items));
		}
	}

	public class TrafficClassComboBoxRenderer extends JComboBox implements
			TableCellRenderer {
		private DefaultComboBoxModel mod;

		public TrafficClassComboBoxRenderer(String[] items) {
			super(items);
		}

		/**
		 * Builds a fresh one-item model holding the cell's value each time, so the closed combo
		 * shows that row's Integer instead of the list.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Vector v = new Vector();
			v.add(value);
			mod = new DefaultComboBoxModel(v);
			setModel(mod);
			return this;
		}
	}

	private class TrafficClassMapTable extends BSortedTable {
		public TrafficClassMapTable(TableModel tableModel) {
			super(tableModel, 0, 1, true, true);
		}

		/**
		 * Matches by the displayed column name, so renaming the "Traffic Class" header would also
		 * lock that column.
		 */
		@Override
		public boolean isCellEditable(int row, int col) {
			// only the traffic class column can be edited
			String columnName = this.getColumnName(col);
			if (columnName.equals("Traffic Class")) {
				return true;
			}
			return false;
		}

	}

	/**
	 * Holds an eight-entry int array indexed by priority. Row r shows r in the Cos column and
	 * dataModel[r] in the Traffic Class column.
	 */
	private class TrafficClassMapTableModel extends AbstractTableModel {

		private List<String> colHeaders = new ArrayList<String>();
		private final String COS = "Cos";
		private final String TRAFFICCLASS = "Traffic Class";

		private int[] dataModel = null;

		public TrafficClassMapTableModel() throws Exception {
			setColHeaders();
			setModel();
		}

		private void setColHeaders() {
			colHeaders.add(COS);
			colHeaders.add(TRAFFICCLASS);
		}

		public void setModel() {
			try {
				// In add mode the new array is all zeros, so every priority starts in class 0.
				if (dataModel == null) {
					dataModel = new int[8];
				}
				setTableModel();
			} catch (Exception e) {
			}
		}

		private void setTableModel() {
			try {
				// In edit mode the array is replaced by the one the edited map returns, and row
				// edits then go into that array.
				if (action.equals(EDIT)) {
					dataModel = editQosCosMapObj.getTrafficClass();
				}
				fireTableDataChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public String getColumnName(int arg0) {
			return colHeaders.get(arg0);
		}

		public int getColumnCount() {
			return colHeaders.size();
		}

		public int getRowCount() {
			// The row count is fixed at eight, whatever the array's length.
			return 8;
		}

		public Object getValueAt(int row, int col) {
			Integer obj = null;

			switch (col) {
			case 0:
				obj = row;
				break;
			case 1:
				obj = dataModel[row];
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			// Choosing "5" on row 3 parses to 5 and stores dataModel[3] = 5, then notifies
			// listeners so the renderer shows it.
			dataModel[row] = Integer.parseInt((String) value);
			fireTableChanged(new TableModelEvent(this));
		}

		public int[] getTrafficClass() {
			return dataModel;
		}

		/**
		 * Same mapping as getValueAt, but for a given array. Any column past 1 returns the whole
		 * array.
		 */
		private Object getValueForColumn(int[] dataModel2, int col, int row) {
			Object obj = null;
			switch (col) {
			case 0:
				obj = row;
				break;
			case 1:
				obj = dataModel2[row];
				break;
			default:
				obj = dataModel2;
				break;
			}
			return obj;
		}
	}
}
