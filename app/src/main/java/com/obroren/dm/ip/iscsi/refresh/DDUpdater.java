package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.CacheUpdater;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;

import java.util.Collection;
import java.util.Iterator;

public class DDUpdater extends CacheUpdater {

	private DD dd;

	private DDSet ddset;

	private static DDUpdater ddUpdater = null;

	private DDUpdater() {
	}

	/**
	 * Creates the single instance on first call. Later calls return the same object, so the DD and
	 * DD set chosen through the setters stay in effect for every later refresh.
	 */
	public static DDUpdater getInstance() {
		if (ddUpdater == null) {
			ddUpdater = new DDUpdater();
		}
		return ddUpdater;
	}

	/**
	 * Updates iscsi dd , dd set and members for each of the dds available
	 */
	@Override
	public void updateCache() throws Exception{

			// updateddCache refreshes the DD set container again at its start, so a full update
			// runs that refresh twice.
			updateddSetCache();
			updateddCache();

	}

	/**
	 * Updates the DD cache and the members for each DD available in cache
	 */
	public void updateddCache() throws Exception{
		long t_DD, timeTakenForDDSetContainerUpdate;

		t_DD = System.currentTimeMillis();

		// Update ddset cache
		updateddSetCache();

		// Get all the members for each of the ddsets in the cache.
		Collection<DDSetImpl> ddsets_inDDContainer = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets()
		.values();

		Iterator<DDSetImpl> ddset_iter;

		ddset_iter = ddsets_inDDContainer.iterator();

		// Members are refreshed for every DD set in the container, regardless of the set chosen
		// with setDDSetForMembersRetrieval.
		while (ddset_iter.hasNext()) {
			DDSetImpl ddset = ddset_iter.next();
			DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(
					ddset, true);

		}

		// The timer restarts here, so the logged DD time leaves out the DD set and member
		// refreshes above. The per-DD time below also counts from this point.
		t_DD = System.currentTimeMillis();
		DiscoveryDomainFactory.getInstance().getAllDDs(true);
		timeTakenForDDSetContainerUpdate = ((System.currentTimeMillis() - t_DD) / 1000);
		System.out.println("Time taken to update DD container = " + timeTakenForDDSetContainerUpdate + " sec.");




		// if the members of a particular dd were requested then get its
		// members (by default all dds are requested to be refreshed).
		DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd, true);
		// dd stays null until setDDForMembersRetrieval is called. The member fetch above runs
		// either way; only the timing line depends on dd.
		if (dd != null) {
			long timeTakenForThisDD = ((System.currentTimeMillis() - t_DD) / 1000);

			System.out.println("Time taken to retrieve DD - " + dd.getName() + " members = " + timeTakenForThisDD
					+ " sec.");
		}

	}

	/**
	 * Update the ddset cache
	 */
	public void updateddSetCache() throws Exception {
		// The ddset field stays null until setDDSetForMembersRetrieval is called, and it is passed
		// as is to the member fetch after the container refresh.
		long t_DDSet = System.currentTimeMillis();
		DiscoveryDomainFactory.getInstance().getAllDDSets(true);
		long timeTakenForDDSetContainerUpdate = ((System.currentTimeMillis() - t_DDSet) / 1000);
		System.out.println("Time taken to update DDSet container = " + timeTakenForDDSetContainerUpdate + " sec.");


		// if the members of a particular ddset were requested then get its
		// members (by default all dd sets are requested to be refreshed).
		DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddset, true);

	}

	/**
	 * Set the Discovery Domain set whose members are retrieved
	 */
	public void setDDSetForMembersRetrieval(DDSet ddset) {
		this.ddset = ddset;
	}

	/**
	 * Set the Discovery Domain whose members are retrieved
	 */
	public void setDDForMembersRetrieval(DD dd) {
		this.dd = dd;
	}

}
