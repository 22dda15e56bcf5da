/*
 * Fetches the transceiver details of one switch port over HTTP and writes them into a
 * PortGbicModel through its setters. As a ParseListener, dataExpired runs parseHtmlData on the
 * registered model and dataChanged only forwards the event to it; neither does anything until
 * setPortGbicModel has supplied a model. parseHtmlData builds the query from the model's blade and
 * port, reads the response and hands each line of the PORT GBIC INFO block to parsePortGbicInfo,
 * which maps one key=value pair to one setter. Connection state is reported to the
 * SwitchAlertModel singleton.
 */
package com.obroren.web.switchview;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

public class PortGbicParser implements ParseListener
{
	/**
	 * The text after BEGINLABEL selects a block, while any line starting with ENDLABEL closes it,
	 * whatever label follows.
	 */
	private static final String BEGINLABEL = "--BEGIN ";
	private static final String ENDLABEL = "--END ";

	private boolean debug = false;

	/**
	 * Queries are resolved relative to this; when it is null, parseHtmlData returns at once
	 * without fetching.
	 */
	private URL basedUrl;
	private PortGbicModel portGbicModel = null;

	public PortGbicParser(URL basedUrl)
	{
		super();
		this.basedUrl = basedUrl;
	}

	/**
	 *  Indicate the model has changed.
	 */
	public void dataChanged(ParseEvent e)
	{
		PortGbicModel pgm = getPortGbicModel();
		if (pgm != null)
			pgm.dataChanged(e);
	}

	/**
	 *  Indicate the current model has expired. This will trigger a fetch from the switch.
	 */
	public void dataExpired(ParseEvent e)
	{
		PortGbicModel pgm = getPortGbicModel();
		if (pgm != null)
			parseHtmlData(pgm);
	}

	public synchronized PortGbicModel getPortGbicModel()
	{
		return portGbicModel;
	}

