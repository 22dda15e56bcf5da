package com.obroren.web.ad.view;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ad.ADSource;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.dialog.PrintConfigurationDialog;

/**
 * <p>
 * This class is used to create the dialog in which the effective or
 * transaction configuration display will be printed in its own thread.
 * </p>
 * 
 */
class PrintEffectiveWorker extends SwingWorker
{

    private final PrintEffectiveAction action;

    /**
     * true prints the ADSource.TRANSACTION configuration. false prints ADSource.EFFECTIVE.
     */
    private final boolean txn;

    /**
     * <p>
     * This is the only constructor for this class. It takes the
     * {@link PrintEffectiveAction} that created this PrintEffectiveWorker and a
     * boolean indicating if the transaction configuration should be used.
     * </p>
     * @param a
     *        The PrintEffectiveAction
     * @param txn
     *        Boolean indicating if the transaction configuration should be
     *        used.
     */
    PrintEffectiveWorker(PrintEffectiveAction a, boolean txn)
    {
        this.action = a;
        this.txn = txn;
    }

    /**
     * <p>
     * This method instantiates the PrintConfigurationDialog in its own thread.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#construct()
     */
    public Object construct()
    {
        // The bar is shown before the try, so it is on even if building the dialog fails.
        // finished() turns it off in both cases.
        action.panel.showProgressBar(true);

        try
        {
            // The transaction branch returns early. Falling through always means the effective
            // configuration.
            if (txn)
            {
                PrintConfigurationDialog dialog = new PrintConfigurationDialog(action.panel.getParentFrame(), true,
                    action.panel.getConfiguration(ADSource.TRANSACTION),
                    ResourceManager.getString("ADMainPanel.Print_Transaction_Config_Text"));
                return dialog;
            }

            PrintConfigurationDialog dialog = new PrintConfigurationDialog(action.panel.getParentFrame(), true,
                action.panel.getConfiguration(ADSource.EFFECTIVE),
                ResourceManager.getString("ADMainPanel.Print_Effective_Config_Text"));
            return dialog;
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            // The error title names the same source that was being printed, with "Error printing "
            // in front. For example, txn false gives the effective-configuration text.
            String msg = (txn ? ResourceManager.getString("ADMainPanel.Print_Transaction_Config_Text") : ResourceManager
                .getString("ADMainPanel.Print_Effective_Config_Text"));
            action.panel.displayException(action.panel.getParentContainer(), e1.getMessage(), "Error printing " + msg,
                e1);

        }

        // This is reached only after a caught failure.
        return null;
    }

    /**
     * <p>
     * This method retrieves the dialog and displays it.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#finished()
     */
    public void finished()
    {
        Object obj = get();

        action.panel.showProgressBar(false);

        // instanceof also rejects null, so after a failure no dialog is shown.
        if (obj instanceof PrintConfigurationDialog)
        {
            PrintConfigurationDialog dialog = (PrintConfigurationDialog)obj;
            dialog.setVisible(true);

        }

    }

}
