/*
 * A modal Swing dialog that swaps one switch port with another by posting plain-text command
 * blocks to the switch's PortSetting.html page. Constructing it builds and shows the dialog.
 * Pressing Swap validates the entered port (and slot on chassis-based switches) and looks up the
 * destination port. After that it runs a fixed sequence: turn the port swap feature on if it was
 * off, disable whichever of the two ports were enabled, post the swap, re-enable those ports, and
 * turn the feature back off. The source and destination numbers, the ports' enabled states, the
 * feature state and the result of the latest post sit in fields that later steps read.
 */
package com.obroren.web.port.view;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.gui.common.BrcdJButton;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.util.debug.Debug;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;

public class PortSwapDlg extends JDialog implements ActionListener {
	
	BrcdJPanel		panelSwap;
	BrcdJLabel		labelSlotNumber;
	BrcdJLabel		labelPortNumber;
	JFormattedTextField	formattedTextFieldSlotNumber;
	JFormattedTextField	formattedTextFieldPortNumber;
	BrcdJButton	btnSwap;
	BrcdJButton	btnRestore;
	BrcdJButton	btnCancel;
	/**
	 * Owner for every message box and the anchor for positioning; when null the dialog is centred
	 * on the screen.
	 */
	Component parent;
	Port port;
	/**
	 * Rewritten by every doPost, so after a sequence of posts it reflects only the latest one.
	 */
	boolean m_postSuccess ;
	boolean isChassisBased;
	/**
	 * Cleared by any failed check in doSwap; no request is sent unless it stays true.
	 */
	boolean isPortValid;	
	/**
	 * Destination and source coordinates filled in by doSwap. Slot is 0 on switches that are not
	 * chassis-based.
	 */
	int destSlotNum;
	int destPortNum;
	int destUserPortNum;
	int sourceSlotNum;
	int sourcePortNum;
	int sourceUserPortNum;

    /**
     * Body lines placed inside the command blocks that doPost sends.
     */
    final String disableString = "state=0";
    final String enableString  = "state=1";
    final String portSwapEnableFeature = "portSwapEnable=1";
    final String portSwapDisableFeature = "portSwapEnable=0";
	Switch currentSwitch=null;
	/**
	 * Enabled states captured before the swap, so only ports that were running are disabled and
	 * then re-enabled.
	 */
	boolean isSrcPortEnabled=false;
	boolean isDestPortEnabled=false;
	boolean isPortSwapAlreadyEnabled=false;
	
