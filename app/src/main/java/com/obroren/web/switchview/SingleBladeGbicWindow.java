/*
 * Builds a fixed-size window holding one tab per PortStatusModel. Each tab is a PortView wired to
 * the loop-command listener and to three parsers, created once from the code base URL and shared
 * by all tabs. Changing tabs deactivates the PortView last shown and activates the newly selected
 * one; lastSelectedPort remembers which tab to deactivate. The constructor stores its arguments
 * before calling jbInit, because jbInit reads them.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This dialog presents tabbed views of port status and GBIC
 * for the selected port
 */
public class SingleBladeGbicWindow extends GbicWindow {

  private URL urlCodeBase;
  private String switchName;

  private PortStatusModel[] portModels;

  /**
   * Starts at 0, matching the first tab, which JTabbedPane selects when tabs are first added.
   */
  private int lastSelectedPort=0;
  private int maxPorts=0;
/**
 *  Port tabs.
 */
  private JTabbedPane portsPane;


/**
 *  Creates the window with one tab per port model.
 */
  public SingleBladeGbicWindow(String swname,URL url,PortLoopCmdListener loopListener,PortStatusModel[] portModels) {

    this.switchName = swname;
    this.urlCodeBase = url;
    this.portModels = portModels;
    this.loopCmdListener = loopListener;
    // Exceptions from jbInit are printed and not rethrown, so the constructor still returns.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
	}

  private void jbInit() throws Exception {

    // One parser of each kind serves every tab built below.
    this.portStatParser = new PortStatisticParser(urlCodeBase);
    this.portGbicParser = new PortGbicParser(urlCodeBase);
    this.portLoopParser = new PortLoopParser(urlCodeBase);

// Initialize pannel.
    JPanel wpan=new JPanel(new BorderLayout());
    wpan.setPreferredSize(new Dimension(590,393));

// Buld tabbed pane.
    portsPane=new JTabbedPane();
    // An empty portModels array gives a pane with no tabs.
    int ln =this.portModels.length;

    for (int i=0;i<ln;i++)  {
      PortView pview=new PortView(this.portModels[i]);
      pview.setParser(this.portStatParser);
      pview.setParser(this.portGbicParser);
      pview.setParser(this.portLoopParser);
      pview.addPortLoopCmdListener(loopCmdListener);
      // Tab titles are the array index as text, so the first port's tab is titled 0.
      portsPane.add(pview,String.valueOf(i));
    }

    // Added only after the tabs exist, so the selection made while tabs are added does not run
    // portsStateChanged during construction.
    portsPane.addChangeListener(
      new ChangeListener() {
        public void stateChanged(ChangeEvent ev) {
          portsStateChanged(ev);
        }}
      );
    wpan.add(portsPane,BorderLayout.CENTER);

// Center content.
    wpan.add(new JPanel(), BorderLayout.EAST);
    wpan.add(new JPanel(), BorderLayout.WEST);

    this.setSize(new Dimension(600,422));

    this.addWindowListener(
      new WindowAdapter() {
        public void windowClosing(WindowEvent ev) {
          this_windowClosing(ev);
        }
      }
    );
    getContentPane().setBackground(SystemColor.control);
    getContentPane().add(wpan, BorderLayout.CENTER);

    this.setTitle("Port Information for " + this.switchName);
    this.setResizable(false);
    this.pack();
	}


  /**
   * Finds the tab leaving view through lastSelectedPort, not through the event. Moving from tab 2
   * to tab 5, for example, deactivates 2, records 5, then activates 5.
   */
  private void portsStateChanged(ChangeEvent e) {
    ((PortView)portsPane.getComponentAt(this.lastSelectedPort)).deactivate();
    lastSelectedPort=this.portsPane.getSelectedIndex();
    ((PortView)portsPane.getSelectedComponent()).activate();
  }

  /**
   * Choosing an index other than the current one fires portsStateChanged through the change
   * listener.
   */
  public void setSelectedIndex(int ind) {
    this.portsPane.setSelectedIndex(ind);
  }

}
