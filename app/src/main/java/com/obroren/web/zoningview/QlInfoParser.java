/*
 * Reads a report from a URL connection and keeps the lines between the QLOOP begin and end labels,
 * handing them out as an array. The constructor opens the stream and runs parseData, which finds
 * the begin label and lets parseQlInfo consume the block; both methods set parseSuccessful.
 */
package com.obroren.web.zoningview;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

public class QlInfoParser {
	private static final String	BEGINLABEL = "--BEGIN QLOOP INFO";
	private static final String	ENDLABEL = "--END QLOOP INFO";
	Vector qlstringv = new Vector();
	boolean parseSuccessful = false;

	public QlInfoParser(URLConnection zcUrl){
		BufferedReader dis=null;
		InputStream is;

		try {
			is = zcUrl.getInputStream();
			dis = new BufferedReader(new InputStreamReader(is));
		}
		catch (Exception ex) {
			System.out.println("Exception: Error! Cannot Open URL:"+zcUrl.toString() + "(" + ex + ")");
		}
		// If the connection could not be opened, dis is null, the first read throws inside
		// parseData and parseSuccessful stays false; closing null then fails silently.
		parseData(dis);
		try{dis.close();}catch(Exception e){}
	}

	public String[] getQlInfo(){
		if(parseSuccessful==false) return null;
		// Returns a new array filled from the collected lines, so changing it leaves the stored
		// vector alone; a missing block gives a zero-length array.
		String[]qlstring = new String[(qlstringv.size())];
		qlstringv.copyInto(qlstring);
		return qlstring;
	}

	/*
 	 * This function will find the QL info begin label and parse the block after it
 	 */
	void parseData(BufferedReader br){
		String line;
		try{
			while ((line = br.readLine())!=null){
				int sinfoIndex = line.indexOf(BEGINLABEL);
				if (sinfoIndex != -1){
					parseQlInfo(br);
					if (!parseSuccessful) return;
					break;
				}
			}
		}catch(Exception eio){System.out.println("Exception: parseData:"+eio);parseSuccessful = false;return;}
	parseSuccessful = true;
	}

	/*
 	 * Fill the QlInfo vector
 	 */
	private void parseQlInfo(BufferedReader br){
		StringTokenizer st;
		String line;
		String al_pa;

		try{
			while ((line = br.readLine())!=null){
				if ((line.indexOf(ENDLABEL)) != -1) break;
				String lineToTest = line.trim();
				if(lineToTest.equals("\n")) continue;
				if(lineToTest.startsWith("<!")) continue;
				// Each non-empty line becomes one entry unchanged, and empty lines give no token
				// and are dropped.
				st = new StringTokenizer(line,"\n\r");
				while (st.hasMoreTokens()) {
                               		al_pa = st.nextToken();
					qlstringv.addElement(al_pa);
				}
			}
		}catch(Exception eio){System.out.println("Exception: parseAlpaInfo:"+eio);parseSuccessful = false;return;}
	parseSuccessful = true;
	}

}
