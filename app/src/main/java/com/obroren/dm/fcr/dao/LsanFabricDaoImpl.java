package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransportUtil;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.Debug;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * DAO class for the LsanFabric class.
 */



public class LsanFabricDaoImpl implements LsanFabricDao
{
    /**
     * The three collaborators are handed unchanged to DaoFactory on every call, so each method
     * gets a fresh DAO rather than one held in a field.
     */
    private  SessionContext  sessionContext;
    private  DataSource ds;
    private  ResponseFilter responseFilter;
    
    public static final String OBROREN_LSAN_FABRIC     = "Obroren_Fabric";     // the name of the MO
    public static final String OBROREN_ASSOC_FIRST_CONN_NODE = "First_Route";
    public static final String Obroren_FCR_ROUTE = "Obroren_FCRRoute"; // the name of the MO 
    
    

    /**
     * Constructor
     */

    public LsanFabricDaoImpl( SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter )
    {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /** With the default response filter (FCRController). */
    public LsanFabricDaoImpl( SessionContext sessionContext, DataSource ds )
    {
        this( sessionContext, ds, new DefaultResponseFilter() );
    }

    /**
     * Shared by all instances and never reset. Only the stub branches read or advance it, so stub
     * names and IDs change from call to call.
     */
    private static int callNumber = 0;
     
    /**
     * Get one LsanFabric object
     */
    public LsanFabric getFabric(int fabricId) throws DaoException
    {
    	// When stubbed, no DAO is touched. The fabric gets a fixed IP and WWN and the name
    	// "switch" plus the call count, e.g. "switch0" and then "switch1".
    	if ( StubUtil.isStubbed( getClass().getName() + "." + "getFabric" ))
		{
    		LsanFabricImpl aFabric = new LsanFabricImpl(fabricId);
    		aFabric.setSwitchIpAddress(IpAddress.fromString("1.2.3.4"));
    		aFabric.setSwitchWwn(WWN.fromString("10:20:30:40:10:20:30:40"));
    		String switchName = "switch" + callNumber;
    		
    		aFabric.setSwitchName(switchName);
    		callNumber++;
    		
    		return aFabric;
				
    	}
        DTO result;
        LsanFabric aFabric;

		/*--- Get the Object. This is not an association ---*/    
        try
        {
            // Any failure from here on, including the factory, is printed and rethrown as
            // DaoException.
            DAO dao = DaoFactory.getInstance().getDao( sessionContext, ds, responseFilter );
            /*--- The following fetch tells the gatekeeper to return this particular instance ---*/
            Map properties = null;
            properties = new HashMap(1);  // It is only one property
            // The id is sent as its decimal string, e.g. 100 becomes "100".
            properties.put( "FabricId", Integer.toString( fabricId ) );
            
            // get the properties of that one instance of the object using a filter
            result = dao.getObject( new DtoImpl( OBROREN_LSAN_FABRIC, properties ) );  
                     
        
        aFabric = LsanFabricFactory.createLsanFabric ( result );
        
        // A failed association lookup does not fail the call; the fabric is returned with an
        // ErrorInfo attached.
        try
        {
        	setAssociatedNodeProperties( aFabric, dao, result);
        } catch (Exception e)
        {
        	aFabric.addError(new ErrorInfo(aFabric.getClass().getName(), aFabric.getKey(), false, 
        			e));
        }
        
        } catch( Exception e)
        {
            e.printStackTrace();
            throw new DaoException (e);
        } 
        
        return aFabric;
    }
    
    /**
     * Counts the FCR routes of the given edge fabric whose neighbor switch
     * differs from that of a route ending in the same fabric.
     */
    public int getNumOfFCRRoutes(int fabric_id) throws DaoException {
    	
    	int numberOfFCRRoutes = 0;
    	
    	try {
			DAO dao = DaoFactory.getInstance().getDao( sessionContext, ds, responseFilter );
			
			// Every route in the data source is fetched, not only those of fabric_id; the loop
			// does the filtering.
			Collection evaluatedRoutes = dao.getAllInstances(Obroren_FCR_ROUTE);
    		  
			// the inner scan restarts for each matching route
			Iterator j = evaluatedRoutes.iterator();
			// check if the EdgeFabricID is the same and also if they are connected, or not.
			for ( Iterator i = evaluatedRoutes.iterator(); i.hasNext(); )
	        {
	    		// Each route must carry EdgeFabricID as a decimal string and a NeighborSwitchWWN.
	    		// A missing or non-numeric value ends the whole count with DaoException.
	    		DTO result = (DTO)i.next(); 
	    		
	    		// get the property value of the fabric id
	            int edgeFabricId =  Integer.parseInt((String)result.getProperty( "EdgeFabricID" ).getValue());
	            String neighborSWwwn = (String)result.getProperty( "NeighborSwitchWWN" ).getValue();
	            // we get the fabric that corresponds to the id. So we will check it there are more than 1 routes that end to it.
	            if (edgeFabricId == fabric_id)
	            {
	            	j = evaluatedRoutes.iterator();
	            	for ( ; j.hasNext(); )
	            	{
	            		DTO routeFabricTwo = (DTO)j.next();
	            		int edgeFvB = Integer.parseInt((String)routeFabricTwo.getProperty("EdgeFabricID").getValue());
	            		String neighborSWwwnTwo   = (String)routeFabricTwo.getProperty( "NeighborSwitchWWN" ).getValue();
	            		// The second route must end in the same edge fabric. WWNs are compared
	            		// ignoring case, so neighbors that differ only in hex letter case are not
	            		// counted.
	            		if (edgeFvB == edgeFabricId)
	            		{
	            			// count the route if the switches at the other end are different
	            			if (!(neighborSWwwn.equalsIgnoreCase(neighborSWwwnTwo)))
	            			{
	            				numberOfFCRRoutes++;
	            			}
	            		}
	            		
	            		
	            	}
	            }
	        }
				
			
		} catch (Exception e) 
		{
			
			e.printStackTrace();
            throw new DaoException (e);
		}
		
    	
    	// Zero when the route list is empty or no route ends in fabric_id.
    	return numberOfFCRRoutes;
    }
    /**
     * Builds one LsanFabric per fabric instance, with its route count and first-node switch data.
     * When stubbed, it returns three fixed fabrics with IDs 1, 100 and 21 plus the call count.
     */
    public Collection getAllLsanFabrics() throws DaoException
    {
     	if ( StubUtil.isStubbed( getClass().getName() + "." + "getAllLsanFabrics" ))
		{
    		ArrayList fabricList =  new ArrayList();
    		
    		LsanFabricImpl aFabricOne = new LsanFabricImpl(1);
    		aFabricOne.setFabricType(1);
    		aFabricOne.setSwitchIpAddress(IpAddress.fromString("1.2.3.4"));
    		aFabricOne.setSwitchWwn(WWN.fromString("10:20:30:40:10:20:30:40"));
    		String aFabricOneSwitchName = "fabric1_switch" + callNumber;
    		aFabricOne.setSwitchName(aFabricOneSwitchName);
    		
    		LsanFabricImpl aFabricTwo = new LsanFabricImpl(100);
    		aFabricTwo.setFabricType(1);
    		aFabricTwo.setSwitchIpAddress(IpAddress.fromString("2.3.4.5"));
    		aFabricTwo.setSwitchWwn(WWN.fromString("11:20:30:40:10:20:30:41"));
    		String aFabricTwoSwitchName = "fabric2_switch" + callNumber;
    		aFabricTwo.setSwitchName(aFabricTwoSwitchName);
    		
    		LsanFabricImpl aFabricBB = new LsanFabricImpl(21+callNumber);
    		aFabricBB.setFabricType(0);
    		aFabricBB.setSwitchIpAddress(IpAddress.fromString("10.114.62.36"));
    		aFabricBB.setSwitchWwn(WWN.fromString("BB:BB:BB:BB:BB:BB:BB:BB"));
    		String aFabricBBSwitchName = "BB_FABRIC_SWITCH_" + callNumber;
    		aFabricBB.setSwitchName(aFabricBBSwitchName);
    		
    		
    		
    		fabricList.add(aFabricOne);
    		fabricList.add(aFabricTwo);
    		fabricList.add(aFabricBB);
    		
    		// An error is possible only on counts 0, 3, 6 and so on, and only if StubUtil asks for
    		// one. The counter is advanced before the throw so the next call moves on.
    		if (  (callNumber % 3) == 0 && StubUtil.shouldIntroduceError( getClass().getName() + "." + "getAllLsanFabrics" ) )
    		{
    			callNumber++;
    			throw new DaoException("Artificial error introduced in stub");
    		}
    		
    		callNumber++;
    		return fabricList;
		}	
    	
        DTO result;
        LsanFabric aFabric;

        Collection fabrics = new java.util.ArrayList();

        try
        {
	            DAO dao = DaoFactory.getInstance().getDao( sessionContext, ds, responseFilter );
	  
	            // find all the LSAN fabrics 
	            Collection instances = dao.getAllInstances(OBROREN_LSAN_FABRIC);
	            
            // Create an LsanFabric domain object for each
            for( Iterator i = instances.iterator(); i.hasNext(); )
            {
                result = (DTO)i.next();

                //Create the LSAN Fabric domain object
                aFabric = LsanFabricFactory.createLsanFabric( result ); 
                
                // The fabric's own FabricID must parse as an int. A failure in route counting is
                // not caught here, so it aborts the whole listing, unlike the node lookup below.
                int numFCRRoutes = getNumOfFCRRoutes(Integer.parseInt((String)result.getProperty( "FabricID" ).getValue()));
                aFabric.setNumOfFCRRoutes(numFCRRoutes);
                
                try{
	                setAssociatedNodeProperties(aFabric, dao, result);
	                // The self error is cleared only after the node lookup succeeds. On failure an
	                // ErrorInfo is added and the fabric is still listed.
	                aFabric.clearSelfError();
	            } catch (Exception e)
	            {
	            	aFabric.addError(new ErrorInfo(aFabric.getClass().getName(), aFabric.getKey(), false, e));
	            }
               
                fabrics.add( aFabric );
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new DaoException (e);
        }

        return fabrics;
    }
    
    
    /**
     * Update an LSAN fabric with the changes set in the provided domain object
     */
    public void updateDomainObject(DomainObjectI theDomainObject) throws DaoException
    {
    	// When stubbed, the update does nothing and reports success.
    	if ( StubUtil.isStubbed( getClass().getName() + "." + "updateDomainObject" ))
		{
    		return;
		}
    	
        // Anything other than an LsanFabric throws ClassCastException here, outside the try, so it
        // is not wrapped in DaoException.
        LsanFabric aFabric = (LsanFabric)theDomainObject;
        
        /* To get the Modified properties for this DomainObject */
        Map modifiedProperties = aFabric.getModifiedProperties();
        
        //Add the Id Property
        String value = new Integer(aFabric.getFabricId()).toString();
        Property idProperty = new Property("FabricID", value);
        // FabricID identifies the instance to setObject and replaces any FabricID entry already in
        // the map.
        modifiedProperties.put( idProperty.getName(), idProperty );
        
        DtoImpl aDtoImpl = new DtoImpl(OBROREN_LSAN_FABRIC, modifiedProperties);

        // Do the update.
        try
        {
            DAO dao = DaoFactory.getInstance().getDao( sessionContext, ds, responseFilter );
            dao.setObject( aDtoImpl ); 
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            throw new DaoException (e);
        }
    }
    
    
    
    /*  Traverse the association and set the information for
     *  the first connected node.
     */
    
    private void setAssociatedNodeProperties(LsanFabric anLsanFabric, DAO dao, DTO fabDTO) throws com.obroren.da.DaoException {
    	
    	// Nonzero fabric types read the First_Route association. Type 0, which the stub uses for
    	// its BB fabric, takes its switch data from AdvSwitchFactory instead.
    	if (anLsanFabric.getFabricType() != 0)
    	{
	    	Collection associatedNodes = dao.getAllAssociatedInstances(fabDTO, OBROREN_ASSOC_FIRST_CONN_NODE);
	
	    	// Only the first associated node is applied. An empty association leaves the switch
	    	// fields unset without error.
	    	for (Iterator i = associatedNodes.iterator(); i.hasNext(); ) {
	    		DTO nodeDto = (DTO)i.next();
	    		LsanFabricFactory.setAssociatedNodeProperties(anLsanFabric, nodeDto);
	    		break;
	    	}
    	} else
    	{
    		// This is needed for BB only edge condition
    			// The switch data comes from the switch factory here
    			Switch bSwitch  =  AdvSwitchFactory.getInstance().getSwitch(true);  
    			// Assumes the fabric built by LsanFabricFactory is an LsanFabricImpl.
    			LsanFabricImpl fabImpl = (LsanFabricImpl)anLsanFabric;
    			fabImpl.setSwitchWwn(WWN.fromString(bSwitch.getWwn()));
    			fabImpl.setSwitchName(bSwitch.getSwitchName());
    			fabImpl.setSwitchIpAddress(IpAddress.fromString(bSwitch.getSwitchEtherIP()));
    			fabImpl.setSwitchIpV6Address(bSwitch.getSwitchEtherIPv6());    					
    	}
    }
    
    
    
    /**
     * Test driver
     */
    public static void main( String[] args )
    {
        // Expects host, user and password as the first three arguments. Fewer throws
        // ArrayIndexOutOfBoundsException before the try.
        String hostname = args[0];
        String user = args[1];
        String password = args[2];
        
        try
        {
            Debug.setDebug( "DA", true);
            SessionInfo.setSessionUrl( "http://" + hostname );
            TransportUtil.authenticate("http://" + hostname, user, password );
            System.out.println("back from authenticate");
            // Set before the listing because type-0 fabrics read their switch data from
            // AdvSwitchFactory.
            AdvSwitchFactory.getInstance().setCodeBase( new URL("http://" + hostname ));
       
       
        // A null session context is passed through to DaoFactory.
        Collection r = new LsanFabricDaoImpl( null, new UrlDataSource("http://"
        		+ hostname),new DefaultResponseFilter()).getAllLsanFabrics();
        
        System.out.println( "List of fabrics>" );
        System.out.println( r );

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
