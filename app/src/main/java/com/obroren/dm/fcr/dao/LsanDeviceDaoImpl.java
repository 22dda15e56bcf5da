/*
 * Loads LSAN device ports and splits them into a physical collection and a proxy collection. Three
 * queries feed createDevices: all device instances, those associated with a fabric found by
 * FabricID, and those associated with a zone found by fabricId and zone name. createDevices drops
 * devices whose state is ABSENT, builds each device through LsanDeviceFactory and sorts it by
 * whether it is an LsanPhysicalDevicePort. The fabric and zone queries store both collections on
 * the fabric or zone and return a combined list read back from it, while the all-devices query
 * fills collections supplied by the caller. When StubUtil flags a method name, fixed devices are
 * built locally and the shared static callNumber advances. DAO failures surface as DaoException.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.StubUtil;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicePortImpl;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanPhysicalDevicePort;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 *         This implementation calls the LsanDeviceFactory to instantiate individual Lsan devices.
 *
 */

public class LsanDeviceDaoImpl implements LsanDeviceDao {

    /**
     * Class read directly by getAllLsanDevices; the two names below are the associations passed to
     * getAllAssociatedInstances.
     */
    public static final String OBROREN_LSAN_DEVICE = "Obroren_LsanDevice";
	public static final String OBROREN_ASSOC_LSAN_DEVICE_IN_FABRIC = "LSAN_DEVICE_IN_FABRIC";
	public static final String OBROREN_ASSOC_LSAN_DEVICE_IN_ZONE = "LSAN_DEVICE_IN_ZONE";
	
