/*
 * Lists the given WWNs in a table, one row per device, and turns the rows the user selects into a
 * DefineDeviceAliasRequest for the later wizard steps. The nested table model builds every cell
 * string once, at construction, from the fabric's name-server entry for each WWN. preNextStep
 * reads column 0 of each selected row back and rebuilds a WWN from that string through WWNFactory.
 * The request it builds is what getCurrentStepInfo returns, so that method returns null until
 * preNextStep has succeeded.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

/**
 * This step displays all un-aliased devices and allows user to select those UN-aliased device ports that will be aliased in zone wizard.
 */
public class DefineDeviceAliasDisplayStep extends AbstractWizardStep implements ZoneConstants, DefineDeviceAliasWizardConstants {

    JTable deviceTable = null;
    UnAliasedDeviceTableModel model;
    /**
     * The same Vector object is handed to the model, so the model's clearData also empties this
     * list.
     */
    Vector wwns;
    /**
     * Stays null until preNextStep builds it from the current selection.
     */
    DefineDeviceAliasRequest theRequest;
    public DefineDeviceAliasDisplayStep(WizardDlg parent, Vector wwns){
        super(parent, "Step 1 - View Un-named Device Ports & Select Devices to Be Named", "Step 1 - View Un-named Device Ports & Select Devices to Be Named");
        setLayout(new BorderLayout());
        this.wwns = wwns;
        JPanel labelPanel = new JPanel();
        // create instruction text
        JTextArea info = new JTextArea(
            "The following is the list of devices that haven't been named. " +
            "Select devices that you want to name. " +
            "Use CTRL or SHIFT keys for multiple selections. " +
            "If you want to use prefix for the name, select those devices which " +
            "will share the same prefix. Later, you will be given an opportunity " +
            "to select a different set of devices that will share a different prefix.\n"
        );
        info.setLineWrap(true);
        info.setWrapStyleWord(true);
        info.setEditable(false);
        info.setBackground(new JLabel().getBackground());
        labelPanel.setLayout(new BorderLayout());
        labelPanel.add(info, BorderLayout.CENTER);

        // create table
        model = new UnAliasedDeviceTableModel(this, wwns);
        JPanel tablePanel = new JPanel();
        deviceTable = new JTable();
        deviceTable.setModel(model);
        // Widths pair with names by index. Columns are looked up by header text, so each name must
        // be unique and match what getColumnName returns.
        for(int i = 0; i < UNNAMED_DEVICE_COLUMN_NAMES.length; i++){
            deviceTable.getColumn(UNNAMED_DEVICE_COLUMN_NAMES[i]).setPreferredWidth(UNNAMED_DEVICE_COLUMN_WIDTH[i]);
        }
        JScrollPane tableScrollPane = new JScrollPane(deviceTable);
        // With auto-resize off, each column keeps its preferred width and the table scrolls
        // sideways instead of squeezing the columns.
        deviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tablePanel.add(tableScrollPane);
        add(labelPanel, BorderLayout.NORTH);
        add(tableScrollPane, BorderLayout.CENTER);
    }

    public void preNextStep() throws ValidationError {
        int rows[] = deviceTable.getSelectedRows();
        // An empty selection is rejected, so a request always holds at least one WWN.
        if(rows == null || rows.length == 0){
            throw new ValidationError("Please select device ports. If you don't want to name any device, click Cancel to quit.", this, this);
        }
        WWN selected[] = new WWN[rows.length];
        for(int i = 0; i < rows.length; i++){
            // Model row indexes are used directly, which holds because no sorter reorders the
            // view.
            String v = (String)model.getValueAt(rows[i], 0);
            selected[i] = WWNFactory.getInstance().createWWN(v);
        }
        // The prefix starts empty; the prefix step overwrites it when the user chooses one.
        theRequest = new DefineDeviceAliasRequest("", selected);
    }

    public Object getCurrentStepInfo() {
        return theRequest;
    }

    /**
     * As the first step it has nothing to receive.
     */
    public void setPreviousStepInfo(Object obj) {
    }

    public static class UnAliasedDeviceTableModel extends AbstractTableModel implements ZoneConstants{
        /**
         * This empty Vector is replaced by the caller's list in the constructor.
         */
        Vector wwns = new Vector();
        String records[][];
        private final DefineDeviceAliasDisplayStep displayStep;

        public UnAliasedDeviceTableModel(DefineDeviceAliasDisplayStep displayStep, Vector wwns){
            this.displayStep = displayStep;
            this.wwns = wwns;
            populate();
        }
        /**
         * For each WWN, the name-server fields are stored under NS_INFO_KEYS by position, and a
         * vendor string is added under key 13. Each column then picks its value by the key paired
         * with it in UNNAMED_DEVICE_COLUMN_NAME_KEY_MAP.
         */
        public void populate(){
            int numCols = getColumnCount();
            int numRows = this.wwns.size();
            records = new String[numRows][numCols];
            Hashtable nsEntryHash = new Hashtable();
            Fabric fabric = ZoneAdministration.getInstance().getDocument();
            String mappingKeys[] = new String[UNNAMED_DEVICE_COLUMN_NAMES.length];
            for(int i = 0; i < UNNAMED_DEVICE_COLUMN_NAMES.length; i++){
                // Only the second element of each map row, the lookup key, is needed here.
                mappingKeys[i] = UNNAMED_DEVICE_COLUMN_NAME_KEY_MAP[i][1];
            }
            for(int j = 0; j < numRows; j++){
                // Clearing for every row stops values from a longer earlier entry from leaking
                // into a shorter one.
                nsEntryHash.clear();
                Vector wwnFlags = new Vector();
                String nsEntry[] = fabric.getNSEntry((WWN)wwns.get(j));
                int i = 0, k = 0;
                // Pairing stops at whichever array is shorter. For example, a 3-field entry fills
                // only the first three keys, and columns mapped to the other keys get null cells.
                while(i < NS_INFO_KEYS.length && k < nsEntry.length){
                    String v = "";
                    if(nsEntry[k] != null){
                        v = nsEntry[k].trim();
                    }
                    nsEntryHash.put(NS_INFO_KEYS[i], v);
                    i++;
                    k++;
                }
                // The vendor is derived from the value stored under key 1, whatever that entry
                // held.
                nsEntryHash.put(NS_INFO_KEYS[13], WWN.getVendorStringFromWWNString((String)nsEntryHash.get(NS_INFO_KEYS[1])));
                for(int col = 0; col < UNNAMED_DEVICE_COLUMN_NAMES.length; col++){
                    String s = (String)nsEntryHash.get(mappingKeys[col]);
                    records[j][col] = s;
                }
            }
            nsEntryHash.clear();
            nsEntryHash = null;
        }
        public void clearData(){
            // The row count drops to zero at once, but records is left as it was.
            wwns.clear();
            wwns = new Vector();
        }
        public int getColumnCount(){
            return UNNAMED_DEVICE_COLUMN_NAMES.length;
        }
        public int getRowCount() {
            // The row count comes from wwns while cells come from records, so populate must be
            // rerun whenever wwns changes.
            return wwns.size();
        }
        public String getColumnName(int colIdx){
            return(UNNAMED_DEVICE_COLUMN_NAMES[colIdx]);
        }
        public Object getValueAt(int rowIdx, int columnIdx) {
            String r[] = records[rowIdx];
            return r[columnIdx];
        }
    }
}
