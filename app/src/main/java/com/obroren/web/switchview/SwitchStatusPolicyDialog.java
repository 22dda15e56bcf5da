/*
 * Modal dialog that loads the policy rows through SwitchStatusPolicyFactory, shows them in a
 * SwitchStatusPolicyPanel and saves them on OK. The constructor loads first and launches only when
 * the load produced a list, so a failed load shows an error message and the dialog is never made
 * visible. OK commits any open cell edit, then saves, and closes only if both succeed.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Collection;

import javax.swing.JOptionPane;

/**
 * Switch Status Policy Dialog displays the general information about the switch status policy table
 * 
 */
public class SwitchStatusPolicyDialog extends BOkCancelDialog {
	private SwitchStatusPolicyPanel switchStatusPolicyPanel = null;
	/**
	 * Rows from the factory. The field stays null when loading fails, which stops the launch.
	 */
	private Collection list;
    private UIContextRenderer r_okButton;
	private static Logger logger = WTLoggerFactory.getLogger(SwitchStatusPolicyDialog.class);

	public SwitchStatusPolicyDialog(Frame parent) {
		super(parent, true, "Switch Status Policy", false);
		try {
			loadSwitchStatusPolicyData();
			if(list != null){
				initializeAndLaunch();
			}
		} catch (Exception ex) {
			logger.debug("Launch SwitchStatusPolicyDialog", ex);
		}
	}
	private void initializeAndLaunch() throws Exception {
		initialize();
		// The OK button is rendered against the same access context name as the table.
		r_okButton = new DefaultUIContextRenderer(okButton, "SV_SwitchCtr_SwitchStatusPolicy_Table");
		r_okButton.beforeActive();
		// Seven rows fit the shorter height of 235; any other row count uses 300.
		setSize(310, list.size() == 7 ? 235 : 300);
		setIconImage(Toolkit.getDefaultToolkit().getImage( this.getClass().getResource("/switch_status_policy.png")));
		setResizable(false);
		setVisible(true);
	}
	private void loadSwitchStatusPolicyData() {
		try {
			list = SwitchStatusPolicyFactory.getInstance().getAllSwitchStatusPolicy();
		} catch (Exception e) {
			// Both branches show the same message shortened to 40; a DaoException gets a Reason
			// prefix.
			if (e instanceof DaoException){
				StringBuffer errMsg= new StringBuffer("");
				errMsg.append("Reason: ");
				errMsg.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
				JOptionPane.showMessageDialog(this, errMsg.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			}else{
				JOptionPane.showMessageDialog(this, ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error", JOptionPane.ERROR_MESSAGE);
			}
			logger.debug("loadSwitchStatusPolicyData", e);
		}
	}
	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = super.createMainPanel();
		mainPanel.setLayout(new BorderLayout());
		switchStatusPolicyPanel = new SwitchStatusPolicyPanel(list);
		mainPanel.add(BorderLayout.CENTER, switchStatusPolicyPanel);
		return mainPanel;
	}
	protected void okButtonHandler() throws Exception {
		Cursor curCursor = getCursor();
		try {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// An editor that refuses to stop holds an invalid value, so nothing is saved and the
			// dialog stays open.
			if((switchStatusPolicyPanel.getSwitchStatusPolicyTable().getCellEditor() != null) && !switchStatusPolicyPanel.getSwitchStatusPolicyTable().getCellEditor().stopCellEditing()){
				return;
			}
			switchStatusPolicyPanel.updateObject();
			setCursor(curCursor);
			// The dialog closes only after the save returns; on failure the error is shown and the
			// dialog stays open for another try.
			dispose();
		} catch (Exception e) {
			if (e instanceof DaoException){
				StringBuffer errMsg= new StringBuffer("");
				errMsg.append("Reason: ");
				errMsg.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
				JOptionPane.showMessageDialog(this, errMsg.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			}else{
				JOptionPane.showMessageDialog(this, ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error", JOptionPane.ERROR_MESSAGE);
			}
			logger.debug("okButtonHandler", e);
		} finally {
			setCursor(curCursor);
		}
	}
	/**
	 * Nothing is saved here, and edits that the table model already wrote into the row objects are
	 * not undone.
	 */
	protected void cancelButtonHandler() throws Exception {
	}
}
