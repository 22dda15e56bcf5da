package com.obroren.web.port.view;

/**
 * A port admin view that shows a basic and an advanced set of values and runs its own refresher.
 */
public interface ModeAdapter {

    void setBasicMode(boolean basicMode);

    void restartRefresher();
}
