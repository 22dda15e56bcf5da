/*
 * Hands a response from the delivering thread to a thread blocked in getResponse through this
 * object's monitor: responseReceive stores it and calls notifyAll, and getResponse waits while
 * none is stored.
 */
package com.obroren.web.common;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.net.ResponseReceiver;

// Response listener that blocks until the response to a request is received.

public class ResponseListener
    implements ResponseReceiver
{

    public ResponseListener()
    {
        res = null;
        req = null;
    }

    public synchronized void setRequest(Request req)
    {
        this.req = req;
    }

    public synchronized void responseReceive(Response res)
    {
        Debug.print("Receive response....");
        this.res = res;
        notifyAll(); 
    }

    public synchronized Response getResponse()
    {
        while(res == null)
            try
            {
                Debug.print("Waiting for response....");
                wait();
            }
            catch(InterruptedException e)
            {
                Debug.print((new StringBuffer()).append("getResponse(): ").append(e.getMessage()).append("\n").toString());
                Response response = new Response(req, -1, e);
                return response;
            }

        Debug.print("Return response....");
        return res;
    }
	 private Response res; 
    private Request req;
}
