/*
 * Builds the status bar's row of components in a fixed order: any caller-supplied left components,
 * then a link-style button that opens an information dialog, the host label, an optional
 * admin-domain or fabric label, the user label and the role label, and then any caller-supplied
 * right components. init must run first: it reads the session context from AccessController, and
 * every standard label and update method reads that context. It also registers the message label
 * as a log trigger. WTStatusBar(false) skips init, so the caller must call init before using the
 * bar.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class WTStatusBar extends BStatusBar 
{
	private static Logger logger = WTLoggerFactory.getLogger(WTStatusBar.class);
	/**
	 * Holds the message label that init passes to WTLogger.addLogTrigger.
	 */
	private JComponent debugTriggerComp;

	/**
	 * Created in addStandardComponents and null until then, so updateADLabel, updateVFLabel and
	 * makeADLabelInvisible must run after it.
	 */
	private JLabel adLabel;
	/**
	 * Set once in init and read by every label builder and update method.
	 */
	private SessionContext context;
	private static final ImageIcon IMAGE_LOCK =   new ImageIcon(Toolkit.getDefaultToolkit().getImage(WTStatusBar.class.getResource("/tool_lock.gif")));
	private static final String STR_URL_PROTOCOL="urlProtocol";
	private static final String STR_URL_HTTP="http";
	private static final String STR_URL_HTTPS="https";
	private static final String STR_ENCRYPTED="The connection to the switch is encrypted";

    /**
     * The HTML wrapper and BR tags let JOptionPane show this text on several lines.
     */
    private String upSellMessage = "<HTML>Several features previously available in Web Tools have now<BR>"+
                    "migrated to our Professional Management tool.<BR>"+		
                    "Contact your preferred storage supplier for more information<BR>"+
                    "or to receive our Professional Management tool, which is<BR>included with your switches.</HTML>";    
    private BButton upSellButton;
    
	public WTStatusBar()
	{		
		this(true);
	}

	/**
	 * Passing false leaves the bar empty and context and adLabel null until init is called.
	 */
	public WTStatusBar(boolean initialize)
	{
		if (initialize){
			init(null, null);
		}
	}

	public WTStatusBar(JComponent[] leftComps, JComponent[] rightComps)
	{
		init(leftComps, rightComps);
	}

	/**
	 * Both lists must be non-null, and every element must be a JComponent, or toArray fails with
	 * an ArrayStoreException.
	 */
	public WTStatusBar(List leftComps, List rightComps)
	{
		init( (JComponent[]) leftComps.toArray(new JComponent[0]), (JComponent[]) rightComps.toArray(new JComponent[0]));
	}
	
	/**
	 * All three groups go through addRightComponent in this order: left components, standard
	 * components, then right components. A null array is skipped.
	 */
	public void init(JComponent[] leftComps, JComponent[] rightComps)
	{
		logger.info("Initializing the left and right components");
		
		debugTriggerComp = getMessageLabel();
		WTLogger.addLogTrigger(debugTriggerComp);
		// This must come before addStandardComponents, which reads the user, role, host and domain
		// settings from this context.
		context  = AccessController.getContext().getSessionContext();
		if (leftComps != null)
		{
			for (JComponent comp :  leftComps) {
				addRightComponent(comp);
			}
		}

		addStandardComponents();

		if (rightComps != null)
		{
			for (JComponent comp :  rightComps) {
				addRightComponent(comp);
			}
		}
	}


	public void addStandardComponents()
	{
		logger.info("Addiing the standard components");
		addRightComponent(getEGMUpSellButton());		
		addRightComponent(getHostLabel());
		// The label is always created, even when it is not added, so the update calls below always
		// have a label to write to.
		adLabel = new JLabel();
		if(context.isADCapable() || context.isVFEnabled()){
		addRightComponent(adLabel);
		}
		
		JLabel userLabel = new JLabel("User: "+context.getUserName());
		JLabel roleLabel = new JLabel("Role: "+context.getUserRole().getName());
		
		userLabel.setToolTipText("User Name: "+context.getUserName());
		roleLabel.setToolTipText("User Role: "+context.getUserRole().getName());
		
		addRightComponent(userLabel);
		
		addRightComponent (roleLabel);
		
		// The VF setting wins: when VF is enabled, the label shows the fabric ID even if the
		// session is also AD-capable.
		if(context.isVFEnabled())
			updateVFLabel();
		else
			updateADLabel();
		
	}

	
    /**
     * Created lazily once, so repeated calls return the same button and the dialog listener is
     * attached only once.
     */
    public BButton getEGMUpSellButton() {
        if (upSellButton == null) {
            upSellButton = new BButton("Free Professional Management Tool");
            upSellButton.makeLinkable();

            upSellButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    JOptionPane.showMessageDialog(getParentFrame(),
                                                  upSellMessage,
                                                  "New Management Offering - Professional",
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
            });
        }
        return upSellButton;
    }
    
	private JLabel getHostLabel()
	{
		JLabel hostLabel= new JLabel(context.getSessionPeer().getHost());
		// When urlProtocol is unset, the default is "http". The check ignores case, so "HTTPS"
		// also gets the lock icon and tooltip.
		String protocol=System.getProperty(STR_URL_PROTOCOL,STR_URL_HTTP);
		if((protocol!=null)&&(protocol.equalsIgnoreCase(STR_URL_HTTPS))){
			hostLabel.setIcon(IMAGE_LOCK);
			hostLabel.setToolTipText(STR_ENCRYPTED);
		}		
		return hostLabel;
	}

	public void updateADLabel(){
		adLabel.setText(context.getSelectedADName());
		// The tooltip joins the selected domain's name and ID, for example "Admin Domain Name: X
		// ID: 3".
		adLabel.setToolTipText("Admin Domain Name: "+context.getSelectedADName()+" " + "ID: " + context.getSelectedADId());		
	}	
	
	public void updateVFLabel(){
		adLabel.setText("FID "+context.getSelectedVFId());
		adLabel.setToolTipText("Fabric ID: "+context.getSelectedVFId());
	}
	
	public void makeADLabelInvisible(){
		adLabel.setVisible(false);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
