/*
 * Collects per-port performance counters, either from property records read from a URL or, when no
 * URL is given, from a built-in set of simulated records. readData is the entry point. It returns
 * null once generalErrorFlag is set; otherwise it calls parseData for a URL or parseFakeData
 * without one, then returns portsTable. portsTable maps each record's position as a string ("0",
 * "1", ...) to a perfPortData that is reused and overwritten on later reads. parseData also fills
 * reverseLookup from the port number in each record. Failures are kept in the error flags and
 * message read through the getters, and many failure paths also call perfPnl.setExitFlagOn.
 */
package com.obroren.web.perfview;

import com.obroren.util.UlyssesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

//This class gathers Port Performance data,
//it reads from the URL stream, parses and returns the value

public class perfParser
{

    /**
     * Markers that open and close one port's record in the simulated data; parseFakeData matches
     * them as substrings, so any line containing them counts as a marker.
     */
    private static final String BEGINLABEL = "--BEGIN PORT PERFORMANCE";
    private static final String LBEGINLABEL = BEGINLABEL.toLowerCase();
    private static final String ENDLABEL = "--END PORT PERFORMANCE";
    private static final String LENDLABEL = ENDLABEL.toLowerCase();
    private static final String Cmd = "Cmd";
    /**
     * Property keys read from each record; Slot and Port also feed the reverseLookup key.
     */
    private static final String Slot = "SlotNum";
    private static final String Port = "PortNum";
    private static final String Sid = "Sid";
    private static final String Did = "Did";
    private static final String EERef = "EERef";
    private static final String ErrText = "ErrText";

    /**
     * Extra keys read only when perfFrame.hwBase is 2.
     */
    private static final String IpTraffic = "IpTraffic";
    private static final String ScsiTraffic = "ScsiTraffic";
    private static final String Alpa = "Alpa";

    private static final String PORT_SPEED = "PortSpeed";
    /**
     * Counters read from every record whatever the hardware base; PORT_SPEED is read only when
     * hwBase is 2.
     */
    private static final String PORT_RX = "PortRX";
    private static final String PORT_TX = "PortTX";
    private static final String PORT_CRC = "PortCRC";
    private static final String SAMPLE_TIME = "SampleTime";

    /**
     * Used as the error message when closeStream catches NoRouteToHostException.
     */
    public final String noRoutMsg = "The Pefromance Monitor can not communicate with the Switch host.";

    /**
     * Entries persist across reads and are overwritten field by field, so a record position
     * missing from a later read keeps its old values and still counts in numPorts.
     */
    public Hashtable portsTable = null;
    /**
     * Maps an Integer port number (or the UlyssesUtil-mapped number when perfFrame.swType is 10)
     * to the Integer record position that holds that port in portsTable.
     */
    public Hashtable reverseLookup = null;

    /**
     * Set true after a full pass through the data and false on the exception paths.
     */
    boolean parseSuccessful = false;
    /**
     * Once true, readData returns null on every later call and parseData returns at once.
     */
    boolean generalErrorFlag = false;
    /**
     * Set only by an IOException in parseData; readData does not check it, so later reads still go
     * ahead.
     */
    boolean ioErrorFlag = false;
    String generalErrorMsg = null;

    BufferedReader in = null;
    InputStream is = null;
    URL url = null;

    /**
     * Starts as the caller's count and is used as the initial table capacity; after a complete
     * parseData it becomes portsTable.size().
     */
    int numPorts = 0;
    /**
     * fakeDelta is added to the simulated counters and grows by 100 per parseFakeData pass, and
     * fakeSampleTimeDelta grows by 10, so successive simulated reads show rising values.
     */
    int fakeDelta = 0;
    int fakeSampleTimeDelta = 0;

    perfPanel perfPnl = null;

