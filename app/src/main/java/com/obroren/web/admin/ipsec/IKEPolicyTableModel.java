package com.obroren.web.admin.ipsec;

import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class extends <code>AbstractTableModel</code> to model the IKE policies
 * in the table.
 *  
 */

public class IKEPolicyTableModel extends AbstractTableModel{
	/**
	 * Column representing the Policy Identification Number
	 */
	private final int POLICY_NUM_COL  = 0;
	/**
	 * Column representing the Encryption Algorithm used for the IKE policy
	 */
	private final int ENCRYPTION_ALGO_COL = 1;
	/**
	 * Column representing the Authentication Algorithm used for the IKE policy
	 */
	private final int AUTHENTICATION_ALGO_COL = 2;
	/**
	 * Column Representing the Pfs 
	 */
	private final int PFS_COL = 3;

	/**
	 * Column Representing the DH Group Number
	 */
	private final int DH_COL = 4;
	
	/**
	 * Column Representing the SA Lifetime
	 */	
	private final int SALSEC_COL = 5;
	
	/**
	 * total number of columns in the table
	 */
    private final int numCol = 6;
    
    /** 
     * vector to hold the IKE policies displayed in Table
     */
    private Vector policies = new Vector();
    

    /**
     * Class Constructor 
     */
    
    public IKEPolicyTableModel(){
    	// new Vector copies the factory's IKE policies, so this model keeps its own row list until
    	// updateTableModel replaces it.
    	policies = new Vector( SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getIKEPolicies());
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
       
        // Must stay one past SALSEC_COL so that column numCol falls to the default case in
        // getValueAt and returns the policy object.
        return numCol;
    }

    /* 
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
      
        return policies.size();
    }

    /**
     * Returns the value that must be displayed in the table.
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        SecurityPolicy policy = (SecurityPolicy)policies.get(rowIndex);
        Object retVal = null ;
        switch(columnIndex){
		case POLICY_NUM_COL :
			retVal =  new Integer(policy.getPolicyNumber());
			break;	        
		case ENCRYPTION_ALGO_COL:			 
			retVal = policy.getEncryptionAlgo();
			break;
		case AUTHENTICATION_ALGO_COL :
			retVal = policy.getAuthenticationAlgo();
			break;
		case PFS_COL :
			// A PFS value of 0 shows as "Off"; any other value shows as "On".
			retVal = ((IKEPolicy)policy).getpfs() == 0 ? "Off" : "On";
			break;
		case DH_COL :
			// PFS and DH columns cast each row to IKEPolicy, so every row must be an IKEPolicy.
			retVal =   new Integer(((IKEPolicy)policy).getDHGroup());	 
			break;
		case SALSEC_COL :
			retVal =   new Long(policy.getSecLifeInSec());	 
			break;
		default :
		    // The panel reads column getColumnCount() (6) to get the row's SecurityPolicy through
		    // this default case.
		    retVal = policy; //returning the SecurityPolicy itself as Object.
        }
		return retVal;
	}

    /* 
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int col){
    	String colName = "";
		 switch(col){
		 case POLICY_NUM_COL: 
		     colName = "Policy #";
		     break;
		 case ENCRYPTION_ALGO_COL:
		     colName = "Encryption Algo";
		     break;
		 case AUTHENTICATION_ALGO_COL  :
		     colName = "Authentication Algo";
		     break;
		 case PFS_COL :
		     colName  = "Perfect Forward Secrecy";
		     break;
		 case DH_COL :
		     colName = "Diffie-Hellman Group";
		     break;
		 case SALSEC_COL :
		     colName = "Security Association Lifetime(secs)";
		     break;         
		 default: 
		     colName = "";
		 }
		 return colName;
    }

    /* 
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int col){
     return false;
    }
    
    /** 
     * Method updates the table model. The IKE policies are reloaded and the table is notified of the change.
     */
    public void updateTableModel(){
    	
        // The row list is replaced before fireTableDataChanged so the table reads the new rows
        // when it is notified.
        policies = new Vector(com.obroren.dm.ip.ipsec.SecurityPolicyFactory.getInstance().getAllSecurityPolicies(true).getIKEPolicies());
       	fireTableDataChanged();
    }
}
