/*
 * Keeps one FirmwareUpgradeDoc in the fud field and fills it from, or sends it to, the switch CGI
 * pages. getDoc clears the transfer inputs, then makes two requests to FileXfer.html: type=3 to
 * learn whether the CP is dual, which also sets the soft-upgrade flag, and fosversion=1 to fill
 * four firmware version slots. putDoc reads the doc's action code. Action 3 builds a FILE_XFER
 * block for FileXfer.html, and any other value sends a reboot or fastboot command to
 * rebootAdmin.html. Calling getDoc before putDoc is what sets the soft-upgrade flag that putDoc
 * reads.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

/**
 *  Fabric FirmwareUpgrade Dialog Client object responsible for  
 *  a) Checking if the CP is single or dual 
 */
				  
public class FirmwareUpgradeClient extends DocClient 
        implements SwitchAdminConstantsIf
{
    private FirmwareUpgradeDoc fud;
    private final String swHtml = "FileXfer.html";
    private final String setKey =  "FileXfer";
    private final String swHtml_SWSetting = "rebootAdmin.html";
    private final String setKey_SWSetting =  "rebootAdmin";
    private final String REBOOTSWITCH = "RebootSwitch";
    private final String FASTBOOTSWITCH = "FastbootSwitch";
    private final String HOST = "host";
    private final String USER = "user";
    private final String PASS = "passwd";
    private final String TYPE = "type";
    private final String FILE = "filename";
    private final String ACTION = "action";
    private final String FORCEINSTALL = "forceinstall";
    private final String REBOOT = "reboot";
    private final String STATUS = "status";
    private final String AUTOCOMMIT = "autoCommit";
    private final String SOFTUPGRADE = "softupgrade";
    private final String PRIMARY0 = "activeCPPrimaryFWVersion";
    private final String SECONDARY0 = "activeCPSecondaryFWVersion";
    private final String PRIMARY1 = "standbyCPPrimaryFWVersion";
    private final String SECONDARY1 = "standbyCPSecondaryFWVersion";
	private final int FMFILE = 1;
    private HashMap result;

    /**
     *  Get the Document from the cgi.
     */
    public Doc getDoc()  throws SwitchException
    {
        Iterator mi = null;
        HashMap map = null;
		HashMap fosMap = null;

        // The doc is created only on the first call; later calls reuse the same instance,
        // including one stored by putDoc.
        if(fud == null)
        {
            fud = (FirmwareUpgradeDoc) getDocInstance();
        }

        // Resets the user-entered fields and the action code so values from an earlier operation
        // do not carry into the next put.
        fud.setUserName("");
        fud.setHostIP("");
        fud.setPassword("");
        fud.setFileName("");
        fud.setActionType(0);

        try
        {
        	if((mi = doGet(swHtml + "?" + TYPE + "=3")) != null )
            {
                // Only the last map from the iterator is kept; earlier elements are overwritten.
                while(mi.hasNext())
                {
                    map = (HashMap) mi.next();
                }
            }

			// Firmware download single or dual CP
			if(map != null)
			{
				String cp = (String)map.get(STATUS);

				// A status other than "dual" (trimmed, case-insensitive), including a missing one,
				// counts as single CP, and soft upgrade follows the dual-CP flag.
				if( cp != null && cp.trim().equalsIgnoreCase("dual") )
				{
					fud.setIsDualCP(true);
    				fud.setSoftUpgrade(true);
				}
				else
				{
    				fud.setSoftUpgrade(false);
					fud.setIsDualCP(false);
				}
			}

			// Required FOS version information
        	if((mi = doGet(swHtml + "?" + "fosversion=1")) != null )
            {
                while(mi.hasNext())
                {
                    fosMap = (HashMap) mi.next();
                }
            }

            // If the version request yields no map, the four version slots keep their previous
            // values.
            if(fosMap != null)
			{
				// Slots 0 and 1 hold the active CP's primary and secondary versions, and slots 2
				// and 3 hold the standby CP's. A single CP fills slots 2 and 3 with "None".
				if(fud.isDualCP())
				{
					fud.setFOSVersion(0,(String)fosMap.get(PRIMARY0));
					fud.setFOSVersion(1,(String)fosMap.get(SECONDARY0));
					fud.setFOSVersion(2,(String)fosMap.get(PRIMARY1));
					fud.setFOSVersion(3,(String)fosMap.get(SECONDARY1));
				}
				else
				{
					fud.setFOSVersion(0,(String)fosMap.get(PRIMARY0));
					fud.setFOSVersion(1,(String)fosMap.get(SECONDARY0));
					fud.setFOSVersion(2,"None");
					fud.setFOSVersion(3,"None");
				}
			}
        }
        catch (Exception e)
        {
            // Any failure, including a cast error from a non-map element, is rethrown as a
            // SwitchException with the same message.
            Debug.print("Failed to determine download type: " + e.getMessage ());
            throw new SwitchException(e.getMessage());
        }

        return fud;
    }

    
    /** 
     *  Firmware Upgrade or Fastboot or Reboot the switch
     *
     *  @param doc    The FirmwareUpgradeDoc object that contains all the fields 
     *  for PUTing.
     *      
     *  @return Object
     */        
    public Object putDoc(Doc doc) throws SwitchException
    {
        HashMap status = null, error = null;
        Iterator mi = null;

        // The passed doc replaces the stored one, so a later getDoc reuses and resets it.
        fud = (FirmwareUpgradeDoc) doc;
		if( fud == null )
		{
			throw new SwitchException("FirmwareUpgradeClient: Doc objects are null");
		}

        try
        {
        	// Action type 3 is a firmware upgrade
        	if(fud.getActionType() == 3)
        	{
				StringBuffer data = new StringBuffer();

		    	//Force in Firmware Download
				data.append("--BEGIN FILE_XFER\n");
                // Each entry is a key=value line ending in a newline, placed between the BEGIN and
                // END markers.
                data.append(HOST+"="+fud.getHostIP() + "\n");
                data.append(USER+"="+fud.getUserName()+"\n");
                data.append(FILE+"="+fud.getFileName() + "\n");
                data.append(PASS+"="+fud.getPassword() + "\n");
				data.append(TYPE+ "="+FMFILE+"\n");

				// Force in the firmware CP upgrade
				data.append(ACTION+ "=3\n");
				// These three flags are always sent as 1 for an upgrade, whatever the doc holds.
				data.append(this.FORCEINSTALL+ "=1\n");
				data.append(this.REBOOT+ "=1\n");
				data.append(this.AUTOCOMMIT+ "=1\n");

				// Is soft upgrade ?
                if(fud.isSoftUpgrade())
				{
					data.append(this.SOFTUPGRADE+ "=1\n");
				}

				data.append("--END FILE_XFER\n");

				// The password is masked in the log
				Debug.print("Sending data: \n" + data.toString().replace(
						PASS + "=" + fud.getPassword() + "\n", PASS + "=xxxxxxxx\n"));

                // status ends up as the last response map, or null if the iterator is null or
                // empty.
                mi = doSet(setKey,data.toString(),swHtml);

                while(mi != null && mi.hasNext())
                {
                    status = (HashMap)mi.next();
                }
        	}
        	// Either of Reboot or Fastboot
        	else
        	{
				// Action 1 sends "RebootSwitch" and action 2 sends "FastbootSwitch". The same
				// string is passed as both key and data.
				StringBuffer data = new StringBuffer();
            	// REBOOT/FASTBOOT the switch
			
				if(fud.getActionType() == 1)
					data.append(REBOOTSWITCH);
				else if(fud.getActionType() == 2)
                	data.append(FASTBOOTSWITCH);

				Debug.print("Sending data: \n" + data.toString());

            	// The response is not read, so for these actions status stays null and putDoc
            	// returns null.
            	doIgnoreResponseSet(data.toString(),data.toString(),swHtml_SWSetting);
        	}
		}
        catch (Exception e)
        {
            Debug.print("FirmwareUpgradeClient: doPut failed:" 
                + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return status;
    }
}
