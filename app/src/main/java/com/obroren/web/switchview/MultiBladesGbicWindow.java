/*
 * Builds a fixed-size window with one outer tab per slot, four in all, each holding an inner
 * tabbed pane with one PortView per port of that slot's BladeModel. All port views share one
 * statistics parser, one GBIC parser and one loop parser. The window registers as a BladeListener
 * so that a slot tab is enabled or disabled when its blade state changes. Tab changes on either
 * level go to one handler, which uses lastSelectedBlade and lastSelectedPort to deactivate the
 * previously shown PortView and activate the new one.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.hc.HardwareCapWrapper;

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
 * <p>Title: Switch</p>
 * <p>Description: Provide a tabbed pane GUI for the 4 blades of a switch</p>
 */

public class MultiBladesGbicWindow extends GbicWindow implements BladeListener
{
  /**
   * Indexes of the outer and inner tabs whose PortView is active, so the handler can deactivate it
   * on the next change.
   */
  private int lastSelectedPort = 0;
  private int lastSelectedBlade = 0;
  private int switchPosition = 0;
  private int maxPorts = 0;
  
  private URL urlCodeBase = null;
  private String switchName = null;

  /**
   * Indexed by slot - 1, so for switch position 2 it must hold at least ten entries, since slots 7
   * to 10 read indexes 6 to 9.
   */
  BladeModel[] bladeModels = null;
  
  private static final int MAX_BLADE_COUNT = 4;

  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JTabbedPane[] jtpBlades = new JTabbedPane[MAX_BLADE_COUNT];
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();

  /**
   * MultiBladesGbicWindow
   */
  public MultiBladesGbicWindow (	int switchPosition, 
  																	String switchName, 
  																	URL urlCodeBase,
  																	PortLoopCmdListener loopCmdListener,
  																	BladeModel[] bladeModels)
  {
    // Any exception from jbInit is printed and swallowed, which can leave the window partly built.
    try
    {
      this.switchPosition = switchPosition;
      this.switchName = switchName;
      this.urlCodeBase = urlCodeBase;
      this.loopCmdListener = loopCmdListener;
      this.bladeModels = bladeModels;

      jbInit();
    }catch (Exception e)
    {e.printStackTrace();}
  }
  
  /**
   * The same window for a switch of the given hardware capabilities.
   */
  public MultiBladesGbicWindow (int switchPosition, String switchName, URL urlCodeBase,
                                PortLoopCmdListener loopCmdListener, BladeModel[] bladeModels,
                                HardwareCapWrapper wrapper)
  {
    this(switchPosition, switchName, urlCodeBase, loopCmdListener, bladeModels);
  }

