package com.obroren.web.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Request is a class used to send http request to a web server application.
 * The general procedure to send an http request is:<br>
 * <code>
 * Request request = new Request(htmlPageFile, params, data);
 * Response res = request.send(new URL("http://host.example/"));
 * </code><br>
 * This will send a POST request to the HTML page htmlPageFile with the given
 * params and data. The file is resolved against the given URL, which names the
 * target server that the request will be sent to.<br>
 * The status of sending the request is available from the Response.<br><br>
 * To issue a GET request to the server, just omit the data argument in the Request.
 * @see Response#getStatus
 */

public class Request {
    //-- Attributes common to both GET and POST
    private String file = null;
    /**
     * Header names and values must be Strings, since sendRequest casts both. Null until a header
     * is added; removeHeader and getHeader dereference it, so they need params from the
     * constructor or an earlier addHeader.
     */
    private Hashtable params = null;
    //-- Attribute(s) only for POST
    private String data = null;

    //files to be debugged and suppressed
    private static List debugFiles = null;
    /**
     * Static and shared by every Request. A null debugFiles debugs every file, and a null
     * suppressFiles suppresses none. An empty debugFiles list debugs nothing.
     */
    private static List suppressFiles = null;
    /**
     * Computed by each new RetryThread from file and the two static lists, so a change to the
     * lists affects only sends started afterwards.
     */
    private boolean debugTransport = false;

    //retry constants
    private static int defaultTimeInterval = 10000;//10 secs.
    /**
     * Defaults for the overloads that omit interval, retry count or timeout. The static setters
     * change them for every later call.
     */
    private static int defaultMaxRetry = 4;
    private static int defaultTimeout = 90000;//90 secs

    // the connection which we need to keep track so as to be able
    // to disconnect it later.
    private WebURLConnection connection = null;

    /**
     * Constructs a request with the corresponding target file name, header params and a data
     * string. This constructor will construct a POST request with the given data.
     * @param file target servlet name
     * @param params header params (can be null)
     * @param data Request string (can be null)
     */
    public Request(String file, Hashtable params, String data) {

        this.file = file;
        this.params = params;
        this.data = data;
    }

    /**
     * Constructor a GET request.
     * @param file target servlet name
     * @param params header params
     */
    public Request(String file, Hashtable params) {

        this(file, params, null);
    }

    /**
     * return the target servlet name
     * @return String target servlet name
     */
    public String getFile() {
        return file;
    }

    /**
     * return header parameters
     * @return Hashtable header parameters
     */
    public Hashtable getParams() {
        return params;
    }

    /**
     * return data string for POST request
     * @return String
     */
    public String getData() {
        return data;
    }


    /**
     * start to debug requests to those files contained in the given filenames.
     **/
    public static synchronized void addDebugFiles(String[] filenames) {
        addDebugFiles(Arrays.asList(filenames));
    }

    /**
     * start to debug requests to those files contained in the given files.
     **/
    public static synchronized void addDebugFiles(List files) {
        // Created on first add. The synchronized methods lock Request.class; the get and set
        // methods do not.
        if (debugFiles == null) debugFiles = new ArrayList();
        debugFiles.addAll(files);
    }

    /**
     * start to debug requests to the given filename
     **/
    public static synchronized void addDebugFile(String filename) {
        if (debugFiles == null) debugFiles = new ArrayList();
        debugFiles.add(filename);
    }

    /**
     * stop debugging request for those files contained in the given filenames.
     * If the requests include request to a file that has been set not to be
     * debugged, then the request will not be debugged.
     **/
    public static synchronized void removeDebugFiles(String[] filenames) {
        removeDebugFiles(Arrays.asList(filenames));
    }

    /**
     * stop debugging request for those files contained in the given files.
     * If the requests include request to a file that has been set not to be
     * debugged, then the request will not be debugged.
     **/
    public static synchronized void removeDebugFiles(List files) {
        if (debugFiles != null) {
            debugFiles.removeAll(files);
        }
    }

    /**
     * stop debugging request for the given filename.
     * If the requests include request to a file that has been set not to be
     * debugged, then the request will not be debugged.
     **/
    public static synchronized void removeDebugFile(String filename) {
        if (debugFiles != null) {
            debugFiles.remove(filename);
        }
    }

    /**
     * get all the debug files
     * @return a list of file names to be debugged; can be null.
     * null means matches any file names
     **/
    public static List getDebugFiles() {
        return debugFiles;
    }

    public static void setDebugFiles(String[] filenames) {
        // Arrays.asList gives a fixed-size list backed by the array. Adding to it later through
        // addDebugFile or addDebugFiles throws UnsupportedOperationException, as does removing a
        // name it holds.
        setDebugFiles(Arrays.asList(filenames));
    }

