/*
 * Paints one port's module picture, choosing which shared module image to draw from its
 * PortStatusModel's switch type, port number and GBIC type. It listens to both models: the image
 * notice marks the images as ready and repaints, and status changes repaint only after that. While
 * disconnected, paintComponent fills the alert background, paints black once on reconnecting and
 * then draws the chosen image. Turning the display off shrinks the panel to zero size and keeps
 * its bounds for restoring.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;

public class PortModuleView extends JPanel
	implements PortModuleImageListener, PortStatusListener
{
	BorderLayout borderLayout1 = new BorderLayout();
	private PortStatusModel statusModel;
	private PortModuleImageModel moduleImageModel;
	/**
	 * Stays false until the first image notice; until then painting draws no image and status
	 * changes do not repaint.
	 */
	private boolean imageLoaded = false;
	private boolean connected = true;
	/**
	 * setConnected stores the previous connected value here on each change; a false value makes
	 * the next paint clear to black once.
	 */
	private boolean wasConnected = true;
	private boolean displayEnabled = true;
	private Rectangle bounds;
	private transient Vector mouseListeners;

    public PortModuleView(PortModuleImageModel moduleImageModel)
    {
        try
        {
        	setModuleImageModel(moduleImageModel);
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Checks run in this order: switch type 4 with a port below 7 wins over any GBIC type, and the
	 * exact "cu", "sw" and "lw" matches come before the prefix matches. For example, a longer type
	 * starting with "sw" gets getIdSwGbic only when isSerialIdGbic is true, and otherwise no image
	 * is drawn.
	 */
	private Image getDrawImage()
	{
		Image image = null;
		if(statusModel != null && isDisplayEnabled())
		{
			int portNumber = statusModel.getPortNumber();
			String gbicType = statusModel.getGbicType();
			if(statusModel.getSwitchType() == 4 &&
                portNumber < 7)
			{
				image = moduleImageModel.getSwGbicEclipse();
			}
			else if(gbicType.equals("No_Card"))
			{
				image = moduleImageModel.getNoPort();
			}
			else if(gbicType.equals("--"))
			{
				image = moduleImageModel.getNoGbic();
			}
			else if(gbicType.equals("cu"))
			{
				image = moduleImageModel.getCuGbic();
			}
			else if(gbicType.equals("sw"))
			{
				image = moduleImageModel.getSwGbic();
			}
			else if(gbicType.equals("lw"))
			{
				image = moduleImageModel.getLwGbic();
			}
			else if(statusModel.isSerialIdGbic())
			{
				if(gbicType.startsWith("cu"))
				{
					image = moduleImageModel.getIdCuGbic();
				}
				else if(gbicType.startsWith("sw"))
				{
					image = moduleImageModel.getIdSwGbic();
				}
				else if(gbicType.startsWith("lw"))
				{
					image = moduleImageModel.getIdLwGbic();
				}
			}
		}
		return image;
	}

	public PortModuleImageModel getModuleImageModel()
	{
		return moduleImageModel;
	}

	public PortStatusModel getPortStatusModel()
	{
		return statusModel;
	}

	public boolean isConnected()
	{
		return connected;
	}

	public boolean isDisplayEnabled()
	{
		return displayEnabled;
	}

	private void jbInit() throws Exception
	{
		setLayout(borderLayout1);
	}

	public void modelChanged(PortModuleImageEvent e)
	{
		// A notice that arrives after the image model was cleared is ignored.
		if(moduleImageModel == null)
		{
			return;
		}
		imageLoaded = true;
		repaint();
	}

	public void modelChanged(PortStatusEvent e)
	{
		if(imageLoaded)
		{
			repaint();
		}
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Disconnected wins over everything else: no image is drawn until setConnected(true).
		if(!connected)
		{
			paintDisconnectedBackground(g);
			return;
		}
		if(!wasConnected)
		{
			wasConnected = true;
			// Paints over the alert colour left from the disconnected state, and only once,
			// because wasConnected is set back first.
			resetBackgroundColor(g);
		}
		if(!imageLoaded)
		{
			return;
		}
		Image image = getDrawImage();
		if(image != null)
		{
			Insets insets = getInsets();
			// Drawn at its natural size from the top-left corner inside the border, without
			// scaling; the view is passed as the observer so late-arriving pixels trigger a
			// repaint.
			g.drawImage(image, insets.left, insets.top, this);
		}
	}

	private void paintDisconnectedBackground(Graphics g)
	{
		// The fill colour comes from the shared alert model at paint time.
		SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
	    Rectangle r = getBounds();
	    g.setColor(alertModel.getBackgroundColor());
	    g.fillRect(0, 0, r.width, r.height);
	}

	private void resetBackgroundColor(Graphics g)
	{
	    Rectangle r = getBounds();
	    g.setColor(Color.black);
	    g.fillRect(0, 0, r.width, r.height);
	}

	public void setBounds(Rectangle r)
	{
		super.setBounds(r);
		// This overload and setDisplayEnabled(false) record the bounds, so setDisplayEnabled(true)
		// can restore them.
		this.bounds = r;
	}

	/**
	 * On a change the old value goes to wasConnected, so going from false to true leaves
	 * wasConnected false and the next paint clears to black; no repaint is requested here.
	 */
	public void setConnected(boolean b)
	{
		if(connected != b)
		{
			wasConnected = connected;
		}
		connected = b;
	}

	/**
	 * Turning the display off also makes getDrawImage return null; only a real change of state
	 * moves the bounds.
	 */
	public void setDisplayEnabled(boolean b)
	{
		if(displayEnabled != b)
		{
			displayEnabled = b;
			if(b)
			{
				super.setBounds(bounds);
			}
			else
			{
				bounds = getBounds();
				super.setBounds(0, 0, 0, 0);
			}
		}
	}

	public void setModuleImageModel(PortModuleImageModel moduleImageModel)
	{
		if (this.moduleImageModel == moduleImageModel)
		{
			return;
		}
		if (this.moduleImageModel != null)
		{
			this.moduleImageModel.removePortModuleImageListener(this);
		}
		if (moduleImageModel != null)
		{
			// Registers before the field is assigned, so a notice posted later through invokeLater
			// finds moduleImageModel set.
			moduleImageModel.addPortModuleImageListener(this);
		}

		this.moduleImageModel = moduleImageModel;
	}

	public void setPortStatusModel(PortStatusModel statusModel)
	{
		if (this.statusModel == statusModel)
		{
			return;
		}

		if (this.statusModel != null)
		{
			this.statusModel.removePortStatusListener(this);
		}
		if (statusModel != null)
		{
			// The tooltip names the new port; clearing the model leaves the old tooltip in place
			// and does not repaint.
			statusModel.addPortStatusListener(this);
			setToolTipText(new StringBuffer().
				append("Display Port ").
				append(statusModel.getPortNumber()).
				append(" Detail").toString());
		}

		this.statusModel = statusModel;
	}
}
