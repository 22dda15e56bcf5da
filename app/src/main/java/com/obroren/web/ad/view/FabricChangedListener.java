package com.obroren.web.ad.view;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.ad.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * <p>
 * This class is an {@link ActionListener} that will be called when the fabric
 * data has changed.
 * </p>
 * 
 */
class FabricChangedListener implements ActionListener
{

    final ADMainPanel panel;

    /**
     * <p>
     * This is the only constructor for this class which takes a reference to the
     * Admin Domain Main Panel {@link ADMainPanel}.
     * </p>
     * @param pnl
     *        The ADMainPanel that is to be refreshed.
     */
    FabricChangedListener(ADMainPanel pnl)
    {
        this.panel = pnl;
    }

    /**
     * <p>
     * This method will be called when the fabric data has changed. It asks the
     * user whether to refresh the Fabric data and, if so, refreshes it in its
     * own thread.
     * </p>
     * @param e
     *        The action event that triggered this listener.
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {

        String message = "The fabric data has been changed.\nDo you want to refresh the fabric data now?";

        int choice = JOptionPane.showConfirmDialog(panel.getParentContainer(), message, "Fabric Data Changed",
            JOptionPane.YES_NO_CANCEL_OPTION);

        // Only an explicit Yes refreshes. No, Cancel and closing the dialog all leave the fabric
        // data as it is.
        if (choice != JOptionPane.YES_OPTION) return;

        // The refresh runs in a worker so the listener returns right after the user's answer.
        SwingWorker worker = new SwingWorker()
        {

            public Object construct()
            {
                try
                {

                    panel.refreshFabric();
                }
                catch (Exception e1)
                {

                    e1.printStackTrace();
                    String message = "Refresh failed.\n" + e1.getMessage();
                    // The bar is hidden before the error dialog so it does not stay up while the
                    // message is read. finished() hides it again afterwards.
                    panel.showProgressBar(false);
                    panel.displayException(message, ResourceManager.getString("ADMainPanel.Refresh_Fabric_Error_Text"),
                        e1);
                }

                // Nothing is handed to finished(). The worker is run only for the refresh itself.
                return null;
            }

            public void finished()
            {
                // This runs after both the success path and the failure path.
                panel.showProgressBar(false);
            }
        };
        worker.start();
    }
}
