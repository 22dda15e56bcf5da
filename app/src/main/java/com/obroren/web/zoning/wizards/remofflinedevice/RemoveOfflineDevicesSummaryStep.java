/*
 * Shows which containers each selected WWN will be removed from, before anything is changed.
 * setPreviousStepInfo takes the WWN array from the view step and writes one HTML line per device
 * into a read-only editor pane, listing each alias, zone or fabric assist zone parent once.
 * getCurrentStepInfo passes the same array on to the save step.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class RemoveOfflineDevicesSummaryStep extends DefaultTextStep implements ZoneConstants, RemoveOfflineDevicesWizardConstants {

  
    WWN[] selectedWWNs = null;
    JEditorPane  summaryField;
    JScrollPane summaryPane;
    
    public RemoveOfflineDevicesSummaryStep() {
        super("Step 2 - Summary & Confirmation", 
                  "The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.");
    }    

    public void createCustomComponent() {
    
    
        // The label gets the same preferred, maximum and minimum size, 400 by 40, so the layout
        // can neither stretch nor shrink it.
        JLabel customLabel = this.getCustomLabel();
        customLabel.setPreferredSize(new Dimension(400, 40));
        customLabel.setMaximumSize(customLabel.getPreferredSize());
        customLabel.setMinimumSize(customLabel.getPreferredSize());
        
    
        // Create summary field
        summaryField = new JEditorPane();
        summaryField.setContentType("text/html");
        summaryField.setEditable(false);
        summaryPane  = new JScrollPane( summaryField );
        summaryPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        summaryPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.add(summaryPane);
       
        

    } 
 
    
    public void setPreviousStepInfo(Object input) {
        selectedWWNs = (WWN[]) input;
        
        
        // A null or empty array leaves the pane's earlier text unchanged.
        if(selectedWWNs != null && selectedWWNs.length > 0) {
            StringBuffer summary = new StringBuffer();
            summary.append("<html><body>");

            for(int i=0; i<selectedWWNs.length; i++)
            {          
                WWN devWWN = selectedWWNs[i];
                summary.append("Device <b><i>"+devWWN.toNamedString() + "</i></b> will be removed from ");

                Object[] parents = devWWN.getParentArray();
                Vector existing = new Vector();
                for (int k = 0; k < parents.length; k++) {
                    if (parents[k] instanceof Alias  || parents[k] instanceof Zone || parents[k] instanceof FabricAssistZone ) {
                        // existing makes a parent that appears twice in getParentArray show up
                        // only once.
                        if (existing.contains(parents[k]))
                            continue;
                        else {
                            // Any parent that is not an Alias is labelled zone, fabric assist
                            // zones included.
                            if (parents[k] instanceof Alias) 
                                summary.append("alias <b><i>");
                            else
                                summary.append("zone <b><i>");
                            existing.add(parents[k]);
                            // Example: a WWN in alias a1 and zone z1 produces "alias
                            // <b><i>a1</i></b>,zone <b><i>z1</i></b>," and the final comma then
                            // becomes a period.
                            summary.append(parents[k].toString() + "</i></b>,");
                        }
                    }
                }
                
                // replace the trailing separator with a period
                summary.setCharAt(summary.length()-1,'.');
                summary.append("<br>");
            } 
            summary.append("</body></html>");
            summaryField.setText(summary.toString());
            summaryPane.updateUI();
            this.updateUI();
        }
        
        
  
    }

    public Object getCurrentStepInfo() {
        return selectedWWNs;
    }

    
    
}
