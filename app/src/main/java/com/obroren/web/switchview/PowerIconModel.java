/*
 * Holds a power and fan state code and a detailed-states string for listeners to read. The setters
 * raise a change flag only when a value really differs. dataChanged clears that flag and schedules
 * one notification on the Swing event thread. Listener lists are replaced on each add or remove,
 * so firing reads a snapshot.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

/** Power Supply Icon Model
 * Model Listener (PowerIcon) for changes to parsed Power Supply and FAN information
 */
public class PowerIconModel implements ParseModel {
	/**
	 * Cleared by dataChanged, so a batch of setter calls fires at most one event.
	 */
	private transient boolean dataChanged = false;
	private String detailedStates = null;
	public final static int STATE_NORMAL = 1;
	public final static int STATE_WARNING = 2;
	public final static int STATE_ALERT = 3;
	public final static int STATE_UNMONITORED = 4;
	private int state = STATE_NORMAL;

	private transient Vector powerIconListeners;
	public PowerIconModel() {
		// state already starts as STATE_NORMAL, so this call leaves dataChanged false.
		setState(STATE_NORMAL);
	}
	/**
	 * Registers PowerIconListener to receive events.
	 * @param listener The listener to register
	 */
	public synchronized void addPowerIconListener(PowerIconListener listener) {
		// A new list replaces the old one, so a notification loop already running keeps its own
		// snapshot. Duplicate listeners are ignored.
		Vector v = (powerIconListeners == null) ? new Vector(2) : (Vector)powerIconListeners.clone();
		if (!v.contains(listener)) {
			v.addElement(listener);
			powerIconListeners = v;
		}
	}
	/**
	 * Notify all listeners of changes
	 */
	public void dataChanged(ParseEvent parseEvent) {
		if (!dataChanged) {
			return;
		}
		dataChanged=false;
		// Listeners run later on the Swing event thread, not on the caller's thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireModelChanged(new PowerIconEvent(PowerIconModel.this));
			}
		});
		
	}
	/**
	 * Notifies all registered listeners of a model change
	 */
	protected void fireModelChanged(PowerIconEvent event) {
		if (powerIconListeners != null) {
			Vector listeners = powerIconListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((PowerIconListener) listeners.elementAt(i)).modelChanged(event);
			}
		}
	}
	/**
	 *
	 * Detailed states information
	 */
	public String getDetailedStates() {
		return detailedStates;
	}
	public int getState() {
		return state;
	}
	public synchronized void removePowerIconListener(PowerIconListener listener) {
		if ((powerIconListeners != null) && powerIconListeners.contains(listener)) {
			Vector v = (Vector) powerIconListeners.clone();
			v.removeElement(listener);
			powerIconListeners = v;
		}
	}
	public void setDetailedStates(String value) {
		// Null-safe compare: null to null is no change, while null to "x" or "x" to null is one.
		if (detailedStates == null ? value != null : !detailedStates.equals(value)) {
			dataChanged=true;
		}
		detailedStates = value;
	}
	public void setState(int value) {
		if (state == value) {
			return;
		}
		state = value;
		dataChanged=true;
	}
}
