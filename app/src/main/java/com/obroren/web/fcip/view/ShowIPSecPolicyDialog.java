package com.obroren.web.fcip.view;

import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.common.gui.PropertyTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The IP Policies (both IKE and IPSec) will be displayed, when the user selects
 * a tunnel. This will be useful in identifying IKE and IPSec Policies, which are
 * configured for a particular tunnel.
 * 
 * @see FCIPTunnel
 * @see IKEPolicy
 * @see IPSecPolicy
 *
 */
public class ShowIPSecPolicyDialog extends JPanel {

	
	/**
	 * This will retrieve the IKE and IPSec Policies, relevant to a tunnel and 
	 * also invoke the GUI-creation method.
	 * 
	 * @param tunnelObj will be a valid <code>FCIPTunnel</code> object.
	 * 
	 * @see FCIPTunnel
	 * @see IKEPolicy
	 * @see IPSecPolicy
	 */
	public ShowIPSecPolicyDialog(FCIPTunnel tunnelObj) {
		
		// The tables go in NORTH and CENTER, or a single label goes in CENTER when no policy is
		// shown.
		this.setLayout(new BorderLayout());
		// Both lookups use the policy identifiers stored on the tunnel. A null result becomes an
		// empty Vector in getPolicyDetails.
		IKEPolicy ikePolicyObj = SecurityPolicyFactory.getInstance().
			getAllSecurityPolicies(false).
			getIKEPolicy(tunnelObj.getIKEPolicy());
		IPSecPolicy ipSecPolicyObj = SecurityPolicyFactory.getInstance().
			getAllSecurityPolicies(false).
			getIPSecPolicy(tunnelObj.getIPSecPolicy());
		createGUI(getPolicyDetails(ipSecPolicyObj), getPolicyDetails(ikePolicyObj));
	}
	
	/**
	 * This will check, if the <code>SecurityPolicy</code> object is the 
	 * valid policy. And also whether it is IKE or IPSec object.
	 * 
	 * @param policyObj will be a <code>SecurityPolicy</code> object, like
	 * IKEPolicy / IPSecPolicy object.
	 * 
	 * @return <code>Vector<code> containing policy details based on the input 
	 * object.
	 * 
	 * @see IKEPolicy
	 * @see IPSecPolicy
	 * @see SecurityPolicy
	 */
	private Vector getPolicyDetails(SecurityPolicy policyObj) {
		
		// The Vector holds four entries: the caption marker, the caption text, the property-values
		// marker, then the rows array. It stays empty for null, or for a type other than IKE or
		// IPSEC (compared ignoring case).
		Vector vec = new Vector();
		if (policyObj != null) {
				if ("IKE".equalsIgnoreCase(policyObj.getPolicyType())) {
						
						vec.add(PropertyTable.ET_CAPTION);
						vec.add("IKE Policy");
						vec.add(PropertyTable.ET_PROP_VALS);
						// true selects the IKE row set, which casts policyObj to IKEPolicy.
						vec.add(getPolicyDetails(policyObj, true));
						
				} else if ("IPSEC".equalsIgnoreCase(policyObj.getPolicyType())) {
						
						vec.add(PropertyTable.ET_CAPTION);
						vec.add("IPSec Policy");
						vec.add(PropertyTable.ET_PROP_VALS);
						vec.add(getPolicyDetails(policyObj, false));
						
				}
		}
		return vec;
	}
	
	/**
	 * Based on the <code>SecurityPolicy</code> object (which is type casted prior to 
	 * this call) and the flag, it will return the relevant policy details. 
	 * 
	 * @param isIKEPolicy will be a boolean flag.
	 * @param policyObj will be a <code>SecurityPolicy</code> object, like
	 * IKEPolicy / IPSecPolicy object. 
	 * 
	 * @return array of the security policy details.
	 * 
	 * @see IKEPolicy
	 * @see IPSecPolicy
	 * @see SecurityPolicy
	 */
	private Object[][] getPolicyDetails(SecurityPolicy policyObj, boolean isIKEPolicy) {
		
		Object[][] propVals = null; 
		// true is passed only when the policy type reads "IKE". The casts below assume such an
		// object is an IKEPolicy.
		if (isIKEPolicy) {
				
					propVals=  new Object[][]{
			                   {"IKE Policy #",
			                	String.valueOf(policyObj.getPolicyNumber())},
			                   {"Encryption Algorithm",
			                		policyObj.getEncryptionAlgo()},
			                   {"Authentication Algorithm",
			                	    policyObj.getAuthenticationAlgo()},
			                   {"Perfect Forward Secrecy",
			                	    ((IKEPolicy)policyObj).getpfs()==0?"Off":"On"},
			                   {"Diffie-Hellman Group",
			                	String.valueOf(((IKEPolicy)policyObj).getDHGroup())},
			                   {"Security Association Lifetime (secs)",
			                	String.valueOf(policyObj.getSecLifeInSec())},
							};
		} else {
					propVals=  new Object[][]{
			                   {"IPSec Policy #",
			                	String.valueOf(policyObj.getPolicyNumber())},
			                   {"Encryption Algorithm",
			                		policyObj.getEncryptionAlgo()},
			                   {"Authentication Algorithm",
			                	    policyObj.getAuthenticationAlgo()},
			                   {"Security Association Lifetime (secs)",
				                	    String.valueOf(policyObj.getSecLifeInSec())},
							};	
		}
		return propVals;
	}

	/**
	 * Creates the GUI, to display IPSec and IKE Policy details, if they were configured
	 * for a particular FCIP Tunnel, otherwise it will display a "No Policy" message.
	 * 
	 * @param ipSecValues will hold the IPSec Policy details.
	 * @param ikeValues will also hold the same for IKE Policy
	 * 
	 */
	private void createGUI(Vector ipSecValues, Vector ikeValues) {
		
		// Empty initial data; the rows are supplied afterwards through updateData.
		String[][] temp = new String[0][0];
		// The label appears only when both are empty. If just one policy is found, its table shows
		// data and the other table gets an empty Vector.
		if ( (ipSecValues.size() == 0) && (ikeValues.size() == 0)) {
			
				JLabel noPolicyLbl = new JLabel("Both IKE and IPSec Policies are not configured.");
				this.add(noPolicyLbl, BorderLayout.CENTER);
				return;
				
		}
        PropertyTable ipSecModule = new PropertyTable("IPSec Policy",temp);        
	    ipSecModule.updateData(ipSecValues);

        PropertyTable ikeModule = new PropertyTable("IKE Policy",temp);
	    ikeModule.updateData(ikeValues);
	        
	    JPanel policyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        policyPanel.add(ikeModule);
        policyPanel.add(ipSecModule);
	        
	    // A Swing component has one parent, so adding the tables here takes them out of
	    // policyPanel.
	    this.add(ikeModule, BorderLayout.NORTH);
	    this.add(ipSecModule, BorderLayout.CENTER);
	}
	

}
