package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.web.zoning.fabric.WWN;

/**
 * What the Define Device Alias wizard carries from step to step: the device ports selected to be named and the
 * alias prefix chosen for them ("" for none).
 */
public class DefineDeviceAliasRequest {
    private String prefix;
    private WWN[] selectedWWNs;

    public DefineDeviceAliasRequest(String prefix, WWN[] selectedWWNs) {
        this.prefix = prefix;
        this.selectedWWNs = selectedWWNs;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public WWN[] getSelectedWWNs() {
        return selectedWWNs;
    }
}
