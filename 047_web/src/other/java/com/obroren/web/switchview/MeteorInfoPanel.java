/*
 * Builds a vertical switch info panel whose card layout swaps between a two-grid button area and a
 * NOT CONFIGURED label. The constructor fills the grids with environment views and switch buttons
 * made by inherited helpers. The row count and the height depend on whether upfront login is on
 * and whether the switch position is 0 or 1. setDisabledView shows the matching card, and
 * updateButtonStatus adds or removes the FCR or iSCSI button in the switch-button grid at run
 * time.
 */
package com.obroren.web.switchview;

import com.obroren.web.secsan.SecureSANManager;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is a vertical information panel.  This displays additional buttons
 * not found on the other horizontally oriented switches.
 */

public class MeteorInfoPanel extends SwitchInfoPanel {
  /**
   * Centers the two button grids side by side with 7 px horizontal and 1 px vertical gaps.
   */
  FlowLayout flowLayout1   = new FlowLayout(FlowLayout.CENTER, 7, 1);
  CardLayout cardLayout1   = new CardLayout();
  JPanel     jpnlNonCfg    = new JPanel();
  JLabel     jLabel1       = new JLabel();
  JPanel jpnlButtons1 = new JPanel();
  JPanel jpnlButtons2 = new JPanel();
  JPanel jpnlButtons3 = new JPanel();
  private static final String ENABLED_VIEW = "EnabledView";
  private static final String DISABLED_VIEW = "DisabledView";   

  /** 
   * Constructs a MeteorInfoPanel
   */
  public MeteorInfoPanel (URL urlCodeBase, int switchPosition ) {
    super (urlCodeBase, switchPosition);
	try {
	  jbInit();
	} catch (Exception ex) {
	  ex.printStackTrace();
	}
  }

  private void jbInit () throws Exception {
    // There are two cards: the button area when enabled and the NOT CONFIGURED label when
    // disabled; setDisabledView switches between them by these names.
    this.setLayout(cardLayout1);
    this.add(jpnlButtons, ENABLED_VIEW);
    this.add(jpnlNonCfg, DISABLED_VIEW);
    
    jpnlButtons.setLayout(flowLayout1);
    // The environment views in jpnlButtons2 come first, and the switch buttons in jpnlButtons1 sit
    // to their right.
    jpnlButtons.add(jpnlButtons2);
    jpnlButtons.add(jpnlButtons1);
    
    jLabel1.setFont(new Font("SansSerif", Font.BOLD, 20));
    jLabel1.setText("NOT CONFIGURED");    
    jpnlNonCfg.add(jLabel1);
    
    Dimension d = this.getSize();
    int maxWidth = d.width;
    int maxHeight = d.height;
	
	int jpnlButtonsHeight = 38;
    jpnlButtons.setBackground(SystemColor.control);
	int switchInfoViewHeight = jpnlButtonsHeight;
	// For example, 38 + 38 + 8 gives a panel 84 pixels tall.
	int maxInfoHeight = jpnlButtonsHeight + switchInfoViewHeight + 8;
    
    this.setBackground(SystemColor.control);
    this.setBorder(BorderFactory.createRaisedBevelBorder());
    
    // With upfront login at position 0 or 1 the logout button joins jpnlButtons2, so both grids
    // get a third row and the height grows to 38 + 38 + 44 = 120.
    if(SecureSANManager.getInstance().isUpfrontLogin() && (switchPosition == 0 || switchPosition == 1)){
    	maxInfoHeight = jpnlButtonsHeight + switchInfoViewHeight + 44;	  
    	jpnlButtons2.setLayout(new GridLayout(3,2));    	
    	jpnlButtons1.setLayout(new GridLayout(3,5));
    }
    else{
    	jpnlButtons2.setLayout(new GridLayout(2,2));    	
    	jpnlButtons1.setLayout(new GridLayout(2,5));
    }
   	// The width is taken from the panel's size at this point in construction; only the height is
   	// computed.
   	this.setPreferredSize (new Dimension(maxWidth, maxInfoHeight));      
   	    
   	createCPViewsAndButtons(true);
	jpnlButtons2.add (jFanView, null);
    jpnlButtons2.add (jTempView, null);
    jpnlButtons2.add (jPowerView, null);   
    jpnlButtons2.add (jHaView, null);    	
    
    createSwitchViewsAndButtons();
    // Add the buttons
    jpnlButtons1.add (jStatusView, null);
    jpnlButtons1.add (jbtnEvents, null);
    jpnlButtons1.add (jbtnAdmin, null);
    jpnlButtons1.add (jbtnPerf, null);
    jpnlButtons1.add (jBeaconView,null);
    jpnlButtons1.add (jWatchView,null);
    jpnlButtons1.add (jbtnTelnet, null);
    
    if(isADCapable()) {
        jpnlButtons1.add (jbtnADAdmin, null);
    }
    
    // At position 0 or 1 the logout button joins the environment grid and an empty label holds the
    // last place in jpnlButtons1; at other positions the logout button itself ends that grid.
    if (SecureSANManager.getInstance().isUpfrontLogin()){
    	if(switchPosition == 0 || switchPosition == 1){
    		JLabel dummyLabel = new JLabel();
    		jpnlButtons2.add (jbtnLogOut, null);
    		jpnlButtons1.add (dummyLabel);
    	}else{
    		jpnlButtons1.add (jbtnLogOut, null);
    	}
    }
    createCPButtonViews(this.urlCodeBase);
    createSwitchButtonViews(urlCodeBase);
    
  }
  
  public void setDisabledView(boolean disabledView)
  {
      super.setDisabledView(disabledView);
      if(disabledView)
          cardLayout1.show(this,DISABLED_VIEW);
      else
          cardLayout1.show(this,ENABLED_VIEW);
      
  }
 
	 /**
	  * Type 0 selects the FCR button and any other type the iSCSI button. Showing a button inserts
	  * it just before the last component: with telnet and logout at the end, logout is removed,
	  * the button appended, then logout re-appended, leaving the button second to last. Hiding
	  * removes it, and a request that matches the current visibility does nothing. jbInit always
	  * leaves components in jpnlButtons1, so count - 1 is a valid index.
	  */
	 public void updateButtonStatus (boolean visible,int type) {
       JButton button =(type==0)? jbtnFCR:jbtniSCSI;
	   
       int count = jpnlButtons1.getComponentCount();
       Component lastComponent = jpnlButtons1.getComponent( count - 1);
       if(visible==button.isVisible())
       	  return;
       else if(!visible)
          jpnlButtons1.remove(button);
       else
       {
       	  jpnlButtons1.remove(lastComponent);
       	  jpnlButtons1.add(button);
       	  jpnlButtons1.add(lastComponent);
       }
       button.setVisible(visible);
       // Lays the grids out again after their component list changed.
       validate();
  	}
  	        
}
