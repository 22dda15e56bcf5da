package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * Which initiators may reach which targets under a zone configuration: two devices see each other when some zone
 * of the configuration holds both (directly, through an alias or through their port). The devices are the given
 * WWNs, or, when none are given, every device of the configuration's zones. A device that is neither initiator nor
 * target ("unknown") stands on both axes.
 */
public class InitTgtAccessMap {
    private Object[] m_initiators;
    private Object[] m_targets;
    private boolean[][] m_map;

    public InitTgtAccessMap(Vector wwns, Configuration cfg) {
        ArrayList devices = new ArrayList();
        Object[] zones = cfg == null ? new Object[0] : cfg.getZoneArray();
        if (wwns != null && !wwns.isEmpty()) {
            devices.addAll(wwns);
        } else {
            for (int i = 0; i < zones.length; i++) {
                Object[] members = ((Zone) zones[i]).getNodeWWNMembers();
                for (int j = 0; j < members.length; j++) {
                    if (!devices.contains(members[j])) {
                        devices.add(members[j]);
                    }
                }
            }
        }
        Collections.sort(devices);
        ArrayList initiators = new ArrayList();
        ArrayList targets = new ArrayList();
        for (int i = 0; i < devices.size(); i++) {
            WWN wwn = (WWN) devices.get(i);
            boolean unknown = !wwn.isInitiator() && !wwn.isTarget();
            if (wwn.isInitiator() || unknown) {
                initiators.add(wwn);
            }
            if (wwn.isTarget() || unknown) {
                targets.add(wwn);
            }
        }
        m_initiators = initiators.toArray();
        m_targets = targets.toArray();
        m_map = new boolean[m_initiators.length][m_targets.length];
        for (int z = 0; z < zones.length; z++) {
            ArrayList members = new ArrayList();
            Collections.addAll(members, ((Zone) zones[z]).getNodeWWNMembers());
            for (int i = 0; i < m_initiators.length; i++) {
                if (!members.contains(m_initiators[i])) {
                    continue;
                }
                for (int t = 0; t < m_targets.length; t++) {
                    if (m_initiators[i] != m_targets[t] && members.contains(m_targets[t])) {
                        m_map[i][t] = true;
                    }
                }
            }
        }
    }

    public Object[] getInitiators() {
        return m_initiators;
    }

    public Object[] getTargets() {
        return m_targets;
    }

    /**
     * map[initiator][target]: true when they share a zone.
     */
    public boolean[][] getMap() {
        return m_map;
    }

    public String[] getInitiatorsTooltips() {
        return tooltips(m_initiators);
    }

    public String[] getTargetsTooltips() {
        return tooltips(m_targets);
    }

    private String[] tooltips(Object[] devices) {
        String[] tips = new String[devices.length];
        for (int i = 0; i < devices.length; i++) {
            WWN wwn = (WWN) devices[i];
            String vendor = wwn.getVendor();
            tips[i] = wwn.toString() + (vendor == null || vendor.isEmpty() ? "" : " " + vendor);
        }
        return tips;
    }
}
