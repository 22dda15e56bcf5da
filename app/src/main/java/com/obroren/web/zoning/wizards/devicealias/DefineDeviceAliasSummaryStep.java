/*
 * Shows the planned aliases as HTML and, on Next, creates them in the fabric. The previous step
 * supplies a HashMap from WWN to alias name. preNextStep makes one single-member alias per entry,
 * then rescans the fabric for WWNs that are not the sole member of any alias. When such WWNs
 * remain, they go to the wizard's adjustSteps, and the same Vector is passed on to the save step
 * through getCurrentStepInfo.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Summarize information of aliases to be created. The information is displayed as regular text.
 */
public class DefineDeviceAliasSummaryStep extends DefaultTextStep implements ZoneConstants, DefineDeviceAliasWizardConstants{

    HashMap aliasMap;
    /**
     * Starts empty, so getCurrentStepInfo never returns null even if preNextStep adds nothing.
     */
    Vector unDefinedWWNs = new Vector();
    JEditorPane summaryField;
    JScrollPane summaryPane;
    public DefineDeviceAliasSummaryStep(WizardDlg parent){
        super(
            "Step 4 - Summary & Confirmation",
            "The following changes will be made to the Web Tools zoning cache. " +
            "Click Next to save the changes."
        );
        // Kept so preNextStep can ask the dialog to add steps for devices that still lack a name.
        m_wizardDlg = parent;
    }
    public void createCustomComponent() {
        // setPreviousStepInfo writes into summaryField and summaryPane, so this method must run
        // before it.
        summaryField = new JEditorPane();
        summaryField.setContentType("text/html");
        summaryField.setEditable(false);
        summaryPane = new JScrollPane(summaryField);
        summaryPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        summaryPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        add(summaryPane);
        JLabel customLabel = this.getCustomLabel();
        // Fixing all three sizes holds the label at 400 by 40 pixels whatever the layout offers.
        customLabel.setPreferredSize(new Dimension(400, 40));
        customLabel.setMaximumSize(customLabel.getPreferredSize());
        customLabel.setMinimumSize(customLabel.getPreferredSize());
    }

    public void setPreviousStepInfo(Object obj) {
        aliasMap = (HashMap)obj;
        // A null or empty map leaves the earlier summary text as it was.
        if(aliasMap == null || aliasMap.isEmpty()){
            return;
        }
        // HashMap order is unspecified, so the lines may not follow the order in which the names
        // were entered.
        Iterator it = aliasMap.keySet().iterator();
        StringBuffer summary = new StringBuffer();
        summary.append("<html><body>");
        while(it.hasNext()){
            WWN wwn = (WWN)it.next();
            String aliasName = (String)aliasMap.get(wwn);
            summary.append("Alias <b><i>");
            summary.append(aliasName);
            summary.append("</i></b> will be created to include device port <b><i>");
            // Each entry yields one line, such as the alias name followed by the port's named WWN
            // string.
            summary.append(wwn.toNamedString());
            summary.append("</i></b>.");
            summary.append("<br>");
        }
        summary.append("</body></html>");
        summaryField.setText(summary.toString());
        summaryPane.updateUI();
        updateUI();
    }

    public Object getCurrentStepInfo() {
        return unDefinedWWNs;
    }
    public void preNextStep() throws ValidationError{
        Cursor oldCursor = getCursor();
        // The wait cursor is restored in the finally block even when alias creation throws.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        if(aliasMap != null && !aliasMap.isEmpty()){
            for(Iterator it = aliasMap.keySet().iterator(); it.hasNext(); ){
                WWN wwn = (WWN)it.next();
                // The map value becomes the alias name and its key WWN the only member.
                Alias a = fabric.createAlias((String)aliasMap.get(wwn));
                a.addMember(wwn);
            }
        }

        // check if there are still un-aliased devices.
        // if so, give user a chance to define those devices.
        ZoneAdministration.getInstance().getCurrentPage().refresh();
        // Maps each WWN to an alias whose sole member it is; only whether the key is present
        // matters later.
        HashMap wwn2AliasHash = new HashMap();
        Object aliases[] = fabric.getAliasArray();
        if(aliases != null && aliases.length != 0){
            for(int i = 0; i < aliases.length; i++){
                Alias alias = (Alias)aliases[i];
                Object members[] = alias.getMemberArray();
                if(members == null || members.length != 1 || !(members[0] instanceof WWN)){
                    // only aliases holding exactly one WWN name a device
                    continue;
                }
                // When two such aliases hold the same WWN, the later one replaces the earlier,
                // which is harmless for the presence check.
                wwn2AliasHash.put((WWN)members[0], alias);
            }
        }
        Object wwns[] = fabric.getWWNArray(1);
        if(wwns != null && wwns.length != 0){
            for(int i = 0; i < wwns.length; i++){
                WWN wwn = (WWN)wwns[i];
                // if this wwn has been aliased, skip
                if(wwn2AliasHash.containsKey(wwn)){
                    continue;
                }
                unDefinedWWNs.add(wwn);
            }
        }

        // With any other dialog type, the leftover list is still passed on but no steps are added.
        if(!unDefinedWWNs.isEmpty() && m_wizardDlg instanceof DefineDeviceAliasWizardDlg){
            ((DefineDeviceAliasWizardDlg)m_wizardDlg).adjustSteps(unDefinedWWNs);
        }
        } finally {
            setCursor(oldCursor);
        }
    }
}
