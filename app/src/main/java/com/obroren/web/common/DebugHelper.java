package com.obroren.web.common;

import com.obroren.wtcommon.debug.DebugMouseListener;

import java.awt.event.MouseEvent;

/**
 * Lets a component switch debugging on or off from its own mouse handling: a click with Ctrl
 * and Shift held toggles debugging of every module, as DebugMouseListener does.
 */
public class DebugHelper {
    private static final DebugMouseListener listener = new DebugMouseListener(null, null);

    public static void triggerDebug(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_CLICKED) {
            listener.mouseClicked(e);
        }
    }
}
