package com.obroren.web.switchview;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

/**
 * This class parses the HTML result returned from the server that contains
 * port statistic information, and updates the PortStatisticModel with this
 * new information.
 *
 * @see PortStatisticModel
 */
public class PortStatisticParser implements ParseListener {

    /**
     * Both labels end in a space. A line must start with the whole label, space included, to open
     * or close a block.
     */
    private static final String BEGINLABEL = "--BEGIN ";
    private static final String ENDLABEL = "--END ";

    // turning debug statement on/off
    private boolean debug = false;

    /**
     * With a null base URL every reload returns at once, and the model keeps its current values.
     */
    private URL basedUrl = null;
    private PortStatisticModel portStatisticModel = null;

    /**
     * Constructor
     *
     * @param basedUrl base URL of the switch
     */
    public PortStatisticParser(URL basedUrl) {
        // No model is set yet. Until setPortStatisticModel is called, both events do nothing.
        this.basedUrl = basedUrl;
    }

    /**
     * Forwards the event to the port statistic model, if one is set.
     *
     * @param evt ParseEvent
     * @see PortStatisticModel#dataChanged(ParseEvent)
     */
    public void dataChanged(ParseEvent evt) {
        // The model is read once through the synchronized getter, so the null check and the call
        // use the same model.
        PortStatisticModel psm = getPortStatisticModel();
        if (psm != null) {
            psm.dataChanged(evt);
        }
    }

    /**
     * When the data has expired, this method is invoked to reload
     * the port statistic information into the model.
     *
     * @param evt ParseEvent
     * @see PortStatisticParser#dataChanged(ParseEvent)
     */
    public void dataExpired (ParseEvent evt) {
        // Parsing only updates fields and raises the model's change flag. Listeners are notified
        // when a later dataChanged event reaches the model.
        PortStatisticModel psm = getPortStatisticModel();
        if (psm != null) {
            parseHtmlData(psm);
        }
    }

    /**
     * Returns the port statistic model.
     *
     * @return PortStatisticModel
     */
    public synchronized PortStatisticModel getPortStatisticModel() {
        return this.portStatisticModel;
    }

