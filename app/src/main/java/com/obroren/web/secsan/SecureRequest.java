/*
 * Wraps one Request and funnels every send through ssend. ssend renews the session when
 * authenticated, attaches the current authorization header, runs a Task that picks the actual
 * Request send method, and checks the reply for a challenge. Failures go to whichever handler the
 * constructor set: the top parent is blocked, the login is retried, or the callback runs and an
 * InterruptionException ends the call. Other failures are folded into a Response with status -1 or
 * -3 rather than thrown. Asynchronous variants run the same ssend on an SSendThread and hand the
 * result to a ResponseReceiver.
 */
package com.obroren.web.secsan;

import com.obroren.web.net.Debug;
import com.obroren.web.common.GlassPane;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.net.ResponseReceiver;

import java.awt.Container;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

/** <code>SecureRequest</code> wraps a <code>Request</code> and handles
 * secure responses.
 * 
 * Before the request is sent, the session is renewed if the user is
 * authenticated. If the response is a challenge, it is not returned
 * to the caller as is: the failure is handled by blocking the top parent,
 * by re-login, or by the callback.
 * 
 * The send process can be interrupted. If the session cannot be renewed,
 * send will be stopped and the caller is notified via <code>callback</code> or 
 * <code>InterruptionException</code>. 
 */
public class SecureRequest implements SecureSANConstants 
{
    /** request that will be sent with interception
     */
    private Request request;  

    /** manager for communication
     */ 
    private SecureSANManager smgr = null;
    
    /** top parent container for block handling
     */ 
    private Container topParent = null;
    
    /** handler for relogin handling
     */
    private SecureSANLogin ssLogin = null; 

    /** handler for callback 
     */     
    private Runnable callback = null;

    /** Constructs a request with post data and a callback for failure handling.
     */
    public SecureRequest(String path, Hashtable header, String data, 
                Runnable callback) 
    {
        super();
        
        // Constructors without a manager argument take the shared singleton instance.
        smgr = SecureSANManager.getInstance();
        
        request = new Request(path, header, data);
        
        this.callback = callback;
    }

    /** Constructs a request with a callback for failure handling.
     */
    public SecureRequest(String path, Hashtable header, Runnable callback) 
    {
        super();
        
        smgr = SecureSANManager.getInstance();
        
        request = new Request(path, header);
        
        this.callback = callback;
    }

    /**
     * Relogin variant: on a failed renewal or a challenge, ssend keeps logging in and resending
     * instead of giving up.
     */
    public SecureRequest(String path, Hashtable header, String data, 
        SecureSANLogin ssLogin)
    {
        super();
        
        smgr = SecureSANManager.getInstance();
        
        request = new Request(path, header, data);
        
        this.ssLogin = ssLogin;
    }

    public SecureRequest(String path, Hashtable header, SecureSANLogin ssLogin) 
    {
        super();
        
        smgr = SecureSANManager.getInstance();
        
        request = new Request(path, header);
        
        this.ssLogin = ssLogin;
    }

    /**
     * Block variant: a failed renewal or a challenge covers the given container with the close
     * message and interrupts the call. No constructor sets more than one of topParent, ssLogin and
     * callback.
     */
    public SecureRequest(String path, Hashtable header, String data, 
        Container topParent) 
    {
        super();
        
        smgr = SecureSANManager.getInstance();
        
        request = new Request(path, header, data);
        
        this.topParent = topParent;
    }

    public SecureRequest(String path, Hashtable header, Container topParent) 
    {
        super();
        
        smgr = SecureSANManager.getInstance();
        
        request = new Request(path, header);
        
        this.topParent = topParent;
    }

    /** Constructs a request with post data.
     */
    public SecureRequest(String path, Hashtable header, String data) 
    {
        super();
        
        smgr = SecureSANManager.getInstance();
        
        request = new Request(path, header, data);
    }

    /** Constructs a request without post data.
     */
    public SecureRequest(String path, Hashtable header) 
    {
        super();
        
        smgr = SecureSANManager.getInstance();
        
        request = new Request(path, header);
    }

