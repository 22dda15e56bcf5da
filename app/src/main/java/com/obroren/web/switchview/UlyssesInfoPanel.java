/*
 * Builds a small strip for one switch position that shows either a row of status views and buttons
 * or a "NOT CONFIGURED" label, swapped through a card layout. jbInit fills the inherited button
 * panel according to switchPosition. It then calls createButtonViews, which loads images and icons
 * from the code base URL into the views it has just created. setSwitchParser later passes the
 * models of those same views to a parser, so the views for that position branch must already
 * exist. setDisabledView records the state in the superclass and then changes the visible card.
 */
package com.obroren.web.switchview;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Position 1 gets fan, temperature, power and HA views. Every other position gets status, beacon
 * and watch views plus five icon buttons.
 */
public class UlyssesInfoPanel extends SwitchInfoPanel {
  //flow layout for the button panel
  FlowLayout flowLayout1 = new FlowLayout();

  //component fields
  CardLayout cardLayout1 = new CardLayout();
  /**
   * Card shown in place of the buttons when the panel is disabled. It holds only the label set up
   * in jbInit.
   */
  JPanel jpnlNonCfg = new JPanel();
  JLabel jLabel1 = new JLabel();

  /**
   * These card names are used both when the two panels are added and when one is shown. They must
   * match exactly, or CardLayout.show finds no card and the visible card stays unchanged.
   */
  private final static String ENABLED_VIEW = "EnabledView";
  private final static String DISABLED_VIEW = "DisabledView";

