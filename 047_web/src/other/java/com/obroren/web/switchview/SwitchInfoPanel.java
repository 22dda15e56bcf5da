/*
 * Builds a Swing panel of switch status views (status, beacon, fabric watch, and optionally fan,
 * temperature, power and HA) plus a row of 38-pixel icon buttons, and re-broadcasts their clicks
 * to listeners registered on the panel itself. Setup runs in stages that must follow one another:
 * createSwitchViewsAndButtons and createCPViewsAndButtons construct the widgets and hook their
 * events, and createSwitchButtonViews and createCPButtonViews then load icons and tooltips from
 * the code base and attach access-control renderers. setSwitchParser then hands each existing
 * view's model to the parser, and any stage that touches a widget not yet built throws a
 * NullPointerException. Action and item events funnel through fireActionPerformed and
 * fireItemStateChanged, which read copy-on-write listener vectors.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.ToolTipUtil;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLogger;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class SwitchInfoPanel extends JPanel {
  protected boolean disabledView = false;
  protected URL urlCodeBase;

  protected int switchPosition;

  protected SwitchParser switchParser;
  HaView jHaView;
  FanView jFanView;
  ThermoView jTempView;
  BeaconView jBeaconView;
  StatusView jStatusView;
  PowerIconView jPowerView;
  FabricWatchView jWatchView;
  JButton jbtnPerf;
  JButton jbtnAdmin;
  JButton jbtnTelnet;
  JButton jbtnEvents;
  JButton jbtnLogOut;
  JButton jbtnFCR;
  JButton jbtnADAdmin;
  JButton jbtniSCSI;
  JPanel jpnlButtons = new JPanel();

  FlowLayout flowLayout1 = new FlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  private MouseMoveListener btnMouseMoveListener;

  public SwitchInfoPanel(URL urlCodeBase, int switchPosition) {
    super();
    try {
      this.urlCodeBase = urlCodeBase;
      this.switchPosition = switchPosition;
      // The shared cursor listener is created here, before any button exists, because the create
      // methods attach it to every button except iSCSI.
      btnMouseMoveListener = new MouseMoveListener(this);
      // Paired with removeLogTrigger in finalize; no other method in this class removes the
      // registration.
      WTLogger.addLogTrigger(this);
    }
    catch (Exception ex) {
      // Any exception is printed and swallowed, so the constructor itself never throws from this
      // block.
      ex.printStackTrace();
    }
  }

  /**
   * Must run before createSwitchButtonViews, setSwitchParser and the add/remove listener methods
   * for these widgets, which dereference the fields without null checks. Each plain button gets
   * the same setup: no border, zero margin, a 38 by 38 preferred size and no focus on click, and
   * its click is re-fired through the panel.
   */
  protected void createSwitchViewsAndButtons() {
    // Create the SwitchView buttons.
    jStatusView = new StatusView();
    jBeaconView = new BeaconView();
    jWatchView = new FabricWatchView();
    jbtnPerf = new JButton();
    jbtnAdmin = new JButton();
    jbtnADAdmin = new JButton();
    jbtnTelnet = new JButton();
    jbtnEvents = new JButton();
    jbtnLogOut = new JButton();
    jbtnFCR = new JButton();
    jbtniSCSI = new JButton();

    // The beacon view reports item (toggle) events rather than actions, so it feeds
    // fireItemStateChanged instead of fireActionPerformed.
    jBeaconView.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        jBeaconView_itemStateChanged(e);
      }
    });
    // The cursor listener goes on the view's inner button, since that is the component the pointer
    // enters.
    jBeaconView.getButton().addMouseListener(btnMouseMoveListener);

    jWatchView.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jWatchView_actionPerformed(e);
      }
    });
    jWatchView.getButton().addMouseListener(btnMouseMoveListener);

    jStatusView.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jStatusView_actionPerformed(e);
      }
    });
    jStatusView.getButton().addMouseListener(btnMouseMoveListener);

    jbtnLogOut.setBorder(null);
    jbtnLogOut.setPreferredSize(new Dimension(38, 38));
    jbtnLogOut.setRequestFocusEnabled(false);
    jbtnLogOut.setMargin(new Insets(0, 0, 0, 0));
    jbtnLogOut.addMouseListener(btnMouseMoveListener);
    jbtnLogOut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnLogOut_actionPerformed(e);
      }
    });

    jbtnEvents.setBorder(null);
    jbtnEvents.setPreferredSize(new Dimension(38, 38));
    jbtnEvents.setRequestFocusEnabled(false);
    jbtnEvents.setMargin(new Insets(0, 0, 0, 0));
    jbtnEvents.addMouseListener(btnMouseMoveListener);
    jbtnEvents.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnEvents_actionPerformed(e);
      }
    });

    jbtnTelnet.setBorder(null);
    jbtnTelnet.setPreferredSize(new Dimension(38, 38));
    jbtnTelnet.setRequestFocusEnabled(false);
    jbtnTelnet.setMargin(new Insets(0, 0, 0, 0));
    jbtnTelnet.addMouseListener(btnMouseMoveListener);
    jbtnTelnet.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnTelnet_actionPerformed(e);
      }
    });

    jbtnFCR.setBorder(null);
    jbtnFCR.setPreferredSize(new Dimension(38, 38));
    jbtnFCR.setRequestFocusEnabled(false);
    jbtnFCR.setMargin(new Insets(0, 0, 0, 0));
    // FCR and iSCSI start hidden, and nothing in this class shows them again, so their visibility
    // is set from outside.
    jbtnFCR.setVisible(false);
    jbtnFCR.addMouseListener(btnMouseMoveListener);
    jbtnFCR.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnFCR_actionPerformed(e);
      }
    });
    
    jbtniSCSI.setBorder(null);
    jbtniSCSI.setPreferredSize(new Dimension(38, 38));
    jbtniSCSI.setRequestFocusEnabled(false);
    jbtniSCSI.setMargin(new Insets(0, 0, 0, 0));
    jbtniSCSI.setVisible(false);
    // iSCSI alone uses its own listener, which changes the panel's cursor instead of the button's;
    // see jbtniSCSI_mouseEntered.
    jbtniSCSI.addMouseListener(new ISCSIButtonMouseListener(this));
    jbtniSCSI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtniSCSI_actionPerformed(e);
      }
    });

    jbtnADAdmin.setBorder(null);
    jbtnADAdmin.setPreferredSize(new Dimension(38, 38));
    jbtnADAdmin.setRequestFocusEnabled(false);
    jbtnADAdmin.setMargin(new Insets(0, 0, 0, 0));
    jbtnADAdmin.addMouseListener(btnMouseMoveListener);
    jbtnADAdmin.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnADAdmin_actionPerformed(e);
      }
    });

    jbtnAdmin.setBorder(null);
    jbtnAdmin.setPreferredSize(new Dimension(38, 38));
    jbtnAdmin.setRequestFocusEnabled(false);
    jbtnAdmin.setMargin(new Insets(0, 0, 0, 0));
    jbtnAdmin.addMouseListener(btnMouseMoveListener);
    jbtnAdmin.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnAdmin_actionPerformed(e);
      }
    });

    jbtnPerf.setBorder(null);
    jbtnPerf.setPreferredSize(new Dimension(38, 38));
    jbtnPerf.setRequestFocusEnabled(false);
    jbtnPerf.setMargin(new Insets(0, 0, 0, 0));
    jbtnPerf.addMouseListener(btnMouseMoveListener);
    jbtnPerf.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnPerf_actionPerformed(e);
      }
    });
  }

  /**
   * The HA view is built only when ha is true; otherwise jHaView stays null, getHaView returns
   * null, and the HA add/remove listener methods throw. Fan, thermo and power clicks are not
   * forwarded to the panel, so they reach only listeners added through addFanActionListener and
   * its siblings.
   */
  protected void createCPViewsAndButtons(boolean ha) {
    // Create the FanView
    jFanView = new FanView();
    jFanView.getButton().addMouseListener(btnMouseMoveListener);
    // Create the ThermoView
    jTempView = new ThermoView();
    jTempView.getButton().addMouseListener(btnMouseMoveListener);
    // Create the PowerIconView
    jPowerView = new PowerIconView();
    jPowerView.getButton().addMouseListener(btnMouseMoveListener);
    // Create the HA View
    if (ha) {
      jHaView = new HaView();
      jHaView.getButton().addMouseListener(btnMouseMoveListener);
      jHaView.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jHaView_actionPerformed(e);
        }
      });
    }
  }

  /**
   * Null until createCPViewsAndButtons(true) has run; the fan, power and thermo getters likewise
   * return null before createCPViewsAndButtons.
   */
  public HaView getHaView() {
    return jHaView;
  }

  public StatusView getStatusView() {
    return jStatusView;
  }

  public FanView getFanView() {
    return jFanView;
  }

  public PowerIconView getPowerIconView() {
    return jPowerView;
  }

  public ThermoView getThermoView() {
    return jTempView;
  }

  public void setViewModel(SwitchModel switchModel) {
  }

  public void setDisabledView(boolean disabledView) {
    this.disabledView = disabledView;
  }

  public boolean isDisabledView() {
    return disabledView;
  }

  /**
   * Only views that already exist are wired, so a view created after this call never reaches the
   * parser; call it after the create methods. A null parser is dereferenced as soon as any view
   * exists.
   */
  public void setSwitchParser(SwitchParser switchParser) {
    this.switchParser = switchParser;
    if (jHaView != null) {
      switchParser.setHaModel(jHaView.getModel());
    }
    if (jFanView != null) {
      switchParser.setFanModel(jFanView.getModel());
    }
    if (jTempView != null) {
      switchParser.setThermoModel(jTempView.getModel());
    }
    if (jPowerView != null) {
      switchParser.setPowerIconModel(jPowerView.getModel());
    }
    if (jBeaconView != null) {
      switchParser.setBeaconModel(jBeaconView.getModel());
    }
    if (jWatchView != null) {
      switchParser.setFabricWatchModel(jWatchView.getModel());
    }
    if (jStatusView != null) {
      switchParser.setStatusModel(jStatusView.getModel());
    }
  }

  // ACTION LISTENERS
  public void addEventsActionListener(ActionListener l) {
    // Registers on the Events button itself, so l hears only that button, whereas the panel's
    // addActionListener hears every forwarded button. A listener registered both ways runs twice
    // per click.
    jbtnEvents.addActionListener(l);
  }

  public void removeEventsActionListener(ActionListener l) {
    jbtnEvents.removeActionListener(l);
  }

  public void addTelnetActionListener(ActionListener l) {
    jbtnTelnet.addActionListener(l);
  }

  public void removeTelnetActionListener(ActionListener l) {
    jbtnTelnet.removeActionListener(l);
  }

  public void addFCRActionListener(ActionListener l) {
    // FCR and iSCSI also forward to the panel, so the same double-delivery rule applies to them.
    jbtnFCR.addActionListener(l);
  }
  
  public void addiSCSIActionListener(ActionListener l) {
	    jbtniSCSI.addActionListener(l);
	  }
  

  public void removeFCRActionListener(ActionListener l) {
    jbtnFCR.removeActionListener(l);
  }

  public void addWatchViewActionListener(ActionListener l) {
    // Throws if createSwitchViewsAndButtons has not run, as do the other per-widget add/remove
    // methods for the switch views and buttons.
    jWatchView.addActionListener(l);
  }

  public void removeWatchViewActionListener(ActionListener l) {
    jWatchView.removeActionListener(l);
  }

  public void addAdminActionListener(ActionListener l) {
    jbtnAdmin.addActionListener(l);
  }

  public void removeAdminActionListener(ActionListener l) {
    jbtnAdmin.removeActionListener(l);
  }

  public void addADAdminActionListener(ActionListener l) {
    jbtnADAdmin.addActionListener(l);
  }

  public void removeADAdminActionListener(ActionListener l) {
    jbtnADAdmin.removeActionListener(l);
  }

  public void addPerfActionListener(ActionListener l) {
    jbtnPerf.addActionListener(l);
  }

  public void removePerfActionListener(ActionListener l) {
    jbtnPerf.removeActionListener(l);
  }

  public void addLogOutActionListener(ActionListener l) {
    jbtnLogOut.addActionListener(l);
  }

  public void removeLogOutActionListener(ActionListener l) {
    jbtnLogOut.removeActionListener(l);
  }

  public void addSwitchStatusActionListener(ActionListener l) {
    jStatusView.addActionListener(l);
  }

  public void removeSwitchStatusActionListener(ActionListener l) {
    jStatusView.removeActionListener(l);
  }

  public void addFanActionListener(ActionListener l) {
    // Fan, power and thermo listener methods need createCPViewsAndButtons to have run first.
    jFanView.addActionListener(l);
  }

  public void removeFanActionListener(ActionListener l) {
    jFanView.removeActionListener(l);
  }

  public void addPowerActionListener(ActionListener l) {
    jPowerView.addActionListener(l);
  }

  public void removePowerActionListener(ActionListener l) {
    jPowerView.removeActionListener(l);
  }

  public void addThermoActionListener(ActionListener l) {
    jTempView.addActionListener(l);
  }

  public void removeThermoActionListener(ActionListener l) {
    jTempView.removeActionListener(l);
  }

  public void addHaStatusActionListener(ActionListener l) {
    // Valid only when the HA view was created with ha set to true.
    jHaView.addActionListener(l);
  }

  public void removeHaStatusActionListener(ActionListener l) {
    jHaView.removeActionListener(l);
  }

  // ITEM LISTENERS
  public void addBeaconViewItemListener(ItemListener l) {
    jBeaconView.addItemListener(l);
  }

  /**
   * Returns at once for a null code base, leaving buttons without icons and tooltips and every
   * button renderer field null. Otherwise icons load per button, each access-controlled button
   * gets a renderer keyed by a context name, and beforeActive is called on each. Log Out and
   * Telnet get no renderer, so access control here never touches them.
   */
  protected void createSwitchButtonViews(URL urlCodeBase) {
    if (urlCodeBase == null) {
      return;
    }
    jbtnEvents.setToolTipText(ToolTipUtil.formatToolTip("Display Switch", "Events"));
    jbtnEvents.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(urlCodeBase, "button_events.gif")));
    jbtnPerf.setToolTipText(ToolTipUtil.formatToolTip("Display Performance", "Graphs"));
    jbtnPerf.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(urlCodeBase, "button_perf.gif")));
    jbtnAdmin.setToolTipText(ToolTipUtil.formatToolTip("Display Administration", "Tools"));
    jbtnAdmin.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(urlCodeBase, "button_admin.gif")));
    jbtnADAdmin.setToolTipText(ToolTipUtil.formatToolTip("Display Admin Domain Administration",
                                                         "Tools"));
    jbtnADAdmin.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(urlCodeBase,
                                                                     "button_admindomain.gif")));
    jbtniSCSI.setToolTipText(ToolTipUtil.formatToolTip("Display iSCSI Management Service",
                                                       "Dialog"));
    jbtniSCSI.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(urlCodeBase,
                                                                     "button_iSCSI.gif")));
    jbtnLogOut.setToolTipText(ToolTipUtil.formatToolTip("Log Out", null));
    jbtnLogOut.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(urlCodeBase,
                                                                    "button_logout.gif")));
    jbtnTelnet.setToolTipText(ToolTipUtil.formatToolTip("Open a", "Telnet Window"));
    jbtnTelnet.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(urlCodeBase,
                                                                    "button_telnet.gif")));

    jbtnFCR.setToolTipText(ToolTipUtil.formatToolTip("Display FCR", "Dialog"));
    jbtnFCR.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(urlCodeBase,
                                                                    "button_FCR.gif")));

    jStatusView.setImageUrl(urlCodeBase);
    jWatchView.setImageUrl(urlCodeBase);
    jBeaconView.setImageUrl(urlCodeBase);

    // The status and watch renderers wrap the inner buttons, which are the components the user
    // actually clicks.
    r_jStatusView = new DefaultUIContextRenderer(jStatusView.getButton(),
                                                   "SV_SwitchCtr_Status_Btn");
    r_jWatchView = new DefaultUIContextRenderer(jWatchView.getButton(),
                                                  "SV_SwitchCtr_FabricWatch_Btn");

    r_jbtnPerf = new DefaultUIContextRenderer(jbtnPerf,
                                                  "SV_SwitchCtr_PerfMonitor_Btn");
    r_jbtnAdmin = new DefaultUIContextRenderer(jbtnAdmin,
                                                   "SV_SwitchCtr_SwitchAdmin_Btn");
    r_jbtnADAdmin = new DefaultUIContextRenderer(jbtnADAdmin,
                                                    "SV_SwitchCtr_ADAdmin_Btn");
    r_jbtnEvents = new DefaultUIContextRenderer(jbtnEvents,
                                                    "SV_SwitchCtr_Event_Btn");
    r_jbtnFCR = new DefaultUIContextRenderer(jbtnFCR,
                                                    "SV_SwitchCtr_FCR_Btn");
    
    r_jbtniSCSI = new DefaultUIContextRenderer(jbtniSCSI,
    "SV_SwitchCtr_ISCSI_Btn");
    
   
    

    // The beacon uses BeaconButtonRenderer because its access modes must also attach or detach the
    // beacon view's status item listener.
    r_jBeaconView = new BeaconButtonRenderer(this, jBeaconView.getButton(),
                                               "SV_SwitchCtr_Beacon_Btn");
    // beforeActive runs on all nine renderers created above; render is not called here, unlike the
    // HA renderer in createCPButtonViews.
    r_jStatusView.beforeActive();
    r_jBeaconView.beforeActive();
    r_jWatchView.beforeActive();
    r_jbtnPerf.beforeActive();
    r_jbtnAdmin.beforeActive();
    r_jbtnADAdmin.beforeActive();
    r_jbtniSCSI.beforeActive();
    r_jbtnEvents.beforeActive();
    r_jbtnFCR.beforeActive();
    
    
  }

  /**
   * Same early return for a null code base. Also requires createCPViewsAndButtons to have run,
   * since fan, thermo and power views are dereferenced without checks; only HA may be absent.
   */
  protected void createCPButtonViews(URL urlCodeBase) {
    if (urlCodeBase == null) {
      return;
    }
    jFanView.setImageUrl(urlCodeBase);
    jTempView.setImageUrl(urlCodeBase);
    jPowerView.setImageUrl(urlCodeBase);
    if (jHaView != null) {
      jHaView.setImageUrl(urlCodeBase);
    }

    // Used for the context sensitive access control on the
    // individual buttons
    r_jFanView = new DefaultUIContextRenderer(jFanView.getButton(),
                                                  "SV_SwitchCtr_Fan_Btn");
    r_jTempView = new DefaultUIContextRenderer(jTempView.getButton(),
                                                   "SV_SwitchCtr_Temp_Btn");
    r_jPowerView = new DefaultUIContextRenderer(jPowerView.getButton(),
                                                    "SV_SwitchCtr_Power_Btn");
    r_jFanView.beforeActive();
    r_jTempView.beforeActive();
    r_jPowerView.beforeActive();

    if (jHaView != null) {
      r_jHaView = new DefaultUIContextRenderer(jHaView.getButton(),
                                                   "SV_SwitchCtr_HA_Btn");
      r_jHaView.beforeActive();
      // Within this class, the HA renderer alone gets render() right after beforeActive.
      r_jHaView.render();
    }
  }

  /**
   * Returns 0, which the anonymous item listener discards.
   */
  int jBeaconView_itemStateChanged(ItemEvent evt) {
    fireItemStateChanged(evt);
    return 0;
  }

  /**
   * Each handler re-fires the original event unchanged, so e.getSource() is the inner button, not
   * this panel; panel listeners tell the buttons apart by source.
   */
  void jWatchView_actionPerformed(ActionEvent e) {
    fireActionPerformed(e);
  }


  void jbtnEvents_actionPerformed(ActionEvent e) {
    fireActionPerformed(e);
  }

  void jbtnTelnet_actionPerformed(ActionEvent e) {
    fireActionPerformed(e);
  }
  
  void jbtnFCR_actionPerformed(ActionEvent e) {
	    fireActionPerformed(e);
  }
  
  public void removeiSCSIActionListener(ActionListener l) {
	    jbtniSCSI.removeActionListener(l);
  }

  /**
   * Cursor 12 is AWT's HAND_CURSOR. It is set on the panel, and only while the iSCSI button is
   * enabled, leaving the cursor as it was otherwise.
   */
  void jbtniSCSI_mouseEntered(MouseEvent e) {
    if (jbtniSCSI.isEnabled())
      setCursor(new Cursor(12));
  }

  void jbtnPerf_actionPerformed(ActionEvent e) {
    fireActionPerformed(e);
  }

  void jbtnAdmin_actionPerformed(ActionEvent e) {
    fireActionPerformed(e);
  }

  void jbtnADAdmin_actionPerformed(ActionEvent e) {
    fireActionPerformed(e);
  }

  void jbtniSCSI_actionPerformed(ActionEvent e) {
	    fireActionPerformed(e);
	  }

  void jbtnLogOut_actionPerformed(ActionEvent e) {
    fireActionPerformed(e);
  }

  void jStatusView_actionPerformed(ActionEvent e) {
    fireActionPerformed(e);
  }

  void jHaView_actionPerformed(ActionEvent e) {
    fireActionPerformed(e);
  }
  /**
   * Cursor 0 is AWT's DEFAULT_CURSOR. It is reset unconditionally, so leaving a disabled button
   * also restores it.
   */
  void jbtniSCSI_mouseExited(MouseEvent e) {
    setCursor(new Cursor(0));
  }

  // EVENT BROADCASTING
  private transient Vector actionListeners;
  /**
   * Copy-on-write lists: add and remove replace the vector with an edited clone under the panel
   * lock, so a fire loop iterates a snapshot that never changes under it, and a listener added
   * mid-dispatch waits for the next event.
   */
  private transient Vector itemListeners;

  /**
   * Each renderer stays null until createSwitchButtonViews or createCPButtonViews runs with a
   * non-null code base.
   */
  private UIContextRenderer r_jbtnPerf;
  private UIContextRenderer r_jbtnAdmin;
  private UIContextRenderer r_jbtnEvents;
  private UIContextRenderer r_jbtnFCR;
  private UIContextRenderer r_jbtnADAdmin;
  private UIContextRenderer r_jbtniSCSI;
  private UIContextRenderer r_jHaView;
  private UIContextRenderer r_jFanView;
  private UIContextRenderer r_jTempView;
  private UIContextRenderer r_jBeaconView;
  private UIContextRenderer r_jStatusView;
  private UIContextRenderer r_jPowerView;
  private UIContextRenderer r_jWatchView;

  public synchronized void removeActionListener(ActionListener l) {
    // Removing an absent listener, or removing from a null list, does nothing and keeps the
    // current vector.
    if (actionListeners != null && actionListeners.contains(l)) {
      Vector v = (Vector) actionListeners.clone();
      v.removeElement(l);
      actionListeners = v;
    }
  }

  public synchronized void addActionListener(ActionListener l) {
    // The list starts at capacity 2; a listener already present is ignored, so adding it twice
    // still delivers each event once.
    Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.
        clone();
    if (!v.contains(l)) {
      v.addElement(l);
      actionListeners = v;
    }
  }

  /**
   * Not synchronized: the field is read once into a local, so the count and the elements come from
   * one snapshot. A listener that throws stops delivery to the listeners after it.
   */
  protected void fireActionPerformed(ActionEvent e) {
    if (actionListeners != null) {
      Vector listeners = actionListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ( (ActionListener) listeners.elementAt(i)).actionPerformed(e);
      }
    }
  }

  public synchronized void removeItemListener(ItemListener l) {
    if (itemListeners != null && itemListeners.contains(l)) {
      Vector v = (Vector) itemListeners.clone();
      v.removeElement(l);
      itemListeners = v;
    }
  }

  public synchronized void addItemListener(ItemListener l) {
    Vector v = itemListeners == null ? new Vector(2) : (Vector) itemListeners.
        clone();
    if (!v.contains(l)) {
      v.addElement(l);
      itemListeners = v;
    }
  }

  /**
   * Same snapshot scheme as fireActionPerformed; inside this class it is fed only by the beacon
   * view's item events.
   */
  protected void fireItemStateChanged(ItemEvent e) {
    if (itemListeners != null) {
      Vector listeners = itemListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ( (ItemListener) listeners.elementAt(i)).itemStateChanged(e);
      }
    }
  }

  public void updateButtonStatus(boolean visible, int buttonIndex) {
  }

  // Shows a hand cursor over enabled buttons, the default cursor otherwise
  static class MouseMoveListener extends MouseAdapter {
    Cursor actionCursor;
    Cursor defaultCursor;
	private final SwitchInfoPanel panel;

    MouseMoveListener(SwitchInfoPanel panel) {
      this.panel = panel;
      actionCursor = new Cursor(Cursor.HAND_CURSOR);
      defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    }

    /**
     * The cursor is set on the button itself, which Swing shows only while the pointer is over it;
     * a disabled button gets the default so it does not look clickable.
     */
    public void mouseEntered(MouseEvent e) {
      Object src = e.getSource();
      if (src instanceof AbstractButton) {
        AbstractButton btn = (AbstractButton) src;

        if (btn.isEnabled()) {
          btn.setCursor(actionCursor);
        }
        else {
          btn.setCursor(defaultCursor);
        }
      }

    }

    /**
     * Resets to the default regardless of the button's enabled state.
     */
    public void mouseExited(MouseEvent e) {
      Object src = e.getSource();
      if (src instanceof AbstractButton) {
        AbstractButton btn = (AbstractButton) src;
        btn.setCursor(defaultCursor);
      }
    }
  }

  /**
   * Undoes the constructor's log-trigger registration; runs only if the collector finalizes this
   * panel.
   */
  protected void finalize() throws Throwable {
    WTLogger.removeLogTrigger(this);
    super.finalize();
  }

  // AD capable only when secure SAN security is off and the session
  // context reports AD capability
  public boolean isADCapable() {
    SessionContext sc = AccessController.getContext().getSessionContext();
    boolean isADCapable = true;
    // The && short-circuits, so with security enabled the result is false and sc.isADCapable() is
    // never called; with security off the session context alone decides.
    if (!SecureSANManager.getInstance().isSecurityEnabled() &&
        (sc.isADCapable())) {
      isADCapable = true;
    }
    else {
      isADCapable = false;
    }
    return isADCapable;
  }

}
