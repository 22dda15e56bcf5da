package com.obroren.common.util.httptrace;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

/** 
 * A mechanism to store snapshots of a number of Web pages.
 * The unfortunate thing in the design is that SnapShot does not know anything 
 * about the file to which it is written. This is the responsibility of this mechanism.
 * To be examined: that this access mechanism is shared by many threads.
 */
public abstract class SnapShotCollection implements SnapShotCollectionInterface {
	/**
	 * This feeds allocFile. Names stay unique only until resetCounter, after which data0 and
	 * onward repeat.
	 */
	private int counter=0;
	private SnapShotSequenceMap map=null;
	private static DateFormat df=DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);

	
	/**
	 * The name for a data file. Useful for storing things into one directory
	 * Name is: FILE_PREFIX+counter
	 */
	public static final String FILE_PREFIX="data";

	
	/**
	 * Reset the counter
	 */
	public synchronized void resetCounter() {
		counter=0;
	}
	
	
	/**
	 * Allocate a file name; will be unique in this SnapShotCollection
	 * @return a file name where to store data
	 */
	public synchronized String allocFile() {
		// With counter at 3 this returns "data3". FileSnapShotCollection prefixes its base
		// directory.
		String result=FILE_PREFIX+counter;
		counter+=1;
		return result;
	}
	
	
	/**
	 * Creating a SnapShotCollection with a given maximum number of snap shots
	 * 
	 * @param maxSnap
	 */
	protected SnapShotCollection(int maxSnap) {
		map=new SnapShotSequenceMap(maxSnap);
	}


	/**
	 * Return the number of pages to which snaphots have been taken
	 * @return the number of pages to which snaphots have been taken
	 */
	public synchronized int size() {
		return map.size();
	}

	
	/**
	 * Find the latest snapshot of the page from which key comes that is not
	 * later than the given date.
	 * @param key the URL of the document
	 * @param date the date wanted for the snapshot
	 * @return a snapshot or null
	 */
	public synchronized SnapShot findSnapShot(String key, Date date) {
		// Returns the newest snapshot dated no later than the given date, whatever its HTTP
		// status. Returns null if the key is unknown or every snapshot is later.
		return map.findSnapShot(key, date);
	}
	
	
	/**
	 * Add a snapshot for the given URL.
	 * During the addSnapShot, if the sequence becomes too long, the oldest snapshot in this
	 * sequence is deleted. Therefore, snapshots may be lost, unless they are written to disk.
	 * 
	 * @param ka the key to this snap shot, usually the URL of the document
	 * @param snap the snapshot to be added
	 * @return the new SnapShotSequence, useful for testing
	 */
	public synchronized SnapShotSequence addSnapShot(String ka, SnapShot snap) {
		return map.addSnapShot(ka, snap);
	}


	/**
	 * Add a snapshot of a page of which the content is known.
	 * 
	 * @param url the URL of the document
	 * @param contents the contents of the document
	 */
	public synchronized SnapShot addSnapShot(URL url, char[] contents) {
		// allocFile is overridable, so in FileSnapShotCollection the name includes the base
		// directory. The counter advances even if the sequence then rejects this snapshot because
		// its date clashes.
		SnapShot snap=new SnapShot(url, allocFile(), contents);
		// The key is url.toString(), so findSnapShot must be given the same string form.
		addSnapShot(url.toString(), snap);
		return snap;
	}
	
	/**
	 * Add a snapshot of a page of which no content is known (for example if we could not fetch it).
	 * 
	 * @param url the URL of the document
	 * @param http_status the HTTP status of the document
	 */
	public synchronized SnapShot addSnapShot(URL url, int http_status) {
		SnapShot snap=new SnapShot(url, http_status);
		addSnapShot(url.toString(), snap);
		return snap;
	}


	/**
	 * Return the earliest date - or current time if there are none
	 * Useful for filtering outdated stuff -- declare that such snapshot should be of a page
	 * that is newer than this date.
	 * 
	 * @return the earliest existing snapshot date
	 */
	public synchronized Date earliestDate() {
		return map.earliestDate();
	}
	
	
	/**
	 * Formats a date in DATETIME, LONG, LONG style.
	 * @param date date to be formatted
	 * @return a string
	 */
	public synchronized String formatDate(Date date) {
		// This is the format of the date field in the properties file. Milliseconds are not kept.
		return df.format(date);
	}
	

	/**
	 * Parses a date in DATETIME, LONG, LONG style.
	 * @param date string containing the date
	 * @return a Date
	 */
	public synchronized Date parseDate(String date) throws ParseException {
		return df.parse(date);
	}


	/**
	 * Delete all entries in the map
	 */
	public synchronized void clear() {
		map.clear();
	}
	
	
	/**
	 * Generate a brief dump of the state of this SnapShotCollection into
	 * a PrintWriter for the purpose of debugging.
	 * 
	 * @param out the print writer where to print
	 */
	public void generateDump(PrintWriter out) {
		out.println("map="+map+"<br>");
	}
	

	/**
	 * Open an output stream where to write the properties
	 * 
	 * @return an open stream
	 * @throws IOException
	 */
	protected abstract OutputStream openPropertyStream() throws IOException;

	/**
	 * Close a stream for writing the properties
	 * 
	 * @param os
	 * @throws IOException
	 */
	protected abstract void closePropertyStream(OutputStream os) throws IOException;

	/**
	 * The purpose of this method is to write the contents of the snapshot
	 * to an appropriate place. This should be an appropriate location
	 * associated with the type of the snapshot collection concerned.
	 * For example, if the snapshot collection is held in a file system,
	 * this locartion is to be a file name. In other cases, this locaton may be elsewhere.
	 * 
	 * @param snap
	 * @throws IOException
	 */
	public abstract void writeSnapShot(SnapShot snap) throws IOException;

	
	/**
	 * Generate properties from the collection of snapshots,
	 * and write the contents of each snapshot via writeSnapShot.
	 * 
	 * @throws IOException on problems writing to a location
	 */
	public synchronized void genProperties() throws IOException {
		// For FileSnapShotCollection this deletes the old properties file before any contents are
		// written.
		OutputStream os=openPropertyStream();
		try {
		
		Iterator it1=map.values().iterator();
		Properties p=new Properties();
		// This local counter is distinct from the field used by allocFile. It numbers keys
		// snapshot0, snapshot1 and so on across all URLs.
		int counter=0;
		while (it1.hasNext()) {
			SnapShotSequence sset=(SnapShotSequence)it1.next();
			for (Iterator it=sset.iterator(); it.hasNext(); ) {
				SnapShot snap=(SnapShot)it.next();
				
				String key="snapshot"+counter; 
				// The field order must match the parsing in FileSnapShotCollection.readProps. A
				// snapshot without a file writes the text null as its filename.
				String val=df.format(snap.getDate())+";"+snap.getURL()+";"+snap.getStatus()+";"+snap.getFile();
				p.put(key, val);
				
				// Now deal with the file to which the contents should go
				writeSnapShot(snap);
				counter++;
			}
		}
		// Contents are written inside the loop, so the properties are stored only after every
		// writeSnapShot has returned.
		p.store(os, "SnapShot: put these in a file snapshot.properties");
		} finally {
			closePropertyStream(os);
		}
	}

	
	/**
	 * Return number of snap shots
	 * 
	 * @return the number of snap shots
	 */
	public synchronized int countSnapShot() {
		int count=0;
		for (Iterator it1=map.values().iterator(); it1.hasNext(); ) {
			SnapShotSequence sss=(SnapShotSequence)it1.next();
			// Counts individual snapshots across all URLs, unlike size(), which counts URLs.
			for (Iterator it=sss.iterator(); it.hasNext(); it.next())
				count=count+1;
		}
		return count;
	}	
	
}
