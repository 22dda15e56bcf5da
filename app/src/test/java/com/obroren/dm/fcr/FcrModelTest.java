/*
 * Tests the FC routing model against a switch served by StandInApplet, with SessionInfo and
 * AdvSwitchFactory set to that switch once for the class. Reads go through the factory singletons
 * (LSAN fabrics, devices, routers, the switch) and an EX-port DAO. Writes go through FCRController
 * and a raw Obroren_Switch object write. Changes made by one test, such as the backbone's new
 * fabric ID or a new router port cost, stay on the shared switch for later tests. Each test that
 * turns FC routing off turns it back on before it ends.
 */
package com.obroren.dm.fcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.EXPortDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.StandInApplet;
import com.obroren.web.fcr.FCRController;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FC routing's model against the switch stand-in, signed in as admin, as the FCR admin screens use it: fabrics,
 * backbone fabric ID and FC routing on/off, EX-ports and router port cost, LSAN zones and devices.
 * One stand-in for the class: the FCR factories are singletons bound to the first session.
 */
public class FcrModelTest {
    private static final StandInApplet standIn = new StandInApplet();

    @BeforeClass
    public static void start() throws Exception {
        standIn.start();
        SessionInfo.setSessionUrl(standIn.sw.getBaseUrl());
        // The switch factory needs both the applet context and a code base URL taken from the same
        // switch as the session.
        AdvSwitchFactory.getInstance().setContext(standIn.applet);
        AdvSwitchFactory.getInstance().setCodeBase(new URL(standIn.sw.getBaseUrl()));
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.stop();
    }

    /**
     * Reads the fabrics with a refresh and looks one up by the key built from its fabric ID. It
     * yields null when no fabric has that ID, as happens to ID 1 once the backbone moves to 5.
     */
    private static LsanFabric fabric(int id) {
        return (LsanFabric) LsanFabricFactory.getInstance().getAllLsanFabrics(true).getLsanFabrics().get(LsanFabricImpl.getKey(id));
    }

