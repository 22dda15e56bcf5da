/*
 * Provides a read-only Swing table model that lists IPsec policies, one row each, with number,
 * encryption, authentication and lifetime columns. Rows come from a Vector copy of the factory's
 * IPsec list, taken at construction. updateTableModel replaces that copy with a fresh list fetched
 * with argument true and fires a full data change so the table redraws.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class IPSecPolicyTableModel extends AbstractTableModel {
	private final int POLICY_NUM_COL = 0;
    private final int ENCRYPTION_ALGO_COL = 1;
    private final int AUTHENTICATION_ALGO_COL = 2;
    private final int SALSEC_COL = 3;
    
    private final int numCol = 4;
    
    private Vector policies = new Vector();
    
    public IPSecPolicyTableModel() {
    	policies = new Vector(SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getIPSecPolicies());
    }
	
	public int getColumnCount() {
		return numCol;
	}

	public int getRowCount() {
		return policies.size();
	}

	/**
	 * Any column index past 3 returns the whole policy, which lets callers get a row's object
	 * through getValueAt.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		SecurityPolicy policy = (SecurityPolicy)policies.get(rowIndex);
		Object retVal = null;
		switch (columnIndex) {
		case POLICY_NUM_COL:
			retVal = new Integer(policy.getPolicyNumber());
			break;
		case ENCRYPTION_ALGO_COL:
			retVal = policy.getEncryptionAlgo();
			break;
		case AUTHENTICATION_ALGO_COL:
			retVal = policy.getAuthenticationAlgo();
			break;
		case SALSEC_COL:
			retVal = new Long(policy.getSecLifeInSec());
			break;
		default:
			retVal = policy;
			break;
		}
		return retVal;
	}
	
	public String getColumnName(int col) {
		String colName = "";
		switch (col) {
			case POLICY_NUM_COL:
				colName = "Policy #";
				break;
			case ENCRYPTION_ALGO_COL:
				colName = "Encryption Algo";
				break;
			case AUTHENTICATION_ALGO_COL:
				colName = "Authentication Algo";
				break;
			case SALSEC_COL:
				colName = "Security Association Lifetime(secs)";
				break;
			default:
				return "";
		}
		return colName;
	}
	
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	/**
     * This method updates the table Model
     */
    public void updateTableModel() {
    	// The list is replaced before the event fires, so the table reads the new row count when
    	// it redraws.
    	policies = new Vector(SecurityPolicyFactory.getInstance().getAllSecurityPolicies(true).getIPSecPolicies());
        this.fireTableDataChanged();
    }

}
