/*
 * Fetches the traffic and error counters of one switch port over HTTP and writes them into a
 * PortStatisticModel. The listener flow matches the GBIC parser: dataExpired parses again for the
 * model last set, and dataChanged passes the event on. parseHtmlData picks a PortDetail.html query
 * by port type. It then routes each labelled section by the number of words in its BEGIN line:
 * PORTSTATS lines go to parsePortStatisticInfo, and GIGE or IP lines go to
 * parseGigEPortStatisticInfo. After each line those methods recompute a total error string on the
 * model. Four IP octet counters are summed across sections in m_ipCounters and copied to the model
 * only after the whole response has been read.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.fabric.domain.AdvSwitchFactory;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class PortStatisticParser implements ParseListener {
	private static final String BEGINLABEL = "--BEGIN ";

	private static final String ENDLABEL = "--END ";

	private boolean debug = false;

	private URL basedUrl;

	private PortStatisticModel portStatisticModel = null;

	/**
	 * Maps each IP octet key to its running sum, stored as a String. It is instance state reused
	 * by every call and cleared at the start of each parse.
	 */
	private HashMap m_ipCounters = new HashMap();
	
	public PortStatisticParser(URL basedUrl) {
		this.basedUrl = basedUrl;
	}

	public void dataExpired(ParseEvent e) {
		PortStatisticModel model = getPortStatisticModel();
		if (model == null)
			return;

		parseHtmlData(model);
	}

	public void dataChanged(ParseEvent e) {
		PortStatisticModel model = getPortStatisticModel();
		if (model == null)
			return;

		model.dataChanged(e);
	}

	public void parseHtmlData(PortStatisticModel model) {
		if (basedUrl == null) {
			return;
		}

		String data = null;

		try {
			String html = "";
			int bladeId = model.getBladeNumber();
			// The request always uses the factory's code base, so the constructor URL only decides
			// whether a fetch happens.
			basedUrl = AdvSwitchFactory.getInstance().getCodeBase();
			// The comparison is case-sensitive. For other types, blade 1 and port 3 give
			// "PortDetail.html?slot=1,port=3", and a negative blade drops the slot. The GigE query
			// always carries the slot, even when it is negative.
			if (!model.getPortType().equals("GigE-Port")) {
				if (bladeId >= 0) {
					html = "PortDetail.html?slot=" + bladeId + ",port="
							+ model.getPortNumber();
				} else {
					html = "PortDetail.html?port=" + model.getPortNumber();
				}
			} else {
				html = "PortDetail.html?format=1,slot=" + bladeId
						+ ",gigeport=" + model.getPortNumber()
						+ ",GIGE=yes,IP=yes,ipaddr=all"; 
			}

			data = SwitchViewUtil.doGet(basedUrl, html);
			// A null response counts as a lost connection, and the model is left as it was.
			if (null == data) {
				SwitchAlertModel.getInstance().setConnected(false);
				if (debug) {
					System.out
							.println("*** CANNOT CONNECT TO REMOTE SWITCH ***");
					System.err.println("Error! Cannot open URL:"
							+ basedUrl.toString() + "PortDetail.html");
				}
				return;
			}
			// This exact body marks the connection as down with the extra code 1 and skips
			// parsing.
			if (data.equals("WebLicenseLost")) {
				SwitchAlertModel.getInstance().setConnected(false, 1);
				return;
			}

		} catch (Exception e) {
			// Any exception while building the query or fetching is handled like a failed
			// connection.
			e.printStackTrace();
			SwitchAlertModel.getInstance().setConnected(false);
			if (debug) {
				System.out.println("*** CANNOT CONNECT TO REMOTE SWITCH ***");
				System.err.println("Error! Cannot open URL:"
						+ basedUrl.toString() + "PortDetail.html");
			}
			return;
		}

		try {
			// the IP counters are summed per response, so start from empty
			m_ipCounters.clear();
			StringTokenizer tok = new StringTokenizer(data, "\r\n");
			while (tok.hasMoreTokens()) {
				String str = tok.nextToken();
				if (debug)
					System.out.println(str);

				// BEGIN lines may have leading whitespace. END lines, checked in the section
				// loops, must start in column one.
				if (str.trim().startsWith(BEGINLABEL)) {
					// The label after "--BEGIN " is split on whitespace, and its word count picks
					// the parser. "PORTSTATS" must be the first word of a two- or three-word
					// label, and "GIGE" or "IP" the first word of a four-word label.
					StringTokenizer toks = new StringTokenizer(str.trim().substring(BEGINLABEL.length()));
					// 2 or 3 tokens: PORTSTATS section
					// 4 tokens: GIGE or IP section (Gigabit Ethernet)
					switch(toks.countTokens()){
					case 2:
					case 3:
							String token1 = toks.nextToken();
							if (token1.equals("PORTSTATS")) {
								while (tok.hasMoreTokens()) {
									str = tok.nextToken();
									if (debug)
										System.out.println(str);

									if (str.startsWith(ENDLABEL))
										break;

									parsePortStatisticInfo(model, str);
								}
							}
						// After a section's END line, or when the first word does not match,
						// scanning resumes with the next line. The body of a skipped section is
						// read as ordinary lines and ignored unless a line starts a new section.
						continue;
					case 4:
						String token2 = toks.nextToken();
						if (token2.trim().equals("GIGE") || token2.trim().equals("IP")) {
							while (tok.hasMoreTokens()) {
								str = tok.nextToken();
								if (debug)
									System.out.println(str);
	
								if (str.startsWith(ENDLABEL))
									break;
	
								parseGigEPortStatisticInfo(model, str);
							}
						}
						continue;
						
					// Labels of any other length are ignored, and their body lines are skipped one
					// at a time.
					default:
						if (debug)
							System.out.println("Unrecognized format:" + str);
							continue;
						
					}
					
				}

			}

			// parseGigEPortStatisticInfo() is called separately for GIGE and IP
			// sections and counters with the same key are added up, so they are
			// collected in a map and only set on the model once all are read.
			setIPCountersFromMap(model);

		} catch (Exception exc) {
			// A parse error also skips setIPCountersFromMap, so none of this response's IP sums
			// reach the model.
			exc.printStackTrace();
		}
	}

	/**
	 * Only lines with exactly two '='-separated tokens are used. Every such line, known key or
	 * not, recomputes the total error from whatever error fields the model holds right then.
	 */
	private void parsePortStatisticInfo(PortStatisticModel model, String str) {
		StringTokenizer toks = new StringTokenizer(str, "=\n");
		if (toks.countTokens() == 2) {
			String key = toks.nextToken();
			String val = toks.nextToken();
			if (key.equals("PortStat_Wtx"))
				model.setStatWtx(val);
			else if (key.equals("PortStat_Wrx"))
				model.setStatWrx(val);
			else if (key.equals("PortStat_Ftx"))
				model.setStatFtx(val);
			else if (key.equals("PortStat_Frx"))
				model.setStatFrx(val);
			else if (key.equals("PortStat_C2_Frx"))
				model.setStatC2Frx(val);
			else if (key.equals("PortStat_C3_Frx"))
				model.setStatC3Frx(val);
			else if (key.equals("PortStat_Lc_Rx"))
				model.setStatLcRx(val);
			else if (key.equals("PortStat_Mc_Rx"))
				model.setStatMcRx(val);
			else if (key.equals("PortStat_Mc_To"))
				model.setStatMcTo(val);
			else if (key.equals("PortStat_Mc_Tx"))
				model.setStatMcTx(val);
			else if (key.equals("PortTim_Rdy_Pri"))
				model.setTimRdyPri(val);
			else if (key.equals("PortTim_Txcrd_Z"))
				model.setTimTxcrdZ(val);
			else if (key.equals("PortEr_Enc_In"))
				model.setErrEncIn(val);
			else if (key.equals("PortEr_Crc"))
				model.setErrCrc(val);
			else if (key.equals("PortEr_Trunc"))
				model.setErrTrunc(val);
			else if (key.equals("PortEr_Toolong"))
				model.setErrTooLong(val);
			else if (key.equals("PortEr_Bad_Eof"))
				model.setErrBadEof(val);
			else if (key.equals("PortEr_Disc_C3"))
				model.setErrDiscC3(val);
			else if (key.equals("PortEr_Enc_Out"))
				model.setErrEncOut(val);
			else if (key.equals("PortLip_Outs"))
				model.setLipOuts(val);
			else if (key.equals("PortLip_Ins"))
				model.setLipIns(val);
			else if (key.equals("PortLip_Rxs"))
				model.setLipRxs(val);
			else if (key.equals("PortFrjt"))
				model.setSwFrjt(val);
			else if (key.equals("PortFbsy"))
				model.setSwFbsy(val);
			else if (key.equals("PortLink_Failure"))
				model.setSwLinkFailure(val);
			else if (key.equals("PortLoss_of_sync"))
				model.setSwLossOfSync(val);
			else if (key.equals("PortLoss_of_Sig"))
				model.setSwLossOfSig(val);
			else if (key.equals("PortSpeed"))
				model.setPortSpeed(val);
			else if (key.equals("PortTrunked"))
				model.setPortTrunk(val);
			else if (key.equals("PortStat_InOctects"))
				model.setInOctets(val);
			else if (key.equals("PortStat_OutOctects"))
				model.setOutOctets(val);

			setTotalError(model);
		}

	}

	/**
	 * Null, blank or non-integer text, such as "12.5" or a value beyond int range, counts as 0,
	 * while " 7 " gives 7. One bad counter therefore lowers a total without stopping it.
	 */
	private int getSafeIntValue(String str) {
		int error = 0;
		try {
			if (str != null) {
				error = Integer.parseInt(str.trim());
			}
		} catch (Exception e) {
			error = 0;
		}
		return error;
	}

	/**
	 * Sums the seven Fibre Channel error counters. For example, a CRC of "3", a trunc of "2" and
	 * the rest null give "5".
	 */
	private void setTotalError(PortStatisticModel model) {
		int totalError = 0;
		totalError += getSafeIntValue(model.getErrEncIn());
		totalError += getSafeIntValue(model.getErrCrc());
		totalError += getSafeIntValue(model.getErrTrunc());
		totalError += getSafeIntValue(model.getErrTooLong());
		totalError += getSafeIntValue(model.getErrBadEof());
		totalError += getSafeIntValue(model.getErrDiscC3());
		totalError += getSafeIntValue(model.getErrEncOut());
		model.setTotalError(Integer.toString(totalError));
	}

	// Total error count for Gigabit Ethernet ports
	private void setGigETotalError(PortStatisticModel model) {
		// Sums nine GigE error counters. ErrorLength is stored on the model but left out of this
		// total.
		int totalError = 0;
                totalError += getSafeIntValue(model.getCarrierLossErr());
                totalError += getSafeIntValue(model.getErrorCollition());
                totalError += getSafeIntValue(model.getErrorCrc());    
                totalError += getSafeIntValue(model.getErrorDribbling());   
                totalError += getSafeIntValue(model.getErrorRunt());    
                totalError += getSafeIntValue(model.getErrorJabber());      
                totalError += getSafeIntValue(model.getErrorAbort());
                totalError += getSafeIntValue(model.getErrorOverrun());
                totalError += getSafeIntValue(model.getErrorFifoOverflow());
		model.setGigETotalError(Integer.toString(totalError));
	}

    // Parser for the GIGE and IP sections of Gigabit Ethernet ports
	private void parseGigEPortStatisticInfo(PortStatisticModel model, String str) {
		// Uses the same two-token key=value rule as the PORTSTATS parser. The four octet keys are
		// summed in the map instead of being set on the model.
		StringTokenizer toks = new StringTokenizer(str, "=\n");
		if (toks.countTokens() == 2) {
			String key = toks.nextToken();
			String val = toks.nextToken();
			
			if (key.equals("FramesTransmitted"))
				model.setFramesTransmitted(val);
			else if (key.equals("BytesTransmitted"))
				model.setBytesTransmitted(val);
			else if (key.equals("UnicastFramesTransmitted"))
				model.setUnicastFramesTransmitted(val);
			else if (key.equals("MulticastFramesTransmitted"))
				model.setMulticastFramesTransmitted(val);
			else if (key.equals("BroadcastFramesTransmitted"))
				model.setBroadcastFramesTransmitted(val);
			else if (key.equals("VLANFramesTransmitted"))
				model.setVlanFramesTransmitted(val);
			else if (key.equals("PauseFramesTransmitted"))
				model.setPauseFramesTransmitted(val);
			else if (key.equals("FramesReceived"))
				model.setFramesReceived(val);
			else if (key.equals("BytesReceived"))
				model.setBytesReceived(val);
			else if (key.equals("UnicastFramesReceived"))
				model.setUnicastFramesReceived(val);
			else if (key.equals("MulticastFramesReceived"))
				model.setMulticastFramesReceived(val);
			else if (key.equals("BroadcastFramesReceived"))
				model.setBroadcastFramesReceived(val);
			else if (key.equals("VLANFramesReceived"))
				model.setVlanFramesReceived(val);
			else if (key.equals("PauseFramesReceived"))
				model.setPauseFramesReceived(val);
			else if (key.equals("CarrierLossErr"))
				model.setCarrierLossErr(val);
			else if (key.equals("ErrorCollition"))
				model.setErrorCollition(val);
			else if (key.equals("ErrorLength"))
				model.setErrorLength(val);
			else if (key.equals("ErrorCrc"))
				model.setErrorCrc(val);
			else if (key.equals("ErrorDribbling"))
				model.setErrorDribbling(val);
			else if (key.equals("ErrorRunt"))
				model.setErrorRunt(val);
			else if (key.equals("ErrorJabber"))
				model.setErrorJabber(val);
			else if (key.equals("ErrorAbort"))
				model.setErrorAbort(val);
			else if (key.equals("ErrorOverrun"))
				model.setErrorOverrun(val);
			else if (key.equals("ErrorFifoOverflow"))
				model.setErrorFifoOverflow(val);
			else if (key.equals("InCompressedOctets")
					|| key.equals("InUncompressedOctets")
					|| key.equals("OutCompressedOctets")
					|| key.equals("OutUncompressedOctets"))

				updateIPCountersMap(key, val);
              
		}
		
		// Runs after every line of a GIGE or IP section, including lines rejected by the token
		// check above.
		setGigETotalError(model);
        
	}
    
    
    /**
     * Copies only keys that appeared in this response, so a counter missing from it keeps the
     * model's earlier value.
     */
    private void setIPCountersFromMap(PortStatisticModel model) {     
    	Set set = m_ipCounters.keySet();
    	
    	Iterator it = set.iterator();
    	String key = "";
    	
    	 while (it.hasNext()) {
    		  key = (String) it.next();    		  
    		  if(key.equals("InCompressedOctets"))    
    			  model.setInCompressed((String)m_ipCounters.get(key));  
    		  else if(key.equals("InUncompressedOctets"))    
    			  model.setInUnCompressed((String)m_ipCounters.get(key));
    		  else if(key.equals("OutCompressedOctets"))    
    			  model.setOutCompressed((String)m_ipCounters.get(key));
    		  else if(key.equals("OutUncompressedOctets"))    
    			  model.setOutUnCompressed((String)m_ipCounters.get(key));
    		  
    		 }  	      
    	
    }
    
    /**
     * The first value is stored as received. Later values for the same key are parsed as doubles
     * and added, so "100" and then "50" give "150.0". A non-numeric value throws, and
     * parseHtmlData catches it and stops the scan.
     */
    private void updateIPCountersMap(String key, String value){
    	if (m_ipCounters.containsKey(key)) {    		
    		double temp = Double.parseDouble((String)m_ipCounters.get(key));
    		m_ipCounters.remove(key);
    		temp += Double.parseDouble(value);
    		m_ipCounters.put(key, String.valueOf(temp));
    	}
    	else{
    		m_ipCounters.put(key, String.valueOf(value));
    	}
    }
    
	/**
	 * Synchronized together with the getter so a callback thread sees the model set most recently.
	 */
	public synchronized void setPortStatisticModel(
			PortStatisticModel newPortStatisticModel) {
		portStatisticModel = newPortStatisticModel;
	}

	public synchronized PortStatisticModel getPortStatisticModel() {
		return portStatisticModel;
	}
}
