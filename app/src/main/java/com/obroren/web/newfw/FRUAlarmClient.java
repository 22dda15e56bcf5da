/*
 * Reads FRU alarm records for the document's current area from the switch and stores them in the
 * FRUAlarmDoc; writing is not supported. getDoc requests the alarm page with the area id and walks
 * the returned record maps in order. It keeps valid records whose area matches, builds one
 * FWFruAlarm per record and files the sorted list under the combined class/area key. A bad record
 * is logged and skipped; a missing reply or an unexpected error becomes a SwitchException.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class FRUAlarmClient extends DocClient implements 
   FabricWatchConstants
{
   private final static String swHtml = "FWFruAlarms.html";
   
   private static final String ISVALID     		= "isValid";
   private static final String SERIAL   		    = "serial";
   private static final String LASTSTATE = "lastState";
   private static final String TIME     = "time";

   /**
    * The document filled by the latest getDoc call.
    */
   private FRUAlarmDoc acd;

	public Doc getDoc() throws SwitchException
    {
		int classId, areaId;
       
	    acd = (FRUAlarmDoc) getDocInstance();

	    classId = acd.getClassId();
	    areaId = acd.getAreaId();
	    
	    // With no class or area chosen, the document is returned unchanged and no request is made.
	    if (classId == -1 || areaId == -1)
	    {
	    Debug.print("return becasue invalid index ");
	    return acd;
	    }
	    
		// Only the area goes into the query; the class id is used just for the storage key.
		String html = swHtml +"?area="+areaId;
		try
		{
			// Get data via http get
			Iterator it = doOrderedGet(html);

			if (it == null || !it.hasNext())
			{
				String errorStr = "No data from switch in the queried class and area";
				throw new SwitchException(errorStr);
			}    
				
            // Put data to Doc
			ArrayList alarmList = new ArrayList();
	
			while(it.hasNext())
			{
			   try
			   {
			      int elemId;
                  int state;
			      String serialNum;

                  String lastEveTime;
			   	  HashMap bmap = (HashMap) it.next();	
	              
				  // A record whose isValid entry is not exactly "1", including a missing entry, is
				  // skipped without logging.
				  if (!"1".equals((String) bmap.get(ISVALID)))
				  {
					  continue;
				  }				             
				              
				  int argc = ((Integer)bmap.get("argc")).intValue();

				  // argc must be 3; argv[1] holds the area id and argv[2] the element id.
				  if(argc != 3)
				  {
				     throw new Exception("Invalid argc for element block: "+argc);
				  }

				  ArrayList argv = (ArrayList)bmap.get("argv");

				  int s_areaId = Integer.parseInt((String) argv.get(1));
                  if (s_areaId!=areaId) 
				     throw new Exception("Class/Area Id not match");
                  elemId = Integer.parseInt((String) argv.get(2));
				  
				  state = Integer.parseInt((String) bmap.get(LASTSTATE));
				  serialNum = (String) bmap.get(SERIAL);
          lastEveTime = (String) bmap.get (TIME);
          alarmList.add (new FWFruAlarm (elemId, state, serialNum, lastEveTime));

               Collections.sort(alarmList);
				}
				catch(Exception e)
				{
					Debug.print("Catch Exception in parsing element data, skip the invalid element");
					Debug.printTrace(e);
				}
			}
          // Replaces any earlier list for this class/area, even with an empty list when every
          // record was skipped.
          acd.setAlarmNotification(FabricWatchUtil.getClassAreaId(classId,areaId),alarmList);
		}
        catch(SwitchException e)
        {
            Debug.printTrace(e);
            throw e;
        }
		catch(Exception e)
		{
			// This is unexpected system exception
			// convert it to SwitchException explicitly
     	    // forget the original exception because it is
	    	// not really useful
			Debug.printTrace(e);
			throw new SwitchException("Invalid data from backend: "+e.getMessage());
		}
        return acd;
    }

	/**
	 * Alarm data is read-only, so every attempt to store it fails.
	 */
	public Object putDoc(Doc d) throws SwitchException
    {
        throw new SwitchException("No setting data");
    }
}
