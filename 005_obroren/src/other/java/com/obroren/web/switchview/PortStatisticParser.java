/*
 * Fetches a port detail page from a switch over HTTP and copies its key=value counters into a
 * PortStatisticModel. parseHtmlData builds a request path from the port type, slot and port number
 * and fetches it with SwitchViewUtil.doGet. On failure it marks SwitchAlertModel as disconnected;
 * otherwise it scans the reply for "--BEGIN" section headers and sends each section's lines to one
 * of two property parsers, which call the model's setters. IP octet counters are summed in
 * m_ipCounters across sections and copied to the model once scanning ends. dataExpired re-runs the
 * parse on the model held through the synchronized accessors, and dataChanged forwards events to
 * that model.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Parser for retrieving the port statistic information from the URL:
 * http://<switch_address>/PortDetail.html?slot=<slot #>,port=<port #>
 *
 */
public class PortStatisticParser implements ParseListener
{

	/**
	 * Shared by every instance; all connection failures and unrecognized headers are reported
	 * here.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(PortStatisticParser.class);
	/**
	 * Section markers in the reply; the trailing space is part of the match, so "--BEGINX" is not
	 * a header.
	 */
	private static final String BEGINLABEL = "--BEGIN ";
	private static final String ENDLABEL = "--END ";
	private boolean debug = false;
	/**
	 * Only its null check gates parsing; parseHtmlData replaces it with the factory code base
	 * before each request.
	 */
	private URL basedUrl = null;
	/**
	 * Read and written only through the synchronized accessors at the bottom of the class.
	 */
	private PortStatisticModel portStatisticModel = null;
	/**
	 * Raw map from IP counter property name to its running total as a String; cleared at the start
	 * of every parse.
	 */
	private HashMap m_ipCounters = new HashMap();

	/**
	 * Turns a counter string into an int, treating null, blank, non-numeric or out-of-int-range
	 * text as 0. For example, " 12 " gives 12 because of trim, "abc" gives 0, and "3000000000"
	 * gives 0 because parseInt overflows.
	 */
	private int getSafeIntValue(String value)
	{
		int val = 0;
		try
		{
			if (value != null)
				val = Integer.parseInt(value.trim());
		}
		catch (Exception ex)
		{
			val = 0;
		}
		return val;
	}

	/**
	 * Recomputes the Fibre Channel total from the seven error fields currently in the model. With
	 * EncIn "4", Crc "2", Trunc null and the rest "0", the total is "6". An int sum of large
	 * counters can wrap.
	 */
	private void setTotalError(PortStatisticModel portStatisticModel)
	{
		int totalError = 0;
		totalError += getSafeIntValue(portStatisticModel.getErrEncIn());

		totalError += getSafeIntValue(portStatisticModel.getErrCrc());
		totalError += getSafeIntValue(portStatisticModel.getErrTrunc());
		totalError += getSafeIntValue(portStatisticModel.getErrTooLong());
		totalError += getSafeIntValue(portStatisticModel.getErrBadEof());
		totalError += getSafeIntValue(portStatisticModel.getErrDiscC3());
		totalError += getSafeIntValue(portStatisticModel.getErrEncOut());

		portStatisticModel.setTotalError(Integer.toString(totalError));
	}

	/**
	 * Sums nine GigE error fields in the same way. ErrorLength is parsed but not part of this sum.
	 */
	private void setGigETotalError(PortStatisticModel portStatisticModel)
	{
		int totalError = 0;
		totalError += getSafeIntValue(portStatisticModel.getCarrierLossErr());
		totalError += getSafeIntValue(portStatisticModel.getErrorCollition());
		totalError += getSafeIntValue(portStatisticModel.getErrorCrc());
		totalError += getSafeIntValue(portStatisticModel.getErrorDribbling());
		totalError += getSafeIntValue(portStatisticModel.getErrorRunt());
		totalError += getSafeIntValue(portStatisticModel.getErrorJabber());
		totalError += getSafeIntValue(portStatisticModel.getErrorAbort());
		totalError += getSafeIntValue(portStatisticModel.getErrorOverrun());
		totalError += getSafeIntValue(portStatisticModel.getErrorFifoOverflow());

		portStatisticModel.setGigETotalError(Integer.toString(totalError));
	}


