/*
 * Builds a fixed-height toolbar of switch status views and icon buttons laid out in one flow row,
 * and relays their events to listeners registered on the panel itself. Clicks on the info, events,
 * telnet, admin and perf buttons, and actions from the status, fabric-watch and HA views, go
 * through fireActionPerformed. Beacon item changes go through fireItemStateChanged, so one
 * panel-level listener can serve them all. The per-widget add/remove methods instead attach
 * straight to one child. Children exist only after jbInit or the create* methods run, and
 * createButtonViews and createCPButtonViews load nothing while the code base is null.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class SwitchInfoPanel extends JPanel {

    /**
     * Only stored by setDisabledView and reported by isDisabledView; nothing in this class changes
     * its behaviour because of it.
     */
    protected boolean disabledView = false;
    /**
     * Base URL passed to ImageDownLoader for every icon; while it is null, createButtonViews
     * leaves the buttons without icons or tooltips.
     */
    protected URL urlCodeBase;
    protected int switchPosition;
    /**
     * Set by setSwitchParser, which also hands it the models of five of the child views.
     */
    protected SwitchParser switchParser;

    /**
     * Created only by createCPViewsAndButtons(true); it stays null on the jbInit path, so
     * getHaView returns null and the HA add/remove methods need that call first.
     */
    HaView jHaView;
    FanView jFanView;
    ThermoView jTempView;
    BeaconView jBeaconView;
    StatusView jStatusView;
    /**
     * Created only by createCPViewsAndButtons; jbInit never builds it, so it is null on that path.
     */
    PowerIconView jPowerView;
    FabricWatchView jWatchView;
    JButton jbtnPerf;
    JButton jbtnAdmin;
    JButton jbtnTelnet;
    JButton jbtnEvents;
    JButton jbtnSwitchInfo;
    JButton jbtnLogOut;
    JButton jbtnFCR;
    /**
     * Row holding every child that jbInit adds; it fills the centre of the panel's BorderLayout.
     */
    JPanel jpnlButtons = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Builds the full toolbar with no code base, so createButtonViews returns early and the
     * buttons get neither icons nor tooltips. A build exception is printed, not rethrown, which
     * can leave a partly built panel.
     */
    public SwitchInfoPanel() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the code base before jbInit runs, because jbInit ends by loading icons from
     * urlCodeBase.
     */
    public SwitchInfoPanel(URL code_base, int pos) {
        try {
            urlCodeBase = code_base;
            switchPosition = pos;

            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With useJbInit false nothing is built or laid out. A subclass must then call the create*
     * methods before any add/remove listener method or setSwitchParser touches a child, or those
     * calls hit null fields.
     */
    public SwitchInfoPanel(URL code_base, int pos, boolean useJbInit) {
        try {
            urlCodeBase = code_base;
            switchPosition = pos;
            if (useJbInit) {
                jbInit();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copy-on-write listener list: add and remove replace the Vector instead of changing it, so
     * the fire methods can loop over the reference they read without holding the lock. Transient,
     * so listeners are not serialized with the panel.
     */
    private transient Vector actionListeners;
    private transient Vector itemListeners;

    public synchronized void addActionListener(ActionListener l) {
        // Clones the current list, or starts a new one with room for 2, so a fire already in
        // progress keeps iterating the old Vector. A listener that is already present is ignored,
        // so each one is called at most once per event.
        Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
        }
    }

    /**
     * Attaches directly to the button, alongside the panel-level path; such a listener gets only
     * this button's clicks, with the button as the event source.
     */
    public void addAdminActionListener(ActionListener al) {
        jbtnAdmin.addActionListener(al);
    }

    public void addBeaconViewItemListener(ItemListener il) {
        jBeaconView.addItemListener(il);
    }

    public void addEventsActionListener(ActionListener al) {
        jbtnEvents.addActionListener(al);
    }

    /**
     * Fan, thermo and power actions are never relayed to panel-level listeners, so direct hooks
     * like this are the only way to hear them.
     */
    public void addFanActionListener(ActionListener al) {
        jFanView.addActionListener(al);
    }

    /**
     * FCR and Log Out clicks are likewise not relayed by the panel; only listeners added here or
     * by addLogOutActionListener receive them.
     */
    public void addFCRActionListener(ActionListener al) {
        jbtnFCR.addActionListener(al);
    }

    public void addLogOutActionListener(ActionListener al) {
        jbtnLogOut.addActionListener(al);
    }

    /**
     * Throws NullPointerException unless createCPViewsAndButtons(true) has created the HA view.
     */
    public void addHaStatusActionListener(ActionListener al) {
        jHaView.addActionListener(al);
    }

    /**
     * Uses the same copy-on-write scheme as addActionListener; these listeners receive the beacon
     * view's item events.
     */
    public synchronized void addItemListener(ItemListener il) {
        Vector v = itemListeners == null ? new Vector(2) : (Vector) itemListeners.clone();
        if (!v.contains(il)) {
            v.addElement(il);
            itemListeners = v;
        }
    }

    public void addPerfActionListener(ActionListener al) {
        jbtnPerf.addActionListener(al);
    }

    public void addPowerActionListener(ActionListener al) {
        jPowerView.addActionListener(al);
    }

    public void addSwitchInfoActionListener(ActionListener al) {
        jbtnSwitchInfo.addActionListener(al);
    }

    public void addSwitchStatusActionListener(ActionListener al) {
        jStatusView.addActionListener(al);
    }

    public void addTelnetActionListener(ActionListener al) {
        jbtnTelnet.addActionListener(al);
    }

    public void addThermoActionListener(ActionListener al) {
        jTempView.addActionListener(al);
    }

    public void addWatchViewActionListener(ActionListener al) {
        jWatchView.addActionListener(al);
    }

    /**
     * Builds the Log Out and FCR buttons; FCR starts hidden, the switch view shows it where FC
     * routing applies.
     */
    protected void createLogOutAndFCRButtons() {
        jbtnLogOut = new JButton();
        jbtnFCR = new JButton();
        // No border, a zero margin and a 38x38 preferred size make the icon fill the whole button,
        // matching the other toolbar buttons. setRequestFocusEnabled(false) stops a mouse click
        // from taking focus.
        jbtnLogOut.setBorder(null);
        jbtnLogOut.setPreferredSize(new Dimension(38, 38));
        jbtnLogOut.setRequestFocusEnabled(false);
        jbtnLogOut.setMargin(new Insets(0, 0, 0, 0));
        jbtnFCR.setBorder(null);
        jbtnFCR.setPreferredSize(new Dimension(38, 38));
        jbtnFCR.setRequestFocusEnabled(false);
        jbtnFCR.setMargin(new Insets(0, 0, 0, 0));
        jbtnFCR.setVisible(false);
    }

    /** Icons and tooltips of the Log Out and FCR buttons. */
    protected void createLogOutAndFCRButtonViews(URL code_base) {
        jbtnLogOut.setToolTipText("Log Out");
        jbtnLogOut.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(code_base, "button_logout.gif")));
        jbtnFCR.setToolTipText("Display FCR Dialog");
        jbtnFCR.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(code_base, "button_FCR.gif")));
    }

    /**
     * Builds the switch's own views and buttons, for panels that lay them out themselves.
     */
    protected void createSwitchViewsAndButtons() {
        // Unlike jbInit, no relay listeners or layout are set up here, so the caller must add
        // them. Fan and thermo views are not made here; create them with createCPViewsAndButtons
        // before createSwitchButtonViews, because that call sets their images.
        jStatusView = new StatusView();
        jBeaconView = new BeaconView();
        jWatchView = new FabricWatchView();
        jbtnPerf = new JButton();
        jbtnAdmin = new JButton();
        jbtnTelnet = new JButton();
        jbtnEvents = new JButton();
        jbtnSwitchInfo = new JButton();
        createLogOutAndFCRButtons();
    }

    /**
     * Builds the views of the chassis' fans, temperatures and power supplies, and with ha the
     * HA view, for panels that lay them out themselves.
     */
    protected void createCPViewsAndButtons(boolean ha) {
        jFanView = new FanView();
        jTempView = new ThermoView();
        jPowerView = new PowerIconView();
        // Without ha, the HA field keeps whatever it held before, which is null unless something
        // set it earlier.
        if (ha) {
            jHaView = new HaView();
        }
    }

    /** Icons and tooltips of the switch's buttons and views. */
    protected void createSwitchButtonViews(URL code_base) {
        // Delegates to createButtonViews, so it also needs jFanView and jTempView to exist, and
        // does nothing when code_base is null.
        createButtonViews(code_base);
    }

    /** Images of the chassis views. */
    protected void createCPButtonViews(URL code_base) {
        // A null code base leaves every view without images instead of passing null on.
        if (code_base == null) {
            return;
        }
        jFanView.setImageUrl(code_base);
        jTempView.setImageUrl(code_base);
        jPowerView.setImageUrl(code_base);
        // The HA view is optional, so it is updated only when it was created.
        if (jHaView != null) {
            jHaView.setImageUrl(code_base);
        }
    }

    /**
     * Sets tooltips and icons for every toolbar button, and image URLs for the views that jbInit
     * creates. The power and HA views are handled by createCPButtonViews instead.
     */
    protected void createButtonViews(URL code_base) {
        // The return comes before the tooltips are set, so with no code base the buttons get no
        // tooltips either.
        if (code_base == null) {
            return;
        }

        jbtnEvents.setToolTipText("Display Switch Events");
        jbtnEvents.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(code_base, "button_events.gif")));
        jbtnPerf.setToolTipText("Display Performance Graphs");
        jbtnPerf.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(code_base, "button_perf.gif")));
        jbtnAdmin.setToolTipText("Display Administration Tools");
        jbtnAdmin.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(code_base, "button_admin.gif")));
        jbtnSwitchInfo.setToolTipText("Display Switch Information");
        jbtnSwitchInfo.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(code_base, "button_info.gif")));
        jbtnTelnet.setToolTipText("Open a Telnet Window");
        jbtnTelnet.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(code_base, "button_telnet.gif")));
        createLogOutAndFCRButtonViews(code_base);
        jStatusView.setImageUrl(code_base);
        jWatchView.setImageUrl(code_base);
        jBeaconView.setImageUrl(code_base);
        // Fan and thermo views must already exist at this point, or this throws
        // NullPointerException.
        jFanView.setImageUrl(code_base);
        jTempView.setImageUrl(code_base);
    }


    /**
     * Reads the listener reference once. Because add and remove swap in a new Vector, listeners
     * added or removed during delivery do not affect this loop. A listener that throws stops
     * delivery to the ones after it.
     */
    protected void fireActionPerformed(ActionEvent e) {

        if (actionListeners != null) {
            Vector listeners = actionListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
            }
        }
    }

    /**
     * Delivers item events from the same kind of snapshot as fireActionPerformed. The event is
     * passed on unchanged, so its source is the beacon view.
     */
    protected void fireItemStateChanged(ItemEvent e) {
        if (itemListeners != null) {
            Vector listeners = itemListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((ItemListener) listeners.elementAt(i)).itemStateChanged(e);
            }
        }
    }

    public FanView getFanView() {
        return jFanView;
    }

    public HaView getHaView() {
        return jHaView;
    }

    /**
     * Returns null on the jbInit path, where no power view is created.
     */
    public com.obroren.web.switchview.PowerIconView getPowerIconView() {
        return jPowerView;
    }

    public com.obroren.web.switchview.StatusView getStatusView() {
        return jStatusView;
    }

    public ThermoView getThermoView() {
        return jTempView;
    }

    public boolean isDisabledView() {
        return disabledView;
    }

    /**
     * Relays the beacon view's item change to the panel's item listeners; the 0 it returns is
     * ignored by the listener that jbInit registers.
     */
    int jBeaconView_itemStateChanged(ItemEvent e) {
        fireItemStateChanged(e);
        return 0;
    }

    /**
     * Relays HA, status and fabric-watch actions unchanged, so panel listeners see the child view
     * as the event source.
     */
    void jHaView_actionPerformed(ActionEvent e) {
        fireActionPerformed(e);
    }

    void jStatusView_actionPerformed(ActionEvent e) {
        fireActionPerformed(e);
    }

    void jWatchView_actionPerformed(ActionEvent e) {
        fireActionPerformed(e);
    }

    /**
     * Creates the switch views and buttons and hooks them into fireActionPerformed, with the
     * beacon going to fireItemStateChanged. It then lays the children out in one flow row and
     * loads icons. Icons come last because createButtonViews touches every child.
     */
    private void jbInit() throws Exception {

        int height = 52;

        // On a freshly constructed panel the size is 0 by 0, so this yields 0 by 52. The height is
        // pinned at 52 through equal min, max and preferred sizes, and the zero width is left to
        // whatever layout holds the panel.
        Dimension sz = this.getSize();
        sz.setSize(sz.width, height);
        setMaximumSize(sz);
        setMinimumSize(sz);
        setPreferredSize(sz);
        int w = sz.width;

        setBackground(SystemColor.control);
        setBorder(BorderFactory.createRaisedBevelBorder());

        jFanView = new FanView();
        jTempView = new ThermoView();
        jStatusView = new StatusView();
        jBeaconView = new BeaconView();
        jWatchView = new FabricWatchView();

        jbtnPerf = new JButton();
        jbtnAdmin = new JButton();
        jbtnTelnet = new JButton();
        jbtnEvents = new JButton();
        jbtnSwitchInfo = new JButton();
        createLogOutAndFCRButtons();

        jWatchView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jWatchView_actionPerformed(e);
            }
        });
        jStatusView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jStatusView_actionPerformed(e);
            }
        });
        // the HA view is not created here, so it may still be unset
        if (jHaView != null) {
            jHaView.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jHaView_actionPerformed(e);
                }
            });
        }

        jbtnSwitchInfo.setBorder(null);
        jbtnSwitchInfo.setPreferredSize(new Dimension(38, 38));
        jbtnSwitchInfo.setRequestFocusEnabled(false);
        jbtnSwitchInfo.setMargin(new Insets(0, 0, 0, 0));
        // Hovering switches the whole panel's cursor to a hand, and leaving restores the default.
        // The button has no cursor of its own, so it shows the one it inherits.
        jbtnSwitchInfo.addMouseListener(new java.awt.event.MouseAdapter() {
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

        jbtnEvents.setBorder(null);
        jbtnEvents.setPreferredSize(new Dimension(38, 38));
        jbtnEvents.setRequestFocusEnabled(false);
        jbtnEvents.setMargin(new Insets(0, 0, 0, 0));
        jbtnEvents.addMouseListener(new java.awt.event.MouseAdapter() {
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
        // The 45x45 min and max do not matter in this FlowLayout, which sizes each child by its
        // preferred 38x38.
        jbtnTelnet.setMaximumSize(new Dimension(45, 45));
        jbtnTelnet.setMinimumSize(new Dimension(45, 45));
        jbtnTelnet.setPreferredSize(new Dimension(38, 38));
        jbtnTelnet.setRequestFocusEnabled(false);
        jbtnTelnet.setMargin(new Insets(0, 0, 0, 0));
        jbtnTelnet.addMouseListener(new java.awt.event.MouseAdapter() {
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
        jbtnAdmin.setPreferredSize(new Dimension(38, 38));
        jbtnAdmin.setRequestFocusEnabled(false);
        jbtnAdmin.setMargin(new Insets(0, 0, 0, 0));
        jbtnAdmin.addMouseListener(new java.awt.event.MouseAdapter() {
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
        jbtnPerf.setPreferredSize(new Dimension(38, 38));
        jbtnPerf.setRequestFocusEnabled(false);
        jbtnPerf.setMargin(new Insets(0, 0, 0, 0));
        jbtnPerf.addMouseListener(new java.awt.event.MouseAdapter() {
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

        // Beacon changes go to item listeners, not action listeners.
        jBeaconView.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jBeaconView_itemStateChanged(e);
            }
        });

        this.setLayout(borderLayout1);

        add(jpnlButtons, BorderLayout.CENTER);

        jpnlButtons.setBackground(SystemColor.control);
        // A preferred size of w by 52 overrides the size FlowLayout would compute from the
        // children.
        jpnlButtons.setPreferredSize(new Dimension(w, height));
        jpnlButtons.setLayout(flowLayout1);

        // The order children are added is their left-to-right order on screen.
        jpnlButtons.add(jStatusView, null); //jStatusView
        jpnlButtons.add(jbtnEvents, null); //jbtnEvents
        jpnlButtons.add(jbtnAdmin, null); //jbtnAdmin
        jpnlButtons.add(jbtnTelnet, null); //jbtnTelnet

        jpnlButtons.add(jbtnPerf, null); //jbtnPerf
        // The hidden FCR button takes no room, because FlowLayout skips invisible children until
        // setVisible(true) is called.
        jpnlButtons.add(jbtnFCR, null); //jbtnFCR

        jpnlButtons.add(jBeaconView, null); //beacon icon
        jpnlButtons.add(jbtnSwitchInfo, null); // jbtnSwitchInfo
        jpnlButtons.add(jFanView, null); //fan icon
        jpnlButtons.add(jTempView, null); //temperature icon
        jpnlButtons.add(jWatchView, null); //fabric watch icon
        jpnlButtons.add(jbtnLogOut, null); //jbtnLogOut

        // Runs last so every button and view it updates already exists; with the no-argument
        // constructor urlCodeBase is null and this returns at once.
        createButtonViews(urlCodeBase);
    }

    void jbtnAdmin_actionPerformed(ActionEvent e) {
        fireActionPerformed(e);
    }

    void jbtnAdmin_mouseEntered(MouseEvent e) {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    void jbtnAdmin_mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    void jbtnEvents_actionPerformed(ActionEvent e) {
        fireActionPerformed(e);
    }

    void jbtnEvents_mouseEntered(MouseEvent e) {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    void jbtnEvents_mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    void jbtnPerf_actionPerformed(ActionEvent e) {
        fireActionPerformed(e);
    }

    void jbtnPerf_mouseEntered(MouseEvent e) {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    void jbtnPerf_mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    void jbtnSwitchInfo_actionPerformed(ActionEvent e) {
        fireActionPerformed(e);
    }

    void jbtnSwitchInfo_mouseEntered(MouseEvent e) {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    void jbtnSwitchInfo_mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    void jbtnTelnet_actionPerformed(ActionEvent e) {
        fireActionPerformed(e);
    }

    void jbtnTelnet_mouseEntered(MouseEvent e) {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    void jbtnTelnet_mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Copy-on-write like addActionListener. Removing an absent listener, or removing from a list
     * that was never created, does nothing. Removal affects only events fired after the swap.
     */
    public synchronized void removeActionListener(ActionListener l) {
        if (actionListeners != null && actionListeners.contains(l)) {
            Vector v = (Vector) actionListeners.clone();
            v.removeElement(l);
            actionListeners = v;
        }
    }

    public void removeAdminActionListener(ActionListener al) {
        jbtnAdmin.removeActionListener(al);
    }

    public void removeEventsActionListener(ActionListener al) {
        jbtnEvents.removeActionListener(al);
    }

    public void removeFanActionListener(ActionListener al) {
        jFanView.removeActionListener(al);
    }

    /**
     * Throws NullPointerException when no HA view was created.
     */
    public void removeHaStatusActionListener(ActionListener al) {
        jHaView.removeActionListener(al);
    }

    public synchronized void removeItemListener(ItemListener l) {
        if (itemListeners != null && itemListeners.contains(l)) {
            Vector v = (Vector) itemListeners.clone();
            v.removeElement(l);
            itemListeners = v;
        }
    }

    public void removePerfActionListener(ActionListener al) {
        jbtnPerf.removeActionListener(al);
    }

    public void removePowerActionListener(ActionListener al) {
        jPowerView.removeActionListener(al);
    }

    public void removeSwitchInfoActionListener(ActionListener al) {
        jbtnSwitchInfo.removeActionListener(al);
    }

    public void removeSwitchStatusActionListener(ActionListener al) {
        jStatusView.removeActionListener(al);
    }

    public void removeTelnetActionListener(ActionListener al) {
        jbtnTelnet.removeActionListener(al);
    }

    public void removeThermoActionListener(ActionListener al) {
        jTempView.removeActionListener(al);
    }

    public void removeWatchViewActionListener(ActionListener al) {
        jWatchView.removeActionListener(al);
    }

    public void setDisabledView(boolean disabledView) {
        this.disabledView = disabledView;
    }

    /**
     * Gives the parser the model object of the fan, thermo, beacon, fabric-watch and status views;
     * power and HA models are not passed. Needs a non-null parser and those five views, or it
     * throws NullPointerException.
     */
    public void setSwitchParser(SwitchParser switchParser) {
        this.switchParser = switchParser;

        switchParser.setFanModel(jFanView.getModel());
        switchParser.setThermoModel(jTempView.getModel());
        switchParser.setBeaconModel(jBeaconView.getModel());
        switchParser.setFabricWatchModel(jWatchView.getModel());
        switchParser.setStatusModel(jStatusView.getModel());
    }

    public void setViewModel(SwitchModel switchModel) {
    }

}
