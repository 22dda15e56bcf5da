/*
 * Holds the parsed state, status, normal flag and detailed text for one fan. Setters only mark the
 * model changed. The next dataChanged call posts one notice to the Swing event thread, where
 * FanView and FanWindow update. Listeners live in a copy-on-write Vector.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * State of one fan, numbered from the constructor. Only a change of state or of the detailed text
 * notifies listeners.
 */
public class FanModel implements ParseModel {
    /**
     * Replaced, never changed in place, by add and remove, so fireModelChanged can read it without
     * a lock.
     */
    private transient Vector fanListeners;
    private transient boolean dataChanged = false;

    private boolean normal = false;
    /**
     * Starts at STATE_OK, so a view shows the OK images until a different state is set and
     * announced.
     */
    private int state = STATE_OK;
    private int status = STATUS_NORMAL;
    private int fanNumber;
    private String detailedStates;

    public static final int  STATUS_UNKNOWN     = -1;
    public static final int  STATUS_NORMAL      = 0;

    /**
     * FanView maps these to image pairs. Any value other than OK, WARNING or ALERT, including
     * UNMONITORED, shows the unmonitored images.
     */
    public static final int  STATE_OK           = 1;
    public static final int  STATE_WARNING      = 2;
    public static final int  STATE_ALERT        = 3;
    public static final int  STATE_UNMONITORED  = 4;

    public  FanModel (int fanNumber) {
        this.fanNumber = fanNumber;
    }

    /**
     * A listener already in the list is not added twice.
     */
    public synchronized void addFanListener(FanListener fanListener) {
        Vector v = fanListeners == null ? new Vector(2) : (Vector)fanListeners.clone();
        if (!v.contains(fanListener)) {
            v.addElement(fanListener);
            fanListeners = v;
        }
    }

    /**
     * Any number of changes between two parse events result in one posted notice. The flag is
     * cleared before posting so a repeat call adds nothing.
     */
    public void dataChanged(ParseEvent parseEvent) {
        if (dataChanged) {
            dataChanged = false;
            SwingUtilities.invokeLater(new Runnable () {
                public void run() {
                    fireModelChanged(new FanEvent(FanModel.this));
                }
            });
        }
    }

    /**
     * Uses the snapshot in the local, so listeners added or removed during delivery take effect on
     * the next notice.
     */
    protected void fireModelChanged(FanEvent fanEvent) {
        Vector listeners = fanListeners;

        if (fanListeners != null) {
            int n = listeners.size();
            for (int i = 0; i < n; i++) {
               ((FanListener) listeners.elementAt(i)).modelChanged(fanEvent);
            }
        }
    }

    /**
     * Free text shown by FanWindow. A new text notifies listeners like a change of state.
     */
    public String getDetailedStates() {
        return detailedStates;
    }

    public int getFanNumber() {
        return fanNumber;

    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }
    public boolean isNormal() {
        return normal;
    }

    public synchronized void removeFanListener (FanListener fanListener) {
        if (fanListeners != null && fanListeners.contains(fanListener)) {
            Vector v = (Vector)fanListeners.clone();
            v.removeElement(fanListener);
            fanListeners = v;
        }
    }

    /**
     * A text that differs from the stored one marks the model changed.
     */
    public void setDetailedStates(String detailedStates) {
        // A null-safe comparison: null to null is no change, while null to text, or text to null
        // or to a different text, marks a change.
        if (this.detailedStates == null ? detailedStates != null
                : !this.detailedStates.equals(detailedStates)) {
            dataChanged = true;
        }
        // Stored even when unchanged, which leaves the value as it was.
        this.detailedStates = detailedStates;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    /**
     * Setting the current state again returns early, so no notice follows.
     */
    public void setState(int state) {
        if (this.state == state) {
            return;
        }

        this.state = state;
        dataChanged = true;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
