/*
 * Refreshes two caches in turn, virtual targets first and iSCSI initiators second. It calls each
 * factory's fetch-all method with the flag true and prints each step's elapsed time in whole
 * seconds.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.CacheUpdater;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.VTFactory;

public class IscsiDeviceUpdater extends CacheUpdater {

	/**
	 * Update IsciInitiator and virtual target container
	 */
	@Override
	public void updateCache() throws Exception{

			long t_vt = System.currentTimeMillis();
			VTFactory.getInstance().getAllVirtualTargets(true);
			// Dividing milliseconds by 1000 truncates, so 2500 ms prints as 2 sec.
			long timeTakenForVtUpdate = ((System.currentTimeMillis() - t_vt) / 1000);
			System.out.println("Time taken to update VT container = " + timeTakenForVtUpdate + " sec.");


			// update the iscsinitiator container
			long t_initiator = System.currentTimeMillis();
			ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true);
			long timeTakenForInitiatorContainerUpdate = ((System.currentTimeMillis() - t_initiator) / 1000);
			System.out.println("Time taken to update Initiator container = " + timeTakenForInitiatorContainerUpdate
					+ " sec.");



	}

}