    private static boolean stub = false;
    /**
     * Static, so every instance and all three methods share one counter. Each StubUtil branch adds
     * one before returning or throwing; this varies the PIDs and the WWN of the third device,
     * decides whether the third devices appear, and decides when an error may be raised.
     */
    private static int callNumber = 0;

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public LsanDeviceDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }


	/**
	 * The caller's collections are appended to, never cleared, so the returned list also holds
	 * anything they already contained, physical devices first and then proxy devices. Both must be
	 * non-null.
	 */
	public Collection getAllLsanDevices(Collection physicalDevices, Collection proxyDevices) throws DaoException {
	    String caller = this.getClass().getName() + "."
	    + "getAllLsanDevices";

	    if (StubUtil.isStubbed(caller)) {
	    	LsanDevicePortImpl physicalDevice1 =  new LsanPhysicalDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:80"));
	    	physicalDevice1.setRole(1);
	    	physicalDevice1.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:80"));
	    	physicalDevice1.setPid(new PID("1A1".getBytes()));
	    	physicalDevice1.setState("ACTIVE");
	    	physicalDevices.add(physicalDevice1);

	    	LsanDevicePortImpl physicalDevice2 =  new LsanPhysicalDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:81"));
	    	physicalDevice2.setRole(1);
	    	physicalDevice2.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
	    	physicalDevice2.setPid(new PID(("1A" + callNumber).getBytes()));
	    	physicalDevice2.setState("ACTIVE");
	    	physicalDevices.add(physicalDevice2);

	    	// The third device of each kind appears only when callNumber is even, so callNumber 0
	    	// yields three physical and three proxy devices and callNumber 1 yields two of each.
	    	if (callNumber % 2 == 0) {
	    		// The last WWN byte is "1" followed by callNumber, so 0 gives "10" and 2 gives
	    		// "12".
	    		LsanDevicePortImpl physicalDevice3 =  new LsanPhysicalDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:" + "1" + callNumber));
	    		physicalDevice3.setRole(1);
	    		physicalDevice3.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
	    		physicalDevice3.setPid(new PID(("1A" + callNumber).getBytes()));
	    		physicalDevice3.setState("ACTIVE");
		    	physicalDevices.add(physicalDevice3);
	    	}

	    	LsanProxyDevicePortImpl proxyDevice1 =  new LsanProxyDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:88"));
	    	proxyDevice1.setRole(2);
	    	proxyDevice1.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:88"));
	    	proxyDevice1.setPhysicalFabricId(100);
	    	proxyDevice1.setPid(new PID(("9A" + callNumber).getBytes()));
	    	proxyDevice1.setPhysicalPid(new PID(("8A" + callNumber).getBytes()));
	    	proxyDevice1.setState("ACTIVE");
	    	proxyDevices.add(proxyDevice1);


	    	LsanProxyDevicePortImpl proxyDevice2 =  new LsanProxyDevicePortImpl(100, WWN.fromString("11:22:33:44:55:66:77:80"));
	    	proxyDevice2.setRole(2);
	    	proxyDevice2.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
	    	proxyDevice2.setPhysicalFabricId(1);
	    	proxyDevice2.setPid(new PID(("7A" + callNumber).getBytes()));
	    	proxyDevice2.setPhysicalPid(new PID(("6A" + callNumber).getBytes()));
	    	proxyDevice2.setState("ACTIVE");
	    	proxyDevices.add(proxyDevice2);

	    	if (callNumber % 2 == 0) {
		    	LsanProxyDevicePortImpl proxyDevice3 =  new LsanProxyDevicePortImpl(1, WWN.fromString("BB:22:33:44:55:66:77:89"));
		    	proxyDevice3.setRole(2);
		    	proxyDevice3.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
		    	proxyDevice3.setPhysicalFabricId(100);
		    	proxyDevice3.setPid(new PID(("7A" + callNumber).getBytes()));
		    	proxyDevice3.setPhysicalPid(new PID(("6A" + callNumber).getBytes()));
		    	proxyDevice3.setState("ACTIVE");
		    	proxyDevices.add(proxyDevice3);

	    	}


	    	// An error is possible only when callNumber is a multiple of 3 and StubUtil asks for
	    	// one. The counter advances either way, so a throw at 3 is followed by a normal call
	    	// at 4. The caller's collections already hold the added devices when the exception is
	    	// thrown.
	    	if ((callNumber % 3 == 0 && StubUtil.shouldIntroduceError(caller))) {
	    		callNumber ++;
	    		throw new DaoException("Artificial error all devices introduced in stub");
	    	} else {
	    		callNumber ++;
	    		Collection devices =  new ArrayList();
	    		devices.addAll(physicalDevices);
	    		devices.addAll(proxyDevices);
	    		return devices;
	    	}
	    }

	    else {
			try {
				DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
				
				// Reads every Obroren_LsanDevice instance without filtering. Passing null leaves
				// each device's fabric unset.
				Collection dtos = dao.getAllInstances(LsanDeviceDaoImpl.OBROREN_LSAN_DEVICE);

				Iterator i = dtos.iterator();
				// No fabric is passed, so these devices get no LsanFabric; the filled collections
				// are combined after the try.
				createDevices(physicalDevices, proxyDevices, dtos, null);

			} catch (Exception e) {
				throw new DaoException(e);
			}

		}
	    // Reached only after the DAO branch; the StubUtil branch has already returned or thrown.
	    Collection devices =  new ArrayList();
		devices.addAll(physicalDevices);
		devices.addAll(proxyDevices);
	    return devices;

	}
	
	
	/**
	 * fabric must be non-null, since both branches read its id before any other work.
	 */
	public Collection getLsanDevicesForFabric(LsanFabric fabric) throws DaoException {
	    String caller = this.getClass().getName() + "."
	    + "getLsanDevicesForFabric";

	    if (StubUtil.isStubbed(caller)) {
	    	Collection physicalDevices = new ArrayList();
	    	
	    	LsanPhysicalDevicePortImpl physicalDevice1 =  new LsanPhysicalDevicePortImpl(fabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:80"));
	    	physicalDevice1.setLsanFabric(fabric);
	    	physicalDevice1.setRole(1);
	    	physicalDevice1.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:80"));
	    	physicalDevice1.setPid(new PID("1A1".getBytes()));
	    	physicalDevice1.setState("ACTIVE");
	    	physicalDevices.add(physicalDevice1);

	    	LsanPhysicalDevicePortImpl physicalDevice2 =  new LsanPhysicalDevicePortImpl(fabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:81"));
	    	physicalDevice2.setLsanFabric(fabric);
	    	physicalDevice2.setRole(1);
	    	physicalDevice2.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
	    	physicalDevice2.setPid(new PID(("1A" + callNumber).getBytes()));
	    	physicalDevice2.setState("ACTIVE");
	    	physicalDevices.add(physicalDevice2);
	    	// The fabric's collections are replaced before the error check below, so they hold
	    	// these devices even when the method throws.
	    	fabric.setPhysicalDevices(physicalDevices);
	    	Collection proxyDevices = new ArrayList();
	    	
	    	LsanProxyDevicePortImpl proxyDevice1 =  new LsanProxyDevicePortImpl(fabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:88"));
	    	proxyDevice1.setLsanFabric(fabric);
	    	proxyDevice1.setRole(2);
	    	proxyDevice1.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:88"));
	    	proxyDevice1.setPhysicalFabricId(100);
	    	proxyDevice1.setPid(new PID(("1A" + callNumber).getBytes()));
	    	proxyDevice1.setPhysicalPid(new PID(("1A" + callNumber).getBytes()));
	    	proxyDevice1.setState("ACTIVE");
	    	proxyDevices.add(proxyDevice1);


	    	LsanProxyDevicePortImpl proxyDevice2 =  new LsanProxyDevicePortImpl(fabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:89"));
	    	proxyDevice2.setLsanFabric(fabric);
	    	proxyDevice2.setRole(2);
	    	proxyDevice2.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
	    	proxyDevice2.setPhysicalFabricId(100);
	    	proxyDevice2.setPid(new PID(("2A" + callNumber).getBytes()));
	    	proxyDevice2.setPhysicalPid(new PID(("2A" + callNumber).getBytes()));
	    	proxyDevice2.setState("ACTIVE");
	    	proxyDevices.add(proxyDevice2);
	    	fabric.setProxyDevices(proxyDevices);

	    	if ((callNumber % 3 == 0 && StubUtil.shouldIntroduceError(caller))) {
	    		callNumber ++;
	    		throw new DaoException("Artificial error devices for fabric introduced in stub");
	    	} else {
	    		callNumber ++;
	    		Collection devices =  new ArrayList();
	    		devices.addAll(physicalDevices);
	    		devices.addAll(proxyDevices);
	    		return devices;
	    	}
	    }

	    else {
			try {
				DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
				Map filledInProperties = new HashMap(1);
				// The fabric id is sent as a decimal string, so 128 becomes "128".
				String fabricIdStr = new Integer(fabric.getFabricId()).toString();
				Property fabIdProp = new Property("FabricID", fabricIdStr) ;
				filledInProperties.put(fabIdProp.getName(), fabIdProp);
				
				// The fabric instance is the search key, and the association name selects the
				// device instances reached from it.
				DTO searchDto = new DtoImpl("Obroren_Fabric", filledInProperties);
				
				Collection instanceDtos = dao.getAllAssociatedInstances(searchDto, LsanDeviceDaoImpl.OBROREN_ASSOC_LSAN_DEVICE_IN_FABRIC);

				Iterator i = instanceDtos.iterator();
				
				Collection physicalDevices = new ArrayList();
				Collection proxyDevices = new ArrayList();

				// Passing the fabric sets it on every device that is built.
				createDevices(physicalDevices, proxyDevices, instanceDtos, fabric);

				// Both collections are stored only after every DTO has converted, so a failure in
				// createDevices leaves the fabric's earlier collections untouched.
				fabric.setPhysicalDevices(physicalDevices);
				fabric.setProxyDevices(proxyDevices);

			} catch (Exception e) {
				throw new DaoException(e);
			}

	    	Collection devices =  new ArrayList();
	    	// The result is read back from the fabric's maps, so its contents and order come from
	    	// how LsanFabric stores them, not from the lists just built.
	    	Collection physicalDevices = fabric.getPhysicalDevices(false).values();
	    	Collection proxyDevices = fabric.getProxyDevices(false).values();
			devices.addAll(physicalDevices);
			devices.addAll(proxyDevices);
			return devices;
		}
	}

	
	/**
	 * Fills the two collections in the order of instanceDtos. A failure part way through leaves
	 * the devices already added in place and is printed, then wrapped in DaoException.
	 */
	private void createDevices(Collection physicalDevices,
			Collection proxyDevices, Collection instanceDtos, LsanFabric lsanFabric) throws DaoException {
		Iterator i = instanceDtos.iterator();
		
	
		try {
			while (i.hasNext()) {
				DTO dto = (DTO) i.next();
				Property stateProp = dto.getProperty("state");
				// Each instance must carry state; one without it stops the whole load.
				if (stateProp == null) {
					throw new MissingAttributeException("state");
				}

				String value = ((String) stateProp.getValue()).trim();
				
				// The comparison trims and ignores case, so " absent " is skipped too.
				if (value.equalsIgnoreCase("ABSENT"))
					continue;
				
				LsanDevicePort device = LsanDeviceFactory.createLsanDevice(dto);
				// A null fabric, as in getAllLsanDevices, leaves the factory's device without a
				// fabric.
				if (lsanFabric != null) {
					device.setLsanFabric(lsanFabric);	
				}
				

				// Any device that is not an LsanPhysicalDevicePort goes to the proxy collection.
				if (device instanceof LsanPhysicalDevicePort)
					physicalDevices.add(device);
				else
					proxyDevices.add(device);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new DaoException(e);
		}
	}

	/**
	 * zone must be non-null. The DAO branch stores both collections on the zone and then returns
	 * them read back from it.
	 */
	public Collection getLsanDevicesForZone(LsanZone zone) throws DaoException {
	    String caller = this.getClass().getName() + "."
	    + "getLsanDevicesForZone";

	    if (StubUtil.isStubbed(caller)) {
	    	Collection physicalDevices = new ArrayList();
	    	
	    	LsanPhysicalDevicePortImpl physicalDevice1 =  new LsanPhysicalDevicePortImpl(zone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:80"));
	    	physicalDevice1.setRole(1);
	    	physicalDevice1.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:80"));
	    	physicalDevice1.setPid(new PID("1A1".getBytes()));
	    	physicalDevice1.setState("ACTIVE");
	    	physicalDevices.add(physicalDevice1);

	    	LsanPhysicalDevicePortImpl physicalDevice2 =  new LsanPhysicalDevicePortImpl(zone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:81"));
	    	physicalDevice2.setRole(1);
	    	physicalDevice2.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
	    	physicalDevice2.setPid(new PID(("1A" + callNumber).getBytes()));
	    	physicalDevice2.setState("ACTIVE");
	    	physicalDevices.add(physicalDevice2);
	    	// As with the fabric, the zone's collections are replaced before the error check, so
	    	// they stay set even when the method throws.
	    	zone.setPhysicalDevices(physicalDevices);
	    	Collection proxyDevices = new ArrayList();
	    	
	    	LsanProxyDevicePortImpl proxyDevice1 =  new LsanProxyDevicePortImpl(zone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:88"));
	    	proxyDevice1.setRole(2);
	    	proxyDevice1.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:88"));
	    	proxyDevice1.setPhysicalFabricId(100);
	    	proxyDevice1.setPid(new PID(("1A" + callNumber).getBytes()));
	    	proxyDevice1.setPhysicalPid(new PID(("1A" + callNumber).getBytes()));
	    	proxyDevice1.setState("ACTIVE");
	    	proxyDevices.add(proxyDevice1);


	    	LsanProxyDevicePortImpl proxyDevice2 =  new LsanProxyDevicePortImpl(zone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:89"));
	    	proxyDevice2.setRole(2);
	    	proxyDevice2.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
	    	proxyDevice2.setPhysicalFabricId(100);
	    	proxyDevice2.setPid(new PID(("2A" + callNumber).getBytes()));
	    	proxyDevice2.setPhysicalPid(new PID(("2A" + callNumber).getBytes()));
	    	proxyDevice2.setState("ACTIVE");
	    	proxyDevices.add(proxyDevice2);
	    	zone.setProxyDevices(proxyDevices);

	    	if ((callNumber % 3 == 0 && StubUtil.shouldIntroduceError(caller))) {
	    		callNumber ++;
	    		throw new DaoException("Artificial error devices for zone introduced in stub");
	    	} else {
	    		callNumber ++;
	    		Collection devices =  new ArrayList();
	    		devices.addAll(physicalDevices);
	    		devices.addAll(proxyDevices);
	    		return devices;
	    	}
	    }

	    else {
			try {
		    	DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
		    	Map filledInProperties = new HashMap(1);
				String fabricIdStr = new Integer(zone.getFabricId()).toString();
				// The key is "fabricId" here but "FabricID" for Obroren_Fabric; each class has its
				// own property names, so the case must stay as written.
				Property fabIdProp = new Property("fabricId", fabricIdStr) ;
				filledInProperties.put(fabIdProp.getName(), fabIdProp);
				// The zone is found by fabric id and zone name together; the name is sent as the
				// zone gives it.
				Property zoneNameProp = new Property("lsanZoneName", zone.getZoneName()) ;
				filledInProperties.put(zoneNameProp.getName(), zoneNameProp);
				
				DTO searchDto = new DtoImpl("Obroren_LsanZone", filledInProperties);
				
				Collection instanceDtos = dao.getAllAssociatedInstances(searchDto, LsanDeviceDaoImpl.OBROREN_ASSOC_LSAN_DEVICE_IN_ZONE);

				Iterator i = instanceDtos.iterator();
				
				Collection physicalDevices = new ArrayList();
				Collection proxyDevices = new ArrayList();

				// Devices get the zone's LsanFabric; if that is null, createDevices leaves their
				// fabric unset.
				createDevices(physicalDevices, proxyDevices, instanceDtos, zone.getLsanFabric());

				// Stored only after all DTOs convert, so a failure leaves the zone's earlier
				// collections unchanged.
				zone.setPhysicalDevices(physicalDevices);
				zone.setProxyDevices(proxyDevices);

			} catch (Exception e) {
				e.printStackTrace();
				throw new DaoException(e);
			}

	    	Collection devices =  new ArrayList();
	    	// Read back from the zone's maps, so the order follows how LsanZone stores devices,
	    	// with physical devices first.
	    	Collection physicalDevices = zone.getPhysicalDevices(false).values();
	    	Collection proxyDevices = zone.getProxyDevices(false).values();
			devices.addAll(physicalDevices);
			devices.addAll(proxyDevices);
			return devices;
		}
	    		

	}

}
