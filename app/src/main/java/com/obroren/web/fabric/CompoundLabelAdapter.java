/*
 * Keeps one JLabel showing the values of several map keys joined into one line. The label, the
 * value map and the ordered key list are held from construction, and each mapChanged event
 * rebuilds the whole text from the map's current entries, not from the event's own value.
 */
package com.obroren.web.fabric;

import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapElementListener;
import com.obroren.util.MapModelElement;
import com.obroren.web.eventview.Debug;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;

public class CompoundLabelAdapter implements MapElementListener
{
    private JLabel label; 
    private ArrayList keys;    
   private HashMap map;   

// Constructor that takes the label to adapt, the value map and the keys to show.
    public CompoundLabelAdapter(final JLabel theLabel, final HashMap theMap, final ArrayList theKeys)
    {
        label = theLabel;
	map = theMap;
	keys = theKeys;
       Debug.setDebug(false);
       Debug.log.println("Creating a CLA, keys size = ." + keys.size() + " TEXT + "
                              + theLabel.getText());
       Debug.setDebug(false);
    }
	
// Implements the MapElementListener interface.    
    public void mapChanged(MapChangedEvent evt)
    {
      Debug.setDebug(false);
      Debug.log.println("The NVP changed -- key = " + ((MapModelElement)evt.getKey()).getKey()
                                 + "  value = " + evt.getValue().toString());
      Debug.setDebug(false);
      setText();
    }
    
    /**
     * Builds the text in key order: the first key's value, then " / " before each later value,
     * with a missing value shown as empty. For keys A, B and C mapped to "x", nothing and "z", the
     * label reads "x /  / z".
     */
    public void setText()
    {
      // With an empty key list the label keeps this placeholder.
      String toPrint = new String ("********");
      label.setText(toPrint);    
      Debug.setDebug(false);
      Debug.log.println("The Keys size = " + keys.size());
      if (keys.size()>0)
      {
        Debug.log.println("The keys are .... ");
        // Every key must be a StringMapModelElement, or this logging cast throws
        // ClassCastException and the label keeps the placeholder.
        for (int i=0; i< keys.size(); i++)
          Debug.log.println("Key " + i  + " = " + ((StringMapModelElement)keys.get(i)).getKey()
 	                        + " AND " + "Value = " + ((String)map.get(keys.get(i))));
    
        toPrint = new String( map.get(keys.get(0)) == null ? "" : (String)map.get(keys.get(0)) );
	Debug.log.println("The New String = " + toPrint); 
      
        // join the values of all keys, separated by " / "
        for (int i=1; i< keys.size(); i++)
          toPrint = new String( toPrint + " / " + (map.get(keys.get(i)) == null ? "" : (String)(map.get(keys.get(i)))) );
      }  
      Debug.log.println(" old text = . " + label.getText() + "What !!! The New String = " + toPrint);
      Debug.setDebug(false);
      label.setText(toPrint);
    }
}
