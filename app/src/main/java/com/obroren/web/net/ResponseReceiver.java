package com.obroren.web.net;

/**
 * Receives the response of a request sent asynchronously.
 * @see Request#sendWithRetry(java.net.URL, ResponseReceiver)
 */
public interface ResponseReceiver {

    /**
     * Called once with the final response of the request.
     * @param res the response
     */
    void responseReceive(Response res);
}
