/*
 * Drives each Switch Administration client against a local switch process started once for the
 * class, and checks the switch's own state through sw.getState() after every apply. signIn starts
 * the switch, binds SecureSANManager to it as admin, registers an admin session with
 * AccessController, builds a proxy tab host and hands it to SwitchAdminDocFactory. Most tests
 * follow the same path: client sets context and doc type, read fetches the doc and stores a
 * deep-copied backup, setters edit it, putDoc sends it, and errorCode pulls the reply's code, 0 on
 * success and -1 on refusal. All tests share one switch, so what one leaves behind (name, domain,
 * licences, servers, files) is what the next one reads; some undo their changes in finally blocks.
 */
package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.SwitchStandIn;

/**
 * The Switch Administration tabs' clients and docs (built by SwitchAdminDocFactory) against the
 * switch stand-in: what a tab reads comes from the switch, what it applies changes the switch.
 * The tab host is the context the panels and clients are given (MainPanel in the applet; here a plain
 * SwitchAdminContextIf that answers with the switch's document base).
 */
public class SwitchAdminClientTest {
    /**
     * The one switch for the whole class, started in signIn and stopped in stop; tests both read
     * and write its state directly.
     */
    private static SwitchStandIn sw;
    /**
     * The proxy tab host built in signIn; given to every client and to the factory.
     */
    private static SwitchAdminContextIf context;