  public UlyssesInfoPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      // An exception during setup is only printed, so the panel is still constructed and may be
      // left with some views unset.
      e.printStackTrace();
    }
  }

  /**
   *  Constructor for a panel at the given switch position
   */
  public UlyssesInfoPanel(URL url, int fswitchPosition) {
    // jbInit reads the inherited switchPosition and urlCodeBase fields, so it runs only after this
    // superclass call with the given URL and position.
    super(url,fswitchPosition,false);

    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets images on the views and buttons that jbInit built for the same position. The branches
   * must match jbInit's, because the other branch's fields are never created here. A null URL
   * leaves everything without images.
   */
  protected void createButtonViews(URL url) {
        if (null == url)
          return;

        // Position 1 has no plain buttons, so only the view image URLs are set. Other positions
        // also give each button a tooltip and an icon fetched by file name from the URL.
        switch (switchPosition) {
          case 1:
                this.jHaView.setImageUrl(url);
                this.jFanView.setImageUrl(url);
                this.jTempView.setImageUrl(url);
                this.jPowerView.setImageUrl(url);
                break;
          default:
                this.jStatusView.setImageUrl(url);
                this.jWatchView.setImageUrl(url);
                this.jBeaconView.setImageUrl(url);

                this.jbtnEvents.setToolTipText("Display Switch Events");
                this.jbtnEvents.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(url, "button_events.gif")));

                this.jbtnPerf.setToolTipText("Display Performance Graphs");
                this.jbtnPerf.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(url, "button_perf.gif")));

                this.jbtnAdmin.setToolTipText("Display Administration Tools");
                this.jbtnAdmin.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(url, "button_admin.gif")));

                this.jbtnSwitchInfo.setToolTipText("Display Switch Information");
                this.jbtnSwitchInfo.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(url, "button_info.gif")));

                this.jbtnTelnet.setToolTipText("Open a Telnet Window");
                this.jbtnTelnet.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(url, "button_telnet.gif")));
                break;
          }
  }

  public boolean isDisabledView() {
    return super.isDisabledView();
  }

  /**
   * Re-fires HA view clicks as this panel's own action events, so listeners registered on the
   * panel receive them.
   */
  void jHaView_actionPerformed(ActionEvent e) {
    super.fireActionPerformed(e);
  }

  private void jbInit() throws Exception {
    //set layout for entire panel
    this.setLayout(cardLayout1);
    this.add(jpnlButtons, ENABLED_VIEW);
    this.add(jpnlNonCfg, DISABLED_VIEW);

    //non cfg panel and label setup
    jLabel1.setFont(new java.awt.Font("SansSerif", Font.BOLD, 20));
    jLabel1.setText("NOT CONFIGURED");
    jpnlNonCfg.add(jLabel1);
    // Width is taken from the panel's current size; the current height is replaced below.
    Dimension d = this.getSize();
    int panelWidth = d.width;
    int panelHeight = d.height;
    int buttonPanelHeight = 48;

    //set button panel properties
    jpnlButtons.setBackground(SystemColor.control);
    jpnlButtons.setPreferredSize(new Dimension(panelWidth,buttonPanelHeight));
    // Preferred height is two button rows plus 2 pixels: 48 + 48 + 2 = 98, whatever the current
    // height was.
    panelHeight = buttonPanelHeight + buttonPanelHeight + 2;
    //set entire panel properties
    this.setBackground(SystemColor.control);
    this.setBorder(BorderFactory.createRaisedBevelBorder());
    this.setPreferredSize(new Dimension(panelWidth,panelHeight));

    //set layout for button panel
    jpnlButtons.setLayout(flowLayout1);

    //create the views for this switch position
    switch (switchPosition) {
      case 1:
        // Each view must be created before its listener is attached and it is added, because these
        // fields are assigned only here.
        jFanView = new FanView();
        jTempView = new ThermoView();
        jPowerView = new PowerIconView();
        jHaView = new HaView();
        jHaView.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jHaView_actionPerformed(e);
          }
        });
        jpnlButtons.add(jFanView,  null);
        jpnlButtons.add(jTempView,  null);
        jpnlButtons.add(jPowerView,  null);
        jpnlButtons.add(jHaView,  null);
        break;
      default:
        //create button views
        jStatusView = new StatusView();
        jBeaconView = new BeaconView();
        jbtnPerf = new JButton();
        jbtnAdmin = new JButton();
        jbtnTelnet = new JButton();
        jbtnEvents = new JButton();
        jbtnSwitchInfo = new JButton();
        jWatchView = new FabricWatchView();


        //register listeners
        jBeaconView.addItemListener(new java.awt.event.ItemListener(){
          public void itemStateChanged(ItemEvent e) {
            jBeaconView_itemStateChanged(e);
          }
        });

        jWatchView.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jWatchView_actionPerformed(e);
          }
        });

        // Each button is 38 by 38 with no border or margin, so the icon fills it.
        // setRequestFocusEnabled(false) keeps a mouse click from taking keyboard focus.
        jbtnSwitchInfo.setBorder(null);
        jbtnSwitchInfo.setPreferredSize(new Dimension(38,38));
        jbtnSwitchInfo.setRequestFocusEnabled(false);
        jbtnSwitchInfo.setMargin(new Insets(0, 0, 0, 0));
        // Hover enter and exit go to per-button handler methods, and clicks are routed the same
        // way below.
        jbtnSwitchInfo.addMouseListener(new java.awt.event.MouseAdapter(){
          public void mouseEntered(MouseEvent e) {
            jbtnSwitchInfo_mouseEntered(e);
          }
          public void mouseExited(MouseEvent e) {
            jbtnSwitchInfo_mouseExited(e);
          }
        });
        jbtnSwitchInfo.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jbtnSwitchInfo_actionPerformed(e);
          }
        });

        jStatusView.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jStatusView_actionPerformed(e);
          }
        });

        jbtnEvents.setBorder(null);
        jbtnEvents.setPreferredSize(new Dimension(38,38));
        jbtnEvents.setRequestFocusEnabled(false);
        jbtnEvents.setMargin(new Insets(0, 0, 0, 0));
        jbtnEvents.addMouseListener(new java.awt.event.MouseAdapter(){
          public void mouseEntered(MouseEvent e) {
            jbtnEvents_mouseEntered(e);
          }
          public void mouseExited(MouseEvent e) {
            jbtnEvents_mouseExited(e);
          }
        });
        jbtnEvents.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jbtnEvents_actionPerformed(e);
          }
        });

        jbtnTelnet.setBorder(null);
        jbtnTelnet.setPreferredSize(new Dimension(38,38));
        jbtnTelnet.setRequestFocusEnabled(false);
        jbtnTelnet.setMargin(new Insets(0, 0, 0, 0));
        jbtnTelnet.addMouseListener(new java.awt.event.MouseAdapter(){
          public void mouseEntered(MouseEvent e) {
            jbtnTelnet_mouseEntered(e);
          }
          public void mouseExited(MouseEvent e) {
            jbtnTelnet_mouseExited(e);
          }
        });
        jbtnTelnet.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jbtnTelnet_actionPerformed(e);
          }
        });

        jbtnAdmin.setBorder(null);
        jbtnAdmin.setPreferredSize(new Dimension(38,38));
        jbtnAdmin.setRequestFocusEnabled(false);
        jbtnAdmin.setMargin(new Insets(0, 0, 0, 0));
        jbtnAdmin.addMouseListener(new java.awt.event.MouseAdapter(){
          public void mouseEntered(MouseEvent e) {
            jbtnAdmin_mouseEntered(e);
          }
          public void mouseExited(MouseEvent e) {
            jbtnAdmin_mouseExited(e);
          }
        });
        jbtnAdmin.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jbtnAdmin_actionPerformed(e);
          }
        });

        jbtnPerf.setBorder(null);
        jbtnPerf.setPreferredSize(new Dimension(38,38));
        jbtnPerf.setRequestFocusEnabled(false);
        jbtnPerf.setMargin(new Insets(0, 0, 0, 0));
        jbtnPerf.addMouseListener(new java.awt.event.MouseAdapter(){
          public void mouseEntered(MouseEvent e) {
            jbtnPerf_mouseEntered(e);
          }
          public void mouseExited(MouseEvent e) {
            jbtnPerf_mouseExited(e);
          }
        });
        jbtnPerf.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jbtnPerf_actionPerformed(e);
          }
        });

        // Adding order sets the left-to-right order in the strip: status, events, admin, telnet,
        // performance, beacon, info, watch.
        jpnlButtons.add(jStatusView, null);
        jpnlButtons.add(jbtnEvents, null);
        jpnlButtons.add(jbtnAdmin, null);
        jpnlButtons.add(jbtnTelnet, null);
        jpnlButtons.add(jbtnPerf, null);
        jpnlButtons.add(jBeaconView, null);
        jpnlButtons.add(jbtnSwitchInfo, null);
        jpnlButtons.add(jWatchView, null);
        break;
    }
    // Runs last because it sets images on the views and buttons created above; calling it earlier
    // would dereference unset fields.
    createButtonViews(urlCodeBase);
  }

  /**
   * The superclass state is updated before the card switch, so isDisabledView already reports the
   * new value while the card changes.
   */
  public void setDisabledView(boolean disabled) {
    super.setDisabledView(disabled);
    if (disabled)
      cardLayout1.show(this, DISABLED_VIEW);
    else
      cardLayout1.show(this, ENABLED_VIEW);
  }

  /**
   * Call only after construction. This method reads the views that jbInit created for the same
   * position, and calling getModel on a view left null by a failed setup throws a
   * NullPointerException.
   */
  public void setSwitchParser(SwitchParser swtchParser) {
    this.switchParser = swtchParser;
    //setup Models for dependent views
    switch (switchPosition) {
      // Only the models of views built for this position are handed over; the other branch's
      // parser setters are not called.
      case 1:
        swtchParser.setHaModel(jHaView.getModel());
        swtchParser.setFanModel(jFanView.getModel());
        swtchParser.setThermoModel(jTempView.getModel());
        swtchParser.setPowerIconModel(jPowerView.getModel());
        break;
      default:
        swtchParser.setBeaconModel(jBeaconView.getModel());
        swtchParser.setFabricWatchModel(jWatchView.getModel());
        swtchParser.setStatusModel(jStatusView.getModel());
        break;
    }
  }

}