    /** Constructs a request with post data using the given manager.
     */
    public SecureRequest(SecureSANManager smgr, String path, Hashtable header, String data) 
    {
        super();
        
        this.smgr = smgr;
        
        request = new Request(path, header, data);
    }
    
    /** Constructs a request without post data using the given manager.
     */
    public SecureRequest(SecureSANManager smgr, String path, Hashtable header) 
    {
        super();
        
        this.smgr = smgr;
        
        request = new Request(path, header);
    }
    
    /** Add an HTTP header.
     * @param key header key
     * @param value header value
     * 
     */
    public void addHeader(Object key, Object value)
    {
        // Headers changed here go into the same Request that ssend later sends, alongside the
        // authorization entry it adds.
        request.addHeader(key, value);
    }
    
    public Object removeHeader(Object key)
    {
        return request.removeHeader(key);
    }
    
    public Object getHeader(Object key)
    {
        return request.getHeader(key);
    }
    
    public Request getRequest(Object key)
    {
        return request;
    }
    
    /** Sends request. This is a synchronous operation.
     * You may send <code>Request</code> to any URL. 
     * Handle secure response if the target URL is for secure services.
     */
    public Response send(final URL url, final int period) 
    {
        // Each synchronous variant wraps one Request send call in a Task, so ssend applies the
        // same session renewal, authorization header and challenge handling whichever send method
        // is chosen.
        return ssend(new Task() {
            public Response send(Request request) 
            {
                return request.send(url, period);
            }});
    }  

    public Response send(final URL url) 
    {
        return ssend(new Task() {
            public Response send(Request request) 
            {
                return request.send(url);
            }});
    }     

    public Response sendWithRetry(final URL url) 
    {
        return ssend(new Task() {
            public Response send(Request request) 
            {
                return request.sendWithRetry(url);
            }});
    }     
        
    public Response sendWithRetry(final URL url, 
        final int interval, final int nRetry) 
    {
        return ssend(new Task() {
            public Response send(Request request) 
            {
                return request.sendWithRetry(url, interval, nRetry);
            }});
    }     
        
    public Response sendWithRetry(final URL url, final int period, 
        final int interval, final int nRetry) 
    {
        return ssend(new Task() {
            public Response send(Request request) 
            {
                return request.sendWithRetry(url, period, interval, nRetry);
            }});
    }     

    public Response sendWithRetry(final URL url, final int period) 
    {
        return ssend(new Task() {
            public Response send(Request request) 
            {
                return request.sendWithRetry(url, period);
            }});
    }     
        
    public void send(final URL target, final ResponseReceiver receiver) 
    {
        // Returns at once; the response, or a status -1 response when an exception escapes,
        // reaches the receiver on a new thread.
        new SSendThread(this, receiver, new Task() {
            public Response send(Request request) 
            {
                return request.send(target);
            }}).start();
    }

    public void sendWithRetry(final URL target, ResponseReceiver receiver, final int period) 
    {
        new SSendThread(this, receiver, new Task() {
            public Response send(Request request) 
            {
                return request.sendWithRetry(target, period);
            }}).start();
    }

    public void sendWithRetry(final URL target, ResponseReceiver receiver) 
    {
        new SSendThread(this, receiver, new Task() {
            public Response send(Request request) 
            {
                return request.sendWithRetry(target);
            }}).start();
    }

    public void sendWithRetry(final URL target, final ResponseReceiver receiver, final int interval, final int nRetry) 
    {
        new SSendThread(this, receiver, new Task() {
            public Response send(Request request) 
            {
                return request.sendWithRetry(target, interval, nRetry);
            }}).start();
        
    }

    public void sendWithRetry(final URL target, final ResponseReceiver receiver, final int interval, final int nRetry, final int period) 
    {
        new SSendThread(this, receiver, new Task() {
            public Response send(Request request) 
            {
                return request.sendWithRetry(target, interval, nRetry, period);
            }}).start();
    }
    
    /**
     * Does nothing when the container has no glass pane; otherwise shows the invalid-session text
     * followed by the close instruction.
     */
    public static void handleUnauthWithBlock(Container topParent)
    {
        GlassPane glasspane = AwtUtil.getGlassPane(topParent);
        if(glasspane!=null)
        {
            glasspane.setMessage(ERR_MSGS[ERR_INVALID_SESSION]+
                "\n"+MSG_CLOSE_WEBTOOLS);
            glasspane.setVisible(1, true);
        }
        
    }

