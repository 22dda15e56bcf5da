package com.obroren.web.zoning.fabric;

import com.obroren.common.util.vendor.VendorDecoding;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * WWN is a zone member type implementation. It points to a valid WWN connected
 * to the fabric.
 */
public class WWN extends ZoneMember {
    /**
     * Nothing in this class reads or writes this array; the textual WWN is kept by ZoneMember.
     */
    public byte m_wwn[] = null;

    private ZoneMember parentPort = null;   // parent port of this WWN
    
    private boolean isInitiator = false;
    private boolean isTarget = false;
	private boolean isNodeWWN = false;        // is "node wwn" or "port wwn"
    
    private String vendor = null;
    private String pid = null;

    /**
     * constructor
     */
    public WWN(String name) {
        // WWN is case insensitive, transformed into lower cases
        super(name.toLowerCase(), name.toLowerCase());
    }// end constructor

    /**
     * A string representation of WWN (alias).
     */
    public String toString() {
        return name;
    }// end toString()

    /**
     * Template method to provide a formated string representation of an
     * an object. For example, when this object appears in a zone name
     * list, format should be "28:05:00:05:1e:0c:18:95"
     */
    public String toFormatedString() {
        return wwn;
    }// end toFormatedString()

    /**
     * Template method to provide a formated string representation of an
     * an object. For example, when this object appears in a fabric member tree
     * or replacement element of the member shortout text, format should be:
     * "28:05:00:05:1e:0c:18:95"
     * or "Obroren 28:05:00:05:1e:0c:18:95"
     */
    public String toNamedString() {

    	// synchronized because getVendor() lazily caches the vendor
        String vendor = this.wwn;
        // Only callers going through this method are serialized; direct getVendor() calls run
        // their null check and cache write outside this lock.
        synchronized (this) {
            String tempVendor = this.getVendor();
            // Null, empty or whitespace-only vendors fall back to the bare WWN, so the result is
            // never a string with a leading space.
            if (tempVendor != null && tempVendor.trim().length() > 0)
                vendor = tempVendor + " " + this.wwn;
        }

        return vendor;
    }// end toNamedString()

    /**
     * Link this member to its parent port.
     */
    public void setParentPort(ZoneMember port) {
        parentPort = port;
    }// end setParentPort()

    public ZoneMember getParentPort() {
        return parentPort;
    }// end getParentPort()

    /**
     * Convert itself into default mutable tree node for fabric tree selection.
     * By overriding, all WWNs not belong to the current node are skipped.
     */
    public DefaultMutableTreeNode toTreeNode() {
        // A fresh node is built on every call, replacing the previous one.
        node = new DefaultMutableTreeNode(this);

        // Sorts the shared children list in place, so its order changes for every other reader
        // too.
        Collections.sort(childrenList);
        for (Iterator itr = childrenList.iterator(); itr.hasNext();) {

            ZoningElement ze = (ZoningElement) itr.next();

            //skip wwn not belonging to this node's parent.
            if (ze instanceof WWN) {
                // Parent ports are compared by reference. A WWN child with no parent port is kept
                // only when this WWN also has none.
                if (this.getParentPort() == ((WWN) ze).getParentPort())
                    node.add(ze.toTreeNode());
                else
                    continue;
            } else
                node.add(ze.toTreeNode());
        }
        return node;
    }// end toTreeNode()


    /**
     * Render a WWN object from a String. When any wrong format is found,
     * IllegalArgumentException will be thrown.
     */
    public static WWN fromString(String text) throws IllegalArgumentException {

        // Checked before toLowerCase(), which would otherwise throw NullPointerException instead
        // of IllegalArgumentException.
        if (text == null)
            throw new IllegalArgumentException("Invalid WWN: " + text);

        // WWN is case insensitive, transformed into lower cases
        text = text.toLowerCase();

        // The strict check runs first, so every token reaching the loop below is already exactly
        // two hex digits. The loop's looser 1-2 character rule never admits anything extra.
        if (!isFormatStrictlyValid(text)) {
            String msg = "Wrong WWN format: ";
            throw new IllegalArgumentException(msg + text);
        }

        // parse out the WWN text.
        StringTokenizer stk = new StringTokenizer(text, ":");
        String elem = null;
        while (stk.hasMoreTokens()) {
            elem = stk.nextToken();
            try {
                if (elem.length() < 1 || elem.length() > 2)
                    throw new IllegalArgumentException("Wrong WWN format: " + text);
                // check if elem holds a valid hex number
                Integer.parseInt(elem, 16);
            } catch (NumberFormatException excp) {
                throw new IllegalArgumentException("Wrong WWN format: " + text);
            }
        } // end while

        // The lowercased text is handed to the factory, so "AA:..." and "aa:..." are passed as the
        // same key.
        return WWNFactory.getInstance().createWWN(text);
    }// end fromString()


