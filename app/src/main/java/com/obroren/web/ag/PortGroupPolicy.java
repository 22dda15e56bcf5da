package com.obroren.web.ag;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/**
 * Port group settings read from the PORTGROUP block: two flags and the policy type lists.
 */
public class PortGroupPolicy extends DomainObject {
    
    private boolean isPGRPEnabled;
    private boolean isAutoEnabled;
    /**
     * Both arrays stay null until set. Setters and getters pass the array reference without
     * copying.
     */
    private String[] policyTypes;
    private String[] policyTypeNames;
    
    /**
     * Returns whether auto port group is enabled.
     * 
     * @return True or False.
     */
    public boolean isAutoEnabled() {
        return isAutoEnabled;
    }
    
    /**
     * Sets whether auto is enabled
     * 
     * @param isAutoEnabled 
     *            True/False
     */
    public void setAutoEnabled(boolean isAutoEnabled) {
        this.isAutoEnabled = isAutoEnabled;
    }

    /**
     * Returns whether the port group configuration is enabled.
     * 
     * @return True or False.
     */
    public boolean isPGRPEnabled() {
        return isPGRPEnabled;
    }
    
    /**
     * Sets whether the port group configuration is enabled.
     * 
     * @param isPGRPEnabled 
     *            True/False
     */
    public void setPGRPEnabled(boolean isPGRPEnabled) {
        this.isPGRPEnabled = isPGRPEnabled;
    }


    /**
     * Return policy type names.
     * 
     * @return 
     *          String[] policy type names
     */
    public String[] getPolicyTypeNames() {
        return policyTypeNames;
    }

    /**
     * Set policy type names
     * 
     * @param names 
     *            String[] policy type names
     * 
     */
    public void setPolicyTypeNames(String[] names) {
        this.policyTypeNames = names;
    }
    
    /**
     * Get policy types.
     *        
     * @return 
     *         String[] policy types
     */
    public String[] getPolicyTypes() {
        return policyTypes;
    }

    /**
     * Set policy types.
     * 
     * @param types 
     *            String array of policy types
     * 
     */
    public void setPolicyTypes(String[] types) {
        this.policyTypes = types;
    }

    /**
     * updates this object from another.
     * 
     * @param domainObject new object
     */
	@Override
	public void updateFrom(DomainObjectI domainObject) {
        // Only the two flags are copied; the policy arrays keep their old values. Any argument
        // that is not a PortGroupPolicy throws ClassCastException. Listeners are notified after
        // both flags are set.
        setPGRPEnabled(((PortGroupPolicy)domainObject).isPGRPEnabled());
        setAutoEnabled(((PortGroupPolicy)domainObject).isAutoEnabled());
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
	}
	
	/**
	 * As updateFrom, telling the listeners only when notify is set.
	 */
	public void updateFrom(DomainObjectI domainObject, boolean notify) {
		if (notify) {
			updateFrom(domainObject);
		} else {
			setPGRPEnabled(((PortGroupPolicy)domainObject).isPGRPEnabled());
			setAutoEnabled(((PortGroupPolicy)domainObject).isAutoEnabled());
		}
	}

	@Override
	public String toChecksumString() {        
        // Only the flags count, with no separator, e.g. "isPGRPEnabled=trueisAutoEnabled=false".
        StringBuffer sb=new StringBuffer();
        sb.append("isPGRPEnabled=").append(isPGRPEnabled);
        sb.append("isAutoEnabled=").append(isAutoEnabled);
        return sb.toString();
	}

	@Override
	public Object getKey() {
		// A fixed key, so every instance has the same key.
		return "Port Group Policy"; 
	}

}