    /**
     * set debug files.
     * @param files a list of file names to be debugged; can be null.
     * null means matches any file names.  set to an empty list to suppress
     * all files.
     **/
    public static void setDebugFiles(List files) {
        // The list is stored as given, not copied, so later changes by the caller change which
        // files are debugged.
        Request.debugFiles = files;
    }

    /**
     * do not debug requests to those files contained in the given filenames.
     **/
    public static synchronized void addSuppressFiles(String[] filenames) {
        addSuppressFiles(Arrays.asList(filenames));
    }

    /**
     * do not debug requests to those files contained in the given files.
     **/
    public static synchronized void addSuppressFiles(List files) {
        if (suppressFiles == null) suppressFiles = new ArrayList();
        suppressFiles.addAll(files);
    }

    /**
     * do not debug requests to the given filename.
     **/
    public static synchronized void addSuppressFile(String filename) {
        if (suppressFiles == null) suppressFiles = new ArrayList();
        suppressFiles.add(filename);
    }


    /**
     * allow debugging on files contained in the given filenames that was previously
     * set to be suppressed.
     * If a request contains both files for normal debugging and those that are
     * suppressed, then suppression will "prevail".
     **/
    public static synchronized void removeSuppressFiles(String[] filenames) {
        removeSuppressFiles(Arrays.asList(filenames));
    }

    /**
     * allow debugging on files contained in the given files that was previously
     * set to be suppressed.
     * If a request contains both files for normal debugging and those that are
     * suppressed, then suppression will "prevail".
     **/
    public static synchronized void removeSuppressFiles(List files) {
        if (suppressFiles != null) {
            suppressFiles.removeAll(files);
        }
    }

    /**
     * allow debugging on given filename that was previously set to be suppressed
     * If a request contains both files for normal debugging and those that are
     * suppressed, then suppression will "prevail".
     **/
    public static synchronized void removeSuppressFile(String filename) {
        if (suppressFiles != null) {
            suppressFiles.remove(filename);
        }
    }

    /**
     * get all the suppress files
     * @return a list of file names not to be debugged; can be null.
     * null means do not suppress any file names
     **/
    public static List getSuppressFiles() {
        return suppressFiles;
    }

    public static void setSuppressFiles(String[] filenames) {
        // The same fixed-size list rule as setDebugFiles(String[]) applies to later add and remove
        // calls.
        setSuppressFiles(Arrays.asList(filenames));
    }

    /**
     * set the suppress files.
     * @param files a list of file names not to be debugged.
     * null means do not suppress any file names.  set to an empty list to
     * allow debugging of all requests.
     **/
    public static void setSuppressFiles(List files) {
        Request.suppressFiles = files;
    }

    /**
     * Add a header name and value to this request.
     * @param headerName name of the header to be added
     * @param headerValue value of the header to be added
     */
    public void addHeader(Object headerName, Object headerValue) {
        // Created on first use, so addHeader works on a Request built with null params.
        if (params == null)
            params = new Hashtable();
        params.put(headerName, headerValue);
    }

    /**
     * Remove a header from this request.
     * @param headerName name of the header to be removed
     */
    public Object removeHeader(Object headerName) {
        return params.remove(headerName);
    }

    public Object getHeader(Object headerName) {
        return params.get(headerName);
    }

    /**
     * Sends this request to the URL target synchronously. If the HTTP request
     * does not complete with in the default HTTP connection timeout,
     * an ResponseStatus.HTTP_CONNECTION_TIMEOUT will be returned.  Retries
     * with the default values for retry interval, maximum retry count, and
     * connection timeout.  After which, an ResponseStatus.ERROR is returned.
     *
     * @param target Target URL which this request is sent to.
     * @see ResponseStatus#HTTP_CONNECTION_TIMEOUT
     * @see ResponseStatus#ERROR
     * @return an Response object
     */
    public Response sendWithRetry(URL target) {
        return sendWithRetry(target, defaultTimeInterval, defaultMaxRetry, defaultTimeout);
    }

    /**
     * Sends this request to the URL target until the maximum retry count is reached.
     * Each retry will be separated by the input retry interval in milliseconds.
     * This method returns either retry count is exhausted, or successful
     * with busy error responses given maximum retry.
     * If the HTTP request does
     * not complete with in the default HTTP connection timeout,
     * an ResponseStatus.HTTP_CONNECTION_TIMEOUT will be returned. Retries
     * with the default connection timeout.  After which, an
     * ResponseStatus.ERROR is returned.
     *
     * @param target Target URL which this request is sent to.
     * @param timeInterval Retry interval in milliseconds.
     * @param maxRetry Maximum number of retries.
     * @see ResponseStatus#HTTP_CONNECTION_TIMEOUT
     * @see ResponseStatus#ERROR
     * @return an Response object
     */
    public Response sendWithRetry(URL target,
                                  int timeInterval, int maxRetry) {
        return sendWithRetry(target, timeInterval, maxRetry, defaultTimeout);

    }

