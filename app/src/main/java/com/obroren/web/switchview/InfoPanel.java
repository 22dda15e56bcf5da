/*
 * Abstract Swing panel that listens for switch and switch-time events; subclasses fill it from a
 * switch model and show the current zone name.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.SwitchTimeInfoListener;

import javax.swing.JPanel;

public abstract class InfoPanel extends JPanel implements SwitchListener, SwitchTimeInfoListener {

    protected abstract void setValuesFromModel(SwitchModel model);
    public abstract void setCurrentZone(String zoneName);

}
