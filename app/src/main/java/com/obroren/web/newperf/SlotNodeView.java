package com.obroren.web.newperf;

import com.obroren.web.switchview.ModelChangeEvent;
import com.obroren.web.switchview.ModelChangeListener;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;

public class SlotNodeView extends JPanel implements ModelChangeListener, MouseListener {
    BorderLayout borderLayout1= new BorderLayout();
    private boolean imageLoaded = true;
    private Rectangle bounds;
    private transient Vector mouseListeners;
    private SlotExpandStatusModel statusModel;

    /**
     * The constructor does not register this view with the model, since the graphs build new
     * views on every refresh while the model stays. Change events arrive only after
     * setSlotStatusModel registers it, also with the model given here.
     */
    public SlotNodeView(SlotExpandStatusModel statusModel) {
        this.statusModel = statusModel;
        addMouseListener(this);
    }

    //get the arrow image for the current expand status
    private Image getDrawImage() {
        Image drawImage=null;
        // The image is fetched on every paint. An unknown status yields null and nothing is drawn.
        switch (statusModel.getSlotStatus()) {
            case SlotExpandStatusModel.SLOT_NODE_EXPANDED: 
                drawImage = Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/arrowup.gif"));
                break;
            case SlotExpandStatusModel.SLOT_NODE_CONTRACTED: 
                drawImage = Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/arrowdown.gif"));
                break;
            default: 
                drawImage = null;
        }
        return drawImage;
    }

    public void modelChanged(ModelChangeEvent event) {
        if (imageLoaded) {
            Debug.print(" modelchanged(parse) repaint for blade " + statusModel.getSlot());
            repaint();
        } else {
            Debug.print( "image not loaded for blade " + statusModel.getSlot() );
        }
        // The tooltip is refreshed even when the repaint is skipped.
        resetTooltip();
    }

    private void resetTooltip() {
        String tip = "";
        switch (statusModel.getSlotStatus()) {
            case SlotExpandStatusModel.SLOT_NODE_EXPANDED: 
                tip = "Click to contract this slot to show blade aggregated data only.";
                break;
            case SlotExpandStatusModel.SLOT_NODE_CONTRACTED: 
                tip = "Click to expand this slot to show all ports data.";
                break;
            default: 
                tip = "";
        }
        setToolTipText(tip);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!imageLoaded)
            return;

        Image image = getDrawImage();
        if ( image != null)
            g.drawImage(image,3,3,this);
    }

    public void setSlotStatusModel( SlotExpandStatusModel model) {
        // Passing the same model again registers the view once; the model ignores a second add.
        // The old model is unregistered before the new one is stored, and null is accepted.
        if (statusModel != null && statusModel != model)
            statusModel.removeModelChangeListener( this);
        if ( model != null)
            model.addModelChangeListener( this);
        this.statusModel = model;
        resetTooltip();
    }

    public SlotExpandStatusModel getSlotStatusModel() {
        return statusModel;
    }

    /**
     * @see MouseListener#mouseEntered
     */
    public void mouseEntered(MouseEvent event) {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * @see MouseListener#mouseExited
     */
    public void mouseExited(MouseEvent event) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * @see MouseListener#mousePressed
     */
    public void mousePressed(MouseEvent event) {
    }

    /**
     * @see MouseListener#mouseReleased
     */
    public void mouseReleased(MouseEvent event) {
    }

    /**
     * @see MouseListener#mouseClicked
     */
    public void mouseClicked(MouseEvent event) {
        // Any status other than expanded becomes expanded. The redraw comes through modelChanged,
        // and only if this view is registered.
        if (getSlotStatusModel().getSlotStatus() == SlotExpandStatusModel.SLOT_NODE_EXPANDED) {
            getSlotStatusModel().setSlotStatus(SlotExpandStatusModel.SLOT_NODE_CONTRACTED);
        } else {
            getSlotStatusModel().setSlotStatus(SlotExpandStatusModel.SLOT_NODE_EXPANDED);
        }
    }

}
