/*
 * Shows a modal Swing dialog that either edits an existing IKE or IPsec security policy or adds a
 * new one, then saves the result on a background thread. The caller picks the mode in the
 * constructor and supplies either the policy (setPolicy) or the type to add (setAddedPolicyType).
 * Both must be set before the panel is built, because createMainPanel reads them to preload the
 * widgets. In add mode, changing the type reloads the free policy numbers and the authentication
 * choices. On OK the lifetime field is checked, a fresh policy object is built from the widgets,
 * and an edit is saved only when its checksum string differs from the original's.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.admin.IPSecPolicyAdminPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class IPSecPolicyAddEditDialog extends BOkCancelDialog {
	
	/**
	 * Mode codes held in action; the constructor fixes the mode for the dialog's whole life, and
	 * every branch below is chosen by comparing against these two values.
	 */
	public final static int EDIT_ACTION = 0;
	public final static int ADD_ACTION = 1;
	
	private JComboBox policyTypeCB;
	private JComboBox encryptionCB;
	private JComboBox authenCB;
	private JComboBox policyNumCB;
	private JComboBox pfsCB;
	private JComboBox dhCB;
	private BTextField secsTFld;
	private SecLifeFieldsDocument slSecDoc;
	
	private int action;
	
	private SecurityPolicy policy;
	
	/**
	 * The combo values are compared with equalsIgnoreCase throughout, because this list holds
	 * "IPSEC" while the checks spell "IPSec".
	 */
	private String[] policyTypeVal = {"IKE","IPSEC"};
	private String[] encrypVal = {"3DES","AES-128","AES-256"};
	/**
	 * IPsec policies get one more authentication choice than IKE; updateAuthenCB swaps between the
	 * two lists, and authenCB starts out with the IKE list.
	 */
	private String[] authVal_ipsec = {"SHA-1","MD5","AES-XCBC"};
	private String[] authVal_ike = {"SHA-1","MD5"};
	/**
	 * The index of each entry equals the stored PFS value: index 0 "Off" is 0 and index 1 "On" is
	 * 1, both in initializeWithDefaultValues and in createPolicy.
	 */
	private String[] pfsVal = {"Off","On"};
	/**
	 * The group entries are parsed with Integer.parseInt in createPolicy, so they must stay
	 * decimal strings.
	 */
	private String[] dhVal = {"1","14"};
	
	private IPSecPolicyAdminPanel policyAdminPanel;
	private boolean areSecLifeFieldsValid = true;
	private boolean isEnterKeyPressed = false;
	private boolean isEscapeKeyPressed = false;
	private String policyTypeToAdd = "";
	
	
	/**
	 * Used both as the field's help text and as the error text, so the range it states must match
	 * isSLSecFieldValid and SecLifeFieldsDocument.
	 */
	private final String slSecHelpMsg = "Value of Security Association Lifetime in Seconds must be between 28800 and 250000000 or 0";
	private final String slSecConfirmMsg = "No value is provided for Security Association Lifetime(Secs) field.\n"
			+"This operation will set its value to default value.\nDo you want to continue?";
	
	public IPSecPolicyAddEditDialog(Frame frame, int width, int height, String title, IPSecPolicyAdminPanel pnl, int aAction) {
		super(frame, true, title, width, height, true);
		this.policyAdminPanel = pnl;
		this.action = aAction;
	}
	
	public void setPolicy(SecurityPolicy aPolicy) {
		this.policy= aPolicy;
	}
	
	public void setAddedPolicyType(String aType) {
		this.policyTypeToAdd = aType;
	}
	
	
	/**
	 * initialize comes from the base dialog; the size is locked only after the content exists.
	 */
	public void create() throws Exception {
		initialize();
		setResizable(false);
	}
	
	public void showDialog() {
		showModal();	
	}
	
	protected BPanel createMainPanel() {
		BPanel mainPnl = new BPanel();
		
		policyTypeCB = new JComboBox(policyTypeVal);
		// The listener is attached before initializeWithDefaultValues. JComboBox.setSelectedItem
		// fires an action event, so selecting the type in add mode already runs this listener.
		policyTypeCB.addActionListener(new PolicyTypeCBActionListener());
		encryptionCB = new JComboBox(encrypVal);
		authenCB = new JComboBox(authVal_ike);
		policyNumCB = new JComboBox();
		pfsCB = new JComboBox(pfsVal);
		dhCB = new JComboBox(dhVal);
		secsTFld = new BTextField();
		// The document filters each edit of secsTFld, so only digit strings up to 250000000 can be
		// typed.
		slSecDoc = new SecLifeFieldsDocument(this,secsTFld);
		secsTFld.setDocument(slSecDoc);
		
		secsTFld.setHelpText(slSecHelpMsg);
    	
		JLabel policyNumLbl = new JLabel("Policy Number");
		JLabel policyTypeLbl = new JLabel("Policy Type");
		JLabel encrypLbl = new JLabel("Encryption Algorithm");
		JLabel authLbl = new JLabel("Authentication Algorithm");
		JLabel pfsLbl = new JLabel("Perfect Forward Secrecy");
		JLabel dhLbl = new JLabel("Diffie-Hellman Group");
		JLabel secLifeLbl = new JLabel("Security Association Lifetime(Secs)");
		
		// Runs after every widget exists and before layout, because it fills and selects items in
		// the combo boxes.
		initializeWithDefaultValues();
		
		int row = 0;
        int col = 0;
        
        // One constraints object is shared by all rows: addCompToPanel rewrites gridx, gridy and
        // fill on each call, while the insets and anchor set here carry over.
        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.insets = new Insets(5,5,5,5);
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.LINE_START;
        
        addCompToPanel(mainPnl,policyTypeLbl,gc,row,col,GridBagConstraints.NONE);
        addCompToPanel(mainPnl,policyTypeCB,gc,row,++col,GridBagConstraints.HORIZONTAL);
        
        row++;
        col = 0;
        addCompToPanel(mainPnl,policyNumLbl,gc,row,col,GridBagConstraints.NONE);
        addCompToPanel(mainPnl,policyNumCB,gc,row,++col,GridBagConstraints.HORIZONTAL);
        
        row++;
        col = 0;
        addCompToPanel(mainPnl,encrypLbl,gc,row,col,GridBagConstraints.NONE);
        addCompToPanel(mainPnl,encryptionCB,gc,row,++col,GridBagConstraints.HORIZONTAL);
        
        row++;
        col = 0;
        addCompToPanel(mainPnl,authLbl,gc,row,col,GridBagConstraints.NONE);
        addCompToPanel(mainPnl,authenCB,gc,row,++col,GridBagConstraints.HORIZONTAL);
        
                
        row++;
        col = 0;
        addCompToPanel(mainPnl,pfsLbl,gc,row,col,GridBagConstraints.NONE);
        addCompToPanel(mainPnl,pfsCB,gc,row,++col,GridBagConstraints.HORIZONTAL);
        
        row++;
        col = 0;
        addCompToPanel(mainPnl,dhLbl,gc,row,col,GridBagConstraints.NONE);
        addCompToPanel(mainPnl,dhCB,gc,row,++col,GridBagConstraints.HORIZONTAL);
        
        row++;
        col = 0;
        addCompToPanel(mainPnl,secLifeLbl,gc,row,col,GridBagConstraints.NONE);
        addCompToPanel(mainPnl,secsTFld,gc,row,++col,GridBagConstraints.HORIZONTAL);
        
		return mainPnl;
	}
	
	/*
	 * validations 
	 */
	private boolean isSLSecFieldValid() {
		// An empty field counts as valid here; okButtonHandler then asks whether to use the
		// default. Zero is always accepted, while 28799 and 250000001 are rejected, the field is
		// cleared and it gets focus. For example, 28800 passes.
		boolean valid = true;
		long val = 250000001l;
		String txt = secsTFld.getText().trim();
		if (txt == null || txt.length() == 0) {
			return valid;
		}
		val = Long.parseLong(txt);
		if (val !=0 && (val < 28800 || val > 250000000)) {
			valid = false;
			JOptionPane.showMessageDialog(this,slSecHelpMsg,"Invalid Value",JOptionPane.ERROR_MESSAGE);
			secsTFld.setText("");
			secsTFld.grabFocus();
			return valid;
		}
		return valid;
	}
	
	private void initializeWithDefaultValues() {
		// In edit mode type and number are locked. IKE copies PFS and DH from the policy; IPsec
		// forces PFS "On" and the first DH entry and disables both.
		if (action == EDIT_ACTION) {
			if (policy != null) {
				policyTypeCB.setSelectedItem(policy.getPolicyType());
				policyTypeCB.setEnabled(false);
				updatePolicyNumCB(policy.getPolicyType(),EDIT_ACTION);
				policyNumCB.setSelectedItem(String.valueOf(policy.getPolicyNumber()));
				policyNumCB.setEnabled(false);
				if ("IKE".equalsIgnoreCase(policy.getPolicyType())) {
					pfsCB.setSelectedIndex(((IKEPolicy)policy).getpfs());
					// The authentication list must be reloaded before authenCB.setSelectedItem
					// below, because removeAllItems would drop the selection.
					updateAuthenCB(true);
					dhCB.setSelectedItem(String.valueOf(((IKEPolicy)policy).getDHGroup()));
				} else if ("IPSec".equalsIgnoreCase(policy.getPolicyType()) ) {
					pfsCB.setSelectedItem(pfsVal[1]);
					pfsCB.setEnabled(false);
					updateAuthenCB(false);
					dhCB.setSelectedIndex(0);
					dhCB.setEnabled(false);
				}
				encryptionCB.setSelectedItem(policy.getEncryptionAlgo());
				authenCB.setSelectedItem(policy.getAuthenticationAlgo());
				secsTFld.setText(String.valueOf(policy.getSecLifeInSec()));
			}
		} else if (action == ADD_ACTION) {
			// Numbers are loaded before the type is selected, and that selection also fires
			// PolicyTypeCBActionListener, which reloads the numbers and the authentication list
			// for the chosen type.
			updatePolicyNumCB(policyTypeToAdd,ADD_ACTION);
			policyTypeCB.setSelectedItem(policyTypeToAdd);
			policyTypeCB.setEnabled(true);
			policyNumCB.setSelectedIndex(0);
			policyNumCB.setEnabled(true);
			encryptionCB.setSelectedItem("AES-128");
			authenCB.setSelectedItem("SHA-1");
			// PFS and DH get defaults even for IPsec, where they are then disabled and never read
			// into the new policy.
			pfsCB.setSelectedItem(pfsVal[1]);
			dhCB.setSelectedItem(dhVal[0]);
			if ("IPSec".equalsIgnoreCase(policyTypeToAdd)) {
				pfsCB.setEnabled(false);
				dhCB.setEnabled(false);
			} 
		}
	}
	
	private void updatePolicyNumCB(String policyType,int action) {
		// Edit mode lists numbers already in use, add mode lists free ones. Each is added as a
		// decimal string so that setSelectedItem(String.valueOf(number)) in edit mode finds a
		// match.
		policyNumCB.removeAllItems();
		int[] policyNums = null;
		switch (action) {
			case IPSecPolicyAddEditDialog.EDIT_ACTION:
				if ("IKE".equalsIgnoreCase(policyType)) {
					policyNums = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getCreatedIKEPolicyNum();	
				} else if ("IPSec".equalsIgnoreCase(policyType)) {
					policyNums = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getCreatedIPSecPolicyNum();
				}
				break;
			case IPSecPolicyAddEditDialog.ADD_ACTION:
				if ("IKE".equalsIgnoreCase(policyType)) {
					policyNums = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getUnCreatedIKEPolicyNum();
				} else if ("IPSec".equalsIgnoreCase(policyType)) {
					policyNums = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getUnCreatedIPSecPolicyNum();
				}
				break;
			default:
				break;
		}
		
		for (int i=0; i < policyNums.length; i++) {
			policyNumCB.addItem(""+policyNums[i]+"");
		}
	}
	
	private void updateAuthenCB(boolean isIKE) {
		// Both branches clear the list first, so callers must reselect an item afterwards.
		if (isIKE) {
			authenCB.removeAllItems();
			for(int i=0; i< authVal_ike.length; i++) {
				authenCB.addItem(authVal_ike[i]);
			}
		} else {
			authenCB.removeAllItems();
			for(int i=0; i< authVal_ipsec.length; i++) {
				authenCB.addItem(authVal_ipsec[i]);
			}
		}
	}
	
	private void addCompToPanel(BPanel pnl, Component comp, GridBagConstraints g, int row, int col, int fill) {
    	g.gridx = col;
        g.gridy = row;
        g.fill = fill;
        pnl.add(comp,g);
    }
	
	
	/*
	 *@see com/obroren/common/ui/dialog/BOkCancelDialog#cancelButtonHandler()
	 */
	protected void cancelButtonHandler() {
	}
	
