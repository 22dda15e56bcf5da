package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

/**
 * A CHAP record of the switch (CAL class Obroren_ISCSICHAPRecord, named by its user name): the
 * secret (sent Base64-encoded), its status and whether it is committed.
 */
public class CHAPRecord extends ISCSIObject {

    public static final String CLASS_NAME = "Obroren_ISCSICHAPRecord";

    public CHAPRecord(DTO dto) {
        super(dto);
    }

    protected String getKeyAttribute() {
        return "UserName";
    }

    public String getUserName() {
        return getString("UserName");
    }

    public String getSecret() {
        return getString("Secret");
    }

    /** isUserChange records the new secret among the properties to send. */
    public void setSecret(String secret, boolean isUserChange) {
        if (isUserChange) {
            updatePropertyMap("Secret", getSecret(), secret);
        }
        setString("Secret", secret);
    }

    public String getCHAPStatus() {
        return getString("Status");
    }

    public String getCommitStatus() {
        return getString("CommitStatus");
    }

    public String toString() {
        return getUserName();
    }
}
