package com.obroren.common.util.httptrace;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A class to hold a set of SnapShotS. For every URL there is a SnapShotSequence which is proceeding along time.
 */
public class SnapShotSequenceMap extends HashMap {
	
	/**
	 * This value is passed to each sequence this map creates, and it is set only by the
	 * constructor.
	 */
	private int maxSnap=1;

	/**
	 * Constructor for a snap shot sequence map with a given maximum number of snaps per page
	 * 
	 * @param maxSnap maximum number of snads per page to keep
	 */
	public SnapShotSequenceMap(int maxSnap) {
		super();
		this.maxSnap=maxSnap;
	}
	

	/**
	 * Returns the maximum number of snaps per page to keep
	 * @return max snaps per page to keep
	 */
	public synchronized int getMaxSnap() {
		return maxSnap;
	}
	

	/**
	 * Add a snapshot for the given URL.
	 * During the addSnapShot, if the sequence becomes too long, the oldest snapshot in this
	 * sequence is deleted. Therefore, snapshots may be lost.
	 * 
	 * @param ka the key to this snap shot, usually the URL of the document
	 * @param snap the snapshot to be added
	 * @return the new SnapShotSequence, useful for testing
	 */
	public synchronized SnapShotSequence addSnapShot(String ka, SnapShot snap) {
		// The sequence is created on the first snapshot for a key. It is returned even when the
		// snapshot was rejected as a date duplicate.
		SnapShotSequence sss=(SnapShotSequence)get(ka);
		if (sss==null) {
			sss=new SnapShotSequence(maxSnap);
			sss.addSnapShot(snap);
			put(ka, sss);
		}
		else
			sss.addSnapShot(snap);
		return sss;
	}


	/**
	 * Return the earliest date - or current time if there are none
	 * Useful for filtering outdated stuff -- declare that such snapshot should be of a page
	 * that is newer than this date.
	 * 
	 * @return the earliest existing snapshot date
	 */
	public final synchronized Date earliestDate() {
		// Starts at the current time, so only earlier dates lower it. An empty map, or snapshots
		// dated in the future, yield now.
		Date earliest=new Date();
		for (Iterator it=values().iterator(); it.hasNext(); ) {
			SnapShotSequence sss=(SnapShotSequence)it.next();
			Date date=sss.earliestDate();
			if (earliest.compareTo(date)>0)
				earliest=date;
		}
		return earliest;
	}
	
	
	/**
	 * Find a snapshot for a given key (the URL) at a given date
	 * @param key the URL
	 * @param date the required time
	 * @return a snapshot if available; null otherwise
	 */
	public synchronized SnapShot findSnapShot(String key, Date date) {
		// Keys match as exact strings, so differently written forms of one URL are separate
		// entries.
		SnapShotSequence sss=(SnapShotSequence)get(key);
		SnapShot result=null;
		if (sss!=null) {
			result=sss.findSnapShot(date);
		}
		return result;
	}

	
	/**
	 * Yield a human-readable expanded version of the map
	 * @return a large string containing the map - can be multi-line
	 */
	public synchronized String toString() {
		StringBuffer result=new StringBuffer();
		result.append("SnapShotSequenceMap with size "+size()+"\n");
		for (Iterator it=entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry=(Map.Entry)it.next();
			String ka=(String)entry.getKey();
			SnapShotSequence sss=(SnapShotSequence)entry.getValue();
			result.append("Key="+ka+",Value="+sss+"\n");
		}
		return result.toString();
	}
}
