/*
 * Reads and writes trace-dump FTP settings through the web tools, using a TraceDoc as the exchange
 * object. getDoc takes the first map from a GET of the trace page and copies host, user, password,
 * directory and file name into the doc. It turns the 1/0 flags into ENABLE or DISABLE and fills
 * the per-index dump time, file name, FTP status and error message from the _cp0 and _cp1 keys.
 * putDoc compares the edited doc with the backup doc, writes only changed settings into a
 * BEGIN/END delimited key=value body, posts it with doSet and returns the last response map.
 */
package com.obroren.web.admin;

import com.obroren.util.Base64;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

public class TraceClient extends DocClient implements SwitchAdminConstantsIf {

    /**
     * Created lazily by getDoc; putDoc replaces it with the doc it is given.
     */
    private TraceDoc td;
    /**
     * Snapshot from getBackupDoc that putDoc compares against to decide which lines to post.
     */
    private TraceDoc btd;

    /** HTML File used by Web Tools Server */
    private final String swXML    = "Trace.xml";
	/**
	 * Fetched by getDoc and also passed as the page to the doSet call.
	 */
	private final String swHtml   = "Trace.html";
    private final String setKey   = "Trace";

    /** Arguments used in the GET query. */
    private final String HOST     = "host"; 
    private final String USER     = "user";
	private final String PASS     = "password";
    private final String DIR      = "remoteDirectory";
	private final String FILE     = "remoteFileName";
	private final String AUTOFTP  = "autoFtpEnabled";
	private final String DUMPNOW  = "ftpNow";
	private final String ACTIVECPINDEX = "activeCpIndex";
	/**
	 * The _cp0 and _cp1 keys fill index 0 and index 1 of TraceDoc's per-index arrays.
	 */
	private final String DUMP_FTP_STATUS_CP0 = "autoFtpDumpStatus_cp0";
    private final String DUMP_FTP_STATUS_CP1 = "autoFtpDumpStatus_cp1";
	private final String DUMP_ERROR_MSG_CP0 = "autoFtpErrorMessage_cp0";
    private final String DUMP_ERROR_MSG_CP1 = "autoFtpErrorMessage_cp1";
	private final String DUMP_TIME_CP0 = "dumpTimeFormatted_cp0";
    private final String DUMP_TIME_CP1 = "dumpTimeFormatted_cp1";
	private final String DUMP_FILENAME_CP0 = "dumpFileName_cp0";
    private final String DUMP_FILENAME_CP1 = "dumpFileName_cp1";
	/**
	 * Sent together with ftpNow, taking its value from the doc's selected index.
	 */
	private final String DUMPCPID = "dumpCpId";

	/** Constants used in the GET/Post queries */
    private final String ON  	  = "1";
    private final String OFF 	  = "0";

	/**
	 * Holds the map from the last getDoc and is reset to null before each read.
	 */
	private HashMap result;

