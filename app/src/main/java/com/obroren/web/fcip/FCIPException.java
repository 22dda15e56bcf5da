package com.obroren.web.fcip;

import com.obroren.web.common.BrcdException;

/**
 * FCIP specific exception: a failed FCIP operation, with the message shown to the user.
 */
@SuppressWarnings("serial")
public class FCIPException extends BrcdException {

    public FCIPException(String message) {
        super(message);
    }
}
