package com.obroren.common.ui.util;

/**
 * The UI kit's name for {@link com.obroren.util.SwingWorker}: work in construct() off the event
 * thread, finished() on it, start() and get().
 */
public abstract class SwingWorker extends com.obroren.util.SwingWorker {
}
