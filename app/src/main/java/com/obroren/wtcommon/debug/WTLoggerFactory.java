package com.obroren.wtcommon.debug;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dcm.util.logging.LoggerFactory;

/**
 * Gives the logger of a class.
 */
public class WTLoggerFactory {

    public static Logger getLogger(Class clas) {
        return LoggerFactory.getLogger(clas.getName());
    }
}
