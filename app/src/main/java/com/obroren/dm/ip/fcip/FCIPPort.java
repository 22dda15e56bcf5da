/*
 * Models a port that carries an FCIP tunnel and fetches its tunnel, tunnel QoS stats and control
 * and data TCP stats through singleton factories' DAOs, caching each result. Each cached value has
 * its own retrieved flag, so a getter queries only on its first call or when refresh is true. A
 * failed query is printed and leaves null in the cache, while the flag is still set. Queries are
 * addressed by slot number, by the GigE port number chosen in the constructor and by the tunnel
 * index derived from the port number. modelChanged re-reads the cached tunnel when the GigE port
 * reports a change to this port's tunnel key, then forwards the event to this port's own
 * listeners.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class FCIPPort extends Port implements ModelChangeListener {

	/**
	 * Cached tunnel: getFCIPTunnel returns it and modelChanged replaces it.
	 */
	private FCIPTunnel m_tunnel;
	 private int m_gigEPortNo;
	 private FCIPGigEPort fcipGigEPort; 
	 /**
	  * Set before the tunnel query runs, so a null or failed result is not retried until a
	  * refresh.
	  */
	 private boolean tunnelRetrieved = false;
	 private FCIPQOSStats qosStats;
	 private boolean qosStatsRetrieved = false;
	 private Collection xQosStats;
	 private boolean xQosStatsRetrieved = false;
	 private FCIPTCPStats tcpStatsControl;
	 private FCIPTCPStats tcpStatsData;
	 private boolean tcpStatsControlRetrieved = false;
	 private boolean tcpStatsDataRetrieved = false;
	
	public FCIPPort(final int slotNumber, final int portNumber, final String portCFName, final int producerOID, final int portType)
	{
		super(slotNumber, portNumber, portCFName, producerOID, portType);
		// A producer OID of 23 or below selects GigE port 0 and anything higher selects port 1, so
		// 23 gives 0 and 24 gives 1.
		if(producerOID <= 23){
			setGigEPortNo(0);
		}else {
			setGigEPortNo(1);
		}
	}
	 
	public FCIPTunnel getFCIPTunnel(boolean refresh) {
		FCIPTunnel tunnel =null;
		// Both flags are read from the current switch, fetched without refresh, on every call,
		// even when the cached tunnel is returned.
		boolean isSpike =AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
		boolean isStriker =AdvSwitchFactory.getInstance().getSwitch(false).isStriker();
			if (refresh || !tunnelRetrieved){
				tunnelRetrieved = true;
				if(isStriker || isSpike){		
					// While the factory's port-to-tunnel map is empty, the DAO is asked by slot
					// and port number; once the map has entries, it is looked up with this port as
					// the key.
					if(FCIPTunnelFactory.getInstance().portNTunnelMap.isEmpty()){
						try {
							tunnel = FCIPTunnelFactory.getInstance().getFCIPTunnelDao().getFCIPTunnel(this.getSlotNumber(),this.getPortNumber());
						} catch (DaoException e) {
							e.printStackTrace();
						}
					}else {
						tunnel = (FCIPTunnel) FCIPTunnelFactory.getInstance().portNTunnelMap.get((FCIPPort) this.getPort());
					}
						// A null tunnel, from a failed query or a missing map entry, is cached as
						// it is.
						setFCIPTunnelNoComparisonWithExisting((FCIPTunnelImpl)tunnel);
		
					  
				}else {
					// Resolving the GigE port here also registers this port for its changes, which
					// modelChanged relies on.
					if (fcipGigEPort == null) {
						getGigEPort().addModelChangeListener(this);						
					}
					//Get key associated to fcipTunnel
					int tunnelIndex = getTunnelIndex(getPortNumber());
					// The key combines the GigE port with the tunnel index, and modelChanged
					// builds the same key to match change events.
					Object key = FCIPTunnelImpl.getKey(fcipGigEPort, tunnelIndex);
					setFCIPTunnelNoComparisonWithExisting((FCIPTunnelImpl)fcipGigEPort.getFCIPTunnels(refresh).
							get(key));
						
				}	
			}		
		return m_tunnel;
	}

	public FCIPQOSStats getFCIPQOSStats(boolean refresh) {
		FCIPQOSStats stats = null;		 
		if (refresh || !this.qosStatsRetrieved){
			if (fcipGigEPort == null) {
			  getGigEPort().addModelChangeListener(this);						
			} 
			try {			
				// The query uses the GigE port number and tunnel index rather than this port's own
				// number.
				stats = FCIPQOSStatsFactory.getInstance().getFCIPQOSStatsDao().getFCIPQOSStats(this.getSlotNumber(), this.getGigEPortNo(),
				getTunnelIndex(getPortNumber()));
			} catch (Exception e) {			
				e.printStackTrace();
			} 
			setFCIPQOSStatsNoComparisonWithExisting((FCIPQOSStatsImpl)stats);		
			// The flag is set even after a failure, so a null result stays until a refresh.
			qosStatsRetrieved = true;
		}
		return this.qosStats;
	
	}
	
	/**
	 * The circuits' QoS stats have their own cache and flag, apart from the tunnel's QoS stats. A
	 * failed fetch stores null.
	 */
	public Collection getXFCIPQOSStats(boolean refresh) {
		Collection stats = null;		 
		if (refresh || !this.xQosStatsRetrieved){					
			try {			
				stats = XFCIPQOSSTATSFactory.getInstance().getXFCIPQOSStatsDao().getQOSStats(this.getSlotNumber(), this.getPortNumber());							
			} catch (Exception e) {			
				e.printStackTrace();
			}			
			xQosStats = stats;
			xQosStatsRetrieved = true;
		}
		return xQosStats;	
	}
	

	public void setFCIPQOSStats(FCIPQOSStats qosStats)
	{
		// Passes the cached stats, the new stats, this port and the name of the plain setter to
		// DomainObject.updateCachedObjectFromNewObject, and caches whatever it returns.
		this.qosStats =((FCIPQOSStats)DomainObject.updateCachedObjectFromNewObject(this.qosStats, qosStats, this, //$NON-NLS-1$
		"setFCIPQOSStatsNoComparisonWithExisting")); //$NON-NLS-1$
	}

	public void setFCIPQOSStatsNoComparisonWithExisting(FCIPQOSStatsImpl qosStats){
		this.qosStats =qosStats;	
	}
	
	public FCIPTCPStats getFCIPTCPStats(boolean refresh,String control) {
		// control must be non-null. Only "control" and "data" can hit the cache, and any other
		// value always queries and is stored as data stats.
		if(control.equals("control"))
			{
			if (!refresh && this.tcpStatsControlRetrieved)
				return this.tcpStatsControl;
			}
			else
			if(control.equals("data"))
			{
				if (!refresh && this.tcpStatsDataRetrieved)
					return this.tcpStatsData;
			}
				
			if (fcipGigEPort == null) {
			  getGigEPort().addModelChangeListener(this);						
			}		
			try {	
				
				if(control.equals("control")){
				this.tcpStatsControl = FCIPTCPStatsFactory.getInstance().getFCIPTCPStatsDao().getFCIPTCPStats(this.getSlotNumber(), this.getGigEPortNo(),
					getTunnelIndex(getPortNumber()),control);										
				}else{
					this.tcpStatsData = FCIPTCPStatsFactory.getInstance().getFCIPTCPStatsDao().getFCIPTCPStats(this.getSlotNumber(), this.getGigEPortNo(),
							getTunnelIndex(getPortNumber()),control);	
				}
				
			} catch (Exception e) {			
				e.printStackTrace();
			}
			// The retrieved flag is set whether or not the query succeeded.
			if(control.equals("control")){
				this.tcpStatsControlRetrieved=true;
				setFCIPTCPStatsNoComparisonWithExisting((FCIPTCPStatsImpl)this.tcpStatsControl,control);
				return tcpStatsControl;
			}else{
				this.tcpStatsDataRetrieved = true;
				setFCIPTCPStatsNoComparisonWithExisting((FCIPTCPStatsImpl)this.tcpStatsData,"data");						
			}
			return tcpStatsData;
	}
	
	//evaluated from the tunnel's circuits on every call
		public Collection getXFCIPTCPStats(boolean refresh) {	
			Collection tcpStats = new ArrayList(); 		
			 FCIPTunnel fcipTunnel = null;
			// refresh is not read. The tunnel is fetched by slot and port, and each of its
			// circuits adds its TCP stats; a DAO failure returns whatever was gathered before it.
			try {
				fcipTunnel = FCIPTunnelFactory.getInstance().getFCIPTunnelDao().getFCIPTunnel(this.getSlotNumber(), this.getPortNumber());
				Collection circuitColl = FCIPTunnelFactory.getInstance().getFCIPTunnelDao().getCircuits(fcipTunnel);
				for (Iterator iterator = circuitColl.iterator(); iterator.hasNext();) { 
					FCIPCircuit circuit = (FCIPCircuit) iterator.next();
					Collection tcpStatsColl = FCIPCircuitFactory.getInstance().getFCIPCircuitDao().getTCPStats(circuit);		
					if(!tcpStatsColl.isEmpty())
						tcpStats.addAll(tcpStatsColl);
				}				
			} catch (DaoException e) {			
				e.printStackTrace();
			}		
			return tcpStats;
		}
	
	public void setFCIPTCPStats(FCIPTCPStats tcpStats,String control)
	{
		// Any control value other than "control" updates the data stats.
		if(control.equals("control")){
			this.tcpStatsControl =((FCIPTCPStats)DomainObject.updateCachedObjectFromNewObject(this.tcpStatsControl, tcpStats, this, //$NON-NLS-1$
			"setFCIPTCPStatsNoComparisonWithExisting")); //$NON-NLS-1$
		}else {
			this.tcpStatsData =((FCIPTCPStats)DomainObject.updateCachedObjectFromNewObject(this.tcpStatsData, tcpStats, this, //$NON-NLS-1$
			"setFCIPTCPStatsNoComparisonWithExisting")); //$NON-NLS-1$
		}
	}

	/**
	 * As in the getter, any value other than "control" writes the data stats.
	 */
	public void setFCIPTCPStatsNoComparisonWithExisting(FCIPTCPStatsImpl tcpStats,String control){
		if(control.equals("control")){
			this.tcpStatsControl =tcpStats;
		}else {
			this.tcpStatsData =tcpStats;	
		}
	}
	
	public void setFCIPTunnel(FCIPTunnel tunnel)
	{
		this.m_tunnel =((FCIPTunnel)DomainObject.updateCachedObjectFromNewObject(this.m_tunnel, tunnel, this, //$NON-NLS-1$
		"setFCIPTunnelNoComparisonWithExisting")); //$NON-NLS-1$
	}

	public void setFCIPTunnelNoComparisonWithExisting(FCIPTunnelImpl tunnel){
		this.m_tunnel =tunnel;	
	}

	public FCIPGigEPort getGigEPort() {	
		if (fcipGigEPort == null) {
			int slotNumber = getSlotNumber();
			fcipGigEPort = (FCIPGigEPort)AdvSwitchFactory.getInstance().getSwitch(
					false).getSlot(slotNumber).getGigEPort(getGigEPortNo());
		}		
		return fcipGigEPort;
	}

	public void setGigEPort(FCIPGigEPort fcipGigEPort) {
		this.fcipGigEPort = fcipGigEPort;
	}
	
	/** The errors recorded for the given kind of child (class name), keyed by the child's key; null if none. */
	public java.util.HashMap getErrorsFor(String className) {
		java.util.HashMap map = new java.util.HashMap();
		for (Iterator it = getAllErrors().iterator(); it.hasNext();) {
			com.obroren.dm.ErrorInfo e = (com.obroren.dm.ErrorInfo) it.next();
			// If two errors share a key, the later one replaces the earlier.
			if (className.equals(e.getClassName())) {
				map.put(e.getKey(), e);
			}
		}
		return map.isEmpty() ? null : map;
	}

	/** This port, as the key under which FCIPTunnelFactory maps its tunnel. */
	public Port getPort() {
		return this;
	}

	public int getGigEPortNo() {		
		return m_gigEPortNo;
	}
	
	public void setGigEPortNo(int m_gigEPortNo) {
		this.m_gigEPortNo = m_gigEPortNo;
	}
	
	public void modelChanged(ModelChangeEvent event) {
	    //Get key associated to fcipTunnel
		int tunnelIndex = getTunnelIndex(getPortNumber());
		Object key = FCIPTunnelImpl.getKey(fcipGigEPort, tunnelIndex);

		
		// Handles only tunnel-class changes whose key set contains this port's tunnel key, and
		// ignores every other event. fcipGigEPort must already be resolved, because the key and
		// the lookup use the field directly.
		if ((event.getChildClassName() != null) &&
			event.getChildClassName().equals(FCIPTunnelImpl.class.getName())
			&& event.getChildModelKeys().contains(key))  {				
		  	setFCIPTunnelNoComparisonWithExisting(
		  	(FCIPTunnelImpl)fcipGigEPort.getFCIPTunnels(false).get(key));
			// The forwarded event has this port as its source and keeps the original change type,
			// class name and keys.
			fireModelChange(new ModelChangeEvent(this, event.getChangeType(), event.getChildClassName(), 
					event.getChildModelKeys()));
		}		

	}
	
	public static int getTunnelIndex(int portNumber){
		int defaultIndex = -1;
		//ports up to 23 count from 16, higher ports count from 24
		int tunnelIndex;
		// Port 17 gives index 1, port 25 also gives 1, and a port below 16, such as 10, gives -6.
		if(portNumber <= 23)
		{
			tunnelIndex = portNumber - 16;
		}else {
			tunnelIndex = portNumber - 24;
		}
		return tunnelIndex;
	}
}