    //fake Fabric data
    static final String[] fakeData =
                         {
                            "--BEGIN PORT PERFORMANCE",
                            "PortCRC=200340",
                            "PortTX=1170730",
                            "PortRX=1170590",
                            "SampleTime=4051009780",
                            "--END PORT PERFORMANCE",
                            "                          ",
                            "--BEGIN PORT PERFORMANCE",
                            "PortCRC=200341",
                            "PortTX=2170731",
                            "PortRX=3170591",
                            "SampleTime=4051009781",
                            "--END PORT PERFORMANCE",
                            "                           ",
                            "--BEGIN PORT PERFORMANCE",
                            "PortCRC=200342",
                            "PortTX=3170732",
                            "PortRX=4170592",
                            "SampleTime=4051009782",
                            "--END PORT PERFORMANCE",
                            "                             ",
                            "--BEGIN PORT PERFORMANCE",
                            "PortCRC=200343",
                            "PortTX=4170733",
                            "PortRX=5170593",
                            "SampleTime=4051009783",
                            "--END PORT PERFORMANCE",
                            "                             ",
                            "--BEGIN PORT PERFORMANCE",
                            "PortCRC=200344",
                            "PortTX=5170734",
                            "PortRX=6170594",
                            "SampleTime=4051009784",
                            "--END PORT PERFORMANCE",
                            "                               ",
                            "--BEGIN PORT PERFORMANCE",
                            "PortCRC=200345",
                            "PortTX=6170735",
                            "PortRX=7170595",
                            "SampleTime=4051009785",
                            "--END PORT PERFORMANCE",
                            "                               ",
                            "--BEGIN PORT PERFORMANCE",
                            "PortCRC=200346",
                            "PortTX=7170736",
                            "PortRX=8170596",
                            "SampleTime=4051009786",
                            "--END PORT PERFORMANCE",
                            "                               ",
                            "--BEGIN PORT PERFORMANCE",
                            "PortCRC=200347",
                            "PortTX=8170737",
                            "PortRX=9170597",
                            "SampleTime=4051009787",
                            "--END PORT PERFORMANCE"
                         };

    /**
     * Stores the arguments and creates both tables. A negative numPorts makes the Hashtable
     * constructor throw IllegalArgumentException, which the catch turns into an error flag, the
     * exit flag and a message dialog.
     */
    public  perfParser(URL url, int numPorts, perfPanel perfPnl)
    {
        try
        {
            this.numPorts = numPorts;
            this.url = url;
            this.perfPnl = perfPnl;
            // enhanced performance monitor has dynamic table fill
            portsTable = new Hashtable(numPorts);
            reverseLookup = new Hashtable(numPorts);
            if(portsTable == null) {
                generalErrorFlag = true;
                generalErrorMsg = "Port table is not created.";
                perfPnl.setExitFlagOn();
            }

        }
        catch(Exception e)
        {
            System.out.println("perfParser constructor Exception: Error! Cannot Open URL:"+
                url.toString()+"("+e+")");
            generalErrorFlag = true;
            generalErrorMsg = e.getMessage();
            perfPnl.setExitFlagOn();
            // add the additional information to the msg box.
            JOptionPane.showMessageDialog(new JFrame(), e.toString(),
                "Error Message", JOptionPane.ERROR_MESSAGE);
         }
    }

    /**
     * Closes the reader if one is set. NoRouteToHostException records noRoutMsg without a dialog;
     * any other exception also prints a stack trace and shows a dialog. Both paths set
     * generalErrorFlag, so later readData calls return null.
     */
    public void closeStream()
    {
        try
        {
            if (in != null) {
                in.close();
            }
        }
        catch (NoRouteToHostException ex) {
            System.out.println("Exception: perfParser:parseData:"+ex);
            parseSuccessful = false;
            generalErrorFlag = true; // local error
            generalErrorMsg = noRoutMsg;
            perfPnl.setExitFlagOn();
            return;
        }
        catch(Exception e)
        {
            System.out.println("*** perfParser/closeStream() Exception:"+e);
            System.out.println(e.getMessage());
            e.printStackTrace();
            generalErrorFlag = true;
            generalErrorMsg = e.getMessage();
            // add the additional information to the msg box.
            JOptionPane.showMessageDialog(new JFrame(), e.toString(),
            "Error Message", JOptionPane.ERROR_MESSAGE);
            perfPnl.setExitFlagOn();
        }
    }


/**
 * Returns the overall error flag
 * @return boolean: error flag
 */

    public boolean getErrorFlag() {
        return generalErrorFlag;
    }

/**
 * Returns the Error msg associated with general error flag
 * @return String: Error msg
 */
    public String getErrorMsg() {
        return generalErrorMsg;
    }

/**
 * Returns the IO error flag, true if we have lost the web connection
 * @return boolean: IO error flag
 */

