package com.obroren.web.zoning.fabric;

import com.obroren.common.util.vendor.VendorDecoding;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * WWN represents a World Wide Name, which consists of
 * a sequence of 8 hexadecimal bytes. WWNs are globally unique
 * identifiers used in a Switched Fabric where inter-connected
 * devices and switches require a unique name each.
 */

public class WWN extends ZoneMember {

	private ZonePort parentPort = null; //physical port member of "this"
    public byte m_wwn[];	
    private boolean isInitiator = false;
    private boolean isTarget = false;
    private boolean isNodeWWN = false;
	private String vendor = null;
	private String pid = null;
    /**
     * Creates a WWN with the given data.
     *
     */
    public WWN(String wwn){
        // Both constructor arguments are the lower-cased input, so keys built from toString()
        // match regardless of the case the caller used.
        super(wwn.toLowerCase(),wwn.toLowerCase());  		
    }


   /**
    * Returns the wwn as a String of hex digits separated by
    * colons ':'
    */
    public String toString(){
    	return name;
    }
    public String toFormatedString(){
        return wwn;//wwn has been set to default formated value.
    }    	
    /**
     * Returns the vendor name and the WWN separated by one space, or only the WWN when no
     * non-blank vendor is known.
     */
    public String toNamedString(){
    	String vendor = wwn;   //Default unknown vendor
    	// Holds this object's lock while getVendor may fill the cached vendor field.
    	synchronized (this) {
			String tempVendor = getVendor();
			if (tempVendor != null && tempVendor.trim().length() > 0){
				vendor = tempVendor + " " + wwn;
			}
		}
    	return vendor;
    }    	
    public void setParentPort (ZonePort zp){
    	this.parentPort = zp;
    }
    public ZonePort getParentPort (){
    	return this.parentPort;
    }
    
    /**
     * Builds a new node on every call and stores it in the node field. Child WWNs that are not on
     * this WWN's port are left out. Children of every other type are always added.
     */
    public DefaultMutableTreeNode toTreeNode(){
    	node = new DefaultMutableTreeNode(this);
    	Iterator itr = childrenList.iterator(); 
		while(itr.hasNext()){
			ZoningElement ze = (ZoningElement)itr.next();
    		//child WWNs are only added when they share this WWN's port
    		if(ze instanceof WWN){
    			// This is a reference comparison, so two WWNs that both have no parent port also
    			// count as sharing one.
    			if(getParentPort() == ((WWN)ze).getParentPort()){
    				node.add(ze.toTreeNode());	    
    			}
    		}
    		else
	    		node.add(ze.toTreeNode());
    	}
    	return node;
    }

    /**
     * Returns the factory's shared instance for the lower-cased string. Invalid input throws
     * IllegalArgumentException and nothing is created.
     */
    public static WWN fromString(String str) throws IllegalArgumentException{
		 // This check must come before toLowerCase, which would fail on null.
		 if ( str == null )
		    	throw new IllegalArgumentException( "Invalid WWN: " + str );
        str = str.toLowerCase();
        //Must validate from here
        if(!isFormatStrictlyValid(str)){
            String msg = "Wrong WWN format: ";
            throw new IllegalArgumentException( msg + str );
        }
    	StringTokenizer stk = new StringTokenizer( str, ":" );
		while ( stk.hasMoreTokens()){
			String elem = stk.nextToken();
			try {
				if ( elem.length() <1 || elem.length() > 2 )
					throw new IllegalArgumentException( "Wrong WWN format: " + str );
				Integer.parseInt( elem, 16);
			} catch ( NumberFormatException excp ){
				throw new IllegalArgumentException( "Wrong WWN format: " + str );
			}
		}
    	return WWNFactory.getInstance().createWWN(str);
    }
    /**
     * Checks whether the given key is known to the WWN factory.
     * */
    public static boolean isWWNPresentInFabric(String zeName){
    	// Looks up the exact key only; the caller must pass the lower-cased form that the factory
    	// stores.
    	boolean isWWNPresentInFabric = false;
    	Hashtable all_ele = WWNFactory.getInstance().elements;
    	if(all_ele.containsKey(zeName))
    		isWWNPresentInFabric = true;
    	return isWWNPresentInFabric;
    }
    /**
     * Validating WWN string. A valid WWN must be
     * in the form of: 00:00:00:00:00:00:00:00 (8 two-digit hex bytes),
     * the all-zero WWN is not accepted.
     */
    public static boolean isFormatStrictlyValid(String wwn)    {
        if (wwn == null)  return false;

        if (wwn.trim().equals("00:00:00:00:00:00:00:00")) return false;

        // StringTokenizer skips empty tokens, so an empty byte between two colons has to be
        // rejected here.
        if (wwn.trim().indexOf("::")!=-1) return false;

        StringTokenizer stk = new StringTokenizer(wwn,":");
        if (stk.countTokens() != 8) return false;
        // Rejects leading and trailing colons for the same reason, since the tokenizer would
        // ignore them.
        if (wwn.startsWith(":") || wwn.endsWith(":")) return false;

        int temp=0;
        while ( stk.hasMoreTokens()){
            String elem = stk.nextToken();
			try {
				if ( elem.length() !=2 || elem.charAt(0) == '+' ) return false;
				temp = Integer.parseInt( elem, 16);
				if ( temp < 0) return false;
			} catch ( NumberFormatException excp ){
				return false;
			}
        }
        return true;
    }
    
    public void setVendor( String vnd){
    	vendor = vnd;
    }
    /**
     * Looks up the vendor on first use and caches it. A null result is not cached, so the lookup
     * is retried on later calls.
     */
    public String getVendor(){
    	if(vendor == null && wwn != null)
    		vendor = VendorDecoding.getVendorFromWWNString(wwn); 
    	
    	return vendor;
    }
    public boolean isInitiator(){
    	return isInitiator;
    }
    public void setIsInitiator( boolean init){
    	this.isInitiator = init;
    }
    public boolean isTarget(){
    	return isTarget;
    }
    public void setIsTarget(boolean tgt){
    	isTarget = tgt;
    }
    
    public boolean isNodeWWN(){
    	return isNodeWWN;
    }
    public void setIsNodeWWN(boolean isNode){
    	isNodeWWN = isNode;
    }
    public void setPid(String spid){
    	pid = spid;
    }
    public String getPid(){
    	return pid;
    }
    
  
} // end of WWN
