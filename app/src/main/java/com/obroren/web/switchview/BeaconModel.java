/*
 * Holds a beacon's on/off state and reports changes to BeaconListeners. setState only records the
 * new value and marks the model dirty. The change is announced when the parser next calls
 * dataChanged, which clears the flag and posts a BeaconEvent to the Swing event thread. Listener
 * registration copies the Vector on each change, so firing works on a stable snapshot.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class BeaconModel implements ParseModel {

    public final static int STATE_OFF = 0;
    public final static int STATE_ON = 1;

    private transient Vector beaconListeners;
    private transient boolean dataChanged = false;
    private int state;

    public BeaconModel() {
    }

    public synchronized void addBeaconListener(BeaconListener beaconListener) {
        Vector v = (beaconListeners == null)
            ? new Vector(2)
            : (Vector) beaconListeners.clone();
        if (!v.contains(beaconListener)) {
            v.addElement(beaconListener);
            beaconListeners = v;
        }
    }

    /**
     * @see ParseModel#dataChanged(ParseEvent)
     */
    public void dataChanged(ParseEvent parseEvent) {
        // Several setState calls between two parse passes therefore produce a single event.
        if (dataChanged) {
            dataChanged = false;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                              fireModelChanged(new BeaconEvent(BeaconModel.this));
                            }
                          });
        }
    }

    protected void fireModelChanged(BeaconEvent beaconEvent) {
        Vector listeners;
        if (this.beaconListeners != null) {
          listeners = this.beaconListeners;
        }
        else {
          return;
        }
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
          ((BeaconListener) listeners.elementAt(i)).modelChanged(beaconEvent);
        }
    }

    public int getState() {
        return state;
    }

    public synchronized void removeBeaconListener(BeaconListener beaconListener) {
        if ((beaconListeners != null) && beaconListeners.contains(beaconListener)) {
          Vector v = (Vector) beaconListeners.clone();
          v.removeElement(beaconListener);
          beaconListeners = v;
        }
    }

    public void setState(int state) {
        if (this.state == state) {
            return;
        }

        // Only STATE_OFF and STATE_ON are stored; any other value, such as 5, is ignored without
        // marking the model dirty. The int field starts at 0, so setState(STATE_OFF) on a new
        // model does nothing.
        switch (state) {
            case STATE_OFF :
            case STATE_ON :
                this.state = state;
                dataChanged = true;

        }
    }
}