    public boolean getIOErrorFlag() {
        return ioErrorFlag;
    }

/**
 * Returns the number of ports in the perf data
 * @return int: number of ports
 */
    public int getMaxPorts() {
        return numPorts;
    }

    /**
     * Returns the same table that parseData fills, so the caller sees later updates.
     */
    public Hashtable getReverseLookup() {
        return reverseLookup;
    }

/**
 * parses the data stream from the switch.
 * Each property record from the switch is one port
 * and its values are put into a perfPortData structure
 *
 */

    public void parseData()
    {
        int portIndex = 0;
        Properties aProp = null;
        String key = null;

        // A prior error stops parsing before the URL is opened.
        if(generalErrorFlag == true) {
            return;
        }

        try
        {
            // Each item is one record as a Properties object; the order of the records decides the
            // portIndex key.
            for(Iterator it = (new PropertiesParser(url)).iterator(); it.hasNext();) {
                aProp = (Properties)it.next();

                // check EM error text first

                if(perfFrame.hwBase != 1){
                    String msg = aProp.getProperty(ErrText);
                    msg = msg.toUpperCase();
                    if(msg.indexOf("GOOD", 0) < 0) {
                        generalErrorFlag = true;
                        generalErrorMsg = msg;
                        return;
                    }
                }

                // init port data
                key = Integer.toString(portIndex);
                perfPortData pd = null;
                // The first read creates the entry and later reads reuse the same object.
                if(portsTable.containsKey(key) == false) {
                    pd = new perfPortData();
                    portsTable.put(key, pd);
                } else {
                    pd = (perfPortData)portsTable.get(key);
                }
                // counters reported by every switch
                pd.setPortRx(aProp.getProperty(PORT_RX));
                pd.setPortTx(aProp.getProperty(PORT_TX));
                pd.setPortCrc(aProp.getProperty(PORT_CRC));
                pd.setSampleTime(aProp.getProperty(SAMPLE_TIME));

                // get the additional data for enhanced perf view
                if (perfFrame.hwBase == 2) {
                    pd.setPortSpeed(aProp.getProperty(PORT_SPEED));
                    pd.setIpTraffic(aProp.getProperty(IpTraffic));
                    pd.setScsiTraffic(aProp.getProperty(ScsiTraffic));
                    pd.setSid(aProp.getProperty(Sid));
                    pd.setRefId(aProp.getProperty(EERef));
                    pd.setDid(aProp.getProperty(Did));
                    pd.setAlpa(aProp.getProperty(Alpa));
                    pd.setPort(aProp.getProperty(Port));
                    pd.setSlot(aProp.getProperty(Slot));
                } else {
                    // EM does not have these entries
                    pd.setPortSpeed(Integer.toString(1));
                    pd.setIpTraffic(Integer.toString(0));
                    pd.setScsiTraffic(Integer.toString(0));
                    pd.setSid(Integer.toString(0));
                    pd.setRefId(Integer.toString(0));
                    pd.setDid(Integer.toString(0));
                    pd.setAlpa(Integer.toString(0));
                }
                try {
                    // Example: the record at position 4 with PortNum 7 adds the mapping 7 to 4.
                    int rLookupKey = Integer.parseInt(pd.getPort()); // get the current port
                    // For swType 10 the key is replaced by UlyssesUtil.getUlyssesRealPortNum of
                    // the slot, the port and perfFrame.ULYSSES_MAXPORTS.
                    if(perfFrame.swType == 10) {
                        rLookupKey = UlyssesUtil.getUlyssesRealPortNum(Integer.parseInt(pd.getSlot()),
                            rLookupKey, perfFrame.ULYSSES_MAXPORTS);
                    }
                    reverseLookup.put(new Integer(rLookupKey), new Integer(portIndex));
                } catch (Exception numberex) {
                    // A failure here skips only the reverse-lookup entry; the record stays in
                    // portsTable and portIndex still advances.
                    ; // port num was not the normal int, we dont care now
                }

                portIndex++;
            }
        }
        catch(IOException ex)
        {
            System.out.println("IOException: perfParser:parseData:"+ex);
            parseSuccessful = false;
            // A lost connection sets ioErrorFlag rather than generalErrorFlag, so readData will
            // still try the next read.
            ioErrorFlag = true; // local error
            generalErrorMsg = "Connection lost with the switch. Performance Monitor will be shut down." +
                              "\nPlease relaunch Performance Monitor when connection is established.";
            perfPnl.setExitFlagOn();
            return;
        }
        catch(Exception ex)
        {
            System.out.println("Exception: perfParser:parseData:"+ex);
            parseSuccessful = false;
            generalErrorFlag = true; // local error
            generalErrorMsg = ex.getMessage();
            perfPnl.setExitFlagOn();
            return;
        }
        // Updated only after all records are read, so an early return leaves the old count.
        numPorts = portsTable.size();
        parseSuccessful = true;
    }


