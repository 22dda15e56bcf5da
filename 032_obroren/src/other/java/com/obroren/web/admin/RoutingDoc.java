/*
 * Holds the routing settings shown on a switch admin page, keeping all of its data in one shared
 * map, portInfo. That map has top-level keys such as "bladeCount", "startBlade", "dls", "iod" and
 * "isStaticRouteSupported", plus a map for each blade under "BLADE_" plus the slot number. Each
 * blade map holds "unicastRoute", "staticRoute", "linkCost", "portCount" and "blBladeState".
 * getAttributes builds the UI field list from bit 0 of the DLS and IOD sets and from the selected
 * blade's static routes and link costs. The four-argument getAttributeLogValue compares two
 * RouteLists by their (inPort, destDomain) key to describe what changed. setPortInfo must be
 * called before any accessor that reads portInfo.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

public class RoutingDoc extends Doc implements ChangeLoggableIf, SwitchAdminConstantsIf
{

    public final static int UNICAST_ROUTE = 1;
    public final static int STATIC_ROUTE = 2;
    public final static int LINK_COST = 3;
	
    /**
     * Rebuilt on each getAttributes call and read by getAttributeCount; it stays null until
     * getAttributes has run once.
     */
    private ArrayList attributes;
    /**
     * Sole backing store for every value except the selected table and blade; blade data is
     * reached through getMap and setMap.
     */
    private HashMap portInfo;
    /**
     * A negative selectedBlade means no blade is selected, so getAttributes leaves out the static
     * route and link cost fields and getAttributeCount returns 0.
     */
    private int selectedTable, selectedBlade;

    // Positions of the fields in the attribute list.
    private final static int FIELD_DLS = 0;
    private final static int FIELD_IOD = 1;
    private final static int FIELD_STATIC_ROUTE = 2;
    private final static int FIELD_LINK_COST = 3;
    /**
     * Equals 3, the index of the last attribute field.
     */
    private final static int MAX_FIELD = FIELD_LINK_COST;
    /**
     * Indexed by the FIELD_ constants, so the order must match them.
     */
    private final String fieldName[] = { 
    	"DLS", "IOD", "Static Route", "Link Cost" };

    private final static int DEFAULT_LINK_COST = 0;

    /**
     * Per-blade values go into that blade's map, so setMap must have been called for the slot
     * first or getMap returns null and put fails.
     */
    public void setUnicastRoute( int blade, RouteList val ) { 
    	getMap(blade).put( "unicastRoute", val );
    }
    public RouteList getUnicastRoute( int blade ) {
		RouteList val = null;
	    val = (RouteList) (getMap(blade).get("unicastRoute"));
    	return val;
    }

    public void setStaticRoute( int blade, RouteList val ) { 
    	getMap(blade).put( "staticRoute", val );
    }
    public RouteList getStaticRoute( int blade ) {
		RouteList val = null;
	    val = (RouteList) (getMap(blade).get("staticRoute"));
    	return val;
    }

    public void setLinkCost( int blade, ArrayList val ) { 
    	getMap(blade).put( "linkCost", val );
    }
    public ArrayList getLinkCost( int blade ) {
		ArrayList val = null;
	    val = (ArrayList) (getMap(blade).get("linkCost"));
    	return val;
    }

    public void setPortInfo( HashMap val ) { this.portInfo = val; }
    public HashMap getPortInfo() { return this.portInfo; }

    public void setSelectedTable( int val ) { this.selectedTable = val; }
    public int getSelectedTable() { return selectedTable; }

    public void setSelectedBlade( int val ) { this.selectedBlade = val; }
    public int getSelectedBlade() { return selectedBlade; }

    public int getBladeCount() {
        // The count is stored as an Integer, so a missing key fails on unboxing rather than giving
        // 0.
        int bladeCount = ((Integer)portInfo.get("bladeCount")).intValue();
    	return bladeCount;
    }
   
    public String getBladeState( int blade ) {
        String bs = (String)((HashMap)(portInfo.get("BLADE_" + blade))).get("blBladeState");
    	return bs;
    }
    
    public int getStartBlade() {
        int startBlade = ((Integer) portInfo.get("startBlade")).intValue();
    	return startBlade;
    }
    
    /**
     * Returns -1 when no map exists for the blade and clamps a negative port count to 0, so a
     * portCount of -3 gives 0. An existing map must hold an Integer "portCount".
     */
    public int getNumPorts(int bladeIdx) {
        HashMap map = getMap(bladeIdx);
		if (map != null) {
			Integer val = (Integer) (map.get("portCount"));
			int numPorts = val.intValue();
			Debug.print("Num of ports: " + val);
			// Make sure this in a valid value
			if (numPorts < 0) {
				numPorts = 0;
			};
			return numPorts;
		}
		// The blade index does not exist
		return -1;
    }

    public BitSet getDls() { 
        // getAttributes reads only bit 0 of this set.
        BitSet config = (BitSet)(portInfo.get("dls"));
    	return config;
    }
    public void setDls( BitSet val ) { 
    	portInfo.put( "dls", val );
    }
    
    public BitSet getIod() { 
        BitSet config = (BitSet)(portInfo.get("iod"));
    	return config;
    }
    public void setIod( BitSet val ) { 
    	portInfo.put( "iod", val );
    }
    
    /**
     * Scans the blade's link cost list for an Integer equal to DEFAULT_LINK_COST and skips entries
     * of other types. For example, [5, "x", 0] gives true and [5, 7] gives false.
     */
    public boolean hasDefaultLinkCost(int bladeIdx) { 
    	ArrayList linkCosts = null;
	    linkCosts = (ArrayList) (getMap(bladeIdx).get("linkCost"));
		for (int i=0 ; i < linkCosts.size() ; i++) {
			if ( (linkCosts.get(i) instanceof Integer) &&
		        ((Integer)linkCosts.get(i)).intValue() == DEFAULT_LINK_COST ) {
					return true;
				}
		}
    	return false;
    }

    /**
     * Overriding getter of Parent
     */
    final public int getAttributeCount() { 
    	// Counts the list built by the last getAttributes call, and gives 0 when no blade is
    	// selected or no list has been built yet.
    	return  getSelectedBlade() < 0 || attributes == null? 0 : attributes.size();
    }

    /******** get attributes for the route doc UI ********/
    public ArrayList getAttributes () {

		// A new list on each call, so callers holding the old list do not see later changes.
		attributes = new ArrayList();

		int selectedTable = getSelectedTable();
		int selectedBlade = getSelectedBlade();
		
		// table selection
		BitSet selected = getDls();
		// add(index, value) needs the index to be no larger than the current size, so the four
		// adds must run in FIELD_ order from an empty list; reordering them would throw
		// IndexOutOfBoundsException.
		attributes.add( FIELD_DLS, selected.get(0) ? Boolean.TRUE : Boolean.FALSE );
		selected = getIod();
		attributes.add( FIELD_IOD, selected.get(0) ? Boolean.TRUE : Boolean.FALSE );

		// static route and link cost
		if (selectedBlade >= 0) {
			// With a blade selected the list has four entries, otherwise two.
			attributes.add( FIELD_STATIC_ROUTE, getStaticRoute(selectedBlade) );
			attributes.add( FIELD_LINK_COST, getLinkCost(selectedBlade) );
		};

		return attributes;
	}

    public void setAttributes (ArrayList _attributes) {
		return;
	}
	    
    public void validate () {
		return;
    }
	   
    /**
     * Indexes 0 and 1 get the plain name; higher indexes get a slot suffix. For example, i = 3
     * with blade 5 gives "Link Cost for slot_5".
     */
    public String getAttributeLabel ( int i ) {
		String result;
		if (i < 2) {
			result = fieldName[i];
		} else {
			result = fieldName[i] + " for slot_" + getSelectedBlade();
		};
		return result;
    }

    public Object getAttributeLogValue ( int i, Object val ) {
        return val;
    }

	/**
	 * Returns null when no map was stored for the slot.
	 */
	public HashMap getMap(int slot) {
		String key = "BLADE_" + slot;
		return (HashMap )portInfo.get(key);
	}

	public void setMap(int slot, HashMap val) {
		String key = "BLADE_" + slot;
	    portInfo.put( key, val );
	}

    /* ChangeLoggableIf */
    
    public Object getAttributeLogValue ( int i, Object oldVal, Object newVal, boolean isSet ) {
    	
    	// The present-tense verbs are used for pending changes; isSet switches them to past tense
    	// for changes already applied.
    	String add = "Add ";
    	String rem = "Remove ";
    	String mod = "Modify ";
    	
    	if (isSet){
    		add = "Added ";
    		rem = "Removed ";
    		mod = "Modified ";
    	}

	StringBuffer logData = new StringBuffer();
    
	// Only a pair of RouteLists is compared entry by entry; any other pair goes to the parent
	// class.
	if (oldVal instanceof RouteList && newVal instanceof RouteList)
	{

		RouteList oldList = (RouteList) oldVal;
		RouteList newList = (RouteList) newVal;

		// Log added
		for (int j=0 ; j<newList.size() ; j++)
		{
			StaticRoute newRoute = (StaticRoute) newList.get(j);
			// A new route whose key is absent from the old list is logged as added. If the key is
			// present but no exact match exists, it is logged as modified against the first old
			// route with that key. For example, old (1,2,3) and new (1,2,4) give "Modify
			// StaticRoute(1,2,3) to StaticRoute(1,2,4)".
			if ( oldList.indexOfByKey(newRoute) == -1) {
				// since no similar entry found - value added.
				logData.append(add + newRoute+"\n");
			}
			else if ( oldList.indexOf(newRoute) == -1) {
				// check if only (inPort , domain ) matches
				int k = oldList.indexOfByKey(newRoute);
				if ( k != -1) {
					StaticRoute oldRoute = (StaticRoute) oldList.get(k); 
					logData.append(mod + oldRoute + " to " + newRoute +"\n");  // value modified
				}
			}
		}
		// Log removed
		for (int j=0 ; j<oldList.size() ; j++)
		{
			StaticRoute oldRoute = (StaticRoute) oldList.get(j);
			// Only old routes whose key is gone are logged as removed; key matches were already
			// reported as modified in the first loop.
			if ( newList.indexOfByKey(oldRoute) == -1) {
				// since no similar entry found in new list - value removed.
				logData.append(rem +oldRoute +"\n");
			}
		}
        // Each entry ends with a newline, and the result is an empty string when the two lists
        // hold the same routes.
        return logData.toString();
    }
    else 
	return super.getAttributeLogValue(i, oldVal, newVal, isSet);
    }

    public BitSet isStaticRouteSupported() {
    	return (BitSet)portInfo.get("isStaticRouteSupported");
    }
    public void setIsStaticRouteSupported(BitSet sup) {
    	portInfo.put("isStaticRouteSupported", sup);
    }
        
    /**
     * A route's full identity is (inPort, destDomain, outPort), while its lookup key is (inPort,
     * destDomain) only.
     */
    public static class StaticRoute implements Comparable, Serializable {
		/**
		 * The no-argument constructor sets all three fields to this value.
		 */
		public static final int EMPTY = -1;
		protected int inPort;
		protected int destDomain;
		protected int outPort;

		public StaticRoute (int inPort, int destDomain, int outPort) {
			this.inPort = inPort;
			this.destDomain = destDomain;
			this.outPort = outPort;
		}

		public StaticRoute () {
			this(EMPTY, EMPTY, EMPTY);
		}

		public void setInPort(int v) { this.inPort = v; }
		public int getInPort() { return this.inPort; }

		public void setDestDomain(int v) { this.destDomain = v; }
		public int getDestDomain() { return this.destDomain; }

		public void setOutPort(int v) { this.outPort = v; }
		public int getOutPort() { return this.outPort; }

		/**
		 * Compares the three base fields only, so a UnicastRoute passed here matches on those
		 * alone.
		 */
		public boolean equals (Object obj) {
		    if (obj == null || !(obj instanceof StaticRoute)) {
				return false;
		    }
		    if (obj == this) {
				return true;
			}
	    
		    StaticRoute entity = (StaticRoute)obj;
		    if (entity.inPort != this.inPort ||
				entity.destDomain != this.destDomain ||
				entity.outPort != this.outPort) {
				return false;
			}
		    return true;
		}

		/**
		 * Ignores outPort, so routes that differ only in their output port count as the same key.
		 */
		public boolean equalsByKey(StaticRoute route) {
			if (route == null) return false;
		    if (route.inPort != this.inPort ||
				route.destDomain != this.destDomain) 
			{
				return false;
			}
		    return true;
		}
	    
		// Comparable
		public int compareTo(Object obj) {
		    // Orders by inPort, then destDomain, then outPort. For example, (1,5,9) against
		    // (2,0,0) gives -1. An argument that is not a StaticRoute gives 0.
		    if (obj == null || !(obj instanceof StaticRoute)) {
				return 0; /// just reporting equality
		    }
		    	    
		    StaticRoute entity = (StaticRoute)obj;

		    if (this.inPort < entity.inPort) {
				return -1;
		    } else if (this.inPort > entity.inPort) {
				return 1;
			}

		    if (this.destDomain < entity.destDomain) {
				return -1;
			} else if (this.destDomain > entity.destDomain) {
				return 1;
		    }

		    if (this.outPort < entity.outPort) {
				return -1;
			} else if (this.outPort > entity.outPort) {
				return 1;
		    }

		    return 0;
		}
	    
		public String toString() {
		    return "StaticRoute(" 
				+ inPort + ","
				+ destDomain + ","
				+ outPort 
				+ ")";
		}
    }	

    /**
     * Adds metric, hops, flags and next-hop data to the base route; key lookups through RouteList
     * still use only inPort and destDomain.
     */
    public static class UnicastRoute extends StaticRoute {
		protected int metric;
		protected int hops;
		protected String flags;
		protected int nextDomain;
		protected int nextPort;
		
		public UnicastRoute(int inPort, int destDomain, int outPort,
							int metric, int hops, String flags, 
							int nextDomain, int nextPort) {
			super(inPort, destDomain, outPort);
			this.metric = metric;
			this.hops = hops;
			this.flags = flags;
			this.nextDomain = nextDomain;
			this.nextPort = nextPort;
		}
		
		public void setMetric(int v) { this.metric = v; }
		public int getMetric() { return this.metric; }
		
		public void setHops(int v) { this.hops = v; }
		public int getHops() { return this.hops; }
		
		public void setFlags(String v) { this.flags = v; }
		public String getFlags() { return this.flags; }
		
		public void setNextDomain(int v) { this.nextDomain = v; }
		public int getNextDomain() { return this.nextDomain; }
		
		public void setNextPort(int v) { this.nextPort = v; }
		public int getNextPort() { return this.nextPort; }
		
		public boolean equals (Object obj) {
		    // Both objects must be UnicastRoutes; all eight fields are compared, with flags
		    // compared by String.equals.
		    if (obj == null || !(obj instanceof UnicastRoute)) {
				return false;
		    }
		    if (obj == this) {
				return true;
			}
	    
		    UnicastRoute entity = (UnicastRoute)obj;
		    if (entity.inPort != this.inPort ||
				entity.destDomain != this.destDomain ||
				entity.outPort != this.outPort ||
				entity.metric != this.metric ||
				entity.hops != this.hops ||
				!entity.flags.equals(this.flags) ||
				entity.nextDomain != this.nextDomain ||
				entity.nextPort != this.nextPort) {
				return false;
			}
		    return true;
		}

		public String toString() {
		    return "UnicastRoute("
				+ inPort + ","
				+ destDomain + ","
				+ outPort + ","
				+ metric + ","
				+ hops + ","
				+ flags + ","
				+ nextDomain + ","
				+ nextPort
				+ ")";
		}
    }	
   
	
	// List of routes that can also be searched by its (inPort, destDomain) key.
    public static class RouteList extends ArrayList {

		/**
		 * Returns the first index whose entry shares the key's (inPort, destDomain), skipping
		 * entries that are not StaticRoutes, or -1 if none matches. The key must not be null,
		 * because equalsByKey is called on it.
		 */
		public int indexOfByKey(StaticRoute key) {
			for (int i=0 ; i<this.size() ; i++) {
				Object obj = get(i);
				if ( obj instanceof StaticRoute ) {
					if ( key.equalsByKey((StaticRoute)obj) ) {
						return i;
					}
				}
			}
			return -1;
		}

		public boolean containsByKey(StaticRoute key) {
			int index = indexOfByKey(key);
			return ( index >= 0 );
		}
	}

}
