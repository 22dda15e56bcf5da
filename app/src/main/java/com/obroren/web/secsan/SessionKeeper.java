/*
 * Runs a background loop that renews the applet's session through SecureRequest, sleeping between
 * attempts, until renewal returns false or the sleep is interrupted.
 */
package com.obroren.web.secsan;

import com.obroren.web.net.Debug;
import javax.swing.JApplet;

public class SessionKeeper extends Thread {

    private JApplet applet = null;
    /**
     * Milliseconds passed to Thread.sleep, so 50000 waits 50 seconds between renewals.
     */
    private int renewInterval = 50000;

    public SessionKeeper(JApplet theApplet) {
        this.applet = theApplet;
    }

    public void run() {
        for(;;) {
            try {
                if(!SecureRequest.renewSessionWithBlockHandling(applet))
                    break;
            } catch(Exception ex) {
                // A thrown renewal error is only logged, and the loop still sleeps and retries.
                Debug.printTrace(ex);
            }

            try {
                Thread.sleep(renewInterval);
            } catch (Exception ex2) {
                // Interrupting the thread during its sleep ends the loop.
                break;
            }
        } // for loop

    }
}
