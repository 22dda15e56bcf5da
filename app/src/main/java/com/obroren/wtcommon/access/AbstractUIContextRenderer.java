package com.obroren.wtcommon.access;

import com.obroren.dm.access.UIPermission;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Base class for UI context renderers, which render UI on the screen or other device.
 *
 *
 * @see ModeContext
 * @see AccessContext
 */
public abstract class AbstractUIContextRenderer implements UIContextRenderer {

	/**
	 * Shown by renderEGMLicenseAbsence when an affected button is clicked.
	 */
	public static final String NoEGMLicMessage = "<HTML> Access to this and other advanced Web Tools features requires " +
		"<BR>installation of the Enhanced Group Management (EGM) license on " +
		"<BR>this switch." +
		"<P>&nbsp</P>" +
		" EGM also enables you to clone zones, manage Trunking and " +
		"<BR>establish iSCSI settings and more. Contact your preferred " +
		"<BR>storage vendor for more details. " +
		"<P>&nbsp</P>" +
		"After installing the license, please re-start WebTools to activate " +
		"<BR> the affected features." +
		"</HTML>";
	
	public static final String baseSpike = "<HTML><font color=red size=3>IPSec policies not supported</font></HTML>";
	public static final String noFcoeLicense = "<HTML><font color=red size=3>Access to this feature requires FCoE Base License</font></HTML>";

    protected UIPermission permission;
    protected Component component;
    protected String entityID;
    protected ContextListener ctxListener;
	protected boolean isEntityEGMLicenseAware;
	
	
    public abstract void addStateChangeListener();
	
    public abstract void removeStateChangeListener();
	
    public abstract void renderReadOnlyView();
    public abstract void renderNoAccessView();
    public abstract void renderFullAccessView();
	public abstract void renderFilterNeededView();

