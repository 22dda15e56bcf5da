/*
 * Shows a button that opens or raises a fabric events window for one instance id and keeps that
 * window fed by the id's shared FabricEventsPoller. Each window gets new table and poll listener
 * objects held in fields, and both close() and cleanUp() remove them, so they do not outlive the
 * window. The button itself serves as the window listener and window state listener. Polls run on
 * a new background thread. cleanUp detaches the button from the switch time handler, the poller,
 * the exception model and any open window.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.common.ui.components.BButton;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.model.EventExceptionModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JTable;

public class FabricEvents extends BButton
    implements MouseListener, ActionListener, SwitchTimeInfoListener,
               WindowListener, WindowStateListener
{
    /**
     * Non-null only while a window is open; close() sets it back to null.
     */
    private EventWindow eventWindow = null;
    private EventModel eventModel = null;
    private EventExceptionModel eventExceptionModel = null;
    private static final Cursor HAND_CURSOR =
        new Cursor(Cursor.HAND_CURSOR);
    private static final Cursor DEFAULT_CURSOR =
        new Cursor(Cursor.DEFAULT_CURSOR);
    private String instanceId = null; 
    private Point eventWindowLocation = null;
    private Dimension eventWindowSize = null;
    private String switchTime =
        SwitchTimeInfoHandler.getInstance().getSwitchTime();
    /**
     * Created for each window and removed on close or cleanUp; null means none is registered.
     */
    private FabricEventsTableModelListener tableModelListener;
    private PollListener pollListener;

    public FabricEvents(String instanceId, Icon icon, EventModel eventModel,
    		                 EventExceptionModel eventExceptionModel)
    {
        super(icon);
        this.instanceId = instanceId;
        this.eventModel = eventModel;
        this.eventExceptionModel = eventExceptionModel;
        addActionListener(this);
        init();
    }
    
    public void setEventWindowSize(Dimension size) {
    	eventWindowSize = size;
    }

    public void setEventWindowLocation(Point location) {
    	eventWindowLocation = location;
    }

    public void init()
    {
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
        // No window exists yet, so no listeners are registered.
        tableModelListener = null;
        pollListener = null;
    }

    public void switchTimeInfoChanged(String switchTime, long inSeconds,
                                      java.util.TimeZone timeZone)
    {
        this.switchTime = switchTime;
    }
    
    /**
     * The filter and window listeners are removed only if a window is still open; the poll and
     * table listeners are removed only when their fields are set.
     */
    public void cleanUp() {
        SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
        if(pollListener != null) {
            FabricEventsPoller poller = FabricEventsPoller.getInstance(instanceId);
            poller.removePollListener(pollListener);
        	if(eventWindow != null) {
        		eventWindow.removeFilterChangeListener(poller);
        	}        	
        }
        if(tableModelListener != null) {
            eventExceptionModel.removeTableModelListener(tableModelListener);
        }        
    	if(eventWindow != null) {
    		eventWindow.removeWindowListener(this);
    		eventWindow.removeWindowStateListener(this);
    	}
    }

    public void actionPerformed(ActionEvent ae)
    {
        // First click, or first click after close: build and wire a new window.
        if(eventWindow == null) 
        {
            final FabricEventsPoller poller = FabricEventsPoller.getInstance(instanceId);
            eventWindow = new EventWindow("Fabric Events", eventModel, true, true, eventWindowSize, eventWindowLocation) {
                public void showErrorDetail() {
                    showEventsException();
                }
                public void refresh() {
                    eventWindow.pollingStarted();
                    pollFabricEvents();
                    eventExceptionModel.fireTableDataChanged();
                }
                // Stops polling and unregisters this window's listeners before the normal close.
                // It then sets the field to null so the next click builds a new window, and clears
                // the shared event model.
                public void close() {
                    FabricEventsPoller poller =
                        FabricEventsPoller.getInstance(instanceId);
                    poller.stopPoll();
                    if(pollListener != null)
                        poller.removePollListener(pollListener);
                    if(tableModelListener != null)
                        eventExceptionModel.removeTableModelListener(tableModelListener);
                    pollListener = null;
                    tableModelListener = null;
                    super.close();
                    eventWindow = null;
                    eventModel.clear();
                }
            };
            // The button registers itself, so windowStateChanged, windowIconified and
            // windowClosing below handle this window's events.
            eventWindow.addFilterChangeListener(poller);
            eventWindow.addWindowStateListener(this);
            eventWindow.addWindowListener(this);
            // New listeners bound to this window, kept in fields so close and cleanUp remove
            // exactly these.
            tableModelListener = new FabricEventsTableModelListener(eventWindow,
                                                                    eventExceptionModel);
            eventExceptionModel.addTableModelListener(tableModelListener);
            pollListener = new PollListener(eventWindow);
            poller.addPollListener(pollListener);
            // Fires a change at once so the new table listener sees any exception rows already in
            // the model, before a poll finishes.
            eventExceptionModel.fireTableDataChanged();
            // Starts the poll in the background and puts the window in its polling state.
            pollFabricEvents();
            eventWindow.pollingStarted();
        }
        else if (eventWindow.getState() == Frame.ICONIFIED)
            eventWindow.setState(Frame.NORMAL);
        eventWindow.display();
        eventWindow.toFront();
    }

    private void pollFabricEvents() {
        // Each call starts its own thread, so a caller such as the Swing event thread handling a
        // click or refresh does not wait for poll to return; calls close together may run at the
        // same time.
        Thread t = new Thread() {
            public void run() {
                FabricEventsPoller.getInstance(instanceId).poll();
            }
        };
        t.start();
    }

    private void showEventsException() {
		final JTable table = new JTable(eventExceptionModel);
		final JDialog exceptionDialog = new JDialog(eventWindow,
		                              "Failed to retrieve events from Switches",
		                              true);
		exceptionDialog.setSize(new Dimension(300, 200));
		// Location is half the size difference between window and table: an 800x600 window and a
		// 300x200 table give (250, 200).
		Dimension frameSize = eventWindow.getSize();
		Dimension dlgPrefSize = table.getSize();
		int width = ((int) (frameSize.getWidth() - dlgPrefSize.getWidth())) / 2;
		int height = ((int) (frameSize.getHeight() - dlgPrefSize.getHeight())) / 2;
		exceptionDialog.setLocation(width, height);
		exceptionDialog.getContentPane().setLayout(new java.awt.GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		// REMAINDER ends the row after each component, so the table fills the top and the Close
		// button sits below it.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.anchor = GridBagConstraints.CENTER;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.insets = new java.awt.Insets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.BOTH;
		exceptionDialog.getContentPane().add(new javax.swing.JScrollPane(table), gc);
		javax.swing.JButton closeButton = new javax.swing.JButton("Close");
		closeButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						exceptionDialog.dispose();
					}
				});
		// Zero weights and NONE fill keep the Close button at its preferred size.
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		exceptionDialog.getContentPane().add(closeButton, gc);
		exceptionDialog.setVisible(true);
    }


    public void mouseEntered(MouseEvent me)
    {
        setCursor(HAND_CURSOR);
    }

    public void mouseExited(MouseEvent me)
    {
        setCursor(DEFAULT_CURSOR);
    }

    public void mousePressed(MouseEvent me)
    {
    }

    public void mouseReleased(MouseEvent me)
    {
    }

    public void mouseClicked(MouseEvent me)
    {
    }

	public void windowActivated(WindowEvent e) {		
	}
	public void windowClosed(WindowEvent e) {		
	}
	/**
	 * Closing from the title bar goes through the overridden close, so listeners are removed and
	 * the field is cleared.
	 */
	public void windowClosing(WindowEvent e) {
		eventWindow.close();
	}
	public void windowDeactivated(WindowEvent e) {		
	}
	public void windowDeiconified(WindowEvent e) {		
	}
	public void windowIconified(WindowEvent e) {
		// Stores the current bounds through the setters; they are passed to the constructor when
		// the next window is built.
		Point loc = eventWindow.getLocation();
		Dimension d = eventWindow.getSize();
		setEventWindowSize(d);
		setEventWindowLocation(loc);
	}
	public void windowOpened(WindowEvent e) {		
	}
	public void windowStateChanged(WindowEvent e) {
		// Restoring from iconified to maximized keeps the window maximized
		if (e.getOldState() == Frame.ICONIFIED && e.getNewState() == Frame.MAXIMIZED_BOTH) {
			// OR-ing in MAXIMIZED_BOTH keeps the other state bits and forces both axes maximized.
			eventWindow.setExtendedState(eventWindow.getExtendedState() | Frame.MAXIMIZED_BOTH);
		}
	}


}
