/*
 * Shows the ports of a switch or slot domain object in a sortable, filterable table that allows
 * several rows to be selected, and keeps the rows and the selection in step with model change
 * events. createTableModel builds the underlying ExPortTableModel, and createTable links it to the
 * sort-filter wrapper m_sftm, so table positions and model positions are converted through m_sftm.
 * Listeners are added by registerWithDomainObject and registerAllPorts, and removed in
 * removeNotify. modelChanged registers with new slots even while hidden, but refreshes rows only
 * when the panel is showing, then restores the selection and updates the button panel.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTablePanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class ExPortTablePanel extends SortFilterTablePanel implements ModelChangeListener
{

    /**
     * Stays null until createTable runs, so the selection-listener methods and getSelectedValue do
     * nothing or return null before then.
     */
    private ExPortTable portTable;
    /**
     * A Switch or a Slot; its type decides which children registerAllPorts walks and which events
     * add listeners.
     */
    private DomainObjectI model = null;
    /**
     * Receives the still-selected ports after each refresh so its menu items match them.
     */
    private MenuItemPanel buttonPanel = null;
    /**
     * Receives every exception caught in this panel.
     */
    private FCRAdminApplet parentApplet;

    public ExPortTablePanel(Object port, MenuItemPanel buttonPanel)
    {
    	super(port);
        setModel((DomainObjectI)port);
        this.buttonPanel = buttonPanel;
        parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
    }

    public void createTableModel(Object port)
    {
        m_tableModel = new ExPortTableModel(port);
    }

    public SortFilterTable createTable()
    {
        ((ExPortTableModel)m_tableModel).setEncapsulatingTableModel(m_sftm);
        // Needs m_sftm to exist already, since the table and the model's wrapper link are both
        // built on it.
        portTable = new ExPortTable(m_sftm, ((ExPortTableModel)m_tableModel).getColumnWidths());
        ListSelectionModel lsm = portTable.getSelectionModel();
        lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        portTable.setSelectionModel(lsm);
        return portTable;
    }

    public ExPortTable getTable()
    {
        return portTable;
    }

    public void addTableSelectionListener(ListSelectionListener l)
    {
        if (portTable != null) {
            ListSelectionModel lsm = portTable.getSelectionModel();
            lsm.addListSelectionListener(l);
        }
    }

    public void removeTableSelectionListener(ListSelectionListener l)
    {
        if (portTable != null) {
            ListSelectionModel lsm = portTable.getSelectionModel();
            lsm.removeListSelectionListener(l);
        }
    }

    /**
     * Returns selected value
     * @param col Column of the table from which value is needed.
     * @return Column indexed value of selected row.
     */
    public Object getSelectedValue(int col) throws Exception
    {
        Object selectedObject = null;

        if(portTable != null)
        {
            int row = portTable.getSelectedRow();
            // col counts columns of the underlying model, and getSFTMColNum turns it into the
            // matching m_sftm column; with no selection row is -1 and null is returned.
            int sftmcol = m_sftm.getSFTMColNum(col);
            if(row >= 0)
               selectedObject = m_sftm.getValueAt(row, sftmcol);
        }
        return selectedObject;        
    }

    public Object getSelectedPort()
    {
        int row = portTable.getSelectedRow();
        Object selectedObject = null;
        try
        {
            // No selection returns null; an exception from getPort is passed to the applet and
            // null is returned as well.
            if(row >= 0)
                selectedObject = ((ExPortTableModel)m_tableModel).getPort(row);
        }
        catch (Exception ex)
        {
            parentApplet.handleError(ex);
        }

        return selectedObject;
    }

    public void registerWithDomainObject()
    {
        if(model != null)
            model.addModelChangeListener(this);
    }
    
    public void registerAllPorts(boolean register) {
		try {
			// A Switch gets this listener on every slot and every port, a Slot only on its ports
			// and not on itself, and any other model gets nothing; false undoes the same set.
			if (model instanceof Switch) {
				Slot[] slotObj = ((Switch) model).getSlots();
				for (int i = 0; i < slotObj.length; i++) {
					Port[] ports = slotObj[i].getPorts();
					for (int k = 0; k < ports.length; k++) {
						if (register) {
							ports[k].addModelChangeListener(this);
						} else {
							ports[k].removeModelChangeListener(this);
						}
					}
					if (register) {
						slotObj[i].addModelChangeListener(this);
					} else {
						slotObj[i].removeModelChangeListener(this);
					}
				}
			} else if (model instanceof Slot) {
				Port[] ports = ((Slot)model).getPorts();
				for (int k = 0; k < ports.length; k++) {
					if (register) {
						ports[k].addModelChangeListener(this);
					} else {
						ports[k].removeModelChangeListener(this);
					}
				}
			}
		} catch (Exception ex) {
			parentApplet.handleError(ex);
		}
	}

    public void modelChanged(ModelChangeEvent mce)
    {
        ModelChangeEventSource mces = mce.getModel();
        if(((Object)mces) instanceof Switch)
        {
            // New slots on the switch and their ports get this listener so their later changes
            // reach the table, also while it is hidden.
            if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD){
                        Collection newSlotKeys = mce.getChildModelKeys();                       
                        Iterator it = newSlotKeys.iterator();                        
                        while (it.hasNext()) {  
                        	Object slotKey = it.next();  
                            // The key is looked up in this panel's own model, cast to Switch,
                            // rather than in the event source.
                            HashMap map = ((Switch) model).getSlotsMap();
                            Slot slot = (Slot)map.get(slotKey);
                            slot.addModelChangeListener(this);                            
                            Port ports[] = slot.getPorts();                               	
                            for (int k = 0; k < ports.length; k++) {
                            	ports[k].addModelChangeListener(this);
                            }
                        }
            }
            
        }
		// Other than that, events that arrive while hidden are dropped, so the rows stay as they
		// are until a later event.
		if (!isShowing())
		{
			return;
		}
        // The table is rebuilt on the event dispatch thread, since it is a Swing component.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
               // Ports rather than row numbers are kept, because the rows can move after the
               // refresh.
               Vector selectedPorts = new Vector();

				try {
					ListSelectionModel lsm = portTable.getSelectionModel();
					int[] selectedRows = portTable.getSelectedRows();

					for (int i = 0; i < selectedRows.length; i++)
						selectedPorts.add(((ExPortTableModel) m_tableModel).getPort(selectedRows[i]));

					((ExPortTableModel) m_tableModel).setDomainModel(model);
					// Pushes the refreshed rows into the sort-filter wrapper; skipped when no
					// wrapper has been linked.
					if(((ExPortTableModel) m_tableModel).getEncapsulatingTableModel()!= null)
						((ExPortTableModel) m_tableModel).getEncapsulatingTableModel().updateRows(((ExPortTableModel) m_tableModel));
					ArrayList newTblMod = ((ExPortTableModel) m_tableModel)
							.getDomainModel();
					// The loop walks this copy by index, so entries can be removed from
					// selectedPorts without shifting the positions still to be checked.
					@SuppressWarnings("unchecked")
					Vector copy_ofSelectedPorts = (Vector) selectedPorts.clone();
					// reselect the previously selected ports that are still present
					for (int i = 0; i < copy_ofSelectedPorts.size(); i++) {
						boolean isPresent = false;
						for (int k = 0; k < newTblMod.size(); k++) {
							if (copy_ofSelectedPorts.get(i).equals(newTblMod.get(k))) {
								// k is a position in the new domain list and getSFTMRowNum gives
								// its table row; for example, a port found at k = 3 that sorts to
								// the top is reselected at table row 0.
								int sftmRowNum = ((ExPortTableModel) m_tableModel).getEncapsulatingTableModel().
									getSFTMRowNum(k);
								lsm.addSelectionInterval(sftmRowNum,sftmRowNum);
								isPresent = true;
							}
						}
						// A port no longer in the list is dropped, so with A and B selected and
						// only A left, the button panel is set for A alone.
						if (!isPresent)
							selectedPorts.remove(copy_ofSelectedPorts.get(i));
					}
					portTable.updateUI();
			        buttonPanel.setMenuItemsBasedOnPorts(selectedPorts);
				} catch (Exception ex) {
					parentApplet.handleError(ex);
				}
            }
        });
        // Runs at once, before the queued refresh above.
        revalidate();
    }
    
    public void setModel(DomainObjectI o)
    {
        model = o;
    }

    public void removeNotify() {
		if (model != null) {
			model.removeModelChangeListener(this);
			// When the model is a Switch this also removes the listener from its slots, undoing
			// what modelChanged added for new slots.
			registerAllPorts(false);
		}
		super.removeNotify();
	}

  
}
