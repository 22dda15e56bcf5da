/*
 * Shift-clicking any component this listener is attached to opens a new debugger window on the
 * clicked component. One shared instance serves every component.
 */
package com.obroren.common.gui.reflect;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ReflectMouseListener extends MouseAdapter
{
    private static ReflectMouseListener instance = new ReflectMouseListener();

    public static void addMouseListener(Component c)
    {
        c.addMouseListener(instance);
    }

    public void mouseClicked(MouseEvent e)
    {
        // Plain clicks are ignored; only clicks with Shift held open the debugger.
        if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0)
        {
            ReflectDebugger rd = new ReflectDebugger(e.getSource());
            rd.show();
        }
    }
}
