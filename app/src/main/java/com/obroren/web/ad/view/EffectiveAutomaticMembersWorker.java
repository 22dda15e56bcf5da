package com.obroren.web.ad.view;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.PrintConfigurationDialog;

import java.util.Collection;

/**
 * <p>
 * This class is used to show the display of all automatic members in a new
 * thread.
 * </p>
 * 
 */
class EffectiveAutomaticMembersWorker extends SwingWorker
{

    private final DisplayEffectiveAutomaticMembersAction action;

    /**
     * <p>
     * This is the only constructor for this class. It takes the
     * {@link DisplayEffectiveAutomaticMembersAction} that created this
     * EffectiveAutomaticMembersWorker.
     * </p>
     * @param a
     *        The DisplayEffectiveAutomaticMembersAction
     */
    EffectiveAutomaticMembersWorker(DisplayEffectiveAutomaticMembersAction a)
    {
        this.action = a;
    }

    /**
     * <p>
     * This method builds the dialog listing the automatic members in the
     * effective configuration in its own thread.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#construct()
     */
    public Object construct()
    {
        // The bar is shown before the try, so it is on even if reading the list fails. finished()
        // turns it off in both cases.
        action.panel.showProgressBar(true);

        try
        {
            // The automatic members come from getImplicitList(). Any failure in reading them or in
            // building the dialog ends in the catch below.
            Collection list = ADConfig.getInstance().getImplicitList();
            // Unlike the print workers, this passes false as the second argument, and the title is
            // a fixed string rather than a resource.
            PrintConfigurationDialog dialog = new PrintConfigurationDialog(action.panel.getParentFrame(), false, action.panel
                .getDetails(list), "Automatic Members in Effective Configuration");

            return dialog;
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            action.panel.displayException(action.panel.getParentContainer(), e1.getMessage(),
                "Error getting automatic members", e1);
        }

        // This is reached only after a caught failure.
        return null;
    }

    /**
     * <p>
     * This method displays the dialog when the thread has completed.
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
