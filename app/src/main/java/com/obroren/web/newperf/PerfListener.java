package com.obroren.web.newperf;

/**
 * Told when the user confirms an entry dialog (OK), to create the graph it describes.
 */
public interface PerfListener {

    void perfActionPerformed();
}