    /**
     * Check if the WWN factory already holds an element keyed by the given string.
	 */
	    public static boolean isWWNPresentInFabric(String str)
	    {
	        boolean isWWNPresentInFabric = false;
	        
	        // The string is looked up exactly as given, without the lowercasing that fromString
	        // applies.
	        Hashtable all_ele = WWNFactory.getInstance().elements;
	        if(all_ele.containsKey(str))
	            isWWNPresentInFabric = true;
	        
	        return isWWNPresentInFabric;
	    }

    
    /**
     * Template method to verify if the wwn text is in proper format
     * such as 11:22:33:44:55:66:77:88, a valid hex byte.
     */
    public static boolean isFormatStrictlyValid(String text) {
        if (text == null) return false;

        // The all-zero WWN is rejected even though it is otherwise well formed.
        if (text.trim().equals("00:00:00:00:00:00:00:00"))
            return false;

        // StringTokenizer skips empty tokens, so "11::22:33:44:55:66:77:88" would still count 8
        // tokens without this check.
        if (text.trim().indexOf("::") != -1)
            return false;

        // validity check condition: token count must be 8
        StringTokenizer stk = new StringTokenizer(text, ":");
        if (stk.countTokens() != 8)
            return false;

        // The same reason applies: a leading or trailing colon yields no empty token, so the token
        // count alone cannot catch it.
        if (text.startsWith(":") || text.endsWith(":")) return false;

        // parse out the WWN text.
        String elem = null;
        int temp = 0;
        while (stk.hasMoreTokens()) {
            elem = stk.nextToken();
            try {
                if (elem.length() != 2 || elem.charAt(0) == '+')
                    return false;

                temp = Integer.parseInt(elem, 16);
                // parseInt accepts a leading minus, so a two-character token such as "-1" parses
                // to -1 and is rejected here.
                if (temp < 0)
                    return false;
            } catch (NumberFormatException excp) {
                return false;
            }
        }// end while

        return true;
    }// end isFormatStrictlyValid

    public void setVendor(String vnd) {
        this.vendor = vnd;
    }

    public String getVendor() {
        // The decoded vendor is cached only when it is non-null. A null result is decoded again on
        // the next call, and setVendor(null) re-enables decoding.
        if (this.vendor == null && this.wwn != null)
            this.vendor = VendorDecoding.getVendorFromWWNString(this.wwn);

        return this.vendor;
    }

    /**
     * The vendor of the device with this WWN text (from its company id).
     */
    public static String getVendorStringFromWWNString(String wwn) {
        return VendorDecoding.getVendorFromWWNString(wwn);
    }

    public boolean isInitiator() {
        return this.isInitiator;
    }

    public void setIsInitiator(boolean init) {
        this.isInitiator = init;
    }

    public boolean isTarget() {
        return this.isTarget;
    }

    /**
     * The device type as the name server reports it: Initiator, Target, both, or unknown.
     */
    public String getDeviceType() {
        if (isInitiator && isTarget)
            return "Initiator+Target";
        if (isInitiator)
            return "Initiator";
        if (isTarget)
            return "Target";
        return "Unknown(initiator/target)";
    }

    public void setIsTarget(boolean tgt) {
        this.isTarget = tgt;
    }
    
    public boolean isNodeWWN()
    {
        return this.isNodeWWN;
    }

    public void setIsNodeWWN(boolean isNode)
    {
        this.isNodeWWN = isNode;
    }
    
    public void setPid(String spid) {
        this.pid = spid;
    }

    public String getPid() {
        return this.pid;
    }
}// end class WWN
