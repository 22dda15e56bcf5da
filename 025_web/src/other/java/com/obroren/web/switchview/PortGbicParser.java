/*
 * Fetches the transceiver details of one switch port over HTTP and copies them into a
 * PortGbicModel. As a ParseListener, dataExpired fetches and parses again for the model last given
 * to setPortGbicModel, and dataChanged only passes the event on to that model. parseHtmlData
 * builds a PortGbic.html query from the model's blade, port and port type, and fetches it with
 * SwitchViewUtil.doGet. Failures are reported to SwitchAlertModel. Otherwise it scans the response
 * for the "PORT GBIC INFO" section and hands each of its lines to parsePortGbicInfo. Until a model
 * is set, both callbacks return without doing anything.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.fabric.domain.AdvSwitchFactory;

import java.net.URL;
import java.util.StringTokenizer;

public class PortGbicParser implements ParseListener {
    private static final String BEGINLABEL = "--BEGIN ";
    
    private static final String ENDLABEL = "--END ";
    
    private boolean debug = false;
    
    private URL basedUrl;
    
    private PortGbicModel portGbicModel = null;
    
    /**
     * basedUrl only decides whether parseHtmlData fetches at all: when it is null nothing happens,
     * and when it is not null the parse replaces it with the factory's code base.
     */
    public PortGbicParser(URL basedUrl) {
        this.basedUrl = basedUrl;
    }
    
    /**
     * Refreshes the model by fetching again. The parse writes straight into the shared model and
     * does not copy it first.
     */
    public void dataExpired(ParseEvent e) {
        PortGbicModel model = getPortGbicModel();
        if (model == null)
            return;
        
        parseHtmlData(model);
    }
    
    /**
     * Passes the event to the model without a new fetch.
     */
    public void dataChanged(ParseEvent e) {
        PortGbicModel model = getPortGbicModel();
        if (model == null)
            return;
        
        model.dataChanged(e);
    }
    
    public void parseHtmlData(PortGbicModel model) {
        if (basedUrl == null) {
            return;
        }
        
        String data;
        
        try {
            String html;
            // A non-negative blade adds a slot parameter. For example, blade 2 and port 5 give
            // "PortGbic.html?slot=2,port=5", while blade -1 gives "PortGbic.html?port=5".
            // Parameters are joined with commas.
            int bladeId = model.getBladeNumber();
            if (bladeId >= 0)
                html = "PortGbic.html?slot=" + bladeId + ",port="
                        + model.getPortNumber();
            else
                html = "PortGbic.html?port=" + model.getPortNumber();
            
            // Putting the literal first makes the check case-insensitive and keeps a null port
            // type from throwing.
            if ("GigE-Port".equalsIgnoreCase(model.getPortType())) {
                html += ",PortType=gigeport";
            }
            // The request always goes to the factory's code base, so the URL from the constructor
            // serves only as the null gate above.
            basedUrl = AdvSwitchFactory.getInstance().getCodeBase();
            data = SwitchViewUtil.doGet(basedUrl, html);
            // A null response counts as a lost connection, and the model is left as it was.
            if (null == data) {
                SwitchAlertModel.getInstance().setConnected(false);
                if (debug) {
                    System.out.println("*** CANNOT CONNECT TO REMOTE SWITCH ***");
                    System.err.println("Error! Cannot open URL:"
                            + basedUrl.toString() + "PortGbic.html");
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
                        + basedUrl.toString() + "PortGbic.html");
            }
            return;
        }
        
        try {
            // Using both CR and LF as delimiters handles either line ending, and runs of
            // delimiters produce no empty lines.
            StringTokenizer tok = new StringTokenizer(data, "\r\n");
            while (tok.hasMoreTokens()) {
                String str = tok.nextToken();
                if (debug)
                    System.out.println(str);
                
                // The label must start in column one. Lines of any other section fall through this
                // check and are skipped one at a time.
                if (str.startsWith(BEGINLABEL)) {
                    String label = str.substring(BEGINLABEL.length());
                    
                    if (label.equals("PORT GBIC INFO")) {
                        // read key=value lines until the end label
                        while (tok.hasMoreTokens()) {
                            str = tok.nextToken();
                            if (debug)
                                System.out.println(str);
                            
                            // If the END label is missing, the inner loop reads to the end of the
                            // data, and the outer loop then finishes.
                            if (str.startsWith(ENDLABEL))
                                break;
                            
                            parsePortGbicInfo(model, str);
                        }
                    }
                    
                }
                
            }
            
        } catch (Exception exc) {
            // A parse error stops the scan, and the fields already set on the model keep their new
            // values.
            exc.printStackTrace();
        }
    }
    
    /**
     * Splits on '=' and newline and uses only lines with exactly two tokens. So "k=v=w" and "k="
     * are dropped, and a value can never be set to empty. Unknown keys, and the "slot:port" key,
     * are ignored.
     */
    private void parsePortGbicInfo(PortGbicModel portGbicModel, String str) {
        StringTokenizer toks = new StringTokenizer(str, "=\n");
        if (toks.countTokens() == 2) {
            String key = toks.nextToken();
            String val = toks.nextToken();
            if (debug)
                System.out.println("key=" + key + " value=" + val);
            
            if (!key.equals("slot:port")) {
                if (key.equals("gbicType")) {
                    // Underscores become spaces before the value is stored and compared, so "a_b"
                    // is stored as "a b". The serial-ID flag is true only for the exact results
                    // "GBIC" or "SFP".
                    val = val.replace('_', ' ');
                    portGbicModel.setIdentifier(val);
                    
                    if ("GBIC".equals(val) || "SFP".equals(val))
                        portGbicModel.setSerialIdGbic(true);
                    else
                        portGbicModel.setSerialIdGbic(false);
                } else if (key.equals("gbicConnector")) {
                    portGbicModel.setConnector(val);
                } else if (key.equals("gbicName")) {
                    portGbicModel.setIdName(val);
                } else if (key.equals("gbicSpeed")) {
                    portGbicModel.setGbicSpeed(val);
                } else if (key.equals("gbicMedia")) {
                    portGbicModel.setGbicMedia(val);
                } else if (key.equals("gbicDistance")) {
                    portGbicModel.setGbicDistance(val);
                } else if (key.equals("gbicEncoding")) {
                    portGbicModel.setEncoding(val);
                } else if (key.equals("gbicBaudrate")) {
                    portGbicModel.setBaudRate(val);
                } else if (key.equals("gbicBaudrateMax")) {
                    portGbicModel.setBrMax(val);
                } else if (key.equals("gbicBaudrateMin")) {
                    portGbicModel.setBrMin(val);
                } else if (key.equals("gbicOptions")) {
                    // Turns "a,b" into "a\nb\n": every option, including the last, ends in a
                    // newline, and empty items between commas are dropped.
                    StringBuffer buffer = new StringBuffer();
                    // separate the comma separated list into new lines
                    StringTokenizer options = new StringTokenizer(val, ",");
                    while (options.hasMoreTokens()) {
                        buffer.append(options.nextToken() + "\n");
                    }
                    portGbicModel.setOptions(buffer.toString());
                } else if (key.equals("gbicLength9u")) {
                    portGbicModel.setLength9u(val);
                } else if (key.equals("gbicLength50u")) {
                    portGbicModel.setLength50u(val);
                } else if (key.equals("gbicLength625u")) {
                    portGbicModel.setLength625u(val);
                } else if (key.equals("gbicLengthCu")) {
                    portGbicModel.setLengthCu(val);
                } else if (key.equals("gbicVendorName")) {
                    portGbicModel.setVendorName(val);
                } else if (key.equals("gbicVendorOui")) {
                    portGbicModel.setVendorOUI(val);
                } else if (key.equals("gbicVendorPN")) {
                    portGbicModel.setVendorPN(val);
                } else if (key.equals("gbicVendorRev")) {
                    portGbicModel.setVendorRev(val);
                } else if (key.equals("gbicSerialNo")) {
                    portGbicModel.setSerialNo(val);
                } else if (key.equals("gbicDateCode")) {
                    portGbicModel.setDateCode(val);
                } else if (key.equals("gbicTemp")) {
                    portGbicModel.setTemperature(val);
                } else if (key.equals("gbicRxPower")) {
                    portGbicModel.setRxPower(val);
                } else if (key.equals("gbicTxPower")) {
                    portGbicModel.setTxPower(val);
                } else if (key.equals("gbicCurrent")) {
                    portGbicModel.setCurrent(val);
                } else if (key.equals("gbicVoltage")) {
                    portGbicModel.setVoltage(val);
                } else if (key.equals("gbicWavelength")) {
                    portGbicModel.setWaveLength(val);
                }
                
            }
        } else {
            if (debug) {
                System.out.println(" *** Invalid key/value pair: " + str);
            }
        }
    }
    
    /**
     * The setter and getter are synchronized so a callback on another thread sees the latest
     * model. The model itself is not locked while it is parsed.
     */
    public synchronized void setPortGbicModel(PortGbicModel newPortGbicModel) {
        portGbicModel = newPortGbicModel;
    }
    
    public synchronized PortGbicModel getPortGbicModel() {
        return portGbicModel;
    }
}
