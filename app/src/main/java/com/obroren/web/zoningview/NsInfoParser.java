/*
 * Reads a name-server report from a URL connection and keeps the lines found between the NS begin
 * and end labels. The constructor opens the stream and calls parseData, which skips ahead to the
 * begin label and hands the reader to parseNsInfo. parseSuccessful, set by whichever method
 * finishes last, decides whether getNsInfo returns the lines or null.
 */
package com.obroren.web.zoningview;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

public class NsInfoParser {
		private static final String	BEGINLABEL = "--BEGIN NS INFO";
		private static final String	LBEGINLABEL = BEGINLABEL.toLowerCase();
	 	private static final String	ENDLABEL = "--END NS INFO";
		private static final String	LENDLABEL = ENDLABEL.toLowerCase();
		Vector nsstringv = new Vector();
		boolean parseSuccessful = false;

	public Vector getNsInfo(){
		// If the begin label never appears the scan still ends successfully, so an empty vector
		// comes back rather than null.
		if(!parseSuccessful) return null;
		else return nsstringv;
	}

	public NsInfoParser(URLConnection zcUrl){
		BufferedReader dis=null;
		InputStream is;

		try {
			is = zcUrl.getInputStream();
			  dis = new BufferedReader(new InputStreamReader(is));
		}
		catch (Exception ex) {
			System.out.println("Exception: Error! Cannot Open URL:"+zcUrl.toString() + "(" + ex + ")");
		}
		// An unopened connection leaves dis null, so parseData's first read throws and
		// parseSuccessful stays false; the close then fails silently.
		parseData(dis);
		try{dis.close();}catch(Exception e){}	
	} 

	/*
 	 * This function will find the NS info begin label and parse the block after it
 	 */
	void parseData(BufferedReader br){
		String line;
		try{
			while ((line = br.readLine())!=null){
				int sinfoIndex = line.indexOf(BEGINLABEL);
				if (sinfoIndex != -1){
					parseNsInfo(br);
					// Returning here skips the success assignment below, so parseSuccessful stays
					// exactly as parseNsInfo set it.
					return;
				}
			}
		}catch(Exception eio){System.out.println("Exception: NsInfoParser:parseData:"+eio);parseSuccessful = false;return;}
	parseSuccessful = true;
	}

	/*
 	 * Collects the NS info lines up to the end label
 	 */
	private void parseNsInfo(BufferedReader br){
		StringTokenizer st;
		String line;
		String al_pa;

		try{
			while ((line = br.readLine())!=null){
				if ((line.indexOf(ENDLABEL)) != -1) break;
				String lineToTest = line.trim();
				if(lineToTest.equals("\n")) continue;
				if(lineToTest.startsWith("<!")) continue;
				// Lines arrive without terminators, so each non-empty line becomes one stored
				// entry and empty lines are dropped.
				st = new StringTokenizer(line,"\n\r");
				while (st.hasMoreTokens()) {
                               		al_pa = st.nextToken();
					nsstringv.addElement(al_pa);
				}
			}
		}catch(Exception eio){System.out.println("Exception: NsInfoParser:parseDomainInfo:"+eio);parseSuccessful = false;return;}
	parseSuccessful = true;
	}

}
