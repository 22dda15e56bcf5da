package com.obroren.da;

/** Carries one request text to the switch and returns its answer text. */
public interface ObrorenTransport {
    String sendNReceive(String request) throws DaoException;
}