private	class PolicyTypeCBActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			// Acts only in add mode and only for events from the type box, so the selections made
			// while editing pass through without effect.
			if(action == IPSecPolicyAddEditDialog.ADD_ACTION &&
					ae.getSource().equals(policyTypeCB)) {
			
				if ("IKE".equalsIgnoreCase(policyTypeCB.getSelectedItem().toString())) {
					int[] uncreatedIke = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getUnCreatedIKEPolicyNum();
					// When no IKE number is free, the type flips to IPsec; that setSelectedItem
					// re-enters this listener, which then loads the IPsec numbers.
					if (uncreatedIke.length == 0) {
						JOptionPane.showMessageDialog(IPSecPolicyAddEditDialog.this,
								 "Cannot create new IKE policy as maximum limit is reached.",
								 "Maximum policy limit reached",
								 JOptionPane.ERROR_MESSAGE);
						policyTypeCB.setSelectedItem("IPSEC");
						return;
					}
					updatePolicyNumCB("IKE",ADD_ACTION);
					updateAuthenCB(true);
					pfsCB.setEnabled(true);
					dhCB.setEnabled(true);
				} else if ("IPSec".equalsIgnoreCase(policyTypeCB.getSelectedItem().toString())) {
					int[] uncreatedIpsec = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getUnCreatedIPSecPolicyNum();
					// Same limit check for IPsec, flipping back to IKE.
					if (uncreatedIpsec.length == 0) {
						JOptionPane.showMessageDialog(IPSecPolicyAddEditDialog.this,
								 "Cannot create new IPSec policy as maximum limit is reached.",
								 "Maximum policy limit reached",
								 JOptionPane.ERROR_MESSAGE);
						policyTypeCB.setSelectedItem("IKE");
						return;
					}
					updatePolicyNumCB("IPSec",ADD_ACTION);
					updateAuthenCB(false);
					pfsCB.setEnabled(false);
					dhCB.setEnabled(false);
				}
				encryptionCB.setSelectedItem("AES-128");
				authenCB.setSelectedItem("SHA-1");
			}
			if(action == IPSecPolicyAddEditDialog.ADD_ACTION) {
			encryptionCB.setSelectedItem("AES-128");
			authenCB.setSelectedItem("SHA-1");	
			}
		}
	}
	
	protected void okButtonHandler() {
		// Order matters: the range check comes first, then the empty-field confirmation, and only
		// then is the policy object built.
		if (isSLSecFieldValid() == false) {
			return;
		}
		String txt = secsTFld.getText().trim();
		// The text "null" is treated like an empty field, matching createPolicy, which stores -1
		// in both cases.
		if (txt == null || txt.length() == 0 || (txt.equalsIgnoreCase("null"))) {
			int res = JOptionPane.showConfirmDialog(this, slSecConfirmMsg,"Confirmation", JOptionPane.YES_NO_OPTION);
			if (res != JOptionPane.YES_OPTION) {
				secsTFld.grabFocus();
				return;
			}
		}
		final SecurityPolicy newPolicy = createPolicy();
		
		switch (action) {
			case IPSecPolicyAddEditDialog.EDIT_ACTION:
				// Comparison is case-insensitive on the checksum strings; an unchanged policy just
				// closes the dialog with no save and no tab switch.
				if (((policy.toChecksumString()).equalsIgnoreCase(newPolicy.toChecksumString())) == false) {
					// modified state
					newPolicy.setObjectState(2);
				} else {
					this.dispose();
					return;
				}
				break;
			case IPSecPolicyAddEditDialog.ADD_ACTION:
				// created state
				newPolicy.setObjectState(1);
				break;
			default:
				break;
		}
		
		// The save runs off the event thread, and every UI change from inside it is posted back
		// with invokeLater.
		Thread workerThread = new Thread(new Runnable() {
			public void run() {
				boolean operationPerformed = false;
                try {
                    // change cursor to show it is busy
                	SwingUtilities.invokeLater(new Runnable() {
                		public void run() {
                			IPSecPolicyAddEditDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                		}
                	});
                	IPSecController.getInstance().saveIPSecPolicy(newPolicy);
                    operationPerformed = true;
                    if (operationPerformed) {
                    	SwingUtilities.invokeLater(new Runnable() {
                    		public void run() {
                    			policyAdminPanel.refresh();
                    			if (action == EDIT_ACTION) {
                    				policyAdminPanel.showLogMsg("Policy modified successfully");
                    			} else if (action == ADD_ACTION){
                    				policyAdminPanel.showLogMsg("Policy created successfully");
                    			}
                    		}
                    	});
                    } 
                } catch (final Exception e) {
                    operationPerformed = false;
                    SwingUtilities.invokeLater(new Runnable() {
                    	public void run() {
                    		handleError(e);
                    	}
                    });
                } finally {
                    // The cursor is restored whether the save succeeded or threw.
                    SwingUtilities.invokeLater(new Runnable() {
                    	public void run() {
                    		IPSecPolicyAddEditDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    	}
                    });
                }
			}
		});
		workerThread.start();
		// The tab is switched and the dialog disposed at once, without waiting for the save; the
		// outcome appears later in the admin panel. Tab 0 is for IKE and tab 1 for IPsec.
		if ("IKE".equalsIgnoreCase(newPolicy.getPolicyType())) {
			policyAdminPanel.getPolicyPanel().switchTab(0);
		} else if ("IPSec".equalsIgnoreCase(newPolicy.getPolicyType())) {
			policyAdminPanel.getPolicyPanel().switchTab(1);
		}
		dispose();
	}
	
	private SecurityPolicy createPolicy() {
		// Stays null when the selected type is neither IKE nor IPsec, and null is then returned.
		Object o= null;
		int pfsIntVal = 0;
		// Maps the PFS text to 0 or 1; if neither entry matches, the value stays 0.
		if (pfsVal[0].equalsIgnoreCase(pfsCB.getSelectedItem().toString())) {
			pfsIntVal = 0;
		} else if (pfsVal[1].equalsIgnoreCase(pfsCB.getSelectedItem().toString())) {
			pfsIntVal = 1;
		}
		// Only IKE policies carry the DH group and PFS; an IPSecPolicy is built without them.
		if ("IKE".equalsIgnoreCase(policyTypeCB.getSelectedItem().toString())) {
			o = new IKEPolicy(Integer.parseInt(policyNumCB.getSelectedItem().toString()));
			((IKEPolicy)o).setDHGroup(Integer.parseInt(dhCB.getSelectedItem().toString()));
			((IKEPolicy)o).setpfs(pfsIntVal);
        } else if ("IPSec".equalsIgnoreCase(policyTypeCB.getSelectedItem().toString())) {
        	o = new IPSecPolicy(Integer.parseInt(policyNumCB.getSelectedItem().toString()));
        }
		if (o != null) {
			((SecurityPolicy)o).setPolicyType(policyTypeCB.getSelectedItem().toString());
			((SecurityPolicy)o).setEncryptionAlgo(encryptionCB.getSelectedItem().toString());
			((SecurityPolicy)o).setAuthenticationAlgo(authenCB.getSelectedItem().toString());
			// An empty or "null" lifetime is stored as -1, the default value the confirmation
			// prompt promised; any other text is parsed as a long.
			String txt = secsTFld.getText().trim();
			if (txt == null || txt.length() == 0 || (txt.equalsIgnoreCase("null"))) {
				((SecurityPolicy)o).setSecLifeInSec(-1l);
			} else {
				((SecurityPolicy)o).setSecLifeInSec(Long.parseLong(txt));	
			}
		}
		return (SecurityPolicy)o;
	}
	
	 private void handleError(Exception e) {
        // The buffer starts with a space, and a null exception message is appended as the text
        // "null".
        int messageType = JOptionPane.ERROR_MESSAGE;
        String errorDialogTitle = "Error";
        StringBuffer userMessage =new StringBuffer(" ");
        String msg = e.getMessage();
        if (action == EDIT_ACTION) {
            // In edit mode a message containing "currently in use" is replaced by a fixed
            // sentence; all other messages are shown unchanged.
            if (msg != null && msg.indexOf("currently in use") != -1) {
            	userMessage.append("Failed to edit Policy. The Policy is currently in use.");
            } else {
            	userMessage.append(msg);
            }
        } else {
        		userMessage.append(msg);
        }
        // The dialog is already disposed when this runs, so both the popup and the log line go to
        // the admin panel.
        JOptionPane.showMessageDialog(
                policyAdminPanel,
                userMessage.toString(),
                errorDialogTitle,
                messageType);

        policyAdminPanel.showErrorMsg(userMessage.toString());
    }
	
	/**
 	 * Document that validates the keystrokes entered in the lifetime field
 	 */
	private static class SecLifeFieldsDocument extends BBasicDocument {
		 /**
		  * Held only for the constructor's use; isValid reads no state from it.
		  */
		 private final IPSecPolicyAddEditDialog dialog;
		
		public SecLifeFieldsDocument(IPSecPolicyAddEditDialog aDialog, BTextField tField) {
			super(tField);
			this.dialog = aDialog;
			setLimit(30);
		}
	
		/**
		 * Each growing prefix of str is checked. A non-digit rejects the string, and a prefix
		 * above 250000000 rejects it. Since any 10-digit prefix already exceeds that limit,
		 * parseLong never sees more than 10 digits. A prefix equal to 0 passes, and the check goes
		 * on with the next character.
		 */
		public boolean isValid(String str) {
			// An empty string is accepted, so deleting text is never blocked.
			if (str == null || str.length() == 0) {
				return true;
			}
			// The pattern must match the whole growing prefix, so "28a" is rejected once the
			// prefix reaches "28a".
			String validChars = new String("[0-9]+");
			int length = str.length();
			String tmp = "";
			for(int idx=0; idx < length; idx++) {
				tmp = tmp + str.charAt(idx);
				if (!Pattern.matches(validChars, tmp)) {	
					return false;
				}
				// Leading zeros pass: for "0028800" the prefixes "0" and "00" skip the bound
				// check, and the later ones stay under 250000000.
				long num = Long.parseLong(tmp);
				if (num == 0) {
					continue; 
				} else if (num > 250000000l) {
					return false;
				}
			} 
			return true;
		}
	}
}
