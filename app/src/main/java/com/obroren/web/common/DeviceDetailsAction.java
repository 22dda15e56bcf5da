package com.obroren.web.common;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the name server entries of the device logged in through a port: the DEVICEPORT blocks of
 * nsinfo.htm?format=1 whose device port WWN (or fabric port WWN) is the port's WWN.
 */
public class DeviceDetailsAction {

    private String portWWN;

    public void setPortWWN(String portWWN) {
        this.portWWN = portWWN;
    }

    /** The device entries (one map of name server values each); empty when no device is logged in. */
    public List getNSInfo() throws SwitchException {
        SecureRequest req = new SecureRequest("nsinfo.htm?format=1", new Hashtable(), (String) null);
        Response res = req.sendWithRetry(AdvSwitchFactory.getInstance().getCodeBase());
        if (res == null || res.getStatus() != 200) {
            throw new SwitchException("Could not read the name server (HTTP " + (res == null ? 0 : res.getStatus()) + ")");
        }
        List devices = new ArrayList();
        Iterator it = SwitchUtil.parseOrderedInputStream(res.getData());
        while (it.hasNext()) {
            HashMap m = (HashMap) it.next();
            if (portWWN != null && (portWWN.equalsIgnoreCase(SwitchUtil.getSafeStringValue(m, "deviceport.portwwn"))
                    || portWWN.equalsIgnoreCase(SwitchUtil.getSafeStringValue(m, "deviceport.fxpname")))) {
                devices.add(m);
            }
        }
        return devices;
    }
}
