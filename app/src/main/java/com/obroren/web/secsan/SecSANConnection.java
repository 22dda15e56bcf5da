/*
 * Sends form-style requests to the manager's peer URL and turns the replies into parsed
 * structures. Every path ends in the four-argument send. That method adds the admin-domain headers
 * and, when asked, the authorization header, posts with retry, rejects failed statuses and returns
 * the raw text. The list readers parse that text with WLHtmlParser.parse and raise one exception
 * collecting every entry that carries an error code. The map readers use parseOrdered and do no
 * error check.
 */
package com.obroren.web.secsan;

import com.obroren.web.net.Debug;
import com.obroren.web.common.MultiException;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class SecSANConnection
{
    /**
     * Source of the admin-domain identity, the authorization header and data, and the peer URL
     * used by send; the no-argument constructor takes the shared instance.
     */
    private SecureSANManager ssm;

    public SecSANConnection(SecureSANManager ssm)
    {
        this.ssm = ssm;
    }
    
    public SecSANConnection()
    {
        this.ssm = SecureSANManager.getInstance();
    }

    public List doGet(boolean needAuth, String path) throws SecureSANException
    {
        return sendNReceiveAsList(needAuth, path, null, null);
    }
    
    /**
     * Ordered parse of the reply; entries carrying error codes are returned, not thrown.
     */
    public Map doOrderedGet(boolean needAuth, String path) 
        throws SecureSANException
    {
        return sendNReceiveAsMap(needAuth, path, null, null);
    }
    
    public String doRawGet(boolean needAuth, String path) 
        throws SecureSANException
    {
        return send(needAuth, path, null, null);
    }
    /**
     * Returns only the first parsed entry and throws when the reply parses to nothing; error
     * entries have already been turned into an exception by the list path.
     */
    public Map doSet(boolean needAuth, String path, Hashtable header, 
        String paraName, String paraValue, String blockId) throws SecureSANException
    {
        List list = doSet(needAuth, path, header, paraName, paraValue); 

        if (list != null && list.size() != 0)
            return (Map) list.get(0);
        else
            throw new SecureSANException("No respose received");
    }

    public List doSet(boolean needAuth, String path, Hashtable header, 
        String paraName, String paraValue)
        throws SecureSANException
    {
        // Builds a single pair with the platform default encoding of the one-argument encode; for
        // example, paraName "name" and paraValue "a b&c" give "name=a+b%26c".
        StringBuffer tmpData = new StringBuffer();
        
        tmpData.append(paraName + "=" +
            URLEncoder.encode(paraValue));
        
        return doSet(needAuth, path, header, tmpData.toString());
    }
    
    public List doSet(boolean needAuth, String path, Hashtable header, 
        String data) throws SecureSANException
    {
        // A null header gets a fresh table; a non-null one is changed in place, so the caller's
        // table keeps the content type and, after send, the domain and auth entries.
        if (header == null)
            header = new Hashtable();
        
        header.put("Content-Type", "application/x-www-form-urlencoded");
        
        return sendNReceiveAsList(needAuth, path, header, data);
    }
    
    public Map send(boolean needAuth, String path, Hashtable header, 
        String data, String blockId) 
        throws SecureSANException
    {
        Map map = sendNReceiveAsMap(needAuth, path, header, data);
        
        // Casts the value stored under blockId to a Map, yielding null when that block is absent.
        map = (Map) map.get(blockId);

        Debug.print("response map: " + map);

        return map;
    }
    
    public List sendNReceiveAsList(boolean needAuth, String path, 
        Hashtable header, String data) 
        throws SecureSANException
    {
        List list = null;
        
        list = WLHtmlParser.parse(send(needAuth, path, header, data));

        Debug.print("response list: " + list);
        
        throwExceptionOnErrors(list);

        return list;
    }

    public Map sendNReceiveAsMap(boolean needAuth, String path, 
        Hashtable header, String data) 
        throws SecureSANException
    {
        Map map = null;
        
        map = WLHtmlParser.parseOrdered(send(needAuth, path, header, data));

        Debug.print("response map2: " + map);
        
        return map;
    }
     
    public void addADToHeader(Hashtable header)
    {
        if (header == null)
            throw new IllegalArgumentException("Null table");
                    
        // Without a manager, or without an AD name, no domain headers are added; the application
        // header also needs its own non-null name.
        if (ssm != null) 
        {
            String adName = ssm.getADName();
            
            if (adName != null)
            {
                header.put("AD Name", adName);
            
                header.put("AD ID", Integer.toString(ssm.getADId()));
                
                String app = ssm.getAppName();
                
                if (app != null)
                    header.put("Application", app);
            }
        }
    }
    
    public String send(boolean needAuth, String path, Hashtable header, 
        String data)
        throws SecureSANException
    {
        Response response = null;
        
        if (header == null)
            header = new Hashtable();
        
        // Domain headers go in before the authorization entry, both into the same table the caller
        // may have passed.
        addADToHeader(header);
        
        if (needAuth)
            header.put(ssm.getAuthorizationHeader(),
                ssm.getAuthorizationData(ssm.getAuthenToken()));
    
        try
        {
            Request request = new Request(path, header, data);   
            
            response = request.sendWithRetry(ssm.getPeerURL());
            
            // A transport exception kept on the response is rethrown as a SecureSANException
            // carrying only its message.
            Exception e = response.getException();
            if (e != null)
            {
                throw new SecureSANException(e.getMessage());
            }
            
            // Statuses -1, -2 and -3 count as failures; every other status returns the body as is.
            if (response == null || response.getStatus() == -1
                || response.getStatus() == -2
                || response.getStatus() == -3)
            {
                System.err.println("Http responseonse is not OK:" + 
                    response.getStatus());
                throw new SecureSANException("Http responseonse is not OK.");
            }

            return response.getData();
        }
        catch (SecureSANException sse)
        {
            Debug.printTrace(sse);
            throw sse;
        }
    }

    /**
     * Every list element is cast to Map. All failing entries are gathered first, so a reply with
     * three error entries produces one exception whose message MultiException builds from all
     * three.
     */
    private void throwExceptionOnErrors(List list) throws SecureSANException
    {
        List exceptionList = new ArrayList();
        
        Iterator iter = list.iterator();
        
        SecureSANException exception;
        
        while (iter.hasNext())
        {
            Map entry = (Map)iter.next();
            
            exception = getExceptionIfAny(entry);
            
            if(exception != null)
                exceptionList.add(exception);
        }
        
        if (exceptionList.size() != 0)
            throw new SecureSANException(MultiException.getMessage(exceptionList));
    }

    /**
     * An entry counts as an error only when it has an ErrorCode value. The code is followed
     * directly by each ';'-separated piece of ErrorMessage plus a newline: code "E1" with message
     * "bad;retry" gives "E1bad\nretry\n", and a missing message leaves just "E1".
     */
    private SecureSANException getExceptionIfAny(Map map)
    {
        if (map == null)
            return null;
        
        String firstLine = (String) map.get(SecureSANConstants.ERRORCODE);
        
        if (firstLine == null)
            return null;
       
        StringBuffer message = new StringBuffer(firstLine);
        
        String remainingLines = (String)map.get(SecureSANConstants.ERRORMSG);
        
        StringTokenizer st = new StringTokenizer(remainingLines == null ? "" : remainingLines, ";");
        
        while (st.hasMoreTokens())
            message.append(st.nextToken() + "\n");
        
        return new SecureSANException(message.toString());
    }
}
