package com.obroren.web.fabricwatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the threshold alarms for one class and area. Alarms are read-only, so putDoc sends
 * nothing.
 */
public class ThresholdAlarmClient
	extends DocClient
	implements FabricWatchConstants
{

	/* CONSTANTS */

	private static final String swHtml = "FWAlarms.html";

	private final static String THRESHOLD_NAME = "thresholdName";
	private final static String ISENABLED      = "isEnabled";
	private final static String TRIGGERTYPE    = "triggerType";
	private final static String TIMEINT        = "time";
	private final static String LASTSTATE      = "lastState";
	private final static String REASON         = "reason";
	private final static String OLDVALUE       = "oldValue";
	private final static String NEWVALUE       = "newValue";
	private final static String EVENTTIME      = "theLastEventTime";

	/* VARIABLES */

	private ThresholdAlarmDoc acd;


	/* INSTANCE METHODS */

	/**
	 * Retrieves the alarms of the current class and area from the server.
	 * Does not write to any panels associated with this doc.
	 *
	 * @return <code>Doc</code> The read <code>Doc</code>
	 * @throws SwitchException If the request fails
       */
	public Doc getDoc()
		throws SwitchException
	{
		// Create the doc object if necessary
		if (acd == null)
		{
			// Created once and reused, so the class and area indexes set on it persist between
			// calls.
			acd = (ThresholdAlarmDoc)getDocInstance();
		}

		int classIdx = acd.getCurrentClassIndex();
		int areaIdx = acd.getCurrentAreaIndex();

		// Until both a class and an area are chosen there is nothing to request, and the doc comes
		// back without a server call.
		if (classIdx == -1 || areaIdx == -1)
		{
		   return acd;
		}

		try
		{

		  // For example, class 2 and area 5 request "FWAlarms.html?class=2&area=5".
		  String key = swHtml +
				 "?class=" + classIdx +
				 "&area="   + areaIdx;

		  Iterator iter = doOrderedGet(key);

		  ArrayList theData = new ArrayList();

		  while (iter.hasNext())
		  {
		    FWAlarm theAlarm = new FWAlarm();
		    HashMap row = (HashMap) iter.next();

			String isValid = (String)row.get("isValid");
			
			// Rows whose isValid is anything but "1" are skipped. A row without isValid throws and
			// fails the whole read.
			if (isValid.equals("1")) {

			    theAlarm.setThresholdName ((String)row.get(THRESHOLD_NAME));
			    theAlarm.setAlarmTime ((String) row.get (EVENTTIME));
			    theAlarm.setOldValue ((String) row.get(OLDVALUE));
			    theAlarm.setNewValue ((String) row.get(NEWVALUE));
			    
			    // A bad number stops parsing at that field. Fields parsed before it keep their
			    // values, and the alarm is still added.
			    try {
			      theAlarm.setIsEnabled (Integer.parseInt((String) row.get(ISENABLED)));
			      theAlarm.setTriggerType (Integer.parseInt((String) row.get(TRIGGERTYPE)));
			      theAlarm.setTimeInterval (Integer.parseInt((String) row.get(TIMEINT)));
			      theAlarm.setState (Integer.parseInt((String) row.get(LASTSTATE)));
			      theAlarm.setReason (Integer.parseInt((String) row.get(REASON)));
			    } catch (NumberFormatException e) {
			      Debug.print("number format exception in alarm notificaiton client");
			    }

			    theData.add(theAlarm);

			  }

		  }

		  // Stored under the current class/area key, replacing any earlier list for that pair.
		  acd.setAttributes (theData);

		}
		catch (Exception e)
		{
            Debug.print("AlarmNotification doGet failed:"+e.getMessage());
			e.printStackTrace();
            // Any failure, including a cast or parse error outside the inner catch, surfaces as
            // SwitchException with the original message.
            throw new SwitchException(e.getMessage());
		}

		return acd;
	}

	private String getId(int classIndex, int areaIndex)
	{
		return "AREA_" + classIndex + "_" + areaIndex;
	}

	/**
	 * Tests this Client's functions.
	 * @param args <code>String[]</code> The command-line arguments
	 */
	public static void main(String[] args)
	{
		ThresholdAlarmClient c = new ThresholdAlarmClient();
		try
		{
			c.putDoc(c.getDoc());
		}
		catch (Exception e)
		{
			Debug.print(e);
		}
	}

	/**
	 * Does not send anything; alarms are read-only.
	 *
	 * @return <code>Object</code> Always <code>null</code>.
	 * @param doc  <code>Doc</code> The Doc
	 * @throws SwitchException Never thrown here
       */
	public Object putDoc(Doc doc)
		throws SwitchException
	{
		return null;
	}
}
