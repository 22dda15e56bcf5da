/*
 * Builds the Cylon's toolbar strip: a 52-pixel-high raised panel holding six status icon views and
 * five 38 by 38 action buttons, plus log-out and FCR buttons made by a parent helper, laid out
 * left to right in a flow. jbInit creates the components and routes every mouse, item and action
 * event to inherited handler methods; its last step, createButtonViews, loads tooltips and icons
 * from the code base URL when one is known. setSwitchParser comes after construction and hands
 * each status view's model to the parser, so parsed switch state reaches the icons.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * An info panel for the Cylon.
 */
public class CylonInfoPanel extends SwitchInfoPanel {

    /**
     * Uses the parent's no-argument constructor, so no code base or switch type is given here; any
     * exception from jbInit is printed and swallowed, leaving the panel possibly part-built.
     */
    public CylonInfoPanel() {
        try {
            this.jbInit();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * The parent is constructed with the code base and switch type before jbInit runs; as in the
     * other constructor, build failures are only printed.
     */
    public CylonInfoPanel(URL codeBase, int switchType) {
        super(codeBase, switchType, false);
        try {
            this.jbInit();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    //--------------------------------------------------------------------------
    // ICON IMAGE LOADING
    //--------------------------------------------------------------------------

    protected void createButtonViews(URL codeBase) {

        // Without a code base nothing is set: buttons keep no icon or tooltip, the status views
        // get no image URL, and the log-out and FCR icons are not loaded.
        if (codeBase == null) {
            return;
        }

        // Each button gets its tooltip and an icon fetched from the code base by file name, which
        // assumes jbInit already created the buttons.
        jbtnEvents.setToolTipText("Display Switch Events");
        jbtnEvents.setIcon(new ImageIcon(
                ImageDownLoader.getSingleImage(
                    codeBase, "button_events.gif")
            )
        );
        jbtnPerf.setToolTipText("Display Performance Graphs");
        jbtnPerf.setIcon(new ImageIcon(
                ImageDownLoader.getSingleImage(
                    codeBase, "button_perf.gif")
            )
        );
        jbtnAdmin.setToolTipText("Display Administration Tools");
        jbtnAdmin.setIcon(new ImageIcon(
                ImageDownLoader.getSingleImage(
                    codeBase, "button_admin.gif")
            )
        );
        jbtnSwitchInfo.setToolTipText("Display Switch Information");
        jbtnSwitchInfo.setIcon(new ImageIcon(
                ImageDownLoader.getSingleImage(
                    codeBase, "button_info.gif")
            )
        );
        jbtnTelnet.setToolTipText("Open a Telnet Window");
        jbtnTelnet.setIcon(
            new ImageIcon(
                ImageDownLoader.getSingleImage(codeBase, "button_telnet.gif")
            )
        );

        /* Status icon panels */
        jStatusView.setImageUrl(codeBase);
        // The status views take the base URL so they can load their own state images.
        jWatchView.setImageUrl(codeBase);
        jBeaconView.setImageUrl(codeBase);
        jFanView.setImageUrl(codeBase);
        jTempView.setImageUrl(codeBase);
        jPowerView.setImageUrl(codeBase);
        // Icons for the log-out and FCR buttons come from a parent helper; those buttons were
        // created in jbInit by createLogOutAndFCRButtons.
        createLogOutAndFCRButtonViews(codeBase);
    }

    //--------------------------------------------------------------------------
    // CREATE SWING COMPONENTS
    //--------------------------------------------------------------------------

    private void jbInit() throws Exception {
        // panel constants
        int panelHeight = 52;

        // set maximum, minimum, preferred sizes here
        Dimension d = this.getSize();
        // getSize returns a copy, so changing d does not resize the panel; the current width is
        // kept and the height forced to 52, and using the same Dimension for maximum, minimum and
        // preferred size pins that height.
        d.setSize(d.width, panelHeight);
        this.setMaximumSize(d);
        this.setMinimumSize(d);
        this.setPreferredSize(d);
        // Reused below as the button strip's preferred width.
        int panelWidth = d.width;
        this.setBackground(SystemColor.control);
        this.setBorder(BorderFactory.createRaisedBevelBorder());

        /* Status icon panels */
        jFanView = new FanView();
        // Views and buttons must exist before listeners are attached here and before
        // setSwitchParser reads their models.
        jTempView = new ThermoView();
        jStatusView = new StatusView();
        jBeaconView = new BeaconView();
        jPowerView = new PowerIconView();
        jWatchView = new FabricWatchView();

        /* button panels */
        jbtnPerf = new JButton();
        jbtnAdmin = new JButton();
        jbtnTelnet = new JButton();
        jbtnEvents = new JButton();
        jbtnSwitchInfo = new JButton();

        /* listeners */
        jBeaconView.addItemListener(new ItemListener() {

            // Each listener only forwards the event to a handler method this class inherits, so
            // behaviour changes belong in those handlers.
            public void itemStateChanged(ItemEvent e) {
                jBeaconView_itemStateChanged(e);
            }

        });

        jWatchView.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jWatchView_actionPerformed(e);
            }

        });

        jStatusView.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jStatusView_actionPerformed(e);
            }

        });

        /* Switch Info button */
        jbtnSwitchInfo.setBorder(null);
        // Null border and zero margin let the 38 by 38 icon fill the button;
        // setRequestFocusEnabled(false) stops a mouse click from taking keyboard focus. The other
        // four buttons repeat this setup.
        jbtnSwitchInfo.setPreferredSize(new Dimension(38, 38));
        jbtnSwitchInfo.setRequestFocusEnabled(false);
        jbtnSwitchInfo.setMargin(new Insets(0, 0, 0, 0));
        // Enter and exit events feed inherited hover handlers.
        jbtnSwitchInfo.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jbtnSwitchInfo_mouseEntered(e);
            }

            public void mouseExited(MouseEvent e) {
                jbtnSwitchInfo_mouseExited(e);
            }
        });
        jbtnSwitchInfo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jbtnSwitchInfo_actionPerformed(e);
            }

        });

        /* Events button */
        jbtnEvents.setBorder(null);
        jbtnEvents.setPreferredSize(new Dimension(38, 38));
        jbtnEvents.setRequestFocusEnabled(false);
        jbtnEvents.setMargin(new Insets(0, 0, 0, 0));
        jbtnEvents.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jbtnEvents_mouseEntered(e);
            }

            public void mouseExited(MouseEvent e) {
                jbtnEvents_mouseExited(e);
            }
        });
        jbtnEvents.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jbtnEvents_actionPerformed(e);
            }

        });

        /* Telnet button */
        jbtnTelnet.setBorder(null);
        jbtnTelnet.setPreferredSize(new Dimension(38, 38));
        jbtnTelnet.setRequestFocusEnabled(false);
        jbtnTelnet.setMargin(new Insets(0, 0, 0, 0));
        jbtnTelnet.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jbtnTelnet_mouseEntered(e);
            }

            public void mouseExited(MouseEvent e) {
                jbtnTelnet_mouseExited(e);
            }
        });
        jbtnTelnet.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jbtnTelnet_actionPerformed(e);
            }
        });

        /* Admin button */
        jbtnAdmin.setBorder(null);
        jbtnAdmin.setPreferredSize(new Dimension(38, 38));
        jbtnAdmin.setRequestFocusEnabled(false);
        jbtnAdmin.setMargin(new Insets(0, 0, 0, 0));
            jbtnAdmin.addMouseListener(new MouseAdapter() {

            public void mouseEntered(MouseEvent e) {
                jbtnAdmin_mouseEntered(e);
            }

            public void mouseExited(MouseEvent e) {
                jbtnAdmin_mouseExited(e);
            }

        });
        jbtnAdmin.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jbtnAdmin_actionPerformed(e);
            }

        });

        /* Perf button */
        jbtnPerf.setBorder(null);
        jbtnPerf.setPreferredSize(new Dimension(38, 38));
        jbtnPerf.setRequestFocusEnabled(false);
        jbtnPerf.setMargin(new Insets(0, 0, 0, 0));
        jbtnPerf.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jbtnPerf_mouseEntered(e);
            }

            public void mouseExited(MouseEvent e) {
                jbtnPerf_mouseExited(e);
            }
        });
        jbtnPerf.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jbtnPerf_actionPerformed(e);
            }

        });

        // The layouts and button strip are inherited fields; the strip fills the centre of the
        // border layout.
        this.setLayout(borderLayout1);
        this.add(jpnlButtons, BorderLayout.CENTER);
        jpnlButtons.setBackground(SystemColor.control);
        jpnlButtons.setPreferredSize(new Dimension(panelWidth, panelHeight));
        jpnlButtons.setLayout(flowLayout1);
        // The add order fixes the left-to-right order of icons and buttons in the flow layout.
        jpnlButtons.add(jStatusView, null);
        jpnlButtons.add(jbtnEvents, null);
        jpnlButtons.add(jbtnAdmin, null);
        jpnlButtons.add(jbtnTelnet, null);
        jpnlButtons.add(jbtnPerf, null);
        jpnlButtons.add(jWatchView, null);
        jpnlButtons.add(jBeaconView, null);
        jpnlButtons.add(jbtnSwitchInfo, null);
        jpnlButtons.add(jFanView, null);
        jpnlButtons.add(jTempView, null);
        jpnlButtons.add(jPowerView, null);
        // Must run before the two add calls below, which add the buttons it creates.
        createLogOutAndFCRButtons();
        jpnlButtons.add(jbtnFCR, null);
        jpnlButtons.add(jbtnLogOut, null);
        // Runs last because it configures components built above; it reads the inherited
        // urlCodeBase.
        createButtonViews(urlCodeBase);
    }


    //--------------------------------------------------------------------------
    // SWITCH PARSER INJECTION
    //--------------------------------------------------------------------------

    public void setSwitchParser(SwitchParser aSwitchParser) {
        // The parser must be non-null and the views already built by jbInit; each view's model is
        // handed to the parser so its updates reach that icon.
        switchParser = aSwitchParser;
        switchParser.setFanModel(jFanView.getModel());
        switchParser.setThermoModel(jTempView.getModel());
        switchParser.setPowerIconModel(jPowerView.getModel());
        switchParser.setBeaconModel(jBeaconView.getModel());
        switchParser.setFabricWatchModel(jWatchView.getModel());
        switchParser.setStatusModel(jStatusView.getModel());
    }

}
