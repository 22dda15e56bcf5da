/*
 * Abstract base of the switch client's exceptions: each carries a message and a severity byte
 * (INFO 0, WARNING 1, ERROR 2) that is given at construction and can be changed later, plus an
 * optional title.
 */
package com.obroren.web.common;

public abstract class SwitchClientException extends Exception {
    public static final byte INFO = 0;
    public static final byte WARNING = 1;
    public static final byte ERROR = 2;

    private byte severity; // initialized inside constructor
    private String title; // initialized with setter method setTitle

    protected SwitchClientException(String msg, byte severity) {
        super(msg);
        this.severity=severity;
    }

    public byte getSeverity() {
	   return this.severity;
    }

    /**
     * Null until setTitle is called.
     */
    public String getTitle() {
        return this.title;
    }

    public void setSeverity(byte severity) {
	this.severity = severity;
    }

    public void setTitle(String title) {
	this.title=title;
    }
}
