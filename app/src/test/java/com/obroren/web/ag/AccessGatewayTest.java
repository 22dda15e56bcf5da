package com.obroren.web.ag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.da.SessionInfo;
import com.obroren.web.common.StandInApplet;
import com.obroren.web.port.SwitchFCPortFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Access Gateway port configuration against the switch stand-in, signed in as admin: the port
 * groups the switch keeps, and the device WWN to N-port mapping saved through the CAL objects.
 */
public class AccessGatewayTest {
    private final StandInApplet standIn = new StandInApplet();

    @Before
    public void setUp() throws Exception {
        standIn.start();
        SessionInfo.setSessionUrl(standIn.sw.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    private static PortGroup group(List<PortGroup> groups, String id) {
        for (PortGroup g : groups) {
            if (id.equals(g.getGroupID())) {
                return g;
            }
        }
        return null;
    }

    /** The port groups and their N-port members, read again after the switch's groups changed. */
    @Test(timeout = 30000)
    public void readsThePortGroupsOfTheSwitch() throws Exception {
        List<PortGroup> groups = PortGroupFactory.getInstance().getAllPortGroups(true);
        PortGroup pg0 = group(groups, "0");
        assertNotNull(pg0);
        assertEquals("pg0", pg0.getGroupName());
        assertEquals("0,1", pg0.getGroupMembers());

        standIn.sw.getState().set("ag.group.2.name", "hosts");
        standIn.sw.getState().set("ag.group.2.members", "4");
        groups = PortGroupFactory.getInstance().getAllPortGroups(true);
        assertEquals(2, groups.size());
        assertEquals("hosts", group(groups, "2").getGroupName());
        assertTrue(PortGroupFactory.getInstance().getPortGroupPolicyInfo(false).isPGRPEnabled());
    }

    /** A device WWN mapped to an N-port is read back with its N-ports; after its removal it is gone. */
    @Test(timeout = 30000)
    public void mapsADeviceWwnToNPorts() throws Exception {
        SwitchFCPortFactory factory = SwitchFCPortFactory.getInstance();
        WWNPort p = new WWNPort();
        p.setWWN("10:00:00:00:c9:00:00:01");
        p.setPrimaryNPort("2");
        p.setSecondaryNPort("3");
        p.setPortGroupId(0);
        p.setFailoverEnabled(true);
        List<WWNPort> list = new ArrayList<WWNPort>();
        list.add(p);
        assertTrue(factory.saveWWNNPortMapping(list));

        List read = SwitchFCPortFactory.getAllWWNEntity(true);
        assertEquals(1, read.size());
        WWNPort back = (WWNPort) read.get(0);
        assertEquals("10:00:00:00:c9:00:00:01", back.getWWN());
        assertEquals("2", back.getPrimaryNPort());
        assertEquals("3", back.getSecondaryNPort());
        assertEquals(0, back.getPortGroupId());
        assertTrue(back.isFailoverEnabled());

        back.setPrimaryNPort("5");
        assertTrue(factory.configWWNPort(back));
        assertEquals("5", ((WWNPort) SwitchFCPortFactory.getAllWWNEntity(true).get(0)).getPrimaryNPort());

        assertTrue(factory.removeWWNNPortMapping(list));
        assertEquals(0, SwitchFCPortFactory.getAllWWNEntity(true).size());
    }
}