	/**
	 * Shows the dialog; if the portswap feature is not enabled on the switch
	 * the user is asked to confirm first.
	 */
	public PortSwapDlg(Port portObj,Component parentCom,boolean isSwitchChassisBased) {
		// If the feature is already on, the dialog opens directly. Otherwise the user must confirm
		// first; answering No leaves the dialog unbuilt and never shown.
		if(AdvSwitchFactory.getInstance().getSwitch(false).isPortSwapFeatureEnabled())
		{
			isChassisBased=isSwitchChassisBased;
			port=portObj;
			parent=parentCom;
			Debug.setDebug(false);
			initialize();
			// initialize shows a modal dialog, so setVisible blocks until the dialog closes and
			// this reset runs only afterwards. The swap handling therefore still sees the caller's
			// value.
			isChassisBased=false;
		}
		else
		{
			int result=JOptionPane.showConfirmDialog(parentCom,
					"PortSwap feature will be enabled for this operation and would then be disabled.\n" +
					"Do you want to continue port swap?",
					"Confirmation",JOptionPane.YES_NO_OPTION);
			if(result == JOptionPane.YES_OPTION)
			{
				isChassisBased=isSwitchChassisBased;
				port=portObj;
				parent=parentCom;
				Debug.setDebug(false);
				initialize();
				isChassisBased=false;
			}
		}
	}
	
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	public void initialize() {
		 
		panelSwap = new BrcdJPanel();
		// A two-column grid: labels in column 0, fields in column 1. The slot row (row 0) appears
		// only on chassis-based switches, the port row is row 1, and the buttons share row 2. The
		// one constraints object is reused, so each component sets every property it needs before
		// setConstraints copies it.
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets=new Insets(5,5,5,5);
		panelSwap.setLayout(gb);
		if(isChassisBased)
		{
			labelSlotNumber	 = new BrcdJLabel("Slot Number");
			gbc.gridx=0;
			gbc.gridy=0;
			gbc.gridwidth=1;
			gbc.gridheight=1;
			gbc.fill=GridBagConstraints.NONE;
			gbc.weightx=1;
			gbc.weighty=1;
			gbc.anchor=GridBagConstraints.CENTER;
			gb.setConstraints(labelSlotNumber,gbc);
			panelSwap.add(labelSlotNumber);
		}

		labelPortNumber	 = new BrcdJLabel("Port Number");
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=1;
		gbc.weighty=1;
		gbc.anchor=GridBagConstraints.CENTER;
		gb.setConstraints(labelPortNumber,gbc);
		panelSwap.add(labelPortNumber);

		if(isChassisBased)
		{
			// The integer formatter leaves getValue null until a number is committed. doSwap
			// relies on that null both to fail the lookup and to choose its error message.
			formattedTextFieldSlotNumber = new JFormattedTextField(NumberFormat.getIntegerInstance());
			gbc.gridx=1;
			gbc.gridy=0;
			gbc.gridwidth=1;
			gbc.gridheight=1;
			gbc.fill=GridBagConstraints.HORIZONTAL;
			gbc.weightx=1;
			gbc.weighty=1;
			gbc.anchor=GridBagConstraints.LINE_START;
			gb.setConstraints(formattedTextFieldSlotNumber,gbc);
			panelSwap.add(formattedTextFieldSlotNumber);
		}

		formattedTextFieldPortNumber = new JFormattedTextField(NumberFormat.getIntegerInstance());
		gbc.gridx=1;
		gbc.gridy=1;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.weightx=1;
		gbc.weighty=1;
		gbc.anchor=GridBagConstraints.LINE_START;
		gb.setConstraints(formattedTextFieldPortNumber,gbc);
		panelSwap.add(formattedTextFieldPortNumber);

		
		btnSwap = new BrcdJButton("Swap");
		btnSwap.addActionListener(this);

		gbc.gridx=0;
		gbc.gridy=2;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=1;
		// Negative insets pull the Swap and Cancel buttons toward each other, away from the column
		// edges. Cancel sets its own insets because this value would otherwise carry over.
		gbc.insets=new Insets(-10,0,0,-90);
		gbc.weighty=1;
		gbc.anchor=GridBagConstraints.CENTER;
		gb.setConstraints(btnSwap,gbc);
		panelSwap.add(btnSwap);

		btnCancel = new BrcdJButton("Cancel");
		btnCancel.addActionListener(this);
	
		gbc.gridx=1;
		gbc.gridy=2;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=1;
		gbc.weighty=1;
		gbc.insets=new Insets(-10,-120,0,0);
		gbc.anchor=GridBagConstraints.CENTER;
		gb.setConstraints(btnCancel,gbc);
		panelSwap.add(btnCancel);
		
		// Size and position are set before setVisible, because the modal call blocks until the
		// user closes the dialog.
		getContentPane().add(panelSwap);
		setTitle("Port Swap");
		setSize(350, 150);
		setDialogLocation();
		setModal(true);
		setResizable(false);
		setVisible(true);
	}

	/**
	 * This method Sets the location of the dialog on the screen
	 * 
	 * @return void
	 */
	private void setDialogLocation()
	{

		if (parent != null) {
			setLocationRelativeTo(parent);
		} else {
			// With no parent, the dialog is centred on the screen. For a 1920x1080 screen and this
			// 350x150 dialog, the location is (960-175, 540-75) = (785, 465).
			Dimension sz = getSize();
			int lx = 0;
			int ly = 0;
			Dimension psz = getToolkit().getScreenSize();
			Point ploc = new Point(lx, ly);
			lx += 10;
			ly += 10;
			lx %= sz.width;
			ly %= sz.height;
			setLocation(ploc.x + (psz.width / 2 - sz.width / 2), ploc.y
					+ (psz.height / 2 - sz.height / 2));
		}
	}
	
