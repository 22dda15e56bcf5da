package com.obroren.web.ad.view;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.DaoException;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.ResourceManager;

import javax.swing.JOptionPane;

/**
 * <p>
 * This class is used to clear the current configuration in its own thread.
 * </p>
 * 
 */
class ClearADWorker extends SwingWorker
{

    private final ClearAction action;

    /**
     * <p>
     * This is the only constructor for this class. It takes the
     * {@link ClearAction} that created this ClearADWorker.
     * </p>
     * @param a
     *        The ClearAction that created this ClearADWorker.
     */
    ClearADWorker(ClearAction a)
    {
        this.action = a;
    }

    /**
     * <p>
     * This method clears the current configuration in its own thread.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#construct()
     */
    public Object construct()
    {
        action.panel.showProgressBar(true);

        boolean succeeded = false;
        try
        {
            ADConfig.getInstance().clear();
            // This flag is set only after clear() returns normally. Either caught failure
            // therefore skips the details refresh.
            succeeded = true;
        }
        catch (TransactionInProgressException tip)
        {
            // A transaction already in progress is shown as an informational "try again later"
            // message, not as exception details.
            JOptionPane.showMessageDialog(action.panel.getParentFrame(), "Error clearing AD Configuration.\n"
                + "Please try again later.", ResourceManager.getString("ADMainPanel.Clear_AD_Config_Error_Text"),
                JOptionPane.INFORMATION_MESSAGE);
        }
        catch (DaoException e1)
        {
            e1.printStackTrace();
            // This reports getSimplifiedMessage() rather than getMessage(), unlike the apply and
            // save workers.
            action.panel.displayException(action.panel.getParentFrame(), e1.getSimplifiedMessage(),
                ResourceManager.getString("ADMainPanel.Clear_AD_Config_Error_Text"), e1);

        }

        // Unlike apply and save, this passes false to refreshADDetails.
        if (succeeded) action.panel.refreshADDetails(false);

        return null;
    }

    /**
     * <p>
     * This method removes the progress bar from the Admin Domain pane when the
     * transaction has completed.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#finished()
     */
    public void finished()
    {
        action.panel.showProgressBar(false);
    }
}