	/**
	 * Stores the URL only so that parseHtmlData's null check passes; the request itself goes
	 * elsewhere.
	 */
	public PortStatisticParser(URL url)
	{
		basedUrl = url;
	}

	/**
	 * Reads the model once into a local, so a concurrent setPortStatisticModel cannot swap it
	 * mid-refresh. With no model set, nothing is fetched.
	 */
	public void dataExpired(ParseEvent pe)
	{
		PortStatisticModel psModel = getPortStatisticModel();
		if (psModel != null)
			parseHtmlData(psModel);
	}

	/**
	 * Only forwards the event; no data is fetched or parsed here.
	 */
	public void dataChanged(ParseEvent data)
	{
		PortStatisticModel psModel = getPortStatisticModel();
		if (psModel != null)
			psModel.dataChanged(data);
	}

	/**
	 * Does the whole refresh on the given model: fetch, connection status, then parsing. Network
	 * errors mark the switch disconnected. Parse errors are only logged, so the model can be left
	 * partly updated.
	 */
	public void parseHtmlData(PortStatisticModel portStatisticModel)
	{
		String htmlData = null;
		String cgi_path = "";
		if (basedUrl == null)
			return;

		try
		{
			// A negative blade number selects the slot-less path for non-GigE ports.
			int slotnum = portStatisticModel.getBladeNumber();

			// Overwrites the field for all later calls too; the constructor's URL is never used
			// for requests.
			basedUrl = AdvSwitchFactory.getInstance().getCodeBase();

			// Exact, case-sensitive match; any other port type, including an empty one, takes the
			// Fibre Channel path.
			if (!portStatisticModel.getPortType().equals("GigE-Port"))
			{
				// For example, slot 2 and port 5 give "PortDetail.html?slot=2,port=5", while slot
				// -1 gives "PortDetail.html?port=5".
				if (slotnum >= 0)
					cgi_path = "PortDetail.html?slot=" + slotnum +
							   ",port=" + portStatisticModel.getPortNumber();
				else
					cgi_path = "PortDetail.html?port=" +
							   portStatisticModel.getPortNumber();
			}
			else
			{
				// The GigE path always carries the slot number, even when it is negative.
				cgi_path = "PortDetail.html?format=1,slot=" + slotnum + ",gigeport=" +
						   portStatisticModel.getPortNumber() + ",GIGE=yes,IP=yes,ipaddr=all";
			}

			htmlData = SwitchViewUtil.doGet(basedUrl, cgi_path);

			// A null reply is handled like a connection failure, and the model keeps its previous
			// values.
			if (htmlData == null)
			{
				SwitchAlertModel.getInstance().setConnected(false);
				logger.debug("*** CANNOT CONNECT TO REMOTE SWITCH ***", new Object[0]);
				logger.error("Error! Cannot open URL:{0}{1}", new Object[]{ basedUrl.toString(),
																			"PortDetail.html" })
;
				return;
			}

			// This exact reply text signals a distinct disconnect state, passed as the second
			// argument, instead of data.
			if (htmlData.equals("WebLicenseLost"))
			{
				SwitchAlertModel.getInstance().setConnected(false, 1);
				return;
			}
		}
		catch (Exception e)
		{
			SwitchAlertModel.getInstance().setConnected(false);
			logger.debug("*** CANNOT CONNECT TO REMOTE SWITCH ***", new Object[0]);
			logger.error("Error! Cannot open URL:{0}{1}", e,
						 new Object[]{basedUrl.toString(), "PortDetail.html"});
			return;
		}

		try
		{
			String lineString = null;
			// Cleared before scanning so totals from an earlier refresh are not added to the new
			// ones.
			m_ipCounters.clear();
			// Splits on either CR or LN, and StringTokenizer skips runs of delimiters, so blank
			// lines and CRLF pairs never produce empty tokens.
			StringTokenizer st1 = new StringTokenizer(htmlData, "\r\n");
			StringTokenizer st = null;
			String token = null;
			String category = "PORTSTATS";

			while (st1.hasMoreTokens())
			{
				lineString = st1.nextToken();
				logger.debug(lineString, new Object[0]);

				// parse the section header
				if (lineString.trim().startsWith(BEGINLABEL))
				{
					// The text after the label is split on whitespace, and the word count picks
					// the section kind. For example, "--BEGIN PORTSTATS x" leaves two tokens whose
					// first is PORTSTATS.
					st = new StringTokenizer(lineString.trim().substring(BEGINLABEL.length()));
					String tt = null;
					switch (st.countTokens())
					{
						case 2:
						case 3:
							token = st.nextToken();
							if (token.equals(category))
							{
								// Body lines are taken from the same outer tokenizer, so the outer
								// loop resumes after the end marker and never rescans them. The
								// end marker must start at column zero, because this check does
								// not trim as the header check does.
								while (st1.hasMoreTokens())
								{
									tt = st1.nextToken();
									logger.debug(tt, new Object[0]);
									if (tt.startsWith(ENDLABEL))
										break;

									// A PORTSTATS section runs to its end marker or to the end of
									// input when none follows.
									parsePortStatisticInfo(portStatisticModel, tt);
								}
							}
							break;

						// Four-word headers are read as GigE sections only when the first word is
						// GIGE or IP; anything else is skipped line by line by the outer loop.
						case 4:
							token = st.nextToken();

							if (token.trim().equals("GIGE") || token.trim().equals("IP"))
							{
								//Gig-E port
								while (st1.hasMoreTokens())
								{
									tt = st1.nextToken();
									logger.debug(tt, new Object[0]);
									if (tt.startsWith(ENDLABEL))
										break;
									parseGigEPortStatisticInfo(portStatisticModel, tt);
								}
							}
							break;
						default:
							// Headers of one word or five or more words are logged. Their body
							// lines are then passed over, since only header lines are acted on
							// outside a section.
							logger.debug("Unrecognized format:{0}", new Object[]{lineString});

					}
				}
			}
			// Runs after all sections, so each IP counter gets its total across every GIGE/IP
			// section. If no such section appeared, the map is empty and nothing is set.
			setIPCountersFromMap(portStatisticModel);
		}
		catch (Exception ex)
		{
			// Also catches a non-numeric IP counter thrown from updateIPCountersMap. That aborts
			// the rest of the scan and skips the copy step above.
			logger.error("Error", ex, new Object[0]);
		}
	}

