/*
 * Reads and writes the switch's single on/off remote-switch flag through the inherited page calls.
 * getDoc fetches RemoteSwitch.html and copies the first returned map's status value into a
 * RemoteSwitchDoc. putDoc sends status=1 or 0 back under the RemoteSwitch key. The rsd field is
 * shared: getDoc creates it once and refills it, and putDoc replaces it with the doc passed in.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Remote Switch client.
 *
 * The remote switch client is responsible for retrieving the current remote switch
 * information from the switch and sending changed data to the switch.
 */
public class RemoteSwitchClient extends DocClient
{
    private RemoteSwitchDoc rsd;
    private RemoteSwitchDoc brsd;

    private final String swHtml = "RemoteSwitch.html";
    private final String setKey = "RemoteSwitch";

    private final String STATE    = "status";

    public RemoteSwitchClient()
    {
    }


    public Doc getDoc() throws SwitchException
    {
        Iterator it;
        HashMap hmap = null;
        String val   = null;

        // Created once and reused, so every later getDoc refills and returns the same object.
        if (rsd == null)
        {
         rsd = (RemoteSwitchDoc)getDocInstance();
        }

        try
        {

          it = doGet(swHtml);

          // Only the first map of the reply is read; a null or empty iterator leaves hmap null and
          // fails below.
          if(it!=null && it.hasNext())
            hmap = (HashMap)it.next();

          if (hmap == null)
          {
            throw new SwitchException("RemoteSwitch: doGet Failed.");
          }
          if (hasPostResponse(hmap))
          {
            int code = getErrorCode(hmap);
            String msg = getErrorMessage(hmap);
            throw new SwitchException(msg + "["+code+"]");
          }

          val = (String)hmap.get(STATE);

          // Enabled only for "1" after trimming, so " 1 " gives true while "0" or a missing value
          // gives false.
          rsd.setEnable((val != null)&&(val.trim().equals("1")));
        }

        catch (Exception ex)
        {
          // This catch also receives the SwitchExceptions thrown above, so they are logged and
          // rethrown with the same message.
          Debug.print("Remote Switch: getDoc failed: " + ex.getMessage());
          throw new SwitchException(ex.getMessage());
        }

        return rsd;
    }

    public Object putDoc(Doc doc) throws SwitchException
    {
        Iterator it;
        StringBuffer buff;
        HashMap hmap =  null;
        Object term  =  null;


        rsd = (RemoteSwitchDoc) doc;
        brsd = (RemoteSwitchDoc) getBackupDoc();

        // Both the new doc and the backup doc must exist before anything is sent.
        if (rsd == null || brsd == null)
        {
          throw new SwitchException("RemoteSwitch: Doc objects are null");
        }

        try
        {
            buff = new StringBuffer();
            buff.append("--BEGIN REMOTE_SWITCH\n");
            buff.append(STATE+ "=" + (rsd.getEnable()? "1":"0")+"\n");
            buff.append("--END REMOTE_SWITCH\n");

            it = doSet(setKey,buff.toString(),swHtml);
            // Keeps only the last map of the reply, or null if there is none.
            while (it != null && it.hasNext())
            {
            hmap = (HashMap)it.next();
            }
           return hmap;
        }
        catch (Exception ex)
        {
           Debug.print("RemoteSwitch putDoc failed: " + ex.getMessage());
           throw new SwitchException(ex.getMessage());
        }
    }
   }
