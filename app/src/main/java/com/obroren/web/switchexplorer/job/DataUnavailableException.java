package com.obroren.web.switchexplorer.job;

/**
 * The data of a switch page could not be read.
 */
public class DataUnavailableException extends Exception {
	public DataUnavailableException(String message) {
		super(message);
	}
}
