/*
 * Turns the peer DTOs that FCoEController reads into FCoEPeer objects, optionally keeping only
 * those on one interface. Each call reads all peers again and builds a new list.
 */
package com.obroren.dm.fcoe;

import com.obroren.da.DTO;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.fcoe.dao.FCoEController;
import com.obroren.transport.Property;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Makes the FCoEPeer objects (devices logged in through FCoE ports) from what FCoEController reads.
 */
public final class FCoETrunkFactory {

    private static FCoETrunkFactory instance = new FCoETrunkFactory();

    public static FCoETrunkFactory getInstance() {
        return instance;
    }

    private FCoETrunkFactory() {
    }

    /** The devices logged in through the given CEE interface (matched on its name, e.g. "0/3"). */
    public List<FCoEPeer> getConnectedDeviceForFCOETrunk(CEEPhysicalInterface ceeInterface) throws DaoException {
        List<FCoEPeer> peers = new ArrayList<FCoEPeer>();
        for (Iterator it = FCoEController.getFCoEController().getAllFCoEPeers().iterator(); it.hasNext();) {
            DTO dto = (DTO) it.next();
            // With a null interface or a null name, every peer is kept. Otherwise only DTOs whose
            // Interface value equals the name are kept, so a DTO without Interface is dropped.
            if (ceeInterface != null && ceeInterface.getName() != null
                && !ceeInterface.getName().equals(value(dto, "Interface"))) {
                continue;
            }
            FCoEPeer peer = new FCoEPeer();
            peer.setSwitchPort(value(dto, "Interface"));
            peer.setFcoePortNumber(value(dto, "FCoEPort"));
            peer.setDeviceWWN(value(dto, "DeviceWWN"));
            peer.setDeviceMAC(value(dto, "DeviceMAC"));
            peer.setSessionMAC(value(dto, "SessionMAC"));
            peers.add(peer);
        }
        return peers;
    }

    /**
     * A missing property yields null instead of failing, so absent fields become null on the peer.
     */
    private static String value(DTO dto, String name) {
        Property p = dto.getProperty(name);
        return p == null ? null : p.getStringValue();
    }

}
