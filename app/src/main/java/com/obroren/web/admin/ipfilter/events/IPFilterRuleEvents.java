/*
 * Routes rule commands from a policy dialog. Add and copy open a rule dialog given the policy type
 * and current rule count, differing only in the final flag. Delete removes the selected table rows
 * through the table's underlying model, but is refused with an error message when the policy
 * dialog reports that the active policy would lose its last rule.
 */
package com.obroren.web.admin.ipfilter.events;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.web.admin.ipfilter.IPFilterPolicyDialog;
import com.obroren.web.admin.ipfilter.IPFilterRuleDialog;
import com.obroren.web.admin.ipfilter.model.IPFilterRuleTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Defines action listener for a panel that contains rules panel
 */
public class IPFilterRuleEvents implements ActionListener {

    /**
     * Holds the parent panel
     */
	private IPFilterPolicyDialog parent;
    /**
     * Constructor
     * @param parent
     */
    public IPFilterRuleEvents(IPFilterPolicyDialog parent) {
        this.parent = parent;
    }
    /**
     * action listener
     * @param e
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getActionCommand().equals("Add Rule ...")) {
            doAddRule();
        } else if
        	(e.getActionCommand().equals(
        			"Delete Rule...")) {
        	// The check runs before any row is touched, so a refused delete leaves every selected
        	// rule in place.
        	if (parent.lastRuleInActivePolicyDeleted())
    	    {
    	    	JOptionPane.showMessageDialog(
       				  parent,
       				  "Active IPFilter Policy cannot be empty.",
       				  "Error Message",
       				  JOptionPane.ERROR_MESSAGE);
    	    	return;
    	    }
            doDeleteRule();
        }
        else if (e.getActionCommand().equals(
        		"Copy To New Rule")) {
            doCopyRule();
        }
    }
    /**
     * Method to create a IPFilterRule dialog & display it
     */
    private void doAddRule() {
    	// Same arguments as doCopyRule except that the last one is false here and true there.
    	IPFilterRuleDialog dlg =
			new IPFilterRuleDialog(
					parent,
					parent.getIPPolicyType(),
					parent.getRuleCount(), false);
		displayPolicyDialog(dlg);
    }
    /**
     * Deletes the selected rules from the rules table
     */
	private void doDeleteRule() {
		BSortedTable table = parent.getRulesTable();
		int [] rows = table.getSelectedRows ();
		IPFilterRuleTableModel model =
            (IPFilterRuleTableModel) table.getOriginalModel();
		// Rows are read from the highest index down. With selected rows {1, 3}, row 3 is read and
		// deleted before row 1. If deleteRule shrinks the list that getRowObject reads, a removal
		// therefore never shifts a row still waiting to be read.
		for (int i = rows.length - 1; i >= 0; i--) {
			IPFilterRule rule = (IPFilterRule) model.getRowObject(rows[i]);
            model.deleteRule(rule);
		}
        // A single change event is fired after all deletions, and it is fired even when nothing
        // was selected.
        model.fireTableDataChanged();
	}

    /**
     * Opens copy rule dialog
     */
	private void doCopyRule() {
		IPFilterRuleDialog dlg =
			new IPFilterRuleDialog(
					parent,
					parent.getIPPolicyType(),
					parent.getRuleCount(), true);
		displayPolicyDialog(dlg);

	}
	/**
	 * The rule dialog is initialized before it is shown; any exception is printed and swallowed,
	 * so the rule table stays as it was.
	 */
	private void displayPolicyDialog(IPFilterRuleDialog dlg) {
		try	{
			dlg.initialize();
			dlg.setVisible(true);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