    /** As FabricIDConfigurationDlg.setFCREnable: IsFCREnabled on the switch's Obroren_Switch. */
    private static void setFCREnabled(boolean on) throws Exception {
        // The instance to change is picked by CreationClassName and by Name, which is the switch's
        // WWN. IsFCREnabled carries "1" or "0".
        Map props = new HashMap();
        props.put("CreationClassName", new Property("CreationClassName", "Obroren_Switch"));
        props.put("Name", new Property("Name", AdvSwitchFactory.getInstance().getSwitch(true).getWwn()));
        props.put("IsFCREnabled", new Property("IsFCREnabled", on ? "1" : "0"));
        // The write goes through the generic DAO on the current session URL, as the dialog does,
        // not through the switch model.
        DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter()).setObject(new DtoImpl("Obroren_Switch", props));
    }

    /** The backbone and edge fabrics; the backbone fabric ID is set only with FC routing off, and only 1..128. */
    @Test(timeout = 30000)
    public void fabricsAndBackboneFabricId() throws Exception {
        LsanFabric backbone = fabric(1);
        assertEquals(LsanFabric.FABRIC_TYPE_BACKBONE, backbone.getFabricType());
        assertEquals(standIn.sw.getState().getSwitchName(), backbone.getSwitchName());
        LsanFabric edge = fabric(2);
        // Edge fabrics report fabric type 1.
        assertEquals(1, edge.getFabricType());
        assertEquals("edge2", edge.getSwitchName());
        assertEquals(WWN.fromString("10:00:00:05:1e:00:02:01").toString(), edge.getSwitchWwn().toString());
        assertTrue(AdvSwitchFactory.getInstance().getSwitch(true).isFCREnabled());

        // With FC routing on, the request to move the backbone to ID 5 is refused and fabric 1 is
        // still listed.
        backbone.setRequestedFabricId(5);
        try {
            new FCRController().updateBackBoneFabricID(backbone);
            fail("the switch keeps the fabric ID while FC routing is on");
        } catch (DaoException expected) {
            assertNotNull(fabric(1));
        }
        setFCREnabled(false);
        assertFalse(AdvSwitchFactory.getInstance().getSwitch(true).isFCREnabled());
        // With routing off, the same request succeeds: the backbone is now listed under ID 5 and
        // nothing is listed under 1.
        new FCRController().updateBackBoneFabricID(backbone);
        assertEquals(LsanFabric.FABRIC_TYPE_BACKBONE, fabric(5).getFabricType());
        assertEquals(null, fabric(1));

        LsanFabric moved = fabric(5);
        // 200 is outside 1..128, so the update is refused and the fabric stays at ID 5.
        moved.setRequestedFabricId(200);
        try {
            new FCRController().updateBackBoneFabricID(moved);
            fail("fabric IDs are 1..128");
        } catch (DaoException expected) {
            assertNotNull(fabric(5));
        }
        // Routing is turned back on, so the tests that follow see the switch as it started.
        setFCREnabled(true);
        assertTrue(AdvSwitchFactory.getInstance().getSwitch(true).isFCREnabled());
    }

    /** FC routing cannot be turned on without the FCR licence. */
    @Test(timeout = 30000)
    public void fcrNeedsItsLicence() throws Exception {
        // The licence flag is changed on the switch state directly. The finally block restores it
        // and re-enables routing even if an assertion fails.
        standIn.sw.getState().set("license.fcr", "missing");
        try {
            // Routing is turned off first, so the enable below is a real off-to-on change that the
            // licence check applies to.
            setFCREnabled(false);
            try {
                setFCREnabled(true);
                fail("enabled without the licence");
            } catch (Exception expected) {
                assertFalse(AdvSwitchFactory.getInstance().getSwitch(true).isFCREnabled());
            }
        } finally {
            standIn.sw.getState().set("license.fcr", "present");
            setFCREnabled(true);
        }
    }

    /** The EX-port's fabric, neighbour and router port cost; a new cost is what the next read shows. */
    @Test(timeout = 30000)
    public void exPortAndRouterPortCost() throws Exception {
        // An EX-port DAO is built directly on the session URL, so properties are read from the
        // switch and not from a cache.
        EXPortDaoImpl dao = new EXPortDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter());
        // The port at slot 0, number 14 is set up on the switch as an EX-port facing fabric 2.
        Port port = AdvSwitchFactory.getInstance().getSwitch(true).getPortBasedOnSlot(0, 14);
        assertEquals("EX-Port", port.getAllowPortType());
        ExPortProperties ex = dao.getExPortPropertiesForPort(port);
        // Read problems are recorded on the port rather than thrown, so the port must carry no
        // error, and any errors become the failure message.
        assertFalse(String.valueOf(port.getAllErrors()), port.hasError());
        assertEquals(2, ex.getFabricID());
        assertEquals(1000, ex.getFCRRouterPortCost());
        assertEquals("edge2", ex.getNeighborSwitchName());

        // The new cost is written through the controller's static setter and then read back
        // through a fresh DAO call.
        FCRController.setFCRRouterPortCost(2500, port);
        assertEquals(2500, dao.getExPortPropertiesForPort(port).getFCRRouterPortCost());
    }

    /** The LSAN zones of a fabric with their present and offline members; physical and proxy devices. */
    @Test(timeout = 30000)
    public void lsanZonesAndDevices() throws Exception {
        LsanFabric f3 = fabric(3);
        // Fabric 3 is read with a refresh and holds exactly one LSAN zone.
        HashMap zones = f3.getLsanZones(true);
        assertEquals(1, zones.size());
        LsanZone zone = (LsanZone) zones.values().iterator().next();
        assertEquals("lsan_backup", zone.getZoneName());
        assertEquals(1, zone.getPhysicalDevices(true).size());
        // The physical members are read with a refresh and the proxy members from the cache. The
        // one offline member is listed by its WWN.
        assertEquals(1, zone.getProxyDevices(false).size());
        assertEquals("[" + WWN.fromString("10:00:00:00:c9:00:00:41") + "]", zone.getOfflineDevices().toString());

        LsanDevicesContainer all = LsanDeviceFactory.getInstance().getAllLsanDevices(true);
        assertEquals(2, all.getPhysicalDevices().size());
        assertEquals(2, all.getProxyDevices().size());
        // The physical device is keyed by its fabric ID (2) and its WWN. It has one proxy created
        // in fabric 3, whose physical fabric's switch is edge2.
        LsanPhysicalDevicePort physical = (LsanPhysicalDevicePort) all.getPhysicalDevices()
            .get(LsanDevicePortImpl.getKey(2, WWN.fromString("10:00:00:00:c9:00:00:21")));
        HashMap proxies = physical.getCreatedProxyDevices(false);
        assertEquals(1, proxies.size());
        LsanProxyDevicePort proxy = (LsanProxyDevicePort) proxies.values().iterator().next();
        assertEquals(3, proxy.getFabricId());
        assertEquals("edge2", proxy.getPhysicalLsanFabric().getSwitchName());
        assertEquals(1, physical.getLsanZones(true).size());

        // The routers container holds one router, and it reports the loopback address.
        RoutersContainer routers = RouterFactory.getInstance().getAllRouters(true);
        assertEquals(1, routers.getRouters().size());
        Router r = (Router) routers.getRouters().values().iterator().next();
        assertEquals("127.0.0.1", r.getIPV4Address());
    }

    /** A router of the container is found by its domain ID. */
    @Test(timeout = 30000)
    public void routerFoundByDomainId() throws Exception {
        RoutersContainer routers = RouterFactory.getInstance().getAllRouters(true);
        Router r = (Router) routers.getRouters().values().iterator().next();
        // An identity check: lookup by domain ID returns the very object held in the container,
        // not an equal copy.
        assertTrue(r == routers.getRouter(r.getDomainID()));
    }
}
