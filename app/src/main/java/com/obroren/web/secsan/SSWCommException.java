package com.obroren.web.secsan;

import com.obroren.web.net.Response;

/**
 * A secure request whose communication failed; carries the response to hand back.
 */
public class SSWCommException extends SecureSANException {
    private Response response;

    public SSWCommException(String message, Response response) {
        super(message);
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
