/*
 * Re-reads EX-port properties through one EXPortDaoImpl built from the session's context and URL.
 * A selected Port is read alone. A selected Slot limits the read to that slot's ports. Any other
 * domain object reads every slot of the switch from AdvSwitchFactory.
 */
package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.fcr.dao.EXPortDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the EX-port values of the selected port (the domain object) again, or of every EX-port of a slot or switch.
 */
public class ExPortsRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        EXPortDaoImpl dao = new EXPortDaoImpl(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        Object model = getDomainObject();
        if (model instanceof Port) {
            dao.getExPortPropertiesForPort((Port) model);
            return;
        }
        List slots = new ArrayList();
        if (model instanceof Slot) {
            slots.add(model);
        } else {
            try {
                slots.addAll(Arrays.asList(AdvSwitchFactory.getInstance().getSwitch(true).getSlots()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (Iterator it = slots.iterator(); it.hasNext();) {
            Slot slot = (Slot) it.next();
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // addAll on it would throw; EX-Port entries come before VEX-Port ones.
            List ports = new ArrayList(Arrays.asList(slot.getPorts("EX-Port")));
            ports.addAll(Arrays.asList(slot.getPorts("VEX-Port")));
            for (Iterator p = ports.iterator(); p.hasNext();) {
                dao.getExPortPropertiesForPort((Port) p.next());
            }
        }
    }
}
