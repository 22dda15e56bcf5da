package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Model Listener (PowerView) for changes to parsed Power Supply information
 *
 */
public class PowerModel implements ParseModel {
  private transient boolean dataChanged = false;
  private int state = STATE_ABSENT;
  private int powerNumber;

  public final static int STATE_FAULTY     = 2;
  public final static int STATE_NOMINAL    = 4;
  public final static int STATE_ABSENT     = 6;

  private transient Vector powerListeners;
  public PowerModel( int aPowerNumber ) {
    powerNumber = aPowerNumber;

  }
  /**
   * Registers PowerListener to receive events.
   * @param listener The listener to register
   */
  public synchronized void addPowerListener(PowerListener listener) {
    Vector v = (powerListeners == null) ? new Vector(2) : (Vector)powerListeners.clone();
    if (!v.contains(listener)) {
       v.addElement(listener);
       powerListeners = v;
    }
  }
  /**
   * Notify all listeners of changes
   */
  public void dataChanged(ParseEvent parseEvent) {
    if (!dataChanged) {
      return;
    }

    dataChanged = false;
    
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          fireModelChanged(new PowerEvent(PowerModel.this));
        }
      });
    
  }
  /**
   * Notifies all registered listeners of a model change
   */
  protected void fireModelChanged(PowerEvent event) {
    if (powerListeners != null) {
      Vector listeners = powerListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
		((PowerListener) listeners.elementAt(i)).modelChanged(event);
      }
    }
  }
  /**
   * get the power supply number
   */
  public int getPowerNumber() {
    return powerNumber;
  }
  /**
   * get the state information (nominal, faulty, absent) of the power supply model
   */
  public int getState() {
    return state;
  }
  public synchronized void removePowerListener(PowerListener listener) {
    if ((powerListeners != null) && powerListeners.contains(listener)) {
      Vector v = (Vector) powerListeners.clone();
      v.removeElement(listener);
      powerListeners = v;
    }
  }
  /**
   * Set the state information (nominal, faulty, absent) the power supply model
   */
  public void setState(int value) {
    if (state == value) {
      return;
    }
    switch(value) {
    case STATE_FAULTY:
    case STATE_NOMINAL:
    case STATE_ABSENT:
      state = value;
      dataChanged=true;
      break;
    }
  }
}