    /**
     * Sends this request to the URL target synchronously. If the HTTP request
     * does not complete with in the specified timeout,
     * an ResponseStatus.HTTP_CONNECTION_TIMEOUT will be returned. If timeout is
     * 0, the request never expires.  Retries with the default values for
     * retry interval, and maximum retry count.  After which,
     * an ResponseStatus.ERROR is returned.
     *
     * @param target Target URL which this request is sent to.
     * @param timeout timeout value in milliseconds.
     * @see ResponseStatus#HTTP_CONNECTION_TIMEOUT
     * @see ResponseStatus#ERROR
     * @return an Response object
     */
    public Response sendWithRetry(URL target, int timeout) {
        return sendWithRetry(target, defaultTimeInterval, defaultMaxRetry, timeout);

    }


    /**
     * Sends this request to the URL target until the maximum retry count is reached.
     * Each retry will be separated by the input retry interval in milliseconds.
     * This method returns either retry count is exhausted, or successful
     * with busy error responses given maximum retry.
     * If the HTTP request does
     * not complete with in the default HTTP connection timeout,
     * an ResponseStatus.HTTP_CONNECTION_TIMEOUT will be returned. Retries
     * with the default connection timeout.  After which, an
     * ResponseStatus.ERROR is returned.
     *
     * @param target Target URL which this request is sent to.
     * @param timeInterval Retry interval in milliseconds.
     * @param maxRetry Maximum number of retries.
     * @param timeout HTTP connection timeout in milliseconds.
     * @see ResponseStatus#HTTP_CONNECTION_TIMEOUT
     * @see ResponseStatus#ERROR
     * @return an Response object
     */
    public Response sendWithRetry(URL target,
                                  int timeInterval, int maxRetry, int timeout) {

        // maxRetry must be at least 1, and timeout 0 means wait without limit. The check comes
        // before any thread starts, so bad arguments never trigger a send.
        if (target == null || timeInterval < 0 || maxRetry <= 0 || timeout < 0) {
            Debug.print("Invalid parameters.");
            throw new IllegalArgumentException(
                    "Invalid parameters: target=" + target + ", timeInterval=" + timeInterval + ", maxRetry=" + maxRetry + ", timeout=" + timeout);
        }


        //execute request with retry and timeout
        RetryThread retryThr = null;
        // The synchronous timeout comes only from the listener's timed wait, not from a timer.
        // RetryThread itself has no deadline.
        ResponseListener listener = new ResponseListener(timeout);
        retryThr = new RetryThread(target, listener, timeInterval, maxRetry);
        // RetryThread hands its final response to the listener. getResponse blocks the caller
        // until that arrives or the timeout lapses, and never returns null.
        retryThr.start();
        //wait for ResponseListener to receive the final response from retryThr
        Response retval = listener.getResponse();

        //cleanUp all of the threads
        if (retryThr != null && retryThr.isAlive()) {
            Debug.print("Request:sendWithRetry: cleaning retryThr after get response...");
            try {
                // Reached when the wait timed out while attempts remain. The interrupt ends a
                // pending retry sleep. The thread then hands its last response to the listener,
                // which no caller reads any more.
                retryThr.interrupt();
            } catch (Exception ex) {
            }
        }

        Debug.print("returning response with status code: " + retval.getStatus());
        return retval;
    }


    /**
     * Sends this request to the URL target asynchronously. Result of the request
     * will be passed to the ResponseReceiver rr. If the HTTP request
     * does not complete with in the default HTTP connection timeout,
     * an ResponseStatus.HTTP_CONNECTION_TIMEOUT will be returned. Retries
     * with the default values for for retry interval, maximum retry,
     * and connection timeout.  After which, an ResponseStatus.ERROR is returned.
     *
     * @param target Target URL which this request is sent to.
     * @param rr ResponseReceiver
     * @see ResponseStatus#HTTP_CONNECTION_TIMEOUT
     * @see ResponseStatus#ERROR
     */
    public void sendWithRetry(URL target, ResponseReceiver rr) {
        sendWithRetry(target, rr, defaultTimeInterval,
                defaultMaxRetry, defaultTimeout);
    }

