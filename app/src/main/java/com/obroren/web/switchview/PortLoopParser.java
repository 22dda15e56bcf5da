/*
 * Acts as a ParseListener for one PortLoopModel. On dataExpired it requests a loop-info page for
 * the model's blade and port from the base URL, reports the connection result to SwitchAlertModel,
 * and feeds each line between the begin and end markers to parsePortLoopInfo, which writes the
 * model through its setters. On dataChanged it forwards to the model, which posts an event only if
 * some setter changed a value, so fetching before forwarding is what makes new data visible. With
 * no model set, both callbacks do nothing.
 */
package com.obroren.web.switchview;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

public class PortLoopParser implements ParseListener {

	private static final String BEGINLABEL = "--BEGIN PORT LOOP INFO";
	private static final String ENDLABEL = "--END PORT LOOP INFO";
	private boolean debug = false;
	private URL basedUrl;
	private PortLoopModel portLoopModel = null;
	
	public PortLoopParser(URL url) {
		super();
		basedUrl = url;
	}
	
	public void dataChanged(ParseEvent e) {
		PortLoopModel model = getPortLoopModel();
		if (model != null)
			model.dataChanged(e);
	}
	
	public void dataExpired(ParseEvent e) {
		PortLoopModel model = getPortLoopModel();
		if (model == null)
			return;

		parseHtmlData(model);
	}

	/**
	 * Synchronized with setPortLoopModel so a model swapped on another thread is seen by the next
	 * callback.
	 */
	public synchronized PortLoopModel getPortLoopModel() {
		return portLoopModel;
	}
	
	private void parseHtmlData(PortLoopModel model) {
		String line;
		BufferedReader reader = null;
		
		// Without a base URL nothing is fetched and the model keeps its values.
		if (basedUrl == null)
			return;
			
		try {
			int bladeNumber = model.getBladeNumber();
			String fileName;
			// A blade number of 0 or more adds a slot to the query: blade 2, port 5 gives
			// "PortLoop.html?slot=2,port=5", or the servlet path when simulated; blade -1 gives
			// "PortLoop.html?port=5".
			if (bladeNumber >= 0) {
				if(SwitchApplet.simulated)
				fileName = "servlets/termi.PortLoop?slot="
					+ bladeNumber + ",port=" + model.getPortNumber();
				else
				fileName = "PortLoop.html?slot="
					+ bladeNumber + ",port=" + model.getPortNumber();
			} else {
				fileName = "PortLoop.html?port=" + model.getPortNumber();
			}
			URL url = new URL(basedUrl,fileName);
			URLConnection urlConnection = url.openConnection();
			// Caching is off so each expiry fetches fresh data.
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty(
				"cookie","dummy");
			urlConnection.connect();

			String licenseResult =
			    urlConnection.getHeaderField("Weblicense");

			// A "Lost" header marks the switch disconnected with the extra argument 1 and stops
			// before the body is read.
			if (licenseResult != null
			    && licenseResult.equals("Lost")) {
				SwitchAlertModel.getInstance().setConnected(false, 1);
				return;
			}

			reader = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

			SwitchAlertModel.getInstance().setConnected(true);
			
		} catch (Exception e) {
			// Any failure while opening the connection marks the switch disconnected and leaves
			// the model untouched.
			SwitchAlertModel.getInstance().setConnected(false);
			if (debug) {
			    System.out.println("*** CANNOT CONNECT TO REMOTE SWITCH ***");
			    System.err.println(
				    "Error! Cannot open URL:" +
					    basedUrl.toString() +
					    "PortLoop.html"
				    );
			}
			return;
		}

		// Read errors end parsing quietly; fields already set keep their new values.
		try
		{
			while((line = reader.readLine()) != null) {
				if (debug) System.out.println(line);
				
				// Text outside the marker pair is ignored, and every marked block in the page is
				// parsed.
				if (line.startsWith(BEGINLABEL)) {
					// Found the start of port loop info, gather lines until the end label is found
					while ((line = reader.readLine()) != null) {
						if (debug) System.out.println(line);
						
						if (line.startsWith(ENDLABEL))
							break;

						line = line.trim();
						if (line.equals("\n"))
							continue;
							
						// Lines beginning with "<!" are markup comments and carry no data.
						if (line.startsWith("<!"))
							continue;

						parsePortLoopInfo(model, line);
					}
				}
			}
		} catch (Exception e) {

		} finally {
			try {
				reader.close();
			} catch (Exception e) {
			}
		}

	}

	
	private void parsePortLoopInfo(PortLoopModel model, String line)
	{
		int commanum = 0;

		// StringTokenizer drops empty fields, so two adjacent semicolons do not use up a position.
		StringTokenizer tokens = new StringTokenizer(line, ";\n");

		while (tokens.hasMoreTokens()) {
			String value = tokens.nextToken();

			// The token's position selects the field. For example, a first token of "NOT AN
			// L-Port" clears the L-port flag and drops the rest of the line; any other first token
			// sets the flag and is stored as the transfer value.
			switch (commanum++) {
			case 0:
				if (value.equals("NOT AN L-Port")) {
					model.setLPort(false);
					return;
				}
				model.setLPort(true);			
				model.setSwFlPortXfer(value);
				break;
			case 1:
				// Positions 1 to 3 are stored only when position 0 of this line marked an L port.
				if (model.isLPort())
					model.setSwFlPortFlTenancy(value);
				break;
			case 2:
				if (model.isLPort())
					model.setSwFlPortNlTenancy(value);
				break;
			case 3:
				if (model.isLPort())
					model.setAlpaList(value);
				break;
			case 4:
				// "NO QL STATS" at position 4 clears QL mode and ends the line, leaving the later
				// QL fields at their previous values.
				if (value.equals("NO QL STATS")) {
					model.setQlMode(false);
					return;
				}
				model.setQlMode(true);
				model.setQlInits(value);
				break;
			case 5:
				model.setQlInits(value);	
				break;
			case 6:
				model.setSuccess(value);
				break;
			case 7:
				model.setQlFailure(value);	
				break;
			case 8:
				model.setQlByPass(value);	
				break;
			case 9:
				model.setOutTime(value);
				break;
			case 10:
				model.setQlNumInits(value);
				break;
			case 11:
				model.setQlSuccess(value);
				break;
			case 12:
				model.setQlSingle(value);
				break;
			case 13:
				model.setQlDual(value);
				break;
			case 14:
				model.setQlLipTime(value);
				break;
			case 15:
				model.setQlInitDid(value);
				break;
			}
		}
	}

	/**
	 * Replacing the model does not reset it; the next dataExpired simply parses into the new one.
	 */
	public synchronized void setPortLoopModel(PortLoopModel model) {
		portLoopModel = model;
	}

}
