package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The step asks user to define new WWNs for each wwn that is selected to be replaced.
 * One could enter a new WWN next to the corresponding WWN to be replaced in the 
 * table. Editing is done by clicking on the field or tabbing from the previous field. 
 */
public class ReplaceOfflineDevicesReplaceStep extends AbstractWizardStep implements ZoneConstants,
        ReplaceOfflineDevicesWizardConstants
{
    /**
     * The table is kept in a field so the model's setValueAt can use it as the parent of its error
     * dialog.
     */
    JTable rplOfflineDeviceTable = null;
    ReplaceOfflineDevicesRequest theRequest;
    /**
     * The model is built with a back reference to this step and holds no request until activated
     * passes one in through setRequest.
     */
    OfflineDeviceReplaceTableModel model = new OfflineDeviceReplaceTableModel(this);

    public ReplaceOfflineDevicesReplaceStep(WizardDlg theDlg)
    {
        super(theDlg, "Step 2 - Enter New WWNs to Replace Selected Devices.",
                "Step 2 - Enter New WWNs to Replace Selected Devices.");
        this.setLayout(new BorderLayout());

        JPanel textBoxPanel = new JPanel();
        JTextArea text = new JTextArea("Please enter the new WWN in the following table, next to the one to be replaced.");
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setEditable(false);
        // Taking a JLabel's background makes the read-only text area match the panel behind it.
        text.setBackground(new JLabel().getBackground());
        textBoxPanel.setLayout(new BorderLayout());
        textBoxPanel.add(text, BorderLayout.CENTER);

        // add the table panel
        JPanel tablePanel = new JPanel();
        rplOfflineDeviceTable = new JTable();
        rplOfflineDeviceTable.setModel(model);
        rplOfflineDeviceTable.setRowSelectionAllowed(false);
        // Column names and widths are parallel arrays, so the widths array needs at least as many
        // entries as the names array. getColumn finds a column by its header, so the names must be
        // unique and must match getColumnName.
        for (int i = 0; i < OFFLINE_DEVICE_REPLACE_COLUMN_NAMES.length; i++)
        {
            TableColumn column = rplOfflineDeviceTable
                    .getColumn(OFFLINE_DEVICE_REPLACE_COLUMN_NAMES[i]);
            column.setPreferredWidth(OFFLINE_DEVICE_REPLACE_COLUMN_WIDTH[i]);
            // Only the last column gets a text field editor, while isCellEditable allows only
            // column 1. The two agree only while there are exactly two columns.
            if (i == (OFFLINE_DEVICE_REPLACE_COLUMN_NAMES.length - 1))
            { // the last column needs to be editable
                column.setCellEditor(new DefaultCellEditor(new JTextField()));
            }
        }
        JScrollPane scrollPane = new JScrollPane(rplOfflineDeviceTable);
        // With auto resize off the preferred widths are kept, and the scroll pane scrolls sideways
        // when they are wider than the view.
        rplOfflineDeviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tablePanel.add(scrollPane);

        add(textBoxPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Method will be called when next button is clicked. 
     * This method calls validateInput to check whether it is ok to move on. 
     */
    public void preNextStep() throws ValidationError
    {
        validateInput();
    }

    /**
     * This is the only validation needed for this wizard.  Make sure all the WWNs selected
     * to be replaced have new WWNs defined. 
     */
    public void validateInput() throws ValidationError
    {
        // Every selected WWN must have a non-null entry in the map. The first one without an entry
        // stops the step with an error that names it. An empty selection passes.
        theRequest = model.getRequest();
        // see whether new WWNs are defined for all the selected WWNs.
        WWN[] wwns = theRequest.getSelectedWWNs();
        HashMap map = theRequest.getNewWWNMap();
        int len = wwns.length;
        for (int i = 0; i < len; i++)
        {
            WWN newWWN = (WWN) map.get(wwns[i]);
            if (newWWN == null)
            {
                // The text field editor passes the typed value to setValueAt only once the edit is
                // committed, for example with Enter.
                String errMsg = "New WWN to replace " + wwns[i] + " was not defined.\n"
                        + "Please fill in all new WWNs and click Enter.";
                throw new ValidationError(errMsg, this, this);
            }
        }
    }
    
    /**
     * Called when this step is activated.
     */
    public void activated()
    {
        populateModel();
    }
    
    /**
     * theRequest is set by setPreviousStepInfo, which the dialog calls before this step is
     * activated.
     */
    private void populateModel()
    {
        theRequest.getSelectedWWNs();
        
        model.setRequest(theRequest);
    }

    /**
     * Return the information of the current step. The info is then sent to
     * WizardStep.setPreviousStepInfo() method of the next Wizard step. Call the
     * getCurrentStepInfo on previous step when wizard is about to move from
     * current to next step.
     * 
     * @return The information in an object from current step, the next step can
     *         retrieve the information by casting the object in next step.
     */
    public Object getCurrentStepInfo()
    {
        // Returns the request that the previous step handed in, now holding the new WWNs typed
        // into the table.
        theRequest = model.getRequest();
        return theRequest;
    }

    /**
     * Called when wizard is about to move from the previous to current step.
     * 
     * @param oldReturnInfo
     *            Information of the old step in Object format. Next Step will
     *            be responsible for convert the Object back to the its original
     *            type.
     */
    public void setPreviousStepInfo(Object oldReturnInfo)
    {
        // The previous step must pass a ReplaceOfflineDevicesRequest, or this cast throws.
        theRequest = (ReplaceOfflineDevicesRequest) oldReturnInfo;
    }

    /**
     * One row per selected WWN. Column 0 holds the WWN to replace, and column 1 holds its mapped
     * new WWN, which is null until one is entered.
     */
    public static class OfflineDeviceReplaceTableModel extends AbstractTableModel
    {
        ReplaceOfflineDevicesRequest theRequest;
        private final ReplaceOfflineDevicesReplaceStep step;

        public OfflineDeviceReplaceTableModel(ReplaceOfflineDevicesReplaceStep replaceStep)
        {
            super();
            step = replaceStep;
        }

        public int getRowCount()
        {
            // With no request or no selection the table has no rows, so getValueAt is never asked
            // for a row.
            if (theRequest == null)
            {
                return 0;
            }
            WWN[] wwns = theRequest.getSelectedWWNs();
            if (wwns == null)
            {
                return 0;
            }

            return wwns.length;
        }

        /**
         * Clears the shared request object itself, so every step holding it sees it emptied.
         */
        public void clearData()
        {
            if (theRequest != null)
            {
                theRequest.clear();
                theRequest = null;
            }
        }

        public Object getValueAt(int row, int column)
        {
            WWN[] wwns = theRequest.getSelectedWWNs();
            HashMap map = theRequest.getNewWWNMap();

            if (column == 0)
            { // WWN to be replaced
                return wwns[row];
            } // if
            else
            { // column == 1
                return map.get(wwns[row]);// new WWN to replace
            } // else
        }// getValueAt

        /**
         * setRequest is called to display the current request content. It could be
         * also used to display a new request.
         */
        public void setRequest(ReplaceOfflineDevicesRequest theRequest)
        {
            this.theRequest = theRequest;
            fireTableDataChanged();
        }

        public ReplaceOfflineDevicesRequest getRequest()
        {
            return theRequest;
        }

        public boolean isCellEditable(int row, int column)
        {
            if (column == 1)
            {// does not make the WWN label (left most column) editable.
                return true;
            }
            return false;
        }// isCellEditable

        public int getColumnCount()
        {
            return OFFLINE_DEVICE_REPLACE_COLUMN_NAMES.length;
        }

        public String getColumnName(int column)
        {
            return OFFLINE_DEVICE_REPLACE_COLUMN_NAMES[column];
        }// getColumnName

        /**
         * Edits to column 0 are ignored. The value must parse with WWN.fromString and must differ
         * from the old WWN. A rejected value shows an error and leaves the map unchanged. The
         * String cast relies on the text field editor.
         */
        public void setValueAt(Object o, int rowIndex, int colIndex)
        {
            if (colIndex == 0)
            { // WWN labels
                // user can't overwrite it.
                return;
            }

            String errStr = null;
            WWN newWWN = null;
            WWN wwn = (WWN) this.getValueAt(rowIndex, 0);

            // validate WWN format
            try
            {
                newWWN = WWN.fromString((String) o);
                if (wwn != null && wwn.equals(newWWN))
                {// can't replace with itself.
                    throw new IllegalArgumentException("Same as the WWN to be replaced.");
                }
            } // try
            catch (IllegalArgumentException iae)
            {
                errStr = "Wrong WWN: " + iae.getMessage();
                WizardDlg.displayError(step, errStr, step.rplOfflineDeviceTable);
                return;
            } // catch.

            // set the wwn to the hash table
            HashMap map = theRequest.getNewWWNMap();
            // Afterwards the map holds exactly one entry for this old WWN.
            if (map.containsKey(wwn))
            {
                map.remove(wwn);
            }
            map.put(wwn, newWWN);
            theRequest.setNewWWNMap(map);

            // Only the edited cell is repainted.
            fireTableCellUpdated(rowIndex, colIndex);
        }// setValueAt
    }
}