    /**
     * Sends this request to the URL target asynchronously. Result of the request
     * will be passed to the ResponseReceiver rr. If the HTTP request
     * does not complete with in the a specified HTTP connection timeout,
     * an ResponseStatus.HTTP_CONNECTION_TIMEOUT will be returned. Retries
     * with the default values for for retry interval, and maximum retry.
     * After which, an ResponseStatus.ERROR is returned.
     *
     * @param target Target URL which this request is sent to.
     * @param rr ResponseReceiver
     * @param timeout HTTP connection timeout in milliseconds.
     * @see ResponseStatus#HTTP_CONNECTION_TIMEOUT
     * @see ResponseStatus#ERROR
     */
    public void sendWithRetry(URL target,
                              ResponseReceiver rr, int timeout) {
        sendWithRetry(target, rr, defaultTimeInterval,
                defaultMaxRetry, timeout);
    }


    /**
     * Sends this request to the URL target asynchronously. Result of the request
     * will be passed to the ResponseReceiver rr. Sends this request to the
     * URL target until the maximum retry count is reached.
     * Each retry will be separated by the input retry interval in milliseconds.
     * This method returns either retry count is exhausted, or successful
     * with busy error responses given maximum retry.
     * If the HTTP request does
     * not complete with in the default HTTP connection timeout,
     * an ResponseStatus.HTTP_CONNECTION_TIMEOUT will be returned. Retries
     * with the default connection timeout.  After which, an
     * ResponseStatus.ERROR is returned.
     *
     * @param target Target URL which this request is sent to.
     * @param timeInterval Retry interval in milliseconds.
     * @param maxRetry Maximum number of retries.
     * @param rr ResponseReceiver
     * @see ResponseStatus#HTTP_CONNECTION_TIMEOUT
     * @see ResponseStatus#ERROR
     */
    public void sendWithRetry(URL target, ResponseReceiver rr,
                              int timeInterval, int maxRetry) {
        sendWithRetry(target, rr, timeInterval, maxRetry, defaultTimeout);
    }


    /**
     * Sends this request to the URL target asynchronously. Result of the request
     * will be passed to the ResponseReceiver rr. Sends this request to the URL
     * target until the maximum retry count is reached.
     * Each retry will be separated by the input retry interval in milliseconds.
     * This method returns either retry count is exhausted, or successful
     * with busy error responses given maximum retry.
     * If the HTTP request does
     * not complete with in the specified timeout,
     * an ResponseStatus.HTTP_CONNECTION_TIMEOUT will be returned.
     * If the timeout value is 0, the HTTP request never expires.
     *
     * @param target Target URL which this request is sent to.
     * @param timeInterval Retry interval in milliseconds.
     * @param maxRetry Maximum number of retries.
     * @param timeout Timeout value.
     * @param rr ResponseReceiver
     * @see ResponseStatus#HTTP_CONNECTION_TIMEOUT
     * @see ResponseStatus#ERROR
     */
    public void sendWithRetry(URL target, ResponseReceiver rr,
                              int timeInterval, int maxRetry, int timeout) {

        if ((target == null) || (rr == null) ||
                (timeInterval < 0) || (maxRetry <= 0) || (timeout < 0)) {
            Debug.print("Invalid parameters.");
            throw new IllegalArgumentException(
                    "Invalid parameters: target, timeInterval and maxRetry");
        }

        Debug.print("Request:  send(URL target, ResponseReceiver rr, int timeInterval," +
                "int maxRetry): retryThread started.");
        // The receiver gets the result from RetryThread or, after timeout milliseconds, from
        // MonitorTimerTask. With timeout 0 no timer is scheduled, and only the thread reports.
        RetryThread r = new RetryThread(target, rr, timeInterval, maxRetry);
        if (timeout != 0) {
            r.timer = new Timer(true);
            r.timer.schedule(new MonitorTimerTask(r, this), timeout);
            Debug.print("Request: sendWithRetry(): connectionMonitor started.");
        }
        r.start();
    }

    /**
     * Sends this request to the URL target asynchronously. Result of the request
     * will be passed to the ResponseReceiver rr. This request will timeout if the
     * HTTP request does not complete with in the default connection timeout.
     *
     * @param target Target URL which this request is sent to.
     * @param rr ResponseReceiver
     * @see ResponseStatus#HTTP_CONNECTION_TIMEOUT
     * @see ResponseStatus#ERROR
     */
    public void send(URL target, ResponseReceiver rr) {
        send(target, rr, defaultTimeout);
    }

