/*
 * Tree node for one switch that listens to its switch model and copies the model's name, state,
 * connection IP and reachability into its SwitchInfo. An exceeded flag opens a CenturionAlert
 * dialog, which then receives every later update. If the name changed, the tree model's
 * switchUpdated is called. Otherwise the node is reloaded on the Swing event thread.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.FabricTreeModel;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;

import java.awt.Color;
import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class SwitchNode extends DefaultMutableTreeNode  implements SwitchModelListener {
	protected SwitchNode inst=null;
	protected SwitchInfo switchInfo=null;
	protected FabricTreeModel treeModel=null;
	protected Date createdAt=new Date();
    
	private CenturionAlert centurionAlert = null;

	/**
	 * Indexed by switch state 0 to 4; getStatusColor returns gray for any other index.
	 */
	private static final Color[] m_StatusColors={new Color(102,153,204),new Color(102,153,102),
		new Color(255,204,102),new Color(255,102,102),Color.lightGray};	

	public SwitchNode(SwitchInfo switchInfo, FabricTreeModel tm) {
		// DefaultMutableTreeNode(UserObject)

		// first param of DefaultMutableTreeNode is an Object
		super(Configuration.getInstance().getSwitchDisplayLabel(switchInfo));
		this.switchInfo=switchInfo;
		this.treeModel=tm;
		inst=this;
	}
    
	public void setTreeModel(FabricTreeModel tm){ this.treeModel=tm; }
	public void setSwitchInfo(SwitchInfo switchInfo){this.switchInfo=switchInfo;}
	public String getDisplayLabel(SwitchInfo switchInfo){ return "xx"; }
	public SwitchInfo getSwitchInfo(){ return this.switchInfo; }

	/**
	 * A switch is managed from here unless it is unmonitored.
	 */
	public boolean isManaged() {
		return switchInfo.getSwitchState() != SwitchModel.UNMONITORED;
	}
	
	public String toString()
	{	return Configuration.getInstance().getSwitchDisplayLabel(switchInfo); 	}
   
	public static Color getStatusColor(int stateIdx)
	{
		Color retColor=Color.gray;
		if (stateIdx>=0 && stateIdx<=4) retColor=m_StatusColors[stateIdx];
		return retColor;
	}
	
	public String getCreatedAt()
	{
		SimpleDateFormat sdf=new SimpleDateFormat("hh:mm:ss");
		return sdf.format(createdAt);
	}

	public void switchModelChanged(SwitchModel sm) {
    
	// The alert is created only the first time the flag is non-null and not "false". After that,
	// every change updates the alert, whatever the flag says.
	if (centurionAlert == null)
    {
        String isExceeded = sm.getIsExceeded();
        if (isExceeded != null && !isExceeded.equals("false"))
        {
            Frame  frame = new Frame();
            centurionAlert =  new CenturionAlert(frame);
            centurionAlert.updateDisplay(sm);
        }
     }
    else
    {
        centurionAlert.updateDisplay(sm);
    }

		String oldSwitchName=switchInfo.getSwitchName();
		String newSwitchName=sm.getSwitchName();
		// A null or "Uninitialized" name from the model leaves the stored name unchanged.
		if (newSwitchName!=null && !newSwitchName.equals("Uninitialized"))
			switchInfo.setSwitchName(newSwitchName);
        
		switchInfo.setSwitchState(sm.getSwitchState());
		switchInfo.setConnectionIP(sm.getConnectionIP());
		switchInfo.setSwitchReachable(!sm.isSwitchUnreachable());

		// The comparison uses the model's name as reported, so an "Uninitialized" model name also
		// counts as a change and goes to switchUpdated instead of reload.
		if (!oldSwitchName.equals(newSwitchName)) {
			treeModel.switchUpdated(this);
			return;
		}

		// The reload is queued for the event thread. It is skipped if treeModel is null by then,
		// and any exception from reload is swallowed.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
			if(treeModel != null) {
				try {
					treeModel.reload(inst);					
				} catch (Exception e) {}
			}			
			}});
	}

	/**
	 * Uses plain String.compareTo, so the order is case-sensitive: "Zeta" sorts before "alpha".
	 */
	public boolean displayOrderLessThan(SwitchNode sn){
		if (switchInfo.getSwitchName().
		compareTo(sn.getSwitchInfo().getSwitchName())<0)
			return true;
		return false;   }
	
	public void hideCenturionAlert() {
		if(centurionAlert != null)
			centurionAlert.hideDialog();
	}
	
	public void destroy() {
		if(centurionAlert != null) {
			centurionAlert.destroy();
		}
	}
}
