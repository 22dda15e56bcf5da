/*
 * Exchanges data with the switch over URL connections resolved against the context's document
 * base, and returns the parsed replies as an Iterator of maps from FabricWatchUtil. Subclasses
 * supply getDoc and putDoc and build on doGet, doOrderedGet and doSet. Each of those loops on
 * LicenseCtrl.checkWebLicense until it returns 0, and returns null when it returns 2 or 3.
 * pollResponse reads a commit page named by a polling file and yields a Boolean, a map or null.
 * The context must be set with setContext before any network call, because every one of them
 * starts from getContext().
 */
package com.obroren.web.fabricwatch;

import com.obroren.util.LicenseCtrl;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This is the base class that all doc classes extend. 
 * It encapsulates generic behavior such as how to interact 
 * with the switch, and defines an interface for an abstract Doc.
 *
 */

public abstract class DocClient implements FabricWatchConstants {

    /**
     * Current Doc, read and written only through getDocInstance and setDocInstance.
     */
    private Doc doc; 
    private DocFactory docFactory;
    private int type;
    private FabricWatchContext context;
    /**
     * Second Doc slot kept apart from doc, set and read only through setBackupDoc and
     * getBackupDoc.
     */
    private Doc backupDoc; 

    /**
     * Relative page for pollResponse; a polling file "abc" gives
     * "CommitTransResponse.html?pollfile=abc", resolved against the document base.
     */
    private static final String SWITCH_COMMIT_URL = 
            "CommitTransResponse.html?pollfile=";
    private static final String POLLFILE = "pollfile";
    /**
     * Marker looked for in each line of the polling page; the value sits between the next "=" and
     * the next ";".
     */
    private static final String RETVAL = "retval";
    /**
     * Static, so setSimulate changes it for every instance at once.
     */
    public static boolean simulate = false;