	private void parsePortStatisticInfo(PortStatisticModel portStatisticModel, String lineString)
	{
		// Splits on '=' and LF and accepts only exactly two tokens. "PortSpeed=4G" is split into
		// "PortSpeed" and "4G", while "A=" (one token) and "A=b=c" (three tokens) are ignored.
		// Property and value are not trimmed.
		StringTokenizer st = new StringTokenizer(lineString, "=\n");

		if (st.countTokens() == 2)
		{
			String property = st.nextToken();
			String value = st.nextToken();
			if (property.equals("PortStat_Wtx"))
				portStatisticModel.setStatWtx(value);
			else if (property.equals("PortStat_Wrx"))
				portStatisticModel.setStatWrx(value);
			else if (property.equals("PortStat_Ftx"))
				portStatisticModel.setStatFtx(value);
			else if (property.equals("PortStat_Frx"))
				portStatisticModel.setStatFrx(value);
			else if (property.equals("PortStat_C2_Frx"))
				portStatisticModel.setStatC2Frx(value);
			else if (property.equals("PortStat_C3_Frx"))
				portStatisticModel.setStatC3Frx(value);
			else if (property.equals("PortStat_Lc_Rx"))
				portStatisticModel.setStatLcRx(value);
			else if (property.equals("PortStat_Mc_Rx"))
				portStatisticModel.setStatMcRx(value);
			else if (property.equals("PortStat_Mc_To"))
				portStatisticModel.setStatMcTo(value);
			else if (property.equals("PortStat_Mc_Tx"))
				portStatisticModel.setStatMcTx(value);
			else if (property.equals("PortTim_Rdy_Pri"))
				portStatisticModel.setTimRdyPri(value);
			else if (property.equals("PortTim_Txcrd_Z"))
				portStatisticModel.setTimTxcrdZ(value);
			else if (property.equals("PortEr_Enc_In"))
				portStatisticModel.setErrEncIn(value);
			else if (property.equals("PortEr_Crc"))
				portStatisticModel.setErrCrc(value);
			else if (property.equals("PortEr_Trunc"))
				portStatisticModel.setErrTrunc(value);
			else if (property.equals("PortEr_Toolong"))
				portStatisticModel.setErrTooLong(value);
			else if (property.equals("PortEr_Bad_Eof"))
				portStatisticModel.setErrBadEof(value);
			else if (property.equals("PortEr_Disc_C3"))
				portStatisticModel.setErrDiscC3(value);
			else if (property.equals("PortEr_Enc_Out"))
				portStatisticModel.setErrEncOut(value);
			else if (property.equals("PortLip_Outs"))
				portStatisticModel.setLipOuts(value);
			else if (property.equals("PortLip_Ins"))
				portStatisticModel.setLipIns(value);
			else if (property.equals("PortLip_Rxs"))
				portStatisticModel.setLipRxs(value);
			else if (property.equals("PortFrjt"))
				portStatisticModel.setSwFrjt(value);
			else if (property.equals("PortFbsy"))
				portStatisticModel.setSwFbsy(value);
			else if (property.equals("PortLink_Failure"))
				portStatisticModel.setSwLinkFailure(value);
			else if (property.equals("PortLoss_of_sync"))
				portStatisticModel.setSwLossOfSync(value);
			else if (property.equals("PortLoss_of_Sig"))
				portStatisticModel.setSwLossOfSig(value);
			else if (property.equals("PortSpeed"))
				portStatisticModel.setPortSpeed(value);
			else if (property.equals("PortTrunked"))
				portStatisticModel.setPortTrunk(value);
			else if (property.equals("PortStat_InOctects"))
				portStatisticModel.setInOctets(value);
			else if (property.equals("PortStat_OutOctects"))
				portStatisticModel.setOutOctets(value);
			else if (property.equals("PortPrim_Seq_Proto_Errors"))
				portStatisticModel.setPortPrim_Seq_Proto_Errors(value);
			else if (property.equals("PortInvalid_Tx_Words"))
				portStatisticModel.setPortInvalid_Tx_Words(value);
			else if (property.equals("PortInvalid_Crcs"))
				portStatisticModel.setPortInvalid_Crcs(value);
			else if (property.equals("PortPrim_Seq_Proto_Errors"))
				portStatisticModel.setPortPrim_Seq_Proto_Errors(value);
			else if (property.equals("PortDelimiter_Errors"))
				portStatisticModel.setPortDelimiter_Errors(value);
			else if (property.equals("PortAddress_Id_Errors"))
				portStatisticModel.setPortAddress_Id_Errors(value);
			else if (property.equals("PortLink_Reset_Ins"))
				portStatisticModel.setPortLink_Reset_Ins(value);
			else if (property.equals("PortLink_Reset_Outs"))
				portStatisticModel.setPortLink_Reset_Outs(value);
			else if (property.equals("PortOls_Ins"))
				portStatisticModel.setPortOls_Ins(value);
			else if (property.equals("PortOls_Outs"))
				portStatisticModel.setPortOls_Outs(value);
			else if (property.equals("PortLink_PCS_Errors"))
				portStatisticModel.setPCSError(value);

			else if (property.equals("Ethport_rx_good"))
				portStatisticModel.setM_ethGoodRx(value);
			else if (property.equals("Ethport_rx_64"))
				portStatisticModel.setM_ethRx64(value);
			else if (property.equals("Ethport_rx_65_127"))
				portStatisticModel.setM_ethRx65(value);
			else if (property.equals("Ethport_rx_128_255"))
				portStatisticModel.setM_ethRx128(value);
			else if (property.equals("Ethport_rx_256_511"))
				portStatisticModel.setM_ethRx256(value);
			else if (property.equals("Ethport_rx_512_1023"))
				portStatisticModel.setM_ethRx512(value);

			else if (property.equals("Ethport_rx_1024_1518"))
				portStatisticModel.setM_ethRx1024(value);
			else if (property.equals("Ethport_rx_1518_plus"))
				portStatisticModel.setM_ethRx1518(value);

			else if (property.equals("Ethport_tx_64"))
				portStatisticModel.setM_ethTx64(value);
			else if (property.equals("Ethport_tx_65_127"))
				portStatisticModel.setM_ethTx65(value);
			else if (property.equals("Ethport_tx_128_255"))
				portStatisticModel.setM_ethTx128(value);
			else if (property.equals("Ethport_tx_256_511"))
				portStatisticModel.setM_ethTx256(value);
			else if (property.equals("Ethport_tx_512_1023"))
				portStatisticModel.setM_ethTx512(value);

			else if (property.equals("Ethport_tx_1024_1518"))
				portStatisticModel.setM_ethTx1024(value);
			else if (property.equals("Ethport_tx_1518_plus"))
				portStatisticModel.setM_ethTx1518(value);

			else if (property.equals("Ethport_rx_runt"))
				portStatisticModel.setM_ethRxRunt(value);
			else if (property.equals("Ethport_rx_runt_bad_crc"))
				portStatisticModel.setM_ethRxRuntBadCRC(value);
			else if (property.equals("Ethport_rx_bad_term"))
				portStatisticModel.setM_ethRxBadTerm(value);
			else if (property.equals("Ethport_rx_crc_align"))
				portStatisticModel.setM_ethRxCRCAlign(value);
			else if (property.equals("Ethport_rx_oversized"))
				portStatisticModel.setM_ethRxOversized(value);
			else if (property.equals("Ethport_rx_sym_er"))
				portStatisticModel.setM_ethRxSymEr(value);
			else if (property.equals("Ethport_rx_ifg_violated"))
				portStatisticModel.setM_ethRxIfgViolated(value);
			else if (property.equals("Ethport_rx_stmp_crc_fail"))
				portStatisticModel.setM_ethRxStmpCRCFail(value);

			else if (property.equals("Ethport_tx_drop_cnt"))
				portStatisticModel.setM_ethTxDropCnt(value);
			else if (property.equals("Ethport_tx_pause_pkts"))
				portStatisticModel.setM_ethTxPausePkts(value);
			else if (property.equals("Ethport_rx_pause_pkts"))
				portStatisticModel.setM_ethRxPausePkts(value);

			// Runs after every two-token line, even an unknown property, so the total always
			// matches the error fields set so far.
			setTotalError(portStatisticModel);
		}
	}

