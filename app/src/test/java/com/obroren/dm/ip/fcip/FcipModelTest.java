package com.obroren.dm.ip.fcip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.GigEStatisticsDao;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.SecurityPoliciesContainer;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.common.StandInApplet;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The FCIP model of an FCIP blade's GigE ports against the switch stand-in (a chassis with the blade at slot 3),
 * signed in as admin, as the port admin's GigE tab uses it: interfaces, routes and tunnels, adding an IP
 * interface, a tunnel created, changed and deleted, its IPsec policies and a verify read, the
 * port and tunnel statistics.
 */
public class FcipModelTest {
    private static final StandInApplet standIn = new StandInApplet();

    @BeforeClass
    public static void start() throws Exception {
        standIn.start();
        standIn.sw.getState().set("switch.slots", "3");
        SessionInfo.setSessionUrl(standIn.sw.getBaseUrl());
        AdvSwitchFactory.getInstance().setContext(standIn.applet);
        AdvSwitchFactory.getInstance().setCodeBase(new URL(standIn.sw.getBaseUrl()));
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.stop();
    }

    private static FCIPGigEPort port(int number) {
        HashMap ports = AdvSwitchFactory.getInstance().getSwitch(true).getAllGigEPortsOnSlot(3);
        return (FCIPGigEPort) ports.get(FCIPGigEPortImpl.getKey(3, number));
    }

    private static FCIPTunnel tunnel(FCIPGigEPort port, int index) {
        return (FCIPTunnel) port.getFCIPTunnels(true).get(FCIPTunnelImpl.getKey(port, index));
    }

    private static FCIPTunnelDaoImpl tunnelDao() {
        return new FCIPTunnelDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
    }

    /** The GigE port's IP interface, route and tunnel, as read from the switch. */
    @Test(timeout = 30000)
    public void gigEPortInterfacesRoutesAndTunnels() throws Exception {
        FCIPGigEPort ge0 = port(0);
        assertNotNull(ge0);
        assertTrue(ge0.isOnline());
        assertFalse(port(1).isOnline());

        HashMap interfaces = ge0.getIPInterfaces(true);
        assertEquals(1, interfaces.size());
        IPInterface iface = (IPInterface) interfaces.values().iterator().next();
        assertEquals("192.0.2.10", iface.getIPAddressStr());
        assertEquals(1500, iface.getMtuSize());

        HashMap routes = ge0.getIPRoutes(true);
        assertEquals(1, routes.size());
        assertEquals("192.0.2.1", ((IPRoute) routes.values().iterator().next()).getIPGatewayStr());

        FCIPTunnel t = tunnel(ge0, 0);
        assertNotNull(String.valueOf(ge0.getFCIPTunnels(false)), t);
        assertEquals("198.51.100.20", t.getRemoteIPAddressString());
        assertEquals(1000, t.getCommunicationRate());
        assertTrue(t.isCompressionEnabled());
        assertEquals("Up", t.getStatusDescription());
        assertEquals(16, t.getFCIPPortNumber());
        assertEquals(1500, t.getM_ipInterface().getMtuSize());
        assertTrue(port(1).getFCIPTunnels(true).isEmpty());
    }

    /** The in-band management interfaces, read again on a refresh, are the port's IP interfaces on the switch. */
    @Test(timeout = 30000)
    public void readsTheInbandInterfacesOnRefresh() throws Exception {
        HashMap inband = port(0).getInbandIPInterfaces(true);
        assertEquals(1, inband.size());
        assertEquals("192.0.2.10", ((IPInterface) inband.values().iterator().next()).getIPAddressStr());
    }

    /** A new IP interface is what the next read shows; a malformed address is refused. */
    @Test(timeout = 30000)
    public void addsAnIPInterface() throws Exception {
        FCIPGigEPort ge1 = port(1);
        IPInterfaceImpl iface = new IPInterfaceImpl(3, 1, IpAddress.fromString("192.0.2.30"), "255.255.255.0", 1400);
        iface.setGigEPort(ge1);
        ge1.checkIPInterfaceForAddition(iface);
        new IPInterfaceDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
            .createDomainObject(iface);
        HashMap read = port(1).getIPInterfaces(true);
        assertEquals(1, read.size());
        assertEquals(1400, ((IPInterface) read.values().iterator().next()).getMtuSize());

        assertFalse(FCIPTunnelImpl.isValidIP("192.0.2.300"));
        assertFalse(FCIPTunnelImpl.isValidIP("192.0.2"));
        assertTrue(FCIPTunnelImpl.isValidIP("192.0.2.31"));
        try {
            IPInterfaceImpl bad = new IPInterfaceImpl(3, 1, "192.0.2.300", 1500);
            new IPInterfaceDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
                .createDomainObject(bad);
            fail("the switch refuses a malformed address");
        } catch (DaoException expected) {
            assertEquals(1, port(1).getIPInterfaces(true).size());
        }
    }