    /**
     * Sends this request to the URL target asynchronously. Result of the request
     * will be passed to the ResponseReceiver rr. This request will timeout if the
     * HTTP request does not complete with in the specified timeout.
     *
     * @param target Target URL which this request is sent to.
     * @param timeout Timeout value.
     * @param rr ResponseReceiver
     * @see ResponseStatus#HTTP_CONNECTION_TIMEOUT
     * @see ResponseStatus#ERROR
     */
    public void send(URL target, ResponseReceiver rr, int timeout) {
        // A single attempt with retry interval 0 and maxRetry 1. A -4 reply still passes through
        // the retry sleep, which here lasts 0 ms.
        sendWithRetry(target, rr, 0, 1, timeout);
    }

    /**
     * Sends this request to the URL target synchronously. Sends this request
     * to the URL target synchronously. If the HTTP request does not complete
     * with in the default connection timeout, an ResponseStatus.HTTP_CONNECTION_TIMEOUT
     * will be returned.
     *
     * @param target Target URL which this request is sent to.
     * @see ResponseStatus#HTTP_CONNECTION_TIMEOUT
     * @see ResponseStatus#ERROR
     * @return an Response object
     */
    public Response send(URL target) {
        return send(target, defaultTimeout);
    }

    /**
     * Sends this request to the URL target synchronously. Sends this request
     * to the URL target synchronously. If the HTTP request does not complete
     * within the specified connection timeout, an ResponseStatus.HTTP_CONNECTION_TIMEOUT
     * will be returned. If the timeout value is 0, this HTTP request never
     * times out.
     *
     * @param target Target URL which this request is sent to.
     * @param timeout Timeout value in milliseconds.
     * @see ResponseStatus#HTTP_CONNECTION_TIMEOUT
     * @see ResponseStatus#ERROR
     * @return an Response object
     */
    public Response send(URL target, int timeout) {
        // The same single attempt as the asynchronous send, waited on through a ResponseListener.
        return sendWithRetry(target, 0, 1, timeout);

    }

    /**
     * Helper class that will send this request with retry in separate thread.
     */
    private class RetryThread extends Thread {
        private ResponseReceiver receiver = null;
        private int timeInterval = 0;
        private URL target = null;
        private int count = 1;
        private Response res = null;
        private boolean resReceiverCalled = false;
        private Timer timer = null;

        public RetryThread(URL target, ResponseReceiver rr, int timeInterval, int count) {
            setDebugTransport();
            this.receiver = rr;
            this.timeInterval = timeInterval;
            this.target = target;
            this.count = count;
        }

        private void setDebugTransport() {
            // file must not be null. A blank file name is never debugged, whatever the lists hold.
            if (file.trim().length() == 0) {
                debugTransport = false;  //should not debug if its an empty file
            } else {
                // Suppression wins: a file that matches both lists is not debugged.
                debugTransport = (shouldSuppressFile() ? false : shouldDebugFile());
            }
            Debug.print("file=" + file + ", debugFiles=" + debugFiles +
                    ", suppressFiles=" + suppressFiles +
                    ", debugTransport=" + debugTransport);
        }


        //return true if the given file should be debugged.
        private boolean shouldDebugFile() {
            //if debugFiles == null, means that we will debug any file
            if (debugFiles == null) return true;
            boolean shouldDebug = false;
            for (Iterator it = debugFiles.iterator(); it.hasNext() && !shouldDebug;) {
                String filename = (String) it.next();
                // Names match when either contains the other. For example, file
                // "/switch/status.html" matches the entries "status" and
                // "/switch/status.html?x=1".
                shouldDebug = (filename.indexOf(file) != -1 || file.indexOf(filename) != -1);
            }
            return shouldDebug;
        }

        //return true if the given file should not be debugged.
        private boolean shouldSuppressFile() {
            //if supressfiles == null, means that we will suppress no files
            if (suppressFiles == null) return false;
            boolean shouldSuppress = false;
            for (Iterator it = suppressFiles.iterator(); it.hasNext() && !shouldSuppress;) {
                String filename = (String) it.next();
                shouldSuppress = (filename.indexOf(file) != -1 || file.indexOf(filename) != -1);
            }

            return shouldSuppress;
        }

