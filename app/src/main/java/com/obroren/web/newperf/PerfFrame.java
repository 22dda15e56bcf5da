/*
 * Main performance-monitor frame: it loads switch data at construction, puts the menu bar on the
 * host applet, and manages up to eight graph panels, each in its own internal frame on the
 * applet's desktop pane. Graph menu items either load a graph directly or open a data-entry dialog
 * whose OK listener calls loadGraph. loadGraph initialises the panel on a worker thread, then
 * addPanel registers it in m_panels, m_zoomFrames and the Window menu; PanelFrameCloseListener
 * undoes all three when that frame closes. The helper threads and listeners of this package read
 * and write those fields directly. Switch-status IllegalStateExceptions become messages or a call
 * to handleConnectionLost, which closes the applet only once.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.hc.SwType;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class PerfFrame extends javax.swing.JInternalFrame
                                    implements PerfConstants, PerfContext {

  // menu items
  private static final String MNU_SAVE      = "Save Current Canvas Configuration";
  private static final String MNU_LIST      = "Display Canvas Configurations...";
  private static final String MNU_ACTIVE    = "Display Resource Usage...";
  private static final String MNU_PRINTALL  = "Print All Graphs";

  private static final String MSG_NO_ALPA_CRC_ERROR_COUNTER = "This switch does not support CRC Error counter for ALPA.";
  private static final String MSG_MAXPANEL  = "You can only display a maximum of 8 performance \n" +
          "graphs simultaneously. In order to add a new one,\n" +
          "please close an existing graph.";

  // constants
  private static final int xOffset = 30;
  private static final int yOffset = 42;

  // refs to the main entry
  private PerfMonitorApplet   m_app;

  // refs to document data
  private SwitchData          m_data;
  private DocFactory          m_df;
  private PortFactory         m_pf;

  // internal objects
  ArrayList<Object> m_panels = new ArrayList<Object>(8);
  /**
   * Maps each panel in m_panels to the JInternalFrame that shows it; every lookup by panel goes
   * through this map.
   */
  HashMap         m_zoomFrames = new HashMap();
  private JFrame  m_canvasList;

  private JMenu       m_menuWindow = null;
  /**
   * Window menu items keyed by each panel's menu key, so updateWindowListMenu can find the item to
   * remove when a graph closes.
   */
  private HashMap     menuMap = new HashMap();
  /**
   * Incremented under the frame's lock once per successfully initialised graph, which gives each
   * panel a distinct menu key.
   */
  private int         menuKeyCounter;
  ResourceUsageFrame  m_activeFrame;
  CanvasListFrame     m_canvasFrame;

  /**
   * The data-entry dialog opened last; the anonymous OK listeners below read slot, port and the
   * other inputs through this field, not through a captured local.
   */
  private PerfDataEntryDlg  dlgDataEntry = null;
  /**
   * Set once handleConnectionLost has shown its dialog and closed the applet, after which further
   * calls return at once.
   */
  private boolean isDestroyRequestSent = false;
  /**
   * True while a graph data-entry dialog is open; cleared on OK, Cancel, close or a load failure.
   */
  private boolean supressCheckSwitchStatusDlg = false;
  /**
   * Per-group polling periods, starting as a copy of the defaults so writes through setPerfRefRate
   * never change the shared constant array.
   */
  private int[] perfRefRates = DEFAULT_POLLING_RATES.clone();
  private int maxCanvasLimit = 20;
  private int maxPanelLimit = 8;
  /**
   * Number of graph loads that loadAllGraphs is still waiting for; each loader thread decrements
   * it when it finishes.
   */
  private int graphLoadingCount = 0;

  private static final String ERR_MSG_SAVE_CANVAS =
      "Failed to save the canvas data to the switch.";



  /**
   * constructor:
   * called by the main applet
   */
  public PerfFrame(PerfMonitorApplet app) {
    // Titled, neither resizable nor closable: the two flags are JInternalFrame's resizable and
    // closable arguments.
    super("Performance Monitor", false, false);

    m_app = app;

    m_df = DocFactory.getInstance(this, true);
    m_pf = PortFactory.getInstance(this);
    // The switch document and its client are fetched from the factory by the same id and linked to
    // this context, so basic switch information is loaded before init reads the switch name.
    m_data = (SwitchData)m_df.getDoc(18);
    SwitchDataClient c = (SwitchDataClient)m_df.getDocClient(18);
    c.setContext(this);
    m_data.setClient(c);
    m_data.getBasicSwitchInfo();
    try {
      // A failure to read port information is ignored, so the frame still opens.
      m_data.getPortInfo(true);
    }
    catch (Exception e) {}

    init();
  }


  public PerfMonitorApplet getApplet() {
    return m_app;
  }
  /**
   * initialize the perf frame
   */
  public void init() {

    // Each polling rate is read from its property, with the current value as fallback;
    // setPerfRefRate raises any value below 5 to 5.
    for (int i = 0; i < DEFAULT_POLLING_RATES.length; i++) {
      setPerfRefRate(i,
        WTProperties.getPropInt(POLLING_PROPERTY_NAMES[i], getPerfRefRate(i)));  
    }

    setMaxCanvasLimit(WTProperties.getPropInt("PerfMonitor.General.MaxCanvasLimit", getMaxCanvasLimit()));
    setMaxPanelLimit(WTProperties.getPropInt("PerfMonitor.General.MaxGraphPanelLimit", getMaxPanelLimit()));

    setTitle("Performance Monitor " + m_data.getSwitchName());
    try {
      // The Metal look and feel is forced only when the OS name contains SUNOS, in any letter
      // case.
      if (getOSName().toUpperCase().indexOf("SUNOS") >= 0)
        UIManager.setLookAndFeel(new MetalLookAndFeel());
    }
    catch (UnsupportedLookAndFeelException ulfe){
    }

    constructMenus();
    setSize(760, 42);
    setVisible(false);
    // The frame itself stays hidden at a thin size; graphs appear as separate internal frames, and
    // a graph of type 2 is opened at start.
    loadGraph(new PerfGraphData(2));
  }

  public void tileAllGraphs() {
    int numWindows = m_panels.size();
    int[] xArr = new int[numWindows];
    int[] yArr = new int[numWindows];
    int[] widthArr = new int[numWindows];
    int[] heightArr = new int[numWindows];
    int availWidth = m_app.getWidth();
    // Sixteen pixels are kept off the applet height for the tiled area.
    int availHeight = m_app.getHeight() - 16;

    // Fewer than four panels stack in one full-width column; with 3 panels and an available height
    // of 600, each is 200 tall at y = 0, 200 and 400. With no panels the loops do nothing.
    if (numWindows < 4) {
      // arrange in one column
      for (int i = 0; i < numWindows; i++) {
        xArr[i] = 0;
        widthArr[i] = availWidth;
        heightArr[i] = availHeight / numWindows;
        if (i == 0)
          yArr[i] = 0;
        else
         yArr[i] = yArr[i - 1] + heightArr[i - 1];
      }
    }
    else {
      // arrange in two columns
      int mid = numWindows / 2;
      // The left column takes floor(n/2) panels and the right column the rest; with 5 panels and
      // height 600, mid = 2 and last = 3, so the left panels are 300 tall and the right ones 200.
      int last = numWindows - numWindows / 2;
      for (int i = 0; i < numWindows; i++) {
        xArr[i] = (i < mid) ? 0 : availWidth / 2;
        widthArr[i] = availWidth / 2;
        heightArr[i] = (i < mid) ? availHeight / mid : availHeight / last;
        if (i == 0 || i == mid)
          yArr[i] = 0;
        else
          yArr[i] = yArr[i - 1] + heightArr[i - 1];
      }
    }

    for (int i = 0; i < numWindows; i++) {
      PerfPanel p = (PerfPanel) m_panels.get(i);
      JInternalFrame f = (JInternalFrame) m_zoomFrames.get(p);
      // Iconified or maximized frames are restored first so the computed bounds become the visible
      // layout; a refused change is ignored.
      if (f.isIcon()) {
  try {
    f.setIcon(false);
  } catch (Exception e) {}
      }
      if (f.isMaximum()) {
  try {
    f.setMaximum(false);
  } catch (Exception e) {}
      }
      f.setLocation(xArr[i], yArr[i]);
      f.setSize(widthArr[i], heightArr[i]);
    }
    validate();
    repaint();
  }

  public void cascadeAllGraphs() {
    int numWindows = m_panels.size();

    if (numWindows == 0)
      return;

    for (int i = 0; i < numWindows; i++) {
        JPanel p = (JPanel) m_panels.get(i);
        JInternalFrame f = (JInternalFrame) m_zoomFrames.get(p);
        if (f.isIcon()) {
          try {
            f.setIcon(false);
          } catch (Exception e) {}
        }
        if (f.isMaximum()) {
          try {
            f.setMaximum(false);
          } catch (Exception e) {}
        }
        // Each frame is placed 30 pixels right and 42 down from the previous one at 630 by 400, so
        // the fourth (i = 3) lands at (90, 126); selecting each in turn leaves the last on top.
        f.reshape(i * xOffset, i * yOffset, 630, 400);
        try {
          f.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {}
    }
  }


  public void closeAllGraphs() {
    // disposing a frame removes its panel from m_panels, so the iterator is fetched anew
    for (Iterator iter = m_panels.iterator(); iter.hasNext(); iter = m_panels.iterator()) {
      PerfPanel p = (PerfPanel) iter.next();
      // exit stops the panel before its frame goes away; dispose fires internalFrameClosed, whose
      // PanelFrameCloseListener removes the panel from m_panels, which is why the loop always
      // fetches a new iterator.
      p.exit();
      JInternalFrame f = (JInternalFrame) m_zoomFrames.get(p);
      if (f != null)
        f.dispose();
    }
    // Clearing afterwards empties both collections whatever the listeners left behind.
    m_panels.clear();
    m_zoomFrames.clear();
  }

  public void dispose() {
    Debug.print("start perf frame dispose");
    // Graphs go first, then the resource usage and canvas list windows, and only then the frame
    // itself.
    closeAllGraphs();

    if (m_activeFrame != null) {
      Debug.print("disposing active frame");
      m_activeFrame.setVisible(false);
      m_activeFrame.dispose();
      m_activeFrame = null;
    }
    if (m_canvasFrame != null) {
      m_canvasFrame.setVisible(false);
      m_canvasFrame.dispose();
      m_canvasFrame = null;
    }
    super.dispose();
  }

  /**
   * create menus
   */
  private void constructMenus() {
    JMenuBar mb;
    JMenu menu;
    // Without the performance license the Advanced menu is not added, and its items are created
    // disabled as well.
    final boolean perfLicense = m_data.getPerfLicense();

    // menubar
    mb = new JMenuBar();
    // The menu bar is installed on the applet, not on this internal frame.
    m_app.setJMenuBar(mb);

    // file
    menu = new JMenu("File");
    menu.setMnemonic('F');
    mb.add(menu);

    addMenuItem(menu, MNU_LIST, 'L', true, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showCanvasList();
      }
    });

    addMenuItem(menu, MNU_SAVE, 'S', true, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doSaveCanvas();
      }
    });

    menu.addSeparator();

    addMenuItem(menu, MNU_PRINTALL, 'P', true, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doPrintAll();
      }
    });

    menu.addSeparator();

    addMenuItem(menu, "Close", 'C', true, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Disposing first closes every graph and auxiliary window; only then is the applet closed.
        PerfFrame.this.dispose();
        PerfFrame.this.m_app.close();
      }
    });

    // Performance Graphs
    JMenu sub;
    menu = new JMenu("Performance Graphs");
    menu.setMnemonic('G');
    mb.add(menu);

    JMenu basic = new JMenu("Basic Monitoring");
    basic.setMnemonic('B');

    JMenu advanced = new JMenu("Advanced Monitoring");
    advanced.setMnemonic('A');

    menu.add(basic);
    if (perfLicense)
      menu.add(advanced);

    addMenuItem(basic, REPORT_TITLE[0], 'P', true, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
 loadGraphWithBasicDlg(0);
      }
    });
    // The graph with title index 1 is offered only when the switch type is not REDHEAD, and the
    // blade aggregate graph only on chassis-based switches.
    if (getHardwareCapWrapper().getSwType() != SwType.REDHEAD) {
      addMenuItem(basic, REPORT_TITLE[1], 'A', true, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          loadGraph(new PerfGraphData(1));
        }
      });
    }
    if (isSwitchChassisBased()) {
      addMenuItem(basic, REPORT_TITLE[15], 'B', true,
                  new ActionListener() {
        public void actionPerformed(ActionEvent e) {
           loadBladeAggregateGraph();
        }
      });
    }
    addMenuItem(basic, REPORT_TITLE[2], 'O', true, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        loadGraph(new PerfGraphData(2));
      }
    });

    addMenuItem(basic, REPORT_TITLE[4], 'E', true,
                new ActionListener() {
      public void actionPerformed(ActionEvent e) {
  loadGraphWithBasicDlg(4);
      }
    });

    addMenuItem(basic, REPORT_TITLE[5], 'U', true, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        loadGraph(new PerfGraphData(5));
      }
    });

    addMenuItem(basic, REPORT_TITLE[8], 'N', true, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
  loadGraph(new PerfGraphData(8));
      }
    });

    // Advanced items are added only for hardware type 2 on non-REDHEAD switches; otherwise the
    // Advanced menu stays empty.
    if (m_data.getHardwareType() == 2 && getHardwareCapWrapper().getSwType() != SwType.REDHEAD) {
        addMenuItem(advanced, REPORT_TITLE[3],
                  'S', perfLicense, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            loadSidDidGraph();
          }
        });
        sub = new JMenu("SCSI Commands");
        sub.setMnemonic('C');
        advanced.add(sub);

        addMenuItem(sub, REPORT_TITLE[6],
                    'C', perfLicense, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            loadScsiLun(6);
          }
        });

        addMenuItem(sub, REPORT_TITLE[10],
                    'R', perfLicense, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            loadScsiLun(10);
          }
        });

        addMenuItem(sub, REPORT_TITLE[11],
                    'W', perfLicense, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            loadScsiLun(11);
          }
        });

        addMenuItem(sub, REPORT_TITLE[12],
                    'S', perfLicense, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            loadGraphWithBasicDlg(12);
          }
        });

        addMenuItem(sub, REPORT_TITLE[13],
                    'D', perfLicense, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            loadGraphWithBasicDlg(13);
          }
        });

        addMenuItem(sub, REPORT_TITLE[14],
                    'I', perfLicense, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            loadGraphWithBasicDlg(14);
          }
        });
        addMenuItem(advanced, REPORT_TITLE[7],
                  'I', perfLicense, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            loadGraphWithPortsConfigDlg(7);
          }
        });

        addMenuItem(advanced, REPORT_TITLE[9],
                    'L', perfLicense, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            loadAlpaErrorGraph();
          }
        });
    }

    // Window
    m_menuWindow = new JMenu("Window");
    m_menuWindow.setMnemonic('W');
    mb.add(m_menuWindow);

    addMenuItem(m_menuWindow, "Close All", 'S', true, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        closeAllGraphs();
      }
    });

    addMenuItem(m_menuWindow, "Cascade", 'C', true, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cascadeAllGraphs();
      }
    });

    addMenuItem(m_menuWindow, "Tile", 'T', true, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tileAllGraphs();
      }
    });

    // The separator divides the fixed window commands from the per-graph entries that
    // updateWindowListMenu appends below it.
    m_menuWindow.addSeparator();
  }

  private void addMenuItem(JMenu menu, String label, char mnemonic,
                           boolean enabled, ActionListener al) {
    JMenuItem item = new JMenuItem(label);
    item.setMnemonic(mnemonic);
    item.addActionListener(al);
    menu.add(item);
    // Enabled state is applied after the item is added; a false value shows the item greyed out.
    item.setEnabled(enabled);
  }

  private void setGraphLoadingCount(int graphLoadingCount) {
    this.graphLoadingCount = graphLoadingCount;
  }

  /**
   * Synchronized because notifyAll must hold the monitor that loadAllGraphs waits on; the count
   * never drops below zero.
   */
  private synchronized void decreaseGraphLoadingCount() {
    if (graphLoadingCount > 0)
      graphLoadingCount--;
    notifyAll();
  }

  public int getGraphLoadingCount() {
    return graphLoadingCount;
  }

  /**
   * Asks an EEMonitorRefClient for the monitors on the graph's launching-switch port and copies
   * the ref of the first one whose SID and DID both equal the graph's onto the graph data; no
   * match or a failed lookup leaves the ref unchanged.
   */
  private void setPreSetEERef(PerfGraphData gd) {
    EEMonitorRefClient ee = new EEMonitorRefClient(this);
    ArrayList ret = new ArrayList();

    try {
      ret = ee.getEEMonitors(PortFactory.
                                       getLaunchingSwitchPort(gd.getSlot(),
                                                              gd.getPort()));
    }
    catch (Exception e) {
      e.printStackTrace();
      return;
    }
    for (Iterator iter = ret.iterator(); iter.hasNext(); ) {
      EEMonitor eemc = (EEMonitor)iter.next();
       if (eemc.getSid().equals(gd.getSid()) &&
     eemc.getDid().equals(gd.getDid())) {
        gd.setRef(eemc.getRef());
        return;
       }
    }
  }

  public void loadAllGraphs(ArrayList aryPanel) {
  	// A list of more than eight graphs loads nothing and leaves the open graphs alone; otherwise
  	// every open graph is closed first.
  	if (aryPanel.size() > 8)
  		return;
  	
  	closeAllGraphs();
		// The count is set before any loader thread starts, so no decrement can happen against a
		// stale value.
		setGraphLoadingCount(aryPanel.size());
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    for (int i = 0, size = aryPanel.size(); i < size; i++) {
      // wait() releases this monitor so the loader threads can enter decreaseGraphLoadingCount.
      // Graph i is started before waiting until at least i loads have finished. Example with 3
      // graphs: i = 0 does not wait, i = 1 waits for the count to fall to 2, and i = 2 to 1; the
      // last load is not awaited.
      synchronized(this) {
        final PerfGraphData gd = (PerfGraphData) aryPanel.get(i);
        // Graphs of id 3 take their ref from the monitors currently on the switch before loading.
        if (gd.getGraphId() == 3)
          setPreSetEERef(gd);
        loadGraph(gd);
        // wait until the earlier graphs have finished loading
        while(getGraphLoadingCount() + i > aryPanel.size()) {
          try {
            wait();
          }
          catch (InterruptedException ex) {}
        }
      }
    }
  	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));  	
  }

	public void loadGraph(final PerfGraphData pgd) {
    // At eight open panels a message is shown and nothing is loaded; the check happens before the
    // panel is fetched.
    if (m_panels.size() == 8) {
      showException(PerfFrame.this, "You can only display a maximum of 8 performance \n" +
                    "graphs simultaneously. In order to add a new one,\n" +
                    "please close an existing graph.");
      return;
    }

    // The factory supplies the panel for the graph id, and the graph data is attached before
    // initialisation uses it.
    final PerfPanel pPanel = (PerfPanel) m_df.getDocPanel(pgd.getGraphId());
    pPanel.setGraphData(pgd);

    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    // myInit runs on its own thread, so the caller, often the event thread, is not blocked while
    // the graph loads.
    Thread t = new Thread(new Runnable() {
      public void run() {
        try {
          pPanel.myInit();
          // The lock on the frame keeps menu keys unique when several loader threads finish
          // together.
          synchronized (PerfFrame.this) {
            menuKeyCounter++;
            pPanel.setMenuKey(new Integer(menuKeyCounter));
          }

          addPanel(pPanel);
        }
        catch (Exception e) {
          e.printStackTrace();
          handleExceptionFromLoadGraphData(e, pgd.getGraphTitle());
        } finally {
        	PerfFrame.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        	decreaseGraphLoadingCount();
        }
      }
    });
    t.start();
  }


  /**
   * Closes any open data-entry dialog, then picks a message by exception type and status message,
   * and finally ends the status-dialog suppression and resets the cursor.
   */
  private void handleExceptionFromLoadGraphData(Exception e, String graphTitle) {

    if (dlgDataEntry != null) {
      dlgDataEntry.setVisible(false);
      dlgDataEntry.dispose();
      dlgDataEntry = null;
    }

    String exceptionMsg = e.getMessage();
    if (e instanceof IllegalStateException) {
      if (exceptionMsg.equals("SWITCH_STATUS_UNKNOWN")) {
        // For an unknown status the switch status is checked again now: 0 shows a load failure, 1
        // means the connection is lost, and any other result shows nothing.
        switch (SwitchHAMonitor.checkSwitchStatus()) {
          case 0:
            showException(PerfFrame.this, "Failed to load " + graphTitle + " Graph.");
            break;
          case 1:
            handleConnectionLost();
            break;
        }
      }
      else if (exceptionMsg.equals("SWITCH_STATUS_GOOD")) {
        showException(PerfFrame.this, "Failed to load " + graphTitle + " Graph.");
      }
      else if (exceptionMsg.equals("SWITCH_STATUS_BAD")) {
        handleConnectionLost();
      }
    }
    else {
      // Exceptions other than IllegalStateException show their own message under the graph title.
      showException(this, "Failed to load " + graphTitle + " Graph:\n" +
                    exceptionMsg);
    }

    setSupressCheckSwitchStatusDlg(false);
    setCursor(Cursor.getDefaultCursor());
  }


  private void loadGraphWithBasicDlg(final int id) {
    if (m_panels.size() == 8) {
      showException(PerfFrame.this, "You can only display a maximum of 8 performance \n" +
                    "graphs simultaneously. In order to add a new one,\n" +
                    "please close an existing graph.");
      return;
    }

    try {
      // Suppression stays on while the dialog is open; the OK listener or endSuppressionOnClose
      // turns it off.
      setSupressCheckSwitchStatusDlg(true);
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      dlgDataEntry = new PerfDataEntryDlg(getParentFrame(), this, id, false);

      // The listener runs when the dialog is confirmed and loads a graph of this id for the chosen
      // slot and port only if the input passed validation.
      dlgDataEntry.setPerfListener(
        new PerfListener() {
        public void perfActionPerformed() {
          if (dlgDataEntry.getValidated()) {
            Debug.print("slot = " + dlgDataEntry.getSlot());
            Debug.print("port = " + dlgDataEntry.getPort());
            loadGraph(new PerfGraphData(id,
                                        dlgDataEntry.getSlot(),
                                        dlgDataEntry.getPort()));
            setSupressCheckSwitchStatusDlg(false);
          }
        }});
      endSuppressionOnClose(dlgDataEntry);
      dlgDataEntry.setVisible(true);

      // The cursor is reset as soon as setVisible returns.
      setCursor(Cursor.getDefaultCursor());

    }
    catch (Exception e) {
      e.printStackTrace();
      handleExceptionFromLoadGraphData(e, REPORT_TITLE[id]);
    }
  }

  private void loadBladeAggregateGraph() {

    if (m_panels.size() == 8) {
      showException(PerfFrame.this, "You can only display a maximum of 8 performance \n" +
                    "graphs simultaneously. In order to add a new one,\n" +
                    "please close an existing graph.");
      return;
    }

    try {
      setSupressCheckSwitchStatusDlg(true);
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      dlgDataEntry = new SlotDlg(getParentFrame(), this, false);

      dlgDataEntry.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
           if (dlgDataEntry.getValidated()) {
              Debug.print("slot = " + dlgDataEntry.getSlot());
              // Only a slot is collected here, so -1 is passed in the port position for graph 15.
              loadGraph(new PerfGraphData(
                  15,
                  dlgDataEntry.getSlot(), -1));
              setSupressCheckSwitchStatusDlg(false);
           }
        }});
      endSuppressionOnClose(dlgDataEntry);
      dlgDataEntry.setVisible(true);

      setCursor(Cursor.getDefaultCursor());

    }
    catch (Exception e) {
      handleExceptionFromLoadGraphData(e, REPORT_TITLE[15]);
    }
  }

  private void loadAlpaErrorGraph() {
    if (m_panels.size() == 8) {
      showException(PerfFrame.this, "You can only display a maximum of 8 performance \n" +
                    "graphs simultaneously. In order to add a new one,\n" +
                    "please close an existing graph.");
      return;
    }

    // Support for the ALPA CRC error counter is checked before any dialog opens; without it only a
    // message is shown.
    if (!m_data.isAlpaCrcErrCntSupported()) {
      showException(PerfFrame.this, MSG_NO_ALPA_CRC_ERROR_COUNTER);
      return;
    }
    try {
      setSupressCheckSwitchStatusDlg(true);
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      // dialog asking for slot, port and ALPA
      dlgDataEntry = new AlpaDlg(getParentFrame(), this, false);

      dlgDataEntry.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          if (dlgDataEntry.getValidated()) {
            Debug.print("slot = " + dlgDataEntry.getSlot());
            Debug.print("port = " + dlgDataEntry.getPort());
            // The ALPA from the dialog goes in the sixth argument, and the SID, DID and LUN
            // positions stay null.
            loadGraph(new PerfGraphData(9, dlgDataEntry.getSlot(), dlgDataEntry.getPort(), null,
 null, ( (AlpaDlg) dlgDataEntry).getAlpa(), null));
            setSupressCheckSwitchStatusDlg(false);
          }
        }});
      endSuppressionOnClose(dlgDataEntry);
      dlgDataEntry.setVisible(true);

      setCursor(Cursor.getDefaultCursor());

    }
    catch (Exception e) {
      handleExceptionFromLoadGraphData(e, REPORT_TITLE[9]);
    }
  }

  private void loadGraphWithPortsConfigDlg(final int id) {
    if (m_panels.size() == 8) {
      showException(PerfFrame.this, "You can only display a maximum of 8 performance \n" +
                    "graphs simultaneously. In order to add a new one,\n" +
                    "please close an existing graph.");
      return;
    }

    try {
      setSupressCheckSwitchStatusDlg(true);
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      // This dialog is kept in a local, not in dlgDataEntry, so a load failure handled by
      // handleExceptionFromLoadGraphData does not close it.
      final PortsSelectionDlg dlgPortsConfig = new PortsSelectionDlg(getParentFrame(), this, id, false);

      dlgPortsConfig.setPerfListener(
        new PerfListener() {
        public void perfActionPerformed() {
          if (dlgPortsConfig.getValidated()) {
            // The graph is built from the whole list of ports chosen in the dialog rather than
            // from one slot and port.
            loadGraph(new PerfGraphData(id, dlgPortsConfig.getPortList()));
            setSupressCheckSwitchStatusDlg(false);

          }
        }});
      endSuppressionOnClose(dlgPortsConfig);
      dlgPortsConfig.setVisible(true);

      setCursor(Cursor.getDefaultCursor());

    }
    catch (Exception e) {
      e.printStackTrace();
      handleExceptionFromLoadGraphData(e, REPORT_TITLE[id]);
    }
  }

  private void loadSidDidGraph() {

    if (m_panels.size() == 8) {
      showException(PerfFrame.this, "You can only display a maximum of 8 performance \n" +
                    "graphs simultaneously. In order to add a new one,\n" +
                    "please close an existing graph.");
      return;
    }

    try {
      setSupressCheckSwitchStatusDlg(true);
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      dlgDataEntry = new SidDidDlg(getParentFrame(), this, false);

      dlgDataEntry.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          if (dlgDataEntry.getValidated()) {
            Debug.print("slot = " + dlgDataEntry.getSlot());
            Debug.print("port = " + dlgDataEntry.getPort());

            String[] sidStr = ((SidDidDlg)dlgDataEntry).getSidStrings();
            String[] didStr = ((SidDidDlg)dlgDataEntry).getDidStrings();
            String[] refStr = ((SidDidDlg)dlgDataEntry).getSidDidRefs();

            // One graph per selected pair, up to the 8-graph limit.
            int freeSlots = 8 - m_panels.size();
            // didStr and refStr are read at the same index, so they must be at least as long as
            // sidStr. With 6 graphs open and 3 pairs chosen, freeSlots is 2: pairs 0 and 1 load
            // and pair 2 shows the limit message.
            for (int i = 0; i < sidStr.length; i++) {
              if (i >= freeSlots) {
                showException(PerfFrame.this, MSG_MAXPANEL);
                break;
              }
              loadGraph(new PerfGraphData(3,
                                  dlgDataEntry.getSlot(),
                                  dlgDataEntry.getPort(),
                                  sidStr[i],
                                  didStr[i],
                                  null,
                                  null,
                                  refStr[i]));
            }
            setSupressCheckSwitchStatusDlg(false);
          }
        }});
      endSuppressionOnClose(dlgDataEntry);
      dlgDataEntry.setVisible(true);

      setCursor(Cursor.getDefaultCursor());

    }
    catch (Exception e) {
      e.printStackTrace();
      handleExceptionFromLoadGraphData(e, REPORT_TITLE[3]);
    }
  }


  private void loadScsiLun(final int id) {
    if (m_panels.size() == 8) {
      showException(PerfFrame.this, "You can only display a maximum of 8 performance \n" +
                    "graphs simultaneously. In order to add a new one,\n" +
                    "please close an existing graph.");
      return;
    }

    try {
      setSupressCheckSwitchStatusDlg(true);
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      dlgDataEntry = new ScsiLunDlg(getParentFrame(), this, id, false);

      dlgDataEntry.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          if (dlgDataEntry.getValidated()) {
            Debug.print("slot = " + dlgDataEntry.getSlot());
            Debug.print("port = " + dlgDataEntry.getPort());
            // The LUN string from the dialog goes in the last position; id selects which SCSI
            // command report is built.
            loadGraph(new PerfGraphData(id,
                                        dlgDataEntry.getSlot(),
                                        dlgDataEntry.getPort(),
                                        null,
                                        null,
                                        null,
                                        ( (ScsiLunDlg)dlgDataEntry).getLunString()));
            setSupressCheckSwitchStatusDlg(false);
          }
        }});
      endSuppressionOnClose(dlgDataEntry);
      dlgDataEntry.setVisible(true);

      setCursor(Cursor.getDefaultCursor());

    }
    catch (Exception e) {
      handleExceptionFromLoadGraphData(e, REPORT_TITLE[id]);
    }
  }

  /**
   * A data-entry dialog's listener runs only on OK, so Cancel, Escape and closing end the
   * suppression here.
   */
  void endSuppressionOnClose(java.awt.Window dlg) {
    dlg.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent e) {
        setSupressCheckSwitchStatusDlg(false);
      }
      // Both events end suppression, so a dialog that is disposed without a user close request is
      // covered too.
      public void windowClosed(java.awt.event.WindowEvent e) {
        setSupressCheckSwitchStatusDlg(false);
      }
    });
  }

  public Frame getParentFrame() {
    // Walks up from the applet through its parents to the first Frame; returns null if there is
    // none.
    Component c = m_app.getParent();
    Frame parent = null;

      while (c != null && !(c instanceof Frame))
        c = c.getParent();
      if (c != null)
        parent = (Frame)c;

    return parent;
  }

  public void addPanel(final PerfPanel p) {
      // The frame title comes from the report title for the panel's type, and the frame is
      // resizable, closable, maximizable and iconifiable.
      JInternalFrame f = new JInternalFrame(PerfConstants.REPORT_TITLE[p.getType()], true, true, true, true);
      // The close listener is the only place the registration made below is undone.
      f.addInternalFrameListener(new PanelFrameCloseListener(this, p));
      p.setReducedSize(false);
      JScrollPane sp = new JScrollPane(p);
      sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      f.getContentPane().add(sp);

    f.setSize(630, 400);
    ( (JDesktopPane) m_app.getContentPane()).add(f);

    int index;
    // Registration happens under the panel list's lock because loader threads can call addPanel at
    // the same time; index is the map size right after adding, so the third panel is placed at
    // (60, 84).
    synchronized (m_panels) {
      m_panels.add(p);
      m_zoomFrames.put(p, f);
      index = m_zoomFrames.size();
    }

    f.setLocation(xOffset * (index > 0 ? index - 1 : 0), yOffset * (index > 0 ? index - 1 : 0));

    try {
      // show and select the frame on the event dispatch thread
      Runnable doActivateMainFrame = new Runnable() {
          public void run() {
            try {
              f.setVisible(true);
              f.setSelected(true);
            } catch (PropertyVetoException pve) {
            }
          }
        };
      // Swing components are meant to be changed on the event dispatch thread, so from a loader
      // thread showing and selecting the frame is queued; on the event thread it happens at once.
      if (!SwingUtilities.isEventDispatchThread())
        SwingUtilities.invokeLater(doActivateMainFrame);
      else {
        f.setVisible(true);
        f.setSelected(true);
      }

    }
    catch (PropertyVetoException pve) {
    }

    // updateWindowListMenu looks the frame up in m_zoomFrames, so it must run after the
    // registration above.
    updateWindowListMenu(p, true);
  }

  final void updateWindowListMenu(PerfPanel p, boolean doAdd) {

    // The key was assigned in loadGraph, and the same key later finds the item again for removal.
    Integer k = p.getMenuKey();
    if (doAdd) {
        String s = p.getPanelTitle();
        JMenuItem item = new JMenuItem(s);
        m_menuWindow.add(item);
        menuMap.put(k, item);

        final JInternalFrame panelFrame = (JInternalFrame) m_zoomFrames.get(p);
          item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (panelFrame.isIcon()) {
                  try {
                    panelFrame.setIcon(false);
                  } catch (Exception ex) {}
                }
                // An iconified frame is restored first, then activated through its desktop manager
                // so it comes to the front.
                panelFrame.getDesktopPane().getDesktopManager().activateFrame(panelFrame);
          }
        });
    }
    else {
        JMenuItem item = (JMenuItem)menuMap.get(k);
        m_menuWindow.remove(item);
    }
  }


  public void removePanel(PerfPanel p) {
    int index = m_panels.indexOf(p);
    // Only the frame is disposed here; its close listener removes the panel from the lists and the
    // menu.
    if (index >= 0) {
      Debug.print("remove panel, index = " + index);
      JInternalFrame f = (JInternalFrame)m_zoomFrames.get(p);
      if (f != null)
        f.dispose();
    }
  }

  public JInternalFrame getWindowForPanel(PerfPanel p) {
    int index = m_panels.indexOf(p);
    JInternalFrame f = null;
    // Returns null for a panel that is not among the open graphs.
    if (index >= 0) {
      f = (JInternalFrame)m_zoomFrames.get(p);
    }
    return f;
  }

  private void showResourceUsage() {
    new ResourceUsageThread(this).start();
  }

  private void showCanvasList() {
    new CanvasListThread(this).start();
  }

  private void doSaveCanvas() {
    Debug.print("in save canvas");

    // With no open graph the save is refused and the user is told why.
    if (m_panels.size() == 0) {
        showResponse(PerfFrame.this, "Message", "There is no Graph to save.\n" +
                              "Please add a Graph to the canvas using\n" +
                              "the Performance Graphs option before saving.");
        return;
    }

    // The configuration client is linked to the configuration document from the same factory id
    // before the worker thread uses them.
    final ConfigClient cfgC = (ConfigClient) m_df.getDocClient(16);
    final ConfigDoc cfgD = (ConfigDoc) m_df.getDoc(16);
    cfgC.setDocInstance(cfgD);

    Thread t = new Thread(new Runnable() {
                  public void run() {
                    try {
                      setCursor(new Cursor(Cursor.WAIT_CURSOR));

                      // The stored configuration is fetched first so the save dialog and the name
                      // lookup see the canvases already on the switch.
                      cfgC.getDoc();

                      final SaveDialog dlg = new SaveDialog(cfgD, 2, "", PerfFrame.this);
                      dlg.setVisible(true);
                      if (dlg.getValidated()) {
                        String canvasName = dlg.getName();
                        PerfCanvasData dataSaved = new PerfCanvasData(canvasName, dlg.getDesc());
                        ArrayList aryGraphData = new ArrayList();
                        for (int i = 0, numOfPanels = m_panels.size(); i < numOfPanels; i++) {
                          PerfPanel p = (PerfPanel) m_panels.get(i);
                          aryGraphData.add(p.getGraphData());
                          p.getGraphData();
                        }
                        dataSaved.setGraphData(aryGraphData);
                        ArrayList list = cfgD.getAttributes();
                        // A canvas with the same name is replaced: the old entry is removed by its
                        // index and the new one appended at the end.
                        int index = cfgD.isInProfile(canvasName);

                        Debug.print("remove index = " + index);
                        if (index >= 0)
                          list.remove(index);

                        list.add(dataSaved);

                        // The save counts as done only when the reply's ErrorCode is "0"; any
                        // other code shows the save error.
                        if (((HashMap) cfgC.putDoc(cfgD)).get("ErrorCode").equals("0")) {
                          showResponse(PerfFrame.this, "Message", "Canvas data successfully saved to the switch.");
                          // An open canvas list is refreshed from the updated document and the
                          // saved canvas is selected.
                          if (m_canvasFrame != null && m_canvasFrame.isVisible() ) {
                            Debug.print("refresh cotent of canvas list");
                            Debug.print("size = " + cfgD.getAttributes().size());
                            cfgD.setConfigData(cfgD.getAttributes());
                            m_canvasFrame.update(cfgD);
                            m_canvasFrame.show();
                            m_canvasFrame.selectCanvas(canvasName);
                          }
                        }
                        else
                          showError(PerfFrame.this, "Error", ERR_MSG_SAVE_CANVAS);

                      }
                    } catch (IllegalStateException ise) {
                      // Only SWITCH_STATUS_BAD gets a reaction here; other status messages end the
                      // save without a message.
                      String exceptionMsg = ise.getMessage();
                      if (exceptionMsg.equals("SWITCH_STATUS_BAD")) {
                        handleConnectionLost();
                      }
                    } catch (Exception e) {
                      Debug.print("put doc exception");
                      e.printStackTrace();
                      showError(PerfFrame.this, "Error", ERR_MSG_SAVE_CANVAS);
                    } finally {
                      setCursor(Cursor.getDefaultCursor());
                    }
                  }
                });
    t.start();
  }


  private void doPrintAll() {
    new PrintAllThread(this).start();
  }

  public void showLog(String msg) {
    // nothing to do here
  }

  public void showWarning(String msg) {
  }

  public void showResponse(Component c, String cls, String msg) {
    JOptionPane.showMessageDialog(c, msg, cls, JOptionPane.INFORMATION_MESSAGE);
  }

  public void showError(Component c, String cls, String msg) {
    JOptionPane.showMessageDialog(c, msg, cls, JOptionPane.ERROR_MESSAGE);
  }

  public void showError(Component c, String cls, Object msg) {
    JOptionPane.showMessageDialog(c, msg, cls, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Picks message, title and severity from the object's type; the checks run in order and the
   * first matching type wins.
   */
  public void showException(final Component parent, final Object errorObj) {
    Object obj_msg = null;
    Object obj_title = null;
    // severity: 0 = information, 1 = warning, 2 = error
    byte severityLevel = 0;
    int msgType = JOptionPane.ERROR_MESSAGE;

    if (errorObj instanceof PerformanceException) {
        obj_msg = ((PerformanceException)errorObj).getMessage();
        obj_title = "Performance Exception";
        severityLevel = 2;
    }
    else if (errorObj instanceof ChangesNotAppliedException) {
        obj_msg = ((ChangesNotAppliedException)errorObj).getMessage();
        obj_title = "Changes Not Applied";
        severityLevel = ((ChangesNotAppliedException)errorObj).getSeverity();
    }
    else if (errorObj instanceof PerformanceClientException) {
        obj_msg = ((PerformanceClientException)errorObj).getMessage();
        obj_title = "Performance Client Exception";
        severityLevel = (((PerformanceClientException)errorObj).getSeverity());
    }
    else if (errorObj instanceof Throwable) {
        ((Throwable)errorObj).printStackTrace();
        obj_msg = errorObj.toString();
        obj_title = "Malfunction";
        severityLevel = 2;
    }
    else if (errorObj instanceof java.lang.String) {
        obj_msg = errorObj;
        obj_title = "Message";
        severityLevel = 0;
    }
    else {
        // A null object is shown with a fixed message under the Malfunction title.
        obj_msg = errorObj != null ? errorObj.toString() : "Fatal: Null Pointer Exception";
        obj_title = "Malfunction";
        severityLevel = 2;
        if (errorObj == null)
          Debug.printTrace((Exception)errorObj);
    }

    // A severity outside 0 to 2 leaves the error message type set above.
    switch (severityLevel) {
        case 0:
          msgType = JOptionPane.INFORMATION_MESSAGE; break;
        case 1:
          msgType = JOptionPane.WARNING_MESSAGE; break;
        case 2:
          msgType = JOptionPane.ERROR_MESSAGE; break;
    }

    // On the event thread the dialog is shown at once; from any other thread it is queued so the
    // caller does not wait for it.
    if (SwingUtilities.isEventDispatchThread())
      JOptionPane.showMessageDialog(parent, obj_msg, (String)obj_title, msgType);
    else {
      final Object f_msg = obj_msg;
      final String f_title = (String)obj_title;
      final int f_type = msgType;
      try {
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                   JOptionPane.showMessageDialog(parent, f_msg, f_title, f_type);
                }
          });
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void handleWebLicenseLost() {
    javax.swing.JDialog conn = WebLicenseDlg.getInstance(this);
    // The license dialog is shown and the applet closed only when that dialog is not already
    // visible.
    if (!conn.isVisible()) {
        conn.show();
        m_app.close();
    }
  }

  /**
   * Synchronized and guarded by isDestroyRequestSent, so loader threads that fail together produce
   * one connection dialog and one applet close.
   */
  public synchronized void handleConnectionLost() {
    if (isDestroyRequestSent)
      return;

    final JDialog conn = ConnectionDlg.getInstance(this);
    if (!conn.isVisible()) {
        conn.show();
        m_app.close();
        isDestroyRequestSent = true;
    }
  }

  public URL getDocumentBase() {
    URL documentBase = null;
    try {
      // In simulation mode a local URL is returned; otherwise the applet's code base, and any
      // failure leaves null.
      if (Debug.simulate)
        documentBase = new URL("http://localhost/");
      else
        documentBase = getCodeBase();
    }
    catch (Exception e) {}

    return documentBase;
  }

  public java.lang.String getOSName() {
    return System.getProperty("os.name");
  }

  public URL getCodeBase() {
    return m_app.getCodeBase();
  }


  public void setSwitchData(SwitchData sd) {
    m_data = sd;
  }


  public SwitchData getSwitchData() {
    return m_data;
  }


  public void setAttribute(Object name, Object obj) {}
  public Object getAttribute(Object name) { return null; }

  public JInternalFrame getFrame() { return this; }

  public boolean isSwitchChassisBased() {
    return m_data.isSwitchChassisBased();
  }

  public HardwareCapWrapper getHardwareCapWrapper() {
    return m_data.getHardwareCapWrapper();
  }

  public boolean getSupressCheckSwitchStatusDlg() {
    return supressCheckSwitchStatusDlg;
  }

  public void setSupressCheckSwitchStatusDlg(boolean value) {
    supressCheckSwitchStatusDlg = value;
  }

  public int getPerfRefRate(int idx) {
    return perfRefRates[idx];
  }

  public void setPerfRefRate(int idx, int val) {
    // minimum polling period
    if (val < 5)
      val = 5;
    perfRefRates[idx] = val;
  }

  public int getMaxCanvasLimit() { return maxCanvasLimit; }
  public void setMaxCanvasLimit(int limit) { maxCanvasLimit = limit; }

  public int getMaxPanelLimit() { return maxPanelLimit; }
  public void setMaxPanelLimit(int limit) { maxPanelLimit = limit; }

  public void close() {
  }

  public void addRefToInUseSet(String ref) {
    m_app.addRefToInUseSet(ref);
  }

  public void removeRefFromInUseSet(String ref) {
    m_app.removeRefFromInUseSet(ref);
  }

  /**
   * Counts the panels registered by addPanel, not graphs whose loader threads are still running.
   */
  public int getOpenGraphSize() {
    return m_panels.size();
  }
}
