package com.obroren.web.ad.view;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.dialog.CreateAdminDomain;

/**
 * <p>
 * This class is used to create the dialog that is used to create an Admin
 * Domain in its own thread.
 * </p>
 * 
 */
class NewADWorker extends SwingWorker
{

    private final NewADAction action;

    /**
     * <p>
     * This is the only constructor for this class. It takes the
     * {@link NewADAction} that generated this NewADWorker.
     * </p>
     * @param a
     *        The NewADAction
     */
    NewADWorker(NewADAction a)
    {
        this.action = a;
    }

    /**
     * <p>
     * This method instantiates the Dialog that will be used to create an Admin
     * Domain in its own thread.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#construct()
     */
    public Object construct()
    {
        try
        {
            // The bar is turned on inside the try, and the catch turns it off before reporting.
            action.panel.showProgressBar(true);

            CreateAdminDomain dialog = new CreateAdminDomain(action.panel.getParentFrame(),
                ResourceManager.getString("ADMainPanel.Create_AD_Title_Text"), action.panel
                    .getFabricTree());
            // The dialog gets the current AD tree before it is handed on to finished().
            dialog.setADTree(action.panel.adTreePanel.getTree());
            return dialog;
        }
        catch (Exception e1)
        {
            action.panel.showProgressBar(false);
            action.panel.displayException(action.panel.getParentContainer(), e1.getMessage(),
                ResourceManager.getString("ADMainPanel.Create_AD_Error_Title_Text"), e1);
            // A null result tells finished() that there is no dialog to show.
            return null;
        }
    }

    /**
     * <p>
     * This method retrieves the dialog, displays it and then updates the
     * details panel.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#finished()
     */
    public void finished()
    {
        action.panel.showProgressBar(false);
        if (get() != null)
        {
            CreateAdminDomain dialog = (CreateAdminDomain)get();
            // The details panel is updated only after showDialog() returns, and only when a dialog
            // was built.
            dialog.showDialog();
            action.panel.detailsPanel.updateValues();
        }
    }
}
