package com.obroren.web.ad.view;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.ResourceManager;

import javax.swing.JOptionPane;

/**
 * <p>
 * This class is used to save the current configuration on its own thread.
 * </p>
 * 
 */
class SaveADWorker extends SwingWorker
{

    private final SaveAction action;

    /**
     * <p>
     * This is the only constructor for this class. It takes the
     * {@link SaveAction} that created this SaveADWorker.
     * </p>
     * @param a
     *        The SaveAction that created this SaveADWorker.
     */
    SaveADWorker(SaveAction a)
    {
        this.action = a;
    }

    /**
     * <p>
     * This method saves the current configuration in its own thread.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#construct()
     */
    public Object construct()
    {
        action.panel.showProgressBar(true);

        boolean succeeded = false;
        try
        {
            ADConfig.getInstance().save();
            // This flag is set only after save() returns normally. Any caught failure therefore
            // skips the details refresh.
            succeeded = true;
        }
        catch (TransactionInProgressException tip)
        {
            // A transaction already in progress is shown as an informational "try again later"
            // message, not as exception details.
            JOptionPane.showMessageDialog(action.panel.getParentFrame(), "Error saving AD Configuration.\n"
                + "Please try again later.", ResourceManager.getString("ADMainPanel.Save_AD_Config_Error_Text"),
                JOptionPane.INFORMATION_MESSAGE);
        }
        catch (Exception e1)
        {
            // Every other exception is caught and reported here, not just data-access errors.
            e1.printStackTrace();
            action.panel.displayException(action.panel.getParentFrame(), e1.getMessage(),
                ResourceManager.getString("ADMainPanel.Save_AD_Config_Error_Text"), e1);

        }

        // The details are refreshed only after a successful save.
        if (succeeded) action.panel.refreshADDetails();

        return null;
    }

    /**
     * <p>
     * This method hides the progress bar when the thread has completed.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#finished()
     */
    public void finished()
    {
        action.panel.showProgressBar(false);
    }

}
