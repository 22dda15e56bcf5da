/*
 * Reads and writes FCIP tunnel configuration through a generic DAO from DaoFactory, built from
 * this object's session, data source and response filter, converting between domain tunnels and
 * property-keyed DTOs. Two record classes are used: Obroren_FCIPTunnelCfg, keyed by slot, GigE
 * port and index, serves listing, statistics lookup, create, update and delete, while
 * Obroren_XFCIPTunnelCfg, keyed by slot and VE port, serves single-tunnel reads, X-tunnel listing
 * and circuit lookup. X tunnels read here may also get a preshared key from a separate IPSec
 * policy record. Circuits and IPSec statistics are fetched as associated child instances and
 * attached back onto the tunnel passed in. Several public methods first ask StubUtil whether they
 * are stubbed, and then return fixed sample tunnels or do nothing. Failures are rethrown as
 * DaoException, usually after logging.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPCircuit;
import com.obroren.dm.ip.fcip.FCIPCircuitFactory;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class FCIPTunnelDaoImpl implements FCIPTunnelDao
{
	private static Logger logger = WTLoggerFactory.getLogger(FCIPTunnelDaoImpl.class);
	
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;

    /**
     * Record class names sent to the DAO. Tunnel keys differ by class: FCIPTunnelCfg uses
     * SlotNumber, GigEPortNumber and Index, while XFCIPTunnelCfg uses SlotNumber and VEPortNumber,
     * so a query must use the key map that matches its class.
     */
    public static final String OBROREN_FCIP_TUNNEL = "Obroren_FCIPTunnelCfg";
    public static final String OBROREN_FCIP_X_TUNNEL = "Obroren_XFCIPTunnelCfg";
    public static final String OBROREN_IPSEC_TUNNEL_STATS = "IPSecStatsofTunnel";
    public static final String OBROREN_FCIP_CIRCUIT = "XFCIPCircuit";
    public static final String OBROREN_ESMIPSEC = "Obroren_ESMIPSECPolicy";    
	/**
	 * Static, so it is shared by every instance and by all three list stubs. It counts stub list
	 * calls and drives error injection: with the count at 0, 5, 10 and so on, a call throws if
	 * StubUtil says errors are on, and the count still advances past that value.
	 */
	private static int callNumber = 0;
       
    /**
     * Evaluated once when the class loads, by querying the switch from AdvSwitchFactory. The value
     * then holds for every instance and decides whether setESMPresharedKey does any lookup.
     */
    private static boolean isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt(); 
    
    /** With the default response filter (GigEPortController). */
    public FCIPTunnelDaoImpl(SessionContext sessionContext, DataSource dSource)
    {
    	// Delegates to the three-argument constructor, supplying a new DefaultResponseFilter for
    	// each DAO created by this instance.
    	this(sessionContext, dSource, new com.obroren.web.common.DefaultResponseFilter());
    }

    /**
     * Only stores the three collaborators. Every method later passes them to DaoFactory to get a
     * fresh DAO for each call.
     */
    public FCIPTunnelDaoImpl(SessionContext sessionContext, DataSource dSource, ResponseFilter responseFilter)
    {
    	this.sessionContext = sessionContext;
    	this.ds = dSource;
    	this.responseFilter = responseFilter;

    }
           
    public FCIPTunnel getFCIPTunnel(int slotNum, int geNum) throws DaoException
	{      
        // When stubbed, returns one fixed sample tunnel (slot 3, port 0, index 1) whatever slotNum
        // and geNum are, and never touches the data source.
        if (StubUtil.isStubbed(this.getClass().getName() + ".getFCIPTunnel"))
        {
            FCIPTunnelImpl tunnel = new FCIPTunnelImpl(3, 0, 1);
            tunnel.setLocalIPAddress("192.168.1.10");
            tunnel.setLocalWwn("10:00:00:05:1E:34:15:AD");
            tunnel.setRemoteIPAddress("10.132.19.111");
            tunnel.setRemoteWwn("10:00:00:05:1E:34:17:8C");
            tunnel.setCommunicationRate(937L);
            tunnel.setCompressionEnabled(true);
            return tunnel;
        }        
        
        DTO dto = null;
        try
        {
			// The lookup goes to the X tunnel class, so geNum is sent as VEPortNumber, not
			// GigEPortNumber.
			DAO myDao = DaoFactory.getInstance().getDao(this.sessionContext, this.ds, this.responseFilter);
						
			Map pkMap = getXFCIPPrimaryKeyPropertyMap(slotNum, geNum);
			DtoImpl query = new DtoImpl(FCIPTunnelDaoImpl.OBROREN_FCIP_X_TUNNEL, pkMap);
			
			try
			{
				dto = myDao.getObject(query);
			}
			catch (OperationException e) 
			{                
                //If it fails lower case the message to look for our phrase.
                String msg = e.getMessage().toLowerCase();
                // Two backend error texts mean the tunnel is absent. They are matched
                // case-insensitively as substrings and turned into a null result rather than an
                // error.
                if( (msg.indexOf("no fcip tunnels configured")!= -1 ) || 
                    (msg.indexOf("could not find the requested tunnel")!=-1) )
                {
                    //If this is the no fcip tunnels configured then we just want
                    //to return null.
                    return null;
                }
                //Otherwise we need to re-throw the exception we received.
                else 
                {
                    // The rethrown OperationException is caught by the outer catch below, which
                    // logs it and wraps it in a DaoException.
                    throw e;
                }
			}
			// A null DTO from the DAO is likewise reported as no tunnel.
			if (dto == null) 
			{
				return null;
			}
			FCIPTunnel fcipTunnel = FCIPTunnelFactory.createFCIPXTunnel(dto);
			// Must run after the tunnel is built, because it reads the IPSec policy name from the
			// new tunnel. A DaoException it throws is wrapped again by the outer catch.
			setESMPresharedKey(fcipTunnel);
			return fcipTunnel;
		}
		catch (Exception e)
		{			                     
            logger.error("Failed to get the FCIP Tunnels",e);
            throw new DaoException(e);
		}
	}
    
    
    /**
     * Only acts when isSkybolt is set. It then reads the ESMIPSECPolicy record named by the
     * tunnel's IPSec policy name and copies its PresharedKey property onto the tunnel. With a null
     * or empty policy name, dto stays null and the tunnel is left unchanged.
     */
    private void setESMPresharedKey(FCIPTunnel fcipTunnel) throws DaoException
    {
    	DAO myDao = DaoFactory.getInstance().getDao(this.sessionContext, this.ds, this.responseFilter);
		DTO dto = null;
		DtoImpl query;
		String esmPresharedKey = "";
		if(isSkybolt) 
		{
			// The policy name is the whole key of the policy record. See getIPSecName, which wraps
			// it as a single PolicyName property.
			if((fcipTunnel.getIpSecPolicyName() != null) && (fcipTunnel.getIpSecPolicyName().length() > 0)) 
			{	
				query = new DtoImpl(FCIPTunnelDaoImpl.OBROREN_ESMIPSEC, getIPSecName(fcipTunnel.getIpSecPolicyName())); 
				try 
				{									
					dto = myDao.getObject(query);
				} 
				catch (com.obroren.da.DaoException e) 
				{					
					logger.error("Failed to get the Preshared Key" , e);
					throw new DaoException(e);
				}		
			}							
			// Guards both the skipped lookup and a lookup that returned null. In either case no
			// key is set.
			if (dto != null) 
			{
				String key = dto.getProperty("PresharedKey").getStringValue();
				fcipTunnel.setPresharedKey(key);
			}
		}
    }
    
    /**
     * Looks up the tunnel in the non-X class by its three-part key and asks the DAO for associated
     * IPSecStatsofTunnel instances. Only the first child is used. An empty child collection makes
     * next() throw, and that is wrapped as DaoException without logging.
     */
    public IPSecTunnelStatistics getIPSecTunnelStatistics(FCIPTunnel fcipTunnel)
    throws DaoException
    {        
        try
        {
     	   	DAO myDAO = DaoFactory.getInstance().getDao(this.sessionContext, this.ds, this.responseFilter);
	    	  		 
 		    Map pkMap = getPrimaryKeyPropertyMap(fcipTunnel.getSlotNum(), 
 		            fcipTunnel.getGigEPortNum(), fcipTunnel.getTunnelIndex());
 		    DtoImpl tunnel = new DtoImpl(FCIPTunnelDaoImpl.OBROREN_FCIP_TUNNEL,pkMap);

 		    //Send a request to get the childs.
 		    Collection childObjs = myDAO.getAllAssociatedInstances(tunnel, 
 		            FCIPTunnelDaoImpl.OBROREN_IPSEC_TUNNEL_STATS);

 		    //Child node should only return one device.
 		    DTO childDTO = (DTO) childObjs.iterator().next();
 		           
 		    IPSecTunnelStatistics tunnelStats = 
 		        FCIPTunnelFactory.createIPSecStatistics(fcipTunnel,childDTO);
            // Besides being returned, the statistics object is stored on the tunnel, so callers
            // holding the tunnel see it too.
            fcipTunnel.setIPSecStatistics(tunnelStats);
            return tunnelStats;
        }
        catch (Exception e)
        {            
            throw new DaoException(e);
        }        
    }
    
    /**
     * Returns null for a null tunnel. Otherwise it builds a new list of circuits from the
     * XFCIPCircuit children of the X tunnel record and stores that list on the tunnel, replacing
     * whatever was set before.
     */
    public Collection getCircuits(FCIPTunnel fcipTunnel) throws DaoException
    {
    	// If Xfcip tunnel is null, return null
    	
    	if ( fcipTunnel != null )
    	{
	    	Collection circuits = new ArrayList();
	        
	    	try
	    	{
		    	DAO myDAO = DaoFactory.getInstance().getDao(this.sessionContext, this.ds, 
	              this.responseFilter);
		    		    		
		    	// The tunnel's GigE port number is sent as VEPortNumber, because circuits hang off
		    	// the X tunnel record, which has no index.
		    	Map pkMap = getXFCIPPrimaryKeyPropertyMap(fcipTunnel.getSlotNum(), 
		    			fcipTunnel.getGigEPortNum());
		    	
		    	DtoImpl tunnel = new DtoImpl(FCIPTunnelDaoImpl.OBROREN_FCIP_X_TUNNEL, pkMap);
		    	
		    	//Send a request to get the childs.
		    	Collection childObjs = myDAO.getAllAssociatedInstances(tunnel, 
		    			FCIPTunnelDaoImpl.OBROREN_FCIP_CIRCUIT);
		    	
		    	Iterator tnlItr = childObjs.iterator();
		    	DTO childDTO = null;
		    	FCIPCircuit circuit = null;
		    	
		    	while( tnlItr.hasNext()  )
		    	{
		    		childDTO = (DTO) tnlItr.next();
		    		// Each circuit gets a back-reference to the tunnel, so circuit and tunnel
		    		// point at each other once the list is set.
		    		circuit = FCIPCircuitFactory.createFCIPCircuit(childDTO);
		    		
		    		//Set the FCIP Tunnel
		    		circuit.setFCIPTunnel(fcipTunnel);
		    		circuits.add( circuit );
		    	}
	    	}
	    	catch (Exception e)
	    	{
	    		logger.error("Failed to get the FCIP Circuits",e);
	    		throw new DaoException(e);
	    	}
	    	// Reached only when the whole fetch succeeded. On failure, the exception leaves the
	    	// method before the tunnel's circuits are touched.
	    	fcipTunnel.setFCIPCircuits(circuits);
	    	return circuits;
    	}
    	else
    	{
    		return null;
    	}
    }
    
    /**
     * The GigEPort must really be an FCIPGigEPort, because the result is stored and read back
     * through that type. The returned collection is the values of the port's tunnel map after
     * setFCIPTunnels, not the list built here.
     */
    public Collection getAllFCIPTunnels(GigEPort gigEPort) throws DaoException
	{
        if (StubUtil.isStubbed(this.getClass().getName() + ".getAllFCIPTunnels"))
        {
            Collection tunnels = new ArrayList();
              
            // The stub builds tunnels 2 and 3 on the given port's slot and port number. If the
            // injected error fires, the method throws before tunnel 3 is added or the port is
            // updated.
            FCIPTunnelImpl tunnel = new FCIPTunnelImpl(
                    gigEPort.getSlotNumber(),
                    gigEPort.getPortNumber(), 
                    2);
            tunnel.setGigEPort(gigEPort);
            tunnel.setLocalIPAddress("192.168.1.10");
            tunnel.setLocalWwn("10:00:00:05:1E:34:15:AD");
            tunnel.setRemoteIPAddress("10.132.19.111");
            tunnel.setRemoteWwn("10:00:00:05:1E:34:17:8C");
            tunnel.setCommunicationRate(937L);
            tunnel.setCompressionEnabled(true);
            tunnels.add(tunnel);
            
            tunnel = new FCIPTunnelImpl(
                    gigEPort.getSlotNumber(),
                    gigEPort.getPortNumber(), 
                    3);
            tunnel.setGigEPort(gigEPort);
            tunnel.setLocalIPAddress("192.168.2.20");
            tunnel.setLocalWwn("20:20:20:05:2E:44:15:AD");
            tunnel.setRemoteIPAddress("203.0.113.222");
            tunnel.setRemoteWwn("20:20:20:05:2E:44:17:8C");
            tunnel.setCommunicationRate(9487L);
            tunnel.setCompressionEnabled(false);
                  
            if(FCIPTunnelDaoImpl.callNumber % 5 == 0 && StubUtil.shouldIntroduceError(this.getClass().getName() + ".getAllFCIPTunnels"))
            {                                
                FCIPTunnelDaoImpl.callNumber++;
                throw new DaoException("Artificial error introduced in stub");
            }            
            FCIPTunnelDaoImpl.callNumber++;
            tunnels.add(tunnel);
            // The stub stores its tunnels with setIPInterfaces rather than the FCIP-specific
            // setter that the real path uses, and returns its own list.
            gigEPort.setIPInterfaces(tunnels);
            return tunnels;
        }
            
        // Fetches every tunnel on the switch and filters here, so each call costs one full read of
        // the tunnel class.
        Collection fcipTunnelscoll = this.getAllFCIPTunnels();
        Iterator ite = fcipTunnelscoll.iterator();               
       
        Collection fcipTunnels = new ArrayList();
        while (ite.hasNext())
        {
            FCIPTunnel fcipTunnel = (FCIPTunnel)ite.next();
            
            //Keep only the tunnels that belong to this GigEPort.
            if(fcipTunnel.getSlotNum()==gigEPort.getSlotNumber() &&
              (fcipTunnel.getGigEPortNum()==gigEPort.getPortNumber()))
            {
            	// Only tunnels whose slot and GigE port both match get the back-reference to this
            	// port. For example, for slot 3 port 1, a tunnel at 3/0 is dropped and one at 3/1
            	// is kept.
            	fcipTunnel.setGigEPort(gigEPort);
            	fcipTunnels.add(fcipTunnel);
            }
        }
        //Set the collection of tunnels to the GigEPort
        ((FCIPGigEPort)gigEPort).setFCIPTunnels(fcipTunnels);
        
		return ((FCIPGigEPort)gigEPort).getFCIPTunnels(false).values();
	}

    /**
     * Reads every Obroren_FCIPTunnelCfg instance and converts each DTO with createFCIPTunnel. No
     * preshared key lookup is made here, unlike the X-tunnel reads.
     */
    public Collection getAllFCIPTunnels() throws DaoException
    {
        // Shares its stub key, sample data and counter with the other two list methods, so a stub
        // or error setting for getAllFCIPTunnels affects all three.
        if (StubUtil.isStubbed(this.getClass().getName() + ".getAllFCIPTunnels"))
        {
            Collection tunnels = new ArrayList();
            FCIPTunnelImpl tunnel = new FCIPTunnelImpl(3, 0, 1);
            tunnel.setLocalIPAddress("192.168.1.10");
            tunnel.setLocalWwn("10:00:00:05:1E:34:15:AD");
            tunnel.setRemoteIPAddress("10.132.19.111");
            tunnel.setRemoteWwn("10:00:00:05:1E:34:17:8C");
            tunnel.setCommunicationRate(937L);
            tunnel.setCompressionEnabled(true);
            tunnels.add(tunnel);
            
            tunnel = new FCIPTunnelImpl(3, 1, 2);
            tunnel.setLocalIPAddress("192.168.2.20");
            tunnel.setLocalWwn("20:20:20:05:2E:44:15:AD");
            tunnel.setRemoteIPAddress("203.0.113.222");
            tunnel.setRemoteWwn("20:20:20:05:2E:44:17:8C");
            tunnel.setCommunicationRate(9487L);
            tunnel.setCompressionEnabled(false);
                        
            if(FCIPTunnelDaoImpl.callNumber % 5 == 0 && StubUtil.shouldIntroduceError(this.getClass().getName() + ".getAllFCIPTunnels"))
            {                                
                FCIPTunnelDaoImpl.callNumber++;
                throw new DaoException("Artificial error introduced in stub");
            }            
            FCIPTunnelDaoImpl.callNumber++;

            tunnels.add(tunnel);
            return tunnels;
        }
            
        Collection coll = new ArrayList();
        try
        {
            DAO myDAO = DaoFactory.getInstance().getDao(this.sessionContext, 
            		this.ds, this.responseFilter);
            Collection allTunnels = myDAO.getAllInstances(OBROREN_FCIP_TUNNEL);
            Iterator tunIt = allTunnels.iterator();
            while( tunIt.hasNext() )
            {
                DTO dto = (DTO) tunIt.next();   
                // The DTOs go into the result in the order the DAO's collection iterates them. Any
                // conversion failure aborts the whole list.
                FCIPTunnel fcipTunnel = FCIPTunnelFactory.createFCIPTunnel(dto);
                coll.add(fcipTunnel);
            }
        }
        catch(Exception e)
        {  
            logger.error("Failed to get all FCIP Tunnels",e);
            throw new DaoException(e);
        }
        
        return coll;
    }
    
    /**
     * Builds the single-property key map (PolicyName equal to the given name) used to fetch an
     * ESMIPSECPolicy record.
     */
    private Map getIPSecName(String policyName) 
    {
      	  Collection col = new ArrayList();
          Property idProperty = new Property("PolicyName", policyName); 
          col.add(idProperty);
          return Property.convertPropertyCollectionToMap(col); 
    }

	/**
	 * Reads every X tunnel, converts it with createFCIPXTunnel and gives each one a chance at a
	 * preshared key. The stub path is keyed on getAllFCIPTunnels, not on this method's name.
	 */
	public Collection getAllFCIPXTunnels() throws DaoException 
	{
		FCIPTunnel fcipTunnel = null;
		DTO dto;

        if (StubUtil.isStubbed(this.getClass().getName() + ".getAllFCIPTunnels"))
        {
            Collection tunnels = new ArrayList();
            FCIPTunnelImpl tunnel = new FCIPTunnelImpl(3, 0, 1);
            tunnel.setLocalIPAddress("192.168.1.10");
            tunnel.setLocalWwn("10:00:00:05:1E:34:15:AD");
            tunnel.setRemoteIPAddress("10.132.19.111");
            tunnel.setRemoteWwn("10:00:00:05:1E:34:17:8C");
            tunnel.setCommunicationRate(937L);
            tunnel.setCompressionEnabled(true);
            tunnels.add(tunnel);
            
            tunnel = new FCIPTunnelImpl(3, 1, 2);
            tunnel.setLocalIPAddress("192.168.2.20");
            tunnel.setLocalWwn("20:20:20:05:2E:44:15:AD");
            tunnel.setRemoteIPAddress("203.0.113.222");
            tunnel.setRemoteWwn("20:20:20:05:2E:44:17:8C");
            tunnel.setCommunicationRate(9487L);
            tunnel.setCompressionEnabled(false);
                        
            if(FCIPTunnelDaoImpl.callNumber % 5 == 0 && StubUtil.shouldIntroduceError(this.getClass().getName() + ".getAllFCIPTunnels"))
            {                                
                FCIPTunnelDaoImpl.callNumber++;
                throw new DaoException("Artificial error introduced in stub");
            }            
            FCIPTunnelDaoImpl.callNumber++;

            tunnels.add(tunnel);
            return tunnels;
        }
        
        Collection coll = new ArrayList();
		try 
		{						
			DAO myDao = DaoFactory.getInstance().getDao(this.sessionContext,this.ds, this.responseFilter);
			Collection allTunnels = myDao.getAllInstances(FCIPTunnelDaoImpl.OBROREN_FCIP_X_TUNNEL);
			
			Iterator tunIt = allTunnels.iterator();
			while (tunIt.hasNext()) 
			{
				dto = null;
				dto = (DTO) tunIt.next();
				
				// A DTO with no properties makes the whole method return null at once, discarding
				// any tunnels already collected. Callers must handle null as well as an empty
				// collection.
				if( dto.getProperties().isEmpty() ) 
				{
					return null;
				}
				
				fcipTunnel = FCIPTunnelFactory.createFCIPXTunnel(dto);

				// This may cost one extra policy read per tunnel when isSkybolt is set. A failure
				// there aborts the whole list through the catch below.
				setESMPresharedKey(fcipTunnel);
				coll.add(fcipTunnel);

			}
		} 
		catch (Exception e1) 
		{			
			logger.error("Error occurred", e1);
			throw new DaoException(e1);
		}		
		return coll;
	}    
    
	/**
	 * The domain object must be an FCIPTunnel, or the cast throws ClassCastException before any
	 * DAO call. That exception is not wrapped, because it happens outside the try.
	 */
	public void createDomainObject(DomainObjectI domainObject) throws DaoException
	{
		if (StubUtil.isStubbed(this.getClass().getName() + ".createDomainObject"))
        {                
            return;
        }
        
        // The full property map, with key, addresses, WWNs, VLAN, rate, flags and optional
        // policies, is what the create request sends.
        Map propMap = getPropertyMap((FCIPTunnel)domainObject);
        DtoImpl query = new DtoImpl(FCIPTunnelDaoImpl.OBROREN_FCIP_TUNNEL, propMap); 

        try 
        {
        	DaoFactory.getInstance().getDao(this.sessionContext, this.ds, 
        			this.responseFilter).createObject(query);
		}
        catch (Exception e)
        {
            logger.error("Failed to create FCIP Tunnel",e);
            throw new DaoException(e);
        }
	}

	/**
	 * Has no stub check, so it always goes to the data source. It sends only the key and the
	 * fields built by getUpdatePropertyMap through setObject.
	 */
	public void updateDomainObject(DomainObjectI domainObject) throws DaoException
	{
		Map propMap = getUpdatePropertyMap((FCIPTunnel) domainObject);
	    DtoImpl fcipObject  = new DtoImpl(OBROREN_FCIP_TUNNEL, propMap); 
	    try
	    {        
	    	DaoFactory.getInstance().getDao(this.sessionContext, this.ds, 
	    			this.responseFilter).setObject(fcipObject);   
	    }
	    catch (Exception e)
	    {
            logger.error("Failed to update the FCIP Tunnel Domain object",e);
            throw new DaoException(e);
	    }
	}

	/**
	 * Only the three-part key is needed to delete the tunnel record. Other fields on the tunnel
	 * are ignored.
	 */
	public void removeDomainObject(DomainObjectI domainObject) throws DaoException
	{
		if (StubUtil.isStubbed(this.getClass().getName() + ".removeDomainObject"))
        {                
            return;
        }
        FCIPTunnel fcipTunnel = (FCIPTunnel)domainObject;
        
        Map pkMap = getPrimaryKeyPropertyMap(fcipTunnel.getSlotNum(), 
                fcipTunnel.getGigEPortNum(), fcipTunnel.getTunnelIndex());
        //Delete the FCIP Tunnel Object.
        DtoImpl fcipTunnelDto  = new DtoImpl(OBROREN_FCIP_TUNNEL, pkMap); 
        try
        {        
        	DaoFactory.getInstance().getDao(this.sessionContext, this.ds, 
        			this.responseFilter).deleteObject(fcipTunnelDto);       
        }
        catch (Exception e)
        {
            logger.error("Failed to remove the FCIP Tunnel",e);
            throw new DaoException(e);
        }
	}
    
    /**
     * This method  is responsible for converting the key value pairs into the
     * Map format and returns back this Map.
     * 
     * @param slotNum - Slot Number id.
     * @param portNum - Gig-E Port Number id.
     * @param index - FCIP Tunnel index id.	
     * @return Map - key value pairs of the three attributes.
     */
    private static Map getPrimaryKeyPropertyMap(int slotNum, int portNum, int index)
    {
        //Collection which stores the Collection of Properties.
        Collection coll = new ArrayList();
        //Adding slotNum , portNum to the Primary key collection.
        Property slotProperty = new Property("SlotNumber", (new Integer(slotNum)).toString());
        // Builds the key for the non-X tunnel class. For example, slot 3, port 0, index 1 yields
        // SlotNumber "3", GigEPortNumber "0" and Index "1", all as strings.
        Property portProperty = new Property("GigEPortNumber", (new Integer(portNum)).toString());
        Property indexProperty = new Property("Index", (new Integer(index)).toString());
        coll.add(slotProperty);
        coll.add(portProperty);
        coll.add(indexProperty);

        //Converting the properties List to the Map form.
        return Property.convertPropertyCollectionToMap(coll);
    }
    
    /**
     * This method  is responsible for converting the key value pairs into the
     * Map format and returns back this Map.
     * 
     * @param slotNum - Slot Number id.
     * @param portNum - VE Port Number id.
     * @return Map - key value pairs of the two attributes.
     */
    private static Map getXFCIPPrimaryKeyPropertyMap(int slotNum, int portNum)
    {
        //Collection which stores the Collection of Properties.
        Collection coll = new ArrayList();
        //Adding slotNum , portNum to the Primary key collection.
        Property slotProperty = new Property("SlotNumber", (new Integer(slotNum)).toString());
        // The X tunnel class is keyed by VE port instead of GigE port and has no index. Callers
        // pass the tunnel's GigE port number here.
        Property portProperty = new Property("VEPortNumber", (new Integer(portNum)).toString());        
        coll.add(slotProperty);
        coll.add(portProperty);

        //Converting the properties List to the Map form.
        return Property.convertPropertyCollectionToMap(coll);
    }

	/**
	   * This method  is responsible for converting the key value pairs
     * into the Map format and returns back this Map.
     * 
     * @param  fcipTunnel - FCIP Tunnel object.
     * @return Map - key value pairs of the updatable attributes.
     *
     */
    private Map getUpdatePropertyMap(FCIPTunnel fcipTunnel)
    {
        //Collection which stores the Collection of Properties.
        Collection coll = new ArrayList();
        //Adding slotNum , portNum to the Primary key collection.
        Property slotProperty = new Property("SlotNumber", (new Integer(fcipTunnel.getSlotNum())).toString());
        // The key fields locate the record, and the remaining properties are the only fields an
        // update can change. Addresses, WWNs, VLAN tag and policies are not sent.
        Property portProperty = new Property("GigEPortNumber", (new Integer(fcipTunnel.getGigEPortNum())).toString());
        Property indexProperty = new Property("Index", (new Integer(fcipTunnel.getTunnelIndex())).toString());   
                
        // The rate goes through Double, so a rate of 937 is sent as "937.0" rather than "937".
        Property commRateProperty = new Property("CommunicationRate", (new Double(fcipTunnel.getCommunicationRate())).toString());
        // Booleans are encoded as "1" or "0" strings, the same in the create map.
        Property compressionProperty = new Property("IsCompressionEnabled", (fcipTunnel.isCompressionEnabled())?"1":"0");          

        Property turboWriteProperty = new Property("IsTurboWriteEnabled", (fcipTunnel.isTurbowriteEnabled())?"1":"0");          
        Property taPipeliningProperty = new Property("IsTapeAccelerationEnabled", (fcipTunnel.isTapePipeliningEnabled())?"1":"0");
                                   
        coll.add(slotProperty);
        coll.add(portProperty);
        coll.add(indexProperty);        
        coll.add(commRateProperty);
        coll.add(compressionProperty);             
        coll.add(turboWriteProperty);
        coll.add(taPipeliningProperty);
              
        //Converting the properties List to the Map form.
        return Property.convertPropertyCollectionToMap(coll);

    }
      	 
	   /* This method is responsible for converting the given FCIP Tunnel key value pairs
     * into the Map format and returns back this Map.
     * 
     * @param fcipTunnel - FCIP Tunnel object.
     * @return Map - key value pairs of the tunnel attributes.
     */ 
	private Map getPropertyMap(FCIPTunnel fcipTunnel)
	{
        //Collection which stores the Collection of Properties.
        Collection coll = new ArrayList();

        //Adding slotNum , portNum to the Primary key collection.
        Property slotProperty = new Property("SlotNumber", (new Integer(fcipTunnel.getSlotNum())).toString());
        // The create map uses the same three key properties as the update and delete maps, so a
        // created tunnel can later be found by them.
        Property portProperty = new Property("GigEPortNumber", (new Integer(fcipTunnel.getGigEPortNum())).toString());
        //Adding the new Index key to the collection.
        
        Property indexProperty = new Property("Index", (new Integer(fcipTunnel.getTunnelIndex())).toString());

        //Local and remote IP addresses.
        Property lipProperty = new Property("LocalIPAddress", fcipTunnel.getLocalIPAddressString());
        Property ripProperty = new Property("RemoteIPAddress", fcipTunnel.getRemoteIPAddressString());
        // getLocalWwn must be non-null here, or toString throws. The remote WWN, by contrast, is
        // checked before use.
        Property lWWNProperty = new Property("LocalWWN", fcipTunnel.getLocalWwn().toString());

        Property vlanTagProperty = new Property("VLanTag", (new Integer(fcipTunnel.getVlanId())).toString());             
        Property commRateProperty = new Property("CommunicationRate", (new Double(fcipTunnel.getCommunicationRate())).toString());
        Property compressionProperty = new Property("IsCompressionEnabled", (fcipTunnel.isCompressionEnabled())?"1":"0");          
        
        Property turboWriteProperty = new Property("IsTurboWriteEnabled", (fcipTunnel.isTurbowriteEnabled())?"1":"0");          
        Property taPipeliningProperty = new Property("IsTapeAccelerationEnabled", (fcipTunnel.isTapePipeliningEnabled())?"1":"0");
 
        coll.add(slotProperty);
        coll.add(portProperty);
        coll.add(indexProperty);

        coll.add(lipProperty);
        coll.add(ripProperty);
        
        coll.add(lWWNProperty);

        // A missing remote WWN simply leaves RemoteWWN out of the map, and no placeholder value is
        // sent.
        if(fcipTunnel.getRemoteWwn() != null) 
        {
            //The remote WWN is only added when it is set.
            Property rWWNProperty = new Property("RemoteWWN", fcipTunnel.getRemoteWwn().toString());                      
	        coll.add(rWWNProperty);       
        }

        coll.add(vlanTagProperty);
        
        coll.add(commRateProperty);
        coll.add(compressionProperty);             

        coll.add(turboWriteProperty);
        coll.add(taPipeliningProperty);
        
        // IKE policy number and preshared key are sent together and only for a positive policy
        // number. For example, 0 or -1 omits both, while 2 sends IKEPolicyNumber 2 plus the
        // tunnel's key. These two values are passed as an Integer object, not as a string like the
        // other properties.
        int ikeNum = fcipTunnel.getIKEPolicy();
        Property ikeProperty = new Property("IKEPolicyNumber", new Integer(ikeNum));
        if(ikeNum > 0)
        {
        	coll.add( ikeProperty );
        	coll.add(new Property("PreSharedKey", fcipTunnel.getPresharedKey()));
        }
                
        // The IPSec policy number is likewise sent only when positive, independently of the IKE
        // policy.
        int ipSecNum = fcipTunnel.getIPSecPolicy();
		Property ipSecProperty = new Property("IPSecPolicyNumber", new Integer( ipSecNum ));
        if(ipSecNum > 0)
        {
        	coll.add( ipSecProperty );
        }

		// The properties were collected in a fixed order, with optional ones skipped, and are
		// converted to the map form that DtoImpl takes.
		return Property.convertPropertyCollectionToMap(coll);
	}

}