	public void renderEGMLicenseAbsence() {
		final Component comp = getComponent();
		try {
			// Listener edits are queued on the Swing event thread. Only buttons change: their
			// existing action listeners are all removed, so a click only shows the license
			// warning.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if(comp instanceof AbstractButton) {
			  			for(ActionListener ac: ((AbstractButton)comp).getActionListeners()) 
							((AbstractButton)comp).removeActionListener(ac);

						((AbstractButton)comp).addActionListener(new ActionListener() {

							public void actionPerformed(ActionEvent e) {
								JOptionPane.showMessageDialog(null, 
										NoEGMLicMessage,
										"Requires EGM License",
										JOptionPane.WARNING_MESSAGE);
								}
						
							});

			  		} 
				}
		  	});
		 }
		catch (Exception e) 
		{e.printStackTrace();}
	}
  
	public void renderInvisibleView() {
		if (getComponent() != null)					
			getComponent().setVisible(false);
	}

    /**
     * Both arguments are required; null throws IllegalArgumentException.
     */
    public AbstractUIContextRenderer(Component component, String entityID) {
		if (component == null)
		   throw new IllegalArgumentException("Invalid component:" + component);

		if (entityID == null)
		   throw new IllegalArgumentException("Invalid entity ID :" + entityID);

		this.component = component;
		this.entityID = entityID;
	}

    /**
	 * Render UI with the UIPermission.
	 * @param component The component which should be rendered with permission.
	 * @param permission UIPermission applied on the component
	 */
    public synchronized Component render(Component component, UIPermission permission) {
		WTLogger.getLogger(WTModule.ContextControl).trace("render UI on " + component + " with permission=" + permission);

		// Must be the same instance given to the constructor; an equal but different component is
		// rejected.
		if (component != getComponent())
			throw new IllegalArgumentException("Input component is different from original");
  	  	
  	  	if (permission == null)
  	  		throw new IllegalArgumentException("Invalid ui permission parameter:" + permission);

  	  	// An invisible permission returns early, so filter and license handling are skipped.
  	  	if (!permission.isVisible()) {
			renderInvisibleView();
			return component;
	  	} else {
			// No-access is tested first and wins over read-only and full access. If none holds, no
			// access view is drawn.
			if (permission.isNoAccess())
		    	renderNoAccessView();
			else if (permission.isReadOnly())
		 		renderReadOnlyView();
		  	else if (permission.isFullAccess())
		  		renderFullAccessView();
	  	}

		// The filter view is applied on top of whichever access view was drawn.
		if (permission.isFilterNeeded())
			renderFilterNeededView();
			
		// The license check applies only to entities marked license-aware by render(Context) or
		// beforeActive.
		if (isEntityEGMLicenseAware)
			if (!permission.isEGMLicensePresent())
				renderEGMLicenseAbsence();

		return component;
    }

    public Component getComponent() {
		return component;
    }
    /**
     * Returns the current permission of the UI.
     */
    public synchronized UIPermission getPermission() {
		return permission;
    }

    public String getEntityID() {
	return entityID;
    }

	public boolean isEGMAwareEntity() {
		return isEntityEGMLicenseAware;
	}

    /**
     * Register to a context so, the ui will be render based on the context.
     * @param context The context that will be used as the permission provider.
     */
	public void registerTo(Context context) {
		WTLogger.getLogger(WTModule.ContextControl).trace("Register " + getEntityID() + " to context " + context.getName());

		// One listener is reused, so deregisterTo removes the same instance registerTo added.
		if (ctxListener == null)
	    	ctxListener = new UIContextListener();
		
		context.addContextChangeListener(ctxListener);
    }

	public void deregisterTo(Context context) {
		WTLogger.getLogger(WTModule.ContextControl).trace("Deregister " + getEntityID() + " from context " + context.getName());

		if (ctxListener != null)
		context.removeContextChangeListener(ctxListener);
    }

    /**
     * Render the UI with the specified context.
     * @param context The specified context will be rendered with the UI.
     */
	public void render(Context context) {
		UIPermission permission = (UIPermission) checkAccess(context);

		// The license flag is set before rendering so render(Component, UIPermission) sees it.
		if (context instanceof AccessContext)
	  		isEntityEGMLicenseAware = ((AccessContext) context).getModeContext().getModeMatrix().isEGMLicenseAware(entityID); 
  	  	
	  	// A null permission renders nothing and keeps the stored permission.
	  	if (permission != null) {
			// The stored permission goes through getComponentPermission unless it is no-access,
			// but rendering uses the unmodified permission.
			this.permission = permission.isNoAccess() ? permission : getComponentPermission(permission);
			render(component, permission);
	  	}
    }

	/* can be overriden by subclasses for per-component permission modifications */
	public UIPermission getComponentPermission(UIPermission permission) {
		return permission;
	}

    public void render(Permission permission) {
		WTLogger.getLogger(WTModule.ContextControl).trace("Enforce " + getEntityID() + " with permission: " + permission);

		render(component, (UIPermission) permission);
	}

    /**
     * Check the access based on the specified context.
     * @param context The context used for checking access.
     */
    public Object checkAccess(Context context) {
		return context.checkAccess(this);
    }

    /**
     * Render the UI with the current context.
     */
    public void render() {
		render(AccessController.getContext());
    }

	public void beforeActive() {
		AccessContext context = AccessController.getContext();

		// Registering before the first check means later context changes reach the listener.
		registerTo(context);

		permission = (UIPermission) checkAccess(context);

		if (context instanceof AccessContext) {
	  		isEntityEGMLicenseAware = context.getModeContext().getModeMatrix().isEGMLicenseAware(entityID); 
		}		

		WTLogger.getLogger(WTModule.ContextControl).trace("Before active " + getEntityID() + " permission=" + permission);

		// A null permission from checkAccess makes this throw IllegalArgumentException.
		render(permission);
		
		// Subclass listeners are attached only after the first render.
		addStateChangeListener();
    }

	public void afterDeactive() {
		WTLogger.getLogger(WTModule.ContextControl).trace("After deactive " + getEntityID());

		// The listener is removed from whatever context is current now, not necessarily the one
		// registered in beforeActive.
		deregisterTo(AccessController.getContext());
		removeStateChangeListener();
	}
	/**
	 * UI context listener listens the changes on the context and applies the new permission on UI.
	 *
	 * @see UIPermission
	 */
  	class UIContextListener implements ContextListener {
  	  	public void contextChanged(ContextEvent evt) {
	  		WTLogger.getLogger(WTModule.ContextControl).trace("ContextEvent=" + evt);

		  	Context ctx = (Context) evt.getSource();

	 	   	// Each context change re-reads the permission and re-renders; the license-aware flag
	 	   	// is not recomputed here.
	 	   	permission = (UIPermission) checkAccess(ctx);

	 	   	render(permission);
	 	}
  	}
}
