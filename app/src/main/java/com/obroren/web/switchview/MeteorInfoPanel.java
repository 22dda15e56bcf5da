/*
 * Shows a switch's controls as one of two cards in a CardLayout: a button area (jpnlButtons) or a
 * bold "NOT CONFIGURED" label. The constructor builds both cards through jbInit, and any exception
 * there is printed and construction goes on. The button area holds two grids, filled from views
 * and buttons prepared by the superclass's create methods. setDisabledView passes the flag to the
 * superclass and then shows the matching card.
 */
package com.obroren.web.switchview;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MeteorInfoPanel extends SwitchInfoPanel {

    FlowLayout flowLayout1 = new FlowLayout(FlowLayout.CENTER,7,1);
    CardLayout cardLayout1 = new CardLayout();
    JPanel jpnlNonCfg = new JPanel();
    JLabel jLabel1 = new JLabel();
    JPanel jpnlButtons1 = new JPanel();
    JPanel jpnlButtons2 = new JPanel();

    // Name of cards
    private static final String ENABLED_VIEW = "EnabledView";
    private static final String DISABLED_VIEW = "DisabledView";

    public MeteorInfoPanel(URL urlBase, int aSwitchPosition) {
        super(urlBase, aSwitchPosition);

        try {
            jbInit();
        }
        catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception{
        this.setLayout(cardLayout1);
        // The first card added is shown first, so the panel opens on the enabled button view.
        this.add(jpnlButtons,ENABLED_VIEW);
        this.add(jpnlNonCfg,DISABLED_VIEW);
        jpnlButtons.setLayout(flowLayout1);
        jpnlButtons.add(jpnlButtons1);
        jpnlButtons.add(jpnlButtons2);

        jLabel1.setFont(new Font("SansSerif", Font.BOLD, 20));
        jLabel1.setText("NOT CONFIGURED");
        jpnlNonCfg.add(jLabel1);


        //Panel size
        Dimension panelSize = getSize();
        int nWidth  = panelSize.width;
        int nHeight = panelSize.height;

        int nButtonHeight = 48;
        //Button panel size
        jpnlButtons.setBackground(SystemColor.control);
        jpnlButtons.setPreferredSize(new Dimension(nWidth, nButtonHeight));

        //Panel size
        int nPanelHeight = nButtonHeight + nButtonHeight + 2;
        this.setBackground(SystemColor.control);
        this.setBorder(BorderFactory.createRaisedBevelBorder());
        this.setPreferredSize(new Dimension(nWidth, nPanelHeight));

        // Each grid fills row by row: the eight switch items added below make a 2 by 4 block, and
        // the four CP views make a 2 by 2 block.
        jpnlButtons1.setLayout(new GridLayout(2,4));
        jpnlButtons2.setLayout(new GridLayout(2,2));

        // The superclass create call runs before the adds that follow it, which place jFanView,
        // jTempView, jPowerView and jHaView.
        createCPViewsAndButtons(true);
        jpnlButtons2.add(jFanView, null);
        jpnlButtons2.add(jTempView, null);
        jpnlButtons2.add(jPowerView, null);
        jpnlButtons2.add(jHaView, null);

        createSwitchViewsAndButtons();
        jpnlButtons1.add(jStatusView, null);
        jpnlButtons1.add(jbtnEvents, null);
        jpnlButtons1.add(jbtnAdmin, null);
        jpnlButtons1.add(jbtnTelnet, null);
        jpnlButtons1.add(jbtnPerf, null);
        jpnlButtons1.add(jBeaconView, null);
        jpnlButtons1.add(jbtnSwitchInfo, null);
        jpnlButtons1.add(jWatchView, null);

        // These two calls run only after both grids are filled, and both take the superclass's
        // code base URL.
        createCPButtonViews(urlCodeBase);
        createSwitchButtonViews(urlCodeBase);
    }

    /**
     * The superclass is updated before the card switch, so its own disabled-state handling runs
     * whichever card ends up shown.
     */
    public void setDisabledView(boolean bVisible)
    {
        super.setDisabledView(bVisible);
        if (bVisible)
            cardLayout1.show(this,DISABLED_VIEW);
        else
            cardLayout1.show(this,ENABLED_VIEW);
    }

}
