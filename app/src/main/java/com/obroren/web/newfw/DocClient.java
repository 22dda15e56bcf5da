package com.obroren.web.newfw;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This is the base class that all doc clients extend.
 * It encapsulates generic behavior such as how to interact
 * with the switch, and defines an interface for an abstract Doc.
 * Requests go through the context's sendRequest, which checks the web license and the busy state.
 */
public abstract class DocClient implements FabricWatchConstants {

    private Doc doc;
    private int type;
    private FabricWatchContext context;
    private Doc backupDoc;

    private static final String SWITCH_COMMIT_URL =
            "CommitTransResponse.html?pollfile=";
    private static final String POLLFILE = "pollfile";
    private static final String RETVAL = "retval";

    /**
     * Sends a GET relative to the document base and returns the parsed reply.
     */
    public Iterator doGet(String urlString) throws SwitchException {
        InputStream is = null;
        try {
            URL documentBase = getContext().getDocumentBase();
            Debug.print("doGet: " + urlString);
            is = getContext().sendRequest(urlString, documentBase, true);
            return FabricWatchUtil.parseInputStream(is);
        } catch (SwitchException e) {
            throw e;
        } catch (Exception e) {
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
     * Do a get that keeps the order of the returned data.
     * @param urlString
     * @return Iterator with the server returned data
     * @exception SwitchException
     */
    public Iterator doOrderedGet(String urlString) throws SwitchException {
        InputStream is = null;
        try {
            URL documentBase = getContext().getDocumentBase();
            Debug.print("doOrderedGet: " + urlString);
            is = getContext().sendRequest(urlString, documentBase, true);
            return FabricWatchUtil.parseOrderedInputStream(is);
        } catch (SwitchException e) {
            throw e;
        } catch (Exception e) {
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
     * Posts form data and returns the parsed reply. The privilege check runs before anything is
     * sent, so a denied user never reaches the switch.
     */
    public Iterator doSet(String data, String urlString) throws SwitchException {
        InputStream is = null;
        try {
            if (getContext().hasPostPrivilege() != true) {
                throw new SwitchException("Set permission denied\n"
                        + "Only admin or root user can perform this operation.\n"
                        + "Please close GUI and re-login as authorized user");
            }
            URL documentBase = getContext().getDocumentBase();
            Debug.print("doSet: " + urlString + " data:\n" + data);
            is = getContext().sendRequest(urlString, documentBase, data, true);
            return FabricWatchUtil.parseInputStream(is);
        } catch (SwitchException e) {
            throw e;
        } catch (Exception e) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Posts a single "name=value" pair, the value URL-encoded; the name is not encoded.
     */
    public Iterator doSet(String name, String data, String urlString)
            throws SwitchException {
        StringBuffer postDataBuf = new StringBuffer();

        postDataBuf.append(name + "=" + java.net.URLEncoder.encode(data));

        return doSet(postDataBuf.toString(), urlString);
    }

    public Doc getBackupDoc() {
        return backupDoc;
    }

    public final FabricWatchContext getContext() {
        return context;
    }

    public abstract Doc getDoc() throws SwitchException;

    public Doc getDocInstance() {
        return doc;
    }

    /**
     * Returns 0 when the map is null, when the key is absent, or when the value is not an integer.
     */
    public int getErrorCode(HashMap hData) {
        int code = 0;
        try {
            if (hData != null) {
                String ecStr = (String) hData.get("ErrorCode");
                if (ecStr != null) {
                    code = Integer.valueOf(ecStr).intValue();
                }
            }
        } catch (Exception e) {}

        return code;
    }

    /**
     * Each ';' in the message becomes a line break. A missing message gives an empty string.
     */
    public String getErrorMessage(HashMap hData) {
        StringBuffer buf = new StringBuffer("");
        try {
            if (hData != null) {
                String msg = (String) hData.get("ErrorMessage");
                StringTokenizer st = new StringTokenizer(msg, ";");
                while (st.hasMoreTokens()) {
                    buf.append(st.nextToken() + "\n");
                }
            }
        } catch (Exception e) {}
        return buf.toString();
    }

    /**
     * Returns null both for a null map and for a reply without a poll file.
     */
    public String getPollingFile(HashMap hData) {
        if (hData == null)
            return null;

        return (String) hData.get(POLLFILE);
    }

    public String getSwitchResponse() {
        return FabricWatchUtil.getResponse();
    }

    public final int getType() {
        return type;
    }

    /**
     * A reply counts as a post response only when it carries an "ErrorCode" key.
     */
    public boolean hasPostResponse(HashMap response) {
        boolean hasResponse = false;
        if (response != null) {
            hasResponse = response.containsKey("ErrorCode");
        }

        return hasResponse;
    }

    public abstract Object putDoc(Doc doc) throws SwitchException;

    /**
     * Fetches the commit page for the given polling file. A line that contains "retval" ends the
     * poll early with a Boolean ("retval=1;" true, "retval=0;" false, "retval=-1;msg" throws msg).
     * Otherwise the whole page is parsed, and its first record is returned as a HashMap, or null
     * if there is none.
     */
    public Object pollResponse(String pollingFileName) throws SwitchException {
        InputStream is = null;
        try {
            URL documentBase = getContext().getDocumentBase();
            is = getContext().sendRequest(SWITCH_COMMIT_URL + pollingFileName, documentBase, false);
            BufferedReader inputReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer page = new StringBuffer();
            String line;
            int index;
            int index1;
            int index2;
            int retVal;

            while ((line = inputReader.readLine()) != null) {
                Debug.print("==>" + line);
                page.append(line).append("\n");
                if ((index = line.indexOf(RETVAL)) >= 0) {
                    if (((index1 = line.indexOf("=", index)) < 0) ||
                        ((index2 = line.indexOf(";", index1)) < 0)) { // invalid
                        throw new Exception("Invalid polling return: " + line);
                    }
                    retVal = Integer.parseInt(line.substring(index1 + 1, index2).trim());
                    if (retVal == -1) { // error
                        throw new Exception(line.substring(index2 + 1));
                    } else {
                        return new Boolean(retVal == 1);
                    }
                }
            }

            Iterator docData = FabricWatchUtil.parseInputStream(new StringReader(page.toString()));
            if (docData != null && docData.hasNext()) {
                return (HashMap) docData.next();
            } else
                return null;
        } catch (Exception e) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {}
        }
    }

    public void setBackupDoc(Doc aDoc) {
        backupDoc = aDoc;
    }

    public final void setContext(FabricWatchContext aContext) {
        context = aContext;
    }

    public void setDocInstance(Doc aDoc) {
        doc = aDoc;
    }

    public final void setType(int aType) {
        type = aType;
    }
}
