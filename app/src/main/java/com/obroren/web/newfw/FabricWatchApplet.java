/*
 * Hosts the main panel and supplies it with the switch's threshold areas and a way to query the
 * switch. `init` creates the panel, gives it version and polling-interval attributes and adds it
 * to the content pane. `start` and `stop` pass the lifecycle on to the panel. `initThresholds`
 * builds one array of `AreaItem`s per threshold class and filters some areas by hardware
 * capability or switch type. Both `sendRequest` overloads send a request, turn connection failure,
 * a missing web license or a busy reply into exceptions, and return the body as a stream.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.hc.EnvType;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.IsBusyException;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTModule;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class FabricWatchApplet
        extends WTApplet
        implements com.obroren.web.newfw.FabricWatchConstants, VersionBase {
    /**
     * Set only in `init`; `start` and `stop` dereference it, which works because the applet
     * container calls `init` before either.
     */
    private MainPanel mp;

    public FabricWatchApplet() {
        super(WTModule.FabricWatch);
    }

    public void init() {
        super.init();
        mp = new MainPanel(this);
        mp.setAttribute("Version", "4x");
        // Falls back to 15000 when the property is not set.
        mp.setAttribute("Polling Interval",
                new Integer(
                        WTProperties.getPropInt(
                                "FabricWatch.AlarmNotification.PollingInterval",
                                15000)));
        getContentPane().add(mp);
    }

    public void start() {
        Debug.print("Start FabricWatchApplet " + this);
        super.start();
        mp.start();
    }

    public void stop() {
        Debug.print("Stop FabricWatchApplet " + this);
        // Reverses the order used in `start`, so the panel runs only while the base applet is
        // started.
        mp.stop();
        super.stop();
    }

    public void destroy() {
        Debug.print("Destroy FabricWatchApplet" + this);
        super.destroy();
    }

    public Object[][] initThresholds() {
        // Each of the 14 slots, indexes 0 to 13, is assigned by the loop below, so no slot is left
        // null; a class with nothing to show gets an empty array.
        Object[][] fwThresholds = new Object[14][];
        HardwareCapWrapper hardware = null;
        try {
            // If this lookup fails, `hardware` stays null, every capability and switch-type test
            // below passes, and all areas are listed.
            hardware = SwitchHAMonitor.getHardwareCapWrapper();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Indexes without their own case, including the explicit labels, fall to `default` and
        // take their names from `CLASSAREAS[i]`.
        for (int i = 0; i <= 13; i++)
            switch (i) {
                case 0:
                    ArrayList envs = new ArrayList();
                    // A `continue` inside the inner switch moves on to the next `j` and skips the
                    // add, while `break` only leaves the switch. For example, with no fan monitor
                    // the list holds temperature (index 0) and power supply (index 2). Each
                    // `AreaItem` keeps its original index, so the survivors are not renumbered.
                    for (int j = 0; j <= 2; j++) {
                        switch (j) {
                            case 0:
                                if (hardware != null && !hardware.hasEnvMonitor(EnvType.TEMPERATURE))
                                    continue;
                                break;

                            case 1:
                                if (hardware != null && !hardware.hasEnvMonitor(EnvType.FAN))
                                    continue;
                                break;

                            case 2:
                                if (hardware != null && !hardware.hasEnvMonitor(EnvType.POWERSUPPLY))
                                    continue;
                                break;
                        }
                        envs.add(new AreaItem(
                                com.obroren.web.newfw.FabricWatchConstants.ENVAREA_NAMES[j],
                                j));
                    }

                    fwThresholds[i] = envs.toArray();
                    break;

                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 9:
                case 10:
                case 12:
                default:
                    // Each name is paired with its position in the class's name array.
                    fwThresholds[i] = new Object[CLASSAREAS[i].length];
                    for (int k = 0; k < CLASSAREAS[i].length; k++) {
                        fwThresholds[i][k] = new AreaItem(CLASSAREAS[i][k], k);
                    }
                    break;

                case 3:
                    ArrayList fabAlist = new ArrayList();
                    // Index 5 is always left out, giving seven items with indexes 0–4, 6 and 7
                    // unchanged.
                    for (int j = 0; j <= 7; j++) {
                        if (j != 5) {
                            fabAlist.add(new AreaItem(
                                    com.obroren.web.newfw.FabricWatchConstants.FABRICAREA_NAMES[j],
                                    j));
                        }
                    }
                    fwThresholds[i] = fabAlist.toArray();
                    break;

                case 7:
                    ArrayList al = new ArrayList();
                    for (int j = 0; j <= 0; j++) {
                        // The loop runs only for j = 0, so this area is listed only when the
                        // switch type is unknown, at most 27 or exactly 33; otherwise slot 7
                        // becomes an empty array.
                        if (j != 0 || hardware == null
                                || hardware.getSwType().getType() <= 27
                                || hardware.getSwType().getType() == 33) {
                            al.add(new AreaItem(
                                    com.obroren.web.newfw.FabricWatchConstants.ALPAAREA_NAMES[j],
                                    j));
                        }
                    }
                    fwThresholds[i] = al.toArray();
                    break;

                case 8:
                    ArrayList ees = new ArrayList();
                    // Only item 0 is subject to the switch-type test; items 1 and 2 are always
                    // added. With a known switch type of 30, the slot holds only items 1 and 2.
                    for (int j = 0; j <= 2; j++) {
                        if (j != 0 || hardware == null
                                || hardware.getSwType().getType() <= 27
                                || hardware.getSwType().getType() == 33) {
                            ees.add(new AreaItem(
                                    com.obroren.web.newfw.FabricWatchConstants.EEAREA_NAMES[j],
                                    j));
                        }
                    }
                    fwThresholds[i] = ees.toArray();
                    break;

                case 11:
                    // Slot 11 is always empty.
                    fwThresholds[i] = new Object[0];
                    break;

                case 13:
                    Object areas[] = null;
                    try {
                        // Class 13's areas are fetched through `FabricWatchUtil` using this
                        // applet. An exception or a null result is logged or ignored, and the slot
                        // becomes an empty array.
                        areas = FabricWatchUtil.getThreshAreas(13, this);
                    } catch (InterruptionException e) {
                        Debug.printTrace(e);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (areas == null)
                        fwThresholds[i] = new Object[0];
                    else
                        fwThresholds[i] = areas;
                    break;
            }

        return fwThresholds;
    }

    /**
     * Sends `html` against `baseUrl` without a post body, through `SecureRequest` when `hasAuth`
     * is set and a plain `Request` otherwise, and retries via `sendWithRetry`. The checks run in
     * order: a negative status first asks `SwitchHAMonitor` to check the switch and then fails;
     * next comes the license check; then a non-200 status carrying an `IsBusyException` becomes a
     * `BusyException`. Any other status, including non-200 ones, returns the body.
     */
    public InputStream sendRequest(
            String html,
            URL baseUrl,
            boolean hasAuth)
            throws SwitchException {
        try {
            Response response;
            if (hasAuth) {
                SecureRequest request = new SecureRequest(html, null, null, this);
                response = request.sendWithRetry(baseUrl);
            } else {
                Request request = new Request(html, null, null);
                response = request.sendWithRetry(baseUrl);
            }
            if (response.getStatus() < 0) {
                SwitchHAMonitor.checkSwitchStatus(response);
                throw new SwitchInterruptedException("Connection failed");
            }
            if (!LicenseHandler.getInstance().hasWebLicense(response))
                throw new SwitchInterruptedException("Web License absent");
            // The busy test needs both conditions: a non-200 reply without an `IsBusyException`
            // still falls through and returns its data.
            if (response.getStatus() != 200
                    && ((Object) response.getException() instanceof IsBusyException))
                throw new BusyException(response.getException().getMessage());
            Debug.print("Resposne Data==>" + response.getData());
            // `getBytes()` with no argument encodes the body in the platform default charset.
            return new ByteArrayInputStream(response.getData().getBytes());
        } catch (InterruptionException e) {
            Debug.printTrace(e);
            throw new SwitchInterruptedException(e.getMessage());
        }
    }

    /**
     * Same flow and checks as the overload above, except that `postStr` is passed as the third
     * constructor argument to both request types.
     */
    public InputStream sendRequest(
            String html,
            URL baseUrl,
            String postStr,
            boolean hasAuth)
            throws SwitchException {
        try {
            Response response;
            if (hasAuth) {
                SecureRequest request = new SecureRequest(html, null, postStr, this);
                response = request.sendWithRetry(baseUrl);
            } else {
                Request request = new Request(html, null, postStr);
                response = request.sendWithRetry(baseUrl);
            }
            if (response.getStatus() < 0) {
                SwitchHAMonitor.checkSwitchStatus(response);
                throw new SwitchInterruptedException("Connection failed");
            }
            if (!LicenseHandler.getInstance().hasWebLicense(response))
                throw new SwitchInterruptedException("Web License absent");
            if (response.getStatus() != 200
                    && ((Object) response.getException() instanceof IsBusyException))
                throw new BusyException(response.getException().getMessage());
            Debug.print("Resposne Data==>" + response.getData());
            return new ByteArrayInputStream(response.getData().getBytes());
        } catch (InterruptionException e) {
            Debug.printTrace(e);
            throw new SwitchInterruptedException(e.getMessage());
        }
    }

    public void reload() {
        Debug.print("Reloading Fabric Watch ...");
        try {
            URL url = getDocumentBase();
            Debug.print("reload url ==>" + url);
            // Showing the applet's own document base asks the browser to load the page again. Any
            // failure is only printed, so `reload` never throws.
            getAppletContext().showDocument(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
