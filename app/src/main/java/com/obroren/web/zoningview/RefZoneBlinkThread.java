/*
 * Loops forever, flashing the reference-zone button red for 400 ms and then light gray for 800 ms,
 * and calls zoneAdmin.waitForBlinkmode before each flash.
 */
package com.obroren.web.zoningview;

import java.awt.Color;

final class RefZoneBlinkThread extends Thread {

    private final ZoneAdmin zoneAdmin;
    
    RefZoneBlinkThread(final ZoneAdmin zoneAdmin) {
        this.zoneAdmin = zoneAdmin;
    }
        
    @Override
    public void run() {
        for(;;) {
            zoneAdmin.waitForBlinkmode();

            // Clearing startZoneRefThread is the loop's only return; interrupts during the sleeps
            // are ignored and do not end the thread.
            if (!zoneAdmin.startZoneRefThread) {
                return;
            }

            zoneAdmin.refZoneBtn.setBackground(Color.red);
            try {
                Thread.sleep(400);
            } catch (InterruptedException ie) {}
            zoneAdmin.refZoneBtn.setBackground(Color.lightGray);
            try {
                Thread.sleep(800);
            } catch (InterruptedException ie) {}
        }
    }
}
