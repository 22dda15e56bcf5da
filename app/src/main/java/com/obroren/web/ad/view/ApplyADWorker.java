package com.obroren.web.ad.view;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.DaoException;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.ResourceManager;

import javax.swing.JOptionPane;

/**
 * <p>
 * This class is used to apply the current configuration on its own thread.
 * </p>
 * 
 */
class ApplyADWorker extends SwingWorker
{

    private final ApplyAction action;

    /**
     * <p>
     * This is the only constructor for this class. It takes the
     * {@link ApplyAction} that created this ApplyADWorker.
     * </p>
     * @param a
     *        The ApplyAction that created this ApplyADWorker
     */
    ApplyADWorker(ApplyAction a)
    {
        this.action = a;
    }

    /**
     * <p>
     * This method applies the configuration in its own thread.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#construct()
     */
    public Object construct()
    {
        action.panel.showProgressBar(true);

        boolean succeeded = false;
        try
        {
            ADConfig.getInstance().apply();
            // This flag is set only after apply() returns normally. Either caught failure
            // therefore skips the details refresh.
            succeeded = true;
        }
        catch (TransactionInProgressException tip)
        {
            // A transaction already in progress is shown as an informational "try again later"
            // message, not as exception details.
            JOptionPane.showMessageDialog(action.panel.getParentFrame(), "Error applying AD Configuration.\n"
                + "Please try again later.", ResourceManager.getString("ADMainPanel.Apply_AD_Config_Error_Text"),
                JOptionPane.INFORMATION_MESSAGE);
        }
        catch (DaoException e1)
        {
            e1.printStackTrace();
            // Other exceptions that are not DaoException are not caught here.
            action.panel.displayException(action.panel.getParentFrame(), e1.getMessage(),
                ResourceManager.getString("ADMainPanel.Apply_AD_Config_Error_Text"), e1);

        }

        // The details are refreshed only after a successful apply.
        if (succeeded) action.panel.refreshADDetails();

        return null;
    }

    /**
     * <p>
     * This method removes the progress bar when the thread has completed.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#finished()
     */
    public void finished()
    {
        action.panel.showProgressBar(false);
    }
}
