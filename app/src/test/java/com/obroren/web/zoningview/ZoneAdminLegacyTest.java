package com.obroren.web.zoningview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.secsan.Ui;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The older zone administration applet (OldZoneAdmin.html) reads the switch's zoning database into its tabs;
 * its Zones tab shows the zones and their members, and a zone created there gets into the database string that the
 * applet commits.
 */
public class ZoneAdminLegacyTest {
    private SwitchStandIn sw;
    private AppletHost host;

    @Before
    public void start() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
        host = new AppletHost();
    }

    @After
    public void stop() throws Exception {
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        sw.stop();
    }

    @Test(timeout = 60000)
    public void zonesTabShowsAndEditsTheSwitchsZones() throws Exception {
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl() + "OldZoneAdmin.html?Authorization=Basic%20" + token), null);
        ZoneAdmin applet = (ZoneAdmin) w.getApplet();
        // the zoning scheme chooser: Ok (port level)
        ZoneAdmin.zoneMode chooser = Ui.await("zoning scheme chooser", 30000, () -> Ui.showing(ZoneAdmin.zoneMode.class));
        JButton ok = (JButton) Ui.field(chooser, "JButton1");
        SwingUtilities.invokeLater(ok::doClick);

        AdmZonesPanel zones = Ui.await("zones tab", 30000, () -> {
            ZAdminTabPanel tabs = applet.getZATabPanel();
            return tabs == null ? null : tabs.getZonesPanel();
        });
        Ui.await("zones listed", 30000, () -> zones.ZoneNamesCB.getItemCount() == 2);
        assertNotNull(applet.getZoneObj("zone1"));
        assertEquals("disk1,host1", String.join(",", new java.util.TreeSet<>(java.util.Arrays.asList(
                applet.getZoneObj("zone1").getZoneAliasMembers().get(0).toString(),
                applet.getZoneObj("zone1").getZoneAliasMembers().get(1).toString()))));
        assertEquals("cfg1", com.obroren.web.zoningview.ZConfig.getEnabledCfg().toString());
        Ui.onEdt(() -> {
            zones.ZoneNamesCB.setSelectedItem("zone2");
            zones.ZoneNamesCB_itemChanged();
        });
        Ui.await("zone2 members", 10000, () -> zones.ZoneMemListModel.size() == 2);
        assertTrue(zones.ZoneMemListModel.contains("1,4"));

        // a new zone with a typed member goes into the database string
        Ui.onEdt(() -> {
            zones.functionSelected = 0;
            applet.getZonesVector().addElement(new ZoneObj("zone9"));
            zones.InitZonesList();
            zones.ZoneNamesCB.setSelectedItem("zone9");
            zones.addZoneMember(applet.getZoneObj("zone9"), "1,6");
        });
        Ui.onEdt(() -> applet.formatZCfgToSave());
        String saved = (String) Ui.field(applet, "saveFormatBuffer");
        assertTrue(saved, saved.contains("\u0002zone9 1,6"));

        // Apply commits the database to the switch
        JButton apply = (JButton) Ui.field(applet, "ZAdmApplyBtn");
        Ui.await("apply enabled", 10000, () -> apply.isEnabled());
        SwingUtilities.invokeLater(apply::doClick);
        Window confirm = Ui.await("confirm", 20000, () -> Ui.showingOptionPane());
        for (java.awt.Component c : buttons(confirm)) {
            if ("Yes".equals(((JButton) c).getText())) {
                SwingUtilities.invokeLater(((JButton) c)::doClick);
            }
        }
        Ui.await("zone9 on the switch", 40000, () -> "1,6".equals(sw.getState().get("zone.db.zone.zone9")));
    }

    @Test(timeout = 60000)
    public void createZoneWithNoNameSaysTheNameIsMissing() throws Exception {
        ZAdminTabPanel tabs = openTabs();
        AdmZonesPanel zones = Ui.await("zones tab", 30000, tabs::getZonesPanel);
        Ui.await("zones listed", 30000, () -> zones.ZoneNamesCB.getItemCount() == 2);
        SwingUtilities.invokeLater(zones.CreateZoneBtn::doClick);
        CreateNameDlg dlg = Ui.await("create zone dialog", 10000, () -> Ui.showing(CreateNameDlg.class));
        Ui.click(dlg, "CNDOKBtn");
        Ui.await("empty name message", 10000, () -> dlg.CNDStatusBar.getText().contains("cannot be empty"));
        assertEquals(2, zones.ZoneNamesCB.getItemCount());
    }

    @Test(timeout = 60000)
    public void deleteKeyOnTheConfigListAsksOnce() throws Exception {
        ZAdminTabPanel tabs = openTabs();
        AdmCfgPanel cfgs = Ui.await("configs tab", 30000, tabs::getCfgPanel);
        Ui.await("configs listed", 30000, () -> cfgs.CfgNameCB.getItemCount() == 1);
        Ui.onEdt(() -> tabs.setSelectedComponent(cfgs));
        // Alt+E on the list asks whether to delete the selected config; the answer is No
        SwingUtilities.invokeLater(() -> cfgs.CfgNameCB.dispatchEvent(new KeyEvent(cfgs.CfgNameCB, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), InputEvent.ALT_DOWN_MASK, KeyEvent.VK_E, 'e')));
        Window question = Ui.await("delete question", 10000, () -> Ui.showingOptionPane());
        for (JButton b : buttons(question)) {
            if ("No".equals(b.getText())) {
                SwingUtilities.invokeLater(b::doClick);
            }
        }
        Ui.await("question answered", 10000, () -> !question.isShowing());
        Thread.sleep(2000);
        assertNull(Ui.showingOptionPane());
        assertEquals(1, cfgs.CfgNameCB.getItemCount());
    }

    @Test(timeout = 60000)
    public void addingAConfigsZoneWithAProtocolSuffixAgainListsItOnce() throws Exception {
        sw.getState().set("zone.db.zone.zone3/FCP", "1,6");
        sw.getState().set("zone.db.cfg.cfg1", "zone1;zone2;zone3/FCP");
        ZAdminTabPanel tabs = openTabs();
        AdmCfgPanel cfgs = Ui.await("configs tab", 30000, tabs::getCfgPanel);
        Ui.await("config members listed", 30000, () -> cfgs.CfgMemListModel.contains("zone3"));
        Ui.onEdt(() -> {
            javax.swing.tree.DefaultMutableTreeNode root = (javax.swing.tree.DefaultMutableTreeNode) cfgs.ZQSelTVModel.getRoot();
            for (java.util.Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                javax.swing.tree.DefaultMutableTreeNode n = (javax.swing.tree.DefaultMutableTreeNode) e.nextElement();
                if (n.getUserObject() instanceof ZoneObj && "zone3/FCP".equals(n.getUserObject().toString())) {
                    cfgs.ZQSelTV.setSelectionPath(new javax.swing.tree.TreePath(n.getPath()));
                }
            }
            cfgs.addCfgMembers();
        });
        assertEquals("[zone1, zone2, zone3]", cfgs.CfgMemListModel.toString());
    }

    @Test(timeout = 90000)
    public void nameServerAutoRefreshGoesOnWhenTurnedOffAndOnAgain() throws Exception {
        ZAdminTabPanel tabs = openTabs();
        AdmNSPanel ns = Ui.await("name server tab", 30000, tabs::getNsPanel);
        Ui.await("name server rows", 30000, () -> ns.nsTableDataVectRows.size() > 0);
        Ui.onEdt(() -> {
            ns.EnableAutoRefresh.doClick();
            ns.EnableAutoRefresh.doClick();
            ns.EnableAutoRefresh.doClick();
        });
        // the refresh made on turning it on is over before a device logs in on port 2; the next refresh lists it
        Ui.onEdt(() -> { });
        Thread.sleep(1000);
        sw.getState().setPortValue(0, 2, "state", "Online");
        sw.getState().setPortValue(0, 2, "type", "F-Port");
        sw.getState().setPortValue(0, 2, "wwn", "21:00:00:e0:8b:00:00:09");
        Ui.await("new device listed", 60000, () -> ns.nsTableDataVectRows.toString().contains("21:00:00:e0:8b:00:00:09"));
        Ui.onEdt(ns.EnableAutoRefresh::doClick);
    }

    @Test(timeout = 60000)
    public void nameServerTabHasItsTitleAndConfigTabKeepsItsOwn() throws Exception {
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl() + "OldZoneAdmin.html?nsshow=true&Authorization=Basic%20" + token), null);
        ZAdminTabPanel tabs = Ui.await("tabs", 30000, ((ZoneAdmin) w.getApplet())::getZATabPanel);
        String[] titles = new String[2];
        Ui.onEdt(() -> {
            titles[0] = tabs.getTitleAt(tabs.indexOfComponent(tabs.getNsPanel()));
            titles[1] = tabs.getTitleAt(tabs.indexOfComponent(tabs.getCfgPanel()));
        });
        assertEquals("Name Server Table", titles[0]);
        assertTrue(titles[1], titles[1].endsWith("Config"));
    }

    /** Opens the applet as admin, takes the port level zoning scheme and returns its tabs. */
    private ZAdminTabPanel openTabs() throws Exception {
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl() + "OldZoneAdmin.html?Authorization=Basic%20" + token), null);
        ZoneAdmin applet = (ZoneAdmin) w.getApplet();
        ZoneAdmin.zoneMode chooser = Ui.await("zoning scheme chooser", 30000, () -> Ui.showing(ZoneAdmin.zoneMode.class));
        JButton ok = (JButton) Ui.field(chooser, "JButton1");
        SwingUtilities.invokeLater(ok::doClick);
        return Ui.await("tabs", 30000, applet::getZATabPanel);
    }

    private static java.util.List<JButton> buttons(java.awt.Container root) {
        java.util.List<JButton> l = new java.util.ArrayList<>();
        for (java.awt.Component c : root.getComponents()) {
            if (c instanceof JButton) {
                l.add((JButton) c);
            }
            if (c instanceof java.awt.Container) {
                l.addAll(buttons((java.awt.Container) c));
            }
        }
        return l;
    }
}
