package com.obroren.web.fcr;

import com.obroren.web.common.BrcdException;

/**
 * FCR specific exception object. This is used for
 * managing FCR specific errors.
 *
 */
@SuppressWarnings("serial")
public class FCRException extends BrcdException {

    public FCRException() { super(); }

    public FCRException(String m) { super(m); }

    public FCRException(Throwable t) { super(t); }

	/**
	 * Keeps the underlying cause when a lower failure is rethrown as FCR-specific.
	 */
	public FCRException(String m, Throwable t) { super(m, t); }
}
