/*
 * Times a fetch of all CHAP records with the flag true and prints the elapsed whole seconds.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.CacheUpdater;
import com.obroren.dm.ip.iscsi.CHAPFactory;

public class CHAPUpdater extends CacheUpdater {

	/**
	 * CHAP updater
	 */
	@Override
	public void updateCache() throws Exception {
			long t_CHAP = System.currentTimeMillis();
			CHAPFactory.getInstance().getAllCHAPRecords(true);
			// Integer division truncates, so a 1999 ms reload prints as 1 sec.
			long timeTakenForCHAPContainerUpdate = ((System.currentTimeMillis() - t_CHAP) / 1000);
			System.out.println("Time taken to update CHAP container = " + timeTakenForCHAPContainerUpdate + " sec.");
	}

}
