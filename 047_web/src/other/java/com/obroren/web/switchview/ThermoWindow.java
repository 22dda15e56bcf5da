/*
 * Lists a ThermoModel's detailed sensor states in a sortable table inside a frame titled with the
 * switch name. buildWindow registers the window as a model listener, builds the column headers
 * once, then fills the table through updateDisplay, which also runs on every model change. Each
 * refresh keeps every column's sort status across the data replacement and selects the first row.
 * Switch events update the title when the switch name changes.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

//-------------------------------------------------------------------------
public class ThermoWindow
    extends JFrame
    implements ModelChangeListener, SwitchListener
{
  //-------------------------------------------------------
  public ThermoWindow(String switchName, URL urlCodeBase, ThermoModel model) {
    super("Detailed Temperature Sensor States for " + switchName);
    this.switchName = switchName;
    buildWindow(switchName, urlCodeBase, model);
  }
  //-------------------------------------------------------
  private void buildWindow(String name, URL urlCodeBase, ThermoModel model) {
    this.urlCodeBase = urlCodeBase;
    this.model = model;
    model.addModelChangeListener(this);
    initColumnNames();
    dTableModel = new DefaultTableModel(new Vector(), columnNames);
    jTable = new BSortedTable(dTableModel);
    TableColumnChooser.uninstall(jTable);
    this.getContentPane().add(jTable.getTableWithCustomHeader(),
                              BorderLayout.CENTER);
    updateDisplay();
    this.addWindowListener(
          new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            this_windowClosing(e);
          }
      });
  }

  //-------------------------------------------------------
  void this_windowClosing(WindowEvent e) {
  }

  //--------------------------------------------------------------------------
  void updateDisplay() {
    // Each column's sort status is saved before the rows are replaced and reapplied after, so a
    // refresh keeps the user's sort order.
    int[] sorters = null;
    if (jTable != null) {
      int cols = jTable.getColumnCount();
      sorters = new int[cols];
      for (int i=0; i < cols; i++) {
        sorters[i] = jTable.getTableSorter().getSortingStatus(i);
      }
    }
    // The model's rows are used as they are, so their cell order must match columnNames, including
    // the Slot column when it is present.
    dataVector = model.getDetailedStates();
    dTableModel.setDataVector(dataVector, columnNames);

    if (jTable != null) {
      // The first row is selected only when rows exist; an empty table keeps no selection.
      if (jTable.getRowCount() > 0) {
        jTable.getSelectionModel().setSelectionInterval(0,0);
      }
      for (int i=0; i < sorters.length; i++) {
        jTable.getTableSorter().setSortingStatus(i, sorters[i]);
      }
    }
  }

  //-----------------------------------------------
  public void modelChanged(ModelChangeEvent e) {
      updateDisplay();
  }

  //-----------------------------------------------
  public void modelChanged(SwitchEvent e) {
    // The event source is cast to SwitchModel. switchName must be non-null for the comparison, and
    // the title is reset only when the name actually differs.
    SwitchModel m = (SwitchModel)e.getSource();
    String newname = m.getSwitchName();
    if (!switchName.equals(newname)) {
      switchName = newname;
      this.setTitle("Detailed Temperature Sensor States for " +
           switchName);
    }
  }

  //------------------------------------------------------
  private void initColumnNames() {
    columnNames = new Vector();
    columnNames.add("Thermal Sensor No.");
    // A Slot column is added only for a chassis-based switch, giving five columns (sensor, Slot,
    // State, Centigrade, Fahrenheit) instead of four.
    Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
    if (switchObj != null && switchObj.isChassisBased()) {
    	columnNames.add("Slot");
    }
    columnNames.add("State");
    columnNames.add("Centigrade");
    columnNames.add("Fahrenheit");
  }


  private URL urlCodeBase = null;
  private BSortedTable jTable = null;
  private DefaultTableModel dTableModel = null;
  private Vector dataVector = null;
  private Vector columnNames = null;
  private ThermoModel model;
  private String switchName = null;
}
