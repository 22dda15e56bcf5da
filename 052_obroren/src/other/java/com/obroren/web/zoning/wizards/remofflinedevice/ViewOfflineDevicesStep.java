/*
 * Shows the WWNs that the zoning document reports as not in the fabric in a two-column table,
 * vendor then WWN, and lets the user pick rows to remove. The constructor fills the model from the
 * document once and then builds the table on it. When the user moves on, preNextStep turns the
 * selected rows into a WWN array, which getCurrentStepInfo hands to the next step. Choosing no
 * rows raises a ValidationError instead.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableColumn;

public class ViewOfflineDevicesStep extends AbstractWizardStep implements ZoneConstants, RemoveOfflineDevicesWizardConstants {

  JTable offlineDeviceTable =  null;
  OfflineDeviceTableModel model;
  

  /**
   * Replaced by the document's own vector in populateModel; getOfflineWWNs returns that vector.
   */
  Vector offlineWWNs ;
  /**
   * Null until validateInput runs with at least one row selected; a new array is built on each
   * such run.
   */
  WWN[] selectedWWNs = null;

  public ViewOfflineDevicesStep(WizardDlg parent) {
    this(parent, "Step 1 - View All Offline Devices & Select Devices To Be Removed", "The following is the list of all the offline devices. Please click to " + 
    "select items to be removed from zoning database and click Next. Use Ctrl or Shift key for multiple selections. " +
    "If you don't want to remove any device, click Cancel to quit.\n");
  }

  public ViewOfflineDevicesStep(WizardDlg parent, String title, String desc) {
    // The title is passed for both superclass texts; desc is shown only in the text area below.
    super(parent, title, title);
    this.setLayout(new BorderLayout());

    model = new OfflineDeviceTableModel();
    offlineWWNs = new Vector();

    JPanel paragraphPanel = new JPanel();
    JTextArea paragraph = new JTextArea(desc);
    paragraph.setLineWrap(true);
    paragraph.setWrapStyleWord(true);
    paragraph.setEditable(false);

    //Make the paragraph appear as a usual label 
    paragraph.setBackground(new JLabel().getBackground());
    paragraphPanel.setLayout(new BorderLayout());
    paragraphPanel.add(paragraph, BorderLayout.CENTER);

    // Runs before the table exists, so the model already has its rows when the columns are sized.
    populateModel();

    JPanel tablePanel = new JPanel();
    // build the Table
    offlineDeviceTable = new JTable();  
    offlineDeviceTable.setModel(model);
    offlineDeviceTable.setRowSelectionAllowed(true);

    // JTable.getColumn looks columns up by header name, so the model's column names must match
    // OFFLINE_DEVICE_COLUMN_NAMES or it throws IllegalArgumentException.
    for(int i=0; i<OFFLINE_DEVICE_COLUMN_NAMES.length; i++)
    {
      TableColumn column = offlineDeviceTable.getColumn(OFFLINE_DEVICE_COLUMN_NAMES[i]);
      column.setPreferredWidth(OFFLINE_DEVICE_COLUMN_WIDTH[i]);
    }

    JScrollPane scrollPane = new JScrollPane(offlineDeviceTable);
    //The below line turns off auto resize feature.
    offlineDeviceTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
    tablePanel.add(scrollPane);
    this.add(paragraphPanel, BorderLayout.NORTH);
    this.add(scrollPane, BorderLayout.CENTER);
  }

  private void populateModel() {
    model.clearData();
    offlineWWNs = ZoneAdministration.getInstance().getDocument().getWWNsNotInFabric();
    for (int i = 0; i < offlineWWNs.size(); i++) {
      // Each row holds the vendor and then the WWN object itself, so column 1 returns a WWN that
      // validateInput can cast back.
      Vector dataRow = new Vector();
      WWN wwn = (WWN) offlineWWNs.elementAt(i);
      dataRow.add(wwn.getVendor());
      dataRow.add(wwn);
      model.addRecord(dataRow);
    }
  }

  public void preNextStep() throws ValidationError {
    validateInput();
  }

  public void validateInput() throws ValidationError {
    // Try to compose device list
    int[] selectedRows = offlineDeviceTable.getSelectedRows();
    // getSelectedRows returns indices in ascending order and they go straight to the model.
    // Example: selecting rows 3 and 0 yields a two-element array holding row 0's WWN, then row
    // 3's.
    if(selectedRows != null && selectedRows.length != 0) {
      selectedWWNs = new WWN[selectedRows.length];
      for (int i = 0; i < selectedRows.length; i++) { 
        WWN devWWN =  (WWN) model.getValueAt(selectedRows[i], 1);
        selectedWWNs[i] = devWWN;
      }       
   } else {
     String msg =  "Please select devices. If you don't want to remove (or replace)\n" + 
                   "any devices, click Cancel to quit.";
     // The error names this step both as its source and as the component it refers to.
     throw new ValidationError(msg, this, this);
     
   }
  }

 
 
 public Vector getOfflineWWNs() {
  return offlineWWNs;
 }
  
 
 public Object getCurrentStepInfo() {
  return selectedWWNs;
 }

 public void setPreviousStepInfo(Object input) {
   
 }


}
