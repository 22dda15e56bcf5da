/*
 * Reads a switch's fabric report from a URL connection and pulls settings out of labelled lines
 * and two delimited blocks. The constructor opens the stream and runs parseData, which scans line
 * by line. Label lines set fabricwwn and the boolean flags. The fabric-info begin label hands the
 * same reader to parseDomainInfo, and the AL_PA begin label hands it to parseAlpaInfo and ends the
 * scan. Each nested method reads through its end label, so parseData picks up after that block,
 * and the shared parseSuccessful decides whether getFabricInfo returns the collected lines or
 * null.
 */
package com.obroren.web.zoningview;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

public class FabricInfoParser {
		private static final String 	FABRICNAMELABEL = "FabricName";
		private static final String	ZONEFEATURES = "ZoneFeatures";
		private static final String 	ZONELICENSELABEL = "ZoneLicense";
		private static final String	QLLICENSELABEL = "QuickLoopLicense";
		private static final String	ALPALISTLABEL = "AL_PAList";
		private static final String	ALPALABEL = "AvailAL_PA";
	 	private static final String	BEGINLABEL = "--BEGIN FABRIC INFO";
		private static final String	LBEGINLABEL = BEGINLABEL.toLowerCase();
	 	private static final String	ENDLABEL = "--END FABRIC INFO";
		private static final String	LENDLABEL = ENDLABEL.toLowerCase();
	 	private static final String	ABEGINLABEL = "--BEGIN AL_PA INFO";
		private static final String	LABEGINLABEL = BEGINLABEL.toLowerCase();
	 	private static final String	AENDLABEL = "--END AL_PA INFO";
		private static final String	LAENDLABEL = ENDLABEL.toLowerCase();
		String fabricwwn;
		Vector fabstringv = new Vector();
		Vector alpastringv = new Vector();
		boolean zoneluns = false;
		boolean zoneprot = false;
		boolean zonelicense = false;
		boolean qllicense = false;
		boolean showAlpa = false;
		boolean parseSuccessful = false;

	/**
	 * Unlike getFabricInfo, this returns the vector even when parsing failed, possibly only partly
	 * filled.
	 */
	public Vector getFabricAlpa(){return alpastringv;}

	public Vector getFabricInfo(){
		// Null after any parse exception; if the stream ended normally without a fabric-info
		// block, this is an empty vector instead.
		if(!parseSuccessful) return null;
		else return fabstringv;
	}
	public String getFabricWwn(){return fabricwwn;}
	public boolean isLunZoneOn(){return zoneluns;}
	public boolean isProtZoneOn(){return zoneprot;}
	public boolean isSwitchQlLicensed(){return qllicense;}
	public boolean isSwitchZoneLicensed(){return zonelicense;}

	public FabricInfoParser(URLConnection zcUrl){
		BufferedReader dis=null;
		InputStream is;

		try {
			is = zcUrl.getInputStream();
			dis = new BufferedReader(new InputStreamReader(is));
		}
		catch (Exception ex) {
			System.out.println("Exception: Error! Cannot Open URL:"+zcUrl.toString() + "(" + ex + ")");
		}
		// If the connection could not be opened, dis is still null here, so the first readLine in
		// parseData throws, is caught there and leaves parseSuccessful false; the close below then
		// fails silently.
		parseData(dis);
		try{dis.close();}catch(Exception e){}	
	} 

	public boolean showAlpaList(){return showAlpa;}
	
	/*
 	 * Collects the available AL_PA values up to the end label,
 	 * each wrapped in brackets
 	 */
	private void parseAlpaInfo(BufferedReader br){
		StringTokenizer st;
		String line;
		String al_pa;
		String subtoken;
		String OFFLINE = "Not Available";

		try{
			while ((line = br.readLine())!=null){
				// The end label may sit anywhere in the line and is matched case-sensitively; the
				// line holding it is consumed but not parsed.
				if ((line.indexOf(AENDLABEL)) != -1) break;
				String lineToTest = line.trim();
				if(lineToTest.equals("\n")) continue;
				if(lineToTest.startsWith("<!")) continue;
				// Example: "AvailAL_PA:01;02;Not Available" splits on ':' into the label and
				// "01;02;Not Available", whose ';' pieces become "[01]" and "[02]". Tokens are not
				// trimmed, so a label with surrounding blanks does not match, and a label with no
				// part after it makes nextToken throw, which marks the parse failed.
				st = new StringTokenizer(line,":\n\r");
				while (st.hasMoreTokens()) {
					al_pa = st.nextToken();
					if(al_pa.equalsIgnoreCase(ALPALABEL)){
						subtoken = st.nextToken();
						StringTokenizer alpast = new StringTokenizer(subtoken,";");
						while(alpast.hasMoreTokens()){
							String token = alpast.nextToken();
							//Exclude "Not Available"
							if(token.equals(OFFLINE)) continue;
							token = "["+token+"]";
							alpastringv.addElement(token);
        						}
    					}
				}
			}
		}catch(Exception eio){System.out.println("Exception: parseAlpaInfo:"+eio);parseSuccessful = false;return;}
	parseSuccessful = true;
	}