        public void run() {
            try {
                int defaultRetry = count;
                while (count > 0) {

                    res = sendRequest(target);

                    // -1 means the send failed, including an exception caught in sendRequest, and
                    // -4 is a busy reply from receive. Every other status, success or HTTP error,
                    // ends the loop at once.
                    if (res.getStatus() == -1 || res.getStatus() == -4) {
                        // Example with maxRetry 4: four -1 replies in a row give four sends, and
                        // the last one ends the loop with count 1. A -4 ends the loop whenever an
                        // earlier send already ran, so a busy reply is retried only when it
                        // answered the first send.
                        if (res.getStatus() == -1 && count == 1 ||
                                res.getStatus() == -4 && count < defaultRetry) {
                            //break and notice the receiver
                            //and don't retry if your HA is failed over
                            break;
                        }
                        Debug.print("Retry for " +
                                (res.getStatus() == -1 ? "HA failover" : "Busy Error"));
                        // With maxRetry 1, a -4 does not reach the break above, so count falls to
                        // 0 and the thread sleeps timeInterval before delivering the reply.
                        count--;
                        //Sleep for the specified interval.
                        Thread.sleep(timeInterval);
                        //Retry again
                    } else
                        break;
                }
            } catch (InterruptedException e) {
                if (res == null)
                    res = constructHTTPTimeoutResponse();
                Debug.print("retry thread interrupted.");
                return;
            } catch (Exception e) {
                e.printStackTrace();
                if (res == null)
                    res = new Response(Request.this, -1, e);
                return;
            } finally {
                // Runs on every exit, including the returns in both catch blocks, so the receiver
                // hears back even after an interrupt. cleanUp on the timer thread sets the same
                // flag.
                synchronized (this) {
                    if (!resReceiverCalled)
                        receiver.responseReceive(res);
                    resReceiverCalled = true;
                }
                if (timer != null)
                    timer.cancel();
            }
        }

        /**
         * Called by MonitorTimerTask on the timer thread while run may still be active. If no send
         * has finished yet, the receiver is given a -2 timeout response.
         */
        public synchronized void cleanUp() {
            Debug.print("Retrythread: cleanUp");
            if (res == null) {
                res = constructHTTPTimeoutResponse();
                Debug.print("construct timeout error and call responseReceive");
                receiver.responseReceive(res);
                resReceiverCalled = true;
            }
            if (!resReceiverCalled) {
                receiver.responseReceive(res);
            }
            resReceiverCalled = true;
            Debug.print("before end cleanUp");

        }

    }

    /**
     * Helper class that will be passed to RetryThread to receive a response and wake
     * up any threads that is waiting for the response.
     */
    private class ResponseListener implements ResponseReceiver {
        private Response res = null;
        private int timeout = 0;

        public ResponseListener(int timeout) {
            this.timeout = timeout;
        }

        /**
         * Each call replaces the stored response and wakes getResponse. A call after getResponse
         * has returned changes nothing the caller sees.
         */
        public synchronized void responseReceive(Response res) {
            Debug.print("ResponseListener Receive response....");
            this.res = res;
            notifyAll();
        }

        public synchronized Response getResponse() {
            // Loops until a response exists. With a nonzero timeout, a wait that ends without a
            // response yields a -2 timeout response. With timeout 0 it waits without limit.
            while (res == null) {
                try {
                    Debug.print("Waiting for response with timeout...." + timeout);
                    if (timeout != 0) {
                        //throws InterruptedException
                        wait(timeout);
                    } else {
                        wait();
                    }
                } catch (InterruptedException e) {
                    Debug.print("getResponse(): " + e.getMessage() + "\n");
                    // Interrupting the caller does not end the wait. continue skips the timeout
                    // check, and a fresh wait of the full timeout starts.
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (res == null) res = new Response(Request.this, -1, e);
                }
                if (res == null && timeout != 0) {
                    Debug.print("http timeout in getResponse()");

                    res = constructHTTPTimeoutResponse();
                }
            } //end while
            Debug.print("return getResponse from ResponseListener." + " res status: " + res.getStatus() +
                    "\nreq page: " + Request.this.file);

            return res;
        }
    }

    //timer task that stops <retryThread> if it is still alive when the timeout expires
    private class MonitorTimerTask extends TimerTask {

        RetryThread retryThread = null;
        Request request = null;

        public MonitorTimerTask(RetryThread retryThread, Request request) {
            this.retryThread = retryThread;
            this.request = request;
        }

        //Cleans up threads that are still executing
        public void run() {

            //Destroy the thread if it has not finished.
            if (retryThread != null && retryThread.isAlive()) {
                Debug.print("Request: MonitorTimerTask: run(): cleaning retryThread...");
                try {
                    retryThread.cleanUp();

                    retryThread.interrupt();
                    retryThread = null;
                    request.disconnectURL();
                } catch (Exception ex) {

                }

                Debug.print("Request: MonitorTimerTask: run(): retryThread stopped");
            }
        }
    }

    /**
     * Header index 0 may have a null key, so the loop runs until both key and value are null.
     */
    private void printHeaders(WebURLConnection connection) {
        System.out.println("start print headers");
        int index = 0;
        String key = connection.getHeaderFieldKey(index);
        String value = connection.getHeaderField(index);
        while (value != null || key != null) {
            System.out.println("Header[" + index + "] <" + key + "> = " + value);
            index++;
            key = connection.getHeaderFieldKey(index);
            value = connection.getHeaderField(index);
        }
        System.out.flush();

    }

