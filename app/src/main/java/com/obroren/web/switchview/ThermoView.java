/*
 * Shows temperature status as one borderless icon button whose picture follows a ThermoModel's
 * state. setModel registers the view as the model's listener. Each modelChanged call maps the
 * model's state to an image pair, which is loaded lazily from imageUrl and cached in images.
 * Clicks on the button are re-fired to the view's own ActionListeners, and hovering over it shows
 * a hand cursor. No icon appears until setImageUrl has supplied a base URL, because
 * loadSingleImage returns null without one.
 */
package com.obroren.web.switchview;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ThermoView extends JPanel implements ThermoListener
{
	/**
	 * Entries come in pairs, one pair per status: the even index is the normal icon and the odd
	 * index after it is the disabled icon, and modelChanged chooses the pair.
	 */
	private static final String[] imageNames = {
										    "button_temp_ok.gif",		// ON FOR Reference
										    "button_temp_ok.gif",		// OFF FOR Reference
										    "button_temp_bad1.gif",		// ON FOR Warning
										    "button_temp_bad1.gif",		// OFF FOR Warning
										    "button_temp_bad2.gif",		// ON FOR Failure
										    "button_temp_bad2.gif",		// OFF FOR Failure
										    "button_temp_unmon.gif",	// ON FOR Not Monitored (but present)
										    "button_temp_unmon.gif"};	// OFF FOR Not Monitored (but present)
	/**
	 * Cache parallel to imageNames; a slot stays null until its image loads, and a slot whose load
	 * failed is tried again the next time it is requested.
	 */
	private Image[] images = new Image[imageNames.length];

	private URL imageUrl = null;
	private ThermoModel model = null;
	JButton jThermo = new JButton();

   public AbstractButton getButton() {
      return jThermo;
   }
	GridLayout gridLayout1 = new GridLayout();
	/**
	 * Copy-on-write list: add and remove replace the Vector with a changed clone, so a fire loop
	 * never sees the list it walks change under it.
	 */
	private transient Vector actionListeners;

	public ThermoView()
	{
		try
		{
			setModel(new ThermoModel(0));
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public ThermoView(ThermoModel model)
	{
		try
		{
			setModel(model);
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public synchronized void addActionListener(ActionListener l)
	{
		// Adding a listener that is already present does nothing, so each listener is notified at
		// most once per event.
		Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
		if (!v.contains(l))
		{
			v.addElement(l);
			actionListeners = v;
		}
	}
	protected void fireActionPerformed(ActionEvent e)
	{
		if (actionListeners != null)
		{
			// Takes a single reference to the current Vector, so listeners added or removed during
			// the loop only affect the next event.
			Vector listeners = actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				((ActionListener) listeners.elementAt(i)).actionPerformed(e);
			}
		}
	}
	public ThermoModel getModel()
	{
		return model;
	}

	void jThermo_actionPerformed(ActionEvent e)
	{
		fireActionPerformed(e);
	}

	void jThermo_mouseEntered(MouseEvent e)
	{
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	void jThermo_mouseExited(MouseEvent e)
	{
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	private void jbInit() throws Exception
	{
		jThermo.setBorder(null);
		jThermo.setMaximumSize(new Dimension(45, 45));
		jThermo.setMinimumSize(new Dimension(45, 45));
		jThermo.setPreferredSize(new Dimension(38, 38));
		jThermo.setRequestFocusEnabled(false);
		jThermo.setMargin(new Insets(0, 0, 0, 0));
		jThermo.setToolTipText("Temp Status");
		// The anonymous adapters forward to the jThermo_ methods, so clicks reach
		// fireActionPerformed and hovering changes the cursor.
		jThermo.addActionListener(new ActionListener()
								  {
									  public void actionPerformed(ActionEvent e)
									  {
										  jThermo_actionPerformed(e);
									  }
								  });
		jThermo.addMouseListener(new MouseAdapter()
								 {
									 public void mouseEntered(MouseEvent e)
									 {
										 jThermo_mouseEntered(e);
									 }

									 public void mouseExited(MouseEvent e)
									 {
										 jThermo_mouseExited(e);
									 }
								 });
		this.setLayout(gridLayout1);
		this.add(jThermo, null);
	}
	private void loadImages()
	{
		loadImagesToButtons(0, 1);
	}

	private void loadImagesToButtons(int iconIndex, int disabledIconIndex)
	{
		// A slot is loaded only the first time it is needed; later state changes reuse the cached
		// Image.
		if( images[iconIndex] == null )
		{
			images[iconIndex] = loadSingleImage(imageNames[iconIndex]);
		}
		// If loading failed, the button keeps whatever icon it already showed.
		if( images[iconIndex] != null )
		{
			jThermo.setIcon(new ImageIcon(images[iconIndex]));
		}
		if( images[disabledIconIndex] == null )
		{
			images[disabledIconIndex] = loadSingleImage(imageNames[disabledIconIndex]);
		}
		if( images[disabledIconIndex] != null )
		{
			jThermo.setDisabledIcon(new ImageIcon(images[disabledIconIndex]));
		}
	}

	private Image loadSingleImage(String imageName)
	{
		if( imageUrl != null )
		{
			return ImageDownLoader.getSingleImage(imageUrl, imageName);
		}
		return null;
	}

	public void modelChanged(ThermoEvent e)
	{
		// The event argument is never read and the state comes from the model, which is why
		// setImageUrl can pass null. For example, state 2 selects images 2 and 3, while 0 or any
		// value other than 1, 2 and 3 falls through to the last pair, 6 and 7.
		switch( model.getState() )
		{
			case 1:
				loadImagesToButtons(0, 1);
				break;
			case 2:
				loadImagesToButtons(2, 3);
				break;
			case 3:
				loadImagesToButtons(4, 5);
				break;
			default:
				loadImagesToButtons(6, 7);
		}
	}
	public synchronized void removeActionListener(ActionListener l)
	{
		if (actionListeners != null && actionListeners.contains(l))
		{
			Vector v = (Vector) actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}

	/**
	 * Shows the pair for the model's current state, or the reference pair 0/1 when there is no model.
	 */
	public void setImageUrl(URL url)
	{
		// Stored before the reload because loadSingleImage reads this field to fetch each image.
		imageUrl = url;
		if (model != null)
		{
			modelChanged(null);
		}
		else
		{
			loadImages();
		}
	}

	public void setModel(ThermoModel model)
	{
		// Detaches from the old model first so it no longer drives this view; a null argument
		// leaves the view with no model.
		if (this.model != null)
		{
			this.model.removeThermoListener(this);
		}
		if (model != null)
		{
			model.addThermoListener(this);
		}
		this.model = model;
	}
}
