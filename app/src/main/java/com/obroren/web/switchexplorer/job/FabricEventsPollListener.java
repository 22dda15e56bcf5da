package com.obroren.web.switchexplorer.job;

/**
 * FabricEventsPollListener
 */
public interface FabricEventsPollListener {
	/**
	 * update the listener
	 */
	public abstract void update();

}
