/*
 * Shows the unzoned devices held in a shared AddUnzonedDevicesRequest as a table and records which
 * of them the user picks. On entry, setPreviousStepInfo takes the request, has the nested model
 * fill its cells from the fabric's name-server entries, and rebuilds the row selection. On
 * leaving, preNextStep turns the selected rows back into WWN objects and stores them on that same
 * request, which getCurrentStepInfo then hands on. The model owns all cell strings and puts a
 * "Zoned?" column in front of the configured device columns.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class AddUnzonedDevicesDisplayStep extends AbstractWizardStep implements ZoneConstants, AddUnzonedDevicesWizardConstants
{
    JTable deviceTable = null;
    UnZonedDeviceTableModel model;
    /**
     * Stays null until setPreviousStepInfo receives a request; both populate and preNextStep read
     * from it.
     */
    AddUnzonedDevicesRequest theRequest;

    public AddUnzonedDevicesDisplayStep(WizardDlg wizDlg)
    {
        super(wizDlg, ADD_UNZONED_DEVICE_DISPLAY_STEP_TITLE, ADD_UNZONED_DEVICE_DISPLAY_STEP_TITLE);

        this.setLayout(new BorderLayout());
        JPanel headerPanel = new JPanel();
        // A read-only, word-wrapping text area given a JLabel's default background, so the long
        // label wraps while looking like a label.
        JTextArea label = new JTextArea(ADD_UNZONED_DEVICE_DISPLAY_STEP_LABEL);
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        label.setEditable(false);
        label.setBackground((new JLabel()).getBackground());
        headerPanel.setLayout(new BorderLayout());
        headerPanel.add(label, BorderLayout.CENTER);

        model = new UnZonedDeviceTableModel(this);

        JPanel tablePanel = new JPanel();
        deviceTable = new JTable();
        deviceTable.setModel(model);
        // now prepare columns for this table
        for(int i = 0; i < UNNAMED_DEVICE_COLUMN_NAMES.length; i++)
        {
            // Columns are looked up by header value, which getColumnName returns as
            // UNNAMED_DEVICE_COLUMN_NAMES[i] for model column i + 1; the leading "Zoned?" column
            // keeps its default width.
            TableColumn tc = deviceTable.getColumn(UNNAMED_DEVICE_COLUMN_NAMES[i]);
            tc.setPreferredWidth(UNNAMED_DEVICE_COLUMN_WIDTH[i]);
        }

        // now add the table as well as the headerPanel
        JScrollPane tablePane = new JScrollPane(deviceTable);
        // With auto-resize off, the preferred widths stay as set and the scroll pane scrolls
        // sideways when the columns are wider than the view.
        deviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        tablePanel.add(tablePane);

        this.add(headerPanel, BorderLayout.NORTH);
        this.add(tablePane, BorderLayout.CENTER);
    }

    public void preNextStep() throws ValidationError
    {
        int[] selected = deviceTable.getSelectedRows();
        // An empty selection throws ValidationError, which keeps the wizard on this step.
        if(selected == null || selected.length == 0)
        {
            throw new ValidationError("Please select devices from the list to be zoned. If you don't want to zone any device, click Cancel to quit.", this, this);
        }
        else
        {
            // now store the data
            WWN[] selectedWWNs = new WWN[selected.length];
            for(int i = 0; i < selected.length; i++)
            {
                // Model column 1 is read as the WWN text of each selected row, and the selected
                // row numbers are used as model rows directly.
                String wwn = (String)model.getValueAt(selected[i], 1);
                selectedWWNs[i] = WWNFactory.getInstance().createWWN(wwn);
            }
            theRequest.setSelectedWWNs(selectedWWNs);
        }
    }

    public Object getCurrentStepInfo()
    {
        return theRequest;
    }

    public void setPreviousStepInfo(Object previousInfo)
    {
        // Info that is not a request leaves the earlier request in place, so moving back and forth
        // reuses it.
        if(previousInfo != null && previousInfo instanceof AddUnzonedDevicesRequest)
        {
            theRequest = (AddUnzonedDevicesRequest)previousInfo;
        }

        model.populate(theRequest);

        // reset selection
        DefaultListSelectionModel selectionModel = (DefaultListSelectionModel)deviceTable.getSelectionModel();
        // The selection is cleared first and then rebuilt one row at a time from the indexes the
        // request reports, so stale picks do not carry over.
        selectionModel.clearSelection();

        int[] indexes = theRequest.getSelectedWWNIndexes();
        if (indexes == null || indexes.length <= 0)
            return;
        for(int i = 0; i < indexes.length; i++)
        {
            selectionModel.addSelectionInterval(indexes[i], indexes[i]);
        }
    }
    /**
     * model for the devices table
     *
     */
    public static class UnZonedDeviceTableModel extends AbstractTableModel implements ZoneConstants
    {
        Vector wwns;
        String records[][];

        AddUnzonedDevicesRequest req;
        private final AddUnzonedDevicesDisplayStep displayStep;

        public UnZonedDeviceTableModel(AddUnzonedDevicesDisplayStep displayStep)
        {
            this.displayStep = displayStep;
            wwns = new Vector();
        }

        public void populate(AddUnzonedDevicesRequest theReq)
        {
            // Builds one row per WWN in the request's unzoned vector, in that vector's order, each
            // with getColumnCount cells.
            int colCnt = getColumnCount();
            req = theReq;
            wwns = req.getUnzonedWWNs();
            HashSet visitedSet = req.getVisitedSet();

            int rowCnt = wwns.size();
            records = new String[rowCnt][colCnt];

            // we need to look up the name server to figure out what are being displayed, however those names
            // should map to their respective data types
            Hashtable values = new Hashtable();
            Vector valKeys = new Vector();
            Fabric fabric = ZoneAdministration.getInstance().getDocument();
            String[] vals;

            // now prepare a keyTable to store the key to column mapping
            String currentColumnOrder[] = new String[UNNAMED_DEVICE_COLUMN_NAMES.length];
            for(int i = 0; i < UNNAMED_DEVICE_COLUMN_NAMES.length; i++)
            {
                currentColumnOrder[i] = UNNAMED_DEVICE_COLUMN_NAME_KEY_MAP[i][1];
            }

            for(int i = 0; i < rowCnt; i++)
            {
                values.clear();
                valKeys = new Vector();
                // first look up all the ns information for this wwn
                vals = fabric.getNSEntry((WWN)wwns.get(i));
                int k = 0;
                // Pairs name-server values with NS_INFO_KEYS by position and stops at the shorter
                // array, turning nulls into empty strings. For example, four values against a
                // longer key list fill only the first four keys; columns mapped to any other key
                // then get null cells.
                for(int j = 0; j < NS_INFO_KEYS.length && k < vals.length; j++, k++)
                {
                    String sValue = "";
                    if(vals[k] != null)
                    {
                        sValue = vals[k].trim();
                    }
                    values.put(NS_INFO_KEYS[j], sValue);
                }
                // Key 13 is overwritten with the vendor derived from the value stored under key 1.
                values.put(NS_INFO_KEYS[13], VendorDecoding.getVendorFromWWNString((String)values.get(NS_INFO_KEYS[1])));
                // Column 0 reads "Yes" when this WWN is in the request's visited set, and "No"
                // otherwise.
                records[i][0] = visitedSet.contains((WWN)wwns.get(i))? "Yes" : "No";
                for(int j = 0; j < UNNAMED_DEVICE_COLUMN_NAMES.length; j++)
                {
                    // first get the key for the current column name so that we could get value back from the ns entries hash
                    records[i][j + 1] = (String)values.get(currentColumnOrder[j]);
                }
            }

            values.clear();
            values = null;
            // Tells the JTable to reread row count and cells now that the arrays have been
            // replaced.
            fireTableDataChanged();
        }

        public void clearData()
        {
            wwns.clear();
            wwns = new Vector();
        }

        public int getColumnCount()
        {
            return UNNAMED_DEVICE_COLUMN_NAMES.length + 1;
        }

        public int getRowCount()
        {
            return wwns.size();
        }

        public String getColumnName(int i)
        {
            if(i == 0)
            {
                return "Zoned?";
            }
            else
            {
                return UNNAMED_DEVICE_COLUMN_NAMES[i - 1];
            }
        }

        public Object getValueAt(int row, int col)
        {
            return records[row][col];
        }
    }
}