	public void parseHtmlData(PortGbicModel portGbicModel)
	{
		if (basedUrl == null) return;

		BufferedReader br = null;
		try
		{
			int bladeNumber = portGbicModel.getBladeNumber();
			String query;
			// A non-negative blade adds a slot: blade 2, port 5 gives PortGbic.html?slot=2,port=5,
			// while blade -1, port 5 gives PortGbic.html?port=5. In simulated mode the slotted
			// query goes to the servlet path instead.
			if (bladeNumber >= 0)
			{
				if (SwitchApplet.simulated)
					query = "servlets/termi.PortGbic?slot=" + bladeNumber + ",port=" + portGbicModel.getPortNumber();
				else
					query = "PortGbic.html?slot=" + bladeNumber + ",port=" + portGbicModel.getPortNumber();
			}
			else
			{
				query = "PortGbic.html?port=" + portGbicModel.getPortNumber();
			}
			URL url = new URL(basedUrl, query);
			URLConnection urlc = url.openConnection();
			urlc.setUseCaches(false);
			urlc.setRequestProperty("cookie", "dummy");
			urlc.connect();
			//This header is set when we lost license
			String t = urlc.getHeaderField("Weblicense");
			// A Weblicense header of Lost reports disconnection and ends the fetch before the body
			// is opened, so the model keeps its previous values.
			if (t != null && t.equals("Lost"))
			{
				SwitchAlertModel.getInstance().setConnected(false, 1);
				return;
			}
			br = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
			// Connection is reported only once the response stream is open; any failure before
			// this, including a malformed URL, reports disconnection and leaves the model
			// untouched.
			SwitchAlertModel.getInstance().setConnected(true);
		}
		catch (Exception e)
		{
			SwitchAlertModel.getInstance().setConnected(false);
			if (debug)
			{
				System.out.println("*** CANNOT CONNECT TO REMOTE SWITCH ***");
				System.err.println("Error! Cannot open URL:" + basedUrl.toString() + "PortGbic.html");
			}
			return;
		}

		String line;
		try
		{
			while ((line = br.readLine()) != null)
			{
				if (debug) System.out.println(line);
				// The begin marker is looked for only outside a block; lines before it and after
				// its end are skipped, and a second PORT GBIC INFO block would also be parsed.
				if (line.startsWith(BEGINLABEL) && line.substring(BEGINLABEL.length()).equals("PORT GBIC INFO"))
				{
					while ((line = br.readLine()) != null)
					{
						if (debug) System.out.println(line);
						if (line.startsWith(ENDLABEL)) break;
						parsePortGbicInfo(portGbicModel, line);
					}
				}
			}
			br.close();
		}
		catch (Exception e)
		{
			// A read error mid-stream reports disconnection, but values already passed to setters
			// stay in the model.
			SwitchAlertModel.getInstance().setConnected(false);
		}
		finally
		{
			try
			{
				br.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	private void parsePortGbicInfo(PortGbicModel portGbicModel, String line)
	{
		// StringTokenizer drops empty tokens, so key=value gives two tokens, while key= gives one
		// and a=b=c gives three; lines like those are skipped. Keys not matched below are ignored.
		StringTokenizer st = new StringTokenizer(line, "=\n");
		int ntoken = st.countTokens();
		if (ntoken != 2)
		{
			if (debug) System.out.println(" *** Invalid key/value pair: " + line);
			return;
		}
		String key = st.nextToken();
		String value = st.nextToken();
		if (debug) System.out.println("key=" + key + " value=" + value);
		if (key.equals("slot:port"))
		{
			/* slot:port is ignored */
			return;
		}
		else if (key.equals("gbicType"))
		{
			// Underscores become spaces before the check, so only a type of exactly SFP or GBIC
			// marks the module as serial-ID; any other type clears the flag, and the view then
			// shows a notice instead of the fields.
			value = value.replace('_', ' ');
			portGbicModel.setIdentifier(value);
			if ("SFP".equals(value) || "GBIC".equals(value))
				portGbicModel.setSerialIdGbic(true);
			else
				portGbicModel.setSerialIdGbic(false);
		}
		else if (key.equals("gbicConnector"))
		{
			portGbicModel.setConnector(value);
		}
		else if (key.equals("gbicName"))
		{
			portGbicModel.setIdName(value);
		}
		else if (key.equals("gbicSpeed"))
		{
			portGbicModel.setGbicSpeed(value);
		}
		else if (key.equals("gbicMedia"))
		{
			portGbicModel.setGbicMedia(value);
		}
		else if (key.equals("gbicDistance"))
		{
			portGbicModel.setGbicDistance(value);
		}
		else if (key.equals("gbicEncoding"))
		{
			portGbicModel.setEncoding(value);
		}
		else if (key.equals("gbicBaudrate"))
		{
			portGbicModel.setBaudRate(value);
		}
		else if (key.equals("gbicBaudrateMax"))
		{
			portGbicModel.setBrMax(value);
		}
		else if (key.equals("gbicBaudrateMin"))
		{
			portGbicModel.setBrMin(value);
		}
		else if (key.equals("gbicOptions"))
		{
			StringBuffer sb = new StringBuffer();
			// Commas become line breaks, each option followed by one, so a,b is stored as a\nb\n.
			StringTokenizer t = new StringTokenizer(value, ",");
			while (t.hasMoreTokens())
			{
				sb.append(t.nextToken() + "\n");
			}
			portGbicModel.setOptions(sb.toString());
		}
		else if (key.equals("gbicLength9u"))
		{
			portGbicModel.setLength9u(value);
		}
		else if (key.equals("gbicLength50u"))
		{
			portGbicModel.setLength50u(value);
		}
		else if (key.equals("gbicLength625u"))
		{
			portGbicModel.setLength625u(value);
		}
		else if (key.equals("gbicLengthCu"))
		{
			portGbicModel.setLengthCu(value);
		}
		else if (key.equals("gbicVendorName"))
		{
			portGbicModel.setVendorName(value);
		}
		else if (key.equals("gbicVendorOui"))
		{
			portGbicModel.setVendorOUI(value);
		}
		else if (key.equals("gbicVendorPN"))
		{
			portGbicModel.setVendorPN(value);
		}
		else if (key.equals("gbicVendorRev"))
		{
			portGbicModel.setVendorRev(value);
		}
		else if (key.equals("gbicSerialNo"))
		{
			portGbicModel.setSerialNo(value);
		}
		else if (key.equals("gbicDateCode"))
		{
			portGbicModel.setDateCode(value);
		}
		else if (key.equals("gbicTemp"))
		{
			portGbicModel.setTemperature(value);
		}
		else if (key.equals("gbicRxPower"))
		{
			portGbicModel.setRxPower(value);
		}
		else if (key.equals("gbicTxPower"))
		{
			portGbicModel.setTxPower(value);
		}
		else if (key.equals("gbicCurrent"))
		{
			portGbicModel.setCurrent(value);
		}
		else if (key.equals("gbicVoltage"))
		{
			portGbicModel.setVoltage(value);
		}
	}

	public synchronized void setPortGbicModel(PortGbicModel portGbicModel)
	{
		this.portGbicModel = portGbicModel;
	}

}
