/*
 * Swing panel that paints the switch's active CP indicator, using the left, right or none image
 * from an ActiveCpIndImageModel chosen by the switch model's active CP index. It listens to the
 * model set through setSwitchModel and repaints only when that index changes. paintComponent skips
 * drawing while the view is marked disconnected. setDisplayEnabled hides the panel by shrinking
 * its bounds to zero and later restores the last bounds set.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/*
 * Displays the active CP indicator of the switch.
 */
public class ActiveCpIndView extends JPanel implements SwitchListener {

    BorderLayout borderLayout1 = new BorderLayout();
    private ActiveCpIndImageModel activeCpIndImageModel;
    private SwitchModel switchModel;
    private boolean imageLoaded = true;
    private boolean connected = true;
    private boolean displayEnabled = true;
    private Rectangle bounds;
    /**
     * Last index seen by modelChanged, which also appears in the debug messages; it starts at -1,
     * so the first event reporting any other index triggers a repaint.
     */
    private int activeCPIndex = -1;


    public void setBounds(Rectangle rect) {

        super.setBounds(rect);
        this.bounds = rect;
    }

   public void setDisplayEnabled(boolean value) {

       // Only a real change of value moves the panel, so repeated calls leave the current bounds
       // alone.
       if (displayEnabled != value) {
           displayEnabled = value;
           if (displayEnabled)
                super.setBounds(this.bounds);
           else
                super.setBounds(0,0,0,0);
       }
   }

    public boolean isDisplayEnabled() {
        return this.displayEnabled;
    }

    public ActiveCpIndView(ActiveCpIndImageModel aActiveCpIndImageModel) {
        try {
            setActiveCpIndImageModel(aActiveCpIndImageModel);
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {

        this.setOpaque(false);
        this.setLayout(borderLayout1);

    }

    public void setActiveCpIndImageModel(ActiveCpIndImageModel aActiveCpIndImageModel) {

        if(activeCpIndImageModel == aActiveCpIndImageModel)
            return;
        activeCpIndImageModel = aActiveCpIndImageModel;
    }

    public ActiveCpIndImageModel getActiveCpIndImageModel() {
        return activeCpIndImageModel;
    }

    public void setSwitchModel(SwitchModel aSwitchModel) {
        if(switchModel == aSwitchModel)
            return;
        // Detaches from the old switch model before attaching to the new one, so events from a
        // replaced switch no longer reach this view.
        if(switchModel != null) {
            switchModel.removeSwitchListener(this);
        }
        if(aSwitchModel != null) {
            aSwitchModel.addSwitchListener(this);
        }
        switchModel = aSwitchModel;
    }

    public SwitchModel getSwitchModel() {
        return switchModel;
    }

    protected Image getDrawImage() {

        Image image = null;
        if(switchModel == null || !isDisplayEnabled())
            return image;

        int activeCPIndex = switchModel.getActiveCPIndex();
        // Any index other than ACTIVE_LEFT or ACTIVE_RIGHT, for example -1 or 7, shows the none
        // image.
        if(activeCPIndex == activeCpIndImageModel.ACTIVE_LEFT)
            image = activeCpIndImageModel.getLeft();
        else if(activeCPIndex == activeCpIndImageModel.ACTIVE_RIGHT)
            image = activeCpIndImageModel.getRight();
        else
            image = activeCpIndImageModel.getNone();
        return image;
    }

    /**
     * Compares with the cached index, so events that leave the active CP unchanged cause no
     * repaint; synchronized keeps the read, compare and update of activeCPIndex together between
     * concurrent calls.
     */
    public synchronized void modelChanged(SwitchEvent event) {

        int tmp = switchModel.getActiveCPIndex();
        if(tmp != this.activeCPIndex) {
               this.activeCPIndex = tmp;
               Debug.print("active CP is updated in ActiveCpIndView to " + tmp);
               repaint();
        }
    }

    public void paintComponent(Graphics g) {

        super.paintComponent(g);

        if(!isConnected() )    {
            Debug.print("ActiveCpIndView PaintComponent skipped not connected");
            return;
        }

        if(!imageLoaded) {
            Debug.print("ActiveCpIndView PaintComponent skipped no image for active cp =" + this.activeCPIndex);
            return;
        }

        Image image = getDrawImage();
        if(image != null) {
            Insets insets = getInsets();
            // Draws at the image's own size at the top-left inside the border insets, not through
            // the layout.
            g.drawImage(image,insets.left,insets.top,this);
        }
        else {
            Debug.print("ActiveCpIndView PaintComponent has null image for active cp=" + this.activeCPIndex);
        }
    }
    public void setConnected(boolean val) {
        connected = val;
    }
    public boolean isConnected() {
        return connected;
    }
}
