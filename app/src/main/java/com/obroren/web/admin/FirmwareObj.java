package com.obroren.web.admin;

/**
 * The firmware download's answer to the EULA question, as EulaEnforcement sets it: 0 accepted, 2 declined.
 */
public class FirmwareObj {

    private int state;

    public void setState(int state) {
        this.state = state;
    }
}
