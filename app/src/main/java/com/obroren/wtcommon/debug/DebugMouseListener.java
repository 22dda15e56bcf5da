package com.obroren.wtcommon.debug;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * Switches debugging on or off when its component is clicked with Ctrl and Shift held, and tells
 * so in a message over the owner. The modules are {@link Debug} module names, or, where a name is
 * a {@link WTModule}, that module of {@link WTLegacyLogger}; without names, every WTModule.
 */
public class DebugMouseListener extends MouseAdapter {

    private final Component owner;
    private final String[] modules;
    private boolean on = false;

    public DebugMouseListener(Component owner, String[] modules) {
        this.owner = owner;
        this.modules = modules;
    }

    public void mouseClicked(MouseEvent e) {
        if (!e.isControlDown() || !e.isShiftDown()) {
            return;
        }
        on = !on;
        String[] names = modules;
        if (names == null) {
            WTModule[] all = WTModule.getModules();
            names = new String[all.length];
            for (int i = 0; i < all.length; i++) {
                names[i] = all[i].getName();
            }
        }
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < names.length; i++) {
            Debug.setDebug(names[i], on);
            WTModule module = WTModule.getModule(names[i]);
            if (module != null) {
                WTLegacyLogger.setDebug(module, on);
            }
            list.append(i == 0 ? "" : ", ").append(names[i]);
        }
        Debug.setDebug(on);
        JOptionPane.showMessageDialog(owner, "Debugging is " + (on ? "on" : "off") + " for " + list,
                "Debug", JOptionPane.INFORMATION_MESSAGE);
    }
}