    public static void handleUnauthWithRelogin(SecureSANLogin login)
        throws IOException, SecureSANException
    {
        // A null login is a no-op. Otherwise login is repeated until the manager reports
        // authenticated, and the first login that returns false throws.
        if (login != null)
        {
            while (!SecureSANManager.getInstance().isAuthenticated())
            {
                if (!login.login())
                    throw new SecureSANException(MSG_UNAUTH_EXP);
            }
        }
    }
    
    /**
     * All three public renew helpers synchronize on the class, so concurrent renewals run one at a
     * time; the shared private method is reached only through them.
     */
    public static synchronized boolean renewSessionWithBlockHandling(Container parent) 
        throws IOException, SecureSANException
    {
        return renewSessionWithFailureHandling(parent, null, null);
    }
    
    /**
     * Returns true only when the user is authenticated and renewSession returns true; an exception
     * from renewSession counts as a failed renewal. On failure only the first non-null of
     * topParent, ssLogin and callback is used, and the result is false even after a successful
     * relogin.
     */
    private static boolean renewSessionWithFailureHandling(Container topParent, 
        SecureSANLogin ssLogin, final Runnable callback) 
        throws IOException, SecureSANException
    {
        boolean needLogin = false;
        
        boolean authenticated = SecureSANManager.getInstance().isAuthenticated();

        if (authenticated)
        {
            try
            {
                if (!SecureSANManager.getInstance().renewSession())
                    needLogin=true;
            }catch(Exception e)
            {
                needLogin=true;
            }
        }
        else
        {
            needLogin = true;
        }
        
        if (needLogin)
        {
            if (topParent != null)
                //block and close
                handleUnauthWithBlock(topParent);

            else if(ssLogin != null)
                //relogin handling
                handleUnauthWithRelogin(ssLogin);

            else if(callback != null)
                callback.run();
            
            return false;
        }

        return true;                    
    }

    public static synchronized boolean renewSessionWithReloginHandling(SecureSANLogin ssLogin) 
        throws IOException, SecureSANException
    {
        return renewSessionWithFailureHandling(null, ssLogin, null);
    }
    
    public static synchronized boolean renewSessionWithCallBackHandling(Runnable callback) 
        throws IOException, SecureSANException
    {
        return renewSessionWithFailureHandling(null, null, callback);
    }
    
    /**
     * Carries one ssend call off the caller's thread and reports the outcome to the receiver.
     */
    private static class SSendThread extends Thread 
    {
        private final SecureRequest secureRequest;
        private ResponseReceiver receiver;
        private Task task;

        public SSendThread(SecureRequest secureRequest, 
            ResponseReceiver receiver, Task task)
        {
            this.secureRequest = secureRequest;
            
            this.receiver = receiver;
            
            this.task = task;
        }

        public void run() 
        {
            Debug.print("SSendThread: run() ->");
            
            Response response = null;

            try 
            {
                response = secureRequest.ssend(task); 
            
                Debug.print("SSendThread: run() response received");
            }
            catch (Exception e)
            {
                // The response is assigned only after ssend returns, so here it is always null and
                // becomes a status -1 response holding the exception. A throwable that is not an
                // Exception skips this and reaches the receiver as null.
                if (response == null)
                    response = new Response(secureRequest.request, 
                        -1, e);

                Debug.printTrace(e);
            }
            finally
            {
                Debug.print("SSendThread: Exit\n");
                
                // Placed in the finally block so the receiver is called on every exit path.
                receiver.responseReceive(response);
            }
            Debug.print("SSendThread: run() <-");
        }
    }
    
    /**
     * Strategy for the actual Request send call, letting ssend wrap any of the send overloads.
     */
    interface Task
    {
        Response send(Request request);
    }
    
