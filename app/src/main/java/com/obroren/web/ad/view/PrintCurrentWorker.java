package com.obroren.web.ad.view;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ad.ADSource;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.dialog.PrintConfigurationDialog;

/**
 * <p>
 * This class is used to create the dialog in which the current configuration
 * display will be printed in its own thread.
 * </p>
 * 
 */
class PrintCurrentWorker extends SwingWorker
{

    private final PrintCurrentAction action;

    /**
     * <p>
     * This is the only constructor for this class. It takes the
     * {@link PrintCurrentAction} that created this PrintCurrentWorker.
     * </p>
     * @param a
     *        The PrintCurrentAction
     */
    PrintCurrentWorker(PrintCurrentAction a)
    {
        this.action = a;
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
            // The current configuration is read from the ADSource.DEFINED source.
            PrintConfigurationDialog dialog = new PrintConfigurationDialog(action.panel.getParentFrame(), true,
                action.panel.getConfiguration(ADSource.DEFINED),
                ResourceManager.getString("ADMainPanel.Print_Current_Config_Text"));
            return dialog;
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            // The error dialog reuses the print title text as its title.
            action.panel.displayException(action.panel.getParentContainer(), e1.getMessage(),
                ResourceManager.getString("ADMainPanel.Print_Current_Config_Text"), e1);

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

        // instanceof also rejects null, so after a failure nothing is shown.
        if (obj instanceof PrintConfigurationDialog)
        {
            PrintConfigurationDialog dialog = (PrintConfigurationDialog)obj;
            dialog.setVisible(true);

        }

    }

}