    // for simulation of actual data
    public void parseFakeData()
    {
        int portIndex = 0;
        int i=0;
        String key = null;
        String dbg;
        String str=null;
        perfPortData pData = null;

        try
        {
            // A begin marker sets the key to the current portIndex, an end marker advances it, and
            // every other line is taken as a name=value pair for the current key.
            for(i=0;i<fakeData.length; i++)
            {
              str = fakeData[i];
                // begin Port Performance marker
                if((str.indexOf(BEGINLABEL, 0))!=-1)
                {
                    key = Integer.toString(portIndex);

                }
                //end Port Performance marker
                else if((str.indexOf(ENDLABEL, 0))!=-1)
                {
                    portIndex++;
                }
                else if ((str.equals("\n") == false) && (str.startsWith("<!") == false) )
                {
                    // Lines in the built-in array carry no line ending, so they take the else
                    // branch.
                    if(str.endsWith("\n")==true) {
                        dbg = str.substring(0, str.length()-2); // chop off the crlf
                    } else {
                        dbg = str;
                    }
                    // Blank separator lines also reach here; the entry for the current key already
                    // exists and no name matches, so they change nothing.
                    if(portsTable.containsKey(key) == false) {
                        pData = new perfPortData();
                        portsTable.put(key, pData);
                    } else {
                        pData = (perfPortData )portsTable.get(key);
                    }
                    if((dbg.indexOf("PortRX", 0)) >=0)
                    {
                        // The value is everything after the first '='. Example: on the third pass
                        // fakeDelta is 200, so "PortRX=1170590" is stored as 1170790.
                        String modified = dbg.substring(dbg.indexOf("=", 0)+1);
                        modified.trim();
                        pData.setPortRx(Long.toString((Long.parseLong(modified)+fakeDelta)));
                    }
                    if((dbg.indexOf("PortTX", 0)) >=0)
                    {
                        String modified = dbg.substring(dbg.indexOf("=", 0)+1);
                        modified.trim();
                        pData.setPortTx(Long.toString((Long.parseLong(modified)+fakeDelta)));
                    }
                    if((dbg.indexOf("PortCRC", 0)) >=0)
                    {
                        String modified = dbg.substring(dbg.indexOf("=", 0)+1);
                       modified.trim();
                        pData.setPortCrc(Long.toString((Long.parseLong(modified)+fakeDelta)));
                    }
                    if((dbg.indexOf("SampleTime", 0)) >=0)
                    {
                        // Sample times exceed the int range, hence Long parsing;
                        // "SampleTime=4051009780" becomes 4051009790 on the second pass.
                        String modified = dbg.substring(dbg.indexOf("=", 0)+1);
                        modified.trim();
                        pData.setSampleTime(Long.toString((Long.parseLong(modified)+fakeSampleTimeDelta)));
                    }
                }
            }
        }
        catch(Exception e)
        {
            // A failed pass leaves both deltas unchanged, so the next pass repeats the same
            // values.
            System.out.println("Exception: perfParser:parseData:"+e);
            parseSuccessful = false;
            return;
        }

            parseSuccessful = true;
            // The deltas advance only after a complete pass.
            fakeDelta = fakeDelta + 100;
            fakeSampleTimeDelta = fakeSampleTimeDelta +10;
    }

/**
 * Reads the data stream
 * Invokes the associated "parseData"
 * Returns parsed data
 * @return Hashtable: Port Performance Data
 */

    public Hashtable readData()
    {
        // if error occured in constructor, just bail out

        if(generalErrorFlag == true) {
            // Callers must handle a null result once generalErrorFlag is set.
            return null;
        }

        // A null url selects the simulated data path.
        if (url != null) {
            generalErrorFlag = false;
            parseData();
            is = null;
            in = null;
        } else {
            parseFakeData();
        }

        // The same table instance is returned on every call.
        return portsTable;
    }

}
