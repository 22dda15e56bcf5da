/*
 * Shows the HA detail table for one chassis, either as an applet or as a standalone frame started
 * from main. makeContentPane builds a title, a read-only table backed by HaDetailModel, a Refresh
 * button and a message area, and registers this object for the model's error events. Each
 * collection starts a new HaDetailCollector thread with the current table, model and docBase. That
 * thread later fills the table and reports failures, which arrive here through
 * haDetailErrorHappened and appear in the message area.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class HaDetailInfo extends JApplet implements HaDetailErrorListener {
    JFrame frame;
    /**
     * Holds the most recent collector thread; each collection replaces it with a new one.
     */
    volatile Thread collectorThread = null;
    URL docBase;
    String chassisName;
    
    JTable table;
    HaDetailModel  model;
    JTextArea errTextArea;
    
    // Need this indicator if run as application
    private boolean isApplet;   
    
    //Construct the applet
    public HaDetailInfo() {
      // The applet path passes null here; init later fills in chassisName and docBase from the
      // applet parameters.
      this(true, null, null);
    }
    
    public HaDetailInfo(boolean isApp, String chassisName, URL docbase) {
      isApplet = isApp;
      // The client property is set only when running as an applet.
      if(isApplet) {
  	    JRootPane rootPane = this.getRootPane();
  	    rootPane.putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
      }
      this.chassisName = chassisName;
      docBase = docbase;
    }
    
    /**
     * The standalone path has no applet lifecycle to call start, so this method shows the frame
     * and begins collecting immediately.
     */
    public JFrame createFrame() {
      frame = new JFrame("High Availability");
      frame.getContentPane().add(makeContentPane(), BorderLayout.CENTER);
	  frame.pack();
	  frame.setVisible(true);
	  startDataCollect();
	  return frame;
    }
    
    /**
     * Runs on the event thread, because the collector posts setErrorString through invokeLater and
     * the model notifies listeners synchronously.
     */
    public void haDetailErrorHappened(final HaDetailErrorEvent e) {
      errTextArea.setText(e.getString());
    }
    
    
    public void init() {
      chassisName = getParameter("chassisname");
      docBase = getDocumentBase();
      // Collection is not started here; the applet's start call does that.
      getContentPane().add(makeContentPane(), BorderLayout.CENTER);
    }
    
    public static void main(String[] args) {
        // Expects at least two arguments: the chassis name, then the base URL that haDetail.html
        // is resolved against.
        System.out.println(args[0] + " " + args[1]);
        try {
          URL url = new URL(args[1]);
          final JFrame frame = (new HaDetailInfo(false, args[0], url)).createFrame();
          frame.addWindowListener(new WindowAdapter() {
             public void windowClosing(WindowEvent e) {
               frame.setVisible(false);
               frame.dispose();
             } 
          });
        }
        catch(MalformedURLException e) {
          e.printStackTrace();
        }
    }  
    
    public Container makeContentPane() {
      // This method builds the whole content pane hierarchy
	  JComponent c = null;
      Container ece = new JPanel(new BorderLayout(), true);

      c = new JLabel("HA Detail Info for " + chassisName);
      ((JLabel)c).setHorizontalAlignment(JLabel.CENTER);
      ece.add(c, BorderLayout.NORTH);

   	  Container ecePanel = new JPanel(new BorderLayout(), true); 

	  // Starts with two empty rows until the first fetch replaces the data.
	  model = new HaDetailModel(HaDetailModel.columnNames, 2);
      table = new JTable(model);
      
      DefaultTableCellRenderer tableCellRenderer =
            (DefaultTableCellRenderer) table.getDefaultRenderer(String.class);
      tableCellRenderer.setHorizontalAlignment(JLabel.CENTER);
      
      
      Dimension dim = table.getPreferredScrollableViewportSize();
      // The width grows by 100 and the height shrinks by 300. With JTable's default of 450 by 400,
      // for example, the viewport becomes 550 by 100.
      dim.setSize(dim.width + 100, dim.height - 300);
      table.setPreferredScrollableViewportSize(dim);
      
      JScrollPane scrollPane = new JScrollPane(table);                           
      ecePanel.add(scrollPane, BorderLayout.CENTER);

      
      c = new JPanel(true);

      JButton refreshBtn = new JButton("Refresh");
      refreshBtn.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          // Clears old messages first, so anything shown afterwards belongs to this refresh.
          errTextArea.setText(null);
          startDataCollect();
        }
      });

      c.add(refreshBtn);
      
      ecePanel.add(c, BorderLayout.SOUTH);
      ece.add(ecePanel, BorderLayout.CENTER);
      
	  c = new JPanel(new BorderLayout(), true);
      c.setBorder(new TitledBorder("Message"));
      errTextArea = new JTextArea();
      errTextArea.setLineWrap(true);
      errTextArea.setWrapStyleWord(true);
      errTextArea.setEditable(false);
      errTextArea.setRows(2);
      JScrollPane msgTextAreaSP = new JScrollPane(errTextArea);
      c.add(msgTextAreaSP, BorderLayout.CENTER);

	  ece.add(c, BorderLayout.SOUTH);
	  
	  // The message area is created above, so it exists before any error event can reach
	  // haDetailErrorHappened.
	  model.addErrorListener(this);
	  
      return ece;
    }

	/**
	 * Each applet start launches a new collector thread.
	 */
	public void start() {
	  startDataCollect();
	}

  	private void startDataCollect () {
	  collectorThread = new Thread(new HaDetailCollector(table, model, docBase));
	  collectorThread.start();
	}
	
	public void stop() {
	  // This only drops the reference; a collector that is already running still finishes and
	  // posts its results.
	  collectorThread = null;
	}
}
