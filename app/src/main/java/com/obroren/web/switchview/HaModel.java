/*
 * Holds the switch HA status, reason and health percentage, and tells HaListener objects when any
 * of them change. Each setter ignores an unchanged value and otherwise only raises dataChanged.
 * When a ParseModel dataChanged callback arrives, one HaEvent is posted to the event thread and
 * the flag is cleared, so several setter calls are reported as one event. Listener vectors are
 * copied on every add or remove, so firing walks a stable snapshot.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class HaModel implements ParseModel {
    
    public HaModel() {      
      // status is already STATUS_HEALTHY from its initializer, so this call returns early and
      // leaves dataChanged false.
      setStatus(STATUS_HEALTHY);
    }
    
    public synchronized void addHaListener(HaListener listener) {
        // The copy is replaced, never edited in place, so a fire already looping over the old
        // vector is unaffected.
        Vector v = (haListeners == null) ? new Vector(2) : (Vector)haListeners.clone();
        if (!v.contains(listener)) {
            v.addElement(listener);
            haListeners = v;
        }
    }
    
    public void dataChanged(ParseEvent e) {
      // Clearing the flag before posting means repeated callbacks with no new setter change post
      // nothing.
      if(dataChanged) {
        dataChanged = false;
        SwingUtilities.invokeLater(
                      new Runnable() {
                        public void run() {
                          // Inside the Runnable, this is the Runnable itself, so the HaModel is
                          // named as the event source.
                          fireModelChanged(new HaEvent(HaModel.this));
                        }
                      });
      }
    }
    
    protected void fireModelChanged(HaEvent e) {
      if (haListeners != null) {
      	// Reading the field once gives a snapshot that concurrent add or remove calls cannot
      	// change mid-loop.
      	Vector listeners = haListeners;
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
          ((HaListener) listeners.elementAt(i)).modelChanged(e);
        }
      }
    }
    
    public int getHealthPercentage() {
        return healthPercentage;
    }

    public String getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        // status must be between 0 and 4 to index swStatusNames; for example, STATUS_DOWN (3)
        // gives "DOWN/FAILED".
        return swStatusNames[status];
   }

    public synchronized void removeHaListener(HaListener listener) {
        if ((haListeners != null) && haListeners.contains(listener)) {
            Vector v = (Vector)haListeners.clone();
            v.removeElement(listener);
            haListeners = v;
        }
    }

    public void setHealthPercentage(int i) {
      if(healthPercentage == i)
        return;
      healthPercentage = i;
      dataChanged = true;
    }

    public void setReason(String string) {
        // A null current reason always counts as a change; an equal string is ignored.
        if((reason != null) && reason.equals(string))
          return;
        reason = string;
        dataChanged = true;
    }

    public void setStatus(int i) {
      if(status == i)
        return;
      status = i;
      dataChanged = true;
    }
    
    /** Transient vector of HaListeners */
    private transient Vector haListeners;
    /**
     * Set by any setter that stores a new value, and cleared by dataChanged when the event is
     * posted.
     */
    private transient boolean dataChanged = false;
    private int         status = STATUS_HEALTHY;
    private String      reason = "";
    private int         healthPercentage = 100;
    
    public static final int STATUS_UNKNOWN    = 0;
    public static final int STATUS_HEALTHY    = 1;
    public static final int STATUS_MARGINAL   = 2;
    public static final int STATUS_DOWN       = 3;
    public static final int STATUS_UNMONITORED= 4;
    
    public static final String swStatusStatement = "The overall switch status is ";
    public static final String [] swStatusNames = {"Unknown", "HEALTHY/OK", "Marginal/Warning", "DOWN/FAILED", "Unmonitored"}; 
}
