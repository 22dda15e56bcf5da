package com.obroren.web.admin.cee;

/** The optional LLDP TLVs a profile or the global configuration may advertise, by index. */
public class LLDPOptionalTlvs {

    private static final String[] NAMES = { "port-description", "system-name", "system-capabilities",
            "system-description", "management-address" };

    public static String getTlvName(int index) {
        return NAMES[index];
    }

    public static int getPortDescriptionIndex() { return 0; }

    public static int getSystemNameIndex() { return 1; }

    public static int getSystemCapabiliesIndex() { return 2; }

    public static int getSystemDescriptionIndex() { return 3; }

    public static int getManagementAddressIndex() { return 4; }
}