	/**
	 * This method is called when one of the confirm buttons is pressed
	 * 
	 * @param e 
	 */			
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		// The commands compared here are the button labels given in initialize, so renaming a
		// button also needs this check changed.
		if (actionCommand.equals("Swap")) {
			doSwap();
			
		} 
		else if (actionCommand.equals("Cancel")) {
			doCancel();
		}

	}

	
	/**
	 * This method is called if the cancel button is clicked,
	 *  the dialog is hidden
	 * 
	 * @return void
	 */		
	public void doCancel()
	{
		setVisible(false);
		dispose();
	}
	
	/**
	 * This method is called if the Swap button is clicked,
	 *  the dialog is hidden after a SWAP
	 * 
	 * @return void
	 */		
	public void doSwap()
	{
		Slot s = null;
		try
		{
			// Every failure below clears the flag and clears the fields for another try. The
			// dialog stays open, because it is disposed only on the valid path.
			isPortValid=true;
			if(isChassisBased)
			{
				// An empty field makes getValue null, so toString throws and control passes to the
				// catch below.
				String slotNumber = formattedTextFieldSlotNumber.getValue().toString();
				destSlotNum = Integer.parseInt(slotNumber);
			}
			else 
			{
				destSlotNum=0;
			}			
			
			String portNumber = formattedTextFieldPortNumber.getValue().toString();
			destPortNum = Integer.parseInt(portNumber);
			sourceSlotNum= port.getSlotNumber();
			sourcePortNum = port.getPortNumber(); 

			// Rejects swapping a port with itself, e.g. source slot 0 port 5 with 5 entered on a
			// switch that is not chassis-based.
			if(sourcePortNum==destPortNum && sourceSlotNum==destSlotNum )
			{
				isPortValid=false;
				JOptionPane.showMessageDialog(parent,"Cannot swap the same port(" + sourcePortNum + ")"
											,"Error",JOptionPane.ERROR_MESSAGE);
				if(isChassisBased)
					formattedTextFieldSlotNumber.grabFocus();
				else
				{
					formattedTextFieldPortNumber.setValue(null);
					formattedTextFieldPortNumber.grabFocus();
				}	
			}
		
			isSrcPortEnabled=port.isPortEnabled();			
			currentSwitch = port.getSlot().getSwitch();			
			// The feature state is read once here, so the enable and disable helpers can restore
			// it exactly afterwards.
			isPortSwapAlreadyEnabled=currentSwitch.isPortSwapFeatureEnabled();
			// Any exception from these lookups or from parsing lands in the catch below and is
			// reported as an invalid slot or port.
			s = currentSwitch.getSlot(destSlotNum);
			Port destPort = s.getPort(destPortNum);
			// Destination ports reporting isOnPositron accept only port numbers up to 15.
			if(destPort.isOnPositron() && destPortNum > 15)
			{
				isPortValid=false;
				JOptionPane.showMessageDialog(parent,"Cannot swap with a port on Positron blade having port number greater than 15",
											  "Error",JOptionPane.ERROR_MESSAGE);
				formattedTextFieldPortNumber.setValue(null);
				formattedTextFieldPortNumber.grabFocus();
			}
			// The user port number goes into the swap block, and the enabled state decides whether
			// the destination is toggled.
			destUserPortNum=destPort.getUserPortNumber();
			isDestPortEnabled=destPort.isPortEnabled();			
		}
		catch(Exception e)
		{
			
			isPortValid=false;			
			// On chassis-based switches, two non-null fields mean both numbers were entered and
			// the lookup rejected them, so the numbers are shown. Otherwise a field was empty.
			if(isChassisBased)	
			{
				if( (formattedTextFieldPortNumber.getValue()!=null) && (formattedTextFieldSlotNumber.getValue()!=null) )
				{	
					JOptionPane.showMessageDialog(parent,"Invalid Slot " + destSlotNum+ ",Port " + destPortNum
							,"Error",JOptionPane.ERROR_MESSAGE);
				}
				else
					JOptionPane.showMessageDialog(parent,"Please retry with valid slot/port number" 
							,"Error",JOptionPane.ERROR_MESSAGE);
			}	
			else
				if(formattedTextFieldPortNumber.getValue()==null)
					JOptionPane.showMessageDialog(parent,"Please retry with valid port" 
						,"Error",JOptionPane.ERROR_MESSAGE);
				else
				{ 
					e.printStackTrace();
					JOptionPane.showMessageDialog(parent,"Invalid Port " + destPortNum
						,"Error",JOptionPane.ERROR_MESSAGE);
				}	
			if(isChassisBased)
			{	
				formattedTextFieldSlotNumber.setValue(null);
				formattedTextFieldPortNumber.setValue(null);
				formattedTextFieldSlotNumber.grabFocus();
			}
			else
			{
				formattedTextFieldPortNumber.setValue(null);
				formattedTextFieldPortNumber.grabFocus();
			}	
		}
		// The order matters: the feature must be on and both ports down before the swap block is
		// posted. The restore steps run whether or not the swap succeeded.
		if (isPortValid)
		{
			try{
            //At this point we already know that port number and slot number (valid/invalid )
			//But we dont know if the slot/port numbers are proper for this personality.Send request for that.
			//now send request to disable (if enabled)) Source and Destination port if enabled
			doSendPortSwapFeatureEnable(); //enable portswap feature for this switch if not already done!
			doSendDisableRequest(sourcePortNum,sourceSlotNum,destPortNum,destSlotNum);		
			String postData=getPostFormatString(sourceSlotNum, sourcePortNum, destUserPortNum);
			doPost(postData);
			// This tests only the swap post, because each doPost resets m_postSuccess.
			if(m_postSuccess )
				{    //send enable request
					 doSendEnableRequest(sourcePortNum,sourceSlotNum,destPortNum,destSlotNum);
					 //send request to disable portswap feature if it was not originally enabled. 
					 doSendPortSwapFeatureDisable();
					 {
						// The general refresher is run immediately so that the port views show the
						// swapped ports.
						FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
	
					}
				}
				else
				{    //restore the ports and the portswap feature to their prior state
					 doSendEnableRequest(sourcePortNum,sourceSlotNum,destPortNum,destSlotNum);
					 doSendPortSwapFeatureDisable();
				}
			}
		  finally {
			  // The dialog closes after every attempt. Any failed post has already shown its own
			  // error.
			  setVisible(false);
			  dispose();
		}
		}
	}
	
	/**
	 * This method is called to send enable portswap request
	 * @return void
	 */		
	private void doSendPortSwapFeatureEnable()
    {
        StringBuffer sb = new StringBuffer();
        // A command is posted only when the feature was off at lookup time. The disable helper
        // below mirrors this, so a feature that was on stays on.
        if(!isPortSwapAlreadyEnabled)
        {
            sb.append("--BEGIN SWITCH\n");
            sb.append(portSwapEnableFeature + "\n");
    	    sb.append("--END SWITCH");
        }
        if(sb.length() != 0)
        {
        	String postPortSwapEnableFeatureData = sb.toString();
        	doPost(postPortSwapEnableFeatureData); 
        }
    }

   /**
	 * This method is called to send disable portswap request
	 * @return void
	 */		
	private void doSendPortSwapFeatureDisable()
    {
        StringBuffer sb = new StringBuffer();
        if(!isPortSwapAlreadyEnabled)
        {
            sb.append("--BEGIN SWITCH\n");
            sb.append(portSwapDisableFeature + "\n");
    	    sb.append("--END SWITCH");
        }
        if(sb.length() != 0)
        {
        	String postPortSwapDisableFeatureData = sb.toString();
        	doPost(postPortSwapDisableFeatureData); 
        }
    }

   /**
	 * This method is called to disable both src and dest ports prior to swapping 
	 * @return void
	 */		
	private void doSendDisableRequest(int sourcePortNum,int sourceSlotNum,int destPortNum,int destSlotNum)
    {
        StringBuffer sb = new StringBuffer();
        // Both ports' blocks go into a single post. If neither port was enabled, the buffer stays
        // empty and nothing is sent. For example, an enabled source at slot 1 port 3 gives one
        // block with state=0.
        if(isSrcPortEnabled)
        	sb.append(getPortActionStr(sourceSlotNum, sourcePortNum, disableString));

        if(isDestPortEnabled)
        	sb.append(getPortActionStr(destSlotNum, destPortNum, disableString));
        String postPortDisableData = sb.toString();
        
        if (postPortDisableData.length() != 0)
        {
        	doPost(postPortDisableData);        	
        }
	}	
  /**
	 * This method is called to enable both src and dest ports after swapping 
	 * @return void
	 */		
	private void doSendEnableRequest(int sourcePortNum,int sourceSlotNum,int destPortNum,int destSlotNum)
    {
        StringBuffer sb = new StringBuffer();
        // Re-enables exactly the ports that were disabled earlier, using the same enabled flags.
        if(isSrcPortEnabled)
        	sb.append(getPortActionStr(sourceSlotNum, sourcePortNum, enableString));

        if(isDestPortEnabled)
        	sb.append(getPortActionStr(destSlotNum, destPortNum, enableString));
        String postPortEnableData = sb.toString();
        if (postPortEnableData.length() != 0)
        {
        	doPost(postPortEnableData);        	
        }
	}
	
	  /**
		 * This method is called to post a command to the switch
		 * through PortSetting.html
		 * @return void
		 */		
	private void doPost(String data)
	{
		
		System.out.println("======================POST DATA=======================");
	    JApplet context = AdvSwitchFactory.getInstance().getContext();
		try
		{
			// A wait cursor is shown while the post is in progress and reset in the finally block.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR ));	
			// Reset first so that a failed post leaves the flag false; it becomes true only if
			// postData returns normally.
			m_postSuccess = false;
			PostController.getInstance().postData("PortSetting.html", data, context);
			m_postSuccess = true;
		}
		catch (PortActionFailedException e) {
			e.printStackTrace();
			m_postSuccess=false;
			showDialog(e.getMessage());
		}
		finally
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR ));
		}
	}

	private void showDialog(String message) {
		JOptionPane.showMessageDialog(parent, message,
				"Port Action Failed", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * The swap is expressed as one block keyed by the source port. For example, slot 1 port 3 with
	 * destination user port 20 gives "--BEGIN PORT 1 3", then "swap=true", then
	 * "userPortNumber=20", then "--END PORT 1 3".
	 */
	private String getPostFormatString(int srcSlotNumber, int srcPortNumber, int destUserPortNum ) {
		StringBuffer sb = new StringBuffer();
		sb.append("\n--BEGIN PORT "+srcSlotNumber+" "+srcPortNumber+"\n");
		sb.append("swap=true\n");
		sb.append("userPortNumber="+destUserPortNum+"\n");
		sb.append("\n--END PORT "+srcSlotNumber+" "+srcPortNumber);
		return sb.toString();
	}

	/**
	 * For example, slot 0, port 7 and disableString give "--BEGIN PORT 0 7", then "state=0", then
	 * "--END PORT 0 7". The leading newline separates concatenated blocks.
	 */
	private String getPortActionStr(int slotNum, int portNum, String state) {
		return "\n--BEGIN PORT "+slotNum+" "+portNum+"\n" + state + "\n"
				+ "--END PORT "+slotNum+" "+portNum;
	}
}
