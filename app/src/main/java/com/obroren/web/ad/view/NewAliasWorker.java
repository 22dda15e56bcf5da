package com.obroren.web.ad.view;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.dialog.CreateADAlias;

/**
 * <p>
 * This class is used to create the dialog that will be used to create new
 * aliases in its own thread.
 * </p>
 * 
 */
class NewAliasWorker extends SwingWorker
{

    private final NewAliasAction action;

    /**
     * <p>
     * This is the only constructor for this class. It takes the
     * {@link NewAliasAction} that created this NewAliasWorker.
     * </p>
     * @param a
     *        The NewAliasAction
     */
    NewAliasWorker(NewAliasAction a)
    {
        this.action = a;
    }

    /**
     * <p>
     * This method instantiates the dialog in its own thread.
     * </p>
     * @see com.obroren.common.ui.util.SwingWorker#construct()
     */
    public Object construct()
    {
        try
        {
            action.panel.showProgressBar(true);
            CreateADAlias dialog = new CreateADAlias(action.panel.getParentFrame(),
                ResourceManager.getString("ADMainPanel.Create_Alias_Title_Text"), action.panel
                    .getFabricTree());
            // The dialog gets the current AD tree before it is handed on to finished().
            dialog.setADTree(action.panel.adTreePanel.getTree());
            return dialog;
        }
        catch (Exception e1)
        {
            action.panel.showProgressBar(false);
            action.panel.displayException(action.panel.getParentContainer(), e1.getMessage(),
                ResourceManager.getString("ADMainPanel.Create_Alias_Error_Title_Text"), e1);
            // A null result tells finished() to skip the dialog and the details update.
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
            CreateADAlias dialog = (CreateADAlias)get();
            // updateValues() runs only after setVisible(true) returns, and only when a dialog was
            // built.
            dialog.setVisible(true);
            action.panel.detailsPanel.updateValues();
        }
    }

}
