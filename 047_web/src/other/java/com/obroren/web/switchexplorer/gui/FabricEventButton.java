/*
 * Button that opens one event window for an instance's fabric events and keeps that window in step
 * with the instance's event poller. The first click builds the window from the remembered size and
 * location. It then hooks the poller and two window listeners to the window and starts a poll with
 * the window shown busy. Later clicks only restore an iconified window and bring it forward.
 * Closing the window clears the eventWindow field, so the next click builds a fresh one. The
 * exception-table and poll listeners are attached once per button and read whatever window the
 * field holds at the time.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.switchexplorer.job.FabricEventsPollListener;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.model.EventExceptionModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.TimeZone;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class FabricEventButton extends JButton implements MouseListener, ActionListener, SwitchTimeInfoListener {
	
	/**
	 * Null until the first click and again after FabricEventButtonWindowListener clears it on
	 * close; that listener reads and writes these package-visible fields directly.
	 */
	EventWindow eventWindow = null;
	EventModel eventModel = null;
	EventExceptionModel eventExceptionModel = null;

	private static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
	private static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
	
	String instanceId = null;
	/**
	 * Keeps window rebuilds from registering a second exception-table listener or poll listener,
	 * since both outlive any single window.
	 */
	private boolean listenersAdded = false;
	
	/**
	 * Filled when the window is iconified and reset to null on close; passed to the window
	 * constructor the next time a window is built.
	 */
	Point eventWindowLocation = null;
	Dimension eventWindowSize = null;
	
	/**
	 * First read from the shared handler, then overwritten by switchTimeInfoChanged and by each
	 * poll update.
	 */
	private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
	
	
	public FabricEventButton(String instanceId, Icon icon, EventModel eventModel, EventExceptionModel eventExceptionModel) {
		super(icon);

		this.instanceId = instanceId; 
		this.eventModel = eventModel;
		this.eventExceptionModel = eventExceptionModel; 
		// The button handles its own clicks; rollover visuals come from a separate listener
		// object.
		addActionListener(this);
		addMouseListener(new RollOverEffectDisplayer(this));
		
		init();
	}
	
	public void setEventWindowSize(Dimension size) {
		this.eventWindowSize = size;
	}
	public void setEventWindowLocation(Point location) {
		this.eventWindowLocation = location;
	}
		
	public void init() {
			// Registers this button with the shared handler so switchTimeInfoChanged receives
			// later time changes; the constructor calls this once.
			SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);

	}
	
	public void switchTimeInfoChanged(String switchTime, long inSeconds,
		TimeZone timeZone) {
		this.switchTime = switchTime;
	}	
	public void actionPerformed(ActionEvent ae) {
		if (eventWindow == null) {
			final FabricEventsPoller poller = FabricEventsPoller.getInstance(instanceId);
			eventWindow = new FabricEventButtonWindow(this, "Fabric Events", 
					eventModel, true, true, eventWindowSize, eventWindowLocation);
			// The poller listens to filter changes made in this window.
			eventWindow.addFilterChangeListener(poller);
			eventWindow.addWindowStateListener(new FabricEventButtonWindowStateListener(this));
			eventWindow.addWindowListener(new FabricEventButtonWindowListener(this));			
			if (!listenersAdded) {
			listenersAdded = true;
			// The message counts the rows of the exception model: 3 rows shows "Events could not
			// be collected from 3 switches", and 0 rows hides the error and blanks the message.
			eventExceptionModel.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					TableModel tableModel = (TableModel) e.getSource();
					// No window is open between a close and the next click, so changes arriving
					// then are ignored.
					if (eventWindow == null) {
						return;
					}
					if (tableModel.getRowCount() != 0) {
						eventWindow.setErrorShowEnabled(true);
						eventWindow.setErrorMessage("Events could not be collected from "
								+ eventExceptionModel.getRowCount()
								+ " switches");
					}
					else {
						eventWindow.setErrorShowEnabled(false);
						eventWindow.setErrorMessage("");
					}
					
				}
	
			});
			// After each poll, the window's last-time label is refreshed from the handler's latest
			// switch time and the busy state set below is cleared.
			poller.addPollListener(new FabricEventsPollListener() {

				public void update() {
					if (eventWindow != null) {
						switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
						eventWindow.setLastTime(switchTime);
						eventWindow.setNormal();
					}
				}
			});
			}
			// The window stays busy until the poll listener's update calls setNormal.
			eventWindow.setBusy();
			FabricEventsPoller.getInstance(instanceId).poll();
		} else if(eventWindow.getState() == JFrame.ICONIFIED){		
			eventWindow.setState(JFrame.NORMAL);			
		}

		// Runs for both new and existing windows, so every click ends with the window shown on
		// top.
		eventWindow.display();		
		eventWindow.toFront();
	
	}
	
	/**
	 * Lists the exception model's rows in a modal dialog centred on the event window; setVisible
	 * blocks until Close disposes the dialog.
	 */
	final void showEventsException(){
		JTable table = new JTable(eventExceptionModel);
		final JDialog exceptionDialog = new JDialog(eventWindow,"Failed to retrieve events from Switches", true);
		exceptionDialog.setSize(new Dimension(300,200));
		//Center the dialog on the parent frame
		exceptionDialog.setLocationRelativeTo(eventWindow);
		exceptionDialog.getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		// REMAINDER puts each added component on its own row, so the table sits above the Close
		// button.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.anchor = GridBagConstraints.CENTER;
		gc.weightx = 1.0D;
		gc.weighty = 1.0D;
		gc.insets = new Insets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.BOTH;
		exceptionDialog.getContentPane().add(new JScrollPane(table), gc);
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae){
						exceptionDialog.dispose();
					}
				});
		// Reset so the Close button keeps its natural size while the table takes all spare space.
		gc.weightx = 0.0D;
		gc.weighty = 0.0D;
		gc.fill = GridBagConstraints.NONE;
		exceptionDialog.getContentPane().add(closeButton, gc);
		exceptionDialog.setVisible(true);
	}
	
	/**
	 * Shows a hand cursor while the pointer is over the button, and the default cursor again on
	 * exit.
	 */
	public void mouseEntered(MouseEvent me) {
		setCursor(HAND_CURSOR);
	}

	public void mouseExited(MouseEvent me) {
		setCursor(DEFAULT_CURSOR);
	}

	public void mousePressed(MouseEvent me) {
	}

	public void mouseReleased(MouseEvent me) {
	}

	public void mouseClicked(MouseEvent me) {
	}

}
