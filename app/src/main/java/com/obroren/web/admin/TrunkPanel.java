/*
 * Shows trunking data from a TrunkDoc as read-only tables with trunk group, master port and member
 * ports columns. setPanelFromDoc rebuilds the view. When the doc has no trunk info it shows the
 * doc's message and clears the view. With a nonzero start blade it builds one tab per active slot;
 * otherwise it shows a single table for the start blade. Tab changes reach stateChanged, which
 * records the chosen slot in selectedBlade, and setDocFromPanel later copies that value into both
 * the doc and the backup doc.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class TrunkPanel extends DocPanel 
                        implements ChangeListener, 
                                   SwitchAdminConstantsIf
{
    private static final String DISPLAY_NAME =  "Trunking";
    private final String DOC_TIP = "View Trunking Information";
    private JTabbedPane tabPane;
    private JLabel msgArea;
    /**
     * Holds the per-slot tables in tab order; it is replaced with a new list on every refresh that
     * gets past the no-trunk-info check.
     */
    private ArrayList trunkTable;
    private JPanel terminatorPanel;
    private JTable terminatorTable;
    /**
     * A slot number, not a tab index; it stays 0 until a tab selection or a refresh sets it.
     */
    private int selectedBlade;

    /**
     * Keeps three parallel lists indexed by row. The row count comes from trunkGroup alone, so a
     * shorter master or member list gives empty cells instead of an index error.
     */
    private static class TrunkTableModel extends AbstractTableModel {
	private String[] trunkHeaders;
	private ArrayList trunkGroup;
	private ArrayList masterPort;
	private ArrayList memberPort;
	private final TrunkPanel trunkPanel;

	private TrunkTableModel(TrunkPanel trunkPanel) {
	    this.trunkPanel = trunkPanel;
	    trunkHeaders = new String[] {"Trunk Group", "Master Port", "Member Ports"};
	}

	public void setTrunkGroup(ArrayList tg) {
	    trunkGroup = tg;
	}

	public ArrayList getTrunkGroup() {
	    return trunkGroup;
	}

	public ArrayList getMemberPort() {
	    return memberPort;
	}

	public void setMemberPort(ArrayList mp) {
	    memberPort = mp;
	}

	public void setMasterPort(ArrayList mp) {
	    masterPort = mp;
	}

	public ArrayList getMasterPort() {
	    return masterPort;
	}

	public String getColumnName(int col) {
	    return trunkHeaders[col];
	}

	public int getColumnCount() {
	    return trunkHeaders.length;
	}

	public int getRowCount() {
	    return (trunkGroup != null) ? trunkGroup.size() : 0;
	}

	public boolean isCellEditable(int row, int col) {
	    return false;
	}

	/**
	 * Starts from an empty string, so a row past the end of a list, a null list or an unknown
	 * column all show as blank.
	 */
	public Object getValueAt(int row, int col) {
	    Object ret = new String("");
	    switch (col) {
	    case 0:
		if (trunkGroup != null && row < trunkGroup.size())
		    ret = trunkGroup.get(row);
		break;
	    case 1:
		if (masterPort != null && row < masterPort.size())
		    ret = masterPort.get(row);
		break;
	    case 2:
		if (memberPort != null && row < memberPort.size())
		    ret = memberPort.get(row);
		break;
	    }
	    return ret;
	}

	/**
	 * Writes into the very list passed to the matching setter; JTable editing never calls this
	 * because isCellEditable returns false.
	 */
	public void setValueAt(Object aValue, int row, int col) {
	    switch (col) {
	    case 0:
		if (trunkGroup != null && row < trunkGroup.size())
		    trunkGroup.set(row, aValue);
		break;
	    case 1:
		if (masterPort != null && row < masterPort.size())
		    masterPort.set(row, aValue);
		break;
	    case 2:
		if (memberPort != null && row < memberPort.size()) 
		    memberPort.set(row, aValue);
		break;
	    }
	}
    }

    /**
     * Only the message label and the button row are added here; the center is filled on the first
     * refresh by newTabPane or newTerminatorPanel.
     */
    public TrunkPanel() {
	super();
	setLayout(new BorderLayout());
	setBorder(getTabPanelBorder());
	msgArea = new JLabel("", SwingConstants.CENTER);
	add(msgArea, BorderLayout.NORTH);
	add(getSouthPanel(), BorderLayout.SOUTH);
    }

    private JPanel newTerminatorPanel(JTable table) {
	JPanel result = new JPanel(new BorderLayout());
	JScrollPane scrollpane = new JScrollPane(table);
	result.add(scrollpane, BorderLayout.CENTER);
	add(result, BorderLayout.CENTER);
	// The panel is already showing when the doc arrives: lay it out again so the table gets its room.
	revalidate();
	return result;
    }
    
    /**
     * The listener is registered before any tab exists, so the selection made when the first tab
     * is added also reaches stateChanged.
     */
    private JTabbedPane newTabPane() {
	JTabbedPane result = new JTabbedPane(SwingConstants.BOTTOM);
	result.addChangeListener(this);
	add(result, BorderLayout.CENTER);
	revalidate();
	return result;
    }

    private JPanel getTablePanel(JTable table) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(getTabPanelBorder());
        JScrollPane scrollpane = new JScrollPane(table);       
        panel.add(scrollpane, BorderLayout.CENTER);
        return panel;
    }

    public JPanel getSouthPanel() {
        JPanel p = new JPanel (new FlowLayout(FlowLayout.RIGHT));
        p.setBorder(getCommonButtonBorder());
        BitSet membership = getEmptyCommonButtons();
        // Starts from the empty button set and switches on only entries 2 and 4 before they are
        // appended to the right-aligned row.
        membership.set(2);
        membership.set(4);
        appendCommonButtons(p, membership);
        return p;
    }

    /**
     * Maps the tab index back to a slot through activeSlots, which matches the order in which
     * setPanelFromDoc added the tabs. An index of -1 keeps the old value, and any exception, such
     * as tabPane still being null, is logged while selectedBlade stays unchanged.
     */
    public void stateChanged (ChangeEvent event) {
	TrunkDoc td = null;
	int idx = 0;
	ArrayList activeSlots = null;
	try {
	    td = (TrunkDoc)getDoc();
	    idx = tabPane.getSelectedIndex();
	    activeSlots = td.getActiveSlots();
	    if (idx >= 0 && idx < activeSlots.size()) {
		selectedBlade = (Integer)activeSlots.get(idx);
	    }
	    Debug.print("Selected Slot: "+selectedBlade);
	} catch (Exception e) {
	    Debug.print("TrunkInfo: Exception in stateChanged method: "+selectedBlade);
	}
    }
    
    public int getSelectedBlade() {
	return selectedBlade;
    }
    
    private void showMessage(String msg) {
	if (msgArea != null) {
	    msgArea.setForeground(Color.red);
	    msgArea.setText(msg);
	}
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }

    /**
     * Has no null or type check, so both docs must already be TrunkDoc instances.
     */
    public final void setDocFromPanel() {
	TrunkDoc td = null;
	TrunkDoc btd = null;
	td = (TrunkDoc)getDoc();
	btd = (TrunkDoc)getBackupDoc();
	
	td.setSelectedBlade(selectedBlade);
	btd.setSelectedBlade(selectedBlade);
    }
    
    public final void setPanelFromDoc() {
	TrunkDoc td = null;
	ArrayList activeSlots = null;
	int startBlade = -1;
	int sblade = 0;
	try {
	    td = (TrunkDoc)getDoc();
	    
	    if (td == null) {
		Debug.print("TrunkInfo: Doc is NULL");
		return;
	    }
	    // With no trunk info, the doc's message goes to both the label and quick help, and the old
	    // tables are emptied or hidden so stale data is not left on screen.
	    if (!td.hasTrunkInfo()) {
		showMessage(td.getMessage());   
		getContext().setQuickHelp(td.getMessage());
		
		if((tabPane != null) && (tabPane.getTabCount() > 0)){
		    tabPane.removeAll();
		}
	    
		if(terminatorPanel != null){
		    terminatorPanel.setVisible(false);
		}
		return;
	    } else {
		//clear any previous message
		showMessage("");
		
		if(terminatorPanel != null){
		    terminatorPanel.setVisible(true);
		}		
	    }
	    trunkTable = new ArrayList();
	    activeSlots = td.getActiveSlots();
	    startBlade = td.getStartBlade();
	    // A start blade of 0 selects the single-table layout; any other value builds one tab per
	    // active slot.
	    if (startBlade != 0) {
		if (tabPane == null) {
		    tabPane = newTabPane();
		} else {
		    if ((tabPane != null) && (tabPane.getTabCount() > 0)) {
			// Remembers the current tab index so that a refresh can return to the same tab
			// position.
			sblade = tabPane.getSelectedIndex();
			tabPane.removeAll();
		    }
		}
		// A slot chosen through the context wins over the remembered index and is reset to -1, so
		// it applies to only one refresh.
		int selectedSlot = ((SwitchAdminContextIf)getContext()).getSelectedSlot();
		Debug.print("SetDocFromPanel 1, selectedSlot="+selectedSlot);
		// Example: with activeSlots [3, 5, 7] and a context slot of 5, tabs Slot_3, Slot_5 and
		// Slot_7 are added and sblade becomes 1.
		for (int i = 0; i < activeSlots.size(); i++) {
                    int slot = ((Integer)activeSlots.get(i)).intValue();
                        Debug.print("SetDocFromPanel 2, slot="+slot);
                        String id = new String("Slot_" + slot);
			if (slot == selectedSlot) {
			    sblade = i;
			    ((SwitchAdminContextIf)getContext()).setSelectedSlot(-1);
			}
                        JTable tbl = new JTable();
                        tbl.setRowHeight(21);
                        JPanel p = getTablePanel(tbl);
                        tabPane.addTab(id, null, p, id);
                        setTableModel(tbl, slot);
                        trunkTable.add(tbl);
		    }
		
		// Picks the first enabled tab and stores its slot number in both docs.
		for (int i=0; i<tabPane.getTabCount(); i++) {
		    // Tabs that were just added are enabled by default, so this picks index 0 whenever any
		    // slot exists. In the example both docs get slot 3.
		    if (!tabPane.isEnabledAt(i)) continue;
		    int tabSlot = ((Integer)activeSlots.get(i)).intValue();
		    td.setSelectedBlade(tabSlot);
		    TrunkDoc btd = (TrunkDoc)getBackupDoc();
		    btd.setSelectedBlade(tabSlot);
		    tabPane.setSelectedIndex(i);
		    break;
                }
		// Then moves the visible selection to the remembered or requested index (tab 1 in the
		// example), which through stateChanged sets selectedBlade to 5.
		if (tabPane != null && sblade < tabPane.getTabCount()) 
		    tabPane.setSelectedIndex(sblade);
            } else {
                // The terminator table and its panel are made once and reused; only the model is
                // swapped on each refresh.
                if (terminatorPanel == null) {
                    terminatorTable = new JTable();
                    terminatorTable.setRowHeight(21);
                    terminatorPanel = newTerminatorPanel(terminatorTable);
                }
                setTableModel(terminatorTable, startBlade);
                TableColumn column = terminatorTable.getColumnModel().getColumn(2);
                column.setHeaderValue("Member Ports");
                // The header is repainted so the new header value shows without waiting for a full
                // repaint.
                terminatorTable.getTableHeader().repaint();
		td.setSelectedBlade(startBlade);
                TrunkDoc btd = (TrunkDoc)getBackupDoc();
		btd.setSelectedBlade(startBlade);
            }
	} catch (Exception e) {
	    Debug.print("TrunkInfo: Exception in setPanelFromDoc: " + e.getMessage());
	    getContext().showException(e.getMessage());
	}
    }

    /**
     * Each call creates a new model whose lists are fetched from the current doc for the given
     * blade, so the table reflects only that slot.
     */
    private void setTableModel(JTable table, int blade) {
	TrunkDoc td = (TrunkDoc) getDoc();
	TrunkTableModel ttm = new TrunkTableModel(this);
	ttm.setMasterPort(td.getMasterPort(blade));
	ttm.setMemberPort(td.getMemberPort(blade));
        ttm.setTrunkGroup(td.getTrunkGroup(blade));
	table.setModel(ttm);
	// Fits the columns to the table width once, then lets only the last column absorb later width
	// changes.
	table.sizeColumnsToFit(-1);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    }
}
