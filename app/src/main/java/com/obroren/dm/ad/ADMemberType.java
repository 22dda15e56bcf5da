package com.obroren.dm.ad;

/**
 * Member type codes of admin domain members. Each folder of a type in the trees uses the code plus
 * one (alias folder 4, switch folder 6, port folder 8, device folder 10); 1 and 2 are an admin domain
 * and its folder.
 */
public class ADMemberType {
    public static final int ALIAS = 3;
    public static final int SWITCH = 5;
    public static final int PORT = 7;
    public static final int DEVICE = 9;

    private ADMemberType() {
    }
}
