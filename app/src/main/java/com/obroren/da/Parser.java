package com.obroren.da;

import com.obroren.transport.TransportResponse;

/** Reads a switch answer text. */
public interface Parser {
    TransportResponse parse(String response) throws DataException;
}
