package com.obroren.web.port.view;

/**
 * A port admin view that shows VE (FCIP) and ICL port values when the switch has such ports.
 */
public interface VEPortAdapter {

    void setVEPortsSupport(boolean vePortsSupported);

    void setICLPortsSupport(boolean iclPortsSupported);
}
