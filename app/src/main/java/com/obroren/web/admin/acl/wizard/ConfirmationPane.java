/*
 * Shows the final wizard step: an HTML summary of the SCC and DCC changes held in ACLWizardModel,
 * above a note telling the user to click Finish. loadData asks the model to work out the modified
 * DCC policies and then fills a read-only HTML editor pane. The SCC section is followed by the DCC
 * section, which lists created, modified and deleted policies, each sorted by name, with their
 * devices and per-switch areas.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.DCCPolicyImpl;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.Switch;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLWizardModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConfirmationPane extends JPanel {

    private JLabel textLbll = null;

    private JScrollPane textScrollPane = null;

    private JEditorPane editorPane = null;

    private WizardDlg wizarddlg;


    public ConfirmationPane(WizardDlg wizarddlg) {
        this.wizarddlg = wizarddlg;
        initialize();
    }

    /**
     * The label sits below the scrolling report; getTextScrollPane creates the editor pane that
     * loadData writes to.
     */
    private void initialize() {

        textLbll = new JLabel();
        textLbll
                .setText("Click Finish to Save the policy(s). Policy should be activated from the main ACL tab");
        setLayout(new BorderLayout());
        setSize(485, 229);
        add(textLbll, java.awt.BorderLayout.SOUTH);
        add(getTextScrollPane(), java.awt.BorderLayout.CENTER);
    }

    /**
     * Both getters create their component on first call and return the same instance afterwards.
     */
    private JScrollPane getTextScrollPane() {
        if (textScrollPane == null) {
            textScrollPane = new JScrollPane();
            textScrollPane.setViewportView(getJTextArea());
        }
        return textScrollPane;
    }

    private JEditorPane getJTextArea() {
        if (editorPane == null) {
            editorPane = new JEditorPane();
            editorPane.setEditable(false);
            editorPane.setContentType("text/html");
        }
        return editorPane;
    }

    //Start html code
    private String getHTMLBEGIN() {
        final String HTML_BEGIN = "<HTML><BODY>";
        return HTML_BEGIN;
    }

    private String getHTMLEND() {
        final String HTML_END = "</BODY></HTML>";
        return HTML_END;
    }

    /**
     * findModifiedDCCPolicies runs first so the added, updated and removed lists read by
     * getDCCReport are current. The whole page is replaced on each call.
     */
    public void loadData() {
        ACLWizardModel instance = ACLWizardModel.getInstance();
        instance.findModifiedDCCPolicies();
        editorPane.setText(new StringBuffer()
                .append(getHTMLBEGIN()).append(getSCCReport()).append(
                        getDCCReport()).append(getHTMLEND()).toString());
    }

    private String getBOLD(String text) {
        return new StringBuffer().append("<b>").append(text).append(
                "</b>").toString();
    }

    /**
     * This method returns SCC Report as a String
     */
    private String getSCCReport() {
        int type = 0;
        StringBuffer sb = new StringBuffer();

        ACLWizardModel instance = ACLWizardModel.getInstance();
        // In lockdown, a single fixed line replaces the per-switch listing.
        if (instance.isSccLockedDown()) {
            sb.append(getBOLD("SCC POLICY : "));
            sb.append("Create SCC Policy having all Switches in Fabric.");
            sb.append("<br>");
            return sb.toString();
        }
        instance.getSCCPolicy();
        SCCPolicy workingSCCPolicy = instance.getWorkingSCCPolicy();

        type = instance.getSCCModifiedStatus();
        // 1 = created, 2 = deleted, 3 = modified
        switch (type) {
        // The created and modified cases both list the working copy's members. Each member is
        // written with toString and ends with a line break.
        case 1:
            sb.append(getBOLD("SCC POLICY : CREATED"));
            sb.append("<blockquote>");
            sb.append(getBOLD("Selected Switches"));
            sb.append("<br>");
            Vector memberVector = workingSCCPolicy.getMembers();
            sb.append("<div style=\"margin-left: 20px;\">");
            Iterator memberItr = memberVector.iterator();
            while (memberItr.hasNext()) {
                sb.append(memberItr.next().toString());
                sb.append("<br>");
            }
            sb.append("</div>");
            sb.append("</blockquote>");
            break;
        case 2:
            sb.append(getBOLD("SCC POLICY : DELETED"));
            sb.append("<br>");
            break;
        case 3:
            sb.append(getBOLD("SCC POLICY  : MODIFIED"));
            sb.append("<blockquote>");
            sb.append(getBOLD("Selected Switches"));
            sb.append("<br>");
            sb.append("<div style=\"margin-left: 20px;\">");
            // memberVector and memberItr were declared in case 1. Every case of a switch shares
            // one scope, so case 3 assigns them without declaring them again.
            memberVector = workingSCCPolicy.getMembers();
            memberItr = memberVector.iterator();
            while (memberItr.hasNext()) {
                sb.append(memberItr.next().toString());
                sb.append("<br>");
            }
            sb.append("</div>");
            sb.append("</blockquote>");
            break;
        }
        // Any status other than 1, 2 or 3 gives an empty SCC section.
        return sb.toString();
    }

    /**
     * Orders DCCPolicy objects by policy name, using the parent comparator's string comparison.
     * The stored ConfirmationPane is not used in compare.
     */
    public static class DCCLexicalComparator extends NaturalOrderComparator {
        private final ConfirmationPane confirmationPane;

        public DCCLexicalComparator(ConfirmationPane confirmationPane) {
            this.confirmationPane = confirmationPane;
        }

        public int compare(Object o1, Object o2) {
            DCCPolicy d1 = (DCCPolicy) o1;
            DCCPolicy d2 = (DCCPolicy) o2;
            String s1 = d1.getPolicyName();
            String s2 = d2.getPolicyName();
            return super.compare(s1, s2);
        }
    }

    /**
     * This method returns DCC Report as a String
     */
    private String getDCCReport() {
        // Returns a fixed line in lockdown and an empty string when all three lists are empty, so
        // no "DCC Policies" heading appears without entries.
        StringBuffer sb = new StringBuffer();
        ArrayList addedList;
        ArrayList upDatedeList;
        ArrayList removedList;
        ACLWizardModel instance = ACLWizardModel.getInstance();
        if (instance.isDccLockedDown()) {
            sb.append(getBOLD("DCC POLICY : "));
            sb
                    .append("Create DCC Policy for all devices connected in this fabric.");
            sb.append("<br>");
            return sb.toString();
        }
        addedList = instance.getAddedList();
        upDatedeList = instance.getUpdatedList();
        removedList = instance.getRemovedList();
        if (addedList.size() == 0 && upDatedeList.size() == 0
                && removedList.size() == 0) {
            return "";
        }

        //sort each list by policy name
        Collections.sort(addedList, new DCCLexicalComparator(this));
        // Collections.sort reorders the lists passed in rather than copies.
        Collections.sort(upDatedeList, new DCCLexicalComparator(this));
        Collections.sort(removedList, new DCCLexicalComparator(this));

        sb.append(getBOLD("DCC Policies"));
        sb.append("<blockquote>");

        // Sections appear in the order created, modified, deleted; an empty list adds nothing.
        createDCCPolicyText(sb, addedList, "CREATED");
        createDCCPolicyText(sb, upDatedeList, "MODIFIED");
        createDCCPolicyText(sb, removedList, "DELETED");
        sb.append("</blockquote>");
        return sb.toString();

    }

    /**
     * Each element must be a DCCPolicyImpl, or the cast throws ClassCastException. Each policy
     * produces a bold name and type, its devices and then one block per switch.
     */
    private void createDCCPolicyText(StringBuffer sb, ArrayList list,
            String type) {
        DCCPolicyImpl dccPolicy;
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            sb.append(getBOLD("DCC Policy Name:"));
            dccPolicy = (DCCPolicyImpl) itr.next();
            sb.append(dccPolicy.getPolicyName());
            sb.append(getBOLD(new StringBuffer().append("   ").append(type)
                    .toString()));
            sb.append("<br>");
            sb.append(getBOLD("Selected Devices"));
            sb.append("<br>");
            sb.append("<div style=\"margin-left: 20px;\">");

            Iterator devices = dccPolicy.getDevices().iterator();
            while (devices.hasNext()) {
                sb.append(devices.next());
                sb.append("<br>");
            }
            sb.append("</div>");
            sb.append(getBOLD("Selected Ports"));
            sb.append("<br>");
            // Each element of getSwitches must be a Switch; its areas are rendered by
            // getConfirmationString.
            Iterator switches = dccPolicy.getSwitches().iterator();
            while (switches.hasNext()) {
                Switch sw = (Switch) switches.next();
                sb.append(getConfirmationString(sw));
                sb.append("<br>");
            }
            sb.append("<br>");
        }
    }

    /**
     * Writes the switch WWN inside an indented div. When the switch has areas, it adds a nested
     * div with one display line per area.
     */
    public String getConfirmationString(Switch sw) {

        ACLFabric fabric = ACLFabric.getInstance();
        StringBuffer sb = new StringBuffer("");
        sb.append("<div style=\"margin-left: 20px;\">");
        sb.append(getBOLD("Switch Name:"));
        sb.append(sw.wwn);

        if (sw.areaVector.size() > 0) {
            sb.append("<div style=\"margin-left: 20px;\">");
            Iterator areaItr = sw.areaVector.iterator();

            while (areaItr.hasNext()) {
                Object obj = areaItr.next();
                // Entries that are already ACLArea objects are shown directly. Any other entry is
                // looked up in the ACLFabric singleton by switch WWN and the entry's string form.
                if (obj instanceof ACLArea) {
                    ACLArea area = (ACLArea) obj;

                    sb.append(area.toDisplayString());
                } else {
                    ACLArea aclArea = fabric.getACLArea(sw.wwn, obj.toString());
                    sb.append(aclArea.toDisplayString());
                }
                // Breaks go only between areas, so two areas render as "A<br>B" with no trailing
                // break.
                if (areaItr.hasNext())
                    sb.append("<br>");
            }
            sb.append("</div>");
        }

        sb.append("</div>");

        return sb.toString();
    }

}
