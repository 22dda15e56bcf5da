package com.obroren.web.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.StandInApplet;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Port administration against the switch stand-in, signed in as admin: the switch/slot/port model the
 * port admin builds from switch.html, and the port settings it posts to PortSetting.html,
 * read back the way the port admin's refresh reads them.
 */
public class PortAdministrationTest {
    private final StandInApplet standIn = new StandInApplet();
    private AdvSwitchFactory factory;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        factory = AdvSwitchFactory.getInstance();
        factory.setContext(standIn.applet);
        factory.setCodeBase(new URL(standIn.sw.getBaseUrl()));
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    private Port port(int number) {
        return factory.getADFilterSwitch(true).getPortBasedOnSlot(0, number);
    }

    /** The port block of one port as GeneralActionListener writes it. */
    private static String block(int port, String setting) {
        return "\n--BEGIN PORT 0 " + port + "\n" + setting + "\n--END PORT 0 " + port;
    }

    /** The switch, its slot and ports, with the names, states and types the switch reports. */
    @Test(timeout = 30000)
    public void loadsTheSwitchSlotAndPortModel() throws Exception {
        Switch sw = factory.getADFilterSwitch(true);
        assertEquals(standIn.sw.getState().getSwitchName(), sw.getSwitchName());
        assertEquals(standIn.sw.getState().getDomain(), sw.getDomainId());
        assertFalse(sw.isChassisBased());
        Slot[] slots = sw.getSlots();
        assertEquals(1, slots.length);
        assertEquals(standIn.sw.getState().getPortsPerSlot(), slots[0].getPorts().length);
        Port p0 = sw.getPortBasedOnSlot(0, 0);
        assertEquals("F-Port", p0.getPortStatusModel().getPortType());
        assertTrue(p0.isPortEnabled());
        assertTrue(p0.isOnline());
        Port p7 = sw.getPort("SlotNumber=0, portNumber=7");
        assertNotNull(p7);
        assertFalse(p7.isPortEnabled());
        assertTrue(sw.hasTrunkingLicense() == "present".equals(standIn.sw.getState().getLicense("trunking")));
    }

    /** A port disabled, persistently disabled, then enabled again, as the next read of the switch shows. */
    @Test(timeout = 30000)
    public void disablesAndEnablesAPort() throws Exception {
        PostController post = PostController.getInstance();
        post.postData("PortSetting.html", block(0, "state=0"), standIn.applet);
        assertFalse(port(0).isPortEnabled());
        assertFalse(port(0).isOnline());

        post.postData("PortSetting.html", block(0, "persistentDisable=1"), standIn.applet);
        assertTrue(port(0).isPersistentDisable());

        post.postData("PortSetting.html", block(0, "persistentDisable=0") + block(0, "state=1"), standIn.applet);
        Port p = port(0);
        assertFalse(p.isPersistentDisable());
        assertTrue(p.isPortEnabled());
        assertTrue(p.isOnline());
    }

    /** A new port name is what the next read shows; a post the switch refuses fails and changes nothing. */
    @Test(timeout = 30000)
    public void renamesAPort() throws Exception {
        PostController.getInstance().postData("PortSetting.html", block(3, "portName=host3"), standIn.applet);
        assertEquals("host3", port(3).getPortName());
        try {
            PostController.getInstance().postData("PortSetting.html", block(99, "portName=x"), standIn.applet);
            fail("a port the switch does not have is refused");
        } catch (PortActionFailedException expected) {
            assertTrue(expected.getMessage().contains("400"));
        }
        assertEquals("host3", port(3).getPortName());
    }

    /** A blade turned off takes its ports down; turned on again, its ports come back. */
    @Test(timeout = 30000)
    public void turnsABladeOffAndOn() throws Exception {
        standIn.sw.getState().set("switch.slots", "2");
        Switch sw = factory.getADFilterSwitch(true);
        assertTrue(sw.isChassisBased());
        assertEquals(2, sw.getSlots().length);
        assertTrue(sw.getPortBasedOnSlot(1, 0).isOnline());

        PostController.getInstance().postData("BladeAdmin", "blade.html",
                "\n--BEGIN BLADE\nblSlotNum=1\nblBladePower=Off\n--END BLADE", standIn.applet);
        sw = factory.getADFilterSwitch(true);
        assertFalse(sw.getPortBasedOnSlot(1, 0).isPortEnabled());
        assertTrue(sw.getPortBasedOnSlot(2, 0).isPortEnabled());

        PostController.getInstance().postData("BladeAdmin", "blade.html",
                "\n--BEGIN BLADE\nblSlotNum=1\nblBladePower=On\n--END BLADE", standIn.applet);
        assertTrue(factory.getADFilterSwitch(true).getPortBasedOnSlot(1, 0).isOnline());
    }
}
