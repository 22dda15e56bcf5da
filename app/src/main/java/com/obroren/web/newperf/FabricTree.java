/*
 * Tree that acts as its own drag source and drag gesture listener. Its drag source callbacks do
 * nothing; a drag starts only once the recognized gesture holds at least three events, and it
 * carries a StringSelection.
 */
package com.obroren.web.newperf;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.Iterator;

import javax.swing.JTree;

public class FabricTree extends JTree implements DragSourceListener,
                                         DragGestureListener {

   private DragSource dragSource = null;
   /**
    * Number of gesture events needed before a drag begins.
    */
   final int eventThreshold = 3;

   public FabricTree () {
      dragSource = new DragSource();

      // Registers a default recognizer for copy or move with this tree as the listener.
      dragSource.createDefaultDragGestureRecognizer(
                        this,
                        DnDConstants.ACTION_COPY_OR_MOVE,
                        this);
   }

   public void dropActionChanged (DragSourceDragEvent e) {
   }
   
   public void dragEnter (DragSourceDragEvent e) {
   }

   public void dragOver (DragSourceDragEvent e) {
   }

   public void dragExit (DragSourceEvent e) {
   }

   public void dragDropEnd (DragSourceDropEvent e) {
   }

   /**
    * This is called after DragGestureRecognizer
    * determines the drag gesture.
    */
   public void dragGestureRecognized(DragGestureEvent e) {
      int count = 0;
      Iterator itor = e.iterator();
      // A gesture with two events ends the loop without a drag; with three or more, the drag
      // starts once on the third count and the loop then stops.
      while((count < eventThreshold) && itor.hasNext()) {
         count++;
         if (count >= eventThreshold)
            e.startDrag(  null,
               new StringSelection(""),
               this);
         itor.next();
      }
   }
}
