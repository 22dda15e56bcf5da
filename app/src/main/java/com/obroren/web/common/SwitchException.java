/*
 * A switch client failure, created with severity ERROR.
 */
package com.obroren.web.common;

public class SwitchException extends SwitchClientException{
    public SwitchException(String msg) {
	super(msg, ERROR);
    }
}
