package stubs;

/**
 * Tests only. The stand-in's seed switch holds no licence, so from the program's start its licence checks refuse
 * (the web licence message, the licensed tools hidden). A test that runs a job behind those checks starts the switch
 * here, which buys the switch's licences in test code alone: the web, zoning, admin-domain (egm), performance, FC
 * routing and FCIP licences, and the licence keys that the License tab's test adds and removes.
 */
public final class LicensedSwitch {

    private LicensedSwitch() {
    }

    /** {@link SwitchStandIn#start(int)}, with the licences bought. */
    public static SwitchStandIn start(int port) {
        SwitchStandIn sw = SwitchStandIn.start(port);
        SwitchState st = sw.getState();
        for (String name : new String[] {"web", "zoning", "egm", "perf", "fcr", "FCIP"}) st.setLicense(name, "present");
        // the keys that the switch accepts (key = the features it grants), and those installed on it
        st.set("admin.licenseKey.bQebzbRdScRfc0iK", "Web");
        st.set("admin.licenseKey.SeRdQeQcbdSTfAq", "Zoning");
        st.set("admin.licenseKey.cQSbebRdSzdAfL0", "Trunking");
        st.set("admin.installedKeys", "bQebzbRdScRfc0iK,SeRdQeQcbdSTfAq");
        return sw;
    }
}
