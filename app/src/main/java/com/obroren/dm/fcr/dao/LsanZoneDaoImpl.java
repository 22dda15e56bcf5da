/*
 * Loads LSAN zones as domain objects, either every zone or only those linked to one fabric,
 * through a DAO that DaoFactory builds from the session, data source and response filter given to
 * the constructor. Each method first asks StubUtil whether it is stubbed; if so it returns canned
 * zones whose names and first WWNs vary with the static callNumber counter, adds a third zone on
 * even calls, and can throw an artificial DaoException on calls divisible by three. Otherwise each
 * returned DTO is turned into a zone by LsanZonesFactory, and any failure is wrapped in a
 * DaoException. The fabric lookup also stores the zones on the fabric and returns the fabric's own
 * collection.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.StubUtil;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZoneImpl;
import com.obroren.dm.fcr.LsanZonesFactory;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LsanZoneDaoImpl implements LsanZoneDao{
	
	/**
	 * Class name passed to getAllInstances to list every zone.
	 */
	public static final String OBROREN_LSAN_ZONE = "Obroren_LsanZone";
	/**
	 * Association followed from a fabric DTO to reach the zones of that fabric.
	 */
	public static final String OBROREN_ASSOC_LSAN_ZONE_IN_FABRIC = "LSAN_ZONE_IN_FABRIC";
	/** The SessionContext for this Object.*/
	private  SessionContext sessionContext;
	/** The DataSource for this Object.*/
	private  DataSource ds;
	/** The ResponseFilter for this Object.*/
	private  ResponseFilter responseFilter;
	
	/**
	 * Static, so one counter is shared by all instances and by both stub paths; each stubbed call
	 * advances it once, even when it throws.
	 */
	private static int callNumber = 0;
	
	
	
	public LsanZoneDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
    {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }
	
	
	/**
	 * Returns a new collection on each call; with no zones in the data source it is empty.
	 */
	public Collection getAllLsanZones() throws DaoException {
		
		if ( StubUtil.isStubbed( getClass().getName() + "." + "getAllLsanZones" ))
		{
			Collection zones = new ArrayList();
			
			LsanZoneImpl zoneImplOne = new LsanZoneImpl();
			zoneImplOne.setFabricId(1);
			zoneImplOne.setZoneName("LSAN_ZONE_F1"+callNumber);
			Collection wwns = new ArrayList();
			wwns.add(WWN.fromString("11:22:33:44:55:66:77:80"));
			wwns.add(WWN.fromString("11:22:33:44:55:66:77:81"));
			wwns.add(WWN.fromString("11:22:33:44:55:66:77:88"));
			wwns.add(WWN.fromString("11:22:33:44:55:66:77:89"));
			
			zoneImplOne.setWwnList(wwns);
			
			zones.add(zoneImplOne);
			
			LsanZoneImpl zoneImplTwo = new LsanZoneImpl();
			zoneImplTwo.setFabricId(100);
			zoneImplTwo.setZoneName("LSAN_ZONE_1_F100");
			Collection wwnsTwo = new ArrayList();
			// The last group comes from the counter, so on call 5 the string is
			// "11:22:33:44:55:66:77:5".
			wwnsTwo.add(WWN.fromString("11:22:33:44:55:66:77:"+callNumber));
			wwnsTwo.add(WWN.fromString("11:22:33:44:55:66:77:81"));
			wwnsTwo.add(WWN.fromString("11:22:33:44:55:66:77:88"));
			wwnsTwo.add(WWN.fromString("11:22:33:44:55:66:77:89"));
			wwnsTwo.add(WWN.fromString("00:22:33:44:55:66:88:AB"));
			
			zoneImplTwo.setWwnList(wwnsTwo);
			zones.add(zoneImplTwo);
			
			// Only even calls get this third zone: calls 0, 2, 4 return three zones, odd calls
			// return two.
			if ( (callNumber % 2) == 0)
			{
			
			
			LsanZoneImpl zoneImplThree = new LsanZoneImpl();
			zoneImplThree.setFabricId(100);
			zoneImplThree.setZoneName("LSAN_ZONE_1_F101");
			Collection wwsnTh = new ArrayList();
			wwsnTh.add(WWN.fromString("11:22:33:44:55:66:77:"+callNumber));
			wwsnTh.add(WWN.fromString("11:22:33:44:55:66:77:81"));
			wwsnTh.add(WWN.fromString("11:22:33:44:55:66:77:88"));
			wwsnTh.add(WWN.fromString("11:22:33:44:55:66:77:89"));
			wwsnTh.add(WWN.fromString("00:22:33:44:55:66:88:AB"));
			
			zoneImplThree.setWwnList(wwsnTh);
			
			zones.add(zoneImplThree);
			}
			
			 // Checked after the list is built; on calls 0, 3, 6 it throws only if StubUtil also
			 // allows an error, and the counter still advances so the next call differs.
			 if (  (callNumber % 3) == 0 && StubUtil.shouldIntroduceError( getClass().getName() + "." + "getAllLsanZones" ) )
		    		{
		    			callNumber++;
		    			throw new DaoException("Artificial error all zones introduced in stub");
		    		}
				callNumber++;
			return zones;
		}		
	
		Collection zones = new ArrayList();
		
		// get all the zones in the data source
		try {
			DAO dao = DaoFactory.getInstance().getDao( sessionContext, ds, responseFilter );
			Collection evaluatedZones = dao.getAllInstances(OBROREN_LSAN_ZONE);
			DTO zoneInstance;
			LsanZone zone;
			
			for ( java.util.Iterator i = evaluatedZones.iterator(); i.hasNext(); )
			{
				zoneInstance = (DTO)i.next(); 
				
				// Unlike getLsanZonesForFabric, no fabric is attached to these zones.
				zone = LsanZonesFactory.createLsanZone (zoneInstance);
				zones.add(zone);
				
				
			}
			
		} catch (Exception e)
        {
            // Wraps any failure, including one from the factory, so no partial list is returned.
            throw new DaoException (e);
        }
		
		
		
		return zones;
	}
	
	
	public Collection getLsanZonesForFabric(LsanFabric fabric) throws DaoException {
		
		if ( StubUtil.isStubbed( getClass().getName() + "." + "getLsanZonesForFabric" ))
		{
			Collection zones = new ArrayList();
			
			LsanZoneImpl zoneImplOne = new LsanZoneImpl();
			// Stub zones take their id and back-link from the argument, whatever fabric is passed.
			zoneImplOne.setFabricId(fabric.getFabricId());
			zoneImplOne.setLsanFabric(fabric);
			zoneImplOne.setZoneName("LSAN_ZONE_F1"+callNumber);
			Collection wwns = new ArrayList();
			wwns.add(WWN.fromString("11:22:33:44:55:66:77:80"));
			wwns.add(WWN.fromString("11:22:33:44:55:66:77:81"));
			wwns.add(WWN.fromString("11:22:33:44:55:66:77:88"));
			wwns.add(WWN.fromString("11:22:33:44:55:66:77:89"));
			
			zoneImplOne.setWwnList(wwns);
			
			zones.add(zoneImplOne);
			
			LsanZoneImpl zoneImplTwo = new LsanZoneImpl();
			zoneImplTwo.setFabricId(fabric.getFabricId());
			zoneImplTwo.setLsanFabric(fabric);
			zoneImplTwo.setZoneName("LSAN_ZONE_1_F100");
			Collection wwnsTwo = new ArrayList();
			wwnsTwo.add(WWN.fromString("11:22:33:44:55:66:77:"+callNumber));
			wwnsTwo.add(WWN.fromString("11:22:33:44:55:66:77:81"));
			wwnsTwo.add(WWN.fromString("11:22:33:44:55:66:77:88"));
			wwnsTwo.add(WWN.fromString("11:22:33:44:55:66:77:89"));
			wwnsTwo.add(WWN.fromString("00:22:33:44:55:66:88:AB"));
			
			zoneImplTwo.setWwnList(wwnsTwo);
			zones.add(zoneImplTwo);
			
			if ( (callNumber % 2) == 0)
			{
			
			
			LsanZoneImpl zoneImplThree = new LsanZoneImpl();
			zoneImplThree.setFabricId(fabric.getFabricId());
			zoneImplThree.setLsanFabric(fabric);
			zoneImplThree.setZoneName("LSAN_ZONE_1_F101");
			Collection wwsnTh = new ArrayList();
			wwsnTh.add(WWN.fromString("11:22:33:44:55:66:77:"+callNumber));
			wwsnTh.add(WWN.fromString("11:22:33:44:55:66:77:81"));
			wwsnTh.add(WWN.fromString("11:22:33:44:55:66:77:88"));
			wwsnTh.add(WWN.fromString("11:22:33:44:55:66:77:89"));
			wwsnTh.add(WWN.fromString("00:22:33:44:55:66:88:AB"));
			
			zoneImplThree.setWwnList(wwsnTh);
			
			zones.add(zoneImplThree);
			}
			
			
			 if (  (callNumber % 3) == 0 && StubUtil.shouldIntroduceError( getClass().getName() + "." + "getLsanZonesForFabric" ) )
		    		{
		    			callNumber++;
		    			throw new DaoException("Artificial error zone for fabric introduced in stub");
		    		}
			 
			 // The stub hands the same local collection to the fabric and returns it directly.
			 fabric.setLsanZones(zones);
			 callNumber++;
			 
			return zones;
		}		
	
		Collection zones = new ArrayList();
		
		DTO fabricDto;
		LsanZone zone;
		try {
			DAO dao = DaoFactory.getInstance().getDao( sessionContext, ds, responseFilter );
			
			// A DTO holding only FabricID names the fabric as the association's source; the fabric
			// itself is not fetched first.
			Map properties = new HashMap( 1 );
			String fabricId = new Integer(fabric.getFabricId()).toString();
            Property idProperty = new Property("FabricID", fabricId);
            properties.put( idProperty.getName(), idProperty );
            fabricDto = new DtoImpl( LsanFabricDaoImpl.OBROREN_LSAN_FABRIC, properties );
			
			Collection evaluatedZones = dao.getAllAssociatedInstances(fabricDto, OBROREN_ASSOC_LSAN_ZONE_IN_FABRIC);
			
			for ( java.util.Iterator i = evaluatedZones.iterator(); i.hasNext(); )
			{
				
				DTO zoneDto = (DTO)i.next();
				
				zone = LsanZonesFactory.createLsanZone (zoneDto);
				// Each zone links back to the fabric it was requested for.
				zone.setLsanFabric(fabric);
				
				zones.add(zone);
				
				
			}
			
			// The return below reads the zones back through fabric.getLsanZones(false), so the
			// caller gets the fabric's map values rather than this local list.
			fabric.setLsanZones(zones);
		} catch (Exception e)
        {
            // The fabric keeps its earlier zones if this fails before setLsanZones runs.
            throw new DaoException (e);
        }
		
		// make sure we return it from the collection of fabric.
		return fabric.getLsanZones(false).values();
	}

}
