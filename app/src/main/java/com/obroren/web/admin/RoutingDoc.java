/*
 * Holds a switch's routing settings as a change-loggable document. A shared portInfo map carries
 * global DLS and IOD bit sets, support flags, blade counts, and one nested map per blade keyed
 * "BLADE_" plus the slot number; each blade map holds unicast routes, static routes, link costs,
 * port numbers and a port count. setPortInfo must run before any other accessor, since they all
 * dereference that map. getAttributes builds a snapshot for the selected blade.
 * getAttributeLogValue compares two route lists by their (inPort, destDomain) key to write add,
 * remove and modify lines.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

public class RoutingDoc extends Doc implements ChangeLoggableIf, SwitchAdminConstantsIf {

    public static final int UNICAST_ROUTE = 1;
    public static final int STATIC_ROUTE  = 2;
    public static final int LINK_COST = 3;

    /**
     * Rebuilt on every getAttributes call, so getAttributeCount reports 0 until getAttributes has
     * run at least once.
     */
    private ArrayList attributes;
    /**
     * Top-level map with "bladeCount", "startBlade", "dls", "iod", the support bit sets and one
     * "BLADE_n" map per blade; stays null until setPortInfo is called.
     */
    private HashMap portInfo;
    private int selectedTable;
    /**
     * A negative value means no slot is selected: getAttributes then leaves out the per-slot
     * entries and getAttributeCount returns 0.
     */
    private int selectedBlade;


    /**
     * Positions in the list from getAttributes and indexes into fieldName; from FIELD_STATIC_ROUTE
     * onward, labels get the slot appended.
     */
    private static final int FIELD_DLS = 0;
    private static final int FIELD_IOD = 1;
    private static final int FIELD_STATIC_ROUTE = 2;
    private static final int FIELD_LINK_COST = 3;

    private static final int MAX_FIELD = 3;

    private final String fieldName[] = {"DLS", "IOD", "Static Route", "Link Cost" };

    /**
     * A link-cost entry equal to this value makes hasDefaultLinkCost return true.
     */
    private static final int DEFAULT_LINK_COST = 0;

    /**
     * A route's key is (inPort, destDomain) and outPort is its value; EMPTY marks fields left
     * unset by the no-argument constructor.
     */
    public static class StaticRoute implements Comparable, Serializable {

        public static final int EMPTY = -1;

        protected int inPort;
        protected int destDomain;
        protected int outPort;

        public StaticRoute(int inPort, int destDomain, int outPort) {
            this.inPort = inPort;
            this.destDomain = destDomain;
            this.outPort = outPort;
        }

        public StaticRoute() {
            this(EMPTY, EMPTY, EMPTY);
        }

        public void setInPort(int inPort) {
            this.inPort = inPort;
        }

        public int getInPort() {
            return inPort;
        }

        public void setDestDomain(int destDomain) {
            this.destDomain = destDomain;
        }

        public int getDestDomain() {
            return destDomain;
        }

        public void setOutPort(int outPort) {
            this.outPort = outPort;
        }

        public int getOutPort() {
            return outPort;
        }

        /**
         * Compares all three fields, unlike equalsByKey, which ignores outPort.
         */
        public boolean equals(Object o) {
            if ((o == null)|| !(o instanceof StaticRoute)) {
                return false;
            }

            if (o == this) {
                return true;
            }

            StaticRoute r = (StaticRoute)o;
            if ((r.inPort != inPort)||
                (r.destDomain != destDomain)||
                (r.outPort != outPort)) {
                return false;
            }

            return true;
        }

        /**
         * StaticRoute(1,5,2) and StaticRoute(1,5,3) match here but not in equals; the change log
         * relies on this difference to tell a modified route from an added one.
         */
        public boolean equalsByKey(StaticRoute  r) {
            if (r == null) {
                return false;
            }

            if ((r.inPort != inPort)||
                (r.destDomain != destDomain)) {
                return false;
            }

            return true;

        }

        /**
         * Orders by inPort, then destDomain, then outPort: (1,5,3) sorts before (2,0,0), and
         * (1,5,2) sorts before (1,5,3). A null or non-route argument compares as equal (0).
         */
        public int compareTo(Object o) {
            if ((o == null)|| !(o instanceof StaticRoute)) {
                return 0;
            }
            StaticRoute r = (StaticRoute)o;
            if (inPort < r.inPort) {
                return -1;
            } else if (inPort > r.inPort) {
                return 1;
            }
            if (destDomain < r.destDomain) {
                return -1;
            } else if (destDomain > r.destDomain) {
                return 1;
            }
            if (outPort < r.outPort) {
                return -1;
            } else if (outPort > r.outPort) {
                return 1;
            }
            return 0;
        }


        public String toString() {
            return new StringBuffer("StaticRoute(").
                                    append(inPort).append(",").
                                    append(destDomain).append(",").
                                    append(outPort).append(")").toString();
        }

    }

    /**
     * Adds metric, hops, flags and next-hop domain and port; key matching inherited from
     * StaticRoute still uses only inPort and destDomain.
     */
    public static class UnicastRoute extends StaticRoute {

        protected int metric;
        protected int hops;
        protected String flags;
        protected int nextDomain;
        protected int nextPort;


        public UnicastRoute(int inPort, int destDomain, int outPort, int metric, int hops, String flags, int nextDomain, int nextPort) {
            super(inPort, destDomain, outPort);
            this.metric = metric;
            this.hops = hops;
            this.flags = flags;
            this.nextDomain = nextDomain;
            this.nextPort = nextPort;
        }

        public void setMetric(int metric) {
            this.metric = metric;
        }

        public int getMetric() {
            return metric;
        }

        public void setHops(int hops) {
            this.hops = hops;
        }

        public int getHops() {
            return hops;
        }

        public void setFlags(String flags) {
            this.flags = flags;
        }

        public String getFlags() {
            return flags;
        }

        public void setNextDomain(int nextDomain) {
            this.nextDomain = nextDomain;
        }

        public int getNextDomain() {
            return nextDomain;
        }

        public void setNextPort(int nextPort) {
            this.nextPort = nextPort;
        }

        public int getNextPort() {
            return nextPort;
        }

        /**
         * Requires all eight fields to match, with flags compared by string content, so a change
         * to any field counts as a modify in the change log.
         */
        public boolean equals(Object o) {
            if ((o == null)|| !(o instanceof UnicastRoute)) {
                return false;
            }

            if (o == this) {
                return true;
            }

            UnicastRoute r = (UnicastRoute)o;
            if ((r.inPort != inPort)||
                (r.destDomain != destDomain)||
                (r.outPort != outPort)||
                (r.metric != metric)||
                (r.hops != hops)||
                (!r.flags.equals(flags))||
                (r.nextDomain != nextDomain)||
                (r.nextPort != nextPort)) {
                return false;
            }

            return true;
        }

        /**
         * Lists all eight fields in constructor order, e.g. "UnicastRoute(1,5,2,10,3,U,7,4,)".
         */
        public String toString() {
            return new StringBuffer("UnicastRoute(").
                                    append(inPort).append(",").
                                    append(destDomain).append(",").
                                    append(outPort).append(",").append(metric).append(",").
                                    append(hops).append(",").
                                    append(flags).append(",").
                                    append(nextDomain).append(",").
                                    append(nextPort).append(",").
                                    append(")").toString();
        }


    }

    // List of StaticRoute or UnicastRoute entries
    public static class RouteList extends ArrayList { 

        public RouteList() {
            super();
        }

        /**
         * Linear scan that skips non-route elements and returns the first index whose entry has
         * r's inPort and destDomain, or -1. r must be non-null whenever the list is non-empty,
         * because equalsByKey is called on it.
         */
        public int indexOfByKey(StaticRoute r) {
            for (int i = 0; i < size(); i++) {
                Object o = get(i);
                if (o instanceof StaticRoute) {
                    if (r.equalsByKey((StaticRoute)o)) {
                        return i;
                    }
                }
            }
            return -1;
            
        }

        public boolean containsByKey(StaticRoute r) {
             return (indexOfByKey(r) >= 0);
        }

    }

    /**
     * The per-blade accessors below go through getMap. They need the "BLADE_n" map to exist, and
     * getters return null when the key was never stored.
     */
    public void setUnicastRoute(int bladeId, RouteList rl) {
        HashMap m = getMap(bladeId);
        m.put("unicastRoute", rl);
    }

    public RouteList getUnicastRoute(int bladeId) {
        RouteList rl = null;
        HashMap m = getMap(bladeId);
        rl = (RouteList)m.get("unicastRoute");
        return rl;
    }

    public void setStaticRoute(int bladeId, RouteList rl) {
        HashMap m = getMap(bladeId);
        m.put("staticRoute", rl);
    }

    public RouteList getStaticRoute(int bladeId) {
        RouteList rl = null;
        HashMap m = getMap(bladeId);
        rl = (RouteList)m.get("staticRoute");
        return rl;
    }

    public void setLinkCost(int bladeId, ArrayList al) {
        HashMap m = getMap(bladeId);
        m.put("linkCost", al);
    }

    public ArrayList getLinkCost(int bladeId) {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("linkCost");
        return al;
    }

    public ArrayList getPortNo(int bladeId) {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("portNo");
        return al;
    }

    public void setPortInfo(HashMap m) {
        portInfo = m;
    }

    public HashMap getPortInfo() {
        return portInfo;
    }

    public void setSelectedTable(int t) {
        selectedTable = t;
    }

    public int getSelectedTable() {
        return selectedTable;
    }

    public void setSelectedBlade(int b) {
        selectedBlade = b;
    }

    public int getSelectedBlade() {
        return selectedBlade;
    }

    public int getBladeCount() {
        int n;
        // Unboxes the stored Integer, so "bladeCount" must be present.
        n = (Integer)portInfo.get("bladeCount");
        return n;
    }

    public String getBladeState(int bladeID) {
        // Reads the state string from the blade's own "BLADE_n" map.
        HashMap hm = (HashMap) portInfo.get("BLADE_" + bladeID);
        return (String) hm.get("blBladeState");
    }

    public int getStartBlade() {
        int n;
        n = (Integer)portInfo.get("startBlade");
        return n;
    }

    /**
     * Returns -1 when the blade map is missing, which keeps it apart from a blade with no ports; a
     * stored negative count such as -3 is clamped to 0.
     */
    public int getNumPorts(int bladeId) {
        HashMap m = getMap(bladeId);
        if (m != null) {
            int numPorts = (Integer)m.get("portCount");
            Debug.print("Num of ports: " + numPorts);
            if (numPorts < 0) {
                numPorts = 0;
            }
            return numPorts;
        }
        return -1;
    }

    /**
     * Shared across blades; getAttributes reads only bit 0 of it.
     */
    public BitSet getDls() {
        BitSet b;
        b = (BitSet)portInfo.get("dls");
        return b;
    }

    public void setDls(BitSet b) {
        portInfo.put("dls", b);
    }

    public BitSet getIod() {
        BitSet b;
        b = (BitSet)portInfo.get("iod");
        return b;
    }

    public void setIod(BitSet b) {
        portInfo.put("iod", b);
    }

    /**
     * Scans the blade's link-cost list, skipping non-Integer entries, and returns true on the
     * first value equal to DEFAULT_LINK_COST; for [5, 0, 7] it returns true at the second entry.
     * The "linkCost" list must exist.
     */
    public boolean hasDefaultLinkCost(int bladeId) {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("linkCost");
        for (int i = 0; i < al.size(); i++) {
            if (al.get(i) instanceof Integer) {
                Integer lc = (Integer)al.get(i);
                if (lc != null) {
                    if (lc.intValue() == DEFAULT_LINK_COST) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public final int getAttributeCount() {
        int slot;

        // Slot and attributes are checked together, since attributes may still be from an earlier
        // selection.
        slot = getSelectedBlade();

        // If no slot is selected or attributes is not yet created,
        // then return 0.
        if ((slot < 0) || (attributes == null)) {
          return 0;
        } else {
          return attributes.size();
        }
    }
    /**
     * Replaces the attributes field with a new list on each call. Each add(index, value) happens
     * when the list size equals the index, so entries land in FIELD order. DLS and IOD become
     * Boolean values taken from bit 0, so both bit sets must be set beforehand.
     */
    public ArrayList getAttributes() {
        int slot;
        int table;
        attributes = new ArrayList ();
        table = getSelectedTable();
        slot = getSelectedBlade();

        BitSet b = getDls();
        attributes.add(FIELD_DLS, b.get(0) ? Boolean.TRUE : Boolean.FALSE);

        b = getIod();
        attributes.add(FIELD_IOD, b.get(0) ? Boolean.TRUE : Boolean.FALSE);

        // With no selected slot, the list holds only two entries.
        if (slot >= 0) {
            attributes.add(FIELD_STATIC_ROUTE, getStaticRoute(slot));
            attributes.add(FIELD_LINK_COST, getLinkCost(slot));
        }
        return attributes;
    }

    public void setAttributes(ArrayList list) {

    }

    public void validate() {
    }

    /**
     * Indexes 0 and 1 return the bare name; index 3 with blade 4 selected gives "Link Cost for
     * slot_4". Indexes outside 0–3 throw ArrayIndexOutOfBoundsException.
     */
    public String getAttributeLabel(int index) {
        String ret = null;
        if (index < FIELD_STATIC_ROUTE)
          ret = fieldName[index];
        else
          ret = fieldName[index] + " for slot_" + getSelectedBlade();
        return ret;
    }

    public Object getAttributeLogValue(int idx, Object o) {
        return o;
    }

    /**
     * Slot 2 maps to key "BLADE_2"; returns null when no map is stored for that slot.
     */
    public HashMap getMap(int slot) {
        String id = "BLADE_" + slot;
        return (HashMap)portInfo.get(id);
    }

    /**
     * Replaces any map already stored for the slot.
     */
    public void setMap(int slot, HashMap m) {
        String id = "BLADE_" + slot;
        portInfo.put(id, m);
    }

    /**
     * Before commit, lines use the imperative ("Add "); after commit, the past tense ("Added ").
     * Only a pair of RouteLists is diffed here; any other values go to Doc's version.
     */
    public Object getAttributeLogValue(int index, Object oldV, Object newV, boolean afterCommit) {
        String word1 = "Add ";
        String word2 = "Remove ";
        String word3 = "Modify ";

        if (afterCommit) {
          word1 = "Added ";
          word2 = "Removed ";
          word3 = "Modified ";
        }

        StringBuffer sb = new StringBuffer();
        if ((oldV instanceof RouteList) && (newV instanceof RouteList)) {
            RouteList oldList = (RouteList)oldV;
            RouteList newList = (RouteList)newV;
            // check all added or modified static routes
            for (int i = 0; i < newList.size(); i++) {
                // Assumes every element is a StaticRoute. A key missing from the old list means an
                // add. A key that is present but with no fully equal entry means a modify, paired
                // with the old entry found by key: old (1,5,2) and new (1,5,3) give "Modify
                // StaticRoute(1,5,2) to StaticRoute(1,5,3)".
                StaticRoute route = (StaticRoute)newList.get(i);
                if (oldList.indexOfByKey(route) == -1) {
                    sb.append(word1+route+"\n");
                } else if (oldList.indexOf(route) == -1) {
                    // modify
                    int oldIndex = oldList.indexOfByKey(route);
                    if (oldIndex != -1) {
                        StaticRoute oldRoute = (StaticRoute)oldList.get(oldIndex);
                        sb.append(word3+oldRoute+" to "+ route+"\n");
                    }
                }
            }
            // check all deleted static routes
            for (int i = 0; i < oldList.size(); i++) {
                StaticRoute route = (StaticRoute)oldList.get(i);
                // Old entries whose key is absent from the new list are removals; entries that
                // were modified already matched by key, so they are not reported twice.
                if (newList.indexOfByKey(route) == -1) {
                    sb.append(word2+route+"\n");
                }
            }

            return sb.toString();

        }
        
        return super.getAttributeLogValue(index, oldV, newV, afterCommit);

    }

    public BitSet isStaticRouteSupported() {
        BitSet b;
        // Per-feature support bit sets are stored in portInfo and read back as stored, or as null
        // if never set.
        b = (BitSet)portInfo.get("isStaticRouteSupported");
        return b;
    }

    public BitSet isDlsConfigSupported() {
        BitSet b;
        b = (BitSet)portInfo.get("dlsConfigSupported");
        return b;
    }

    public void setDlsConfigSupported(BitSet s) {
        portInfo.put("dlsConfigSupported", s);
    }

    public void setIsStaticRouteSupported(BitSet s) {
        portInfo.put("isStaticRouteSupported", s);
    }

}