    /** An IPv6 interface, which has no netmask, is copied for editing as the IP interface dialog does. */
    @Test(timeout = 30000)
    public void copiesAnIPv6InterfaceForEditing() throws Exception {
        IPInterfaceImpl iface = new IPInterfaceImpl(3, 1, "2001:db8::30/64", 1500);
        IPInterface copy = (IPInterface) iface.clone();
        assertEquals("2001:db8::30/64", copy.getIPAddressStr());
        assertNull(copy.getNetMask());
    }

    /** Two circuits of one tunnel on the same slot and VE port both stay in a map keyed by their keys. */
    @Test(timeout = 30000)
    public void circuitsOnOneVEPortHaveTheirOwnKeys() throws Exception {
        HashMap circuits = DomainObject.convertCollectionOfDomainObjectsToMap(
            Arrays.asList(new FCIPCircuitImpl(0, 3, 16), new FCIPCircuitImpl(1, 3, 16)));
        assertEquals(2, circuits.size());
        assertEquals(1, ((FCIPCircuit) circuits.get(FCIPCircuitImpl.getKey(3, 16, 1))).getCircuitNumber());
    }

    /** A tunnel created on the second GigE port, its rate changed, then deleted. */
    @Test(timeout = 30000)
    public void createsChangesAndDeletesATunnel() throws Exception {
        FCIPGigEPort ge1 = port(1);
        FCIPTunnelImpl t = new FCIPTunnelImpl(3, 1, 2);
        t.setGigEPort(ge1);
        t.setLocalIPAddress("192.0.2.30");
        t.setRemoteIPAddress("198.51.100.40");
        t.setLocalWwn("10:00:00:05:1e:00:00:01");
        t.setCommunicationRate(500);
        tunnelDao().createDomainObject(t);
        FCIPTunnel read = tunnel(port(1), 2);
        assertNotNull(read);
        assertEquals(500, read.getCommunicationRate());
        assertEquals(26, read.getFCIPPortNumber());

        t.setCommunicationRate(800, true);
        tunnelDao().updateDomainObject(t);
        assertEquals(800, tunnel(port(1), 2).getCommunicationRate());

        tunnelDao().removeDomainObject(t);
        assertNull(tunnel(port(1), 2));
    }

    /** The tunnel's IKE and IPsec policies; the free policy numbers. */
    @Test(timeout = 30000)
    public void tunnelPolicies() throws Exception {
        FCIPTunnel t = tunnel(port(0), 0);
        SecurityPoliciesContainer policies = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(true);
        IKEPolicy ike = policies.getIKEPolicy(t.getIKEPolicy());
        assertNotNull(ike);
        assertEquals(1, ike.getDHGroup());
        assertEquals("AES", policies.getIPSecPolicy(t.getIPSecPolicy()).getEncryptionAlgo());
        assertEquals(SecurityPoliciesContainer.MAX_POLICIES - 1, policies.getUnCreatedIKEPolicyNum().length);
        assertEquals(1, policies.getCreatedIPSecPolicyNum()[0]);
    }

    /** A VE port's tunnel QoS statistics, read without refresh after its circuits' QoS statistics were read. */
    @Test(timeout = 30000)
    public void readsATunnelsQosStatisticsAfterItsCircuits() throws Exception {
        FCIPPort ve = new FCIPPort(0, 16, "", 16, 3);
        ve.getXFCIPQOSStats(true);
        assertEquals(26214400L, ve.getFCIPQOSStats(false).getCompressedBytes());
    }

    /** The GigE port counters and the tunnel's QoS and TCP statistics. */
    @Test(timeout = 30000)
    public void portAndTunnelStatistics() throws Exception {
        GigEStatistics stats = GigEStatisticsDao.getGigEStatistics(port(0));
        assertEquals(41943040L, stats.getBytesReceived());
        assertEquals(2L, stats.getErrorCrc());
        FCIPQOSStats qos = FCIPQOSStatsFactory.getInstance().getFCIPQOSStatsDao().getFCIPQOSStats(3, 0, 0);
        assertEquals(26214400L, qos.getCompressedBytes());
        FCIPTCPStats data = FCIPTCPStatsFactory.getInstance().getFCIPTCPStatsDao().getFCIPTCPStats(3, 0, 0, "data");
        assertEquals(3L, data.getSenderReTransmits());
        assertEquals("data", data.getStatsType());
    }
}
