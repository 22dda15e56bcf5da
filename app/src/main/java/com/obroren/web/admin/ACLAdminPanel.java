/*
 * ACL tab that hosts an ACLTabPanel and routes Edit and Activate presses to it. The DocPanel doc
 * hooks have empty bodies and apply returns 0, so the work is done by ACLTabPanel's editAction,
 * activate and refreshAction. Access renderers for both buttons are created after the buttons
 * exist and released in finalize.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.acl.view.ACLTabPanel;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ACLAdminPanel extends DocPanel implements ActionListener{
    ACLTabPanel basPanel = null;
    JButton editButton = null;
	private JButton actButton = null;
    MainPanel mainPanel = null;
    
	private UIContextRenderer r_actBtn;
	private UIContextRenderer r_editBtn;
	
	/**
	 * mainPanel is stored before the ACLTabPanel is built because getParentFrame reads it, and
	 * applyRBAC runs after getSouthPanel because that method creates both buttons it wraps.
	 */
	ACLAdminPanel(String selectedTab, MainPanel mainPanel) {
	        super();
	        setLayout( new BorderLayout());
	        setBorder( getTabPanelBorder());
	        this.mainPanel = mainPanel;
    		basPanel = new ACLTabPanel(getParentFrame(), this, selectedTab);

	        add( basPanel, BorderLayout.CENTER);
	        
	        add( getSouthPanel(), BorderLayout.SOUTH);
			
	        applyRBAC();
	        
	        setType( 18);
	}
	
	/**
	 * Returns null when mainPanel has no applet; mainPanel must be non-null.
	 */
	public Frame getParentFrame(){
			
		if ( mainPanel.getApplet() !=  null)
			return getParentFrame(mainPanel.getApplet());
		else
			return null;

	}
	/**
	 * Walks up from c's parent until it finds a Frame and returns null if the chain ends first; c
	 * itself is never tested.
	 */
	public Frame getParentFrame(Component c){
		if(c != null) {
			Container cont = c.getParent();
			
			if (cont instanceof Frame)
				return (Frame) cont;
			else
				return getParentFrame(cont);
		}
		else
			return null;
	}
	
	public JPanel getSouthPanel() {
        JPanel result = new JPanel( new FlowLayout( FlowLayout.RIGHT));
        EmptyBorder border = getCommonButtonBorder();
        result.setBorder( border);
        BitSet membership = getEmptyCommonButtons();
        
        editButton = new JButton("Edit");
        editButton.setToolTipText("This launches Wizard for editing policies");
        
        editButton.addActionListener(this);
        
        
        // Activate starts disabled; Edit is enabled from the start.
        setActButton(new JButton("Activate"));
        getActButton().setToolTipText("This activates the policy");
        getActButton().addActionListener(this);
        getActButton().setEnabled(false);
        
        result.add(editButton);
        result.add(getActButton());

	   // Common buttons 2 and 4 are appended after Edit and Activate, so they sit to the right of
	   // them.
	   membership.set( 2);
	   membership.set( 4);
  
        appendCommonButtons( result, membership);
        return result;
    }
	
    private void applyRBAC() {
		// r_actBtn wraps the Edit button under "SA_Edit_Action", and r_editBtn wraps the Activate
		// button under "SA_Activate_Action".
		r_actBtn = new DefaultUIContextRenderer(editButton, "SA_Edit_Action");
		r_actBtn.beforeActive();
			
		r_editBtn =  new DefaultUIContextRenderer(getActButton(),
		"SA_Activate_Action");
		r_editBtn.beforeActive();
		
	}
	 
    protected void finalize() throws Throwable {
    	r_actBtn.afterDeactive();
    	r_editBtn.afterDeactive();
    	super.finalize(); 
    }
	
	/**
	 * The source is compared by identity, and each button has its own independent check.
	 */
	public void actionPerformed(ActionEvent ae) {        
        	if(ae.getSource() == editButton) {
        		showLogMsg("ACL Policy Configuration Wizard Invoked.\n");
        		basPanel.editAction();
        	}

        	
        	if(ae.getSource() == getActButton()) {
        		basPanel.activate();
        	}
    }
	
	/**
	 * The context is cast to SwitchAdminContextIf, so a context of another type makes this call
	 * throw ClassCastException; the two methods below do the same.
	 */
	public void showWarningMsg(String msg) {
		((SwitchAdminContextIf)getContext()).showWarning(msg );
	}
	
	public void showLogMsg(String msg) {
		((SwitchAdminContextIf)getContext()).showLog(msg);
	}
	public void showErrorMsg(String msg) {
		((SwitchAdminContextIf)getContext()).showError(msg);
	}
	
	
	protected void setDocFromPanel() throws DataFormatException {
		
	}
	public void setPanelFromDoc() {
		
	}
	public String getDisplayName() {
		return "ACL";
	}
	public void showContent() {
		
	}
	public void verifyApplied() throws ChangesNotAppliedException, DataFormatException {
		
	}
	public String getTip() {
		return "ACL Admin Panel";
	}
	
	protected int apply() {
		return 0;
	}
	/**
	 * Delegates the reload to the tab panel.
	 */
	public void refresh() {
		basPanel.refreshAction();
	}
	public void setActButton(JButton actButton) {
		this.actButton = actButton;
	}
	public JButton getActButton() {
		return actButton;
	}
	
	

}
