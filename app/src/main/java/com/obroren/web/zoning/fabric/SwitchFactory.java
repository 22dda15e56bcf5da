/*
 * Turns one semicolon-separated switch record into a Switch, Ulysses, Terminator or Meteor object
 * and keeps one object per key in the inherited ZoningElementFactory store. When a record arrives
 * for a key already stored, the stored object is refreshed in place with the new fields and ports,
 * so references held elsewhere keep seeing current data. Creation also sets the fabric-wide
 * interop flag from each record, so the last record parsed decides it.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.common.hc.SwType;
import com.obroren.web.zoning.ZoneConstants;

import java.util.StringTokenizer;

/**
 * Factory class which is responsible to create Switch objects and
 * keeps record of the created objects.<br>
 * The created Switch objects will be used by reference. So the
 * updates to the Switch objects will be updated in this Factorry also.
 *
 */

public class SwitchFactory extends ZoningElementFactory implements ZoneConstants
{
    private static SwitchFactory inst = null;

    private SwitchFactory()
    {
        super();
    }

    /**
     * Return the singleton SwitchFactory instance
     * @return SwitchFactory
     */
    public static SwitchFactory getInstance()
    {
        if(inst == null)
        {
            inst = new SwitchFactory();
            return inst;
        }
        else
        {
            return inst;
        }
    }

    /**
     * Create a Switch object from the given raw string data and return it
     * @param rawData String
     * @return Switch
     */
    public Switch fromString(String rawData)
    {
        // Eleven slots match the field layout Switch reads by index; fields absent from the record
        // stay null, which createSwitch relies on for field 10.
        String[] switchInfoArr = new String[11];
        int rqty = 0;
        EmptyTokenStringTokenizer st = new EmptyTokenStringTokenizer(rawData, ";");
        rqty = st.countTokens();
        String token;
        for(int i=0; i<rqty; i++)
        {
           token = st.nextToken();
           if(token.startsWith("\t"))
               token = token.substring(1, token.length());
           switchInfoArr[i] = token;
        }
        // Field 2 is the lookup key. The new object is built before the lookup result is used, so
        // a record that createSwitch rejects returns null and leaves any stored switch untouched.
        String wwn = switchInfoArr[2];
        Switch sobj = (Switch)getInstance().get(wwn);
        Switch switchZobj = createSwitch(switchInfoArr);
        if(switchZobj == null) return null;
        if(sobj == null) {
           getInstance().put(wwn, switchZobj);
           return switchZobj;
        }
        // The stored switch is emptied, given the new fields, then handed the freshly built ports
        // or slots; the temporary switch is emptied afterwards.
        sobj.removeAll();
        for(int i=0; i<11; i++)
        {
            sobj.setInfo(i, switchZobj.getInfo(i));
        }
        Object[] children = switchZobj.getMemberArray();
        for(int i=0; i<children.length; i++)
        {
           sobj.addMember(children[i]);
           children[i] = null;
        }

        switchZobj.removeAll();
        switchZobj = null;
        return sobj;
    }

    private Switch createSwitch(String[] tokens)
    {

				int type = -1;
			 // When field 5 is "0" the fabric is put in interop mode and the switch is built with
			 // no ports; any other value reads the port list from field 6 and the names from field
			 // 7.
			 if(!("0".equals(tokens[5])) )
			 {
					Fabric.getInstance().setInteropMode(false);
                                        type = extractType(tokens[8]);
					int rqty=0;
	        StringTokenizer st = new StringTokenizer(tokens[6], ",\n\r");
	        rqty = st.countTokens();
					String[] ports = new String[rqty];
	        for(int i=0; i<rqty; i++)
	        {
	          ports[i] = st.nextToken();
					}
					String[] portNames = parsePortNameStr(tokens[7]);
					String[] portExIds = new String[rqty];
					System.arraycopy(ports, 0, portExIds, 0, rqty);
	        // External IDs from field 10 replace the copy of field 6 only when both lists have the
	        // same count; for example "0,1,2" with "8,9" keeps 0,1,2.
	        if(tokens[10]!= null)
	        {
	           st = new StringTokenizer(tokens[10], ",\n\r");
	           if(st.countTokens() == rqty)
	           {
		            for(int i=0; i<rqty; i++)
		            {
		               portExIds[i] = st.nextToken();
							}
						 }
	        }
					SwType swt = SwType.getInstance(type);
        				// The subclasses and Switch receive the external IDs in the ports position
        				// and the field 6 IDs in the external-ID position. Phantom types yield
        				// null, so no switch is created or stored.
        				if(swt == SwType.ULYSSES)
        					return new Ulysses(tokens, portExIds, portNames, ports);
				        else if(swt == SwType.TERMINATOR)
				        	return new Terminator(tokens, portExIds, portNames, ports);
				        else if(swt == SwType.METEOR)
				        	return new Meteor(tokens, portExIds, portNames, ports);
				        else if (swt == SwType.FRONT_PHANTOM || swt == SwType.XLATE_PHANTOM)
				        	return null;
        		    else
        	         return new Switch(tokens, portExIds, portNames, ports);
        		}
			else {
        				Fabric.getInstance().setInteropMode(true);
        				return new Switch(tokens, null, null);
        		}
    }

    /**
     * Parse the port naming string and create a String arrary which
     * contains the port naming informatoin
     * @param portNameStr String
     * @return String[]
     */
    private String[] parsePortNameStr(String portNameStr)
    {
				int rqty = 0;
        EmptyTokenStringTokenizer st = new EmptyTokenStringTokenizer(portNameStr,
		                                                                 ",");
        rqty = st.countTokens();
        String[] portNames = new String[rqty];
        for(int i=0; i<rqty; i++)
        {
           portNames[i] = st.nextToken();
        }
        return portNames;
    }

		private int extractType(String displayToken)
      {
        int type = -1;

        // For example "swType=12" gives 12, while "type=12" or "swType=abc" give -1.
        if(!displayToken.startsWith("swType="))
        {
          return type;
        }

        StringTokenizer st = new StringTokenizer(displayToken, "=");
        try
        {
          st.nextToken();
          type = Integer.parseInt(st.nextToken());
        }catch(Exception e) {}

        return type;
      }

}
