/*
 * Shows a button that opens, or brings back, one fabric events window for an instance id and keeps
 * that window fed by the shared FabricEventsPoller for that id. The first click builds the
 * EventWindow and makes the poller listen for its filter changes. On the first window only, it
 * also adds table and poll listeners; then it starts a poll and shows the window. Later clicks
 * restore and raise the same window. The eventWindow field is the shared state: closing the window
 * sets it to null along with the saved bounds, and the long-lived listeners check it for null
 * before touching it.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.switchexplorer.job.FabricEventsPollListener;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class FabricEventButton extends JButton
    implements MouseListener, ActionListener, SwitchTimeInfoListener
{
    /**
     * Non-null only while a window is open; actionPerformed uses null to decide whether to build a
     * new one.
     */
    private EventWindow eventWindow = null;
    private EventModel eventModel = null;
    private EventExceptionModel eventExceptionModel = null;
    private static final Cursor HAND_CURSOR =
        new Cursor(Cursor.HAND_CURSOR);
    private static final Cursor DEFAULT_CURSOR =
        new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * Key passed to FabricEventsPoller.getInstance, so every poller call in this class reaches the
     * same poller.
     */
    private String instanceId = null; 
    /**
     * Set on the first window, so the table and poll listeners are added once per button, not once
     * per window; they read eventWindow when they run and so act on whichever window is current.
     */
    private boolean listenersAdded = false;
    /**
     * Passed to the EventWindow constructor when a window is built; set through the setters and on
     * iconify, and cleared when the window closes.
     */
    private Point eventWindowLocation = null;
    private Dimension eventWindowSize = null;
    /**
     * Seeded from the handler at construction, then replaced by switchTimeInfoChanged and by each
     * poll update.
     */
    private String switchTime =
        SwitchTimeInfoHandler.getInstance().getSwitchTime();

    public FabricEventButton(String instanceId, Icon icon, EventModel eventModel,
    		                 EventExceptionModel eventExceptionModel)
    {
        super(icon);
        this.instanceId = instanceId;
        this.eventModel = eventModel;
        this.eventExceptionModel = eventExceptionModel;
        // The button is its own action listener, so a click goes to actionPerformed.
        addActionListener(this);
        addMouseListener(new RollOverEffectDisplayer(this));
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
        // Registers with the shared handler so switchTimeInfoChanged keeps switchTime current.
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    public void switchTimeInfoChanged(String switchTime, long inSeconds,
                                      java.util.TimeZone timeZone)
    {
        this.switchTime = switchTime;
    }

    public void actionPerformed(ActionEvent ae)
    {
        // First click, or first click after the window was closed: build and wire a new window.
        if(eventWindow == null) 
        {
            FabricEventsPoller poller = FabricEventsPoller.getInstance(instanceId);
            // Hooks of the new window: the error detail opens the exception dialog, refresh polls
            // again and re-fires the exception table so the error line is recomputed, and close
            // stops polling before the normal close.
            eventWindow = new EventWindow("Fabric Events", eventModel, true, true, eventWindowSize, eventWindowLocation) {
                public void showErrorDetail() {
                    showEventsException();
                }
                public void refresh() {
                    eventWindow.pollingStarted();
                    FabricEventsPoller.getInstance(instanceId).poll();
                    eventExceptionModel.fireTableDataChanged();
                }
                public void close() {
                    FabricEventsPoller.getInstance(instanceId).stopPoll();
                    super.close();
                }
            };
            // The poller is told of filter changes made in this window.
            eventWindow.addFilterChangeListener(poller);
            eventWindow.addWindowStateListener(new WindowAdapter() {
                public void windowStateChanged(WindowEvent e) {
                    // Restoring from iconified to maximized keeps the window maximized
                    if (e.getOldState() == Frame.ICONIFIED && e.getNewState() == Frame.MAXIMIZED_BOTH) {
                        // OR-ing in MAXIMIZED_BOTH keeps the other state bits and forces both axes
                        // maximized.
                        eventWindow.setExtendedState(eventWindow.getExtendedState() | Frame.MAXIMIZED_BOTH);
                    }
                }
            });
            eventWindow.addWindowListener(new WindowAdapter() {
            	public void windowClosing(WindowEvent e) {
            		// Hides and disposes the window, then clears the field, the saved bounds and
            		// the event filter, so the next click starts from defaults.
            		eventWindow.setVisible(false);
            		eventWindow.dispose();
            		eventWindow = null;
            		eventWindowSize = null;
            		eventWindowLocation = null;
            		eventModel.setEventFilter(null);
            	}
            	public void windowIconified(WindowEvent e) {
            		// Remembers the window's position and size through the public setters.
            		Point loc = eventWindow.getLocation();
            		Dimension d = eventWindow.getSize();
            		setEventWindowSize(d);
            		setEventWindowLocation(loc);
            	}
            	public void windowDeiconified(WindowEvent e) {
            	}
            });
            if (!listenersAdded) {
            listenersAdded = true;
            // Recomputes the error line whenever the exception table changes: with 3 rows the
            // message reads "Events could not be collected from 3 switches" and error detail is
            // enabled; with 0 rows both are cleared.
            eventExceptionModel.addTableModelListener(new TableModelListener() {
    			public void tableChanged(TableModelEvent e) {
    				TableModel tableModel = (TableModel) e.getSource();
    				// The listener outlives any one window, so changes made while no window is
    				// open are ignored.
    				if (eventWindow == null) {
    					return;
    				}
    				if (tableModel.getRowCount() != 0) {
    	                eventWindow.setErrorShowEnabled(true);
    	                eventWindow.setErrorMessage("Events could not be collected from " +
    	                                               eventExceptionModel.getRowCount() +
    	                                               " switches");
    				}
    				else {
	                    eventWindow.setErrorShowEnabled(false);
	                    eventWindow.setErrorMessage("");
    				}
    			}
          });
            poller.addPollListener(new FabricEventsPollListener() {
                public void update() {
                	if (eventWindow != null) {
	                    // After each poll, fetches the latest switch time for the window's
	                    // last-time display and ends the polling indicator.
	                    switchTime =
	                        SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
	                    eventWindow.setLastTime(switchTime);
	                    eventWindow.pollingComplete();
                	}
                }
                public void switchPolled(SwitchModel model) { }
            });
            }
            // Starts a poll for the new window, then puts the window in its polling state.
            FabricEventsPoller.getInstance(instanceId).poll();
            eventWindow.pollingStarted();
        }
        else if (eventWindow.getState() == Frame.ICONIFIED)
            eventWindow.setState(Frame.NORMAL);
        // Runs for both new and existing windows; an iconified window is first set back to NORMAL.
        eventWindow.display();
        eventWindow.toFront();
    }
    
    private void showEventsException() {
		// Builds a modal dialog listing the exception rows; setVisible does not return until Close
		// disposes the dialog.
		final JTable table = new JTable(eventExceptionModel);
		final JDialog exceptionDialog = new JDialog(eventWindow,
		                              "Failed to retrieve events from Switches",
		                              true);
		// A 300x200 dialog centred on the event window.
		exceptionDialog.setSize(new Dimension(300, 200));
		exceptionDialog.setLocationRelativeTo(eventWindow);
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
		// Zero weights and NONE fill keep the Close button at its preferred size instead of
		// stretching like the table.
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		exceptionDialog.getContentPane().add(closeButton, gc);
		exceptionDialog.setVisible(true);
    }


    public void mouseEntered(MouseEvent me)
    {
        // Hand cursor while the pointer is over the button, default cursor again on exit.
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

}