    /**
     * sends this request to the target synchronously.
     */
    synchronized private Response sendRequest(URL target) {
        OutputStream os = null;
        URL url = null;
        if (target == null) {
            Debug.print("Invalid parameters.");
            throw new IllegalArgumentException(
                    "Invalid parameters: target");
        }

        Debug.print("Request: send(): ->");
        try {
            target.getHost();
            url = new URL(target, file);

            connection = new WebURLConnection(url.openConnection());

            connection.setRequestMethod(getMethod());

            // Both headers ask caches along the way not to answer with a stored copy.
            connection.setRequestProperty("Pragma", "no-cache");
            connection.setRequestProperty("Cache-Control", "max-age=0");
            connection.setRequestProperty("cookie", "dummy");

            if (debugTransport) {
                Debug.print(Debug.HTTP_TRANSPORT_MODULE, "params in request:" + params);
            }
            // send the headers in
            if (params != null) {
                Enumeration en = params.keys();
                while (en.hasMoreElements()) {
                    String key = (String) en.nextElement();
                    // A "CodeBase" entry stays in params but is never sent as a header. A
                    // non-String key or value throws ClassCastException, which the catch below
                    // turns into a -1 response.
                    if (key.equals("CodeBase")) continue;
                    connection.setRequestProperty(key, (String) params.get(key));
                }
            }

            // data alone decides POST versus GET (see getMethod). The body is written with the
            // platform default charset, after every request property has been set.
            if (data != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                if (debugTransport) {
                    Debug.print(Debug.HTTP_TRANSPORT_MODULE, "**** sending post request for file " + url + ":\n");
                }
                os = connection.getOutputStream();
                if (debugTransport) {
                    Debug.print(Debug.HTTP_TRANSPORT_MODULE, "Data:\n" + data);
                }
                os.write(data.getBytes());
                os.close();
            } else {
                if (debugTransport) {
                    Debug.print(Debug.HTTP_TRANSPORT_MODULE, "**** sending get request for file " + url + ":\n");
                }
            }
            Response response = receive(connection);
            if (debugTransport) {
                Debug.print(Debug.HTTP_TRANSPORT_MODULE, "Received Response: " + response);
            }
            return response;
        } catch (Exception e) {
            Debug.print(Debug.HTTP_TRANSPORT_MODULE, "send " + target + " gets exception " + e);
            e.printStackTrace();
            return new Response(this, -1, e);
        }
    }

    /**
     * Reads the status line from header field 0, e.g. "HTTP/1.1 200 OK". It skips to the first
     * space and past any further spaces, then parses three digits, giving 200. A missing line or
     * any parse failure becomes an IOException.
     */
    protected static int getResponseCode(WebURLConnection c) throws IOException {

        try {
            int len = 3, code = -1;

            String status = c.getHeaderField(0);

            if (status == null) throw new IOException("Server is not available");

            int i = status.indexOf(' ');
            while (status.charAt(i) == ' ') i++;
            code = Integer.parseInt(status.substring(i, i + len));
            return code;

        } catch (Exception ex) {
            ex.printStackTrace();

            throw new IOException("Server is not available");
        }
    }