  /**
   * jbInit
   */
  private void jbInit() throws Exception 
  {
    int n;
    int slot = 0;
    
    setSize(new Dimension(600, 422));
    addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    this_windowClosing(e);
                }
            });
    getContentPane().setLayout(borderLayout1);
    getContentPane().setBackground(SystemColor.control);
    setResizable(false);
    getContentPane().add(jPanel2, BorderLayout.WEST);
    getContentPane().add(jPanel3, BorderLayout.EAST);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    jTabbedPane1.setPreferredSize(new Dimension(590, 393));
    jPanel1.setLayout(borderLayout2);
    jPanel1.add(jTabbedPane1, BorderLayout.CENTER);
    
    // One parser of each kind is shared by every PortView in every slot.
    portStatParser = new PortStatisticParser(urlCodeBase);
    portGbicParser = new PortGbicParser(urlCodeBase);
    portLoopParser = new PortLoopParser(urlCodeBase);

    // The switch in position 2 holds slots 7 and up
    slot = (switchPosition == 2) ? 7 : 1;
    n = 0;
    
    // Tab index i and slot advance together: for position 2 the tabs are slots 7 to 10 and read
    // bladeModels[6..9], otherwise slots 1 to 4 read bladeModels[0..3].
    for (int i = 0; i < MAX_BLADE_COUNT; i++, slot++)
    {
      jtpBlades[i] = new JTabbedPane();
      jTabbedPane1.add(jtpBlades[i], new StringBuffer("Slot ").append(slot).toString());
      n = slot - 1;
      // A missing model leaves the inner pane empty and disables its outer tab.
      if (bladeModels[n] != null)
      {
        PortStatusModel[] statusModels = bladeModels[n].getPortStatusModels();
        PortView pv = null;
      
        for (int j = 0; j < bladeModels[n].getPortCount(); j++)
        {
          // statusModels must have at least getPortCount() entries; inner tab titles are port
          // indexes starting at 0.
          pv = new PortView(statusModels[j]);

          pv.setParser(portStatParser);
          pv.setParser(portGbicParser);
          pv.setParser(portLoopParser);
          pv.addPortLoopCmdListener(loopCmdListener);
          jtpBlades[i].add(pv, String.valueOf(j));
        }
      
        // Registering here lets modelChanged toggle this tab later; a blade in state 0 starts
        // disabled.
        bladeModels[n].addBladeListener(this);
        if (bladeModels[n].getBladeState() == 0)
          jTabbedPane1.setEnabledAt(i, false);
      }
      else
        jTabbedPane1.setEnabledAt(i, false);
      
      // Inner and outer panes share one handler, which tells the cases apart by comparing the
      // outer selection with lastSelectedBlade.
      jtpBlades[i].addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          jtpBlade_stateChanged(e);
        }
      });
    }
    
    jTabbedPane1.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jtpBlade_stateChanged(e);
      }
    });
    
    this.setTitle(new StringBuffer("Port Information for ").append(switchName).toString());
    this.pack();
  }

  void jtpBlade_stateChanged(ChangeEvent e)
  {
    // Same blade: only the port tab moved, so the view at the old port index is deactivated and
    // the newly selected one activated.
    if (jTabbedPane1.getSelectedIndex() == lastSelectedBlade)
    {
      JTabbedPane tabbedPane = (JTabbedPane)jTabbedPane1.getSelectedComponent();
      PortView pv = (PortView)tabbedPane.getComponentAt(lastSelectedPort);

      pv.deactivate();
      lastSelectedPort = tabbedPane.getSelectedIndex();
      pv = (PortView)tabbedPane.getSelectedComponent();
      pv.activate();
    }
    else
    {
      // Blade changed: deactivate the selected view of the previous blade, then adopt the new
      // blade's current port selection as lastSelectedPort.
      JTabbedPane tabbedPane = (JTabbedPane)jTabbedPane1.getComponentAt(lastSelectedBlade);
      PortView pv = (PortView)tabbedPane.getSelectedComponent();

      pv.deactivate();
      lastSelectedBlade = jTabbedPane1.getSelectedIndex();
      tabbedPane = (JTabbedPane)jTabbedPane1.getSelectedComponent();
      lastSelectedPort = tabbedPane.getSelectedIndex();
      pv = (PortView)tabbedPane.getSelectedComponent();
      pv.activate();
    }
  }

  /**
   * The blade id is treated as 1-based: id 3 maps to tab index 2. State 0 disables the tab; any
   * other state enables it.
   */
  public void modelChanged(BladeEvent e)
  {
    Object obj = e.getSource();
    
    if (obj != null)
    {
      if (obj instanceof BladeModel)
      {
        BladeModel model = (BladeModel)obj;
        
        if (model.getBladeState() == 0)
          jTabbedPane1.setEnabledAt(model.getBladeId() - 1, false);
        else
          jTabbedPane1.setEnabledAt(model.getBladeId() - 1, true);
      }
    }
  }
  
  /**
   * Slots below 7 map to slot - 1, others to slot - 7; for example, slot 3 gives tab 2 and slot 9
   * gives tab 2. Negative input or an index outside 0 to 3 is ignored. Selecting the outer tab
   * fires the change handler, which activates the view.
   */
  public void setSelectedIndex (int slot, int port)
  {
    int index = 0;

    if (slot >= 0 && port >= 0)
    {
      index = (slot < 7) ? 
        slot - 1 : slot - 7;
      if (index >= 0 && index < MAX_BLADE_COUNT)
      {
        if (jTabbedPane1 != null) jTabbedPane1.setSelectedIndex(index);
        if (jtpBlades[index] != null) jtpBlades[index].setSelectedIndex(port);
      }
    }
  }
}
