/*
 * Holds the alarm action state of one class and area: custom actions, trigger level, and default
 * actions. Defaults go into a per-instance table indexed by class id and area id, so a reused doc
 * keeps the defaults of every pair it has seen. getAttributes and setAttributes flatten the state
 * into a list with one BitSet per event up to the highest valid event, followed by the level as an
 * Integer. getReport turns both action sets into a readable text block.
 */
package com.obroren.web.newfw;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.BitSet;

public final class AreaActionConfigDoc extends Doc implements FabricWatchConstants, ChangeLoggable {
    private static Logger logger = WTLoggerFactory.getLogger(AreaActionConfigDoc.class);
    
    private boolean isUpdateFlash = false;
    private FWAreaAction customAction;
    private FWAreaAction[][] defaultCache = null; // to cache the default value
    /**
     * -1 until a level is set; getReport prints no level line for it.
     */
    private int activateLevel = -1;

    public AreaActionConfigDoc() { }

    /**
     * The action is stored under the doc's current class and area, so those ids must be set and in
     * range first, or the array index fails.
     */
    public void setDefaultAction(FWAreaAction defaultAction) {
        storeDefault(defaultAction);
    }

    public FWAreaAction getDefaultAction() {
        return retrieveDefault();
        
    }

    public void setCustomAction(FWAreaAction customAction) {
        this.customAction = customAction;
    }

    public FWAreaAction getCustomAction() {
        return customAction;
    }

    public void setCustomEventAction(int event, BitSet action) {
        getCustomAction().setActions(event, action);
    }

    public BitSet getCustomEventAction(int event) {
        return getCustomAction().getActions(event);
    }

    public BitSet getDefaultEventAction(int event) {
        return getDefaultAction().getActions(event);
    }

    public void setActivateLevel(int level) {
        activateLevel = level;
    }

    public int getActivateLevel() {
        return activateLevel;
    }

    public BitSet getValidEvents() {
        return getCustomAction().getValidEvents();
    }
    
    public BitSet getValidLogs() {
        return getCustomAction().getValidLogs();
    }

    public boolean hasValidData() {
        // Also serves as the check for whether a default is cached for the current pair.
        return getCustomAction() != null &&
            getDefaultAction() != null;
    }

    //to store and retrieve default cache
    private FWAreaAction[][] getDefaultCache() {
        
        if (defaultCache == null) { 
            // Built lazily on first use: 14 rows for class ids 0 to 13, each sized by the area
            // count of that class.
            defaultCache = new FWAreaAction[14][];

            for (int i = 0; i <= 13; i++) { // i: class id
                defaultCache[i] = new FWAreaAction[FabricWatchUtil.getClassAreaCount(i)];
            }
        } 
        return defaultCache;
    }

    private void storeDefault(FWAreaAction action) {
        getDefaultCache()[getClassId()][getAreaId()] = action;
    }

    private FWAreaAction retrieveDefault() {
        return getDefaultCache()[getClassId()][getAreaId()];
    }
    
    public void setUpdateFlash(boolean flash) {
        isUpdateFlash = flash;
    }
    
    public boolean isUpdateFlash() {
        return isUpdateFlash;
    }
    
    /**
     * If the highest valid event bit is 6, length() is 7 and the count is 8.
     */
    public final int getAttributeCount() {
        // events + activate level
        return getValidEvents().length() + 1;
    }

    public ArrayList getAttributes() {
        if (getCustomAction() == null) {
            throw new IllegalStateException("Invalid operation: object is not initialized");
        }
        
        ArrayList attrs = new ArrayList();
        BitSet action = getValidEvents();
        
        // Events that are not valid still take a slot, holding an empty BitSet, so that list
        // positions line up with event indices.
        for (int i = 0; i < action.length(); i++) {
            
            if (action.get(i)) { 
                attrs.add(i, getCustomEventAction(i));
            } else {
                attrs.add(i, new BitSet());
            }
        }
        attrs.add(action.length(), new Integer(getActivateLevel()));
        
        return attrs;
    }

    public void setAttributes(ArrayList attrs) {
        if (getCustomAction() == null) {
            throw new IllegalStateException("Invalid operation: object is not initialized");
        }
        // The size must match exactly; the last element must be an Integer, or the cast at the end
        // fails.
        if (attrs.size() != getAttributeCount()) {
            throw new IllegalArgumentException("Invalid operation: attributes do not match");
        }
        
        BitSet action = getValidEvents();
        
        for (int i = 0; i < action.length(); i++) {
            
            // Events that are not valid are reset to an empty BitSet, whatever the list holds at
            // their position.
            if (action.get(i)) {
                setCustomEventAction(i, (BitSet) attrs.get(i));
            } else {
                setCustomEventAction(i, new BitSet());
            }
        }
        
        setActivateLevel(((Integer) attrs.get(action.length())).intValue());
    }

    public final String getAttributeLabel(int index) {
      // Indices below the valid-events length get event names; every higher index is labelled as
      // the level.
      if (index < getValidEvents().length()) {
	  return FabricWatchConstants.EVENT_NAMES[index];
      }
      return "Activate Level";
    }

    public String getReport() {
        FWAreaAction defaultAction = getDefaultAction();
		FWAreaAction customAction = getCustomAction();
        
        if (customAction == null || defaultAction == null) {
            return "No alarm action configuration data in the area";
        }
        StringBuffer sb = new StringBuffer();
        String areaName = FabricWatchUtil.getClassAreaName(getClassId(), getAreaId());
        sb.append("Action Configuration for Class: " + AGENT_NAMES[getClassId()] + "\n");
        sb.append("Begin Area " + areaName + "\n");
        
        String tab = "     ";
		
        // Only levels 1 and 2 get a line; any other value, including the initial -1, prints
        // nothing.
        switch (getActivateLevel()) {
            case 1: 
                addTextWithFormat(sb, "Activate Level", "System Default", tab);
                break;
            case 2:
                addTextWithFormat(sb, "Activate Level", "Custom Defined", tab);
                break;
			default:
				break;
        }
        sb.append("\n" + tab + "System Default" + ":\n");
        
        // Both sections cover event indices 0 to 6 and skip events that the custom action marks as
        // not valid, so the two lists show the same events.
        for (int i = 0; i <= 6; i++) {
            if (!customAction.isValidEvent(i)) {
                continue;
            }
            
            String plain = defaultAction.getActionsString(i);
              
            // A null or empty action text is shown as "None" so that each listed event has a
            // value.
            if (plain == null || plain.length() == 0) {
                  plain = "None";
            }

            addTextWithFormat(sb, FabricWatchConstants.EVENT_NAMES[i], plain, tab);
             
        }
        
        sb.append("\n" + tab + "Custom Defined" + ":\n");
         
        for (int i = 0; i <= 6; i++) {
            if (!customAction.isValidEvent(i)) {
                continue;
            }
            
            String plain = customAction.getActionsString(i);
              
            if (plain == null || plain.length() == 0) {
                plain = "None";
            }

			addTextWithFormat(sb, FabricWatchConstants.EVENT_NAMES[i], plain, tab);
            
        }
        
        sb.append("End Area " + areaName + "\n\n");
        logger.debug(sb.toString());
        return sb.toString();
        
    }
    
}
