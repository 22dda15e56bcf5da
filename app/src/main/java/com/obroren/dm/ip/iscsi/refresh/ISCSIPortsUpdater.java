/*
 * Refreshes iSCSI port data in two timed phases. First it fetches the switch model with the flag
 * true. Then, if that switch reports iSCSI enabled, it walks the nested port map and asks each
 * port for its iSCSI properties with the flag true. Each phase prints its elapsed whole seconds.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.CacheUpdater;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.ISCSIPort;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class ISCSIPortsUpdater extends CacheUpdater {

	/**
	 * Update the ports properties
	 */
	@Override
	public void updateCache() throws Exception {

			// Re-load the switch model in case of new ports have arrived.
			long t_switch = System.currentTimeMillis();
			Switch swt = AdvSwitchFactory.getInstance().getSwitch(true);
			long timeTakenForSwitchUpdate = ((System.currentTimeMillis() - t_switch) / 1000);
			System.out.println("Time taken to update Switch model = " + timeTakenForSwitchUpdate + " sec.");

			// Update iscsi property details for each of the iscsi ports in the
			// cache.
			long t_port = System.currentTimeMillis();
			// Each value in this map is itself a map whose values are ISCSIPort objects; the raw
			// casts below depend on that shape.
			Map ports_map = swt.getISCSIPorts();

			if (swt.isISCSIEnabled()) {
				Collection maps_port = ports_map.values();

				Iterator itr_maps_port = maps_port.iterator();
				while (itr_maps_port.hasNext()) {
					Map ports = (Map) itr_maps_port.next();
					Collection ports_value = ports.values();
					Iterator itr_ports_value = ports_value.iterator();
					while (itr_ports_value.hasNext()) {
						ISCSIPort port = (ISCSIPort) itr_ports_value.next();
						port.getISCSIProperties(true);

					}

				}

			}
			// Still measured when iSCSI is disabled, and then it covers only the map lookup.
			long timeTakenForPortsUpdate = ((System.currentTimeMillis() - t_port) / 1000);
			System.out.println("Time taken to update port properties = " + timeTakenForPortsUpdate + " sec.");
		
	}

}
