package com.obroren.web.common;

import com.obroren.web.secsan.SecureSANException;

/**
 * Data received from the switch that cannot be parsed. A SecureSANException, since it is
 * raised while parsing the replies of secure requests.
 */
public class DataException extends SecureSANException {

    public DataException(String message) {
        super(message);
    }
}
