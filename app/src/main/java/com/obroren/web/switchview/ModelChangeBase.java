/*
 * Keeps a copy-on-write list of model listeners. Adding or removing swaps in a changed clone under
 * the lock, so fireModelChanged can walk its snapshot without locking.
 */
package com.obroren.web.switchview;

import java.util.Vector;

public class ModelChangeBase {
        
  private transient Vector /*ModelChangeListener*/ listeners;
        
  public synchronized void removeModelChangeListener(ModelChangeListener l) {
    if (listeners != null && listeners.contains(l)) {
      Vector tmpListeners = (Vector) listeners.clone();
      tmpListeners.removeElement(l);
      listeners = tmpListeners;
    }
  }
  
  public synchronized void addModelChangeListener(ModelChangeListener l) {
    // Duplicates, as judged by equals, are ignored, and the reference is replaced only when
    // something is actually added.
    Vector tmpListeners = listeners == null ? new Vector(2) : (Vector) listeners.clone();
    if (!tmpListeners.contains(l)) {
      tmpListeners.addElement(l);
      listeners = tmpListeners;
    }
  }

  protected void fireModelChanged(ModelChangeEvent e) {
    if (listeners != null) {
      // Changes made by listeners during this loop take effect only on the next fire.
      Vector targets = listeners;
      int cnt = targets.size();
      for (int i = 0; i < cnt; i++) {
        ((ModelChangeListener) targets.elementAt(i)).modelChanged(e);
      }
    }
  }
}
