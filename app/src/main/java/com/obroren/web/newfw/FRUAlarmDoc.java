/*
 * Keeps FRU alarm lists in a map keyed by the combined class/area id, so one document can hold
 * lists for several pairs. The getters return the list for the current pair, or null if none was
 * stored.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;

/**

  Holds FRU alarm notification data
 */

public final class FRUAlarmDoc extends Doc implements
   ChangeLoggable
{
   HashMap alarmInfo = new HashMap();
	
   public void setAlarmNotification(Object id,Object alarms){
	   alarmInfo.put(id,alarms);
   }
   public ArrayList getAlarmNotification()
   {
	   return (ArrayList)alarmInfo.get(
			   FabricWatchUtil.getClassAreaId(getClassId(),getAreaId()));
   }
   
   public int getAttributeCount()
   {
	  return 1;
   }

   public final String getAttributeLabel(int attrIdx)
   {
      return null;  
   }
   
   public void validate()
   {			
   }

   public void setAttributes(ArrayList attributes)
   {	
   }
   
   public ArrayList getAttributes()
   {		
	   return getAlarmNotification();	
   }		
}
