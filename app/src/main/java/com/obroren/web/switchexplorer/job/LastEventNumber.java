package com.obroren.web.switchexplorer.job;

/**
 * The number of the last event read from a switch (its StopEvents value).
 */
public class LastEventNumber {
	private String ip = null;
	private String lastEventNumber = "0";

	public void setIP(String ip) {
		this.ip = ip;
	}

	public void setLastEventNumber(String lastEventNumber) {
		this.lastEventNumber = lastEventNumber;
	}

	public String getLastEventNumber() {
		return lastEventNumber;
	}
}
