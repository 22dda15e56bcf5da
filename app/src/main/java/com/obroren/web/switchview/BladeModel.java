/*
 * Holds one blade's presence state, its power and attention LED states, its connection flag and
 * the status models of its ports. Setters record only valid changes and set a dirty flag. When the
 * parser calls dataChanged, the event goes first to each port model. Then, if anything changed,
 * one BladeEvent is posted to the Swing event thread. The connection flag follows the shared
 * SwitchAlertModel, which the constructor subscribes to and reads for the starting value.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class BladeModel implements ParseModel, SwitchAlertListener {

    public final static int STATE_ABSENT = 0;
    public final static int STATE_FAULTY = 1;
    public final static int STATE_NOMINAL = 2;

    private transient Vector bladeListeners;
    private transient boolean dataChanged = false;

    private boolean connected;

    private int portCount = 0;
    private int bladeId = 0;

    private int bladeState = STATE_ABSENT;

    /**
     * 8 falls outside 0 to 7, so BladeLedView draws it as solid black.
     */
    private int attnLedState = 8;

    /**
     * 3 maps to the solid green image in BladeLedView.
     */
    private int powerLedState = 3;
    private PortStatusModel[] portStatusModels;

    public BladeModel(int bladeId) {
        this.bladeId = bladeId;

        // Registers with the singleton alert model and copies its current connection state, so a
        // blade created while disconnected starts disconnected.
        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
        alertModel.addSwitchAlertListener(this);
        connected = alertModel.isConnected();
    }

    public synchronized void addBladeListener(BladeListener bladeListener) {
        Vector v = (bladeListeners == null)
            ? new Vector(2)
            : (Vector) bladeListeners.clone();
        if (!v.contains(bladeListener)) {
            v.addElement(bladeListener);
            bladeListeners = v;
        }
    }

    /**
     * @see ParseModel#dataChanged(ParseEvent)
     */
    public void dataChanged(ParseEvent parseEvent) {

        // send to each child.

        elementDataChanged(portStatusModels, parseEvent);

        // Port models are updated before the blade's own event is queued. All changes flagged by
        // setters or setConnected since the last pass yield a single event.
        if (dataChanged) {
            dataChanged = false;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  fireModelChanged(new BladeEvent(BladeModel.this));
                }
              });
        }

    }

    private void elementDataChanged(
        ParseModel[] elements,
        ParseEvent parseEvent) {
        // Null entries are skipped. The array itself must already be set through
        // setPortStatusModels, since its length is read here and in getPortCount.
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] != null) {
                elements[i].dataChanged(parseEvent);
            }
        }
    }

    protected void fireModelChanged(BladeEvent bladeEvent) {
        Vector listeners;
        if (this.bladeListeners != null) {
          listeners = this.bladeListeners;
        }
        else {
          return;
        }
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
          ((BladeListener) listeners.elementAt(i)).modelChanged(bladeEvent);
        }
    }

    public int getAttnLedState() {
        return attnLedState;
    }

    public int getBladeId() {
        return bladeId;
    }

    public int getBladeState() {
        return bladeState;
    }

    public int getPortCount() {
        return portStatusModels.length;
    }

    public PortStatusModel[] getPortStatusModels() {
        return portStatusModels;
    }

    public int getPowerLedState() {
        return powerLedState;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * @see SwitchAlertListener#modelChanged(SwitchAlertEvent)
     */
    public void modelChanged(SwitchAlertEvent evt) {
        SwitchAlertModel alertModel = (SwitchAlertModel) evt.getSource();

        // a disconnect with reason 1 leaves the connected state unchanged.

        if (!alertModel.isConnected()
            && alertModel.getDisconnectedReason() == 1) {
            return;
        }

        // Any other disconnect, and any reconnect, is copied to this blade; for example,
        // disconnected with reason 2 clears connected and marks the model dirty.
        setConnected(alertModel.isConnected());
    }

    public synchronized void removeBladeListener(BladeListener bladeListener) {
        if ((bladeListeners != null)
            && bladeListeners.contains(bladeListener)) {
            Vector v = (Vector) bladeListeners.clone();
            v.removeElement(bladeListener);
            bladeListeners = v;
        }
    }

    public void setAttnLedState(int attnLedState) {
        if (this.attnLedState == attnLedState) {
            return;
        }

        // Accepts exactly the values 0 to 8; anything else, such as 9 or -1, leaves the state and
        // the dirty flag untouched.
        if (attnLedState == 8
            || attnLedState == 7
            || attnLedState == 6
            || attnLedState == 5
            || attnLedState == 3
            || attnLedState == 2
            || attnLedState == 1
            || attnLedState == 0
            || attnLedState == 4) {
            this.attnLedState = attnLedState;
            dataChanged = true;
        }
    }

    public void setBladeState(int bladeState) {
        if (this.bladeState == bladeState) {
            return;
        }

        // Only the three STATE_ constants are stored; other values are dropped.
        switch (bladeState) {
            case STATE_ABSENT :
            case STATE_FAULTY :
            case STATE_NOMINAL :
                this.bladeState = bladeState;
                dataChanged = true;
        }

    }

    public void setConnected(boolean connected) {
        if (this.connected == connected) {
            return;
        }
        // The change is not announced here but on the next dataChanged pass.
        this.connected = connected;
        dataChanged = true;
    }

    public void setPortStatusModels(PortStatusModel[] portStatusModels) {
        this.portStatusModels = portStatusModels;
    }

    public void setPowerLedState(int powerLedState) {
        if (this.powerLedState == powerLedState) {
            return;
        }

        if (powerLedState == 8
            || powerLedState == 7
            || powerLedState == 6
            || powerLedState == 5
            || powerLedState == 3
            || powerLedState == 2
            || powerLedState == 1
            || powerLedState == 0
            || powerLedState == 4) {
            this.powerLedState = powerLedState;
            dataChanged = true;
        }
    }

}
