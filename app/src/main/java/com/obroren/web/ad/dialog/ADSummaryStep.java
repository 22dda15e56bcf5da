/*
 * Final wizard step that turns the admin domain into a read-only HTML summary in an editor pane
 * each time the step is activated, and can print that pane. activated writes a style header and a
 * centred title. getADDetails then adds a table of name, id, state and counts, followed by sorted
 * member tables for switches, ports and devices. For domain id 0 those tables list only explicit
 * members. The fabric tree given through setFabricTree is passed to ADDetailsView helpers while
 * the tables are built. If setFabricTree was never called, the helpers receive null.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.DocumentPrinter;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADMemberPersonality;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.web.ad.model.DeviceTableModel;
import com.obroren.web.ad.model.PortTableModel;
import com.obroren.web.ad.model.SwitchTableModel;
import com.obroren.web.ad.view.ADDetailsView;
import com.obroren.web.ad.view.FabricTreePanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class ADSummaryStep extends AdminDomainWizardStep {
    private static final String TITLE = "Summary";

    private JEditorPane htmlPane;
    private FabricTreePanel fabricTree;

    public ADSummaryStep(WizardDlg wizard) {
        super(wizard, TITLE);

        this.setCancelButtonEnabled(true);

        this.setLayout(new BorderLayout());

        htmlPane = new JEditorPane();
        htmlPane.setContentType("text/html");
        htmlPane.setEditable(false);
        htmlPane.setFont(new Font("Serif", Font.PLAIN, 12));

        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.add(BorderLayout.CENTER, new JScrollPane(htmlPane));
    }

    @Override
    public void activated() {
        super.activated();

        try {            
            // The HTML is rebuilt from scratch on every activation, so the summary reflects
            // changes made in earlier steps.
            StringBuffer ADInfo = new StringBuffer();
            String adName = adminDomain.getName();
            
            // A trailing star marks an auto-assigned name: an auto-assigned "AD5" is shown as
            // "AD5*".
            if (adminDomain.isNameAutoAssigned())
            {
            	adName = adName + "*";
            }
            
            ADInfo.append("<html>");
            ADInfo.append("<HEAD><STYLE type=\"text/css\">");
            ADInfo.append("th { font-weight:bold; font-size:12pt;  background: #DCDCDC }");
            ADInfo.append("tr {font-size:12pt;}");
            ADInfo.append("caption {caption-side: left; text-align: left;vertical-align: bottom; width:90%;background-color:#DCDCDC;padding-left:2px;font-weight:bold;padding-right:5px;}");
            ADInfo.append(".alternate_row {font-size:12pt;  background: #F5F5F5}");
            ADInfo.append(".name_label {font-weight:bold; font-size:12pt;}");
            ADInfo.append("</STYLE></HEAD>");

            ADInfo.append("<font size=+2><center><b>").append(adName).append("</b></center></font><hr>");
            ADInfo.append(getADDetails(adminDomain));
            
            ADInfo.append("</html>");
            htmlPane.setText(ADInfo.toString());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Prints the pane's current content, which stays empty until the step has been activated at
     * least once.
     */
    public void print(){
        DocumentPrinter dp = new DocumentPrinter();
        dp.print(htmlPane);
    }

    /**
     * Always returns true, whatever value setCancelButtonEnabled was given.
     */
    public boolean getCancelButtonEnabled() {
        return true;
    }

    public void setFabricTree(FabricTreePanel fabricTree) {
        this.fabricTree = fabricTree;
    }
    
    private StringBuffer getADDetails(AD ad)
    {
        // Summary of admin domain : AD Name, AD ID, AD State,
        // Number of switches, Number of Ports, Number of Devices
        StringBuffer buffer = new StringBuffer();
        buffer.append("<table border=0 cellpadding=10>");

        buffer.append("<tr>").append("<td class=\"name_label\">AD Name</td>").append("<td>");
        buffer.append(ad.getName()).append(ad.isNameAutoAssigned() ? "*" : "");
        buffer.append("</td>");

        buffer.append("<td class=\"name_label\">ID</td>").append("<td>");
        // An id of -1 is shown as "Auto"; any other id is shown as its number, e.g. 3 becomes "3".
        buffer.append(ad.getId() == -1 ? "Auto" : "" + ad.getId());
        buffer.append("</td>");

        buffer.append("<td class=\"name_label\">State</td>").append("<td>");
        buffer.append(ad.isActive() ? "Active" : "Inactive");
        buffer.append("</td>");
        buffer.append("</tr>");

        buffer.append("<tr>");
        buffer.append("<td class=\"name_label\">Switches</td>").append("<td>");
        buffer.append(ad.getNumberOfSwitches());
        buffer.append("</td>");

        buffer.append("<td class=\"name_label\">Ports</td>").append("<td>");
        buffer.append(ad.getNumberOfPorts());
        buffer.append("</td>");

        buffer.append("<td class=\"name_label\">Devices</td>").append("<td>");
        buffer.append(ad.getNumberOfDevices());
        buffer.append("</td>");
        buffer.append("</tr>");

        buffer.append("</table>");

        buffer.append("<br>");

        // A positive count alone does not add a section. The fetched list must also be non-null
        // and non-empty, so a section can be left out even when its count is above zero.
        if (ad.getNumberOfSwitches() > 0) {
            List dataList = null;
            if (ad.getId() == 0) {
                dataList = ad.getMembers(ADMemberType.SWITCH,
                        ADMemberPersonality.EXPLICIT);
            }
            else {
                dataList = ad.getMembers(ADMemberType.SWITCH);
            }
            
            if (dataList != null && !dataList.isEmpty()) {
                ADDetailsView.updateManualMembers(dataList, fabricTree);
                SwitchTableModel model = new SwitchTableModel(dataList);
                BSortedTable table = new BSortedTable(model);
                // Sorting is set on column index 1 before getTableContent renders the rows, so the
                // HTML rows come out in that order.
                table.getTableSorter().setSortingStatus(1, 1);

                // The caption carries the row count, e.g. "Switch Members (4)".
                buffer.append(table.getTableContent("Switch Members ("
                        + table.getRowCount() + ")"));
            }
        }

        if (ad.getNumberOfPorts() > 0) {
            List dataList = null;
            if (ad.getId() == 0) {
                dataList = ad.getMembers(ADMemberType.PORT, ADMemberPersonality.EXPLICIT);
            }
            else {
                dataList = ad.getMembers(ADMemberType.PORT);
            }

            if (dataList != null && !dataList.isEmpty()) {
            	ADDetailsView.updateManualMembers(dataList, fabricTree);
                PortTableModel model = new PortTableModel(dataList);
                BSortedTable table = new BSortedTable(model);
                // Ports get sorting on two columns, index 0 and then index 3.
                table.getTableSorter().setSortingStatus(0, 1);
                table.getTableSorter().setSortingStatus(3, 1);
                
                buffer.append(table.getTableContent("Port Members ("
                        + table.getRowCount() + ")"));
            }
        }

        if (ad.getNumberOfDevices() > 0) {
            List deviceList = null;
            if (ad.getId() == 0) {
                deviceList = ad.getMembers(ADMemberType.DEVICE, ADMemberPersonality.EXPLICIT);
            }
            else {
                deviceList = ad.getMembers(ADMemberType.DEVICE);
            }

            if (deviceList != null && !deviceList.isEmpty()) {
            	// Device rows come from the list that populateDeviceList returns. Switch and port
            	// lists are instead passed to updateManualMembers and then used as they are.
            	List dataList = ADDetailsView.populateDeviceList(deviceList, fabricTree);
            	BSortedTable table = new BSortedTable(new DeviceTableModel(dataList));

                buffer.append(table.getTableContent("Device Members ("
                        + table.getRowCount() + ")"));
            }
        }
        // The closing rule is added even when no member table was written.
        buffer.append("<hr>");
        
        return buffer;
    }
}
