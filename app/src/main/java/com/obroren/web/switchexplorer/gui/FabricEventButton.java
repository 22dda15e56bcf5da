/*
 * Runs a toolbar button that opens and reuses one Fabric Events window per button. The first click
 * builds an EventWindow over the shared EventModel and ties it to the FabricEventsPoller for this
 * instance for filter changes, refresh and poll completion. It also ties the window to the
 * EventExceptionModel for the error message, then marks the window busy and starts a poll. Later
 * clicks restore and raise the existing window, and closing or restoring the window discards it so
 * a fresh one is built.
 */
package com.obroren.web.switchexplorer.gui;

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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class FabricEventButton extends JButton implements MouseListener,ActionListener {
    EventWindow eventWindow = null;
    private EventModel eventModel = null;
    private EventExceptionModel eventExceptionModel = null;
    private final static Cursor HAND_CURSOR = new Cursor (Cursor.HAND_CURSOR);
    private final static Cursor DEFAULT_CURSOR = new Cursor (Cursor.DEFAULT_CURSOR);
    /**
     * The IP address passed in, used to pick the poller through FabricEventsPoller.getInstance.
     */
    String instanceId = null;
    /**
     * Keeps the exception and poll listeners from being registered more than once, even though
     * windows are rebuilt. The listeners read the eventWindow field, so they always act on the
     * current window or do nothing when there is none.
     */
    private boolean listenersAdded = false;
    public  FabricEventButton (String ipAddress,Icon icon,EventModel eventModel,EventExceptionModel eventExceptionModel) {
        super(icon);
        instanceId=ipAddress;
        this.eventModel = eventModel;
        this.eventExceptionModel = eventExceptionModel;
        addActionListener(this);  
        addMouseListener(this);  
        // This button's own listener only switches the cursor, and the second listener supplies
        // the rollover effect.
        addMouseListener(new RollOverEffectDisplayer(this));
    }
    
    public void actionPerformed(ActionEvent e) {
        if(eventWindow==null) {  
          final FabricEventsPoller eventPoller = FabricEventsPoller.getInstance(instanceId);  
            eventWindow = new EventWindow("Fabric Events",eventModel,true,true) {            
            public void showErrorDetail() {
              showEventsException();
            }
      
            // Marks the window busy and polls again, and the poll listener sets it back to normal.
            public void refresh() {
              eventWindow.setBusy();
              FabricEventsPoller.getInstance(instanceId).poll();
            }
            
          };              
          
          // Each rebuilt window registers the poller for filter changes again.
          eventWindow.addFilterChangeListener(eventPoller);
                
          eventWindow.addWindowListener(new WindowAdapter() {
              public void windowClosing(WindowEvent e) {
                  eventWindow.setVisible(false);
                  eventWindow.dispose();
                  // Clearing the field makes the next click build a fresh window.
                  eventWindow = null;
              }
              // Restoring a minimised window disposes it and replays a click, which rebuilds the
              // window and starts a new poll.
              public void windowDeiconified(WindowEvent e) {
                  eventWindow.setVisible(false);
                  eventWindow.dispose();
                  eventWindow = null;
                  actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"BUTTON_PRESSED"));
              }
          }); 
                  
          if (!listenersAdded) {
          listenersAdded = true;
          eventExceptionModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
              TableModel tm = (TableModel) e.getSource(); 
              if(eventWindow == null) {
                return;
              }
              // A non-empty exception table enables the error display, so 3 rows give "Events
              // could not be collected from 3 switches". An empty table clears the message.
              if(tm.getRowCount() != 0) {
                eventWindow.setErrorShowEnabled(true);
                eventWindow.setErrorMessage("Events could not be collected from " + eventExceptionModel.getRowCount()  +" switches");
              } else {
                eventWindow.setErrorShowEnabled(false);
                eventWindow.setErrorMessage("");
              }
                
            }
          }); 
          eventPoller.addPollListener(new FabricEventsPollListener() {
            // Each completed poll stamps the window with the current time and clears its busy
            // state.
            public void update() { 
              if(eventWindow!=null) {
                eventWindow.setLastTime(Calendar.getInstance().getTime());
                eventWindow.setNormal(); 
                }      
            }
          });
        
       
          }
          // A new window stays busy until the first poll reports back.
          eventWindow.setBusy(); 
          FabricEventsPoller.getInstance(instanceId).poll();  
       } else {
            // An existing window that is minimised is restored before it is shown.
            if (eventWindow.getState() == EventWindow.ICONIFIED) {
                eventWindow.setState(EventWindow.NORMAL);
            }            
        }
      
        eventWindow.display();
        eventWindow.toFront();
    }


    /**
     * Builds a modal dialog over eventWindow that lists the exception table above a Close button.
     * Because the dialog is modal, setVisible blocks until it is closed.
     */
    final void showEventsException() {
      final JTable table = new JTable(eventExceptionModel); 
      final JDialog exceptionDialog = new JDialog(eventWindow,"Failed to retrieve events from Switches",true);
      exceptionDialog.setSize(new Dimension(300,200));
      exceptionDialog.setLocationRelativeTo(eventWindow);
      exceptionDialog.getContentPane().setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      // REMAINDER puts the table and the button on separate rows. The table takes all extra space,
      // while the button keeps its natural size.
      constraints.gridwidth=GridBagConstraints.REMAINDER;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.insets = new Insets(2,2,2,2);
      constraints.fill = GridBagConstraints.BOTH;
      JScrollPane scrollPane = new JScrollPane(table);   
      exceptionDialog.getContentPane().add(scrollPane,constraints);
      JButton button = new JButton("Close");
      button.addActionListener(new ActionListener () {
        public void actionPerformed(ActionEvent e) {            
          exceptionDialog.dispose();
        }
      });
      
      constraints.weightx = 0;
      constraints.weighty = 0;
      constraints.fill = GridBagConstraints.NONE;
      exceptionDialog.getContentPane().add(button,constraints);
      
      exceptionDialog.setVisible(true);
      
    }
    
    public void mouseEntered(MouseEvent me) {
      setCursor(HAND_CURSOR);
    }
    
    public void mouseExited(MouseEvent me) {
      setCursor(DEFAULT_CURSOR);
    }
    public void mouseReleased(MouseEvent me) { }
    public void mouseClicked(MouseEvent me) {}
    public void mousePressed(MouseEvent me) {}
    
}
