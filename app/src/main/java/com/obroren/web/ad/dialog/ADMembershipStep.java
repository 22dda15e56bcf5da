/*
 * Wizard step that hosts a fabric tree panel where the user picks admin domain members, and copies
 * those picks into the domain when the user moves on. The constructor empties the panel's member
 * tree and places it in the step. setPreviousStepInfo switches the panel's make-fixed button and
 * member text according to whether the domain id is 0. preNextStep validates the list, then
 * replaces the domain's members with the panel's list. Validation allows an empty list only for id
 * 0.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.ad.BaseADMember;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.view.FabricTreePanel;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

public class ADMembershipStep extends AdminDomainWizardStep 
{
    private static final String TITLE = ResourceManager.getString("ADMembershipStep.Membership_Text");

	private FabricTreePanel fabricPanel;

    public ADMembershipStep(WizardDlg dialog, FabricTreePanel fabricTree)
    {
        super(dialog, TITLE);
        this.setLayout(new BorderLayout());
        fabricPanel = fabricTree;
        // The passed panel may already hold members, so it is emptied here and the step starts
        // with a blank member tree.
        fabricPanel.clearMemberTree();

        fabricPanel.setAddSwitch(true);
        fabricPanel.setOwner(dialog);
        this.add(BorderLayout.CENTER, fabricPanel);       
    }

    public void setPreviousStepInfo(Object info)
    {
        super.setPreviousStepInfo(info);
        
        // A null domain falls to the else branch, so the button is hidden and the default text is
        // used.
        if (adminDomain != null && adminDomain.getId() == 0)
        {
        	fabricPanel.showMakeFixedButton(true);
        	fabricPanel.changeMemberPanelText(true);
        }
        else
        {
        	fabricPanel.showMakeFixedButton(false);
        	fabricPanel.changeMemberPanelText(false);
        }
    }

    public void preNextStep() throws ValidationError
    {
        super.preNextStep();
        
        validateInput();
        
        try
        {
        	// Clearing first makes the domain end up with exactly the panel's list, rather than
        	// its old members plus the new ones.
        	adminDomain.clearMembers();
            List memberList = fabricPanel.getMemberList();

            Iterator iter = memberList.iterator();
            while (iter.hasNext())
            {
            	BaseADMember member = (BaseADMember)iter.next();
            	// For id 0 each member is marked non-implicit before it is added.
            	if (adminDomain.getId() == 0)
                {
                	member.setImplicit(false);
                }
            	adminDomain.addMember(member);
               
            }
        }
        catch (Exception e)
        {
            // A failure part way through is printed and swallowed, so preNextStep returns normally
            // with only the members added before the failure.
            e.printStackTrace();
        }        
    }
    
    public void validateInput() throws ValidationError
    {
    	super.validateInput();
    	List memberList = fabricPanel.getMemberList();
    	
    	// allow empty membership for AD0
        if(adminDomain.getId() != 0 &&
        	(memberList == null || memberList.isEmpty()))
        {
            // The error names this step as its source.
            throw new ValidationError("Admin Domain member list cannot be empty.", this, null);
        }
    }
}
