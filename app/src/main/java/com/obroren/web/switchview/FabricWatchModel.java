/*
 * Keeps the licensed flag for the fabric watch feature and tells listeners when it changes.
 * setLicensed only marks a change. The notice goes out at the next dataChanged call, which posts
 * it to the Swing event thread. Listeners are held in a copy-on-write Vector.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class FabricWatchModel implements ParseModel {
    private transient Vector fabricWatchListeners;
    private transient boolean dataChanged = false;

    private boolean licensed = false;

    /**
     * Copy-on-write: a clone gets the new listener and replaces the field, so a notice already
     * running keeps its old snapshot. A listener already present is ignored.
     */
    public synchronized void addFabricWatchListener(
                                     FabricWatchListener fabricWatchListener) {
        Vector v = fabricWatchListeners == null
                 ? new Vector(2) : (Vector)fabricWatchListeners.clone();
        if (!v.contains(fabricWatchListener)) {
            v.addElement(fabricWatchListener);
            fabricWatchListeners = v;
       }
    }

    /**
     * Several setLicensed changes between two parse events give a single notice. Clearing the flag
     * before posting stops a second call from queueing another.
     */
    public void dataChanged(ParseEvent parseEvent) {
        if (dataChanged) {
            dataChanged = false;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireModelChanged(new FabricWatchEvent(FabricWatchModel.this));
                }
            });
        }
    }

    /**
     * Walks the snapshot taken into the local, so adds or removes made during the loop don't
     * affect this pass.
     */
    protected void fireModelChanged(FabricWatchEvent fabricWatchEvent) {
            Vector listeners = fabricWatchListeners;

        if (fabricWatchListeners != null) {
            int n = listeners.size();
            for (int i = 0; i < n; i++) {
                ((FabricWatchListener)listeners.elementAt(i)).modelChanged
                    (fabricWatchEvent);
            }
        }
    }

    public boolean isLicensed() {
        return licensed;
    }

    public synchronized void removeFabricWatchListener(
                                          FabricWatchListener fabricWatchListener) {
        if (fabricWatchListeners != null
         && fabricWatchListeners.contains(fabricWatchListener)) {
            Vector v = (Vector)fabricWatchListeners.clone();
            v.removeElement(fabricWatchListener);
            fabricWatchListeners = v;
       }
    }

    /**
     * Setting the same value returns early, so listeners hear only real changes.
     */
    public void setLicensed(boolean licensed) {
        if (this.licensed == licensed) {
            return;
        }

        this.licensed = licensed;
        dataChanged = true;
    }
}
