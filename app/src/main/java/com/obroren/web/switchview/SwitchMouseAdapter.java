/*
 * Relays mouse clicks, entries and exits to the matching moduleViews_ handlers of the SwitchView
 * given at construction; other mouse events keep MouseAdapter's empty defaults and are dropped.
 */
package com.obroren.web.switchview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SwitchMouseAdapter extends MouseAdapter
{
    /**
     * Set only by the constructor; if it is null, each handler throws NullPointerException.
     */
    private SwitchView switchView = null;
    
    public SwitchMouseAdapter(SwitchView view)
    {
        switchView = view;
    }
    
    /**
     * {@inheritDoc}
     * Forwards a click on a module view to the switch view.
     */
    public void mouseClicked(MouseEvent e) 
    {
        switchView.moduleViews_mouseClicked(e);
    }

    /**
     * {@inheritDoc}
     */
    public void mouseEntered(MouseEvent e)
    {
        switchView.moduleViews_mouseEntered(e);
    }

    /**
     * {@inheritDoc}
     */
    public void mouseExited(MouseEvent e)
    {
        switchView.moduleViews_mouseExited(e);
    }
}
