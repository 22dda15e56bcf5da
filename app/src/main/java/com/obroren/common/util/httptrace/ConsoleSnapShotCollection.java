package com.obroren.common.util.httptrace;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A class that writes the snapshots (incl, the properties) to the console
 * (standard out) as well as local memory
 */
public class ConsoleSnapShotCollection extends SnapShotCollection {	
	/**
	 * allocId uses this counter, which is separate from the one behind allocFile, so the two
	 * number independently.
	 */
	int counter=0;
	/**
	 * Reset the counter
	 */
	public synchronized void resetCounter() {
		// This overrides the superclass method, so the file-name counter used by allocFile is not
		// reset here.
		counter=0;
	}
	
	/**
	 * Allocate an id
	 * 
	 * @return the next id
	 */
	public synchronized int allocId() {
		int result=counter;
		counter+=1;
		return result;
	}
	
	/**
	 * 
	 * Default constructor - keep only one snap shot.
	 */
	public ConsoleSnapShotCollection() {
		super(1);
	}
	
	/**
	 * Constructor with a specified maximum snap shot to keep 
	 * 
	 * @param snap max number of snaps to keep
	 */
	public ConsoleSnapShotCollection(int snap) {
		super(snap);
	}
	
	/**
	 * Return a stream to emit the property file.
	 * This just returns System.out as the property file stream.
	 * 
	 * @see com.obroren.common.util.httptrace.SnapShotCollection#openPropertyStream()
	 */
	protected OutputStream openPropertyStream() throws IOException {
		return System.out;
	}

	/**
	 * This does not actually close the property stream, since it is assumed to be System.out
	 * 
	 * @see com.obroren.common.util.httptrace.SnapShotCollection#closePropertyStream(java.io.OutputStream)
	 */
	protected void closePropertyStream(OutputStream os) throws IOException {
		// System.out must stay open for later output. Properties.store has already flushed it.
		; // do nothing
	}

	/**
	 * Write the given snapshot to System.out.
	 * 
	 * @see com.obroren.common.util.httptrace.SnapShotCollection#writeSnapShot(com.obroren.common.util.httptrace.SnapShot)
	 */
	public void writeSnapShot(SnapShot snap) throws IOException {
		// The markers print on every call, but writeContents prints a snapshot's contents only the
		// first time.
		System.out.println("<--- cut the following into file "+snap.getFile());
		snap.writeContents(System.out);
		System.out.println("<--- cut the above into file "+snap.getFile());
	}

}
