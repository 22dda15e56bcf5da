/*
 * Builds a panel that holds one PortTable in the center of a BorderLayout, backed by a
 * PortTableModel made from the given objects and two support flags. The constructor must store the
 * flags, then build the model, then create the table, because each step reads what the one before
 * it set. When the switch from the factory has AG enabled, createTable also removes the Trunking
 * column and, on ELARA, the N-Port mapping columns. Selection listeners are attached to the
 * current table's selection model.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.PortTableModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class PortTablePanel extends JPanel
{
    private PortTable m_portTable;
    private PortTableModel m_tableModel;
    private boolean isVePortSupport;
    private boolean isICLPortSupport;


    public PortTablePanel(Object objs, boolean isVePortSupport, boolean isICLPortSupport)
    {
        // The flags are stored first because createTableModel passes them to the model.
        this.isVePortSupport = isVePortSupport;
        this.isICLPortSupport = isICLPortSupport;
        setLayout(new BorderLayout());
        createTableModel(objs);
        createTable();
    }
    
    
    /**
     * Replacing the model here does not affect a table that already exists until createTable runs
     * again.
     */
    public void createTableModel(Object objs)
    {
        m_tableModel = new PortTableModel(objs, isVePortSupport, isICLPortSupport);
    }


    /**
     * Each call builds a new PortTable from the current model and adds it to the panel; listeners
     * on an earlier table are not moved to the new one.
     */
    public BSortedTable createTable()
    {
        m_portTable = new PortTable(m_tableModel);
        ListSelectionModel lsm = m_portTable.getSelectionModel();
        // Lets the user select several separate row ranges.
        lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_portTable.setSelectionModel(lsm);
        add(m_portTable.getTableWithCustomHeader(), BorderLayout.CENTER);
        if (com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
	    	TableColumnModel columnModel = m_portTable.getColumnModel();
	        int count = columnModel.getColumnCount();
			for (int i=0;i<count;i++) {
				// The identifier must match exactly, including its trailing space. The break ends
				// the whole loop, so the ELARA checks run only on columns before Trunking.
				if ("Trunking ".equals(columnModel.getColumn(i).getIdentifier())) {
					m_portTable.removeColumn(columnModel.getColumn(i));
					break;
				}
				if (com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == SwType.ELARA.getType() ){
					if ("Primary N-Port Mapping".equals(columnModel.getColumn(i).getIdentifier())) {
						m_portTable.removeColumn(columnModel.getColumn(i));
					}
					if ("Static N-Port Mapping".equals(columnModel.getColumn(i).getIdentifier())) {
						m_portTable.removeColumn(columnModel.getColumn(i));
					}
					if ("Secondary N-Port Mapping".equals(columnModel.getColumn(i).getIdentifier())) {
						m_portTable.removeColumn(columnModel.getColumn(i));
						break;
					}
				}
			}
        }
        return m_portTable;
    }

    public PortTable getTable() {
        return m_portTable;
    }


    public void addTableSelectionListener(ListSelectionListener lsl) {
        m_portTable.getSelectionModel().addListSelectionListener(lsl);
    }


    public void removeTableSelectionListener(ListSelectionListener lsl) {
        m_portTable.getSelectionModel().removeListSelectionListener(lsl);

    }


    /**
     * Expects a selected row, because getSelectedViewRow returns -1 when none is selected. The row and
     * column are view indexes.
     */
    public Object getSelectedValue(int column) {
        int row = m_portTable.getSelectedViewRow();
        return m_portTable.getValueAt(row, column);
    }
}
