package com.obroren.common.util.httptrace;

import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * A class to hold a time ordered set of snap shots
 */
public class SnapShotSequence extends TreeSet {
	/**
	 * Hardcoded maximum number of snapshots per url
	 */
	public static final int MAXSNAP=1000;
	
	/**
	 * Should be at least 1. With 0 the first add throws NoSuchElementException from first(). A
	 * negative value never evicts.
	 */
	private int maxSnap=MAXSNAP;

	/**
	 * Constructor with a given maximum number of snap shot for a page
	 * 
	 * @param maxSnap desired maximum number of snaps to keep
	 */
	public SnapShotSequence(int maxSnap) {
		super();
		this.maxSnap=maxSnap;
	}
	

	/**
	 * Constructor for the default maximum number of snap shot 
	 */
	public SnapShotSequence() {
		this(MAXSNAP);
	}
	

	/**
	 * @return returns the maxSnap
	 */
	public synchronized int getMaxSnap() {
		return maxSnap;
	}


	/**
	 * Add the snapshot of a certain URL to the sequence.
	 * If the maximum is reached, the oldest one is deleted.
	 * 
	 * @param snap the snap shot to be added
	 * @return true is success, false if already in the sequence
	 */
	public synchronized boolean addSnapShot(SnapShot snap) {
		// Checked first so that a duplicate does not evict the oldest entry. contains compares by
		// date only; see SnapShot.compareTo.
		if (contains(snap))
			return false;
			
		// Eviction happens only through this method; the inherited add bypasses the limit. The
		// oldest entry is dropped even if the new snapshot is older still.
		if (size()==maxSnap) {
			// Drop the oldest to make room
			remove(first());
			return add(snap);
		} else
			return add(snap);
	}
	
	
	/**
	 * Finds a good snapshot at a given date
	 * @param date the required time
	 * @return snapshot or null if none
	 */
	public synchronized SnapShot findSnapShot(Date date) {
		SnapShot last=null;
		for (Iterator it=iterator(); it.hasNext(); ) {
			SnapShot s=(SnapShot)it.next();
			// Iteration runs oldest first, so the loop stops at the first snapshot after date.
			// Failed fetches are returned too.
			if (s.laterThan(date))
				break;
			else
				last=s;
		}
		return last;
	}


	/**
	 * Return the earliest date - or current time if there are none
	 * Useful for filtering outdated stuff -- declare that such snapshot should be of a page
	 * that is newer than this date.
	 * 
	 * @return the earliest existing snapshot date
	 */
	public final synchronized Date earliestDate() {
		Date earliest=new Date();
		if (size()>0) {
			SnapShot snap=(SnapShot)first();
			earliest=snap.getDate();
		}
		return earliest;
	}


	/**
	 * Returns a multiline string with the content of this sequence, from the oldest to the newest
	 */
	public synchronized String toString() {
		StringBuffer result=new StringBuffer();
		result.append("SnapShotSequence with size "+size()+"\n");
		for (Iterator it=iterator(); it.hasNext(); ) {
			SnapShot snap=(SnapShot)it.next();
			result.append(snap+"\n");
		}
		return result.toString();
	}

}
