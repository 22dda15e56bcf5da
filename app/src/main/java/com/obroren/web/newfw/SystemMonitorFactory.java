/*
 * Fetches one area's resource monitor through a shared singleton: getAllSystemMonitor queries the
 * switch for the area, checks the HTTP status, has FabricWatchUtil parse the body into key/value
 * maps and builds a SystemMonitor from the first map marked valid. Exceptions raised while
 * requesting or parsing reach the caller as SwitchException.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the system resource monitors from the switch that the applet is connected to
 * (FWSysMonitor.html?area=A, one block "SYSMONITOR A" with the monitor's values).
 */
public class SystemMonitorFactory {
    private static final String swHtml = "FWSysMonitor.html";
    private static SystemMonitorFactory instance = null;

    private SystemMonitorFactory() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SystemMonitorFactory getInstance() {
        if (instance == null) {
            instance = new SystemMonitorFactory();
        }
        return instance;
    }

    /**
     * The monitor of one area (1 = CPU, 2 = memory), or null when the switch has none for it.
     */
    public SystemMonitor getAllSystemMonitor(int area) throws SwitchException {
        try {
            SecureRequest request = new SecureRequest(swHtml + "?area=" + area, null);
            Response response = request.sendWithRetry(SwitchHAMonitor.getCodeBase());
            if (response.getStatus() != 200) {
                throw new SwitchException("Cannot read the system monitor from the switch: status "
                        + response.getStatus());
            }
            Iterator it = FabricWatchUtil.parseInputStream(
                    new ByteArrayInputStream(response.getData().getBytes()));
            while (it.hasNext()) {
                HashMap m = (HashMap) it.next();
                // Maps whose isValid is missing or not "1" are skipped. Only the first valid map
                // is used.
                if (!"1".equals(m.get("isValid"))) {
                    continue;
                }
                // A missing or non-numeric action, pollingInterval or retries makes parseInt
                // throw, and the generic handler below wraps that.
                return new SystemMonitor(area,
                        Integer.parseInt((String) m.get("action")),
                        (String) m.get("currentUsage"),
                        (String) m.get("totalAvailable"),
                        Integer.parseInt((String) m.get("pollingInterval")),
                        Integer.parseInt((String) m.get("retries")));
            }
            return null;
        } catch (SwitchException e) {
            // Rethrown as is so the status error is not wrapped a second time.
            throw e;
        } catch (Exception e) {
            Debug.printTrace(e);
            // Only the message is kept, and it may be null.
            throw new SwitchException(e.getMessage());
        }
    }
}
