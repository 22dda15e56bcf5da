/*
 * A single lazily created instance serves every caller, and each getValue call sends a fresh
 * request to the switch, so no value is kept between calls.
 */
package com.obroren.web.port.view;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The power-on time of a port's SFP/QSFP, as the switch's media page (PortGbic.html) reports it
 * ("powerOnTime"); "N/A" when the switch gives none.
 */
public class PowerOnTimeData {

    private static PowerOnTimeData instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PowerOnTimeData getInstance() {
        if (instance == null) {
            instance = new PowerOnTimeData();
        }
        return instance;
    }

    public String getValue(Port port) {
        // A slot of 0 or below leaves out the slot parameter; for example, slot 2 and port 5 give
        // "PortGbic.html?slot=2,port=5".
        String page = port.getSlotNumber() > 0
                ? "PortGbic.html?slot=" + port.getSlotNumber() + ",port=" + port.getPortNumber()
                : "PortGbic.html?port=" + port.getPortNumber();
        Response res = new SecureRequest(page, new Hashtable(), (String) null)
                .sendWithRetry(AdvSwitchFactory.getInstance().getCodeBase());
        // A null response or any status other than 200 skips parsing and falls through to "N/A".
        if (res != null && res.getStatus() == 200) {
            Iterator it = SwitchUtil.parseInputStream(res.getData());
            while (it.hasNext()) {
                String value = SwitchUtil.getSafeStringValue((HashMap) it.next(), "powerOnTime");
                // Records with an empty value are skipped, so the first non-empty value across the
                // parsed records is returned.
                if (value.length() > 0) {
                    return value;
                }
            }
        }
        return "N/A";
    }
}
