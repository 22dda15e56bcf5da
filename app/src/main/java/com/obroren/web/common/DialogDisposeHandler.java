/*
 * A single instance registers itself with the SecureSANManager when it is first requested, and
 * keeps a list of dialogs without duplicates. When the session becomes invalid, it calls
 * isSessionInvalid(false) on a snapshot of that list, so a dialog can unregister itself during the
 * call. It ignores the other session events.
 */
package com.obroren.web.common;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open dialogs that must close when the session becomes invalid, and tells them so when
 * the session manager reports it.
 */
public class DialogDisposeHandler implements SessionEventListener {

    private static DialogDisposeHandler instance;

    private final List<DialogDisposeListener> listeners = new ArrayList<DialogDisposeListener>();

    private DialogDisposeHandler() {
        // Runs once, on the first getInstance call, so the handler is registered a single time.
        SecureSANManager.getInstance().addSessionEventListener(this);
    }

    public static synchronized DialogDisposeHandler getInstance() {
        if (instance == null) {
            instance = new DialogDisposeHandler();
        }
        return instance;
    }

    public synchronized void addDialogDisposeListener(DialogDisposeListener l) {
        // A listener that is added twice stays in the list once and is notified once.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void removeDisposeListener(DialogDisposeListener l) {
        listeners.remove(l);
    }

    /** Closes every registered dialog (each removes itself). */
    public void sessionInvalid(SessionEvent event) {
        List<DialogDisposeListener> copy;
        synchronized (this) {
            // The copy is taken under the lock, and the calls run outside it, so
            // removeDisposeListener can run during a notification without changing the loop.
            copy = new ArrayList<DialogDisposeListener>(listeners);
        }
        for (DialogDisposeListener l : copy) {
            l.isSessionInvalid(false);
        }
    }

    /**
     * Only sessionInvalid acts; this event and the next are ignored.
     */
    public void adChanged(SessionEvent event) {
    }

    public void userADListChanged(SessionEvent event) {
    }
}
