/*
 * Holds the monitored state of one fan, numbered at construction, and notifies listeners on the
 * Swing event thread when a tracked value changes. The setters for state, detailed states and the
 * two LED states only raise the dataChanged flag. Nothing is fired until dataChanged(ParseEvent)
 * is called, which then posts one ModelChangeEvent covering every change since the previous call.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class FanModel extends ModelChangeBase implements ParseModel {

    /**
     * Raised by the change-tracking setters and cleared by dataChanged(ParseEvent), so several
     * setter calls during one parse produce a single event; transient keeps it out of serialized
     * form.
     */
    private transient boolean dataChanged = false;

    private boolean normal = false;

    private int state = 1;

    private int status = 0;

    private int fanNumber;

    private Vector detailedStates = null;

	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_UNKNOWN = -1;
	public static final int STATE_OK = 1;
	public static final int STATE_WARNING = 2;
	public static final int STATE_ALERT = 3;
	public static final int STATE_UNMONITORED = 4;
	
	private int fanLedState = 8;
	private int fanErrorLedState = 8;
	
	public FanModel(int number) {
	this.fanNumber = number;
    }

    /**
     * The flag is cleared before the event is queued, so a second call with no new changes fires
     * nothing; listeners run later on the event dispatch thread, not on the caller's thread.
     */
    public void dataChanged(ParseEvent e) {
	if(dataChanged) {
			dataChanged = false;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fireModelChanged(new ModelChangeEvent(FanModel.this));
				}
			});
	}
    }

    public int getFanNumber() {
	return fanNumber;
    }

    public boolean isNormal() {
    	return normal;
    }

    public void setNormal(boolean normal) {
    	this.normal = normal;
    }

    public void setState(int state) {
    	if(this.state == state) return;
    	this.state = state;
    	dataChanged = true;
    }

    public int getState() {
    	return state;
    }

    /**
     * Unlike setState, this setter and setNormal never raise dataChanged, so changing only these
     * values fires no event.
     */
    public void setStatus(int status) {
    	this.status = status;
    }

    public int getStatus() {
    	return status;
    }

    public void setDetailedStates(Vector detailedStates) {
	// A null argument is ignored and the old vector is kept; Vector.equals compares element by
	// element, so passing an equal vector raises no change.
	if (detailedStates != null && detailedStates.equals(this.detailedStates) == false) {
	    this.detailedStates = detailedStates;
	    dataChanged = true;
	}
    }

	public void setFanLedState(int state) {
		if(this.fanLedState == state) return;
		// only LED states 8, 3 and 7 are accepted
		if ((state == 8) || (state == 3)
				|| (state == 7)) {
			this.fanLedState = state;
			dataChanged = true;
		}
	}
	
	public int getFanLedState() {
		return fanLedState;
	}
	
	public void setFanErrorLedState(int state) {
		if(this.fanErrorLedState == state) return;
		if ((state == 8) || (state == 3)
				|| (state == 7)){
			this.fanErrorLedState = state;
			dataChanged = true;
		}
	}
	
	public int getFanErrorLedState() {
		return fanErrorLedState;
	}
	
	public Vector getDetailedStates() {
	return detailedStates;
    }

}
