package com.obroren.common.util.httptrace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Class to read/write snapshots from file.
 */
public class FileSnapShotCollection extends SnapShotCollection {	
	/**
	 * Name of properties file
	 */
	public static final String PROP_NAME="snapshot.properties";
	private String base=null;

	/**
	 * Creates a new FileSnapShotCollection with a given maximum number of snaps
	 * 
	 * @param maxSnap maximum number of snaps
	 */
	public FileSnapShotCollection(int maxSnap) {
		super(maxSnap);
	}


	/**
	 * Returns the current base setting of this FileSnapShotCollection.
	 * This is the directory where the files of the snapshots are kept.
	 * See setBase().
	 * 
	 * @return the current base of this FileSnapShotCollection.
	 */
	public String getBase() {
		return base;
	}

	
	/**
	 * Set the base where to store the snapshots.
	 * 
	 * @param mbase a directory where to find or store the files of the snap shots.
	 */
	public void setBase(String mbase) throws IllegalArgumentException {
		// A trailing separator is needed because file names are built by joining strings onto
		// base. A null argument throws NullPointerException here.
		if (!mbase.endsWith(File.separator))
			mbase=mbase+File.separator;
		base=mbase;
		// The base is stored and the map emptied before the directory check, so a failed call
		// still leaves both changed.
		clear();
		if (!(new File(mbase)).isDirectory())
			throw new IllegalArgumentException("Not a dir: "+mbase);
	}
	
	
	public synchronized String allocFile() {
		String result=super.allocFile();
		// Call setBase first. With base "/tmp/snaps/" and counter 3 this gives "/tmp/snaps/data3".
		return base+result;
	}
	

	/**
	 * Return the filename of the properties file 
	 * 
	 * @return the absolute filename, for purposes of information
	 */
	public String getPropfile() {
		return base+PROP_NAME;
	}
	
	
	/**
	 * Read properties from file <base>/snapshot.properties
	 */
	public void readProps()
	throws IllegalArgumentException, ParseException, IOException {
		File b=new File(base);
		File f=new File(b, PROP_NAME);
		if (!f.isFile())
			throw new IllegalArgumentException("No properties at "+base+PROP_NAME);
		if (!f.canRead())
			throw new IllegalArgumentException("Cannot read "+base+PROP_NAME);
		FileInputStream fis=new FileInputStream(f);
		try {
		InputStream is=new BufferedInputStream(fis);
		Properties p=new Properties();
		p.load(is);
				
		// Keys are ignored and values come in no set order; each sequence sorts its snapshots by
		// date anyway. Each value must read date;url;status;filename. StringTokenizer skips empty
		// fields, so an empty field or a ';' inside a field shifts the rest. Tokens after the
		// fourth are ignored.
		for (Iterator it=p.values().iterator(); it.hasNext(); ) {
			String rec=(String)it.next();
			StringTokenizer stizer=new StringTokenizer(rec, ";");
			if (!stizer.hasMoreTokens())
				throw new IllegalArgumentException("missing date: "+rec);
			String date=stizer.nextToken();
			if (!stizer.hasMoreTokens())
				throw new IllegalArgumentException("missing url: "+rec);
			String urlstr=stizer.nextToken();
			if (!stizer.hasMoreTokens())
				throw new IllegalArgumentException("missing status: "+rec);
			String stat=stizer.nextToken();
			if (!stizer.hasMoreTokens())
				throw new IllegalArgumentException("missing filename: "+rec);
			String filename=stizer.nextToken();
			// A non-numeric status throws NumberFormatException.
			int status=Integer.parseInt(stat);
			
			// Only successful fetches need a file. A relative name is resolved against base, and
			// the file must exist. For any other status SnapShot drops the filename.
			if (status==HttpURLConnection.HTTP_OK) {
				File file=new File(filename);
				if (!file.isAbsolute()) {
					filename=base+filename;
					file=new File(filename);
				}
				if (!file.exists())
					throw new IllegalArgumentException("cannot read filename: "+filename);
			}
			
			SnapShot snap=new SnapShot(urlstr, date, status, filename);
			addSnapShot(urlstr, snap);
		}
		is.close();
		} finally {
			fis.close();
		}
	}
	

	/**
	 * Generate the dump into a PrintWriter
	 * 
	 * @param out where to print
	 * @see com.obroren.common.util.httptrace.SnapShotCollection#generateDump(java.io.PrintWriter)
	 */
	public void generateDump(PrintWriter out) {
		super.generateDump(out);
		out.println("base="+base+"<br>");
	}


	/**
	 * Open an output stream where to write the properties
	 *
	 * @return an open stream
	 * @throws IOException
	 */
	protected OutputStream openPropertyStream() throws IOException {
		File b=new File(base);
		File f=new File(b, PROP_NAME);
		if (f.exists()) {
			// Any previous properties file is deleted before the new one is written. If deletion
			// fails, IllegalArgumentException is thrown, not IOException.
			if (!f.delete())
				throw new IllegalArgumentException("cannot write to "+base+PROP_NAME);
		}
		OutputStream os=new BufferedOutputStream(new FileOutputStream(f));
		return os;
	}

	
	/**
	 * Close a stream for writing the properties
	 * 
	 * @param os
	 * @throws IOException
	 */
	protected void closePropertyStream(OutputStream os) throws IOException {
		os.close();
	}
	

	/**
	 * Write the contents of a snapshot to file.
	 * 
	 * @see com.obroren.common.util.httptrace.SnapShotCollection#writeSnapShot(com.obroren.common.util.httptrace.SnapShot)
	 */
	public void writeSnapShot(SnapShot snap) throws IOException {
		snap.writeContents();
	}
}
