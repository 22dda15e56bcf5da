package com.obroren.web.newperf;

import com.obroren.web.switchview.ModelChangeEvent;
import com.obroren.web.switchview.ModelChangeListener;

import java.util.Vector;

/**
 * <p>
 * Handles event dispatch from Model class to model change listeners.
 * </p>
 */
public class ModelChangeBase {

   /**
    * Copy-on-write: a published Vector is never changed. Add and remove swap in a modified clone,
    * so dispatch can iterate without holding the lock.
    */
   private transient Vector listeners;

   /**
    * Removes a listener from the list.
    * @param listener the ModelChangeListener to be removed.
    */
   public synchronized void removeModelChangeListener
                                        (ModelChangeListener listener) {
      // Removing an unknown listener does nothing.
      if (listeners == null || !listeners.contains(listener))
         return;
      Vector v = (Vector) listeners.clone();
      v.removeElement(listener);
      listeners = v;
   }

   /**
    * Adds a listener to the list.
    * @param listener the ModelChangeListener to be added.
    */
   public synchronized void addModelChangeListener
                                        (ModelChangeListener listener) {
      // Duplicate listeners are ignored, and an unchanged list is not replaced.
      Vector v = (listeners == null) ? new Vector(2) : (Vector) listeners.clone();
      if (!v.contains(listener)) {
         v.addElement(listener);
         listeners = v;
      }
   }
                                                                               
   /**
    * Calls modelChanged on all registered ModelChangeListeners in
    * the order in which the listener were added.
    * @param event the ModelChangeEvent to be dispatched.
    */
   protected void fireModelChanged (ModelChangeEvent event) {
      if (listeners != null) {
         // Listeners added or removed during this dispatch do not affect this round.
         final Vector threadsafeListeners = listeners;
         int len = threadsafeListeners.size();
         for (int i = 0; i < len; i++) {
            ModelChangeListener listener = (ModelChangeListener)
                                           threadsafeListeners.elementAt(i);
            listener.modelChanged(event);
         }
      }
   }

}
