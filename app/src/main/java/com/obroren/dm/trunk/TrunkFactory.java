package com.obroren.dm.trunk;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;

import java.util.ArrayList;
import java.util.Iterator;

/** Trunking groups of the switch: ports trunk together within an octet (user ports 8n to 8n+7). */
public class TrunkFactory {
    private static final TrunkFactory instance = new TrunkFactory();

    public static TrunkFactory getInstance() {
        return instance;
    }

    /** The switch's ports in the same octet as the given user port. */
    public ArrayList getOctectPort(int userPortNumber, boolean redownload) {
        ArrayList octet = new ArrayList();
        Iterator slots = AdvSwitchFactory.getInstance().getSwitch(redownload).getSlotsMap().values().iterator();
        while (slots.hasNext()) {
            Iterator ports = ((Slot) slots.next()).getPortsMap().values().iterator();
            while (ports.hasNext()) {
                Port port = (Port) ports.next();
                if (port.getUserPortNumber() / 8 == userPortNumber / 8) {
                    octet.add(port);
                }
            }
        }
        return octet;
    }
}