	/**
	 * Maps one GigE section line to the model. Unknown properties are ignored, and the four IP
	 * octet properties are summed instead of set.
	 */
	private void parseGigEPortStatisticInfo(PortStatisticModel portStatisticModel, String lineString)
	{
		StringTokenizer st = new StringTokenizer(lineString, "=\n");

		if (st.countTokens() == 2)
		{
			String property = st.nextToken();
			String value = st.nextToken();
			if (property.equals("FramesTransmitted"))
				portStatisticModel.setFramesTransmitted(value);
			else if (property.equals("BytesTransmitted"))
				portStatisticModel.setBytesTransmitted(value);
			else if (property.equals("UnicastFramesTransmitted"))
				portStatisticModel.setUnicastFramesTransmitted(value);
			else if (property.equals("MulticastFramesTransmitted"))
				portStatisticModel.setMulticastFramesTransmitted(value);
			else if (property.equals("BroadcastFramesTransmitted"))
				portStatisticModel.setBroadcastFramesTransmitted(value);
			else if (property.equals("VLANFramesTransmitted"))
				portStatisticModel.setVlanFramesTransmitted(value);
			else if (property.equals("PauseFramesTransmitted"))
				portStatisticModel.setPauseFramesTransmitted(value);
			else if (property.equals("FramesReceived"))
				portStatisticModel.setFramesReceived(value);
			else if (property.equals("BytesReceived"))
				portStatisticModel.setBytesReceived(value);
			else if (property.equals("UnicastFramesReceived"))
				portStatisticModel.setUnicastFramesReceived(value);
			else if (property.equals("MulticastFramesReceived"))
				portStatisticModel.setMulticastFramesReceived(value);
			else if (property.equals("BroadcastFramesReceived"))
				portStatisticModel.setBroadcastFramesReceived(value);
			else if (property.equals("VLANFramesReceived"))
				portStatisticModel.setVlanFramesReceived(value);
			else if (property.equals("PauseFramesReceived"))
				portStatisticModel.setPauseFramesReceived(value);
			else if (property.equals("CarrierLossErr"))
				portStatisticModel.setCarrierLossErr(value);
			else if (property.equals("ErrorCollition"))
				portStatisticModel.setErrorCollition(value);
			else if (property.equals("ErrorLength"))
				portStatisticModel.setErrorLength(value);
			else if (property.equals("ErrorCrc"))
				portStatisticModel.setErrorCrc(value);
			else if (property.equals("ErrorDribbling"))
				portStatisticModel.setErrorDribbling(value);
			else if (property.equals("ErrorRunt"))
				portStatisticModel.setErrorRunt(value);
			else if (property.equals("ErrorJabber"))
				portStatisticModel.setErrorJabber(value);
			else if (property.equals("ErrorAbort"))
				portStatisticModel.setErrorAbort(value);
			else if (property.equals("ErrorOverrun"))
				portStatisticModel.setErrorOverrun(value);
			else if (property.equals("ErrorFifoOverflow"))
				portStatisticModel.setErrorFifoOverflow(value);
			else if (property.equals("InCompressedOctets") || property.equals("InUncompressedOctets") ||
					 property.equals("OutCompressedOctets") || property.equals("OutUncompressedOctets"))
			{
				updateIPCountersMap(property, value);
			}
		}

		// Sits outside the token check, so the total is recomputed after every section line,
		// malformed ones included.
		setGigETotalError(portStatisticModel);
	}