    /**
     * Status mapping: 403 gives -3, and a body containing "ErrorCode=-2" gives -4. An IOException
     * keeps the parsed code, or -1 if parsing fails too. Otherwise the HTTP status is passed on
     * with headers and body.
     */
    private Response receive(WebURLConnection c) {
        String key, value;
        BufferedReader r = null;
        StringBuffer sb = new StringBuffer(2048);
        String content = "";
        int i = 0;
        Hashtable headers = new Hashtable();
        int status = -1;
        try {

            r = new BufferedReader(new InputStreamReader(c.getInputStream()));

            // Headers are collected before the status is checked, so a later IOException still
            // returns the ones read so far. Entries with a null key or value are skipped.
            key = c.getHeaderFieldKey(i);
            value = c.getHeaderField(i++);
            while (value != null || key != null) {
                if (key != null && value != null) {
                    headers.put(key, value);
                }
                key = c.getHeaderFieldKey(i);
                value = c.getHeaderField(i++);
            }

            status = getResponseCode(c);
            if (status == 403)
                return new Response(this, -3, new SWCommException("Interface Disabled. Please close your application."));
            if (status == -1)
                return new Response(this, status, new SWCommException("HTTP connection failed."));

            // The whole body is read into memory in 2048-char chunks using the platform default
            // charset. Only after that is the connection disconnected.
            char buffer[] = new char[2048];
            int readsize = r.read(buffer, 0, buffer.length);
            while (readsize != -1) {
                sb.append(buffer, 0, readsize);
                readsize = r.read(buffer, 0, buffer.length);
            }
            r.close();
            c.disconnect();

            content = sb.toString();
            sb = null;

            // The marker may appear anywhere in the body. Any other content, including other
            // ErrorCode values, passes through with the HTTP status.
            int errStart = content.indexOf("ErrorCode=-2");
            if (errStart >= 0) {

                // busy error: take the text after "ErrorMessage=" up to the end of line
                int mesStart = content.indexOf("ErrorMessage=");
                if (mesStart >= 0) mesStart += "ErrorMessage=".length();
                // The message runs from after "ErrorMessage=" to the next newline. If either is
                // missing, the default message is used; this includes a message on the last line
                // with no trailing newline.
                int mesEnd = content.indexOf("\n", mesStart);
                String message = "Ficon CUP Control Device is in switched state.";
                if (mesStart >= 0 && mesEnd >= 0) {
                    message = content.substring(mesStart, mesEnd);
                }
                Debug.print("Receive Busy Error:" + message);
                return new Response(this, -4, new SWCommException(message));

            }


        } catch (IOException e) {
            e.printStackTrace();
            try {
                status = getResponseCode(c);
            } catch (IOException ex) {
                ex.printStackTrace();
                System.out.println("[Net] IOException : " + ex.getMessage());
                Debug.printTrace(ex);
            }
            // An IOException raised before the body was fully read leaves content empty, so this
            // response carries status and headers but no body.
            return new Response(this, status, headers, content, e);
        } finally {
            try {
                if (r != null) r.close();
            } catch (IOException ex) {
            }
            c.disconnect();
        }
        return new Response(this, status, headers, content, null);
    }


    private String getMethod() {

        return (data == null ? "GET" : "POST");
    }

    /**
     * -2 marks a timeout. It is built locally by ResponseListener and RetryThread, never parsed
     * from a reply.
     */
    private Response constructHTTPTimeoutResponse() {
        return new Response(this, -2, new SWCommException("HTTP connection timed out."));
    }


    /**
     * disconnect the WebURLConnection.  Nulls the underlying
     * connection variable so that it can be gc.
     */
    public void disconnectURL() {

        Debug.print("entering disconnectURL.");
        // Clearing the field makes a repeated call do nothing. sendRequest sets a new connection
        // on each attempt.
        if (connection != null) {
            Debug.print("connection not null.");
            connection.disconnect();
            connection = null;
        }
        Debug.print("exit disconnectURL.");
    }


    /**
     * return the default connect timeout for http connection
     *
     * @return default connect timeout in milliseconds
     */
    public static int getDefaultConnectTimeout() {
        return defaultTimeout;
    }

    /**
     * set the default connect timeout for open an IP connection to
     * a host.
     *
     * @param timeout milliseconds as the default connect timeout
     * @exception IllegalArgumentException if timeout is negative
     */
    public static void setDefaultConnectTimeout(int timeout) {
        // 0 is accepted and means no timeout for the default overloads.
        if (timeout < 0)
            throw new IllegalArgumentException("default connect timeout must be positive");
        defaultTimeout = timeout;
    }

    /**
     * return the default maximum retries
     *
     * @return default maximum retries
     */
    public static int getDefaultMaxRetries() {
        return defaultMaxRetry;
    }

    /**
     * set the default maximum retries
     *
     * @param retryCount the default maximum retry
     * @exception IllegalArgumentException if retryCount is negative
     */
    public static void setDefaultMaxRetries(int retryCount) {
        // 0 is accepted here, but the sendWithRetry overloads reject maxRetry below 1, so the
        // default overloads then throw IllegalArgumentException.
        if (retryCount < 0)
            throw new IllegalArgumentException("default maximum retries must be positive");
        defaultMaxRetry = retryCount;
    }

    /**
     * return the default retry interval
     *
     * @return default retry interval in milliseconds
     */
    public static int getDefaultRetryInterval() {
        return defaultTimeInterval;
    }

    /**
     * set the default retry interval
     *
     * @param interval milliseconds as the default retry interval
     * @exception IllegalArgumentException if interval is negative
     */
    public static void setDefaultRetryInterval(int interval) {
        if (interval < 0)
            throw new IllegalArgumentException("default retry interval must be positive");
        defaultTimeInterval = interval;
    }


    /**
     * toString
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("Request[file=").append(file).append(", Header params=");
        // The output includes the full POST body.
        b.append(params).append("]\ndata: \n").append(data);
        return b.toString();
    }
}
