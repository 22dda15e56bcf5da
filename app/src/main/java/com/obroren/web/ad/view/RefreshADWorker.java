package com.obroren.web.ad.view;

import com.obroren.common.ui.util.SwingWorker;

/**
 * <p>
 * This class will be used to run the Refresh AD thread.
 * </p>
 * 
 */
class RefreshADWorker extends SwingWorker
{

    private final RefreshADAction action;

    /**
     * <p>
     * This is the only constructor for this class. It takes the
     * {@link RefreshADAction} that created this RefreshADWorker.
     * </p>
     * @param a
     *        The RefreshADAction
     */
    RefreshADWorker(RefreshADAction a)
    {
        this.action = a;
    }

    /**
     * <p>
     * This method calls {@link RefreshADAction#refreshAdminDomains()} in its
     * own thread.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#construct()
     */
    public Object construct()
    {
        // Nothing is caught here. Any exception from refreshAdminDomains() leaves construct()
        // unhandled.
        action.refreshAdminDomains();
        return null;
    }

    /**
     * <p>
     * This method removes the progress bar from the display when the thread has
     * completed.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#finished()
     */
    public void finished()
    {
        // This is the only place this worker hides the progress bar.
        action.panel.showProgressBar(false);
    }

}