	/**
	 * Only the four octet names are ever put into the map, so each key matches exactly one setter.
	 * Values arrive as Strings, possibly in double form such as "150.0".
	 */
	private void setIPCountersFromMap(PortStatisticModel portStatisticModel)
	{
		String value = "";

		for(Iterator j = m_ipCounters.keySet().iterator(); j.hasNext();)
		{
			String prop =(String) j.next();
			if (prop.equals("InCompressedOctets"))
				portStatisticModel.setInCompressed((String)m_ipCounters.get(prop));
			else if (prop.equals("InUncompressedOctets"))
				portStatisticModel.setInUnCompressed((String)m_ipCounters.get(prop));
			else if (prop.equals("OutCompressedOctets"))
				portStatisticModel.setOutCompressed((String)m_ipCounters.get(prop));
			else if (prop.equals("OutUncompressedOctets"))
				portStatisticModel.setOutUnCompressed((String)m_ipCounters.get(prop));

		}

	}

	 // sums the counter values reported for the same property
	 private void updateIPCountersMap(String prop, String value)
	 {
		 // The first value is stored unparsed. A second one switches to double arithmetic: "100"
		 // then "50" gives "150.0". A non-numeric value throws NumberFormatException up to
		 // parseHtmlData.
		 if (m_ipCounters.containsKey(prop))
		 {
			 double old_val = Double.parseDouble((String)m_ipCounters.get(prop));
			 m_ipCounters.remove(prop);
			 double new_val = old_val + Double.parseDouble(value);
			 m_ipCounters.put(prop, String.valueOf(new_val));
		 }
		 else
		 {
			 m_ipCounters.put(prop, String.valueOf(value));
		 }
	 }

	/**
	 * Synchronized together with the getter so a refresh thread sees the model most recently set
	 * from another thread.
	 */
	public synchronized void setPortStatisticModel(PortStatisticModel portStatisticModel){
		this.portStatisticModel=portStatisticModel;
	}

	public synchronized PortStatisticModel getPortStatisticModel(){
		return portStatisticModel;
	}


}
