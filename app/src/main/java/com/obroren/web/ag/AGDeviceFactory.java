package com.obroren.web.ag;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * The Access Gateway's ports and the devices they connect, read from the switch's agportcfg.html
 * (one block per port: slot, portNumber, portId, portName, portWWN, portType, the connected
 * device's domain, area, port and node WWN, the mapped device WWNs, the mapped, configured and
 * preferred port numbers, the port group).
 */
public class AGDeviceFactory {

    private static final String DATA_PAGE = "agportcfg.html";

    private static AGDeviceFactory instance;

    private static URL codeBase;

    private ArrayList<AGDevice> devices = new ArrayList<AGDevice>();

    public static synchronized AGDeviceFactory getInstance() {
        if (instance == null) {
            instance = new AGDeviceFactory();
        }
        return instance;
    }

    public static void setCodeBase(URL url) {
        codeBase = url;
    }

    /** The devices; read again from the switch when refresh is set or none were read yet. */
    public ArrayList<AGDevice> getAGDevices(boolean refresh) throws SwitchException {
        if (refresh || devices.isEmpty()) {
            ArrayList<AGDevice> list = new ArrayList<AGDevice>();
            Iterator it = SwitchUtil.parseInputStream(fetch());
            while (it.hasNext()) {
                HashMap map = (HashMap) it.next();
                if (map.get("portNumber") != null) {
                    list.add(createDevice(map));
                }
            }
            devices = list;
        }
        return devices;
    }

    /** The WWN of the device connected to the port ("" when none is known). */
    public String getRemoteWWN(Port port) {
        for (AGDevice d : devices) {
            if (d.getSlotNumber() == port.getSlotNumber() && d.getPortNumber() == port.getPortNumber()) {
                return d.getConnectedPortWWN();
            }
        }
        return "";
    }

    private AGDevice createDevice(HashMap map) {
        AGDevice d = new AGDevice();
        d.setSlotNumber(SwitchUtil.getSafeIntValue(map, "slot"));
        d.setPortNumber(SwitchUtil.getSafeIntValue(map, "portNumber"));
        d.setPortID(SwitchUtil.getSafeStringValue(map, "portId"));
        d.setPortName(SwitchUtil.getSafeStringValue(map, "portName"));
        d.setPortWWN(SwitchUtil.getSafeStringValue(map, "portWWN"));
        d.setPortType(SwitchUtil.getSafeStringValue(map, "portType"));
        d.setConnectedDomainID(intOr(map, "connectedDomainID", -1));
        d.setConnectedAreaID(intOr(map, "connectedAreaID", -1));
        d.setConnectedPortWWN(SwitchUtil.getSafeStringValue(map, "connectedPortWWN"));
        d.setConnectedNodeWWN(SwitchUtil.getSafeStringValue(map, "connectedNodeWWN"));
        ArrayList wwns = new ArrayList();
        StringTokenizer t = new StringTokenizer(SwitchUtil.getSafeStringValue(map, "mappedPortWWNs"), ",;");
        while (t.hasMoreTokens()) {
            wwns.add(t.nextToken().trim());
        }
        d.setMappedPortWWNs(wwns);
        d.setMappedPortNumbers(SwitchUtil.getSafeStringValue(map, "mappedPortNums"));
        d.setConfiguredPortNumbers(SwitchUtil.getSafeStringValue(map, "configuredPortNums"));
        d.setPreferredPortNumbers(SwitchUtil.getSafeStringValue(map, "preferredFPortNums"));
        d.setGroupID(SwitchUtil.getSafeStringValue(map, "portgroupID"));
        d.setGroupName(SwitchUtil.getSafeStringValue(map, "portgroupName"));
        return d;
    }

    private static int intOr(HashMap map, String key, int absent) {
        String v = SwitchUtil.getSafeStringValue(map, key);
        return v.length() == 0 ? absent : SwitchUtil.getSafeIntValue(map, key);
    }

    private String fetch() throws SwitchException {
        SecureRequest req = new SecureRequest(DATA_PAGE, new Hashtable(), (String) null);
        // Without a code base of its own (the AG device applet sets one), the port admin's applies.
        Response res = req.sendWithRetry(codeBase != null ? codeBase : AdvSwitchFactory.getInstance().getCodeBase());
        int status = res.getStatus();
        if (status != 200) {
            throw new SwitchException("Could not read the Access Gateway devices (HTTP " + status + ")");
        }
        if (!LicenseHandler.getInstance().hasWebLicense(res)) {
            throw new SwitchException("Web License is not present");
        }
        return res.getData();
    }
}
