package com.obroren.common.util.httptrace;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * A class representing a snapshot at a given time of 
 * retrieving a page. It is assumed that the contents of the page
 * does not change.
 */
public class SnapShot implements Comparable {
	private URL url;
	private Date date;
	private int http_status;
	private static String base=null;
	private String file;
	/**
	 * This is the same LONG, LONG format as SnapShotCollection, so dates written to the properties
	 * file parse back here. The style keeps no milliseconds, so a reloaded date can differ from
	 * the in-memory one.
	 */
	private static DateFormat df=DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
	private char[] contents;
	private boolean written=false;
	
	
	/**
	 * Creates a snap shot with the given details.
	 * Good enough to know the file name.
	 * Use for reading contents from the filesystem.
	 */
	public SnapShot(String url_, String date_, int status, String filename)
	throws MalformedURLException, ParseException {
		url=new URL(url_);
		date=df.parse(date_);
		http_status=status;
		// The filename is kept only for status 200. Otherwise file stays null.
		if (isGood())
			file=filename;
	}

	
	/**
	 * Creates a snap shot for the given contents
	 * Ugly double-name: file name AND url.
	 */
	public SnapShot(URL url_, String file_, char[] contents_) {
		url=url_;
		date=new Date();
		file=file_;
		http_status=HttpURLConnection.HTTP_OK;
		contents=contents_;
	}
	
	
	/**
	 * Creates a snap shot for a page retrieval which did not succeed with
	 * the given status. No file name is set.
	 */
	public SnapShot(URL url_, int status) {
		url=url_;
		date=new Date();
		http_status=status;
	}
	

	/**
	 * Returns a string representation of the URL
	 * @return a URL
	 */
	public String getURL() {
		return url.toString();
	}
	
	
	/**
	 * Return whether this cached page is good or needs to be fetched from the net
	 * @return whether this cached page is good or needs to be fetched from the net
	 */
	public boolean isGood() {
		return http_status==HttpURLConnection.HTTP_OK;
	}
	
	
	/**
	 * Return the HTTP status of the snap shot
	 * @return the HTTP status
	 */
	public int getStatus() {
		return http_status;
	}
	
	
	public String toString() {
		StringBuffer result=new StringBuffer();
		result.append("url="+url+",");
		result.append("date="+df.format(date)+",");
		result.append("status="+http_status+",");
		if (isGood())
			result.append("file="+file);
		return result.toString();
	}


	/**
	 * @return returns the contents
	 */
	public synchronized char[] getContents() {
		return contents;
	}


	/**
	 * @param contents The contents to set.
	 */
	public synchronized void setContents(char[] contents) {
		this.contents = contents;
	}
	
	
	/**
	 * Outputs the contents to a print stream.
	 */
	public synchronized void writeContents(PrintStream out)
	throws IOException {
		// Contents are emitted at most once per snapshot, and later calls do nothing.
		if (!written) {
			out.println(contents);
			written=true;
		}
	}
	
	
	/**
	 * Writes the contents to file
	 */
	public synchronized void writeContents()
	throws IOException {
		if (!written) {
			// Failed fetches and snapshots without a file are skipped and stay unwritten, so a
			// later call tries again. FileOutputStream replaces any existing file.
			if (isGood() && file!=null) {
				PrintStream out=new PrintStream(new BufferedOutputStream(new FileOutputStream(file)));
				writeContents(out);
				out.close();
				written=true;
			}
		}
	}


	/**
	 * Returns the name of the file where the snap shot is stored.
	 * 
	 * @return the file name, or null if none
	 */
	public String getFile() {
		return file;
	}
	
	
	@Override
	public boolean equals(Object object) {
		if (object instanceof SnapShot) {
			SnapShot snap=(SnapShot)object;
			return url.equals(snap.url)
			&& date.equals(snap.date)
			&& http_status==snap.http_status
			&& (file==null ? snap.file==null
				: snap.file!=null && new File(file).getAbsolutePath().equals(new File(snap.file).getAbsolutePath()));
		} else
			return false;
	}


	/**
	 * Compares two snapshots by date stamp
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object o) {
		SnapShot other=(SnapShot)o;
		// Orders by date only. SnapShotSequence, a TreeSet, uses this for contains and add, so two
		// snapshots of one URL with the same date count as one, even where equals says they
		// differ. A non-SnapShot argument throws ClassCastException.
		return date.compareTo(other.date);
	}
	
	
	/**
	 * @return returns the date
	 */
	public final Date getDate() {
		return date;
	}


	/**
	 * Is this snapshot later than a given date?
	 * 
	 * @param d date to be compared to
	 * @return whether date<snapshotdate
	 */
	public boolean laterThan(Date d) {
		// The test is strictly later, so a snapshot taken exactly at d is not later.
		return d.compareTo(date)<0;
	}
	
}
