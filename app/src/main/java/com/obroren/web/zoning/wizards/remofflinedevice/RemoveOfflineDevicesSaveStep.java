/*
 * Final step, which applies the removal to the in-memory zoning document. setPreviousStepInfo
 * receives the WWN array from the summary step, and activated removes each WWN from every alias,
 * zone or fabric assist zone that contains it. Any of these left with no members is deleted from
 * the document, and the current page is then refreshed. The Back button is disabled from
 * construction on.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.util.CommonProgressBar;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JPanel;

public class RemoveOfflineDevicesSaveStep extends DefaultTextStep implements ZoneConstants, RemoveOfflineDevicesWizardConstants { 

    WWN[] selectedWWNs = null;
    CommonProgressBar progressBar;
    

    public RemoveOfflineDevicesSaveStep() {
        super("Step 3 - Save Changes to Web Tools Local Database","Zoning is saving the changes to Web Tools local cache...");
        this.setPreviousButtonEnabled(false);
    }

    public void createCustomComponent() 
    {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        // progressBar exists only after this runs, and activated uses it without a null check.
        progressBar = new CommonProgressBar();
        p.add(progressBar, BorderLayout.CENTER);
        add(p);
    }
    

  
    public void setPreviousStepInfo(Object input) {
        selectedWWNs = (WWN[]) input;
    }
    
    public void activated() 
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        progressBar.setVisible(true);
        progressBar.start();
        Fabric doc = ZoneAdministration.getInstance().getDocument();
        // selectedWWNs must already have been set by setPreviousStepInfo, or this loop fails on
        // null.
        for (int i = 0; i < selectedWWNs.length; i++) {
           WWN devWWN =  selectedWWNs[i];        
           Object[] parents = devWWN.getParentArray();
           for (int k = 0; k < parents.length; k++) {
           // Parents of any other kind are skipped.
           if ( parents[k] instanceof Alias ||  parents[k] instanceof Zone ||  parents[k] instanceof FabricAssistZone  ) {
             ZoningElement ze = (ZoningElement)parents[k];
             try {
               ze.removeMember(devWWN);
             } catch (Exception e) {
               System.out.println(e.getMessage());
               e.printStackTrace();
             }
             // drop containers left without members
             Object[] members = ze.getMemberArray();
             // Example: an alias whose only member was this WWN now has none and is removed from
             // the document.
             if (members == null || members.length == 0) {
               if (ze instanceof Alias) 
                 doc.removeAlias((Alias)ze);
               else if (ze instanceof FabricAssistZone) 
                 doc.removeFabricAssistZone((FabricAssistZone)ze);
               else if (ze instanceof Zone) 
                 doc.removeZone((Zone)ze);
             }
           } 
         }
       }
       // Runs after the loop, so the page is redrawn once for the whole batch.
       ZoneAdministration.getInstance().getCurrentPage().refresh();
       setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
       progressBar.stop();
       getCustomLabel().setText("<html><body><br>Done. Click \"Finish\" to close this wizard.<br><br>Please note: Changes are not committed to the switch yet. Please use Actions menu to save your local database to switch.<br></body></html>");        
    }
  
 
    public Object getCurrentStepInfo() {
        return selectedWWNs;
    }
}