    /**
     * Resends with the current token after every challenge while authenticated and prompts for
     * login otherwise. The loop
     * ends only on a non-challenge reply or a failed login, and a failed login throws.
     */
    private Response handleUnauthWithRelogin(Request request, Task task, 
        SecureSANLogin ssLogin) throws IOException, SecureSANException
    {
        Response response = null;
        
        do
        {
            if (smgr.isAuthenticated())
            {
                // Set on every pass, so the token from a login in an earlier pass is the one sent.
                request.addHeader(smgr.getAuthorizationHeader(),
                    smgr.getAuthorizationData(smgr.getAuthenToken()));

                response = task.send(request);

                // A new challenge goes back to the top of the loop, which resends if still
                // authenticated or logs in otherwise.
                if (smgr.isChallengeResponse(response))
                    continue;

                break;
            }
            else if(!ssLogin.login())
            {
                throw new SecureSANException(MSG_UNAUTH_EXP);
            }

        } while (true);
        
        return response;
    }
    
    private Response ssend(final Task task) 
    {
        Response response = null;
        
        try
        {
            // Renewal is attempted only for an authenticated user; an unauthenticated request is
            // sent without a token and relies on the challenge check below.
            if (smgr.isAuthenticated())
            {
                if (!smgr.renewSession())
                {
                    if (topParent != null)
                    {
                        //block and close
                        handleUnauthWithBlock(topParent);
                        
                        // InterruptionException is the one exception ssend rethrows; the catch
                        // blocks turn the others into a Response.
                        throw new InterruptionException("Interrupt response handling");
                    }
                    else if(ssLogin == null)
                    {
                        if (callback != null)
                        {
                            // The callback runs before the interruption is thrown, so it sees the
                            // failure first.
                            callback.run();
                            
                            throw new InterruptionException("Interrupt response handling");
                        }
                        else
                        {
                            // Without any handler the error names both the unauthenticated state
                            // and ERR_MSGS[ERR_INVALID_SESSION]; the catch below turns it into a
                            // -3 response.
                            throw new SecureSANException(
                                MSG_UNAUTH_EXP+"\n"+
                                ERR_MSGS[ERR_INVALID_SESSION]);
                        }
                        
                    }
                    else
                    {
                        //will do our best to re-login
                        Debug.print("");
                    }
                }
            }

            // Read again after the renewal step, and the header is attached only while the manager
            // still reports authenticated. With a login handler, a failed renewal still reaches
            // the send, and a challenge then leads to the relogin loop.
            if (smgr.isAuthenticated())
            {
                Debug.print("Authentication token set");
                
                addHeader(smgr.getAuthorizationHeader(),
                    smgr.getAuthorizationData(smgr.getAuthenToken()));
            }

            response = task.send(request);

            // Logs the full body of every reply, challenges included.
            Debug.print("Response data=>\n" + response.getData());

            // Challenge handling mirrors the renewal branch above, except that with a login
            // handler the returned reply comes from the relogin loop.
            if (smgr.isChallengeResponse(response))
            {
                if(topParent != null)
                {
                    //block and close
                    handleUnauthWithBlock(topParent);
                    
                    throw new InterruptionException("Interrupt response handling");
                }
                else if(ssLogin == null)
                {
                    if (callback != null)
                    {
                        callback.run();
                        
                        throw new InterruptionException("Interrupt response handling");
                    }
                    else
                        throw new SecureSANException(
                            MSG_UNAUTH_EXP+"\n"+
                            ERR_MSGS[ERR_INVALID_SESSION]);
                }
                else
                    //relogin handling
                    response = handleUnauthWithRelogin(request, task, ssLogin);
            }
        }
        catch (InterruptionException ie)
        {
            Debug.printTrace(ie);
            
            throw ie;
        }
        catch (IOException e)
        {
            // A transport failure becomes a status -1 response carrying the exception.
            Debug.printTrace(e);

            response = new Response(request, -1, e);
        }
        catch (NoLicenseException nle)
        {
            // The exception's source is used as the reply and is cast to Response.
            response = (Response) nle.getSource();
        }
        catch (SSWCommException ssc)
        {
            Debug.printTrace(ssc);

            // Returns the response held by the exception.
            response = ssc.getResponse();
        }
        catch (SecureSANException e)
        {
            Debug.printTrace(e);

            // Unauthenticated states and failed logins end here as a status -3 response carrying
            // the exception.
            response = new Response(request, -3, e);
        }
            
        return response;
    }
}