    @BeforeClass
    public static void signIn() throws Exception {
        // Drops a binding another test class may have left, so the bind below is to this class's
        // switch.
        if (SecureSANManager.isBound()) SecureSANManager.getInstance().cleanup();
        sw = stubs.LicensedSwitch.start(0);
        // Answered for both getDocumentBase and getCodeBase, so clients build their request URLs
        // against this switch.
        URL base = new URL(sw.getBaseUrl());
        // Done before the factory is created, so any request the factory or a client makes goes
        // out with admin credentials.
        bindAsAdmin();
        // An admin user and role registered with AccessController;
        // changesADListOfAccountAfterRemovedOne re-registers a copy with one more key and then
        // restores this shape.
        Map<String, Object> session = new HashMap<>();
        session.put("user", "admin");
        session.put("userRole", "admin");
        AccessController.addSession(session);
        // Backs setAttribute and getAttribute, so a value one panel or client stores through the
        // host can be read back by another; it lives as long as the proxy.
        Map<Object, Object> attributes = new HashMap<>();
        // The handler answers by method name only, so every overload of a name gets the same
        // answer.
        context = (SwitchAdminContextIf) Proxy.newProxyInstance(SwitchAdminContextIf.class.getClassLoader(),
                new Class<?>[] {SwitchAdminContextIf.class}, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "getDocumentBase":
                        case "getCodeBase":
                            return base;
                        case "hasPostPrivilege":
                        case "isSwitchEnabled":
                            return true;
                        case "getUserName":
                            return "admin";
                        case "getUserRole":
                            return "admin";
                        case "setAttribute":
                            attributes.put(args[0], args[1]);
                            return null;
                        case "getAttribute":
                            return attributes.get(args[0]);
                        // hashCode, equals and toString are answered so the proxy can be used as a
                        // map key or compared; equals is identity against the first argument.
                        case "hashCode":
                            return 1;
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "admin tab host";
                        default:
                            // Any other method gets a neutral answer: false for a boolean return,
                            // 0 for an int, null for everything else.
                            Class<?> r = m.getReturnType();
                            if (r == boolean.class) return false;
                            if (r == int.class) return 0;
                            return null;
                    }
                });
        // Creates the factory around this host; later getInstance(context) calls in the tests
        // fetch its panels, such as the firmware and FICON CUP panels.
        SwitchAdminDocFactory.getInstance(context, true);
    }

    /** The session of the tab host: the switch's admin, as the admin page's token gives it. */
    private static void bindAsAdmin() {
        // The peer name is the full base URL of the switch.
        SecureSANManager.bindPeerName(sw.getBaseUrl());
        // The credentials go over as the Base64 form of user:password in ISO-8859-1. Tests that
        // sign in as another account call this again afterwards, so later requests run as admin.
        SecureSANManager.getInstance().initAuthen(
                Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1)));
    }

    @AfterClass
    public static void stop() {
        // Cleanup only when something is bound; the switch is stopped last.
        if (SecureSANManager.isBound()) SecureSANManager.getInstance().cleanup();
        sw.stop();
    }

    /**
     * Each client must have its host context and doc type set before getDoc or putDoc; the same
     * instance is returned, typed as the caller's subclass.
     */
    private static <C extends DocClient> C client(C c, int type) {
        c.setContext(context);
        c.setType(type);
        return c;
    }

    /** Reads the tab's doc and keeps a copy as the backup that Apply compares against, as DocPanel does. */
    private static Doc read(DocClient c) throws Exception {
        Doc d = c.getDoc();
        // The backup must be a separate object: edits made to d afterwards must not reach the
        // backup, or Apply would see no change to send.
        c.setBackupDoc((Doc) Doc.deepCopy(d));
        return d;
    }

    private static int errorCode(DocClient c, Object reply) {
        // The reply is cast to a raw HashMap; a reply of any other type fails here with
        // ClassCastException.
        return c.getErrorCode((HashMap) reply);
    }

    /** The switch name and domain are read from the switch; a new name applied is the switch's name. */
    @Test(timeout = 20000)
    public void renamesSwitchAndRefusesDomainWhileEnabled() throws Exception {
        SwitchSettingsClient c = client(new SwitchSettingsClient(), SwitchAdminDocFactory.DOC_SWITCHSETTINGS);
        SwitchSettingsDoc d = (SwitchSettingsDoc) read(c);
        // The switch's starting name and domain; after this test the switch is named core7 for the
        // rest of the class.
        assertEquals("sw0", d.getName());
        assertEquals("1", d.getDomainID());
        d.setName("core7");
        assertEquals(0, errorCode(c, c.putDoc(d)));
        assertEquals("core7", sw.getState().getSwitchName());
        assertEquals("core7", ((SwitchSettingsDoc) read(c)).getName());

        // the domain of an enabled switch is refused by the switch; disabling in the same apply lets it through
        d = (SwitchSettingsDoc) read(c);
        d.setDomainID("9");
        // Refused while the switch is enabled, and the domain stays 1.
        assertEquals(-1, errorCode(c, c.putDoc(d)));
        assertEquals(1, sw.getState().getDomain());
        // The same doc, still holding domain 9, now also disables the switch; sent together they
        // are accepted.
        d.setStatus(SwitchSettingsDoc.DISABLE);
        assertEquals(0, errorCode(c, c.putDoc(d)));
        assertEquals(9, sw.getState().getDomain());
        assertEquals("Offline", sw.getState().get("switch.state"));
        // Enables the switch again so later tests find it Online; only the resulting state is
        // checked, not the reply.
        d = (SwitchSettingsDoc) read(c);
        d.setStatus(SwitchSettingsDoc.ENABLE);
        c.putDoc(d);
        assertEquals("Online", sw.getState().get("switch.state"));
    }

    /** Ethernet address, mask and a syslog server applied; the code's own address check refuses a bad one. */
    @Test(timeout = 20000)
    public void setsNetworkAddressesAndSyslogServer() throws Exception {
        NetworkConfigClient c = client(new NetworkConfigClient(), SwitchAdminDocFactory.DOC_NETWORKCONFIG);
        NetworkConfigDoc d = (NetworkConfigDoc) read(c);
        assertEquals("127.0.0.1", d.getEthernetIP());
        d.setEthernetSM("255.255.0.0");
        // A raw list of syslog servers to add, handed to the doc as is.
        ArrayList add = new ArrayList();
        add.add("127.0.0.5");
        d.setSyslogIpAddList(add);
        assertEquals(0, errorCode(c, c.putDoc(d)));
        assertEquals("255.255.0.0", sw.getState().get("switch.mask"));
        d = (NetworkConfigDoc) read(c);
        assertTrue(d.getSyslogIpList().contains("127.0.0.5"));

        assertFalse(SwitchAdminUtil.isValidIpAddress("10.0.0.256"));
        assertFalse(SwitchAdminUtil.isValidIpAddress("10.0..1"));
        assertTrue(SwitchAdminUtil.isValidIpAddress("10.0.0.255"));
    }

    /** The SNMP settings shown come from the switch; a changed location is kept. */
    @Test(timeout = 20000)
    public void changesSnmpLocation() throws Exception {
        SnmpClient c = client(new SnmpClient(), SwitchAdminDocFactory.DOC_SNMP);
        SnmpDoc d = (SnmpDoc) read(c);
        // The switch's starting SNMP location.
        assertEquals("End User Premise", d.getLocation());
        d.setLocation("Rack 4");
        assertEquals(0, errorCode(c, c.putDoc(d)));
        assertEquals("Rack 4", ((SnmpDoc) read(c)).getLocation());
    }

    /** A long distance for one port and a name for another, saved together, each land on their own port. */
    @Test(timeout = 20000)
    public void savesDistanceAndPortNameOnTheirOwnPorts() throws Exception {
        // The port settings client is typed with the Extended Fabric doc type.
        PortSettingClient c = client(new PortSettingClient(), SwitchAdminDocFactory.DOC_XTENDFABRIC);
        PortSettingDoc d = (PortSettingDoc) read(c);
        // The blade to apply is chosen before putDoc; its per-port lists sit in the port info map
        // under BLADE_ plus the slot, indexed by port.
        d.setSelectedBlade(d.getStartBlade());
        HashMap blade = (HashMap) d.getPortInfo().get("BLADE_" + d.getStartBlade());
        // Kept to show the distance changed; the checks below read slot 0 on the switch.
        String before = sw.getState().getPortValue(0, 3, "distance");
        // LE on port 3 with the weight the Extended Fabric tab gives it, and a name on port 5
        ((ArrayList) blade.get("portDistance")).set(3, Integer.valueOf(1));
        ((ArrayList) blade.get("newWeight")).set(3, Integer.valueOf(PortSettingDoc.getWeight(1, 2)));
        ((ArrayList) blade.get("portName")).set(5, "tape5");
        assertEquals(0, errorCode(c, c.putDoc(d)));
        // Port 3's distance differs from before, port 5 carries the name, and its neighbour port 6
        // does not, so each edit reached only its own port.
        assertFalse(before.equals(sw.getState().getPortValue(0, 3, "distance")));
        assertEquals("tape5", sw.getState().getPortValue(0, 5, "name"));
        assertFalse("tape5".equals(sw.getState().getPortValue(0, 6, "name")));
    }

    /** The trunk groups read again (Refresh of the Trunking tab) are the ones read first. */
    @Test(timeout = 20000)
    public void rereadsSameTrunkGroups() throws Exception {
        TrunkClient c = client(new TrunkClient(), SwitchAdminDocFactory.DOC_TRUNK);
        // Nothing is applied here, so no backup copy is needed.
        TrunkDoc d = (TrunkDoc) c.getDoc();
        int slot = d.getStartBlade();
        int groups = d.getNumGroups(slot);
        // Copied so the comparison after the second read holds its own list.
        ArrayList masters = new ArrayList(d.getMasterPort(slot));
        assertTrue(groups > 0);
        d = (TrunkDoc) c.getDoc();
        assertEquals(groups, d.getNumGroups(slot));
        assertEquals(masters, d.getMasterPort(slot));
    }

    /** A key the switch's data lists is added (its feature becomes licensed) and removed; another is refused. */
    @Test(timeout = 20000)
    public void addsAndRemovesLicenceKeys() throws Exception {
        LicenseAdministrationClient c = client(new LicenseAdministrationClient(), SwitchAdminDocFactory.DOC_LICADMIN);
        LicenseAdministrationDoc d = (LicenseAdministrationDoc) read(c);
        // Before the test the switch does not list the key as installed.
        assertFalse(d.getKeys().contains("cQSbebRdSzdAfL0"));

        d.setLicenseKey("NotAKeyOfThisSwitch");
        d.setIsRemoval(Boolean.FALSE);
        // A key the switch's data does not know is refused with -1.
        assertEquals(-1, errorCode(c, c.putDoc(d)));

        // Re-read so the backup matches the switch before the next apply.
        d = (LicenseAdministrationDoc) read(c);
        d.setLicenseKey("cQSbebRdSzdAfL0");
        d.setIsRemoval(Boolean.FALSE);
        assertEquals(0, errorCode(c, c.putDoc(d)));
        // Installing the key turns the trunking licence on, and the read-back doc maps the key to
        // its feature name.
        assertEquals("present", sw.getState().getLicense("trunking"));
        d = (LicenseAdministrationDoc) read(c);
        assertTrue(d.getKeys().contains("cQSbebRdSzdAfL0"));
        assertEquals("Trunking", d.getFeatureList().get("cQSbebRdSzdAfL0"));

        d.setLicenseKey("cQSbebRdSzdAfL0");
        // The same key sent with removal set takes the licence away again, leaving the switch as
        // it started.
        d.setIsRemoval(Boolean.TRUE);
        assertEquals(0, errorCode(c, c.putDoc(d)));
        assertEquals("missing", sw.getState().getLicense("trunking"));
    }

    /** An account added in the user tab can sign in to the switch; a deleted one cannot. */
    @Test(timeout = 20000)
    public void addedUserCanSignIn() throws Exception {
        UserAdminClient c = client(new UserAdminClient(), SwitchAdminDocFactory.DOC_USERADMIN);
        UserAdminDoc d = (UserAdminDoc) read(c);
        int before = d.getAccountList().size();
        // The tab lists exactly the switch's accounts.
        assertEquals(sw.getState().getUsers().size(), before);
        d.getAccountList().add(new UserAdminDoc.AccountInfo("tech", "operator", "night shift", "Enabled", "",
                "longenough1", "longenough1", "No", "No", "", "", new Vector(), 0));
        assertEquals(0, errorCode(c, c.putDoc(d)));
        String base = sw.getBaseUrl().replace("http://", "").replace("/", "");
        try {
            // Signing in as tech changes the bound session, so the finally block binds admin again
            // even when the assertion fails.
            assertNotNull(SecureSANManager.authenticate(base, "tech", "longenough1"));
        } finally {
            bindAsAdmin();
        }
        assertEquals("operator", sw.getState().getRole("tech"));

        d = (UserAdminDoc) read(c);
        assertEquals(before + 1, d.getAccountList().size());
        // Removes only the first account named tech, then stops, since removal shifts later
        // indices.
        for (int i = 0; i < d.getAccountList().size(); i++) {
            if ("tech".equals(((UserAdminDoc.AccountInfo) d.getAccountList().get(i)).getName())) {
                d.getAccountList().remove(i);
                break;
            }
        }
        assertEquals(0, errorCode(c, c.putDoc(d)));
        assertFalse(sw.getState().hasUser("tech"));
        try {
            // Sign-in must fail; a return falls through to the AssertionError, which neither catch
            // clause takes, so the test fails.
            SecureSANManager.authenticate(base, "tech", "longenough1");
            throw new AssertionError("a deleted account signed in");
        } catch (SecureSANException | java.io.IOException expected) {
            // refused by the switch
        } finally {
            bindAsAdmin();
        }
    }

    /** In one apply, an account is removed and the next one in the list gets a new AD list, which the switch keeps. */
    @Test(timeout = 20000)
    public void changesADListOfAccountAfterRemovedOne() throws Exception {
        Map<String, Object> session = new HashMap<>();
        session.put("user", "admin");
        session.put("userRole", "admin");
        // The extra key is only for this test; the finally block removes it and registers the
        // plain admin session again.
        session.put("adCapable", "true");
        AccessController.addSession(session);
        try {
            UserAdminClient c = client(new UserAdminClient(), SwitchAdminDocFactory.DOC_USERADMIN);
            UserAdminDoc d = (UserAdminDoc) read(c);
            // Each account is built by account with its AD both as a single value and as a
            // one-element list.
            d.getAccountList().add(account("ada", "AD1"));
            d.getAccountList().add(account("adb", "AD0"));
            assertEquals(0, errorCode(c, c.putDoc(d)));

            d = (UserAdminDoc) read(c);
            UserAdminDoc.AccountList l = d.getAccountList();
            // b is fetched before ada is removed, so b is the account object itself, whatever
            // index it ends up at after the removal.
            UserAdminDoc.AccountInfo b = (UserAdminDoc.AccountInfo) l.get(l.indexOfByKey(account("adb", "AD0")));
            l.remove(l.indexOfByKey(account("ada", "AD1")));
            b.setADList(new String[] {"AD1"});
            assertEquals(0, errorCode(c, c.putDoc(d)));
            assertFalse(sw.getState().hasUser("ada"));
            // The switch stores the new AD list of adb as 1.
            assertEquals("1", sw.getState().get("user.adb.adList"));
        } finally {
            // Both accounts' keys are cleared from the switch whether the test passed or not, so
            // other tests see the original account set.
            for (String k : sw.getState().keys("user.ada.")) sw.getState().remove(k);
            for (String k : sw.getState().keys("user.adb.")) sw.getState().remove(k);
            session.remove("adCapable");
            AccessController.addSession(session);
        }
    }

    /**
     * Every such account gets the same role, description and password; only the name and AD vary.
     */
    private static UserAdminDoc.AccountInfo account(String name, String ad) {
        Vector ads = new Vector();
        ads.add(ad);
        return new UserAdminDoc.AccountInfo(name, "operator", "lab", "Enabled", "", "longenough1", "longenough1",
                "No", "No", "", ad, ads, 0);
    }

    /** A firmware file of a host is downloaded; the program's poll follows it to the end; then a reboot. */
    @Test(timeout = 20000)
    public void downloadsFirmwareWithStatusPollingAndReboots() throws Exception {
        FirmwareUpgradeClient c = client(new FirmwareUpgradeClient(), SwitchAdminDocFactory.DOC_FIRMWRUPGD);
        FirmwareUpgradeDoc d = (FirmwareUpgradeDoc) read(c);
        // The firmware version the switch reports at index 0.
        assertEquals("v5.2.0", d.getFOSVersion(0));
        d.setHostIP("127.0.0.1");
        d.setUserName("ftpuser");
        d.setPassword("ftppass");
        // Action type 3 is the download that the asserts below check.
        d.setActionType(3);

        d.setFileName("/fw/none");
        // A file that the host cannot provide is refused with -1.
        assertEquals(-1, errorCode(c, c.putDoc(d)));

        d.setFileName("/fw/v5.3.0");
        assertEquals(0, errorCode(c, c.putDoc(d)));
        FirmwareUpgradePanel panel = (FirmwareUpgradePanel) SwitchAdminDocFactory.getInstance(context).getDocPanel(SwitchAdminDocFactory.DOC_FIRMWRUPGD);
        Poll poll = new Poll(panel);
        // Each poll asks from the status index the last one returned, starting at 0, and stops
        // when no more status is reported or after 10 polls.
        int index = 0, polls = 0;
        do {
            poll.doGet(index);
            index = poll.getStatusIndex();
            polls++;
        } while (poll.isMoreStatus() && polls < 10);
        assertTrue(poll.isDone());
        assertEquals(Poll.FINAL_OK, poll.getFwdlFinalState());
        // More than one poll shows the status came in steps rather than all at once.
        assertTrue(polls > 1);
        assertEquals("v5.3.0", sw.getState().getFirmware());

        // Action type 1 asks for the reboot; the reply is not checked, only the switch's reboot
        // count, which starts at 0.
        d.setActionType(1);
        c.putDoc(d);
        assertEquals(1, sw.getState().getInt("admin.reboots", 0));
    }

    /** A fabric parameter is applied only while the switch is disabled and within the switch's range. */
    @Test(timeout = 20000)
    public void setsFabricParameterWhileDisabled() throws Exception {
        ConfigureClient c = client(new ConfigureClient(), SwitchAdminDocFactory.DOC_CONFIGURE);
        ConfigureDoc d = (ConfigureDoc) read(c);
        // The switch's starting BB credit.
        assertEquals("16", d.getBBCredit());
        // The selected subtab decides which part of the doc is applied.
        d.setSelectedTabName("Fabric");
        d.setBBCredit("20");
        // Refused while the switch is Online.
        assertEquals(-1, errorCode(c, c.putDoc(d)));
        // Taken Offline directly on the switch; the finally block puts it back Online for later
        // tests.
        sw.getState().set("switch.state", "Offline");
        try {
            d.setBBCredit("99");
            // 99 is outside the switch's range and is refused.
            assertEquals(-1, errorCode(c, c.putDoc(d)));
            d.setBBCredit("20");
            assertEquals(0, errorCode(c, c.putDoc(d)));
            assertEquals("20", ((ConfigureDoc) read(c)).getBBCredit());
        } finally {
            sw.getState().set("switch.state", "Online");
        }
    }

    /** The configuration is uploaded to a host and downloaded back, restoring the switch name. */
    @Test(timeout = 20000)
    public void uploadsAndDownloadsConfiguration() throws Exception {
        ConfigureClient c = client(new ConfigureClient(), SwitchAdminDocFactory.DOC_CONFIGURE);
        ConfigureDoc d = (ConfigureDoc) read(c);
        // The Upload/Download subtab sends the host, user, password, protocol and file set below.
        d.setSelectedTabName("Upload/Download");
        d.setHostIP("127.0.0.1");
        d.setUserName("ftpuser");
        d.setPassword("ftppass");
        d.setProtocol("FTP");
        d.setFileName("/cfg/backup.txt");
        // Action type 2 uploads the configuration to the host.
        d.setActionType(2);
        String name = sw.getState().getSwitchName();
        assertEquals(0, errorCode(c, c.putDoc(d)));
        // Changed directly on the switch so the download below has something to restore.
        sw.getState().set("switch.name", "changed");
        // Action type 1 downloads the file back, and the switch takes its name again from it.
        d.setActionType(1);
        assertEquals(0, errorCode(c, c.putDoc(d)));
        assertEquals(name, sw.getState().getSwitchName());
        // A file the host does not hold is refused.
        d.setFileName("/cfg/missing.txt");
        assertEquals(-1, errorCode(c, c.putDoc(d)));
    }

    /** RADIUS servers added, put in another order and removed; the authentication mode switched to RADIUS. */
    @Test(timeout = 20000)
    public void managesRadiusServers() throws Exception {
        AAAServiceClient c = client(new AAAServiceClient(), SwitchAdminDocFactory.DOC_AAASERVICE);
        AAAServiceDoc d = (AAAServiceDoc) read(c);
        // The switch starts with no RADIUS servers.
        assertEquals(0, d.getServerList().size());
        d.getServerList().add(new AAAServiceDoc.RadiusInfo("127.0.0.21", 1812, "sharedsecret", 3, "CHAP"));
        d.getServerList().add(new AAAServiceDoc.RadiusInfo("127.0.0.22", 1812, "other", 3, "PAP"));
        assertEquals(0, errorCode(c, c.putDoc(d)));
        d = (AAAServiceDoc) read(c);
        assertEquals("127.0.0.21", ((AAAServiceDoc.RadiusInfo) d.getServerList().get(0)).getServer());
        // The shared secret reads back as it was sent.
        assertEquals("sharedsecret", ((AAAServiceDoc.RadiusInfo) d.getServerList().get(0)).getSecret());

        // Moving the first server to the end swaps the order of the two.
        Object first = d.getServerList().remove(0);
        d.getServerList().add(first);
        d.setPrimaryAAA("RADIUS");
        assertEquals(0, errorCode(c, c.putDoc(d)));
        d = (AAAServiceDoc) read(c);
        assertEquals("127.0.0.22", ((AAAServiceDoc.RadiusInfo) d.getServerList().get(0)).getServer());
        assertEquals("RADIUS", d.getPrimaryAAA());

        d.getServerList().remove(1);
        assertEquals(0, errorCode(c, c.putDoc(d)));
        assertEquals("127.0.0.22", sw.getState().get("admin.radius.order"));
    }

    /** A RADIUS server's shared secret changed only in letter case is applied to the switch. */
    @Test(timeout = 20000)
    public void appliesRadiusSecretChangedInCase() throws Exception {
        AAAServiceClient c = client(new AAAServiceClient(), SwitchAdminDocFactory.DOC_AAASERVICE);
        AAAServiceDoc d = (AAAServiceDoc) read(c);
        d.getServerList().add(new AAAServiceDoc.RadiusInfo("127.0.0.23", 1812, "casesecret", 3, "CHAP"));
        assertEquals(0, errorCode(c, c.putDoc(d)));
        d = (AAAServiceDoc) read(c);
        // The server just added is last in the list, and it keeps that index on the next read.
        int last = d.getServerList().size() - 1;
        ((AAAServiceDoc.RadiusInfo) d.getServerList().get(last)).setSecret("CaseSecret");
        assertEquals(0, errorCode(c, c.putDoc(d)));
        d = (AAAServiceDoc) read(c);
        assertEquals("CaseSecret", ((AAAServiceDoc.RadiusInfo) d.getServerList().get(last)).getSecret());

        // Removes the server again so the list is as this test found it.
        d.getServerList().remove(last);
        assertEquals(0, errorCode(c, c.putDoc(d)));
    }

    /** The FTP settings are kept and the trace dump is uploaded to the host now. */
    @Test(timeout = 20000)
    public void uploadsTraceDumpToHost() throws Exception {
        TraceClient c = client(new TraceClient(), SwitchAdminDocFactory.DOC_TRACE);
        TraceDoc d = (TraceDoc) read(c);
        // Before any upload the dump at index 0 has status 0.
        assertEquals("trace_dump_0001", d.getDumpFileName(0));
        assertEquals(0, d.getFTPDumpStatus(0));
        d.setHostIP("127.0.0.1");
        d.setUserName("ftpuser");
        // The trace tab takes its password Base64-encoded, unlike the firmware and configure tabs,
        // which get it as plain text.
        d.setPassword(Base64.getEncoder().encodeToString("ftppass".getBytes(StandardCharsets.ISO_8859_1)));
        d.setRemoteDir("/traces");
        d.setFileName("sw0_trace");
        d.setDumpNow(SwitchAdminConstantsIf.ENABLE);
        d.setSelectedCPIndex(0);
        assertEquals(0, errorCode(c, c.putDoc(d)));
        // The host's copy is kept under the host address followed by the remote directory and file
        // name, and holds the dump's name.
        assertEquals("trace trace_dump_0001", sw.getState().get("admin.host.127.0.0.1./traces/sw0_trace"));
        d = (TraceDoc) read(c);
        // The dump's status reads 1 once it has been uploaded.
        assertEquals(1, d.getFTPDumpStatus(0));
        assertEquals("127.0.0.1", d.getHostIP());
    }

    /** The PDCM matrix of a CUP configuration file is read, edited and saved as a new file. */
    @Test(timeout = 20000)
    public void savesPdcmMatrixAsNewFile() throws Exception {
        FiconCUPPanel panel = (FiconCUPPanel) SwitchAdminDocFactory.getInstance(context).getDocPanel(
                SwitchAdminDocFactory.DOC_FICONCUP);
        // On success pdcmGet returns the file's matrix as a map with a list of per-port maps.
        HashMap ipl = (HashMap) panel.pdcmGet("IPL");
        ArrayList ports = (ArrayList) ipl.get("ports");
        assertEquals(16, ((Integer) ipl.get("totalNumPdcmPorts")).intValue());
        assertEquals(16, ports.size());
        assertEquals("1", ((HashMap) ports.get(3)).get("isBlocked"));

        // Ports are keyed by their number as a string; only port 5 is sent.
        HashMap matrix = new HashMap();
        HashMap port5 = new HashMap();
        port5.put("portName", "tape");
        port5.put("isBlocked", "1");
        port5.put("prohibitPorts", "6");
        matrix.put("5", port5);
        // isPostDone checks the reply for the action that was asked for, here saveAs.
        assertTrue(panel.isPostDone(panel.pdcmPost(matrix, "saveAs", null, "Tape", "tape drives", false), "saveAs"));
        assertTrue(sw.getState().get("admin.cup.files").contains("Tape"));
        HashMap tape = (HashMap) panel.pdcmGet("Tape");
        HashMap p5 = (HashMap) ((ArrayList) tape.get("ports")).get(5);
        assertEquals("tape", p5.get("portName"));
        assertEquals("6", p5.get("prohibitPorts"));

        // An unknown file gives a SwitchException as the return value rather than throwing one.
        assertTrue(panel.pdcmGet("NoSuchFile") instanceof SwitchException);
    }

    /** A static route and a link cost are set on a port, DLS turned off; a route back out of its own port is refused. */
    @Test(timeout = 20000)
    public void setsStaticRouteLinkCostAndDls() throws Exception {
        RoutingClient c = client(new RoutingClient(), SwitchAdminDocFactory.DOC_ROUTING);
        RoutingDoc d = (RoutingDoc) read(c);
        // Static routes, link costs and the other per-port data of slot 0.
        HashMap blade = (HashMap) d.getPortInfo().get("BLADE_0");
        ((RoutingDoc.RouteList) blade.get("staticRoute")).add(new RoutingDoc.StaticRoute(2, 5, 7));
        ((java.util.BitSet) d.getPortInfo().get("dls")).clear();
        d.setSelectedBlade(0);
        // Table 2 is the static route table the put applies here; table 3 below applies the link
        // costs.
        d.setSelectedTable(2);
        assertEquals(0, errorCode(c, c.putDoc(d)));
        // The route added for port 2 is kept as 5:7 under slot 0, port 2.
        assertEquals("5:7", sw.getState().get("admin.route.0.2.static"));
        assertEquals("0", sw.getState().get("admin.route.dls"));

        d = (RoutingDoc) read(c);
        blade = (HashMap) d.getPortInfo().get("BLADE_0");
        // Exactly the one route added above reads back.
        assertEquals(1, ((RoutingDoc.RouteList) blade.get("staticRoute")).size());
        ((ArrayList) blade.get("linkCost")).set(4, "500");
        d.setSelectedBlade(0);
        d.setSelectedTable(3);
        assertEquals(0, errorCode(c, c.putDoc(d)));
        assertEquals("500", sw.getState().get("admin.route.0.4.cost"));

        d = (RoutingDoc) read(c);
        blade = (HashMap) d.getPortInfo().get("BLADE_0");
        ((RoutingDoc.RouteList) blade.get("staticRoute")).add(new RoutingDoc.StaticRoute(3, 6, 3));
        d.setSelectedBlade(0);
        d.setSelectedTable(2);
        assertEquals(-1, errorCode(c, c.putDoc(d)));
    }

    /** An account's password is changed, it is expired and unlocked; the password rules are changed. */
    @Test(timeout = 20000)
    public void changesPasswordExpiresUnlocksAndSetsRules() throws Exception {
        // Locked directly on the switch before the read, so the tab shows the account locked.
        sw.getState().set("user.user.locked", "true");
        UserAdminClient c = client(new UserAdminClient(), SwitchAdminDocFactory.DOC_USERADMIN);
        UserAdminDoc d = (UserAdminDoc) read(c);
        UserAdminDoc.AccountInfo user = null;
        // Picks the account named user; with duplicates, the last one wins.
        for (int i = 0; i < d.getAccountList().size(); i++) {
            UserAdminDoc.AccountInfo a = (UserAdminDoc.AccountInfo) d.getAccountList().get(i);
            if ("user".equals(a.getName())) user = a;
        }
        assertEquals("Yes", user.getLockoutStatus());
        user.setNewPasswd("brandnew99");
        user.setConfirmPasswd("brandnew99");
        user.setLockoutStatus("No");
        user.setExpiredStatus("Yes");
        // Raises the minimum password length to 10.
        d.setMinLen(10);
        assertEquals(0, errorCode(c, c.putDoc(d)));
        assertTrue(sw.getState().checkPassword("user", "brandnew99"));
        assertFalse(sw.getState().isLocked("user"));
        assertTrue(sw.getState().isPasswordExpired("user"));
        assertEquals("10", sw.getState().get("admin.password.minLength"));

        // the new rule holds: a shorter password is refused by the switch
        d = (UserAdminDoc) read(c);
        assertEquals(10, d.getMinLen());
        // ninechars has nine characters, one fewer than the new minimum, so the switch refuses it.
        d.getAccountList().add(new UserAdminDoc.AccountInfo("short", "user", "", "Enabled", "", "ninechars",
                "ninechars", "No", "No", "", "", new Vector(), 0));
        assertEquals(-1, errorCode(c, c.putDoc(d)));
        assertFalse(sw.getState().hasUser("short"));
    }

    /** FMS mode and a mode register bit applied; a CUP configuration file activated, copied and deleted. */
    @Test(timeout = 20000)
    public void setsFmsModeAndManagesCupFiles() throws Exception {
        FiconCUPClient c = client(new FiconCUPClient(), SwitchAdminDocFactory.DOC_FICONCUP);
        FiconCUPDoc d = (FiconCUPDoc) read(c);
        // The switch's starting FMS mode, code page and three configuration files.
        assertTrue(d.getFmsMode());
        assertEquals("0037", d.getCodePage());
        assertEquals(3, d.getCfgFiles().size());
        d.setModeRegField(SwitchAdminConstantsIf.AID_MREG_ASM, true);
        // The reply is not checked; the bit is checked on a fresh read.
        c.putDoc(d);
        assertTrue(((FiconCUPDoc) read(c)).getModeRegField(SwitchAdminConstantsIf.AID_MREG_ASM));

        FiconCUPPanel panel = (FiconCUPPanel) SwitchAdminDocFactory.getInstance(context).getDocPanel(
                SwitchAdminDocFactory.DOC_FICONCUP);
        // A null file name reads the active matrix, where port 3 starts blocked.
        assertEquals("1", ((HashMap) ((ArrayList) ((HashMap) panel.pdcmGet(null)).get("ports")).get(3)).get("isBlocked"));
        // Activating Default makes its matrix the active one, so port 3 reads unblocked.
        assertTrue(panel.isPostDone(panel.cfgActionPost("activate", "Default", null, null, false), "activate"));
        assertEquals("0", ((HashMap) ((ArrayList) ((HashMap) panel.pdcmGet(null)).get("ports")).get(3)).get("isBlocked"));
        // The copy of IPL keeps IPL's block on port 3 and adds a fourth file.
        assertTrue(panel.isPostDone(panel.cfgActionPost("copy", "IPL", "IPL2", "copy of IPL", false), "copy"));
        assertEquals("1", sw.getState().get("admin.cup.file.IPL2.port.3.isBlocked"));
        assertEquals(4, ((FiconCUPDoc) read(c)).getCfgFiles().size());
        // The switch refuses to delete IPL, while the new copy IPL2 is deleted and gone from its
        // file list.
        assertFalse(panel.isPostDone(panel.cfgActionPost("delete", "IPL", null, null, false), "delete"));
        assertTrue(panel.isPostDone(panel.cfgActionPost("delete", "IPL2", null, null, false), "delete"));
        assertFalse(sw.getState().get("admin.cup.files").contains("IPL2"));
    }
}