    /**
     * Reads urlString, relative to the document base, and returns the parsed reply; returns null
     * when the license check gives 2 or 3.
     */
    public Iterator doGet(String urlString) throws SwitchException {
        InputStream is = null; 
        URLConnection uc = null;
        URL url = null;
 
        try {
            URL documentBase = getContext().getDocumentBase();
            url = new URL(documentBase, urlString);
            Debug.print("doGet: Opening connection: " + url);
            // Starts non-zero so the loop body runs at least once.
            int licenseRequest = 1;
            // retry until the license check returns 0
            while (licenseRequest != 0) {
                // Each pass opens a new connection and sets its headers before the check, so the
                // connection given to the check carries the Authorization value.
                uc = url.openConnection();
                uc.setRequestProperty("cookie", "dummy");
                uc.setRequestProperty("Authorization", getAuthType());
                // check the web license
                licenseRequest = LicenseCtrl.checkWebLicense(uc, getContext().getApplet(), "Fabric Watch");
                // On 2 the context is closed and the thread pauses 10000 ms before null is
                // returned; callers must handle a null Iterator.
                if (licenseRequest == 2) {
                    getContext().close();
                    try {
                        Thread.currentThread().sleep(10000);
                    } catch (Exception e){}
                    return null;
                } else if (licenseRequest == 3) {
                    return null;
                }
            }
            is = uc.getInputStream();
            Debug.print("doGet: Receiving Data... ");
            Iterator docData = FabricWatchUtil.parseInputStream(is);
            Debug.print("doGet: Received Data:\n");
            return docData;
        }
        catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            Debug.print(e.getMessage());
            throw new SwitchException(e.getMessage());
	} finally {
            // Failures while closing are swallowed, so they never replace the result or the
            // exception already in flight.
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Do a get that keeps the order of the returned data.
     * @param urlString
     * @return Iterator with the server returned data
     * @exception SwitchException
     */
    public Iterator doOrderedGet(String urlString) throws SwitchException {
        // Same steps as doGet, but the reply goes through parseOrderedInputStream, and every
        // exception, runtime ones included, is wrapped.
        InputStream is = null; 
        URLConnection uc = null;
        URL url = null;
 
        try {
            URL documentBase = getContext().getDocumentBase();
            url = new URL(documentBase, urlString);
            Debug.print("doGet: Opening connection: " + url);
            int licenseRequest = 1;
            // retry until the license check returns 0
            while (licenseRequest != 0) {
                uc = url.openConnection();
                uc.setRequestProperty("cookie", "dummy");
                uc.setRequestProperty("Authorization", getAuthType());
                // check the web license
                licenseRequest = LicenseCtrl.checkWebLicense(uc, getContext().getApplet(), "Fabric Watch");
                if (licenseRequest == 2) {
                    getContext().close();
                    try {
                        Thread.currentThread().sleep(10000);
                    } catch (Exception e){}
                    return null;
                } else if (licenseRequest == 3) {
                    return null;
                }
            }
            is = uc.getInputStream();
            Debug.print("doGet: Receiving Data... ");
            Iterator docData = FabricWatchUtil.parseOrderedInputStream(is);
            Debug.print("doGet: Received Data:\n");
            return docData;
        }
        catch (Exception e) {
            // Unlike doGet, a RuntimeException is also wrapped here, losing its type but keeping
            // its message.
            e.printStackTrace();
            Debug.print(e.getMessage());
            throw new SwitchException(e.getMessage());
	} finally {
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Posts form data to urlString and returns the parsed reply; the post privilege is checked
     * before any connection is opened.
     */
    public Iterator doSet(String data, String urlString) 
                                    throws SwitchException {
        InputStream is = null; 
        URLConnection uc = null;
        PrintWriter out = null;
        URL url = null;
 
        try {
            URL documentBase = getContext().getDocumentBase();
            // This SwitchException is caught by the catch below and rewrapped with the same
            // message.
            if (getContext().hasPostPrivilege() != true) {
                throw new SwitchException("Set permission denied\n"
                        + "Only admin or root user can perform this operation.\n"
                        + "Please close GUI and re-login as authorized user");
            }

            url = new URL(documentBase, urlString);
            Debug.print("doSet: Opening connection: " + url);

            int licenseRequest = 1;
            // retry until the license check returns 0
            while (licenseRequest != 0) {
                uc = url.openConnection();
                // The check connection gets the same settings and headers as the post connection
                // below.
                uc.setAllowUserInteraction(true);
                uc.setUseCaches(false);
                uc.setDoOutput(true);
                uc.setDoInput(true);
                uc.setRequestProperty("cookie", "dummy");
                uc.setRequestProperty("Authorization", getAuthType());
                uc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // check the web license
                licenseRequest = LicenseCtrl.checkWebLicense(uc, getContext().getApplet(), "Fabric Watch");
                if (licenseRequest == 2) {
                    getContext().close();
                    try {
                        Thread.currentThread().sleep(10000);
                    } catch (Exception e){}
                    return null;
                } else if (licenseRequest == 3) {
                    return null;
                }
            }

            // the post goes over a fresh connection
            uc = url.openConnection();
            // A new connection starts without the earlier settings, so each one is applied again.
            uc.setAllowUserInteraction(true);
            uc.setUseCaches(false);
            uc.setDoOutput(true);
            uc.setDoInput(true);
            uc.setRequestProperty("cookie", "dummy");
            uc.setRequestProperty("Authorization", getAuthType());
            uc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // The output stream is opened even when there is nothing to send, so the request still
            // goes out as a post.
            out = new PrintWriter(uc.getOutputStream()); 
 
            // Null, empty or whitespace-only data writes nothing, but the reply is still read and
            // parsed.
            if (data != null && !data.trim().equals("")) {
                Debug.print("doSet: Sending data... \n" + data);
                out.println(data);
                out.flush();
            }
            is = uc.getInputStream();
            Debug.print("doSet: Receiving POST response... \n");
            Iterator docData = FabricWatchUtil.parseInputStream(is);
            Debug.print("doSet: Received Data:\n");

            return docData;
        }
        catch (Exception e) {
            e.printStackTrace();
            Debug.print(e.getMessage());
            throw new SwitchException(e.getMessage());
	} finally {
            try {
                // The writer is closed before the input stream; a failure closing it skips closing
                // the stream.
                if (out != null)
                    out.close();
                if (is != null)
                    is.close();
            } catch (Exception e) {}
        }

    }
    /**
     * Builds one form pair, e.g. name "x" and data "a b" give "x=a+b", and posts it through the
     * other doSet.
     */
    public Iterator doSet(String name, String data, String urlString) 
                        throws SwitchException {
        StringBuffer postDataBuf = new StringBuffer();

        postDataBuf.append(name + "=" + 
                        java.net.URLEncoder.encode(data));

        return doSet(postDataBuf.toString(), urlString);
    }


    /**
     * Value for the Authorization header: "Basic " followed by the context's encoded password,
     * which is used as given.
     */
    public String getAuthType() {
        StringBuffer buf = new StringBuffer("Basic ");

        buf.append(getContext().getEncodedPassword());

        return buf.toString();
    }

    public Doc getBackupDoc() {
        return backupDoc;
    }

    public final FabricWatchContext getContext() {
        return context;
    }

    /**
     * Subclass reads its document from the switch.
     */
    public abstract Doc getDoc() throws SwitchException;

    public Doc getDocInstance() {
        return doc;
    }

    /**
     * Returns 0 when the map is null, the "ErrorCode" key is absent, or its value is not an
     * integer; e.g. "12" gives 12, "abc" gives 0.
     */
    public int getErrorCode(HashMap hData) {
        int code=0;
        try {
            if (hData != null) {
                String ecStr = (String)hData.get("ErrorCode"); 
                if (ecStr != null) {
                    code = Integer.valueOf(ecStr).intValue();
                }
            }
        }
        catch (Exception e) {}

        return code;
    }

    /**
     * Splits "ErrorMessage" on ";" and ends each part with a newline, e.g. "a;b" gives "a\nb\n"; a
     * missing key makes the tokenizer throw, which is caught, giving "".
     */
    public String getErrorMessage(HashMap hData) {
        StringBuffer buf = new StringBuffer("");
        try {
            if (hData != null) {
                String msg = (String)hData.get("ErrorMessage");
                StringTokenizer st = new StringTokenizer(msg, ";");
                while (st.hasMoreTokens()) {
                    buf.append(st.nextToken() + "\n");
                }
            }
        }
        catch (Exception e) {}
        return buf.toString();
    }

    /**
     * Returns null for a null map or a missing "pollfile" key.
     */
    public String getPollingFile(HashMap hData) {
        if (hData == null)
            return null;

        return (String)hData.get(POLLFILE);
    }

    /**
     * Delegates to the static response held by FabricWatchUtil.
     */
    public String getSwitchResponse() {
        return FabricWatchUtil.getResponse();
    }

    public final int getType() {
        return type;
    }

    /**
     * True only when the map holds the "ErrorCode" key, whatever its value.
     */
    public boolean hasPostResponse(HashMap response) {
        boolean hasResponse = false;
        if (response != null) {
            hasResponse = response.containsKey("ErrorCode");
        }

        return hasResponse;
    }

    /**
     * Subclass writes the given document to the switch.
     */
    public abstract Object putDoc(Doc doc) throws SwitchException;

    /**
     * Result is Boolean.TRUE or FALSE when a retval line is found, otherwise the first parsed map
     * of the page, or null when there is none.
     */
    public Object pollResponse(String pollingFileName) throws SwitchException {
        URL switchCommitUrl = null;
        URLConnection uc = null;
        BufferedReader inputReader = null;
        PrintWriter writer = null;
        InputStream pis = null; 
        ByteArrayOutputStream pos = null; 

        try {
            URL documentBase = getContext().getDocumentBase();
            switchCommitUrl = new URL(documentBase,
                    SWITCH_COMMIT_URL + pollingFileName);
            Debug.print("doGet: Opening connection: " + switchCommitUrl);
            // Only the cookie header is set on this connection.
            uc = switchCommitUrl.openConnection();
            uc.setRequestProperty("cookie", "dummy");
            inputReader = new BufferedReader(new InputStreamReader(uc.getInputStream()));

            /* Move into a buffer so FabricWatchUtil parse can be used */
            String line;
            int index;
            int index1;
            int index2;
            int retVal;
  
            // The page is copied line by line into this buffer, so that
            // FabricWatchUtil.parseInputStream can read it as a stream once the loop has finished.
            pos = new ByteArrayOutputStream();
            writer = new PrintWriter(pos); 

            Debug.print("doGet: Receiving Data... ");

            while ((line=inputReader.readLine()) != null) {
                Debug.print("==>"+line);
                writer.println(line);
                writer.flush();

                // E.g. "retval = 1;" finds "=" and ";", trims " 1" to 1 and returns true; a
                // missing "=" or ";" after the marker throws.
                if ((index=line.indexOf(RETVAL)) >= 0) {
                    // Both searches start after the previous hit, so the "=" must follow the
                    // marker and the ";" must follow the "=".
                    if (((index1=line.indexOf("=", index)) < 0) ||
                        ((index2=line.indexOf(";", index1)) < 0)) { // invalid
                        throw new Exception("Invalid polling return: " + line);
                    }
                    // Non-numeric text throws NumberFormatException, which the catch below wraps
                    // in a SwitchException.
                    retVal = Integer.parseInt(line.substring(index1+1, index2).trim());
                    // -1 throws with the text after the ";", e.g. "retval=-1;busy" gives "busy"; 1
                    // gives true and any other number false.
                    if (retVal == -1) { // error
                        throw new Exception(line.substring(index2+1));
                    } else {
                        if (retVal == 1) {
                            // Returning here leaves the rest of the page unread; the finally block
                            // still closes the reader and writer.
                            return new Boolean(true);
                        } else {
                            return new Boolean(false);
                        }
                    }
                }
            }
            // The writer is closed before parsing so all data reaches the buffer. It is then
            // set to null so the finally block does not close it a second time.
            try {
                writer.close();
                writer = null;
            } catch (Exception e) {}

                    
            // Reached only when no line held the marker; the copied page is then parsed as a
            // whole.
            pis = new ByteArrayInputStream(pos.toByteArray());
            Iterator docData = FabricWatchUtil.parseInputStream(pis);
            if (docData != null && docData.hasNext()) {
                HashMap hm = (HashMap)docData.next();
                return hm;
            } else
                return null;
        }
        catch (Exception e) {
            // Logs the trace, then wraps the exception, keeping only its message.
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
	} finally {
            try {
                if (inputReader != null)
                    inputReader.close();
                if (writer != null)
                    writer.close();
                if (pis != null)
                    pis.close();
                if (pos != null)
                    pos.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Stores the backup Doc apart from the current one.
     */
    public void setBackupDoc(Doc aDoc) {
        backupDoc = aDoc;
    }

    /**
     * Must be called before any network method, since each one reads the document base and
     * password from the context.
     */
    public final void setContext(FabricWatchContext aContext){
        context=aContext;
    }

    public void setDocInstance(Doc aDoc) {
        doc = aDoc;
    }

    /**
     * Static, so the flag is shared by every DocClient.
     */
    public static void setSimulate(boolean flag) {
        simulate=flag;
    }

    /**
     * Stores the value later returned by getType.
     */
    public final void setType(int aType){
        type=aType;
    }

}
