package com.obroren.web.net;

import java.io.IOException;

/**
 * Failure of the communication with the switch (timeout, busy switch, disabled interface).
 */
public class SWCommException extends IOException {

    public SWCommException(String message) {
        super(message);
    }
}