    /**
     * Method queries the GET servlet on the web tools for
     * getting the trace dump settings.  Returns the TraceDoc object.
     *
     * @return Doc  TraceDoc returned with the info.
     * @exception com.obroren.web.common.SwitchException 
     */
    public Doc getDoc() throws SwitchException {
        Iterator tInfo = null;

        if (td == null) {
            td = (TraceDoc) getDocInstance();
        }

        try {
			//Get the Info from Trace.html
            tInfo = doGet(swHtml);
            Debug.print( "tInfo=" + tInfo );

			// Only the first map from the iterator is used; an empty iterator leaves result null
			// and triggers the doGet Failed exception.
			result = null;
			if (tInfo.hasNext())
                result = (HashMap) tInfo.next();

            Debug.print( "result=" + result );

            if (result == null) {
                throw new SwitchException("TraceClient: doGet Failed.");
            } else {
                Debug.print( "host=" + result.get(HOST) );
                Debug.print( "user=" + result.get(USER) );
                Debug.print( "password=********" );
                Debug.print( "remoteDirectory=" + result.get(DIR) );
                Debug.print( "remoteFileName=" + result.get(FILE) );
                Debug.print( "autoFtpEnabled=" + result.get(AUTOFTP) );
                Debug.print( "activeCpIndex=" + result.get(ACTIVECPINDEX) );
				Debug.print( "autoFtpErrorMessage_cp0=" +result.get(DUMP_ERROR_MSG_CP0) );
				Debug.print( "autoFtpErrorMessage_cp1=" +result.get(DUMP_ERROR_MSG_CP1) );
				Debug.print( "dumpTimeFormatted_cp0"+result.get(DUMP_TIME_CP0) );
				
                td.setHostIP(SwitchAdminUtil.ifNull(result.get(HOST)));

				td.setUserName(SwitchAdminUtil.ifNull(result.get(USER)));
				
				Base64 b64 = new Base64();
                // The password is kept in the form the server sent, and putDoc later compares and
                // posts that same stored string. A missing password entry throws here, and the
                // catch turns that into a SwitchException.
                String encoded = (String) result.get(PASS);
				String decoded = Base64.getString(b64.decode(encoded.toCharArray(),
												  0, encoded.length()));
                td.setPassword(encoded);
                td.setRemoteDir(SwitchAdminUtil.ifNull(result.get(DIR)));

                td.setFileName(SwitchAdminUtil.ifNull(result.get(FILE)));

                td.setActiveCPIndex(SwitchAdminUtil.ifNull(result.get(ACTIVECPINDEX)));

                // AUTOFTP must be present: a value of 1 in any case gives ENABLE, and anything
                // else gives DISABLE. The same rule applies to ftpNow below.
                if (((String)result.get(AUTOFTP)).equalsIgnoreCase(ON)) {
                    td.setAutoFTP(SwitchAdminConstantsIf.ENABLE);
                    Debug.print("autoftp1 = " + result.get(AUTOFTP));
                } else {
                    Debug.print("autoftp2 = " + result.get(AUTOFTP));
                    td.setAutoFTP(SwitchAdminConstantsIf.DISABLE);
                }

				Debug.print("ftpNow="+ result.get(DUMPNOW) );

                if (((String)result.get(DUMPNOW)).equalsIgnoreCase(ON))
                    td.setDumpNow(SwitchAdminConstantsIf.ENABLE);
                else
                    td.setDumpNow(SwitchAdminConstantsIf.DISABLE);

                Debug.print( "dumpTimeFormatted_cp0=" + result.get(DUMP_TIME_CP0) );
				Debug.print( "autoFtpErrorMessage_cp0=" +result.get(DUMP_ERROR_MSG_CP0) );

                if (result == null) {
                    throw new SwitchException("TraceClient1 : doGet Failed.");
                } else {
                    // Index 0 is always written, while index 1 fields are written only when their
                    // _cp1 key exists. An absent key leaves that slot at its earlier value or at
                    // TraceDoc's default of 0 or empty.
                    int index = 0;
                    td.setDumpTime(index, SwitchAdminUtil.ifNull(result.get(DUMP_TIME_CP0)));
                    td.setDumpErrorMessage(index, SwitchAdminUtil.ifNull(result.get(DUMP_ERROR_MSG_CP0)));
                    td.setDumpFileName(index, SwitchAdminUtil.ifNull(result.get(DUMP_FILENAME_CP0)));

                    if(result.get(DUMP_TIME_CP1) != null) {
                        Debug.print( "dumpTimeFormatted_cp1=" + result.get(DUMP_TIME_CP1) );
                        index = 1;
                        td.setDumpTime(index, SwitchAdminUtil.ifNull(result.get(DUMP_TIME_CP1)));
                    }

                    Debug.print("autoFtpDumpStatus_cp0=" + (String) result.get(DUMP_FTP_STATUS_CP0));
                    Debug.print("autoFtpDumpStatus_cp1=" + (String) result.get(DUMP_FTP_STATUS_CP1));
					
                    Debug.print("dumpFileName_cp0=" + result.get(DUMP_FILENAME_CP0));
                    Debug.print("dumpFileName_cp1=" + result.get(DUMP_FILENAME_CP1));

					// Status is stored as 1 when the value equals ON and 0 otherwise; a missing
					// key leaves the slot untouched.
					if(result.get(DUMP_FTP_STATUS_CP0) != null) {
                        Debug.print("autoFtpDumpStatus_cp0=" + (String) result.get(DUMP_FTP_STATUS_CP0));
                        if (((String) result.get(DUMP_FTP_STATUS_CP0)).equalsIgnoreCase(ON)) {
                            index = 0;
                            td.setFTPDumpStatus(index, 1);
                        } else {
                            index = 0;
                            td.setFTPDumpStatus(index, 0);
                        }
                    }

                    if(result.get(DUMP_FTP_STATUS_CP1) != null) {
                        if (((String) result.get(DUMP_FTP_STATUS_CP1)).equalsIgnoreCase(ON)) {
                            index = 1;
                            td.setFTPDumpStatus(index, 1);
                        } else {
                            index = 1;
                            td.setFTPDumpStatus(index, 0);
                        }
                    }

					if(result.get(DUMP_ERROR_MSG_CP1) != null) {
                        Debug.print( "autoFtpErrorMessage_cp1=" + result.get(DUMP_ERROR_MSG_CP1));
						index = 1;
                        td.setDumpErrorMessage(index, SwitchAdminUtil.ifNull(result.get(DUMP_ERROR_MSG_CP1)));
                    }
					
					if(result.get(DUMP_FILENAME_CP1) != null) {
                        index = 1;
						td.setDumpFileName(index, SwitchAdminUtil.ifNull(result.get(DUMP_FILENAME_CP1)));
                    }
                }

                Debug.print("td=" + td);
            }
        } catch (Exception e) {
            Debug.print("Retrieve Trace information: " + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return td;
    }

    /**
     * Method posts the setting of the TraceDoc to the web server 
     * through the POST CGI.
     *
     * @param doc   TraceDoc to be posted 
     * @return Object    The last response map, or null if there was none.
     * @exception com.obroren.web.common.SwitchException 
     */
    public Object putDoc(Doc doc) throws SwitchException {
        HashMap res = null;
        Iterator sInfo = null;
        Base64 b64 = new Base64();

        // The passed doc becomes the current doc, and the backup doc supplies the before-values.
        this.td = (TraceDoc) doc;
        this.btd = (TraceDoc) getBackupDoc();
        
        if (td == null)
            throw new SwitchException("TraceClient: Doc objects are null");

        try {
            // Prep the Body of the post.
            StringBuffer sb = new StringBuffer();
            // Body when only auto FTP was turned on: --BEGIN OBROREN_TRACE, then autoFtpEnabled=1,
            // then --END OBROREN_TRACE, each on its own line.
            sb.append("--BEGIN OBROREN_TRACE\n");
            if (td.isAutoFTP() != btd.isAutoFTP()) {
                String tmp = td.isAutoFTP().booleanValue()?ON:OFF;
                sb.append(AUTOFTP + "=" + tmp + "\n");
            }
            // A change to ftpNow also sends dumpCpId, taken from the doc's selected index.
            if (td.isDumpNow() != btd.isDumpNow()) {
                String tmp = td.isDumpNow().booleanValue()?ON:OFF;
                sb.append(DUMPNOW + "=" + tmp + "\n");
                sb.append(DUMPCPID + "=" + td.getSelectedCPIndex() + "\n");
            }
            
			// The five location fields travel together: if any one changed, or a dump is requested
			// now, all five are sent, so a dump request always carries the full FTP target.
			if ( !td.getHostIP().equals(btd.getHostIP()) || 
				 !td.getUserName().equals(btd.getUserName()) ||
				 !td.getRemoteDir().equals(btd.getRemoteDir()) ||
				 !td.getPassword().equals(btd.getPassword()) ||
				 !td.getFileName().equals(btd.getFileName()) ||
				 td.isDumpNow() ) {
					 sb.append(HOST + "=" + td.getHostIP() + "\n");
					 sb.append(USER + "=" + td.getUserName() + "\n");
					 sb.append(DIR  + "=" + td.getRemoteDir() +"\n");
					 sb.append(PASS + "=" + td.getPassword() +"\n");
					 sb.append(FILE + "=" + td.getFileName() +"\n");
			}
    		
            sb.append("--END OBROREN_TRACE\n");
            
            // Mask the password before logging the body.
            Debug.print("Sending data: \n" + sb.toString().replace(PASS + "=" + td.getPassword() + "\n",
                                                                    PASS + "=********\n"));
            // Posts the body under the Trace key; the response iterator may be null or empty.
            sInfo = doSet(setKey, sb.toString(), swHtml);
            
            // Drains the iterator and keeps only the last map, so res stays null when there were
            // no responses.
            while (sInfo != null && sInfo.hasNext())
                res = (HashMap) sInfo.next();
        } catch (Exception e) {
            // Any failure inside the try, including a null value hit during the comparisons, comes
            // back as a SwitchException carrying the original message.
            Debug.print("TraceClient: doPut failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }
        
        return res;
    }

}
