package com.obroren.dm.authpolicy;

/** A DH-CHAP secret pair the switch keeps for a peer switch, shown by the peer's WWN, domain and name (never the secrets). */
public class SecretKeyPair {
    private final String switchWWN;
    private final String domainID;
    private final String switchName;

    public SecretKeyPair(String switchWWN, String domainID, String switchName) {
        this.switchWWN = switchWWN;
        this.domainID = domainID;
        this.switchName = switchName;
    }

    public String getSwitchWWN() {
        return switchWWN;
    }

    public String getDomainID() {
        return domainID;
    }

    public String getSwitchName() {
        return switchName;
    }

    public String toString() {
        return switchWWN;
    }
}
