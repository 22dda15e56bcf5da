/*
 * Final page of the wizard that configures a DD: each time it is activated it rebuilds a read-only
 * summary of the DD name, its members and the DDSets it will join, all read from the shared wizard
 * model. When the model holds an original list, the current selection is compared against it. Each
 * domain object is stamped Add, No Change or Delete, the merged list is written back to the model,
 * and a table with a colored state column is shown. Without an original list only a plain name
 * table is shown. The write-back happens while the summary is rendered, so after this step the
 * model's selections also include the entries marked for deletion.
 */
package com.obroren.web.iscsi.views.dd.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.DomainObjectI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DDConfirmationStep extends AbstractWizardStep {
    DDWizardModel _wizardModel;
    WizardDlg _wizardDlg;

    public DDConfirmationStep(WizardDlg wizardDlg, String name) {
        super(wizardDlg, name);
        _wizardDlg = wizardDlg;
        // The dialog must be a CreateDDWizardDlg; any other WizardDlg fails here with a
        // ClassCastException.
        _wizardModel = ((CreateDDWizardDlg)wizardDlg).getWizardModel();
        setFinalStep( true );
    }

    public void activated()  {
        // Rebuilt on every activation so the summary reflects whatever was changed on earlier
        // pages.
        createSummaryPanel();
    }

    private void createSummaryPanel() {
        try {
            // Clears the previous summary so repeated activations do not stack panels on top of
            // each other.
            removeAll();
            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout());
            String message = new StringBuffer().
                append("<html><br><b>DD Name : </b>").
                append(_wizardModel.getDDName()).
                append("<br><br>You have selected the following <b>Member(s)</b> and <b>DDSet(s)</b><br> for DD configuration: ").
                append("<br><br></html>").toString();
            JLabel ddConfiguredLbl = new JLabel(message);
            ddConfiguredLbl.setToolTipText(new StringBuffer().append("DD Name : ").append(_wizardModel.getDDName()).toString());
            mainPanel.add(ddConfiguredLbl, "North");
            StringBuffer confirmationMsg = new StringBuffer();
            confirmationMsg.append("<html><b>Members: </b><br>");
            // getDDMembersList and getDDSetList both update the wizard model as a side effect, so
            // building this text is what stores the compared selections.
            confirmationMsg.append(new StringBuffer().append(getDDMembersList()).append("<br>").toString());
            confirmationMsg.append("<b>The Configured DD will be added to the DDSet(s) listed below:</b><br>");
            confirmationMsg.append(new StringBuffer().append(getDDSetList()).append("<br>").toString());
            confirmationMsg.append("</html>");
            JEditorPane m_EditorPane = new JEditorPane();
            m_EditorPane.setContentType("text/html");
            m_EditorPane.setEditable(false);
            JScrollPane scrollPane = new JScrollPane(m_EditorPane);
            scrollPane.setBorder(BorderFactory.
                                 createLineBorder(mainPanel.getBackground()));
            scrollPane.setPreferredSize(new Dimension(400, 280));          
            mainPanel.add(scrollPane,"Center");
            m_EditorPane.setText(confirmationMsg.toString());
            add(mainPanel);
        }
        catch(Exception e){
            // Any failure, including a sort failure in getDDSetList, is only printed; the step may
            // then stay empty because removeAll has already run.
            e.printStackTrace();
        }
    }

    public void setCancelButtonEnabled(boolean enable) {
        // Writes the inherited cancel-button flag directly; nothing here refreshes the button
        // itself.
        m_cancelButtonEnabled= enable;
    }

    /**
     * Stamps every element, each of which must implement DomainObjectI, with the given state code;
     * getObjectState lists the codes.
     */
    private void setObjectState(ArrayList members, int objectState) {
        for(int i=0;i<members.size();i++) {
            ((DomainObjectI)members.get(i)).setObjectState(objectState);
        }
    }
   
    /**
     * Compares by equals through removeAll: added is selected minus original (state 1), unchanged
     * is the rest of selected (state 0), deleted is original minus selected (state 3). For
     * example, original {A,B} and selected {B,C} give C Add, B No Change and A Delete, returned as
     * [C, B, A]. Neither input collection is modified; only the states of their elements change.
     */
    private Collection getSortedOutMembersList(Collection selectedMembers, Collection originalMembers) {
        
        //Find Added Members
        ArrayList addeddMembers = new ArrayList(selectedMembers);
        addeddMembers.removeAll(originalMembers);
        setObjectState(addeddMembers, 1);
       
        //unchanged Members
        ArrayList unChangedMembers = new ArrayList(selectedMembers);
        unChangedMembers.removeAll(addeddMembers);
        setObjectState(unChangedMembers, 0);
        
        //Find removed members
        ArrayList deletedMembers = new ArrayList(originalMembers);
        deletedMembers.removeAll(selectedMembers);
        setObjectState(deletedMembers, 3);    
        // The added list is reused as the result, so the order is added, then unchanged, then
        // deleted.
        addeddMembers.addAll(unChangedMembers);
        addeddMembers.addAll(deletedMembers);
        return addeddMembers;
    }
    
    private String getDDMembersList() {
        StringBuffer memberList = new StringBuffer();
        Collection ddMembers = _wizardModel.getSelectedDDMembers();
        Collection originalDDMembers = _wizardModel.getOriginalDDMembers();
        // A non-null original list switches to the compared view with a State column; when it is
        // null, only the current selection is listed.
        if(originalDDMembers!=null) {
             ddMembers= getSortedOutMembersList(ddMembers, originalDDMembers);
             Object[] members = ddMembers.toArray();
             memberList.append("<table BORDER=1 CELLPADDING=5 CELLSPACING=5><th align=center>Name</th><th align=center>State</th>"); 
            for(int i=0;i<members.length;i++) {
                String[] state = getObjectState(((DomainObjectI)members[i]).getObjectState());
                // Names come from each member's toString, and the state color is written as a font
                // tag inside the cell.
                memberList.append(new StringBuffer().append("<tr><td>").append(members[i]).append("</td><td><font color=").
                                  append(state[1]).append(">").append(state[0]).append("</td></tr>").toString());
            }
            // Stores the merged list, deleted members included, back into the model as the
            // selection.
            _wizardModel.setSelectedDDMembers(ddMembers);
        }
        else {
            Object[] members = ddMembers.toArray();
           memberList.append("<table BORDER=1 CELLPADDING=5 CELLSPACING=5><th align=center>Name</th>");
            for(int i=0;i<members.length;i++) {
                memberList.append(new StringBuffer().append("<tr><td>").append(members[i]).append("</td></tr>").toString());
            }                      
        }
        memberList.append("</table>");
        return memberList.toString();
    }
    
    /**
     * Maps a state code to {label, color}; 2 (Modify) is never produced by this class, and unknown
     * codes give an empty label in black.
     */
    private String[] getObjectState(int state) {
        switch(state) {
        case 0: return new String[]{"No Change","black"};
        case 1: return new String[]{"Add","green"};
        case 2: return new String[]{"Modify","blue"};
        case 3: return new String[]{"Delete","red"};
        }
        return new String[]{"", "black"};
    }
    
    /**
     * Copies an array to a list in the same order; null stays null so callers can tell "no
     * originals" apart from an empty array.
     */
    private Collection convertToCollection(Object[] objects) {
        if(objects != null) {
            ArrayList obj = new ArrayList();        
            for(int i=0;i<objects.length;i++) {
                obj.add(objects[i]);
            }
            return obj;
        }
        return null;
    }
    
    private String getDDSetList() {
        Collection originalDDSets  = convertToCollection(_wizardModel.getOriginalDDSets());
        // Covers a DD that is not being edited, with no originals and nothing selected.
        if((_wizardModel.isEdit() == false && originalDDSets==null) && _wizardModel.getSelectedDDSets().length == 0 ) {
            return " No DDSet selected.";
        }
        // Covers originals that are known but empty, with nothing selected. In edit mode with null
        // originals and no selection, neither check matches and an empty table is produced
        // instead.
        if((originalDDSets != null && originalDDSets.size() == 0 ) && ( _wizardModel.getSelectedDDSets().length ==  0) ) {
            return " No DDSet selected.";
        }
        
        StringBuffer memberList = new StringBuffer();
        Collection ddSets = convertToCollection(_wizardModel.getSelectedDDSets());

        if(originalDDSets != null) {
             ddSets= getSortedOutMembersList(ddSets, originalDDSets);
             Object[] members = ddSets.toArray();
             // Unlike members, sets are sorted by natural ordering, so they must be mutually
             // Comparable or Arrays.sort throws ClassCastException.
             Arrays.sort(members);
             memberList.append("<table BORDER=1 CELLPADDING=5 CELLSPACING=5><th align=center>Name</th><th align=center>State</th>"); 
            for(int i=0;i<members.length;i++) {
                String[] state = getObjectState(((DomainObjectI)members[i]).getObjectState());
                memberList.append(new StringBuffer().append("<tr><td>").append(members[i]).append("</td><td><font color=").
                                  append(state[1]).append(">").append(state[0]).append("</td></tr>").toString());
            }
            // Stores the merged array, deleted sets included, back into the model.
            _wizardModel.setSelectedDDSets(ddSets.toArray());
        }
        else {
            Object[] members = ddSets.toArray();
            Arrays.sort(members);
            memberList.append("<table BORDER=1 CELLPADDING=5 CELLSPACING=5><th align=center>Name</th>");
            for(int i=0;i<members.length;i++) {
                memberList.append(new StringBuffer().append("<tr><td>").append(members[i]).append("</td></tr>").toString());
            }                      
        }
        memberList.append("</table>");
        return memberList.toString();
    }
    
}