	/*
 	 * This function will find FabricName, ZoneLicense, QuickLoopLicense, AL_PAList
 	 * labels and their corresponding states of these config from switch 
 	 */
	void parseData(BufferedReader br){
		StringTokenizer st;
		String line;
		try{
			while ((line = br.readLine())!=null){
				// The label checks run in this order and each matching branch ends with continue,
				// so a line is handled only by the first label it contains.
				int fabninfoIndex = line.indexOf(FABRICNAMELABEL);
				if (fabninfoIndex != -1){
					// Example: "FabricName = abc" splits on blanks and '=' into FabricName and
					// abc, and the token after the label becomes fabricwwn; a label with nothing
					// after it makes nextToken throw, which ends the whole parse as failed.
					st = new StringTokenizer(line," \t\n\r=");
					String subtoken;
					while (st.hasMoreTokens()) {
						subtoken = st.nextToken();
						if(subtoken.equalsIgnoreCase(FABRICNAMELABEL)){
							subtoken = st.nextToken();
							fabricwwn = subtoken;
						}
					}
					continue;
				}
				int zlinfoIndex = line.indexOf(ZONELICENSELABEL);
				if (zlinfoIndex != -1){
					st = new StringTokenizer(line," \t\n\r=");
					String subtoken;
					//Only the last set of tokens values are used.
					while (st.hasMoreTokens()) {
							subtoken = st.nextToken();
							if(subtoken.equalsIgnoreCase(ZONELICENSELABEL)){
								subtoken = st.nextToken();
								// Only the exact lowercase token true turns the flag on; any other
								// value, such as TRUE, turns it off.
								if(subtoken.equals("true")) zonelicense=true;
								else zonelicense=false;
							}
					}
					continue;
				}
				int zfinfoIndex = line.indexOf(ZONEFEATURES);
				if(zfinfoIndex != -1){
					// These are substring tests over the whole line: "lunno" anywhere turns LUN
					// zoning off and "protono" turns protocol zoning off, so a ZoneFeatures line
					// with neither turns both on.
					if(line.indexOf("lunno",0) >= 0) zoneluns = false;
					else zoneluns = true;
					if(line.indexOf("protono",0) >= 0) zoneprot = false;
					else zoneprot = true;
					continue;
				}
				int qlinfoIndex = line.indexOf(QLLICENSELABEL);
				if (qlinfoIndex != -1){
					st = new StringTokenizer(line," \t\n\r=");
					String subtoken;
					//Only the last set of tokens values are used.
					while (st.hasMoreTokens()) {
						subtoken = st.nextToken();
						if(subtoken.equalsIgnoreCase(QLLICENSELABEL)){
								subtoken = st.nextToken();
								// Same exact-match rule as the ZoneLicense value.
								if(subtoken.equals("true")) qllicense=true;
								else qllicense=false;
						}
            				}
					continue;
				}
				int alistinfoIndex = line.indexOf(ALPALISTLABEL);
				if (alistinfoIndex != -1){
					st = new StringTokenizer(line," \t\n\r=");
					String subtoken;
					//Only the last set of tokens values are used.
					while (st.hasMoreTokens()) {
						subtoken = st.nextToken();
						if(subtoken.equalsIgnoreCase(ALPALISTLABEL)){
							subtoken = st.nextToken();
							// Same exact-match rule as the ZoneLicense value.
							if(subtoken.equals("true")) showAlpa = true;
							else showAlpa = false;
						}
            				}
					continue;
				}
				int dinfoIndex = line.indexOf(BEGINLABEL);
				if (dinfoIndex != -1){
					// parseDomainInfo consumes lines through its end label, so the scan resumes
					// after the block; if it failed, parseData stops with parseSuccessful left
					// false.
					parseDomainInfo(br);
					if (!parseSuccessful) return;
					continue;
				}
				int adinfoIndex = line.indexOf(ABEGINLABEL);
				if (adinfoIndex != -1){
					// The AL_PA block is treated as the final section: after it the loop stops and
					// nothing more is read.
					parseAlpaInfo(br);
					if (!parseSuccessful) return;
					break;
				}
			}
		}catch(Exception eio){System.out.println("Exception: parseData:"+eio);parseSuccessful = false;return;}
	// Reached after a nested parse only when that parse succeeded.
	parseSuccessful = true;
	}

	/*
 	 * Collects the fabric info lines up to the end label
 	 */
	private void parseDomainInfo(BufferedReader br){
		StringTokenizer st;
		String line;
		String al_pa;

		try{
			while ((line = br.readLine())!=null){
				if ((line.indexOf(ENDLABEL)) != -1) break;
				String lineToTest = line.trim();
				if(lineToTest.equals("\n")) continue;
				if(lineToTest.startsWith("<!")) continue;
				// readLine has already removed line terminators, so each non-empty line yields
				// exactly one token stored unchanged, while an empty line yields none and is
				// dropped; a line of only blanks is still kept.
				st = new StringTokenizer(line,"\n\r");
				while (st.hasMoreTokens()) {
                               		al_pa = st.nextToken();
					fabstringv.addElement(al_pa);
				}
			}
		}catch(Exception eio){System.out.println("Exception: parseDomainInfo:"+eio);parseSuccessful = false;return;}
	parseSuccessful = true;
	}

}
