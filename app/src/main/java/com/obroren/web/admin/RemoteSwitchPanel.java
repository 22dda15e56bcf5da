/*
 * A Swing panel that shows and edits one enable flag of a RemoteSwitchDoc through a pair of radio
 * buttons. The constructor creates the buttons, and setPanelFromDoc and setDocFromPanel both read
 * the doc from getDoc and need those buttons. A RemoteSwitchDoc must therefore be attached to the
 * panel before either method runs.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class RemoteSwitchPanel extends DocPanel {

 private final String DISPLAY_NAME = "Remote Switch";

 private final String DOC_TIP =  "Enable/Disable Remote Switch";

 private JRadioButton enableRb;

 private JRadioButton disableRb;

 public RemoteSwitchPanel () {

   super();
   setLayout( new BorderLayout());
   setBorder( getTabPanelBorder());
     
   add( getNorthPanel(), BorderLayout.NORTH);
   add (getSouthPanel(), BorderLayout.SOUTH);
 }

 private JPanel getNorthPanel() {
   JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEFT));
   panel.setBorder(new TitledBorder( "Remote Switch Status"));

   enableRb = new JRadioButton( "Enabled", false);
   enableRb.setToolTipText( "Enables the remote switch");

   disableRb = new JRadioButton( "Disabled", false);
   disableRb.setToolTipText( "Disables the remote switch");

   // The group keeps the two buttons mutually exclusive; both start unselected until
   // setPanelFromDoc picks one.
   ButtonGroup group = new ButtonGroup();
   group.add( enableRb);
   group.add( disableRb);
   
   panel.add(enableRb);
   panel.add(disableRb);

   return panel;
 }

 private JPanel getSouthPanel () {
   JPanel southPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT));
   getCommonButtonBorder();
   southPanel.setBorder( getCommonButtonBorder());
     
   // Starts from an empty set and marks bits 1 to 4, which appendCommonButtons turns into the
   // shared buttons on this panel.
   BitSet buttons = getEmptyCommonButtons();
   buttons.set( 1);
   buttons.set( 2);
   buttons.set( 3);
   buttons.set( 4);
     
   appendCommonButtons(southPanel, buttons);
     
   return southPanel;

 }

 public String getTip() {
   return DOC_TIP;
 }

 public String getDisplayName() {
   return DISPLAY_NAME;
 }

 public final void setDocFromPanel() {
   RemoteSwitchDoc doc = (RemoteSwitchDoc)getDoc();
   // Only enableRb is consulted, so if neither button has been selected yet the doc is set to
   // disabled.
   boolean b = enableRb.isSelected();
   doc.setEnable( b);
 }

 public final void setPanelFromDoc() {
   RemoteSwitchDoc doc = (RemoteSwitchDoc)getDoc();
   boolean b = doc.getEnable();
   if ( b) {
     enableRb.setSelected( true);
   }
   else {
     disableRb.setSelected( true);
   }
     
 }
} //end RemoteSwitchPanel
