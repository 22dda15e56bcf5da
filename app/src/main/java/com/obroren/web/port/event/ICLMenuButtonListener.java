/*
 * Routes port menu and button actions by their action command, compared without regard to case.
 * View Details and any unrecognized command run on the calling thread through viewDetailsAction
 * and doAction, while the six port commands are mapped to an action number and run on a
 * SwingWorker thread. Subclasses supply the behaviour by overriding the empty protected hooks.
 * Exceptions from either path go to parentFrame.handleError, so parentFrame is expected to be set
 * before an action arrives.
 */
package com.obroren.web.port.event;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.port.view.ICLAdminWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class ICLMenuButtonListener implements ActionListener {
    /**
     * Last command and event received; both are overwritten by each click.
     */
    private String actionCommand = "";

    private ActionEvent event;

    /**
     * Action numbers used only as switch keys inside the worker.
     */
    private final static int PORT_ENABLE_ACTION = 0;

    private final static int PORT_DISABLE_ACTION = 1;

    private final static int PORT_PERSIST_ENABLE_ACTION = 2;

    private final static int PORT_PERSIST_DISABLE_ACTION = 3;

    private final static int PORT_RENAME_ACTION = 4;

    private final static int PORT_AUTHENTICATE_ACTION = 5;

    /**
     * Starts at a value that matches no case; each port command overwrites it before a worker is
     * created.
     */
    private int actionNum = 100;

    public ICLAdminWindow parentFrame = null;

    public ICLMenuButtonListener() {
    }

    public void actionPerformed(ActionEvent ae) {
        actionCommand = ae.getActionCommand();
        event = ae;
        try {
            if (actionCommand.equalsIgnoreCase("View Details")) {
                viewDetailsAction(event);
            } else if (actionCommand.equalsIgnoreCase("Enable Port")
                    || actionCommand.equalsIgnoreCase("Disable Port")
                    || actionCommand.equalsIgnoreCase("Persistent Enable")
                    || actionCommand.equalsIgnoreCase("Persistent Disable")
                    || actionCommand.equalsIgnoreCase("Rename")
                    || actionCommand.equalsIgnoreCase("Re-Authenticate")) {

                // The outer test guarantees that exactly one of these six commands matches, so
                // actionNum is always set for this click.
                if (actionCommand.equalsIgnoreCase("Enable Port")) {
                    actionNum = PORT_ENABLE_ACTION;
                }
                if (actionCommand.equalsIgnoreCase("Disable Port"))
                    actionNum = PORT_DISABLE_ACTION;
                if (actionCommand.equalsIgnoreCase("Persistent Enable"))
                    actionNum = PORT_PERSIST_ENABLE_ACTION;
                if (actionCommand.equalsIgnoreCase("Persistent Disable"))
                    actionNum = PORT_PERSIST_DISABLE_ACTION;
                if (actionCommand.equalsIgnoreCase("Rename"))
                    actionNum = PORT_RENAME_ACTION;
                if (actionCommand.equalsIgnoreCase("Re-Authenticate"))
                    actionNum = PORT_AUTHENTICATE_ACTION;

                // Run the port action off the event thread
                SwingWorker worker = new SwingWorker() {

                    // Copies of the event and actionNum fields, taken on the calling thread when
                    // this worker is created, so later clicks do not change them.
                    private final ActionEvent event = ICLMenuButtonListener.this.event;

                    private final int actionNum = ICLMenuButtonListener.this.actionNum;

                    // Runs on the worker thread and reads the copies taken above.
                    public Object construct() {
                        try {
                            switch (actionNum) {
                            case PORT_ENABLE_ACTION:
                                enablePort(event);
                                break;
                            case PORT_DISABLE_ACTION:
                                disablePort(event);
                                break;
                            case PORT_PERSIST_ENABLE_ACTION:
                                persistentEnablePort(event);
                                break;
                            case PORT_PERSIST_DISABLE_ACTION:
                                persistentDisablePort(event);
                                break;
                            case PORT_RENAME_ACTION:
                                renamePort(event);
                                break;
                            case PORT_AUTHENTICATE_ACTION:
                                authenticatePort(event);
                                break;
                            default:
                                break;
                            }
                        } catch (Exception ex) {
                            // Errors on the worker thread are reported here, on that thread; the
                            // outer catch only sees failures on the calling thread.
                            parentFrame.handleError(ex);
                        }
                        return null;
                    }

                    // Comes here after completion of thread
                    public void finished() {
                    }

                };
                // start returns at once, so the port action runs while the calling thread goes on;
                // finished does nothing once the action ends.
                worker.start();
            } else {
                // Any other command goes to doAction on the calling thread.
                doAction(event);
            }

        } catch (Exception ex) {
            parentFrame.handleError(ex);
        }
    }

    // Subclasses have to add functionality in one of the following methods

    protected void doAction(ActionEvent ae) {
    }

    protected void renamePort(ActionEvent ae) {
    }

    protected void viewDetailsAction(ActionEvent ae) {
    }

    protected void enablePort(ActionEvent ae) {
    }

    protected void disablePort(ActionEvent ae) {

    }

    protected void persistentEnablePort(ActionEvent ae) {

    }

    protected void persistentDisablePort(ActionEvent ae) {

    }

    protected void authenticatePort(ActionEvent event) {
    }

}
