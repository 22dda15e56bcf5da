/*
 * Holds the routing settings shown and edited on an admin page, and turns changes to them into
 * change-log text. Per-slot data lives in the shared portInfo map under keys of the form
 * "BLADE_<slot>", while the routing policy and feature flags are plain fields. getAttributes
 * flattens the current state into a list indexed by the FIELD_ constants, and getAttributeLabel
 * names those same indexes. getAttributeLogValue compares an old and a new RouteList by route key
 * to describe additions, modifications and removals. setPortInfo must be called before any slot or
 * blade accessor, because every one of them dereferences portInfo.
 */
package com.obroren.web.admin;

import com.obroren.common.util.debug.Debug;
import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RoutingDoc extends Doc implements ChangeLoggableIf{
    public static final int UNICAST_ROUTE=1;
    public static final int STATIC_ROUTE=2;
    public static final int LINK_COST =3;
    public static final int PortRoutePolicyValue =1;
    public static final int ExchangeRoutePolicyValue =3;
    /**
     * hasDefaultLinkCost returns true as soon as one Integer entry in a slot's link cost list
     * equals this value.
     */
    private static final int DEFAULT_LINK_COST =0;
    /**
     * The FIELD_ values are both positions in the list built by getAttributes and indexes into
     * fieldName, so the two must stay in step.
     */
    private static final int FIELD_APTPolicy =0;
    private static final int FIELD_DLS=1;
    private static final int FIELD_IOD =2;
    private static final int FIELD_LOSSLESS=3;
    private static final int FIELD_STATIC_ROUTE=5;
    private static final int FIELD_LINK_COST =6;
    /**
     * E-port balance takes index 4, between loss-less and static route, so getAttributes must add
     * it fourth for the later indexed adds to stay within bounds.
     */
    private static final int FIELD_EPORTBALNCE=4;
    private static final int MAX_FIELD=6;
    /**
     * Only Port_Based, Exchange_Based and Device_Based get a label of their own in getAttributes;
     * every other value, including the initial Default, is reported as "Other-Routing".
     */
    public enum APTPolicy{None,Port_Based,Device_Based,Exchange_Based,Frame_Based,IGRPort_Based,Default};
    /**
     * Entry 4 is the E-port balance label, matching FIELD_EPORTBALNCE rather than the declaration
     * order of the constants above.
     */
    private static final String[] fieldName={"APT Policy","DLS","IOD","Loss Less",
                                             "E-Port Balance Priority",
                                             "Static Route", "Link Cost"};
    /**
     * Replaced by a new list on every getAttributes call, so getAttributeCount returns 0 until
     * getAttributes has run once.
     */
    private ArrayList attributes;
    /**
     * Stored by reference from setPortInfo and written into by setMap; holds the Integers
     * "bladeCount" and "startBlade" plus one HashMap per slot under "BLADE_<slot>".
     */
    private HashMap portInfo;
    private APTPolicy aptPolicyValue=APTPolicy.Default;
    private boolean iodEnabled=false;
    private boolean lossLessEnabled=false;
    private boolean dlsEnabled=false;
    private boolean staticRouteSupported=false;
    private boolean dlsSupported=false;
    private boolean eportBalEnabled = false;
    private boolean isEPortBalanceSupported = false;
    private int selectedTable;
    /**
     * A negative value means no blade is selected: getAttributes then leaves out the static route
     * and link cost fields, and getAttributeCount returns 0.
     */
    private int selectedBlade;
    /**
     * The slot's map must already exist; if there is no "BLADE_<slot>" entry, getMap returns null
     * and the put throws NullPointerException.
     */
    public void setUnicastRoute(int slot, RouteList value) {
        HashMap map=getMap(slot);
		
        map.put("unicastRoute",value);
    }
    /**
     * Returns null when the slot map has no "unicastRoute" entry, and throws if the slot itself
     * has no map.
     */
    public RouteList getUnicastRoute(int slot) {
        RouteList value=null;
        HashMap map=getMap(slot);
        return (RouteList)map.get("unicastRoute");
    }
    public void setStaticRoute(int slot, RouteList value) {
        HashMap map=getMap(slot);
		
        map.put("staticRoute",value);
    }
    public RouteList getStaticRoute(int slot) {
        RouteList value=null;
        HashMap map=getMap(slot);
        return (RouteList)map.get("staticRoute");
    }
    
    public void setLinkCost(int slot, ArrayList value) {
        HashMap map=getMap(slot);
		
        map.put("linkCost",value);
    }
    public ArrayList getLinkCost(int slot) {
        ArrayList value=null;
        HashMap map=getMap(slot);
        return (ArrayList)map.get("linkCost");
    }
    /**
     * Has no setter here; the "portNo" list can only come from the slot map placed into portInfo.
     */
    public ArrayList getPortNo(int slot) {
        ArrayList value=null;
        HashMap map=getMap(slot);
        return (ArrayList)map.get("portNo");
    }
    public void setPortInfo(HashMap ht) {
        portInfo=ht;
    }
    public HashMap getPortInfo() {
        return portInfo;
    }
    public void setSelectedTable(int value) {
        selectedTable=value;
    }
    public int getSelectedTable() {
        return selectedTable;
    }
    public void setSelectedBlade(int value) {
        selectedBlade=value;
    }
    public int getSelectedBlade() {
        return selectedBlade;
    }
    /**
     * Unboxes directly, so a missing "bladeCount" entry causes a NullPointerException.
     */
    public int getBladeCount() {
        Integer i= (Integer)portInfo.get("bladeCount");
        return (i).intValue();
    }
    /**
     * Reads "blBladeState" from the slot's own map, so the slot map must exist.
     */
    public String getBladeState(int slot) {
        return (String)((HashMap)portInfo.get("BLADE_"+slot)).get("blBladeState");
    }
    public int getStartBlade() {
        Integer i= (Integer)portInfo.get("startBlade");
        return i.intValue();
		
    }
    /**
     * Returns -1 when the slot has no map and clamps a negative "portCount" to 0, so -3 becomes 0;
     * a slot map without "portCount" throws on the unboxing.
     */
    public int getNumPorts(int slot) {
        int retValue=-1;
        HashMap sortedMap=getMap(slot);
        if (sortedMap != null) {
            Integer i= (Integer)sortedMap.get("portCount");
            retValue= i.intValue();
            Debug.print("Num of ports: " + i);
            if (retValue < 0) {
                retValue=0;
            }
        }
        return retValue;
    }
    /**
     * Method isDLSEnabled
     *
     *
     * @return boolean
     *
     */
    public boolean isDLSEnabled() {
        return dlsEnabled;
    }
    /**
     * Method setDLSEnabled
     *
     *
     * @param value
     *
     */
    public void setDLSEnabled(boolean value) {
        dlsEnabled=value;
    }
    /**
     * Method setIODEnabled
     *
     *
     * @param value
     *
     */
    public void setIODEnabled(boolean value) {
        iodEnabled=value;
    }
    /**
     * Method isIODEnabled
     *
     *
     * @return boolean
     *
     */
    public boolean isIODEnabled() {
        return iodEnabled;
    }
    /**
     * Method setLossLessEnabled
     *
     *
     * @param value
     *
     */
    public void setLossLessEnabled(boolean value) {
        lossLessEnabled=value;
    }
    /**
     * Method isLossLessEnabled
     *
     *
     * @return boolean
     *
     */
    public boolean isLossLessEnabled() {
        return lossLessEnabled;
    }
    /**
     * Method setEportBalanceEnabled
     *
     *
     * @param value
     *
     */
    public void setEportBalanceEnabled(boolean value) {
        this.eportBalEnabled = value;
    }
    /**
     * Method setEPortBalanceSupported
     * Mark whether eport balannce is supported by the firmware
     * or not.The flag is set to true,then it is supported,
     * else it is not supported.
     *
     * @param value
     *
     */
    public void setEPortBalanceSupported(boolean value) {
        this.isEPortBalanceSupported = value;
    }
    /**
     * Method isEportBalanceSupported
     *
     *
     * @return boolean
     *
     */
    public boolean isEportBalanceSupported() {
        return this.isEPortBalanceSupported;
    }
    /**
     * Method isEportBalanceEnabled
     *
     *
     * @return boolean
     *
     */
    public boolean isEportBalanceEnabled() {
        return eportBalEnabled;
    }
    /**
     * Method getAptPolicyValue
     *
     *
     * @return APTPolicy
     *
     */
    public APTPolicy getAptPolicyValue() {
        return aptPolicyValue;
    }
    /**
     * Method setAptPolicyValue
     *
     *
     * @param value
     *
     */
    public void setAptPolicyValue(APTPolicy value) {
        aptPolicyValue=value;
    }
    /**
     * Method isPortRoutingPolicyEnabled
     *
     *
     * @return boolean
     *
     */
    public boolean isPortRoutingPolicyEnabled() {
        // Only Port_Based counts; Default and every other policy value yield false.
        return aptPolicyValue== APTPolicy.Port_Based;
    }
    /**
     * Method isExchangeRoutingPolicyEnabled
     *
     *
     * @return boolean
     *
     */
    public boolean isExchangeRoutingPolicyEnabled() {
        return aptPolicyValue== APTPolicy.Exchange_Based;
    }
    /**
     * Method isDeviceBasedRoutingPolicyEnabled
     *
     *
     * @return boolean
     *
     */
    public boolean isDeviceBasedRoutingPolicyEnabled() {
        return aptPolicyValue==APTPolicy.Device_Based;
    }
    /**
     * Method hasDefaultLinkCost
     *
     *
     * @param slot
     *
     * @return boolean
     *
     */
    public boolean hasDefaultLinkCost(int slot) {
        // Entries that are not Integers are skipped, so a list of [5, "x", 0] returns true at the
        // third entry; a slot without a "linkCost" list throws NullPointerException.
        ArrayList value=null;
        HashMap map=getMap(slot);
        value=(ArrayList)map.get("linkCost");
        for (int i = 0; i < value.size(); i++) {
            if (value.get(i) instanceof Integer &&
                ((Integer)value.get(i)).intValue()==DEFAULT_LINK_COST)
                return true;
        }
        return false;
    }
    /**
     * Method isDLSSupported
     *
     *
     * @return boolean
     *
     */
    public boolean isDLSSupported() {
        return dlsSupported;
    }
    /**
     * Method setDLSSupported
     *
     *
     * @param value
     *
     */
    public void setDLSSupported(boolean value) {
        dlsSupported=value;
    }
    /**
     * Method isStaticRouteSupported
     *
     *
     * @return boolean
     *
     */
    public boolean isStaticRouteSupported() {
        return staticRouteSupported;
    }
    /**
     * Method setStaticRouteSupported
     *
     *
     * @param value
     *
     */
    public void setStaticRouteSupported(boolean value) {
        staticRouteSupported=value;
    }
    /**
     * Method getAttributeCount.
     *
     *
     * @return int
     *
     */
    public final int getAttributeCount() {
        int count=0;
        // Reports the size of the list from the last getAttributes call, but only while a blade is
        // selected.
        if (getSelectedBlade()>=0 && attributes != null) {
            count=attributes.size();
        }
        return count;
    }
    /**
     * Method getAttributes.
     *
     *
     * @return ArrayList
     *
     */
    public ArrayList getAttributes() {
        // The adds must run in FIELD_ order, because ArrayList.add(index, value) throws
        // IndexOutOfBoundsException when index exceeds the current size. With no blade selected
        // the list has five entries (indexes 0 to 4); otherwise it has seven. For example,
        // Frame_Based with DLS on gives "Other-Routing", then true and three further flags.
        attributes=new ArrayList();
        int selectBase=getSelectedTable();
        int selectSlot=getSelectedBlade();
        if (isPortRoutingPolicyEnabled()) {
            attributes.add(FIELD_APTPolicy, "Port-Based-Routing");
        }else if (isExchangeRoutingPolicyEnabled()) {
            attributes.add(FIELD_APTPolicy, "Exchange-Based-Routing");
        }else if (isDeviceBasedRoutingPolicyEnabled()) {
            attributes.add(FIELD_APTPolicy, "Device-Based-Routing");
        }else {
            attributes.add(FIELD_APTPolicy, "Other-Routing");
        }
        // These locals shadow the fields of the same name but read the same values through the
        // getters.
        boolean dlsEnabled=isDLSEnabled();
        attributes.add(FIELD_DLS,new Boolean(dlsEnabled));
        boolean iodEnabled=isIODEnabled();
        attributes.add(FIELD_IOD,new Boolean(iodEnabled));
        boolean lossLessEnabled=isLossLessEnabled();
        attributes.add(FIELD_LOSSLESS,new Boolean(lossLessEnabled));
        boolean ePortBalanceEnabled=isEportBalanceEnabled();
        attributes.add(FIELD_EPORTBALNCE,new Boolean(ePortBalanceEnabled));
        // Both values are added even when the slot map lacks them, so a null entry keeps indexes 5
        // and 6 in place.
        if (selectSlot>=0) {
            attributes.add(FIELD_STATIC_ROUTE, getStaticRoute(selectSlot));
            attributes.add(FIELD_LINK_COST, getLinkCost(selectSlot));
        }
        return attributes;
    }
    public HashMap getMap(int slot) {
        // Slot 3 maps to the key "BLADE_3"; the result is null when portInfo has no such key.
        String boardkey="BLADE_"+slot;
        return (HashMap)portInfo.get(boardkey);
    }
    public void setMap(int slot, HashMap value) {
        String boardkey="BLADE_"+slot;
        // Replaces the whole slot map, dropping any routes or link costs stored under the old one.
        portInfo.put(boardkey,value);
    }
    public void setAttributes(ArrayList value) {
    }
    public void validate() {
    }
    /**
     * Indexes below 5 give the bare name, while 5 and 6 add the selected blade. For example,
     * fieldId 6 with blade 2 gives "Link Cost for slot_2". Any index above 6 runs past fieldName
     * and throws ArrayIndexOutOfBoundsException.
     */
    public String getAttributeLabel(int fieldId) {
        String label=null;
        if (fieldId < FIELD_STATIC_ROUTE) {
            label=fieldName[fieldId];
        }else {
            label=fieldName[fieldId]+
                  " for slot_"+getSelectedBlade();
        }
        return label;
    }
    /**
     * Values are logged exactly as given, with no formatting.
     */
    public Object getAttributeLogValue(int fieldId, Object value) {
        return value;
    }
    /**
     * checkValue switches the verbs to the past tense. For example, old [StaticRoute(1,10,2)] and
     * new [StaticRoute(1,10,3), StaticRoute(4,11,5)] give "Modify StaticRoute(1,10,2) to
     * StaticRoute(1,10,3)" and "Add StaticRoute(4,11,5)", each ending in a newline. Routes that
     * are equal in all fields produce no text.
     */
    public Object getAttributeLogValue(int fieldId,
                                       Object origValue,
                                       Object currentValue,
                                       boolean checkValue) {
        Object retValue=null;
        String addMsg="Add ";
        String rmMsg="Remove ";
        String updateMsg="Modify ";
        if (checkValue == true) {
            addMsg="Added ";
            rmMsg="Removed ";
            updateMsg="Modified ";
        }
        StringBuffer buff=new StringBuffer();
        if (origValue instanceof RouteList &&
            currentValue instanceof RouteList) {
            RouteList o=(RouteList)origValue;
            RouteList n=(RouteList)currentValue;
            // The first pass walks the new list. A key missing from the old list means an
            // addition; a key that is present but with no fully equal entry means a modification.
            // Every element must be a StaticRoute or the cast throws.
            for (int i = 0; i < n.size(); i++) {
                StaticRoute nStaticRt=(StaticRoute)n.get(i);
                if (o.indexOfByKey(nStaticRt)==-1) {
                    buff.append(addMsg+nStaticRt+ "\n");
                }else if (o.indexOf(nStaticRt) == -1){
                    int idx=o.indexOfByKey(nStaticRt);
                    if (idx != -1) {
                        StaticRoute oStaticRt=(StaticRoute)o.get(idx);
                        buff.append(updateMsg+oStaticRt+ " to "+
                                    nStaticRt+"\n");
                    }
                }
            }
            // The second pass walks the old list and reports as removed each route whose inPort
            // and destDomain no longer appear in the new list.
            for (int i = 0; i < o.size(); i++) {
                StaticRoute oStaticRt=(StaticRoute)o.get(i);
                if (n.indexOfByKey(oStaticRt)==-1) {
                    buff.append(rmMsg+oStaticRt+ "\n");
                }
            }
            retValue=buff.toString();
        }else {
            // Any pair that is not two RouteLists, such as the flags or link cost lists, is handed
            // to Doc's implementation.
            retValue=super.getAttributeLogValue(fieldId, origValue,
                                                currentValue, checkValue);
        }
        return retValue;
    }
    /**
     * Class StaticRoute represents a static route entry.
     *
     */

    public static class StaticRoute implements Comparable,Serializable {
        /**
         * The no-argument constructor sets all three fields to EMPTY.
         */
        public static final int EMPTY=-1;
        protected int inPort;
        protected int destDomain;
        protected int outPort;
        public StaticRoute(int inPort_,int destDomain_,int outPort_) {
            inPort=inPort_;
            destDomain=destDomain_;
            outPort=outPort_;
        }
        public StaticRoute() {
            this(EMPTY,EMPTY,EMPTY);
        }
        public void setInPort(int p) {
            inPort=p;
        }
        public int getInPort() {
            return inPort;
        }
        public void setDestDomain(int d) {
            destDomain=d;
        }
        public int getDestDomain() {
            return destDomain;
        }
        public void setOutPort(int p) {
            outPort=p;
        }
        public int getOutPort() {
            return outPort;
        }
        /**
         * Compares all three fields, so two routes that differ only in outPort are unequal here
         * but match under equalsByKey.
         */
        public boolean equals(Object e) {
            if (e == null || ! (e instanceof StaticRoute)) {
                return false;
            }
            if (e == this) {
                return true;
            }
            StaticRoute r=(StaticRoute)e;
            if (r.inPort==inPort&&
                r.destDomain==destDomain&&
                r.outPort==outPort) {
                return true;
            }
            return false;
        }
        /* enough to check inport and dest domain */
        public boolean equalsByKey(StaticRoute e) {
            if (e == null) {
                return false;
            }
            StaticRoute r=(StaticRoute)e;
            if (r.inPort==inPort&&
                r.destDomain==destDomain) {
                return true;
            }
            return false;
        }
        /**
         * Orders by inPort, then destDomain, then outPort, so (1,5,9) sorts before (2,0,0). A null
         * or non-StaticRoute argument compares as 0, and the extra fields of UnicastRoute are not
         * compared.
         */
        public int compareTo(Object e) {
            //compare according to inport,destDomain first and then outport
            if (e == null || ! (e instanceof StaticRoute)) {
                return 0;
            }

            StaticRoute r=(StaticRoute)e;
            if (inPort < r.inPort)
                return -1;
            else if (inPort > r.inPort)
                return 1;
            else if (destDomain < r.destDomain)
                return -1;
            else if (destDomain > r.destDomain)
                return 1;
            else if (outPort < r.outPort)
                return -1;
            else if (outPort > r.outPort)
                return 1;
            else
                return 0;
        }
        /**
         * This text is what appears in the Add, Modify and Remove messages of the change log.
         */
        public String toString() {
            return "StaticRoute("+inPort+","+destDomain+","+outPort+")";
        }
    }

    /**
     * Class UnicastRoute represents a unicast route entry.
     *
     */

    public static class UnicastRoute extends StaticRoute {
        /**
         * Adds path details to the (inPort, destDomain, outPort) key and value inherited from
         * StaticRoute.
         */
        protected int metric,hops,nextDomain,nextPort;
        protected String flags;
        public UnicastRoute(int inPort_, int destDomain_, int outPort_,
                            int metric_, int hops_, String flags_,
                            int nextDomain_, int nextPort_) {
            super(inPort_, destDomain_, outPort_);
            metric= metric_;
            hops=hops_;
            flags=flags_;
            nextDomain=nextDomain_;
            nextPort=nextPort_;
        }
        public void setMetric(int m) {
            metric=m;
        }
        public int getMetric() {
            return metric;
        }
        public void setHops(int h) {
            hops=h;
        }
        public int getHops() {
            return hops;
        }
        public void setFlags(String f) {
            flags=f;
        }
        public String getFlags() {
            return flags;
        }
        public void setNextDomain(int d) {
            nextDomain=d;
        }
        public int getNextDomain() {
            return nextDomain;
        }
        public void setNextPort(int f) {
            nextPort=f;
        }
        public int getNextPort() {
            return nextPort;
        }
        /**
         * Requires the other object to be a UnicastRoute and compares all eight fields. flags is
         * compared with equals, so a null flags on the argument throws NullPointerException once
         * the int fields match.
         */
        public boolean equals(Object e) {
            if (e == null || !(e instanceof UnicastRoute))
                return false;
            else if (e == this)
                return true;
            UnicastRoute r=(UnicastRoute)e;
            if (r.inPort==inPort&&
                r.destDomain==destDomain&&
                r.outPort==outPort&&
                r.metric== metric&&
                r.hops==hops&&
                r.flags.equals(flags)&&
                r.nextDomain==nextDomain&&
                r.nextPort==nextPort)
                return true;
            else
                return false;
        }
        /**
         * Lists the eight fields in constructor order, with a trailing comma before the closing
         * parenthesis.
         */
        public String toString() {
            return "UnicastRoute("+inPort+","+destDomain+","+outPort+","+
                    metric+","+hops+","+flags+","+nextDomain+","+
                    nextPort+",)";
        }
    }

    /**
     * Class RouteList represents an ArrayList of static or unicast routes.
     *
     */

    public static class RouteList extends ArrayList {
        public RouteList() {}
        /**
         * Returns the index of the first element with the same inPort and destDomain, or -1. A
         * null argument throws as soon as a StaticRoute element is reached.
         */
        public int indexOfByKey(StaticRoute s){
            StaticRoute r;
            for (int i=0; i<size(); i++){
                Object e=get(i);
                if (e instanceof StaticRoute) {
                    r=(StaticRoute)e;
                    if (s.equalsByKey(r))
                        return i;
                }
            }
            return -1;
        }
        /**
         * True when some element shares the argument's inPort and destDomain, whatever its
         * outPort.
         */
        public boolean containsByKey(StaticRoute s) {
            return (indexOfByKey(s)>=0);
        }
    }
}