    /**
     * the format of the result is:
     * --BEGIN PORTSTATS number
     * parameter=value
     * parameter=value
     * ......
     * parameter=value
     * --END PORTSTATS number
     *
     * @param model (PortStatisticModel)
     */
    public void parseHtmlData(PortStatisticModel model) {

        if (basedUrl == null){
            return;
        }

        BufferedReader in = null;
        String buffer = null;

        try {
            String urlStr = null;
            URLConnection urlCon = null;

            int bladeId = model.getBladeNumber();
            // Zero is a valid blade. For blade 2 and port 5 the query is "slot=2,port=5", with a
            // comma rather than "&" between the two. A negative blade gives "port=5" alone.
            if (bladeId >= 0) {
               if (SwitchApplet.simulated) {
                  urlStr = "servlets/termi.PortDetail?slot=" + bladeId +
                      ",port=" + model.getPortNumber();
               }
               else {
                  urlStr = "PortDetail.html?slot=" + bladeId +
                      ",port=" + model.getPortNumber();
               }
            } else {
               urlStr = "PortDetail.html?port=" + model.getPortNumber();
            }

            // The page is resolved relative to basedUrl. A base without a trailing slash has its
            // last path segment replaced by the page name.
            URL u = new URL(basedUrl, urlStr);
            urlCon = u.openConnection();
            // Caching is turned off so each reload asks the switch for current counters.
            urlCon.setUseCaches(false);
            urlCon.setRequestProperty("cookie", "dummy");
            urlCon.connect();
            // Only the exact value "Lost" stops here. In that case the connection is reported lost
            // and nothing is read, leaving the model unchanged. A missing header or any other
            // value goes on to read.
            String weblicense = urlCon.getHeaderField("Weblicense");
            if (weblicense != null) {
               if (weblicense.equals("Lost")) {
                   SwitchAlertModel.getInstance()
                               .setConnected(false, 1);
                   return;
               }
            }
            in = new BufferedReader(
                        new InputStreamReader(urlCon.getInputStream()));
            // Connected is reported only after the response stream has opened.
            SwitchAlertModel.getInstance().setConnected(true);
       } catch (Exception e) {
           // Any failure while building the URL, connecting or opening the stream ends the reload
           // here, and the model is left unchanged.
           SwitchAlertModel.getInstance().setConnected(false);
           if (debug) {
              System.out.println(
                         "*** CANNOT CONNECT TO REMOTE SWITCH ***");
              System.err.println("Error! Cannot open URL:" +
                  basedUrl.toString() + "PortDetail.html");
           }
           return;
       }

       // Values passed to the model before a read error stay set, and its change flag stays
       // raised.
       try {
           // Lines outside a BEGIN/END block are skipped.
           while ((buffer = in.readLine()) != null) {
              if (debug) System.out.println(buffer);
              if (buffer.startsWith(BEGINLABEL)) {

                 StringTokenizer buffertokens =
                         new StringTokenizer(buffer.substring(BEGINLABEL.length()));
                 // This counts the words after the begin label: "PORTSTATS 5" gives 2. Two or
                 // three words are accepted, and only the first word is checked.
                 switch(buffertokens.countTokens()) {
                    default:
                        if (debug) System.out.println(
                                "Unrecognized format:" +
                                buffer);
                        break;

                    case 2:
                    case 3:
                        // expect:
                        // PORTSTATS <number> begin data set
                        if (buffertokens.nextToken().equals("PORTSTATS")) {

                           // continuously parsing each subsequent line until
                           // reach the end of the block "--END PORTSTATS <number>"
                           while ((buffer = in.readLine()) != null) {
                               if (debug) System.out.println(buffer);
                               // Any line starting with the end label closes the block, whatever
                               // name or number follows. Scanning then resumes for further BEGIN
                               // lines, and a later block overwrites values set by an earlier one.
                               if (buffer.startsWith(ENDLABEL)) {
                                   break;
                               } else {
                                   // parse the buffer to extract the information
                                   parsePortStatisticInfo(model, buffer);
                               }

                           } // end inner while
                        } // end expect

                        // A block whose first word is not PORTSTATS is not consumed here. The
                        // outer loop then sees its lines and ignores them unless one starts with
                        // the begin label.
                        break;
                    } // end switch
                 }// end if
              } // end while
              in.close();
          } catch (Exception e) {
            // read errors are ignored
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                // close errors are ignored
            }
        }
    }

    /**
     * Parse the given information and update the PortStatisticModel
     * based on this information.
     *
     * @param model  PortStatisticModel
     * @param buffer String, reflects the information
     *
     * @see PortStatisticParser#parseHtmlData(PortStatisticModel)
     */
    private void parsePortStatisticInfo(PortStatisticModel model, String buffer) {

       // each string in the buffer has the format:
       // paramter=value
       StringTokenizer stokens = new StringTokenizer(buffer, "=\n");
       String parameter = null;
       String value = null;

       // '=' and newline both split the line, and adjacent delimiters count as one.
       // "PortEr_Crc=12" and "PortEr_Crc==12" both give 2 tokens. "PortEr_Crc=" gives 1 and
       // "a=b=c" gives 3, so lines with an empty value or a value containing '=' are dropped.
       if (stokens.countTokens() != 2) {
       // ignore this buffer
           return;
       }

       // retrieve information from buffer
       parameter = stokens.nextToken();
       value = stokens.nextToken();

       // Names are matched exactly and case-sensitively, for example "PortLoss_of_sync" but
       // "PortLoss_of_Sig". Unknown names are ignored.
       if (parameter.equals("PortStat_Wtx")) {
           model.setStatWtx(value);
       } else if (parameter.equals("PortStat_Wrx")) {
           model.setStatWrx(value);
       } else if (parameter.equals("PortStat_Ftx")) {
           model.setStatFtx(value);
       } else if (parameter.equals("PortStat_Frx")) {
           model.setStatFrx(value);
       } else if (parameter.equals("PortStat_C2_Frx")) {
           model.setStatC2Frx(value);
       } else if (parameter.equals("PortStat_C3_Frx")) {
           model.setStatC3Frx(value);
       } else if (parameter.equals("PortStat_Lc_Rx")) {
           model.setStatLcRx(value);
       } else if (parameter.equals("PortStat_Mc_Rx")) {
           model.setStatMcRx(value);
       } else if (parameter.equals("PortStat_Mc_To")) {
           model.setStatMcTo(value);
       } else if (parameter.equals("PortStat_Mc_Tx")) {
           model.setStatMcTx(value);
       } else if (parameter.equals("PortTim_Rdy_Pri")) {
           model.setTimRdyPri(value);
       } else if (parameter.equals("PortTim_Txcrd_Z")) {
           model.setTimTxcrdZ(value);
       } else if (parameter.equals("PortEr_Enc_In")) {
           model.setErrEncIn(value);
       } else if (parameter.equals("PortEr_Crc")) {
           model.setErrCrc(value);
       } else if (parameter.equals("PortEr_Trunc")) {
           model.setErrTrunc(value);
       } else if (parameter.equals("PortEr_Toolong")) {
           model.setErrTooLong(value);
       } else if (parameter.equals("PortEr_Bad_Eof")) {
           model.setErrBadEof(value);
       } else if (parameter.equals("PortEr_Disc_C3")) {
           model.setErrDiscC3(value);
       } else if (parameter.equals("PortEr_Enc_Out")) {
           model.setErrEncOut(value);
       } else if (parameter.equals("PortLip_Outs")) {
           model.setLipOuts(value);
       } else if (parameter.equals("PortLip_Ins")) {
           model.setLipIns(value);
       } else if (parameter.equals("PortLip_Rxs")) {
           model.setLipRxs(value);
       } else if (parameter.equals("PortFrjt")) {
           model.setSwFrjt(value);
       } else if (parameter.equals("PortFbsy")) {
           model.setSwFbsy(value);
       } else if (parameter.equals("PortLink_Failure")) {
           model.setSwLinkFailure(value);
       } else if (parameter.equals("PortLoss_of_sync")) {
           model.setSwLossOfSync(value);
       } else if (parameter.equals("PortLoss_of_Sig")) {
           model.setSwLossOfSig(value);
       } else if (parameter.equals("PortSpeed")) {
           model.setPortSpeed(value);
       } else if (parameter.equals("PortTrunked")) {
           // The server's "PortTrunked" is stored as the model's port trunk.
           model.setPortTrunk(value);
       }
    }

    /**
     * @param model PortStatisticModel
     * @see PortStatisticModel
     */
    public synchronized void setPortStatisticModel(PortStatisticModel model) {
        // This is synchronized with getPortStatisticModel, so the event methods see the newly set
        // model.
        this.portStatisticModel = model;
    }
}
