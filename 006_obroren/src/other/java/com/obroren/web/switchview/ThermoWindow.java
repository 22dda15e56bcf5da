/*
 * Shows a read-only, sortable table of temperature sensor states for one switch and refreshes it
 * whenever its ThermoModel reports a change. The column set is fixed at construction, and
 * chassis-based switches get an extra Slot column. Each refresh keeps the per-column sort order
 * and selects the first row, and the window retitles itself when a switch event carries a new
 * switch name. Table settings are stored under "temperature.table" and window geometry under
 * "temperature" through WTPreferences.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

public class ThermoWindow extends JFrame implements ModelChangeListener,SwitchListener {

    private ThermoModel model;

    /**
     * Creates a new instance of <code>ThermoWindow</code>
     *
     * @param switchNameValue <code>String</code> host name or IP address of the
     * switch to be monitored.
     * @param urlRoot <code>URL</code> 
     * @param model <code>ThermoModel</code> thermometer model.
     */
    public ThermoWindow(String switchNameValue, URL urlRoot,
            ThermoModel model) {
        super("Temperature Sensor States for " + switchNameValue);
        // switchName must be set before buildWindow, since later switch events compare against it.
        switchName = switchNameValue;
        buildWindow(switchNameValue, urlRoot, model);
    }

    private void buildWindow(String switchName, URL urlCB,
            ThermoModel model) {
        urlCodeBase = urlCB;
        this.model = model;
        model.addModelChangeListener(this);
        // Column names must exist before the table model, which is created with them.
        initColumnNames();
        dTableModel = new DefaultTableModel(new Vector(), columnNames);
        jTable = new BSortedTable(dTableModel) {
            public boolean isCellEditable(int row, int col) {
                return false ;
            }
        };

        getContentPane().add(jTable.getTableWithCustomHeader(), BorderLayout.CENTER);

        Toolkit tk = Toolkit.getDefaultToolkit();
        setIconImage(tk.getImage(this.getClass().getResource("/temp_16.gif")));
            
        // The first fill happens before stored table preferences are restored, so the restore
        // applies to a populated table.
        updateDisplay();

	WTPreferences.getInstance().restore(jTable,"temperature.table");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                 ThermoWindow.this.this_windowClosing(e);
            }
        });
    }
    public void dispose(){
        // Geometry is saved on every dispose, while table settings are saved only from the
        // window-closing handler.
        WTPreferences.getInstance().saveGeometry(this,"temperature");
        super.dispose();
    }

    void this_windowClosing(WindowEvent e) {
      WTPreferences.getInstance().save("temperature.table");

    }


    void updateDisplay() {
        // Sort status is read per column before setDataVector and reapplied after it; for a
        // non-chassis switch that is five statuses, six with the Slot column.
        int[] modes = null;

        // Get the current sort mode.
        if (jTable != null) {
            int nColumns = jTable.getColumnCount();
            modes = new int[nColumns];
            for (int i = 0; i < nColumns; i++)
                modes[i] = jTable.getTableSorter().getSortingStatus(i);
        }
        dataVector = model.getDetailedStates();
        dTableModel.setDataVector(dataVector, columnNames);
        if (jTable != null) {
            // Selecting row 0 only when rows exist avoids setting a selection interval on an empty
            // table.
            if (jTable.getRowCount() > 0){
                jTable.getSelectionModel().setSelectionInterval(0, 0);
            }
            // Restore the sort mode.
            for (int i = 0; i < modes.length; i++)
                jTable.getTableSorter().setSortingStatus(i, modes[i]);
        }

    }

    /**
     * Method called when the model changes.
     * Update the dataTable with the info given in 
     * the ThermoModel object. This method will be called if  
     * you change the model.
     * @param e <code>ModelChangeEvent</code> change event.
     */
    public void modelChanged(ModelChangeEvent e) {
        updateDisplay();
    }

    public void modelChanged(SwitchEvent e) {
        String newName = ((SwitchModel)e.getSource()).getSwitchName();
        // The title changes only when the name differs, so repeated events with the same name do
        // nothing; the event source must be a SwitchModel.
        if (!switchName.equals(newName)) {
            switchName = newName;
            setTitle("Temperature Sensor States for " + switchName);
        }
    }


    private void initColumnNames(){
      columnNames = new Vector() ;
      columnNames.add("Thermal Sensor No.") ;
      // A null switch from the factory is treated like a non-chassis switch, giving no Slot
      // column.
      Switch swtch = AdvSwitchFactory.getInstance().getSwitch(false);

		  // Chassis-based switches also show the slot of each sensor
		  if (swtch != null && swtch.isChassisBased())
		  {
			  columnNames.add("Slot");
		  }
		  columnNames.add("State") ;
      columnNames.add("Centigrade") ;
      columnNames.add("Fahrenheit") ;
      columnNames.add("Sensor Index") ;
    }

    private URL urlCodeBase = null;  
    private BSortedTable jTable = null;
    private DefaultTableModel dTableModel = null;
    private Vector dataVector = null; 
    private Vector columnNames = null;
    private String switchName = null; 
}
