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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * UI to display overall status of the fabric switch.
 * There are 4 predefined button images: green OK, yellow WARNING,
 * red WARNING, and UNMONITORED.
 * Images are loaded on demand once an image URL is set.
 *
 */
public class  StatusView extends  JPanel implements  StatusListener  {

/**
 * image file names for buttons, in pairs of (icon, disabled icon)
 */
  private static final String[] imageNames =
  new String[] { "button_status_ok.gif", 
                 "button_status_ok.gif",
			           "button_status_bad1.gif", 
                 "button_status_bad1.gif",
			           "button_status_bad2.gif", 
                 "button_status_bad2.gif",
			           "button_status_unmon.gif",
                 "button_status_unmon.gif" };
/**
 * array of images for buttons
 */
  private Image[] images=new Image[StatusView.imageNames.length];

/**
 * the model being viewed
 */
  private StatusModel model;

/**
 * URL for loading images
 */
  private URL imageUrl = null;

  JButton jStatus     = new JButton();

   public javax.swing.AbstractButton getButton() {
        return jStatus;
    }
  GridLayout gridLayout1 = new GridLayout();

/**
 * ui adapter to inform listeners when button is pushed
 */
  private transient Vector actionListeners;

/**
 * A default StatusView constructor with an empty status model.
 *
 */
  public StatusView() {

    // The model is attached before the UI is built. No icon appears until setImageUrl is called.
    try 
    {
      this.setModel(new StatusModel());
      jbInit();      
    }
    catch(Exception e) 	{
      e.printStackTrace();
    }
  }    
 
  /**
   * Copy-on-write, as in StatusModel. Duplicate listeners are ignored.
   */
  public synchronized  void   addActionListener(ActionListener listener)  {
    Vector v=(actionListeners==null)?new Vector(2):(Vector) this.actionListeners.clone();
    
    if (!v.contains(listener))  
    {
      v.addElement(listener);
      actionListeners=v;
    }
  }
 
/**
*  Notifies all registered listeners of the event.
*
*/
  protected void  fireActionPerformed(ActionEvent event)
  {
    if (actionListeners != null) 
    {
      // Iterates a snapshot, so listener changes during firing apply to the next event.
      Vector v = actionListeners;
      int count = v.size();
      for (int i = 0; i < count; i++) 
      {
        ((ActionListener)v.elementAt(i)).actionPerformed(event);
	    }
    }
  }

/**
 * Getter for model
 *
 */
   public StatusModel getModel()
   {
     return this.model;
   }

/**
 * Button push handler
 *
 */
  void jStatus_actionPerformed(ActionEvent e) 
  {
    // Forwards the button's event unchanged, so its source is jStatus, not this panel.
    this.fireActionPerformed(e);
  }

/**
 * Mouse-over handler, switch cursor
 *
 */
  void    jStatus_mouseEntered(MouseEvent e)
  {
    // Sets the panel's cursor. jStatus has no cursor of its own, so it shows the panel's.
    setCursor(new Cursor(Cursor.HAND_CURSOR));		
  }

/**
 * Mouse-over handler, switch cursor
 *
 */
  void    jStatus_mouseExited(MouseEvent e)
  {
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
 
/**
 * Build the panel
 *
 */  
  private void jbInit() throws Exception {

    jStatus.addMouseListener(new MouseAdapter() 
    {
      public void mouseEntered(MouseEvent e) 
      {
        jStatus_mouseEntered(e);
      }
      public void mouseExited(MouseEvent e) 
      {
        jStatus_mouseExited(e);
      }
    });  
    
	 jStatus.setMargin(new Insets(0, 0, 0, 0));
	 jStatus.setToolTipText("Display Switch Status");
    // Clicking the button does not take keyboard focus.
    jStatus.setRequestFocusEnabled(false);
	 jStatus.setMaximumSize(new Dimension(45, 45));
	 jStatus.setMinimumSize(new Dimension(45, 45));
    jStatus.setPreferredSize(new Dimension(38,38));
    // No border, so only the icon is drawn.
    jStatus.setBorder(null);
    
    jStatus.addActionListener(
      new java.awt.event.ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          jStatus_actionPerformed(e);
        }
      }
    );
    // A default GridLayout gives the single button the whole panel, whatever its own size hints
    // say.
    this.setLayout(gridLayout1);
    add(jStatus, null);
  }

/**
 * Load images for the icon matching the current status
 *
 */  
  private void loadImages()
  {
    // Shows the pair matching the model's current status, or the healthy pair when there is no
    // model.
    if (model != null) modelChanged(null);
    else loadImagesToButtons(0, 1);
  }

/**
 * Handler to load images according to indices
 *
 */
  private void loadImagesToButtons(int offset1, int offset2)
  {
// Load button icon
    if (this.images[offset1] == null)
    {
      // Loaded images are cached per index. A failed load leaves null, so it is retried on the
      // next call.
      this.images[offset1]=loadSingleImage(this.imageNames[offset1]);
    }
    // If loading failed, the button keeps its previous icon.
    if (this.images[offset1]!=null)
    {
      this.jStatus.setIcon(new ImageIcon(images[offset1]));
    }
    if (this.images[offset2]==null)
    {
      this.images[offset2]=loadSingleImage(this.imageNames[offset2]);
    }
    if (this.images[offset2]!=null)
	 {
      this.jStatus.setDisabledIcon (new ImageIcon(images[offset2]));
    }
  }

/**
 * Handler to load single image
 *
 */  
  private Image  loadSingleImage(String imageName)
  {
    // Without a URL nothing is loaded or cached.
    if (imageUrl!=null)
    {
      return ImageDownLoader.getSingleImage(imageUrl,imageName);
    }
    else return null;
  }

/**
 * Inherited from StatusListener
 * This method is called when status model changes
 * @param sev StatusEvent
*/
  public void modelChanged(StatusEvent sev)
  {
    // Each status selects an index pair in imageNames (icon, disabled icon). Reordering the names
    // changes which picture each status shows.
    switch (model.getStatus()) 
    {
      case StatusModel.STATUS_HEALTHY:
        loadImagesToButtons(0, 1);
        break;
      case StatusModel.STATUS_MARGINAL:
	     loadImagesToButtons(2, 3);
        break;
      case StatusModel.STATUS_DOWN: 
        loadImagesToButtons(4, 5);
        break;
      default: 
          // unmonitored and unknown status
        loadImagesToButtons(6, 7);
      break;
    }
  }
  
/**
 * Removes a listener from the ActionListeners table
 *
 */
  public synchronized  void  removeActionListener(ActionListener listener)  {
    Vector v;
    if (actionListeners != null && actionListeners.contains(listener))  {
      v = (Vector) actionListeners.clone();
      v.removeElement(listener);
      actionListeners = v;
    }
  }

/**
 * Setter for image URL
 *
 */
  public void setImageUrl(URL url)  {
    // Loads the icons for the current status immediately. A null URL loads nothing and leaves the
    // icons as they are.
    imageUrl=url;
    loadImages();
  }

/**
 * Setter for model
 *
 */
  public void setModel(StatusModel model)
  {
    // Detaches from the old model before attaching to the new one. Passing null leaves the view
    // listening to no model.
    if (this.model != null) this.model.removeStatusListener(this);
    if (model != null) model.addStatusListener(this);
    this.model = model;
  }

}
