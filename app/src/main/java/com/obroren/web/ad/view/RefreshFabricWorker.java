package com.obroren.web.ad.view;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.ad.ResourceManager;

/**
 * <p>
 * This class is used to refresh the fabric data in its own thread.
 * </p>
 * 
 */
class RefreshFabricWorker extends SwingWorker
{

    private final RefreshFabricAction action;

    /**
     * <p>
     * This is the only constructor for this class. It takes the
     * {@link RefreshFabricAction} that created this RefreshFabricWorker.
     * </p>
     * @param a
     *        The RefreshFabricAction
     */
    RefreshFabricWorker(RefreshFabricAction a)
    {
        this.action = a;
    }

    /**
     * <p>
     * This calls the {@link ADMainPanel#refreshFabric()} method in its own
     * thread.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#construct()
     */
    public Object construct()
    {
        try
        {
            action.panel.refreshFabric();
            // The tooltip is reset only when refreshFabric() returns normally. After a failure it
            // keeps its current text.
            action.panel.refreshFabricButton.setToolTipText("Refresh Fabric");
        }
        catch (Exception e1)
        {

            e1.printStackTrace();
            String message = "Refresh failed.\n" + e1.getMessage();
            // The bar is hidden before the error dialog so it does not stay up while the message
            // is read.
            action.panel.showProgressBar(false);
            action.panel.displayException(action.panel.getParentContainer(), message,
                ResourceManager.getString("ADMainPanel.Refresh_Fabric_Error_Text"), e1);

        }
        return null;
    }

    /**
     * <p>
     * This method removes the progress bar from the Admin Domain panel if the
     * thread has completed.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#finished()
     */
    public void finished()
    {
        // This runs after both the success path and the failure path.
        action.panel.showProgressBar(false);
    }

}
